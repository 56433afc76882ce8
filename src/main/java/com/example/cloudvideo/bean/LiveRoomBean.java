/*
 * Mutable holder for one live room's banner, title, link and counter values, each read and written
 * through a plain getter and setter pair with no checks, conversion or derived state.
 */
package com.example.cloudvideo.bean;

/**
 * No constructor is declared, so every String field starts as null and every int field as 0 until
 * its setter runs.
 */
public class LiveRoomBean {
    /**
     * Stored as a String here, while VideoUploadBean keeps its bannerId as an int, so moving a
     * value between them needs an explicit conversion.
     */
    private String bannerId;
    private String bannerZoneName;
    private String title;
    private String registerUrl;
    /**
     * An int rather than a boolean, so any value set is stored as is.
     */
    private int isShowEnroll;
    private String redPacketUrl;
    private String hasRedPacket;
    private int baseCount;
    private String adviceContent;

    public int getBaseCount() {
        return baseCount;
    }

    public void setBaseCount(int baseCount) {
        this.baseCount = baseCount;
    }

    public String getAdviceContent() {
        return adviceContent;
    }

    public void setAdviceContent(String adviceContent) {
        this.adviceContent = adviceContent;
    }

    public String getRedPacketUrl() {
        return redPacketUrl;
    }

    public void setRedPacketUrl(String redPacketUrl) {
        this.redPacketUrl = redPacketUrl;
    }

    public String getHasRedPacket() {
        return hasRedPacket;
    }

    public void setHasRedPacket(String hasRedPacket) {
        this.hasRedPacket = hasRedPacket;
    }

    public String getRegisterUrl() {
        return registerUrl;
    }

    public void setRegisterUrl(String registerUrl) {
        this.registerUrl = registerUrl;
    }

    public String getBannerZoneName() {
        return bannerZoneName;
    }

    public void setBannerZoneName(String bannerZoneName) {
        this.bannerZoneName = bannerZoneName;
    }

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public int getIsShowEnroll() {
        return isShowEnroll;
    }

    public void setIsShowEnroll(int isShowEnroll) {
        this.isShowEnroll = isShowEnroll;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
