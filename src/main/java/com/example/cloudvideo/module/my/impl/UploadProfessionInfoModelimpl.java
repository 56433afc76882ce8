/*
 * Uploads and fetches a user's professional certification data and reports every outcome to a
 * MyRequestBackListener. uploadProfessionInfoToServer turns the form map into JSON, encrypts it
 * with AesUtil into one "data" field, attaches up to four image files and posts the multipart
 * request with xUtils HttpUtils. getProfessionInfoToServer posts the map through NetWorkUtil and
 * turns the "result" string into a UserProfessionInfoBean. Both parse the reply with JsonBeanUtil
 * and treat a trimmed code of "0" as success; any other reply becomes the server's msg or a
 * generic failure string. The constructor must get a non-null listener, since every path calls it.
 */
package com.example.cloudvideo.module.my.impl;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.UserProfessionInfoBean;
import com.example.cloudvideo.module.my.model.IUploadProfessionInfoModle;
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
import java.util.Map;

/**
 * 上传职业资格动态bean实现类
 */
public class UploadProfessionInfoModelimpl implements IUploadProfessionInfoModle {
	/**
	 * Only assigned inside the fetch callback; the upload method builds its own local Gson
	 * instead.
	 */
	private Gson gson;
	/**
	 * Each request ends with a call to onFailure or to one of the two success methods.
	 */
	private MyRequestBackListener myRequestBackListener;
	/**
	 * Used only by getProfessionInfoToServer, which hands it to NetWorkUtil.
	 */
	private Context context;

	public interface MyRequestBackListener {
		void onFailure(String msg);

		void uploadProfessionInfoSuccess(String msg);

		/**
		 * Receives null when the server reports success but the result is blank, so
		 * implementations must handle a null bean.
		 */
		void getProfessionInfoSuccess(UserProfessionInfoBean bean);
	}

	// 构造方法
	public UploadProfessionInfoModelimpl(Context context, MyRequestBackListener myRequestBackListener) {
		this.context = context;
		this.myRequestBackListener = myRequestBackListener;
	}

