package com.example.cloudvideo.bean;

import java.util.List;

public class NewJsonBean {
    private String code;
    private String msg;
    private List<NewInfoBean> result;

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

    public List<NewInfoBean> getResult() {
        return result;
    }

    public void setResult(List<NewInfoBean> result) {
        this.result = result;
    }
}
