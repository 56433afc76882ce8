package com.example.cloudvideo.bean;

public class UploadStatusBean {

    public static class UploadStatus {
        private int status;
        private int pressUserId;
        private VideoInfo data;
        private UploadWinnerVideoBean.ResultEntity.ShareEntity share;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getPressUserId() {
            return pressUserId;
        }

        public void setPressUserId(int pressUserId) {
            this.pressUserId = pressUserId;
        }

        public VideoInfo getData() {
            return data;
        }

        public void setData(VideoInfo data) {
            this.data = data;
        }

        public UploadWinnerVideoBean.ResultEntity.ShareEntity getShare() {
            return share;
        }

        public void setShare(UploadWinnerVideoBean.ResultEntity.ShareEntity share) {
            this.share = share;
        }
    }

    public static class VideoInfo {
        private int id;
        private String name;
        private String img;
        private String url;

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
    }
}
