package com.example.cloudvideo.bean;

import java.util.List;

public class MyTopNewsBean {
    private String code;
    private String msg;
    private List<TopMessInfo> result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<TopMessInfo> getResult() {
        return result;
    }

    public void setResult(List<TopMessInfo> result) {
        this.result = result;
    }

    public static class TopMessInfo {
        private int messageType;
        private String content;
        private long createTime;
        private int userId;
        private String nickName;
        private String userImg;
        private int userAuthType;
        private int videoId;
        private String videoImg;

        public int getMessageType() {
            return messageType;
        }

        public void setMessageType(int messageType) {
            this.messageType = messageType;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getUserImg() {
            return userImg;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public int getUserAuthType() {
            return userAuthType;
        }

        public void setUserAuthType(int userAuthType) {
            this.userAuthType = userAuthType;
        }

        public int getVideoId() {
            return videoId;
        }

        public void setVideoId(int videoId) {
            this.videoId = videoId;
        }

        public String getVideoImg() {
            return videoImg;
        }

        public void setVideoImg(String videoImg) {
            this.videoImg = videoImg;
        }
    }
}
