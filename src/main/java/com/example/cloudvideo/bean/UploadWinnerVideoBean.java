/*
 * Response wrapper whose result nests a ShareEntity and a VideoEntity, each a flat set of fields
 * with setters and getters and no logic. VideoUploadBean can hold a ShareEntity taken from this
 * tree next to its own upload state. Nothing here checks that result, share or video is present;
 * each stays null until its setter runs, so a chain such as getResult().getShare().getTitle()
 * needs a null check at each level.
 */
package com.example.cloudvideo.bean;

public class UploadWinnerVideoBean {

    private String msg;
    private String code;
    private ResultEntity result;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public String getCode() {
        return code;
    }

    public ResultEntity getResult() {
        return result;
    }

    /**
     * Groups the two parts of the result; neither part refers to the other, so the share side's
     * videoId and the video side's id are not kept in step by this code.
     */
    public static class ResultEntity {
        private ShareEntity share;
        private VideoEntity video;

        public void setShare(ShareEntity share) {
            this.share = share;
        }

        public void setVideo(VideoEntity video) {
            this.video = video;
        }

        public ShareEntity getShare() {
            return share;
        }

        public VideoEntity getVideo() {
            return video;
        }

        /**
         * Share content for one video: text, links, an image and the video's id; every String
         * field is null until set.
         */
        public static class ShareEntity {
            private String title;
            private String content;
            private String shareUrl;
            private String videoUrl;
            private String img;
            /**
             * Declared long, wider than VideoEntity's int id, so copying videoId into id needs a
             * narrowing cast while the reverse widens without loss.
             */
            private long videoId;
            //            新浪微博
            private String sinaShareUrl;

            public void setTitle(String title) {
                this.title = title;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setShareUrl(String shareUrl) {
                this.shareUrl = shareUrl;
            }

            public void setVideoUrl(String videoUrl) {
                this.videoUrl = videoUrl;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getShareUrl() {
                return shareUrl;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public String getImg() {
                return img;
            }

            public long getVideoId() {
                return videoId;
            }

            public void setVideoId(long videoId) {
                this.videoId = videoId;
            }

            public String getSinaShareUrl() {
                return sinaShareUrl;
            }

            public void setSinaShareUrl(String sinaShareUrl) {
                this.sinaShareUrl = sinaShareUrl;
            }
        }

        /**
         * Flat record of one video's metadata and counters; int and long fields start at 0,
         * duration at 0.0 and isPraise at false, and the setters store any value, negatives
         * included.
         */
        public static class VideoEntity {
            private int id;
            private String name;
            private String url;
            private String img;
            /**
             * A long with no unit fixed by this code; it is returned exactly as set.
             */
            private long createTime;
            private int userId;
            /**
             * A double, so fractional values pass through unrounded.
             */
            private double duration;
            private int hits;
            /**
             * secret and report are plain ints that this class does not interpret; any int is
             * accepted.
             */
            private int secret;
            private int report;
            /**
             * These four counters are independent ints; nothing sums them or keeps them
             * non-negative.
             */
            private int praiseNum;
            private int collectNum;
            private int commentNum;
            private int shareNum;
            private int videoType;
            private int hates;
            /**
             * Accessed as isIsPraise and setIsPraise, so by bean naming its property is isPraise,
             * unlike OtherBean, whose isFans field is exposed as fans.
             */
            private boolean isPraise;

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public void setDuration(double duration) {
                this.duration = duration;
            }

            public void setHits(int hits) {
                this.hits = hits;
            }

            public void setSecret(int secret) {
                this.secret = secret;
            }

            public void setReport(int report) {
                this.report = report;
            }

            public void setPraiseNum(int praiseNum) {
                this.praiseNum = praiseNum;
            }

            public void setCollectNum(int collectNum) {
                this.collectNum = collectNum;
            }

            public void setCommentNum(int commentNum) {
                this.commentNum = commentNum;
            }

            public void setShareNum(int shareNum) {
                this.shareNum = shareNum;
            }

            public void setVideoType(int videoType) {
                this.videoType = videoType;
            }

            public void setHates(int hates) {
                this.hates = hates;
            }

            public void setIsPraise(boolean isPraise) {
                this.isPraise = isPraise;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }

            public String getImg() {
                return img;
            }

            public long getCreateTime() {
                return createTime;
            }

            public int getUserId() {
                return userId;
            }

            public double getDuration() {
                return duration;
            }

            public int getHits() {
                return hits;
            }

            public int getSecret() {
                return secret;
            }

            public int getReport() {
                return report;
            }

            public int getPraiseNum() {
                return praiseNum;
            }

            public int getCollectNum() {
                return collectNum;
            }

            public int getCommentNum() {
                return commentNum;
            }

            public int getShareNum() {
                return shareNum;
            }

            public int getVideoType() {
                return videoType;
            }

            public int getHates() {
                return hates;
            }

            public boolean isIsPraise() {
                return isPraise;
            }
        }
    }
}
