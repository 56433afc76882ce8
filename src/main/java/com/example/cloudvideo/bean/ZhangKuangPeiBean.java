/*
 * Read-only competitionId, videoId and an int hates count; nothing here sets or bounds them.
 */
package com.example.cloudvideo.bean;

public class ZhangKuangPeiBean {
    private int competitionId;
    private int videoId;
    private int hates;

    public int getCompetitionId() {
        return competitionId;
    }

    public int getVideoId() {
        return videoId;
    }

    public int getHates() {
        return hates;
    }
}
