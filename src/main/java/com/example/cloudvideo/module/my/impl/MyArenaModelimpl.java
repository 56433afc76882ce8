/*
 * Fetches two lists over POST, one of MyArenaListBean items and one of MyArenaListBean.MyTopic
 * items, and delivers them to the MyArenaRequestBackListener given at construction. JsonBeanUtil
 * first splits each reply into a wrapper with code, msg and result. When code is "0", the result
 * part is parsed by one Gson instance that is built in the constructor and shared by both
 * callbacks. Any other outcome ends in onFailure: a missing or blank body, a null wrapper, a
 * non-zero code, a parse error, a transport failure, or an exception escaping the send call. That
 * call carries the server's msg when it is non-blank and a fixed fallback text otherwise.
 */
package com.example.cloudvideo.module.my.impl;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.MyArenaListBean;
import com.example.cloudvideo.module.my.model.IMyArenaModel;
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
import java.util.List;
import java.util.Map;

/*
我的竞技model接口实现类
 */
public class MyArenaModelimpl implements IMyArenaModel
{
    /**
     * 上下文
     */
    private Context context;
    /**
     * Used by every callback; no branch checks it for null, so it must be non-null.
     */
    private MyArenaRequestBackListener myArenaRequestBackListener;
    /**
     * Built once and reused for every reply of both requests, instead of being created for each
     * parse.
     */
    private Gson gson;
    public MyArenaModelimpl(Context context,MyArenaRequestBackListener myArenaRequestBackListener)
    {
        this.context=context;
        this.myArenaRequestBackListener=myArenaRequestBackListener;
        // Creating the Gson here means it exists before either request can be sent.
        gson=new GsonBuilder().serializeNulls().create();
    }

    @Override
    public void getMyCompetitiontByServer(Map<String, String> paramers) {
        try {
            NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.cloudvideo.example/twitter/v6/service/user/myCompetitiont", paramers, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (responseInfo != null) {
                        String json = responseInfo.result;
                        // Logged before the blank check, so a null body shows up in the log as the
                        // prefix followed by null.
                        LogUtils.e("json-->" + json);
                        if (json != null && !TextUtils.isEmpty(json.trim())) {
                            try {
                                // A null wrapper from JsonBeanUtil is handled in the else branch
                                // rather than causing an exception.
                                JsonBean jsonBean = JsonBeanUtil.getJsonBean(json);
                                if (jsonBean != null && "0".equals(jsonBean.getCode())) {
                                    // The anonymous TypeToken subclass keeps the List element type
                                    // that erasure would lose, so Gson builds MyArenaListBean
                                    // objects rather than generic maps.
                                    Type type = new TypeToken<List<MyArenaListBean>>() {
                                    }.getType();
                                    List<MyArenaListBean> myArenaListBeanList = gson.fromJson(jsonBean.getResult(), type);
                                    // Example: a result holding an array of two objects yields a
                                    // two-element list; an empty array gives an empty list, which
                                    // is still passed on as a success.
                                    myArenaRequestBackListener.getMyCompetitiontSuccess(myArenaListBeanList);
                                } else {
                                    // Null is checked apart from the code, so a missing wrapper
                                    // goes to the fallback text instead of reading its msg.
                                    if (jsonBean != null) {
                                        if (jsonBean.getMsg() != null && !TextUtils.isEmpty(jsonBean.getMsg().trim())) {
                                            myArenaRequestBackListener.onFailure(jsonBean.getMsg());
                                        } else {
                                            myArenaRequestBackListener.onFailure("请求失败");
                                        }
                                    } else {
                                        myArenaRequestBackListener.onFailure("请求失败");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                myArenaRequestBackListener.onFailure("请求失败");
                            }
                        } else {
                            myArenaRequestBackListener.onFailure("请求失败");
                        }
                    } else {
                        myArenaRequestBackListener.onFailure("请求失败");
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // The transport error detail is not forwarded.
                    myArenaRequestBackListener.onFailure("请求失败");
                }
            });
        }catch (Exception e){
            // Only for exceptions escaping sendPostRequest; errors in the reply are handled in the
            // callbacks.
            e.printStackTrace();
            myArenaRequestBackListener.onFailure("请求失败");
        }
    }

    @Override
    public void getMyTopicByServer(Map<String, String> paramers) {
        try {
            // Mirrors getMyCompetitiontByServer, with a different endpoint and MyTopic as the
            // element type.
            NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.cloudvideo.example/twitter/v6/service/user/myTopic", paramers, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (responseInfo != null) {
                        String json = responseInfo.result;
                        LogUtils.e("json-->" + json);
                        if (json != null && !TextUtils.isEmpty(json.trim())) {
                            try {
                                JsonBean jsonBean = JsonBeanUtil.getJsonBean(json);
                                if (jsonBean != null && "0".equals(jsonBean.getCode())) {
                                    // The element type is the nested MyTopic class, so result must
                                    // be an array of topic objects for parsing to succeed.
                                    Type type = new TypeToken<List<MyArenaListBean.MyTopic>>() {
                                    }.getType();
                                    List<MyArenaListBean.MyTopic> myTopicList = gson.fromJson(jsonBean.getResult(), type);
                                    myArenaRequestBackListener.getMyTopicSuccess(myTopicList);
                                } else {
                                    if (jsonBean != null) {
                                        if (jsonBean.getMsg() != null && !TextUtils.isEmpty(jsonBean.getMsg().trim())) {
                                            myArenaRequestBackListener.onFailure(jsonBean.getMsg());
                                        } else {
                                            myArenaRequestBackListener.onFailure("请求失败");
                                        }
                                    } else {
                                        myArenaRequestBackListener.onFailure("请求失败");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                myArenaRequestBackListener.onFailure("请求失败");
                            }
                        } else {
                            myArenaRequestBackListener.onFailure("请求失败");
                        }
                    } else {
                        myArenaRequestBackListener.onFailure("请求失败");
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    myArenaRequestBackListener.onFailure("请求失败");
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            myArenaRequestBackListener.onFailure("请求失败");
        }
    }

    /*
    请求回调
     */
    public interface MyArenaRequestBackListener
    {
        /**
         * Shared by both requests; the message alone does not say which one failed.
         */
        void onFailure(String msg);
        void getMyCompetitiontSuccess(List<MyArenaListBean> myArenaListBeanList);
        void getMyTopicSuccess(List<MyArenaListBean.MyTopic> myArenaListBeanList);
    }
}
