/*
 * Pairs one album's details with its list of videos. The details also name the owning user by id,
 * nickname, image and auth type, and each video has an id, name, two images, a hit count and a
 * creation time. With no setters, values can only be filled by code that writes private fields
 * directly, such as a reflection-based JSON parser.
 */
package com.example.cloudvideo.bean;

import java.util.List;

public class AlbumDetailListBean {
    private AlbumDetailsBean albumDetails;
    private List<AlbumVideoBean> videoList;

    public AlbumDetailsBean getAlbumDetails() {
        return albumDetails;
    }

    public List<AlbumVideoBean> getVideoList() {
        return videoList;
    }

    public static class AlbumDetailsBean {
        private String name;
        private String descript;
        private String coverImg;
        private String bgImg;
        private String albumPublishTime;
        /**
         * isCollect is kept as a String, not a boolean, so callers compare its text.
         */
        private String isCollect;
        private int userId;
        private String nickName;
        private String img;
        private int userAuthType;

        public String getName() {
            return name;
        }

        public String getDescript() {
            return descript;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public String getBgImg() {
            return bgImg;
        }

        public String getAlbumPublishTime() {
            return albumPublishTime;
        }

        public String getIsCollect() {
            return isCollect;
        }

        public int getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getImg() {
            return img;
        }

        public int getUserAuthType() {
            return userAuthType;
        }
    }

    public static class AlbumVideoBean {
        private int id;
        private String name;
        private String img;
        private String adImg;
        /**
         * hits is a String while createTime is a long, so a hit count needs parsing before any
         * arithmetic.
         */
        private String hits;
        private long createTime;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getAdImg() {
            return adImg;
        }

        public String getHits() {
            return hits;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
