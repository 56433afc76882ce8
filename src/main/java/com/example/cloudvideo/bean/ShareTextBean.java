/*
 * Envelope whose result reuses UploadWinnerVideoBean.ResultEntity.ShareEntity, so share data here
 * has the same shape as in upload responses.
 */
package com.example.cloudvideo.bean;

public class ShareTextBean {
    private String code;
    private String msg;
    private UploadWinnerVideoBean.ResultEntity.ShareEntity result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public UploadWinnerVideoBean.ResultEntity.ShareEntity getResult() {
        return result;
    }
}
