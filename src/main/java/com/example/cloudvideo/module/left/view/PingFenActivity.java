package com.example.cloudvideo.module.left.view;

import android.content.Intent;
import android.net.Uri;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.util.ToastAlone;

/**
 * 去评分：打开应用市场中本应用的页面后结束
 */
public class PingFenActivity extends BaseActivity {

	@Override
	public void initViews() {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + this.getPackageName())));
		} catch (Exception e) {
			e.printStackTrace();
			ToastAlone.showToast(this, "没有找到你手机上的应用市场", 1);
		}
		finish();
	}

	@Override
	public void initData() {
	}

	@Override
	public void addLisenter() {
	}
}
