/*
 * Loads two lists of banner audition videos from the same endpoint, and the caller's parameter map
 * is the only thing that sets them apart. Each method posts its map through the network helper. On
 * reply it unwraps the JSON envelope, requires code "0" and a non-empty result, and decodes a
 * LinkedList of video entries with Gson. Every failure path calls onFailure with a message and
 * then that request's own failure callback, so listeners can show the text and then reset the
 * matching list.
 */
package com.example.cloudvideo.module.banner.impl;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.bean.BannerAuditionVideoInfoBean;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.module.banner.model.ISignupResultModel;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SignupResultModelimpl implements ISignupResultModel {

	private Context context;
	/**
	 * Shared by both callbacks and overwritten by each reply, so it only holds the most recently
	 * parsed envelope.
	 */
	private JsonBean jsonBean;
	private SignupRequestListener signupRequestListener ;
	/**
	 * Stays null until the first successful reply, because only the success branches create it.
	 */
	private Gson gson ;
	public SignupResultModelimpl(Context context, SignupRequestListener signupRequestListener) {
		super();
		this.context = context;
		this.signupRequestListener = signupRequestListener;
	}

	@Override
	public void getHotVideoByServer(Map<String,String> map) {
		// This method and getNewVideoByServer post to the same endpoint; only the map's contents
		// and which listener callbacks fire differ.
		NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoservice.example/twitter/v6/service/pub/bannerAuditionVideolist", map, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if(responseInfo!=null){
					try {
						String json = responseInfo.result;
						// The body is checked before logging, so empty replies are never logged.
						if(json!=null&& !TextUtils.isEmpty(json.trim())){
							LogUtils.e("json-->"+json);
							jsonBean = JsonBeanUtil.getJsonBean(json);
							if(jsonBean!=null) {
								if (jsonBean.getCode() != null && "0".equals(jsonBean.getCode().trim())) {
									// The emptiness check does not trim, so a result of only
									// spaces is passed to Gson and any parse exception lands in
									// the catch.
									if (jsonBean.getResult() != null && !TextUtils.isEmpty(jsonBean.getResult())) {
										gson = new GsonBuilder().serializeNulls().create();
										// A LinkedList is requested so Gson builds that concrete
										// list type for the entries.
										Type type = new TypeToken<LinkedList<BannerAuditionVideoInfoBean.VideoInfoBean>>() {
										}.getType();
										List<BannerAuditionVideoInfoBean.VideoInfoBean> videoInfoBeanList = gson.fromJson(jsonBean.getResult(), type);
										signupRequestListener.getHotVideoSuccess(videoInfoBeanList);
									} else {
										// Failure always comes as a pair, with onFailure first and
										// then getHotVideoFailure.
										signupRequestListener.onFailure("请求失败");
										signupRequestListener.getHotVideoFailure();
									}
								} else {
									if (jsonBean.getMsg() != null && !TextUtils.isEmpty(jsonBean.getMsg().trim())) {
										signupRequestListener.onFailure(jsonBean.getMsg());
									} else {
										signupRequestListener.onFailure("请求失败");
									}
									signupRequestListener.getHotVideoFailure();
								}
							}else {
								signupRequestListener.onFailure("请求失败");
								signupRequestListener.getHotVideoFailure();
							}
						}else{
							signupRequestListener.onFailure("请求失败");
							signupRequestListener.getHotVideoFailure();
						}
					}catch (Exception e){
						e.printStackTrace();
						signupRequestListener.onFailure("请求失败");
						signupRequestListener.getHotVideoFailure();
					}
				}else{
					signupRequestListener.onFailure("请求失败");
					signupRequestListener.getHotVideoFailure();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				// The transport error details are dropped; only the fixed text reaches the
				// listener.
				signupRequestListener.onFailure("请求失败");
				signupRequestListener.getHotVideoFailure();
			}
		});
	}

	@Override
	public void getNewVideoByServer(Map<String,String> map) {
		NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoservice.example/twitter/v6/service/pub/bannerAuditionVideolist", map, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if(responseInfo!=null){
					try {
						String json = responseInfo.result;
						if(json!=null&& !TextUtils.isEmpty(json.trim())){
							LogUtils.e("json-->"+json);
							jsonBean = JsonBeanUtil.getJsonBean(json);
							if(jsonBean!=null) {
								if (jsonBean.getCode() != null && "0".equals(jsonBean.getCode().trim())) {
									// Same envelope rules as the hot list: code "0" after trimming
									// and an untrimmed non-empty result, otherwise the new-list
									// failure pair fires.
									if (jsonBean.getResult() != null&& !TextUtils.isEmpty(jsonBean.getResult())) {
										gson = new GsonBuilder().serializeNulls().create();
										Type type = new TypeToken<LinkedList<BannerAuditionVideoInfoBean.VideoInfoBean>>() {
										}.getType();
										List<BannerAuditionVideoInfoBean.VideoInfoBean> videoInfoBeanList = gson.fromJson(jsonBean.getResult(), type);
										signupRequestListener.getNewVideoSuccess(videoInfoBeanList);
									} else {
										signupRequestListener.onFailure("请求失败");
										signupRequestListener.getNewVideoFailure();
									}
								} else {
									if (jsonBean.getMsg() != null && !TextUtils.isEmpty(jsonBean.getMsg().trim())) {
										signupRequestListener.onFailure(jsonBean.getMsg());
									} else {
										signupRequestListener.onFailure("请求失败");
									}
									signupRequestListener.getNewVideoFailure();
								}
							}else {
								signupRequestListener.onFailure("请求失败");
								signupRequestListener.getNewVideoFailure();
							}
						}else{
							signupRequestListener.onFailure("请求失败");
							signupRequestListener.getNewVideoFailure();
						}
					}catch (Exception e){
						// As in the hot path, an exception from getNewVideoSuccess also ends here
						// and triggers the failure pair.
						e.printStackTrace();
						signupRequestListener.onFailure("请求失败");
						signupRequestListener.getNewVideoFailure();
					}
				}else{
					signupRequestListener.onFailure("请求失败");
					signupRequestListener.getNewVideoFailure();
				}
			}
			@Override
			public void onFailure(HttpException e, String s) {
				signupRequestListener.onFailure("请求失败");
				signupRequestListener.getNewVideoFailure();
			}
		});
	}

	/**
	 * Each request reports through onFailure plus one of its own failure callbacks, or through
	 * exactly one success callback.
	 */
	public interface SignupRequestListener {
		void onFailure(String error);
		void getNewVideoSuccess(List<BannerAuditionVideoInfoBean.VideoInfoBean> videoInfoBeanList);
		void getHotVideoSuccess(List<BannerAuditionVideoInfoBean.VideoInfoBean> videoInfoBeanList);
		void getNewVideoFailure();
		void getHotVideoFailure();
	}

}
