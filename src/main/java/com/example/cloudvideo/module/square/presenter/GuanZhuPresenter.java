/*
 * Connects a GuanZhu view to its model. Each request method shows a progress message and passes
 * the parameter map to the model. The model answers through the listener callbacks implemented
 * here, and each of these updates the view and then closes the dialog.
 */
package com.example.cloudvideo.module.square.presenter;

import android.content.Context;

import com.example.cloudvideo.module.square.impl.GuanZhuModelimpl;
import com.example.cloudvideo.module.square.iview.IGuanZhuView;
import com.example.cloudvideo.module.square.model.IGuanZhuModel;

import java.util.Map;

public class GuanZhuPresenter implements GuanZhuModelimpl.GuanZhuRequestBackListener{
	private Context context;
	private IGuanZhuView iGuanZhuView;
	private IGuanZhuModel iGuanZhuModel;
	public GuanZhuPresenter(Context context,IGuanZhuView iGuanZhuView) {
		this.context=context;
		this.iGuanZhuView=iGuanZhuView;
		// The model gets this presenter as its listener, so its results come back through the
		// callbacks below.
		iGuanZhuModel=new GuanZhuModelimpl(context, this);
	}
	/**********************************GuanZhuRequestBackListener接口后台数据回调************************************/
	@Override
	public void onFailure(String messsage) {
		// The error text is shown before the dialog is closed, so a failure also ends the progress
		// message that the request opened.
		iGuanZhuView.showErrMess(messsage);
		iGuanZhuView.canleProgressDialog();
	}
	@Override
	public void onGuanZhuSuccess() {
		iGuanZhuView.guanZhuSuccess();
		iGuanZhuView.canleProgressDialog();
	}
	@Override
	public void cancleGuanZhuSuccess() {
		iGuanZhuView.cancleGuanZhuSuccess();
		iGuanZhuView.canleProgressDialog();
	}
	/**********************************GuanZhuRequestBackListener接口后台数据回调************************************/
	public void guanZhuToServer(Map<String,String> params){
		iGuanZhuView.showProgressDialog("正在关注，请稍后...");
		iGuanZhuModel.guanZhuUserToServer(params);
	}
	public void cancleGuanZhuServer(Map<String, String> params) {
		iGuanZhuView.showProgressDialog("正在取消关注，请稍后...");
		iGuanZhuModel.cancleGuanZhuUserToServer(params);
	}
}
