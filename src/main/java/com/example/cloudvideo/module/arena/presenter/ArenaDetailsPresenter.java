/*
 * Mediates between an IArenaDetailsView page and ArenaDetailsModelimpl. Each public request method
 * may open a progress dialog and then hands its parameter map to the model, which answers through
 * the ArenaDetailsRequestListener methods this class implements. Every callback forwards its
 * result to the view first and only then calls canleProgressDialog, so the dialog closes after the
 * page has applied the data. The view and the model are fixed at construction and shared by all
 * requests.
 */
package com.example.cloudvideo.module.arena.presenter;

import android.content.Context;

import com.example.cloudvideo.bean.UploadStatusBean;
import com.example.cloudvideo.bean.ZhanKuangJsonBean;
import com.example.cloudvideo.module.arena.impl.ArenaDetailsModelimpl;
import com.example.cloudvideo.module.arena.iview.IArenaDetailsView;
import com.example.cloudvideo.module.arena.model.IArenaDetailsModel;

import java.util.Map;

public class ArenaDetailsPresenter implements ArenaDetailsModelimpl.ArenaDetailsRequestListener {

    private Context context;
    private IArenaDetailsView iArenaDetailsView;
    private IArenaDetailsModel iArenaDetailsModel;

    public ArenaDetailsPresenter(Context context, IArenaDetailsView iArenaDetailsView) {
        this.context = context;
        this.iArenaDetailsView = iArenaDetailsView;
        // Passes this as the listener, so model results come back through the overrides below.
        iArenaDetailsModel = new ArenaDetailsModelimpl(context,this);
    }

    /*获取战况*/
    public void getZhuangKuangToServer(Map<String, String> stringMap) {
        iArenaDetailsView.showProgressDialog("正在加载,请稍后...");
        iArenaDetailsModel.getZhangKuangByServer(stringMap);
    }

    /*获取人气*/
    public void getRenQiByServer(Map<String, String> stringMap) {
        iArenaDetailsView.showProgressDialog("正在加载,请稍后...");
        iArenaDetailsModel.getRenQiByServer(stringMap);
    }

    /*获取关注人列表*/
    public void getGuanZhuByServer(Map<String, String> stringMap) {
        // Opens no dialog, as with getUploadStatus, yet getGuanZhuSuccess and
        // getUploadStatusSuccess still call canleProgressDialog.
        iArenaDetailsModel.getGuanZhuByServer(stringMap);
    }

    /*获取上传状态*/
    public void getUploadStatus(Map<String, String> stringMap) {
        iArenaDetailsModel.getUploadStatus(stringMap);
    }

    /*获取小奖金*/
    public void getHongBaoByServer(Map<String, String> stringMap) {
        iArenaDetailsView.showProgressDialog("正在领取红包,请稍后...");
        iArenaDetailsModel.getHongBaoByServer(stringMap);
    }

    @Override
    public void getZhuangkuangSuccess(ZhanKuangJsonBean.ZhangKuangResult zhangKuangResult) {
        iArenaDetailsView.getZhuangkuangSuccess(zhangKuangResult);
        iArenaDetailsView.canleProgressDialog();
    }

    @Override
    public void getRenQiSuccess(ZhanKuangJsonBean.ZhangKuangResult zhangKuangResult) {
        iArenaDetailsView.getRenQiSuccess(zhangKuangResult);
        iArenaDetailsView.canleProgressDialog();
    }

    @Override
    public void getGuanZhuSuccess(ZhanKuangJsonBean.ZhangKuangResult zhangKuangResult) {
        iArenaDetailsView.getGuanZhuSuccess(zhangKuangResult);
        iArenaDetailsView.canleProgressDialog();
    }

    @Override
    public void getUploadStatusSuccess(UploadStatusBean.UploadStatus uploadStatus) {
        iArenaDetailsView.getUploadStatusSuccess(uploadStatus);
        iArenaDetailsView.canleProgressDialog();
    }

    @Override
    public void getHongBaoSuccess() {
        iArenaDetailsView.getHongBaoSuccess();
        iArenaDetailsView.canleProgressDialog();
    }

    @Override
    public void onGrideViewPage() {
        iArenaDetailsView.onGrideViewPage();
        iArenaDetailsView.canleProgressDialog();
    }

    @Override
    public void onFailure(String message) {
        // Shared by every request of this presenter, so the page cannot tell from this call which
        // request failed, and the dialog is closed even after requests that opened none.
        iArenaDetailsView.showErrMess(message);
        iArenaDetailsView.canleProgressDialog();
    }
}
