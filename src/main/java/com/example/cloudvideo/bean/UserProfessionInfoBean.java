/*
 * Read-only record of a career string, an id image, three numbered image strings, an int status
 * and a reason string. Nothing here links status to reason, and every field reads 0 or null until
 * it is filled.
 */
package com.example.cloudvideo.bean;

public class UserProfessionInfoBean {
    private String career;
    private String idImg;
    private String img1;
    private String img2;
    private String img3;
    private int status;
    private String reason;

    public String getCareer() {
        return career;
    }

    public String getIdImg() {
        return idImg;
    }

    public String getImg1() {
        return img1;
    }

    public String getImg2() {
        return img2;
    }

    public String getImg3() {
        return img3;
    }

    public int getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }
}
