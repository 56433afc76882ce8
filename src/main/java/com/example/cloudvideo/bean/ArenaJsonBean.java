/*
 * The outer class only groups ArenaInfoBean, which describes one item. The item holds a type,
 * name, image, remark, rule text, bounty and prize, end time and finish flag, a linked video id
 * with counts, detail file fields and a nested SquareMoreInfoBean.UserInfo. Java serialization of
 * an item with a non-null userInfo also requires UserInfo to be Serializable, or writing throws
 * NotSerializableException.
 */
package com.example.cloudvideo.bean;

import java.io.Serializable;

public class ArenaJsonBean {

    public static class ArenaInfoBean implements Serializable {
        private int id;
        private int type;
        private String name;
        private String img;
        private String remark;
        private String comRule;
        private double bounty;
        private String prizeName;
        private long endTime;
        /**
         * finish is a boolean while isNew is an int flag, so the two are checked differently.
         */
        private boolean finish;
        private int isNew;
        private int videoId;
        private int videoNum;
        private int readNum;
        private int detailFileType;
        private String detailVideoUrl;
        private String secondFile;
        private SquareMoreInfoBean.UserInfo userInfo;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getRemark() {
            return remark;
        }

        public String getComRule() {
            return comRule;
        }

        public double getBounty() {
            return bounty;
        }

        public String getPrizeName() {
            return prizeName;
        }

        public long getEndTime() {
            return endTime;
        }

        public boolean isFinish() {
            return finish;
        }

        public int getIsNew() {
            return isNew;
        }

        public int getVideoId() {
            return videoId;
        }

        public int getVideoNum() {
            return videoNum;
        }

        public int getReadNum() {
            return readNum;
        }

        public int getDetailFileType() {
            return detailFileType;
        }

        public String getDetailVideoUrl() {
            return detailVideoUrl;
        }

        public String getSecondFile() {
            return secondFile;
        }

        public SquareMoreInfoBean.UserInfo getUserInfo() {
            return userInfo;
        }
    }
}
