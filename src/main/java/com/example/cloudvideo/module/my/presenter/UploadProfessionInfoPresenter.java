/*
 * Handles profession certification. uploadProfessionInfoToServer sends a parameter map plus four
 * separate card strings, and getProfessionInfoByServer fetches the saved info. Both go through an
 * UploadProfessionInfoModelimpl created with this presenter as its listener. Each request shows
 * its own progress message, and each callback passes the result or error to the view and then
 * cancels the dialog.
 */
package com.example.cloudvideo.module.my.presenter;

import android.content.Context;

import com.example.cloudvideo.bean.UserProfessionInfoBean;
import com.example.cloudvideo.module.my.impl.UploadProfessionInfoModelimpl;
import com.example.cloudvideo.module.my.iview.IUploadProfessionInfoView;
import com.example.cloudvideo.module.my.model.IUploadProfessionInfoModle;

import java.util.Map;

/**
 * This MyRequestBackListener is the interface nested in UploadProfessionInfoModelimpl, a different
 * type from the one with the same simple name in MyModelimpl.
 */
public class UploadProfessionInfoPresenter implements UploadProfessionInfoModelimpl.MyRequestBackListener{
    private IUploadProfessionInfoModle iUploadProfessionInfoModle;
    private IUploadProfessionInfoView iUploadProfessionInfoView;
    private Context context;

    public UploadProfessionInfoPresenter(Context context, IUploadProfessionInfoView iUploadProfessionInfoView) {
        this.context = context;
        this.iUploadProfessionInfoView = iUploadProfessionInfoView;
        this.iUploadProfessionInfoModle=new UploadProfessionInfoModelimpl(context,this);
    }

    /**
     * 上传职业认证信息到服务器
     * @param map
     */
    public void uploadProfessionInfoToServer(Map<String, String> map,String idCard,String bussnesCard,
                                             String bussCardMiddle,String bussCardBack){
        iUploadProfessionInfoView.showProgressDialog("正在保存职业认证信息,请稍后...");
        // The four strings are passed on in the order they arrive, the id card first and then the
        // three business card strings. Reordering the arguments here would send one card's value
        // in place of another's.
        iUploadProfessionInfoModle.uploadProfessionInfoToServer(map,idCard,bussnesCard,bussCardMiddle,bussCardBack);
    }
    /**
     * 服务器获取认证信息
     * @param map
     */
    public void getProfessionInfoByServer(Map<String, String> map){
        iUploadProfessionInfoView.showProgressDialog("正在加载,请稍后...");
        iUploadProfessionInfoModle.getProfessionInfoToServer(map);
    }

    //===========接口实现数据处理============
    @Override
    public void onFailure(String mess) {
        iUploadProfessionInfoView.showErrMess(mess);
        iUploadProfessionInfoView.canleProgressDialog();
    }

    @Override
    public void uploadProfessionInfoSuccess(String type) {
        // The type string from the model reaches the view unchanged; the presenter does not
        // inspect it.
        iUploadProfessionInfoView.uploadProfessionInfoSuccess(type);
        iUploadProfessionInfoView.canleProgressDialog();
    }

    @Override
    public void getProfessionInfoSuccess(UserProfessionInfoBean bean) {
        iUploadProfessionInfoView.getProfessionInfoSuccess(bean);
        iUploadProfessionInfoView.canleProgressDialog();
    }
}
