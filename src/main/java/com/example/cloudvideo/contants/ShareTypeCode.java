package com.example.cloudvideo.contants;

/**
 * 分享类型(作为type发给分享文案接口，见ShareWenAn.getShareText)
 */
public class ShareTypeCode {

	/** 广场视频分享：带videoId */
	public static final int SQUARE_VIDEO = 1;
	/** 擂台视频分享：带videoId和competitionId */
	public static final int COMPETITION_VIDEO = 2;
	/** 擂台分享：带competitionId */
	public static final int COMPETITION_SHARE = 3;
	/** 活动(banner)分享：带bannerId */
	public static final int BANNDER_SHARE = 4;
	/** 话题分享：带competitionId */
	public static final int TOPIC_SHARE = 5;
}
