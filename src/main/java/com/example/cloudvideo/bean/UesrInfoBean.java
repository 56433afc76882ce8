/*
 * Read-only id and nickName; id is a String here, not an int as in other beans.
 */
package com.example.cloudvideo.bean;

public class UesrInfoBean {
    private String id;
    private String nickName;

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }
}
