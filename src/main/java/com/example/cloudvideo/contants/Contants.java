package com.example.cloudvideo.contants;

import android.os.Environment;

/**
 * 缓存目录(以"/"结尾，应用启动时创建)
 */
public class Contants {

	/** 应用缓存根目录 */
	private static final String CachePath = Environment.getExternalStorageDirectory().getPath()
			+ "/CloudVideo/";
	/** 图片缓存 */
	public static final String PicCachePath = CachePath + "pic/";
	/** 升级安装包 */
	public static final String ApkCachePath = CachePath + "apk/";
	/** 录制的视频 */
	public static final String VideoCachePath = CachePath + "video/";
	/** 红包分享图片文件 */
	public static final String HongBaoCachePath = PicCachePath + "hongbao.jpg";
}
