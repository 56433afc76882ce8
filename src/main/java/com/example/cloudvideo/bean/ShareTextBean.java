package com.example.cloudvideo.bean;

public class ShareTextBean {
    private String code;
    private String msg;
    private UploadWinnerVideoBean.ResultEntity.ShareEntity result;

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

    public UploadWinnerVideoBean.ResultEntity.ShareEntity getResult() {
        return result;
    }

    public void setResult(UploadWinnerVideoBean.ResultEntity.ShareEntity result) {
        this.result = result;
    }
}
