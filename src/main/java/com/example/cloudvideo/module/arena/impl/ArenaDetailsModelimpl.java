/*
 * Sends POST requests for a competition's ranking lists, a red-packet upload status and a
 * red-packet claim, and reports each outcome to the one ArenaDetailsRequestListener given at
 * construction. Each request method hands its parameters to the NetWorkUtil singleton with an
 * xUtils RequestCallBack. On success the callback reads the body as an envelope with code, msg and
 * result, treats code "0" as success, and parses result with Gson into the bean for the matching
 * success callback. Failure paths report onFailure with the server's msg when it is non-blank, or
 * a fixed text otherwise. The three ranking requests also call onGrideViewPage on failure, in
 * varying order relative to onFailure.
 */
package com.example.cloudvideo.module.arena.impl;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.UploadStatusBean;
import com.example.cloudvideo.bean.ZhanKuangJsonBean;
import com.example.cloudvideo.module.arena.model.IArenaDetailsModel;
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
import java.util.Map;

import org.json.JSONObject;

/**
 * 战况排行榜
 */
public class ArenaDetailsModelimpl implements IArenaDetailsModel {
	/**
	 * Assigned only inside getZhangKuangByServer's success callback; the other request methods
	 * build a local Gson instead.
	 */
	private Gson gson;
	// 上下文
	
	private Context context;

	/**
	 * Receives all outcomes; result paths call it without a null check, so it must be non-null.
	 */
	private ArenaDetailsRequestListener arenaDetailsRequestListener;
	

	/**
	 * The context is passed to every sendPostRequest call this class makes.
	 */
	public ArenaDetailsModelimpl(Context context, ArenaDetailsRequestListener arenaDetailsRequestListener) {
		this.context = context;
		this.arenaDetailsRequestListener = arenaDetailsRequestListener;
	}

