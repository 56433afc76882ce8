/*
 * Configures the shared title bar in the constructor alone. It sets the title, shows or hides the
 * back and right buttons, and makes back finish the activity. The activity's layout must already
 * contain those three views, so it is created after setContentView.
 */
package com.example.cloudvideo;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * 公共标题栏(layout_title_bar)：标题文字、返回键(关闭界面)、右侧按钮是否显示
 */
public class TitleBarManager {

	public TitleBarManager(final Activity activity, String title, boolean showBack,
			boolean showRight) {
		ImageButton backButton = (ImageButton) activity.findViewById(R.id.imbutton_back);
		TextView titleTextView = (TextView) activity.findViewById(R.id.textView_title);
		Button rightButton = (Button) activity.findViewById(R.id.button_title_right);
		titleTextView.setText(title);
		backButton.setVisibility(showBack ? View.VISIBLE : View.GONE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		rightButton.setVisibility(showRight ? View.VISIBLE : View.GONE);
	}
}
