/*
 * Response for a list of MoreBean entries, each pairing a UserInfo with a VideoInfo that may carry
 * its own CommentInfo list. All four of these nested item types implement Serializable, so an
 * entry can move whole, with its user, video and comments, through Java serialization; the outer
 * envelope and AlbumOtherVideoInfo do not. Setters appear only on the fields a caller may change
 * after loading, such as focus, praise, collect and the counters.
 */
package com.example.cloudvideo.bean;

import java.io.Serializable;
import java.util.List;

public class SquareMoreInfoBean {
    private String code;
    private String msg;
    private List<MoreBean> result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<MoreBean> getResult() {
        return result;
    }

    /**
     * setUserInfo replaces the whole user block in place; videoInfo has no setter, so the video
     * part stays as it was loaded.
     */
    public static class MoreBean implements Serializable {
        private UserInfo userInfo;
        private VideoInfo videoInfo;

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        public VideoInfo getVideoInfo() {
            return videoInfo;
        }
    }

    /**
     * Every field has a setter, so an instance can be built or edited by hand, not only filled
     * from outside.
     */
    public static class UserInfo implements Serializable {
        private int id;
        private String nickName;
        private String img;
        private int userAuthType;
        private String remark;
        private String badge;
        private boolean focus;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getUserAuthType() {
            return userAuthType;
        }

        public void setUserAuthType(int userAuthType) {
            this.userAuthType = userAuthType;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setBadge(String badge) {
            this.badge = badge;
        }

        public boolean isFocus() {
            return focus;
        }

        /**
         * Changes only this in-memory object; any list entry that holds the same object sees the
         * change.
         */
        public void setFocus(boolean focus) {
            this.focus = focus;
        }
    }

    /**
     * Identity and media fields are read-only, while praiseNum, praise, collect, commentNum and
     * comments have setters, so these can be changed in place without reloading the entry.
     */
    public static class VideoInfo implements Serializable {
        private int id;
        private String name;
        private String descript;
        private String img;
        private String url;
        private long createTime;
        private int hotDigree;
        private int status;
        private int praiseNum;
        private boolean praise;
        private boolean collect;
        private int commentNum;
        /**
         * Reads null until it is set or filled. commentNum is stored separately, so it need not
         * equal the size of this list.
         */
        private List<CommentInfo> comments;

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

        public String getUrl() {
            return url;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getHotDigree() {
            return hotDigree;
        }

        public int getStatus() {
            return status;
        }

        public int getPraiseNum() {
            return praiseNum;
        }

        /**
         * praiseNum and praise are separate fields, and nothing here keeps them consistent. A
         * caller who toggles praise must adjust praiseNum as well; for example, false with 10
         * becomes true with 11.
         */
        public void setPraiseNum(int praiseNum) {
            this.praiseNum = praiseNum;
        }

        public boolean isPraise() {
            return praise;
        }

        public void setPraise(boolean praise) {
            this.praise = praise;
        }

        public boolean isCollect() {
            return collect;
        }

        public void setCollect(boolean collect) {
            this.collect = collect;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
        }

        public List<CommentInfo> getComments() {
            return comments;
        }

        public void setComments(List<CommentInfo> comments) {
            this.comments = comments;
        }
    }

    /**
     * One comment with its author and an optional reply target; unlike the long times elsewhere,
     * createTime here is a boxed Integer.
     */
    public static class CommentInfo implements Serializable {
        private int id;
        private int userId;
        private String userName;
        private String img;
        private int userAuthType;
        private String content;
        private String atUserData;
        /**
         * Because the value is boxed it can be null, and unboxing it, as in int t =
         * getCreateTime(), throws a NullPointerException when it is missing.
         */
        private Integer createTime;
        private int replyCommId;
        private int replyUserId;
        private String replyUserName;
        private String hf;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        /**
         * userAuthType is the only field in this type without a setter, so a comment built by hand
         * keeps 0 for it.
         */
        public int getUserAuthType() {
            return userAuthType;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAtUserData() {
            return atUserData;
        }

        public void setAtUserData(String atUserData) {
            this.atUserData = atUserData;
        }

        public Integer getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Integer createTime) {
            this.createTime = createTime;
        }

        /**
         * replyCommId and replyUserId are ints, so an unset reply target reads 0, not null, while
         * replyUserName reads null.
         */
        public int getReplyCommId() {
            return replyCommId;
        }

        public void setReplyCommId(int replyCommId) {
            this.replyCommId = replyCommId;
        }

        public int getReplyUserId() {
            return replyUserId;
        }

        public void setReplyUserId(int replyUserId) {
            this.replyUserId = replyUserId;
        }

        public String getReplyUserName() {
            return replyUserName;
        }

        public void setReplyUserName(String replyUserName) {
            this.replyUserName = replyUserName;
        }

        public String getHf() {
            return hf;
        }

        public void setHf(String hf) {
            this.hf = hf;
        }
    }

    /**
     * Read-only name, image and adImg; unlike the other nested types, it does not implement
     * Serializable.
     */
    public static class AlbumOtherVideoInfo {
        private String name;
        private String img;
        private String adImg;

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getAdImg() {
            return adImg;
        }
    }
}
