/*
 * Handles the topic screens' server traffic: loading a topic's details, loading its comment list,
 * and publishing a topic with an optional video, cover image and further images. The info and
 * comment-list requests post the data map through NetWorkUtil. The publish request builds its own
 * multipart body, encrypting the JSON-serialised map into a single "data" field, and sends it with
 * a dedicated xUtils HttpUtils. Every reply is read through JsonBeanUtil, and code "0" means
 * success. The result is then mapped with the shared Gson field onto a MyArenaListBean inner type
 * and passed to the matching TopicRequestBackListerner method. All other outcomes end in onFailure
 * carrying the server's non-blank msg or the fixed fallback text.
 */
package com.example.cloudvideo.module.arena.impl;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.MyArenaListBean;
import com.example.cloudvideo.module.arena.model.ITopicModel;
import com.example.cloudvideo.network.AesUtil;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

/**
 * 话题Model接口实现类
 */
public class TopicModelimpl implements ITopicModel {

    /**
     * Built once in the constructor with serializeNulls and reused by each reply handler to map
     * the result onto a bean.
     */
    private Gson gson;
    // 上下文对象
    private Context context;
    // 请求的回调Listener
    private TopicRequestBackListerner topicRequestBackListerner;

    /**
     * The listener is called from every reply and error path, so it must be non-null before any
     * request is made.
     */
    public TopicModelimpl(Context context, TopicRequestBackListerner topicRequestBackListerner) {

        this.context = context;

        this.topicRequestBackListerner = topicRequestBackListerner;
        gson = new GsonBuilder().serializeNulls().create();
    }

