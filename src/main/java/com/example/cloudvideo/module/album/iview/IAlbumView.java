/*
 * Album results reach the view through these callbacks; AlbumPresenter calls the one that matches
 * a request after that request succeeds.
 */
package com.example.cloudvideo.module.album.iview;

import com.example.cloudvideo.IView;
import com.example.cloudvideo.bean.AlbumBannerListBean;
import com.example.cloudvideo.bean.AlbumDetailListBean;

public interface IAlbumView extends IView {
    /**
     * 获取专辑详情页（专辑详情+专辑所有视频列表）
     */
    void getAlbumVideoListSuccess(AlbumDetailListBean albumDetailListBean);

    /**
     * 专辑收藏
     */
    void onCollectAlbumSuccess();

    /**
     * 取消专辑收藏
     */
    void onCancelCollectAlbumSuccess();

    /**
     * Receives the banner list; the presenter closes the progress dialog right after this call.
     */
    void getAlbumBannerListSuccess(AlbumBannerListBean albumBannerListBean);
}
