/*
 * Read-only praiseNum and praise flag for the entry identified by competitionId and videoId; there
 * are no setters, so the values come only from outside.
 */
package com.example.cloudvideo.bean;

public class ZhanKuangDianZanBean {
    private int competitionId;
    private int videoId;
    private int praiseNum;
    private boolean praise;

    public int getCompetitionId() {
        return competitionId;
    }

    public int getVideoId() {
        return videoId;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public boolean isPraise() {
        return praise;
    }
}
