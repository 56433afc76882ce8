/*
 * Reply whose result is a list of dated entries. Each entry has an album that exposes only its
 * background image, plus recommended videos. Each video holds its own fields and the albums it
 * belongs to as id/name pairs. albumBg and time are the only fields with setters, so they are the
 * only values code can change after the object is built.
 */
package com.example.cloudvideo.bean;

import java.util.List;

public class AlbumSquareBean {
    /**
     * code is a String, so success checks compare text rather than numbers.
     */
    private String code;
    private String msg;
    private List<AlbumResultBean> result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<AlbumResultBean> getResult() {
        return result;
    }

    public static class AlbumResultBean {
        private String date;
        private AlbumBean album;
        private List<RecommendVideoListBean> recommendVideoList;

        public String getDate() {
            return date;
        }

        public AlbumBean getAlbum() {
            return album;
        }

        public List<RecommendVideoListBean> getRecommendVideoList() {
            return recommendVideoList;
        }

        /**
         * This nested AlbumBean is separate from AlbumBannerListBean.AlbumBean and carries only
         * bgImg.
         */
        public static class AlbumBean {
            private String bgImg;

            public String getBgImg() {
                return bgImg;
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
            /**
             * A video can list several albums, so album is a list even when it holds one entry; a
             * reply without the key leaves it null.
             */
            private List<AlbumInfo> album;
            private String albumBg;
            private String time;

            public int getVideoId() {
                return videoId;
            }

            public String getVideoName() {
                return videoName;
            }

            public String getVideoDescript() {
                return videoDescript;
            }

            public String getVideoCover() {
                return videoCover;
            }

            public String getAdImg() {
                return adImg;
            }

            public int getUserId() {
                return userId;
            }

            public String getNickName() {
                return nickName;
            }

            public String getAvator() {
                return avator;
            }

            public int getUserAuthType() {
                return userAuthType;
            }

            public List<AlbumInfo> getAlbum() {
                return album;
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

                public String getAlbumName() {
                    return albumName;
                }
            }
        }
    }
}