	@Override
	public void uploadProfessionInfoToServer(Map<String, String> map, String IdCardPicPath, String businessCardPicPathFirst, String businessCardPicPathSecond, String businessCardPicPathThrid) {
		try {
			RequestParams params = new RequestParams("UTF-8");
            // 把传递过来的集合数据  转换成json类型的数据 然后加密
            Gson gson = new GsonBuilder().serializeNulls().create();
            String daString = gson.toJson(map);
            // The whole map travels as a single encrypted "data" form field; an exception from
            // encrypt is caught by the outer catch and reported as a failure.
            params.addBodyParameter("data",AesUtil.encrypt("AES_KEY_16_CHARS","AES_KEY_16_CHARS",daString));
            // Blank or whitespace-only paths, missing files and directories are skipped without
            // error, so the request can go out with none of the images.
            if (IdCardPicPath != null && !TextUtils.isEmpty(IdCardPicPath.trim())) {
                File file = new File(IdCardPicPath);
                if (file != null && file.exists() && file.isFile()) {
                    params.addBodyParameter("idImg", file);
                }
            }
            if (businessCardPicPathFirst != null && !TextUtils.isEmpty(businessCardPicPathFirst.trim())) {
                File file = new File(businessCardPicPathFirst);
                if (file != null && file.exists() && file.isFile()) {
                    // The business card images use the fields img1, img2 and img3, in argument
                    // order, and each one is optional.
                    params.addBodyParameter("img1",file);
                }
            }
            if (businessCardPicPathSecond != null && !TextUtils.isEmpty(businessCardPicPathSecond.trim())) {
                File file = new File(businessCardPicPathSecond);
                if (file != null && file.exists() && file.isFile()) {
                    params.addBodyParameter("img2", file);
                }
            }
            if (businessCardPicPathThrid != null && !TextUtils.isEmpty(businessCardPicPathThrid.trim())) {
                File file = new File(businessCardPicPathThrid);
                if (file != null && file.exists() && file.isFile()) {
                    params.addBodyParameter("img3",file);
                }
            }
            // Connection timeout of 30 000 ms.
            HttpUtils httpUtils = new HttpUtils(30 * 1000);
            // 设置缓存有效时间
            httpUtils.configCurrentHttpCacheExpiry(10L);
            httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.cloudvideo.example/twitter/v6/service/user/careerCertificat", params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String arg1) {
                    // The HttpException and its message are dropped, so the listener only sees the
                    // generic text.
                    myRequestBackListener.onFailure("请求失败");
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (responseInfo != null) {
                        String json = responseInfo.result;
                        LogUtils.e("json-->" + json);
                        if (json != null && !TextUtils.isEmpty(json.trim())) {
                            try {
                                JsonBean json_item = JsonBeanUtil.getJsonBean(json);
                                if (json_item != null) {
                                    // The code is trimmed first, so a value such as " 0 " also
                                    // counts as success.
                                    if (json_item.getCode() != null && "0".equals(json_item.getCode().trim())) {
                                        myRequestBackListener.uploadProfessionInfoSuccess("保存成功");
                                    } else {
                                        // The server's message is passed on only if it is not
                                        // blank after trimming.
                                        if (json_item.getMsg() != null && !TextUtils.isEmpty(json_item.getMsg().trim())) {
                                            myRequestBackListener.onFailure(json_item.getMsg());
                                        } else {
                                            myRequestBackListener.onFailure("请求失败");
                                        }
                                    }
                                } else {
                                    myRequestBackListener.onFailure("请求失败");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                myRequestBackListener.onFailure("请求失败");
                            }
                        } else {
                            myRequestBackListener.onFailure("请求失败");
                        }
                    } else {
                        myRequestBackListener.onFailure("请求失败");
                    }
                }
            });
        } catch (Exception e) {
            myRequestBackListener.onFailure("请求失败");
        }
    }

    @Override
    public void getProfessionInfoToServer(Map<String, String> map) {
        // 获取NetWorkUtil实例并发送请求
        NetWorkUtil.getInitialize().sendPostRequest(context, "https://api.cloudvideo.example/twitter/v6/service/user/findCareerCertificat", map, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo != null) {
                    try {
                        String json = responseInfo.result;
                        if (json != null && !TextUtils.isEmpty(json.trim())) {
                            LogUtils.e("json-->" + json);
                            JsonBean json_item = JsonBeanUtil.getJsonBean(json);
                            if (json_item != null) {
                                if (json_item.getCode() != null && "0".equals(json_item.getCode().trim())) {
                                    // TextUtils.isEmpty does not trim, so a whitespace-only result
                                    // still goes to Gson rather than the null branch.
                                    if (json_item.getResult() != null && !TextUtils.isEmpty(json_item.getResult())) {
                                        // Rebuilt on each successful reply, which replaces the
                                        // field's earlier value.
                                        gson = new GsonBuilder().serializeNulls().create();
                                        Type type = new TypeToken<UserProfessionInfoBean>() {
                                        }.getType();
                                        UserProfessionInfoBean userProfessionInfoBean = gson.fromJson(json_item.getResult(), type);

                                        myRequestBackListener.getProfessionInfoSuccess(userProfessionInfoBean);
                                    } else {
                                        UserProfessionInfoBean userProfessionInfoBean = null;
                                        myRequestBackListener.getProfessionInfoSuccess(userProfessionInfoBean);
                                    }
                                } else {
                                    if (json_item.getMsg() != null && !TextUtils.isEmpty(json_item.getMsg().trim())) {
                                        myRequestBackListener.onFailure(json_item.getMsg());
                                    } else {
                                        myRequestBackListener.onFailure("请求失败");
                                    }
                                }
                            } else {
                                myRequestBackListener.onFailure("请求失败");
                            }
                        } else {
                            myRequestBackListener.onFailure("请求失败");
                        }
                    } catch (Exception e) {
                        myRequestBackListener.onFailure("请求失败");
                    }
                } else {
                    myRequestBackListener.onFailure("请求失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                myRequestBackListener.onFailure("请求失败");
            }
        });
    }

}
