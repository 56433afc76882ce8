/*
 * Sends four like-style actions to the server, zan, cancel zan, pei and cancel pei, each as a POST
 * through NetWorkUtil, and reports results through the ZanPeiRequestListener given at
 * construction. Each callback first re-enables the button on the view holder passed in
 * (textView_zan for the zan pair, peiTextView for the pei pair), whether the request succeeded or
 * failed. Every reply is read the same way: a JSON object whose trimmed "code" of "0" means
 * success, with "msg" and "result" read through optString. Only the success callback differs by
 * action, and only zanToServer shows the server's message as a toast.
 */
package com.example.cloudvideo.module.arena.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.module.arena.model.IZanPeiModel;
import com.example.cloudvideo.module.arena.view.adapter.ArenaGridAdapter;
import com.example.cloudvideo.module.arena.view.adapter.ZhanKuangAdapter;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 战况的赞和赔实现类
 */
public class ZanPeiModelimpl implements IZanPeiModel
{
	/**
	 * Gets one success callback per action type plus a shared onFailure, and is called without a
	 * null check.
	 */
	private ZanPeiRequestListener zanPeiRequestListener;
	/**
	 * 请求回调结果的接口
	 */
	public interface ZanPeiRequestListener
	{
		public void onFailure(String msg);
		/**
		 * Receives the raw "result" string, which is empty when the key is missing.
		 */
		public void zanToSuccess(String msg);
		/**
		 * The cancel callbacks carry no payload; the reply's result is read but not passed on.
		 */
		public void cancelZanSuccess();
		public void peiToSuccess(String msg);
		public void cancelPeiSuccess();
	}
	/**
	 * Must be an Activity whenever zanToServer can get a failure reply with a msg, because it is
	 * cast for the toast there.
	 */
	private Context context;
	/**
	 * 注入接口
	 * @param zanPeiRequestListener
	 */
	public ZanPeiModelimpl(Context context,ZanPeiRequestListener zanPeiRequestListener)
	{
		this.context=context;
		this.zanPeiRequestListener=zanPeiRequestListener;
	}

