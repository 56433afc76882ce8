/*
 * Mediates between an IArenaView page and ArenaModelimpl for the arena list, the HongBao status
 * and claim requests, and bangDingWXToServer. Each request method hands its map to the model, and
 * every one except getHongBaoStatusServer opens a progress dialog first. Results return through
 * ArenaRequestBackListerner. The status request and its two callbacks never touch the dialog, so a
 * status check does not close a dialog opened by another request.
 */
package com.example.cloudvideo.module.arena.presenter;

import android.content.Context;

import com.example.cloudvideo.bean.ArenaJsonBean;
import com.example.cloudvideo.bean.HongBaoStatusBean;
import com.example.cloudvideo.module.arena.impl.ArenaModelimpl;
import com.example.cloudvideo.module.arena.iview.IArenaView;
import com.example.cloudvideo.module.arena.model.IArenaModel;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ArenaPresenter implements ArenaModelimpl.ArenaRequestBackListerner {

    private Context context;
    private IArenaView iArenaView;
    private IArenaModel iArenaModel;

    public ArenaPresenter(Context context, IArenaView iArenaView) {
        this.context = context;
        this.iArenaView = iArenaView;
        // This presenter is the model's listener, so every result arrives in the overrides below.
        iArenaModel = new ArenaModelimpl(context,this);
    }

    /*请求赛区信息并刷新界面*/
    public void getArenaInfoServer(Map<String, String> stringMap) {
        iArenaView.showProgressDialog("正在加载,请稍后...");
        iArenaModel.getAreanaInfoByServer(stringMap);
    }

    /*获取红包剩余状态*/
    public void getHongBaoStatusServer(Map<String, String> stringMap) {
        iArenaModel.getHongBaoStatusByServer(stringMap);
    }

    /*请求服务器领取红包*/
    public void getHongBaoServer(Map<String, String> stringMap) {
        iArenaView.showProgressDialog("正在领取红包,请稍后...");
        iArenaModel.getHongBaoByServer(stringMap);
    }

    /*绑定微信*/
    public void bangDingWXToServer(Map<String, String> map,String openId) {
        iArenaView.showProgressDialog("正在绑定微信,请稍后...");
        // openId goes to the model alongside the map, and bangDingWXSuccess later hands an openId
        // on to the view's bangDingSuccess.
        iArenaModel.bangDingWXToServer(map,openId);
    }

    @Override
    public void getArenaInfoSuccess(List<ArenaJsonBean.ArenaInfoBean> beanList) {
        iArenaView.getArenaInfoSuccess(beanList);
        iArenaView.canleProgressDialog();
    }

    @Override
    public void getHongBaoStatusSuccess(HongBaoStatusBean.HongBaoMoreBean hongBaoMoreBean) {
        iArenaView.getHongBaoStatusSuccess(hongBaoMoreBean);
    }

    @Override
    public void getHongBaoSuccess(JSONObject jsonObject) {
        iArenaView.getHongBaoSeccess(jsonObject);
        iArenaView.canleProgressDialog();
    }

    @Override
    public void bangDingWXSuccess(String openId) {
        iArenaView.bangDingSuccess(openId);
        iArenaView.canleProgressDialog();
    }

    @Override
    public void onArenaInfoPage() {
        iArenaView.onArenaInfoPage();
        iArenaView.canleProgressDialog();
    }

    @Override
    public void onHongBaoStatusFailure(String message) {
        iArenaView.showHongBaoStatusFailure(message);
    }

    @Override
    public void onHongBaoFailure(String message) {
        // Closes the dialog before reporting, the reverse of the success callbacks, which update
        // the view first.
        iArenaView.canleProgressDialog();
        iArenaView.showHongBaoFailure(message);
    }

    @Override
    public void onFailure(String message) {
        // Used for failures the model reports through onFailure rather than through the two
        // HongBao-specific methods above.
        iArenaView.canleProgressDialog();
        iArenaView.showErrMess(message);
    }

}
