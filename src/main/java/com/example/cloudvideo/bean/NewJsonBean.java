/*
 * Envelope of a string code and message around a list of NewInfoBean; the list stays null, not
 * empty, until it is filled.
 */
package com.example.cloudvideo.bean;

import java.util.List;

public class NewJsonBean {
    private String code;
    private String msg;
    private List<NewInfoBean> result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<NewInfoBean> getResult() {
        return result;
    }
}
