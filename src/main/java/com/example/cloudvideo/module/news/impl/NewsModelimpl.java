/*
 * Sends user private-letter requests to the server and turns each reply into a call on the
 * NewsRequestListener given at construction. Fetching parses the whole body with Gson into
 * NewJsonBean and passes on its result list when the code trims to "0". Deleting reads code and
 * msg with org.json and, on success, reports back the id the caller supplied. Every other outcome
 * (transport failure, null or blank body, parse error, other code) ends in onFailure, carrying the
 * server's msg when it is non-blank and a fixed failure text otherwise.
 */
package com.example.cloudvideo.module.news.impl;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.bean.NewInfoBean;
import com.example.cloudvideo.bean.NewJsonBean;
import com.example.cloudvideo.module.news.model.INewsModel;
import com.example.cloudvideo.network.NetWorkUtil;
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

import org.json.JSONObject;

public class NewsModelimpl implements INewsModel{
    /**
     * Only passed through to the network helper on each request.
     */
    private Context context;
    public NewsModelimpl(Context context,NewsRequestListener newsRequestListener){
        this.context=context;
        this.newsRequestListener=newsRequestListener;
    }
    /**
     *  消息
     */
    public interface  NewsRequestListener{
        void getNewsInfoSuccess(List<NewInfoBean> newInfoBeanList);
        void onFailure(String msg);
        void deleteNewsSucces(int id);
    }

    /**
     * Every result path calls this without a null check, so it must be set before a request is
     * sent.
     */
    public  NewsModelimpl.NewsRequestListener newsRequestListener;


    /**
     * 获取用户消息
     * @param maps
     */
    @Override
    public void getNewsInfoByServer(Map<String, String> maps) {
        try {
            // The caller's map is sent as the request parameters, and anything thrown out of
            // sendPostRequest itself lands in the outer catch below.
            NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoservice.example/twitter/v6/service/user/privateLetter/list", maps, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                   // The exception and server text are dropped, so the listener only ever sees the
                   // fixed failure text here.
                   newsRequestListener.onFailure("请求失败");
                }

                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    if(arg0!=null){
                        String json=arg0.result;
                        LogUtils.e("json-->"+json);
                        // Null, empty and whitespace-only bodies are treated alike; for example, a
                        // body of "  " trims to empty and becomes a failure.
                        if(json!=null&& !TextUtils.isEmpty(json.trim())){
                            try {
                                // serializeNulls only affects writing JSON, so it does not change
                                // how fromJson reads this reply.
                                Gson gson=new GsonBuilder().serializeNulls().create();
                                Type type = new TypeToken<NewJsonBean>() {}.getType();
                                NewJsonBean newjsobean=gson.fromJson(json,type);
                                if(newjsobean!=null){
                                    // The code is compared as a trimmed string, so " 0 " counts as
                                    // success but "00" does not; the result list is passed on
                                    // unchecked.
                                    if(newjsobean.getCode()!=null&&"0".equals(newjsobean.getCode().trim())){
                                        newsRequestListener.getNewsInfoSuccess(newjsobean.getResult());
                                    }else {
                                        // Only the trim is tested; the server's msg is passed on
                                        // untrimmed.
                                        if(newjsobean.getMsg()!=null&&!TextUtils.isEmpty(newjsobean.getMsg().trim())){
                                           newsRequestListener.onFailure(newjsobean.getMsg());
                                        }else {
                                            newsRequestListener.onFailure("请求失败");
                                        }
                                    }
                                }else {
                                    newsRequestListener.onFailure("请求失败");
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                newsRequestListener.onFailure("请求失败");
                            }

                        }else {
                            newsRequestListener.onFailure("请求失败");
                        }
                    }else {
                        newsRequestListener.onFailure("请求失败");
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            newsRequestListener.onFailure("请求失败");
        }
    }

    /**
     * 删除用户消息
     * @param maps
     * @param id
     */
    @Override
    public void deleteNews(Map<String, String> maps, final int id) {
        try {
            NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoservice.example/twitter/v6/service/user/privateLetter/clear", maps, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    newsRequestListener.onFailure("请求失败");
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if(responseInfo!=null){
                        String json=responseInfo.result;
                        LogUtils.e("json-->"+json);
                        if(json!=null&& !TextUtils.isEmpty(json.trim())){
                            try {
                                // A body that is not a JSON object throws here and is reported as
                                // a failure by the catch below.
                                JSONObject jsonObject=new JSONObject(json);
                                String code= jsonObject.optString("code");
                                String msg= jsonObject.optString("msg");
                                String result= jsonObject.optString("result");
                                if(code!=null&&"0".equals(code.trim())){
                                    // Success hands back the id captured from the caller, not
                                    // anything read from the reply.
                                    newsRequestListener.deleteNewsSucces(id);
                                }else {
                                    if(msg!=null&&!TextUtils.isEmpty(msg.trim())){
                                        newsRequestListener.onFailure(msg);
                                    }else {
                                        newsRequestListener.onFailure("请求失败");
                                    }
                                }
                            }catch (Exception e){
                                // As in the fetch path, an exception from the listener's
                                // deleteNewsSucces is also caught and turned into onFailure.
                                e.printStackTrace();
                                newsRequestListener.onFailure("请求失败");
                            }
                        }else {
                            newsRequestListener.onFailure("请求失败");
                        }

                    }else {
                        newsRequestListener.onFailure("请求失败");
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            newsRequestListener.onFailure("请求失败");
        }
    }
}
