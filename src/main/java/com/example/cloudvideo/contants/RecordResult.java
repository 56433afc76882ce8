/*
 * Wraps a returned Intent and reads each value by its RecorderService extra key on every call,
 * caching nothing; a null Intent makes every getter throw a NullPointerException.
 */
package com.example.cloudvideo.contants;

import android.content.Intent;

import stubs.recorder.RecorderService;

/**
 * 视频录制的返回结果(录制服务onActivityResult的data)
 */
public class RecordResult {

	private Intent data;

	public RecordResult(Intent data) {
		this.data = data;
	}

	/** 视频文件路径 */
	public String getPath() {
		return data.getStringExtra(RecorderService.EXTRA_PATH);
	}

	/** 缩略图路径 */
	public String[] getThumbnail() {
		return data.getStringArrayExtra(RecorderService.EXTRA_THUMBNAIL);
	}

	/** 视频时长(秒) */
	public int getDuration() {
		return data.getIntExtra(RecorderService.EXTRA_DURATION, 0);
	}
}
