/*
 * Fetches the country list with one POST through NetWorkUtil and turns the response into a
 * CountryListBean for the listener given at construction. JsonBeanUtil reads the response
 * envelope. On code "0", Gson deserializes the envelope's result string. Every other outcome
 * reaches onFailure, including a null bean from Gson.
 */
package com.example.cloudvideo.module.login.impl;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.bean.CountryListBean;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.module.login.model.ICountryModel;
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
 * 国家列表信息获取
 */

public class CountryModelimpl implements ICountryModel {
    private Context context;
    /**
     * Fixed at construction and used for every response, so one instance reports to one listener.
     */
    private CountryRequestBackLisenter countryRequestBackLisenter;
    private Gson gson;

    public CountryModelimpl(Context context, CountryRequestBackLisenter countryRequestBackLisenter) {
        this.context = context;
        this.countryRequestBackLisenter = countryRequestBackLisenter;
        // serializeNulls affects only writing JSON; this instance is used here only for reading.
        gson = new GsonBuilder().serializeNulls().create();
    }

    @Override
    public void getCountryListByServer(Map<String, String> params) {
        String url = "http://api.cloudvideo.example/twitter/v6/service/pub/country/list";
        // There is no try around sending here, unlike the login code requests, so a throw from
        // sendPostRequest reaches the caller.
        NetWorkUtil.getInitialize().sendPostRequest(context, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String errorMsg) {
                countryRequestBackLisenter.onFailure("请求失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // TextUtils.isEmpty does not trim, so a body made only of spaces is passed on to
                // JsonBeanUtil instead of being rejected here.
                if (responseInfo != null && !TextUtils.isEmpty(responseInfo.result)) {
                    try {
                        String json = responseInfo.result;
                        LogUtils.d("json-->" + json);
                        JsonBean jsonBean = JsonBeanUtil.getJsonBean(json);
                        if (jsonBean != null && "0".equals(jsonBean.getCode())) {
                            // A TypeToken for a plain, non-generic class gives the same Type as
                            // CountryListBean.class.
                            Type type = new TypeToken<CountryListBean>() {
                            }.getType();
                            // Gson returns null for a null or empty result string, and that null
                            // is reported as a failure below.
                            CountryListBean countryListBean = gson.fromJson(jsonBean.getResult(),type);
                            if (countryListBean != null) {
                                countryRequestBackLisenter.getCountryListSuccess(countryListBean);
                            } else {
                                countryRequestBackLisenter.onFailure("请求失败");
                            }
                        } else  {
                            // Unlike the email code requests, msg is not trimmed here, so a msg
                            // made only of spaces is forwarded as it is.
                            if (jsonBean.getMsg() != null && !TextUtils.isEmpty(jsonBean.getMsg())) {
                                countryRequestBackLisenter.onFailure(jsonBean.getMsg());
                            } else {
                                countryRequestBackLisenter.onFailure("请求失败");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        countryRequestBackLisenter.onFailure("请求失败");
                    }
                } else {
                    countryRequestBackLisenter.onFailure("请求失败");
                }
            }

        });
    }

    /**
     * Success delivers the parsed bean; onFailure receives the server msg or the fixed failure
     * text.
     */
    public interface CountryRequestBackLisenter {

        void getCountryListSuccess(CountryListBean countryListBean);

        void onFailure(String Msg);
    }
}
