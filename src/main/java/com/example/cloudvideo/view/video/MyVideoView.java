/*
 * A custom LinearLayout that plays one video on a TextureView through the shared VideoPlayManager,
 * with a cover image, a seek bar and a replay/share panel on top. A caller sets the URL, cover and
 * video id, then calls start. The first start creates the surface listener, and playback is
 * requested from onSurfaceTextureAvailable. On network status 2 the user must confirm once in a
 * dialog before playback. The manager reports back through the VideoPlayStatusChangeLisenter
 * callbacks, which switch the overlays and the seek bar. The size callback and the full-screen
 * switches fit the texture view and cover to the video's aspect ratio, and they cache the computed
 * layout params until the video size changes.
 */
package com.example.cloudvideo.view.video;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.contants.ShareTypeCode;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.share.ShareWenAn;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Map;

public class MyVideoView extends LinearLayout implements View.OnClickListener,
		VideoPlayManager.VideoPlayStatusChangeLisenter {

	/**
	 * Set only by onChangTextureViewSize, which ignores non-positive sizes. All three sizing paths
	 * read them, and the full and non-full caches are cleared whenever they change.
	 */
	private double videoWidth, videoHeight;// 视频的宽高

	private Context context;

	private TextureView textureView;

	private View videoView;

	private ImageView fengMianImageView;
	private String fengMianPath;// 默认封面

	private ImageView palyImageView;

	private FrameLayout videoPlayFrameLayout;
	private LinearLayout linearLayout_play;
	private SeekBar playSeekBar;// 进度
	private TextView totalTextView;// 总时长
	private TextView nowTextView;// 当前时长

	private ProgressBar progressBar;// 加载中的进度条
	private ImageButton imBtnScreen;// 全屏切换的按钮
	/**
	 * Flipped by onClick and by onToFullScreen or onToNoFullScreen. onChangTextureViewSize reads
	 * it to choose which cached params to reuse.
	 */
	boolean isFullScreen;// 是否是全屏模式

	private LinearLayout fenxiangchongbo;
	private TextView textView_yellow_fenxiang;
	private TextView textView_chongbo;
	private TextView tv_hot;

	private int screenWidth;// 屏幕宽度
	private int screenHeight;// 屏幕高度
	/**
	 * vWidth and vHeight hold this view's size. They are filled by the posted runnable in initView
	 * and refreshed from the measured size on each non-full sizing pass, where they bound the
	 * fitted video.
	 */
	private int vWidth;// 当前组件的宽度
	private int vHeight;// 当前组件的高度
	private LayoutParams lp;// 视频播放布局的参数
	private View viewPlay;// 播放时背景
	/**
	 * isPlay and isVideoStop are set true by onPlayPreparing and onPlayStared, and reset by
	 * setVideoPalyErr. stop and onPlayCompletion mark the video stopped.
	 */
	private boolean isPlay;// 是否播放中
	private boolean isVideoStop;// 是否停止播放
	private boolean isVideoStarted;

	private String videoId;// 视频ID

	private String userId;// 用户ID

	/**
	 * Two caches of computed params, one per screen mode. onToFullScreen stores the full one and
	 * onChangTextureViewSize stores the non-full one. onChangTextureViewSize clears both when the
	 * video size changes.
	 */
	private FrameLayout.LayoutParams fullLayoutParams;
	private FrameLayout.LayoutParams noFullLayoutParams;
	/**
	 * The cover is cached in memory and on disk and decoded as RGB_565, which uses half the bytes
	 * per pixel of ARGB_8888. The same default drawable shows while loading, on failure and for an
	 * empty URI. resetViewBeforeLoading clears any earlier cover first.
	 */
	private DisplayImageOptions videoDisplayImageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showImageOnLoading(R.drawable.icon_video_moren)
			.showImageOnFail(R.drawable.icon_video_moren)
			.showImageForEmptyUri(R.drawable.icon_video_moren).resetViewBeforeLoading(true)
			.build();
	private boolean seekBarAutoFlag = false;

	// 当前播放的地址

	private String url;

	/**
	 * Every constructor ends in initView, so the child views exist whichever way the view is
	 * built.
	 */
	public MyVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * This constructor calls initView, so the child views are created as in the AttributeSet
	 * constructors.
	 */
	public MyVideoView(Context context) {
		super(context);
		initView(context);
	}

	public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * The four-argument super constructor exists only from API 21, hence the TargetApi mark.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}

	/**
	 * 判断当前是否处于全屏状态
	 *
	 * @return
	 */
	public boolean isFullScreen() {
		return isFullScreen;
	}

	/**
	 * Notified only from the screen button in onClick, after the layout has already been switched.
	 * Calling onToFullScreen or onToNoFullScreen directly does not notify it.
	 */
	public interface OnScreenChangerListener {
		public void onVideoFullScreen();

		public void onVideoNoFullScreen();
	}

	private OnScreenChangerListener onScreenChangerListener;

	public void setOnScreenChangerListener(
			OnScreenChangerListener onScreenChangerListener) {
		this.onScreenChangerListener = onScreenChangerListener;
	}

	/**
	 * 设置全屏按钮是否显示，显示就传入值为true，隐藏就传入值false
	 */
	public void setFullScreenIsShow(boolean isFullScreenIsShow) {
		if (isFullScreenIsShow) {
			imBtnScreen.setVisibility(View.VISIBLE);
		} else {
			imBtnScreen.setVisibility(View.GONE);
		}
	}

	@SuppressLint("InflateParams")
	private void initView(final Context context) {
		this.context = context;

		videoView = LayoutInflater.from(context).inflate(
				R.layout.layout_my_video_view, null);
		videoPlayFrameLayout = (FrameLayout) videoView
				.findViewById(R.id.frameLayout_square_more);
		viewPlay = videoView.findViewById(R.id.view_play);
		totalTextView = (TextView) videoView
				.findViewById(R.id.textView_totalTime);
		nowTextView = (TextView) videoView.findViewById(R.id.textView_nowTime);
		playSeekBar = (SeekBar) videoView
				.findViewById(R.id.seekBar_video_play);
		linearLayout_play = (LinearLayout) videoView
				.findViewById(R.id.linearLayout_play_video);
		progressBar = (ProgressBar) videoView
				.findViewById(R.id.video_progressbar);
		palyImageView = (ImageView) videoView.findViewById(R.id.imageView_play);
		fengMianImageView = (ImageView) videoView
				.findViewById(R.id.imageView_video_fengmian);
		imBtnScreen = (ImageButton) videoView
				.findViewById(R.id.imageButton_screen_size);

		fenxiangchongbo = (LinearLayout) videoView
				.findViewById(R.id.linear_fenxiang_chongbo);
		textView_yellow_fenxiang = (TextView) videoView
				.findViewById(R.id.textView_yellow_fenxiang);
		textView_chongbo = (TextView) videoView
				.findViewById(R.id.textView_chongbo);

		tv_hot = (TextView) videoView.findViewById(R.id.tv_hot);
		tv_hot.setVisibility(View.GONE);

		textView_chongbo.setOnClickListener(this);
		textView_yellow_fenxiang.setOnClickListener(this);

		palyImageView.setOnClickListener(this);
		fengMianImageView.setOnClickListener(this);
		imBtnScreen.setOnClickListener(this);
		imBtnScreen.setImageDrawable(getResources().getDrawable(
				R.drawable.icon_video_screen));
		int size[] = Utils.getScreenWithAndHeight(context);
		screenWidth = size[0];
		screenHeight = size[1];
		// The shorter screen side becomes the default frame height. Example: a 1080x1920 screen
		// gives requestSize 1080.
		this.requestSize = (screenWidth <= screenHeight) ? screenWidth : screenHeight;

		lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, 17);
		// Replaces the WRAP_CONTENT height so the player starts as a band as tall as the screen is
		// wide.
		lp.height =this.requestSize;

		// Index 0 places the player before any children this layout already has.
		addView(videoView, 0, lp);


		// Posted so getWidth and getHeight are read after layout, when they are no longer 0. Only
		// when the view exactly covers the screen, for example 1080x1920 on a 1080x1920 screen,
		// does the player root switch to MATCH_PARENT in both directions.
		this.post(new Runnable() {
			@Override
			public void run() {
				vWidth = MyVideoView.this.getWidth();
				vHeight = MyVideoView.this.getHeight();
				//当前用于显示视频的View已占满整个屏幕时，让视频布局也铺满
				if (vWidth == screenWidth && vHeight == screenHeight) {
					int size[] = Utils.getScreenWithAndHeight(context);
					screenWidth = size[0];
					screenHeight = size[1];
					lp = new LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT, 17);
					videoView.setLayoutParams(lp);
					videoView.requestLayout();
					requestLayout();
				}
			}
		});
	}

	/**
	 * Runs from start while isTextureViewAvailable is false. Each call looks up the view again,
	 * makes it visible and replaces both listeners. start does not call startPlay on this path;
	 * playback begins in onSurfaceTextureAvailable, once the surface exists.
	 */
	private void initTextureView(){
		textureView = (TextureView) videoView.findViewById(R.id.textureView);
		textureView.requestLayout();
		textureView.setAlpha(1.0f);
		textureView.invalidate();
		textureView.setVisibility(View.VISIBLE);
		textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
			@Override
			public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
				// This flag lets later start calls skip initTextureView and play directly.
				isTextureViewAvailable = true;
				// The same three-way choice as in start: status 2 plays only with consent given
				// earlier, otherwise it shows the dialog. Status 1 plays at once. Status 0 toasts
				// and resets to idle. Any other status does nothing.
				if (2 == Utils.getNetWorkStatus(context)) {// 运营商网络
					if (isGprsPlay) {
						VideoPlayManager.getVideoPlayManager()
								.startPlay(context, textureView,
										url, MyVideoView.this);
					} else {
						showDiaLog();
					}
				} else if (1 == Utils
						.getNetWorkStatus(context)) {
					VideoPlayManager.getVideoPlayManager()
							.startPlay(context, textureView, url,
									MyVideoView.this);
				} else if (Utils.getNetWorkStatus(context) == 0) {
					ToastAlone.showToast(context, "无网络链接", 1);
					setVideoPalyErr();
				}
			}

			@Override
			public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

			}

			@Override
			public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
				// Clearing the flag makes the next start run initTextureView again. Returning
				// false tells TextureView not to release the SurfaceTexture itself.
				isTextureViewAvailable = false;
				return false;
			}

			@Override
			public void onSurfaceTextureUpdated(SurfaceTexture surface) {

			}
		});

		textureView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Once the manager reports a started video, a tap toggles pause and resume and
				// shows or hides the play icon to match. Before that, a tap tries to start
				// playback with the same network rules as the surface callback.
				if (VideoPlayManager.getVideoPlayManager().isVideoStarted()) {
					if (VideoPlayManager
							.getVideoPlayManager().
									isPlaying()) {
						VideoPlayManager
								.getVideoPlayManager()
								.pausePlay();
						palyImageView.setVisibility(View.VISIBLE);
					} else {

						palyImageView.setVisibility(View.GONE);

						VideoPlayManager
								.getVideoPlayManager()
								.replay();
					}
				} else {
					if (2 == Utils
							.getNetWorkStatus(context)) {// 运营商网络
						if (isGprsPlay) {
							VideoPlayManager.getVideoPlayManager()
									.startPlay(context, textureView,
											url, MyVideoView.this);
						} else {
							showDiaLog();
						}
					} else if (1 == Utils
							.getNetWorkStatus(context)) {
						VideoPlayManager.getVideoPlayManager()
								.startPlay(context, textureView, url,
										MyVideoView.this);
					} else if (Utils.getNetWorkStatus(context) == 0) {
						ToastAlone.showToast(context, "\u65e0\ufe0f\u7f51\u7edc\u94fe\u63a5", 1);
						setVideoPalyErr();
					}
				}
			}
		});
	}

	private Thread thread;
	private boolean isPause = false;
	private boolean isClick = false;
	private Boolean isShowChongBo=true;

	/**
	 * Read only in onPlayCompletion. true shows the replay/share panel; false shows the plain play
	 * icon.
	 */
	public void setIsShowChongBo(Boolean state) {
		isShowChongBo = state;
	}

	/**
	 * Only stores the address. Playback does not change until the next start.
	 */
	public void setVideoUrl(String url) {
		this.url = url;
	}

	/**
	 * Loads the cover at once into the cover image, using the shared options above.
	 */
	public void setFengMianPath(String fengMianPath) {
		this.fengMianPath = fengMianPath;
		ImageLoader.getInstance().displayImage(fengMianPath, fengMianImageView,
				videoDisplayImageOptions);
	}

	/**
	 * Used for the play-count request when playback starts and passed to the share text.
	 */
	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}  

	/**
	 * Puts the view into the loading state before choosing a path. Example: on the first call the
	 * surface is not yet available, so only initTextureView runs and the surface callback starts
	 * playback. On later calls, status 2 without consent opens the dialog; every other case calls
	 * startPlay directly.
	 */
	public void start() {
		if (!TextUtils.isEmpty(url)) {
			onPlayPreparing();
			if(!isTextureViewAvailable){  //默认 false
				initTextureView();
			} else if (2 == Utils.getNetWorkStatus(context) && !isGprsPlay) {// 运营商网络
				showDiaLog();
			} else {
				VideoPlayManager.getVideoPlayManager()
						.startPlay(context, textureView,
								url, MyVideoView.this);
			}
		} else {
			// videoPlayErr also stops the shared manager, so any earlier playback it holds ends
			// too.
			videoPlayErr("视频地址错误");
		}
	}

	/**
	 * 停止播放
	 */
	public void stop() {
		// The manager is a shared instance, so this stops whatever it is playing. Afterwards the
		// view returns to its idle cover-and-play-icon state.
		VideoPlayManager.getVideoPlayManager().stopPlay();
		isVideoStop = true;
		setVideoPalyErr();
	}


	/**
	 * 暂停播放
	 */
	public void pause() {
		// Only the manager pauses; the overlays stay as they are, unlike a tap on the texture
		// view, which also shows the play icon.
		VideoPlayManager.getVideoPlayManager().pausePlay();
	}

	/**
	 * 当视频暂停时,需要重新开启播放的时候调用
	 */
	public void replay() {
		VideoPlayManager.getVideoPlayManager().replay();
	}

	/**
	 * Consent to play on network status 2. It starts false, is set only by the dialog buttons and
	 * lasts for the life of this view.
	 */
	private boolean isGprsPlay;

	private boolean isTextureViewAvailable = false;

	/**
	 * The negative button withdraws consent and resets the view to idle. The positive button
	 * grants consent and reads the network status again before playing, because it may have
	 * changed while the dialog was open.
	 */
	private void showDiaLog() {
		new AlertDialog.Builder(context)
				.setTitle("温馨提示您")
				.setMessage("您现在使用的是运营商网络，继续观看可能产生超额流量费。")
				.setNegativeButton("取消观看",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								isGprsPlay = false;
								setVideoPalyErr();
							}
						})
				.setPositiveButton("土豪继续",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								isGprsPlay = true;
								if (2 == Utils.getNetWorkStatus(context)) {// 运营商网络
									if (isGprsPlay) {
										VideoPlayManager.getVideoPlayManager().startPlay(context, textureView, url, MyVideoView.this);
									} else {
										showDiaLog();
									}
								} else if (1 == Utils.getNetWorkStatus(context)) {
									VideoPlayManager.getVideoPlayManager().startPlay(context, textureView, url, MyVideoView.this);
								} else if (Utils.getNetWorkStatus(context) == 0) {
									ToastAlone.showToast(context, "无网络链接", 1);
									setVideoPalyErr();
								}
							}
						}).show();
	}

	/**
	 * The side length for the non-full frame height and for square videos. It starts as the
	 * shorter screen side and is replaced by changVideoTextureViewSize.
	 */
	private int requestSize;

	/**
	 * 根据给予的边长 自定义视频的显示大小
	 *
	 * @param size
	 */
	public void changVideoTextureViewSize(int size) {

		double width = videoWidth;
		double height = videoHeight;

		requestSize = size;

		if (videoWidth > size || videoHeight > size) {//当前视频尺寸存在大于传入size的尺寸。需要把当前值缩小为size
			float wBiLi = (float) videoWidth / (float) size;
			float hBiLi = (float) videoHeight / (float) size;
			float bs = Math.max(wBiLi, hBiLi);

			width = Math.ceil(videoWidth / bs);
			height = Math.ceil(videoHeight / bs);
		} else {//当前视频尺寸小于size则均需要放大到size
			float wBiLi = (float) size / (float) videoWidth;
			float hBiLi = (float) size / (float) videoHeight;
			float bs = Math.min(wBiLi, hBiLi);

			width = Math.ceil(videoWidth * bs);
			height = Math.ceil(videoHeight * bs);
		}

		// The texture view exists only after the first start, so before then only the frame height
		// and requestSize change.
		if (textureView != null) {
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					Double.valueOf(width).intValue(), Double.valueOf(height)
					.intValue(), Gravity.CENTER);
			textureView.setLayoutParams(layoutParams);
			textureView.requestLayout();
			fengMianImageView.setLayoutParams(layoutParams);
			fengMianImageView.requestLayout();
		}

		LinearLayout.LayoutParams layoutParamsFrameLayout = (LinearLayout.LayoutParams) videoPlayFrameLayout
				.getLayoutParams();
		layoutParamsFrameLayout.height = size;
		videoPlayFrameLayout.setLayoutParams(layoutParamsFrameLayout);
		videoPlayFrameLayout.requestLayout();
		this.requestLayout();
	}

	/**
	 * 切换到全屏方式
	 */
	public void onToFullScreen() {
		isFullScreen = true;

		imBtnScreen.setImageDrawable(getResources().getDrawable(
				R.drawable.icon_video_no_screen));
		// Without a texture view only the flag and the button icon change.
		if (textureView == null) {
			return;
		} else {
			int[] ints = Utils.getScreenWithAndHeight(context);
			int screenWidth = ints[0];
			int screenHeight = ints[1];
			int max = (screenWidth <= screenHeight) ? screenWidth : screenHeight;
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					Double.valueOf(videoWidth).intValue(),
					Double.valueOf(videoHeight).intValue(), Gravity.CENTER);
			// The first full-screen params computed are cached and reused on every later switch
			// until the video size changes.
			if (fullLayoutParams != null) {
				layoutParams = fullLayoutParams;
			} else {
				if (videoWidth == videoHeight) {//当前视频的长宽相等，以小的为边长
					if (screenWidth <= screenHeight) {
						layoutParams = new FrameLayout.LayoutParams(
								screenWidth , screenWidth, Gravity.CENTER);
					} else {
						layoutParams = new FrameLayout.LayoutParams(
								screenHeight , screenHeight, Gravity.CENTER);

					}
				}  //视频高于宽度，并且高度超过屏幕较短的边
				else if(videoHeight > videoWidth && videoHeight > max) {
					float wBiLi = (float) videoWidth / (float) screenWidth;
					float hBiLi = (float) videoHeight / (float) screenHeight;
					float bs = Math.max(wBiLi, hBiLi);
					float toVideoWidth = (float) Math.ceil(videoWidth / bs);
					float toVideoHeight = (float) Math.ceil(videoHeight / bs);
					layoutParams = new FrameLayout.LayoutParams(
							Double.valueOf(toVideoWidth).intValue(),
							Double.valueOf(toVideoHeight).intValue(), Gravity.CENTER);
				} else {
					layoutParams = new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER);
				}
			}

			if (null == fullLayoutParams) {
				fullLayoutParams = layoutParams;
			}
			textureView.setLayoutParams(layoutParams);
			textureView.requestLayout();

			fengMianImageView.setLayoutParams(layoutParams);
			fengMianImageView.requestLayout();

			LinearLayout.LayoutParams layoutParamsFrameLayout = (LinearLayout.LayoutParams) videoPlayFrameLayout
					.getLayoutParams();
			layoutParamsFrameLayout.height = -1;
			videoPlayFrameLayout.setLayoutParams(layoutParamsFrameLayout);
			videoPlayFrameLayout.requestLayout();
			this.requestLayout();
		}
	}

	/**
	 * 切换到非全屏模式
	 */
	public void onToNoFullScreen() {
		isFullScreen = false;

		imBtnScreen.setImageDrawable(getResources().getDrawable(
				R.drawable.icon_video_screen));
		if (textureView == null) {
			return;
		} else {
			// After noFullLayoutParams is set (see onChangTextureViewSize), it is reused until the
			// video size changes and the sizes are not computed again.
			if (noFullLayoutParams == null) {
				double _videoWidth = videoWidth;
				double _videoHeight = videoHeight;
				//获取当前组件的宽和高
				vWidth = this.getMeasuredWidth();
				vHeight = this.getMeasuredHeight();
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
						Double.valueOf(_videoWidth).intValue(),
						Double.valueOf(_videoHeight).intValue(), Gravity.CENTER);
				if (videoHeight == videoWidth) {//当前视频的长宽相等，以requestSize为边长
					_videoWidth = requestSize;
					_videoHeight = requestSize;

					layoutParams = new FrameLayout.LayoutParams(
							Double.valueOf(_videoWidth).intValue(),
							Double.valueOf(_videoHeight).intValue(), Gravity.CENTER);
				} else {
					if (videoHeight > videoWidth) {// 竖屏
						if (videoHeight > vHeight) {//视频的高大于自己的高度则需要按比例缩小
							float wBiLi = (float) videoWidth / (float) vWidth;
							float hBiLi = (float) videoHeight / (float) vHeight;
							float bs = Math.max(wBiLi, hBiLi);//放大的话用min，缩小的话用max
							_videoWidth = Math.ceil(videoWidth / bs);
							_videoHeight = Math.ceil(videoHeight / bs);
						} else {
							float bs = (float) vHeight / (float) videoHeight;
							_videoWidth = Math.ceil(videoWidth * bs);
							_videoHeight = Math.ceil(videoHeight * bs);
						}
						layoutParams = new FrameLayout.LayoutParams(
								Double.valueOf(_videoWidth).intValue(),
								Double.valueOf(_videoHeight).intValue(), Gravity.CENTER);
					} else if (videoWidth > videoHeight) {//当前视频是一个横屏

						if (videoWidth > vWidth) {//视频的宽大于自己的宽
							float wBiLi = (float) videoWidth / (float) vWidth;
							float hBiLi = (float) videoHeight / (float) vHeight;
							float bs = Math.max(wBiLi, hBiLi);

							_videoWidth = Math.ceil(videoWidth / bs);
							_videoHeight = Math.ceil(videoHeight / bs);
						} else {//视频的宽小于自己的宽

							float bs = (float) vWidth / (float) videoWidth;//放大比列

							_videoWidth = Math.ceil(videoWidth * bs);
							_videoHeight = Math.ceil(videoHeight * bs);
						}
						layoutParams = new FrameLayout.LayoutParams(
								Double.valueOf(_videoWidth).intValue(),
								Double.valueOf(_videoHeight).intValue(), Gravity.CENTER);

					}
				}

				if (textureView != null && layoutParams != null) {
					textureView.setLayoutParams(layoutParams);
					textureView.requestLayout();

					fengMianImageView.setLayoutParams(layoutParams);
					fengMianImageView.requestLayout();
				}
				if (textureView != null) {
					textureView.setLayoutParams(layoutParams);
					textureView.requestLayout();

					fengMianImageView.setLayoutParams(layoutParams);
					fengMianImageView.requestLayout();
				}
			} else {
				textureView.setLayoutParams(noFullLayoutParams);
				textureView.requestLayout();
				fengMianImageView.setLayoutParams(noFullLayoutParams);
				fengMianImageView.requestLayout();
			}
			LinearLayout.LayoutParams layoutParamsFrameLayout = (LinearLayout.LayoutParams) videoPlayFrameLayout
					.getLayoutParams();
			layoutParamsFrameLayout.height = requestSize;
			videoPlayFrameLayout.setLayoutParams(layoutParamsFrameLayout);
			videoPlayFrameLayout.requestLayout();
			this.requestLayout();
		}
	}


	/**
	 * 视频播放失败
	 */
	private void videoPlayErr(String message) {
		seekBarAutoFlag = false;
		isVideoStarted = false;
		stop();
		onPlayError(message);
	}

	/**
	 * 视频播放准备
	 */
	private void onPlayPreparing() {
		palyImageView.setOnClickListener(this);
		fengMianImageView.setOnClickListener(this);
		isVideoStop = false;
		isPlay = true;
		progressBar.setVisibility(View.VISIBLE);
		fenxiangchongbo.setVisibility(View.GONE);

		fengMianImageView.setVisibility(View.VISIBLE);
		viewPlay.setVisibility(View.GONE);
		linearLayout_play.setVisibility(View.GONE);
		playSeekBar.setProgress(0);
		palyImageView.setVisibility(View.GONE);
	}

	@Override
	public void onChangTextureViewSize(double width, double height) {
		if (width <= 0 || height <= 0) {
			return;
		}
		// Any new size makes both caches stale, so the next switch in each mode computes again.
		if (width != videoWidth || height != videoHeight) {
			fullLayoutParams = null;
			noFullLayoutParams = null;
		}
		videoWidth = width;
		videoHeight = height;

		double _videoWidth = videoWidth;
		double _videoHeight = videoHeight;

		//获取当前组件的宽和高
		vWidth = this.getMeasuredWidth();
		vHeight = this.getMeasuredHeight();

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				Double.valueOf(_videoWidth).intValue(),
				Double.valueOf(_videoHeight).intValue(), Gravity.CENTER);
		if (isFullScreen && fullLayoutParams != null) {
			layoutParams = fullLayoutParams;
		} else if (!isFullScreen && noFullLayoutParams != null) {
			layoutParams = noFullLayoutParams;
		} else {
			if (videoHeight == videoWidth) {//当前视频的长宽相等，以requestSize为边长
				_videoWidth = requestSize;
				_videoHeight = requestSize;

				layoutParams = new FrameLayout.LayoutParams(
						Double.valueOf(_videoWidth).intValue(),
						Double.valueOf(_videoHeight).intValue(), Gravity.CENTER);
			} else {
				if (videoHeight > videoWidth) {// 竖屏
					if (videoHeight > vHeight) {//视频的高大于自己的高度则需要按比例缩小
						float wBiLi = (float) videoWidth / (float) vWidth;
						float hBiLi = (float) videoHeight / (float) vHeight;
						float bs = Math.max(wBiLi, hBiLi);//放大的话用min，缩小的话用max
						_videoWidth = Math.ceil(videoWidth / bs);
						_videoHeight = Math.ceil(videoHeight / bs);
					} else {
						float bs = (float) vHeight / (float) videoHeight;
						_videoWidth = Math.ceil(bs * videoWidth);
						_videoHeight = Math.ceil(bs * videoHeight);
					}
					layoutParams = new FrameLayout.LayoutParams(
							Double.valueOf(_videoWidth).intValue(),
							Double.valueOf(_videoHeight).intValue(), Gravity.CENTER);
				} else if (videoWidth > videoHeight) {//当前视频是一个横屏

					if (videoWidth > vWidth) {//视频的宽大于自己的宽
						float wBiLi = (float) videoWidth / (float) vWidth;
						float hBiLi = (float) videoHeight / (float) vHeight;
						float bs = Math.max(wBiLi, hBiLi);

						_videoWidth = Math.ceil(videoWidth / bs);
						_videoHeight = Math.ceil(videoHeight / bs);
					} else {
						float bs = (float) vWidth / (float) videoWidth;
						_videoWidth = Math.ceil(bs * videoWidth);
						_videoHeight = Math.ceil(bs * videoHeight);
					}
					layoutParams = new FrameLayout.LayoutParams(
							Double.valueOf(_videoWidth).intValue(),
							Double.valueOf(_videoHeight).intValue(), Gravity.CENTER);
				}
			}
		}
		if (textureView != null && layoutParams != null) {
			// The first params applied while the texture view exists are kept as
			// noFullLayoutParams. Later calls for the same video size and onToNoFullScreen reuse them.
			if (noFullLayoutParams == null) {
				noFullLayoutParams = layoutParams;
			}
			textureView.setLayoutParams(layoutParams);
			textureView.requestLayout();
			fengMianImageView.setLayoutParams(layoutParams);
			fengMianImageView.requestLayout();
		}
	}

	@Override
	public void onPlayPrepared(int videoTotalTime) {
		playSeekBar.setMax(videoTotalTime);
		playSeekBar.setProgress(0);
		nowTextView.setText("00:00");
		totalTextView.setText(Utils.getShowTime(videoTotalTime));

		playSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar s, int progress,
												  boolean fromuser) {
						if (progress >= 0) {
							// Only drags by the user seek. Updates from onPlayProgress arrive with
							// fromuser false and only refresh the current-time label.
							if (fromuser)
								VideoPlayManager.getVideoPlayManager().seekTo(progress);
							nowTextView.setText(Utils.getShowTime(progress));
						}
					}
				});
	}


	@Override
	public void onPlayStared() {
		isPlay = true;
		textureView.setVisibility(View.VISIBLE);

		fenxiangchongbo.setVisibility(View.GONE);
        tv_hot.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		fengMianImageView.setVisibility(View.GONE);
		linearLayout_play.setVisibility(View.VISIBLE);
		viewPlay.setVisibility(View.VISIBLE);

		if (!TextUtils.isEmpty(videoId)) {
			playNumberAddToServer(videoId);
		}
	}

	@Override
	public void onPlayCompletion() {
		isVideoStop = true;
		fengMianImageView.setVisibility(View.VISIBLE);
		if (progressBar.getVisibility() != View.VISIBLE) {
            if(isShowChongBo){
                fenxiangchongbo.setVisibility(View.VISIBLE);
                palyImageView.setVisibility(View.GONE);
                linearLayout_play.setVisibility(View.GONE);
                viewPlay.setVisibility(View.GONE);

                //当观看完成后取消图片的点击事件,因为在重播类添加了点击事件
                fengMianImageView.setOnClickListener(null);
                palyImageView.setOnClickListener(null);
            } else {

                palyImageView.setVisibility(View.VISIBLE);
                linearLayout_play.setVisibility(View.GONE);
                viewPlay.setVisibility(View.GONE);
                fenxiangchongbo.setVisibility(View.GONE);

                //设置图片点击事件
                fengMianImageView.setOnClickListener(this);
                palyImageView.setOnClickListener(this);
            }

		}
        tv_hot.setVisibility(View.GONE);
	}

	@Override
	public void onPlayError(String message) {
		// Shows the message for the error and then puts the view back in its idle state.
		ToastAlone.showToast(context, message, 1);
		setVideoPalyErr();
	}

	@Override
	public void onPlayProgress(int progress) {
		// Setting progress also calls the listener from onPlayPrepared with fromuser false, which
		// updates the time label without seeking.
		playSeekBar.setProgress(progress);
	}

	/**
	 * 设置当前视频播放状态为播放出错状态
	 */
	private void setVideoPalyErr() {
        // 点击用于重新播放
        isPlay = false;
        isVideoStop = true;

		playSeekBar.setProgress(0);
		progressBar.setVisibility(View.GONE);
		if (textureView != null) {
			textureView.setVisibility(View.GONE);
		}
		palyImageView.setVisibility(View.VISIBLE);
		fengMianImageView.setVisibility(View.VISIBLE);
		fengMianImageView.setOnClickListener(this);
		linearLayout_play.setVisibility(View.GONE);
		viewPlay.setVisibility(View.GONE);

		playSeekBar.setOnSeekBarChangeListener(null);
	}

	@Override
	public void onClick(View view) {
		if (view == fengMianImageView) {
			start();
		}
		if (view == palyImageView) {
			start();
		}
		if (view == textView_chongbo) {
			start();
		}
		if (view == textView_yellow_fenxiang) {
			userId = SPUtils.getInstance(context).getData("LOGIN_USER",
					null);
			if (userId != null && !TextUtils.isEmpty(userId.trim())) {
				showSharePopupWindow();
			} else {
				context.startActivity(new Intent(context, LoginActivity.class));
			}
		}
		if (view == imBtnScreen) {
			if (isFullScreen) {
				isFullScreen = false;
				onToNoFullScreen();
				if (onScreenChangerListener != null) {
					onScreenChangerListener.onVideoNoFullScreen();
				}
			} else {
				isFullScreen = true;
				onToFullScreen();
				if (onScreenChangerListener != null) {
					onScreenChangerListener.onVideoFullScreen();
				}
			}
		}
	}

	/**
	 * 播放次数请求接口
	 * @param videoId
	 */
	public void playNumberAddToServer(String videoId) {
		if (0 != Utils.getNetWorkStatus(context)) {//有网络
			try {
				Map<String, String> map = new ArrayMap<String, String>();
				map.put("videoId", videoId);
				NetWorkUtil
						.getInitialize()
						.sendPostRequest(
								context,
								"http://api.videoservice.example/twitter/v6/service/pub/video/hits",
								map, new RequestCallBack<String>() {

									@Override
									public void onFailure(HttpException exception,
														  String msg) {
									}

									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										if (responseInfo != null) {
											String json = responseInfo.result;
											LogUtils.e("json-->playNumberAddToServer"
													+ json);
										}
									}

								});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 显示分享弹框
	 */
	private void showSharePopupWindow() {
		userId = SPUtils.getInstance(context).getData("LOGIN_USER", null);
		if (userId != null && !TextUtils.isEmpty(userId.trim())) {
			// 调用setData方法，出入所需要的参数
			ShareWenAn.getInstance().setData(
					context,
					getRootView(),
					ShareTypeCode.SQUARE_VIDEO,
					null,
					"" + videoId, 0, null).getShareText();
		} else {
			context.startActivity(new Intent(context, LoginActivity.class));
		}

	}

}
