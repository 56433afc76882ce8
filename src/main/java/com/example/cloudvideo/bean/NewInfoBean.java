/*
 * Read-only item with title, content, two image strings, a link and a long creation time. Nothing
 * here assigns the fields, so each reads 0 or null until it is filled from outside.
 */
package com.example.cloudvideo.bean;

public class NewInfoBean {
    private int id;
    private String title;
    private String content;
    private String img;
    private String bgImg;
    private String url;
    private long createTime;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public String getBgImg() {
        return bgImg;
    }

    public String getUrl() {
        return url;
    }

    public long getCreateTime() {
        return createTime;
    }
}
