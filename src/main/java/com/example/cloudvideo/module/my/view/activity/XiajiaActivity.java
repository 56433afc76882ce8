/*
 * Shows a notice screen with a fixed title and otherwise takes part only in the shared
 * upload-finished flow. It registers with EventBus in initViews and unregisters in onDestroy.
 * While the activity is not paused, a successful VideoUploadBean event with the VIDEO_IS_UPLOAD
 * flag at "3" resets the flag to "0" and runs TongBuShare with the event's share id and entity.
 * onDismiss performs the same check using the upload bean held by ShareManagerUtil.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.module.share.TongBuShare;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class XiajiaActivity extends BaseActivity {

    /**
     * Starts false and is set in onPause; upload events that arrive while paused are ignored.
     */
    private boolean isPause;
    private View view;

    @Override
    public void initViews() {
        EventBus.getDefault().register(this);
        // The root view is kept because TongBuShare is given it.
        view = LayoutInflater.from(this).inflate(R.layout.activity_xiajia,null);
        setContentView(view);
        new TitleBarManager(this, "下架提示", true, false);
    }

    @Override
    public void initData() {

    }

    @Override
    public void addLisenter() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        String code  = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD","0");
        if("3".equals(code)){///接口上传结束标识
            // The flag is reset before sharing so the share runs only once per finished upload,
            // whichever path reaches it first.
            SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD","0");
            TongBuShare.getTongBuShare().setData(XiajiaActivity.this, view,ShareManagerUtil.getInitialization().getVideoUploadBean().getShareid(),ShareManagerUtil.getInitialization().getVideoUploadBean().getShareEntity()).tongBuShare();
        }
    }

    @Subscribe
    public void onEventMainThread(VideoUploadBean videoUploadBean) {
        if(videoUploadBean !=null){
            if(videoUploadBean.isSuccess()){
                if(isPause == false ){
                    String code  = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD","0");
                    if("3".equals(code)){///接口上传结束标识
                        LogUtils.d("onEventMainThread-->FenSiOrGuanZhuActivity");
                        SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD","0");
                        TongBuShare.getTongBuShare().setData(XiajiaActivity.this,view,videoUploadBean.getShareid(),videoUploadBean.getShareEntity()).tongBuShare();
                    }
                }
            }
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
}
