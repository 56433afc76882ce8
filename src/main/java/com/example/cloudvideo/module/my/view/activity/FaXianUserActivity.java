/*
 * Shows a paged list of user entries and a header button that sends every entry whose isIsFocus is
 * false to guanZhuPresenter in one request. initViews builds the list and header, then initData
 * creates both presenters and asks dongTaiPrensenter for page 1. Results come back through
 * getTuiJianSuccess, which either replaces the list with a new adapter or appends to it. The page
 * field is shared by refresh, load-more and every callback, and it is rolled back whenever a
 * load-more yields nothing. The activity is also registered on EventBus for VideoUploadBean
 * events, and it runs TongBuShare when the stored VIDEO_IS_UPLOAD value is "3", either at once or
 * when the progress dialog is dismissed.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.ContentNoneManager;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.bean.FindUserInfoBean;
import com.example.cloudvideo.bean.MyTopNewsBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.module.my.iview.IDongTaiView;
import com.example.cloudvideo.module.my.presenter.DongTaiPrensenter;
import com.example.cloudvideo.module.my.view.adapter.FindUserAdapter;
import com.example.cloudvideo.module.share.TongBuShare;
import com.example.cloudvideo.module.square.iview.IGuanZhuView;
import com.example.cloudvideo.module.square.presenter.GuanZhuPresenter;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.MyRefreshListView;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发现用户
 */
public class FaXianUserActivity extends BaseActivity implements IDongTaiView, IGuanZhuView {

    /**
     * 1-based page of the next request. It is raised before a load-more and lowered again when
     * that load cannot be sent, comes back empty or onPage is called, so it never drops below 1.
     */
    private int page = 1;
    private String userId;
    private FindUserAdapter findUserAdapter;
    private MyRefreshListView pullToListView_faxian;
    private DongTaiPrensenter dongTaiPrensenter;
    private List<FindUserInfoBean.FindUserInfo> listFindUserInfos;
    /**
     * Entries whose ids went into the latest focusId request, kept so guanZhuSuccess can update
     * exactly those objects.
     */
    private List<FindUserInfoBean.FindUserInfo> pendingFocusUsers;
    private GuanZhuPresenter guanZhuPresenter;
    private ImageButton guanZhuAllButton;
    private TextView tuiJianTitleTextView;
    private View findUserHeadView;
    private View faxianView;
    private ProgressDialog progressDialog;
    /**
     * Set by onPause and cleared by onResume; the upload event handler does nothing while it is
     * true.
     */
    private boolean activityisPause;

    @Override
    public void initViews() {
        EventBus.getDefault().register(this);
        faxianView = LayoutInflater.from(this).inflate(R.layout.activity_fa_xian_user, null);
        setContentView(faxianView);
        new TitleBarManager(this, "发现用户", true, false);
        pullToListView_faxian = (MyRefreshListView) faxianView.findViewById(R.id.pullToListView_faxian);
        pullToListView_faxian.setFastScrollEnabled(false);
        // An empty BitmapDrawable draws nothing, so pressed rows show no selector highlight.
        pullToListView_faxian.setSelector(new BitmapDrawable());
        // Doubling the platform scroll friction makes flings stop sooner.
        pullToListView_faxian.setFriction(ViewConfiguration.getScrollFriction() * 2);
        initFindUserHead();
    }

    public void initFindUserHead() {
        // The guard makes sure the header is inflated and added to the list only once.
        if (findUserHeadView == null) {
            findUserHeadView = LayoutInflater.from(this).inflate(R.layout.layout_find_user_head, null);
            // The header is 130 dp tall, converted to pixels for this screen.
            findUserHeadView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, Utils.dip2px(this, 130)));

