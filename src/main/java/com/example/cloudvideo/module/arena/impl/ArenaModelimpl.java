/*
 * Wraps the arena-related server calls (fetching the contest list, binding a WeChat account,
 * drawing a red packet and checking red-packet status) and turns each reply into a call on the
 * ArenaRequestBackListerner passed to the constructor. Each public method posts its data map
 * through NetWorkUtil and handles the reply in an anonymous RequestCallBack. A reply counts as
 * success only when its code is "0", and the parsed result then goes to the matching success
 * callback. Every other outcome sends either the server's non-blank msg or the fixed fallback text
 * to a failure callback, which differs per request.
 */
package com.example.cloudvideo.module.arena.impl;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.bean.ArenaJsonBean;
import com.example.cloudvideo.bean.HongBaoStatusBean;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.module.arena.model.IArenaModel;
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

import org.json.JSONObject;

/**
 * 擂台Model接口实现类
 */
public class ArenaModelimpl implements IArenaModel {

	private Gson gson;
	// 上下文对象
	private Context context;
	// 请求的回调Listener
	private ArenaRequestBackListerner arenaRequestBackListerner;

	/**
	 * The listener is stored as given and is called from every network callback, so it must not be
	 * null before any request is sent.
	 */
	public ArenaModelimpl(Context context, ArenaRequestBackListerner arenaRequestBackListerner) {

		this.context = context;

		this.arenaRequestBackListerner = arenaRequestBackListerner;
		gson = new GsonBuilder().serializeNulls().create();
	}

	@Override
	public void getAreanaInfoByServer(Map<String, String> data) {
		try {
			// The same failure handling appears both here and in the outer catch, so an exception
			// thrown while sending is reported to the listener just like a failed reply.
			NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.cloudvideo.example/twitter/v6/service/pub/comption/list", data, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if (responseInfo != null) {
						final String json = responseInfo.result;
						LogUtils.e("json-->" + json);
						if (json != null && !TextUtils.isEmpty(json.trim())) {
							try {
								JsonBean jsonBean = JsonBeanUtil.getJsonBean(json);
								// JsonBeanUtil splits the envelope into code, msg and result; only
								// code "0" leads to parsing the result.
								if (jsonBean != null && "0".equals(jsonBean.getCode())) {
									Gson gson = new GsonBuilder().serializeNulls().create();
									// A TypeToken is needed because Gson cannot recover the
									// element type of a generic list from a plain Class, so the
									// result array is read as a LinkedList of ArenaInfoBean.
									Type type = new TypeToken<LinkedList<ArenaJsonBean.ArenaInfoBean>>() {
									}.getType();
									List<ArenaJsonBean.ArenaInfoBean> lists = gson.fromJson(jsonBean.getResult().toString(), type);
									arenaRequestBackListerner.getArenaInfoSuccess(lists);

								} else if (jsonBean != null) {
									if (jsonBean.getMsg() != null && !TextUtils.isEmpty(jsonBean.getMsg().trim())) {
										arenaRequestBackListerner.onFailure(jsonBean.getMsg());
									} else {

										arenaRequestBackListerner.onFailure("请求失败");

									}
									// onArenaInfoPage fires on every failure path of this request,
									// so the page can reset its own state whether the error came
									// from the network, the parse or the server.
									arenaRequestBackListerner.onArenaInfoPage();
								} else {
									arenaRequestBackListerner.onArenaInfoPage();
									arenaRequestBackListerner.onFailure("请求失败");

								}

							} catch (Exception e) {
								e.printStackTrace();
								arenaRequestBackListerner.onArenaInfoPage();
								arenaRequestBackListerner.onFailure("请求失败");
							}

						} else {
							arenaRequestBackListerner.onArenaInfoPage();
							arenaRequestBackListerner.onFailure("请求失败");

						}
					} else {
						arenaRequestBackListerner.onArenaInfoPage();
						arenaRequestBackListerner.onFailure("请求失败");

					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					arenaRequestBackListerner.onArenaInfoPage();
					arenaRequestBackListerner.onFailure("请求失败");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			arenaRequestBackListerner.onArenaInfoPage();
			arenaRequestBackListerner.onFailure("请求失败");
		}
	}

