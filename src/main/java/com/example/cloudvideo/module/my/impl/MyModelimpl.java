/*
 * Fetches a user's profile, video list, album list, activity feed, follower or following list and
 * favourites over HTTP POST, parses the JSON replies with Gson and reports each outcome to a
 * MyRequestBackListener. Every public method sends one asynchronous request through NetWorkUtil
 * with the caller's params, and its callback checks in turn for a non-null response, a non-blank
 * body and a code equal to "0" before passing the parsed data to the success callback for that
 * request. Every failure in the callbacks calls onFailure, with the server's msg when it is
 * non-blank and a fixed text otherwise, together with onGetUserInfoFailure for the profile request
 * or onCommonPage for the others. The context and listener are set once in the constructor and
 * shared by all requests, and the gson field is shared as well and replaced inside two callbacks.
 */
package com.example.cloudvideo.module.my.impl;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.bean.DongTaiInfoBean;
import com.example.cloudvideo.bean.FenSiOrGuanZhuJsonBean;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.OtherUserInfoBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.UserAlbumListBean;
import com.example.cloudvideo.bean.UserVideoListBean;
import com.example.cloudvideo.module.my.model.IMyModel;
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

/**
 * Several requests can be in flight at once, and all their results arrive at the same listener,
 * which tells them apart only by which callback fires.
 */
public class MyModelimpl implements IMyModel {

