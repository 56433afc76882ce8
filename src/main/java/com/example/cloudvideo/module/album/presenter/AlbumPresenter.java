/*
 * Sits between an album view and the album model. Each public request method first shows a
 * progress dialog on the view, then hands its parameter map to the model. The presenter registers
 * itself as the model's callback listener, so replies come back through the overridden callbacks,
 * which pass data or an error message on to the view.
 */
package com.example.cloudvideo.module.album.presenter;

import android.content.Context;

import com.example.cloudvideo.bean.AlbumBannerListBean;
import com.example.cloudvideo.bean.AlbumDetailListBean;
import com.example.cloudvideo.module.album.impl.AlbumModelimpl;
import com.example.cloudvideo.module.album.iview.IAlbumView;
import com.example.cloudvideo.module.album.model.IAlbumModel;

import java.util.Map;

public class AlbumPresenter implements AlbumModelimpl.AlbumRequestCallBackListener {

    private IAlbumView iAlbumView;
    private IAlbumModel iAlbumModel;


    public AlbumPresenter(Context context, IAlbumView iAlbumView) {

        this.context = context;
        this.iAlbumView = iAlbumView;
        // Passing this makes the presenter the model's listener; the view field is set first
        // because the callbacks use it.
        iAlbumModel = new AlbumModelimpl(context, this);
    }

    private Context context;

    /**
     * Both load requests show the same waiting text; the dialog is later closed by a callback or
     * by canleProgress.
     */
    public void getAlbumVideoListByServer(Map<String, String> params) {
        iAlbumView.showProgressDialog("正在加载，请稍后...");
        iAlbumModel.getAlbumVideoListByServer(params);

    }

    public void collectAlbumByServer(Map<String, String> params) {
        iAlbumView.showProgressDialog("正在收藏，请稍后...");
        iAlbumModel.collectAlbumByServer(params);
    }

    public void cancelCollectAlbumByServer(Map<String, String> params) {
        iAlbumView.showProgressDialog("正在取消收藏，请稍后...");
        iAlbumModel.cancelCollectAlbumByServer(params);
    }

    public void getAlbumBannerListByServer(Map<String, String> params) {
        iAlbumView.showProgressDialog("正在加载，请稍后...");
        iAlbumModel.getAlbumBannerListByServer(params);
    }

    @Override
    public void onGetAlbumVideoListSuccess(AlbumDetailListBean albumDetailListBean) {
        iAlbumView.getAlbumVideoListSuccess(albumDetailListBean);
    }

    /**
     * Closes the view's dialog without waiting for a model reply.
     */
    public void canleProgress() {
        iAlbumView.canleProgressDialog();
    }

    @Override
    public void onCollectAlbumSuccess() {
        iAlbumView.onCollectAlbumSuccess();
        iAlbumView.canleProgressDialog();
    }

    @Override
    public void onCancelCollectAlbumSuccess() {
        iAlbumView.onCancelCollectAlbumSuccess();
        iAlbumView.canleProgressDialog();
    }

    /**
     * Shows the message first, then closes the dialog left open by the request that failed.
     */
    @Override
    public void onFailure(String message) {
        iAlbumView.showErrMess(message);
        iAlbumView.canleProgressDialog();
    }

    @Override
    public void onGetAlbumBannerListSuccess(AlbumBannerListBean albumBannerListBean) {
        iAlbumView.getAlbumBannerListSuccess(albumBannerListBean);
        iAlbumView.canleProgressDialog();
    }


}
