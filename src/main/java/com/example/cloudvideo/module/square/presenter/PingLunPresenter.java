/*
 * Presenter for video comments: it starts posting, deleting and listing comments, fetches the
 * users that can be @-mentioned, and relays the model's answers to the view. Each request method
 * opens a progress dialog with its own message before it calls the model. The success callbacks
 * and onFailure close that dialog after the view has the result. The model is created in the
 * constructor with this presenter as its listener, so its callbacks act on the view passed in
 * here.
 */
package com.example.cloudvideo.module.square.presenter;

import android.content.Context;

import com.example.cloudvideo.bean.PingLunListBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.db.AiTeUserInfoDB;
import com.example.cloudvideo.module.square.impl.PingLunModelimpl;
import com.example.cloudvideo.module.square.iview.IPingLunView;
import com.example.cloudvideo.module.square.model.IPingLunModel;

import java.util.List;
import java.util.Map;

public class PingLunPresenter implements PingLunModelimpl.PingLunRequestBackLisenter{
	private Context context;
	private IPingLunView iPingLunView;
	private IPingLunModel iPingLunModel;
	public PingLunPresenter(Context context,IPingLunView iPingLunView) {
		this.context=context;
		this.iPingLunView=iPingLunView;
		// Passing this as the listener ties every model callback to this presenter's iPingLunView.
		iPingLunModel=new PingLunModelimpl(context, this);
	}
	/*******************************PingLunRequestBackLisenter接口数据后台回调******************************/
	@Override
	public void onFailure(String message) {
		iPingLunView.showErrMess(message);
		iPingLunView.canleProgressDialog();
	}
	@Override
	public void onPingLunFailure() {
		iPingLunView.onPingLunFailure();
	}
	@Override
	public void onPingLunSuccess(SquareMoreInfoBean.CommentInfo infomess) {
		iPingLunView.onPingLunSuccess(infomess);
		iPingLunView.canleProgressDialog();
	}
	@Override
	public void onDelPingLunSuccess(String resultMess) {
		iPingLunView.onDelPingLunSuccess(resultMess);
		iPingLunView.canleProgressDialog();
	}
	@Override
	public void onGetPingLunListSuccess(PingLunListBean.PingLunListResultBean resultMess) {
		// The result bean is passed on whole, and the view unpacks it.
		iPingLunView.onGetPingLunListSuccess(resultMess);
		iPingLunView.canleProgressDialog();
	}
	@Override
	public void onGetPingLunListFailure() {
		iPingLunView.onGetPingLunListFailure();
		iPingLunView.canleProgressDialog();
	}
	@Override
	public void onGetAiTeUserInfoListSuccess(List<AiTeUserInfoDB> userInfosList) {
		// The user list is handed over as received, and the dialog is closed whatever its size.
		iPingLunView.onGetAiTeUserInfoListSuccess(userInfosList);
		iPingLunView.canleProgressDialog();
	}
	/*******************************PingLunRequestBackLisenter接口数据后台回调******************************/
	/**
	 * 评论视频到服务器上
	 */
	public void addPingLunToServer(Map<String,String> params){
		iPingLunView.showProgressDialog("正在发表评论,请稍后...");
		iPingLunModel.pingLunToServer(params);
	}
	/**
	 * 删除评论
	 * @param params
	 */
	public void deletePingLunToServer(Map<String, String> params) {
		iPingLunView.showProgressDialog("正在删除,请稍后...");
		iPingLunModel.deletePingLunToServer(params);
		
	}
	/**
	 * 获取评论列表
	 * @param params
	 */
	public void getPingLunListByServer(Map<String, String> params) {
		iPingLunView.showProgressDialog("正在加载,请稍后...");
		iPingLunModel.getPunLunListByServer(params);
	}
	/**
	 * 到服务器上获取可@的用户列表
	 * @param params
	 */
	public void getAiteUserInfoListByServer(Map<String, String> params) {
		// Uses the same loading message as the comment list fetch. The dialog closes in
		// onGetAiTeUserInfoListSuccess or in onFailure.
		iPingLunView.showProgressDialog("正在加载,请稍后...");
		iPingLunModel.getAiteUserInfoListByServer(params);
	}
}