            guanZhuAllButton = (ImageButton) findUserHeadView.findViewById(R.id.imageButton_guanzhu_all);
            tuiJianTitleTextView = (TextView) findUserHeadView.findViewById(R.id.textView_find_user_title);
            tuiJianTitleTextView.setText(getResources().getText(R.string.string_find_user_title));
            pullToListView_faxian.addHeaderView(findUserHeadView);
        }
    }

    @Override
    public void initData() {
        dongTaiPrensenter = new DongTaiPrensenter(this, this);
        guanZhuPresenter = new GuanZhuPresenter(this, this);
        getTuiJianUserInfoByServer();
    }

    @Override
    public void addLisenter() {
        // guanZhuAllButton is assigned in initFindUserHead, so initViews must have run before
        // this.
        guanZhuAllButton.setOnClickListener(this);
        pullToListView_faxian.setOnRefreshListenter(new MyRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // Nulling the list makes the next getTuiJianSuccess take its replace branch and
                // build a new adapter instead of appending to old rows.
                if (listFindUserInfos != null && listFindUserInfos.size() > 0) {
                    listFindUserInfos.clear();
                    listFindUserInfos = null;
                    findUserAdapter.notifyDataSetChanged();
                }
                getTuiJianUserInfoByServer();
            }

            @Override
            public void onLoadeMore() {
                // The page is raised before the request and lowered again on any failure path, so
                // the next load-more asks for the same page.
                page++;
                getTuiJianUserInfoByServer();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == guanZhuAllButton) {
            guanZhuQuanBuToServer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityisPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityisPause = true;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Dismiss listener of the progress dialog. If the flag is "3", it is reset to "0" first,
        // so the event handler cannot run the share a second time, and the share then uses the
        // bean held by ShareManagerUtil.
        String result = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
        if ("3".equals(result)) {//提示框取消同步结果
            SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
            TongBuShare.getTongBuShare().
                    setData(this, faxianView, ShareManagerUtil.getInitialization().getVideoUploadBean().getShareid(),
                            ShareManagerUtil.getInitialization().getVideoUploadBean().getShareEntity()).tongBuShare();
        }
    }

    @Subscribe
    public void onEventMainThread(VideoUploadBean videoUploadBean) {
        if (videoUploadBean != null && videoUploadBean.isSuccess()) {
            if (!activityisPause) {
                if (progressDialog == null || !progressDialog.isShowing()) {
                    String result = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
                    if ("3".equals(result)) {
                        LogUtils.d("onEventMainThread-->VideoPlayActivity");
                        SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
                        TongBuShare.getTongBuShare().
                                setData(this, faxianView, videoUploadBean.getShareid(), videoUploadBean.getShareEntity()).tongBuShare();
                    }
                }
            }
        }
    }

    //获取推荐用户
    public void getTuiJianUserInfoByServer() {
        // A status of 0 counts as no network. No request is sent, and page is restored so that a
        // later load-more repeats the same page.
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", 1);
            if (page > 1) {
                page--;
            }
        } else {
            Map<String, String> params = new ArrayMap<>();
            params.put("pageSize", String.valueOf(20));
            params.put("page", String.valueOf(page));
            dongTaiPrensenter.getTuiJianUserInfoByServer(params);
        }
    }

    //全部关注
    public void guanZhuQuanBuToServer() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", 1);
        } else {
            //推荐用户尚未加载时不请求
            if (listFindUserInfos == null) {
                return;
            }
            Map<String, String> params = new HashMap<>();
            // userId is sent only when the stored login value is non-blank; otherwise the request
            // goes without it.
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }
            StringBuilder builder = new StringBuilder();
            pendingFocusUsers = new ArrayList<>();
            for (int i = 0; i < listFindUserInfos.size(); i++) {
                // Only users not yet followed are sent, as comma-separated ids: unfollowed ids 5
                // and 9 give "5,9". Each one is marked followed once the server answers.
                // If every user is already followed, an empty focusId is still sent.
                if (!listFindUserInfos.get(i).isIsFocus()) {
                    if (builder.length() == 0) {
                        builder.append(listFindUserInfos.get(i).getId());
                    } else {
                        builder.append("," + listFindUserInfos.get(i).getId());
                    }
                    pendingFocusUsers.add(listFindUserInfos.get(i));
                }
            }
            params.put("focusId", builder.toString());
            guanZhuPresenter.guanZhuToServer(params);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void getTuiJianSuccess(List<FindUserInfoBean.FindUserInfo> listFindUsers) {
        // The refresh indicator is stopped for every response, empty or not.
        pullToListView_faxian.onRefreshComplete();
        if (listFindUsers != null && listFindUsers.size() > 0) {
            pullToListView_faxian.setVisibility(View.VISIBLE);
            ContentNoneManager.getInstance().setData(null, faxianView, null, 0).hidden();//移除空布局
            // Rows are appended only on a later page with an existing list and adapter. After a
            // refresh, page is 1 and the list is null, so the response becomes the new list with a
            // new adapter.
            if (page > 1 && listFindUserInfos != null && findUserAdapter != null) {
                listFindUserInfos.addAll(listFindUsers);
                findUserAdapter.notifyDataSetChanged();
            } else {
                listFindUserInfos = listFindUsers;
                findUserAdapter = new FindUserAdapter(this, listFindUserInfos);
                pullToListView_faxian.setAdapter(findUserAdapter);
            }
        } else {
            // An empty later page shows no-more-data and steps page back; for example, an empty
            // page 3 leaves page at 2. An empty first page hides the list and shows the
            // empty-content view instead.
            if (page > 1) {
                pullToListView_faxian.setNoMoreData();
                page--;
            } else {
                pullToListView_faxian.setVisibility(View.GONE);
                ContentNoneManager.getInstance().setData(null, faxianView, "这里没有任何动态噢！",
                        R.drawable.icon_none_tanhao).show();
            }
        }
    }

    @Override
    public void getTopNewsSuccess(MyTopNewsBean newsBean) {
    }

    @Override
    public void onPage() {
        // Presenter callback that steps page back after a load-more, never below 1.
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void showProgressDialog(String msg) {
        // Only one dialog exists at a time: while the field is non-null, further calls do nothing.
        // The dismiss listener is what links it to onDismiss.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "稍后", msg);
            progressDialog.setOnDismissListener(this);
            progressDialog.show();
        }
    }

    @Override
    public void canleProgressDialog() {
        if (progressDialog != null) {
            // cancel dismisses the dialog, which fires onDismiss. Clearing the field lets the next
            // showProgressDialog create a fresh dialog.
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    @Override
    public void showErrMess(String msg) {
        ToastAlone.showToast(this, msg, 1);
    }

    @Override
    public void guanZhuSuccess() {
        ToastAlone.showToast(this, "全部关注成功", 1);
        // The button is disabled so follow-all cannot be sent twice. The users sent in
        // guanZhuQuanBuToServer are marked followed here, then the adapter is refreshed.
        // findUserAdapter is set whenever listFindUserInfos is non-null, and that is required
        // before the request.
        guanZhuAllButton.setImageResource(R.drawable.icon_yi_guanzhu_quanbu);
        guanZhuAllButton.setEnabled(false);
        if (pendingFocusUsers != null) {
            for (FindUserInfoBean.FindUserInfo info : pendingFocusUsers) {
                info.setIsFocus(true);
            }
            pendingFocusUsers = null;
        }
        findUserAdapter.notifyDataSetChanged();
    }

    @Override
    public void cancleGuanZhuSuccess() {
    }
}
