package com.example.cloudvideo.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Pull-to-refresh ScrollView of the second pull library; content goes in through
 * getRefreshableView().addView or as the XML child of this tag.
 */
public class PullToRefreshScrollViewNew extends PullToRefreshBaseNew<ScrollView> {

	public PullToRefreshScrollViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new ScrollView(context, attrs);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return isScrolledToEnd(getRefreshableView());
	}
}
