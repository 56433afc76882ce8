/*
 * Plays one competition video full screen. initViews reads videoId and an optional competitionId
 * from the intent and finds the MyVideoView. initData posts GET_VIDEO_DETAIL, and when a video
 * comes back, playVideo gives the view its cover, id and URL, starts it and switches to full
 * screen. The back button finishes the screen, and playback is stopped in both onPause and
 * onDestroy.
 */
package com.example.cloudvideo.module.video;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.network.NetWorkConfig;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.video.MyVideoView;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 全屏播放擂台的一个参赛视频：按videoId取视频详情后用MyVideoView播放
 */
public class VideoPlayActivity extends BaseActivity {
    private MyVideoView myVideoView;
    private ImageButton imbtnBack;
    private int videoId;
    /**
     * -1 means no competition. It is both the field default and the fallback when the extra is
     * missing, and in that case competitionId is left out of the request.
     */
    private int competitionId = -1;

    @Override
    public void initViews() {
        if (getIntent().getExtras() != null) {
            videoId = getIntent().getExtras().getInt("videoId");
            competitionId = getIntent().getExtras().getInt("competitionId", -1);
        }
        setContentView(R.layout.activity_topic_play);
        myVideoView = (MyVideoView) findViewById(R.id.myVideoView);
        myVideoView.setIsShowChongBo(false);
        imbtnBack = (ImageButton) findViewById(R.id.imageButton_back);
    }

    @Override
    public void initData() {
        // With no network only a toast appears and the player is never given a video.
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", 1);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("videoId", "" + videoId);
        // For example, competitionId 7 adds "competitionId"="7", while -1 adds nothing.
        if (-1 != competitionId) {
            params.put("competitionId", "" + competitionId);
        }
        // The user id is sent only when it is non-blank.
        String userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        if (userId != null && !TextUtils.isEmpty(userId.trim())) {
            params.put("userId", userId);
        }
        NetWorkUtil.getInitialize().sendPostRequest(this, NetWorkConfig.GET_VIDEO_DETAIL, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastAlone.showToast(VideoPlayActivity.this, "请求失败", 1);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.e("json-->" + responseInfo.result);
                JsonBean jsonBean = JsonBeanUtil.getJsonBean(responseInfo.result);
                // A success needs code "0" and a non-empty result. Otherwise the server msg is
                // shown if present, else a generic failure toast.
                if (jsonBean != null && "0".equals(jsonBean.getCode()) && !TextUtils.isEmpty(jsonBean.getResult())) {
                    SquareMoreInfoBean.MoreBean moreBean = new Gson().fromJson(jsonBean.getResult(), SquareMoreInfoBean.MoreBean.class);
                    // A successful response without videoInfo leaves the player idle and shows no
                    // message.
                    if (moreBean != null && moreBean.getVideoInfo() != null) {
                        playVideo(moreBean.getVideoInfo());
                    }
                } else if (jsonBean != null && !TextUtils.isEmpty(jsonBean.getMsg())) {
                    ToastAlone.showToast(VideoPlayActivity.this, jsonBean.getMsg(), 1);
                } else {
                    ToastAlone.showToast(VideoPlayActivity.this, "请求失败", 1);
                }
            }
        });
    }

    /**
     * Cover, id, full-screen button visibility and URL are all set before start(), and
     * onToFullScreen runs after playback has been started.
     */
    private void playVideo(SquareMoreInfoBean.VideoInfo videoInfo) {
        myVideoView.setFengMianPath(videoInfo.getImg());
        // The int id is passed as its decimal string.
        myVideoView.setVideoId("" + videoInfo.getId());
        myVideoView.setFullScreenIsShow(false);
        myVideoView.setVideoUrl(videoInfo.getUrl());
        myVideoView.start();
        myVideoView.onToFullScreen();
    }

    @Override
    public void addLisenter() {
        // The activity itself is the listener. onClick below reacts only to the back button and
        // ignores any other view.
        imbtnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == imbtnBack) {
            finish();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the screen leaves the foreground; onDestroy calls stop again as
        // the screen is torn down.
        myVideoView.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myVideoView.stop();
    }
}
