/*
 * Counts down on a TextView: while running it is disabled and shows the remaining whole seconds,
 * and at the end it gets back the text captured at construction and is enabled again.
 */
package com.example.cloudvideo.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时：计时中不可点击并显示剩余秒数，结束后恢复原文字
 */
public class CountdownUtil extends CountDownTimer {

	private TextView textView;
	private CharSequence oldText;

	public CountdownUtil(int millisInFuture, int countDownInterval, TextView textView) {
		super(millisInFuture, countDownInterval);
		this.textView = textView;
		this.oldText = textView.getText();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		textView.setEnabled(false);
		// Division truncates: 59500 ms left shows 59.
		textView.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		textView.setText(oldText);
		textView.setEnabled(true);
	}
}
