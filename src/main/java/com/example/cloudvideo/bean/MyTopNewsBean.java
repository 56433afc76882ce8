/*
 * Reply listing messages. Each has an int messageType, content and creation time, the sending
 * user's id, nickname, image and auth type, and a related video's id and image. No field has a
 * setter.
 */
package com.example.cloudvideo.bean;

import java.util.List;

public class MyTopNewsBean {
    private String code;
    private String msg;
    private List<TopMessInfo> result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<TopMessInfo> getResult() {
        return result;
    }

    public static class TopMessInfo {
        /**
         * messageType is an int whose values are not defined here, so any code branching on it
         * holds that mapping itself.
         */
        private int messageType;
        private String content;
        private long createTime;
        private int userId;
        private String nickName;
        private String userImg;
        private int userAuthType;
        /**
         * videoId reads 0 when the reply omits it, since int fields default to 0.
         */
        private int videoId;
        private String videoImg;

        public int getMessageType() {
            return messageType;
        }

        public String getContent() {
            return content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getUserImg() {
            return userImg;
        }

        public int getUserAuthType() {
            return userAuthType;
        }

        public int getVideoId() {
            return videoId;
        }

        public String getVideoImg() {
            return videoImg;
        }
    }
}
