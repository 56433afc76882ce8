/*
 * Connects the room screen to its data model. Calls from the view pass through this presenter to a
 * RoomModelimpl it builds itself. The model reports back through the listener methods here, which
 * forward each result to the view. Only findBannerZonePlay shows a progress dialog, and both its
 * success and any failure dismiss it.
 */
package com.example.cloudvideo.module.live.persenter;

import android.content.Context;

import com.example.cloudvideo.bean.LiveRoomBean;
import com.example.cloudvideo.module.live.impl.RoomModelimpl;
import com.example.cloudvideo.module.live.iview.IRoomView;
import com.example.cloudvideo.module.live.model.IRoomModel;

import java.util.Map;

/**
 * 关联业务层和界面层
 */
public class RoomPresenter implements RoomModelimpl.RoomRequestListener {
    private Context context;
    private IRoomModel iRoomModel;
    private IRoomView iRoomView;

    public RoomPresenter(Context context, IRoomView iRoomView) {
        this.context = context;
        this.iRoomView = iRoomView;
        // Passing this registers the presenter as the model's callback target.
        this.iRoomModel = new RoomModelimpl(context, this);
    }

    public void findBannerZonePlay(Map<String, String> map) {
        iRoomView.showProgressDialog("正在加载,请稍后...");
        iRoomModel.findBannerZonePlay(map);
    }

    /**
     * Runs without a progress dialog; a failure from either request goes to the same onFailure
     * below.
     */
    public void characterCheck(Map<String, String> map) {
        iRoomModel.characterCheck(map);
    }

    /**
     * RoomModelimpl 回调方法
     */
    @Override
    public void findZonePlaySuccess(LiveRoomBean liveRoomBean) {
        iRoomView.findBannerZonePlaySuccess(liveRoomBean);
        iRoomView.canleProgressDialog();
    }

    /**
     * RoomModelimpl 回调方法
     */
    @Override
    public void characterCheckSuccess(String str) {
        iRoomView.characterCheckSuccess(str);
    }

    @Override
    public void onFailure(String str) {
        iRoomView.showErrMess(str);
        iRoomView.canleProgressDialog();
    }
}
