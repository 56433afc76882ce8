/*
 * Sends three POST requests through NetWorkUtil: banner detail, banner comment list, and adding a
 * banner comment. Each reply is turned into calls on the listener given to the constructor. Every
 * success callback unwraps the body with JsonBeanUtil into a JsonBean, treats code "0" as success,
 * and parses the JsonBean's result with Gson into that request's bean type. Any other outcome
 * calls onFailure with the server message or the fixed fallback text; the detail and list requests
 * then also call their own failure callback. All three callbacks share the jsonBean and gson
 * fields and overwrite them on each reply.
 */
package com.example.cloudvideo.module.banner.impl;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.PingLunListBean;
import com.example.cloudvideo.bean.SpeakerAuditionBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.banner.model.SpeakerTitleModel;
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
 * Results reach the caller only through the listener, because every public method returns void
 * once NetWorkUtil has the request.
 */
public class SpeakerTitleModelimpl implements SpeakerTitleModel {
    private Context context;
    /**
     * Must be non-null, since every success, failure and catch path calls it without a check.
     */
    private SpeakRequestBackLisenter speakRequestBackLisenter;
    /**
     * Parser for result payloads. It is built in the constructor, and the list and add-comment
     * callbacks replace it with a new instance of the same configuration.
     */
    private Gson gson;
    /**
     * Holds the most recently unwrapped reply. Each onSuccess assigns it before reading its code,
     * so it reflects whichever reply was parsed last, not one per request.
     */
    private JsonBean jsonBean;

    public SpeakerTitleModelimpl(Context context, SpeakRequestBackLisenter speakRequestBackLisenter) {
        this.context = context;
        this.speakRequestBackLisenter = speakRequestBackLisenter;
        gson = new GsonBuilder().serializeNulls().create();
    }

    /**
     * 获取演讲详情详情
     *
     * @param params 传递的参数
     */
    @Override
    public void getBannerTitleInfoByServer(Map<String, String> params) {
        // The callback runs later, so this method returns before any listener call is made.
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.service.example/twitter/v6/service/pub/bannerDetailInfo",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // A null response or an empty result skips parsing and reports failure on
                        // both onFailure and getBannerTitleInfoFailure.
                        if (responseInfo != null && !TextUtils.isEmpty(responseInfo.result)) {
                            try {
                                String json = responseInfo.result;
                                LogUtils.e("json--" + json);
                                if (!TextUtils.isEmpty(json)) {
                                    jsonBean = JsonBeanUtil.getJsonBean(json);
                                    if (jsonBean != null) {
                                        // The literal comes first, so a null code takes the error
                                        // branch instead of throwing.
                                        if ("0".equals(jsonBean.getCode())) {

                                            // The anonymous TypeToken subclass keeps the full
                                            // LinkedList<BannerInfoBean> type, which erasure would
                                            // otherwise strip, so Gson knows the element type.
                                            Type type = new TypeToken<LinkedList<SpeakerAuditionBean
                                                    .BannerInfoBean>>() {
                                            }.getType();
                                            List<SpeakerAuditionBean.BannerInfoBean> bannerInfoBeanList =
                                                    gson.fromJson(jsonBean.getResult(), type);
                                            // Only the first element is delivered. For example, a
                                            // result array of three banners calls
                                            // getBannerTitleInfoSuccess(list.get(0)) and the other
                                            // two are not passed on, while an empty array []
                                            // counts as failure.
                                            if (bannerInfoBeanList != null && bannerInfoBeanList.size() > 0) {
                                                // This call sits inside the try, so an exception
                                                // thrown by the listener here lands in the catch
                                                // below and triggers the failure callbacks.
                                                speakRequestBackLisenter.getBannerTitleInfoSuccess(bannerInfoBeanList.get(0));
                                            } else {
                                                speakRequestBackLisenter.onFailure("请求失败");
                                                speakRequestBackLisenter.getBannerTitleInfoFailure();
                                            }
                                        } else {
                                            // A non-empty server message is preferred over the
                                            // fallback text. TextUtils.isEmpty also returns true
                                            // for null, so no separate null test is needed here.
                                            if (!TextUtils.isEmpty(jsonBean.getMsg())) {
                                                speakRequestBackLisenter.onFailure(jsonBean.getMsg());
                                            } else {
                                                speakRequestBackLisenter.onFailure("请求失败");
                                            }
                                            // Runs after onFailure whichever message was chosen,
                                            // so the listener always gets the generic failure
                                            // first and the banner-specific one second.
                                            speakRequestBackLisenter.getBannerTitleInfoFailure();
                                        }
                                    } else {
                                        speakRequestBackLisenter.onFailure("请求失败");
                                        speakRequestBackLisenter.getBannerTitleInfoFailure();
                                    }
                                } else {
                                    speakRequestBackLisenter.onFailure("请求失败");
                                    speakRequestBackLisenter.getBannerTitleInfoFailure();
                                }
                            } catch (Exception e) {
                                // Catches JSON syntax errors, result shapes that do not match, and
                                // exceptions from JsonBeanUtil. All of them are reported the same
                                // way as an empty reply.
                                e.printStackTrace();
                                speakRequestBackLisenter.onFailure("请求失败");
                                speakRequestBackLisenter.getBannerTitleInfoFailure();
                            }
                        } else {
                            speakRequestBackLisenter.onFailure("请求失败");
                            speakRequestBackLisenter.getBannerTitleInfoFailure();
                        }
                    }

