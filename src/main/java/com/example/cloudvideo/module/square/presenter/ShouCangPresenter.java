/*
 * Presenter for the ShouCang action. The two request methods show a progress message and call the
 * model. The model reports back through the listener methods here, and each of these updates the
 * view and then closes the dialog.
 */
package com.example.cloudvideo.module.square.presenter;

import android.content.Context;

import com.example.cloudvideo.module.square.impl.ShouCangModelimpl;
import com.example.cloudvideo.module.square.iview.IShouCangView;
import com.example.cloudvideo.module.square.model.IShouCangModel;

import java.util.Map;

public class ShouCangPresenter implements ShouCangModelimpl.ShouCangRequestBackListener{
	private Context context;
	private IShouCangView iShouCangView;
	private IShouCangModel iShouCangModel;
	public ShouCangPresenter(Context context,IShouCangView iShouCangView) {
		this.context=context;
		this.iShouCangView=iShouCangView;
		// The model reports to this presenter. Its listener methods keep the GuanZhu names, so
		// onGuanZhuSuccess below delivers a ShouCang result.
		iShouCangModel=new ShouCangModelimpl(context, this);
	}
	/*************************ShouCangRequestBackListener接口后台回调***************************/
	@Override
	public void onFailure(String message) {
		iShouCangView.showErrMess(message);
		iShouCangView.canleProgressDialog();
	}
	@Override
	public void onGuanZhuSuccess() {
		iShouCangView.shouCangSuccess();
		iShouCangView.canleProgressDialog();
	}
	@Override
	public void onCancleGuanZhuSuccess() {
		iShouCangView.cancleShouCangSuccess();
		iShouCangView.canleProgressDialog();
	}
	/*************************ShouCangRequestBackListener接口后台回调***************************/
	public void shouCangToServer(Map<String,String> params){
		iShouCangView.showProgressDialog("正在收藏，请稍后...");
		iShouCangModel.shouCangToServer(params);
	}
	public void cancleShouCangToServer(Map<String,String> params){
		iShouCangView.showProgressDialog("正在取消收藏，请稍后...");
		iShouCangModel.cancleShouCangToServer(params);
	}
}
