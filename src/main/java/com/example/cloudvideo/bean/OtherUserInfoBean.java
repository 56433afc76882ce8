/*
 * Response wrapper with msg, code and an OtherBean result that bundles a fans flag, a MessInfo of
 * int counters and a UserInfoDB record. All members are plain fields behind getters and setters;
 * nothing is computed or checked, and the getters return the same nested objects that were set.
 */
package com.example.cloudvideo.bean;

import com.example.cloudvideo.db.UserInfoDB;

public class OtherUserInfoBean {

    private String msg;
    private String code;
    private OtherBean result;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public OtherBean getResult() {
        return result;
    }

    public void setResult(OtherBean result) {
        this.result = result;
    }

    public static class OtherBean {
        /**
         * The accessors for this flag are isFans and setFans, so by JavaBeans naming the property
         * they expose is fans rather than isFans.
         */
        private boolean isFans;
        private MessInfo messInfo;
        private UserInfoDB userInfo;

        public boolean isFans() {
            return isFans;
        }

        public void setFans(boolean fans) {
            isFans = fans;
        }

        public MessInfo getMessInfo() {
            return messInfo;
        }

        public void setMessInfo(MessInfo messInfo) {
            this.messInfo = messInfo;
        }

        public UserInfoDB getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfoDB userInfo) {
            this.userInfo = userInfo;
        }
    }

    /**
     * Holds the same kinds of counters as NewsNumberBean.NewsNumBean, but as ints with no parsing
     * and with no systems count; a count never set reads as 0.
     */
    public static class MessInfo {
        private int comments;//评论
        private int praises; //点赞
        private int fans;//粉丝
        private int ats; //@通知
        private int replys; // 回复

        public int getComments() {
            return comments;
        }

        public void setComments(int comments) {
            this.comments = comments;
        }

        public int getPraises() {
            return praises;
        }

        public void setPraises(int praises) {
            this.praises = praises;
        }

        public int getFans() {
            return fans;
        }

        public void setFans(int fans) {
            this.fans = fans;
        }

        public int getAts() {
            return ats;
        }

        public void setAts(int ats) {
            this.ats = ats;
        }

        public int getReplys() {
            return replys;
        }

        public void setReplys(int replys) {
            this.replys = replys;
        }
    }

}
