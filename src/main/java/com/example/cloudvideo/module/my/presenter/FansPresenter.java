/*
 * Drives a fans list screen. getFansByServer passes a tag, a parameter map and a page index to a
 * FansModelimpl that has this presenter as its listener. Each result callback forwards the list or
 * error to the view and then closes the progress dialog. The two success callbacks are routed
 * separately, to the view's getFansListSuccess and getFansNewListSuccess.
 */
package com.example.cloudvideo.module.my.presenter;

import android.content.Context;

import com.example.cloudvideo.bean.FansJsonBean;
import com.example.cloudvideo.module.my.impl.FansModelimpl;
import com.example.cloudvideo.module.my.iview.IFansView;
import com.example.cloudvideo.module.my.model.IFansModel;

import java.util.Map;

public class FansPresenter implements FansModelimpl.FansRequestListener {
    private IFansView iFansView;
    private IFansModel iFansModel;
    private Context context;

    public FansPresenter(Context context, IFansView iFansView) {
        this.context = context;
        this.iFansView = iFansView;
        this.iFansModel=new FansModelimpl(context,this);
    }

    /**
     * 服务器获取粉丝信息,第一页时显示加载提示
     * @param map
     */
    public void getFansByServer(String tag, Map<String, String> map,int index){
        // Only page 1 shows the dialog, so loading index 2 or later calls the model without one.
        // The index is still passed on unchanged.
        if (index==1){
            iFansView.showProgressDialog("正在加载,请稍后...");
        }
        iFansModel.getFansByServer(tag, map,index);
    }

    //=================接口实现==============
    @Override
    public void getFansListSuccess(FansJsonBean.FansListBean bean) {
        iFansView.getFansListSuccess(bean);
        iFansView.canleProgressDialog();
    }

    @Override
    public void getFansNeswListSuccess(FansJsonBean.FansListBean bean) {
        iFansView.getFansNewListSuccess(bean);
        iFansView.canleProgressDialog();
    }

    @Override
    public void onCommonPage() {
        iFansView.onCommonPage();
    }

    @Override
    public void onFailure(String msg) {
        iFansView.showErrMess(msg);
        iFansView.canleProgressDialog();
    }
}
