/*
 * Shows a paged list of the users who praised a video, loaded through PreaisePresenter with the
 * intent's videoId and competitionId plus the logged-in user id from SPUtils. Each request asks
 * for 20 entries of page. getPraiseListSuccess appends to listZans, or builds a new ZanListAdapter
 * when the list is empty, and shows an empty-state message when the first page has nothing. page
 * is raised by load-more and stepped back when a later page is empty, the request fails or the
 * device is offline. A pending upload share runs when the loading dialog closes, or on an upload
 * event while in the foreground.
 */
package com.example.cloudvideo.module.square.view.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.ContentNoneManager;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.bean.VideoPraiseListBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.module.share.TongBuShare;
import com.example.cloudvideo.module.square.iview.IPreaiseView;
import com.example.cloudvideo.module.square.presenter.PreaisePresenter;
import com.example.cloudvideo.module.square.view.adapter.ZanListAdapter;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.MyRefreshListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广场--点赞列表
 */
public class ZanListActivity extends BaseActivity implements IPreaiseView {
    private MyRefreshListView prListView;
    private ZanListAdapter zanListAdapter;
    private List<VideoPraiseListBean.PraiseUserBean> listZans;
    private int page = 1;
    private PreaisePresenter preaisePresenter;
    private String userId;
    private String otherUserId = null;// 别人的Id
    private String videoId;
    private View view;
    /**
     * -1 means no competition, and the request then omits competitionId.
     */
    private int competitionId = -1;
    private ProgressDialog progressDialog;

    /**
     * Read with a default of 3; the value also goes to the adapter and chooses the empty-list
     * text.
     */
    private int queryType;// 1、关注用户

    @Override
    public void initViews() {
        EventBus.getDefault().register(this);
        if (getIntent().getExtras() != null) {
            queryType = getIntent().getExtras().getInt("queryType",3);
            videoId = getIntent().getExtras().getString("videoId", null);
            // An absent competitionId keeps -1, so it is left out of the request.
            competitionId = getIntent().getExtras().getInt("competitionId", -1);
        }
        view = LayoutInflater.from(this).inflate(R.layout.activity_mytop_news, null);
        setContentView(view);
        new TitleBarManager(this, "点赞", true, false);
        prListView = (MyRefreshListView) findViewById(R.id.prListView_new);
    }

    @Override
    public void initData() {
        // 初始化数据
        page = 1;
        // The presenter must exist before the first request, which is issued right away.
        preaisePresenter = new PreaisePresenter(this, this);
        getFenSiOrGuanZhuInfoByServer();
    }

    @Override
    public void addLisenter() {
        prListView.setOnRefreshListenter(new MyRefreshListView.OnRefreshListener() {
            // 刷新ListView
            @Override
            public void onRefresh() {
                // Clearing keeps the list object but empties it, so getPraiseListSuccess sees size
                // 0 and builds a fresh adapter for page 1.
                page = 1;
                if (listZans != null && listZans.size() > 0) {
                    listZans.clear();
                    zanListAdapter.notifyDataSetChanged();
                }
                getFenSiOrGuanZhuInfoByServer();
            }
            @Override
            public void onLoadeMore() {
                // page is raised before the request; an empty result, a failure or being offline
                // steps it back.
                page = page + 1;
                // 加载数据
                getFenSiOrGuanZhuInfoByServer();
            }
        });
    }

