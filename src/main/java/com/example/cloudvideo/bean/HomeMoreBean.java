/*
 * Types for a home reply. HomeBean holds newest and recommended video lists. NewestVideoInfoBean
 * is an item with a video name and image plus its poster's id, nickname, image, auth type and
 * career. RecommendVideoBean is the same item with a description and an ad image added.
 */
package com.example.cloudvideo.bean;

import java.util.List;

public class HomeMoreBean {

    public static class HomeBean {
        private List<NewestVideoInfoBean> newestVideoList;
        private List<RecommendVideoBean> recommendVideoList;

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

        public String getVideoImg() {
            return videoImg;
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

        public String getCareer() {
            return career;
        }
    }

    /**
     * As a subclass, a RecommendVideoBean can be passed wherever a NewestVideoInfoBean is
     * expected.
     */
    public static class RecommendVideoBean extends NewestVideoInfoBean {
        private String descript;
        private String adImg;

        public String getDescript() {
            return descript;
        }

        public String getAdImg() {
            return adImg;
        }
    }
}
