/*
 * Shows the detail page for one arena: a header built from an ArenaJsonBean.ArenaInfoBean (cover
 * image, optional remark text or inline video cover, name, bounty and the arena's user) above a
 * paged grid of entries. The bean comes from the launching intent, or, when it is absent, from a
 * server lookup by competitionId; getArenaInfoSuccess then runs the same header branches as
 * initData. List, status and binding requests go out through ArenaDetailsPresenter and
 * ArenaPresenter, which report back through the IArenaView and IArenaDetailsView callbacks near
 * the end of the class. A touch listener stretches the header on downward pulls, and a
 * self-rescheduling Handler shows or hides the title bar once scrolling settles. When the
 * logged-in user is the user of a finished arena, the uploadStatus value from the server drives a
 * three-step popup whose steps lead to an identity form, video recording and sharing, with the
 * results coming back through onActivityResult and EventBus subscribers.
 */
package com.example.cloudvideo.module.arena.view.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.CloudVideoApplication;
import com.example.cloudvideo.ContentNoneManager;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.ArenaJsonBean;
import com.example.cloudvideo.bean.HongBaoStatusBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.UploadStatusBean;
import com.example.cloudvideo.bean.UploadWinnerVideoBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.bean.ZhanKuangDianZanBean;
import com.example.cloudvideo.bean.ZhanKuangJsonBean;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.contants.RecordResult;
import com.example.cloudvideo.contants.ShareTypeCode;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.arena.iview.IArenaDetailsView;
import com.example.cloudvideo.module.arena.iview.IArenaView;
import com.example.cloudvideo.module.arena.presenter.ArenaDetailsPresenter;
import com.example.cloudvideo.module.arena.presenter.ArenaPresenter;
import com.example.cloudvideo.module.arena.view.adapter.ZhanKuangAdapter;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.search.view.activity.SearchActivity;
import com.example.cloudvideo.module.share.ShareWenAn;
import com.example.cloudvideo.module.share.TongBuShare;
import com.example.cloudvideo.module.video.VideoPlayActivity;
import com.example.cloudvideo.module.video.VideoUploadActivity;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.poupwindow.DianZanBangDingPopupWindow;
import com.example.cloudvideo.poupwindow.LeiZhuDeJiangPopuoWindow;
import com.example.cloudvideo.poupwindow.LeiZhuXuanYaoPopupwindow;
import com.example.cloudvideo.poupwindow.SharePopupWindow;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CircleImageView;
import com.example.cloudvideo.view.NoScrollGridView;
import com.example.cloudvideo.view.TimeTextView;
import com.example.cloudvideo.view.pullrefresh.PullToRefreshBase;
import com.example.cloudvideo.view.pullrefresh.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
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
 * Serves as the view for both presenters, and also as the click, radio-change and grid-item
 * listener. Because of that, onClick tells its sources apart by comparing the clicked view against
 * the stored widget fields, not by view id.
 */
