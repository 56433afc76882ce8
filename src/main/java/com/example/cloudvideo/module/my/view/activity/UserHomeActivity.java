/*
 * Shows another user's home page from the SquareMoreInfoBean.UserInfo passed in the launching
 * intent: it asks MyPresenter for that user's profile and for paged video or album lists, then
 * draws them into an XRecyclerView whose top row is an inflated header. Shared state ties the flow
 * together: page and videoType choose what the next request fetches, a null userVideoList or
 * albumList marks that the next result starts a fresh list with a new adapter, and
 * userInfoDB/otherBean hold the last profile, which the guanZhu callbacks patch locally.
 * addLisenter uses the userAdapter built in initData, so initData must run first. Upload-sharing
 * is triggered either by an EventBus event or by the progress dialog closing.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.ContentNoneManager;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.FenSiOrGuanZhuJsonBean;
import com.example.cloudvideo.bean.OtherUserInfoBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.UserAlbumListBean;
import com.example.cloudvideo.bean.UserVideoListBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.my.iview.IMyView;
import com.example.cloudvideo.module.my.presenter.MyPresenter;
import com.example.cloudvideo.module.my.view.adapter.SpqAdapter;
import com.example.cloudvideo.module.my.view.adapter.UserVideoAlbumAdapter;
import com.example.cloudvideo.module.share.TongBuShare;
import com.example.cloudvideo.module.square.iview.IGuanZhuView;
import com.example.cloudvideo.module.square.presenter.GuanZhuPresenter;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.module.square.view.adapter.IdentifyTabAdapter;
import com.example.cloudvideo.util.BlurBitmap;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CircleImageView;
import com.example.cloudvideo.view.XRecyclerView.XRecyclerView;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 其他个人首页
 */
