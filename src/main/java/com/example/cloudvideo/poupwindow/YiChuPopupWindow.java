/*
 * Shows a two-button confirmation popup. The confirm button dismisses the window and then calls
 * OnYiChuLisenter.onYichu; the cancel button only dismisses it. The listener is passed in the
 * constructor and cannot be replaced later.
 */
package com.example.cloudvideo.poupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.cloudvideo.R;

public class YiChuPopupWindow extends PopupWindow implements
		android.view.View.OnClickListener {

	private Context myContext;

	private OnYiChuLisenter onYiChuLisenter;

	private TextView yichuTextView;
	private TextView quxiaoTextView;

	/**
	 * A null listener is allowed, but then the confirm button does nothing and the window stays
	 * open.
	 */
	public YiChuPopupWindow(Context myContext,
			OnYiChuLisenter onYiChuLisenter) {

		super();
		this.myContext = myContext;
		this.onYiChuLisenter = onYiChuLisenter;

		initPoupWindow();
	}

	@SuppressWarnings("deprecation")
	private void initPoupWindow() {

		View view = LayoutInflater.from(myContext).inflate(
				R.layout.layout_yichu_video, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(lp);

		int systemVisiblity = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
		view.setSystemUiVisibility(systemVisiblity);

		this.setContentView(view);
		this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);

		this.setFocusable(true);
		this.setAnimationStyle(R.style.popwindow_anim_style);// 设置动画
		this.setOutsideTouchable(true);// 使得点击屏幕其它地方隐藏
		// Dims the screen behind the buttons; the background also lets outside touches close the
		// window on older Android versions.
		this.setBackgroundDrawable(new ColorDrawable(0x88000000));

		yichuTextView = (TextView) view.findViewById(R.id.textView_yichu_video);
		yichuTextView.setOnClickListener(this);

		quxiaoTextView = (TextView) view
				.findViewById(R.id.textView_yichu_quxiao);
		quxiaoTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		if (v == yichuTextView) {

			if (onYiChuLisenter != null) {

				// Dismisses before calling back, so the listener runs with the popup already
				// closed and may open other UI.
				dismiss();
				onYiChuLisenter.onYichu();
			}
		}

		if (v == quxiaoTextView) {

			dismiss();
		}

	}

	public interface OnYiChuLisenter {

		public void onYichu();
	}
}
