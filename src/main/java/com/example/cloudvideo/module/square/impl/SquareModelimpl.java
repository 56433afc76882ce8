/*
 * Sends the square and home screen POST requests through NetWorkUtil, turns each JSON reply into a
 * typed bean, and hands it to the single SquareRequestBackLisenter supplied at construction. Each
 * of the four request methods passes its parameter map to the network layer with a fixed endpoint.
 * Its anonymous RequestCallBack rejects an empty body, parses the reply and treats a code of "0"
 * as success. Otherwise it reports the server's msg or a generic failure text. The banner and
 * album replies are parsed whole with the shared Gson instance, while the hot video and home
 * recommendation replies are first split into code, msg and result by JsonBeanUtil, and only the
 * result is parsed. Those two also follow every onFailure with getHotVideoInfoFailure, so their
 * listeners get two calls per failure.
 */
package com.example.cloudvideo.module.square.impl;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.bean.AlbumSquareBean;
import com.example.cloudvideo.bean.BannerCloumnsBean;
import com.example.cloudvideo.bean.HomeMoreBean;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.square.model.ISquareModel;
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
 * 广场相关具体数据获取接口。
 */
public class SquareModelimpl implements ISquareModel {

    /**
     * Used only as the first argument of each NetWorkUtil request.
     */
    private Context context;//上下文
    /**
     * The one receiver of results for all four requests, set once in the constructor and called in
     * every callback without a null check.
     */
    private SquareRequestBackLisenter squareRequestBackLisenter;
    /**
     * Shared by every parse; serializeNulls only changes how nulls are written, so the fromJson
     * calls here read replies as a default Gson would.
     */
    private Gson gson;//json序列化对象

    /**
     * 广场请求结果回调接口。
     */
    public interface SquareRequestBackLisenter {
        /**
         * 成功回调接口
         */
        void getBannerCloumSuccess(BannerCloumnsBean.BannerCloumnsInfo bannerResult);

        /**
         * Called in this class only by getHotVideoInfoByServer, with the result parsed as a
         * LinkedList whichever of its two endpoints answered.
         */
        void getHotVoidInfoSuccess(List<SquareMoreInfoBean.MoreBean> moreList);

        /**
         * Called in this class only by getHomeRecommendVideoInfoByServer, with the reply's result
         * parsed as one object rather than a list.
         */
        void getHomeVideoSuccess(HomeMoreBean.HomeBean homeMoreBean);

        /**
         * Called in this class only by getSquareAlbumListByServer, with whatever getResult() of
         * the parsed AlbumSquareBean returns, passed on without its own null check.
         */
        void getSquareAlbumListSuccess(List<AlbumSquareBean.AlbumResultBean> albumList);

        /**
         * 视频获取失败
         */
        void getHotVideoInfoFailure();

        /**
         * 出错回调接口
         */
        void onFailure(String erroInfo);

    }


    /**
     * The listener is not checked here, so it must be non-null before any request finishes, since
     * each callback calls it directly.
     */
    public SquareModelimpl(Context mContext, SquareRequestBackLisenter squareRequestBackLisenter) {
        this.context = mContext;
        this.squareRequestBackLisenter = squareRequestBackLisenter;
        gson = new GsonBuilder().serializeNulls().create();
    }