                    // Transport failure. The HttpException and msg are not forwarded; only the
                    // fixed fallback text reaches the listener.
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        speakRequestBackLisenter.onFailure("请求失败");
                        speakRequestBackLisenter.getBannerTitleInfoFailure();
                    }
                });
    }

    /**
     * 根据服务器请求数据
     *
     * @param params 传入的参数
     */
    @Override
    public void getPunLunListByServer(Map<String, String> params) {
        // Follows the same flow as the detail request, but the result is parsed as a single
        // PingLunListResultBean object rather than a list.
        NetWorkUtil.getInitialize().sendPostRequest(context,
                "http://api.service.example/twitter/v6/service/pub/bannerCommentList",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Only a null response is tested here. The result string is trimmed inside
                        // the try, so a null result throws and the catch turns it into the failure
                        // callbacks.
                        if (responseInfo != null) {
                            try {
                                String json = responseInfo.result;
                                if (!TextUtils.isEmpty(json.trim())) {
                                    //需要解析json
                                    LogUtils.e("json-->" + json);
                                    jsonBean = JsonBeanUtil.getJsonBean(json);
                                    if (jsonBean != null) {
                                        if ("0".equals(jsonBean.getCode())) {
                                            gson = new GsonBuilder().serializeNulls().create();
                                            // The target is not generic, so this token carries the
                                            // same information as passing the class itself.
                                            Type type = new TypeToken<PingLunListBean.PingLunListResultBean>() {
                                            }.getType();
                                            PingLunListBean.PingLunListResultBean commentInfo = gson.fromJson(jsonBean
                                                    .getResult(), type);
                                            // Gson returns null when the result is a JSON null,
                                            // and that case is reported as failure rather than
                                            // passed on as an empty list.
                                            if (commentInfo != null) {
                                                speakRequestBackLisenter.getPunLunListByServerSuccess(commentInfo);
                                            } else {
                                                speakRequestBackLisenter.onFailure("请求失败");
                                                speakRequestBackLisenter.getPingLunListFailure();
                                            }
                                        } else {
                                            // The message is trimmed before the emptiness test. A
                                            // whitespace-only message such as " " therefore falls
                                            // back to the fixed text, unlike the detail request,
                                            // which would pass " " through.
                                            if (jsonBean.getMsg() != null && !TextUtils.isEmpty(jsonBean.getMsg().trim
                                                    ())) {
                                                speakRequestBackLisenter.onFailure(jsonBean.getMsg());
                                            } else {
                                                speakRequestBackLisenter.onFailure("请求失败");
                                            }
                                            // Called after onFailure in every error branch, so
                                            // list screens can react after the message has been
                                            // shown.
                                            speakRequestBackLisenter.getPingLunListFailure();
                                        }
                                    } else {
                                        speakRequestBackLisenter.onFailure("请求失败");
                                        speakRequestBackLisenter.getPingLunListFailure();
                                    }
                                } else {
                                    speakRequestBackLisenter.onFailure("请求失败");
                                    speakRequestBackLisenter.getPingLunListFailure();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                speakRequestBackLisenter.onFailure("请求失败");
                                speakRequestBackLisenter.getPingLunListFailure();
                            }
                        } else {
                            speakRequestBackLisenter.onFailure("请求失败");
                            speakRequestBackLisenter.getPingLunListFailure();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        speakRequestBackLisenter.onFailure("请求失败");
                        speakRequestBackLisenter.getPingLunListFailure();
                    }
                });
    }

    /**
     * 添加评论数据至服务器
     *
     * @param params 传递的参数
     */
    @Override
    public void addPingLunToServer(Map<String, String> params) {
        // Posts a new comment. On success the server's result is parsed as the created
        // SquareMoreInfoBean.CommentInfo.
        NetWorkUtil.getInitialize().sendPostRequest(context,
                "http://api.service.example/twitter/v6/service/user/addBannerComment",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // A null response, like every failure path in this request, calls only
                        // onFailure, because the listener has no add-comment failure callback.
                        if (responseInfo != null) {
                            String json = responseInfo.result;
                            LogUtils.e("json-->" + json);
                            // Tests for null before trimming, so a null result reaches the else
                            // branch instead of going through the catch.
                            if (json != null && !TextUtils.isEmpty(json.trim())) {
                                // The try covers only unwrapping and parsing; the logging above it
                                // runs outside the try.
                                try {
                                    //parseJson
                                    jsonBean = JsonBeanUtil.getJsonBean(json);
                                    if (jsonBean != null) {
                                        if ("0".equals(jsonBean.getCode())) {
                                            // Replaces the shared parser before use, just as the
                                            // list callback does.
                                            gson = new GsonBuilder().serializeNulls().create();
                                            Type type = new TypeToken<SquareMoreInfoBean.CommentInfo>() {
                                            }.getType();
                                            SquareMoreInfoBean.CommentInfo commentInfo = gson.fromJson(jsonBean
                                                    .getResult(), type);

                                            // Only a non-null parsed comment counts as success; a
                                            // null result takes the fallback message.
                                            if (commentInfo != null) {
                                                speakRequestBackLisenter.addPingLunSuccess(commentInfo);
                                            } else {
                                                speakRequestBackLisenter.onFailure("请求失败");
                                            }
                                        } else {
                                            // Uses the same trim rule as the list request, so a
                                            // blank message becomes the fallback text.
                                            if (jsonBean.getMsg() != null && !TextUtils.isEmpty(jsonBean.getMsg().trim
                                                    ())) {
                                                speakRequestBackLisenter.onFailure(jsonBean.getMsg());
                                            } else {
                                                speakRequestBackLisenter.onFailure("请求失败");
                                            }
                                        }
                                    } else {
                                        speakRequestBackLisenter.onFailure("请求失败");
                                    }
                                } catch (Exception e) {
                                    // Parse or listener exceptions end here and produce a single
                                    // onFailure call with the fallback text.
                                    e.printStackTrace();
                                    speakRequestBackLisenter.onFailure("请求失败");
                                }
                            } else {
                                speakRequestBackLisenter.onFailure("请求失败");
                            }
                        } else {
                            speakRequestBackLisenter.onFailure("请求失败");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Transport failure is reported with the fixed text only; the error
                        // details are dropped.
                        speakRequestBackLisenter.onFailure("请求失败");
                    }
                });
    }

    //演讲数据的回调
    public interface SpeakRequestBackLisenter {
        //获取banner数据成功
        void getBannerTitleInfoSuccess(SpeakerAuditionBean.BannerInfoBean auditionBean);

        //获取banner数据失败
        void getBannerTitleInfoFailure();


        //请求数据失败
        void onFailure(String msg);

        //获取评论列表成功的回调
        void getPunLunListByServerSuccess(PingLunListBean.PingLunListResultBean commentListResult);

        //获取评论列表失败的回调
        void getPingLunListFailure();

        //添加评论成功的回调
        void addPingLunSuccess(SquareMoreInfoBean.CommentInfo commentInfo);
    }
}
