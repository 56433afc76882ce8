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

    public static class PraiseUserBean {
        private int id;
        private String nickName;
        private String img;
        private String remark;
        private int userAuthType;
        private boolean isFocus;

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
    }
}
