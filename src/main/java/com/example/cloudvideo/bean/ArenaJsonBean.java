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

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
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

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getComRule() {
            return comRule;
        }

        public void setComRule(String comRule) {
            this.comRule = comRule;
        }

        public double getBounty() {
            return bounty;
        }

        public void setBounty(double bounty) {
            this.bounty = bounty;
        }

        public String getPrizeName() {
            return prizeName;
        }

        public void setPrizeName(String prizeName) {
            this.prizeName = prizeName;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public boolean isFinish() {
            return finish;
        }

        public void setFinish(boolean finish) {
            this.finish = finish;
        }

        public int getIsNew() {
            return isNew;
        }

        public void setIsNew(int isNew) {
            this.isNew = isNew;
        }

        public int getVideoId() {
            return videoId;
        }

        public void setVideoId(int videoId) {
            this.videoId = videoId;
        }

        public int getVideoNum() {
            return videoNum;
        }

        public void setVideoNum(int videoNum) {
            this.videoNum = videoNum;
        }

        public int getReadNum() {
            return readNum;
        }

        public void setReadNum(int readNum) {
            this.readNum = readNum;
        }

        public int getDetailFileType() {
            return detailFileType;
        }

        public void setDetailFileType(int detailFileType) {
            this.detailFileType = detailFileType;
        }

        public String getDetailVideoUrl() {
            return detailVideoUrl;
        }

        public void setDetailVideoUrl(String detailVideoUrl) {
            this.detailVideoUrl = detailVideoUrl;
        }

        public String getSecondFile() {
            return secondFile;
        }

        public void setSecondFile(String secondFile) {
            this.secondFile = secondFile;
        }

        public SquareMoreInfoBean.UserInfo getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(SquareMoreInfoBean.UserInfo userInfo) {
            this.userInfo = userInfo;
        }
    }
}
