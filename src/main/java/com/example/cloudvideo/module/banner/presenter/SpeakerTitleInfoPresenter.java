/*
 * Presents the banner title info and its PingLun comment list, and sends new comments. Request
 * methods forward the parameter map to the model created in the constructor, with this presenter
 * as its listener; the model's callbacks arrive here and go on to the view. Only the title request
 * opens the progress dialog. The list and add-comment success callbacks close it, and so does
 * onFailure.
 */
package com.example.cloudvideo.module.banner.presenter;

import android.content.Context;

import com.example.cloudvideo.bean.PingLunListBean;
import com.example.cloudvideo.bean.SpeakerAuditionBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.banner.impl.SpeakerTitleModelimpl;
import com.example.cloudvideo.module.banner.iview.SpeakerTitleInfoView;
import com.example.cloudvideo.module.banner.model.SpeakerTitleModel;

import java.util.Map;

public class SpeakerTitleInfoPresenter implements SpeakerTitleModelimpl.SpeakRequestBackLisenter{

    private SpeakerTitleInfoView speakerTitleInfoView;
    /**
     * Typed as the SpeakerTitleModel interface; the implementation's listener is this presenter,
     * so every result comes back through the overrides below.
     */
    private SpeakerTitleModel speakerTitleModel;
    private Context context;

    //依附View
    public SpeakerTitleInfoPresenter(Context context, SpeakerTitleInfoView speakerTitleInfoView){
        this.speakerTitleInfoView = speakerTitleInfoView;
        this.context = context;
        speakerTitleModel = new SpeakerTitleModelimpl(context,this);

    }
    //请求服务器
    public void getBannerTitleInfoByServer(Map<String,String> map){
        speakerTitleInfoView.showProgressDialog("正在加载，请稍后...");
        speakerTitleModel.getBannerTitleInfoByServer(map);
    }
    public void getPunLunListByServer(Map<String,String> map){
        // Unlike the title request, this one shows no progress dialog.
        speakerTitleModel.getPunLunListByServer(map);
    }
    public void addPingLunByServer(Map<String ,String> map){
        speakerTitleModel.addPingLunToServer(map);
    }

    @Override
    public void getBannerTitleInfoSuccess(SpeakerAuditionBean.BannerInfoBean resultInfo) {
        speakerTitleInfoView.getBannerTitleInfoSuccess(resultInfo);
    }

    @Override
    public void getBannerTitleInfoFailure() {
        speakerTitleInfoView.getBannerTitleInfoFailure();
    }

    @Override
    public void onFailure(String info) {
        speakerTitleInfoView.showErrMess(info);
        speakerTitleInfoView.canleProgressDialog();
    }

    @Override
    public void getPunLunListByServerSuccess(PingLunListBean.PingLunListResultBean resultInfo) {
        speakerTitleInfoView.getPunLunListSuccess(resultInfo);
        speakerTitleInfoView.canleProgressDialog();
    }

    /**
     * Forwards the list failure without a message and leaves the dialog state unchanged.
     */
    @Override
    public void getPingLunListFailure() {
        speakerTitleInfoView.getPunLunListFailure();
    }

    @Override
    public void addPingLunSuccess(SquareMoreInfoBean.CommentInfo commentInfo) {
        speakerTitleInfoView.addPunLunSuccess(commentInfo);
        speakerTitleInfoView.canleProgressDialog();
    }
}
