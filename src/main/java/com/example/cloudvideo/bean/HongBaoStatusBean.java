/*
 * Groups HongBaoMoreBean, read-only data about one result: competition and video names, rank,
 * praise count, three bonus amounts and two flags. The bonus figures are separate ints, and
 * nothing here checks that totalBonus equals platformBonus plus praiseBonus.
 */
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
        /**
         * needWxAuth and needIdAuth are int flags, not booleans, so callers compare numbers.
         */
        private int needWxAuth;
        private int needIdAuth;

        public String getCompetitionName() {
            return competitionName;
        }

        public String getVideoName() {
            return videoName;
        }

        public int getRank() {
            return rank;
        }

        public int getPraiseNum() {
            return praiseNum;
        }

        public int getTotalBonus() {
            return totalBonus;
        }

        public int getPlatformBonus() {
            return platformBonus;
        }

        public int getPraiseBonus() {
            return praiseBonus;
        }

        public int getNeedWxAuth() {
            return needWxAuth;
        }

        public int getNeedIdAuth() {
            return needIdAuth;
        }
    }
}
