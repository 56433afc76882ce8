/*
 * Shows a paged, pull-to-refresh list of videos for the current or another user, and autoplays one
 * item at a time. Intent extras and the stored login id form the request that MyPresenter sends.
 * Results come back through the IMyView callbacks, mainly onGetDongTaiInfoSuccess, which builds or
 * extends the adapter. Scroll, pause, resume and hidden-status events stop or restart playback at
 * intSelectPosition. The page counter is rolled back whenever a page request yields nothing. An
 * upload-finished EventBus event, or the dismissal of the progress dialog, triggers TongBuShare
 * once per upload by resetting the VIDEO_IS_UPLOAD flag.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.bean.FenSiOrGuanZhuJsonBean;
import com.example.cloudvideo.bean.OtherUserInfoBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.UserAlbumListBean;
import com.example.cloudvideo.bean.UserVideoListBean;
import com.example.cloudvideo.bean.VideoHiddenStatus;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.module.my.iview.IMyView;
import com.example.cloudvideo.module.my.presenter.MyPresenter;
import com.example.cloudvideo.module.my.view.adapter.VideoListAdapter;
import com.example.cloudvideo.module.share.TongBuShare;
import com.example.cloudvideo.poupwindow.DianZanBangDingPopupWindow;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.MyRefreshListView;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Passes itself to MyPresenter in initData, so results arrive through the IMyView methods below;
 * its dismiss listener is attached to the progress dialog.
 */
public class VideoListActivity extends BaseActivity implements View.OnClickListener, DialogInterface.OnDismissListener,IMyView {


    private VideoListAdapter videoListAdapter;
    //上次播放位置
    private int lastPosition;
	//选择视频Position
	private int intSelectPosition =0;
	private TextView textView_none_content;
	private LinearLayout linearLayout_cotent_none;
	private ProgressDialog progressDialog;
	/**
	 * One-based page number sent as "page"; load-more raises it before the request, and the
	 * no-network, empty-result and onCommonPage paths lower it again, never below 1.
	 */
	private int page = 1;
	private MyPresenter myPresenter;
	private String userId,isMySelf,otherUserId;
	/**
	 * Backing list for the adapter; it is null until the first non-empty page and is set to null
	 * again on refresh, so the next result builds a fresh adapter.
	 */
	private List<SquareMoreInfoBean.MoreBean> listMoreBeans;
	MyRefreshListView pullToListView;
	/**
	 * Set in onPause; it blocks the upload share event and tells onResume to restart playback.
	 */
	private boolean isPause =false;
	private DianZanBangDingPopupWindow bangDingPopupWindow = null;
	private View videosView;

	/**
	 * Request code given to the popup window; onActivityResult matches it to pass the chosen
	 * country back.
	 */
	private static final int GET_REQUSET_CODE = 34;

