/*
 * Sends four kinds of form-parameter POST requests through NetWorkUtil: adding a comment, deleting
 * one, fetching a comment list and fetching an at-user list. Each outcome is reported
 * asynchronously to the single PingLunRequestBackLisenter given at construction. Each success
 * handler checks for a usable body, reads the server's code, and either hands a parsed bean to a
 * success callback or reports a message through onFailure. The add and list operations then also
 * fire their own failure hook. Beyond the constructor arguments, the only state the methods share
 * is the gson field, which each parsing handler replaces.
 */
package com.example.cloudvideo.module.square.impl;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.bean.AiTeUserListBean;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.PingLunListBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.db.AiTeUserInfoDB;
import com.example.cloudvideo.module.square.model.IPingLunModel;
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
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PingLunModelimpl implements IPingLunModel {
	
	private Context context;
	/**
	 * Receives every outcome; callbacks dereference it without a null check, so it must be
	 * non-null before any request is sent.
	 */
	private PingLunRequestBackLisenter pingLunRequestBackLisenter;
	
	/**
	 * Rebuilt inside each parsing success handler just before use, so it holds whichever instance
	 * the most recent response created.
	 */
	private Gson gson;
	

	/**
	 * The context is passed unchanged to every sendPostRequest call; nothing is sent until one of
	 * the request methods is called.
	 */
	public PingLunModelimpl(Context context, PingLunRequestBackLisenter pingLunRequestBackLisenter) {
		this.context = context;
		this.pingLunRequestBackLisenter = pingLunRequestBackLisenter;
	}
	@Override
	public void pingLunToServer(Map<String, String> params) {
		try {
			NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.service.example/twitter/v6/service/user/comment/add", params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					// Same two-call order as every failure branch below: the message first, then
					// the operation-specific hook.
					pingLunRequestBackLisenter.onFailure("请求失败");
					pingLunRequestBackLisenter.onPingLunFailure();
				}
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					if (arg0!=null) {
						String json = arg0.result;
						if (json!=null&&!TextUtils.isEmpty(json.trim())) {
							try {
								LogUtils.e("json-->"+json);
								// JsonBeanUtil splits the envelope; the code is compared with "0"
								// exactly, so a code of " 0" counts as failure here.
								JsonBean jsonBean = JsonBeanUtil.getJsonBean(json);
								if (jsonBean!=null&&"0".equals(jsonBean.getCode())) {
									gson = new GsonBuilder().serializeNulls().create();
									Type type = new TypeToken<SquareMoreInfoBean.CommentInfo>() {}.getType();
									SquareMoreInfoBean.CommentInfo commentInfo = gson.fromJson(jsonBean.getResult(), type);
									if (commentInfo!=null) {
										pingLunRequestBackLisenter.onPingLunSuccess(commentInfo);
									}else {
										pingLunRequestBackLisenter.onFailure("请求失败");
										pingLunRequestBackLisenter.onPingLunFailure();
									}
								}else {
									// Prefers the server's non-blank msg, otherwise the fixed
									// text; e.g. code "3" with msg "x" gives onFailure("x") then
									// onPingLunFailure.
									if (jsonBean.getMsg()!=null&&!TextUtils.isEmpty(jsonBean.getMsg().trim())) {
										pingLunRequestBackLisenter.onFailure(jsonBean.getMsg());
									}else {
										pingLunRequestBackLisenter.onFailure("请求失败");
									}
									pingLunRequestBackLisenter.onPingLunFailure();
								}
							} catch (Exception e) {
								// Any exception from envelope or Gson parsing, or from a listener
								// call in the try, lands here and is reported as a failure.
								e.printStackTrace();
								pingLunRequestBackLisenter.onFailure("请求失败");
								pingLunRequestBackLisenter.onPingLunFailure();
							}
						}else {
							pingLunRequestBackLisenter.onFailure("请求失败");
							pingLunRequestBackLisenter.onPingLunFailure();
						}
					}else {
						pingLunRequestBackLisenter.onFailure("请求失败");
						pingLunRequestBackLisenter.onPingLunFailure();
					}
				}
			});
		} catch (Exception e) {
			// Covers only exceptions thrown synchronously while sending; outcomes of the request
			// itself arrive through the callback.
			e.printStackTrace();
			pingLunRequestBackLisenter.onFailure("请求失败");
			pingLunRequestBackLisenter.onPingLunFailure();
		}
	}
	@Override
	public void deletePingLunToServer(Map<String, String> params) {
		try {
			NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.service.example/twitter/v6/service/user/comment/delComment", params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					pingLunRequestBackLisenter.onFailure("请求失败");
				}
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					if (arg0!=null) {
						String json = arg0.result;
						if (json!=null&&!TextUtils.isEmpty(json.trim())) {
							try {
								LogUtils.e("json-->"+json);
								// Reads the raw JSON instead of using JsonBeanUtil; optString
								// returns "" for a missing key, so a body without "code" goes to
								// the msg checks.
								JSONObject jsonObject = new JSONObject(json);
								String code = jsonObject.optString("code");
								String msg = jsonObject.optString("msg");
								jsonObject.optString("result");
								// The code is trimmed before comparing, so " 0 " counts as success
								// here; the server msg, possibly empty, is passed to
								// onDelPingLunSuccess.
								if (code!=null&&"0".equals(code.trim())) {
									pingLunRequestBackLisenter.onDelPingLunSuccess(msg);
								}else if (msg!=null&&!TextUtils.isEmpty(msg.trim())) {
									pingLunRequestBackLisenter.onFailure(msg);
								}else {
									pingLunRequestBackLisenter.onFailure("请求失败");
								}
							} catch (Exception e) {
								e.printStackTrace();
								pingLunRequestBackLisenter.onFailure("请求失败");
							}
						}else {
							pingLunRequestBackLisenter.onFailure("请求失败");
						}
					}else {
						pingLunRequestBackLisenter.onFailure("请求失败");
					}
				}
			});
		}catch (Exception e) {
			e.printStackTrace();
			pingLunRequestBackLisenter.onFailure("请求失败");
		}
	}
	@Override
	public void getPunLunListByServer(Map<String, String> params) {
		try {
			NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.service.example/twitter/v6/service/pub/comment/list", params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					pingLunRequestBackLisenter.onFailure("请求失败");
					pingLunRequestBackLisenter.onGetPingLunListFailure();
				}
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					if (arg0!=null) {
						String json = arg0.result;
						if (json!=null&&!TextUtils.isEmpty(json.trim())) {
							try {
								LogUtils.e("json-->"+json);
								JsonBean jsonBean = JsonBeanUtil.getJsonBean(json);
								if (jsonBean!=null&&"0".equals(jsonBean.getCode())) {
									gson = new GsonBuilder().serializeNulls().create();
									Type type = new TypeToken<PingLunListBean.PingLunListResultBean>() {}.getType();
									PingLunListBean.PingLunListResultBean pingLunListResultBean = gson.fromJson(jsonBean.getResult(), type);
									// A successful response whose total is 0 is reported as
									// failure with a separate fixed message, e.g. total 0 gives
									// onFailure then onGetPingLunListFailure, while total 5
									// reaches onGetPingLunListSuccess.
									if (pingLunListResultBean.getTotal()==0) {
										pingLunRequestBackLisenter.onFailure("暂无评论");
										pingLunRequestBackLisenter.onGetPingLunListFailure();
									}else {
										pingLunRequestBackLisenter.onGetPingLunListSuccess(pingLunListResultBean);
									}
								}else {
									if (jsonBean.getMsg()!=null&&!TextUtils.isEmpty(jsonBean.getMsg().trim())) {
										pingLunRequestBackLisenter.onFailure(jsonBean.getMsg());
									}else {
										pingLunRequestBackLisenter.onFailure("请求失败");
									}
									pingLunRequestBackLisenter.onGetPingLunListFailure();
								}
							} catch (Exception e) {
								e.printStackTrace();
								pingLunRequestBackLisenter.onFailure("请求失败");
								pingLunRequestBackLisenter.onGetPingLunListFailure();
							}
						}else {
							pingLunRequestBackLisenter.onFailure("请求失败");
							pingLunRequestBackLisenter.onGetPingLunListFailure();
						}
					}else {
						pingLunRequestBackLisenter.onFailure("请求失败");
						pingLunRequestBackLisenter.onGetPingLunListFailure();
					}
				}
			});
		}catch (Exception e) {
			e.printStackTrace();
			pingLunRequestBackLisenter.onFailure("请求失败");
			pingLunRequestBackLisenter.onGetPingLunListFailure();
		}
	}
	
	@Override
	public void getAiteUserInfoListByServer(Map<String, String> params) {
		NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.service.example/twitter/v6/service/user/atService/findUser", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				pingLunRequestBackLisenter.onFailure("请求失败");
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// TextUtils.isEmpty does not trim, so a whitespace-only body is handed to Gson
				// rather than rejected here.
				if (arg0!=null&&!TextUtils.isEmpty(arg0.result)) {
					try {
						Type type = new TypeToken<AiTeUserListBean>() {}.getType();
						gson = new GsonBuilder().serializeNulls().create();
						AiTeUserListBean aiTeUserListBean = gson.fromJson(arg0.result, type);
						if (aiTeUserListBean!=null) {
							if (aiTeUserListBean.getCode()==0) {
								pingLunRequestBackLisenter.onGetAiTeUserInfoListSuccess(aiTeUserListBean.getResult());
							}else if (TextUtils.isEmpty(aiTeUserListBean.getMsg())) {
								pingLunRequestBackLisenter.onFailure("请求失败");
							}else {
								pingLunRequestBackLisenter.onFailure(aiTeUserListBean.getMsg());
							}
						}else {
							pingLunRequestBackLisenter.onFailure("请求失败");
						}
					}catch (Exception e) {
						e.printStackTrace();
						pingLunRequestBackLisenter.onFailure("请求失败");
					}
				}else {
					pingLunRequestBackLisenter.onFailure("请求失败");
				}
			}
		});
	}
	
	/**
	 * Callbacks for all four operations. onFailure carries the message for every failure.
	 * onPingLunFailure and onGetPingLunListFailure always follow it on add and list failures, so
	 * callers can keep message display apart from state cleanup.
	 */
	public interface PingLunRequestBackLisenter {
		void onPingLunSuccess(SquareMoreInfoBean.CommentInfo commentInfo);
		
		void onPingLunFailure();
		
		void onDelPingLunSuccess(String msg);
		
		void onGetPingLunListSuccess(PingLunListBean.PingLunListResultBean pingLunListResultBean);
		
		void onGetPingLunListFailure();
		
		void onFailure(String message);
		
		void onGetAiTeUserInfoListSuccess(List<AiTeUserInfoDB> aiTeUserInfodbList);
	}
	
}
