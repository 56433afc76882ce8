package com.example.cloudvideo.bean;

import java.util.List;

public class FansJsonBean {

    public static class FansListBean {
        private int fansNum;
        private List<FansBean> fansList;

        public int getFansNum() {
            return fansNum;
        }

        public void setFansNum(int fansNum) {
            this.fansNum = fansNum;
        }

        public List<FansBean> getFansList() {
            return fansList;
        }

        public void setFansList(List<FansBean> fansList) {
            this.fansList = fansList;
        }
    }

    public static class FansBean {
        private int id;
        private String nickName;
        private String img;
        private String remark;
        private int userAuthType;
        private boolean isFocus;
        private String fanNum;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getUserAuthType() {
            return userAuthType;
        }

        public void setUserAuthType(int userAuthType) {
            this.userAuthType = userAuthType;
        }

        public boolean isIsFocus() {
            return isFocus;
        }

        public void setIsFocus(boolean isFocus) {
            this.isFocus = isFocus;
        }

        public String getFanNum() {
            return fanNum;
        }

        public void setFanNum(String fanNum) {
            this.fanNum = fanNum;
        }
    }
}
