/*
 * Mediates between an ITopicView page and TopicModelimpl for a comment list, topic details and a
 * getTopicPubByServer upload that carries paths. Each request opens a progress dialog and then
 * passes its arguments to the model, which answers through TopicRequestBackListerner. Success
 * callbacks update the view and then close the dialog. Failures take two routes: onFailure closes
 * the dialog and shows the message, while getTopicCommentListFailure only notifies the view, with
 * no message.
 */
package com.example.cloudvideo.module.arena.presenter;

import android.content.Context;

import com.example.cloudvideo.bean.MyArenaListBean;
import com.example.cloudvideo.module.arena.impl.TopicModelimpl;
import com.example.cloudvideo.module.arena.iview.ITopicView;
import com.example.cloudvideo.module.arena.model.ITopicModel;

import java.util.ArrayList;
import java.util.Map;

public class TopicPresenter implements TopicModelimpl.TopicRequestBackListerner {

    private Context context;
    private ITopicView iTopicView;
    private ITopicModel iTopicModel;

    public TopicPresenter(Context context,ITopicView iTopicView) {
        this.context = context;
        this.iTopicView = iTopicView;
        // Registers this presenter as the model's listener, so answers arrive in the overrides
        // below.
        iTopicModel = new TopicModelimpl(context,this);
    }

    /*请求评论话题列表*/
    public void getTopicCommentListByServer(Map<String, String> stringMap) {
        iTopicView.showProgressDialog("正在加载,请稍后...");
        iTopicModel.getTopicCommentListByServer(stringMap);
    }

    /*获取话题详情*/
    public void getTopicInfoByServer(Map<String, String> stringMap) {
        iTopicView.showProgressDialog("正在加载,请稍后...");
        iTopicModel.getTopicInfoByServer(stringMap);
    }

    /**
     * The three path arguments reach the model unchanged and in this order, as its path, paths and
     * btnumpath, so reordering them here changes what the model receives.
     */
    public void getTopicPubByServer(Map<String, String> map,String imgPath,ArrayList<String> imgPaths,String downPath) {
        iTopicView.showProgressDialog("正在上传，请稍后...");
        iTopicModel.getTopicPubByServer(map,imgPath,imgPaths,downPath);
    }

    @Override
    public void getTopicCommentListSuccess(MyArenaListBean.TopicListBean content) {
        iTopicView.getTopicCommentListSuccess(content);
        iTopicView.canleProgressDialog();
    }

    @Override
    public void getTopicInfoSuccess(MyArenaListBean.ToplicInfoBean toplicInfoBean) {
        iTopicView.getTopicInfoSuccess(toplicInfoBean);
        iTopicView.canleProgressDialog();
    }

    @Override
    public void getTopicPubSuccess(MyArenaListBean.MyTopic myTopic) {
        iTopicView.getTopicPubSuccess(myTopic);
        iTopicView.canleProgressDialog();
    }

    @Override
    public void getTopicCommentListFailure() {
        iTopicView.getTopicCommentListFailure();
    }

    @Override
    public void onFailure(String message) {
        iTopicView.canleProgressDialog();
        iTopicView.showErrMess(message);
    }

}