    @Override
    public void onClick(View v) {}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Set in onPause and cleared in onResume; it blocks the upload share while the activity is in
     * the background.
     */
    private boolean isPause = false;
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
    public void onDismiss(DialogInterface dialog) {
        // Only a stored "3" starts the share, and the flag is reset to "0" first so it runs once.
        String mess = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
        if ("3".equals(mess)) {
            SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
            TongBuShare.getTongBuShare().setData(this, view, ShareManagerUtil.getInitialization().getVideoUploadBean().getShareid(), ShareManagerUtil.getInitialization().getVideoUploadBean().getShareEntity()).tongBuShare();
        }
    }
    @Subscribe
    public void onEventMainThread(VideoUploadBean videoUploadBean) {
        // Shares only when the activity is in the foreground and no loading dialog is showing;
        // otherwise onDismiss handles it after the dialog closes.
        if (null != videoUploadBean && videoUploadBean.isSuccess() && !isPause && (progressDialog == null || !progressDialog.isShowing())) {
            String mess = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
            if ("3".equals(mess)) {
                SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
                TongBuShare.getTongBuShare().setData(this, view, videoUploadBean.getShareid(), videoUploadBean.getShareEntity()).tongBuShare();
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void getPraiseListSuccess(List<VideoPraiseListBean.PraiseUserBean> listMess) {
        if (listMess != null && listMess.size() > 0) {
            // A first page with fewer than 10 entries hides the load-more footer. A first page of
            // 10 to 19 entries keeps it, even though 20 were requested.
            if (page == 1 && listMess.size() < 10) { // 第一次加载的条数小于十条
                prListView.setIsShowFooter(false);
            }
            // A later page, or any page while data is held, is appended to the existing adapter.
            if (listZans != null && listZans.size() > 0) {
                listZans.addAll(listMess);
                zanListAdapter.notifyDataSetChanged();
            } else {
                listZans = listMess;
                // A non-blank otherUserId selects false for the adapter's third argument;
                // otherwise it receives true.
                if (otherUserId != null && !TextUtils.isEmpty(otherUserId.trim())) {
                    zanListAdapter = new ZanListAdapter(this, listZans, false,queryType);
                } else {
                    zanListAdapter = new ZanListAdapter(this, listZans, true,queryType);
                }
                prListView.setVisibility(View.VISIBLE);
                // Hides any empty-state message left from an earlier empty load.
                ContentNoneManager.getInstance().setData(this, null, null, 0).hidden();
                prListView.setAdapter(zanListAdapter);
                if (listZans.size() < 10) {
                    prListView.setIsShowFooter(false);
                }
            }
        } else if (page > 1) {
            prListView.setNoMoreData();
            page = page - 1;
        } else {
            // An empty first page hides the list and shows a message, which differs when queryType
            // is 1.
            prListView.setVisibility(View.GONE);
            String content;
            if (1==queryType){
                content="还没有人关注你噢，赶快发个视频让大家关注你吧";
            }else{
                content="还没有人赞过!";
            }
            ContentNoneManager.getInstance().setData(this, null, content, R.drawable.icon_none_tanhao).show();
        }

    }

    @Override
    public void getPraiseListFailure() {
        // A failed load-more undoes the page increment.
        if (page > 1) {
            page = page - 1;
        }

    }

    @Override
    public void showProgressDialog(String message) {
        // At most one dialog is shown, and none during a pull refresh, which has its own
        // indicator.
        if (!prListView.isRefreshing() && progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "稍后", "正在加载,请稍后...");
            progressDialog.setOnDismissListener(this);
            progressDialog.show();
        }
    }

    @Override
    public void canleProgressDialog() {
        // During a refresh, only the list's refresh state is completed; the dialog is left alone.
        if (!prListView.isRefreshing()) {
            if (progressDialog != null) {
                progressDialog.cancel();
                progressDialog = null;
            }
        } else {
            prListView.onRefreshComplete();
        }
    }

    @Override
    public void showErrMess(String message) {
        ToastAlone.showToast(this, message, 1);
    }

    /**
     * 从服务器获取点赞列表
     */
    public void getFenSiOrGuanZhuInfoByServer() {
        // A status of 0 is treated as offline. Any refresh is finished and a load-more increment
        // is undone, so no request is sent.
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", 1);
            if (prListView.isRefreshing()) {
                prListView.onRefreshComplete();
            }
            if (page > 1) {
                page = page - 1;
            }
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("pageSize", "20");
            params.put("page", page + "");
            // 当前登录用户的Id
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }
            if (videoId != null && !TextUtils.isEmpty(videoId.trim())) {
                params.put("videoId", videoId);
            }
            if (-1 != competitionId) {
                params.put("competitionId", "" + competitionId);
            }
            // The presenter answers through getPraiseListSuccess or getPraiseListFailure.
            preaisePresenter.getPreaiseListByServer(params);
        }
    }

    @Override
    public void praiseSuccess(String result) {

    }

    @Override
    public void praiseFailure() {

    }

    @Override
    public void canclePraiseSuccess() {

    }

    @Override
    public void bangDingPhone() {

    }
}
