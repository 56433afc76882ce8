/*
 * Shows one arena's detail page: a header with its cover image, description or video and a ranking
 * list, then a two-column grid of entries loaded page by page. The arena bean arrives in the
 * launch extras, or only an id does, in which case getAreanaDetailByServer fetches it and
 * getArenaInfoSuccess renders it. The entry grid is filled by getZhangKuangByServer and
 * getZhuangkuangSuccess, which share the page, type and listZhangKuangs state. Other flows record
 * and upload a video, share the arena, bind a WeChat account, and show and claim the bonus popup,
 * with results returned through presenter callbacks, EventBus events and onActivityResult.
 */
package com.example.cloudvideo.module.arena.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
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
import com.example.cloudvideo.module.arena.view.adapter.ArenaRankAdapter;
import com.example.cloudvideo.module.arena.view.adapter.OldArenaDetailAdapter;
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
import com.example.cloudvideo.view.NoScrollListView;
import com.example.cloudvideo.view.XRecyclerView.XRecyclerView;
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
 * Acts as the view for two presenters, as the click and radio-group listener, and as the
 * full-screen listener of the header video player, so most methods here are callbacks invoked by
 * those collaborators.
 */
public class OldArenaDetailActivity extends BaseActivity implements IArenaView, IArenaDetailsView, View.OnClickListener, RadioGroup.OnCheckedChangeListener, MyVideoView.OnScreenChangerListener {

    private View arenaDetailView;
    private NoScrollListView listview;
    private RadioGroup rg_leitai;

    private XRecyclerView xrecyclerview;
    private GridLayoutManager gridLayoutManager;
    private ImageButton imbutton_back;
    private ImageButton imButton_share;
    private TextView tv_arena_name;
    private RelativeLayout relative_upload_video;
    private RelativeLayout relative_title;

    private ArenaPresenter arenaPresenter;

    private ArenaDetailsPresenter arenaDetailsPresenter;

    private ProgressDialog progressDialog;
    private boolean isPlay;

    /**
     * Set in onPause and cleared in onResume, so the header video only replays after a real pause;
     * it also stops upload-success events from triggering a share while the page is in the
     * background.
     */
    private boolean isPause = false;
    private View headerView;
    private MyVideoView myVideoView;
    private ArenaRankAdapter arenaRankAdapter;
    private OldArenaDetailAdapter arenaDetailAdapter;
    /**
     * Created in initData with GET_REQUSET_CODE, so the country picked in the screen it opens
     * comes back through onActivityResult and is pushed into this popup.
     */
    private DianZanBangDingPopupWindow bangDingPopupWindow = null;

    private String userId;

