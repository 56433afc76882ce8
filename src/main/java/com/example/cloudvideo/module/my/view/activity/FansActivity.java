/*
 * Shows a paged fans list, either for the logged-in user or for the otherUserId passed in the
 * intent extras. For the own user, initData first requests a list with index 0, and
 * getFansNewListSuccess stores that result and then requests index 1. getFansListSuccess builds
 * fansAllList on its first non-empty response: stored index-0 entries first, labelled "新增粉丝", then
 * index-1 entries labelled "全部粉丝". Later pages are appended to the same list. The page field is
 * shared by refresh, load-more and the callbacks, and it is rolled back on failure or when a page
 * is empty. An EventBus VideoUploadBean handler and onDismiss run TongBuShare when the stored
 * VIDEO_IS_UPLOAD flag is "3".
 */
package com.example.cloudvideo.module.my.view.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.bean.FansJsonBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.module.my.iview.IFansView;
import com.example.cloudvideo.module.my.presenter.FansPresenter;
import com.example.cloudvideo.module.my.view.adapter.FansAdapter;
import com.example.cloudvideo.module.share.TongBuShare;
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
 * 粉丝页面
 */
public class FansActivity extends BaseActivity implements IFansView {

    /**
     * 1-based page for index-1 requests. It is raised before a load-more and lowered again on any
     * failure or empty path, never below 1.
     */
    private int page = 1;
    private String userId;
    private String videoId;
    private MyRefreshListView pListView_fans;
    private FansAdapter fansAdapter, newFansAdapter;
    private FansJsonBean.FansBean fansBean;
    private FansPresenter presenter;
    private ProgressDialog progressDialog;
    private String otherUserId = null;
    private int fansType = 0;
    private List<FansJsonBean.FansBean> fansNewList;//新增粉丝
    private List<FansJsonBean.FansBean> fansOldList;
    private List<FansJsonBean.FansBean> fansAllList;//全部粉丝
    /**
     * Count taken from the index-0 response; index-0 entries are put in front of the list only
     * while it is non-zero.
     */
    private int fansNewNum;
    private LinearLayout linearLayout_cotent_none;
    private TextView textView_none_content;
    private View fansView;
    /**
     * Set by onPause and cleared by onResume; the upload event handler skips the share while it is
     * true.
     */
    private boolean isPause;

    @Override
    public void initViews() {
        // Without extras, otherUserId stays null, and the own user's lists are loaded.
        if (getIntent().getExtras() != null) {
            otherUserId = getIntent().getExtras().getString("otherUserId", null);
        }
        EventBus.getDefault().register(this);
        fansView = LayoutInflater.from(this).inflate(R.layout.activity_fans, null);
        setContentView(fansView);
        new TitleBarManager(this, "粉丝", true, false);
        pListView_fans = (MyRefreshListView) fansView.findViewById(R.id.pListView_fans);
        // findViewById on the activity finds these views because fansView was just set as the
        // content view.
        linearLayout_cotent_none = (LinearLayout) findViewById(R.id.linearLayout_cotent_none);
        textView_none_content = (TextView) findViewById(R.id.textView_none_content);
    }

