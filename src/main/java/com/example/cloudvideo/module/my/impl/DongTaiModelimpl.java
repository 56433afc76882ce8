/*
 * Sends two POST requests and turns each JSON reply into a call on the DongTaiRequestListener
 * given at construction: one yields a FindUserInfoBean result list, the other a whole
 * MyTopNewsBean. Both requests share the context and listener fields, so one listener gets the
 * results of either request and tells them apart by which success method is called. A reply counts
 * as a success only when its code equals the string "0". Any other code, an unparsable body or a
 * transport error ends in onFailure, carrying the server's msg or a fixed fallback text.
 */
package com.example.cloudvideo.module.my.impl;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.bean.FindUserInfoBean;
import com.example.cloudvideo.bean.MyTopNewsBean;
import com.example.cloudvideo.module.my.model.IDongTaiModel;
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

public class DongTaiModelimpl implements IDongTaiModel
{
    private Context context;
    /**
     * Public and set only by the constructor; every callback below calls it without a null check,
     * so it must be non-null.
     */
    public DongTaiRequestListener dongTaiRequestListener;

    public DongTaiModelimpl(Context context,DongTaiRequestListener dongTaiRequestListener)
    {
        this.context=context;
        this.dongTaiRequestListener=dongTaiRequestListener;
    }

    @Override
    public void getTuiJianUserInfoByServer(Map<String, String> paramers)
    {
        // Results reach the caller only through the listener, never through a return value.
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.cloudvideo.example/twitter/v6/service/user/recommendVip",paramers, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A missing ResponseInfo and a null body both skip parsing and go straight to the
                // fallback failure.
                if(responseInfo!=null&&responseInfo.result!=null){
                    String json=responseInfo.result;
                    LogUtils.e("json--"+json);
                    try{
                        // A fresh Gson and TypeToken are built for each reply; the anonymous
                        // TypeToken subclass is how Gson captures the target type.
                        Gson gson=new GsonBuilder().serializeNulls().create();
                        Type type=new TypeToken<FindUserInfoBean>(){}.getType();
                        FindUserInfoBean findUserInfoBean=gson.fromJson(json,type);
                        // Example: a body with code "0" passes its result list to
                        // getTuiJianSuccess; code "1" with msg "busy" calls onFailure("busy");
                        // code "1" with an empty msg falls back to the fixed text.
                        if("0".equals(findUserInfoBean.getCode())){
                            List<FindUserInfoBean.FindUserInfo> lists=findUserInfoBean.getResult();
                            dongTaiRequestListener.getTuiJianSuccess(lists);
                        }else{
                            if(!TextUtils.isEmpty(findUserInfoBean.getMsg())){
                                dongTaiRequestListener.onFailure(findUserInfoBean.getMsg());
                            }else{
                                dongTaiRequestListener.onFailure("请求失败");
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        dongTaiRequestListener.onFailure("请求失败");
                    }
                }else{
                    dongTaiRequestListener.onFailure("请求失败");
                }
                // Runs after every branch above, including the catch, so the listener gets onPage
                // once per reply that reaches onSuccess.
                dongTaiRequestListener.onPage();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // The error detail is discarded, and onPage comes before onFailure here, the
                // reverse of the success path's order.
                dongTaiRequestListener.onPage();
                dongTaiRequestListener.onFailure("请求失败");
            }
        });
    }

    @Override
    public void getDongTaiTopNewsServer(Map<String, String> paramers) {
        // The outer try catches only what escapes sendPostRequest itself; problems inside the
        // reply are handled in onSuccess.
        try {
            NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.cloudvideo.example/twitter/v6/service/user/vip/message/listnew",paramers, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if(responseInfo!=null){
                        String json=responseInfo.result;
                        // A body made only of whitespace is treated like a missing one.
                        if(json!=null&&!TextUtils.isEmpty(json.trim())){
                            try{
                                LogUtils.e("json-->"+json);
                                Gson gson=new GsonBuilder().serializeNulls().create();
                                Type type=new TypeToken<MyTopNewsBean>(){}.getType();
                                MyTopNewsBean myTopNewsBean=gson.fromJson(json,type);
                                if(myTopNewsBean!=null){
                                    if(myTopNewsBean.getCode()!=null&&"0".equals(myTopNewsBean.getCode())){
                                        dongTaiRequestListener.getTopNewsSuccess(myTopNewsBean);
                                    }else{
                                        // Here msg is trimmed before the emptiness test, so a msg
                                        // of only spaces uses the fallback text.
                                        if(myTopNewsBean.getMsg()!=null&&!TextUtils.isEmpty(myTopNewsBean.getMsg().trim())){
                                            dongTaiRequestListener.onFailure(myTopNewsBean.getMsg());
                                        }else{
                                            dongTaiRequestListener.onFailure("请求失败");
                                        }
                                    }
                                }else{
                                    dongTaiRequestListener.onFailure("请求失败");
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                dongTaiRequestListener.onFailure("请求失败");
                            }
                        }else{
                            dongTaiRequestListener.onFailure("请求失败");
                        }
                    }else{
                        dongTaiRequestListener.onFailure("请求失败");
                    }
                }

                // For this request, only this callback and the outer catch call onPage; the
                // onSuccess branches report without it.
                @Override
                public void onFailure(HttpException error, String msg) {
                    dongTaiRequestListener.onPage();
                    dongTaiRequestListener.onFailure("请求失败");
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            dongTaiRequestListener.onPage();
            dongTaiRequestListener.onFailure("请求失败");
        }
    }


    /*
    请求回调
     */
    public interface DongTaiRequestListener
    {
        /**
         * Receives either the server's msg or the fixed fallback text; no error codes or
         * exceptions are passed on.
         */
        void onFailure(String msg);
        void getTopNewsSuccess(MyTopNewsBean myTopNewsBean);
        void getTuiJianSuccess(List<FindUserInfoBean.FindUserInfo> userInfos);
        void onPage();
    }
}
