package com.example.cloudvideo.bean;

import java.util.List;

public class BannerCloumnsBean {
    private String code;
    private String msg;
    private BannerCloumnsInfo result;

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

    public BannerCloumnsInfo getResult() {
        return result;
    }

    public void setResult(BannerCloumnsInfo result) {
        this.result = result;
    }

    public static class BannerCloumnsInfo {
        private boolean showBanner;
        private List<BannerInfo> banners;
        private String videoTitle;

        public boolean isShowBanner() {
            return showBanner;
        }

        public void setShowBanner(boolean showBanner) {
            this.showBanner = showBanner;
        }

        public List<BannerInfo> getBanners() {
            return banners;
        }

        public void setBanners(List<BannerInfo> banners) {
            this.banners = banners;
        }

        public String getVideoTitle() {
            return videoTitle;
        }

        public void setVideoTitle(String videoTitle) {
            this.videoTitle = videoTitle;
        }
    }

    public static class BannerInfo {
        private int id;
        private String img;
        private String name;
        private int type;
        private String url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
