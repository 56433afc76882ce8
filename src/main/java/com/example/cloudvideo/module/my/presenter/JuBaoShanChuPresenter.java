/*
 * Sends report and delete-video requests for a view. juBaoServer and shanChuServer each show their
 * own progress message and call the matching JuBaoShanChuModelimpl method. The model, created with
 * this presenter as its listener, answers through juBaoSuccess, shanChuSuccess or onFailure. Each
 * callback tells the view the outcome and then closes the dialog.
 */
package com.example.cloudvideo.module.my.presenter;

import android.content.Context;

import com.example.cloudvideo.module.my.impl.JuBaoShanChuModelimpl;
import com.example.cloudvideo.module.my.iview.IJuBaoShanChuView;
import com.example.cloudvideo.module.my.model.IJuBaoShanChuModle;

import java.util.Map;

public class JuBaoShanChuPresenter implements JuBaoShanChuModelimpl.JuBaoShanChuListener {
    private IJuBaoShanChuView iJuBaoShanChuView;
    private IJuBaoShanChuModle iJuBaoShanChuModle;
    private Context context;

    public JuBaoShanChuPresenter(Context context, IJuBaoShanChuView iJuBaoShanChuView) {
        this.context = context;
        this.iJuBaoShanChuView = iJuBaoShanChuView;
        // Both requests share this one model and the single onFailure callback, so the message
        // passed to onFailure does not say by itself which of the two requests failed.
        this.iJuBaoShanChuModle=new JuBaoShanChuModelimpl(context,this);
    }

    /**
     * 向服务器提交举报信息
     * @param map
     */
    public void juBaoServer(Map<String, String> map){
        iJuBaoShanChuView.showProgressDialog("正在提交举报信息,请稍后...");
        iJuBaoShanChuModle.juBaoToServer(map);
    }

    /**
     * 删除视频服务器
     * @param map
     */
    public void shanChuServer(Map<String, String> map){
        iJuBaoShanChuView.showProgressDialog("正在删除,请稍后...");
        iJuBaoShanChuModle.deleteVideoToServer(map);
    }
    //=================接口实现==============
    @Override
    public void juBaoSuccess() {
        iJuBaoShanChuView.juBaoSuccess();
        iJuBaoShanChuView.canleProgressDialog();
    }

    @Override
    public void shanChuSuccess() {
        iJuBaoShanChuView.shanChuSuccess();
        iJuBaoShanChuView.canleProgressDialog();
    }

    @Override
    public void onFailure(String msg) {
        iJuBaoShanChuView.showErrMess(msg);
        iJuBaoShanChuView.canleProgressDialog();
    }
}
