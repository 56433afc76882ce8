/*
 * Holder for the nested UserVideoBean, a read-only video entry with an id, name, image, albumName,
 * an int hit count and a long creation time.
 */
package com.example.cloudvideo.bean;

public class UserVideoListBean {

    public static class UserVideoBean {
        private int id;
        private String name;
        private String img;
        /**
         * Only the album's name string is kept, with no album id, so an entry cannot be matched to
         * a UserAlbumBean by id here.
         */
        private String albumName;
        private int hits;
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

        public String getAlbumName() {
            return albumName;
        }

        public int getHits() {
            return hits;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