    @Override
    public void getTopicInfoByServer(Map<String, String> data) {
        try {
            NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.cloudvideo.example/twitter/v6/service/user/topicInfo", data, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String msg) {

                    topicRequestBackListerner.onFailure("请求失败");
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (responseInfo != null) {
                        final String json = responseInfo.result;
                        LogUtils.e("json-->" + json);
                        if (json != null && !TextUtils.isEmpty(json.trim())) {
                            try {
                                JsonBean jsonBean = JsonBeanUtil.getJsonBean(json);
                                if (jsonBean != null && "0".equals(jsonBean.getCode())) {
                                    Type type = new TypeToken<MyArenaListBean.ToplicInfoBean>() {
                                    }.getType();

                                    // The result is mapped onto ToplicInfoBean, and the bean is
                                    // passed on even if Gson returns null for it.
                                    MyArenaListBean.ToplicInfoBean toplicInfoBean = gson.fromJson(jsonBean.getResult(), type);

                                    topicRequestBackListerner.getTopicInfoSuccess(toplicInfoBean);

                                } else if (jsonBean != null) {
                                    if (jsonBean.getMsg() != null && !TextUtils.isEmpty(jsonBean.getMsg().trim())) {
                                        topicRequestBackListerner.onFailure(jsonBean.getMsg());

                                    } else {

                                        topicRequestBackListerner.onFailure("请求失败");

                                    }

                                } else {
                                    topicRequestBackListerner.onFailure("请求失败");

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                topicRequestBackListerner.onFailure("请求失败");

                            }

                        } else {

                            topicRequestBackListerner.onFailure("请求失败");

                        }
                    } else {

                        topicRequestBackListerner.onFailure("请求失败");

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            topicRequestBackListerner.onFailure("请求失败");
        }

    }

    @Override
    public void getTopicCommentListByServer(Map<String, String> data) {
        try {
            NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.cloudvideo.example/twitter/v6/service/user/topicCommentList", data, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String msg) {

                    topicRequestBackListerner.onFailure("请求失败");
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (responseInfo != null) {
                        final String json = responseInfo.result;
                        LogUtils.e("json-->" + json);
                        if (json != null && !TextUtils.isEmpty(json.trim())) {
                            try {
                                JsonBean jsonBean = JsonBeanUtil.getJsonBean(json);
                                if (jsonBean != null && "0".equals(jsonBean.getCode())) {
                                    Type type = new TypeToken<MyArenaListBean.TopicListBean>() {
                                    }.getType();
                                    MyArenaListBean.TopicListBean lists = gson.fromJson(jsonBean.getResult(), type);

                                    topicRequestBackListerner.getTopicCommentListSuccess(lists);

                                } else if (jsonBean != null) {
                                    // The list-specific failure signal comes first, so the screen
                                    // can end its loading state before the message is shown.
                                    topicRequestBackListerner.getTopicCommentListFailure();

                                    if (jsonBean.getMsg() != null && !TextUtils.isEmpty(jsonBean.getMsg().trim())) {
                                        topicRequestBackListerner.onFailure(jsonBean.getMsg());

                                    } else {

                                        topicRequestBackListerner.onFailure("请求失败");

                                    }

                                } else {

                                    topicRequestBackListerner.getTopicCommentListFailure();

                                    topicRequestBackListerner.onFailure("请求失败");

                                }

                            } catch (Exception e) {
                                e.printStackTrace();

                                topicRequestBackListerner.getTopicCommentListFailure();

                                topicRequestBackListerner.onFailure("请求失败");

                            }

                        } else {
                            topicRequestBackListerner.getTopicCommentListFailure();
                            topicRequestBackListerner.onFailure("请求失败");

                        }
                    } else {
                        topicRequestBackListerner.getTopicCommentListFailure();
                        topicRequestBackListerner.onFailure("请求失败");

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            topicRequestBackListerner.getTopicCommentListFailure();
            topicRequestBackListerner.onFailure("请求失败");

        }

    }

    @Override
    public void getTopicPubByServer(Map<String, String> data, String videoFilePath, ArrayList<String> files, String img) {
        try {
            RequestParams params = new RequestParams("UTF-8");

            // A local Gson is used to serialise the map; because it is built with serializeNulls,
            // map entries with null values are kept in the JSON as nulls.
            Gson gson = new GsonBuilder().serializeNulls().create();
            String daString = gson.toJson(data);
            // The whole map is sent as one AES-encrypted string under the key "data", not as
            // separate form fields.
            params.addBodyParameter("data", AesUtil.encrypt("YOUR_AES_KEY_16B", "YOUR_AES_KEY_16B", daString));
            if (videoFilePath != null && !TextUtils.isEmpty(videoFilePath.trim())) {
                File file = new File(videoFilePath);
                if (file != null && file.exists() && file.isFile()) {
                    // The video goes under the part name "file" and the single cover image under
                    // "img".
                    params.addBodyParameter("file", file);
                }
            }
            if (img != null && !TextUtils.isEmpty(img.trim())) {
                File file = new File(img);
                if (file != null && file.exists() && file.isFile()) {
                    params.addBodyParameter("img", file);
                }

            }
            if (files != null && files.size() > 0) {
                // Part names come from the list position, not from how many files were added. For
                // example, the list [a, missing, c] yields img1=a and img3=c with no img2, so the
                // numbers keep matching the caller's order.
                for (int i = 0; i < files.size(); i++) {
                    File file2 = new File(files.get(i));
                    if (file2 != null && file2.exists() && file2.isFile()) {
                        params.addBodyParameter("img" + (i + 1), file2);
                    }

                }


            }
            // The request goes through a new HttpUtils instead of NetWorkUtil. The constructor
            // argument is the connection timeout in milliseconds, 10*60*1000 = 600000, which is
            // ten minutes and leaves room for large uploads.
            HttpUtils httpUtils = new HttpUtils(10 * 60 * 1000);
            // Sets a very short cache expiry for this request only, so a cached earlier reply is
            // not handed back for a new publish.
            httpUtils.configCurrentHttpCacheExpiry(10l);

            httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.cloudvideo.example/twitter/v6/service/user/competition/topicPub", params, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (responseInfo != null) {
                        final String json = responseInfo.result;
                        LogUtils.e("json-->" + json);
                        if (json != null && !TextUtils.isEmpty(json.trim())) {
                            try {
                                JsonBean jsonBean = JsonBeanUtil.getJsonBean(json);
                                if (jsonBean != null && "0".equals(jsonBean.getCode())) {
                                    Type type = new TypeToken<MyArenaListBean.MyTopic>() {
                                    }.getType();
                                    // On success the result is mapped with the shared field Gson,
                                    // not the local one above, onto MyTopic and passed to
                                    // getTopicPubSuccess.
                                    MyArenaListBean.MyTopic myTopic = gson.fromJson(jsonBean.getResult(), type);

                                    topicRequestBackListerner.getTopicPubSuccess(myTopic);

                                } else if (jsonBean != null) {
                                    if (jsonBean.getMsg() != null && !TextUtils.isEmpty(jsonBean.getMsg().trim())) {
                                        topicRequestBackListerner.onFailure(jsonBean.getMsg());

                                    } else {

                                        topicRequestBackListerner.onFailure("请求失败");

                                    }

                                } else {
                                    topicRequestBackListerner.onFailure("请求失败");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                topicRequestBackListerner.onFailure("请求失败");

                            }

                        } else {

                            topicRequestBackListerner.onFailure("请求失败");

                        }
                    } else {

                        topicRequestBackListerner.onFailure("请求失败");

                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {

                    topicRequestBackListerner.onFailure("请求失败");

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            topicRequestBackListerner.onFailure("请求失败");

        }
    }

    /**
     * 话题详情等的回调接口
     */
    public interface TopicRequestBackListerner {

        void getTopicInfoSuccess(MyArenaListBean.ToplicInfoBean list);

        void getTopicPubSuccess(MyArenaListBean.MyTopic list);

        void getTopicCommentListSuccess(MyArenaListBean.TopicListBean list);

        void getTopicCommentListFailure();

        void onFailure(String msg);


    }

}
