/*
 * Presenter for praising videos: it sends praise and cancel requests and a praise-list query to
 * the model, which reports back through the listener callbacks here. Only the list query shows a
 * progress dialog, so only its success and failure paths close one. Praise and cancel results are
 * forwarded to the view with no dialog handling.
 */
package com.example.cloudvideo.module.square.presenter;

import android.content.Context;

import com.example.cloudvideo.bean.VideoPraiseListBean;
import com.example.cloudvideo.module.square.impl.PreaiseModelimpl;
import com.example.cloudvideo.module.square.iview.IPreaiseView;
import com.example.cloudvideo.module.square.model.IPreaiseModel;

import java.util.List;
import java.util.Map;

/**
 * 视频点赞model层与服务器交互
 */
public class PreaisePresenter implements PreaiseModelimpl.PraiseRequestBackListener{
	private Context context;
	private IPreaiseView iPreaiseView;
	private IPreaiseModel iPreaiseModel;
	/**
	 * The parameter is spelled contex. It is stored in context and also handed to the model,
	 * together with this presenter as the listener.
	 */
	public  PreaisePresenter(Context contex,IPreaiseView iPreaiseView) {
		context=contex;
		this.iPreaiseView=iPreaiseView;
		iPreaiseModel=new PreaiseModelimpl(contex, this);
	}
	/******************************PraiseRequestBackListener接口数据后台回调*****************************/
	@Override
	public void onFailure(String message) {
		iPreaiseView.showErrMess(message);
		iPreaiseView.canleProgressDialog();
	}
	@Override
	public void onCanclePraiseSuccess() {
		iPreaiseView.canclePraiseSuccess();
	}
	@Override
	public void onPraiseSuccess(String result) {
		iPreaiseView.praiseSuccess(result);
	}
	@Override
	public void onGetPraiseListSuccess(List<VideoPraiseListBean.PraiseUserBean> listMess) {
		iPreaiseView.getPraiseListSuccess(listMess);
		iPreaiseView.canleProgressDialog();
	}
	@Override
	public void onGetPraiseListFailure() {
		// The model calls onFailure first, which has already closed the list dialog.
		iPreaiseView.getPraiseListFailure();
	}
	@Override
	public void bangDingPhone() {
		// Forwarded unchanged, so the view decides how to handle the bangDingPhone case.
		iPreaiseView.bangDingPhone();
	}
	@Override
	public void praiseFailure() {
		iPreaiseView.praiseFailure();
	}
	/******************************PraiseRequestBackListener接口数据后台回调*****************************/
	/**
	 * 点赞到服务器上
	 * @param params
	 */
	public void preaiseToServer(Map<String,String> params){
		// No progress dialog is opened here, which matches onPraiseSuccess and praiseFailure,
		// since neither of them closes one.
		iPreaiseModel.praiseToServer(params);
	}
	/**
	 * 取消点赞到服务器上
	 */
	public void canclePreaiseToServer(Map<String,String> params){
		iPreaiseModel.canclePraiseToServer(params);
	}
	/**
	 * 到服务器上获取点赞列表
	 * @param params
	 */
	public void getPreaiseListByServer(Map<String,String> params){
		iPreaiseView.showProgressDialog("正在加载，请稍后...");
		iPreaiseModel.getPraiseListByServer(params);
	}
	
}
