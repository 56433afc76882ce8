/*
 * Reply listing users, each with id, nickname, image, remark, auth type and an isFocus flag.
 * isFocus is the only field with a setter, so it is the one value code can change after parsing.
 * FansJsonBean.FansBean and FindUserInfoBean.FindUserInfo both extend this user type.
 */
package com.example.cloudvideo.bean;

import java.util.List;

public class FenSiOrGuanZhuJsonBean {
    private String code;
    private String msg;
    private List<FenSiOrGuanZhuBean> result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<FenSiOrGuanZhuBean> getResult() {
        return result;
    }

    public static class FenSiOrGuanZhuBean {
        private int id;
        private String nickName;
        private String img;
        private String remark;
        private int userAuthType;
        /**
         * isFocus stays false when the reply omits it.
         */
        private boolean isFocus;

        public int getId() {
            return id;
        }

        public String getNickName() {
            return nickName;
        }

        public String getImg() {
            return img;
        }

        public String getRemark() {
            return remark;
        }

        public int getUserAuthType() {
            return userAuthType;
        }

        public boolean isIsFocus() {
            return isFocus;
        }

        public void setIsFocus(boolean isFocus) {
            this.isFocus = isFocus;
        }
    }
}
