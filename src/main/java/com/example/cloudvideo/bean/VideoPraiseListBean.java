package com.example.cloudvideo.bean;

import java.util.List;

public class VideoPraiseListBean {
    private String code;
    private String msg;
    private List<PraiseUserBean> result;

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

    public List<PraiseUserBean> getResult() {
        return result;
    }

    public void setResult(List<PraiseUserBean> result) {
        this.result = result;
    }

    public static class PraiseUserBean extends FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean {
    }
}
