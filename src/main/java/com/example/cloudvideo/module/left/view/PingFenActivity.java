package com.example.cloudvideo.module.left.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.util.ToastAlone;

/**
 * 去评分：询问后打开应用市场中本应用的页面，对话框关闭即结束
 */
public class PingFenActivity extends BaseActivity {

	@Override
	public void initViews() {
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setTitle("去评分")
				.setMessage("喜欢我们就去应用市场给个评分吧")
				.setPositiveButton("去评分", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						openMarket();
					}
				})
				.setNegativeButton("取消", null).create();
		alertDialog.setOnDismissListener(this);
		alertDialog.show();
	}

	@Override
	public void initData() {
	}

	@Override
	public void addLisenter() {
	}

	public void openMarket() {
		try {
			Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			ToastAlone.showToast(this, "没有找到你手机上的应用市场", 1);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		finish();
	}
}