public class UserHomeActivity extends BaseActivity implements IMyView, IGuanZhuView, View.OnClickListener,
        AdapterView.OnItemClickListener {
    private SpqAdapter spqAdapter;
    private List<SquareMoreInfoBean.MoreBean> listMoreBeans;
    private List<SquareMoreInfoBean.VideoInfo> listVideos;
    private List<UserVideoListBean.UserVideoBean> userVideoList;
    private List<UserAlbumListBean.UserAlbumBean> albumList;
    private LinearLayoutManager mLinearLayoutManager;
    private String userId;
    private MyPresenter myPresenter;
    private UserInfoDB userInfoDB;
    /**
     * 1-based page sent with every list request; onLoadMore raises it before asking, and it is
     * lowered again when that load returns nothing or fails, so it always names the last page
     * actually shown.
     */
    private int page = 1;
    /**
     * Values 1 and 2 are sent as orderRule for video lists; any value above 2 makes onLoadMore
     * fetch albums instead.
     */
    private int videoType = 1;//1:最新 2：最热 3：专辑
    /**
     * Every request reads getId() from this object, so it must be non-null before any list or
     * guanZhu call; showUserInfo later overwrites its fields with server data and syncs its focus
     * flag.
     */
    private SquareMoreInfoBean.UserInfo userInfo; //动态传递过来的对象
    /**
     * Its fans flag picks the guanZhu button image and is flipped locally by guanZhuSuccess and
     * cancleGuanZhuSuccess.
     */
    private OtherUserInfoBean.OtherBean otherBean; //用户详细信息的的实体
    public ProgressDialog progressDialog;
    /**
     * Shared by both the avatar display and the blurred-background load in showUserInfo, so both
     * come from the same memory and disk cache; the default head drawable covers loading, failure
     * and empty URIs.
     */
    private DisplayImageOptions headOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.icon_lef_head_moren)
            .showImageOnFail(R.drawable.icon_lef_head_moren).showImageForEmptyUri(R.drawable.icon_lef_head_moren)
            .resetViewBeforeLoading(true)
            .build();
    /**
     * Root view kept so it can be passed to TongBuShare when a finished upload is shared from this
     * screen.
     */
    private View userView;
    /**
     * True between onPause and onResume; the upload event only starts sharing while this is false.
     */
    private boolean isPause;
    private UserVideoAlbumAdapter userAdapter;


    @Override
    public void initViews() {
        // Keeps the screen on while this page is visible; addFlags on the next line sets the same
        // flag again.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Without extras userInfo stays null, and initData then shows a toast instead of sending
        // any request.
        if (getIntent().getExtras() != null) {
            userInfo = (SquareMoreInfoBean.UserInfo) getIntent().getExtras().getSerializable("userInfo");
        }
        userView = LayoutInflater.from(this).inflate(R.layout.activity_user_home, null);
        // Hides the navigation bar and lays the content out as if it were hidden; set on the root
        // before it becomes the content view.
        int mUIFlag = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        userView.setSystemUiVisibility(mUIFlag);
        setContentView(userView);
        relative_title = (RelativeLayout) findViewById(R.id.relativeLayout_title);
        ib_back = (ImageButton) findViewById(R.id.imbutton_back);
        tv_title = (TextView) findViewById(R.id.textView_title);
        image_sex = (ImageView) findViewById(R.id.imageView_sex);
        image_fenge = (ImageView) findViewById(R.id.imageView_fenge2);
        image_leizhu = (ImageView) findViewById(R.id.imageView_leizhu);
        recyclerview = (XRecyclerView) findViewById(R.id.recyclerview);
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(mLinearLayoutManager);
        recyclerview.setRefreshProgressStyle(22);
        recyclerview.setLoadingMoreProgressStyle(7);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        // Only bottom load-more paging is used, which is why onRefresh below has an empty body.
        recyclerview.setPullRefreshEnabled(false); //关闭下拉刷新
        // Must come after recyclerview is found, because the header is added to it.
        initHeaderView();
    }

    private View headerView;
    public ImageView image_background, image_v;
    public CircleImageView cImageView_head;
    public RadioGroup rg_user;
    private RadioButton rb_zuixin, rb_zuire;
    public TextView tv_qian_ming;
    public TextView tv_fensi_num;
    public TextView tv_guanzhu_num;
    public TextView tv_video_num;
    public TextView tv_album_num;
    public LinearLayout linear_zhiye;
    public LinearLayout linear_videos;
    public LinearLayout linear_album;
    public LinearLayout linear_fensi;
    public LinearLayout linear_guanzhu;
    public ImageButton ib_guanzhu;
    private ImageButton ib_back;
    private TextView tv_title;
    private RelativeLayout relative_title;
    private ImageView image_sex, image_fenge, image_leizhu;
    private XRecyclerView recyclerview;

    /**
     * The null check makes this run once: the header is inflated, its views are found, this
     * activity becomes their click listener, and the header is added as the list's first row,
     * which the scroll listener later detects as position 1.
     */
    private void initHeaderView() {
        if (headerView == null) {
            headerView = LayoutInflater.from(this).inflate(R.layout.layout_user_info_header, null);
            cImageView_head = (CircleImageView) headerView.findViewById(R.id.cImageView_head);
            image_v = (ImageView) headerView.findViewById(R.id.imageView_v);
            image_background = (ImageView) headerView.findViewById(R.id.image_background);
            linear_zhiye = (LinearLayout) headerView.findViewById(R.id.linearLayout_zhiye);
            tv_qian_ming = (TextView) headerView.findViewById(R.id.textView_qian_ming);
            ib_guanzhu = (ImageButton) headerView.findViewById(R.id.imageButton_guanzhu);
            linear_videos = (LinearLayout) headerView.findViewById(R.id.linear_videos);
            linear_album = (LinearLayout) headerView.findViewById(R.id.linear_album);
            linear_fensi = (LinearLayout) headerView.findViewById(R.id.linear_fensi);
            linear_guanzhu = (LinearLayout) headerView.findViewById(R.id.linear_guanzhu);
            tv_video_num = (TextView) headerView.findViewById(R.id.textview_video_num);
            tv_album_num = (TextView) headerView.findViewById(R.id.textview_album_num);
            tv_fensi_num = (TextView) headerView.findViewById(R.id.textView_fensi_num);
            tv_guanzhu_num = (TextView) headerView.findViewById(R.id.textview_guanzhu_num);
            rg_user = (RadioGroup) headerView.findViewById(R.id.radioGroup_user);
            rb_zuixin = (RadioButton) headerView.findViewById(R.id.rb_zuixin);
            rb_zuire = (RadioButton) headerView.findViewById(R.id.rb_zuire);
            ib_guanzhu.setOnClickListener(this);
            linear_fensi.setOnClickListener(this);
            linear_guanzhu.setOnClickListener(this);
            linear_videos.setOnClickListener(this);
            linear_album.setOnClickListener(this);
            recyclerview.addHeaderView(headerView);
        }
    }

    @Override
    public void initData() {
        // The callbacks further down (onGet...Success, guanZhuSuccess, showProgressDialog and so
        // on) are the IMyView and IGuanZhuView methods this activity implements for these
        // presenters.
        myPresenter = new MyPresenter(this, this);
        guanZhuPresenter = new GuanZhuPresenter(this, this);
        userVideoList = new ArrayList<>();
        albumList = new ArrayList<>();

        // Type 1 shows videos; this first adapter is bound to the still-empty list so the header
        // shows before any data arrives.
        userAdapter = new UserVideoAlbumAdapter(this, 1);
        userAdapter.addVideoDatas(userVideoList);
        recyclerview.setAdapter(userAdapter);
        // Null when nobody is logged in; it is read again before each use, so a login made after
        // opening this page is picked up.
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        // Both requests put userInfo.getId() into their parameters, so they are only sent when the
        // intent carried a user.
        if (userInfo != null) {
            getUserInfoByServer();
            getMyVideoListByServer(videoType);
        } else {
            ToastAlone.showToast(this, "获取用户信息失败", Toast.LENGTH_LONG);
        }
    }

    @Override
    public void addLisenter() {
        ib_back.setOnClickListener(this);
        rb_zuixin.setOnClickListener(this);
        rb_zuire.setOnClickListener(this);
        userAdapter.setOnItemClickListener(new UserVideoAlbumAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String data) {
                // position indexes userVideoList directly, so it must match the adapter's current
                // data.
                if (userVideoList != null && userVideoList.size() > 0) {
                    Intent intent = new Intent(UserHomeActivity.this, SquareDetailActivity.class);
                    intent.putExtra("videoId", userVideoList.get(position).getId());
                    startActivity(intent);
                }
            }
        });
        // Restyles the title bar from how far the header has scrolled: with the header as first
        // visible row (position 1), a top above -90dip turns the bar white with a dark arrow and
        // hides the icons, and a top at or below 0dip makes it transparent again. Between the two
        // nothing changes; e.g. a top of -100dip takes the first branch, -50dip neither.
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (-90 > Utils.px2dip(UserHomeActivity.this, recyclerView.getChildAt(0).getTop())
                        && mLinearLayoutManager.findFirstVisibleItemPosition() == 1) {
                    relative_title.setBackgroundColor(Color.WHITE);
                    ib_back.setImageResource(R.drawable.black_jiantou);
                    tv_title.setTextColor(getResources().getColor(R.color.color_text_title));
                    image_sex.setVisibility(View.GONE);
                    image_fenge.setVisibility(View.GONE);
                    image_leizhu.setVisibility(View.GONE);

                } else if (0 <= Utils.px2dip(UserHomeActivity.this, recyclerView.getChildAt(0).getTop())
                        && mLinearLayoutManager.findFirstVisibleItemPosition() == 1) {
                    relative_title.setBackgroundColor(Color.TRANSPARENT);
                    ib_back.setImageResource(R.drawable.icon_back);
                    tv_title.setTextColor(getResources().getColor(R.color.white));
                    // The sex icon returns only for a non-zero gender, the leizhu icon only when
                    // the winner flag is 1, and the separator only when both are shown.
                    if (userInfoDB != null) {
                        if (userInfoDB.getGender() != 0) {
                            image_sex.setVisibility(View.VISIBLE);
                        }
                        if (1 == userInfoDB.getIsCompetionWinner()) {
                            image_leizhu.setVisibility(View.VISIBLE);
                            if (userInfoDB.getGender() != 0) {
                                image_fenge.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                }
            }
        });
        recyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // page is raised before asking; if the reply is empty or the network is missing it
                // is lowered again, leaving the count unchanged.
                page++;
                // videoType 3 is the album mode set by linear_album; 1 and 2 reuse the current
                // video ordering.
                if (videoType > 2) {
                    getMyAlbumListBySerVer();
                } else {
                    getMyVideoListByServer(videoType);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each check is a separate if comparing by identity, so exactly the branch of the clicked
        // view runs.
        if (v == ib_back) {
            finish();
        }
        // Back to videos: both lists are set to null only if they hold items, so the next reply is
        // treated as a first page and gets a new adapter; an empty list is kept and later results
        // append to it. The radio group is shown again because album replies hide it.
        if (v == linear_videos) {
            if (albumList != null && albumList.size() > 0) {
                albumList.clear();
                albumList = null;
                userAdapter.notifyDataSetChanged();
            }
            if (userVideoList != null && userVideoList.size() > 0) {
                userVideoList.clear();
                userVideoList = null;
            }
            page = 1;
            videoType = 1;
            getMyVideoListByServer(videoType);
            rg_user.setVisibility(View.VISIBLE);
            rb_zuixin.setChecked(true);
            rb_zuire.setChecked(false);
        }
        // Switching ordering restarts at page 1 and drops the old list so the reply replaces
        // rather than extends it; the two radio buttons are checked by hand here.
        if (v == rb_zuixin) {
            page = 1;
            videoType = 1;
            if (userVideoList != null && userVideoList.size() > 0) {
                userVideoList.clear();
                userVideoList = null;
            }
            rb_zuixin.setChecked(true);
            rb_zuire.setChecked(false);
            getMyVideoListByServer(videoType);
        }
        if (v == rb_zuire) {
            page = 1;
            videoType = 2;
            if (userVideoList != null && userVideoList.size() > 0) {
                userVideoList.clear();
                userVideoList = null;
            }
            rb_zuixin.setChecked(false);
            rb_zuire.setChecked(true);
            getMyVideoListByServer(videoType);
        }
        // Album mode: after this, onLoadMore requests albums, and the album reply hides the
        // ordering radio group.
        if (v == linear_album) {
            page = 1;
            videoType = 3;
            if (userVideoList != null && userVideoList.size() > 0) {
                userVideoList.clear();
                userVideoList = null;
                userAdapter.notifyDataSetChanged();
            }
            if (albumList != null && albumList.size() > 0) {
                albumList.clear();
                albumList = null;
            }
            getMyAlbumListBySerVer();

        }
        // Both target screens get the other user's id as a string; the guanZhu screen also gets
        // queryType 2.
        if (v == linear_fensi && userInfo != null) {
            Intent intent = new Intent(this, FansActivity.class);
            intent.putExtra("otherUserId", userInfo.getId() + "");
            startActivity(intent);
        }
        if (v == linear_guanzhu && userInfo != null) {
            Intent intent = new Intent(this, FenSiOrGuanZhuActivity.class);
            intent.putExtra("queryType", 2);
            intent.putExtra("otherUserId", userInfo.getId() + "");
            startActivity(intent);
        }
        // Needs the profile loaded (userInfoDB) to know the current state. A viewer who is not
        // logged in is sent to LoginActivity; otherwise userInfo.isFocus(), which showUserInfo
        // copies from otherBean.isFans(), decides between a confirm dialog that cancels and a
        // direct guanZhu request.
        if (v == ib_guanzhu) {
            if (userInfo != null && userInfoDB != null) {
                userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
                if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                    if (userInfo.isFocus()) {
                        showSureDialog();
                    } else {
                        guanZhuToServer();
                    }
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
            } else {
                ToastAlone.showToast(this, "没用获取到用户信息", Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * A network status of 0 means no connection, so only a toast is shown; otherwise the other
     * user's id is sent, plus the viewer's userId when logged in.
     */
    public void getUserInfoByServer() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("otherUserId", userInfo.getId() + "");
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }
            myPresenter.getUserInfoByServer(params);
        }
    }

    /**
     * pageSize is fixed at 10, the same count the success callback uses to switch load-more off
     * when the first page is shorter. Without a network onCommonPage undoes the page raise made by
     * onLoadMore.
     */
    public void getMyVideoListByServer(int orderRule) {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            onCommonPage();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("orderRule", orderRule + "");
            params.put("pageSize", "10");
            params.put("page", page + "");
            params.put("otherUserId", userInfo.getId() + "");
            myPresenter.getMyVideoListByServer(params);
        }
    }

    /**
     * Same paging as the video request, but with no orderRule; the reply arrives in
     * onGetMyAlbumListSuccess.
     */
    public void getMyAlbumListBySerVer() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            onCommonPage();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("otherUserId", userInfo.getId() + "");
            params.put("pageSize", "10");
            params.put("page", page + "");
            myPresenter.getMyAlbumListBySerVer(params);
        }
    }

    private GuanZhuPresenter guanZhuPresenter;

    /**
     * Sends the shown user's id as focusId; success arrives in cancleGuanZhuSuccess.
     */
    private void quXiaoGuanZhuToServer() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("focusId", userInfo.getId() + "");
            guanZhuPresenter.cancleGuanZhuServer(params);
        }
    }


    /**
     * Sends the same focusId parameter as the cancel request; success arrives in guanZhuSuccess.
     */
    public void guanZhuToServer() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("focusId", userInfo.getId() + "");
            guanZhuPresenter.guanZhuToServer(params);
        }
    }

    /**
     * Sends the current page and ids to a fixed endpoint through getMyOrOtherDongTaiServer; the
     * matching callback in this activity has an empty body.
     */
    public void getDongTaiInfoByServer() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("otherUserId", userInfo.getId() + "");
            params.put("pageSize", "10");
            params.put("page", page + "");
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }
            myPresenter.getMyOrOtherDongTaiServer(
                    "http://api.cloudvideo.example/twitter/v6/service/pub/vip/video/other/list", params);
        }
    }

    /**
     * Updates the shown counts without asking the server again: a fans count of 12 becomes 13,
     * otherBean is marked as fans, and showUserInfo redraws the button and sets userInfo's focus
     * flag to true.
     */
    @Override
    public void guanZhuSuccess() {
        ToastAlone.showToast(this, "关注成功", Toast.LENGTH_LONG);
        userInfoDB.setFans(userInfoDB.getFans() + 1);
        otherBean.setFans(true);
        showUserInfo();


    }

    /**
     * Mirror of guanZhuSuccess: 13 fans become 12 and the button returns to its unfollowed image.
     */
    @Override
    public void cancleGuanZhuSuccess() {
        ToastAlone.showToast(this, "取消成功", Toast.LENGTH_LONG);
        userInfoDB.setFans(userInfoDB.getFans() - 1);
        otherBean.setFans(false);
        showUserInfo();
    }

    @Override
    public void onGetUserInfoSuccess(OtherUserInfoBean otherUserInfoBean) {
        // getResult() is used without a null check; only a missing user inside it leads to the
        // failure toast.
        userInfoDB = otherUserInfoBean.getResult().getUserInfo();
        otherBean = otherUserInfoBean.getResult();
        if (userInfoDB != null) {
            showUserInfo();
        } else {
            ToastAlone.showToast(this, "获取用户信息失败", Toast.LENGTH_LONG);
        }
    }

    /**
     * Ends the load-more spinner for pages after the first and re-enables load-more before
     * deciding again. A null userVideoList means a fresh list: the reply becomes the list, a new
     * type-1 adapter is installed with its click listener attached again, and load-more is
     * disabled if fewer than 10 came back. Otherwise items are appended. Example: page 4 returns
     * nothing, so setNoMore is called and page falls back to 3.
     */
    @Override
    public void onGetMyVideoListSuccess(List<UserVideoListBean.UserVideoBean> userVideoBeanList) {
        if (page > 1) {
            recyclerview.loadMoreComplete();
        }
        recyclerview.setLoadingMoreEnabled(true);
        if (userVideoBeanList != null && userVideoBeanList.size() > 0) {
            if (userVideoList == null) {
                userVideoList = userVideoBeanList;

                userAdapter = new UserVideoAlbumAdapter(this, 1);
                userAdapter.addVideoDatas(userVideoList);
                recyclerview.setAdapter(userAdapter);
                if (userVideoBeanList.size() < 10) {
                    recyclerview.setLoadingMoreEnabled(false);
                }
                userAdapter.setOnItemClickListener(new UserVideoAlbumAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, String data) {
                        if (userVideoList != null && userVideoList.size() > 0) {
                            Intent intent = new Intent(UserHomeActivity.this, SquareDetailActivity.class);
                            intent.putExtra("videoId", userVideoList.get(position).getId());
                            startActivity(intent);
                        }
                    }
                });
            } else {
                // The whole grown list is handed to the adapter again, not only the new items.
                userVideoList.addAll(userVideoBeanList);
                userAdapter.setType(1);
                userAdapter.addVideoDatas(userVideoList);
            }

            // Any result hides the empty-state hint attached to the header, including one left
            // from an earlier empty first page.
            ContentNoneManager.getInstance().setData(null, headerView, "亲，还没有发布过视频哦！", R.drawable.icon_none_tanhao).hidden();
        } else {
            // An empty later page ends paging and undoes the raise; an empty first page shows the
            // hint instead.
            if (page > 1) {
                recyclerview.setNoMore(true);
                --page;
            } else {
                ContentNoneManager.getInstance().setData(null, headerView, "亲，还没有发布过视频哦！", R.drawable.icon_none_tanhao).show();
            }
        }
    }

    /**
     * Same flow as the video callback with a type-2 adapter; the ordering radio group is hidden
     * because it applies to videos only.
     */
    @Override
    public void onGetMyAlbumListSuccess(List<UserAlbumListBean.UserAlbumBean> albumBeanList) {
        if (page > 1) {
            recyclerview.loadMoreComplete();
        }
        rg_user.setVisibility(View.GONE);
        recyclerview.setLoadingMoreEnabled(true);
        if (albumBeanList != null && albumBeanList.size() > 0) {
            if (albumList == null) {
                albumList = albumBeanList;
                if (albumBeanList.size() < 10) {
                    recyclerview.setLoadingMoreEnabled(false);
                }
                userAdapter = new UserVideoAlbumAdapter(this, 2);
                userAdapter.addAlbumDatas(albumList);
                recyclerview.setAdapter(userAdapter);
            } else {
                albumList.addAll(albumBeanList);
                userAdapter.setType(2);
                userAdapter.addAlbumDatas(albumList);
            }
            ContentNoneManager.getInstance().setData(null, headerView, "亲，还没有发布过专辑哦！", R.drawable.icon_none_tanhao).hidden();
        } else {
            if (page > 1) {
                recyclerview.setNoMore(true);
                --page;
            } else {
                ContentNoneManager.getInstance().setData(null, headerView, "亲，还没有发布过专辑哦！", R.drawable.icon_none_tanhao).show();
            }
        }

    }

    @Override
    public void onGetDongTaiInfoSuccess(List<SquareMoreInfoBean.MoreBean> listMs) {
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

    /**
     * Called when a request cannot run; for a later page it stops the spinner and steps page back
     * (3 becomes 2), while page 1 is left as is.
     */
    @Override
    public void onCommonPage() {

        if (page > 1) {
            recyclerview.loadMoreComplete();
        }
        if (page > 1) {
            --page;
        }
    }

    @Override
    public void onGetUserInfoFailure() {

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void showUserInfo() {
        if (userInfoDB != null) {
            int sex = 0; // 性别
            if (userInfoDB.getGender() != 0) {
                sex = userInfoDB.getGender();
            }
            tv_title.setText(userInfoDB.getNickName());
            userInfo.setId(userInfoDB.getId());
            userInfo.setImg(userInfoDB.getImg());
            userInfo.setNickName(userInfoDB.getNickName());
            userInfo.setRemark(userInfoDB.getRemark());
            userInfo.setBadge(userInfoDB.getBadge());
            if (sex == 0) {
                image_fenge.setVisibility(View.GONE);
                image_sex.setVisibility(View.GONE);
                image_sex.setImageResource(R.drawable.icon_geren_boy);
            } else if (1 == sex) {
                image_sex.setVisibility(View.VISIBLE);
                image_sex.setImageResource(R.drawable.icon_geren_boy);
            } else if (2 == sex) {
                image_sex.setVisibility(View.VISIBLE);
                image_sex.setImageResource(R.drawable.icon_geren_girl);
            }
            ImageLoader.getInstance().displayImage(userInfoDB.getImg(), cImageView_head, headOptions);
            // The same image is loaded a second time as a Bitmap so it can be box-blurred into the
            // header background; a failed load leaves the background untouched.
            ImageLoader.getInstance().loadImage(userInfoDB.getImg(), headOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap headerbitmap) {
                    if (headerbitmap != null) {
                        Drawable drawable = BlurBitmap.BoxBlurFilter(headerbitmap, getApplicationContext());
                        // View.setBackground needs API 16, which is why the method carries the
                        // JELLY_BEAN target annotation.
                        image_background.setBackground(drawable);
                    }
                }
            });
            if (2 == userInfoDB.getUserAuthType()) {//2 企业加V
                image_v.setVisibility(View.VISIBLE);
                image_v.setImageResource(R.drawable.icon_qy_large_v);
            } else if (1 == userInfoDB.getUserAuthType()) {//1 认证加V
                image_v.setVisibility(View.VISIBLE);
                image_v.setImageResource(R.drawable.icon_rq_large_v);
            } else {
                image_v.setVisibility(View.GONE);
            }
            int leizhu = userInfoDB.getIsCompetionWinner();
            // Only a zero flag hides the leizhu view; other values keep whatever visibility the
            // view already has.
            if (leizhu == 0) {//隐藏 擂主视图
                image_leizhu.setVisibility(View.GONE);
                image_fenge.setVisibility(View.GONE);
            }

            // The guanZhu button appears only for a logged-in viewer looking at someone else; the
            // stored id string is compared with the numeric id as text, and for a logged-out
            // viewer the button's visibility is not touched.
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                if (!userId.equals(String.valueOf(userInfoDB.getId()))) {
                    ib_guanzhu.setVisibility(View.VISIBLE);
                    if (otherBean != null) {
                        if (otherBean.isFans()) {
                            ib_guanzhu.setImageResource(R.drawable.icon_user_yiguanzhu);
                        } else {
                            ib_guanzhu.setImageResource(R.drawable.icon_user_guanzhu);
                        }
                        userInfo.setFocus(otherBean.isFans());
                    }
                } else {
                    ib_guanzhu.setVisibility(View.GONE);
                }
            }
            if (userInfoDB.getRemark() != null && !TextUtils.isEmpty(userInfoDB.getRemark().trim())) {
                tv_qian_ming.setText(userInfoDB.getRemark());
            }
            if (userInfoDB != null && !TextUtils.isEmpty(userInfoDB.getCareer())) {
                // Tags are comma-separated; "a,b" gives two tag views.
                String[] careerTags = userInfoDB.getCareer().split(",");
                if (careerTags != null && careerTags.length > 0) {
                    linear_zhiye.setVisibility(View.VISIBLE);
                    linear_zhiye.removeAllViews();
                    IdentifyTabAdapter identifyTabAdapter = new IdentifyTabAdapter(this, careerTags, 1);
                    for (int i = 0; i < careerTags.length; i++) {
                        View view = identifyTabAdapter.getView(i, null, null);
                        linear_zhiye.addView(view);
                        // addView gives the view LinearLayout params when it had none, so this
                        // cast holds; the 10px right margin spaces the tags.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                        layoutParams.setMargins(0, 0, 10, 0);
                        view.setLayoutParams(layoutParams);
                    }
                } else {
                    linear_zhiye.setVisibility(View.GONE);
                }
            } else {
                linear_zhiye.setVisibility(View.GONE);
            }
            tv_fensi_num.setText(userInfoDB.getFans() + "");
            tv_guanzhu_num.setText(userInfoDB.getFocus() + "");
            // With no albums the album entry is hidden, so album mode cannot be entered for this
            // user.
            if (userInfoDB.getAlbumNum() > 0) {
                linear_album.setVisibility(View.VISIBLE);
                tv_album_num.setText(userInfoDB.getAlbumNum() + "");
            } else {
                linear_album.setVisibility(View.GONE);
            }

            tv_video_num.setText(userInfoDB.getWorks() + "");
        } else {
            ToastAlone.showToast(this, "获取用户信息失败", Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The progress dialog's dismiss listener; when the stored upload state is "3" it is reset
        // to "0" before sharing, so this path and onEventMainThread together share a finished
        // upload once.
        String code = SPUtils.getInstance(UserHomeActivity.this).getData("VIDEO_IS_UPLOAD", "0");
        if ("3".equals(code)) {
            SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
            TongBuShare.getTongBuShare().setData(this, userView,
                    ShareManagerUtil.getInitialization().getVideoUploadBean().getShareid(),
                    ShareManagerUtil.getInitialization().getVideoUploadBean().getShareEntity()).tongBuShare();
        }

    }

    /**
     * Confirming sends the cancel request; the negative button only closes the dialog, leaving the
     * state unchanged.
     */
    public void showSureDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确认要取消关注“" + userInfoDB.getNickName() + "”");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                quXiaoGuanZhuToServer();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(VideoUploadBean videoUploadBean) {
        if (videoUploadBean != null) {
            if (videoUploadBean.isSuccess()) {
                if (!isPause) {
                    if (progressDialog == null || !progressDialog.isShowing()) {
                        String code = SPUtils.getInstance(UserHomeActivity.this).getData("VIDEO_IS_UPLOAD", "0");
                        if ("3".equals(code)) {
                            LogUtils.d("onEventMainThread-->UserHomeActivity");
                            SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
                            TongBuShare.getTongBuShare().setData(this, userView,
                                    videoUploadBean.getShareid(), videoUploadBean.getShareEntity()).tongBuShare();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void showProgressDialog(String message) {
        // Only first-page requests show the dialog so load-more does not block the list, and the
        // null check keeps a single dialog at a time.
        if (page <= 1) {
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(this, "稍后", message);
                progressDialog.setOnDismissListener(this);
                progressDialog.show();
            }
        }

    }

    @Override
    public void canleProgressDialog() {
        // cancel() also dismisses the dialog, which fires onDismiss; clearing the field lets the
        // next first-page request create a new one.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    @Override
    public void showErrMess(String message) {
        // Presenter errors are only shown as a toast; page state is not changed here.
        ToastAlone.showToast(this, message, Toast.LENGTH_LONG);
    }
}
