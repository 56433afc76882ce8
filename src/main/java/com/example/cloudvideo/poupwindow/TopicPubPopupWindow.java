/*
 * Shows a full-screen chooser with record-video, upload-image, publish-text and cancel options.
 * The first three forward to the PubTouTiaoListener given by setPubTouTiaoListener. That listener
 * must be set before any of them is clicked, because onClick calls it without a check. Only cancel
 * dismisses the window; after the other options it stays open unless the listener closes it.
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

public class TopicPubPopupWindow extends PopupWindow implements
		android.view.View.OnClickListener {

	private View view;
	private Context mContext;

	private TextView tv_upload_video;
	private TextView tv_upload_image;
	private TextView tv_pub_text;
	private TextView tv_yichu_quxiao;

	private PubTouTiaoListener pubTouTiaoListener;

	public TopicPubPopupWindow(Context mContext) {

		super();
		this.mContext = mContext;
		initViews();
	}

	@SuppressWarnings("deprecation")
	private void initViews() {

		view = LayoutInflater.from(mContext).inflate(
				R.layout.layout_topic_pub_popupwindow, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(lp);

		// Lets the content lay out behind the navigation bar without hiding the bar.
		int systemVisiblity = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
		view.setSystemUiVisibility(systemVisiblity);

		this.setContentView(view);
		this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);

		this.setFocusable(true);
		this.setAnimationStyle(R.style.popwindow_anim_style);// 设置动画
		this.setOutsideTouchable(true);// 使得点击屏幕其它地方隐藏
		// The semi-transparent background dims the screen and, on older Android versions, is
		// needed for outside touches to dismiss the window.
		this.setBackgroundDrawable(new ColorDrawable(0x88000000));

		tv_upload_video = (TextView) view
				.findViewById(R.id.textView_upload_video);
		tv_upload_image = (TextView) view
				.findViewById(R.id.textView_upload_image);
		tv_pub_text = (TextView) view.findViewById(R.id.textView_pub_text);
		tv_yichu_quxiao = (TextView) view
				.findViewById(R.id.textView_yichu_quxiao);

		tv_upload_video.setOnClickListener(this);
		tv_upload_image.setOnClickListener(this);
		tv_pub_text.setOnClickListener(this);
		tv_yichu_quxiao.setOnClickListener(this);
	}

	/**
	 * Implemented by the caller; each method answers one chooser option.
	 */
	public interface PubTouTiaoListener {

		public void recordVideoListener();

		public void uploadImageListener();

		public void uploadTextListener();
	}

	/**
	 * Compares the clicked view against each option field; a view matching none of them does
	 * nothing.
	 */
	@Override
	public void onClick(View v) {

		if (v == tv_upload_video) {

			pubTouTiaoListener.recordVideoListener();
		}
		if (v == tv_upload_image) {

			pubTouTiaoListener.uploadImageListener();
		}
		if (v == tv_pub_text) {

			pubTouTiaoListener.uploadTextListener();
		}
		if (v == tv_yichu_quxiao) {

			dismiss();
		}
	}

	public void setPubTouTiaoListener(PubTouTiaoListener pubTouTiaoListener) {

		this.pubTouTiaoListener = pubTouTiaoListener;
	}
}
