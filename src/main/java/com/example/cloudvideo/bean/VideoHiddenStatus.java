/*
 * Mutable pair of an int status and a biaoji string; both have setters, so an instance can be
 * built and changed by hand.
 */
package com.example.cloudvideo.bean;

public class VideoHiddenStatus {
    private int status;
    private String biaoji;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBiaoji() {
        return biaoji;
    }

    public void setBiaoji(String biaoji) {
        this.biaoji = biaoji;
    }
}
