/*
 * Reply listing found users. Each inherits the user fields of FenSiOrGuanZhuBean and adds a list
 * of videos with id, name and image. The user fields, including the settable isFocus, come from
 * the parent class, so any change there changes this reply too.
 */
package com.example.cloudvideo.bean;

import java.util.List;

public class FindUserInfoBean {
    private String code;
    private String msg;
    private List<FindUserInfo> result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<FindUserInfo> getResult() {
        return result;
    }

    public static class FindUserInfo extends FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean {
        private List<VideosInfo> videos;

        public List<VideosInfo> getVideos() {
            return videos;
        }

        public static class VideosInfo {
            private int id;
            private String name;
            private String img;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImg() {
                return img;
            }
        }
    }
}
