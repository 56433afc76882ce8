/*
 * Base for screens. onCreate registers the activity with ExitUtil, then runs initViews, initData
 * and addLisenter in that order, and onDestroy unregisters it. Subclasses get empty click and
 * dialog-dismiss callbacks to override, plus a one-button error dialog.
 */
package com.example.cloudvideo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.example.cloudvideo.util.ExitUtil;

/**
 * 所有界面的基类：onCreate依次调用initViews、initData、addLisenter，并登记到ExitUtil
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener,
		DialogInterface.OnDismissListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitUtil.getInstance().addActivity(this);
		// initViews runs first because subclasses call setContentView there, so initData and
		// addLisenter can then find the views.
		initViews();
		initData();
		addLisenter();
	}

	/** 初始化控件，子类在这里setContentView */
	public abstract void initViews();

	/** 初始化数据 */
	public abstract void initData();

	/** 设置监听 */
	public abstract void addLisenter();

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}

	/**
	 * 弹出错误提示框
	 */
	public void showErrDialog(String message) {
		// The button has a null listener, so tapping it only closes the dialog.
		new AlertDialog.Builder(this).setTitle("提示").setMessage(message)
				.setPositiveButton("确定", null).create().show();
	}

	@Override
	protected void onDestroy() {
		ExitUtil.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
