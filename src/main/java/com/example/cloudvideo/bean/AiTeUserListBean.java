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

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<AiTeUserInfoDB> getResult() {
        return result;
    }

    public void setResult(List<AiTeUserInfoDB> result) {
        this.result = result;
    }
}
