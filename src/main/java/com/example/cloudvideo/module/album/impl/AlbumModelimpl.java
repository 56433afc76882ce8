/*
 * Sends album requests and reports each outcome to one listener. Each of the four public methods
 * hands an endpoint and a marker to sendRequest. sendRequest posts the params through NetWorkUtil,
 * unwraps the common envelope in the response callback, and then either parses the result into a
 * bean or, for collect and uncollect, only checks the code. No per-request state is kept, so calls
 * may overlap, each reporting through the same listener.
 */
package com.example.cloudvideo.module.album.impl;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.bean.AlbumBannerListBean;
import com.example.cloudvideo.bean.AlbumDetailListBean;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.module.album.model.IAlbumModel;
import com.example.cloudvideo.network.NetWorkConfig;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.util.Map;

/**
 * 专辑相关数据获取接口。
 */
public class AlbumModelimpl implements IAlbumModel {
    private Context context;
    private AlbumRequestCallBackListener albumRequestCallBackListener;
    /**
     * Built once in the constructor and reused to parse every response's result.
     */
    private Gson gson;

    public AlbumModelimpl(Context context, AlbumRequestCallBackListener albumRequestCallBackListener) {
        this.context = context;
        this.albumRequestCallBackListener = albumRequestCallBackListener;
        gson = new GsonBuilder().serializeNulls().create();
    }

    //获取专辑下的视频列表
    @Override
    public void getAlbumVideoListByServer(Map<String, String> params) {
        sendRequest(NetWorkConfig.GET_ALBUM_VIDEOLIST, params, AlbumDetailListBean.class);
    }

    //收藏专辑
    @Override
    public void collectAlbumByServer(Map<String, String> params) {
        // Passing Boolean.TRUE instead of a class marks a collect request: sendRequest then checks
        // only the code and calls onCollectAlbumSuccess, parsing no result.
        sendRequest(NetWorkConfig.COLLECT_ALBUM, params, Boolean.TRUE);
    }

    //取消收藏专辑
    @Override
    public void cancelCollectAlbumByServer(Map<String, String> params) {
        // Boolean.FALSE marks an uncollect request, which leads to onCancelCollectAlbumSuccess
        // with no result parsing.
        sendRequest(NetWorkConfig.CANCEL_COLLECT_ALBUM, params, Boolean.FALSE);
    }

    //获取专辑列表页的banner和专辑列表(专辑排名列表)
    @Override
    public void getAlbumBannerListByServer(Map<String, String> params) {
        sendRequest(NetWorkConfig.GET_ALBUM_RANKINGLIST, params, AlbumBannerListBean.class);
    }

    /**
     * what为AlbumDetailListBean或AlbumBannerListBean时result解析成它交给对应的成功回调；
     * 为Boolean时是收藏(TRUE)或取消收藏(FALSE)，只看code
     */
    private void sendRequest(String url, Map<String, String> params, final Object what) {
        // The outer catch covers exceptions raised while starting the request, and later errors
        // surface through the callback; both paths end in onFailure with the same generic text.
        try {
            NetWorkUtil.getInitialize().sendPostRequest(context, url, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    // The exception and its message are dropped, so here the listener sees only
                    // the fixed text.
                    albumRequestCallBackListener.onFailure("请求失败");
                }

                @Override
                public void onSuccess(ResponseInfo<String> results) {
                    if (results != null) {
                        String json = results.result;
                        LogUtils.e("json-->" + json);
                        // A null, empty or whitespace-only body counts as a failure and is never
                        // parsed.
                        if (json != null && !TextUtils.isEmpty(json.trim())) {
                            try {
                                JsonBean jsonBean = JsonBeanUtil.getJsonBean(json);
                                // Success needs a non-null envelope whose code is exactly the
                                // string "0". Otherwise a non-blank msg is passed on: code "1"
                                // with msg "no album" reports "no album", while a blank or null
                                // msg falls back to the generic text.
                                if (jsonBean != null && "0".equals(jsonBean.getCode())) {
                                    // The Boolean markers are checked first. The class markers are
                                    // compared by identity, which works because each Class object
                                    // is unique per loader.
                                    if (Boolean.TRUE.equals(what)) {
                                        albumRequestCallBackListener.onCollectAlbumSuccess();
                                    } else if (Boolean.FALSE.equals(what)) {
                                        albumRequestCallBackListener.onCancelCollectAlbumSuccess();
                                    } else if (what == AlbumDetailListBean.class) {
                                        albumRequestCallBackListener.onGetAlbumVideoListSuccess(
                                                gson.fromJson(jsonBean.getResult(), AlbumDetailListBean.class));
                                    } else {
                                        albumRequestCallBackListener.onGetAlbumBannerListSuccess(
                                                gson.fromJson(jsonBean.getResult(), AlbumBannerListBean.class));
                                    }
                                } else if (jsonBean != null && jsonBean.getMsg() != null && !TextUtils.isEmpty(jsonBean.getMsg().trim())) {
                                    albumRequestCallBackListener.onFailure(jsonBean.getMsg());
                                } else {
                                    albumRequestCallBackListener.onFailure("请求失败");
                                }
                            } catch (Exception e) {
                                // This catch also encloses fromJson and the listener's success
                                // callbacks, so a malformed result, or an exception thrown inside
                                // a success callback, ends in onFailure.
                                e.printStackTrace();
                                albumRequestCallBackListener.onFailure("请求失败");
                            }
                        } else {
                            albumRequestCallBackListener.onFailure("请求失败");
                        }
                    } else {
                        albumRequestCallBackListener.onFailure("请求失败");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            albumRequestCallBackListener.onFailure("请求失败");
        }
    }

    /**
     * Every path through sendRequest ends in onFailure or in the success method matching its
     * marker, and onFailure always receives non-null text.
     */
    public interface AlbumRequestCallBackListener {
        void onGetAlbumVideoListSuccess(AlbumDetailListBean albumDetailListBean);

        void onCollectAlbumSuccess();

        void onCancelCollectAlbumSuccess();

        void onFailure(String message);

        void onGetAlbumBannerListSuccess(AlbumBannerListBean albumBannerListBean);
    }
}
