package com.example.cloudvideo.module.my.view.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.ContentNoneManager;
import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.FenSiOrGuanZhuJsonBean;
import com.example.cloudvideo.bean.FindUserInfoBean;
import com.example.cloudvideo.bean.MyTopNewsBean;
import com.example.cloudvideo.bean.OtherUserInfoBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.UserAlbumListBean;
import com.example.cloudvideo.bean.UserVideoListBean;
import com.example.cloudvideo.bean.VideoHiddenStatus;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.my.iview.IDongTaiView;
import com.example.cloudvideo.module.my.iview.IMyView;
import com.example.cloudvideo.module.my.presenter.DongTaiPrensenter;
import com.example.cloudvideo.module.my.presenter.MyPresenter;
import com.example.cloudvideo.module.my.view.adapter.FindUserAdapter;
import com.example.cloudvideo.module.share.TongBuShare;
import com.example.cloudvideo.module.square.iview.IGuanZhuView;
import com.example.cloudvideo.module.square.presenter.GuanZhuPresenter;
import com.example.cloudvideo.module.square.view.adapter.SquareMoreBaseAdapter;
import com.example.cloudvideo.poupwindow.DianZanBangDingPopupWindow;
import com.example.cloudvideo.poupwindow.YiChuPopupWindow;
import com.example.cloudvideo.server.VideoUpLoaderService;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.MyRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * Implements the callbacks of three presenters, handles clicks on the upload retry and close
 * buttons, the follow-all button and the find-user icon, and listens for progress dialog dismissal
 * to apply any upload state that was held back while the dialog was up.
 */