    /**
     * The same list object is handed to OldArenaDetailAdapter, so every addAll, remove and clear
     * here must be followed by notifyDataSetChanged for the grid to match it.
     */
    private List<ZhanKuangJsonBean.ZhangKuangInfoBean> listZhangKuangs = new ArrayList<>();
    /**
     * Sort tab chosen in the radio group: 1 sends orderField=hot with each page request, 2 sends
     * no orderField at all.
     */
    private int type = 1;
    /**
     * One-based page number for entry requests; it is advanced before a load-more request and
     * rolled back by one whenever that request cannot run or returns nothing, so it never drops
     * below 1.
     */
    private int page = 1;
    /**
     * Shared by every ImageLoader call for the header image, showing the same placeholder while
     * loading, on failure and for an empty URI.
     */
    private DisplayImageOptions videoDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_square_moren).showImageOnFail(R.drawable.icon_square_moren)
            .showImageForEmptyUri(R.drawable.icon_square_moren).resetViewBeforeLoading(true).build();
    /**
     * Static, so the id is shared by all instances of this activity in the process; -1 means no
     * arena is known, and onResume and the share button skip their requests in that case.
     */
    private static int competitionId = -1;
    /**
     * Static like competitionId; initData renders from it directly when it is set, otherwise the
     * page waits for getArenaInfoSuccess to assign it.
     */
    private static ArenaJsonBean.ArenaInfoBean arenaInfoBean;
    /**
     * True only when the arena is finished and the logged-in user id equals the id of the arena's
     * user; it is then forwarded to the upload screen.
     */
    private boolean isLeiZhu;

    /**
     * Request codes that onActivityResult uses to tell its three flows apart; RECORD_VIDEO_RESULT
     * is only passed when starting the upload screen.
     */
    private static final int GET_REQUSET_CODE = 51;
    private static final int CHECK_CODE = 68;
    private static final int VIDEO_CODE = 34;
    private static final int RECORD_VIDEO_RESULT = 20;

    /**
     * Copied from each entry-page response and set to "2" after a successful upload; the value "2"
     * makes the upload button refuse a second upload.
     */
    private String isUpload;

    private LeiZhuDeJiangPopuoWindow hongbaoPop;
    private UserInfoDB userInfoDB;
    private ImageView leiTaiImageView;
    private TextView tv_video_describe;
    /**
     * Copied from the arena bean in initViews or getArenaInfoSuccess; detailFileType picks the
     * header layout (1 image with remark, 2 video, anything else plain image) and isNew picks how
     * many leading entries move to the ranking list.
     */
    private int videoId;
    private int detailFileType;
    private int isNew;
    private boolean isFinish;
    private RelativeLayout headRelativeLayout;
    /**
     * Screen width in pixels measured in initData; onVideoFullScreen uses it as the header height.
     */
    private int screenWidth;
    private boolean isFullScreen;

    @Override
    public void initViews() {
        // Registered here and unregistered in onDestroy so the two onEventMainThread handlers
        // receive events only while this activity exists.
        EventBus.getDefault().register(this);
        // Either a full arena bean or only a competitionId may be passed; with neither,
        // competitionId keeps its current static value.
        if (getIntent().getExtras() != null) {
            arenaInfoBean = (ArenaJsonBean.ArenaInfoBean) getIntent().getExtras().getSerializable("arenaInfoBean");
            if (arenaInfoBean != null) {
                competitionId = arenaInfoBean.getId();
                videoId = arenaInfoBean.getVideoId();
                isFinish = arenaInfoBean.isFinish();
                isNew = arenaInfoBean.getIsNew();
                detailFileType = arenaInfoBean.getDetailFileType();
            } else{
                competitionId = getIntent().getExtras().getInt("competitionId", -1);
            }
        }
        arenaDetailView = LayoutInflater.from(this).inflate(R.layout.activity_old_arena_detail, null);
        // Translucent window format is set before setContentView, as the window format must be
        // chosen before its surface is created.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(arenaDetailView);

        relative_title = (RelativeLayout) findViewById(R.id.relative_title);

        imbutton_back = (ImageButton) findViewById(R.id.imbutton_back);
        imButton_share = (ImageButton) findViewById(R.id.imButton_share);
        tv_arena_name = (TextView) findViewById(R.id.textview_arena_name);
        xrecyclerview = (XRecyclerView) findViewById(R.id.xrecyclerview);
        // Two columns for entries; the header added in initPlayView is position 1 of this layout,
        // which the scroll listener relies on.
        gridLayoutManager = new GridLayoutManager(this, 2);
        xrecyclerview.setLayoutManager(gridLayoutManager);
        // Only load-more paging is used; pulling down does nothing because onRefresh is empty.
        xrecyclerview.setPullRefreshEnabled(false);
        relative_upload_video = (RelativeLayout) findViewById(R.id.relative_upload_video);

        // Must run after xrecyclerview is found above, because initPlayView attaches the header to
        // it.
        initPlayView();

    }

    /**
     * Inflates the header (video player, tabs, cover image, description, ranking list) and adds it
     * to the grid, so header views scroll together with the entries.
     */
    public void initPlayView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_arena_header, null);
        myVideoView = (MyVideoView) headerView.findViewById(R.id.myVideoView_square_more);
        headRelativeLayout = (RelativeLayout) headerView.findViewById(R.id.realyout_arean_head);
        rg_leitai = (RadioGroup) headerView.findViewById(R.id.radioGroup_leitai);
        leiTaiImageView = (ImageView) headerView.findViewById(R.id.imageView_leitai);

        tv_video_describe = (TextView) headerView.findViewById(R.id.textView_video_describe);

        listview = (NoScrollListView) headerView.findViewById(R.id.listview);
        rg_leitai.setOnCheckedChangeListener(this);

        xrecyclerview.addHeaderView(headerView);
    }

    /**
     * Needs the views created in initViews. With a bean already present it renders at once and
     * starts the first entry request; without one it only asks the server for the arena, and
     * getArenaInfoSuccess continues from there.
     */
    @Override
    public void initData() {
        // Passed into the grid adapter and used again in onActivityResult, so one popup instance
        // serves the whole page.
        bangDingPopupWindow = new DianZanBangDingPopupWindow(this, GET_REQUSET_CODE);

        arenaDetailsPresenter = new ArenaDetailsPresenter(OldArenaDetailActivity.this, this);
        arenaPresenter = new ArenaPresenter(OldArenaDetailActivity.this, this);

        screenWidth = Utils.getScreenWithAndHeight(this)[0];

        if (arenaInfoBean != null) {
            arenaDetailAdapter = new OldArenaDetailAdapter(OldArenaDetailActivity.this, listZhangKuangs, bangDingPopupWindow, arenaDetailView);
            arenaDetailAdapter.setArenaInfoBean(arenaInfoBean);
            xrecyclerview.setAdapter(arenaDetailAdapter);

            if (arenaInfoBean != null) {
                getZhangKuangByServer();
                tv_arena_name.setText(arenaInfoBean.getName());
                if (arenaInfoBean.isFinish()) {
                    //已结赛
                    relative_upload_video.setVisibility(View.GONE);
                    rg_leitai.setVisibility(View.GONE);

                    // Header layout by type: 1 hides the player and shows the remark text with an
                    // image, 2 shows the player with a cover, any other value shows only the
                    // image.
                    if (detailFileType == 1) {
                        myVideoView.setVisibility(View.GONE);
                        tv_video_describe.setVisibility(View.VISIBLE);
                        tv_video_describe.setText(arenaInfoBean.getRemark());

                        // A non-blank secondFile wins over img; null, empty or whitespace-only
                        // values fall back to img.
                        if ((arenaInfoBean.getSecondFile() != null) && !TextUtils.isEmpty(arenaInfoBean.getSecondFile().trim())) {
                            ImageLoader.getInstance().displayImage(arenaInfoBean.getSecondFile(), leiTaiImageView, videoDisplayImageOptions);
                        } else {
                            ImageLoader.getInstance().displayImage(arenaInfoBean.getImg(), leiTaiImageView, videoDisplayImageOptions);
                        }
                    } else if (detailFileType == 2) { // 视频擂台
                        myVideoView.setVisibility(View.VISIBLE);
                        tv_video_describe.setVisibility(View.GONE);

                        if ((arenaInfoBean.getSecondFile() != null) && !TextUtils.isEmpty(arenaInfoBean.getSecondFile().trim())) {
                            myVideoView.setFengMianPath(arenaInfoBean.getSecondFile());
                        }else{
                            myVideoView.setFengMianPath(arenaInfoBean.getImg());
                        }
                        // Unlike getArenaInfoSuccess, this path only configures the player and
                        // does not call start().
                        myVideoView.setVideoId("" + videoId);
                        myVideoView.setVideoUrl(arenaInfoBean.getDetailVideoUrl());
                    } else {
                        ImageLoader.getInstance().displayImage(arenaInfoBean.getImg(), leiTaiImageView, videoDisplayImageOptions);
                    }

                    // Compares ids as strings: a logged-in id of "42" and a user id of 42 give
                    // isLeiZhu true; a missing or blank login gives false, and a null user info
                    // leaves isLeiZhu unchanged.
                    SquareMoreInfoBean.UserInfo userInfo = arenaInfoBean.getUserInfo();
                    userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);

                    if (userInfo != null) {
                        isLeiZhu = (userId != null) && !TextUtils.isEmpty(userId.trim()) && userId.equals(String.valueOf(userInfo.getId()));
                    }

                } else {
                    //未结赛
                    relative_upload_video.setVisibility(View.VISIBLE);
                    rg_leitai.setVisibility(View.VISIBLE);
                    if (detailFileType == 1) {
                        myVideoView.setVisibility(View.GONE);
                        tv_video_describe.setVisibility(View.VISIBLE);
                        tv_video_describe.setText(arenaInfoBean.getRemark());

                        if ((arenaInfoBean.getSecondFile() != null) && !TextUtils.isEmpty(arenaInfoBean.getSecondFile().trim())) {
                            ImageLoader.getInstance().displayImage(arenaInfoBean.getSecondFile(), leiTaiImageView, videoDisplayImageOptions);
                        } else {
                            ImageLoader.getInstance().displayImage(arenaInfoBean.getImg(), leiTaiImageView, videoDisplayImageOptions);
                        }

                    } else if (detailFileType == 2) { // 视频擂台
                        myVideoView.setVisibility(View.VISIBLE);
                        tv_video_describe.setVisibility(View.GONE);

                        if ((arenaInfoBean.getSecondFile() != null) && !TextUtils.isEmpty(arenaInfoBean.getSecondFile().trim())) {
                            myVideoView.setFengMianPath(arenaInfoBean.getSecondFile());
                        }else{
                            myVideoView.setFengMianPath(arenaInfoBean.getImg());
                        }
                        myVideoView.setVideoId("" + videoId);
                        myVideoView.setVideoUrl(arenaInfoBean.getDetailVideoUrl());
                    } else {
                        ImageLoader.getInstance().displayImage(arenaInfoBean.getImg(), leiTaiImageView, videoDisplayImageOptions);
                    }

                    // While the arena is still running nobody is treated as its owner, so no
                    // isLeiZhu extra is sent with an upload.
                    isLeiZhu = false;
                }
            }
        } else {
            // Only an id is known, so the detail is fetched first; the entry request follows from
            // getArenaInfoSuccess.
            getAreanaDetailByServer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (isPause) {
            isPause = false;
            myVideoView.replay();
        }

        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        if (competitionId != -1 && (!TextUtils.isEmpty(userId))) {
            getHongBaoStatusByServer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        myVideoView.pause();
    }

    /**
     * Wires clicks, the full-screen callback, touch blocking, load-more paging and the title bar
     * color change.
     */
    @Override
    public void addLisenter() {
        imbutton_back.setOnClickListener(this);
        imButton_share.setOnClickListener(this);
        relative_upload_video.setOnClickListener(this);
        myVideoView.setOnScreenChangerListener(this);
        // Returning true consumes every touch, so while the device is in landscape the list cannot
        // be scrolled behind the full-screen video; in portrait touches pass through.
        xrecyclerview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            }
        });

        xrecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                page += 1;
                getZhangKuangByServer();
            }
        });

        // Recolors the title bar when the header (position 1) is the first visible item: a top of
        // -100 dp gives a white bar with a dark arrow, a top of 0 dp or more gives the transparent
        // bar with white text, and tops between -90 and 0 dp leave it unchanged.
        xrecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                if (-90 > Utils.px2dip(OldArenaDetailActivity.this, recyclerView.getChildAt(0).getTop())
                        && gridLayoutManager.findFirstVisibleItemPosition() == 1) {

                    relative_title.setBackgroundColor(Color.WHITE);
                    imbutton_back.setImageResource(R.drawable.black_jiantou);
                    tv_arena_name.setTextColor(getResources().getColor(R.color.color_text_title));

                } else if ((Utils.px2dip(OldArenaDetailActivity.this, recyclerView.getChildAt(0).getTop()) >= 0)
                        && gridLayoutManager.findFirstVisibleItemPosition() == 1) {

                    relative_title.setBackgroundColor(Color.TRANSPARENT);
                    imbutton_back.setImageResource(R.drawable.icon_back);
                    tv_arena_name.setTextColor(getResources().getColor(R.color.white));

                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v == imbutton_back) {
            // While the video is full screen, back first restores the normal layout instead of
            // closing the page, matching onKeyDown.
            if (myVideoView.isFullScreen()) {
                myVideoView.onToNoFullScreen();
                onVideoNoFullScreen();
            }else{
                finish();
            }
        }

        if (v == relative_upload_video) {

            // The server reports through isUpload whether this user already entered; "2" blocks
            // another upload.
            if (!TextUtils.isEmpty(isUpload) && "2".equals(isUpload)) {
                ToastAlone.showToast(this, "你已经上传过擂台视频,不能上传多个!", Toast.LENGTH_LONG);
                return;
            }

            // The stored upload code decides the action: "0" opens the recorder, "1" and "2" only
            // show an informational dialog, and any other value does nothing.
            String code = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
            if ("0".equals(code)) {
                // record
                if (CloudVideoApplication.qupaiService != null) {

                    // The recorder guide is shown on the first recording only; FIRST_VIDEO_USE is
                    // set to "1" right after opening the recorder.
                    String isGuideShow = SPUtils.getInstance(this).getData("FIRST_VIDEO_USE", "0");
                    boolean showGuide = (isGuideShow == null || "0".equals(isGuideShow));

                    // The recorded video comes back in onActivityResult under VIDEO_CODE.
                    CloudVideoApplication.qupaiService.showRecordPage(this, VIDEO_CODE, showGuide);
                    SPUtils.getInstance(this).saveData("FIRST_VIDEO_USE", "1");
                } else {
                    ToastAlone.showToast(this, "相机初始化失败,无法录制视频", Toast.LENGTH_LONG);
                }
            } else if ("1".equals(code)) {
                new AlertDialog.Builder(this).setTitle("稍后")
                        .setMessage("你有视频正在上传,请稍后录制视频").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
            } else if ("2".equals(code)) {
                new AlertDialog.Builder(this).setTitle("提示")
                        .setMessage("你有视频上传失败,请在动态中进行处理！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
            }


        }

        if (v == imButton_share) {

            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            // Sharing requires a logged-in user, otherwise the login screen opens instead.
            if (userId == null || TextUtils.isEmpty(userId)) {
                startActivity(new Intent(this, LoginActivity.class));
                return;
            }

            // No share text is requested when no arena id is known.
            if (-1 != competitionId) {
                ShareWenAn.getInstance().setPopUpWindowType(3)
                        .setData(OldArenaDetailActivity.this, arenaDetailView, ShareTypeCode.COMPETITION_SHARE, userId, null, competitionId, null).getShareText();
            }

        }

    }

    @Subscribe
    public void onEventMainThread(Map<String, String> map) {
        if (map != null) {
            String openId = map.get("openId");
            String unionId = map.get("unionId");
            bangDingWXToServer(openId, unionId);
        }
    }

    @Subscribe
    public void onEventMainThread(VideoUploadBean videoUploadBean) {
        if (videoUploadBean != null && videoUploadBean.isSuccess() && !isPause && (progressDialog == null || !progressDialog.isShowing())) {
            isUpload = "2";
            LogUtils.d("onEventMainThread-->OldArenaDetailActivity");
            // Resetting the code to "0" before sharing means that whichever of this handler or
            // onDismiss runs first shares once and the other finds nothing to do.
            String code = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
            if ("3".equals(code)) {
                SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
                TongBuShare.getTongBuShare().setData(this, arenaDetailView, videoUploadBean.getShareid(), videoUploadBean.getShareEntity()).
                        tongBuShare();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        String code = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
        if ("3".equals(code)) {
            SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
            TongBuShare.getTongBuShare().setData(this, arenaDetailView, ShareManagerUtil.getInitialization().getVideoUploadBean().getShareid(),
                    ShareManagerUtil.getInitialization().getVideoUploadBean().getShareEntity()).
                    tongBuShare();
        }
    }


    /**
     * Builds the arena detail request; the reply arrives in getArenaInfoSuccess. Without network
     * it shows a toast and returns without a request.
     */
    public void getAreanaDetailByServer() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            // Rolls back a page increment made for a request that cannot be sent.
            if (page > 1) {
                page -= 1;
            }
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("platform", "android");
        params.put("appversion", Utils.getSofftVersion(this));
        params.put("competitionId", competitionId + "");
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        if (userId != null && !TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }
        arenaPresenter.getArenaInfoServer(params);
    }

    /**
     * Requests one page of entries for the current arena, tab and page; the reply arrives in
     * getZhuangkuangSuccess and a paging failure in onGrideViewPage.
     */
    public void getZhangKuangByServer() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            if (page > 1) {
                page -= 1;
            }
            // Ends the load-more footer animation, since no response will arrive to end it.
            xrecyclerview.loadMoreComplete();
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("platform", "android");
        params.put("appversion", Utils.getSofftVersion(this));
        // Page size 10 is also the threshold getZhuangkuangSuccess uses to decide whether more
        // pages may exist.
        params.put("pageSize", "10");
        params.put("page", page + "");
        params.put("competitionId", competitionId + "");
        // Only the first tab sends a sort field; tab 2 relies on the server's default ordering.
        if (this.type == 1) {
            params.put("orderField", "hot");
        }

        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        if (userId != null && !TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }

        arenaDetailsPresenter.getZhuangKuangToServer(params);
    }


    /**
     * Called from onResume and after a successful binding; it returns silently without network so
     * returning to the page shows no toast. The result opens the popup in getHongBaoStatusSuccess.
     */
    public void getHongBaoStatusByServer() {
        if (Utils.getNetWorkStatus(this) == 0) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("competitionId", competitionId + "");
        arenaPresenter.getHongBaoStatusServer(params);
    }

    /**
     * Claims the bonus for the current arena and user; it is reached from the popup's claim
     * handler when no extra authorization is needed.
     */
    public void getHongBaoByServer() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("platform", "android");
        params.put("appversion", Utils.getSofftVersion(this));
        params.put("competitionId", competitionId + "");
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        if (userId != null && !TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }
        arenaDetailsPresenter.getHongBaoByServer(params);
    }

    /**
     * Sends the binding request for the given WeChat ids with type 1; openId is also passed to the
     * presenter so bangDingSuccess can store it locally.
     */
    public void bangDingWXToServer(String openId, String unionId) {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("platform", "android");
        params.put("appversion", Utils.getSofftVersion(this));
        params.put("type", "1");
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        if (userId != null && !TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }
        params.put("openId", openId);
        params.put("unionId", unionId);
        arenaPresenter.bangDingWXToServer(params, openId);
    }

    @Override
    public void getArenaInfoSuccess(List<ArenaJsonBean.ArenaInfoBean> arenaInfoBeanList) {
        if (arenaInfoBeanList != null && arenaInfoBeanList.size() > 0) {
            arenaInfoBean = arenaInfoBeanList.get(0);

            if (arenaInfoBean != null) {
                videoId = arenaInfoBean.getVideoId();
                isFinish = arenaInfoBean.isFinish();
                isNew = arenaInfoBean.getIsNew();
                detailFileType = arenaInfoBean.getDetailFileType();

                tv_arena_name.setText(arenaInfoBean.getName());
                if (arenaInfoBean.isFinish()) {
                    //结赛了
                    relative_upload_video.setVisibility(View.GONE);

                    if (detailFileType == 1) {
                        myVideoView.setVisibility(View.GONE);
                        tv_video_describe.setVisibility(View.VISIBLE);
                        tv_video_describe.setText(arenaInfoBean.getRemark());

                        if ((arenaInfoBean.getSecondFile() != null) && !TextUtils.isEmpty(arenaInfoBean.getSecondFile().trim())) {
                            ImageLoader.getInstance().displayImage(arenaInfoBean.getSecondFile(), leiTaiImageView, videoDisplayImageOptions);
                        } else {
                            ImageLoader.getInstance().displayImage(arenaInfoBean.getImg(), leiTaiImageView, videoDisplayImageOptions);
                        }
                    } else if (detailFileType == 2) { // 视频擂台
                        myVideoView.setVisibility(View.VISIBLE);
                        tv_video_describe.setVisibility(View.GONE);

                        if ((arenaInfoBean.getSecondFile() != null) && !TextUtils.isEmpty(arenaInfoBean.getSecondFile().trim())) {
                            myVideoView.setFengMianPath(arenaInfoBean.getSecondFile());
                        }else{
                            myVideoView.setFengMianPath(arenaInfoBean.getImg());
                        }
                        myVideoView.setVideoId("" + videoId);
                        myVideoView.setVideoUrl(arenaInfoBean.getDetailVideoUrl());
                        myVideoView.start();
                    } else {
                        ImageLoader.getInstance().displayImage(arenaInfoBean.getImg(), leiTaiImageView, videoDisplayImageOptions);
                    }

                    SquareMoreInfoBean.UserInfo userInfo = arenaInfoBean.getUserInfo();
                    userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);

                    if (userInfo != null) {
                        isLeiZhu = (userId != null) && !TextUtils.isEmpty(userId.trim()) && userId.equals(String.valueOf(userInfo.getId()));
                    }

                } else {

                    if (detailFileType == 1) {
                        myVideoView.setVisibility(View.GONE);
                        tv_video_describe.setVisibility(View.VISIBLE);
                        tv_video_describe.setText(arenaInfoBean.getRemark());

                        if ((arenaInfoBean.getSecondFile() != null) && !TextUtils.isEmpty(arenaInfoBean.getSecondFile().trim())) {
                            ImageLoader.getInstance().displayImage(arenaInfoBean.getSecondFile(), leiTaiImageView, videoDisplayImageOptions);
                        } else {
                            ImageLoader.getInstance().displayImage(arenaInfoBean.getImg(), leiTaiImageView, videoDisplayImageOptions);
                        }
                    } else if (detailFileType == 2) { // 视频擂台
                        myVideoView.setVisibility(View.VISIBLE);
                        tv_video_describe.setVisibility(View.GONE);

                        if ((arenaInfoBean.getSecondFile() != null) && !TextUtils.isEmpty(arenaInfoBean.getSecondFile().trim())) {
                            myVideoView.setFengMianPath(arenaInfoBean.getSecondFile());
                        }else{
                            myVideoView.setFengMianPath(arenaInfoBean.getImg());
                        }
                        myVideoView.setVideoId("" + videoId);
                        myVideoView.setVideoUrl(arenaInfoBean.getDetailVideoUrl());
                        myVideoView.start();
                    } else {
                        ImageLoader.getInstance().displayImage(arenaInfoBean.getImg(), leiTaiImageView, videoDisplayImageOptions);
                    }

                    isLeiZhu = false;
                }
            }
        }

        // Always continues with the first entry page, whether or not an arena was returned.
        getZhangKuangByServer();
    }

    @Override
    public void getRenQiSuccess(ZhanKuangJsonBean.ZhangKuangResult zhanKuangResult) {

    }

    @Override
    public void getGuanZhuSuccess(ZhanKuangJsonBean.ZhangKuangResult zhanKuangResult) {

    }

    @Override
    public void getUploadStatusSuccess(UploadStatusBean.UploadStatus uploadStatus) {

    }

    @Override
    public void getHongBaoSuccess() {

    }

    @Override
    public void getHongBaoStatusSuccess(HongBaoStatusBean.HongBaoMoreBean hongBaoMoreBean) {
        if (hongbaoPop == null) {
            hongbaoPop = new LeiZhuDeJiangPopuoWindow(this);
        }

        hongbaoPop.setData(hongBaoMoreBean);
        hongbaoPop.setLingJiangListener(new LeiZhuDeJiangPopuoWindow.LingJiangListener() {
            @Override
            public void lingJiangClick(HongBaoStatusBean.HongBaoMoreBean hongBaoMoreBean) {
                userId = SPUtils.getInstance(OldArenaDetailActivity.this).getData("LOGIN_USER", null);
                if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                    // A bonus of zero or less has nothing to claim, so the click only closes the
                    // popup.
                    if (hongBaoMoreBean.getTotalBonus() > 0f) {

                        // WeChat authorization is checked before identity authorization; the
                        // lookup reads the local user row by the logged-in id.
                        if (hongBaoMoreBean.getNeedWxAuth() == 1) {
                            try {
                                userId = SPUtils.getInstance(OldArenaDetailActivity.this).getData("LOGIN_USER", null);
                                if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                                    List<UserInfoDB> listUserInfo = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
                                    if (listUserInfo != null && listUserInfo.size() > 0) {
                                        userInfoDB = listUserInfo.get(0);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // a known local user without a bound WeChat account has to log in via WeChat first
                                if (userInfoDB != null && (userInfoDB.getWxAcc() == null || TextUtils.isEmpty(userInfoDB.getWxAcc().trim()))) {
                                    Intent intent = new Intent(OldArenaDetailActivity.this, LoginActivity.class);
                                    intent.putExtra("requestType", 2);
                                    startActivity(intent);
                                }
                            }
                        } else if (hongBaoMoreBean.getNeedIdAuth() == 1) {
                            startActivityForResult(new Intent(OldArenaDetailActivity.this, CommitIdentifyActivity.class)
                                    .putExtra("competitionId", competitionId), CHECK_CODE);
                            hongbaoPop.dismiss();
                        } else {
                            getHongBaoByServer();
                            hongbaoPop.dismiss();
                        }
                    } else {
                        hongbaoPop.dismiss();
                    }

                } else {
                    startActivity(new Intent(OldArenaDetailActivity.this, LoginActivity.class));
                }
            }
        });

        hongbaoPop.showAtLocation(arenaDetailView, Gravity.CENTER, 0, 0);

    }

    @Override
    public void getHongBaoSeccess(JSONObject jsonObject) {

    }

    @Override
    public void getZhuangkuangSuccess(ZhanKuangJsonBean.ZhangKuangResult zhangKuangResult) {

        // Stored even when the page is empty, so the upload button check stays current.
        isUpload = zhangKuangResult.getIsUpload();

        // An empty later page means there are no more entries: the footer switches to its no-more
        // state and the page number steps back to the last page that had data.
        if (zhangKuangResult.getList() == null || zhangKuangResult.getList().size() <= 0) {
            if (page > 1) {
                xrecyclerview.setNoMore(true);
                page -= 1;
            } else {
                ToastAlone.showToast(this, "暂无数据", Toast.LENGTH_LONG);
            }
            return;
        }

        // A non-empty list means this is a later page, so the items are appended below the
        // existing ones.
        if (listZhangKuangs != null && listZhangKuangs.size() > 0) {
            listZhangKuangs.addAll(zhangKuangResult.getList());
            arenaDetailAdapter.notifyDataSetChanged();
            xrecyclerview.loadMoreComplete();
        } else {
            listZhangKuangs.addAll(zhangKuangResult.getList());

            if (isFinish) { //已经结赛了
                // The ranking list receives the server's own list, so the removals below from
                // listZhangKuangs do not change what the ranking shows.
                arenaRankAdapter = new ArenaRankAdapter(this, zhangKuangResult.getList(), isNew);
                arenaRankAdapter.setArenaInfoBean(arenaInfoBean);
                listview.setAdapter(arenaRankAdapter);

                // Entries already shown in the ranking are removed from the grid: with isNew 1 up
                // to three leading items go, so a page of 10 leaves 7 and a page of 2 leaves none;
                // otherwise only the first item goes.
                if (1 == isNew) {  // isNew 0 表示非前三名排行, 1：为前三名排行
                    if (listZhangKuangs.size() >= 3) {
                        listZhangKuangs.remove(0);
                        listZhangKuangs.remove(0);
                        listZhangKuangs.remove(0);
                    } else if (listZhangKuangs.size() == 2) {
                        listZhangKuangs.remove(0);
                        listZhangKuangs.remove(0);
                    } else if (listZhangKuangs.size() == 1) {
                        listZhangKuangs.remove(0);
                    }
                } else {
                    if (listZhangKuangs.size() > 0) {
                        listZhangKuangs.remove(0); // 如果有数据
                    }
                }
            }

            // The adapter is still null when the page was opened with only an id, because initData
            // creates it only when a bean is present.
            if (arenaDetailAdapter == null) {
                arenaDetailAdapter = new OldArenaDetailAdapter(OldArenaDetailActivity.this, listZhangKuangs, bangDingPopupWindow, arenaDetailView);
                arenaDetailAdapter.setArenaInfoBean(arenaInfoBean);
                xrecyclerview.setAdapter(arenaDetailAdapter);
            } else {
                arenaDetailAdapter.notifyDataSetChanged();
            }

            xrecyclerview.refreshComplete();

            // A first page of fewer than 10 entries means there is no second page, so load-more is
            // turned off; a full page of 10 turns it on.
            if (zhangKuangResult.getList().size() < 10) {
                xrecyclerview.setLoadingMoreEnabled(false);
            } else {
                xrecyclerview.setLoadingMoreEnabled(true);
            }
        }
    }

    @Override
    public void onGrideViewPage() {
        if (page > 1) {
            page -= 1;
        }
    }

    @Override
    public void bangDingSuccess(String openId) {
        userId = SPUtils.getInstance(OldArenaDetailActivity.this).getData("LOGIN_USER", null);

        if (userId != null && !TextUtils.isEmpty(userId.trim())) {
            List<UserInfoDB> listUserInfo = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
            if (listUserInfo != null && listUserInfo.size() > 0) {
                userInfoDB = listUserInfo.get(0);

                if (userInfoDB != null) {
                    ContentValues values = new ContentValues();
                    values.put("wxAcc", openId);
                    // Updates the row by its id; a result of 0 or -1 is treated as no row updated,
                    // and the fallback below updates the record from the loaded object.
                    int index = DataSupport.update(UserInfoDB.class, values, userInfoDB.getId());
                    if (index == -1 || index == 0) {
                        userInfoDB.update(userInfoDB.getId());
                    }

                    getHongBaoStatusByServer();

                    ToastAlone.showToast(OldArenaDetailActivity.this, "绑定成功，请点击领取红包", Toast.LENGTH_LONG);
                }
            }
        }
    }

    @Override
    public void onArenaInfoPage() {

    }

    @Override
    public void showHongBaoStatusFailure(String failure) {

    }

    @Override
    public void showHongBaoFailure(String failure) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.raButton_zuizan:
                type = 1;
                page = 1;
                // Only notifies when there was something to clear, because the adapter may not
                // exist yet before the first load.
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
    public void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "稍后", message);
            // The dismiss listener lets onDismiss run a pending share once the dialog closes.
            progressDialog.setOnDismissListener(this);
            progressDialog.show();
        }
    }

    @Override
    public void canleProgressDialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    @Override
    public void showErrMess(String message) {
        ToastAlone.showToast(this, "请求失败", Toast.LENGTH_LONG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (VIDEO_CODE == requestCode && data != null) {
            RecordResult recordResult = new RecordResult(data);

            String videoPath = recordResult.getPath();
            String[] videoThumbnail = recordResult.getThumbnail();
            int duration = recordResult.getDuration();

            File file = new File(videoPath);
            // The recorded file is moved into the video cache directory, and the upload screen is
            // given that new path built from the cache path plus the original file name.
            Utils.moveFile(videoPath, Contants.VideoCachePath);

            Intent intent = new Intent(this, VideoUploadActivity.class);
            intent.putExtra("videoPath", Contants.VideoCachePath + file.getName());
            intent.putExtra("requestType", 2);
            intent.putExtra("videoThumbnail", videoThumbnail);
            intent.putExtra("duration", duration);
            intent.putExtra("competitionId", competitionId);

            // The isLeiZhu extra is added only when true, so for other users the upload screen
            // reads its own default.
            if (isLeiZhu) {
                intent.putExtra("isLeiZhu", isLeiZhu);
            }

            startActivityForResult(intent, RECORD_VIDEO_RESULT);
        }
        if (GET_REQUSET_CODE == requestCode && Activity.RESULT_OK == resultCode && data != null) {
            // A missing country code becomes the string "-1" before being passed to the popup.
            String countryCode = String.valueOf(data.getIntExtra("CountryCode", -1));
            String countryName = data.getStringExtra("CountryName");

            if (bangDingPopupWindow != null) {
                bangDingPopupWindow.setViewInfo(countryName, countryCode);
            }
        }

        // After identity verification, paging restarts from page 1 with an emptied list so the
        // entries are loaded again.
        if (CHECK_CODE == requestCode && Activity.RESULT_OK == resultCode && data != null) {
            page = 1;

            if (listZhangKuangs != null && listZhangKuangs.size() > 0) {
                listZhangKuangs.clear();
            }

            getZhangKuangByServer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myVideoView.stop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            if (myVideoView.isFullScreen()) {
                myVideoView.onToNoFullScreen();
                onVideoNoFullScreen();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onVideoFullScreen() {
        isFullScreen = true;
        View v = this.getWindow().getDecorView();
        v.setSystemUiVisibility(View.INVISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        relative_upload_video.setVisibility(View.GONE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headRelativeLayout.getLayoutParams();
        params.height = screenWidth;
        headRelativeLayout.setLayoutParams(params);
    }

    @Override
    public void onVideoNoFullScreen() {
        isFullScreen = false;
        View v = this.getWindow().getDecorView();
        v.setSystemUiVisibility(View.VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The upload entry comes back only for arenas that are not finished, matching the
        // visibility chosen when the header was rendered.
        relative_upload_video.setVisibility(isFinish ? View.GONE : View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headRelativeLayout.getLayoutParams();
        params.height = Utils.dip2px(this, 218);
        headRelativeLayout.setLayoutParams(params);
        headerView.invalidate();
    }
}
