/*
 * Fetches banner audition video data from the server for a caller that implements the nested
 * listener: one request returns a single entry and another returns a list of entries. Each request
 * posts the given parameters through the shared network helper. Its callback unwraps the JSON
 * envelope with JsonBeanUtil and checks for code "0", then decodes the result with Gson. Every
 * path ends in one listener call, either a success callback or onFailure with the server message
 * or a fixed text.
 */
package com.example.cloudvideo.module.banner.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.cloudvideo.bean.BannerAuditionVideoInfoBean;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.module.banner.model.IParticpatingVideoModel;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class ParticpatingVideoModelimpl implements IParticpatingVideoModel {

	private Context context;
	/**
	 * Envelope of the latest reply, shared by both request callbacks; each reply overwrites it, so
	 * it only reflects whichever response was parsed last.
	 */
	private JsonBean jsonBean;
	private Gson gson;
	private ParticpatingVideoRequestBackLisenter particpatingVideoRequestBackLisenter;

	public ParticpatingVideoModelimpl(Context context, ParticpatingVideoRequestBackLisenter particpatingVideoRequestBackLisenter) {
		super();
		this.context = context;
		this.particpatingVideoRequestBackLisenter = particpatingVideoRequestBackLisenter;
		// Built with null serialization here, though both success paths rebuild it before
		// decoding, so this instance is replaced on the first successful reply.
		gson = new GsonBuilder().serializeNulls().create();
	}

	@Override
	public void  getParticpatingVideoInfo(Map<String,String> params) {
		// The reply arrives later on the callback below; this method returns at once and produces
		// no result itself.
		NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoservice.example/twitter/v6/service/pub/bannerAuditionVideoInfo", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if(responseInfo!=null) {
					try {
						String json = responseInfo.result;
						LogUtils.e("json-->" + json);
						// A body that is only whitespace counts as empty and is reported with the
						// fixed failure text.
						if (json != null && !TextUtils.isEmpty(json.trim())) {
							jsonBean = JsonBeanUtil.getJsonBean(json);
							if (jsonBean != null) {
								// The code is trimmed before comparing, so " 0 " also counts as
								// success; any other code, such as "1", goes to the message
								// branch.
								if (jsonBean.getCode() != null && "0".equals(jsonBean.getCode().trim())) {
									gson = new GsonBuilder().serializeNulls().create();
									Type type = new TypeToken<BannerAuditionVideoInfoBean.AuditionInfoBean>() {
									}.getType();
									// The result is decoded as one object, not a list; a null
									// decode becomes a failure instead of reaching the success
									// callback.
									BannerAuditionVideoInfoBean.AuditionInfoBean bannerAuditionVideo = gson.fromJson(jsonBean.getResult(), type);
									if (bannerAuditionVideo != null) {
										particpatingVideoRequestBackLisenter.getParticpatingVideoInfoSuccess(bannerAuditionVideo);
									} else {
										particpatingVideoRequestBackLisenter.onFailure("请求失败");
									}
								} else {
									// A code of "1" with message "x" reports "x"; a blank or
									// missing message falls back to the fixed text.
									if (jsonBean.getMsg() != null && !TextUtils.isEmpty(jsonBean.getMsg().trim())) {
										particpatingVideoRequestBackLisenter.onFailure(jsonBean.getMsg());
									} else {
										particpatingVideoRequestBackLisenter.onFailure("请求失败");
									}

								}
							} else {
								particpatingVideoRequestBackLisenter.onFailure("请求失败");
							}
						} else {
							particpatingVideoRequestBackLisenter.onFailure("请求失败");
						}
					}catch (Exception e){
						e.printStackTrace();
						particpatingVideoRequestBackLisenter.onFailure("请求失败");
					}
				}else{
					particpatingVideoRequestBackLisenter.onFailure("请求失败");
				}
			}
			@Override
			public void onFailure(HttpException e, String s) {
				// Transport errors drop the exception and its text; the caller only sees the fixed
				// failure text.
				particpatingVideoRequestBackLisenter.onFailure("请求失败");
			}
		});
	}

	@Override
	public void getParticpatingVideoListSuccess(Map<String, String> params) {
		NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoservice.example/twitter/v6/service/pub/bannerSameVideoInfo", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if(responseInfo!=null){
					String json = responseInfo.result;
					LogUtils.e("json-->"+json);
					if (json!=null&&!TextUtils.isEmpty(json.trim())){
						try {
							jsonBean = JsonBeanUtil.getJsonBean(json);
							if (jsonBean != null) {
								if (jsonBean.getCode() != null && "0".equals(jsonBean.getCode().trim())) {
									// Only a null result is rejected; the decoded list goes to the
									// listener without any null or empty check.
									if (jsonBean.getResult() != null){
										gson = new GsonBuilder().serializeNulls().create();
										Type type = new TypeToken<List<BannerAuditionVideoInfoBean.AuditionInfoBean>>() {}.getType();
										List<BannerAuditionVideoInfoBean.AuditionInfoBean> videoListBeanList = gson.fromJson(jsonBean.getResult(), type);
										particpatingVideoRequestBackLisenter.getParticpatingVideoListSuccess(videoListBeanList);
									} else {
										particpatingVideoRequestBackLisenter.onFailure("请求失败");
									}
								}else{
									if (jsonBean.getMsg() != null && !TextUtils.isEmpty(jsonBean.getMsg().trim())) {
										// The cast needs the context to be an Activity; otherwise
										// the ClassCastException is caught below, no toast is
										// shown and the fixed text replaces the server message.
										ToastAlone.showToast((Activity) context, jsonBean.getMsg(), Toast.LENGTH_LONG);
										particpatingVideoRequestBackLisenter.onFailure(jsonBean.getMsg());
									} else {
										particpatingVideoRequestBackLisenter.onFailure("请求失败");
									}
								}

							} else {
								particpatingVideoRequestBackLisenter.onFailure("请求失败");
							}
						} catch (Exception e) {
							e.printStackTrace();
							particpatingVideoRequestBackLisenter.onFailure("请求失败");
						}
					} else {
						particpatingVideoRequestBackLisenter.onFailure("请求失败");
					}

				} else {
					particpatingVideoRequestBackLisenter.onFailure("请求失败");
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				particpatingVideoRequestBackLisenter.onFailure("请求失败");
			}
		});
	}

	/**
	 * Callbacks run from the network helper's reply handling, one per completed request.
	 */
	public interface ParticpatingVideoRequestBackLisenter {
		void getParticpatingVideoInfoSuccess(BannerAuditionVideoInfoBean.AuditionInfoBean bannerAuditionVideo);

		void getParticpatingVideoListSuccess(List<BannerAuditionVideoInfoBean.AuditionInfoBean> videoListBeanList);

		void onFailure(String error);
	}


}
