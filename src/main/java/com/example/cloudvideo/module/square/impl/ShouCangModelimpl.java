/*
 * Sends collect and cancel-collect POST requests through NetWorkUtil and reports the result to the
 * ShouCangRequestBackListener given to the constructor. Success depends only on the top-level
 * "code" being "0" after trimming. Every other outcome calls onFailure once, with the server msg
 * when it is non-blank and the generic text otherwise. Unlike the praise model, there is no nested
 * result and no second failure callback.
 */
package com.example.cloudvideo.module.square.impl;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.module.square.model.IShouCangModel;
import com.example.cloudvideo.network.NetWorkUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.util.Map;

import org.json.JSONObject;

public class ShouCangModelimpl implements IShouCangModel{
	private Context context;
	/**
	 * Receives every outcome, from both the network callbacks and the catch blocks.
	 */
	private ShouCangRequestBackListener shouCangRequestBackListener;
	public ShouCangModelimpl(Context context,ShouCangRequestBackListener shouCangRequestBackListener){
		this.context=context;
		this.shouCangRequestBackListener=shouCangRequestBackListener;
	}
	//收藏请求
	@Override
	public void shouCangToServer(Map<String, String> properties) {
		try {
			NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoservice.example/twitter/v6/service/user/collectService/toCollect", properties, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					// A transport failure gets only the generic message; the HttpException details
					// are not passed on.
					shouCangRequestBackListener.onFailure("请求失败");
				}
				@Override
				public void onSuccess(ResponseInfo<String> results) {
					if(results!=null){
						String json=results.result;
						LogUtils.e("json-->"+json);
						// A null or whitespace-only body is reported as failure.
						if (json!=null&&!TextUtils.isEmpty(json.trim())) {
							try {
								JSONObject object=new JSONObject(json);
								String code=object.optString("code");
								String msg=object.optString("msg");
								// The result field is read but does not affect the outcome.
								object.optString("result");
								// A missing code yields an empty string and takes the failure
								// branch.
								if (code!=null&&"0".equals(code.trim())) {
									shouCangRequestBackListener.onGuanZhuSuccess();
								}else {
									if (msg!=null&&!TextUtils.isEmpty(msg.trim())) {
										shouCangRequestBackListener.onFailure(msg);
									}else {
										shouCangRequestBackListener.onFailure("请求失败");
									}
								}
							} catch (Exception e) {
								// Malformed JSON ends here with the generic message.
								e.printStackTrace();
								shouCangRequestBackListener.onFailure("请求失败");
							}
						}else {
							shouCangRequestBackListener.onFailure("请求失败");
						}
					}else {
						shouCangRequestBackListener.onFailure("请求失败");
					}
				}
			});
		} catch (Exception e) {
			// An exception thrown while sending is reported the same way as a network failure.
			e.printStackTrace();
			shouCangRequestBackListener.onFailure("请求失败");
		}
		
	}
	//取消收藏请求
	@Override
	public void cancleShouCangToServer(Map<String, String> properties) {
		try {
			NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoservice.example/twitter/v6/service/user/collectService/cancelCollect", properties, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					shouCangRequestBackListener.onFailure("请求失败");
				}

				@Override
				public void onSuccess(ResponseInfo<String> results) {
					if(results!=null){
						String json=results.result;
						LogUtils.e("json-->"+json);
						if (json!=null&&!TextUtils.isEmpty(json.trim())) {
							try {
								JSONObject object=new JSONObject(json);
								String code=object.optString("code");
								String msg=object.optString("msg");
								object.optString("result");
								// Uses the same rule as collecting, but success goes to
								// onCancleGuanZhuSuccess.
								if (code!=null&&"0".equals(code.trim())) {
									shouCangRequestBackListener.onCancleGuanZhuSuccess();
								}else {
									if (msg!=null&&!TextUtils.isEmpty(msg.trim())) {
										shouCangRequestBackListener.onFailure(msg);
									}else {
										shouCangRequestBackListener.onFailure("请求失败");
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								shouCangRequestBackListener.onFailure("请求失败");
							}
						}else {
							shouCangRequestBackListener.onFailure("请求失败");
						}
					}else {
						shouCangRequestBackListener.onFailure("请求失败");
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			shouCangRequestBackListener.onFailure("请求失败");
		}
				
	}
	/**
	 * Both requests share onFailure, so the listener cannot tell which request failed.
	 */
	public interface ShouCangRequestBackListener{
		void onFailure(String msg);
		void onGuanZhuSuccess();
		void onCancleGuanZhuSuccess() ;
	}
}
