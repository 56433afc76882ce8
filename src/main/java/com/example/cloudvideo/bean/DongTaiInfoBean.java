/*
 * Reply with a String code and msg whose result list reuses SquareMoreInfoBean.VideoInfo as its
 * element type.
 */
package com.example.cloudvideo.bean;

import java.util.List;

public class DongTaiInfoBean {
    private String code;
    private String msg;
    private List<SquareMoreInfoBean.VideoInfo> result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<SquareMoreInfoBean.VideoInfo> getResult() {
        return result;
    }
}
