/*
 * Groups AuditionInfoBean, an item with ids, name, images, url, poster details, praise count and
 * time. Only id, name, img, nickName and praiseNum have getters, so the other fields can't be read
 * from outside. VideoInfoBean is an empty subclass with identical fields.
 */
package com.example.cloudvideo.bean;

public class BannerAuditionVideoInfoBean {

    public static class AuditionInfoBean {
        private int id;
        private String name;
        private String img;
        private String url;
        private int userId;
        private String nickName;
        private String userImg;
        private int userAuthType;
        private int praiseNum;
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

        public String getNickName() {
            return nickName;
        }

        public int getPraiseNum() {
            return praiseNum;
        }
    }

    public static class VideoInfoBean extends AuditionInfoBean {
    }
}
