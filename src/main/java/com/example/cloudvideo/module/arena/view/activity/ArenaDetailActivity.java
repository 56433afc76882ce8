/*
 * Shows one arena competition: its title, a header that plays the arena video or shows its image
 * and rich-text remark, and a paged list of entries below. initData asks ArenaPresenter for the
 * arena info. getArenaInfoSuccess renders it, then asks ArenaDetailsPresenter for list pages of
 * 10, which getZhuangkuangSuccess appends to the list shared with the adapter. The fields page,
 * type, listZhangKuangs, competitionId and isUpload are shared by these callbacks, the radio group
 * and load-more. Red-packet status is requested on each resume, and its popup leads to login,
 * WeChat binding, identity checks or the claim. Video recording results go through
 * onActivityResult to the upload screen, and EventBus events feed WeChat binding and post-upload
 * sharing. initViews must run before initData and addLisenter, since both use the views it finds.
 */
package com.example.cloudvideo.module.arena.view.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.CloudVideoApplication;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.ArenaJsonBean;
import com.example.cloudvideo.bean.HongBaoStatusBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.UploadStatusBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.bean.ZhanKuangJsonBean;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.contants.RecordResult;
import com.example.cloudvideo.contants.ShareTypeCode;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.arena.iview.IArenaDetailsView;
import com.example.cloudvideo.module.arena.iview.IArenaView;
import com.example.cloudvideo.module.arena.presenter.ArenaDetailsPresenter;
import com.example.cloudvideo.module.arena.presenter.ArenaPresenter;
import com.example.cloudvideo.module.arena.view.adapter.ArenaDetailAdapter;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.share.ShareWenAn;
import com.example.cloudvideo.module.share.TongBuShare;
import com.example.cloudvideo.module.video.VideoUploadActivity;
import com.example.cloudvideo.poupwindow.DianZanBangDingPopupWindow;
import com.example.cloudvideo.poupwindow.LeiZhuDeJiangPopuoWindow;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.MyRefreshListView;
import com.example.cloudvideo.view.NoScrollListView;
import com.example.cloudvideo.view.video.MyVideoView;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Acts as the callback target for both presenters, for the header's radio group and for the video
 * view's full-screen changes, so most server results arrive as methods of this class.
 */
public class ArenaDetailActivity extends BaseActivity implements IArenaView, IArenaDetailsView, View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, MyVideoView.OnScreenChangerListener {
	private ArenaPresenter arenaPresenter;
	private ArenaDetailsPresenter arenaDetailsPresenter;
	private ImageButton imbutton_back;
	private RelativeLayout relative_title;
	private ImageButton imButton_share;
	private TextView tv_arena_name;

	private MyRefreshListView refresh_listview;//整个view以listview,使标题固定,列表浮动,ListView的Header是video和框框
	private View headerView;
	private MyVideoView myVideoView;
	private RadioGroup rg_leitai;
	private ImageView leiTaiImageView;
	private TextView tv_video_describe;
	private NoScrollListView listview;
	private RelativeLayout relative_upload_video;

	/**
	 * Set in onPause and cleared in onResume. While it is true, upload events are ignored, and on
	 * the next resume the header video source is set up again.
	 */
	private boolean isPause = false;
	private View arenaDetailView;
	private DianZanBangDingPopupWindow bangDingPopupWindow = null;
	/**
	 * The same list object is handed to the adapter, so pages are appended here and the list is
	 * cleared here before a reload, followed by notifyDataSetChanged.
	 */
	private List<ZhanKuangJsonBean.ZhangKuangInfoBean> listZhangKuangs = new ArrayList<ZhanKuangJsonBean.ZhangKuangInfoBean>();

	private ArenaDetailAdapter arenaDetailAdapter;
	/**
	 * Only type 1 adds orderField=hot to the list request. Type 2 sends no orderField at all.
	 */
	private int type = 1;//排序类型(1:按热度排序)
	/**
	 * Page number sent to the server, starting at 1. Load-more raises it first; a request without
	 * network, an empty page or onGrideViewPage lowers it again, but never below 1.
	 */
	private int page = 1;
	/**
	 * competitionId and arenaInfoBean belong to this instance of the activity. initViews only
	 * overwrites them when the intent carries extras.
	 */
	private int competitionId = -1;//擂台赛id
	private ArenaJsonBean.ArenaInfoBean arenaInfoBean;//擂台赛信息
	/**
	 * Re-read from the "LOGIN_USER" preference before nearly every use, so it follows logins made
	 * in other screens.
	 */
	private String userId;
	private int videoId;
	private boolean isFinish;//判断是否是结束的擂台
	private RelativeLayout headRelativeLayout;
	private int screenWidth;
	/**
	 * The value "2" means the user already has an entry in this arena and blocks recording. It is
	 * set from each list response and from a successful upload event.
	 */
	private String isUpload;//是否已经上传擂台摔跤视频

