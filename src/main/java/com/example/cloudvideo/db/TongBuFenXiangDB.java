/*
 * LitePal row with four boolean flags, each read through a getter. No flag has a setter here, so a
 * new instance reads false for all four until it is filled from the table.
 */
package com.example.cloudvideo.db;

import org.litepal.crud.DataSupport;

/**
 * 上传视频时各平台同步分享的开关(每个用户一行)
 */
public class TongBuFenXiangDB extends DataSupport {

	private int id;
	private String userId;
	private boolean isWeiBo;// 新浪微博
	private boolean isPYQ;// 微信朋友圈
	private boolean isQQZone;// QQ空间
	private boolean isDouBan;// 豆瓣

	public int getId() {
		return id;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public boolean isWeiBo() {
		return isWeiBo;
	}

	public boolean isPYQ() {
		return isPYQ;
	}

	public boolean isQQZone() {
		return isQQZone;
	}

	public boolean isDouBan() {
		return isDouBan;
	}
}
