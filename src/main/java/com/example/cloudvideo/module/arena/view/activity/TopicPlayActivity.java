/*
 * Plays a single video in full screen, with its URL, cover image and id taken from the "videoUrl",
 * "videoImg" and "videoId" extras. initViews reads the extras and binds the views, initData passes
 * the non-blank values to MyVideoView and starts playback, and the back button finishes the
 * activity. Playback replays on every resume and stops on pause and on destroy.
 */
package com.example.cloudvideo.module.arena.view.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.video.MyVideoView;

public class TopicPlayActivity extends BaseActivity {
    private MyVideoView myVideoView;
    private String videoUrl;
    private String videoImg;
    private String videoId;
    private int screenWidth;
    private View view;
    private ImageButton imbtnBack;
    @Override
    public void initViews() {
        // Without extras all three values stay null, so initData sets nothing and never starts
        // playback.
        if(getIntent().getExtras()!=null){
            videoUrl=getIntent().getExtras().getString("videoUrl",null);
            videoImg=getIntent().getExtras().getString("videoImg",null);
            videoId=getIntent().getExtras().getString("videoId",null);
        }
        view= LayoutInflater.from(this).inflate(R.layout.activity_topic_play,null);
        setContentView(view);
        myVideoView= (MyVideoView) findViewById(R.id.myVideoView);
        myVideoView.setIsShowChongBo(false);
        imbtnBack= (ImageButton) findViewById(R.id.imageButton_back);
    }

    @Override
    public void initData() {
        screenWidth= Utils.getScreenWithAndHeight(this)[0];
        if(videoImg!=null&&!TextUtils.isEmpty(videoImg.trim())){
            myVideoView.setFengMianPath(videoImg);
        }
        if(videoId!=null&&!TextUtils.isEmpty(videoId.trim())){
            myVideoView.setVideoId(videoId);
        }

        // A null or blank URL means no playback, though the cover and id can still have been set.
        if(videoUrl!=null&&!TextUtils.isEmpty(videoUrl.trim())){
            myVideoView.setFullScreenIsShow(false);
            myVideoView.setVideoUrl(videoUrl);
            myVideoView.start();
            myVideoView.onToFullScreen();
        }
    }

    @Override
    public void addLisenter() {
        imbtnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Identity check against the bound back button; clicks from other views do nothing.
        if(v==imbtnBack){
            finish();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after creation.
        myVideoView.replay();
    }

    @Override
    protected void onPause() {
        super.onPause();
        myVideoView.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myVideoView.stop();
    }
}