	private boolean isFullScreen;
	/**
	 * Request codes used to tell apart the results arriving in onActivityResult: upload screen,
	 * recorder, country picker of the binding popup, and identity check.
	 */
	private final static int RECORD_VIDEO_RESULT = 20;// 回调处理
	private static final int VIDEO_CODE = 34;
	private static final int GET_REQUSET_CODE = 51;
	private int detailFileType;
	private LeiZhuDeJiangPopuoWindow hongbaoPop;
	/**
	 * True only for a finished arena whose owner id equals the logged-in user id; it is forwarded
	 * to the upload screen as an extra.
	 */
	private boolean isLeiZhu;
	private int isNew;
	private boolean seekBarAutoFlag;
	private boolean isPlay;
	private boolean isVideoStop;
	private int pressUserId;
	private UserInfoDB userInfoDB;
	private static final int CHECK_CODE=0x44;

	//加载大图片的配置
	private DisplayImageOptions videoDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
			.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
			.showImageOnLoading(R.drawable.icon_square_moren).showImageOnFail(R.drawable.icon_square_moren)
			.showImageForEmptyUri(R.drawable.icon_square_moren).resetViewBeforeLoading(true).build();
	/**
	 * Non-null only between showProgressDialog and canleProgressDialog. The upload event handler
	 * checks it to put off sharing until the dialog is dismissed.
	 */
	private ProgressDialog progressDialog;


	@Override
	public void initViews() {
		// Paired with the unregister in onDestroy; the two onEventMainThread methods only receive
		// events while registered.
		EventBus.getDefault().register(this);

		// An int competitionId extra takes priority. Only when it is missing or -1 is the
		// serialized bean read. Example: extras holding competitionId 7 leave arenaInfoBean null
		// until the server answer arrives in getArenaInfoSuccess.
		if (getIntent().getExtras() != null) {
			competitionId = getIntent().getExtras().getInt("competitionId", -1);
			if (-1 == competitionId) {
				arenaInfoBean = (ArenaJsonBean.ArenaInfoBean) getIntent().getExtras().getSerializable("arenaInfoBean");
				if (arenaInfoBean != null) {
					competitionId = arenaInfoBean.getId();
					videoId = arenaInfoBean.getVideoId();
					isFinish = arenaInfoBean.isFinish();
					isNew = arenaInfoBean.getIsNew();
					detailFileType = arenaInfoBean.getDetailFileType();
				}
			}
		}

		// 保持屏幕常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The root view is kept so it can be passed to the adapter, the share helpers and the
		// popups as their anchor.
		arenaDetailView = LayoutInflater.from(this).inflate(R.layout.activity_arena_detail, null);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);// 使窗口支持透明度
		setContentView(arenaDetailView);

		relative_title = (RelativeLayout) findViewById(R.id.relative_title);
		imbutton_back = (ImageButton) findViewById(R.id.imbutton_back);
		imButton_share = (ImageButton) findViewById(R.id.imButton_share);
		tv_arena_name = (TextView) findViewById(R.id.textview_arena_name);
		refresh_listview = (MyRefreshListView) findViewById(R.id.refresh_listview);
		// The pull-down header is hidden, and onRefresh in addLisenter does nothing, so only
		// load-more paging is used.
		refresh_listview.setisShowHeaderer(false);
		relative_upload_video = (RelativeLayout) findViewById(R.id.relative_upload_video);

