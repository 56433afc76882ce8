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
    private int isEnd;
    private int praiseNum;
    private boolean praise;
    private int commentNum;
    private int shareNum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getCompetitionId() {
        return competitionId;
    }

    public void setCompetitionId(int competitionId) {
        this.competitionId = competitionId;
    }

    public String getCompetionName() {
        return competionName;
    }

    public void setCompetionName(String competionName) {
        this.competionName = competionName;
    }

    public int getIsEnd() {
        return isEnd;
    }

    public void setIsEnd(int isEnd) {
        this.isEnd = isEnd;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public boolean isPraise() {
        return praise;
    }

    public void setPraise(boolean praise) {
        this.praise = praise;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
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
        private String[] imgs;
        private String videoId;
        private String videoUrl;
        private String videoImg;
        private long createTime;
        private int praiseNum;
        private int isPraise;
        private int isDel;
        private int topicStatus;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCompetitionId() {
            return competitionId;
        }

        public void setCompetitionId(int competitionId) {
            this.competitionId = competitionId;
        }

        public String getCompetionName() {
            return competionName;
        }

        public void setCompetionName(String competionName) {
            this.competionName = competionName;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getReplyUserName() {
            return replyUserName;
        }

        public void setReplyUserName(String replyUserName) {
            this.replyUserName = replyUserName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String[] getImgs() {
            return imgs;
        }

        public void setImgs(String[] imgs) {
            this.imgs = imgs;
        }

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getVideoImg() {
            return videoImg;
        }

        public void setVideoImg(String videoImg) {
            this.videoImg = videoImg;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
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

        public void setIsPraise(int isPraise) {
            this.isPraise = isPraise;
        }

        public int getIsDel() {
            return isDel;
        }

        public void setIsDel(int isDel) {
            this.isDel = isDel;
        }

        public int getTopicStatus() {
            return topicStatus;
        }

        public void setTopicStatus(int topicStatus) {
            this.topicStatus = topicStatus;
        }
    }

    public static class TopicListBean {
        private int total;
        private String comTopicRule;
        private List<MyTopic> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public String getComTopicRule() {
            return comTopicRule;
        }

        public void setComTopicRule(String comTopicRule) {
            this.comTopicRule = comTopicRule;
        }

        public List<MyTopic> getList() {
            return list;
        }

        public void setList(List<MyTopic> list) {
            this.list = list;
        }
    }

    public static class ToplicInfoBean {
        private String competitionName;
        private long competitionCreateTime;
        private int readNum;
        private String remark;
        private MyTopic headline;

        public String getCompetitionName() {
            return competitionName;
        }

        public void setCompetitionName(String competitionName) {
            this.competitionName = competitionName;
        }

        public long getCompetitionCreateTime() {
            return competitionCreateTime;
        }

        public void setCompetitionCreateTime(long competitionCreateTime) {
            this.competitionCreateTime = competitionCreateTime;
        }

        public int getReadNum() {
            return readNum;
        }

        public void setReadNum(int readNum) {
            this.readNum = readNum;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public MyTopic getHeadline() {
            return headline;
        }

        public void setHeadline(MyTopic headline) {
            this.headline = headline;
        }
    }
}