	/**
	 * 赞
	 */
	@Override
	public void zanToServer(Map<String, String> params,final ArenaGridAdapter.ViewHolder viewHodel)
	{
		try 
		{
			//发送Post请求
			NetWorkUtil.getInitialize().sendPostRequest(context, 
					"http://api.videoapp.example/twitter/v6/service/user/praiseService/toPraise",
					params, new RequestCallBack<String>() 
					{
						
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) 
						{
							// The zan pair checks the holder for null, so a caller may pass none;
							// the pei pair below dereferences it directly and needs a real holder.
							if(viewHodel!=null)
							{
								// Re-enabled before parsing, so the button becomes usable again
								// even if the body is empty or malformed.
								viewHodel.textView_zan.setEnabled(true);
							}
							if(responseInfo!=null)
							{
								String json = responseInfo.result;
								LogUtils.e("json-->" + json);
								if(json!=null&&!TextUtils.isEmpty(json.trim()))
								{
									try 
									{
										JSONObject jsonObject=new JSONObject(json);
										String code=jsonObject.optString("code");
										String msg=jsonObject.optString("msg");
										String result=jsonObject.optString("result");
										// Trimming lets a code such as " 0 " count as success.
										if(code!=null&&"0".equals(code.trim()))
										{
											zanPeiRequestListener.zanToSuccess(result);
										}else
										{
											if(msg!=null&&!TextUtils.isEmpty(msg.trim()))
											{
												// Shows the server's msg as a toast and also
												// forwards it, so the listener must not show it a
												// second time.
												ToastAlone.showToast((Activity)context, msg, 1);
												zanPeiRequestListener.onFailure(msg);
											}else
											{
												zanPeiRequestListener.onFailure("请求失败");
											}
										}
									} catch (Exception e) 
									{
										e.printStackTrace();
										// Reached when the body is not a valid JSON object, or
										// when the listener call above throws.
										zanPeiRequestListener.onFailure("请求失败");
									}
								}else
								{
									zanPeiRequestListener.onFailure("请求失败");
								}
							}else
							{
								zanPeiRequestListener.onFailure("请求失败");
							}
						}

						@Override
						public void onFailure(HttpException e, String arg1) 
						{
							if(viewHodel!=null)
							{
								viewHodel.textView_zan.setEnabled(true);
							}
							// A transport error always yields the fixed failure text, whatever the
							// HttpException says.
							zanPeiRequestListener.onFailure("请求失败");
						}
					});
		} catch (Exception e) 
		{
			e.printStackTrace();
			// Only covers starting the request; exceptions thrown in the callbacks are not caught
			// here.
			zanPeiRequestListener.onFailure("请求失败");
		}
	}

	/**
	 * 取消赞
	 */
	@Override
	public void cancelZanToServer(Map<String, String> params,final ArenaGridAdapter.ViewHolder viewHodel)
	{
		try 
		{
			//发送Post请求
			NetWorkUtil.getInitialize().sendPostRequest(context,
					"http://api.videoapp.example/twitter/v6/service/user/praiseService/cancelPraise", 
					params, new RequestCallBack<String>()
					{
						
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo)
						{
							if(viewHodel!=null)
							{
								// Same re-enable step as zanToServer, so the holder is reused for
								// both praise and cancel.
								viewHodel.textView_zan.setEnabled(true);
							}
							if(responseInfo!=null)
							{
								String json = responseInfo.result;
								LogUtils.e("json-->" + json);
								if(json!=null&&!TextUtils.isEmpty(json.trim()))
								{
									try 
									{
										JSONObject jsonObject=new JSONObject(json);
										String code=jsonObject.optString("code");
										String msg=jsonObject.optString("msg");
										String result=jsonObject.optString("result");
										if(code!=null&&"0".equals(code.trim()))
										{
											// Success here depends only on the code; the result
											// field is ignored.
											zanPeiRequestListener.cancelZanSuccess();
										}else
										{
											if(msg!=null&&!TextUtils.isEmpty(msg.trim()))
											{
												// The server's msg is forwarded without a toast,
												// unlike zanToServer.
												zanPeiRequestListener.onFailure(msg);
											}else
											{
												zanPeiRequestListener.onFailure("请求失败");
											}
										}
									} catch (Exception e)
									{
										e.printStackTrace();
										zanPeiRequestListener.onFailure("请求失败");
									}
								}else
								{
									zanPeiRequestListener.onFailure("请求失败");
								}
							}else
							{
								zanPeiRequestListener.onFailure("请求失败");
							}
						}

						@Override
						public void onFailure(HttpException e, String arg1)
						{
							if(viewHodel!=null)
							{
								viewHodel.textView_zan.setEnabled(true);
							}
							zanPeiRequestListener.onFailure("请求失败");
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			zanPeiRequestListener.onFailure("请求失败");
		}
	}

	/**
	 * 赔
	 */
	@Override
	public void peiToServer(Map<String, String> params,final ZhanKuangAdapter.ViewHodel viewHodel,final int position)
	{
		try
		{
			//发送Post请求
			NetWorkUtil.getInitialize().sendPostRequest(context,
					"http://api.videoapp.example/twitter/v6/service/user/video/hates",
					params, new RequestCallBack<String>()
					{
						
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) 
						{
							// Unlike the zan pair, there is no null check here, so a null holder
							// throws inside the callback instead of reporting onFailure.
							viewHodel.peiTextView.setEnabled(true);
							if(responseInfo!=null)
							{
								String json = responseInfo.result;
								LogUtils.e("json-->" + json);
								if(json!=null&&!TextUtils.isEmpty(json.trim()))
								{
									try 
									{
										JSONObject jsonObject=new JSONObject(json);
										String code=jsonObject.optString("code");
										String msg=jsonObject.optString("msg");
										String result=jsonObject.optString("result");
										if(code!=null&&"0".equals(code.trim()))
										{
											// Passes the optString result, "" when the reply has
											// no "result" key.
											zanPeiRequestListener.peiToSuccess(result);
										}else
										{
											if(msg!=null&&!TextUtils.isEmpty(msg.trim()))
											{
												// Forwards a non-blank server msg as-is; a blank or
												// missing msg gets the fixed text.
												zanPeiRequestListener.onFailure(msg);
											}else
											{
												zanPeiRequestListener.onFailure("请求失败");
											}
										}
									} catch (Exception e) 
									{
										e.printStackTrace();
										zanPeiRequestListener.onFailure("请求失败");
									}
								}else
								{
									zanPeiRequestListener.onFailure("请求失败");
								}
							}else
							{
								zanPeiRequestListener.onFailure("请求失败");
							}
						}

						@Override
						public void onFailure(HttpException e, String arg1) 
						{
							// Re-enables the button on transport failure too, so each request ends
							// with the button usable again.
							viewHodel.peiTextView.setEnabled(true);
							zanPeiRequestListener.onFailure("请求失败");
						}
					});
		} catch (Exception e) 
		{
			e.printStackTrace();
			zanPeiRequestListener.onFailure("请求失败");
		}
	}

	/**
	 * 取消赔
	 */
	@Override
	public void cancelPeiToServer(Map<String, String> params,final ZhanKuangAdapter.ViewHodel viewHodel,final int position) 
	{
		try 
		{
			//发送Post请求
			NetWorkUtil.getInitialize().sendPostRequest(context,
					"http://api.videoapp.example/twitter/v6/service/user/video/cancle/hates", 
					params, new RequestCallBack<String>()
					{
						
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// Same unguarded dereference as peiToServer; the holder must be
							// non-null.
							viewHodel.peiTextView.setEnabled(true);
							if(responseInfo!=null)
							{
								String json = responseInfo.result;
								LogUtils.e("json-->" + json);
								if(json!=null&&!TextUtils.isEmpty(json.trim()))
								{
									try {
										JSONObject jsonObject=new JSONObject(json);
										String code=jsonObject.optString("code");
										String msg=jsonObject.optString("msg");
										String result=jsonObject.optString("result");
										if(code!=null&&"0".equals(code.trim()))
										{
											// Only the code decides success; the parsed msg and
											// result are not used on this path.
											zanPeiRequestListener.cancelPeiSuccess();
										}else
										{
											if(msg!=null&&!TextUtils.isEmpty(msg.trim()))
											{
												// Both branches send the fixed text, so unlike
												// peiToServer the server's msg never reaches the
												// listener here.
												zanPeiRequestListener.onFailure("请求失败");
											}else
											{
												zanPeiRequestListener.onFailure("请求失败");
											}
										}
									} catch (Exception e) 
									{
										e.printStackTrace();
										zanPeiRequestListener.onFailure("请求失败");
									}
								}else
								{
									zanPeiRequestListener.onFailure("请求失败");
								}
							}else
							{
								zanPeiRequestListener.onFailure("请求失败");
							}
						}

						@Override
						public void onFailure(HttpException e, String arg1)
						{
							// Transport failure restores the button and reports the fixed failure
							// text, as in the other three methods.
							viewHodel.peiTextView.setEnabled(true);
							zanPeiRequestListener.onFailure("请求失败");
						}
					});
		} catch (Exception e)
		{
			e.printStackTrace();
			// Reports failures raised while the POST is being set up, before any callback runs.
			zanPeiRequestListener.onFailure("请求失败");
		}
	}

}
