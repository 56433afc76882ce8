package com.example.cloudvideo.bean;

/**
 * Server reply envelope: code ("0" = success), msg, and result kept as raw JSON text.
 */
public class JsonBean {
    private String code;
    private String msg;
    private String result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
