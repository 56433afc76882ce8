/*
 * Sends four verification requests: SMS code send, SMS code check, email code send and email code
 * check. Each is a POST through NetWorkUtil to its own fixed URL, with the caller's params passed
 * on unchanged. Every response is read as a JSON envelope with code, msg and result. A code of "0"
 * forwards result to the matching listener method, and any other outcome reaches onFailure with
 * the server msg or a fixed failure text. The listener is passed in with each call rather than
 * stored.
 */
package com.example.cloudvideo.module.login.impl;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.module.login.model.ICodeModel;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 获取验证码接口
 */
public class CodeModelimpl implements ICodeModel {
    /**
     * Used only as the context argument for each sendPostRequest call.
     */
    private Context context;
    private JsonBean jsonBean;

    public CodeModelimpl(Context context) {
        this.context = context;
    }

    /**
     * 获取验证码
     *
     * @param params                   参数
     * @param codeRequestCallBackListener 请求回调
     */

    @Override
    public void getCodeByServer(Map<String, String> params, final CodeRequestCallBackListener codeRequestCallBackListener) {
        // The outer try covers only starting the request. A throw there reports failure at once,
        // while problems with the response are handled inside the callback below.
        try {
            // SMS send endpoint; this method adds no fields of its own, so params must already
            // hold everything the server expects.
            String url = "https://api.cloudvideo.example/twitter/v6/service/pub/smsPhoneService/sendSms";
            NetWorkUtil.getInitialize().sendPostRequest(context, url, params, new RequestCallBack<String>() {
                // Transport-level failure. The library's error and message are dropped, and the
                // caller always sees the fixed failure text.
                @Override
                public void onFailure(HttpException error, String errorMsg) {
                    codeRequestCallBackListener.onFailure("请求失败");
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // A null response, an empty or blank body, unparsable JSON and a non-zero code
                    // each end in onFailure, so the caller has a single failure path for all of
                    // them.
                    if (null != responseInfo) {
                        String str = responseInfo.result;
                        LogUtils.e("json-->" + str);
                        if (str != null && !TextUtils.isEmpty(str.trim())) {
                            try {
                                // optString returns an empty string for a missing key, so the null
                                // checks below never trip; a missing code becomes "" and fails the
                                // "0" test.
                                JSONObject jsonObject = new JSONObject(str);
                                String code = jsonObject.optString("code");
                                String msg = jsonObject.optString("msg");
                                String retult = jsonObject.optString("result");
                                // Example: the body {"code":" 0 ","result":"abc"} trims to "0" and
                                // calls onGetCodeSuccess("abc"), while {"code":"1","msg":"  "} has
                                // a blank msg and falls back to the fixed text.
                                if (code != null && "0".equals(code.trim())) {
                                    // result is passed on as a raw string. A nested object arrives
                                    // as its JSON text, and a missing result arrives as an empty
                                    // string.
                                    codeRequestCallBackListener.onGetCodeSuccess(retult);
                                } else {
                                    if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                        codeRequestCallBackListener.onFailure(msg);
                                    } else {
                                        codeRequestCallBackListener.onFailure("请求失败");
                                    }
                                }
                            } catch (Exception e) {
                                // A malformed body throws JSONException at the JSONObject
                                // constructor and ends here as the generic failure.
                                e.printStackTrace();
                                codeRequestCallBackListener.onFailure("请求失败");
                            }
                        } else {
                            codeRequestCallBackListener.onFailure("请求失败");
                        }
                    } else {
                        codeRequestCallBackListener.onFailure("请求失败");
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
            codeRequestCallBackListener.onFailure("请求失败");
        }
    }

    /**
     * 短信验证码校验
     * @param params                   参数
     * @param codeRequestCallBackListener 请求回调
     */
    @Override
    public void checkCodeToServer(Map<String, String> params, final CodeRequestCallBackListener codeRequestCallBackListener) {
        // Same flow as getCodeByServer, but against the SMS check endpoint; only the success
        // callback differs, onCheckCodeSuccess.
        try {
            String url = "https://api.cloudvideo.example/twitter/v6/service/pub/smsPhoneService/checkSms";
            NetWorkUtil.getInitialize().sendPostRequest(context, url, params, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException error, String errorMsg) {
                    // As with sending, the library's own error detail is not passed to the caller.
                    codeRequestCallBackListener.onFailure("请求失败");
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (null != responseInfo) {
                        String str = responseInfo.result;
                        LogUtils.e("json-->" + str);
                        if (str != null && !TextUtils.isEmpty(str.trim())) {
                            try {
                                JSONObject jsonObject = new JSONObject(str);
                                String code = jsonObject.optString("code");
                                String msg = jsonObject.optString("msg");
                                String retult = jsonObject.optString("result");
                                // The code is trimmed before the comparison, so surrounding spaces
                                // in the server value still count as success.
                                if (code != null && "0".equals(code.trim())) {
                                    codeRequestCallBackListener.onCheckCodeSuccess(retult);
                                } else {
                                    if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                        // The server msg is forwarded untrimmed whenever it has
                                        // any non-space text.
                                        codeRequestCallBackListener.onFailure(msg);
                                    } else {
                                        codeRequestCallBackListener.onFailure("请求失败");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                codeRequestCallBackListener.onFailure("请求失败");
                            }
                        } else {
                            codeRequestCallBackListener.onFailure("请求失败");
                        }
                    } else {
                        codeRequestCallBackListener.onFailure("请求失败");
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
            codeRequestCallBackListener.onFailure("请求失败");
        }
    }

    /**
     * 邮件验证码获取
     * @param params                   参数
     * @param codeRequestCallBackListener 请求回调
     */
    @Override
    public void getEmailCodeByServer(Map<String, String> params, final CodeRequestCallBackListener codeRequestCallBackListener) {
        // Email send request. Unlike the SMS methods, the envelope is parsed by JsonBeanUtil into
        // a JsonBean instead of being read directly with JSONObject.
        try {
            String url = "https://api.cloudvideo.example/twitter/v6/service/pub/vip/emailSend";
            NetWorkUtil.getInitialize().sendPostRequest(context, url, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String errorMsg) {
                    codeRequestCallBackListener.onFailure("请求失败");
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (null != responseInfo) {
                        String str = responseInfo.result;
                        LogUtils.e("json-->" + str);
                        if (str != null && !TextUtils.isEmpty(str.trim())) {
                            try {
                                // Anything JsonBeanUtil throws is caught below. A null bean also
                                // ends in the generic failure, because the else branch then reads
                                // its msg and the resulting exception lands in the catch.
                                JsonBean jsonBean = JsonBeanUtil.getJsonBean(str);
                                // The code is compared exactly as getCode returns it, with no trim
                                // in this method.
                                if (jsonBean != null && "0".equals(jsonBean.getCode())) {
                                    codeRequestCallBackListener.onGetEmailCodeSuccess(jsonBean.getResult());
                                } else {
                                    // A msg made only of spaces counts as missing, and the fixed
                                    // text is used instead.
                                    if (jsonBean.getMsg() != null && !TextUtils.isEmpty(jsonBean.getMsg().trim())) {
                                        codeRequestCallBackListener.onFailure(jsonBean.getMsg());
                                    } else {
                                        codeRequestCallBackListener.onFailure("请求失败");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                codeRequestCallBackListener.onFailure("请求失败");
                            }
                        } else {
                            codeRequestCallBackListener.onFailure("请求失败");
                        }
                    } else {
                        codeRequestCallBackListener.onFailure("请求失败");
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
            codeRequestCallBackListener.onFailure("请求失败");
        }
    }

    /**
     * 邮件验证码校验
     * @param params                   参数
     * @param codeRequestCallBackListener 请求回调
     */
    @Override
    public void checkEmailCodeToServer(Map<String, String> params, final CodeRequestCallBackListener codeRequestCallBackListener) {
        // Mirrors getEmailCodeByServer against the email check endpoint and calls
        // onCheckEmailCodeSuccess when the code is "0".
        try {
            String url = "https://api.cloudvideo.example/twitter/v6/service/pub/vip/emailCheck";
            NetWorkUtil.getInitialize().sendPostRequest(context, url, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String errorMsg) {
                    codeRequestCallBackListener.onFailure("请求失败");
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (null != responseInfo) {
                        String str = responseInfo.result;
                        LogUtils.e("json-->" + str);
                        if (str != null && !TextUtils.isEmpty(str.trim())) {
                            try {
                                JsonBean jsonBean = JsonBeanUtil.getJsonBean(str);
                                // The success value is the bean's result string, passed on without
                                // further parsing.
                                if (jsonBean != null && "0".equals(jsonBean.getCode())) {
                                    codeRequestCallBackListener.onCheckEmailCodeSuccess(jsonBean.getResult());
                                } else {
                                    if (jsonBean.getMsg() != null && !TextUtils.isEmpty(jsonBean.getMsg().trim())) {
                                        codeRequestCallBackListener.onFailure(jsonBean.getMsg());
                                    } else {
                                        codeRequestCallBackListener.onFailure("请求失败");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                codeRequestCallBackListener.onFailure("请求失败");
                            }
                        } else {
                            codeRequestCallBackListener.onFailure("请求失败");
                        }
                    } else {
                        codeRequestCallBackListener.onFailure("请求失败");
                    }
                }

            });
        } catch (Exception e) {
            // Reached only when sending itself throws; the callback above then never runs for this
            // call.
            e.printStackTrace();
            codeRequestCallBackListener.onFailure("请求失败");
        }
    }

    /**
     * Callback contract shared by all four requests. Each success method belongs to one request,
     * while onFailure serves every request and receives either the server msg or the fixed failure
     * text.
     */
    public interface CodeRequestCallBackListener {
        void onGetCodeSuccess(String str);

        void onCheckCodeSuccess(String str);

        void onGetEmailCodeSuccess(String str);

        void onCheckEmailCodeSuccess(String str);

        void onFailure(String Msg);
    }
}
