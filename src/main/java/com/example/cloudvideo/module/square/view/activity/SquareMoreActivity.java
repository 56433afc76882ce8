/*
 * Shows a scrolling list of square videos and plays one entry at a time. The list and start
 * position come from the launching intent, or, when none are handed over, from pages fetched
 * through SquarePresenter. The presenter answers through the ISquareView callbacks, which either
 * append a page or build a new adapter, then move the play position. Scroll-idle, pause/resume and
 * EventBus events all steer playback through the same intSelectPosition. page is raised before a
 * load-more request and lowered again on an empty or failed result, so it stays on the last page
 * that actually returned data.
 */
package com.example.cloudvideo.module.square.view.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.bean.AlbumSquareBean;
import com.example.cloudvideo.bean.BannerCloumnsBean;
import com.example.cloudvideo.bean.HomeMoreBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.VideoHiddenStatus;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.module.share.TongBuShare;
import com.example.cloudvideo.module.square.iview.ISquareView;
import com.example.cloudvideo.module.square.presenter.SquarePresenter;
import com.example.cloudvideo.module.square.view.adapter.SquareMoreBaseAdapter;
import com.example.cloudvideo.poupwindow.DianZanBangDingPopupWindow;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.pullrefresh.PullToRefreshBase;
import com.example.cloudvideo.view.pullrefresh.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SquareMoreActivity extends BaseActivity implements ISquareView {

	private PullToRefreshListView plListView;
	private ListView listView;
	private View firstView;
	private int[] location;
	/**
	 * Data index last started by the scroll listener, so stopping again on the same row does not
	 * restart playback.
	 */
	private int lastPosition;
	/**
	 * Data index of the playing entry; its ListView row is one higher, as the
	 * setSelection(intSelectPosition + 1) calls and the fristPos - 1 conversion show.
	 */
	private int intSelectPosition = 0;// 默认开始的播放的位子

	private int viewHeight;
	private int firstVisibleIndex;
	private int screenHeight;
	private SquarePresenter squarePresenter;
	private List<SquareMoreInfoBean.MoreBean> listMoreBeans;
	private SquareMoreBaseAdapter squareMoreAdapter;
	/**
	 * -1 means no column, and getHotVideoInfoByServer then leaves columnId out of the request.
	 */
	private int columnId = -1;
	private int page = 1;
	private ProgressDialog progressDialog;
	private View squareMoreView;
	private String title = "";

	@Override
	public void initViews() {
		// Events reach the onEventMainThread handlers from here until unregister in onDestroy.
		EventBus.getDefault().register(this);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 保持屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The inflated root is kept in a field because the adapters and TongBuShare receive it as
		// their anchor view.
		squareMoreView = LayoutInflater.from(SquareMoreActivity.this).inflate(R.layout.activity_square_more, null);
		setContentView(squareMoreView);
		plListView = (PullToRefreshListView) squareMoreView.findViewById(R.id.pullListView_square_more);
		// BOTH enables pull-down refresh and pull-up load-more, handled by the listener set in
		// addLisenter.
		plListView.setMode(PullToRefreshBase.Mode.BOTH);
		listView = plListView.getRefreshableView();
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.color_fafafa)));
		listView.setDividerHeight(10);
		listView.setFriction(ViewConfiguration.getScrollFriction() * 2);// 加大摩擦，快速滑动减速更快
		listView.setFastScrollEnabled(false);
	}

	@Override
	public void initData() {
	    // 34 equals GET_REQUSET_CODE, which onActivityResult checks before handing the chosen
	    // country back to this popup.
	    bangDingPopupWindow=new DianZanBangDingPopupWindow(this,34);
		screenHeight = Utils.getScreenWithAndHeight(SquareMoreActivity.this)[1];
		// Screen height minus two and a half title bars, truncated after the multiply; a 1920 px
		// screen with a 100 px bar gives 1920 - 250 = 1670.
		viewHeight = screenHeight - (int) (getResources().getDimensionPixelOffset(R.dimen.dimen_title_bar_height) * 2.5);
		if (getIntent().getExtras() != null) {
			Bundle bundle = getIntent().getExtras();
			listMoreBeans = (List<SquareMoreInfoBean.MoreBean>) bundle.getSerializable("listMoreBeans");
			// If the extras lack page or position, getInt yields 0; this matters only when a list
			// was also passed, because otherwise both are reset below.
			page = bundle.getInt("page");
			intSelectPosition = bundle.getInt("position");
			title = bundle.getString("title", "");
			columnId = bundle.getInt("columnId", -1);
		}

		new TitleBarManager(this, title, true, false);
		squarePresenter = new SquarePresenter(this, this);

		// A list handed over by the caller is shown directly and no request is made.
		if (listMoreBeans != null && listMoreBeans.size() > 0) {
			squareMoreAdapter = new SquareMoreBaseAdapter(this, listMoreBeans, true, 1, false,bangDingPopupWindow,squareMoreView,null);
			listView.setAdapter(squareMoreAdapter);
			listView.setSelection(intSelectPosition + 1);
			if (squareMoreAdapter != null) {
				squareMoreAdapter.setStartPalyPosition(intSelectPosition);
			}
		} else {
			// Without a list, loading starts from the first page at the top.
			page = 1;
			intSelectPosition = 0;
			listMoreBeans = null;
			getHotVideoInfoByServer();
		}
	}

	/**
	 * Requests 18 entries of the current page; the result comes back through
	 * getHotVideoInfoSuccess or getHotVideoInfoFailure.
	 */
	public void getHotVideoInfoByServer() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		params.put("pageSize", "18");
		if (-1 != columnId) {
			params.put("columnId", "" + columnId);
		}
		squarePresenter.getHotVideoInfoByServer(params);
	}

	@Override
	public void addLisenter() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// 当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 从第一个可见条目开始播放
					try {
						// The first visible row minus one is the data index to play; for example,
						// row 5 starts entry 4, and row 0 yields -1.
						int fristPos = view.getFirstVisiblePosition();
						view.getLastVisiblePosition();

						Log.e("text", "fristPos---" + fristPos + "--listView.getChildCount()--" + listView.getChildCount());

						// Playback is restarted only when the idle position differs from the last
						// one started.
						if (lastPosition != fristPos - 1) {
							squareMoreAdapter.setStartPalyPosition(fristPos - 1);
							lastPosition = fristPos - 1;
							intSelectPosition = fristPos - 1;
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				firstVisibleIndex = firstVisibleItem;
			}
		});

		// 上拉下拉监听
		plListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clearing the list the current adapter still holds shows an empty list while
				// reloading. Setting the reference to null then makes getHotVideoInfoSuccess build
				// a new adapter.
				intSelectPosition = 0;
				page = 1;
				if (null != listMoreBeans) {
					listMoreBeans.clear();
					squareMoreAdapter.notifyDataSetChanged();
					listMoreBeans = null;
				}
				getHotVideoInfoByServer();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// page is raised before the request; an empty or failed result steps it back.
				page = page + 1;
				getHotVideoInfoByServer();
			}
		});

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void getBannerCloumsSuccess(BannerCloumnsBean.BannerCloumnsInfo resultInfo) {

	}

	@Override
	public void getHotVideoInfoSuccess(List<SquareMoreInfoBean.MoreBean> listMore) {
		if (listMore.size() > 0) {
			plListView.setMode(PullToRefreshBase.Mode.BOTH);
			// Appending a page to existing data: the selection moves to the first new entry. With
			// 18 entries held and 18 arriving, the size becomes 36 and the index 36 - 18 = 18.
			if (listMoreBeans != null && listMoreBeans.size() > 0) {
				listMoreBeans.addAll(listMore);
				squareMoreAdapter.notifyDataSetChanged();
				intSelectPosition = listMoreBeans.size() - listMore.size();
			} else {
				// Taken on the first page and after a refresh: the received list becomes the
				// backing list of a new adapter.
				listMoreBeans = listMore;
				squareMoreAdapter = new SquareMoreBaseAdapter(this, listMoreBeans, true, 1, false,bangDingPopupWindow,squareMoreView,null);
				listView.setAdapter(squareMoreAdapter);
			}
			listView.setSelection(intSelectPosition + 1);
			if (squareMoreAdapter != null) {
				squareMoreAdapter.setStartPalyPosition(intSelectPosition);
			}
		} else {
			// An empty later page undoes the increment; if page 3 returns nothing, page goes back
			// to 2, so the next pull-up asks for 3 again.
			if (page > 1) {
				page = page - 1;
				ToastAlone.showToast(this, "暂无更多数据", 1);
			} else {
				ToastAlone.showToast(this, "暂无数据", 1);
			}
		}
	}

	@Override
	public void getHomeVideoInfoSuccess(HomeMoreBean.HomeBean homeBean) {

	}

	@Override
	public void getSquareAlbumListSuccess(List<AlbumSquareBean.AlbumResultBean> result) {

	}

	@Override
	public void showProgressDialog(String message) {
		// At most one dialog is shown, and none during a pull refresh, whose header shows progress
		// instead.
		if (progressDialog == null && !plListView.isRefreshing()) {
			progressDialog = ProgressDialog.show(this, "稍后", "正在加载,请稍后...");
			// Closing the dialog runs onDismiss, which may start a pending upload share.
			progressDialog.setOnDismissListener(this);
			progressDialog.show();
		}

	}

	@Override
	public void canleProgressDialog() {
		// During a pull refresh, only the refresh header is completed; the dialog reference stays
		// as it is.
		if (progressDialog != null && !plListView.isRefreshing()) {
			progressDialog.cancel();
			progressDialog = null;
		} else if (plListView.isRefreshing()) {
			plListView.onRefreshComplete();
		}
	}

	@Override
	public void showErrMess(String message) {
		ToastAlone.showToast(this, message, 1);
	}

	/**
	 * 加载框关闭后，若有待同步的上传视频则进行分享
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		// Only a stored "3" starts the share. The flag is reset to "0" first, so a later dismiss
		// or upload event does not share it again.
		String mess = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
		if ("3".equals(mess)) {
			SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
			TongBuShare.getTongBuShare().setData(this, squareMoreView, ShareManagerUtil.getInitialization().getVideoUploadBean().getShareid(), ShareManagerUtil.getInitialization().getVideoUploadBean().getShareEntity()).tongBuShare();
		}
	}

	/**
	 * Set while paused. It blocks the upload share and tells onResume to restart playback.
	 */
	private boolean isPuase = false;

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SquareMoreFragment");
		isPuase = true;
		if (squareMoreAdapter != null) {
			// Playback stops whenever the activity leaves the foreground.
			squareMoreAdapter.stopAllPlayVideo();
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// 友盟统计时长
		MobclickAgent.onPageStart("SquareMoreFragment");
		// Only a resume that follows a pause restarts playback; the first start comes from
		// initData or getHotVideoInfoSuccess.
		if (isPuase) {

			if (squareMoreAdapter != null && listMoreBeans != null && listMoreBeans.size() > 0) {
				squareMoreAdapter.setStartPalyPosition(intSelectPosition);
			}
			isPuase = false;
		}
	}

	@Subscribe
	public void onEventMainThread(SquareMoreInfoBean.CommentInfo commentInfo) {
		LogUtils.e("PingLunListResultBean");
		// The >= 0 check skips the -1 index the scroll listener produces when row 0 is first
		// visible.
		if (commentInfo != null && squareMoreAdapter != null && intSelectPosition >= 0) {
			if (listMoreBeans.get(intSelectPosition).getVideoInfo().getId() == commentInfo.getCreateTime().intValue()) {
				squareMoreAdapter.setPingLunNumber(intSelectPosition, commentInfo);
			}
		}
	}

	@Subscribe
	public void onEventMainThread(SquareMoreInfoBean.UserInfo userInfo) {
		if (userInfo != null && intSelectPosition >= 0) {
			// The received user info replaces that of the entry currently selected.
			listMoreBeans.get(intSelectPosition).setUserInfo(userInfo);
		}
	}

	@Subscribe
	public void onEventMainThread(VideoUploadBean videoUploadBean) {
		// Shares only for a successful upload while in the foreground with no loading dialog open.
		// When a dialog is open, onDismiss runs the share after it closes.
		if (null != videoUploadBean && videoUploadBean.isSuccess() && !isPuase && (progressDialog == null || !progressDialog.isShowing())) {
			String mess = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
			if ("3".equals(mess)) {
				SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
				TongBuShare.getTongBuShare().setData(this, squareMoreView, videoUploadBean.getShareid(), videoUploadBean.getShareEntity()).tongBuShare();
			}
		}
	}
	@Subscribe
	public void onEventMainThread(VideoHiddenStatus videoHiddenStatus) {
		if (videoHiddenStatus != null) {
		    // Playback stops for status 1 when the tag is "all" or this page's own tag.
		    if (("all".equals(videoHiddenStatus.getBiaoji()) || "SquareMoreFragment".equals(videoHiddenStatus.getBiaoji()))&&videoHiddenStatus.getStatus() == 1  &&squareMoreAdapter != null) {
                squareMoreAdapter.stopAllPlayVideo();
            }
		}
	}

	@Override
	public void getHotVideoInfoFailure() {
		// A failed load-more undoes the page increment made in onPullUpToRefresh.
		if (page > 1) {
			page = page - 1;
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/** 绑定手机返回标志 */
	private static final int GET_REQUSET_CODE = 34;
	private DianZanBangDingPopupWindow bangDingPopupWindow=null;

	/**
	 * 选择返回国家信息
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for the popup's request code is handled.
		if (GET_REQUSET_CODE == requestCode && RESULT_OK == resultCode) {
			if (data != null) {
				// An absent CountryCode becomes the string "-1".
				String countryCode = String.valueOf(data.getIntExtra("CountryCode", -1));
				String country = data.getStringExtra("CountryName");
				if (null != bangDingPopupWindow)
				{
					bangDingPopupWindow.setViewInfo(country, countryCode);
				}
			}
		}
	}

}