    /**
     * 获取广场横幅和栏目信息。
     */
    @Override
    public void getBannerCloumnsInfoByServer(Map<String, String> addressBeans) {
        NetWorkUtil.getInitialize().sendPostRequest(context,
                "http://api.cloudvideo.example/twitter/v6/service/pub/home/getBannerColumns", addressBeans,
                new RequestCallBack<String>() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // A missing response or an empty body counts as a failed request before
                        // any parsing is tried.
                        if (responseInfo == null
                                || TextUtils.isEmpty(responseInfo.result)) {
                            //返回结果为空，请求接口访问失败
                            squareRequestBackLisenter.onFailure("请求失败");
                        } else {
                            // The try also covers the listener's success call, so if that method
                            // throws, the catch below sends a failure after the success callback
                            // already ran.
                            try {
                                String json = responseInfo.result;
                                LogUtils.e("json--" + json);
                                // The whole reply is parsed into BannerCloumnsBean, so code, msg
                                // and result come from one object rather than from JsonBeanUtil.
                                Type type = new TypeToken<BannerCloumnsBean>() {
                                }.getType();
                                BannerCloumnsBean bannercloumnsBean = gson.fromJson(json, type);

                                if (bannercloumnsBean != null) {
                                    // The literal is on the left, so a missing code goes to the
                                    // error branch instead of throwing.
                                    if ("0".equals(bannercloumnsBean.getCode())) {
                                        BannerCloumnsBean.BannerCloumnsInfo cloumnsInfo = bannercloumnsBean.getResult();
                                        // When the code is "0" but the result is null, the
                                        // listener gets the generic failure text.
                                        if(cloumnsInfo!=null){
                                            //获取服务器数据成功.
                                            squareRequestBackLisenter.getBannerCloumSuccess(cloumnsInfo);
                                        } else {
                                            //返回结果为空，请求接口访问失败
                                            squareRequestBackLisenter.onFailure("请求失败");
                                        }
                                    } else {
                                        // The msg is only checked for emptiness, not trimmed, so a
                                        // msg of two spaces reaches the listener as two spaces;
                                        // the other three methods trim first and would send the
                                        // generic text instead.
                                        if (!TextUtils.isEmpty(bannercloumnsBean.getMsg())) {
                                            //服务器返回错误信息.
                                            squareRequestBackLisenter.onFailure(bannercloumnsBean.getMsg());
                                        } else {
                                            //服务器返回其他信息
                                            squareRequestBackLisenter.onFailure("请求失败");
                                        }
                                    }
                                } else {
                                    //返回结果为空，请求接口访问失败
                                    squareRequestBackLisenter.onFailure("请求失败");
                                }
                            } catch (Exception e1) {
                                // Parse errors and exceptions thrown by the listener both end up
                                // here and become the generic failure text.
                                e1.printStackTrace();
                                //解析异常，请求失败
                                squareRequestBackLisenter.onFailure("请求失败");
                            }
                        }
                    }

                    // The HttpException and its message are dropped; for transport failures the
                    // listener only gets the generic text.
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        //接口访问失败
                        squareRequestBackLisenter.onFailure("请求失败");
                    }
                });
    }

    @Override
    public void getHotVideoInfoByServer(Map<String, String> addressBeans) {
        // Default endpoint; the home recommendation and album requests below post to the same one
        // but parse the reply differently.
        String url = "http://api.cloudvideo.example/twitter/v6/service/pub/home/videos";
        // Only a columnId key switches endpoints: {columnId=5, page=1} goes to the column list,
        // while {page=1} stays on home videos. The map must be non-null, since keySet() is called
        // on it.
        if (addressBeans.keySet().size() > 0 && addressBeans.keySet().contains("columnId")) {
            url = "http://api.cloudvideo.example/twitter/v6/service/pub/video/column/list";
        }
        NetWorkUtil.getInitialize().sendPostRequest(context, url, addressBeans,
                new RequestCallBack<String>() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (null == responseInfo || TextUtils.isEmpty
                                (responseInfo.result)) {
                            //返回结果为空，请求接口访问失败
                            squareRequestBackLisenter.onFailure("请求失败");
                            // Every failure path in this method calls onFailure first and then
                            // getHotVideoInfoFailure, so a listener sees two callbacks per failed
                            // request.
                            squareRequestBackLisenter.getHotVideoInfoFailure();

                        } else {
                            try {
                                String json = responseInfo.result;
                                // The envelope is read first so that code and msg can be checked
                                // before the result is parsed; a null envelope falls through to
                                // the last else.
                                JsonBean jsonBean = JsonBeanUtil.getJsonBean(json);
                                LogUtils.e("json--" + json);
                                // Success needs a non-null envelope and a code of exactly "0"; any
                                // other code, null included, goes to the msg branch.
                                if (jsonBean != null && "0".equals(jsonBean.getCode())) {
                                    //服务器返回成功。
                                    Type type = new TypeToken<LinkedList<SquareMoreInfoBean.MoreBean>>() {
                                    }.getType();
                                    // A result that is not a JSON array makes Gson throw, and the
                                    // catch reports it as a failure.
                                    List<SquareMoreInfoBean.MoreBean> listMore = gson.fromJson(jsonBean.getResult(), type);
                                    // A null list, as from a JSON null result, is a failure, but
                                    // an empty array still yields an empty list and counts as
                                    // success.
                                    if (listMore != null) {
                                        //获取服务器数据成功.
                                        squareRequestBackLisenter.getHotVoidInfoSuccess(listMore);
                                    } else {
                                        //返回结果为空，请求接口访问失败
                                        squareRequestBackLisenter.onFailure("请求失败");
                                        squareRequestBackLisenter.getHotVideoInfoFailure();
                                    }
                                } else if (jsonBean != null) {
                                    // A msg that is null or only whitespace is replaced by the
                                    // generic text; a non-blank msg is passed on untrimmed.
                                    if (jsonBean.getMsg() != null
                                            && !TextUtils.isEmpty(jsonBean
                                            .getMsg().trim())) {
                                        //服务器返回错误信息.
                                        squareRequestBackLisenter.onFailure(jsonBean.getMsg());
                                        squareRequestBackLisenter.getHotVideoInfoFailure();

                                    } else {
                                        //服务器返回其他信息
                                        squareRequestBackLisenter.onFailure("请求失败");
                                        squareRequestBackLisenter.getHotVideoInfoFailure();
                                    }
                                } else {
                                    //返回结果为空，请求接口访问失败
                                    squareRequestBackLisenter.onFailure("请求失败");
                                    squareRequestBackLisenter.getHotVideoInfoFailure();
                                }
                            } catch (Exception e1) {
                                // An exception thrown by getHotVoidInfoSuccess is also caught here
                                // and followed by both failure callbacks.
                                e1.printStackTrace();
                                //解析异常，请求失败
                                squareRequestBackLisenter.onFailure("请求失败");
                                squareRequestBackLisenter.getHotVideoInfoFailure();
                            }
                        }
                    }

                    // Transport failures trigger the same two callbacks in the same order as parse
                    // failures.
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        //接口访问失败
                        squareRequestBackLisenter.onFailure("请求失败");
                        squareRequestBackLisenter.getHotVideoInfoFailure();
                    }
                });
    }

    /**
     * 主页视频推荐
     */
    @Override
    public void getHomeRecommendVideoInfoByServer(Map<String, String> params) {
        // Same endpoint as the default hot video request, but here the result must hold one
        // object, not a list.
        NetWorkUtil.getInitialize().sendPostRequest(context,
                "http://api.cloudvideo.example/twitter/v6/service/pub/home/videos", params,
                new RequestCallBack<String>() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (null == responseInfo || TextUtils.isEmpty
                                (responseInfo.result)) {
                            //返回结果为空，请求接口访问失败
                            squareRequestBackLisenter.onFailure("请求失败");
                            // Failures here use the same two-call sequence as the hot video
                            // request, including getHotVideoInfoFailure, so both requests share
                            // that failure signal on the listener.
                            squareRequestBackLisenter.getHotVideoInfoFailure();

                        } else {
                            try {
                                String json = responseInfo.result;
                                JsonBean jsonBean = JsonBeanUtil.getJsonBean(json);
                                LogUtils.e("json--" + json);
                                if (jsonBean != null && "0".equals(jsonBean.getCode())) {
                                    //服务器返回成功。
                                    Type type = new TypeToken<HomeMoreBean.HomeBean>() {
                                    }.getType();
                                    // getResult() is turned into text before parsing; if it is
                                    // null, toString() throws and the catch reports the failure.
                                    HomeMoreBean.HomeBean homeMoreBean = gson.fromJson(jsonBean.getResult().toString(), type);
                                    // A JSON null result yields a null bean, which is reported as
                                    // a failure rather than passed to getHomeVideoSuccess.
                                    if (homeMoreBean != null) {
                                        //获取服务器数据成功.
                                        squareRequestBackLisenter.getHomeVideoSuccess(homeMoreBean);
                                    } else {
                                        //返回结果为空，请求接口访问失败
                                        squareRequestBackLisenter.onFailure("请求失败");
                                        squareRequestBackLisenter.getHotVideoInfoFailure();
                                    }
                                } else if (jsonBean != null) {
                                    if (jsonBean.getMsg() != null
                                            && !TextUtils.isEmpty(jsonBean
                                            .getMsg().trim())) {
                                        //服务器返回错误信息.
                                        squareRequestBackLisenter.onFailure(jsonBean.getMsg());
                                        squareRequestBackLisenter.getHotVideoInfoFailure();

                                    } else {
                                        //服务器返回其他信息
                                        squareRequestBackLisenter.onFailure("请求失败");
                                        squareRequestBackLisenter.getHotVideoInfoFailure();
                                    }
                                } else {
                                    //返回结果为空，请求接口访问失败
                                    squareRequestBackLisenter.onFailure("请求失败");
                                    squareRequestBackLisenter.getHotVideoInfoFailure();
                                }
                            } catch (Exception e1) {
                                // Exceptions from getHomeVideoSuccess itself also land here and
                                // produce both failure callbacks.
                                e1.printStackTrace();
                                //解析异常，请求失败
                                squareRequestBackLisenter.onFailure("请求失败");
                                squareRequestBackLisenter.getHotVideoInfoFailure();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        //接口访问失败
                        squareRequestBackLisenter.onFailure("请求失败");
                        squareRequestBackLisenter.getHotVideoInfoFailure();
                    }
                });
    }

    /**
     * 获取服务器上的广场专辑列表数据。
     */
    @Override
    public void getSquareAlbumListByServer(Map<String, String> addressBeans) {
        // Same endpoint again, but the full reply is parsed straight into AlbumSquareBean, and
        // failures call only onFailure, never getHotVideoInfoFailure.
        NetWorkUtil.getInitialize().sendPostRequest(context,
                "http://api.cloudvideo.example/twitter/v6/service/pub/home/videos", addressBeans,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (null == responseInfo || TextUtils.isEmpty
                                (responseInfo.result)) {
                            //返回结果为空，请求接口访问失败
                            squareRequestBackLisenter.onFailure("请求失败");
                        } else {
                            try {
                                String json = responseInfo.result;
                                // Parsing happens before logging, so a body that fails to parse is
                                // never logged and is reported only through the catch.
                                AlbumSquareBean albumResultBeen = gson.fromJson(json, AlbumSquareBean.class);
                                LogUtils.e("json--" + json);
                                // Success needs a non-null bean whose code equals "0"; a null code
                                // goes to the msg branch.
                                if (albumResultBeen != null && "0".equals(albumResultBeen.getCode())) {
                                    //服务器返回成功。
                                    if (albumResultBeen != null) {
                                        //获取服务器数据成功.
                                        squareRequestBackLisenter.getSquareAlbumListSuccess(albumResultBeen.getResult());
                                    } else {
                                        //返回结果为空，请求接口访问失败
                                        squareRequestBackLisenter.onFailure("请求失败");
                                    }
                                } else if (albumResultBeen != null) {
                                    // A null or blank msg falls back to the generic text, as in
                                    // the hot video request.
                                    if (albumResultBeen.getMsg() != null
                                            && !TextUtils.isEmpty(albumResultBeen
                                            .getMsg().trim())) {
                                        //服务器返回错误信息.
                                        squareRequestBackLisenter.onFailure(albumResultBeen.getMsg());
                                    } else {
                                        //服务器返回其他信息
                                        squareRequestBackLisenter.onFailure("请求失败");
                                    }
                                } else {
                                    //返回结果为空，请求接口访问失败
                                    squareRequestBackLisenter.onFailure("请求失败");
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                //解析异常，请求失败
                                squareRequestBackLisenter.onFailure("请求失败");
                            }
                        }
                    }

                    // Only onFailure is called, matching the other failure paths of the album
                    // request.
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        //接口访问失败
                        squareRequestBackLisenter.onFailure("请求失败");
                    }
                });
    }


}
