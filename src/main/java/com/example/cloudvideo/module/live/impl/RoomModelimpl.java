/*
 * Posts a parameter map to two service endpoints and reports each outcome through
 * RoomRequestListener. Every response body is parsed into a JsonBean, and code "0" counts as
 * success: findBannerZonePlay turns the result into a LiveRoomBean, while characterCheck passes
 * the raw result string on. Any other outcome calls onFailure: a null response, a blank body, a
 * non-zero code, a parse exception, an HTTP failure, or an exception thrown while sending. The
 * message is the server msg when it is not blank, otherwise the generic text. Both callbacks write
 * to the same jsonBean field and read it right after assigning it.
 */
package com.example.cloudvideo.module.live.impl;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.LiveRoomBean;
import com.example.cloudvideo.module.live.model.IRoomModel;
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

/**
 * 直播间类的MOdel的实现类
 */
public class RoomModelimpl implements IRoomModel {

    private Context context;
    /**
     * Overwritten by whichever response is handled last; it is only read inside the callback that
     * just set it.
     */
    private JsonBean jsonBean;//根据接口返回进行解析
    /**
     * Every path of both requests calls this listener, so it must not be null.
     */
    public RoomRequestListener roomRequestListener;

    public RoomModelimpl(Context context, RoomRequestListener roomRequestListener) {
        this.context = context;
        this.roomRequestListener = roomRequestListener;
    }

    @Override
    public void findBannerZonePlay(Map<String, String> map) {

        // The outer try catches exceptions thrown while the request is being sent and reports them
        // through the same onFailure path as network errors.
        try {
            String url = "http://api.video-service.example/twitter/v6/service/pub/bannerRedPacket/findBannerZonePlay";
            NetWorkUtil.getInitialize().sendPostRequest(context, url, map, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {

                    if (responseInfo != null) {

                        String json = responseInfo.result;
                        // A body such as "   " counts as empty: it gets the generic failure, and
                        // the return skips parsing.
                        if (json == null || TextUtils.isEmpty(json.trim())) {

                            roomRequestListener.onFailure("请求失败");
                            return;
                        }

                        LogUtils.e("json-->" + json);

                        try {

                            jsonBean = JsonBeanUtil.getJsonBean(json);
                            // The code is compared as a string: code "1" with msg "busy" leads to
                            // onFailure("busy").
                            if (jsonBean != null && "0".equals(jsonBean.getCode())) {

                                Gson gson = new GsonBuilder().serializeNulls().create();
                                // The TypeToken resolves to the plain LiveRoomBean type. A
                                // malformed result throws inside the try and ends in the generic
                                // failure.
                                Type type = new TypeToken<LiveRoomBean>() {
                                }.getType();
                                LiveRoomBean bean = gson.fromJson(jsonBean.getResult(), type);
                                roomRequestListener.findZonePlaySuccess(bean);
                            } else {

                                // A null jsonBean means getJsonBean could not produce a bean from
                                // the body.
                                if (jsonBean != null) {

                                    if (jsonBean.getMsg() == null || TextUtils.isEmpty(jsonBean.getMsg().trim())) {

                                        roomRequestListener.onFailure("请求失败");
                                    } else {

                                        roomRequestListener.onFailure(jsonBean.getMsg());
                                    }
                                } else {
                                    roomRequestListener.onFailure("请求失败");
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parse errors are only printed; the listener gets the generic text,
                            // not the exception detail.
                            roomRequestListener.onFailure("请求失败");
                        }
                    } else {
                        roomRequestListener.onFailure("请求失败");
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // The error string s is dropped; the listener always gets the generic text.
                    roomRequestListener.onFailure("请求失败");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            roomRequestListener.onFailure("请求失败");
        }

    }

    @Override
    public void characterCheck(Map<String, String> map) {

        try {
            // Uses the same response handling as findBannerZonePlay, except that the success
            // result is passed on as an unparsed string.
            NetWorkUtil.getInitialize().sendPostRequest(context,
                    "http://api.video-service.example/twitter/v6/service/pub/character/check",
                    map, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {

                    if (responseInfo != null) {
                        String json = responseInfo.result;

                        if (json == null || TextUtils.isEmpty(json.trim())) {
                            roomRequestListener.onFailure("请求失败");
                            return;
                        }

                        LogUtils.e("json-->" + json);

                        try {
                            jsonBean = JsonBeanUtil.getJsonBean(json);

                            if (jsonBean != null && "0".equals(jsonBean.getCode())) {

                                // The result string reaches the listener as the condition argument
                                // without any parsing here.
                                roomRequestListener.characterCheckSuccess(jsonBean.getResult());
                            } else {

                                if (jsonBean != null) {

                                    // As in findBannerZonePlay, a whitespace-only message falls
                                    // back to the generic text.
                                    if (jsonBean.getMsg() == null || TextUtils.isEmpty(jsonBean.getMsg().trim())) {
                                        roomRequestListener.onFailure("请求失败");
                                    } else {
                                        roomRequestListener.onFailure(jsonBean.getMsg());
                                    }
                                } else {
                                    roomRequestListener.onFailure("请求失败");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            roomRequestListener.onFailure("请求失败");
                        }
                    } else {
                        roomRequestListener.onFailure("请求失败");
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    roomRequestListener.onFailure("请求失败");
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while sending are reported the same way as HTTP failures.
            e.printStackTrace();
            roomRequestListener.onFailure("请求失败");
        }
    }

    /**
     * 直播间请求服务结果监听
     */
    public interface RoomRequestListener {

        /**
         * Called only when the code is "0", with the bean that Gson built from the result field.
         */
        public void findZonePlaySuccess(LiveRoomBean bean);

        /**
         * Receives the raw result string from a successful character check.
         */
        public void characterCheckSuccess(String condition);

        /**
         * Receives either the non-blank server msg or the generic text, never null.
         */
        public void onFailure(String msg);
    }
}
