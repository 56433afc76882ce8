/*
 * Loads a user's competitions and topics. Each request method shows a progress dialog and passes
 * its parameter map to a MyArenaModelimpl that has this presenter as its listener. The answers
 * arrive through getMyCompetitiontSuccess, getMyTopicSuccess or onFailure, and each hands the list
 * or message to the view before closing the dialog.
 */
package com.example.cloudvideo.module.my.presenter;

import android.content.Context;

import com.example.cloudvideo.bean.MyArenaListBean;
import com.example.cloudvideo.module.my.impl.MyArenaModelimpl;
import com.example.cloudvideo.module.my.iview.IMyArenaView;
import com.example.cloudvideo.module.my.model.IMyArenaModel;

import java.util.List;
import java.util.Map;

public class MyArenaPresenter implements MyArenaModelimpl.MyArenaRequestBackListener {
    private IMyArenaModel myArenaModel;
    private IMyArenaView myArenaView;
    private Context context;

    public MyArenaPresenter(Context context, IMyArenaView iMyArenaView) {
        this.context=context;
        this.myArenaView =iMyArenaView;
        this.myArenaModel=new MyArenaModelimpl(context,this);
    }

    /**
     * 服务器获取我的赛事
     * @param params
     */
    public void getMyCompetitiontByServer(Map<String,String> params){
        myArenaView.showProgressDialog("正在加载,请稍后...");
        myArenaModel.getMyCompetitiontByServer(params);
    }
    /**
     * 服务器获取我的话题
     * @param params
     */
    public void getMyTopicByServer(Map<String,String> params){
        myArenaView.showProgressDialog("正在加载,请稍后...");
        myArenaModel.getMyTopicByServer(params);
    }
    //========接口实现 处理数据
    @Override
    public void onFailure(String mess) {
        // On failure the view gets three calls in this order: the error text, the dialog cancel,
        // then an onFailure with no arguments. The success paths never make that last call.
        myArenaView.showErrMess(mess);
        myArenaView.canleProgressDialog();
        myArenaView.onFailure();
    }

    @Override
    public void getMyCompetitiontSuccess(List<MyArenaListBean> myArenaListBeen) {
        myArenaView.getMyCompetitiontSuccess(myArenaListBeen);
        myArenaView.canleProgressDialog();
    }

    @Override
    public void getMyTopicSuccess(List<MyArenaListBean.MyTopic> myTopicList) {
        myArenaView.getMyTopicSuccess(myTopicList);
        myArenaView.canleProgressDialog();
    }
}