    @Override
    public void initData() {
        presenter = new FansPresenter(this, this);
        page = 1;
        if (otherUserId != null) {
            // With otherUserId set, the index-0 request is skipped and the paged list is loaded
            // directly.
            getFenSiOrGuanZhuInfoByServer(1);
        } else {
            getFenSiOrGuanZhuInfoByServer(0);
        }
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
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void addLisenter() {

        pListView_fans.setOnRefreshListenter(new MyRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                if (fansNewList != null && fansNewList.size() > 0) {
                    fansNewList.clear();
                }
                if (fansOldList != null && fansOldList.size() > 0) {
                    fansOldList.clear();
                }
                // Emptying fansAllList sends the next getFansListSuccess into its rebuild branch,
                // which creates a new adapter and prepends the index-0 entries again.
                if (fansAllList != null && fansAllList.size() > 0) {
                    fansAllList.clear();
                    fansAdapter.notifyDataSetChanged();
                }
                if (otherUserId != null) {
                    getFenSiOrGuanZhuInfoByServer(1);
                } else {
                    getFenSiOrGuanZhuInfoByServer(0);
                }
            }

            @Override
            public void onLoadeMore() {
                page++;
                // Load-more always uses index 1, because only that request carries page
                // parameters.
                getFenSiOrGuanZhuInfoByServer(1);
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 从服务器获取粉丝
     */
    public void getFenSiOrGuanZhuInfoByServer(int index) {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", 1);
            // No response will come, so the pull-to-refresh indicator is stopped here.
            if (pListView_fans.isRefreshing()) {
                pListView_fans.onRefreshComplete();
            }
            if (page > 1) {
                page--;
            }
        } else {
            Map<String, String> params = new HashMap<>();
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }
            // otherUserId falls back to the logged-in userId, so the parameter is sent in both
            // cases whenever a non-blank id exists.
            if (otherUserId != null && !TextUtils.isEmpty(otherUserId.trim())) {
                params.put("otherUserId", otherUserId);
            } else {
                if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                    params.put("otherUserId", userId);
                }
            }

            String urlStr = null;
            // Index 0 sends no paging parameters; index 1 asks for 20 entries of the current page.
            if (index == 0) {//新增粉丝
                urlStr = "http://api.videoapp.example/twitter/v6/service/pub/fans/newList";
            } else {//全部粉丝
                params.put("pageSize", String.valueOf(20));
                params.put("page", page + "");
                urlStr = "http://api.videoapp.example/twitter/v6/service/pub/fans/list";
            }

            // Only exceptions thrown during the call are handled here. The indicator is closed,
            // page is rolled back and a toast is shown.
            try {
                presenter.getFansByServer(urlStr, params, index);
            } catch (Exception e) {
                e.printStackTrace();
                if (!pListView_fans.isRefreshing()) {
                    canleProgressDialog();
                } else {
                    pListView_fans.onRefreshComplete();
                }
                if (page > 1) {
                    page--;
                }
                ToastAlone.showToast(this, "请求失败", 1);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        String result = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
        if ("3".equals(result)) {//提示框取消同步结果
            SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
            TongBuShare.getTongBuShare().
                    setData(this, fansView, ShareManagerUtil.getInitialization().getVideoUploadBean().getShareid(),
                            ShareManagerUtil.getInitialization().getVideoUploadBean().getShareEntity()).tongBuShare();
        }
    }

    @Subscribe
    public void onEventMainThread(VideoUploadBean videoUploadBean) {
        // The share runs only for a successful bean while the activity is resumed and no dialog is
        // showing. If a dialog is up, the flag stays "3" for onDismiss.
        if (videoUploadBean != null && videoUploadBean.isSuccess()) {
            if (!isPause) {
                if (progressDialog == null || !progressDialog.isShowing()) {
                    String result = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
                    if ("3".equals(result)) {
                        LogUtils.d("onEventMainThread-->FenSiOrGuanZhuActivity");
                        SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
                        TongBuShare.getTongBuShare().
                                setData(this, fansView, videoUploadBean.getShareid(), videoUploadBean.getShareEntity()).tongBuShare();
                    }
                }
            }
        }
    }

    @Override
    public void getFansNewListSuccess(FansJsonBean.FansListBean fansNews) {
        // The index-1 request is sent for every index-0 response, including a null or empty one.
        getFenSiOrGuanZhuInfoByServer(1);
        if (fansNews != null) {
            // Only a non-empty list replaces fansNewList and fansNewNum, so an empty response
            // keeps the earlier values.
            if (fansNews.getFansList() != null && fansNews.getFansList().size() > 0) {
                fansNewList = fansNews.getFansList();
                fansNewNum = fansNews.getFansNum();
            }
        }
    }

    @Override
    public void getFansListSuccess(FansJsonBean.FansListBean fansbeans) {

        // Closes whichever indicator is active: the dialog when not refreshing, the refresh header
        // otherwise.
        if (!pListView_fans.isRefreshing()) {
            canleProgressDialog();
        } else {
            pListView_fans.onRefreshComplete();
        }
        if (fansbeans != null && fansbeans.getFansList() != null && fansbeans.getFansList().size() > 0) {
            // A non-empty fansAllList means a list is already shown, so this page is appended and
            // the existing adapter is notified.
            if (fansAllList != null && fansAllList.size() > 0) {
                fansOldList = fansbeans.getFansList();
                if (page == 1) {
                    // On page 1, fewer than 10 entries hides the footer; for example, 7 entries
                    // means no load-more footer.
                    if (fansOldList.size() < 10) {
                        pListView_fans.setIsShowFooter(false);
                    }
                }
                for (int i = 0; i < fansOldList.size(); i++) {
                    fansBean = fansOldList.get(i);
                    // Each entry carries the total count as its label; for example, fansNum 35
                    // gives "全部粉丝35人".
                    fansBean.setFanNum("全部粉丝" + fansbeans.getFansNum() + "人");
                    fansAllList.add(fansBean);
                }
                fansAdapter.notifyDataSetChanged();
            } else {
                fansAllList = new ArrayList<>();
                linearLayout_cotent_none.setVisibility(View.GONE);
                // Index-0 entries come first only when fansNewNum is non-zero and the stored list
                // is non-empty. Each one is labelled with that count.
                if (fansNewNum != 0) {
                    if (fansNewList != null && fansNewList.size() > 0) {
                        for (int i = 0; i < fansNewList.size(); i++) {
                            fansBean = fansNewList.get(i);
                            fansBean.setFanNum("新增粉丝" + fansNewNum + "人");
                            fansAllList.add(fansBean);
                        }
                    }
                }
                fansOldList = fansbeans.getFansList();
                if (page == 1) {
                    if (fansOldList.size() < 10) {
                        pListView_fans.setIsShowFooter(false);
                    }
                }
                for (int i = 0; i < fansOldList.size(); i++) {
                    fansBean = fansOldList.get(i);
                    fansBean.setFanNum("全部粉丝" + fansbeans.getFansNum() + "人");
                    fansAllList.add(fansBean);
                }
                // The rebuild branch always creates a new adapter; later pages only notify this
                // one.
                fansAdapter = new FansAdapter(this, fansAllList);
                pListView_fans.setAdapter(fansAdapter);
            }
        } else {//page>1 时没有更多数据，第一次加载数据为空时显示空布局
            if (page > 1) {
                page--;
                pListView_fans.setNoMoreData();
            } else {
                linearLayout_cotent_none.setVisibility(View.VISIBLE);
                textView_none_content.setText("还没有人关注您，赶快发视频让大家关注吧");
            }
        }
    }

    @Override
    public void onCommonPage() {
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void showProgressDialog(String msg) {
        // No dialog is shown during a pull refresh. An existing dialog is shown again instead of
        // being recreated.
        if (!pListView_fans.isRefreshing()) {
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(this, "稍后", msg);
                progressDialog.setOnDismissListener(this);
                progressDialog.show();
            } else {
                progressDialog.show();
            }
        }
    }

    @Override
    public void canleProgressDialog() {
        // During a refresh, the refresh header is completed and any dialog is left in place.
        // Otherwise the dialog is cancelled, which fires onDismiss, and the field is cleared.
        if (!pListView_fans.isRefreshing()) {
            if (progressDialog != null) {
                progressDialog.cancel();
                progressDialog = null;
            }
        } else {
            pListView_fans.onRefreshComplete();
        }
    }

    @Override
    public void showErrMess(String msg) {
        ToastAlone.showToast(this, msg, 1);
    }
}