public class MyDongTaiFragment extends Fragment implements IMyView, IDongTaiView,
		IGuanZhuView, View.OnClickListener, DialogInterface.OnDismissListener {
	private View dongTaiView;
	private MyPresenter myPresenter;
	private DongTaiPrensenter dongTaiPrensenter;
	/**
	 * 1-based feed page. Load more raises it before the request; no network, an empty later page,
	 * and the onPage and onCommonPage callbacks lower it again, never below 1, so the next load
	 * more asks for the same page. The recommended-user request reuses it.
	 */
	private int page = 1;
	private List<SquareMoreInfoBean.MoreBean> listMoreBeans;
	private VideoUploadBean videoUploadBean;
	private SquareMoreBaseAdapter squareMoreAdapter;
	private RotateAnimation rotateAnimation;
	MyRefreshListView pullToListView_square_more;
	LinearLayoutManager layoutManager;
	private String userId;
	private SquareMoreInfoBean.UserInfo userInfo;
	/**
	 * Feed index (header rows already subtracted) of the item to autoplay. Passed to the adapter
	 * on resume, after a page loads, and when scrolling stops.
	 */
	protected int intSelectPosition;
	private boolean dongtaiIsPause;
	private UserInfoDB userInfoDB;
	private ImageView findUserImageView;
	private int screenHeight;
	private float intY;
	private int firstVisibleIndex;
	/**
	 * Request code given to DianZanBangDingPopupWindow; onActivityResult matches it to pass the
	 * chosen country name and code back into that popup.
	 */
	private static final int GET_REQUSET_CODE = 34;
	private TextView tuiJianTitleTextView;
	/**
	 * Static so that focusStatusChanage can update follow flags without an instance. It holds the
	 * recommended users shown when the feed is empty, and is replaced on each recommended-user
	 * response and dropped on refresh or reload.
	 */
	private static List<FindUserInfoBean.FindUserInfo> listFindUserInfos;
	private FindUserAdapter findUserAdapter;
	private View findUserHeadView;
	/**
	 * Static for the same reason as listFindUserInfos: focusStatusChanage re-enables it when a
	 * single user is unfollowed.
	 */
	private static ImageButton guanZhuAllButton;
	private ImageButton resetImageButton, closeImageButton;
	private GuanZhuPresenter guanZhuPresenter;
	private ImageView videoPicImageView;
	private TextView uploadStatusTextView;
	private RelativeLayout uploadRelativeLayout;
	private View uploadFailureView;
	private ProgressBar uploadProgressBar;
	private int max;
	private String uploadVideoPicPath;
	private boolean isHidden = false;
	/**
	 * Comment, praise and @ counts from the latest user-info response; showUserInfo sums them for
	 * the tab badge and the feed adapter receives it.
	 */
	public static OtherUserInfoBean.MessInfo messInfo;
	/**
	 * Last index started by the scroll-idle handler, so settling on the same item again does not
	 * restart its video.
	 */
	private int lastPosition;
	private boolean isShowTags = false;
	private int dongtaiNumber = 0;
	/**
	 * Set to null by showUserInfo and by MyTopNewsBean events; initHeadView inflates and adds a
	 * new header only while it is null, and the scroll handler counts one extra leading row while
	 * it is set.
	 */
	private View headView = null;
	private ProgressDialog progressDialog;
	/**
	 * Static, so after the first onActivityCreated in the process it stays false for later
	 * instances too. While true, onHiddenChanged does not reload, which keeps the first show from
	 * repeating the requests initData already sent.
	 */
	private static boolean isFirst = true;
	private DianZanBangDingPopupWindow bangDingPopupWindow = null;
	private boolean isPause;

	/**
	 * Updates the follow flag of one recommended user; a position beyond the list, or no list, is
	 * ignored. Unfollowing anyone means not everyone is followed, so the follow-all button gets
	 * its default icon back and is enabled; following someone leaves the button unchanged.
	 */
	public static void focusStatusChanage(int position, boolean isFouce) {
		if (listFindUserInfos != null && listFindUserInfos.size() > position) {
			listFindUserInfos.get(position).setIsFocus(isFouce);
			if (!isFouce) {
				guanZhuAllButton.setImageResource(R.drawable.icon_guanzhu_quanbu);
				guanZhuAllButton.setEnabled(true);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed for the onEventMainThread handlers below to receive events; undone in onDestroy.
		EventBus.getDefault().register(this);
		// Index 1 of the returned pair is taken as the screen height.
		screenHeight = Utils.getScreenWithAndHeight(getActivity())[1];
		// Created once per fragment and handed to each new feed adapter, so the result delivered
		// to onActivityResult reaches the same popup instance.
		bangDingPopupWindow = new DianZanBangDingPopupWindow(getActivity(),
				GET_REQUSET_CODE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		dongTaiView = LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_my_dontai, container, false);
		return dongTaiView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews must find the list and the find-user icon first, because initData may build
		// the upload banner and addListener attaches to those views.
		initViews();
		initData();
		addListener();
		isFirst = false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == GET_REQUSET_CODE) {
			if (Activity.RESULT_OK == resultCode && null != data) {
				// A missing CountryCode extra becomes the string "-1"; the code and name are
				// forwarded only for RESULT_OK with non-null data.
				String Code = String.valueOf(data.getIntExtra("CountryCode", -1));
				String country = data.getStringExtra("CountryName");
				if (bangDingPopupWindow != null) {
					bangDingPopupWindow.setViewInfo(country, Code);
				}
			}
		}
	}

	private void initViews() {
		findUserImageView = (ImageView) dongTaiView.findViewById(R.id.imageView_find_user);
		pullToListView_square_more = (MyRefreshListView) dongTaiView.findViewById(R.id.pullToListView_square_more);
		// One full turn about the view's centre over 3000 ms, played once and held at its end; it
		// is started on the find-user icon when a feed page replaces the list or when the fragment
		// is shown again.
		rotateAnimation = new RotateAnimation(0, 359, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setRepeatCount(0);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setDuration(3000);
	}

	public void initHeadView() {
		// Guards against adding the same header twice; the third argument of the layout params is
		// the view type.
		if (headView == null) {
			headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_my_dongtai_head, null);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT, 1);
			headView.setLayoutParams(lp);
			pullToListView_square_more.addHeaderView(headView);
		}
	}

	/**
	 * 初始化上传布局
	 */
	public void initUploadLayout() {
		// uploadRelativeLayout doubles as the "banner already set up" flag: the views are looked
		// up, listeners attached and the banner shown only once, until setNullUploadLayout clears
		// it and the next call repeats the setup.
		if (uploadRelativeLayout == null) {
			uploadRelativeLayout = (RelativeLayout) dongTaiView.findViewById(R.id.relayout_upload);
			videoPicImageView = (ImageView) dongTaiView.findViewById(R.id.imageView_video_fengmian);
			uploadStatusTextView = (TextView) dongTaiView.findViewById(R.id.textView_upload_status);
			resetImageButton = (ImageButton) dongTaiView.findViewById(R.id.imButton_upload_reset);
			closeImageButton = (ImageButton) dongTaiView.findViewById(R.id.imButton_upload_close);
			uploadProgressBar = (ProgressBar) dongTaiView.findViewById(R.id.progress_upload);
			uploadFailureView = dongTaiView.findViewById(R.id.view_upload_failure);
			uploadStatusTextView.setTextColor(getActivity().getResources().getColor(R.color.color_upload_bg));
			uploadRelativeLayout.setVisibility(View.VISIBLE);
			closeImageButton.setOnClickListener(this);
			resetImageButton.setOnClickListener(this);
		}
	}

	/**
	 * 重置布局状态
	 */
	public void setNullUploadLayout() {
		// Does nothing when the banner was never set up. Clearing uploadVideoPicPath and
		// videoUploadBean makes the next VideoUploadBean event count as a new upload, and the flag
		// is written back to "0".
		if (uploadRelativeLayout != null) {
			uploadRelativeLayout.setVisibility(View.GONE);
			uploadStatusTextView.setTextColor(getActivity().getResources().getColor(R.color.color_upload_bg));
			uploadRelativeLayout = null;
			closeImageButton = null;
			resetImageButton = null;
			uploadFailureView = null;
			uploadStatusTextView = null;
			uploadProgressBar = null;
			uploadVideoPicPath = null;
			videoUploadBean = null;
			SPUtils.getInstance(getActivity()).saveData("VIDEO_IS_UPLOAD", "0");
		}
	}

	/**
	 * 初始化推荐HeadView
	 */
	public void initFindUserHead() {
		// Built once; onGetDongTaiInfoSuccess removes it and clears the field when the feed has
		// items, so the next empty feed builds it again.
		if (findUserHeadView == null) {
			findUserHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_find_user_head, null);
			guanZhuAllButton = (ImageButton) findUserHeadView.findViewById(R.id.imageButton_guanzhu_all);
			tuiJianTitleTextView = (TextView) findUserHeadView.findViewById(R.id.textView_find_user_title);
			tuiJianTitleTextView.setText(getActivity().getResources().getText(R.string.string_dongtai_find_user_title));
			guanZhuAllButton.setOnClickListener(this);
			pullToListView_square_more.addHeaderView(findUserHeadView);
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		myPresenter = new MyPresenter(getActivity(), this);
		dongTaiPrensenter = new DongTaiPrensenter(getActivity(), this);
		guanZhuPresenter = new GuanZhuPresenter(getActivity(), this);
		page = 1;
		if (getArguments() != null) {
			userInfo = (SquareMoreInfoBean.UserInfo) getArguments().getSerializable("userInfo");
		}
		// The userInfo argument only decides whether to load at all; the requests themselves use
		// the id stored under LOGIN_USER. If either is missing, only a failure toast is shown.
		if (userInfo != null) {
			userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER", null);
			if (userId != null && !TextUtils.isEmpty(userId)) {
				String videoUpStatus = SPUtils.getInstance(getActivity()).getData("VIDEO_IS_UPLOAD", "0");
				// Flag "1" shows the preparing text with no thumbnail or progress bar, and "2"
				// shows the failure state with retry and close buttons; any other value leaves the
				// banner hidden. Both requests below are sent in every case.
				if (!TextUtils.isEmpty(videoUpStatus) && "1".equals(videoUpStatus)) {
					initUploadLayout();
					uploadStatusTextView.setText("\t\t\t\t\t\t\t\t准备中...");
					uploadStatusTextView.setTextColor(getActivity().getResources().getColor(R.color.color_upload_bg));
					videoPicImageView.setVisibility(View.GONE);
					uploadProgressBar.setVisibility(View.GONE);
				} else if (!TextUtils.isEmpty(videoUpStatus) && "2".equals(videoUpStatus)) {
					initUploadLayout();
					uploadStatusTextView.setText("发送失败");
					uploadStatusTextView.setTextColor(getActivity().getResources().getColor(R.color.color_ff4940));
					uploadProgressBar.setVisibility(View.GONE);
					uploadFailureView.setVisibility(View.VISIBLE);
					resetImageButton.setVisibility(View.VISIBLE);
					closeImageButton.setVisibility(View.VISIBLE);
				}
				getUserInfoByServer();
				getDongTaiInfoByServer();
			} else {
				ToastAlone.showToast(getActivity(), "获取动态失败", Toast.LENGTH_LONG);
			}
		} else {
			ToastAlone.showToast(getActivity(), "获取动态失败", Toast.LENGTH_LONG);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyDongTaiFragment");
		dongtaiIsPause = true;
		isPause = true;
		if (squareMoreAdapter != null) {
			// Stops playback while paused; onResume restarts it at intSelectPosition.
			squareMoreAdapter.stopAllPlayVideo();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyDongTaiFragment");
		dongtaiIsPause = false;
		LogUtils.e("text--onResume");
		// Only when coming back from a pause while not hidden: restart autoplay at the remembered
		// item, and show the failure banner if the flag became "2" in the meantime.
		if (isPause && !isHidden) {
			if (squareMoreAdapter != null) {
				squareMoreAdapter.setStartPalyPosition(intSelectPosition);
			}
			String videoUpStatus = SPUtils.getInstance(getActivity()).getData("VIDEO_IS_UPLOAD", "0");
			if (!TextUtils.isEmpty(videoUpStatus) && "2".equals(videoUpStatus)) {
				initUploadLayout();
				uploadStatusTextView.setText("发送失败");
				uploadStatusTextView.setTextColor(getActivity().getResources().getColor(R.color.color_ff4940));
				uploadProgressBar.setVisibility(View.GONE);
				uploadFailureView.setVisibility(View.VISIBLE);
				resetImageButton.setVisibility(View.VISIBLE);
				closeImageButton.setVisibility(View.VISIBLE);
			}
		}
		isPause = false;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		dongtaiIsPause = true;
		isHidden = hidden;
		if (hidden) {
			// On hide, moves the list to position 1 and stops playback.
			pullToListView_square_more.setSelection(1);
			if (squareMoreAdapter != null) {
				squareMoreAdapter.stopAllPlayVideo();
			}
		} else if (!hidden && !isFirst) {
			if (rotateAnimation != null && rotateAnimation.isInitialized()) {
				if (findUserImageView.getVisibility() == View.VISIBLE) {
					findUserImageView.startAnimation(rotateAnimation);
				}
			}
			userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER", null);
			if (userId != null && !TextUtils.isEmpty(userId)) {
				String videoUpStatus = SPUtils.getInstance(getActivity()).getData("VIDEO_IS_UPLOAD", "0");
				if ("2".equals(videoUpStatus)) {
					initUploadLayout();
					uploadStatusTextView.setText("发送失败");
					uploadStatusTextView.setTextColor(getActivity().getResources().getColor(R.color.color_ff4940));
					uploadProgressBar.setVisibility(View.GONE);
					uploadFailureView.setVisibility(View.VISIBLE);
					resetImageButton.setVisibility(View.VISIBLE);
					closeImageButton.setVisibility(View.VISIBLE);
				} else if ("3".equals(videoUpStatus)) {
					SPUtils.getInstance(getActivity()).saveData("VIDEO_IS_UPLOAD", "0");
					setNullUploadLayout();
					TongBuShare.getTongBuShare()
							.setData(getActivity(), dongTaiView,
									ShareManagerUtil.getInitialization().getVideoUploadBean().getShareid(),
									ShareManagerUtil.getInitialization().getVideoUploadBean().getShareEntity())
							.tongBuShare();
				} else if ("0".equals(videoUpStatus)) {
					setNullUploadLayout();
				}
				getUserInfoByServer();
				page = 1;
				// Both lists are dropped only when non-empty; with page back at 1 the feed
				// callback builds a fresh adapter.
				if (listMoreBeans != null) {
					if (listMoreBeans.size() > 0) {
						listMoreBeans.clear();
						listMoreBeans = null;
					}
				}
				if (listFindUserInfos != null) {
					if (listFindUserInfos.size() > 0) {
						listFindUserInfos.clear();
						listFindUserInfos = null;
					}
				}
				getDongTaiInfoByServer();
			} else {
				ToastAlone.showToast(getActivity(), "获取动态失败", Toast.LENGTH_LONG);
			}
		}
	}

	@Subscribe
	public void onEventMainThread(VideoHiddenStatus hitdenStatus) {
		// Reacts only to events tagged "all" or with this fragment's name; status 1 stops playback
		// and every other status is ignored.
		if (hitdenStatus != null
				&& ("all".equals(hitdenStatus.getBiaoji()) ||
				"MyDongTaiFragment".equals(hitdenStatus.getBiaoji()))) {
			if (1 == hitdenStatus.getStatus()) {
				if (squareMoreAdapter != null) {
					squareMoreAdapter.stopAllPlayVideo();
				}
			}
		}
	}

	@Subscribe
	public void onEventMainThread(SquareMoreInfoBean.CommentInfo ping) {
		LogUtils.e("PingLunListResultBean");
		// Updates the comment count of the selected item when the event's createTime matches that
		// item's video id.
		if (ping != null && squareMoreAdapter != null &&
				listMoreBeans.get(intSelectPosition).getVideoInfo().getId() == ping.getCreateTime().longValue()) {
			squareMoreAdapter.setPingLunNumber(intSelectPosition, ping);
		}
	}

	@Subscribe
	public void onEventMainThread(final VideoUploadBean videoUploadBean) {
		if (videoUploadBean != null) {
			initUploadLayout();
			// A new upload is one with no remembered thumbnail or a different thumbnail path. It
			// resets the banner, shows the local file as the thumbnail and sets the bar's maximum
			// to the total plus a tenth. For example, a total of 1000 gives a max of 1100, so a
			// current value of 1000 fills 1000/1100 of the bar, and only the success branch sets
			// it to full.
			if (TextUtils.isEmpty(uploadVideoPicPath) || !videoUploadBean.getVideoPicPath().equals(uploadVideoPicPath)) {
				this.videoUploadBean = videoUploadBean;
				uploadVideoPicPath = videoUploadBean.getVideoPicPath();
				videoPicImageView.setVisibility(View.VISIBLE);
				resetImageButton.setVisibility(View.GONE);
				closeImageButton.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage("file://" + uploadVideoPicPath, videoPicImageView);
				uploadProgressBar.setVisibility(View.VISIBLE);
				max = (int) (videoUploadBean.getTotal() + videoUploadBean.getTotal() / 10);
				uploadProgressBar.setMax(max);
			}
			// Checked in this order: uploading, then success, then failure. A bean matching none
			// of them only gets the new-upload setup above.
			if (videoUploadBean.isUploading()) {
				uploadStatusTextView.setText("正在发送...");
				uploadStatusTextView.setTextColor(getActivity().getResources().getColor(R.color.color_upload_bg));
				uploadProgressBar.setProgress((int) videoUploadBean.getCurrent());
				videoPicImageView.setVisibility(View.VISIBLE);
				uploadProgressBar.setVisibility(View.VISIBLE);
				uploadFailureView.setVisibility(View.GONE);
				resetImageButton.setVisibility(View.GONE);
				closeImageButton.setVisibility(View.GONE);
			} else if (videoUploadBean.isSuccess()) {
				uploadStatusTextView.setText("上传成功");
				uploadStatusTextView.setTextColor(getActivity().getResources().getColor(R.color.color_upload_bg));
				uploadProgressBar.setProgress(max);
				videoPicImageView.setVisibility(View.VISIBLE);
				closeImageButton.setVisibility(View.VISIBLE);
				uploadFailureView.setVisibility(View.GONE);
				// Shares only when no progress dialog is showing and the fragment is visible and
				// not paused. Otherwise a flag of "3" is handled later by onDismiss or
				// onHiddenChanged.
				if ((progressDialog == null || !progressDialog.isShowing())
						&& (!isHidden && !isPause)) {
					String Code = SPUtils.getInstance(getActivity()).getData("VIDEO_IS_UPLOAD", "0");
					if ("3".equals(Code)) {
						if (progressDialog == null || !progressDialog.isShowing()) {
							setNullUploadLayout();
							SPUtils.getInstance(getActivity()).saveData("VIDEO_IS_UPLOAD", "0");
							TongBuShare.getTongBuShare()
									.setData(getActivity(), dongTaiView, videoUploadBean.getShareid(),
											videoUploadBean.getShareEntity())
									.tongBuShare();
						}
					}
				}
			} else if (videoUploadBean.isFailure()) {
				uploadStatusTextView.setText("发送失败");
				uploadStatusTextView.setTextColor(getActivity().getResources().getColor(R.color.color_ff4940));
				uploadProgressBar.setVisibility(View.GONE);
				videoPicImageView.setVisibility(View.VISIBLE);
				uploadFailureView.setVisibility(View.VISIBLE);
				resetImageButton.setVisibility(View.VISIBLE);
				closeImageButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 隐藏动态消息数
	 */
	@Subscribe
	public void onEventMainThread(MyTopNewsBean newsBean) {
		// Clears isShowTags and headView and hides the feed badge on the main tab.
		if (newsBean != null) {
			isShowTags = false;
			headView = null;
			MainActivity.hidenDongTaiNumber();
		}
	}

	private void addListener() {
		findUserImageView.setOnClickListener(this);
		pullToListView_square_more.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					try {
						// index counts the leading rows before the first feed item: one, plus one
						// more while headView is set. For example, first visible position 3 with
						// headView set gives feed item 1.
						int fristPos = view.getFirstVisiblePosition();
						LogUtils.e("fristPos---" + fristPos + "--listView.getChildCount()--" + squareMoreAdapter.getCount());
						int index = 1;
						if (headView != null) {
							index += 1;
						}
						LogUtils.e("fristPos---"
								+ (fristPos - index)
								+ "--listView.getChildCount()--"
								+ squareMoreAdapter.getCount());
						// Autoplay moves only when the computed item lies within the adapter and
						// differs from lastPosition. Exceptions are caught and printed so the
						// scroll handler never crashes the list.
						if (squareMoreAdapter != null
								&& fristPos - index < squareMoreAdapter.getCount()
								&& lastPosition != fristPos - index) {
							squareMoreAdapter.setStartPalyPosition(fristPos - index);
							lastPosition = fristPos - index;
							intSelectPosition = fristPos - index;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// Any scrolling stops playback; it resumes when the list goes idle.
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 滑动
					if (squareMoreAdapter != null) {
						squareMoreAdapter.stopAllPlayVideo();
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 触摸时状态
					if (squareMoreAdapter != null) {
						squareMoreAdapter.stopAllPlayVideo();
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				firstVisibleIndex = firstVisibleItem;
			}
		});
		pullToListView_square_more.setOnRefreshListenter(new MyRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Refresh resets to page 1 and empties both lists, notifying each adapter, before
				// reloading. A list is cleared only when it has items.
				page = 1;
				if (listMoreBeans != null) {
					if (listMoreBeans.size() > 0) {
						listMoreBeans.clear();
						listMoreBeans = null;
						squareMoreAdapter.notifyDataSetChanged();
					}
				}
				if (listFindUserInfos != null) {
					if (listFindUserInfos.size() > 0) {
						listFindUserInfos.clear();
						listFindUserInfos = null;
						findUserAdapter.notifyDataSetChanged();
					}
				}
				getDongTaiInfoByServer();
			}

			@Override
			public void onLoadeMore() {
				// The page is raised before the request; the failure paths listed at page roll it
				// back.
				page++;
				getDongTaiInfoByServer();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Close asks for confirmation in YiChuPopupWindow; confirming clears the banner and resets
		// the flag.
		if (v == closeImageButton) {
			YiChuPopupWindow yiChuPopupWindow = new YiChuPopupWindow(getActivity(), new YiChuPopupWindow.OnYiChuLisenter() {

				@Override
				public void onYichu() {
					setNullUploadLayout();
				}
			});
			yiChuPopupWindow.showAtLocation(dongTaiView, Gravity.BOTTOM, 0, 0);
		}
		if (v == resetImageButton) {
			// Retry needs the bean remembered from an earlier VideoUploadBean event, which
			// setNullUploadLayout clears.
			if (videoUploadBean == null) {
				ToastAlone.showToast(getActivity(), "重新上传失败!", Toast.LENGTH_LONG);
				return;
			}
			// Restarts the upload service with every field of the previous bean; recordMaps is
			// added only when present.
			Intent intent = new Intent(getActivity(), VideoUpLoaderService.class);
			Bundle bundle = new Bundle();
			bundle.putString("videoName", videoUploadBean.getVideoName());
			bundle.putString("videoPath", videoUploadBean.getVideoPath());
			bundle.putString("videoPicPath", videoUploadBean.getVideoPicPath());
			bundle.putString("videoTag", videoUploadBean.getVideoTag());
			bundle.putString("videoTime", videoUploadBean.getVideoTime());
			bundle.putInt("videoType", videoUploadBean.getVideoType());
			bundle.putBoolean("isLeiZhu", videoUploadBean.isLeiZhu());
			bundle.putInt("bannerId", videoUploadBean.getBannerId());
			bundle.putInt("competitionId", videoUploadBean.getCompetitionId());
			bundle.putCharArray("shareid", videoUploadBean.getShareid());
			if (videoUploadBean.getRecordMaps() != null) {
				bundle.putSerializable("recordMaps", videoUploadBean.getRecordMaps());
			}
			intent.putExtras(bundle);
			getActivity().startService(intent);
			// Flag "1" makes a rebuilt fragment show the preparing state. Clearing
			// uploadVideoPicPath makes the next progress event redo the thumbnail and max setup.
			SPUtils.getInstance(getActivity()).saveData("VIDEO_IS_UPLOAD", "1");
			initUploadLayout();
			uploadStatusTextView.setText("\t\t\t\t\t\t\t准备中...");
			uploadVideoPicPath = null;
			uploadStatusTextView.setTextColor(getActivity().getResources().getColor(R.color.color_upload_bg));
			uploadFailureView.setVisibility(View.GONE);
			videoPicImageView.setVisibility(View.GONE);
			resetImageButton.setVisibility(View.GONE);
			closeImageButton.setVisibility(View.GONE);
			uploadProgressBar.setProgress(0);
			uploadProgressBar.setVisibility(View.VISIBLE);
		}
		if (v == guanZhuAllButton) {
			guanZhuQuanBuToServer();
		}
		if (v == findUserImageView) {
			startActivity(new Intent(getActivity(), FaXianUserActivity.class));
		}
	}

	protected void showUserInfo() {
		// Sums the positive counts only. For example, 2 comments, 0 praises and 3 @s give a badge
		// of 5. A sum of zero or a null messInfo hides the badge instead.
		dongtaiNumber = 0;
		if (messInfo != null) {
			if (messInfo.getComments() > 0) {
				dongtaiNumber = dongtaiNumber + messInfo.getComments();
			}
			if (messInfo.getPraises() > 0) {
				dongtaiNumber = dongtaiNumber + messInfo.getPraises();
			}
			if (messInfo.getAts() > 0) {
				dongtaiNumber = dongtaiNumber + messInfo.getAts();
			}
			if (dongtaiNumber > 0) {
				headView = null;
				isShowTags = true;
				MainActivity.setDongTaiNumber(dongtaiNumber);
			} else {
				MainActivity.hidenDongTaiNumber();
			}
		} else {
			MainActivity.hidenDongTaiNumber();
		}
	}

	/**
	 * 获取用户信息请求
	 */
	public void getUserInfoByServer() {
		// Without a network no request is sent. Without a stored user id the request is still
		// sent, with empty parameters.
		if (Utils.getNetWorkStatus(getActivity()) == 0) {
			ToastAlone.showToast(getActivity(), "无网络链接", Toast.LENGTH_LONG);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER", null);
		if (userId != null && !TextUtils.isEmpty(userId)) {
			params.put("userId", userId);
			params.put("otherUserId", userId);
		}
		myPresenter.getUserInfoByServer(params);
	}

	/**
	 * 获取动态信息
	 */
	public void getDongTaiInfoByServer() {
		// Without a network, the increment from load more is undone so the next attempt asks for
		// the same page.
		if (Utils.getNetWorkStatus(getActivity().getApplicationContext()) == 0) {
			ToastAlone.showToast(getActivity(), "无网络链接", Toast.LENGTH_LONG);
			if (page > 1) {
				page--;
			}
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageSize", "10");
		params.put("page", "" + page);
		params.put("isMySelf", 0 + "");
		userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER", null);
		if (userId != null && !TextUtils.isEmpty(userId.trim())) {
			params.put("userId", userId);
		}
		myPresenter.getDongTaiInfoByServer(params);
	}

	/**
	 * 获取动态推荐用户
	 */
	public void getTuiJianUserInfoByServer() {
		if (Utils.getNetWorkStatus(getActivity().getApplicationContext()) == 0) {
			ToastAlone.showToast(getActivity(), "无网络链接", Toast.LENGTH_LONG);
			if (progressDialog != null) {
				progressDialog.cancel();
				progressDialog = null;
			}
			return;
		}
		// Recommended users come 20 per page and use the feed's page counter.
		Map<String, String> params = new ArrayMap<String, String>();
		params.put("pageSize", String.valueOf(20));
		params.put("page", String.valueOf(page));
		dongTaiPrensenter.getTuiJianUserInfoByServer(params);
	}

	/**
	 * 关注全部
	 */
	public void guanZhuQuanBuToServer() {
		if (Utils.getNetWorkStatus(getActivity()) == 0) {
			ToastAlone.showToast(getActivity(), "无网络链接", Toast.LENGTH_LONG);
			return;
		}
		// The dismiss listener routes closing of this dialog to onDismiss, which applies any
		// upload state held back while it was showing.
		progressDialog = ProgressDialog.show(getActivity(), "稍后", "正在关注全部,请稍后...");
		progressDialog.setOnDismissListener(this);
		progressDialog.show();
		Map<String, String> params = new HashMap<String, String>();
		userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER", null);
		if (userId != null && !TextUtils.isEmpty(userId.trim())) {
			params.put("userId", userId);
		}
		StringBuilder stringBuilder = new StringBuilder();
		// Build a comma-separated id list of users not yet followed, e.g. "12,15". They are marked
		// as followed once the server replies. If all are followed, focusId is sent empty.
		for (int i = 0; i < listFindUserInfos.size(); i++) {
			if (!listFindUserInfos.get(i).isIsFocus()) {
				if (stringBuilder.length() == 0) {
					stringBuilder.append(listFindUserInfos.get(i).getId());
				} else {
					stringBuilder.append("," + listFindUserInfos.get(i).getId());
				}
			}
		}
		params.put("focusId", stringBuilder.toString());
		guanZhuPresenter.guanZhuToServer(params);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		dongtaiNumber = 0;
		// Stops playback and drops the adapter before unregistering from EventBus.
		if (squareMoreAdapter != null) {
			squareMoreAdapter.stopAllPlayVideo();
			squareMoreAdapter = null;
		}
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Applies upload state that was held back while the dialog was up: "3" resets and shares,
		// and "2" shows the failure banner.
		String Code = SPUtils.getInstance(getActivity()).getData("VIDEO_IS_UPLOAD", "0");
		if ("3".equals(Code)) {
			SPUtils.getInstance(getActivity()).saveData("VIDEO_IS_UPLOAD", "0");
			setNullUploadLayout();
			TongBuShare.getTongBuShare()
					.setData(getActivity(), dongTaiView,
							ShareManagerUtil.getInitialization().getVideoUploadBean().getShareid(),
							ShareManagerUtil.getInitialization().getVideoUploadBean().getShareEntity())
					.tongBuShare();
		} else if ("2".equals(Code)) {
			initUploadLayout();
			uploadStatusTextView.setText("发送失败");
			uploadStatusTextView.setTextColor(getActivity().getResources().getColor(R.color.color_ff4940));
			uploadProgressBar.setVisibility(View.GONE);
			uploadFailureView.setVisibility(View.VISIBLE);
			resetImageButton.setVisibility(View.VISIBLE);
			closeImageButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onGetUserInfoSuccess(OtherUserInfoBean info) {
		// Kept in the static field, where showUserInfo and new feed adapters read it.
		messInfo = info.getResult().getMessInfo();
		userInfoDB = info.getResult().getUserInfo();
		if (messInfo != null) {
			isShowTags = true;
		}
		if (userInfoDB != null) {
			// The local record is matched on the string form of the server id. The first match is
			// updated; an update result of 0 or -1 is taken as no row changed, so a new row is
			// saved instead. LOGIN_USER is then rewritten with that id, and MainActivity is told
			// with the id read before this response.
			userInfoDB.setUserId(userInfoDB.getId() + "");
			List<UserInfoDB> listuser = DataSupport
					.where("userId=?", userInfoDB.getUserId()).find(UserInfoDB.class);
			if (listuser != null && listuser.size() > 0) {
				long id = listuser.get(0).getId();
				int index = userInfoDB.update(id);
				if (index == -1 || index == 0) {
					userInfoDB.save();
				}
			} else {
				userInfoDB.save();
			}
			SPUtils.getInstance(getActivity()).saveData("LOGIN_USER",
					userInfoDB.getUserId());
			MainActivity.userStatusChange(userId, userInfoDB);
		} else {
			ToastAlone.showToast(getActivity(), "请求失败", Toast.LENGTH_LONG);
		}
	}

	@Override
	public void onGetMyVideoListSuccess(List<UserVideoListBean.UserVideoBean> userVideoBeanList) {

	}

	@Override
	public void onGetDongTaiInfoSuccess(List<SquareMoreInfoBean.MoreBean> lists) {
		if (lists != null && lists.size() > 0) {
			// A later page is appended only when a list already exists, and autoplay jumps to the
			// first new item. For example, 10 existing plus 10 new gives 20 - 10 = 10.
			if (page > 1 && listMoreBeans != null && listMoreBeans.size() > 0) {
				pullToListView_square_more.setVisibility(View.VISIBLE);
				listMoreBeans.addAll(lists);
				squareMoreAdapter.notifyDataSetChanged();
				intSelectPosition = listMoreBeans.size() - lists.size();
			} else {
				// On a first page, or when there is no list to append to, the recommended header
				// is removed, the icon spins, the badge is updated and a new adapter replaces
				// whatever the list showed.
				intSelectPosition = 0;
				if (findUserHeadView != null) {
					pullToListView_square_more.removeHeaderView(findUserHeadView);
					findUserHeadView = null;
				}
				findUserImageView.setVisibility(View.VISIBLE);
				findUserImageView.startAnimation(rotateAnimation);
				listMoreBeans = lists;
				pullToListView_square_more.setVisibility(View.VISIBLE);
				ContentNoneManager.getInstance().setData(null, dongTaiView, null, 0).hidden();
				showUserInfo();
				squareMoreAdapter = new SquareMoreBaseAdapter(getActivity(),
						listMoreBeans, true, 2, false, bangDingPopupWindow, dongTaiView, messInfo);
				pullToListView_square_more.setAdapter(squareMoreAdapter);
				pullToListView_square_more.setDivider(new ColorDrawable(getResources().getColor(R.color.color_fafafa)));//项之间的框
				pullToListView_square_more.setDividerHeight(10);
			}
			if (squareMoreAdapter != null) {
				squareMoreAdapter.setStartPalyPosition(intSelectPosition);
			}
		} else {
			// An empty later page marks the end of the list, steps the page back and resumes
			// playback; an empty first page switches to recommended users.
			if (page > 1) {
				pullToListView_square_more.setNoMoreData();
				page--;
				if (squareMoreAdapter != null) {
					squareMoreAdapter.setStartPalyPosition(intSelectPosition);
				}
			} else {
				getTuiJianUserInfoByServer();
			}
		}
	}

	@Override
	public void getFenSiOrGuanZhuSuccess(List<FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean> listMess) {

	}

	@Override
	public void getMyOrOtherDongTaiSuccess(List<SquareMoreInfoBean.VideoInfo> listVideos) {

	}

	@Override
	public void onCommonPage() {
		// Rolls back a failed load-more request so the same page is asked for next; page never
		// goes below 1.
		if (page > 1) {
			page--;
		}
	}

	@Override
	public void onGetUserInfoFailure() {
		// Still updates the badge from whatever messInfo already holds, or hides it when there is
		// none.
		showUserInfo();
	}

	@Override
	public void showProgressDialog(String message) {
		// During pull-to-refresh the list's own indicator is used instead. At most one dialog is
		// shown at a time, and none when the activity is finishing.
		if (!pullToListView_square_more.isRefreshing()) {
			if (progressDialog == null && getActivity() != null && !getActivity().isFinishing()) {
				progressDialog = ProgressDialog.show(getActivity(), "稍后", message);
				progressDialog.setOnDismissListener(this);
				progressDialog.show();
			}
		}
	}

	@Override
	public void canleProgressDialog() {
		// During pull-to-refresh this ends the refresh animation instead, leaving any dialog as it
		// is.
		if (!pullToListView_square_more.isRefreshing()) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} else {
			pullToListView_square_more.onRefreshComplete();
		}
	}

	@Override
	public void showErrMess(String message) {
		ToastAlone.showToast(getActivity(), message, Toast.LENGTH_LONG);
	}

	@Override
	public void getTuiJianSuccess(List<FindUserInfoBean.FindUserInfo> lists) {
		// Recommended users replace the feed adapter and hide the find-user icon. When headView
		// exists it is removed and added again after the recommended header, so the recommended
		// header comes first.
		if (lists != null && lists.size() > 0) {
			findUserImageView.setVisibility(View.GONE);
			pullToListView_square_more.setVisibility(View.VISIBLE);
			ContentNoneManager.getInstance().setData(null, dongTaiView, null, 0).hidden();
			if (headView != null) {
				pullToListView_square_more.removeHeaderView(headView);
				initFindUserHead();
				pullToListView_square_more.addHeaderView(headView);
			} else {
				initFindUserHead();
			}
			listFindUserInfos = lists;
			findUserAdapter = new FindUserAdapter(getActivity(), listFindUserInfos);
			pullToListView_square_more.setAdapter(findUserAdapter);
		} else {
			// If nothing is returned, a later page only shows a toast, while the first page hides
			// the list and shows the empty-content placeholder.
			if (page > 1) {
				ToastAlone.showToast(getActivity(), "暂无更多数据", Toast.LENGTH_LONG);
			} else {
				pullToListView_square_more.setVisibility(View.GONE);
				ContentNoneManager.getInstance().setData(null, dongTaiView, "这里没有任何动态噢！",
						R.drawable.icon_none_tanhao).show();
			}
		}
	}

	@Override
	public void getTopNewsSuccess(MyTopNewsBean myTopNewsBean) {

	}

	@Override
	public void onPage() {
		// Same rollback as onCommonPage: the next load more asks for the same page, and page never
		// goes below 1.
		if (page > 1) {
			page--;
		}
	}

	@Override
	public void guanZhuSuccess() {
		ToastAlone.showToast(getActivity(),"全部关注成功",Toast.LENGTH_LONG);
		// After the server confirms, the button is disabled with the followed icon and every
		// listed user is marked followed locally; focusStatusChanage can enable the button again.
		guanZhuAllButton.setImageResource(R.drawable.icon_yi_guanzhu_quanbu);
		guanZhuAllButton.setEnabled(false);
		if (listFindUserInfos != null) {
			for (FindUserInfoBean.FindUserInfo info : listFindUserInfos) {
				info.setIsFocus(true);
			}
		}
		findUserAdapter.notifyDataSetChanged();
	}

	@Override
	public void cancleGuanZhuSuccess() {

	}

	@Override
	public void getShouCangInfoSuccess(List<SquareMoreInfoBean.MoreBean> listMess) {

	}

	@Override
	public void getShouCangAlbumInfoSuccess(List<SquareMoreInfoBean.VideoInfo> shouCangAlbumBeanList) {

	}

	@Override
	public void onGetMyAlbumListSuccess(List<UserAlbumListBean.UserAlbumBean> albumBeanList) {

	}
}
