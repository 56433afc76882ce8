package com.example.cloudvideo.bean;

public class BannerAuditionVideoInfoBean {

    public static class AuditionInfoBean {
        private int id;
        private String name;
        private String img;
        private String url;
        private int userId;
        private String nickName;
        private String userImg;
        private int userAuthType;
        private int praiseNum;
        private long createTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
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

        public int getPraiseNum() {
            return praiseNum;
        }

        public void setPraiseNum(int praiseNum) {
            this.praiseNum = praiseNum;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }

    public static class VideoInfoBean extends AuditionInfoBean {
    }
}
