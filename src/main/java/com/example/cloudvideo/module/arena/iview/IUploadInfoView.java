/*
 * Callback contract for UploadInfoPresenter, where onFailure takes no argument, so the model's
 * failure message never reaches the page.
 */
package com.example.cloudvideo.module.arena.iview;

import com.example.cloudvideo.IView;
import com.example.cloudvideo.bean.WinnerUploadInfoBean;

public interface IUploadInfoView extends IView {

    /*获取获奖者信息成功*/
    void getWinnerInfoSuccess(WinnerUploadInfoBean winnerUploadInfoBean);

    /*上传信息成功回调*/
    void upLoadIdentifyInfoSuccess(boolean isSuccess);

    void onFailure();
}
