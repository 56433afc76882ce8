/*
 * Sends three kinds of requests to a remote service and turns each JSON reply into a call on the
 * LeftRequestListener given at construction. Every reply is read the same way. A non-blank body is
 * parsed, and a "code" of "0" after trimming counts as success. Otherwise a non-blank "msg" is
 * passed on, and anything else, including transport errors and parse errors, becomes one fixed
 * failure text. Requests are asynchronous, so listener calls arrive later through the xUtils
 * RequestCallBack, not from the calling method.
 */
package com.example.cloudvideo.module.left.impl;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.module.left.model.ILeftModel;
import com.example.cloudvideo.network.AesUtil;
import com.example.cloudvideo.network.NetWorkUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LeftModelimpl implements ILeftModel {
	private Context context;
	/**
	 * Every reply path calls this listener without a null check, so it must be non-null before any
	 * request is made.
	 */
	public LeftRequestListener leftRequestListener;
	/**
	 * A fresh client is assigned on each profile update; the other two requests go through
	 * NetWorkUtil instead.
	 */
	private HttpUtils httpUtils;

	public LeftModelimpl(Context context,
			LeftRequestListener leftRequestListener) {
		super();
		this.context = context;
		this.leftRequestListener = leftRequestListener;
	}

	/**
	 * Posts params to the version endpoint. On success the listener receives the raw "result"
	 * field as a string, which GuanYuActivity later parses as JSON itself.
	 */
	@Override
	public void updateSofftVersion(Map<String, String> params) {
		// Only exceptions thrown while the request is being set up reach the outer catch; reply
		// handling runs later inside the callback.
		try {
			NetWorkUtil
					.getInitialize()
					.sendPostRequest(
							context,
							"http://api.videoservice.example/twitter/v6/service/pub/version",
							params, new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
									leftRequestListener.onFailure("请求失败");
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> response) {
									// Each nested else sends the same fixed failure text, so a
									// null response, a blank body and malformed JSON all look
									// identical to the caller.
									if (response != null) {
										String json = response.result;
										if (json != null
												&& !TextUtils.isEmpty(json
														.trim())) {
											LogUtils.e("json-->" + json);
											try {
												JSONObject jsonObject = new JSONObject(
														json);
												if (jsonObject != null) {
													// optString returns an empty string for a missing
													// key, so an absent code fails both the "0" and "2"
													// tests and falls through to the msg branch.
													String code = jsonObject
															.optString("code");
													String msg = jsonObject
															.optString("msg");
													String result = jsonObject
															.optString("result");
													// Trimming lets " 0 " still count as success. For
													// example {"code":"0","result":"{...}"} passes the
													// result string on, {"code":"2"} reports that no
													// upgrade is needed, and {"code":"1","msg":"x"}
													// forwards "x".
													if (code != null
															&& "0".equals(code
																	.trim())) {
														leftRequestListener
																.updateSofftVersionSuccess(result);
													} else if (code != null
															&& "2".equals(code
																	.trim())) {
														leftRequestListener
																.onFailure("您已经是最新版本，不需要升级！");
													} else if (msg != null
															&& !TextUtils
																	.isEmpty(msg
																			.trim())) {
														leftRequestListener
																.onFailure(msg);
													} else {
														leftRequestListener
																.onFailure("请求失败");
													}
												} else {
													leftRequestListener
															.onFailure("请求失败");
												}
											} catch (JSONException e) {
												e.printStackTrace();
												leftRequestListener
														.onFailure("请求失败");
											}
										} else {
											leftRequestListener.onFailure("请求失败");
										}
									} else {
										leftRequestListener.onFailure("请求失败");
									}
								}
							});
		} catch (Exception e) {
			e.printStackTrace();
			leftRequestListener.onFailure("请求失败");
		}
	}

	/**
	 * Posts feedback params. Success carries no payload, and unlike the version check no code
	 * other than "0" gets special handling.
	 */
	@Override
	public void yiJianToServer(Map<String, String> params) {
		try {
			NetWorkUtil
					.getInitialize()
					.sendPostRequest(
							context,
							"http://api.videoservice.example/twitter/v6/service/pub/advice/saveAdvice",
							params, new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
									leftRequestListener.onFailure("请求失败");
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> response) {
									if (response != null) {
										String json = response.result;
										LogUtils.e("json-->" + json);
										if (json != null
												&& !TextUtils.isEmpty(json
														.trim())) {
											// Here any Exception, not only JSONException, is
											// turned into the fixed failure text.
											try {
												JSONObject jsonObject = new JSONObject(
														json);
												String code = jsonObject
														.optString("code");
												String msg = jsonObject
														.optString("msg");
												jsonObject.optString("result");
												if (code != null
														&& "0".equals(code
																.trim())) {
													leftRequestListener
															.yiJianToSuccess();
												} else if (msg != null
														&& !TextUtils
																.isEmpty(msg
																		.trim())) {
													leftRequestListener
															.onFailure(msg);
												} else {
													leftRequestListener
															.onFailure("请求失败");
												}
											} catch (Exception e) {
												e.printStackTrace();
												leftRequestListener
														.onFailure("请求失败");
											}
										} else {
											leftRequestListener.onFailure("请求失败");
										}
									} else {
										leftRequestListener.onFailure("请求失败");
									}
								}
							});
		} catch (Exception e) {
			e.printStackTrace();
			leftRequestListener.onFailure("请求失败");
		}
	}

	/**
	 * Unlike the other two requests, this one builds its own body. The params map is serialized to
	 * JSON, encrypted, and sent as a single "data" field, with an optional image file beside it.
	 */
	@Override
	public void updateUserInfoToServer(Map<String, String> params,
			RequestParams requestParams, String headPicPath) {
		try {
			RequestParams requestParams1 = new RequestParams("UTF-8");
			// serializeNulls keeps keys whose values are null, so a map entry whose value is null
			// is sent as "key":null instead of being dropped from the JSON.
			Gson gson = new GsonBuilder().serializeNulls().create();
			String daString = gson.toJson(params);
			// the same value serves as AES key and IV
			String data = AesUtil.encrypt("YOUR_AES_KEY_16B",
					"YOUR_AES_KEY_16B", daString);
			requestParams1.addBodyParameter("data", data);
			// The image part is added only when the path is non-blank and names an existing
			// regular file; otherwise the update goes out with the encrypted data alone and no
			// error.
			if(headPicPath!=null&&!TextUtils.isEmpty(headPicPath.trim())){
				File headFile=new File(headPicPath);
				if(headFile!=null&&headFile.exists()&&headFile.isFile()){
					requestParams1.addBodyParameter("img", headFile);
				}
			}
			// 30000 is passed as the new client's timeout, and the cache expiry set next belongs
			// to that client alone, since one is created per call.
			httpUtils = new HttpUtils(30000);
			httpUtils.configCurrentHttpCacheExpiry(10);
			httpUtils.send(HttpRequest.HttpMethod.POST,
					"https://api.videoservice.example/twitter/v6/service/user/vip/updateUser",
					requestParams1, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							leftRequestListener.onFailure("请求失败");
						}

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							if (response != null) {
								String json = response.result;
								LogUtils.e("json-->" + json);
								if (json != null
										&& !TextUtils.isEmpty(json.trim())) {
									try {
										JSONObject jsonObject = new JSONObject(
												json);
										String code = jsonObject
												.optString("code");
										String msg = jsonObject
												.optString("msg");
										String result = jsonObject
												.optString("result");
										if (code != null
												&& "0".equals(code.trim())) {
											leftRequestListener
													.updateUserInfoToSuccess(result);
										} else if (msg != null
												&& !TextUtils.isEmpty(msg
														.trim())) {
											leftRequestListener.onFailure(msg);
										} else {
											leftRequestListener.onFailure("请求失败");
										}
									} catch (Exception e) {
										e.printStackTrace();
										leftRequestListener.onFailure("请求失败");
									}
								} else {
									leftRequestListener.onFailure("请求失败");
								}
							} else {
								leftRequestListener.onFailure("请求失败");
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			leftRequestListener.onFailure("请求失败");
		}
	}

	/**
	 * Callback contract for the model: one success method per request type, plus onFailure
	 * carrying text ready to show the user, either the server's msg or the fixed failure text.
	 */
	public interface LeftRequestListener {

		public void updateSofftVersionSuccess(String result);

		public void yiJianToSuccess();

		public void updateUserInfoToSuccess(String result);

		public void onFailure(String message);
	}
}
