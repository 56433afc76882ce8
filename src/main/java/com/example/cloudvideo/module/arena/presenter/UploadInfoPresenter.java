/*
 * Mediates between an IUploadInfoView page and UploadInfoModelimpl for fetching winner info and
 * for uploading a map together with two path strings. Each request opens a progress dialog before
 * calling the model. Every callback, success or failure, updates the view first and then closes
 * the dialog.
 */
package com.example.cloudvideo.module.arena.presenter;

import android.content.Context;

import com.example.cloudvideo.bean.WinnerUploadInfoBean;
import com.example.cloudvideo.module.arena.impl.UploadInfoModelimpl;
import com.example.cloudvideo.module.arena.iview.IUploadInfoView;
import com.example.cloudvideo.module.arena.model.IUploadInfoModel;

import java.util.Map;

public class UploadInfoPresenter implements UploadInfoModelimpl.UploadInfoRequestListener {

    private Context context;
    private IUploadInfoView iUploadInfoView;
    private IUploadInfoModel iUploadInfoModel;

    public UploadInfoPresenter(Context context, IUploadInfoView iUploadInfoView) {
        this.context = context;
        this.iUploadInfoView = iUploadInfoView;
        iUploadInfoModel = new UploadInfoModelimpl(context,this);
    }

    /*获取用户上传信息*/
    public void getWinnerInfoToServer(Map<String, String> param) {
        iUploadInfoView.showProgressDialog("正在加载,请稍后...");
        iUploadInfoModel.getWinnerInfoByServer(param);
    }

    /**
     * identify_Path1 and identify_fan_Path2 are passed in this order as the model's second and
     * third arguments, so swapping them here swaps them there.
     */
    public void upLoadIdentifyInfoToServer(Map<String, String> param,String identify_Path1,String identify_fan_Path2) {
        iUploadInfoView.showProgressDialog("正在上传信息,请稍后...");
        iUploadInfoModel.upLoadIdentifyInfoToServer(param,identify_Path1,identify_fan_Path2);
    }

    @Override
    public void getUploadInfoSuccess( WinnerUploadInfoBean winnerUploadInfoBean) {
        iUploadInfoView.getWinnerInfoSuccess(winnerUploadInfoBean);
        iUploadInfoView.canleProgressDialog();
    }

    @Override
    public void upLoadIdentifyInfoSuccess(boolean isUploadSuccess) {
        iUploadInfoView.upLoadIdentifyInfoSuccess(isUploadSuccess);
        iUploadInfoView.canleProgressDialog();
    }

    @Override
    public void onFailure(String message) {
        iUploadInfoView.onFailure();
        iUploadInfoView.canleProgressDialog();
    }
}
