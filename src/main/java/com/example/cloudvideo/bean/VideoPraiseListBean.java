/*
 * Envelope of a string code and message around a list of PraiseUserBean.
 */
package com.example.cloudvideo.bean;

import java.util.List;

public class VideoPraiseListBean {
    private String code;
    private String msg;
    private List<PraiseUserBean> result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<PraiseUserBean> getResult() {
        return result;
    }

    /**
     * Adds no members, so every field and getter comes from
     * FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean.
     */
    public static class PraiseUserBean extends FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean {
    }
}
