/*
 * Connects a screen to LeftModelimpl. Each public request method first shows a progress dialog on
 * the view, then starts the model call. The model reports back through this object's listener
 * methods, each of which forwards to the view and then cancels the dialog, so success or error
 * handling runs while the dialog is still up.
 */
package com.example.cloudvideo.module.left.presenter;

import android.content.Context;

import com.example.cloudvideo.module.left.impl.LeftModelimpl;
import com.example.cloudvideo.module.left.iview.ILeftView;
import com.example.cloudvideo.module.left.model.ILeftModel;
import com.lidroid.xutils.http.RequestParams;

import java.util.Map;

public class LeftPresenter implements LeftModelimpl.LeftRequestListener {
	private ILeftModel iLeftModel;
	private ILeftView iLeftView;
	private Context context;

	public LeftPresenter(Context context, ILeftView iLeftView) {
		super();
		this.context = context;
		this.iLeftView = iLeftView;
		// The presenter registers itself as the model's listener, so replies for all three
		// requests come back here.
		iLeftModel = new LeftModelimpl(context, this);
	}

	public void updateSoftVersion(Map<String, String> params) {
		iLeftView.showProgressDialog("正在检查更新，请稍后...");
		iLeftModel.updateSofftVersion(params);
	}

	public void yijianToServer(Map<String, String> params) {
		iLeftView.showProgressDialog("正在提交意见信息,请稍后...");
		iLeftModel.yiJianToServer(params);
	}

	public void updateUserInfoToServer(Map<String, String> params,
			RequestParams requestParams, String headPicPath) {
		iLeftView.showProgressDialog("正在保存信息,请稍后...");
		iLeftModel.updateUserInfoToServer(params, requestParams,headPicPath);
	}

	@Override
	public void updateSofftVersionSuccess(String result) {
		iLeftView.updateSofftVersionSuccess(result);
		iLeftView.canleProgressDialog();
	}

	@Override
	public void yiJianToSuccess() {
		iLeftView.yiJianToSuccess();
		iLeftView.canleProgressDialog();
	}

	@Override
	public void updateUserInfoToSuccess(String result) {
		iLeftView.updateUserInfoToSuccess(result);
		iLeftView.canleProgressDialog();
	}

	/**
	 * Failures show the message first and then close the dialog, in the same order as the success
	 * paths.
	 */
	@Override
	public void onFailure(String message) {
		iLeftView.showErrMess(message);
		iLeftView.canleProgressDialog();
	}

}
