/*
 * Callback contract for ZanPeiPresenter, where success results arrive as raw strings or nothing
 * and errors go through showErrMess.
 */
package com.example.cloudvideo.module.arena.iview;

import com.example.cloudvideo.IView;

public interface IZanPeiView extends IView {

    /*点赞成功*/
    void zanToServerSuccess(String result);

    /*取消点赞成功*/
    void cancelZanServerSuccess();

    /*关注成功*/
    void peiToServerSuccess(String result);

    /*取消关注成功*/
    void cancelPeiServerSuccess();

}
