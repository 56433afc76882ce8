/*
 * Connects an INewsView to a NewsModelimpl that it builds itself, registering itself as that
 * model's listener. Calls flow from view to presenter to model. Each model callback is forwarded
 * to the view, and then the progress dialog is closed, on success and failure alike. Deleting
 * opens the dialog before sending; fetching does not.
 */
package com.example.cloudvideo.module.news.presenter;

import android.content.Context;

import com.example.cloudvideo.bean.NewInfoBean;
import com.example.cloudvideo.module.news.impl.NewsModelimpl;
import com.example.cloudvideo.module.news.iview.INewsView;
import com.example.cloudvideo.module.news.model.INewsModel;

import java.util.List;
import java.util.Map;

public class NewsPresenter implements NewsModelimpl.NewsRequestListener {
    private Context context;
private INewsView iNewsView;
    private INewsModel iNewsModel;

    public NewsPresenter(Context context,INewsView iNewsView){
        this.context=context;
        this.iNewsView=iNewsView;
        // iNewsView is already assigned at this point, so a callback delivered through this
        // listener finds the view set.
        iNewsModel=new NewsModelimpl(context,this);
    }

    /**
     * 获取消息
     */
    public void getNewsInfoServer(Map<String,String> maps){
      iNewsModel.getNewsInfoByServer(maps);
    }

    /**
     * 删除消息
     */
    public void deleteNewsServer(Map<String,String> maps,int id){
         // Opening the dialog before the request means every result path, including the model's
         // outer catch, closes it afterward.
         iNewsView.showProgressDialog("正在加载,请稍后...");
         iNewsModel.deleteNews(maps,id);
    }

    @Override
    public void getNewsInfoSuccess(List<NewInfoBean> newInfoBeanList) {
        iNewsView.getNewsInfoSuccess(newInfoBeanList);
        // The view gets the data first and the dialog is closed after; the other two callbacks
        // keep the same order.
        iNewsView.canleProgressDialog();
    }

    @Override
    public void deleteNewsSucces(int id) {
       iNewsView.deleteNewsSuccess(id);
        iNewsView.canleProgressDialog();
    }

    @Override
    public void onFailure(String msg) {
       // msg is either the server's non-blank msg or the model's fixed failure text.
       iNewsView.showErrMess(msg);
        iNewsView.canleProgressDialog();
    }
}
