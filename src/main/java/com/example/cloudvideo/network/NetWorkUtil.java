/*
 * Keeps one lazily created xUtils HttpUtils client for the process and POSTs string maps to a URL
 * as a UTF-8 form body, reporting the outcome through the caller's RequestCallBack.
 */
package com.example.cloudvideo.network;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Map;

/**
 * 网络请求：表单参数POST到服务器
 */
public class NetWorkUtil {

	private static NetWorkUtil netWorkUtil;
	private HttpUtils httpUtils;

	private NetWorkUtil() {
		// 30 * 1000 = 30000 is handed to the client as its timeout in milliseconds.
		httpUtils = new HttpUtils(30 * 1000);
		httpUtils.configCurrentHttpCacheExpiry(10);
	}

	public static synchronized NetWorkUtil getInitialize() {
		if (netWorkUtil == null) {
			netWorkUtil = new NetWorkUtil();
		}
		return netWorkUtil;
	}

	public void sendPostRequest(Context context, String url, Map<String, String> params,
			RequestCallBack<String> requestCallBack) {
		RequestParams requestParams = new RequestParams("UTF-8");
		// Each map entry becomes one body field; a null map throws NullPointerException.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			requestParams.addBodyParameter(entry.getKey(), entry.getValue());
		}
		// send is asynchronous: this returns at once and the result arrives later in the callback.
		httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, requestCallBack);
	}
}
