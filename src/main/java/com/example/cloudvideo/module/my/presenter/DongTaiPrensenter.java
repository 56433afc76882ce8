/*
 * Connects a dongtai screen to its model. Each request method shows a progress dialog and hands
 * its parameter map to a DongTaiModelimpl, which was built with this presenter as its listener, so
 * results come back through the four callbacks below. The success and failure callbacks pass their
 * data or message to the view and then close the dialog.
 */
package com.example.cloudvideo.module.my.presenter;

import android.content.Context;

import com.example.cloudvideo.bean.FindUserInfoBean;
import com.example.cloudvideo.bean.MyTopNewsBean;
import com.example.cloudvideo.module.my.impl.DongTaiModelimpl;
import com.example.cloudvideo.module.my.iview.IDongTaiView;
import com.example.cloudvideo.module.my.model.IDongTaiModel;

import java.util.List;
import java.util.Map;

public class DongTaiPrensenter implements DongTaiModelimpl.DongTaiRequestListener{
    private IDongTaiView iDongTaiView;
    private IDongTaiModel iDongTaiModel;
    private Context context;

    public DongTaiPrensenter(Context context, IDongTaiView iDongTaiView) {
        this.context = context;
        this.iDongTaiView = iDongTaiView;
        // Passing this makes the presenter the model's listener, so every request made from this
        // presenter reports back to the callbacks in this class.
        this.iDongTaiModel=new DongTaiModelimpl(context,this);
    }

    /**
     * 服务器获取推荐用户信息
     * @param map
     */
    public void getTuiJianUserInfoByServer(Map<String, String> map){
        iDongTaiView.showProgressDialog("正在加载,请稍后...");
        iDongTaiModel.getTuiJianUserInfoByServer(map);
    }
    /**
     * 服务器获取置顶动态信息
     * @param map
     */
    public void getTopNewsServer(Map<String, String> map){
        iDongTaiView.showProgressDialog("正在加载,请稍后...");
        iDongTaiModel.getDongTaiTopNewsServer(map);
    }

    //=================接口实现==============
    @Override
    public void getTuiJianSuccess(List<FindUserInfoBean.FindUserInfo> userInfoList) {
        iDongTaiView.getTuiJianSuccess(userInfoList);
        iDongTaiView.canleProgressDialog();
    }

    @Override
    public void getTopNewsSuccess(MyTopNewsBean bean) {
        iDongTaiView.getTopNewsSuccess(bean);
        iDongTaiView.canleProgressDialog();
    }

    @Override
    public void onFailure(String msg) {
        iDongTaiView.showErrMess(msg);
        iDongTaiView.canleProgressDialog();
    }

    @Override
    public void onPage() {
        // Unlike the other three callbacks, this one forwards to the view and leaves the progress
        // dialog as it is.
        iDongTaiView.onPage();
    }
}