		// Needs refresh_listview to be found already, because initPlayView attaches the header to
		// it.
		initPlayView();
	}

	public void initPlayView() {
		headerView = LayoutInflater.from(this).inflate(R.layout.layout_arena_header, null);
		myVideoView = (MyVideoView) headerView.findViewById(R.id.myVideoView_square_more);
		// 228 dp is the portrait header height; onVideoNoFullScreen restores this same value.
		myVideoView.changVideoTextureViewSize(Utils.dip2px(this, 228.0F));
		headRelativeLayout = (RelativeLayout) headerView.findViewById(R.id.realyout_arean_head);
		rg_leitai = (RadioGroup) headerView.findViewById(R.id.radioGroup_leitai);
		leiTaiImageView = (ImageView) headerView.findViewById(R.id.imageView_leitai);
		tv_video_describe = (TextView) headerView.findViewById(R.id.textView_video_describe);
		listview = (NoScrollListView) headerView.findViewById(R.id.listview);

		rg_leitai.setOnCheckedChangeListener(this);
		// The header (video, radio group, image, description) becomes the first row of the list,
		// added here before initData sets the adapter.
		refresh_listview.addHeaderView(headerView);
	}

	@Override
	public void initData() {
		// The popup is given GET_REQUSET_CODE so the country picker it opens reports back to
		// onActivityResult, which passes the result back to this popup.
		bangDingPopupWindow = new DianZanBangDingPopupWindow(ArenaDetailActivity.this, GET_REQUSET_CODE);
		// Index 0 is the width, measured once here in portrait; onVideoFullScreen uses it as the
		// header height in landscape.
		screenWidth = Utils.getScreenWithAndHeight(this)[0];

		arenaDetailAdapter = new ArenaDetailAdapter(ArenaDetailActivity.this, listZhangKuangs,
				bangDingPopupWindow, arenaDetailView);
		refresh_listview.setAdapter(arenaDetailAdapter);
		// Starts the load chain: arena info first, then getArenaInfoSuccess requests the first
		// list page.
		getAreanaDetailByServer();// 获取擂台信息
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPause stopped the video, so after a pause the cover, id and URL are set again for
		// type-2 arenas. Playback is not started here.
		if (isPause) {
			isPause = false;
				if (arenaInfoBean != null && arenaInfoBean.getDetailFileType()==2) {
					myVideoView.setVisibility(View.VISIBLE);
					tv_video_describe.setVisibility(View.GONE);
					if (arenaInfoBean.getSecondFile()!=null&&!TextUtils.isEmpty(arenaInfoBean.getSecondFile().trim())) {
						myVideoView.setFengMianPath(arenaInfoBean.getSecondFile());  //封面地址
					}else {
						myVideoView.setFengMianPath(arenaInfoBean.getImg());  //封面地址
					}

					myVideoView.setVideoId(videoId+"");  //视频SDK的ID
					myVideoView.setVideoUrl(arenaInfoBean.getDetailVideoUrl());//视频地址，
				}
		}
		userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
		// The red-packet status is only asked for once the competition id is known and a user is
		// logged in; this also runs on the first resume.
		if (competitionId != -1 && !TextUtils.isEmpty(userId)) {
			getHongBaoStatusByServer();//判断是否领取过红包
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPause = true;
		myVideoView.stop();
	}

	@Override
	public void addLisenter() {
		imbutton_back.setOnClickListener(this);
		imButton_share.setOnClickListener(this);
		relative_upload_video.setOnClickListener(this);
		myVideoView.setOnScreenChangerListener(this);
		// Load-more raises page before requesting, and the failure paths lower it back.
		refresh_listview.setOnRefreshListenter(new MyRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadeMore() {
				page++;
				getZhangKuangByServer();
			}
		});
		refresh_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {
				// The title bar turns opaque with dark icons after about 90 px of scrolling. It is
				// only checked when the scroll state changes, not on every scroll frame.
				if (getScrollY() > 90) {
					relative_title.setBackgroundColor(Color.WHITE);
					imbutton_back.setImageResource(R.drawable.black_jiantou);
					tv_arena_name.setTextColor(getResources().getColor(R.color.color_text_title));
					imButton_share.setImageResource(R.drawable.black_share);
				} else {
					relative_title.setBackgroundColor(Color.TRANSPARENT);
					imbutton_back.setImageResource(R.drawable.icon_back);
					tv_arena_name.setTextColor(getResources().getColor(R.color.white));
					imButton_share.setImageResource(R.drawable.icon_arena_share);
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int i, int i1, int i2) {

			}
		});
	}

	/**
	 * Estimates how far the list has scrolled, assuming all rows are as tall as the first visible
	 * one. Example: first visible position 2, child height 300, child top -40 gives 40 + 2 × 300 =
	 * 640.
	 */
	public int getScrollY() {
		int scrollY = 0;
		View c = refresh_listview.getChildAt(0);
		if (c != null) {
			int firstVisiblePosition = refresh_listview.getFirstVisiblePosition();
			int top = c.getTop();
			scrollY = -top + firstVisiblePosition * c.getHeight();
		}

		return scrollY;
	}

	@Override
	public void onClick(View view) {
		// In full screen, back leaves full screen instead of closing the screen, as onKeyDown does
		// for the hardware key.
		if (view == imbutton_back) {
			if (myVideoView.isFullScreen()) {
				myVideoView.onToNoFullScreen();
				onVideoNoFullScreen();
			} else {
				finish();
			}
		}
		if (view == relative_upload_video) {
			if (!TextUtils.isEmpty(isUpload) && "2".equals(isUpload)) {
				ToastAlone.showToast(this, "你已经上传过擂台视频,不能上传多个!", Toast.LENGTH_LONG);
				return;
			}

			// The "VIDEO_IS_UPLOAD" preference decides the flow: "0" opens the recorder, "1" shows
			// an upload-in-progress dialog, "2" shows an upload-failed dialog. Any other value,
			// such as "3", does nothing here.
			String code = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
			if ("0".equals(code)) {
				if (CloudVideoApplication.qupaiService != null) {
					// A missing or "0" "FIRST_VIDEO_USE" value makes the recorder open with its
					// guide. Storing "1" afterwards makes every later call pass false.
					String isGuideShow = SPUtils.getInstance(this).getData("FIRST_VIDEO_USE", "0");
					boolean isFirstUse = true;
					if (isGuideShow != null && !"0".equals(isGuideShow)) {
						isFirstUse = false;
					}
					CloudVideoApplication.qupaiService.showRecordPage(this, VIDEO_CODE, isFirstUse);
					SPUtils.getInstance(this).saveData("FIRST_VIDEO_USE", "1");
				} else {
					ToastAlone.showToast(this, "相机初始化失败,无法录制视频", Toast.LENGTH_LONG);
				}
			} else if ("1".equals(code)) {
				new AlertDialog.Builder(ArenaDetailActivity.this).setTitle("稍后")
						.setMessage("你有视频正在上传,请稍后录制视频")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {

							}
						}).show();
			} else if ("2".equals(code)) {
				new AlertDialog.Builder(ArenaDetailActivity.this).setTitle("提示")
						.setMessage("你有视频上传失败,请在动态中进行处理！")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {

							}
						}).show();
			}
		}
		if (view == imButton_share) {
			// Sharing needs a logged-in user, otherwise the login screen opens. When logged in but
			// competitionId is still -1, nothing happens.
			userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
			if (userId != null && !TextUtils.isEmpty(userId)) {
				if (-1 != competitionId) {

					ShareWenAn.getInstance()
							.setPopUpWindowType(3)
							.setData(this, arenaDetailView, ShareTypeCode.COMPETITION_SHARE, userId, null, competitionId,
									null).getShareText();

				}
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
		}
	}

	/**
	 * 接收微信接口返回数据
	 *
	 * @param wechatInfoMap
	 */
	@Subscribe
	public void onEventMainThread(Map<String, String> wechatInfoMap) {
		// Any Map<String, String> posted on the bus lands here and is treated as WeChat login
		// data. Its openId and unionId go to the bind request.
		if (wechatInfoMap != null) {
			String openId = wechatInfoMap.get("openId");
			String unionId = wechatInfoMap.get("unionId");
			bangDingWXToServer(openId, unionId);//绑定微信
		}
	}

	/**
	 * 上传视频成功之后
	 *
	 * @param videoUploadBean
	 */
	@Subscribe
	public void onEventMainThread(VideoUploadBean videoUploadBean) {
		// Acts only on a successful upload while this screen is in the foreground and no progress
		// dialog is showing. If a dialog is up, onDismiss performs the same sync when it closes.
		if (videoUploadBean != null && videoUploadBean.isSuccess() && !isPause
				&& (progressDialog == null || !progressDialog.isShowing())) {
			isUpload = "2";//上传成功变为不可点击状态;
			LogUtils.d("onEventMainThread-->OldArenaDetailActivity");
			String code = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
			// The state is reset from "3" to "0" before syncing, so whichever of this handler or
			// onDismiss runs first does the sync only once.
			if ("3".equals(code)) {
				SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
				TongBuShare.getTongBuShare()
						.setData(this, arenaDetailView, videoUploadBean.getShareid(),
								videoUploadBean.getShareEntity()).tongBuShare();//同步分享信息到服务器
			}
		}
	}

	/**
	 * 让进度条消失在弹出分享
	 *
	 * @param dialogInterface
	 */
	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		// Same sync as the upload event handler, but it reads the upload result from
		// ShareManagerUtil because no event object is at hand here.
		String code = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
		if ("3".equals(code)) {
			SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
			TongBuShare.getTongBuShare()
					.setData(this, arenaDetailView, ShareManagerUtil.getInitialization().getVideoUploadBean().getShareid(),
							ShareManagerUtil.getInitialization().getVideoUploadBean().getShareEntity()).tongBuShare();//同步分享信息到服务器
		}
	}

	/**
	 * 展示擂台信息
	 *
	 * @param arenaInfoBean 擂台实体类
	 */
	public void initShowArenaInfo(ArenaJsonBean.ArenaInfoBean arenaInfoBean) {
		// Copies the bean's fields into the activity, then branches twice. A finished arena hides
		// the radio group and upload button; an open one shows them. Then type 1 shows the HTML
		// remark plus an image (secondFile when it is not blank, else img), type 2 plays the video
		// with the same cover choice, and any other type shows img only.
		if (arenaInfoBean != null) {
			competitionId = arenaInfoBean.getId();
			videoId = arenaInfoBean.getVideoId();
			isFinish = arenaInfoBean.isFinish();
			isNew = arenaInfoBean.getIsNew();
			detailFileType = arenaInfoBean.getDetailFileType();
			tv_arena_name.setText(arenaInfoBean.getName());
			if (arenaInfoBean.isFinish()) {
				rg_leitai.setVisibility(View.GONE);
				relative_upload_video.setVisibility(View.GONE);
				if (detailFileType == 1) {
					myVideoView.setVisibility(View.GONE);
					tv_video_describe.setVisibility(View.VISIBLE);
					tv_video_describe.setText(Html.fromHtml(arenaInfoBean.getRemark()));
					if (arenaInfoBean.getSecondFile()!=null&&!TextUtils.isEmpty(arenaInfoBean.getSecondFile().trim())) {
						ImageLoader.getInstance().displayImage(arenaInfoBean.getSecondFile(), leiTaiImageView, videoDisplayImageOptions);
					}else {
						ImageLoader.getInstance().displayImage(arenaInfoBean.getImg(), leiTaiImageView, videoDisplayImageOptions);
					}

				} else if (detailFileType == 2) {
					myVideoView.setVisibility(View.VISIBLE);
					tv_video_describe.setVisibility(View.GONE);

					if (arenaInfoBean.getSecondFile()!=null&&!TextUtils.isEmpty(arenaInfoBean.getSecondFile().trim())) {
						myVideoView.setFengMianPath(arenaInfoBean.getSecondFile());  //封面地址
					}else {
						myVideoView.setFengMianPath(arenaInfoBean.getImg());  //封面地址
					}

					myVideoView.setVideoId(videoId+"");  //视频SDK的ID
					myVideoView.setVideoUrl(arenaInfoBean.getDetailVideoUrl());//视频地址，
					myVideoView.start();
				} else {
					ImageLoader.getInstance().displayImage(arenaInfoBean.getImg(), leiTaiImageView, videoDisplayImageOptions);
				}
				// When the bean has no userInfo, isLeiZhu keeps whatever value it had before.
				SquareMoreInfoBean.UserInfo userInfo = arenaInfoBean.getUserInfo();
				userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
				if (userInfo != null) {
					if (userId != null && !TextUtils.isEmpty(userId.trim())&& userId.equals(String.valueOf(userInfo.getId()))) {
						isLeiZhu=true;
					}else {
						isLeiZhu=false;
					}
				}
			} else {
				rg_leitai.setVisibility(View.VISIBLE);
				relative_upload_video.setVisibility(View.VISIBLE);
				if (detailFileType == 1) {
					myVideoView.setVisibility(View.GONE);
					tv_video_describe.setVisibility(View.VISIBLE);
					tv_video_describe.setText(Html.fromHtml(arenaInfoBean.getRemark()));
					if (arenaInfoBean.getSecondFile()!=null&&!TextUtils.isEmpty(arenaInfoBean.getSecondFile().trim())) {
						ImageLoader.getInstance().displayImage(arenaInfoBean.getSecondFile(), leiTaiImageView, videoDisplayImageOptions);
					}else {
						ImageLoader.getInstance().displayImage(arenaInfoBean.getImg(), leiTaiImageView, videoDisplayImageOptions);
					}

				} else if (detailFileType == 2) {
					myVideoView.setVisibility(View.VISIBLE);
					tv_video_describe.setVisibility(View.GONE);

					if (arenaInfoBean.getSecondFile()!=null&&!TextUtils.isEmpty(arenaInfoBean.getSecondFile().trim())) {
						myVideoView.setFengMianPath(arenaInfoBean.getSecondFile());  //封面地址
					}else {
						myVideoView.setFengMianPath(arenaInfoBean.getImg());  //封面地址
					}

					myVideoView.setVideoId(videoId+"");  //视频SDK的ID
					myVideoView.setVideoUrl(arenaInfoBean.getDetailVideoUrl());//视频地址，
					myVideoView.start();
				} else {
					ImageLoader.getInstance().displayImage(arenaInfoBean.getImg(), leiTaiImageView, videoDisplayImageOptions);
				}
				// An open arena never marks the viewer as its owner.
				isLeiZhu=false;
			}
		}
	}

	/**
	 * 获取服务器的详情信息
	 */
	public void getAreanaDetailByServer() {
		// Without network the page increment from load-more is undone. Example: page 3 goes back
		// to 2; page 1 stays 1.
		if (Utils.getNetWorkStatus(this) == 0) {
			ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
			if (page > 1) {
				page--;
			}
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("competitionId", competitionId + "");
			// A new presenter is built for every request, and the field keeps only the latest one.
			arenaPresenter = new ArenaPresenter(this, this);
			arenaPresenter.getArenaInfoServer(params);
		}
	}

	/**
	 * 获取摔跤战况信息
	 */
	public void getZhangKuangByServer() {
		if (Utils.getNetWorkStatus(this) == 0) {
			ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
			if (page > 1) {
				page--;
			}
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("platform", "android");
			params.put("appversion", Utils.getSofftVersion(this));
			// The page size of 10 matches the size check in getZhuangkuangSuccess that hides the
			// footer.
			params.put("pageSize", "10");
			params.put("page", page + "");
			params.put("competitionId", competitionId + "");
			// For type 2 no orderField is sent, so the server's default order applies.
			if (type == 1) {
				params.put("orderField", "hot");
			}
			userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
			if (userId != null && !TextUtils.isEmpty(userId)) {
				params.put("userId", userId);
			}
			arenaDetailsPresenter = new ArenaDetailsPresenter(this, this);
			arenaDetailsPresenter.getZhuangKuangToServer(params);
		}
	}

	/**
	 * 获取红包的状态
	 */
	public void getHongBaoStatusByServer() {
		// Unlike the other requests, no toast is shown when offline; the status check is simply
		// skipped.
		if (Utils.getNetWorkStatus(this) != 0) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("competitionId", competitionId + "");
			arenaPresenter = new ArenaPresenter(this, this);
			arenaPresenter.getHongBaoStatusServer(params);
		}
	}

	/**
	 * 领取红包
	 */
	public void getHongBaoByServer() {
		if (Utils.getNetWorkStatus(this) == 0) {
			ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("platform", "android");
			params.put("appversion", Utils.getSofftVersion(this));
			params.put("competitionId", competitionId + "");
			userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
			if (userId != null && !TextUtils.isEmpty(userId)) {
				params.put("userId", userId);
			}
			arenaDetailsPresenter = new ArenaDetailsPresenter(this, this);
			arenaDetailsPresenter.getHongBaoByServer(params);
		}
	}

	/**
	 * 绑定微信
	 *
	 * @param openId
	 * @param unionId
	 */
	public void bangDingWXToServer(String openId, String unionId) {
		if (Utils.getNetWorkStatus(this) == 0) {
			ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("platform", "android");
			params.put("appversion", Utils.getSofftVersion(this));
			params.put("type", "1");
			userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
			if (userId != null && !TextUtils.isEmpty(userId)) {
				params.put("userId", userId);
			}
			params.put("openId", openId);
			params.put("unionId", unionId);
			arenaPresenter = new ArenaPresenter(this, this);
			arenaPresenter.bangDingWXToServer(params, openId);
		}
	}

	@Override
	public void getZhuangkuangSuccess(ZhanKuangJsonBean.ZhangKuangResult zhangKuangResult) {
		// isUpload is refreshed from every page response, including empty ones.
		isUpload = zhangKuangResult.getIsUpload();  //是否上传过视频, 2表示已上传
		if (zhangKuangResult.getList() != null && zhangKuangResult.getList().size() > 0) {
			// A non-empty list means a later page, which is appended. An empty list means a first
			// page, and the adapter also receives the current arena bean before refreshing.
			if (listZhangKuangs != null && listZhangKuangs.size() > 0) {
				listZhangKuangs.addAll(zhangKuangResult.getList());
				arenaDetailAdapter.notifyDataSetChanged();
			} else {
				listZhangKuangs.addAll(zhangKuangResult.getList());
				if (arenaDetailAdapter == null) {
					arenaDetailAdapter = new ArenaDetailAdapter(ArenaDetailActivity.this, listZhangKuangs,
							bangDingPopupWindow, arenaDetailView);
					arenaDetailAdapter.setArenaInfoBean(arenaInfoBean);
					refresh_listview.setAdapter(arenaDetailAdapter);
				} else {
					arenaDetailAdapter.setArenaInfoBean(arenaInfoBean);
					arenaDetailAdapter.notifyDataSetChanged();
				}
			}
			// The check uses the total list size, not this page's size. Example: a first page of 7
			// hides the footer; a second page of 5 makes 15 in total, so the footer stays.
			if (listZhangKuangs.size() < 10) {
				refresh_listview.setIsShowFooter(false);
			}
		} else {
			// An empty later page marks the end of the data and lowers page back. An empty first
			// page hides the footer and shows a "no data" toast.
			if (page > 1) {
				refresh_listview.setNoMoreData();
				page--;
			} else {
				refresh_listview.setIsShowFooter(false);
				ToastAlone.showToast(this, "暂无数据", Toast.LENGTH_LONG);
			}
		}
	}

	@Override
	public void getRenQiSuccess(ZhanKuangJsonBean.ZhangKuangResult zhangKuangResult) {

	}

	@Override
	public void getGuanZhuSuccess(ZhanKuangJsonBean.ZhangKuangResult zhangKuangResult) {

	}

	@Override
	public void getUploadStatusSuccess(UploadStatusBean.UploadStatus uploadStatus) {

	}

	@Override
	public void getHongBaoSuccess() {

	}

	/**
	 * Rolls back a page increment, never going below 1.
	 */
	@Override
	public void onGrideViewPage() {
		if (page > 1) {
			page--;
		}
	}

	@Override
	public void getArenaInfoSuccess(List<ArenaJsonBean.ArenaInfoBean> arenaInfoList) {
		// Only the first returned arena is used. The list is cleared even when no arena came back,
		// then the current page is fetched again; callers that need page 1 set it before this
		// chain starts.
		if (arenaInfoList != null && arenaInfoList.size() > 0) {
			arenaInfoBean = arenaInfoList.get(0);
			initShowArenaInfo(arenaInfoBean);//显示服务器返回的信息
		}
		if (listZhangKuangs != null && listZhangKuangs.size() > 0) {
			listZhangKuangs.clear();
		}
		getZhangKuangByServer();//列表数据信息
	}

	@Override
	public void getHongBaoStatusSuccess(final HongBaoStatusBean.HongBaoMoreBean hongBaoBean) {
		// The popup is built once and reused. Each status response gives it new data and replaces
		// its click listener.
		if (hongbaoPop == null) {
			hongbaoPop = new LeiZhuDeJiangPopuoWindow(this);
		}
		hongbaoPop.setData(hongBaoBean);
		hongbaoPop.setLingJiangListener(new LeiZhuDeJiangPopuoWindow.LingJiangListener() {
			@Override
			public void lingJiangClick(HongBaoStatusBean.HongBaoMoreBean hongBaoBean) {
				// Claim flow. Not logged in opens login. A total bonus of 0 or less just closes
				// the popup. Needed WeChat auth opens the WeChat-binding login when the stored
				// account has no wxAcc. Needed ID auth opens identity verification. Otherwise the
				// claim request is sent.
				userId = SPUtils.getInstance(ArenaDetailActivity.this).getData("LOGIN_USER", null);
				if (userId != null && !TextUtils.isEmpty(userId.trim())) {
					if(hongBaoBean.getTotalBonus()>0) {
						if (hongBaoBean.getNeedWxAuth() ==1) {//判断是否需要验证微信,1为需要
							try {
								userId = SPUtils.getInstance(ArenaDetailActivity.this).getData("LOGIN_USER", null);
								if (userId != null && !TextUtils.isEmpty(userId.trim())) {
									List<UserInfoDB> listUserInfo = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
									if (listUserInfo != null && listUserInfo.size() > 0) {
										userInfoDB = listUserInfo.get(0);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}finally {
								// Runs even when the database lookup threw, so it may use a record
								// kept from an earlier lookup. With no record, or a record that
								// already has a wxAcc, nothing happens and the popup stays open.
								if (userInfoDB!=null&&(userInfoDB.getWxAcc()==null||TextUtils.isEmpty(userInfoDB.getWxAcc().trim()))) {
									Intent intent=new Intent(ArenaDetailActivity.this, LoginActivity.class);
									intent.putExtra("requestType", 2);
									startActivity(intent);
								}
							}
						} else if (hongBaoBean.getNeedIdAuth() == 1) {//判断是否需要验证身份
							// The CHECK_CODE result makes onActivityResult reload the arena and
							// list from page 1.
							startActivityForResult(new Intent(ArenaDetailActivity.this, CommitIdentifyActivity.class)
									.putExtra("competitionId", competitionId), CHECK_CODE);
							hongbaoPop.dismiss();
						}else {
							getHongBaoByServer();
							hongbaoPop.dismiss();
						}
					}else{
						hongbaoPop.dismiss();
					}

				} else {

					startActivity(new Intent(ArenaDetailActivity.this, LoginActivity.class));
				}
			}
		});
		hongbaoPop.showAtLocation(arenaDetailView, Gravity.CENTER, 0, 0);
	}

	@Override
	public void getHongBaoSeccess(JSONObject jsonObject) {

	}

	@Override
	public void bangDingSuccess(String data) {
		// Stores the bound account returned by the server as wxAcc in the local user record. If
		// the update reports 0 or -1 rows, the record's own update by id is tried. The status is
		// then requested again so the popup reappears for claiming.
		userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
		if (userId != null && !TextUtils.isEmpty(userId.trim())) {
			List<UserInfoDB> listUserInfo = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
			if (listUserInfo != null && listUserInfo.size() > 0) {
				userInfoDB = listUserInfo.get(0);
				if (userInfoDB != null) {
					final ContentValues values = new ContentValues();
					values.put("wxAcc", data);
					int index = DataSupport.update(UserInfoDB.class, values, userInfoDB.getId());
					if (index == -1 || index == 0) {
						userInfoDB.update(userInfoDB.getId());
					}
					getHongBaoStatusByServer();//绑定成功,重新显示领取界面判断是否领取过
					ToastAlone.showToast(ArenaDetailActivity.this, "绑定成功，请点击领取红包", Toast.LENGTH_LONG);
				}
			}
		}

	}

	@Override
	public void onArenaInfoPage() {

	}

	@Override
	public void showHongBaoStatusFailure(String msg) {

	}

	@Override
	public void showHongBaoFailure(String msg) {

	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// Both tabs reset to page 1, clear the list and refetch; they differ only in type, and so
		// in whether orderField is sent.
		switch (checkedId) {
			case R.id.raButton_zuizan:
				type = 1;
				page = 1;
				if (listZhangKuangs != null && listZhangKuangs.size() > 0) {
					listZhangKuangs.clear();
					arenaDetailAdapter.notifyDataSetChanged();
				}
				getZhangKuangByServer();
				break;
			case R.id.raButton_zhankuang:
				type = 2;
				page = 1;
				if (listZhangKuangs != null && listZhangKuangs.size() > 0) {
					listZhangKuangs.clear();
					arenaDetailAdapter.notifyDataSetChanged();
				}
				getZhangKuangByServer();
				break;
		}
	}

	@Override
	public void showProgressDialog(String msg) {
		// Only one dialog at a time, and none during a pull refresh. Its dismiss listener is this
		// activity, which leads to onDismiss.
		if (progressDialog == null && !refresh_listview.isRefreshing()) {
			progressDialog = ProgressDialog.show(this, "稍后", msg);
			progressDialog.setOnDismissListener(this);
			progressDialog.show();
		}
	}

	@Override
	public void canleProgressDialog() {
		// When no dialog was shown, or a refresh is running, the call ends the list refresh
		// instead.
		if (progressDialog != null && !refresh_listview.isRefreshing()) {
			progressDialog.cancel();
			progressDialog = null;
		} else {
			refresh_listview.onRefreshComplete();
		}
	}

	@Override
	public void showErrMess(String errMess) {
		ToastAlone.showToast(this, errMess, Toast.LENGTH_LONG);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked here, only that data is present. The video is moved into the
		// cache folder and passed on as cache path plus the original file name.
		if (VIDEO_CODE == requestCode && data != null) {

			// RecordResult reads the recorder's output from the returned intent: file path,
			// thumbnail paths and duration.
			RecordResult recordResult = new RecordResult(data);
			String videoPath = recordResult.getPath();
			String[] videoThumbnail = recordResult.getThumbnail();
			int duration = recordResult.getDuration();
			File file = new File(videoPath);
			// After the move the path is rebuilt from the cache folder and the original file name;
			// the File object is only used for its name.
			Utils.moveFile(videoPath, Contants.VideoCachePath);//移动到缓存文件夹
			Intent intent = new Intent(this, VideoUploadActivity.class);
			intent.putExtra("videoPath", Contants.VideoCachePath + file.getName());
			intent.putExtra("requestType", 2);//2 表示展框
			intent.putExtra("videoThumbnail", videoThumbnail);
			intent.putExtra("duration", duration);
			intent.putExtra("competitionId", competitionId);
			if (isLeiZhu) {
				intent.putExtra("isLeiZhu", isLeiZhu);
			}
			// This method has no branch for RECORD_VIDEO_RESULT; the upload's outcome reaches this
			// screen through the VideoUploadBean event.
			startActivityForResult(intent, RECORD_VIDEO_RESULT);//向上传界面传出一个返回处理结果

		}
		// A missing CountryCode turns into the string "-1".
		if (GET_REQUSET_CODE == requestCode && RESULT_OK == resultCode && data != null) {
			String countryCode = String.valueOf(data.getIntExtra("CountryCode", -1));
			String country = data.getStringExtra("CountryName");
			if (bangDingPopupWindow != null) {
				bangDingPopupWindow.setViewInfo(country, countryCode);//设置国家前缀信息
			}
		}
		// After a successful identity check, the whole screen reloads from page 1 through
		// getAreanaDetailByServer, which leads to getArenaInfoSuccess and the list request.
		if(CHECK_CODE==requestCode&&RESULT_OK==resultCode&&data!=null){
			page=1;
			if (listZhangKuangs != null && listZhangKuangs.size() > 0) {
				listZhangKuangs.clear();
			}
			getAreanaDetailByServer();// 获取擂台信息
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The video is stopped and the bus registration made in initViews is released when the
		// screen is destroyed.
		myVideoView.stop();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isNoFull = false;
		// The hardware back key first leaves full screen and reports the key as handled; otherwise
		// the default handling applies.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && myVideoView.isFullScreen()) {
			myVideoView.onToNoFullScreen();
			onVideoNoFullScreen();
			isNoFull = true;
		} else {
			isNoFull = super.onKeyDown(keyCode, event);
		}
		return isNoFull;
	}

	@Override
	public void onVideoFullScreen() {
		// Enters full screen by hiding the status bar, hiding the upload button and switching to
		// landscape. The header height is set to the portrait screen width measured in initData.
		// Example: a 1080 px wide phone gets a 1080 px tall header.
		isFullScreen = true;
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
		// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		relative_upload_video.setVisibility(View.GONE);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 转变成横屏

		// The cast requires the header's parent in layout_arena_header to be a LinearLayout.
		LinearLayout.LayoutParams la = (LinearLayout.LayoutParams) headRelativeLayout.getLayoutParams();
		la.height = screenWidth;
		headRelativeLayout.setLayoutParams(la);
	}

	@Override
	public void onVideoNoFullScreen() {
		isFullScreen = false;
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		// 取消全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The upload button comes back only for an arena that is still open, matching
		// initShowArenaInfo.
		if (arenaInfoBean != null && !arenaInfoBean.isFinish()) {
			relative_upload_video.setVisibility(View.VISIBLE);
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 转变成竖屏
		LinearLayout.LayoutParams la = (LinearLayout.LayoutParams) headRelativeLayout.getLayoutParams();
		// Restores the 228 dp portrait height used in initPlayView.
		la.height = Utils.dip2px(this, 228.0F);
		headRelativeLayout.setLayoutParams(la);

		headerView.invalidate();
	}
}
