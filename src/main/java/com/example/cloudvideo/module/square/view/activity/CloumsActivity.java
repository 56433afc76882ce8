/*
 * Shows a pull-to-refresh grid of videos for one column, loaded page by page through
 * SquarePresenter with this activity passed in as its ISquareView. initViews must run before
 * initData, because the request that initData starts uses the grid when the device is offline. The
 * hot-video success callback either starts a new adapter or appends to listMoreBeans. The page
 * field goes up on pull-up and comes back down when a request is skipped, fails or returns
 * nothing, so it stays on the last page that returned data. EventBus upload results and the
 * progress dialog's dismissal can both trigger a sync share, depending on a stored upload flag.
 */
package com.example.cloudvideo.module.square.view.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.bean.AlbumSquareBean;
import com.example.cloudvideo.bean.BannerCloumnsBean;
import com.example.cloudvideo.bean.HomeMoreBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.module.share.TongBuShare;
import com.example.cloudvideo.module.square.iview.ISquareView;
import com.example.cloudvideo.module.square.presenter.SquarePresenter;
import com.example.cloudvideo.module.square.view.adapter.VideoGridItemAdapter;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.pullrefresh.PullToRefreshBase;
import com.example.cloudvideo.view.pullrefresh.PullToRefreshGridView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloumsActivity extends BaseActivity implements AdapterView.OnItemClickListener, ISquareView {

    private PullToRefreshGridView pullToRefreshGridView;
    /**
     * One-based page index sent as the "page" request parameter and passed on to SquarePresenter's
     * detail screen.
     */
    private int page = 1;
    private ProgressDialog progressDialog;
    private VideoGridItemAdapter videoGridItemAdapter;
    /**
     * Shared by the adapter, so clearing or appending to it followed by notifyDataSetChanged
     * updates the grid in place.
     */
    private List<SquareMoreInfoBean.MoreBean> listMoreBeans;
    private SquarePresenter squarePresenter;
    private View view;

    private String title = "热门标签";
    /**
     * Set in onPause and cleared in onResume so that upload events arriving while the screen is
     * hidden are ignored.
     */
    private boolean isPause;

    private int columnId;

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
    public void initViews() {
        // Registered here and unregistered in onDestroy, so each created instance receives
        // VideoUploadBean events only while it exists.
        EventBus.getDefault().register(this);
        view = LayoutInflater.from(this).inflate(R.layout.activity_cloums, null);
        setContentView(view);
        pullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.prGridView_cloumns);
        // Pull-up stays disabled until the first non-empty page arrives and getHotVideoInfoSuccess
        // switches the mode to BOTH.
        pullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void initData() {
        // Without extras, the default title is kept and columnId stays 0.
        if (getIntent().getExtras() != null) {
            title = getIntent().getExtras().getString("title", "热门标签");
            columnId = getIntent().getExtras().getInt("columnId");
        }
        new TitleBarManager(this, title, true, false);
        page = 1;
        squarePresenter = new SquarePresenter(this, this);
        getSqureMoreInfoByServer();
    }

    @Override
    public void addLisenter() {
        pullToRefreshGridView.setOnItemClickListener(this);
        pullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // The list is emptied before the request, so the success callback takes its "no
                // existing data" branch and installs a fresh adapter.
                page = 1;
                if (listMoreBeans != null && listMoreBeans.size() > 0) {
                    listMoreBeans.clear();
                    videoGridItemAdapter.notifyDataSetChanged();
                }
                getSqureMoreInfoByServer();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // For example, going from page 2 to page 3 requests items 37–54 at 18 per page,
                // and on failure or an empty result the page returns to 2.
                page++;
                getSqureMoreInfoByServer();
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Handles the case where onEventMainThread returned early because the dialog was showing:
        // the flag is still "3", and the share data is read from ShareManagerUtil instead of from
        // the event.
        String uploadState = SPUtils.getInstance(CloumsActivity.this).getData("VIDEO_IS_UPLOAD", "0");
        if ("3".equals(uploadState)) {
            // The flag is reset before sharing, so only one of onDismiss and onEventMainThread
            // acts on a given "3".
            SPUtils.getInstance(CloumsActivity.this).saveData("VIDEO_IS_UPLOAD", "0");
            TongBuShare.getTongBuShare().
                    setData(CloumsActivity.this, view, ShareManagerUtil.getInitialization().
                            getVideoUploadBean().getShareid(), ShareManagerUtil.getInitialization().getVideoUploadBean().getShareEntity()).tongBuShare();
        }
    }

    @Subscribe
    public void onEventMainThread(VideoUploadBean videoUploadBeanResult) {
        if (null == videoUploadBeanResult || !videoUploadBeanResult.isSuccess()) {
            return;
        }
        if (isPause) {
            return;
        }
        // While a dialog is showing, the share is left to onDismiss.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        String uploadState = SPUtils.getInstance(CloumsActivity.this).getData("VIDEO_IS_UPLOAD", "0");

        if ("3".equals(uploadState)) {
            SPUtils.getInstance(CloumsActivity.this).saveData("VIDEO_IS_UPLOAD", "0");
            TongBuShare.getTongBuShare().setData(CloumsActivity.this, view, videoUploadBeanResult.getShareid(), videoUploadBeanResult.getShareEntity()).tongBuShare();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(CloumsActivity.this, SquareMoreActivity.class);
        intent.putExtra("page", page);
        // Passes the current page and the loaded items so that SquareMoreActivity can open at the
        // tapped position with the same column.
        intent.putExtra("listMoreBeans", (Serializable) listMoreBeans);
        intent.putExtra("position", position);
        intent.putExtra("title", title);
        intent.putExtra("columnId", columnId);
        startActivity(intent);
    }

    /**
     * 发起请求
     */
    public void getSqureMoreInfoByServer() {
        // A status of 0 is treated as offline. The page increment from pull-up is undone, and any
        // running refresh is ended so the spinner does not hang.
        int status = Utils.getNetWorkStatus(this);
        if (status == 0) {
            ToastAlone.showToast(CloumsActivity.this, "无网络链接", 1);
            if (page > 1) {
                page--;
            }
            if (pullToRefreshGridView.isRefreshing()) {
                pullToRefreshGridView.onRefreshComplete();
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        /**分类ID*/
        params.put("columnId", columnId + "");
        /**pageSize*/
        params.put("pageSize", "18");
        /**page*/
        params.put("page", page + "");
        /**用户ID(登录用户)*/
        String userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        // A user ID that is null or only whitespace is left out of the request.
        if (userId != null && !TextUtils.isEmpty(userId.trim())) {
            params.put("userId", userId);
        }
        squarePresenter.getHotVideoInfoByServer(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void getBannerCloumsSuccess(BannerCloumnsBean.BannerCloumnsInfo resultInfo) {

    }

    @Override
    public void getHotVideoInfoSuccess(List<SquareMoreInfoBean.MoreBean> listMore) {
        // A non-empty result enables pull-up. If items are already loaded it is appended,
        // otherwise the returned list itself becomes listMoreBeans and gets a new adapter.
        if (listMore.size() > 0) {
            pullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
            if (listMoreBeans != null && listMoreBeans.size() > 0) {
                listMoreBeans.addAll(listMore);
                videoGridItemAdapter.notifyDataSetChanged();
            } else if (listMoreBeans == null || listMoreBeans.size() <= 0) {
                listMoreBeans = listMore;
                videoGridItemAdapter = new VideoGridItemAdapter(CloumsActivity.this, listMoreBeans);
                pullToRefreshGridView.setAdapter(videoGridItemAdapter);
            }
        } else {
            // An empty result after pull-up rolls the page back and reports that there is no more
            // data. An empty first page reports that there is no data at all.
            if (page > 1) {
                page--;
                ToastAlone.showToast(CloumsActivity.this, "暂无更多数据", 1);
            } else {
                ToastAlone.showToast(CloumsActivity.this, "暂无数据", 1);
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
    public void getHotVideoInfoFailure() {
        // Only the page counter is corrected here. The refresh spinner and dialog are ended by
        // canleProgressDialog.
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void showProgressDialog(String message) {
        // No dialog is shown during pull-to-refresh, which has its own indicator, or while one is
        // already open. Dismissing it calls onDismiss.
        if (!pullToRefreshGridView.isRefreshing() && progressDialog == null) {
            progressDialog = ProgressDialog.show(CloumsActivity.this, "稍后", message);
            progressDialog.setOnDismissListener(CloumsActivity.this);
            progressDialog.show();
        }
    }

    @Override
    public void canleProgressDialog() {
        if (pullToRefreshGridView.isRefreshing()) {
            pullToRefreshGridView.onRefreshComplete();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
            // The field is cleared so the null check in showProgressDialog allows a dialog for the
            // next request.
            progressDialog = null;
        }
    }

    @Override
    public void showErrMess(String message) {
        // The server message is not shown, and a fixed text is displayed instead.
        ToastAlone.showToast(CloumsActivity.this, "请求失败", 1);
    }
}
