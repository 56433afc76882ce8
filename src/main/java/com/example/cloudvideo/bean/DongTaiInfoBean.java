package com.example.cloudvideo.bean;

import java.util.List;

public class DongTaiInfoBean {
    private String code;
    private String msg;
    private List<SquareMoreInfoBean.VideoInfo> result;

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

    public List<SquareMoreInfoBean.VideoInfo> getResult() {
        return result;
    }

    public void setResult(List<SquareMoreInfoBean.VideoInfo> result) {
        this.result = result;
    }
}
