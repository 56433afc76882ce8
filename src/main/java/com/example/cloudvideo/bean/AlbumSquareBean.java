package com.example.cloudvideo.bean;

import java.util.List;

public class AlbumSquareBean {
    private String code;
    private String msg;
    private List<AlbumResultBean> result;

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

    public List<AlbumResultBean> getResult() {
        return result;
    }

    public void setResult(List<AlbumResultBean> result) {
        this.result = result;
    }

    public static class AlbumResultBean {
        private String date;
        private AlbumBean album;
        private List<RecommendVideoListBean> recommendVideoList;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public AlbumBean getAlbum() {
            return album;
        }

        public void setAlbum(AlbumBean album) {
            this.album = album;
        }

        public List<RecommendVideoListBean> getRecommendVideoList() {
            return recommendVideoList;
        }

        public void setRecommendVideoList(List<RecommendVideoListBean> recommendVideoList) {
            this.recommendVideoList = recommendVideoList;
        }

        public static class AlbumBean {
            private String bgImg;

            public String getBgImg() {
                return bgImg;
            }

            public void setBgImg(String bgImg) {
                this.bgImg = bgImg;
            }
        }

        public static class RecommendVideoListBean {
            private int videoId;
            private String videoName;
            private String videoDescript;
            private String videoCover;
            private String adImg;
            private int userId;
            private String nickName;
            private String avator;
            private int userAuthType;
            private List<AlbumInfo> album;
            private String albumBg;
            private String time;

            public int getVideoId() {
                return videoId;
            }

            public void setVideoId(int videoId) {
                this.videoId = videoId;
            }

            public String getVideoName() {
                return videoName;
            }

            public void setVideoName(String videoName) {
                this.videoName = videoName;
            }

            public String getVideoDescript() {
                return videoDescript;
            }

            public void setVideoDescript(String videoDescript) {
                this.videoDescript = videoDescript;
            }

            public String getVideoCover() {
                return videoCover;
            }

            public void setVideoCover(String videoCover) {
                this.videoCover = videoCover;
            }

            public String getAdImg() {
                return adImg;
            }

            public void setAdImg(String adImg) {
                this.adImg = adImg;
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

            public String getAvator() {
                return avator;
            }

            public void setAvator(String avator) {
                this.avator = avator;
            }

            public int getUserAuthType() {
                return userAuthType;
            }

            public void setUserAuthType(int userAuthType) {
                this.userAuthType = userAuthType;
            }

            public List<AlbumInfo> getAlbum() {
                return album;
            }

            public void setAlbum(List<AlbumInfo> album) {
                this.album = album;
            }

            public String getAlbumBg() {
                return albumBg;
            }

            public void setAlbumBg(String albumBg) {
                this.albumBg = albumBg;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public static class AlbumInfo {
                private int albumId;
                private String albumName;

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
            }
        }
    }
}
