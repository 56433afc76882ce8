package com.example.cloudvideo.bean;

public class HongBaoStatusBean {

    public static class HongBaoMoreBean {
        private String competitionName;
        private String videoName;
        private int rank;
        private int praiseNum;
        private int totalBonus;
        private int platformBonus;
        private int praiseBonus;
        private int needWxAuth;
        private int needIdAuth;

        public String getCompetitionName() {
            return competitionName;
        }

        public void setCompetitionName(String competitionName) {
            this.competitionName = competitionName;
        }

        public String getVideoName() {
            return videoName;
        }

        public void setVideoName(String videoName) {
            this.videoName = videoName;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public int getPraiseNum() {
            return praiseNum;
        }

        public void setPraiseNum(int praiseNum) {
            this.praiseNum = praiseNum;
        }

        public int getTotalBonus() {
            return totalBonus;
        }

        public void setTotalBonus(int totalBonus) {
            this.totalBonus = totalBonus;
        }

        public int getPlatformBonus() {
            return platformBonus;
        }

        public void setPlatformBonus(int platformBonus) {
            this.platformBonus = platformBonus;
        }

        public int getPraiseBonus() {
            return praiseBonus;
        }

        public void setPraiseBonus(int praiseBonus) {
            this.praiseBonus = praiseBonus;
        }

        public int getNeedWxAuth() {
            return needWxAuth;
        }

        public void setNeedWxAuth(int needWxAuth) {
            this.needWxAuth = needWxAuth;
        }

        public int getNeedIdAuth() {
            return needIdAuth;
        }

        public void setNeedIdAuth(int needIdAuth) {
            this.needIdAuth = needIdAuth;
        }
    }
}