	/**
	 * All three ranking methods post to the same endpoint and differ only in which success
	 * callback gets the parsed result, so whatever selects the list must travel in params.
	 */
	@Override
	public void getZhangKuangByServer(Map<String, String> params) {
		try {
			NetWorkUtil.getInitialize().sendPostRequest(context,
					"http://api.arena.example/twitter/v6/service/pub/comption/user/list", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (responseInfo != null) {
								String json = responseInfo.result;
								LogUtils.e("json-->" + json);
								// A body of only whitespace, such as "  ", trims to empty and is
								// reported as a failure.
								if (json != null && !TextUtils.isEmpty(json.trim())) {
									try {
										// Any exception while parsing the envelope or its result
										// lands in the catch below, which reports the generic
										// failure.
										JsonBean jsonBean = JsonBeanUtil.getJsonBean(json);
										if (json != null) {
											// "0".equals is null-safe, so a missing code takes the
											// failure branch.
											if ("0".equals(jsonBean.getCode())) {
												// serializeNulls only affects writing JSON, so it
												// changes nothing for the fromJson call below.
												gson = new GsonBuilder().serializeNulls().create();
												// Gson returns null for a null or empty result
												// string, which then takes the failure branch below.
												ZhanKuangJsonBean.ZhangKuangResult mZhangKuangResult = gson.fromJson(jsonBean.getResult(),
														ZhanKuangJsonBean.ZhangKuangResult.class);

												// Only this ranking request checks for a null bean;
												// getRenQiByServer and getGuanZhuByServer forward
												// whatever Gson returns.
												if (mZhangKuangResult != null) {
													arenaDetailsRequestListener.getZhuangkuangSuccess(mZhangKuangResult);
												} else {
													arenaDetailsRequestListener.onGrideViewPage();
													arenaDetailsRequestListener.onFailure("请求失败");
												}
											} else {
												// A msg of " " trims to empty, so the fixed text is
												// used instead.
												if (jsonBean.getMsg() != null
														&& !TextUtils.isEmpty(jsonBean.getMsg().trim())) {
													
															arenaDetailsRequestListener.onFailure(jsonBean.getMsg());
												} else {
															arenaDetailsRequestListener.onFailure("请求失败");
												}
															// Here onGrideViewPage runs after onFailure, while
															// most other failure paths call it first; listeners
															// should not depend on the order.
															arenaDetailsRequestListener.onGrideViewPage();
											}
										} else {
													arenaDetailsRequestListener.onGrideViewPage();
													arenaDetailsRequestListener.onFailure("请求失败");
										}
									} catch (Exception e) {
										e.printStackTrace();
										arenaDetailsRequestListener.onGrideViewPage();
										arenaDetailsRequestListener.onFailure("请求失败");
									}
								} else {
									arenaDetailsRequestListener.onGrideViewPage();
									arenaDetailsRequestListener.onFailure("请求失败");
								}
							} else {
								arenaDetailsRequestListener.onGrideViewPage();
								arenaDetailsRequestListener.onFailure("请求失败");
							}
						}

						// The HttpException and its message are dropped; the listener only ever
						// sees the fixed text.
						@Override
						public void onFailure(HttpException e, String s) {
							arenaDetailsRequestListener.onGrideViewPage();
							arenaDetailsRequestListener.onFailure("请求失败");
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			arenaDetailsRequestListener.onGrideViewPage();
			arenaDetailsRequestListener.onFailure("请求失败");
		}
	}

	/**
	 * Same pipeline as getZhangKuangByServer, but the parsed result goes to getRenQiSuccess and
	 * may be null when result is missing or empty.
	 */
	@Override
	public void getRenQiByServer(Map<String, String> params) {
		try {
			NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.arena.example/twitter/v6/service/pub/comption/user/list", params, new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (responseInfo != null) {
								String json = responseInfo.result;
								LogUtils.e("json-->" + json);
								if (json != null && !TextUtils.isEmpty(json.trim())) {
									try {
										JsonBean jsonBean = JsonBeanUtil.getJsonBean(json);
										if (jsonBean.getCode() != null&&"0".equals(jsonBean.getCode())) {
											Gson gson = new GsonBuilder().serializeNulls().create();
											// For a non-generic class this TypeToken yields the
											// same type as the class literal, so parsing matches
											// the class-based call above.
											Type type = new TypeToken<ZhanKuangJsonBean.ZhangKuangResult>() {
											}.getType();
											ZhanKuangJsonBean.ZhangKuangResult mZhangKuangResult = gson.fromJson(jsonBean.getResult(), type);
											arenaDetailsRequestListener.getRenQiSuccess(mZhangKuangResult);
										} else {

											if (jsonBean.getMsg() != null
													&& !TextUtils.isEmpty(jsonBean.getMsg().trim())) {
												arenaDetailsRequestListener.onFailure(jsonBean.getMsg());
											} else {
												arenaDetailsRequestListener.onFailure("请求失败");
											}
											arenaDetailsRequestListener.onGrideViewPage();
										}
									} catch (Exception e) {
										e.printStackTrace();

										arenaDetailsRequestListener.onGrideViewPage();
										arenaDetailsRequestListener.onFailure("请求失败");
									}
								} else {

									arenaDetailsRequestListener.onGrideViewPage();
									arenaDetailsRequestListener.onFailure("请求失败");
								}
							} else {
								arenaDetailsRequestListener.onGrideViewPage();
								arenaDetailsRequestListener.onFailure("请求失败");
							}
						}

						@Override
						public void onFailure(HttpException e, String s) {
							arenaDetailsRequestListener.onGrideViewPage();
							arenaDetailsRequestListener.onFailure("请求失败");
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			arenaDetailsRequestListener.onGrideViewPage();
			arenaDetailsRequestListener.onFailure("请求失败");
		}
	}

