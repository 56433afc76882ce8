/*
 * Sends praise, cancel-praise and praise-list POST requests through NetWorkUtil and reports each
 * outcome to the PraiseRequestBackListener given to the constructor. Every failure path calls
 * onFailure with a message first, then a second failure callback: praiseFailure for praise and
 * cancel, onGetPraiseListFailure for the list. The praise reply is read as an outer
 * code/msg/result object whose result is itself a JSON string with its own code/msg/result. When
 * that inner code is "1", the saved login user is looked up through IUserModel to choose between
 * bangDingPhone and a plain failure. The login callbacks this class implements have empty bodies,
 * so they have no effect.
 */
package com.example.cloudvideo.module.square.impl;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.bean.UesrInfoBean;
import com.example.cloudvideo.bean.VideoPraiseListBean;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.login.impl.UserModelimpl;
import com.example.cloudvideo.module.login.model.IUserModel;
import com.example.cloudvideo.module.square.model.IPreaiseModel;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.SPUtils;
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

public class PreaiseModelimpl implements IPreaiseModel ,UserModelimpl.LoginRequestCallBackListener{
	private Context context;
	private PraiseRequestBackListener praiseRequestBackListener;
	/**
	 * Used only for the getUserInfo lookup when the inner praise code is "1".
	 */
	private IUserModel iUserModel;
	public PreaiseModelimpl(Context context,PraiseRequestBackListener praiseRequestBackListener){
		this.context=context;
		this.praiseRequestBackListener=praiseRequestBackListener;
		// Passing this makes UserModelimpl's callbacks land on the empty methods at the end of the
		// class.
		this.iUserModel=new UserModelimpl(context, this);
	}
	//点赞请求
		@Override
		public void praiseToServer(Map<String, String> properties) {
			try {
				NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoservice.example/twitter/v6/service/user/praiseService/toPraise", properties, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A transport failure reports the generic message, then praiseFailure, in
						// that order.
						praiseRequestBackListener.onFailure("请求失败");
						praiseRequestBackListener.praiseFailure();
					}

					@Override
					public void onSuccess(ResponseInfo<String> results) {
						if(results!=null){
							String json=results.result;
							LogUtils.e("json-->"+json);
							// A null body or one that is only whitespace counts as a failure.
							if (json!=null&&!TextUtils.isEmpty(json.trim())) {
								try {
									JSONObject object=new JSONObject(json);
									// optString returns an empty string for a missing key, so a
									// reply without "code" never equals "0" and takes the failure
									// branch.
									String code=object.optString("code");
									String msg=object.optString("msg");
									// The result field is read as a string because it holds a
									// nested JSON object that is parsed below.
									String result=object.optString("result");
									// Outer code "0" only means the envelope was accepted; the
									// inner code decides the outcome. Example:
									// {"code":"0","result":"{\"code\":\"0\",\"result\":\"5\"}"}
									// ends in onPraiseSuccess("5").
									if (code!=null&&"0".equals(code.trim())) {
										if (result!=null&&!TextUtils.isEmpty(result.trim())) {
											// If result is not valid JSON, the JSONException is
											// caught below and reported as the generic failure.
											JSONObject o=new JSONObject(result);
											String c=o.optString("code");
											String message=o.optString("msg");
											String praiseSuccess=o.optString("result");
											if (c!=null&&"0".equals(c.trim())) {
												praiseRequestBackListener.onPraiseSuccess(praiseSuccess);
											}else if (c!=null&&"1".equals(c.trim())) {
												// The null default means nothing has been saved
												// under LOGIN_USER.
												String loginUser=SPUtils.getInstance(context).getData("LOGIN_USER", null);
												if (loginUser!=null&&!TextUtils.isEmpty(loginUser)) {
													UserInfoDB userInfoDB=iUserModel.getUserInfo(loginUser);
													// A known user with a phone gets the server message
													// plus praiseFailure. A user without a phone, or
													// with no database record, gets only bangDingPhone
													// and no praiseFailure.
													if (userInfoDB!=null) {//此时数据库中有用户
														if (!TextUtils.isEmpty(userInfoDB.getPhone())) {//此时用户绑定了手机号
															if (message!=null&&!TextUtils.isEmpty(message.trim())) {
																praiseRequestBackListener.onFailure(message);
															}else {
																praiseRequestBackListener.onFailure("请求失败");
															}
														praiseRequestBackListener.praiseFailure();
														}else {
															praiseRequestBackListener.bangDingPhone();//此时未绑定手机号
														}
													}else {
														praiseRequestBackListener.bangDingPhone();//此时未绑定手机号
													}
												}else {
													//未保存登录的用户
													praiseRequestBackListener.onFailure("请求失败");
													praiseRequestBackListener.praiseFailure();
												}
											}else {
												// Any other inner code reports the inner msg, or the
												// generic text if it is blank.
												if (message!=null&&!TextUtils.isEmpty(message.trim())) {
													praiseRequestBackListener.onFailure(message);
												}else {
													praiseRequestBackListener.onFailure("请求失败");
												}
												praiseRequestBackListener.praiseFailure();
											}
										}else {
											// Outer code "0" with an empty result is treated as a
											// failure, using the outer msg.
											if (msg!=null&&!TextUtils.isEmpty(msg.trim())) {
												praiseRequestBackListener.onFailure(msg);
											}else {
												praiseRequestBackListener.onFailure("请求失败");
											}
											praiseRequestBackListener.praiseFailure();
										}
									}else {
										if (msg!=null&&!TextUtils.isEmpty(msg.trim())) {
											praiseRequestBackListener.onFailure(msg);
										}else {
											praiseRequestBackListener.onFailure("请求失败");
										}
										praiseRequestBackListener.praiseFailure();
									}
								} catch (Exception e) {
									e.printStackTrace();
									praiseRequestBackListener.onFailure("请求失败");
									praiseRequestBackListener.praiseFailure();
								}
							}else {
								praiseRequestBackListener.onFailure("请求失败");
								praiseRequestBackListener.praiseFailure();
							}
						}else {
							praiseRequestBackListener.onFailure("请求失败");
							praiseRequestBackListener.praiseFailure();
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				praiseRequestBackListener.onFailure("请求失败");
				praiseRequestBackListener.praiseFailure();
			}

		}
		//取消点赞请求
		@Override
		public void canclePraiseToServer(Map<String, String> properties) {
			try {
				NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoservice.example/twitter/v6/service/user/praiseService/cancelPraise", properties, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						praiseRequestBackListener.onFailure("请求失败");
						praiseRequestBackListener.praiseFailure();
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
									// Cancelling depends only on the outer code; no nested result
									// is parsed.
									if (code!=null&&"0".equals(code.trim())) {
										praiseRequestBackListener.onCanclePraiseSuccess();
									}else {
										if (msg!=null&&!TextUtils.isEmpty(msg.trim())) {
											praiseRequestBackListener.onFailure(msg);
										}else {
											praiseRequestBackListener.onFailure("请求失败");
										}
										praiseRequestBackListener.praiseFailure();
									}
								} catch (Exception e) {
									e.printStackTrace();
									praiseRequestBackListener.onFailure("请求失败");
									praiseRequestBackListener.praiseFailure();
								}
							}else {
								praiseRequestBackListener.onFailure("请求失败");
								praiseRequestBackListener.praiseFailure();
							}
						}else {
							praiseRequestBackListener.onFailure("请求失败");
							praiseRequestBackListener.praiseFailure();
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				praiseRequestBackListener.onFailure("请求失败");
				praiseRequestBackListener.praiseFailure();
			}
					
		}
		//获取点赞用户列表
		@Override
		public void getPraiseListByServer(
				Map<String, String> properties) {
			try {
				// The list reply goes to onGetPraiseListFailure on error, not praiseFailure, so
				// callers can tell list failures apart.
				NetWorkUtil.getInitialize().sendPostRequest(context,
						"http://api.videoservice.example/twitter/v6/service/pub/praise/findVideoPraiseList",
						 properties, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								praiseRequestBackListener.onFailure("请求失败");
								praiseRequestBackListener.onGetPraiseListFailure();
								
							}

							@Override
							public void onSuccess(ResponseInfo<String> results) {
								if(results!=null){
									String json=results.result;
									if (json!=null&&!TextUtils.isEmpty(json.trim())) {
										try {
											LogUtils.e("json-->"+json);
											Gson gson = new GsonBuilder().serializeNulls().create();
											Type type = new TypeToken<VideoPraiseListBean>(){}.getType();
											// Gson maps the whole body onto VideoPraiseListBean in
											// one step.
											VideoPraiseListBean bean=gson.fromJson(json, type);
											if (bean!=null) {
												// Unlike the praise paths, code is not trimmed here,
												// so only exactly "0" counts as success.
												if (bean.getCode()!=null&& "0".equals(bean.getCode())) {
													List<VideoPraiseListBean.PraiseUserBean> listMess=bean.getResult();
													// Passes on whatever getResult returns, without
													// checking it.
													praiseRequestBackListener.onGetPraiseListSuccess(listMess);
												}else {
													if (bean.getMsg()!=null&&!TextUtils.isEmpty(bean.getMsg().trim())) {
														praiseRequestBackListener.onFailure(bean.getMsg());
													}else {
														praiseRequestBackListener.onFailure("请求失败");
													}
													praiseRequestBackListener.onGetPraiseListFailure();
												}
											}else {
												praiseRequestBackListener.onFailure("请求失败");
												praiseRequestBackListener.onGetPraiseListFailure();
											}
										} catch (Exception e) {
											e.printStackTrace();
											praiseRequestBackListener.onFailure("请求失败");
											praiseRequestBackListener.onGetPraiseListFailure();
										}
									}else {
										praiseRequestBackListener.onFailure("请求失败");
										praiseRequestBackListener.onGetPraiseListFailure();
									}
								}else {
									praiseRequestBackListener.onFailure("请求失败");
									praiseRequestBackListener.onGetPraiseListFailure();
								}
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
				praiseRequestBackListener.onFailure("请求失败");
				praiseRequestBackListener.onGetPraiseListFailure();
			}		
			
		}
		/**
		 * Callbacks arrive from the NetWorkUtil callbacks or from the catch blocks.
		 */
		public interface PraiseRequestBackListener{
			void onFailure(String msg);
			void onPraiseSuccess(String result);
			void onCanclePraiseSuccess();
			void praiseFailure();//点赞失败后操作
			/**
			 * Called only for inner praise code "1" when the saved user has no phone or no
			 * database record.
			 */
			void bangDingPhone();
			void onGetPraiseListSuccess(List<VideoPraiseListBean.PraiseUserBean> list);
			void onGetPraiseListFailure();
		}
		/**
		 * Login-model callbacks are required by the interface; their bodies are empty.
		 */
		@Override
		public void onLoginSuccess(String result) {
			
		}
		@Override
		public void onFailure(String msg) {
			
		}

		@Override
		public void registerSuccesss(UesrInfoBean result) {
			
		}

		@Override
		public void emailRegisterSuccesss(UesrInfoBean result) {
			
		}

		@Override
		public void findPassWordSuccess(UesrInfoBean result) {
			
		}

		@Override
		public void emailFindPassWordSuccess(String sec) {
			
		}

		@Override
		public void updatePassWordSuccess(String sec) {
			
		}
}
