/*
 * In the nested UploadStatus, an int status and pressUserId sit beside a VideoInfo and a share
 * block of type UploadWinnerVideoBean.ResultEntity.ShareEntity. That VideoInfo is this file's own
 * nested type, not SquareMoreInfoBean.VideoInfo, so the two cannot be swapped.
 */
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

        public int getPressUserId() {
            return pressUserId;
        }

        public VideoInfo getData() {
            return data;
        }

        public UploadWinnerVideoBean.ResultEntity.ShareEntity getShare() {
            return share;
        }
    }

    public static class VideoInfo {
        private int id;
        private String name;
        private String img;
        private String url;

    }
}
