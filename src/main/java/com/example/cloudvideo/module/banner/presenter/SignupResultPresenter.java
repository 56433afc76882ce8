/*
 * Drives the hot-video and new-video requests of a sign-up result screen. A request shows the
 * view's progress dialog and passes the map to the model, which calls back into the listener
 * methods here; each callback forwards to the matching view method. Failures that carry a message
 * go through onFailure, which shows the text and closes the dialog. The hot and new failure
 * callbacks only pass the notice on to the view.
 */
package com.example.cloudvideo.module.banner.presenter;

import android.content.Context;

import com.example.cloudvideo.bean.BannerAuditionVideoInfoBean;
import com.example.cloudvideo.module.banner.impl.SignupResultModelimpl;
import com.example.cloudvideo.module.banner.iview.ISigupResultView;
import com.example.cloudvideo.module.banner.model.ISignupResultModel;

import java.util.List;
import java.util.Map;

public class SignupResultPresenter implements SignupResultModelimpl.SignupRequestListener{

    private ISigupResultView iSigupResultView;
    private ISignupResultModel iSignupResultModel;
    /**
     * Kept from the constructor; in this class it is only handed to the model.
     */
    private Context context;

    //构造方法处理逻辑
    public SignupResultPresenter(Context context, ISigupResultView iSigupResultView){
        this.context = context;
        this.iSigupResultView = iSigupResultView;
        iSignupResultModel = new SignupResultModelimpl(context,this);
    }
    //请求服务器
    public void getHotVideoByServer(Map<String,String> map){
        iSigupResultView.showProgressDialog("正在加载,请稍后...");
        iSignupResultModel.getHotVideoByServer(map);
    }
    public void getNewVideoByServer(Map<String,String> map){
        iSigupResultView.showProgressDialog("正在加载,请稍后...");
        iSignupResultModel.getNewVideoByServer(map);
    }

    @Override
    public void onFailure(String info) {
        iSigupResultView.showErrMess(info);
        iSigupResultView.canleProgressDialog();
    }

    @Override
    public void getHotVideoSuccess(List<BannerAuditionVideoInfoBean.VideoInfoBean> videoInfoBeanList) {
        // Closes the dialog before delivering the list, the reverse of the order used for new
        // videos.
        iSigupResultView.canleProgressDialog();
        iSigupResultView.getHotVideoSuccess(videoInfoBeanList);
    }

    @Override
    public void getNewVideoSuccess(List<BannerAuditionVideoInfoBean.VideoInfoBean> videoInfoBeanList) {
        iSigupResultView.getNewVideoSuccess(videoInfoBeanList);
        iSigupResultView.canleProgressDialog();
    }

    @Override
    public void getHotVideoFailure() {
        iSigupResultView.getHotVideoFailure();
    }

    @Override
    public void getNewVideoFailure() {
        iSigupResultView.getNewVideoFailure();
    }
}
