/*
 * One process-wide instance holds the last video upload bean in memory; it starts null, passing
 * null clears it, and it is lost when the process ends.
 */
package com.example.cloudvideo.util;

import com.example.cloudvideo.bean.VideoUploadBean;

/**
 * 保存最近一次上传的视频信息，供上传完成后的同步分享使用
 */
public class ShareManagerUtil {

	private static ShareManagerUtil shareManagerUtil;
	private VideoUploadBean videoUploadBean;

	private ShareManagerUtil() {
	}

	public static synchronized ShareManagerUtil getInitialization() {
		if (shareManagerUtil == null) {
			shareManagerUtil = new ShareManagerUtil();
		}
		return shareManagerUtil;
	}

	public VideoUploadBean getVideoUploadBean() {
		return videoUploadBean;
	}

	public void setVideoUploadBean(VideoUploadBean videoUploadBean) {
		this.videoUploadBean = videoUploadBean;
	}
}