	/**
	 * Same pipeline again; the parsed result, possibly null, goes to getGuanZhuSuccess.
	 */
	@Override
	public void getGuanZhuByServer(Map<String, String> params) {
		try {
			NetWorkUtil.getInitialize().sendPostRequest(context,
					"http://api.arena.example/twitter/v6/service/pub/comption/user/list", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (responseInfo != null) {
								String json = responseInfo.result;
								LogUtils.e("json-->" + json);
								if (json != null && !TextUtils.isEmpty(json.trim())) {
									try {
										JsonBean jsonBean = JsonBeanUtil.getJsonBean(json);
										if (jsonBean.getCode() != null
												&& "0".equals(jsonBean.getCode())) {
											Gson gson = new GsonBuilder().serializeNulls().create();
											Type type = new TypeToken<ZhanKuangJsonBean.ZhangKuangResult>() {	}.getType();
											ZhanKuangJsonBean.ZhangKuangResult mZhangKuangResult = gson.fromJson(jsonBean.getResult(), type);
											arenaDetailsRequestListener.getGuanZhuSuccess(mZhangKuangResult);

										} else {
											if (jsonBean.getMsg() != null
													&& !TextUtils.isEmpty(jsonBean.getMsg().trim())) {
												
												arenaDetailsRequestListener.onFailure(jsonBean.getMsg());
											} else {

												arenaDetailsRequestListener.onFailure("请求失败");
											}
											arenaDetailsRequestListener.onGrideViewPage();
										}
									} catch (Exception e) {
										e.printStackTrace();

										arenaDetailsRequestListener.onGrideViewPage();
										arenaDetailsRequestListener.onFailure("请求失败");
									}
								} else {

									arenaDetailsRequestListener.onGrideViewPage();
									arenaDetailsRequestListener.onFailure("请求失败");
								}
							} else {
								arenaDetailsRequestListener.onGrideViewPage();
								arenaDetailsRequestListener.onFailure("请求失败");
							}

						}

						@Override
						public void onFailure(HttpException e, String s) {
							arenaDetailsRequestListener.onGrideViewPage();
							arenaDetailsRequestListener.onFailure("请求失败");
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			arenaDetailsRequestListener.onGrideViewPage();
			arenaDetailsRequestListener.onFailure("请求失败");
		}
	}

	/**
	 * 获取上传状态
	 */
	@Override
	public void getUploadStatus(Map<String, String> params) {
		// Unlike the ranking requests, failures here report only onFailure and never call
		// onGrideViewPage.
		try {
			NetWorkUtil.getInitialize().sendPostRequest(context,
					"http://api.arena.example/twitter/v6/service/user/redpacket/getUploadStatus", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (responseInfo != null) {
								String json = responseInfo.result;
								LogUtils.e("json-->" + json);
								if (json != null && !TextUtils.isEmpty(json.trim())) {
									try {
										JsonBean jsonBean = JsonBeanUtil.getJsonBean(json);
										if (jsonBean.getCode() != null&& "0".equals(jsonBean.getCode())) {
											Gson gson = new GsonBuilder().serializeNulls().create();
											// The parsed status is forwarded even when Gson
											// returns null for an absent result.
											Type type = new TypeToken<UploadStatusBean.UploadStatus>() {}.getType();
											UploadStatusBean.UploadStatus mUploadStatus = gson.fromJson(jsonBean.getResult(), type);
											arenaDetailsRequestListener.getUploadStatusSuccess(mUploadStatus);

										} else {
											if (jsonBean.getMsg() != null && !TextUtils.isEmpty(jsonBean.getMsg()
															.trim())) {
												arenaDetailsRequestListener.onFailure(jsonBean.getMsg());
											} else {

												arenaDetailsRequestListener.onFailure("请求失败");

											}
										}
									} catch (Exception e) {
										e.printStackTrace();
										arenaDetailsRequestListener.onFailure("请求失败");

									}
								} else {
									arenaDetailsRequestListener.onFailure("请求失败");
								}

							} else {
								arenaDetailsRequestListener.onFailure("请求失败");
							}
						}

						@Override
						public void onFailure(HttpException e, String s) {
							arenaDetailsRequestListener.onFailure("请求失败");

						}
					});
		} catch (Exception e) {
			// If sending throws here, the exception is only printed and the listener receives no
			// callback.
			e.printStackTrace();
			
		}
	}

	/**
	 * 领取红包
	 */
	@Override
	public void getHongBaoByServer(Map<String, String> params) {
		// Parses with org.json instead of JsonBeanUtil because the reply is a two-level envelope:
		// outer code/msg/result, with result holding another code/msg/result object.
		try {
			NetWorkUtil.getInitialize().sendPostRequest(context,
					"http://api.arena.example/twitter/v6/service/user/redpacket/draw",params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (responseInfo != null) {
								String json = responseInfo.result;
								LogUtils.e("json-->leittai---" + json);
								if (json != null && !TextUtils.isEmpty(json.trim())) {
									try {
										// Text that is not a JSON object throws JSONException,
										// caught below as a generic failure.
										JSONObject jO = new JSONObject(json);
										if (jO != null) {
											// optString returns "" for a missing key, so an absent
											// result reaches the isEmpty test rather than the
											// parser.
											String responseResult = jO.optString("result");
											String responseCode = jO.optString("code");
											String responseMsg = jO.optString("msg");
											// The outer success needs code exactly "0" and a
											// non-blank result; {"code":"0","result":""} falls to
											// the msg branch. The outer code is not trimmed while
											// the inner one is, so an inner " 0" counts as success
											// but an outer " 0" does not.
											if (responseCode != null
													&& responseResult != null
													&& !TextUtils
													.isEmpty(responseResult
															.trim())
															&& "0".equals(responseCode)) { 
										
												// 外层成功时 result 中嵌套了一层 code/msg/result
												JSONObject jO2 = new JSONObject(
														responseResult);
												if (jO2 != null) {
													String resultCode = jO2.optString("code");
															String resultMsg = jO2.optString("msg");
															jO2.optString("result");
															// Inner success calls getHongBaoSuccess, which
															// carries no data; the inner result value is read
															// but not used.
															if (resultCode!=null&&"0".equals(resultCode.trim())) {
																arenaDetailsRequestListener.getHongBaoSuccess();
															} else if(resultMsg!=null&&!TextUtils.isEmpty(resultMsg)){
																arenaDetailsRequestListener.onFailure(resultMsg);
															}else{
																arenaDetailsRequestListener.onFailure("请求失败");
															}

												} else {
													arenaDetailsRequestListener.onFailure("请求失败");

												}
											} else if(responseMsg!=null&&!TextUtils.isEmpty(responseMsg.trim())){
												arenaDetailsRequestListener.onFailure(responseMsg);
												} else {
													arenaDetailsRequestListener.onFailure("请求失败");
													}
									} else {
										arenaDetailsRequestListener.onFailure("请求失败");
									}
									} catch (Exception e) {
										e.printStackTrace();
										arenaDetailsRequestListener.onFailure("请求失败");

									}
							} else {
								arenaDetailsRequestListener.onFailure("请求失败");
							}
						} else {
							arenaDetailsRequestListener.onFailure("请求失败");
						}

		}

						@Override
						public void onFailure(HttpException e, String s) {
							// Transport failure of the claim request, reported with the fixed text
							// only.
							arenaDetailsRequestListener.onFailure("请求失败");
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			arenaDetailsRequestListener.onFailure("请求失败");
		}
	}
	/**
	 * 战斗页数据监听
	 */
	public interface ArenaDetailsRequestListener {
		/**
		 * Called by the three ranking requests alongside onFailure; the upload-status and
		 * red-packet requests never call it.
		 */
		void onGrideViewPage();

		/**
		 * Never receives null, because getZhangKuangByServer checks the parsed bean first.
		 */
		void getZhuangkuangSuccess(ZhanKuangJsonBean.ZhangKuangResult mZhangKuangResult);

		/**
		 * May receive null when the server's result is missing or empty.
		 */
		void getRenQiSuccess(ZhanKuangJsonBean.ZhangKuangResult mZhangKuangResult);

		/**
		 * May receive null under the same conditions as getRenQiSuccess.
		 */
		void getGuanZhuSuccess(ZhanKuangJsonBean.ZhangKuangResult mZhangKuangResult);

		/**
		 * Despite the parameter name, this holds a message: either the server's non-blank msg or
		 * the fixed failure text.
		 */
		void onFailure(String responseInfo);

		/**
		 * May receive null when the result field is absent or empty.
		 */
		void getUploadStatusSuccess(
				UploadStatusBean.UploadStatus mUploadStatus);

		/**
		 * Called only when both the outer and the inner code are "0".
		 */
		void getHongBaoSuccess();
	}

}
