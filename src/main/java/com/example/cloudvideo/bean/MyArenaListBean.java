/*
 * The outer class is itself one item: a video with its competition, end flag, and praise, comment
 * and share counts. It also groups the topic types. MyTopic is a post in a competition with
 * author, reply target, text, images, an optional video and praise state. TopicListBean lists
 * posts with a total and rule text, and ToplicInfoBean heads a topic with competition details and
 * one headline MyTopic. Praise fields are the only ones with setters, both here and in MyTopic.
 */
package com.example.cloudvideo.bean;

import java.util.List;

public class MyArenaListBean {
    private int id;
    private String name;
    private String descript;
    private String img;
    private long createTime;
    private int competitionId;
    private String competionName;
    /**
     * isEnd is an int flag, whereas ArenaInfoBean keeps its end state as the boolean finish.
     */
    private int isEnd;
    private int praiseNum;
    private boolean praise;
    private int commentNum;
    private int shareNum;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescript() {
        return descript;
    }

    public String getImg() {
        return img;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getCompetitionId() {
        return competitionId;
    }

    public String getCompetionName() {
        return competionName;
    }

    public int getIsEnd() {
        return isEnd;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    /**
     * No bounds are checked here: setPraiseNum(-1) stores -1 exactly as given.
     */
    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setPraise(boolean praise) {
        this.praise = praise;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getShareNum() {
        return shareNum;
    }

    public static class MyTopic {
        private int id;
        private int competitionId;
        private String competionName;
        private int userId;
        private String userName;
        private String img;
        private String replyUserName;
        private String content;
        /**
         * imgs is a String array. A reply without the key leaves it null rather than empty, and
         * getImgs returns that null.
         */
        private String[] imgs;
        /**
         * videoId is a String here although the other ids are ints, so comparing it with an int id
         * needs parsing.
         */
        private String videoId;
        private String videoUrl;
        private String videoImg;
        private long createTime;
        private int praiseNum;
        /**
         * isPraise is an int flag with a setter, unlike the outer item's boolean praise, so the
         * two classes hold praise state in different types.
         */
        private int isPraise;
        private int isDel;
        private int topicStatus;

        public int getId() {
            return id;
        }

        public int getCompetitionId() {
            return competitionId;
        }

        public String getCompetionName() {
            return competionName;
        }

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getImg() {
            return img;
        }

        public String getReplyUserName() {
            return replyUserName;
        }

        public String getContent() {
            return content;
        }

        public String[] getImgs() {
            return imgs;
        }

        public String getVideoId() {
            return videoId;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getVideoImg() {
            return videoImg;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getPraiseNum() {
            return praiseNum;
        }

        public void setPraiseNum(int praiseNum) {
            this.praiseNum = praiseNum;
        }

        public int getIsPraise() {
            return isPraise;
        }

        /**
         * setIsPraise and setPraiseNum are independent, so changing one leaves the other untouched
         * unless both are called.
         */
        public void setIsPraise(int isPraise) {
            this.isPraise = isPraise;
        }

        public int getIsDel() {
            return isDel;
        }

        public int getTopicStatus() {
            return topicStatus;
        }
    }

    public static class TopicListBean {
        /**
         * total is kept apart from list, so it need not equal list.size().
         */
        private int total;
        private String comTopicRule;
        private List<MyTopic> list;

        public int getTotal() {
            return total;
        }

        public String getComTopicRule() {
            return comTopicRule;
        }

        public List<MyTopic> getList() {
            return list;
        }
    }

    public static class ToplicInfoBean {
        private String competitionName;
        private long competitionCreateTime;
        private int readNum;
        private String remark;
        /**
         * headline reuses MyTopic, so a topic's lead post has the same fields as the list entries.
         */
        private MyTopic headline;

        public String getCompetitionName() {
            return competitionName;
        }

        public long getCompetitionCreateTime() {
            return competitionCreateTime;
        }

        public int getReadNum() {
            return readNum;
        }

        public String getRemark() {
            return remark;
        }

        public MyTopic getHeadline() {
            return headline;
        }
    }
}
