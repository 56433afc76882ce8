package com.example.cloudvideo.bean;

import java.util.List;

public class ZhanKuangJsonBean {
    private String code;
    private String msg;
    private ZhangKuangResult result;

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

    public ZhangKuangResult getResult() {
        return result;
    }

    public void setResult(ZhangKuangResult result) {
        this.result = result;
    }

    public static class ZhangKuangResult {
        private String isUpload;
        private int total;
        private List<ZhangKuangInfoBean> list;

        public String getIsUpload() {
            return isUpload;
        }

        public void setIsUpload(String isUpload) {
            this.isUpload = isUpload;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<ZhangKuangInfoBean> getList() {
            return list;
        }

        public void setList(List<ZhangKuangInfoBean> list) {
            this.list = list;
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
        private String bonus;
        private int praiseNum;
        private boolean praise;
        private long createTime;

        public int getVideoId() {
            return videoId;
        }

        public void setVideoId(int videoId) {
            this.videoId = videoId;
        }

        public String getVideoName() {
            return videoName;
        }

        public void setVideoName(String videoName) {
            this.videoName = videoName;
        }

        public String getVideoImg() {
            return videoImg;
        }

        public void setVideoImg(String videoImg) {
            this.videoImg = videoImg;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getUserImg() {
            return userImg;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public int getUserAuthType() {
            return userAuthType;
        }

        public void setUserAuthType(int userAuthType) {
            this.userAuthType = userAuthType;
        }

        public int getCompetitonId() {
            return competitonId;
        }

        public void setCompetitonId(int competitonId) {
            this.competitonId = competitonId;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getBonus() {
            return bonus;
        }

        public void setBonus(String bonus) {
            this.bonus = bonus;
        }

        public int getPraiseNum() {
            return praiseNum;
        }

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

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }
}
