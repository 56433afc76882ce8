package com.example.cloudvideo.bean;

import java.util.List;

public class AlbumDetailListBean {
    private AlbumDetailsBean albumDetails;
    private List<AlbumVideoBean> videoList;

    public AlbumDetailsBean getAlbumDetails() {
        return albumDetails;
    }

    public void setAlbumDetails(AlbumDetailsBean albumDetails) {
        this.albumDetails = albumDetails;
    }

    public List<AlbumVideoBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<AlbumVideoBean> videoList) {
        this.videoList = videoList;
    }

    public static class AlbumDetailsBean {
        private String name;
        private String descript;
        private String coverImg;
        private String bgImg;
        private String albumPublishTime;
        private String isCollect;
        private int userId;
        private String nickName;
        private String img;
        private int userAuthType;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescript() {
            return descript;
        }

        public void setDescript(String descript) {
            this.descript = descript;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public void setCoverImg(String coverImg) {
            this.coverImg = coverImg;
        }

        public String getBgImg() {
            return bgImg;
        }

        public void setBgImg(String bgImg) {
            this.bgImg = bgImg;
        }

        public String getAlbumPublishTime() {
            return albumPublishTime;
        }

        public void setAlbumPublishTime(String albumPublishTime) {
            this.albumPublishTime = albumPublishTime;
        }

        public String getIsCollect() {
            return isCollect;
        }

        public void setIsCollect(String isCollect) {
            this.isCollect = isCollect;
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
    }

    public static class AlbumVideoBean {
        private int id;
        private String name;
        private String img;
        private String adImg;
        private String hits;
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

        public String getAdImg() {
            return adImg;
        }

        public void setAdImg(String adImg) {
            this.adImg = adImg;
        }

        public String getHits() {
            return hits;
        }

        public void setHits(String hits) {
            this.hits = hits;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }
}
