/*
 * Server reply with an int code, unlike the String codes of the other replies, a message and a
 * list of AiTeUserInfoDB records.
 */
package com.example.cloudvideo.bean;

import com.example.cloudvideo.db.AiTeUserInfoDB;
import java.util.List;

public class AiTeUserListBean {
    private int code;
    private String msg;
    private List<AiTeUserInfoDB> result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<AiTeUserInfoDB> getResult() {
        return result;
    }
}