    @Override
    public void initViews() {
		EventBus.getDefault().register(this);
		if (getIntent().getExtras() != null) {
			isMySelf = getIntent().getExtras().getString("isMySelf", null);
            otherUserId = getIntent().getExtras().getString("otherUserId", null);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The inflated root is kept because both the adapter and TongBuShare receive it.
		videosView = LayoutInflater.from(this).inflate(R.layout.activity_video_list,null);
		setContentView(videosView);
        pullToListView = (MyRefreshListView) videosView.findViewById(R.id.pullToListView);
		linearLayout_cotent_none = (LinearLayout) findViewById(R.id.linearLayout_cotent_none);
		textView_none_content = (TextView) findViewById(R.id.textView_none_content);
    }

    @Override
    public void initData() {
		myPresenter = new MyPresenter(this,this);
		bangDingPopupWindow = new DianZanBangDingPopupWindow(this,GET_REQUSET_CODE);
		new TitleBarManager(this,"视频",true,false);
		// First load of page 1; the adapter is created when this result arrives.
		getVideoListInfoByServer();
    }

    @Override
    public void addLisenter() {
		pullToListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						try {
							// The play position is one less than the first visible position, e.g.
							// first visible 3 gives 2. It is applied only when it differs from the
							// last one, so repeated idle states don't restart the same video.
							int fristPos = view.getFirstVisiblePosition();
							view.getLastVisiblePosition();
							LogUtils.e("fristPos---" + fristPos + "--listView.getChildCount()--" + videoListAdapter.getCount());
							if (lastPosition != fristPos-1) {
								videoListAdapter.setStartPalyPosition(fristPos - 1);
								lastPosition = fristPos - 1;
								intSelectPosition = fristPos -1;
							}
						}catch (Exception e){
							e.printStackTrace();
						}
						break;
					// Any dragging or flinging stops all playback until the list settles again.
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
						if (videoListAdapter != null) {
							videoListAdapter.stopAllPlayVideo();
						}
						break;
					}
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING: {
						if (videoListAdapter != null) {
							videoListAdapter.stopAllPlayVideo();
						}
						break;
					}
					default:
						break;
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

        pullToListView.setOnRefreshListenter(new MyRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
				// Clearing and nulling the list sends the next success into the branch that
				// creates a new adapter, and the selection restarts at the top.
				intSelectPosition = 0;
                page = 1;
                if (listMoreBeans != null) {
                    listMoreBeans.clear();
                    videoListAdapter.notifyDataSetChanged();
                    listMoreBeans = null;
                }
                getVideoListInfoByServer();
            }

            @Override
            public void onLoadeMore() {
                // The page is raised before the request; an empty result or no network undoes
                // this.
                page++;
                getVideoListInfoByServer();
            }
        });
    }

    @Override
    public void onClick(View view) {

    }


	@Override
	protected void onPause() {
		super.onPause();
		isPause =true;
		if(videoListAdapter!=null){
			videoListAdapter.stopAllPlayVideo();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resumes only after a real pause, and only when there are items, at the remembered
		// selection.
		if(isPause){
			if(videoListAdapter!=null && listMoreBeans!=null && listMoreBeans.size()>0){
				videoListAdapter.setStartPalyPosition(intSelectPosition);
			}
			isPause=false;
		}
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
		if(videoListAdapter!=null){
			videoListAdapter.stopAllPlayVideo();
			videoListAdapter = null;
		}
		EventBus.getDefault().unregister(this);
	}


	@Subscribe
	public void onEventMainThread(VideoUploadBean videoUploadBean) {
		if(videoUploadBean !=null){
			if(videoUploadBean.isSuccess()){
				if(isPause == false ){
					// While the progress dialog is showing, the share is skipped here; onDismiss
					// performs it with the stored upload bean once the dialog closes.
					if(progressDialog ==null || !progressDialog.isShowing()){
						String code  = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD","0");
						if("3".equals(code)){///接口上传结束标识
							LogUtils.d("onEventMainThread-->UserInfoActivity");
							// Resetting the flag to "0" before sharing makes each finished upload
							// share only once, whichever of this handler or onDismiss gets there
							// first.
							SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD","0");
							TongBuShare.getTongBuShare().setData(VideoListActivity.this,videosView,videoUploadBean.getShareid(),videoUploadBean.getShareEntity()).tongBuShare();
						}
					}
				}
			}
		}
	}

	@Subscribe
	public void onEventMainThread(VideoHiddenStatus videoHiddenStatus) {
		if(videoHiddenStatus !=null){
			// Stops playback only for events tagged "all" or "SquareMoreFragment" with status 1;
			// other tags or statuses are ignored.
			if("all".equals(videoHiddenStatus.getBiaoji()) || "SquareMoreFragment".equals(videoHiddenStatus.getBiaoji())){
				if(1 == videoHiddenStatus.getStatus()){
					if(videoListAdapter!=null){
						videoListAdapter.stopAllPlayVideo();
					}
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case GET_REQUSET_CODE:
				if (Activity.RESULT_OK == resultCode) {
					if (null != data) {
						// A missing CountryCode extra becomes the string "-1".
						String countryCode = String.valueOf(data.getIntExtra("CountryCode",-1));
						String country = data.getStringExtra("CountryName");
						if(bangDingPopupWindow !=null){
							bangDingPopupWindow.setViewInfo(country,countryCode);
						}
					}
				}
		}
	}
	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		// Same flag check as the upload event, but it uses the upload bean held by
		// ShareManagerUtil, since no event is at hand.
		String code  = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD","0");
		if("3".equals(code)){///接口上传结束标识
			SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD","0");
			TongBuShare.getTongBuShare().setData(VideoListActivity.this,videosView,ShareManagerUtil.getInitialization().getVideoUploadBean().getShareid(),ShareManagerUtil.getInitialization().getVideoUploadBean().getShareEntity()).tongBuShare();
		}
	}

    public void getVideoListInfoByServer() {
        // Status 0 is treated as offline: the refresh spinner ends and any load-more page
        // increment is undone, so the same page is retried next time.
        if (0 == Utils.getNetWorkStatus(this)) {
            ToastAlone.showToast(this, "无网络链接", 1);
            if(pullToListView.isRefreshing()){
                pullToListView.onRefreshComplete();
            }
            if (page > 1) {
                page--;
            }
        } else {
            // A null or blank otherUserId, isMySelf or userId is left out of the request; pageSize
            // is fixed at 10, matching the 10-item check in onGetDongTaiInfoSuccess.
            Map<String, String> params = new HashMap<>();
			userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
			if (otherUserId != null && !TextUtils.isEmpty(otherUserId.trim())) {
                params.put("otherUserId", otherUserId);
            }
            params.put("pageSize", "10");
            params.put("page", page + "");
            if (isMySelf != null && !TextUtils.isEmpty(isMySelf.trim())) {
                params.put("isMySelf", isMySelf);
            }
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }
            myPresenter.getDongTaiInfoByServer(params);
        }
    }

	@Override
	public void onGetUserInfoSuccess(OtherUserInfoBean otherUserInfoBean) {

	}

	@Override
	public void onGetUserInfoFailure() {

	}

	@Override
	public void onGetMyVideoListSuccess(List<UserVideoListBean.UserVideoBean> userVideoBeanList) {

	}

	@Override
	public void onGetMyAlbumListSuccess(List<UserAlbumListBean.UserAlbumBean> albumBeanList) {

	}


	@Override
	public void onGetDongTaiInfoSuccess(List<SquareMoreInfoBean.MoreBean> listMs) {
		pullToListView.onRefreshComplete();
		if (listMs != null && listMs.size() > 0) {
			linearLayout_cotent_none.setVisibility(View.GONE);
			// A first page shorter than 10, e.g. 7 items, means there is nothing more to load, so
			// the footer is hidden.
			if (page <= 1 && listMs.size() < 10) {
				pullToListView.setIsShowFooter(false);
			}
			// Load-more case: with 10 items held and 10 new, the list holds 20, and the selection
			// becomes 20 - 10 = 10, the first new item.
			if (listMoreBeans != null && listMoreBeans.size() > 0) {
				listMoreBeans.addAll(listMs);
				videoListAdapter.notifyDataSetChanged();
				intSelectPosition= listMoreBeans.size()-listMs.size();
			} else {
				// First page, or the first page after a refresh: the received list becomes the
				// backing list and a new adapter is set on the view.
				listMoreBeans = listMs;
				videoListAdapter = new VideoListAdapter(this,listMoreBeans,false,true,bangDingPopupWindow,videosView);
				pullToListView.setAdapter(videoListAdapter);
				intSelectPosition= pullToListView.getFirstVisiblePosition();
			}
			if(videoListAdapter !=null){
				videoListAdapter.setStartPalyPosition(intSelectPosition);
			}
		}else{
			// An empty later page undoes the increment, marks the end of data and resumes playback
			// where it was; an empty first page shows the empty-content layout instead.
			if (page > 1) {
				page--;
				pullToListView.setNoMoreData();
				if(videoListAdapter !=null){
					videoListAdapter.setStartPalyPosition(intSelectPosition);
				}
			} else {
				linearLayout_cotent_none.setVisibility(View.VISIBLE);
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
	public void getShouCangInfoSuccess(List<SquareMoreInfoBean.MoreBean> listMess) {

	}

	@Override
	public void getShouCangAlbumInfoSuccess(List<SquareMoreInfoBean.VideoInfo> shouCangAlbumBeanList) {

	}

	@Override
	public void onCommonPage() {
		// Rolls back a load-more page increment, keeping page at least 1.
		if (page > 1) {
			page--;
		}
	}

	@Override
	public void showProgressDialog(String mss) {
		// Only one dialog exists at a time; this activity listens for its dismissal to run the
		// deferred share.
		if (null == progressDialog) {
			progressDialog = ProgressDialog.show(this, "稍后", mss);
			progressDialog.setOnDismissListener(this);
			progressDialog.show();
		}
	}

	@Override
	public void canleProgressDialog() {
		if (null != progressDialog) {
			// Nulling lets the next showProgressDialog create a new dialog; cancel also dismisses
			// it, which calls onDismiss.
			progressDialog.cancel();
			progressDialog = null;
		}
	}

	@Override
	public void showErrMess(String mss) {
		ToastAlone.showToast(this, mss, 1);
	}


}
