/*
 * Connects user account flows to a remote service and to a local LitePal table of user records.
 * The local methods look up, save or update UserInfoDB rows by userId and return at once. The
 * server methods post a params map through NetWorkUtil and return immediately. Each outcome
 * arrives later through the single LoginRequestCallBackListener given at construction. Every
 * response handler follows one path: a missing or blank body, a code other than "0", or a parse
 * error ends in onFailure, using the server's msg when it is non-blank and a fixed failure text
 * otherwise; code "0" calls the success method for that flow.
 */
package com.example.cloudvideo.module.login.impl;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.UesrInfoBean;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.login.model.IUserModel;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Every request from one instance reports to the same listener, and all flows share onFailure, so
 * the listener can tell flows apart only by which success method fires.
 */
public class UserModelimpl implements IUserModel {
	/**
	 * Passed to every sendPostRequest call below.
	 */
	private Context context;
	/**
	 * Used only by the registration, email registration and find-password handlers to map the
	 * reply's result into a UesrInfoBean.
	 */
	private Gson gson;
	/**
	 * Called without a null check on every path, so a null listener makes the first callback
	 * throw.
	 */
	private LoginRequestCallBackListener loginRequestCallBackListener;// 登录请求回调


	public UserModelimpl(Context context,
			LoginRequestCallBackListener loginRequestCallBackListener) {
		super();
		this.context = context;
		this.loginRequestCallBackListener = loginRequestCallBackListener;

		gson = new GsonBuilder().serializeNulls().create();
	}

	/**
	 * Shared scratch list for updateUserInfo and getUserInfo; each lookup replaces it, so it only
	 * ever holds the latest query.
	 */
	private List<UserInfoDB> userInfoDBList;

	/**
	 * 保存用户信息到本地系统数据库
	 * 
	 * @param userInfoDB
	 *            用户数据库信息对象
	 */
	@Override
	public boolean saveUserInfo(UserInfoDB userInfoDB) {
		// LitePal's save inserts a new row and reports whether it was stored; nothing here checks
		// for an existing userId, so saving the same user twice gives two rows, and the lookups
		// below then take the first match.
		boolean isSave = userInfoDB.save();
		return isSave;
	}

	/**
	 * 更新本地数据库存储的用户信息
	 * 
	 * @param userInfoDB
	 *            用户数据库信息对象
	 */
	@Override
	public boolean updateUserInfo(UserInfoDB userInfoDB) {
		boolean isUpdate = false;
		// Only the first row matching userId is used, and its primary key becomes the update
		// target.
		userInfoDBList = DataSupport.where("userId=?", userInfoDB.getUserId())
				.find(UserInfoDB.class);
		if (userInfoDBList != null && userInfoDBList.size() > 0) {
			// LitePal's update(id) writes this object's values onto the row with that id and
			// returns the number of rows changed; fields left at Java default values are not
			// written. A userId with no stored row skips this and returns false without inserting.
			int row = userInfoDB
					.update(userInfoDBList.get(0).getId());
			if (row > 0)
				isUpdate = true;
		}
		return isUpdate;
	}

	/**
	 * 查找用户信息根据用户id
	 * 
	 * @param userId
	 *            用户id
	 * @return 找到的用户信息，没有则为null
	 */
	@Override
	public UserInfoDB getUserInfo(String userId) {
		UserInfoDB userInfoDB = null;
		// Returns the first row whose userId matches, or null when the query finds none.
		userInfoDBList = DataSupport.where("userId=?", userId).find(
				UserInfoDB.class);
		if (userInfoDBList != null && userInfoDBList.size() > 0) {
			userInfoDB = userInfoDBList.get(0);
		}
		return userInfoDB;
	}

	// 登录状态回调方法
	public interface LoginRequestCallBackListener {
		public void onFailure(String message);

		public void onLoginSuccess(String result);

		public void registerSuccesss(UesrInfoBean uesrInfoBean);

