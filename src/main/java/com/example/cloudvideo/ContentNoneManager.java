/*
 * Looks up the empty-list placeholder views once in setData. show then fills in the optional text
 * and image and makes the layout visible, while hidden removes it. setData must run before show or
 * hidden, since both use the views it found.
 */
package com.example.cloudvideo;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 列表无数据时的占位布局(layout_content_none)：在给定的根布局里找，根布局为null时在Activity里找
 */
public class ContentNoneManager {

	private LinearLayout noneLayout;
	private ImageView noneImageView;
	private TextView noneTextView;
	private String message;
	private int drawableId;

	private ContentNoneManager() {
	}

	public static ContentNoneManager getInstance() {
		// A new one each time: callers chain setData(...).show()/hidden(), so no screen's views
		// outlive the call.
		return new ContentNoneManager();
	}

	/**
	 * @param context 根布局为null时用于查找的Activity
	 * @param rootView 包含占位布局的根布局
	 * @param message 提示文字，null时不改
	 * @param drawableId 提示图片，0时不改
	 */
	public ContentNoneManager setData(Context context, View rootView, String message, int drawableId) {
		// With a null rootView, context must be an Activity or the cast throws ClassCastException.
		View parent = rootView != null ? rootView : ((Activity) context).getWindow().getDecorView();
		noneLayout = (LinearLayout) parent.findViewById(R.id.linearLayout_cotent_none);
		noneImageView = (ImageView) parent.findViewById(R.id.imageView_none_content);
		noneTextView = (TextView) parent.findViewById(R.id.textView_none_content);
		this.message = message;
		this.drawableId = drawableId;
		return this;
	}

	public void show() {
		// A null message and a zero drawable keep what the layout already shows. For example,
		// setData(activity, null, null, 0).show() only makes it visible.
		if (message != null) {
			noneTextView.setText(message);
		}
		if (drawableId != 0) {
			noneImageView.setImageResource(drawableId);
		}
		noneLayout.setVisibility(View.VISIBLE);
	}

	public void hidden() {
		noneLayout.setVisibility(View.GONE);
	}
}
