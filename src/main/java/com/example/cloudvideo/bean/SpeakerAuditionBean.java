/*
 * Holder for the nested BannerInfoBean, whose name, image and remark are exposed read-only; the
 * outer class has no members of its own.
 */
package com.example.cloudvideo.bean;

public class SpeakerAuditionBean {

    public static class BannerInfoBean {
        private int id;
        private String name;
        private String img;
        private String remark;
        private String url;

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getRemark() {
            return remark;
        }
    }
}
