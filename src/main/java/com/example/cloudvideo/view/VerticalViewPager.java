package com.example.cloudvideo.view;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Only its type and the ViewGroup API are used (AttachUtil).
 */
public class VerticalViewPager extends ViewGroup {

	public VerticalViewPager(Context context) {
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}
}
