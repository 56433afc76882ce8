/*
 * At each process start, creates the picture, APK and video cache folders, initializes LitePal and
 * the image loader, then asks the server once for a newer version. When the reply carries both a
 * message and a url, it stores them and posts this Application on the default EventBus.
 * Subscribers then read the values through getUpdateInfoString and getUpdateUrl.
 */
package com.example.cloudvideo;

import android.app.Application;
import android.text.TextUtils;

import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.module.left.impl.LeftModelimpl;
import com.example.cloudvideo.util.Utils;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.litepal.LitePalApplication;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import stubs.recorder.RecorderService;
import stubs.recorder.RecorderServiceStandIn;

/**
 * 应用入口：创建缓存目录，初始化数据库、图片加载、视频录制服务，启动时检查一次新版本
 */
public class CloudVideoApplication extends Application {

	/** 视频录制服务：showRecordPage(Activity, requestCode, needGuide) */
	public static RecorderService qupaiService = new RecorderServiceStandIn();

	private String updateInfoString;
	private String updateUrl;

	@Override
	public void onCreate() {
		super.onCreate();
		// mkdirs returns false when a folder already exists and the result is ignored, so later
		// launches pass through these lines unchanged.
		new File(Contants.PicCachePath).mkdirs();
		new File(Contants.ApkCachePath).mkdirs();
		new File(Contants.VideoCachePath).mkdirs();
		LitePalApplication.initialize(this);
		initImageLoader();
		getUpdateInfoByServer();
	}

	private void initImageLoader() {
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).build();
		// The disk cache sits in the picture cache path through StorageUtils. Every display caches
		// in memory and on disk by default unless a call passes its own options.
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
				.diskCache(new UnlimitedDiskCache(StorageUtils.getOwnCacheDirectory(this,
						Contants.PicCachePath)))
				.defaultDisplayImageOptions(options).build();
		ImageLoader.getInstance().init(configuration);
	}

	/**
	 * 检查新版本：服务器比appversion新时返回code "0"和{message, url}，否则code "2"
	 */
	private void getUpdateInfoByServer() {
		// A status of 0 from Utils skips the request entirely, leaving both update fields null.
		if (Utils.getNetWorkStatus(this) == 0) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("appversion", Utils.getSofftVersion(this));
		new LeftModelimpl(this, new LeftModelimpl.LeftRequestListener() {

			@Override
			public void updateSofftVersionSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Both values must be non-empty. optString returns "" for a missing key, so a
					// reply lacking either one stores and posts nothing.
					if (!TextUtils.isEmpty(jsonObject.optString("message"))
							&& !TextUtils.isEmpty(jsonObject.optString("url"))) {
						updateInfoString = jsonObject.optString("message");
						updateUrl = jsonObject.optString("url");
						// The Application itself is the event, so subscribers pull both values
						// from its getters instead of receiving them directly.
						EventBus.getDefault().post(CloudVideoApplication.this);
					}
				} catch (Exception e) {
					// Malformed JSON is only printed, and the two fields keep whatever they held
					// before.
					e.printStackTrace();
				}
			}

			@Override
			public void yiJianToSuccess() {
			}

			@Override
			public void updateUserInfoToSuccess(String result) {
			}

			@Override
			public void onFailure(String message) {
				LogUtils.e("检查更新失败:" + message);
			}
		}).updateSofftVersion(params);
	}

	/** 新版本说明，没有新版本时为null */
	public String getUpdateInfoString() {
		return updateInfoString;
	}

	/** 新版本下载地址，没有新版本时为null */
	public String getUpdateUrl() {
		return updateUrl;
	}
}
