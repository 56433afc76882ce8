/*
 * Mutable record of one local video upload: the file paths and text to send, progress counters,
 * outcome flags, contest and banner ids, a share-id char array and the ShareEntity kept
 * afterwards. Each setter just assigns, so flags and counters change only when callers set them,
 * and no method ties one field to another.
 */
package com.example.cloudvideo.bean;

import java.util.HashMap;

public class VideoUploadBean {
    private String videoName;//视频名字
    private String videoPath;//视频路径
    private String videoPicPath;//视频图片路径
    private String videoTime;//视频时间
    private String descript;//视频描述
    /**
     * total and current start at 0 and are never compared or bounded here, so current may exceed
     * total, and the bean computes no ratio from them.
     */
    private long total = 0;//总进度
    private long current = 0;//当前进度
    /**
     * isUploading, isSuccess and isFailure are separate flags; nothing here clears one when
     * another is set, so a caller moving an upload from running to done updates each flag itself.
     */
    private boolean isUploading = false;//正在上传
    private boolean isSuccess = false;//是否上传成功
    private int id;
    private String videoTag = null;
    /**
     * videoType starts at 1, and competitionId and bannerId start at -1; the getters return these
     * until a setter replaces them.
     */
    private int videoType = 1;
    private int competitionId = -1;
    private int bannerId = -1;
    private boolean isLeiZhu = false;

    /**
     * Null until getShareid or setShareid fills it.
     */
    private char[] shareid;

    private boolean isFailure;//是否失败

    private UploadWinnerVideoBean.ResultEntity.ShareEntity shareEntity;//返回的数据

    private HashMap<String, String> recordMaps;//记录信息

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getCurrent() {
        return current;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public boolean isUploading() {
        return isUploading;
    }

    public void setUploading(boolean uploading) {
        isUploading = uploading;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPicPath() {
        return videoPicPath;
    }

    public void setVideoPicPath(String videoPicPath) {
        this.videoPicPath = videoPicPath;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getVideoTag() {
        return videoTag;
    }

    public void setVideoTag(String videoTag) {
        this.videoTag = videoTag;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public int getCompetitionId() {
        return competitionId;
    }

    public void setCompetitionId(int competitionId) {
        this.competitionId = competitionId;
    }

    public int getBannerId() {
        return bannerId;
    }

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    public boolean isLeiZhu() {
        return isLeiZhu;
    }

    public void setLeiZhu(boolean leiZhu) {
        isLeiZhu = leiZhu;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public char[] getShareid() {
        // The first read on a null array creates four '0' characters and stores them, so later
        // reads return that same array. Changing its elements through the returned reference
        // changes this bean, and setShareid(null) makes the next read build a fresh one.
        if (shareid == null) {
            shareid = new char[4];
            shareid[0] = '0';
            shareid[1] = '0';
            shareid[2] = '0';
            shareid[3] = '0';
        }
        return shareid;
    }

    public void setShareid(char[] shareid) {
        this.shareid = shareid;
    }

    public boolean isFailure() {
        return isFailure;
    }

    public void setFailure(boolean failure) {
        isFailure = failure;
    }

    public UploadWinnerVideoBean.ResultEntity.ShareEntity getShareEntity() {
        return shareEntity;
    }

    public void setShareEntity(UploadWinnerVideoBean.ResultEntity.ShareEntity shareEntity) {
        this.shareEntity = shareEntity;
    }

    /**
     * Returns the stored map itself, null until setRecordMaps is called; edits made through it
     * change this bean's record.
     */
    public HashMap<String, String> getRecordMaps() {
        return recordMaps;
    }

    public void setRecordMaps(HashMap<String, String> recordMaps) {
        this.recordMaps = recordMaps;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }
}
