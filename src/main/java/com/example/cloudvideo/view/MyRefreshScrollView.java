/*
 * LinearLayout that holds a MyScrollView built by one of its create methods and hands it out
 * through getRefreshView.
 */
package com.example.cloudvideo.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class MyRefreshScrollView extends LinearLayout {
	/**
	 * Each create call replaces the previous instance; getRefreshView returns null until one has
	 * run.
	 */
	private MyScrollView myScrollView;

	public MyRefreshScrollView(Context context) {
		super(context);
	}

	public MyRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyRefreshScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

    @TargetApi(21)
    public MyRefreshScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void init(Context context) {

	}

	private MyScrollView createRefreshableView(Context context,
			AttributeSet attrs) {
		// Passes attrs through so the scroll view gets the same XML attributes.
		myScrollView = new MyScrollView(context, attrs);
		return myScrollView;
	}

	public void createHeaderAndFooterView(Context context) {

	}

	public MyScrollView createRefreshView(Context context) {
		myScrollView = new MyScrollView(context);
		return myScrollView;
	}

	/**
	 * Typed as a plain ScrollView for callers.
	 */
	public ScrollView getRefreshView() {
		return myScrollView;
	}

	public void addHeaderAndFooterView() {

	}
}