public class CanYuLeiTaiActivity extends BaseActivity implements IArenaView,
        IArenaDetailsView, View.OnClickListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {
    /**
     * Request code handed to DianZanBangDingPopupWindow; a matching OK result returns CountryCode
     * and CountryName, which are passed back to that popup.
     */
    private static final int GET_REQUSET_CODE = 51;
    /**
     * Request code for CommitIdentifyActivity. An OK result with status 1 moves the step popup
     * from step 1 to step 2.
     */
    private static final int COMMIT_INDENTIFY_RESULT = 10;
    /**
     * Request code for VideoUploadActivity. Its status extra (2, 3 or -1) decides how the step
     * popup or the entry list is updated.
     */
    private static final int RECORD_VIDEO_RESULT = 20;
    private static final int BANGDING_WEIXIN_SUCCESS = 30;  //绑定微信 成功后 回调页面
    /**
     * Quintic ease-out used when the header springs back: f(t) = (t-1)^5 + 1. At t = 0.5 this
     * gives 1 - 0.03125 = 0.96875, so nearly all of the shrink happens in the first half of the
     * animation.
     */
    private static final Interpolator sInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1;
        }
    };

    /**
     * The step popup. It is created in the header setup when the logged-in user is the arena's
     * user, or lazily on the first button_jiangjin click. Each creation replaces
     * iv_step1..iv_step3 with that popup's views.
     */
    private PopupWindow popupWindow;
    private ImageButton backButton, backButton2, fenXiangImageButton,
            searchButton, searchButton2;
    private RadioGroup leitaiRadioGroup;
    private RadioButton zhanKuangButton;
    /**
     * 下拉刷新
     */
    private PullToRefreshScrollView dragLayout;
    private ScrollView scrollView;
    private TimeTextView daoJiShiTextView;
    private ImageView leiTaiImageView, vImageView, close_button, iv_step1, iv_step2, iv_step3;
    private Button button_jiangjin;
    private TextView leiNameTextView, jiangJinTextView, nowTextView,
            userNameTextView, totalTextView, tv_remark, textView_yellow_fenxiang, textView_chongbo;
    private NoScrollGridView pullToGridView;
    private RelativeLayout canYuVideoLayout, areanTitleLayout;
    /**
     * These three fields belong to this activity instance, so each arena page keeps its own arena
     * and its own selected position.
     */
    private ArenaJsonBean.ArenaInfoBean arenaInfoBean;
    /**
     * -1 means no id has been received. Both share branches in onClick are skipped then, and
     * getUploadStatus sends no competitionId.
     */
    private int competitionId = -1;
    /**
     * Grid position of the last tapped entry. Incoming ZhanKuangDianZanBean events are matched
     * against this position.
     */
    private int selectPosition = -1;
    private static final int INVALID_POINTER = -1;
    private List<ZhanKuangJsonBean.ZhangKuangInfoBean> listZhangKuangs;
    private ZhanKuangAdapter zhuanKunangAdapter;
    private CircleImageView headImageView;
    private UserInfoDB userInfoDB;
    private String userId;
    private View canYuView;
    /**
     * Selects the list query. 3 sorts by "hot" and 1 uses the default order, both through
     * getZhangKuangByServer; 2 uses getGuanZhuByServer with isMyCompetition=1. The default 3
     * matches the first request made in initData.
     */
    private int type = 3;
    private ViewStub viewStub;
    private FrameLayout leitai_frameLayout;
    /*
        布局参数
     */
    private View view;
    private RelativeLayout headRelativeLayout;
    /**
     * Title-bar height in pixels. It serves as the bottom margin that leaves room for
     * canYuVideoLayout and as the scroll offset at which the Handler shows areanTitleLayout.
     */
    private int mActionBarSize;
    private int mTouchSlop;
    private int screenWidth;
    /**
     * 播放视频
     */
    private String detailVideoUrl, secondFile;
    private boolean isFinish;
    private int detailFileType;
    /**
     * 视频播放信息
     */
    private Thread thread;
    private boolean isPlay;
    private Surface surface;
    private MediaPlayer mediaPlayer;
    private boolean isVideoStop;
    private TextureView textureView;
    private boolean isFullScreen;
    private boolean seekBarAutoFlag;
    private float oldPosition;
    /**
     * Set only after the user accepts the dialog in showDiaLog. While true, network status 2 plays
     * without asking again; cancelling the dialog sets it back to false.
     */
    private boolean isGprsPlay = false;
    /**
     * True between onPause and onResume. While true, VideoUploadBean events are ignored, so no
     * share flow starts on a page that is not in front.
     */
    private boolean isPause = false;
    private View viewPlay;
    private ImageView fengMianImageView, palyImageView, iBtnFullScreen;
    private ProgressBar progressBar;
    private LinearLayout linearLayout_play, fenxiangchongbo;
    private SeekBar playSeekBar;

    /**
     * Comes from the upload-status response. It must be positive before status 4 may claim, and it
     * is sent as the packetId in getHongBaoByServer.
     */
    private int pressUserId;
    private int videoId;
    private boolean isLingJiang;
    private boolean isLeiZhu;
    /**
     * Server status code, 0 to 6. It is written by getUploadStatusSuccess, and directly by the
     * recording result for codes 2 and 3. The label and enabled state of button_jiangjin and the
     * highlighted popup step are both chosen from it.
     */
    private int uploadStatus;
    private HttpUtils httpUtils;
    private RequestParams requestParams;
    private static final int VIDEO_CODE = 34;
    /**
     * Options for the arena image and the video cover. RGB_565 stores 2 bytes per pixel instead of
     * 4 for ARGB_8888, and IN_SAMPLE_INT decodes at a power-of-two subsample.
     */
    private DisplayImageOptions videoDisplayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)//缩放图片
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_square_moren) // resource or drawable
            .showImageOnFail(R.drawable.icon_square_moren) // resource or drawable
            .showImageForEmptyUri(R.drawable.icon_square_moren) // resource or drawable
            .resetViewBeforeLoading(true)  //图片在加载前是否重置、复位
            .build();

    private List<String> listTags;
    /**
     * Same caching and decoding setup as the cover options, but with the default head drawable,
     * for the arena user's avatar in headImageView.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions
            .Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)//缩放图片
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_lef_head_moren) // resource or drawable
            .showImageOnFail(R.drawable.icon_lef_head_moren) // resource or drawable
            .showImageForEmptyUri(R.drawable.icon_lef_head_moren) // resource or drawable
            .resetViewBeforeLoading(true)  //图片在加载前是否重置、复位
            .build();
    private LeiZhuXuanYaoPopupwindow leiZhuXuanYaoPopupwindow;
    private LeiZhuDeJiangPopuoWindow leiZhuDeJiangPopupWindow;
    /**
     * One-based page index. Pull-up increments it; tab changes and pull-down reset it to 1. A
     * request that cannot be sent, an empty later page or onGrideViewPage steps it back by one so
     * that the next pull asks for the same page again.
     */
    private int page = 1;
    private ProgressDialog progressDialog;
    private ArenaDetailsPresenter arenaDetailsPresenter;
    private ArenaPresenter arenaPresenter;
    private UploadStatusBean.VideoInfo videoInfo; //擂主上传视频结果
    private UploadWinnerVideoBean.ResultEntity.ShareEntity shareEntity;   //擂主上传视频结果
    /**
     * Created once in initData with GET_REQUSET_CODE and handed to every ZhanKuangAdapter.
     * onActivityResult feeds the chosen country back into this same instance.
     */
    private DianZanBangDingPopupWindow bangDingPopupWindow = null;

    /**
     * Returns the first child of the content frame, which is the canYuView root passed to
     * setContentView. It is used as the anchor for the share and declaration popups.
     */
    private static View getRootView(Activity context) {
        return ((ViewGroup) context.findViewById(android.R.id.content))
                .getChildAt(0);
    }

    @Override
    public void initViews() {
        // Registration is paired with the unregister call in onDestroy, so the bus stops
        // delivering events to this instance once it is destroyed.
        EventBus.getDefault().register(this);
        // Extras carry either a serialized arenaInfoBean or a bare competitionId. Without extras,
        // competitionId stays -1.
        if (getIntent().getExtras() != null) {
            arenaInfoBean = (ArenaJsonBean.ArenaInfoBean) getIntent().getExtras().getSerializable("arenaInfoBean");
            if (arenaInfoBean != null) {
                competitionId = arenaInfoBean.getId();
                videoId = arenaInfoBean.getVideoId();
                isFinish = arenaInfoBean.isFinish();
                detailFileType = arenaInfoBean.getDetailFileType();
            } else {
                competitionId = getIntent().getExtras().getInt("competitionId", -1);
            }
        }
        // The inflated root is also kept in canYuView, because popups, ContentNoneManager and the
        // share helpers take it as their parent view.
        canYuView = LayoutInflater.from(this).inflate(
                R.layout.activity_canyu_leitai, null);
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(canYuView);
        // Read from the same dimension as mHeaderHeight, which initData sets later. The zoom logic
        // works only with mHeaderHeight.
        mFlexibleSpaceImageHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height);
        mActionBarSize = getResources().getDimensionPixelSize(R.dimen.dimen_title_bar_height);
        /*
            下拉刷新 布局
         */
        dragLayout = (PullToRefreshScrollView) this.findViewById(R.id.dragTopLayout_arena);
        // Only pull-up refresh is enabled. Downward drags at the top are handled by the scroll
        // view's touch listener, which stretches the header.
        dragLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        scrollView = dragLayout.getRefreshableView();
        pullToGridView = (NoScrollGridView) this.findViewById(R.id.obGridView_zk);
        scrollView.setFillViewport(true);
        searchButton = (ImageButton) this.findViewById(R.id.imButton_search);
        canYuVideoLayout = (RelativeLayout) this.findViewById(R.id.relative_canyu_video);
        leitaiRadioGroup = (RadioGroup) this.findViewById(R.id.radioGroup_leitai);
        backButton = (ImageButton) this.findViewById(R.id.imbutton_back);
        backButton2 = (ImageButton) this.findViewById(R.id.imbutton_back2);
        daoJiShiTextView = (TimeTextView) this.findViewById(R.id.textView_daojishi);
        leiNameTextView = (TextView) this.findViewById(R.id.textView_leitai_name);
        leiTaiImageView = (ImageView) this.findViewById(R.id.imageView_leitai);
        tv_remark = (TextView) this.findViewById(R.id.tv_remark);
        // Lets a long remark scroll inside its own TextView rather than growing the header.
        tv_remark.setMovementMethod(ScrollingMovementMethod.getInstance());
        zhanKuangButton = (RadioButton) this.findViewById(R.id.raButton_zhankuang);
        headImageView = (CircleImageView) this.findViewById(R.id.cImageView_head);
        userNameTextView = (TextView) this.findViewById(R.id.textView_userName);
        jiangJinTextView = (TextView) this.findViewById(R.id.textView_jiangjin);
        fenXiangImageButton = (ImageButton) this.findViewById(R.id.imButton_fenxiang);
        searchButton = (ImageButton) this.findViewById(R.id.imButton_search);
        searchButton2 = (ImageButton) this.findViewById(R.id.imButton_search2);
        headRelativeLayout = (RelativeLayout) this.findViewById(R.id.realyout_arean_head);
        areanTitleLayout = (RelativeLayout) this.findViewById(R.id.realyout_arean_title);
        vImageView = (ImageView) this.findViewById(R.id.imageView_v);
        daoJiShiTextView.setVisibility(View.GONE);
        zhanKuangButton.setText("最新战况");
        button_jiangjin = (Button) this.findViewById(R.id.button_jiangjin);
    }

    @Override
    public void initData() {
        // Both presenters receive this activity as context and as view. Their results come back
        // through the interface callbacks below.
        arenaDetailsPresenter = new ArenaDetailsPresenter(this, this);
        arenaPresenter = new ArenaPresenter(this, this);
        bangDingPopupWindow = new DianZanBangDingPopupWindow(this, GET_REQUSET_CODE);
        // Index 0 of the returned pair is the width. It is read once here and later sizes the
        // full-screen header and the video frame, and bounds setVideoScreen.
        screenWidth = Utils.getScreenWithAndHeight(this)[0];
        // The first entry page is requested before the header is filled. It depends only on
        // competitionId and type, which are already set from the intent.
        getZhangKuangByServer();
        // getDimensionPixelOffset truncates the pixel value. This height is the 1.0 scale for the
        // header stretch and the target of pullBackAnimation.
        mHeaderHeight = getResources().getDimensionPixelOffset(R.dimen.flexible_space_image_height);

        if (arenaInfoBean != null) {
            // Finished arena: there is no bottom margin because canYuVideoLayout is hidden, and
            // the name, bounty and user block are shown instead.
            if (arenaInfoBean.isFinish()) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) dragLayout.getLayoutParams();
                lp.setMargins(0, 0, 0, 0);
                dragLayout.requestLayout();
                leiNameTextView.setVisibility(View.VISIBLE);
                jiangJinTextView.setVisibility(View.VISIBLE);
                leiNameTextView.setText(arenaInfoBean.getName());
                jiangJinTextView.setText("￥" +
                        Utils.subZeroAndDot("" + arenaInfoBean.getBounty()));
                // A non-blank secondFile takes priority over img for the header image. The same
                // choice is repeated in every branch that loads a cover.
                if (null != arenaInfoBean.getSecondFile() && !TextUtils.isEmpty(arenaInfoBean.getSecondFile().trim())) {
                    ImageLoader.getInstance().displayImage(arenaInfoBean.getSecondFile(), leiTaiImageView, videoDisplayImageOptions);
                } else {
                    ImageLoader.getInstance().displayImage(arenaInfoBean.getImg(), leiTaiImageView, videoDisplayImageOptions);
                }
                SquareMoreInfoBean.UserInfo userInfo = arenaInfoBean.getUserInfo();
                userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
                if (userInfo != null) {
                    // Compares as strings, so a stored login id "42" matches a user id of 42. A
                    // missing or blank login id never matches.
                    if (userId != null && !TextUtils.isEmpty(userId.trim()) && userId.equals(String.valueOf(userInfo.getId()))) {
                        isLeiZhu = true;
                        // For the arena's own user, button_jiangjin stays in its layout state
                        // until getUploadStatusSuccess makes it visible and sets its label.
                        popupWindow = createPopupWindow();
                        getUploadStatus();
                        userNameTextView.setVisibility(View.GONE);
                    } else {
                        isLeiZhu = false;
                        button_jiangjin.setVisibility(View.GONE);
                        userNameTextView.setVisibility(View.VISIBLE);
                        userNameTextView.setText(userInfo.getNickName());
                    }
                    headImageView.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(userInfo.getImg(), headImageView, displayImageOptions);
                    // Auth type 2 and auth type 1 select different badge drawables. Any other
                    // value hides the badge.
                    if (2 == userInfo.getUserAuthType()) {
                        vImageView.setVisibility(View.VISIBLE);
                        vImageView.setImageResource(R.drawable.icon_qy_v);
                    } else if (1 == userInfo.getUserAuthType()) {
                        vImageView.setVisibility(View.VISIBLE);
                        vImageView.setImageResource(R.drawable.icon_rq_v);
                    } else {
                        vImageView.setVisibility(View.GONE);
                    }
                } else {
                    userNameTextView.setVisibility(View.GONE);
                    headImageView.setVisibility(View.GONE);
                    button_jiangjin.setVisibility(View.GONE);
                }
                daoJiShiTextView.setVisibility(View.GONE);
                canYuVideoLayout.setVisibility(View.GONE);
            } else {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) dragLayout.getLayoutParams();
                lp.setMargins(0, 0, 0, mActionBarSize);
                dragLayout.requestLayout();
                if (detailFileType == 1) {
                    tv_remark.setVisibility(View.VISIBLE);
                    tv_remark.setText(arenaInfoBean.getRemark());
                    if (null != arenaInfoBean.getSecondFile() && !TextUtils.isEmpty(arenaInfoBean.getSecondFile().trim())) {
                        ImageLoader.getInstance().displayImage(arenaInfoBean.getSecondFile(), leiTaiImageView, videoDisplayImageOptions);
                    } else {
                        ImageLoader.getInstance().displayImage(arenaInfoBean.getImg(), leiTaiImageView, videoDisplayImageOptions);
                    }
                } else if (detailFileType == 2) {
                    // Has to run before leitai_frameLayout and fengMianImageView are used, because
                    // those views exist only after the stub is inflated.
                    initPlayView();
                    leitai_frameLayout.setVisibility(View.VISIBLE);
                    if (null != arenaInfoBean.getSecondFile() && !TextUtils.isEmpty(arenaInfoBean.getSecondFile().trim())) {
                        ImageLoader.getInstance().displayImage(arenaInfoBean.getSecondFile(), fengMianImageView, videoDisplayImageOptions);
                    } else {
                        ImageLoader.getInstance().displayImage(arenaInfoBean.getImg(), fengMianImageView, videoDisplayImageOptions);
                    }
                } else {
                    ImageLoader.getInstance().displayImage(arenaInfoBean.getImg(), leiTaiImageView, videoDisplayImageOptions);
                }
                leiNameTextView.setVisibility(View.GONE);
                jiangJinTextView.setVisibility(View.GONE);
                userNameTextView.setVisibility(View.GONE);
                button_jiangjin.setVisibility(View.GONE);
                headImageView.setVisibility(View.GONE);
                canYuVideoLayout.setVisibility(View.VISIBLE);
                daoJiShiTextView.setVisibility(View.GONE);
                // Cleared for a running arena, so a recording started from here is not sent to
                // VideoUploadActivity with the isLeiZhu extra.
                isLeiZhu = false;
            }
            listTags = new ArrayList<>();
            listTags.add("1");
        } else {
            // No bean arrived, so the details are fetched by competitionId. getArenaInfoSuccess
            // then applies the same header setup.
            getAreanaDetailByServer();
        }
    }

    /**
     * Inflating replaces the ViewStub in its parent, so every player view below can be found only
     * after this call. The listeners all route to onClick.
     */
    public void initPlayView() {
        viewStub = (ViewStub) this.findViewById(R.id.viewStub_video_play);
        viewStub.inflate();
        viewStub.setVisibility(View.VISIBLE);
        leitai_frameLayout = (FrameLayout) this.findViewById(R.id.frameLayout_square_more);
        viewPlay = (View) this.findViewById(R.id.view_play);
        fengMianImageView = (ImageView) this.findViewById(R.id.imageView_video_fengmian);
        progressBar = (ProgressBar) this.findViewById(R.id.video_progressbar);
        linearLayout_play = (LinearLayout) this.findViewById(R.id.linearLayout_play_video);
        nowTextView = (TextView) this.findViewById(R.id.textView_nowTime);
        playSeekBar = (SeekBar) this.findViewById(R.id.seekBar_video_play);
        totalTextView = (TextView) this.findViewById(R.id.textView_totalTime);
        palyImageView = (ImageView) this.findViewById(R.id.imageView_play);
        iBtnFullScreen = (ImageView) this.findViewById(R.id.imageButton_screen_size);
        fenxiangchongbo = (LinearLayout) this.findViewById(R.id.linear_fenxiang_chongbo);
        textView_yellow_fenxiang = (TextView) this.findViewById(R.id.textView_yellow_fenxiang);
        textView_chongbo = (TextView) this.findViewById(R.id.textView_chongbo);
        fengMianImageView.setOnClickListener(this);
        textView_yellow_fenxiang.setOnClickListener(this);
        textView_chongbo.setOnClickListener(this);
        iBtnFullScreen.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the page stops playback through setVideoPalyErr, which also drops the
        // TextureView reference.
        isPause = true;
        setVideoPalyErr();
    }

    @Override
    public void addLisenter() {
        leitaiRadioGroup.setOnCheckedChangeListener(this);
        backButton.setOnClickListener(this);
        backButton2.setOnClickListener(this);
        fenXiangImageButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchButton2.setOnClickListener(this);
        canYuVideoLayout.setOnClickListener(this);
        pullToGridView.setOnItemClickListener(this);
        headImageView.setOnClickListener(this);
        button_jiangjin.setOnClickListener(this);
        final ViewConfiguration configuration = ViewConfiguration.get(this);
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
        // Returns false in most cases so the ScrollView still scrolls. It returns true only for
        // moves that were spent on stretching the header.
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = MotionEventCompat.getActionMasked(event);
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        // The position at DOWN is used for the direction test in MOVE. lastY is
                        // not updated while moving, so "downward" means below the point where the
                        // touch started.
                        lastY = event.getY();
                        final int index = MotionEventCompat.getActionIndex(event);
                        mActivePointerId = MotionEventCompat.getPointerId(event, index);
                        if (mActivePointerId != INVALID_POINTER) {
                            mLastMotionX = MotionEventCompat.getX(event, index);
                            mLastMotionY = MotionEventCompat.getY(event, index);

                            // Both operands are ints, so the ratio is truncated. A bottom of 750
                            // with a 500 px header gives 1, not 1.5.
                            mLastScale = headRelativeLayout.getBottom() / mHeaderHeight;
                            isNeedCancelParent = true;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        float newY = event.getY();
                        // Each move schedules a check 20 ms later. The Handler keeps polling until
                        // scrollY stops changing, then decides whether the title bar shows.
                        handler.sendMessageDelayed(handler.obtainMessage(), 20);
                        // The header stretches only when the list is scrolled to the top, the
                        // title bar is hidden, the finger is below its DOWN position, and a DOWN
                        // has been recorded.
                        if ((scrollView.getScrollY() == 0 &&
                                areanTitleLayout.getVisibility() == View.GONE && newY > lastY && lastY != 0)) {
                            final int indexMove = MotionEventCompat.getActionIndex(event);
                            mActivePointerId = MotionEventCompat.getPointerId(event, indexMove);
                            if (mActivePointerId == INVALID_POINTER) {
                                finishPull();
                                isNeedCancelParent = true;
                                break;
                            }
                            // Stretching begins only once the header is at least at its base
                            // height. Below that, the code only tracks Y so the next delta starts
                            // from here.
                            if (headRelativeLayout.getBottom() >= mHeaderHeight) {
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headRelativeLayout.getLayoutParams();
                                float y = MotionEventCompat.getY(event, indexMove);
                                float dy = y - mLastMotionY;
                                // f is the header height after the raw drag, relative to the base
                                // height, and newScale moves halfway from mLastScale toward it.
                                // Example: base 500, bottom 500, drag 100, so f = 1.2; with
                                // mLastScale 1, newScale is 1.1.
                                float f = (y - mLastMotionY + headRelativeLayout.getBottom()) / (mHeaderHeight * 1.0f);
                                float newScale = f;
                                newScale = mLastScale + (newScale - mLastScale) / 2;
                                // 未放大且继续缩小时不再处理
                                if (mLastScale > 1 || (mLastScale <= 1 && newScale > mLastScale)) {
                                    // Damping: the drag is halved and scaled by base/current
                                    // height, so stretching gets harder as the header grows.
                                    // Example: base 500, height 600, dy 100 gives 100 × 0.5 ×
                                    // 500/600 ≈ 41.7, a scale of (600+41.7)/500 ≈ 1.28 clamped to
                                    // [1,2], and a height of 641.
                                    dy *= 0.5f * (mHeaderHeight * 1.0f / params.height);
                                    mLastScale = (params.height + dy) * 1.0f / mHeaderHeight;
                                    mScale = clamp(mLastScale, 1.0f, 2.0f);
                                    params.height = (int) (mHeaderHeight * mScale);
                                    headRelativeLayout.setLayoutParams(params);
                                    mLastMotionY = y;
                                    // The first stretching move after DOWN returns false, so the
                                    // ScrollView still receives that event. Later stretching moves
                                    // return true and consume the event.
                                    if (isNeedCancelParent) {
                                        isNeedCancelParent = false;
                                        final MotionEvent cancelEvent = MotionEvent.obtain(event);
                                        cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                                        return false;
                                    }
                                    return true;
                                } else {
                                    // The gesture is shrinking an unstretched header, so the base
                                    // height is restored and the event is passed on.
                                    params.height = mHeaderHeight;
                                    headRelativeLayout.requestLayout();
                                    return false;
                                }
                            } else {
                                mLastMotionY = MotionEventCompat.getY(event, indexMove);
                            }
                        }
                        break;
                    }
                    // Lifting a secondary finger ends the pull only when that finger is the
                    // tracked pointer.
                    case MotionEvent.ACTION_POINTER_UP: {
                        handler.sendMessageDelayed(handler.obtainMessage(), 20);
                        final int pointUpIndex = MotionEventCompat.getActionIndex(event);
                        final int pointId = MotionEventCompat.getPointerId(event, pointUpIndex);
                        if (pointId == mActivePointerId) {
                            finishPull();
                        }
                        break;
                    }
                    // UP also schedules the title-bar check, then releases the stretch. There is
                    // no break, so control falls into the empty default case.
                    case MotionEvent.ACTION_UP:
                        handler.sendMessageDelayed(handler.obtainMessage(), 20);
                        finishPull();
                    default:
                        break;
                }
                return false;
            }
        });
        // Pull-down starts over from page 1 with an emptied list. Pull-up requests the next page.
        // type chooses the endpoint in both cases.
        dragLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                page = 1;
                if (listZhangKuangs != null && listZhangKuangs.size() > 0) {
                    listZhangKuangs.clear();
                    zhuanKunangAdapter.notifyDataSetChanged();
                }
                if (1 == type || 3 == type) {
                    getZhangKuangByServer();
                } else {
                    getGuanZhuByServer();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                page++;
                if (1 == type || 3 == type) {
                    getZhangKuangByServer();
                } else {
                    getGuanZhuByServer();
                }
            }
        });
    }

    /**
     * Example: clamp(2.4, 1, 2) returns 2, and clamp(0.8, 1, 2) returns 1.
     */
    private float clamp(float value, float min, float max) {//保证最小值与最大值之间
        return Math.min(Math.max(value, min), max);
    }

    private final float mMaxScale = 2f;
    private int mHeaderHeight;
    private boolean zoomFlag;
    private int mFlexibleSpaceImageHeight;
    private float mLastScale;
    private boolean isNeedCancelParent;
    private float mScale;
    private final float REFRESH_SCALE = 1.2f;
    private int lastScrollY;
    public boolean isFooter = false;
    public int getLastVisiblePosition;
    private int lastVisiblePositionY;
    private float lastY;
    public boolean scrollFlag;

    /**
     * 下拉 恢复高度
     */
    private void finishPull() {
        mActivePointerId = INVALID_POINTER;
        if (headRelativeLayout.getBottom() > mHeaderHeight) {
            if (mScale > REFRESH_SCALE) {
            }
            pullBackAnimation();
        }
    }

    /**
     * 把当前的view回到初始大小
     */
    private void pullBackAnimation() {
        // Animates from the last mScale down to 1 and rewrites the height on every frame. The
        // duration scales with the stretch: a scale of 1.5 gives 200 × 1.5 = 300 ms.
        ValueAnimator pullBack = ValueAnimator.ofFloat(mScale, 1f);
        pullBack.setInterpolator(sInterpolator);
        pullBack.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headRelativeLayout.getLayoutParams();
                params.height = (int) (mHeaderHeight * value);
                headRelativeLayout.requestLayout();
            }
        });
        pullBack.setDuration((long) (200 * mScale));
        pullBack.start();
    }

    private static final int MIN_SETTLE_DURATION = 200; // ms
    protected int mActivePointerId = INVALID_POINTER;
    private float mLastMotionX;
    private float mLastMotionY;

    /**
     * Sets both the system-UI flag and the window flag, rotates to landscape, and sizes the header
     * to the stored screenWidth. It hides the tabs, the list, canYuVideoLayout and the empty-state
     * view, and disables pulling so nothing moves under the video.
     */
    public void videoToFullScreen() {
        isFullScreen = true;
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        // 设置全屏
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leitai_frameLayout.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        leitai_frameLayout.setLayoutParams(layoutParams);
        this
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        iBtnFullScreen.setImageDrawable(getResources().getDrawable(
                R.drawable.icon_video_no_screen));
        areanTitleLayout.setVisibility(View.GONE);
        // Scrolls back to the top so that the enlarged header holding the video fills the view.
        scrollView.smoothScrollTo(0, 0);
        LinearLayout.LayoutParams la = (LinearLayout.LayoutParams) headRelativeLayout.getLayoutParams();
        la.height = screenWidth;
        headRelativeLayout.setLayoutParams(la);
        canYuVideoLayout.setVisibility(View.GONE);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) dragLayout.getLayoutParams();
        lp.setMargins(0, 0, 0, 0);
        dragLayout.requestLayout();
        leitaiRadioGroup.setVisibility(View.GONE);
        dragLayout.setMode(PullToRefreshBase.Mode.DISABLED);
        pullToGridView.setVisibility(View.GONE);
        ContentNoneManager.getInstance().setData(null, canYuView, null, 0).hidden();
    }

    /**
     * Undoes the full-screen layout: portrait, a 218 dp header, a square video frame of
     * screenWidth, and the bottom margin back. Pull mode is restored only when entries exist;
     * otherwise the empty-state message is shown again.
     */
    public void videoToNoFullScreen() {
        isFullScreen = false;
        getWindow().getDecorView().setSystemUiVisibility(View.VISIBLE);
        // setFlags keeps only the bits inside the mask, and the mask is FLAG_FULLSCREEN. The net
        // effect is to clear FLAG_FULLSCREEN; the FORCE_NOT_FULLSCREEN bit lies outside the mask
        // and is not set.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leitai_frameLayout.getLayoutParams();
        layoutParams.height = screenWidth;
        leitai_frameLayout.setLayoutParams(layoutParams);
        this
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        iBtnFullScreen.setImageDrawable(getResources().getDrawable(
                R.drawable.icon_video_screen));
        LinearLayout.LayoutParams la = (LinearLayout.LayoutParams) headRelativeLayout.getLayoutParams();
        la.height = Utils.dip2px(this, 218);
        headRelativeLayout.setLayoutParams(la);
        scrollView.setVerticalScrollBarEnabled(true);
        canYuVideoLayout.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) dragLayout.getLayoutParams();
        lp.setMargins(0, 0, 0, mActionBarSize);
        dragLayout.requestLayout();
        leitaiRadioGroup.setVisibility(View.VISIBLE);
        pullToGridView.setVisibility(View.VISIBLE);
        if (listZhangKuangs == null || (listZhangKuangs != null && listZhangKuangs.size() == 0)) {
            ContentNoneManager.getInstance().setData(null, canYuView,
                    "处处不同，不如舌战群雄，言值擂台，等你来战！", R.drawable.icon_pai_hang).show();
        } else {
            dragLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }
    }

    @Override
    public void onClick(View v) {
        // Back buttons leave full screen first and finish the activity only when the video is not
        // in full screen.
        if (v == backButton || v == backButton2) {
            if (isFullScreen) {
                videoToNoFullScreen();
            } else {
                finish();
            }
        }
        if (v == searchButton || v == searchButton2) {
            startActivity(new Intent(this, SearchActivity.class));
        }
        // Opens the recording service stored on the application. isFirst is true only while
        // FIRST_VIDEO_USE is missing or "0", and it is saved as "1" right after, so only the first
        // launch passes true. The result returns under VIDEO_CODE.
        if (v == canYuVideoLayout) {
            if (CloudVideoApplication.qupaiService != null) {
                String isGuideShow = SPUtils.getInstance(this).getData("FIRST_VIDEO_USE", "0");
                boolean isFirst = (isGuideShow == null || "0".equals(isGuideShow)) ? true : false;
                CloudVideoApplication.qupaiService.showRecordPage(this, VIDEO_CODE, isFirst);
                SPUtils.getInstance(this).saveData("FIRST_VIDEO_USE", "1");
            } else {
                ToastAlone.showToast(this, "相机初始化失败,无法录制视频", Toast.LENGTH_LONG);
            }
        }
        // Sharing requires a stored login id. Without one, LoginActivity opens; with one, the
        // competition share runs only for a known competitionId.
        if (v == fenXiangImageButton) {
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId == null || TextUtils.isEmpty(userId)) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                if (-1 != competitionId) {
                    ShareWenAn.getInstance().setPopUpWindowType(3)
                            .setData(this, canYuView, ShareTypeCode.COMPETITION_SHARE,
                                    userId, null, competitionId, null)
                            .getShareText();
                }
            }
        }
        // Network status 2 asks for consent unless it was already given, status 1 plays directly,
        // and status 0 shows a toast and resets the player. Any other value does nothing.
        if (v == fengMianImageView) {
            if (2 == Utils.getNetWorkStatus(this)) {
                if (isGprsPlay) {
                    setMediaPlay();
                } else {
                    showDiaLog();
                }
            } else if (1 == Utils.getNetWorkStatus(this)) {
                setMediaPlay();
            } else if (Utils.getNetWorkStatus(this) == 0) {
                ToastAlone.showToast(this, "无\ufe0f网络链接", Toast.LENGTH_LONG);
                setVideoPalyErr();
            }
        }
        // Shares the arena video as opposed to the arena itself, passing videoId with the same
        // login and competitionId checks.
        if (v == textView_yellow_fenxiang) {
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId == null || TextUtils.isEmpty(userId)) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                if (-1 != competitionId) {
                    ShareWenAn.getInstance().setPopUpWindowType(3)
                            .setData(this, canYuView, ShareTypeCode.COMPETITION_VIDEO,
                                    userId, String.valueOf(videoId), competitionId, null)
                            .getShareText();
                }
            }
        }
        if (v == textView_chongbo) {
            if (2 == Utils.getNetWorkStatus(this)) {
                if (isGprsPlay) {
                    setMediaPlay();
                } else {
                    showDiaLog();
                }
            } else if (1 == Utils.getNetWorkStatus(this)) {
                setMediaPlay();
            } else if (Utils.getNetWorkStatus(this) == 0) {
                ToastAlone.showToast(this, "无\ufe0f网络链接", Toast.LENGTH_LONG);
                setVideoPalyErr();
            }
        }
        // headImageView is visible only when the bean has user info, so getUserInfo is read from a
        // bean that has been set.
        if (v == headImageView) {
            startActivity(new Intent(CanYuLeiTaiActivity.this,
                    UserHomeActivity.class).putExtra("userInfo", arenaInfoBean.getUserInfo()));
        }
        // The popup may not exist yet, for example when the status arrived before any popup was
        // built, so it is created on first use.
        if (v == button_jiangjin) {
            if (popupWindow == null) {
                popupWindow = createPopupWindow();
            }
            // The upload status picks the highlighted step. 0 and 5 open step 1, 1 and 2 open step
            // 2, and 3 highlights step 3 but leaves it disabled. Status 4 claims the prize and
            // status 6 only disables the button.
            if (uploadStatus == 0) {
                iv_step1.setImageResource(R.drawable.step1_light);
                iv_step2.setImageResource(R.drawable.step2_gray);
                iv_step3.setImageResource(R.drawable.step3_gray);
                iv_step1.setEnabled(true);
                iv_step2.setEnabled(false);
                iv_step3.setEnabled(false);
                if (!popupWindow.isShowing()) {
                    popupWindow.showAtLocation(canYuView, Gravity.NO_GRAVITY, 0, Utils.getStatusHeight(this));
                }
            }

            if (uploadStatus == 1) {
                iv_step1.setImageResource(R.drawable.step1_gray);
                iv_step1.setEnabled(false);
                iv_step2.setImageResource(R.drawable.step2_light);
                iv_step2.setEnabled(true);
                iv_step3.setImageResource(R.drawable.step3_gray);
                iv_step3.setEnabled(false);
                if (!popupWindow.isShowing()) {
                    popupWindow.showAtLocation(canYuView, Gravity.NO_GRAVITY, 0, Utils.getStatusHeight(this));
                }
            }

            if (uploadStatus == 2) {
                iv_step1.setImageResource(R.drawable.step1_gray);
                iv_step1.setEnabled(false);
                iv_step2.setImageResource(R.drawable.step2_light);
                iv_step2.setEnabled(true);
                iv_step3.setImageResource(R.drawable.step3_gray);
                iv_step3.setEnabled(false);
                if (!popupWindow.isShowing()) {
                    popupWindow.showAtLocation(canYuView, Gravity.NO_GRAVITY, 0, Utils.getStatusHeight(this));
                }
            }

            if (uploadStatus == 3) {
                iv_step1.setImageResource(R.drawable.step1_gray);
                iv_step1.setEnabled(false);
                iv_step2.setImageResource(R.drawable.step2_gray);
                iv_step2.setEnabled(false);
                iv_step3.setImageResource(R.drawable.step3_light);
                iv_step3.setEnabled(false);
                if (!popupWindow.isShowing()) {
                    popupWindow.showAtLocation(canYuView, Gravity.NO_GRAVITY, 0, Utils.getStatusHeight(this));
                }
            }

            // Status 4 opens no popup. It goes straight to the claim flow, and only when the
            // status response gave a positive pressUserId.
            if (uploadStatus == 4) {
                if (pressUserId > 0) {
                    leiZhuDeJiangDianJi();
                }
            }

            if (uploadStatus == 5) {
                iv_step1.setImageResource(R.drawable.step1_light);
                iv_step1.setEnabled(true);
                iv_step2.setImageResource(R.drawable.step2_gray);
                iv_step2.setEnabled(false);
                iv_step3.setImageResource(R.drawable.step3_gray);
                iv_step3.setEnabled(false);
                if (!popupWindow.isShowing()) {
                    popupWindow.showAtLocation(canYuView, Gravity.NO_GRAVITY, 0, Utils.getStatusHeight(this));
                }
            }

            if (uploadStatus == 6) {
                button_jiangjin.setEnabled(false);
            }


        }
        // Opens the identity form for this competition. onActivityResult reacts to status 1 in the
        // returned data.
        if (v == iv_step1) {
            Intent intent = new Intent(this, CommitIdentifyActivity.class);
            intent.putExtra("competitionId", competitionId);
            startActivityForResult(intent, COMMIT_INDENTIFY_RESULT);
        }
        // Under status 2 with a share entity from the status response, step 2 opens the share
        // popup instead of recording. The return keeps the recorder from opening as well.
        if (v == iv_step2) {
            if (uploadStatus == 2 && shareEntity != null) {
                sharePopupWindow(shareEntity, true);
                return;
            }
            if (CloudVideoApplication.qupaiService != null) {
                String isGuideShow = SPUtils.getInstance(this).getData("FIRST_VIDEO_USE", "0");
                boolean isFirst = (isGuideShow == null || "0".equals(isGuideShow)) ? true : false;
                CloudVideoApplication.qupaiService.showRecordPage(this, VIDEO_CODE, isFirst);
                SPUtils.getInstance(this).saveData("FIRST_VIDEO_USE", "1");
            } else {
                ToastAlone.showToast(this, "相机初始化失败,无法录制视频", Toast.LENGTH_LONG);
            }
        }
        if (v == iv_step3) {
        }
        // The same button toggles between the two layouts, using isFullScreen as the current
        // state.
        if (v == iBtnFullScreen) {
            if (isFullScreen) {
                videoToNoFullScreen();
            } else {
                videoToFullScreen();
            }
        }
    }

    /**
     * Sized to the full screen width and the screen height minus the status bar. The callers show
     * it at y = status-bar height so it sits just below the bar. The transparent ColorDrawable
     * gives the window a background, which outside-touch dismissal relies on in older platform
     * versions.
     */
    private PopupWindow createPopupWindow() {
        view = LayoutInflater.from(this).inflate(R.layout.activity_leizhu_awards, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        // This local shadows the field, so the close button dismisses the exact instance built
        // here.
        final PopupWindow popupWindow = new PopupWindow(view,
                Utils.getScreenWithAndHeight(this)[0],
                Utils.getScreenWithAndHeight(this)[1] - Utils.getStatusHeight(this), true);
        popupWindow.setFocusable(true);
        popupWindow.update();
        popupWindow.setOutsideTouchable(true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        close_button = (ImageView) view.findViewById(R.id.close_button);
        iv_step1 = (ImageView) view.findViewById(R.id.iv_step1);
        iv_step2 = (ImageView) view.findViewById(R.id.iv_step2);
        iv_step3 = (ImageView) view.findViewById(R.id.iv_step3);
        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Step clicks go to onClick, which matches them against the iv_step fields just reassigned
        // from this popup.
        iv_step1.setOnClickListener(this);
        iv_step2.setOnClickListener(this);
        iv_step3.setOnClickListener(this);
        return popupWindow;
    }

    /**
     * Popup type 1 carries the arena's user flag and the competitionId. After a successful share,
     * the status is fetched again and step 3 is highlighted but left disabled.
     */
    private void sharePopupWindow(UploadWinnerVideoBean.ResultEntity.ShareEntity shareEntity, boolean isLeiZhu) {
        final SharePopupWindow sharePopupWindow = new SharePopupWindow(this);
        sharePopupWindow.setPopupWindowType(1);
        sharePopupWindow.setIsLeiZhu(isLeiZhu);
        sharePopupWindow.setCompetitionId(competitionId);
        sharePopupWindow.setData(shareEntity);
        sharePopupWindow.setShareSuccessListener(new SharePopupWindow.ShareSuccessListener() {
            @Override
            public void shareSuccess(int shareType) {
                getUploadStatus();
                iv_step2.setImageResource(R.drawable.step2_gray);
                iv_step2.setEnabled(false);
                iv_step3.setImageResource(R.drawable.step3_light);
                iv_step3.setEnabled(false);
                sharePopupWindow.dismiss();
            }
        });
        sharePopupWindow.showAtLocation(getRootView(CanYuLeiTaiActivity.this),
                Gravity.BOTTOM, 0, 0);
    }

    /**
     * Sets or clears FLAG_FULLSCREEN directly on the window attributes, leaving all other flags
     * untouched.
     */
    private void full(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
        } else {
            WindowManager.LayoutParams attr =
                    getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
        }
    }

    public void startPlayVideo() {

    }

    /**
     * With a TextureView present, resets the player to its loading state: progress shown, cover on
     * top, controls and the share/replay panel hidden, and the seek bar at 0. A missing or blank
     * detail URL ends in a toast and setVideoPalyErr.
     */
    private void setMediaPlay() {

        if (textureView == null) {

            startPlayVideo();

        } else {
            isVideoStop = false;
            isPlay = true;
            progressBar.setVisibility(View.VISIBLE);
            fenxiangchongbo.setVisibility(View.GONE);
            fengMianImageView.setVisibility(View.VISIBLE);
            viewPlay.setVisibility(View.GONE);
            linearLayout_play.setVisibility(View.GONE);
            playSeekBar.setProgress(0);
            palyImageView.setVisibility(View.GONE);
            fenXiangImageButton.setVisibility(View.GONE);
            if (arenaInfoBean == null || arenaInfoBean.getDetailVideoUrl() == null || TextUtils.isEmpty(arenaInfoBean.getDetailVideoUrl().trim())) {
                ToastAlone.showToast(this, "视频加载失败", Toast.LENGTH_LONG);
                setVideoPalyErr();
            }
        }
    }

    /**
     * The negative button withdraws consent and resets the player. The positive button records
     * consent and re-checks the network, so status 2 now goes straight to setMediaPlay.
     */
    public void showDiaLog() {
        new AlertDialog.Builder(this).setTitle("温馨提示您").setMessage("您现在使用的是运营商网络，继续观看可能产生超额流量费。").
                setNegativeButton("取消观看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isGprsPlay = false;
                        setVideoPalyErr();
                    }
                }).setPositiveButton("土豪继续", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isGprsPlay = true;
                if (2 == Utils.getNetWorkStatus(CanYuLeiTaiActivity.this)) {
                    if (isGprsPlay) {
                        setMediaPlay();
                    } else {
                        showDiaLog();
                    }
                } else if (1 == Utils.getNetWorkStatus(CanYuLeiTaiActivity.this)) {
                    setMediaPlay();
                } else if (Utils.getNetWorkStatus(CanYuLeiTaiActivity.this) == 0) {
                    ToastAlone.showToast(CanYuLeiTaiActivity.this, "无\ufe0f网络链接", Toast.LENGTH_LONG);
                    setVideoPalyErr();
                }
            }
        }).show();
    }

    /**
     * Fits the video into a square whose side is screenWidth. If either side is larger, both
     * shrink by the larger ratio; otherwise both grow by the smaller ratio. Example on 1080:
     * 1920×1080 gives ratios 1.78 and 1, so ÷1.78 gives 1080×608. 640×360 gives ratios 1.69 and 3,
     * so ×1.69 gives 1080×608.
     */
    public void setVideoScreen(int videoWidth, int videoHeight) {
        if (videoWidth > 0 && videoHeight > 0) {
            double screenProportion = screenWidth;
            double width = videoWidth, height = videoHeight;

            if ((width > screenProportion) || (height > screenProportion)) {
                float vWidth = (float) width / (float) screenProportion;
                float vHeight = (float) height / (float) screenProportion;
                float max = Math.max(vWidth, vHeight);
                width = (double) Math.ceil(width / max);
                height = (double) Math.ceil(height / max);
            } else {
                float vWidth = (float) screenProportion / (float) width;
                float vHeight = (float) screenProportion / (float) height;
                float min = Math.min(vWidth, vHeight);
                width = (double) Math.ceil(width * min);
                height = (double) Math.ceil(height * min);

            }

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(Double.valueOf(width).intValue(), Double.valueOf(height).intValue(), Gravity.CENTER);
            textureView.setLayoutParams(layoutParams);
        }


        try {
            // Mode 1 is MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT, which exists from API 16. Any
            // exception, including one from a null player, is printed instead of being thrown.
            if (Build.VERSION.SDK_INT >= 16) {
                mediaPlayer.setVideoScalingMode(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shared stop path for pause, missing URL, no network and a cancelled dialog. The widget
     * resets run only while a TextureView exists, and the reference is cleared so setMediaPlay
     * sees no view afterwards.
     */
    public void setVideoPalyErr() {
        isPlay = false;
        isVideoStop = true;
        if (textureView != null) {
            textureView.setVisibility(View.GONE);
            textureView = null;
            playSeekBar.setProgress(0);
            progressBar.setVisibility(View.GONE);
            palyImageView.setVisibility(View.VISIBLE);
            fengMianImageView.setVisibility(View.VISIBLE);
            linearLayout_play.setVisibility(View.GONE);
            viewPlay.setVisibility(View.GONE);
            playSeekBar.setOnSeekBarChangeListener(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (VIDEO_CODE == requestCode) {
            if (data != null) {
                // The File is built before the move only to keep the name. The upload page
                // receives the cache-directory path plus that name, and the isLeiZhu extra is
                // added only when it is true.
                RecordResult recordResult = new RecordResult(data);
                String videoPath = recordResult.getPath();
                String[] videoThumbnail = recordResult.getThumbnail();
                int duration = recordResult.getDuration();
                File file = new File(videoPath);
                Utils.moveFile(videoPath, Contants.VideoCachePath);
                Intent intent = new Intent(this, VideoUploadActivity.class);
                intent.putExtra("videoPath", Contants.VideoCachePath + file.getName());
                intent.putExtra("requestType", 2);
                intent.putExtra("videoThumbnail", videoThumbnail);
                intent.putExtra("duration", duration);
                intent.putExtra("competitionId", competitionId);
                if (isLeiZhu) {
                    intent.putExtra("isLeiZhu", isLeiZhu);
                }
                startActivityForResult(intent, RECORD_VIDEO_RESULT);
            }
        }
        // Status 1 from the identity form moves the popup from step 1 to step 2.
        if (COMMIT_INDENTIFY_RESULT == requestCode && RESULT_OK == resultCode) {

            if (data != null) {
                int status = data.getIntExtra("status", -1);
                if (1 == status) {
                    getUploadStatus();
                    iv_step1.setImageResource(R.drawable.step1_gray);
                    iv_step1.setEnabled(false);
                    iv_step2.setImageResource(R.drawable.step2_light);
                    iv_step2.setEnabled(true);
                    iv_step3.setImageResource(R.drawable.step3_gray);
                    iv_step3.setEnabled(false);
                }
            }
        }

        // Status 2 keeps step 2 active and status 3 highlights step 3; both also store the code
        // and refetch the status. A missing status defaults to -1, which reloads page 1 of the
        // list.
        if (RECORD_VIDEO_RESULT == requestCode && RESULT_OK == resultCode) {

            if (data != null) {
                int status = data.getIntExtra("status", -1);
                if (2 == status) {
                    uploadStatus = status;
                    getUploadStatus();
                    iv_step1.setImageResource(R.drawable.step1_gray);
                    iv_step1.setEnabled(false);
                    iv_step2.setImageResource(R.drawable.step2_light);
                    iv_step2.setEnabled(true);
                    iv_step3.setImageResource(R.drawable.step3_gray);
                    iv_step3.setEnabled(false);
                }
                if (3 == status) {
                    uploadStatus = status;
                    getUploadStatus();
                    iv_step1.setImageResource(R.drawable.step1_gray);
                    iv_step1.setEnabled(false);
                    iv_step2.setImageResource(R.drawable.step2_gray);
                    iv_step2.setEnabled(false);
                    iv_step3.setImageResource(R.drawable.step3_light);
                    iv_step3.setEnabled(false);
                }
                if (-1 == status) {
                    page = 1;
                    // The list is cleared without notifying the adapter. Because it is now empty,
                    // the next response takes the replace branch and builds a fresh adapter.
                    if (listZhangKuangs != null && listZhangKuangs.size() > 0) {
                        listZhangKuangs.clear();
                    }
                    getZhangKuangByServer();
                }
            }
        }

        // Returning from the binding login retries the claim, which reads the local user row
        // again.
        if (BANGDING_WEIXIN_SUCCESS == requestCode && RESULT_OK == resultCode) {
            leiZhuDeJiangDianJi();
        }
        if (GET_REQUSET_CODE == requestCode && RESULT_OK == resultCode && data != null) {
            // The int extra becomes text, so a missing code is passed to the popup as "-1".
            String countryCode = String.valueOf(data.getIntExtra("CountryCode", -1));
            String country = data.getStringExtra("CountryName");
            if (bangDingPopupWindow != null) {
                bangDingPopupWindow.setViewInfo(country, countryCode);
            }
        }
    }

    /*
        item点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // Ignores taps while no entries are loaded. Otherwise it stores the position for dianZan
        // sync and opens the player with this entry's videoId and the arena context.
        if (listZhangKuangs == null || ((listZhangKuangs != null) && listZhangKuangs.size() <= 0)) {
            return;
        }
        selectPosition = position;
        Intent intent = new Intent(this, VideoPlayActivity.class);
        intent.putExtra("competitionId", competitionId);
        intent.putExtra("platform", 2);
        intent.putExtra("isLeiTai", true);
        // The name is sent only once the arena bean has been set.
        intent.putExtra("competitionName", arenaInfoBean != null ? arenaInfoBean.getName() : null);
        intent.putExtra("videoId", listZhangKuangs.get(position).getVideoId());
        intent.putExtra("isFinish", isFinish);
        startActivity(intent);
    }


    /*
        Radio Group 监听事件
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Each tab sets type, returns to page 1, empties the shown list and requests the first
        // page from the matching endpoint.
        switch (checkedId) {

            case R.id.raButton_zuizan:
                type = 3;
                page = 1;
                if (listZhangKuangs != null && listZhangKuangs.size() > 0) {
                    listZhangKuangs.clear();
                    zhuanKunangAdapter.notifyDataSetChanged();
                }
                getZhangKuangByServer();
                break;
            case R.id.raButton_zhankuang:
                type = 1;
                page = 1;
                if (listZhangKuangs != null && listZhangKuangs.size() > 0) {
                    listZhangKuangs.clear();
                    zhuanKunangAdapter.notifyDataSetChanged();
                }
                getZhangKuangByServer();
                break;
            case R.id.raButton_leizhu:
                type = 2;
                page = 1;
                if (listZhangKuangs != null && listZhangKuangs.size() > 0) {
                    listZhangKuangs.clear();
                    zhuanKunangAdapter.notifyDataSetChanged();
                }
                getGuanZhuByServer();
                break;
            default:
                break;
        }
    }

    /****************************************
     * EventBus 接收事件
     *******************************************/
    /*
        绑定微信服务器返回结果
     */
    @Subscribe
    public void onEventMainThread(Map<String, String> map) {
        if (map != null) {
            String openId = map.get("openId");
            String unionId = map.get("unionId");
            bangDingWXToServer(openId, unionId);
        }
    }

    @Subscribe
    public void onEventMainThread(ZhanKuangJsonBean.ZhangKuangResult zhankuang) {
        if (zhankuang != null) {
            zhanKuangButton.setText("最新战况(" + zhankuang.getTotal() + ")");
        } else {
            zhanKuangButton.setText("最新战况");
        }
    }

    @Subscribe
    public void onEventMainThread(ZhanKuangDianZanBean dianZanBean) {

        if (dianZanBean != null && -1 != selectPosition && -1 != competitionId
                && listZhangKuangs != null && selectPosition < listZhangKuangs.size()) {
            if (listZhangKuangs.get(selectPosition).getVideoId() == dianZanBean.getVideoId() && zhuanKunangAdapter != null) {
                if (competitionId == dianZanBean.getCompetitionId()) {
                    zhuanKunangAdapter.setDianZanNumber(selectPosition, dianZanBean);
                }
            }
        }
    }

    /**
     * EventBus 注解 接收事件
     * 用户上传视频到服务器 搜索到视频id
     *
     * @param videoUploadBean
     */
    @Subscribe
    public void onEventMainThread(VideoUploadBean videoUploadBean) {

        if (videoUploadBean != null && videoUploadBean.isSuccess() && !isPause) {
            if (progressDialog == null || (progressDialog != null && !progressDialog.isShowing())) {
                LogUtils.d("onEventMainThread-->CanYuLeiTaiActivity");
                String code = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
                if ("3".equals(code)) {
                    SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
                    TongBuShare.getTongBuShare()
                            .setData(this, canYuView, videoUploadBean.getShareid(),
                                    videoUploadBean.getShareEntity())
                            .tongBuShare();
                }
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        String code = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
        if ("3".equals(code)) {
            SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
            TongBuShare.getTongBuShare()
                    .setData(this, canYuView, ShareManagerUtil.getInitialization().getVideoUploadBean().getShareid(),
                            ShareManagerUtil.getInitialization().getVideoUploadBean().getShareEntity())
                    .tongBuShare();
        }
    }

    /******************************************************************************************
     * 服务器 逻辑请求工具类
     */

    /*
        请求 擂台 服务器 从发现页或推广活动 拿不到数据 需要在该页面请求
     */
    public void getAreanaDetailByServer() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            if (page > 1) {
                page--;
            }
        } else {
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
    }

    /*
        请求最新战况 服务器数据
     */
    public void getZhangKuangByServer() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            if (dragLayout.isRefreshing()) {
                dragLayout.onRefreshComplete();
            }
            if (page > 1) {
                page--;
            }
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("platform", "android");
            params.put("appversion", Utils.getSofftVersion(this));
            params.put("pageSize", "10");
            params.put("page", page + "");
            params.put("competitionId", competitionId + "");
            params.put("isMyCompetition", "0");

            if (type == 3) {
                params.put("orderField", "hot");
            }

            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId)) {
                params.put("userId", userId);
            }

            arenaDetailsPresenter.getZhuangKuangToServer(params);
        }
    }


    /* 请求 明星 服务器数据
     * */
    public void getRenQiByServer() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            if (dragLayout.isRefreshing()) {
                dragLayout.onRefreshComplete();
            }
            if (page > 1) {
                page--;
            }
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("platform", "android");
            params.put("appversion", Utils.getSofftVersion(this));
            params.put("pageSize", "10");
            params.put("page", page + "");
            params.put("competitionId", competitionId + "");
            params.put("isMyCompetition", "0");
            params.put("orderField", "hot");
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId)) {
                params.put("userId", userId);
            }
            arenaDetailsPresenter.getRenQiByServer(params);
        }
    }


    /*
        激情
     */
    public void getGuanZhuByServer() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            if (dragLayout.isRefreshing()) {
                dragLayout.onRefreshComplete();
            }
            if (page > 1) {
                page--;
            }
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("platform", "android");
            params.put("appversion", Utils.getSofftVersion(this));
            params.put("pageSize", "10");
            params.put("page", page + "");
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId)) {
                params.put("userId", userId);
            }
            params.put("competitionId", competitionId + "");
            params.put("isMyCompetition", "1");
            arenaDetailsPresenter.getGuanZhuByServer(params);
        }
    }

    /*
        获取红包状态
     */
    private void getUploadStatus() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<>();
            if (-1 != competitionId) {
                params.put("competitionId", String.valueOf(competitionId));
            }
            arenaDetailsPresenter.getUploadStatus(params);
        }
    }

    /*
        领取红包
     */
    public void getHongBaoByServer(String packetId) {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("platform", "android");
            params.put("appversion", Utils.getSofftVersion(this));
            params.put("packetId", packetId);
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId)) {
                params.put("userId", userId);
            }
            arenaDetailsPresenter.getHongBaoByServer(params);
        }
    }


    /**
     * 擂台 宣言
     */

    public void showLeiTaiXuanYao() {
        leiZhuXuanYaoPopupwindow = new LeiZhuXuanYaoPopupwindow(this);
        leiZhuXuanYaoPopupwindow.setXuanYaoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leiZhuXuanYaoPopupwindow.dismiss();
                ShareWenAn.getInstance().
                        setPopUpWindowType(2)
                        .setData(CanYuLeiTaiActivity.this, canYuView, 6, userId, null, competitionId, null)
                        .getShareText();
            }
        });
        leiZhuXuanYaoPopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        leiZhuXuanYaoPopupwindow.showAtLocation(getRootView(CanYuLeiTaiActivity.this),
                Gravity.CENTER, 0, 0);
    }


    /**
     * Reads the local UserInfoDB row for the login id. A blank wxAcc sends the user to
     * LoginActivity with requestType 2, whose result retries this method; otherwise it claims with
     * pressUserId. The finally block runs even if the query throws, using whatever row the field
     * already holds, and does nothing when there is none.
     */
    public void leiZhuDeJiangDianJi() {
        try {
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                List<UserInfoDB> listUserInfo = DataSupport.
                        where("userId=?", userId)
                        .find(UserInfoDB.class);
                if (listUserInfo != null && listUserInfo.size() > 0) {
                    userInfoDB = listUserInfo.get(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (userInfoDB != null) {
                if (userInfoDB.getWxAcc() == null || TextUtils.isEmpty(userInfoDB.getWxAcc().trim())) {
                    Intent intent = new Intent(CanYuLeiTaiActivity.this, LoginActivity.class);
                    intent.putExtra("requestType", 2);
                    startActivityForResult(intent, BANGDING_WEIXIN_SUCCESS);
                } else {
                    if (pressUserId > 0) {
                        getHongBaoByServer(String.valueOf(pressUserId));
                    }
                }
            }
        }
    }


    /*
     绑定微信
     */
    public void bangDingWXToServer(String openId, String unionId) {

        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        } else {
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
    }


    /*
        播放数 +1
     */
    public void playNumberAddToServer(String videoId) {

        if (Utils.getNetWorkStatus(this) != 0) {
            try {
                Map<String, String> params = new ArrayMap<>();
                params.put("videoId", videoId);
                NetWorkUtil.getInitialize().sendPostRequest(this,
                        "http://api.cloudvideo.example/twitter/v6/service/pub/video/hits", params,
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                if (responseInfo != null) {
                                    String json = responseInfo.result;
                                    LogUtils.e("json-->playNumberAddToServer" + json);
                                }
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Settle detector: each message compares scrollY with the last reading and re-posts after 5 ms
     * while it changes. Once two readings match, the title bar shows at or past mActionBarSize;
     * for example, with 120 px it shows at scrollY 130 and hides at 80. The no-argument Handler
     * binds to the looper of the thread creating the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int scrollY = scrollView.getScrollY();
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                handler.sendMessageDelayed(handler.obtainMessage(), 5);
            } else {
                if (scrollView.getScrollY() >= mActionBarSize) {
                    areanTitleLayout.setVisibility(View.VISIBLE);
                } else {
                    areanTitleLayout.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initViews.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /*****************************************************************************************
     * 实现 接口回调
     *********************************************/
    public void getZhuangkuangSuccess(List<ZhanKuangJsonBean.ZhangKuangInfoBean> lists) {
        if (!dragLayout.isRefreshing()) {
            if (progressDialog != null) {
                progressDialog.cancel();
                progressDialog = null;
            }
        } else {
            dragLayout.onRefreshComplete();
        }
        if (lists != null && lists.size() > 0) {
            if (listZhangKuangs != null && listZhangKuangs.size() > 0) {
                listZhangKuangs.addAll(lists);
                zhuanKunangAdapter.notifyDataSetChanged();
            } else {
                // First page only: scrolls to the top and makes the grid non-focusable so it does
                // not pull the scroll position down to itself.
                dragLayout.scrollTo(0, 0);
                pullToGridView.setFocusable(false);
                listZhangKuangs = lists;
                pullToGridView.setVisibility(View.VISIBLE);
                ContentNoneManager.getInstance().setData(null, canYuView, null, 0).hidden();
                zhuanKunangAdapter = new ZhanKuangAdapter(CanYuLeiTaiActivity.this,
                        lists, isFinish, competitionId, bangDingPopupWindow, canYuView);
                pullToGridView.setAdapter(zhuanKunangAdapter);
            }
        } else {
            if (page > 1) {
                ToastAlone.showToast(CanYuLeiTaiActivity.this, "暂无更多数据", Toast.LENGTH_LONG);
                page--;
            } else {
                pullToGridView.setVisibility(View.VISIBLE);
                ContentNoneManager.getInstance().setData(null, canYuView,
                        "处处不同，不如舌战群雄，言值擂台，等你来战！", R.drawable.icon_pai_hang).show();
            }
        }
    }

    @Override
    public void getZhuangkuangSuccess(ZhanKuangJsonBean.ZhangKuangResult zkResult) {
        // Unwraps the list and passes it to the shared handler above.
        getZhuangkuangSuccess(zkResult.getList());
    }

    @Override
    public void getRenQiSuccess(ZhanKuangJsonBean.ZhangKuangResult zkResult) {

    }

    @Override
    public void getGuanZhuSuccess(ZhanKuangJsonBean.ZhangKuangResult listGuanzhu) {
        // The isMyCompetition=1 list reuses the same append or replace logic as the default list.
        getZhuangkuangSuccess(listGuanzhu.getList());
    }

    @Override
    public void getUploadStatusSuccess(UploadStatusBean.UploadStatus uploadStatus) {
        if (uploadStatus != null) {
            this.uploadStatus = uploadStatus.getStatus();
            this.pressUserId = uploadStatus.getPressUserId();
            this.videoInfo = uploadStatus.getData();
            shareEntity = uploadStatus.getShare();
            button_jiangjin.setVisibility(View.VISIBLE);
            button_jiangjin.setEnabled(true);
            if (this.uploadStatus == 0) {
                this.button_jiangjin.setText("领取奖金");
            }
            if (this.uploadStatus == 1) {
                this.button_jiangjin.setText("完善信息");
            }
            if (this.uploadStatus == 2) {
                this.button_jiangjin.setText("完善信息");
            }
            if (this.uploadStatus == 3) {
                this.button_jiangjin.setText("等待审核");
            }
            if (this.uploadStatus == 4) {
                this.button_jiangjin.setText("领取奖金");
            }
            if (this.uploadStatus == 5) {
                this.button_jiangjin.setText("重新审核");
            }
            if (this.uploadStatus == 6) {
                this.button_jiangjin.setText("已领取奖金");
                button_jiangjin.setEnabled(false);
            }
        } else {
            ToastAlone.showToast(this, "请求失败", Toast.LENGTH_LONG);
        }
    }

    @Override
    public void getHongBaoSuccess() {
        showLeiTaiXuanYao();
        getUploadStatus();
    }

    @Override
    public void onArenaInfoPage() {
    }

    @Override
    public void onGrideViewPage() {
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void showProgressDialog(String message) {
        if (!dragLayout.isRefreshing()) {
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(this, "稍后", message);
                progressDialog.setOnDismissListener(this);
                progressDialog.show();
            } else {
                progressDialog.show();
            }
        }
    }

    @Override
    public void canleProgressDialog() {
        if (!dragLayout.isRefreshing()) {
            if (progressDialog != null) {
                progressDialog.cancel();
                progressDialog = null;
            }
        } else {
            dragLayout.onRefreshComplete();
        }
    }

    @Override
    public void showErrMess(String errMess) {
        // Shows the same fixed toast whatever errMess contains.
        ToastAlone.showToast(this, "请求失败", Toast.LENGTH_LONG);
    }

    @Override
    public void showHongBaoStatusFailure(String message) {
    }

    @Override
    public void showHongBaoFailure(String message) {
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isFullScreen) {
            videoToNoFullScreen();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void getArenaInfoSuccess(List<ArenaJsonBean.ArenaInfoBean> arenaInfoBeanList) {
        if (arenaInfoBeanList != null && arenaInfoBeanList.size() > 0) {
            arenaInfoBean = arenaInfoBeanList.get(0);
            if (arenaInfoBean != null) {
                videoId = arenaInfoBean.getVideoId();
                isFinish = arenaInfoBean.isFinish();
                detailFileType = arenaInfoBean.getDetailFileType();
                if (arenaInfoBean.isFinish()) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) dragLayout.getLayoutParams();
                    lp.setMargins(0, 0, 0, 0);
                    dragLayout.requestLayout();
                    leiNameTextView.setVisibility(View.VISIBLE);
                    jiangJinTextView.setVisibility(View.VISIBLE);
                    leiNameTextView.setText(arenaInfoBean.getName());
                    jiangJinTextView.setText("￥" +
                            Utils.subZeroAndDot("" + arenaInfoBean.getBounty()));
                    if (null != arenaInfoBean.getSecondFile() && !TextUtils.isEmpty(arenaInfoBean.getSecondFile().trim())) {
                        ImageLoader.getInstance().displayImage(arenaInfoBean.getSecondFile(), leiTaiImageView, videoDisplayImageOptions);
                    } else {
                        ImageLoader.getInstance().displayImage(arenaInfoBean.getImg(), leiTaiImageView, videoDisplayImageOptions);
                    }
                    SquareMoreInfoBean.UserInfo userInfo = arenaInfoBean.getUserInfo();
                    userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
                    if (userInfo != null) {
                        if (userId != null && !TextUtils.isEmpty(userId.trim()) && userId.equals(String.valueOf(userInfo.getId()))) {
                            isLeiZhu = true;
                            popupWindow = createPopupWindow();
                            getUploadStatus();
                            userNameTextView.setVisibility(View.GONE);
                        } else {
                            isLeiZhu = false;
                            button_jiangjin.setVisibility(View.GONE);
                            userNameTextView.setVisibility(View.VISIBLE);
                            userNameTextView.setText(userInfo.getNickName());
                        }
                        headImageView.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(userInfo.getImg(), headImageView, displayImageOptions);
                        if (2 == userInfo.getUserAuthType()) {
                            vImageView.setVisibility(View.VISIBLE);
                            vImageView.setImageResource(R.drawable.icon_qy_v);
                        } else if (1 == userInfo.getUserAuthType()) {
                            vImageView.setVisibility(View.VISIBLE);
                            vImageView.setImageResource(R.drawable.icon_rq_v);
                        } else {
                            vImageView.setVisibility(View.GONE);
                        }
                    } else {
                        userNameTextView.setVisibility(View.GONE);
                        headImageView.setVisibility(View.GONE);
                        button_jiangjin.setVisibility(View.GONE);
                    }
                    daoJiShiTextView.setVisibility(View.GONE);
                    canYuVideoLayout.setVisibility(View.GONE);
                } else {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) dragLayout.getLayoutParams();
                    lp.setMargins(0, 0, 0, mActionBarSize);
                    dragLayout.requestLayout();
                    if (detailFileType == 1) {
                        tv_remark.setVisibility(View.VISIBLE);
                        tv_remark.setText(arenaInfoBean.getRemark());
                        if (null != arenaInfoBean.getSecondFile() && !TextUtils.isEmpty(arenaInfoBean.getSecondFile().trim())) {
                            ImageLoader.getInstance().displayImage(arenaInfoBean.getSecondFile(), leiTaiImageView, videoDisplayImageOptions);
                        } else {
                            ImageLoader.getInstance().displayImage(arenaInfoBean.getImg(), leiTaiImageView, videoDisplayImageOptions);
                        }
                    } else if (detailFileType == 2) {
                        initPlayView();
                        leitai_frameLayout.setVisibility(View.VISIBLE);
                        if (null != arenaInfoBean.getSecondFile() && !TextUtils.isEmpty(arenaInfoBean.getSecondFile().trim())) {
                            ImageLoader.getInstance().displayImage(arenaInfoBean.getSecondFile(), fengMianImageView, videoDisplayImageOptions);
                        } else {
                            ImageLoader.getInstance().displayImage(arenaInfoBean.getImg(), fengMianImageView, videoDisplayImageOptions);
                        }
                    } else {
                        ImageLoader.getInstance().displayImage(arenaInfoBean.getImg(), leiTaiImageView, videoDisplayImageOptions);
                    }
                    leiNameTextView.setVisibility(View.GONE);
                    jiangJinTextView.setVisibility(View.GONE);
                    userNameTextView.setVisibility(View.GONE);
                    button_jiangjin.setVisibility(View.GONE);
                    headImageView.setVisibility(View.GONE);
                    canYuVideoLayout.setVisibility(View.VISIBLE);
                    daoJiShiTextView.setVisibility(View.GONE);
                    isLeiZhu = false;
                }
                listTags = new ArrayList<>();
                listTags.add("1");
            }
        }
    }

    @Override
    public void getHongBaoStatusSuccess(HongBaoStatusBean.HongBaoMoreBean hongBaoMoreBean) {

    }

    @Override
    public void getHongBaoSeccess(JSONObject jsonObject) {

    }

    @Override
    public void bangDingSuccess(String openId) {
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        if (userId != null && !TextUtils.isEmpty(userId.trim())) {
            List<UserInfoDB> listUserInfo = DataSupport.
                    where("userId=?", userId)
                    .find(UserInfoDB.class);
            if (listUserInfo != null && listUserInfo.size() > 0) {
                userInfoDB = listUserInfo.get(0);
                if (userInfoDB != null) {
                    ContentValues values = new ContentValues();
                    values.put("wxAcc", openId);
                    int index = DataSupport.update(UserInfoDB.class, values, userInfoDB
                            .getId());
                    if (index == -1 || index == 0) {
                        userInfoDB.update(userInfoDB.getId());
                    }
                    ToastAlone.showToast(this, "绑定成功，请点击领取红包", Toast.LENGTH_LONG);
                }
            }
        }
    }
}
