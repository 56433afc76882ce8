/*
 * Read-only name, idCard, phone and two image values, all kept as strings; nothing here validates
 * or formats them.
 */
package com.example.cloudvideo.bean;

public class WinnerUploadInfoBean {
    private String name;
    private String idCard;
    private String phone;
    private String img1;
    private String img2;

    public String getName() {
        return name;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getPhone() {
        return phone;
    }

    public String getImg1() {
        return img1;
    }

    public String getImg2() {
        return img2;
    }
}
