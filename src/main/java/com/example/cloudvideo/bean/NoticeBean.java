/*
 * Read-only id, image and link; each reads 0 or null until it is filled from outside.
 */
package com.example.cloudvideo.bean;

public class NoticeBean {
    private int id;
    private String img;
    private String url;

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
