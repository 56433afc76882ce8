package com.example.cloudvideo.bean;

import java.util.List;

public class HomeMoreBean {

    public static class HomeBean {
        private List<NewestVideoInfoBean> newestVideoList;
        private List<RecommendVideoBean> recommendVideoList;

        public List<NewestVideoInfoBean> getNewestVideoList() {
            return newestVideoList;
        }

        public void setNewestVideoList(List<NewestVideoInfoBean> newestVideoList) {
            this.newestVideoList = newestVideoList;
        }

        public List<RecommendVideoBean> getRecommendVideoList() {
            return recommendVideoList;
        }

        public void setRecommendVideoList(List<RecommendVideoBean> recommendVideoList) {
            this.recommendVideoList = recommendVideoList;
        }
    }

    public static class NewestVideoInfoBean {
        private String name;
        private String videoImg;
        private int userId;
        private String nickName;
        private String img;
        private int userAuthType;
        private String career;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getUserAuthType() {
            return userAuthType;
        }

        public void setUserAuthType(int userAuthType) {
            this.userAuthType = userAuthType;
        }

        public String getCareer() {
            return career;
        }

        public void setCareer(String career) {
            this.career = career;
        }
    }

    public static class RecommendVideoBean extends NewestVideoInfoBean {
        private String descript;
        private String adImg;

        public String getDescript() {
            return descript;
        }

        public void setDescript(String descript) {
            this.descript = descript;
        }

        public String getAdImg() {
            return adImg;
        }

        public void setAdImg(String adImg) {
            this.adImg = adImg;
        }
    }
}