	/**
	 * Passed to every sendPostRequest call; it is never null-checked here.
	 */
	private Context context ;
	/**
	 * Receives every outcome; callbacks call it without a null check, so it must be set before any
	 * request completes.
	 */
	private MyRequestBackListener myRequestBackListener;
	/**
	 * Built with serializeNulls, which only changes how Gson writes JSON, so for the fromJson
	 * calls in this class it parses like a default Gson; the video, album and favourite-album
	 * callbacks read this field, and two other callbacks replace it.
	 */
	private Gson gson ;
	/**
	 * One shared error callback plus one success callback per request kind; failure paths pair
	 * onFailure with either onGetUserInfoFailure or onCommonPage, so the page-state callbacks
	 * carry no message of their own.
	 */
	public interface MyRequestBackListener{
		//请求失败
		void onFailure(String message);
		//请求用户信息部分失败
		void onGetUserInfoFailure();
		//请求用户信息部分成功
		void onGetUserInfoSuccess(OtherUserInfoBean otherUserInfoBean);
		//请求视频信息部分成功
		void onGetMyVideolistSuccess(List<UserVideoListBean.UserVideoBean> listMess);
		//请求专辑信息部分成功
		void onGetAlbumListSuccess(List<UserAlbumListBean.UserAlbumBean> listMess);
		//请求动态信息部分成功
		void onGetDongTaiInfoSuccess(List<SquareMoreInfoBean.MoreBean> listMess);
		//请求粉丝或者关注部分成功
		void getFenSiOrGuanZhuSuccess(List<FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean> listMess);
		//请求自己或者其他人的动态部分成功
		void getMyOrOtherDongTaiSuccess(List<SquareMoreInfoBean.VideoInfo> listMess);
		//请求失败进行公共的页面状态的相关操作
		void onCommonPage();
		//请求收藏部分成功
        void getShouCangInfoSuccess(List<SquareMoreInfoBean.MoreBean> listMess);
        //请求收藏专辑部分成功
        void getShouCangAlbumInfoSuccess(List<SquareMoreInfoBean.VideoInfo> listMess);
	}
	/**
	 * Stores the collaborators and creates the Gson before any request can be made, so callbacks
	 * never see a null gson field.
	 */
	public MyModelimpl(Context context,
			MyRequestBackListener myRequestBackListener) {
		super();
		this.context = context;
		this.myRequestBackListener = myRequestBackListener;
		gson = new GsonBuilder().serializeNulls().create();
	}
	/**
	 * Loads one user's profile; unlike the list requests, it parses the whole body straight into
	 * OtherUserInfoBean instead of going through JsonBeanUtil.
	 */
	@Override
	public void getUserInfoByServer(Map<String, String> params) {
		try {
			NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.cloudvideo.example/twitter/v6/service/pub/vip/detail", params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException e, String s) {
					// A transport failure reports the fixed text, then onGetUserInfoFailure; this
					// onFailure-then-page-state order matches the first four methods, while the
					// later ones call onCommonPage first.
					myRequestBackListener.onFailure("请求失败");
					myRequestBackListener.onGetUserInfoFailure();
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// Each guard that fails ends in the same pair of calls, so the listener always
					// hears exactly one kind of failure for a bad response.
					if(responseInfo!=null){
						String json = responseInfo.result ;
						LogUtils.e("json-->"+json);
						// Whitespace-only bodies count as empty because the text is trimmed before
						// the check.
						if(json!=null&&!TextUtils.isEmpty(json.trim())){
							try {
								// Replaces the shared field with an identically configured
								// instance, so other callbacks reading gson are unaffected by this
								// swap.
								gson = new GsonBuilder().serializeNulls().create();
								OtherUserInfoBean otherUserInfoBean = gson.fromJson(json, OtherUserInfoBean.class);
								if(otherUserInfoBean!=null){
									// Success is the string code "0"; for example code "1" with
									// msg "expired" leads to onFailure("expired") followed by
									// onGetUserInfoFailure.
									if(otherUserInfoBean.getCode()!=null&&"0".equals(otherUserInfoBean.getCode())){
										myRequestBackListener.onGetUserInfoSuccess(otherUserInfoBean);
									}else{
										// A msg of only spaces is treated as missing, so the
										// listener gets the fixed text instead of a blank message.
										if(otherUserInfoBean.getMsg()!=null&&!TextUtils.isEmpty(otherUserInfoBean.getMsg().trim())){
											myRequestBackListener.onFailure(otherUserInfoBean.getMsg());
										}else{
											myRequestBackListener.onFailure("请求失败");
										}
										myRequestBackListener.onGetUserInfoFailure();
									}
								}else{
									myRequestBackListener.onFailure("请求失败");
									myRequestBackListener.onGetUserInfoFailure();
								}
							} catch (Exception e) {
								e.printStackTrace();
								myRequestBackListener.onFailure("请求失败");
								myRequestBackListener.onGetUserInfoFailure();
							}
						}else{
							myRequestBackListener.onFailure("请求失败");
							myRequestBackListener.onGetUserInfoFailure();
						}
					}else{
						myRequestBackListener.onFailure("请求失败");
						myRequestBackListener.onGetUserInfoFailure();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			myRequestBackListener.onFailure("请求失败");
			myRequestBackListener.onGetUserInfoFailure();
		}
	}
	/**
	 * Loads the user's videos in two stages: JsonBeanUtil reads the envelope for code and msg,
	 * then Gson turns its result part into the video list.
	 */
	@Override
	public void getMyVideolistByServer(Map<String, String> params) {
		try {
			NetWorkUtil.getInitialize().sendPostRequest(context,"http://api.cloudvideo.example/twitter/v6/service/pub/vip/videolist", params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException e, String s) {
					myRequestBackListener.onFailure("请求失败");
					myRequestBackListener.onCommonPage();
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if(responseInfo!=null){
						String json = responseInfo.result ;
						LogUtils.e("json-->"+json);
						if(json!=null&&!TextUtils.isEmpty(json.trim())){
							try {
								JsonBean jsonbean = JsonBeanUtil.getJsonBean(json);
								// A null envelope and a non-"0" code both fall into the else
								// branch, which then separates them by the null check.
								if(jsonbean!=null&&"0".equals(jsonbean.getCode())){
									Type listMessType = new TypeToken<List<UserVideoListBean.UserVideoBean>>() {}.getType();
									// The result is turned into its string form before parsing; if
									// getResult() returns null, the toString call throws, and the
									// catch below reports a failure.
									List<UserVideoListBean.UserVideoBean> listMess = gson.fromJson(jsonbean.getResult().toString(), listMessType);
									// The parsed list is handed over without a null or empty
									// check, so the listener must cope with either.
									myRequestBackListener.onGetMyVideolistSuccess(listMess);
								}else{
									if(jsonbean!=null){
										if(jsonbean.getMsg()!=null&&!TextUtils.isEmpty(jsonbean.getMsg().trim())){
											myRequestBackListener.onFailure(jsonbean.getMsg());
										}else{
											myRequestBackListener.onFailure("请求失败");
										}
										myRequestBackListener.onCommonPage();
									}else{
										myRequestBackListener.onFailure("请求失败");
										myRequestBackListener.onCommonPage();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								myRequestBackListener.onFailure("请求失败");
								myRequestBackListener.onCommonPage();
							}
						}else{
							myRequestBackListener.onFailure("请求失败");
							myRequestBackListener.onCommonPage();
						}
					}else{
						myRequestBackListener.onFailure("请求失败");
						myRequestBackListener.onCommonPage();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			myRequestBackListener.onFailure("请求失败");
			myRequestBackListener.onCommonPage();
		}
	}
	/**
	 * Same two-stage parse as the video list, producing album entries and reporting through
	 * onGetAlbumListSuccess.
	 */
	@Override
	public void getMyAlbumListByServer(Map<String, String> params) {
		try {
			NetWorkUtil.getInitialize().sendPostRequest(context,"http://api.cloudvideo.example/twitter/v6/service/pub/vip/albumlist", params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException e, String s) {
					myRequestBackListener.onFailure("请求失败");
					myRequestBackListener.onCommonPage();
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if(responseInfo!=null){
						String json = responseInfo.result ;
						LogUtils.e("json-->"+json);
						if(json!=null&&!TextUtils.isEmpty(json.trim())){
							try {
								JsonBean jsonbean = JsonBeanUtil.getJsonBean(json);
								if(jsonbean!=null&&"0".equals(jsonbean.getCode())){
									Type listMessType = new TypeToken<List<UserAlbumListBean.UserAlbumBean>>() {}.getType();
									// The result object is passed to fromJson directly, so which
									// Gson overload runs depends on the type getResult() returns.
									List<UserAlbumListBean.UserAlbumBean> listMess = gson.fromJson(jsonbean.getResult(), listMessType);
									myRequestBackListener.onGetAlbumListSuccess(listMess);
								}else{
									if(jsonbean!=null){
										if(jsonbean.getMsg()!=null&&!TextUtils.isEmpty(jsonbean.getMsg().trim())){
											myRequestBackListener.onFailure(jsonbean.getMsg());
										}else{
											myRequestBackListener.onFailure("请求失败");
										}
										myRequestBackListener.onCommonPage();
									}else{
										myRequestBackListener.onFailure("请求失败");
										myRequestBackListener.onCommonPage();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								myRequestBackListener.onFailure("请求失败");
								myRequestBackListener.onCommonPage();
							}
						}else{
							myRequestBackListener.onFailure("请求失败");
							myRequestBackListener.onCommonPage();
						}
					}else{
						myRequestBackListener.onFailure("请求失败");
						myRequestBackListener.onCommonPage();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			myRequestBackListener.onFailure("请求失败");
			myRequestBackListener.onCommonPage();
		}
	}
	/**
	 * Loads the user's own activity list; the TypeToken names LinkedList, so Gson builds a
	 * LinkedList, which the listener receives typed as List.
	 */
	@Override
	public void getDongTaiInfoByServer(Map<String, String> params) {
		try {
	    NetWorkUtil.getInitialize().sendPostRequest(context,
                "http://api.cloudvideo.example/twitter/v6/service/pub/vip/video/self/list", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        myRequestBackListener.onFailure("请求失败");
						myRequestBackListener.onCommonPage();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                    	if(responseInfo!=null){
							String json = responseInfo.result ;
							LogUtils.e("json-->"+json);
							if(json!=null&&!TextUtils.isEmpty(json.trim())){
								try {
									JsonBean jsonbean = JsonBeanUtil.getJsonBean(json);
									if(jsonbean!=null&&"0".equals(jsonbean.getCode())){
										// Another swap of the shared gson field for an equally
										// configured one before parsing.
										gson = new GsonBuilder().serializeNulls().create();
										Type listMessType = new TypeToken<LinkedList<SquareMoreInfoBean.MoreBean>>() {}.getType();
										List<SquareMoreInfoBean.MoreBean> listMess = gson.fromJson(jsonbean.getResult().toString(), listMessType);
										myRequestBackListener.onGetDongTaiInfoSuccess(listMess);
									}else{
										if(jsonbean!=null){
											if(jsonbean.getMsg()!=null&&!TextUtils.isEmpty(jsonbean.getMsg().trim())){
												myRequestBackListener.onFailure(jsonbean.getMsg());
											}else{
												myRequestBackListener.onFailure("请求失败");
											}
											myRequestBackListener.onCommonPage();
										}else{
											myRequestBackListener.onFailure("请求失败");
											myRequestBackListener.onCommonPage();
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
									myRequestBackListener.onFailure("请求失败");
									myRequestBackListener.onCommonPage();
								}
							}else{
								myRequestBackListener.onFailure("请求失败");
								myRequestBackListener.onCommonPage();
							}
						}else{
							myRequestBackListener.onFailure("请求失败");
							myRequestBackListener.onCommonPage();
						}
                    }
                });
		} catch (Exception e) {
			e.printStackTrace();
			myRequestBackListener.onFailure("请求失败");
			myRequestBackListener.onCommonPage();
		}
	}
	/**
	 * The endpoint comes from the caller, so one parser serves any URL whose reply has the
	 * FenSiOrGuanZhuJsonBean shape; there is no outer try here, so an exception thrown while
	 * starting the request reaches the caller.
	 */
	@Override
	public void getFenSiOrGuanZhuInfoByServer(String url,Map<String, String> params) {
		//获取请求的相关信息
		NetWorkUtil.getInitialize().sendPostRequest(context, url,params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				// In this and the later methods onCommonPage is called before onFailure; a
				// listener relying on the order must handle both sequences.
				myRequestBackListener.onCommonPage();
				myRequestBackListener.onFailure("请求失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if(responseInfo!=null){
					String json = responseInfo.result;
					if (json != null && !TextUtils.isEmpty(json.trim())) {
						try {
							LogUtils.e("json-->" + json);
							// A local Gson shadows the field, so this callback neither reads nor
							// changes the shared instance.
							Gson gson = new GsonBuilder().serializeNulls().create();
							Type messType = new TypeToken<FenSiOrGuanZhuJsonBean>() {}.getType();
							// The whole body is parsed into the envelope bean in one step, and its
							// result list is already typed.
							FenSiOrGuanZhuJsonBean fenSiOrGuanZhuJsonBean = gson.fromJson(json, messType);
							if(fenSiOrGuanZhuJsonBean!=null){
								if(fenSiOrGuanZhuJsonBean.getCode()!=null&&"0".equals(fenSiOrGuanZhuJsonBean.getCode())){
									// Passed on as parsed, which may be null if the reply has no
									// result.
									List<FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean> listMess = fenSiOrGuanZhuJsonBean.getResult();
									myRequestBackListener.getFenSiOrGuanZhuSuccess(listMess);
								}else{
									if(fenSiOrGuanZhuJsonBean.getMsg()!=null&&!TextUtils.isEmpty(fenSiOrGuanZhuJsonBean.getMsg().trim())){
										myRequestBackListener.onFailure(fenSiOrGuanZhuJsonBean.getMsg());
									}else{
										myRequestBackListener.onFailure("请求失败");
									}
									myRequestBackListener.onCommonPage();
								}
							}else{
								myRequestBackListener.onCommonPage();
								myRequestBackListener.onFailure("请求失败");
							}
						} catch (Exception e) {
							e.printStackTrace();
							myRequestBackListener.onCommonPage();
							myRequestBackListener.onFailure("请求失败");
						}
					} else {
						myRequestBackListener.onCommonPage();
						myRequestBackListener.onFailure("请求失败");
					}
				}else{
					myRequestBackListener.onCommonPage();
					myRequestBackListener.onFailure("请求失败");
				}
			}
		});
	}
	
	/**
	 * Loads the activity of the current or another user from a caller-chosen URL, parsing the full
	 * body into DongTaiInfoBean and delivering its video list.
	 */
	@Override
	public void getMyOrOtherDongTaiServer(String url,Map<String, String> params) {
		try {
			//获取请求的相关信息
	    NetWorkUtil.getInitialize().sendPostRequest(context,url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        myRequestBackListener.onCommonPage();
						myRequestBackListener.onFailure("请求失败");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                    	if(responseInfo!=null){
							String json = responseInfo.result;
							if (json != null && !TextUtils.isEmpty(json.trim())) {
								try {
									LogUtils.e("json-->" + json);
									Gson gson = new GsonBuilder().serializeNulls().create();
									Type messType = new TypeToken<DongTaiInfoBean>() {}.getType();
									// Uses a local Gson like the follower request; the shared
									// field is untouched.
									DongTaiInfoBean dongtaiInfo = gson.fromJson(json, messType);
									if(dongtaiInfo!=null){
										if(dongtaiInfo.getCode()!=null&&"0".equals(dongtaiInfo.getCode())){
											List<SquareMoreInfoBean.VideoInfo> listMess = dongtaiInfo.getResult();
											myRequestBackListener.getMyOrOtherDongTaiSuccess(listMess);
										}else{
											// Same msg fallback as elsewhere: a non-blank server
											// msg is forwarded, otherwise the fixed text is used.
											if(dongtaiInfo.getMsg()!=null&&!TextUtils.isEmpty(dongtaiInfo.getMsg().trim())){
												myRequestBackListener.onFailure(dongtaiInfo.getMsg());
											}else{
												myRequestBackListener.onFailure("请求失败");
											}
											myRequestBackListener.onCommonPage();
										}
									}else{
										myRequestBackListener.onCommonPage();
										myRequestBackListener.onFailure("请求失败");
									}
								} catch (Exception e) {
									e.printStackTrace();
									myRequestBackListener.onCommonPage();
									myRequestBackListener.onFailure("请求失败");
								}
							} else {
								myRequestBackListener.onCommonPage();
								myRequestBackListener.onFailure("请求失败");
							}
						}else{
							myRequestBackListener.onCommonPage();
							myRequestBackListener.onFailure("请求失败");
						}
                    }
                });
		} catch (Exception e) {
			// Reached only if starting the request throws; reports in the
			// onCommonPage-then-onFailure order used by this method's callbacks.
			e.printStackTrace();
			myRequestBackListener.onCommonPage();
			myRequestBackListener.onFailure("请求失败");
		}
	}
    /**
     * Loads the user's favourites from a fixed endpoint, parsing the full body into
     * SquareMoreInfoBean and delivering its result list.
     */
    @Override
    public void getShouCangInfoByServer(Map<String, String> params) {
        try {
            NetWorkUtil.getInitialize().sendPostRequest(context,
                    "http://api.cloudvideo.example/twitter/v6/service/user/collectService/list", params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException e, String s) {
                            myRequestBackListener.onCommonPage();
                            myRequestBackListener.onFailure("请求失败");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            if (responseInfo != null) {
                                String json = responseInfo.result;
                                if (json != null && !TextUtils.isEmpty(json
                                        .trim())) {
                                    try {
                                        LogUtils.e("json-->" + json);
                                        Gson gson = new GsonBuilder()
                                                .serializeNulls().create();
                                        Type messType = new TypeToken<SquareMoreInfoBean>() {
                                        }.getType();
                                        // The envelope and its list are parsed in one fromJson
                                        // call, so a malformed list makes the whole parse throw
                                        // into the catch.
                                        SquareMoreInfoBean myTopNewsBean =
                                                gson.fromJson(json, messType);
                                        if (myTopNewsBean != null) {
                                            // Null-safe code check; "0".equals would already
                                            // reject null, so the extra test does not change the
                                            // outcome.
                                            if (myTopNewsBean.getCode() != null && "0"
                                                    .equals(myTopNewsBean.getCode())) {
                                                List<SquareMoreInfoBean.MoreBean> listMess = myTopNewsBean
                                                        .getResult();
                                                // No null check on the list before it is delivered.
                                                myRequestBackListener.getShouCangInfoSuccess
                                                        (listMess);
                                            } else {
                                                if (myTopNewsBean.getMsg() != null &&
                                                        !TextUtils.isEmpty(myTopNewsBean.getMsg
                                                                ().trim
                                                                        ())) {
                                                    myRequestBackListener.onFailure
                                                            (myTopNewsBean.getMsg());
                                                } else {
                                                    myRequestBackListener.onFailure
                                                            ("请求失败");
                                                }
                                                myRequestBackListener.onCommonPage();
                                            }
                                        } else {
                                            myRequestBackListener.onCommonPage();
                                            myRequestBackListener.onFailure("请求失败");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        myRequestBackListener.onCommonPage();
                                        myRequestBackListener.onFailure("请求失败");
                                    }
                                } else {
                                    myRequestBackListener.onCommonPage();
                                    myRequestBackListener.onFailure("请求失败");
                                }
                            } else {
                                myRequestBackListener.onCommonPage();
                                myRequestBackListener.onFailure("请求失败");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            myRequestBackListener.onCommonPage();
            myRequestBackListener.onFailure("请求失败");
        }
    }
	
	/**
	 * Loads favourited album videos through the JsonBeanUtil envelope, then parses its result into
	 * a LinkedList of video entries with the shared gson field.
	 */
	@Override
	public void getShouCangAlbumInfoByServer(Map<String, String> params) {
		  try {
	            NetWorkUtil.getInitialize().sendPostRequest(context,
	                    "http://api.cloudvideo.example/twitter/v6/service/user/album/collet/list", params,
	                    new RequestCallBack<String>() {
	                        @Override
	                        public void onFailure(HttpException e, String s) {
	                            myRequestBackListener.onCommonPage();
	                            myRequestBackListener.onFailure("请求失败");
	                        }

	                        @Override
	                        public void onSuccess(ResponseInfo<String> responseInfo) {
	                            // This guard does not trim, so a body of only spaces passes and
	                            // reaches JsonBeanUtil, where any resulting exception ends in the
	                            // catch below.
	                            if (responseInfo != null && !TextUtils.isEmpty(
	                                    responseInfo.result)) {
	                                try {
	                                    // 获取json串
	                                    String json = responseInfo.result;
	                                    // 解析出json串
	                                    JsonBean jsonBean = JsonBeanUtil.getJsonBean(json);
	                                    // Logged after parsing, so a body that makes getJsonBean
	                                    // throw is never logged here.
	                                    LogUtils.e("json--" + json);
	                                    if (jsonBean != null && "0".equals(jsonBean.getCode())) {
	                                        Type listType = new TypeToken<LinkedList<SquareMoreInfoBean.VideoInfo>>() {}.getType();
	                                        List<SquareMoreInfoBean.VideoInfo> albumVideoList = gson.fromJson(jsonBean.getResult()
	                                                .toString().toString(), listType);
	                                        // The only list request that checks the parsed list; a
	                                        // null list is reported as a failure instead of
	                                        // reaching the success callback.
	                                        if(albumVideoList!=null){
	                                        	myRequestBackListener.getShouCangAlbumInfoSuccess(albumVideoList);
	                                        }else{
	                                        	myRequestBackListener.onFailure("请求失败");
	                                        	myRequestBackListener.onCommonPage();
	                                        }
	                                    } else {
	                                        // Same msg fallback; only this branch and the
	                                        // null-list branch report without an exception, both
	                                        // calling onFailure before onCommonPage.
	                                        if (jsonBean != null) {
	                                            if (jsonBean.getMsg() != null && !TextUtils.isEmpty(jsonBean.getMsg().trim())) {
	                                                myRequestBackListener.onFailure(jsonBean.getMsg());
	                                            } else {
	                                                myRequestBackListener.onFailure("请求失败");
	                                            }
	                                            myRequestBackListener.onCommonPage();
	                                        } else {
	                                            myRequestBackListener.onFailure("请求失败");
	                                            myRequestBackListener.onCommonPage();
	                                        }
	                                    }
	                                } catch (Exception e) {
	                                    e.printStackTrace();
	                                    myRequestBackListener.onFailure("请求失败");
	                                    myRequestBackListener.onCommonPage();
	                                }
	                            } else {
	                                myRequestBackListener.onFailure("请求失败");
	                                myRequestBackListener.onCommonPage();
	                            }
	                        }
	                    });
	        } catch (Exception e) {
	            // Thrown only while starting the request; unlike the callbacks above, this path
	            // calls onCommonPage before onFailure.
	            e.printStackTrace();
	            myRequestBackListener.onCommonPage();
	            myRequestBackListener.onFailure("请求失败");
	        }
	}
}
