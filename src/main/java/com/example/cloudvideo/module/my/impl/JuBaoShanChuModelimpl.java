/*
 * Sends two POST requests whose replies carry no data for the caller: each only decides between a
 * success callback and onFailure on the JuBaoShanChuListener given at construction. Both methods
 * have the same structure and differ only in endpoint and in which success method fires,
 * juBaoSuccess or shanChuSuccess. Replies are read with org.json rather than Gson, checking only
 * the code and msg fields, and a code of "0" after trimming means success. A transport error, an
 * empty body, malformed JSON, a non-zero code or an exception while sending all end in onFailure,
 * with the server's msg or a fixed fallback text.
 */
package com.example.cloudvideo.module.my.impl;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.module.my.model.IJuBaoShanChuModle;
import com.example.cloudvideo.network.NetWorkUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.util.Map;

import org.json.JSONObject;

/*
举报或删除接口实现
 */
public class JuBaoShanChuModelimpl implements IJuBaoShanChuModle
{
    private Context context;
    /**
     * Public and assigned in the constructor; both methods report only through it.
     */
    public JuBaoShanChuListener juBaoShanChuListener;

    /*
    构造
     */
    public JuBaoShanChuModelimpl(Context context,JuBaoShanChuListener juBaoShanChuListener)
    {
        this.context=context;
        this.juBaoShanChuListener=juBaoShanChuListener;
    }

    @Override
    public void juBaoToServer(Map<String, String> paramers) {
        try {
            // The caller's parameter map is passed through without changes here.
            NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.cloudvideo.example/twitter/v6/service/user/report/toReport", paramers, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (responseInfo != null) {
                        String json = responseInfo.result;
                        // The raw body is logged before the emptiness check, so null or blank
                        // replies still appear in the log.
                        LogUtils.e("json-->" + json);
                        if (json != null && !TextUtils.isEmpty(json.trim())) {
                            try {
                                // JSONObject throws on text that is not a JSON object; that lands
                                // in the catch below and yields the fallback message.
                                JSONObject jsonObject = new JSONObject(json);
                                // optString yields an empty string for a missing key, so a reply
                                // without code is treated as a failure, and one without msg uses
                                // the fallback text.
                                String code = jsonObject.optString("code");
                                String msg = jsonObject.optString("msg");
                                jsonObject.optString("result");
                                // Trimming lets a code such as " 0 " still count as success; a
                                // numeric 0 in the JSON also works, because optString converts it
                                // to "0".
                                if (code != null && "0".equals(code.trim())) {
                                    juBaoShanChuListener.juBaoSuccess();
                                } else {
                                    if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                        juBaoShanChuListener.onFailure(msg);
                                    } else {
                                        juBaoShanChuListener.onFailure("请求失败");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                juBaoShanChuListener.onFailure("请求失败");
                            }
                        } else {
                            juBaoShanChuListener.onFailure("请求失败");
                        }
                    } else {
                        juBaoShanChuListener.onFailure("请求失败");
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // The HttpException and its msg are dropped; the listener only sees the fixed
                    // text.
                    juBaoShanChuListener.onFailure("请求失败");
                }
            });
        }catch (Exception e){
            // Catches only exceptions that escape sendPostRequest itself and reports them the same
            // way as a failed reply.
            e.printStackTrace();
            juBaoShanChuListener.onFailure("请求失败");
        }
    }

    @Override
    public void deleteVideoToServer(Map<String, String> paramers) {
        try {
            // Same flow as juBaoToServer; only the endpoint and the success callback,
            // shanChuSuccess, differ.
            NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.cloudvideo.example/twitter/v6/service/user/video/delete", paramers, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (responseInfo != null) {
                        String json = responseInfo.result;
                        LogUtils.e("json-->" + json);
                        if (json != null && !TextUtils.isEmpty(json.trim())) {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                String code = jsonObject.optString("code");
                                String msg = jsonObject.optString("msg");
                                jsonObject.optString("result");
                                if (code != null && "0".equals(code.trim())) {
                                    juBaoShanChuListener.shanChuSuccess();
                                } else {
                                    if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                        juBaoShanChuListener.onFailure(msg);
                                    } else {
                                        juBaoShanChuListener.onFailure("请求失败");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                juBaoShanChuListener.onFailure("请求失败");
                            }
                        } else {
                            juBaoShanChuListener.onFailure("请求失败");
                        }
                    } else {
                        juBaoShanChuListener.onFailure("请求失败");
                    }

                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    juBaoShanChuListener.onFailure("请求失败");
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            juBaoShanChuListener.onFailure("请求失败");
        }
    }

    /**
     * 举报或删除视频回调接口
     */
    public interface JuBaoShanChuListener
    {
        /**
         * Takes either the server's msg or the fixed fallback; from this call alone the listener
         * cannot tell which of the two requests failed.
         */
        void onFailure(String msg);
        void juBaoSuccess();
        void shanChuSuccess();
    }
}
