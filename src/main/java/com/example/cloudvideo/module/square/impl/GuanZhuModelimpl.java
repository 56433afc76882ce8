/*
 * Sends follow and unfollow requests for a user to the server and reports each outcome through a
 * listener given at construction. Both methods POST the caller's params to their own endpoint
 * through NetWorkUtil and read the JSON reply the same way. A reply whose "code" is "0" calls the
 * matching success callback. Any other reply, a parse error, a network failure or an exception
 * while sending calls onFailure exactly once.
 */
package com.example.cloudvideo.module.square.impl;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.module.square.model.IGuanZhuModel;
import com.example.cloudvideo.network.NetWorkUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.util.Map;

import org.json.JSONObject;

public class GuanZhuModelimpl implements IGuanZhuModel {

    private Context context;
    private GuanZhuRequestBackListener guanZhuRequestBackListener;

    /**
     * Callbacks for the two requests; onFailure receives the server's msg when it has one,
     * otherwise the generic text "请求失败".
     */
    public interface GuanZhuRequestBackListener {
        void onGuanZhuSuccess();
        void cancleGuanZhuSuccess();
        void onFailure(String err);
    }

    /**
     * The listener is stored and called on every outcome without a null check, so it must not be
     * null.
     */
    public GuanZhuModelimpl(Context context, GuanZhuRequestBackListener guanZhuRequestBackListener) {
        this.context = context;
        this.guanZhuRequestBackListener = guanZhuRequestBackListener;
    }

    /**
     * Follow request; params pass through unchanged as the POST body.
     */
    @Override
    public void guanZhuUserToServer(Map<String, String> params) {
        try {
            NetWorkUtil.getInitialize().sendPostRequest(context,
                    "http://api.cloudvideo.example/twitter/v6/service/user/focus/addFocus", params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            // A null response or a blank body is treated as a failure, not as
                            // success.
                            if (arg0 != null) {
                                String json = arg0.result;
                                LogUtils.e("json-->" + json);
                                if (json != null && !TextUtils.isEmpty(json.trim())) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(json);
                                        // optString returns an empty string for a missing key, so
                                        // a reply without "code" takes a failure branch.
                                        String code = jsonObject.optString("code");
                                        String msg = jsonObject.optString("msg");
                                        jsonObject.optString("result");
                                        // Example: {"code":"0"} calls onGuanZhuSuccess;
                                        // {"code":"1","msg":"已关注"} passes "已关注" to onFailure;
                                        // {"code":"1"} falls through to the generic text.
                                        if (code != null && "0".equals(code.trim())) {
                                            guanZhuRequestBackListener.onGuanZhuSuccess();
                                        } else if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                            guanZhuRequestBackListener.onFailure( msg);
                                        } else {
                                            guanZhuRequestBackListener.onFailure("请求失败");
                                        }
                                    } catch (Exception e) {
                                        // Reached when the body is not valid JSON, since the
                                        // JSONObject constructor throws on it.
                                        e.printStackTrace();
                                        guanZhuRequestBackListener.onFailure("请求失败");
                                    }
                                } else {
                                    guanZhuRequestBackListener.onFailure("请求失败");
                                }

                            } else {
                                guanZhuRequestBackListener.onFailure("请求失败");
                            }
                        }

                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            // Transport-level failure; the HttpException and its message are not
                            // passed on, only the generic text.
                            guanZhuRequestBackListener.onFailure("请求失败");
                        }
                    });
        } catch (Exception e) {
            // Covers exceptions thrown synchronously while building or sending the request, before
            // any callback runs.
            e.printStackTrace();
            guanZhuRequestBackListener.onFailure("请求失败");
        }

    }

    /**
     * Unfollow request; same flow and failure rules as guanZhuUserToServer, but posted to the
     * cancelFocus endpoint.
     */
    @Override
    public void cancleGuanZhuUserToServer(Map<String, String> params) {
        try {
            NetWorkUtil.getInitialize().sendPostRequest(context,
                    "http://api.cloudvideo.example/twitter/v6/service/user/focus/cancelFocus", params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            if (arg0 != null) {
                                String json = arg0.result;
                                LogUtils.e("json-->" + json);
                                if (json != null && !TextUtils.isEmpty(json.trim())) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(json);
                                        String code = jsonObject.optString("code");
                                        String msg = jsonObject.optString("msg");
                                        jsonObject.optString("result");
                                        // A "0" code here reports cancleGuanZhuSuccess, not
                                        // onGuanZhuSuccess, so the caller can tell the two
                                        // requests apart.
                                        if (code != null && "0".equals(code.trim())) {
                                        	guanZhuRequestBackListener.cancleGuanZhuSuccess();
                                        } else if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                        	guanZhuRequestBackListener.onFailure( msg);
                                        } else {
                                        	guanZhuRequestBackListener.onFailure("请求失败");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        guanZhuRequestBackListener.onFailure("请求失败");
                                    }
                                } else {
                                	guanZhuRequestBackListener.onFailure("请求失败");
                                }

                            } else {
                            	guanZhuRequestBackListener.onFailure("请求失败");
                            }
                        }

                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                        	// As with the follow request, the error details are dropped in favour
                        	// of the generic text.
                        	guanZhuRequestBackListener.onFailure("请求失败");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            guanZhuRequestBackListener.onFailure("请求失败");
        }
    }
}
