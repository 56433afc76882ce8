/*
 * Holder for the nested UserAlbumBean, a read-only album entry with an id, two names, cover and
 * background images and two time fields.
 */
package com.example.cloudvideo.bean;

public class UserAlbumListBean {

    public static class UserAlbumBean {
        private int id;
        private String albumName;
        private String coverImg;
        private String bgImg;
        /**
         * publishTime is a String while createTime is a long; neither is converted or compared
         * here, so callers choose which one to show.
         */
        private String publishTime;
        private String name;
        private long createTime;

        public int getId() {
            return id;
        }

        public String getAlbumName() {
            return albumName;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public String getBgImg() {
            return bgImg;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public String getName() {
            return name;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
