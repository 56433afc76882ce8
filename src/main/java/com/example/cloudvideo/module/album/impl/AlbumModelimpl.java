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

import org.json.JSONObject;

/**
 * 专辑相关数据获取接口。
 */
public class AlbumModelimpl implements IAlbumModel {
    private Context context;
    private AlbumRequestCallBackListener albumRequestCallBackListener;
    private Gson gson;

    public AlbumModelimpl(Context context, AlbumRequestCallBackListener albumRequestCallBackListener) {
        this.context = context;
        this.albumRequestCallBackListener = albumRequestCallBackListener;
        gson = new GsonBuilder().serializeNulls().create();
    }

    //获取专辑下的视频列表
    @Override
    public void getAlbumVideoListByServer(Map<String, String> params) {
        sendBeanRequest(NetWorkConfig.GET_ALBUM_VIDEOLIST, params, AlbumDetailListBean.class);
    }

    //收藏专辑
    @Override
    public void collectAlbumByServer(Map<String, String> params) {
        sendCollectRequest(NetWorkConfig.COLLECT_ALBUM, params, true);
    }

    //取消收藏专辑
    @Override
    public void cancelCollectAlbumByServer(Map<String, String> params) {
        sendCollectRequest(NetWorkConfig.CANCEL_COLLECT_ALBUM, params, false);
    }

    private void sendCollectRequest(String url, Map<String, String> params, final boolean isCollect) {
        try {
            NetWorkUtil.getInitialize().sendPostRequest(context, url, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    albumRequestCallBackListener.onFailure("请求失败");
                }

                @Override
                public void onSuccess(ResponseInfo<String> results) {
                    if (results != null) {
                        String json = results.result;
                        LogUtils.e("json-->" + json);
                        if (json != null && !TextUtils.isEmpty(json.trim())) {
                            try {
                                JSONObject object = new JSONObject(json);
                                String code = object.optString("code");
                                String msg = object.optString("msg");
                                if (code != null && "0".equals(code.trim())) {
                                    if (isCollect) {
                                        albumRequestCallBackListener.onCollectAlbumSuccess();
                                    } else {
                                        albumRequestCallBackListener.onCancelCollectAlbumSuccess();
                                    }
                                } else if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                    albumRequestCallBackListener.onFailure(msg);
                                } else {
                                    albumRequestCallBackListener.onFailure("请求失败");
                                }
                            } catch (Exception e) {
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

    //获取专辑列表页的banner和专辑列表(专辑排名列表)
    @Override
    public void getAlbumBannerListByServer(Map<String, String> params) {
        sendBeanRequest(NetWorkConfig.GET_ALBUM_RANKINGLIST, params, AlbumBannerListBean.class);
    }

    /**
     * result解析成beanClass（AlbumDetailListBean或AlbumBannerListBean），交给对应的成功回调
     */
    private void sendBeanRequest(String url, Map<String, String> params, final Class<?> beanClass) {
        try {
            NetWorkUtil.getInitialize().sendPostRequest(context, url, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    albumRequestCallBackListener.onFailure("请求失败");
                }

                @Override
                public void onSuccess(ResponseInfo<String> results) {
                    if (results != null) {
                        String json = results.result;
                        LogUtils.e("json-->" + json);
                        if (json != null && !TextUtils.isEmpty(json.trim())) {
                            try {
                                JsonBean jsonBean = JsonBeanUtil.getJsonBean(json);
                                if (jsonBean != null && "0".equals(jsonBean.getCode())) {
                                    Object bean = gson.fromJson(jsonBean.getResult(), beanClass);
                                    if (bean instanceof AlbumDetailListBean) {
                                        albumRequestCallBackListener.onGetAlbumVideoListSuccess((AlbumDetailListBean) bean);
                                    } else if (bean instanceof AlbumBannerListBean) {
                                        albumRequestCallBackListener.onGetAlbumBannerListSuccess((AlbumBannerListBean) bean);
                                    } else {
                                        albumRequestCallBackListener.onFailure("请求失败");
                                    }
                                } else if (jsonBean != null && jsonBean.getMsg() != null && !TextUtils.isEmpty(jsonBean.getMsg().trim())) {
                                    albumRequestCallBackListener.onFailure(jsonBean.getMsg());
                                } else {
                                    albumRequestCallBackListener.onFailure("请求失败");
                                }
                            } catch (Exception e) {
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

    public interface AlbumRequestCallBackListener {
        void onGetAlbumVideoListSuccess(AlbumDetailListBean albumDetailListBean);

        void onCollectAlbumSuccess();

        void onCancelCollectAlbumSuccess();

        void onFailure(String message);

        void onGetAlbumBannerListSuccess(AlbumBannerListBean albumBannerListBean);
    }
}
