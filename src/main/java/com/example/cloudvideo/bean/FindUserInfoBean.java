package com.example.cloudvideo.bean;

import java.util.List;

public class FindUserInfoBean {
    private String code;
    private String msg;
    private List<FindUserInfo> result;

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

    public List<FindUserInfo> getResult() {
        return result;
    }

    public void setResult(List<FindUserInfo> result) {
        this.result = result;
    }

    public static class FindUserInfo extends FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean {
        private List<VideosInfo> videos;

        public List<VideosInfo> getVideos() {
            return videos;
        }

        public void setVideos(List<VideosInfo> videos) {
            this.videos = videos;
        }

        public static class VideosInfo {
            private int id;
            private String name;
            private String img;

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
        }
    }
}
