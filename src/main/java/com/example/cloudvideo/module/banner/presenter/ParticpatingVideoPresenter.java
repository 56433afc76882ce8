/*
 * Mediates between a view and a model for participating-video data. Each request method first
 * shows the view's progress dialog and then hands the parameter map to the model built in the
 * constructor. The model reports back through this object's listener methods, which forward
 * results or errors to the view. Because the model is created with this presenter as its callback
 * target, the presenter must exist before any request goes out.
 */
package com.example.cloudvideo.module.banner.presenter;

import android.content.Context;

import com.example.cloudvideo.bean.BannerAuditionVideoInfoBean;
import com.example.cloudvideo.module.banner.impl.ParticpatingVideoModelimpl;
import com.example.cloudvideo.module.banner.iview.IParticpatingVideoView;
import com.example.cloudvideo.module.banner.model.IParticpatingVideoModel;

import java.util.List;
import java.util.Map;

public class ParticpatingVideoPresenter implements ParticpatingVideoModelimpl.ParticpatingVideoRequestBackLisenter{

    private IParticpatingVideoView iParticpatingVideoView;
    /**
     * Declared as the model interface but created as ParticpatingVideoModelimpl, whose listener
     * this class implements.
     */
    private IParticpatingVideoModel particpatingVideoModelimpl;
    private Context context;
    //构造方法
    public ParticpatingVideoPresenter(Context context, IParticpatingVideoView iParticpatingVideoView){
        this.iParticpatingVideoView = iParticpatingVideoView;
        this.context = context;
        particpatingVideoModelimpl = new ParticpatingVideoModelimpl(context,this);
    }

    //请求服务器数据
    public void getParticpatingVideoInfoByServer(Map<String,String> map){
        iParticpatingVideoView.showProgressDialog("正在加载，请稍后...");
        particpatingVideoModelimpl.getParticpatingVideoInfo(map);
    }

    public void getParticpatingVideoListByServer(Map<String,String> map){
        iParticpatingVideoView.showProgressDialog("正在加载，请稍后...");
        particpatingVideoModelimpl.getParticpatingVideoListSuccess(map);
    }

    @Override
    public void getParticpatingVideoInfoSuccess(BannerAuditionVideoInfoBean.AuditionInfoBean result) {
        iParticpatingVideoView.getParticpatingVideoInfoSuccess(result);
    }

    @Override
    public void onFailure(String info) {
        // The error path shows the message and then closes the dialog opened by either request
        // method.
        iParticpatingVideoView.showErrMess(info);
        iParticpatingVideoView.canleProgressDialog();
    }

    @Override
    public void getParticpatingVideoListSuccess(List<BannerAuditionVideoInfoBean.AuditionInfoBean> result) {
        iParticpatingVideoView.getParticpatingVideoListSuccess(result);
        iParticpatingVideoView.canleProgressDialog();
    }
}
