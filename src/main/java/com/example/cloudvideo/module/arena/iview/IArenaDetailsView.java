/*
 * Callback contract that ArenaDetailsPresenter drives once its model answers: each method receives
 * one parsed result or nothing, and the presenter calls canleProgressDialog, inherited from IView,
 * right after each of these returns.
 */
package com.example.cloudvideo.module.arena.iview;

import com.example.cloudvideo.IView;
import com.example.cloudvideo.bean.UploadStatusBean;
import com.example.cloudvideo.bean.ZhanKuangJsonBean;

public interface IArenaDetailsView extends IView {

    /*获取战况成功*/
    void getZhuangkuangSuccess(ZhanKuangJsonBean.ZhangKuangResult zhangKuangResult);

    /*获取人气回调*/
    void getRenQiSuccess(ZhanKuangJsonBean.ZhangKuangResult zhangKuangResult);

    /*获取关注人回调*/
    void getGuanZhuSuccess(ZhanKuangJsonBean.ZhangKuangResult zhangKuangResult);

    /*获取上传状态*/
    void getUploadStatusSuccess(UploadStatusBean.UploadStatus uploadStatus);

    /*领现金回调*/
    void getHongBaoSuccess();

    /*跳转页面*/
    void onGrideViewPage();
}
