/*
 * Shows one video's detail in the same card the feed uses. initViews registers with EventBus and
 * reads videoId and an optional competitionName, and initData creates the phone-binding popup and
 * posts GET_VIDEO_DETAIL. On success a one-item list goes to SquareMoreBaseAdapter and playback
 * starts at position 0. onPause stops playback and onResume restarts it; comment events update
 * that card's count, and onDestroy unregisters from EventBus.
 */
package com.example.cloudvideo.module.square.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.square.view.adapter.SquareMoreBaseAdapter;
import com.example.cloudvideo.network.NetWorkConfig;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.poupwindow.DianZanBangDingPopupWindow;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频详情：按videoId从服务器取一条视频，用动态列表的条目(SquareMoreBaseAdapter)显示
 */
public class SquareDetailActivity extends BaseActivity {

    /** 绑定手机选择国家返回标志 */
    private static final int GET_REQUSET_CODE = 34;
    private ListView listView;
    private View view;
    /**
     * Stays 0 when the intent has no extras, and the request is then still sent with videoId "0".
     */
    private int videoId;
    private String competitionName;
    private List<SquareMoreInfoBean.MoreBean> listMoreBeans;
    private SquareMoreBaseAdapter squareMoreAdapter;
    private DianZanBangDingPopupWindow bangDingPopupWindow;
    private ProgressDialog progressDialog;
    private boolean isPause = false;

    @Override
    public void initViews() {
        // Registered here and unregistered in onDestroy, so comment events reach onEventMainThread
        // for the activity's whole life.
        EventBus.getDefault().register(this);
        if (getIntent().getExtras() != null) {
            videoId = getIntent().getExtras().getInt("videoId");
            competitionName = getIntent().getExtras().getString("competitionName");
        }
        view = LayoutInflater.from(this).inflate(R.layout.activity_square_detail, null);
        setContentView(view);
        // 从擂台进入时标题为擂台名称
        new TitleBarManager(this, TextUtils.isEmpty(competitionName) ? "视频详情" : competitionName, true, false);
        listView = (ListView) findViewById(R.id.listview);
    }

    @Override
    public void initData() {
        // The same request code is matched in onActivityResult, which passes the returned country
        // back to this popup.
        bangDingPopupWindow = new DianZanBangDingPopupWindow(this, GET_REQUSET_CODE);
        getVideoDetailByServer();
    }

    @Override
    public void addLisenter() {
    }

    /**
     * 获取视频详情，result为一条SquareMoreInfoBean.MoreBean(userInfo、videoInfo)
     */
    public void getVideoDetailByServer() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", 1);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        // Concatenation turns the int into its decimal string: 42 becomes "42".
        params.put("videoId", "" + videoId);
        String userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        if (userId != null && !TextUtils.isEmpty(userId.trim())) {
            params.put("userId", userId);
        }
        // The dialog is shown before sending and cancelled on each exit: HTTP failure, success, or
        // an exception thrown while sending.
        progressDialog = ProgressDialog.show(this, "稍后", "正在加载,请稍后...");
        try {
            NetWorkUtil.getInitialize().sendPostRequest(this, NetWorkConfig.GET_VIDEO_DETAIL, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    progressDialog.cancel();
                    ToastAlone.showToast(SquareDetailActivity.this, "请求失败", 1);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    progressDialog.cancel();
                    LogUtils.e("json-->" + responseInfo.result);
                    JsonBean jsonBean = JsonBeanUtil.getJsonBean(responseInfo.result);
                    // The card is shown only when code is "0" and result is non-empty. Otherwise
                    // the server's msg is shown if there is one, else a generic failure toast.
                    if (jsonBean != null && "0".equals(jsonBean.getCode()) && !TextUtils.isEmpty(jsonBean.getResult())) {
                        showVideo(new Gson().fromJson(jsonBean.getResult(), SquareMoreInfoBean.MoreBean.class));
                    } else if (jsonBean != null && !TextUtils.isEmpty(jsonBean.getMsg())) {
                        ToastAlone.showToast(SquareDetailActivity.this, jsonBean.getMsg(), 1);
                    } else {
                        ToastAlone.showToast(SquareDetailActivity.this, "请求失败", 1);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.cancel();
            ToastAlone.showToast(this, "请求失败", 1);
        }
    }

    /**
     * Each successful load builds a new one-item list and adapter, so listMoreBeans and
     * squareMoreAdapter always refer to the card on screen.
     */
    private void showVideo(SquareMoreInfoBean.MoreBean moreBean) {
        listMoreBeans = new ArrayList<SquareMoreInfoBean.MoreBean>();
        listMoreBeans.add(moreBean);
        squareMoreAdapter = new SquareMoreBaseAdapter(this, listMoreBeans, true, 1, false, bangDingPopupWindow, view, null);
        listView.setAdapter(squareMoreAdapter);
        // Playback of the only card starts as soon as the adapter is attached.
        squareMoreAdapter.setStartPalyPosition(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag lets onResume restart playback only after a real pause, not on the first
        // resume, when the detail may not have loaded yet.
        isPause = true;
        // The adapter is null until the detail arrives, so a pause before then has nothing to
        // stop.
        if (squareMoreAdapter != null) {
            squareMoreAdapter.stopAllPlayVideo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isPause && squareMoreAdapter != null) {
            squareMoreAdapter.setStartPalyPosition(0);
        }
        isPause = false;
    }

    /**
     * 评论页发表评论后更新评论数(createTime里是视频id)
     */
    @Subscribe
    public void onEventMainThread(SquareMoreInfoBean.CommentInfo commentInfo) {
        // listMoreBeans is dereferenced only after squareMoreAdapter is checked, and showVideo
        // sets both together. For example, an event carrying 42 updates the card only if its video
        // id is 42 and is ignored otherwise.
        if (commentInfo != null && squareMoreAdapter != null && commentInfo.getCreateTime() != null
                && listMoreBeans.get(0).getVideoInfo().getId() == commentInfo.getCreateTime().intValue()) {
            squareMoreAdapter.setPingLunNumber(0, commentInfo);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for this request code that carries data is used. A missing CountryCode
        // falls back to -1 and is passed on as "-1".
        if (GET_REQUSET_CODE == requestCode && RESULT_OK == resultCode && data != null) {
            bangDingPopupWindow.setViewInfo(data.getStringExtra("CountryName"), String.valueOf(data.getIntExtra("CountryCode", -1)));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
