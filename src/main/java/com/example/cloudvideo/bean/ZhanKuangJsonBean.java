/*
 * Response whose ZhangKuangResult carries an isUpload string, an int total and a list of
 * ZhangKuangInfoBean entries. Each entry joins video fields, user fields and per-entry values such
 * as rank, status, bonus and praise state. Only praiseNum and praise have setters, so those are
 * the fields a caller can update in place.
 */
package com.example.cloudvideo.bean;

import java.util.List;

public class ZhanKuangJsonBean {
    private String code;
    private String msg;
    private ZhangKuangResult result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ZhangKuangResult getResult() {
        return result;
    }

    public static class ZhangKuangResult {
        /**
         * This is a String, not a boolean, and it reads null when missing; call equals on the
         * literal you compare against rather than on this value.
         */
        private String isUpload;
        /**
         * Stored apart from list, so it need not equal list.size(); a page may hold fewer entries.
         */
        private int total;
        private List<ZhangKuangInfoBean> list;

        public String getIsUpload() {
            return isUpload;
        }

        public int getTotal() {
            return total;
        }

        public List<ZhangKuangInfoBean> getList() {
            return list;
        }
    }

    public static class ZhangKuangInfoBean {
        private int videoId;
        private String videoName;
        private String videoImg;
        private int userId;
        private String nickName;
        private String userImg;
        private int userAuthType;
        private int competitonId;
        private int rank;
        private int status;
        /**
         * bonus is a String, so the amount arrives as text and is not parsed here.
         */
        private String bonus;
        private int praiseNum;
        private boolean praise;
        private long createTime;

        public int getVideoId() {
            return videoId;
        }

        public String getVideoName() {
            return videoName;
        }

        public String getVideoImg() {
            return videoImg;
        }

        public int getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getUserImg() {
            return userImg;
        }

        public int getUserAuthType() {
            return userAuthType;
        }

        public int getCompetitonId() {
            return competitonId;
        }

        public int getRank() {
            return rank;
        }

        public int getStatus() {
            return status;
        }

        public String getBonus() {
            return bonus;
        }

        public int getPraiseNum() {
            return praiseNum;
        }

        /**
         * praiseNum and praise are not kept in step here, so when flipping praise, adjust
         * praiseNum yourself; for example, true with 5 becomes false with 4.
         */
        public void setPraiseNum(int praiseNum) {
            this.praiseNum = praiseNum;
        }

        public boolean isPraise() {
            return praise;
        }

        public void setPraise(boolean praise) {
            this.praise = praise;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
