/*
 * FansListBean holds an int count and a list of FansBean. Each FansBean inherits id, nickname,
 * image, remark, auth type and the follow flag, and adds fanNum as a String.
 */
package com.example.cloudvideo.bean;

import java.util.List;

public class FansJsonBean {

    public static class FansListBean {
        private int fansNum;
        private List<FansBean> fansList;

        public int getFansNum() {
            return fansNum;
        }

        public List<FansBean> getFansList() {
            return fansList;
        }
    }

    public static class FansBean extends FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean {
        private String fanNum;

        public String getFanNum() {
            return fanNum;
        }

        public void setFanNum(String fanNum) {
            this.fanNum = fanNum;
        }
    }
}
