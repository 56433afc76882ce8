/*
 * Shows a full-screen share sheet that sends one ShareEntity to Wechat, WechatMoments, SinaWeibo,
 * QZone or Douban through ShareSDK, or copies its link to the clipboard. Callers must call setData
 * before a click or setFengMianVisible, because both read shareEntity directly. A share click
 * records its platform code in type, builds ShareParams and registers
 * shareSDKPlatformActionListener. That listener posts to handler, which shows a toast and, on
 * success, calls shareSuccessToServer to report type to one of two endpoints chosen by isLeiZhu.
 * The preference keys bannerId and IS_HAIXUAN_VIDEO are cleared on the share, cancel and continue
 * clicks and again in onDismiss.
 */
package com.example.cloudvideo.poupwindow;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.UploadWinnerVideoBean;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.module.banner.view.HuoDongWebActivity;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.Map;

public class SharePopupWindow extends PopupWindow implements
		android.view.View.OnClickListener, PopupWindow.OnDismissListener {

	/**
	 * Root of the inflated share layout; every child view is looked up from it in initViews.
	 */
	private View view;

	private Context myContext;

	private LinearLayout layout_share;
	private LinearLayout linearLayout_share;
	private TextView weixinTextView;
	private TextView pyqTextView;
	private TextView xinLangTextView;
	private TextView kongJianTextView;
	private TextView douBanTextView;
	private TextView fuzhiTextView;
	private ImageView imageviewfengmian;

	private TextView quXiaoTextView;

	/**
	 * Optional callback; when isLeiZhu is false it fires from onComplete, otherwise only after the
	 * server accepts the report.
	 */
	private ShareSuccessListener shareSuccessListener;

	/**
	 * Holds the code of the most recent share started. The platform callbacks and
	 * shareSuccessToServer read it later, after share() has returned.
	 */
	private int type = 1; // 1微信好友2朋友圈3新浪微博4QQ空间 5豆瓣 6复制连接

	private UploadWinnerVideoBean.ResultEntity.ShareEntity shareEntity;

	/**
	 * The value 2 makes every platform share the file at Contants.HongBaoCachePath; any other
	 * value uses the entity's image URL or the bundled default drawable.
	 */
	private int popUpWindowType = 1;

	/**
	 * Selects the reporting endpoint, adds competitionId to the report and holds the success
	 * callback back until the server replies.
	 */
	private boolean isLeiZhu = false;

	private String userId;

	/**
	 * Sent to the server only when isLeiZhu is true.
	 */
	private int competitionId;

	/**
	 * Used only for the cover image. IN_SAMPLE_INT and RGB_565 keep the decoded bitmap small, and
	 * the default square drawable stands in while the image loads, on failure and for an empty
	 * URI.
	 */
	private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.icon_square_moren)//设置图片在下载期间显示的图片  
			.showImageOnFail(R.drawable.icon_square_moren)//设置图片加载/解码过程中错误时候显示的图片 
			.showImageForEmptyUri(R.drawable.icon_square_moren)//设置图片Uri为空或是错误的时候显示的图片 
			.resetViewBeforeLoading(true).build();

	@SuppressWarnings("deprecation")
	public SharePopupWindow(Context myContext) {

		super();
		this.myContext = myContext;
		
		initViews();
	}

	@SuppressWarnings("deprecation")
	private void initViews() {

		// Inflated with a null parent, so the layout's own root params are dropped and are set by
		// hand below.
		view = LayoutInflater.from(myContext).inflate(
				R.layout.layout_my_umen_share_dialog, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(lp);
		view.setFitsSystemWindows(true);
		// Hides the navigation bar and lets the sheet lay out in the area it would occupy.
		int mUIFlag = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		view.setSystemUiVisibility(mUIFlag);
		this.setContentView(view);

		this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
		
		// Registers this class as the dismiss listener, so onDismiss clears the preference keys
		// whichever way the sheet closes: a button, an outside touch or back.
		this.setOnDismissListener(this);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.popwindow_anim_style);// 设置动画

		this.setOutsideTouchable(true);// 使得点击屏幕其它地方隐藏
		this.setTouchable(true);

		// Dims the screen with semi-transparent black. A non-null background is also what lets
		// outside touches and back dismiss a PopupWindow on older Android versions.
		this.setBackgroundDrawable(new ColorDrawable(0x88000000));
		this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		layout_share = (LinearLayout) view.findViewById(R.id.layout_share);
		linearLayout_share = (LinearLayout) view
				.findViewById(R.id.linearLayout_share);
		weixinTextView = (TextView) view.findViewById(R.id.textView_weixin);
		pyqTextView = (TextView) view
				.findViewById(R.id.textView_peng_you_quan);
		xinLangTextView = (TextView) view.findViewById(R.id.textView_xinlang);
		kongJianTextView = (TextView) view
				.findViewById(R.id.textView_qq_kongjian);
		douBanTextView = (TextView) view.findViewById(R.id.textView_douban);
		fuzhiTextView = (TextView) view.findViewById(R.id.textView_fuzhilianjie);
		imageviewfengmian = (ImageView) view
				.findViewById(R.id.imageview_fengmian);

		weixinTextView.setOnClickListener(this);
		pyqTextView.setOnClickListener(this);
		xinLangTextView.setOnClickListener(this);
		kongJianTextView.setOnClickListener(this);
		douBanTextView.setOnClickListener(this);
		fuzhiTextView.setOnClickListener(this);

		TextView quxiaoTextView = (TextView) view
				.findViewById(R.id.textView_quxiao);
		// Cancel clears both keys before dismissing, so no pending banner state survives the
		// sheet.
		quxiaoTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				SPUtils.getInstance(myContext).saveData("bannerId", null);
				SPUtils.getInstance(myContext).saveData(
						"IS_HAIXUAN_VIDEO", null);

				dismiss();
			}
		});
		
		// The key is read once, when the window is built. The continue button appears only if a
		// non-empty value was stored then, and that captured value becomes the page URI.
		final String jiXu = SPUtils.getInstance(myContext).getData("IS_HAIXUAN_VIDEO", null);
		if(!TextUtils.isEmpty(jiXu)){
			
			TextView jixuTextView = (TextView) view.findViewById(R.id.textView_jixu);
			jixuTextView.setVisibility(View.VISIBLE);
			jixuTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(myContext,HuoDongWebActivity.class);
					intent.putExtra("uri", jiXu);
					intent.putExtra("title", "填写资料");
					
					// bannerId is read before the keys are cleared below; clearing them first
					// would always leave the extra out. A non-numeric value makes Integer.valueOf
					// throw.
					String bannerId = SPUtils.getInstance(myContext).getData("bannerId", null);
					if (!TextUtils.isEmpty(bannerId)) {
						
						intent.putExtra("bannerId", Integer.valueOf(bannerId).intValue());
					}
					
					SPUtils.getInstance(myContext).saveData("bannerId", null);
					SPUtils.getInstance(myContext).saveData(
							"IS_HAIXUAN_VIDEO", null);
					
					// Dismisses first so the sheet is gone before the new activity opens.
					dismiss();
					myContext.startActivity(intent);
				}
			});
		}
	}

	public void setData(UploadWinnerVideoBean.ResultEntity.ShareEntity shareEntity) {

		this.shareEntity = shareEntity;

	}

	/**
	 * Requires setData first. Loads the entity's cover into the image view and reveals the cover
	 * block.
	 */
	public void setFengMianVisible() {
		
		ImageLoader.getInstance().displayImage(shareEntity.getImg(), imageviewfengmian, displayImageOptions);
		linearLayout_share.setVisibility(View.VISIBLE);
	}

	public void setPopupWindowType(int popUpWindowType) {

		this.popUpWindowType = popUpWindowType;
	}

	public boolean isLeiZhu() {

		return isLeiZhu;
	}

	public void setIsLeiZhu(boolean isLeiZhu) {

		this.isLeiZhu = isLeiZhu;
	}

	public int getCompetitionId() {

		return competitionId;
	}

	public void setCompetitionId(int competitionId) {

		this.competitionId = competitionId;
	}

	/**
	 * Runs for the six share views. Each if tests one view, so only one branch runs per click, and
	 * the sheet is dismissed at the end even when a toast reports a missing client.
	 */
	@Override
	public void onClick(View v) {
		
		SPUtils.getInstance(myContext).saveData("bannerId", null);
		SPUtils.getInstance(myContext).saveData(
				"IS_HAIXUAN_VIDEO", null);

		if (v == weixinTextView) {
			// 微信好友

			Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
			// If the client is not installed, type stays unchanged and no share starts; only the
			// toast shows.
			if (wechat.isClientValid()) {

				type = 1;
				Wechat.ShareParams shareParams = new Wechat.ShareParams();
				shareParams.setShareType(Platform.SHARE_WEBPAGE);
				shareParams.setTitle(shareEntity.getTitle());
				shareParams.setText(shareEntity.getContent());
				shareParams.setUrl(shareEntity.getShareUrl());

				// The image source is picked the same way in every branch below: the cached file
				// path when popUpWindowType is 2, else the entity image URL, else the decoded
				// default drawable.
				if (popUpWindowType == 2) {
					shareParams.setImagePath(Contants.HongBaoCachePath);
				} else {

					if (!TextUtils.isEmpty(shareEntity.getImg())) {

						shareParams.setImageUrl(shareEntity.getImg());
					} else {

						// If decoding the default drawable throws, the exception is logged and the
						// share goes ahead without image data.
						try {

							shareParams.setImageData(BitmapFactory
									.decodeResource(
											myContext.getResources(),
											R.drawable.icon_square_moren));
						} catch (Exception e) {

							e.printStackTrace();
						}
					}
				}

				wechat.setPlatformActionListener(shareSDKPlatformActionListener);
				wechat.share(shareParams);
			} else {

				ToastAlone.showToast(myContext, "您没有安装微信客户端", 1);
			}
		}

		if (v == pyqTextView) {
			// 朋友圈

			Platform wechatMoments = ShareSDK
					.getPlatform(WechatMoments.NAME);

			if (wechatMoments.isClientValid()) {

				type = 2;

				WechatMoments.ShareParams shareParams = new WechatMoments.ShareParams();
				shareParams.setShareType(Platform.SHARE_WEBPAGE);
				// Moments gets the entity content as its title, and no separate text is set.
				shareParams.setTitle(shareEntity.getContent());
				shareParams.setUrl(shareEntity.getShareUrl());

				if (popUpWindowType == 2) {
					shareParams.setImagePath(Contants.HongBaoCachePath);
				} else {

					if (!TextUtils.isEmpty(shareEntity.getImg())) {

						shareParams.setImageUrl(shareEntity.getImg());
					} else {

						try {

							shareParams.setImageData(BitmapFactory
									.decodeResource(
											myContext.getResources(),
											R.drawable.icon_square_moren));
						} catch (Exception e) {

							e.printStackTrace();
						}
					}
				}

				wechatMoments
						.setPlatformActionListener(shareSDKPlatformActionListener);
				wechatMoments.share(shareParams);
			} else {

				ToastAlone.showToast(myContext, "您没有安装微信客户端",
						1);
			}
		}

		if (v == xinLangTextView) {

			Platform sinaWeiBo = ShareSDK.getPlatform(SinaWeibo.NAME);

			if (sinaWeiBo.isClientValid()) {

				type = 3;

				SinaWeibo.ShareParams shareParams = new SinaWeibo.ShareParams();

				// SinaWeibo gets no URL field, so the link goes in the text. For example, content
				// "Hi" and Sina URL "u" give "Hi u  " (two trailing spaces).
				shareParams.setText(shareEntity.getContent() + " " + shareEntity.getSinaShareUrl()
						+ "  ");

				if (popUpWindowType == 2) {

					shareParams.setImagePath(Contants.HongBaoCachePath);
				} else {

					if (!TextUtils.isEmpty(shareEntity.getImg())) {

						shareParams.setImageUrl(shareEntity.getImg());
					} else {

						try {

							shareParams.setImageData(BitmapFactory
									.decodeResource(
											myContext.getResources(),
											R.drawable.icon_square_moren));
						} catch (Exception e) {

							e.printStackTrace();
						}
					}
				}

				sinaWeiBo.setPlatformActionListener(shareSDKPlatformActionListener);
				sinaWeiBo.share(shareParams);
			} else {

				ToastAlone.showToast(myContext, "您没有安装新浪微博客户端",
						1);
			}
		}

		if (v == kongJianTextView) {

			Platform qZone = ShareSDK
					.getPlatform(QZone.NAME);

			if (qZone.isClientValid()) {

				type = 4;

				QZone.ShareParams shareParams = new QZone.ShareParams();
				shareParams.setTitle(shareEntity.getTitle());
				shareParams.setTitleUrl(shareEntity.getShareUrl());
				shareParams.setText(shareEntity.getContent());
				// QZone needs a site name; it is fixed here, while the site URL reuses the share
				// URL.
				shareParams.setSite("言值");
				shareParams.setSiteUrl(shareEntity.getShareUrl());

				if (popUpWindowType == 2) {

					shareParams.setImagePath(Contants.HongBaoCachePath);
				} else {

					if (!TextUtils.isEmpty(shareEntity.getImg())) {

						shareParams.setImageUrl(shareEntity.getImg());
					} else {

						try {

							shareParams.setImageData(BitmapFactory
									.decodeResource(
											myContext.getResources(),
											R.drawable.icon_square_moren));
						} catch (Exception e) {

							e.printStackTrace();
						}
					}
				}

				qZone.setPlatformActionListener(shareSDKPlatformActionListener);
				qZone.share(shareParams);
			} else {

				ToastAlone.showToast(myContext, "您没有安装手机QQ客户端",
						1);
			}
		}

		// Unlike the other platforms, Douban is shared without first checking for an installed
		// client.
		if (v == douBanTextView) {

			type = 5;
			Douban.ShareParams sp = new Douban.ShareParams();

			sp.setText(shareEntity.getContent() + " " + shareEntity.getShareUrl());

			if (popUpWindowType == 2) {

				sp.setImagePath(Contants.HongBaoCachePath);
			} else {

				if (!TextUtils.isEmpty(shareEntity.getImg())) {

					sp.setImageUrl(shareEntity.getImg());
				} else {

					try {

						sp.setImageData(BitmapFactory.decodeResource(
								myContext.getResources(),
								R.drawable.icon_square_moren));
					} catch (Exception e) {

						e.printStackTrace();
					}
				}
			}

			Platform douban = ShareSDK.getPlatform(Douban.NAME);
			douban.setPlatformActionListener(shareSDKPlatformActionListener);
			douban.share(sp);
		}

		if (v == fuzhiTextView) {

			type = 6;

			ClipboardManager cm = (ClipboardManager) myContext.getSystemService(Context.CLIPBOARD_SERVICE);

			// Only null counts as missing. An empty string is still parsed and copied, and the
			// toast reports success.
			if (shareEntity.getShareUrl() != null) {
				ClipData mClipData = ClipData.newRawUri("Label", Uri.parse(shareEntity.getShareUrl()));
				cm.setPrimaryClip(mClipData);
				ToastAlone.showToast(myContext, "复制成功", 0);
			} else {
				ToastAlone
						.showToast(myContext, "视频地址为空", 0);
			}
		}

		dismiss();
	}

	/**
	 * Re-enables the five platform buttons; the copy-link button is not touched.
	 */
	public void setEnableTrue() {

		kongJianTextView.setEnabled(true);
		weixinTextView.setEnabled(true);
		pyqTextView.setEnabled(true);
		xinLangTextView.setEnabled(true);
		douBanTextView.setEnabled(true);
	}

	public void setShareSuccessListener(
			ShareSuccessListener shareSuccessListener) {

		this.shareSuccessListener = shareSuccessListener;
	}

	/**
	 * Message codes for handler; they only need to differ from one another.
	 */
	private static final int SHARE_SUCCESS = 17;
	private static final int SHARE_ERR = 18;
	private static final int SHARE_CANLE = 19;

	/**
	 * Created with no Looper argument, so it binds to the thread that constructs the window. Share
	 * callbacks post here, and the toasts and server report therefore run on that thread.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message message) {

			switch (message.what) {

			case SHARE_SUCCESS:

				ToastAlone.showToast(myContext, "分享成功", 0);

				shareSuccessToServer();

				break;

			case SHARE_ERR:
				ToastAlone.showToast(myContext, "分享失败", 0);
				break;

			case SHARE_CANLE:
				ToastAlone.showToast(myContext, "分享取消", 0);
				break;
			}
			// Returning false lets Handler.handleMessage run after this callback; it does nothing
			// by default.
			return false;
		}

	});

	private PlatformActionListener shareSDKPlatformActionListener = new PlatformActionListener() {

		@Override
		public void onError(Platform paramPlatform, int paramInt,
				Throwable paramThrowable) {

			handler.sendEmptyMessage(SHARE_ERR);
		}

		@Override
		public void onComplete(Platform paramPlatform, int paramInt,
				HashMap<String, Object> paramHashMap) {

			handler.sendEmptyMessage(SHARE_SUCCESS);
			
			// shareSuccessListener, when set, receives the platform code held in type (the sheet
			// TongBuShare opens sets none).
			if (!isLeiZhu && shareSuccessListener != null) {
				// 擂主分享的回调在服务器返回成功后触发

				shareSuccessListener.shareSuccess(type);
			}
		}

		@Override
		public void onCancel(Platform paramPlatform, int paramInt) {

			handler.sendEmptyMessage(SHARE_CANLE);
		}
	};

	/**
	 * Reports a successful share. It returns silently when Utils.getNetWorkStatus gives 0. Request
	 * failures are ignored.
	 */
	public void shareSuccessToServer() {

		if (Utils.getNetWorkStatus(myContext) == 0) {

			return;
		}

		Map<String, String> params = new HashMap<String, String>();

		// A videoId of 0 is treated as absent and left out of the parameters.
		if (0 != shareEntity.getVideoId()) {
			params.put("videoId", "" + shareEntity.getVideoId());
		}

		// Sends the code left by the last click, for example "3" after a SinaWeibo share.
		params.put("shareType", "" + type);

		if (isLeiZhu) {

			params.put("competitionId", String.valueOf(competitionId));
		}

		try {
			String url;
			if (isLeiZhu) {

				url = "http://api.example/twitter/v6/service/user/redpacket/toShareWinnerVideo";

			} else {

				url = "http://api.example/twitter/v6/service/user/shareService/toShare";
			}
			NetWorkUtil.getInitialize().sendPostRequest(myContext, url, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {

							// This is the only place the callback fires when isLeiZhu is true;
							// onComplete skips it in that case, so each successful share notifies
							// the listener through exactly one path.
							if (isLeiZhu) {

								shareSuccessListener.shareSuccess(type);
							}
						}
					});
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Receives the platform code of a completed share.
	 */
	public interface ShareSuccessListener {

		public void shareSuccess(int type);
	}

	/**
	 * Clears both keys on every close, covering outside touches and back, which skip the button
	 * handlers.
	 */
	@Override
	public void onDismiss() {
		
		SPUtils.getInstance(myContext).saveData("bannerId", null);
		SPUtils.getInstance(myContext).saveData(
				"IS_HAIXUAN_VIDEO", null);
	}
}
