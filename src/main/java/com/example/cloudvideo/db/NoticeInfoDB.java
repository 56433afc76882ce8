/*
 * One-column LitePal row: set noticeId, then the inherited save stores it.
 */
package com.example.cloudvideo.db;

import org.litepal.crud.DataSupport;

/**
 * 已经显示过的公告id
 */
public class NoticeInfoDB extends DataSupport {

	private String noticeId;

	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
	}
}