	@Override
	public void bangDingWXToServer(Map<String, String> data, final String accountno) {
		try {
			NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.cloudvideo.example/twitter/v6/service/user/vip/bind", data, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if (responseInfo != null) {
						final String json = responseInfo.result;
						LogUtils.e("json-->" + json);
						if (json != null && !TextUtils.isEmpty(json.trim())) {
							try {

								// The reply is read with org.json rather than JsonBeanUtil, and
								// optString gives "" for a missing key, so a reply with no code
								// key falls through to the msg or fallback branch.
								JSONObject object = new JSONObject(json);
								if (object != null) {
									String code = object.optString("code");

									String msg = object.optString("msg");
									String result = object.optString("result");

									// The code is trimmed before it is compared, so " 0 " also
									// counts as success.
									if (code != null && "0".equals(code.trim())) {
										arenaRequestBackListerner.bangDingWXSuccess(accountno);

									} else if (msg != null && !TextUtils.isEmpty(msg.trim())) {

										arenaRequestBackListerner.onFailure(msg);

									} else {
										arenaRequestBackListerner.onFailure("请求失败");
									}
								} else {
									arenaRequestBackListerner.onFailure("请求失败");
								}

							} catch (Exception e) {
								e.printStackTrace();
								arenaRequestBackListerner.onFailure("请求失败");
							}

						} else {
							arenaRequestBackListerner.onFailure("请求失败");

						}
					} else {
						arenaRequestBackListerner.onFailure("请求失败");

					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {

					arenaRequestBackListerner.onFailure("请求失败");

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			arenaRequestBackListerner.onFailure("请求失败");

		}
	}

	@Override
	public void getHongBaoByServer(Map<String, String> data) {
		try {
			NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.cloudvideo.example/twitter/v6/service/user/redpacket/draw", data, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if (responseInfo != null) {
						final String json = responseInfo.result;
						LogUtils.e("json-->leittai---" + json);
						if (json != null && !TextUtils.isEmpty(json.trim())) {
							try {
								JSONObject object = new JSONObject(json);
								if (object != null) {
									String result = object.optString("result");
									String code = object.optString("code");
									String msg = object.optString("msg");
									// Success needs both code "0" (not trimmed here) and a
									// non-blank result. If the code is "0" but the result is
									// empty, control falls through to the msg branch and is
									// reported as a red-packet failure.
									if (code != null && result != null && !TextUtils.isEmpty(result.trim()) && "0".equals(code)) {
										// The result string is parsed again as a JSON object. A
										// result that is not an object throws, and the catch below
										// reports it through onHongBaoFailure.
										JSONObject jsonObject=new JSONObject(result);
										arenaRequestBackListerner.getHongBaoSuccess(jsonObject);

									} else if (msg != null && !TextUtils.isEmpty(msg.trim())) {
										arenaRequestBackListerner.onHongBaoFailure(msg);
									} else {
										arenaRequestBackListerner.onHongBaoFailure("请求失败");

									}
								} else {
									arenaRequestBackListerner.onHongBaoFailure("请求失败");

								}

							} catch (Exception e) {
								e.printStackTrace();
								arenaRequestBackListerner.onHongBaoFailure("请求失败");
							}
						} else {
							arenaRequestBackListerner.onHongBaoFailure("请求失败");

						}
					} else {
						arenaRequestBackListerner.onHongBaoFailure("请求失败");

					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					arenaRequestBackListerner.onHongBaoFailure("请求失败");

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			arenaRequestBackListerner.onHongBaoFailure("请求失败");

		}
	}

	@Override
	public void getHongBaoStatusByServer(Map<String, String> data) {
		try {
			NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.cloudvideo.example/twitter/v6/service/user/redpacket/status", data, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if (responseInfo != null) {
						final String json = responseInfo.result;
						LogUtils.e("json-->hongbao" + json);
						if (json != null && !TextUtils.isEmpty(json.trim())) {
							try {
								JsonBean jsonBean = JsonBeanUtil.getJsonBean(json);
								if (jsonBean != null && "0".equals(jsonBean.getCode())) {
									Gson gson = new GsonBuilder().serializeNulls().create();
									Type type = new TypeToken<HongBaoStatusBean.HongBaoMoreBean>() {
									}.getType();
									// If Gson yields null (for example when the result is the JSON
									// literal null), neither a success nor a failure callback is
									// made.
									HongBaoStatusBean.HongBaoMoreBean hongBaoStatus = gson.fromJson(jsonBean.getResult().toString(), type);
									if (null != hongBaoStatus) {
										arenaRequestBackListerner.getHongBaoStatusSuccess(hongBaoStatus);
									}

								} else if (jsonBean != null && jsonBean.getMsg() != null && !TextUtils.isEmpty(jsonBean.getMsg().trim())) {
									arenaRequestBackListerner.onHongBaoStatusFailure(jsonBean.getMsg());
								} else {
									arenaRequestBackListerner.onHongBaoStatusFailure("请求失败");
								}
							} catch (Exception e) {
								e.printStackTrace();
								arenaRequestBackListerner.onHongBaoStatusFailure("请求失败");
							}
						}
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					arenaRequestBackListerner.onHongBaoStatusFailure("请求失败");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * 擂台回调接口
	 */
	public interface ArenaRequestBackListerner {

		void getArenaInfoSuccess(List<ArenaJsonBean.ArenaInfoBean> list);

		void getHongBaoSuccess(JSONObject jsonObject);

		void getHongBaoStatusSuccess(HongBaoStatusBean.HongBaoMoreBean hongBaoMoreBean);

		void bangDingWXSuccess(String status);

		void onFailure(String msg);

		void onArenaInfoPage();

		void onHongBaoFailure(String msg);

		void onHongBaoStatusFailure(String msg);

	}

}
