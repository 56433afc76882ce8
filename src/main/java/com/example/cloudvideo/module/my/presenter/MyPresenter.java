/*
 * Serves the "my" and user-profile screens through a single MyModelimpl that takes this presenter
 * as its listener. Each public method forwards a parameter map, and in two cases a tag, to the
 * IMyModel method with the same purpose, and the model reports back through the callbacks below.
 * Most requests open a progress dialog first, and their success callbacks, like onFailure, pass
 * data to the view and then cancel it. The user-info request is the exception: it opens no dialog,
 * and neither of its own callbacks closes one.
 */
package com.example.cloudvideo.module.my.presenter;

import android.content.Context;

import com.example.cloudvideo.bean.FenSiOrGuanZhuJsonBean;
import com.example.cloudvideo.bean.OtherUserInfoBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.UserAlbumListBean;
import com.example.cloudvideo.bean.UserVideoListBean;
import com.example.cloudvideo.module.my.impl.MyModelimpl;
import com.example.cloudvideo.module.my.iview.IMyView;
import com.example.cloudvideo.module.my.model.IMyModel;

import java.util.List;
import java.util.Map;

public class MyPresenter implements MyModelimpl.MyRequestBackListener {
    private IMyModel iMyModel;
    private IMyView iMyView;
    private Context context;

    public MyPresenter(Context context, IMyView iMyView) {
        this.context = context;
        this.iMyView = iMyView;
        // The model is created once here with this presenter as its listener, so all eight request
        // methods share one model and one onFailure callback.
        iMyModel=new MyModelimpl(context,this);
    }

    /**
     * 服务器获取我的信息
     * @param map
     */
    public void getUserInfoByServer(Map<String,String> map){
        iMyModel.getUserInfoByServer(map);
    }

    /**
     * 服务器获取我的作品信息
     * @param map
     */
    public void getMyVideoListByServer(Map<String,String> map){
        iMyView.showProgressDialog("正在加载,请稍后...");
        iMyModel.getMyVideolistByServer(map);
    }
    /**
     * 服务器获取我的专辑信息
     * @param map
     */
    public void getMyAlbumListBySerVer(Map<String,String> map){
        iMyView.showProgressDialog("正在加载,请稍后...");
        iMyModel.getMyAlbumListByServer(map);
    }

    /**
     * 服务器获取我的动态信息
     * @param map
     */
    public void getDongTaiInfoByServer(Map<String,String> map){
        iMyView.showProgressDialog("正在获取动态信息,请稍后...");
        iMyModel.getDongTaiInfoByServer(map);
    }
    /**
     * 服务器获取粉丝或关注信息
     * @param map
     */
    public void getFenSiOrGuanZhuServer(String tag,Map<String,String> map){
        iMyView.showProgressDialog("正在加载,请稍后...");
        // The tag goes to the model untouched; this presenter never reads it.
        iMyModel.getFenSiOrGuanZhuInfoByServer(tag,map);
    }
    /**
     * 服务器获取自己或别人的动态信息
     * @param map
     */
    public void getMyOrOtherDongTaiServer(String tag,Map<String,String> map){
        iMyView.showProgressDialog("正在获取动态信息,请稍后...");
        iMyModel.getMyOrOtherDongTaiServer(tag,map);
    }
    /**
     * 服务器获取我的收藏信息
     * @param map
     */
    public void getShouCangInfoServer(Map<String,String> map){
        iMyView.showProgressDialog("正在加载,请稍后...");
        iMyModel.getShouCangInfoByServer(map);
    }
    /**
     * 服务器获取我的专辑收藏信息
     * @param map
     */
    public void getShouCangAlbumInfoServer(Map<String,String> map){
        iMyView.showProgressDialog("正在加载,请稍后...");
        iMyModel.getShouCangAlbumInfoByServer(map);
    }
    //==============接口实现==============
    @Override
    public void onFailure(String mess) {
        // Failures reported through this shared callback close the dialog here. The user-info
        // request also has its own onGetUserInfoFailure, which does not touch the dialog.
        iMyView.showErrMess(mess);
        iMyView.canleProgressDialog();
    }

    @Override
    public void onGetUserInfoSuccess(OtherUserInfoBean otherUserInfoBean) {
        // No dialog cancel follows, since getUserInfoByServer never opened one.
        iMyView.onGetUserInfoSuccess(otherUserInfoBean);
    }

    @Override
    public void onGetMyVideolistSuccess(List<UserVideoListBean.UserVideoBean>  userVideoBeanList) {
        iMyView.onGetMyVideoListSuccess(userVideoBeanList);
        iMyView.canleProgressDialog();
    }

    @Override
    public void onGetAlbumListSuccess(List<UserAlbumListBean.UserAlbumBean> albumBeanList) {
        iMyView.onGetMyAlbumListSuccess(albumBeanList);
        iMyView.canleProgressDialog();
    }

    @Override
    public void onGetDongTaiInfoSuccess(List<SquareMoreInfoBean.MoreBean> albumBeanList) {
        // The list holds SquareMoreInfoBean.MoreBean items, the same element type that
        // getShouCangInfoSuccess receives.
        iMyView.onGetDongTaiInfoSuccess(albumBeanList);
        iMyView.canleProgressDialog();
    }

    @Override
    public void getFenSiOrGuanZhuSuccess(List<FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean> listMess) {
        iMyView.getFenSiOrGuanZhuSuccess(listMess);
        iMyView.canleProgressDialog();
    }

    @Override
    public void getMyOrOtherDongTaiSuccess(List<SquareMoreInfoBean.VideoInfo> videoInfoBeanList) {
        iMyView.getMyOrOtherDongTaiSuccess(videoInfoBeanList);
        iMyView.canleProgressDialog();
    }

    @Override
    public void getShouCangInfoSuccess(List<SquareMoreInfoBean.MoreBean> shouCangBeanList) {
        iMyView.getShouCangInfoSuccess(shouCangBeanList);
        iMyView.canleProgressDialog();
    }

    @Override
    public void getShouCangAlbumInfoSuccess(List<SquareMoreInfoBean.VideoInfo> albumBeanList) {
        // Album collections arrive as SquareMoreInfoBean.VideoInfo items. That is the same element
        // type as getMyOrOtherDongTaiSuccess, not the UserAlbumBean type used by
        // onGetAlbumListSuccess.
        iMyView.getShouCangAlbumInfoSuccess(albumBeanList);
        iMyView.canleProgressDialog();
    }

    @Override
    public void onCommonPage() {
        // Forwarded to the view without cancelling the dialog, unlike the list callbacks.
        iMyView.onCommonPage();
    }

    @Override
    public void onGetUserInfoFailure() {
        iMyView.onGetUserInfoFailure();
    }
}
