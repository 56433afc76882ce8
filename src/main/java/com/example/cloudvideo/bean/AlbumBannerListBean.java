package com.example.cloudvideo.bean;

import java.util.List;

public class AlbumBannerListBean {
    private List<AlbumBean> albumList;
    private List<BannerBean> bannerList;

    public List<AlbumBean> getAlbumList() {
        return albumList;
    }

    public void setAlbumList(List<AlbumBean> albumList) {
        this.albumList = albumList;
    }

    public List<BannerBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerBean> bannerList) {
        this.bannerList = bannerList;
    }

    public static class AlbumBean {
        private int albumId;
        private String albumName;
        private String albumPublishTime;
        private String coverImg;
        private List<VideoBean> videoList;

        public int getAlbumId() {
            return albumId;
        }

        public void setAlbumId(int albumId) {
            this.albumId = albumId;
        }

        public String getAlbumName() {
            return albumName;
        }

        public void setAlbumName(String albumName) {
            this.albumName = albumName;
        }

        public String getAlbumPublishTime() {
            return albumPublishTime;
        }

        public void setAlbumPublishTime(String albumPublishTime) {
            this.albumPublishTime = albumPublishTime;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public void setCoverImg(String coverImg) {
            this.coverImg = coverImg;
        }

        public List<VideoBean> getVideoList() {
            return videoList;
        }

        public void setVideoList(List<VideoBean> videoList) {
            this.videoList = videoList;
        }
    }

    public static class BannerBean extends BannerCloumnsBean.BannerInfo {
    }

    public static class VideoBean {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
