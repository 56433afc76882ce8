/*
 * One instance, rebound on every getInstance call to the same private preferences file, reads and
 * writes string values.
 */
package com.example.cloudvideo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置(SharedPreferences)读写，所有值都是字符串
 */
public class SPUtils {

	private static final String FILE_NAME = "cloudvideo_config";
	private static SPUtils spUtils;
	private SharedPreferences sharedPreferences;

	private SPUtils() {
	}

	public static synchronized SPUtils getInstance(Context context) {
		if (spUtils == null) {
			spUtils = new SPUtils();
		}
		// The application context is used, so the shared instance holds on to no activity.
		spUtils.sharedPreferences = context.getApplicationContext().getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		return spUtils;
	}

	/** 没有保存过时返回null */
	public String getData(String key) {
		return getData(key, null);
	}

	public String getData(String key, String defValue) {
		return sharedPreferences.getString(key, defValue);
	}

	public void saveData(String key, String value) {
		// commit writes synchronously and its success result is ignored.
		sharedPreferences.edit().putString(key, value).commit();
	}
}
