/*
 * LitePal row keyed by userId and videoId strings; content is the only field both set and read,
 * and id, which has only a getter, is filled by LitePal on save.
 */
package com.example.cloudvideo.db;

import org.litepal.crud.DataSupport;

/**
 * 未发出的评论草稿(按用户和视频)
 */
public class PingLunInfoDB extends DataSupport {

	private int id;
	private String userId;
	private String videoId;
	private String content;

	public int getId() {
		return id;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
