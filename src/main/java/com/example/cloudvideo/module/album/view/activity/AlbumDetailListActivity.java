/*
 * Shows one album's header details and a paged list of its videos, and lets the user collect or
 * uncollect the album. initViews reads the album id and binds the views, initData creates the
 * presenter and asks for the first page, and addLisenter wires the clicks, tabs, pull-up paging
 * and scroll tracking. initViews must run before initData, because the request path already
 * touches pScrollViewAlbum. The presenter reports back through the IAlbumView callbacks, which
 * fill the header, the list and the collect buttons. The fields page and type carry the paging and
 * sort state between requests. After an upload event or a dialog dismissal, a stored upload flag
 * can trigger a share.
 */
package com.example.cloudvideo.module.album.view.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.AlbumBannerListBean;
import com.example.cloudvideo.bean.AlbumDetailListBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.module.album.iview.IAlbumView;
import com.example.cloudvideo.module.album.presenter.AlbumPresenter;
import com.example.cloudvideo.module.album.view.adapter.AlbumDetailListAdapter;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.share.TongBuShare;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.util.BlurBitmap;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CircleImageView;
import com.example.cloudvideo.view.NoScrollListView;
import com.example.cloudvideo.view.pullrefresh.PullToRefreshBase;
import com.example.cloudvideo.view.pullrefresh.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumDetailListActivity extends BaseActivity implements IAlbumView, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

    private PullToRefreshScrollView pScrollViewAlbum;
    /**
     * Set by onResume and onPause; upload events are ignored while this is true.
     */
    private boolean isPause = false;
    /**
     * Non-null only while the loading dialog is up; onEventMainThread also checks it to hold back
     * sharing until the dialog closes.
     */
    private ProgressDialog progressDialog;
    /**
     * One-based page index sent with each list request; it is rolled back when a request cannot be
     * sent or returns no videos.
     */
    private int page = 1;
    /**
     * Sort type sent with every list request: 1 for the rb_zuixin tab and 0 for the rb_zuire tab.
     */
    private int type = 1;
    /**
     * Scroll offset in pixels at or past which the floating title bar is shown.
     */
    private int mActionBarSize;
    private ScrollView scrollView;
    /**
     * Previous scroll sample taken by the handler; two equal samples in a row mean scrolling has
     * stopped.
     */
    private int lastScrollY;
    private AlbumPresenter albumPresenter;
    private TextView textView_title2;
    private TextView textView_title;
    ImageButton imageButton_back;
    ImageButton ibShoucang;
    ImageButton imageButton_back2;
    ImageButton ibShoucang2;
    private LinearLayout ivFengmianBg;
    private NoScrollListView listviewAlbum;
    private List<AlbumDetailListBean.AlbumVideoBean> albumVideoBeanList;
    private AlbumDetailListAdapter albumDetailListAdapter;
    /**
     * Static, so every instance shares it; it keeps its last value when an intent has no extras,
     * and is -1 before any album is opened.
     */
    private static int albumId = -1;
    /**
     * Static and reread from SPUtils before each list request and each collect click; it is null
     * when no user is logged in.
     */
    private static String userId;
    private TextView tvUserName, tvAlbumPublicTime, tvAlbumDescript;
    private CircleImageView cImageView_head;
    private ImageView ivFengmian, imageView_v;
    /**
     * Mirrors the server's collect state, taken from the album details and from the collect and
     * cancel callbacks.
     */
    private boolean isCollect = false;
    /**
     * Fallback id for opening the owner's home page before albumDetailsBean has been loaded.
     */
    private int albumUserId;
    private RelativeLayout realyout_title;
    private AlbumDetailListBean.AlbumDetailsBean albumDetailsBean;
    /**
     * Used for the cover and the blurred background; RGB_565 uses two bytes per pixel instead of
     * four, and the same placeholder covers loading, failure and an empty URI.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_square_moren).showImageOnFail(R.drawable.icon_square_moren)
            .showImageForEmptyUri(R.drawable.icon_square_moren).resetViewBeforeLoading(true).build();
    /**
     * Same caching and decoding as above, but with the head placeholder for the avatar.
     */
    private DisplayImageOptions headDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_reqiwang_head_moren)
            .showImageOnFail(R.drawable.icon_reqiwang_head_moren)
            .showImageForEmptyUri(R.drawable.icon_reqiwang_head_moren).resetViewBeforeLoading(true).build();
    private RadioGroup radioGroup;
    /**
     * Root view of the layout, kept so it can be handed to TongBuShare when sharing.
     */
    private View view;

    @Override
    public void initViews() {
        // Without extras, albumId keeps the value left by an earlier launch.
        if (getIntent().getExtras() != null) {
            albumId = getIntent().getExtras().getInt("albumId");
        }
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        view = LayoutInflater.from(this).inflate(R.layout.activity_album_detail_list, null);
        setContentView(view);
        pScrollViewAlbum = (PullToRefreshScrollView) findViewById(R.id.pScrollViewAlbum);
        // Only pull-up (next page) is enabled; getAlbumVideoListSuccess switches this to DISABLED
        // when the first page is short or empty.
        pScrollViewAlbum.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        scrollView = pScrollViewAlbum.getRefreshableView();
        scrollView.setFillViewport(true);
        mActionBarSize = getResources().getDimensionPixelSize(R.dimen.dimen_banner_title_bar_height);
        ivFengmianBg = (LinearLayout) findViewById(R.id.ivFengmianBg);
        ivFengmian = (ImageView) findViewById(R.id.ivFengmian);
        imageView_v = (ImageView) findViewById(R.id.imageView_v);
        cImageView_head = (CircleImageView) findViewById(R.id.cImageView_head);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        tvAlbumPublicTime = (TextView) findViewById(R.id.tvAlbumPublicTime);
        tvAlbumDescript = (TextView) findViewById(R.id.tvAlbumDescript);
        listviewAlbum = (NoScrollListView) findViewById(R.id.listviewAlbum);
        // Starts at the top and keeps the list unfocusable, so the list taking focus cannot scroll
        // the outer ScrollView down to it.
        scrollView.smoothScrollTo(0, 0);
        listviewAlbum.setFocusable(false);
        realyout_title = (RelativeLayout) findViewById(R.id.realyout_title);
        textView_title2 = (TextView) findViewById(R.id.textView_title2);
        textView_title = (TextView) findViewById(R.id.textView_title);
        imageButton_back = (ImageButton) findViewById(R.id.imageButton_back);
        ibShoucang = (ImageButton) findViewById(R.id.ibShoucang);
        imageButton_back2 = (ImageButton) findViewById(R.id.imageButton_back2);
        ibShoucang2= (ImageButton) findViewById(R.id.ibShoucang2);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
    }

    @Override
    public void initData() {
        albumPresenter = new AlbumPresenter(this, this);
        // When no one is logged in this is null, and the first request goes out without a userId.
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        getAlbumVideoListByServer(type);
    }

    @Override
    public void addLisenter() {
        radioGroup.setOnCheckedChangeListener(this);
        imageButton_back.setOnClickListener(this);
        ibShoucang.setOnClickListener(this);
        imageButton_back2.setOnClickListener(this);
        ibShoucang2.setOnClickListener(this);
        cImageView_head.setOnClickListener(this);
        listviewAlbum.setOnItemClickListener(this);
        pScrollViewAlbum.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Restarts from page 1, so setVideoList replaces the list instead of appending.
                page = 1;
                getAlbumVideoListByServer(type);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page is raised before the request; if there is no network or the page comes
                // back empty, it is lowered again, so page 3 with no videos falls back to 2.
                page++;
                getAlbumVideoListByServer(type);
            }
        });

        // Each touch event below posts a delayed message that starts the handler's polling;
        // returning false leaves scrolling to the ScrollView itself.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = MotionEventCompat.getActionMasked(event);

                switch (action) {
                    case MotionEvent.ACTION_UP:
                        handler.sendMessageDelayed(handler.obtainMessage(), 20);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        handler.sendMessageDelayed(handler.obtainMessage(), 20);
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        handler.sendMessageDelayed(handler.obtainMessage(), 20);
                        break;
                }

                return false;
            }
        });
    }

    /**
     * Samples scrollY on each message; while the value still changes, it records the value and
     * posts itself again 5 ms later, so it only decides on the title bar once the fling has
     * settled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int scrollY = scrollView.getScrollY();
            //滚动未停止时继续轮询，停止后根据位置显示或隐藏标题栏
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                handler.sendMessageDelayed(handler.obtainMessage(), 5);
            } else if (scrollView.getScrollY() >= mActionBarSize) {
                realyout_title.setVisibility(View.VISIBLE);
            } else {
                realyout_title.setVisibility(View.GONE);
            }

        }
    };

    @Override
    public void onClick(View v) {
        // The three branches below are separate ifs, each testing the clicked view on its own.
        if (v == imageButton_back || v == imageButton_back2) {
            finish();
        }
        if (v == ibShoucang || v == ibShoucang2) {
            // Reread at click time, so a login made through LoginActivity is picked up when the
            // user returns.
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId == null || TextUtils.isEmpty(userId.trim())) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                // Collect is requested only when neither ibShoucang2 is selected nor isCollect is
                // set; otherwise a cancel is sent. Both are updated together in setUserInfo and
                // the collect callbacks.
                if (!ibShoucang2.isSelected() && !isCollect) {
                    collectAlbumByServer();
                } else {
                    cancelCollectAlbumByServer();
                }
            }
        }
        if(v==cImageView_head){
            // With details loaded, it passes the id, nickname, avatar and auth type; otherwise
            // only albumUserId, which is still 0 before the first response.
            SquareMoreInfoBean.UserInfo userinfo = new SquareMoreInfoBean.UserInfo();
            if (albumDetailsBean != null) {
                userinfo.setId(albumDetailsBean.getUserId());
                userinfo.setNickName(albumDetailsBean.getNickName());
                userinfo.setImg(albumDetailsBean.getImg());
                userinfo.setId(albumDetailsBean.getUserId());
                userinfo.setUserAuthType(albumDetailsBean.getUserAuthType());
            } else {
                userinfo.setId(albumUserId);
            }
            startActivity(new Intent(
                    new Intent(this, UserHomeActivity.class)
                            .putExtra("userInfo", userinfo)));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is used directly as the list index; the guard covers only a null or
        // empty list.
        if (albumVideoBeanList != null && albumVideoBeanList.size() > 0) {
            int videoId = albumVideoBeanList.get(position).getId();
            Intent intent = new Intent(this, SquareDetailActivity.class);
            intent.putExtra("videoId", videoId);
            startActivity(intent);
        }
    }

    /**
     * With no network this shows a toast and sends nothing; otherwise the result comes back in
     * onCollectAlbumSuccess.
     */
    public void collectAlbumByServer() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", 1);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", userId);
            params.put("albumId", albumId + "");
            albumPresenter.collectAlbumByServer(params);
        }
    }

    /**
     * Same checks as collectAlbumByServer; success comes back in onCancelCollectAlbumSuccess.
     */
    public void cancelCollectAlbumByServer() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", 1);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", userId);
            params.put("albumId", albumId + "");
            albumPresenter.cancelCollectAlbumByServer(params);
        }
    }

    /**
     * Builds the list request; userId is added only when it is non-blank, and the fixed pageSize
     * of 10 is what getAlbumVideoListSuccess uses to spot a short first page.
     */
    public void getAlbumVideoListByServer(int type) {
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", 1);
            // No response will arrive, so the pull spinner is stopped here.
            if (pScrollViewAlbum.isRefreshing()) {
                pScrollViewAlbum.onRefreshComplete();
            }
            // Undoes the increment from onPullUpToRefresh, so the next pull asks for the same page
            // again.
            if (page > 1) {
                page--;
            }

        } else {
            Map<String, String> params = new HashMap<String, String>();
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId + "");
            }
            params.put("albumId", albumId + "");
            params.put("pageSize", "10");
            params.put("page", page + "");
            params.put("type", type + "");
            albumPresenter.getAlbumVideoListByServer(params);
        }
    }

    @Override
    public void getAlbumVideoListSuccess(AlbumDetailListBean albumDetailListBean) {
        if (albumDetailListBean != null) {
            albumDetailsBean = albumDetailListBean.getAlbumDetails();
            setUserInfo(albumDetailsBean);
            if (albumDetailListBean.getVideoList() != null && albumDetailListBean.getVideoList().size() > 0) {
                setVideoList(albumDetailListBean.getVideoList());
                // A first page with fewer than 10 videos, say 7, means there is nothing more to
                // load, so pulling is turned off. A short later page leaves it on; the next pull
                // then gets an empty page and rolls back.
                if (page == 1 && albumDetailListBean.getVideoList().size() < 10)
                    pScrollViewAlbum.setMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                // An empty later page steps back to the last page that had data; an empty first
                // page turns off pulling.
                if (page > 1) {
                    page--;
                    ToastAlone.showToast(this, "暂无更多数据", 1);
                } else {
                    pScrollViewAlbum.setMode(PullToRefreshBase.Mode.DISABLED);
                    ToastAlone.showToast(this, "暂无数据", 1);
                }
            }
        }
        // Asks the presenter to close its loading state once the response has been handled.
        albumPresenter.canleProgress();
    }

    private void setUserInfo(final AlbumDetailListBean.AlbumDetailsBean albumDetailsBean) {
        if (albumDetailsBean != null) {
            // The background is loaded only for a non-empty URL; it is box-blurred on completion,
            // and a failed load leaves the old background in place.
            if (albumDetailsBean.getBgImg() != null && !albumDetailsBean.getBgImg().equals("")) {
                ImageLoader.getInstance().loadImage(albumDetailsBean.getBgImg(), displayImageOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        if (bitmap != null) {
                            Drawable drawable = BlurBitmap.BoxBlurFilter(bitmap, getApplicationContext());
                            ivFengmianBg.setBackgroundDrawable(drawable);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }
            textView_title2.setText(albumDetailsBean.getName());
            textView_title.setText(albumDetailsBean.getName());
            // Only the exact string "0" counts as not collected; any other value, null included,
            // marks the album as collected.
            if ("0".equals(albumDetailsBean.getIsCollect())) {
                isCollect = false;
                ibShoucang.setImageDrawable(getResources().getDrawable(R.drawable.icon_shoucang_white));
                ibShoucang2.setSelected(false);
            } else {
                isCollect = true;
                ibShoucang.setImageDrawable(getResources().getDrawable(R.drawable.icon_shoucang_select));
                ibShoucang2.setSelected(true);
            }
            albumUserId = albumDetailsBean.getUserId();
            ImageLoader.getInstance().displayImage(albumDetailsBean.getCoverImg(), ivFengmian, displayImageOptions);
            ImageLoader.getInstance().displayImage(albumDetailsBean.getImg(), cImageView_head, headDisplayImageOptions);
            tvUserName.setText(albumDetailsBean.getNickName());
            if (albumDetailsBean.getAlbumPublishTime() != null && !TextUtils.isEmpty(albumDetailsBean.getAlbumPublishTime())) {
                tvAlbumPublicTime.setText(albumDetailsBean.getAlbumPublishTime());
                tvAlbumPublicTime.setVisibility(View.VISIBLE);
            } else {
                tvAlbumPublicTime.setVisibility(View.GONE);
            }
            // When there is no description, the earlier text is left unchanged.
            if (albumDetailsBean.getDescript() != null && !TextUtils.isEmpty(albumDetailsBean.getDescript()))
                tvAlbumDescript.setText("专辑简介：" + albumDetailsBean.getDescript());
            // Auth type 2 shows icon_qy_v, 1 shows icon_rq_v, and any other value hides the badge.
            if (2 == albumDetailsBean.getUserAuthType()) {
                imageView_v.setVisibility(View.VISIBLE);
                imageView_v.setImageResource(R.drawable.icon_qy_v);
            } else if (1 == albumDetailsBean.getUserAuthType()) {
                imageView_v.setVisibility(View.VISIBLE);
                imageView_v.setImageResource(R.drawable.icon_rq_v);
            } else {
                imageView_v.setVisibility(View.GONE);
            }
        }

    }

    private void setVideoList(List<AlbumDetailListBean.AlbumVideoBean> albumVideoList) {
        if (albumVideoList != null && albumVideoList.size() > 0) {
            // Later pages are appended to the existing list and adapter, which assumes page 1 has
            // already created both.
            if (page > 1) {
                albumVideoBeanList.addAll(albumVideoList);
                albumDetailListAdapter.notifyDataSetChanged();
            } else {
                // Page 1 replaces the list and builds a new adapter around it.
                albumVideoBeanList = albumVideoList;
                albumDetailListAdapter = new AlbumDetailListAdapter(this, albumVideoBeanList);
                listviewAlbum.setAdapter(albumDetailListAdapter);
                // Posted so it runs after the new adapter has been laid out, bringing the view
                // back to the top.
                pScrollViewAlbum.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.smoothScrollTo(0, 0);
                        listviewAlbum.setFocusable(false);
                    }
                });

            }
        } else {
            if (page > 1) {
                page--;
                ToastAlone.showToast(this, "暂无更多数据", 1);
            } else {
                ToastAlone.showToast(this, "暂无数据", 1);
            }
        }
    }

    @Override
    public void onCollectAlbumSuccess() {
        // The collect state, toast and both button states change together, keeping ibShoucang and
        // ibShoucang2 in step.
        isCollect = true;
        ToastAlone.showToast(this, "收藏成功", 0);
        ibShoucang.setImageDrawable(getResources().getDrawable(R.drawable.icon_shoucang_select));
        ibShoucang2.setSelected(true);
    }

    @Override
    public void onCancelCollectAlbumSuccess() {
        // Reverses the changes made in onCollectAlbumSuccess.
        isCollect = false;
        ToastAlone.showToast(this, "取消成功", 0);
        ibShoucang.setImageDrawable(getResources().getDrawable(R.drawable.icon_shoucang_white));
        ibShoucang2.setSelected(false);
    }

    @Override
    public void getAlbumBannerListSuccess(AlbumBannerListBean albumBannerListBean) {

    }

    @Subscribe
    public void onEventMainThread(VideoUploadBean videoUploadBean) {
        if (videoUploadBean != null && videoUploadBean.isSuccess()) {
            if (!isPause && (progressDialog == null || !progressDialog.isShowing())) {
                String code = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
                if ("3".equals(code)) {
                    SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
                    TongBuShare.getTongBuShare().setData(this, view, videoUploadBean.getShareid(), videoUploadBean.getShareEntity()).tongBuShare();
                }
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Same flag check as onEventMainThread, but the share data comes from the upload bean held
        // by ShareManagerUtil, since no event object is at hand here.
        String code = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
        if ("3".equals(code)) {
            SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
            TongBuShare.getTongBuShare().setData(this, view, ShareManagerUtil.getInitialization().getVideoUploadBean().getShareid(), ShareManagerUtil.getInitialization().getVideoUploadBean().getShareEntity()).tongBuShare();
        }
    }

    @Override
    public void showProgressDialog(String message) {
        // Only one dialog at a time, and none during a pull refresh, where the pull header already
        // shows progress.
        if (!pScrollViewAlbum.isRefreshing() && progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "稍后", message);
            progressDialog.setOnDismissListener(this);
            progressDialog.show();
        }
    }

    @Override
    public void canleProgressDialog() {
        // During a pull refresh this ends the refresh instead of touching the dialog.
        if (!pScrollViewAlbum.isRefreshing()) {
            if (progressDialog != null) {
                progressDialog.cancel();
                progressDialog = null;
            }
        } else {
            pScrollViewAlbum.onRefreshComplete();
        }
    }

    @Override
    public void showErrMess(String message) {
        ToastAlone.showToast(this, message, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initViews, so the bus stops delivering to this activity
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Switching tabs restarts at page 1 with the new sort type, so setVideoList replaces the
        // whole list.
        switch (checkedId) {
            case R.id.rb_zuixin:
                page = 1;
                type = 1;
                getAlbumVideoListByServer(type);
                break;
            case R.id.rb_zuire:
                page = 1;
                type = 0;
                getAlbumVideoListByServer(type);
                break;
            default:
                break;
        }
    }
}
