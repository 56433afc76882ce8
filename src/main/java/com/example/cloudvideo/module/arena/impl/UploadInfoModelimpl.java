/*
 * Fetches a prize winner's claim details from the server and uploads that winner's identity-card
 * images, reporting every outcome to the UploadInfoRequestListener given at construction.
 * getWinnerInfoByServer posts the params through NetWorkUtil, unwraps the reply with JsonBeanUtil
 * and, on code "0" with a non-empty result, parses that result into a WinnerUploadInfoBean.
 * upLoadIdentifyInfoToServer serializes the params to JSON, AES-encrypts them into one "data" form
 * field, attaches up to two image files and posts the multipart form through its own HttpUtils
 * instance. Both methods return at once; all results arrive later through the listener, and every
 * failure path ends in onFailure.
 */
package com.example.cloudvideo.module.arena.impl;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.WinnerUploadInfoBean;
import com.example.cloudvideo.module.arena.model.IUploadInfoModel;
import com.example.cloudvideo.network.AesUtil;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.example.cloudvideo.util.ToastAlone;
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

import org.json.JSONObject;

public class UploadInfoModelimpl implements IUploadInfoModel
{
	/**
	 * Receives every outcome and is called without a null check, so it must be non-null.
	 */
	private UploadInfoRequestListener uploadInfoRequestListener;
	/**
	 * Starts as a plain Gson but is replaced by a serializeNulls instance on each successful
	 * winner-info reply.
	 */
	private Gson gson;
	private Context context;
	/**
	 * 请求回调结果的接口
	 */
	public interface UploadInfoRequestListener
	{
		//原生服务器端返回数据的接口
		public void getUploadInfoSuccess(WinnerUploadInfoBean winnerUploadInfoBean);
		/**
		 * Gets the server's msg when getWinnerInfoByServer sees a non-zero code with a non-blank
		 * msg; every other failure gets the fixed failure text.
		 */
		public void onFailure(String msg);
		/**
		 * Only ever called with true, because the upload callback checks the result flag before
		 * calling it.
		 */
		public void upLoadIdentifyInfoSuccess(boolean result);
	}
	/**
	 * The context is handed to NetWorkUtil for the request and to ToastAlone on upload failure.
	 */
	public UploadInfoModelimpl(Context context,UploadInfoRequestListener uploadInfoRequestListener)
	{
		this.context = context;
		this.uploadInfoRequestListener = uploadInfoRequestListener;
		gson = new Gson();
	}
	/**
	 * 用户获取领取人信息接口
	 */
	@Override
	public void getWinnerInfoByServer(Map<String,String> params)
	{
		//发送Post请求
		NetWorkUtil.getInitialize().sendPostRequest(context,
				"http://api.videoapp.example/twitter/v6/service/user/redpacket/winnerInfo",
				params, new RequestCallBack<String>()
				{

					// Success requires four checks in a row: a non-null response, non-blank body,
					// a parsed JsonBean, and code "0" with a non-empty result; any miss reports
					// onFailure.
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo)
					{
						if (responseInfo != null) {
							try {
								String json = responseInfo.result;
								if(json!=null&&!TextUtils.isEmpty(json.trim()))
								{
									LogUtils.e("json-->" + json);
									JsonBean jsonBean = JsonBeanUtil.getJsonBean(json);
									if(jsonBean!=null)
									{
										// The code is trimmed first, so " 0 " also counts as
										// success.
										if(jsonBean.getCode()!=null&&"0".equals(jsonBean.getCode().trim()))
										{
											if(jsonBean.getResult()!=null&&!TextUtils.isEmpty(jsonBean.getResult()))
											{
												gson = new GsonBuilder().serializeNulls().create();
												// The TypeToken only yields the Type of the
												// non-generic WinnerUploadInfoBean, so the parse
												// result is cast back to that class.
												Type type = new TypeToken<WinnerUploadInfoBean>(){}.getType();
												WinnerUploadInfoBean winnerUploadInfoBean=(WinnerUploadInfoBean) gson.fromJson(jsonBean.getResult(), type);
												// This listener call sits inside the try, so an
												// exception thrown by the listener lands in the
												// catch below and also triggers onFailure.
												uploadInfoRequestListener.getUploadInfoSuccess(winnerUploadInfoBean);
											}else
											{
												uploadInfoRequestListener.onFailure("请求失败");
											}
										}else
										{
											if(jsonBean.getMsg()!=null&&!TextUtils.isEmpty(jsonBean.getMsg().trim()))
											{
												uploadInfoRequestListener.onFailure(jsonBean.getMsg());
											}else
											{
												uploadInfoRequestListener.onFailure("请求失败");
											}
										}
									}else
									{
										uploadInfoRequestListener.onFailure("请求失败");
									}
								}else
								{
									uploadInfoRequestListener.onFailure("请求失败");
								}
							} catch (Exception e) {
								// Catches malformed JSON from JsonBeanUtil or Gson as well as
								// anything thrown by the listener.
								uploadInfoRequestListener.onFailure("请求失败");
							}
						} else {
							uploadInfoRequestListener.onFailure("请求失败");
						}
					}
					// A transport error is reduced to the fixed failure text; the exception and
					// its message are dropped.
					@Override
					public void onFailure(HttpException e, String arg1)
					{
						uploadInfoRequestListener.onFailure("请求失败");
					}

				});

	}
	/**
	 * 领取人上传身份证图片接口
	 */
	@Override
	public void upLoadIdentifyInfoToServer(Map<String, String> params,
                                           String identify_Path1, String identify_fan_Path2)
	{
		try 
		{
			RequestParams requestParams=new RequestParams("UTF-8");
			// serializeNulls keeps map entries whose value is null, writing them as JSON null
			// instead of leaving them out.
			String daString=new GsonBuilder().serializeNulls().create().toJson(params);
			// The same constant goes in as both key arguments, and the ciphertext becomes the only
			// plain form field.
			String encrypt=AesUtil.encrypt("YOUR_AES_KEY_16B", "YOUR_AES_KEY_16B", daString);
			requestParams.addBodyParameter("data", encrypt);
			//身份证正面的图片
			if(identify_Path1!=null&&!TextUtils.isEmpty(identify_Path1.trim()))
			{
				File headFile=new File(identify_Path1);
				// A path that is blank, missing or names a directory is skipped without error, so
				// the request may carry zero, one or two images.
				if(headFile!=null&&headFile.exists()&&headFile.isFile())
				{
					requestParams.addBodyParameter("img1", headFile);
				}
			}
			//身份证反面的图片
			if(identify_fan_Path2!=null&&!TextUtils.isEmpty(identify_fan_Path2.trim()))
			{
				File headFile=new File(identify_fan_Path2);
				if(headFile!=null&&headFile.exists()&&headFile.isFile())
				{
					requestParams.addBodyParameter("img2", headFile);
				}
			}
			// 60 * 1000 = 60000, the timeout in milliseconds given to HttpUtils.
			HttpUtils httpUtils=new HttpUtils(60*1000);
			httpUtils.configCurrentHttpCacheExpiry(10);
			//第2个参数为请求的接口
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.videoapp.example/twitter/v6/service/user/redpacket/uploadWinnerInfo",requestParams, new RequestCallBack<String>()
			{
				@Override
				public void onFailure(HttpException exception, String err) 
				{
					// This path alone also shows a toast, with text that differs from what the
					// listener receives.
					ToastAlone.showToast(context, "请求失败1", 1);
					uploadInfoRequestListener.onFailure("请求失败");
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) 
				{
					if(responseInfo!=null)
					{
						String json = responseInfo.result;
						LogUtils.e("json-->" + json);
						if(json!=null&&!TextUtils.isEmpty(json.trim()))
						{
							try 
							{
								JSONObject jsonObject=new JSONObject(json);
								// optString returns an empty string for a missing key, so a reply
								// without "code" falls into the failure branch.
								String code=jsonObject.optString("code");
								String msg=jsonObject.optString("msg");
								// optBoolean gives false when "result" is absent or not a boolean,
								// so success needs both code "0" and a true result.
								boolean upLoadIdentifyResult=jsonObject.optBoolean("result");
								if(code!=null&&"0".equals(code.trim()))
								{
									if(upLoadIdentifyResult)
									{
										uploadInfoRequestListener.upLoadIdentifyInfoSuccess(upLoadIdentifyResult);
									}else
									{
										uploadInfoRequestListener.onFailure("请求失败");
									}
								}else
								{
									// Both branches pass the fixed text, so the server's msg is
									// never forwarded from this method.
									if(msg!=null&&!TextUtils.isEmpty(msg.trim()))
									{
										uploadInfoRequestListener.onFailure("请求失败");
									}else
									{
										uploadInfoRequestListener.onFailure("请求失败");
									}
								}
							} catch (Exception e)
							{
								e.printStackTrace();
								uploadInfoRequestListener.onFailure("请求失败");
							}
						}else
						{
							uploadInfoRequestListener.onFailure("请求失败");
						}
					}else
					{
						uploadInfoRequestListener.onFailure("请求失败");
					}
				}
			});
		} catch (Exception e)
		{
			e.printStackTrace();
			// Catches failures while building and sending the request, such as encryption errors;
			// exceptions inside the callbacks happen later and are not caught here.
			uploadInfoRequestListener.onFailure("请求失败");
		}
	}

}