		public void findPassWordSuccess(UesrInfoBean uesrInfoBean);
		
		public void updatePassWordSuccess(String result);
		
		public void emailRegisterSuccesss(UesrInfoBean uesrInfoBean);
		
		public void emailFindPassWordSuccess(String result);
	}

	// 通过用户名和密码登录
	@Override
	public void loginServer(Map<String, String> params) {
		// The request runs asynchronously: this method returns once it is posted, and the listener
		// is called later; this outer catch only covers errors while starting the request.
		try {
			NetWorkUtil.getInitialize().sendPostRequest(context,
					"https://api.videoapp.example/twitter/v6/service/pub/vip/login",
					params, new RequestCallBack<String>() {

						// Transport-level failure; the library's msg is discarded and the fixed
						// failure text is sent instead.
						@Override
						public void onFailure(HttpException error, String msg) {
							// 回调登录方法失败
							loginRequestCallBackListener
									.onFailure("\u8bf7\u6c42\u5931\u8d25");
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (responseInfo != null) {
								String json = responseInfo.result;
								LogUtils.e("json-->" + json);
								// A null or whitespace-only body counts as failure.
								if (json != null && !TextUtils.isEmpty(json.trim())) {
									try {
										JSONObject obj=new JSONObject(json);
										// optString returns an empty string for a missing key, so
										// code is never null here, and a numeric 0 becomes "0" and
										// passes too. Example: {"code":0,"result":"tok"} calls
										// onLoginSuccess("tok"); {"code":"2","msg":"bad password"}
										// calls onFailure("bad password"); {"code":"2"} gets the
										// fixed failure text.
										String code=obj.optString("code");
										String msg=obj.optString("msg");
										// result is forwarded as raw text; if it holds a JSON
										// object, optString passes on its string form for the
										// listener to parse.
										String result=obj.optString("result");
										if (code!=null && "0".equals(code.trim())) {
											// 回调登录成功方法
											loginRequestCallBackListener
													.onLoginSuccess(result);
										}else if(msg!=null&&!TextUtils.isEmpty(msg.trim())){
											loginRequestCallBackListener
											.onFailure(msg);
										} else {
											// 回调登录失败方法
											loginRequestCallBackListener
													.onFailure("\u8bf7\u6c42\u5931\u8d25");
										}
									} catch (Exception e) {
										// Reached when the body is not a valid JSON object, for
										// example an HTML error page.
										e.printStackTrace();
										// 回调登录失败方法
										loginRequestCallBackListener
												.onFailure("\u8bf7\u6c42\u5931\u8d25");
									}

								}else{
									 // 回调登录失败方法
									loginRequestCallBackListener
									.onFailure("\u8bf7\u6c42\u5931\u8d25");
								}

							} else {
								// 回调登录失败方法
								loginRequestCallBackListener
										.onFailure("\u8bf7\u6c42\u5931\u8d25");
							}
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
			// 回调登录失败方法
			loginRequestCallBackListener
					.onFailure("\u8bf7\u6c42\u5931\u8d25");
		}

	}

	// 注册
	@Override
	public void registerToServer(Map<String, String> params) {
		// Same request and callback pattern as login, but the reply is read through JsonBeanUtil
		// into a JsonBean, and a successful result is mapped to a UesrInfoBean.
		try {
			NetWorkUtil.getInitialize().sendPostRequest(context,
					"https://api.videoapp.example/twitter/v6/service/pub/vip/register",
					params, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							// 回调失败方法
							loginRequestCallBackListener
									.onFailure("\u8bf7\u6c42\u5931\u8d25");
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (responseInfo != null) {
								String json = responseInfo.result;
								LogUtils.e("json-->" + json);
								if (json != null && !TextUtils.isEmpty(json.trim())) {
									try {

										JsonBean jsonBean = JsonBeanUtil
												.getJsonBean(json);
										// The anonymous TypeToken subclass captures UesrInfoBean
										// as a reflective Type for Gson.
										Type type = new TypeToken<UesrInfoBean>() {
										}.getType();
										// The code must equal "0" exactly; unlike the login path
										// it is not trimmed, so " 0" is treated as failure.
										if (jsonBean != null
												&& "0"
														.equals(jsonBean.getCode())) {
											UesrInfoBean uesrInfoBean = gson
													.fromJson(jsonBean
															.getResult(), type);
											// Code "0" alone is not enough; if Gson yields no
											// bean, the caller still receives onFailure.
											if(uesrInfoBean!=null){
												// 回调注册成功方法
												loginRequestCallBackListener
												.registerSuccesss(uesrInfoBean);
											}else{
												// 回调失败方法
												loginRequestCallBackListener
														.onFailure("\u8bf7\u6c42\u5931\u8d25");
											}
										}else if(jsonBean.getMsg()!=null&&!TextUtils.isEmpty(jsonBean.getMsg().trim())){
											// A non-"0" code with a non-blank msg forwards the
											// server's own message.
											loginRequestCallBackListener
											.onFailure(jsonBean.getMsg());
										} else {
											// 回调失败方法
											loginRequestCallBackListener
													.onFailure("\u8bf7\u6c42\u5931\u8d25");
										}
									} catch (Exception e) {
										e.printStackTrace();
										// 回调失败方法
										loginRequestCallBackListener
												.onFailure("\u8bf7\u6c42\u5931\u8d25");
									}

								}else{
									 // 回调失败方法
									loginRequestCallBackListener
									.onFailure("\u8bf7\u6c42\u5931\u8d25");
								}

							} else {
								// 回调失败方法
								loginRequestCallBackListener
										.onFailure("\u8bf7\u6c42\u5931\u8d25");
							}
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
			// 回调失败方法
			loginRequestCallBackListener
					.onFailure("\u8bf7\u6c42\u5931\u8d25");
		}

	}

	
	/**
	 * Mirrors registerToServer against the email registration endpoint, ending in
	 * emailRegisterSuccesss with the parsed bean.
	 */
	@Override
	public void emailRegisterToServer(Map<String, String> params) {
		try {
			NetWorkUtil.getInitialize().sendPostRequest(context,
					"https://api.videoapp.example/twitter/v6/service/pub/vip/emailRegister",
					params, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (responseInfo != null) {
								String json = responseInfo.result;
								LogUtils.e("json-->" + json);
								if (json != null && !TextUtils.isEmpty(json.trim())) {
									try {

										JsonBean jsonBean = JsonBeanUtil
												.getJsonBean(json);
										Type type = new TypeToken<UesrInfoBean>() {
										}.getType();
										if (jsonBean != null
												&& "0"
														.equals(jsonBean.getCode())) {
											// The result is mapped with the same Gson instance and
											// type as plain registration, so both flows expect the
											// same reply shape.
											UesrInfoBean uesrInfoBean = gson
													.fromJson(jsonBean
															.getResult(), type);
											if(uesrInfoBean!=null){
												// 回调邮箱注册成功方法
												loginRequestCallBackListener
												.emailRegisterSuccesss(uesrInfoBean);
											}else{
												// 回调失败方法
												loginRequestCallBackListener
														.onFailure("\u8bf7\u6c42\u5931\u8d25");
											}
										}else if(jsonBean.getMsg()!=null&&!TextUtils.isEmpty(jsonBean.getMsg().trim())){
											loginRequestCallBackListener
											.onFailure(jsonBean.getMsg());
										} else {
											// 回调失败方法
											loginRequestCallBackListener
													.onFailure("\u8bf7\u6c42\u5931\u8d25");
										}
									} catch (Exception e) {
										e.printStackTrace();
										// 回调失败方法
										loginRequestCallBackListener
												.onFailure("\u8bf7\u6c42\u5931\u8d25");
									}

								}else{
									 // 回调失败方法
									loginRequestCallBackListener
									.onFailure("\u8bf7\u6c42\u5931\u8d25");
								}

							} else {
								// 回调失败方法
								loginRequestCallBackListener
										.onFailure("\u8bf7\u6c42\u5931\u8d25");
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// 回调失败方法
							loginRequestCallBackListener
									.onFailure("\u8bf7\u6c42\u5931\u8d25");
							
						}

						
						});

		} catch (Exception e) {
			e.printStackTrace();
			
		}

	
		
	}

	
	
	/**
	 * The reply is handled like registration, except the result goes through toString before Gson
	 * parsing, and success is reported through findPassWordSuccess.
	 */
	@Override
	public void findPassWordByServer(Map<String, String> params) {
		try {
			NetWorkUtil.getInitialize().sendPostRequest(context,
					"https://api.videoapp.example/twitter/v6/service/pub/vip/updatepassword",
					params, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							// 回调失败方法
							loginRequestCallBackListener
									.onFailure("\u8bf7\u6c42\u5931\u8d25");
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (responseInfo != null) {
								String json = responseInfo.result;
								LogUtils.e("json-->" + json);
								if (json != null && !TextUtils.isEmpty(json.trim())) {
									try {

										JsonBean jsonBean = JsonBeanUtil
												.getJsonBean(json);
										Type type = new TypeToken<UesrInfoBean>() {
										}.getType();
										if (jsonBean != null
												&& "0"
														.equals(jsonBean.getCode())) {
											// If the result is null, toString throws, and the
											// catch below reports the fixed failure text.
											UesrInfoBean uesrInfoBean = gson
													.fromJson(jsonBean
															.getResult().toString(), type);
											if(uesrInfoBean!=null){
												// 回调找回密码成功方法
												loginRequestCallBackListener
												.findPassWordSuccess(uesrInfoBean);
											}else{
												// 回调失败方法
												loginRequestCallBackListener
														.onFailure("\u8bf7\u6c42\u5931\u8d25");
											}
										} else if(jsonBean.getMsg()!=null&&!TextUtils.isEmpty(jsonBean.getMsg().trim())){
											loginRequestCallBackListener
											.onFailure(jsonBean.getMsg());
										}else {
											// 回调失败方法
											loginRequestCallBackListener
													.onFailure("\u8bf7\u6c42\u5931\u8d25");
										}
									} catch (Exception e) {
										e.printStackTrace();
										// 回调失败方法
										loginRequestCallBackListener
												.onFailure("\u8bf7\u6c42\u5931\u8d25");
									}

								}else{
									 // 回调失败方法
									loginRequestCallBackListener
									.onFailure("\u8bf7\u6c42\u5931\u8d25");
								}

							} else {
								// 回调失败方法
								loginRequestCallBackListener
										.onFailure("\u8bf7\u6c42\u5931\u8d25");
							}
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
			// 回调失败方法
			loginRequestCallBackListener
					.onFailure("\u8bf7\u6c42\u5931\u8d25");
		}

	
		
	}

	
	
	
	/**
	 * Parsed with JSONObject like login rather than through JsonBean; on success the raw result
	 * text goes to emailFindPassWordSuccess.
	 */
	@Override
	public void emailFindPassWordByServer(Map<String, String> params) {
		
		try {
			NetWorkUtil.getInitialize().sendPostRequest(context,
					"https://api.videoapp.example/twitter/v6/service/pub/vip/emailFindPwd",
					params, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							// 回调失败方法
							loginRequestCallBackListener
									.onFailure("\u8bf7\u6c42\u5931\u8d25");
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (responseInfo != null) {
								String json = responseInfo.result;
								LogUtils.e("json-->" + json);
								if (json != null && !TextUtils.isEmpty(json.trim())) {
									try {
									
										JSONObject obj=new JSONObject(json);
										// As in login, a missing key gives an empty string, so a
										// reply without code falls through to the msg check.
										String code=obj.optString("code");
										String msg=obj.optString("msg");
										String result=obj.optString("result");
										
										
									
										// Example: {"code":"0","result":"sent"} calls
										// emailFindPassWordSuccess("sent"); {"code":"1","msg":""}
										// has a blank msg, so the fixed failure text is used.
										if (code!=null && "0".equals(code.trim())) {
											// 回调邮箱找回密码成功方法
											loginRequestCallBackListener
													.emailFindPassWordSuccess(result);
										}else if(msg!=null&&!TextUtils.isEmpty(msg.trim())){
											loginRequestCallBackListener
											.onFailure(msg);
										} else {
											// 回调失败方法
											loginRequestCallBackListener
													.onFailure("\u8bf7\u6c42\u5931\u8d25");
										}
									} catch (Exception e) {
										e.printStackTrace();
										// 回调失败方法
										loginRequestCallBackListener
												.onFailure("\u8bf7\u6c42\u5931\u8d25");
									}

								}else{
									 // 回调失败方法
									loginRequestCallBackListener
									.onFailure("\u8bf7\u6c42\u5931\u8d25");
								}

							} else {
								// 回调失败方法
								loginRequestCallBackListener
										.onFailure("\u8bf7\u6c42\u5931\u8d25");
							}
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
			// 回调失败方法
			loginRequestCallBackListener
					.onFailure("\u8bf7\u6c42\u5931\u8d25");
		}

	}

	
	
	/**
	 * Same response handling as the email password flow, posted to the user password-update
	 * endpoint; success passes the raw result to updatePassWordSuccess.
	 */
	@Override
	public void updatePassWordByServer(Map<String, String> params) {
		try {
			NetWorkUtil.getInitialize().sendPostRequest(context,
					"https://api.videoapp.example/twitter/v6/service/user/vip/updatePassword",
					params, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							// 回调失败方法
							loginRequestCallBackListener
									.onFailure("\u8bf7\u6c42\u5931\u8d25");
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (responseInfo != null) {
								String json = responseInfo.result;
								LogUtils.e("json-->" + json);
								if (json != null && !TextUtils.isEmpty(json.trim())) {
									try {
									
										JSONObject obj=new JSONObject(json);
										String code=obj.optString("code");
										String msg=obj.optString("msg");
										// The result is not parsed further here; an absent result
										// gives the listener an empty string, not null.
										String result=obj.optString("result");
										
										
									
										// Example: {"code":" 0 ","result":"ok"} still succeeds
										// because the code is trimmed before comparing, and calls
										// updatePassWordSuccess("ok").
										if (code!=null && "0".equals(code.trim())) {
											// 回调修改密码成功方法
											loginRequestCallBackListener
													.updatePassWordSuccess(result);
										}else if(msg!=null&&!TextUtils.isEmpty(msg.trim())){
											loginRequestCallBackListener
											.onFailure(msg);
										} else {
											// 回调失败方法
											loginRequestCallBackListener
													.onFailure("\u8bf7\u6c42\u5931\u8d25");
										}
									} catch (Exception e) {
										e.printStackTrace();
										// 回调失败方法
										loginRequestCallBackListener
												.onFailure("\u8bf7\u6c42\u5931\u8d25");
									}

								}else{
									 // 回调失败方法
									loginRequestCallBackListener
									.onFailure("\u8bf7\u6c42\u5931\u8d25");
								}

							} else {
								// 回调失败方法
								loginRequestCallBackListener
										.onFailure("\u8bf7\u6c42\u5931\u8d25");
							}
						}
					});

		} catch (Exception e) {
			// Errors thrown while starting the request are reported through onFailure with the
			// fixed failure text.
			e.printStackTrace();
			// 回调失败方法
			loginRequestCallBackListener
					.onFailure("\u8bf7\u6c42\u5931\u8d25");
		}

	}

	
	
}
