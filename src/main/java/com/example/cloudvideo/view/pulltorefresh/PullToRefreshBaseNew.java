package com.example.cloudvideo.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.cloudvideo.view.pullrefresh.PullToRefreshBase;

/**
 * The second pull library's API over PullToRefreshBase. With pull refresh enabled, a downward drag
 * while T is at its top released past a threshold calls onPullDownToRefresh; with pull load
 * enabled, an upward drag while T is at its bottom calls onPullUpToRefresh (with scroll load
 * enabled, any upward drag there does). The onPull*RefreshComplete calls end them.
 */
public abstract class PullToRefreshBaseNew<T extends View> extends PullToRefreshBase<T> {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBaseNew<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBaseNew<V> refreshView);
	}

	private boolean pullRefreshEnabled = true, pullLoadEnabled, scrollLoadEnabled;

	public PullToRefreshBaseNew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(final OnRefreshListener<T> listener) {
		setOnRefreshListener(new OnRefreshListener2<T>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<T> refreshView) {
				listener.onPullDownToRefresh(PullToRefreshBaseNew.this);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<T> refreshView) {
				listener.onPullUpToRefresh(PullToRefreshBaseNew.this);
			}
		});
	}

	public void setPullRefreshEnabled(boolean enabled) {
		this.pullRefreshEnabled = enabled;
		updateMode();
	}

	public void setPullLoadEnabled(boolean enabled) {
		this.pullLoadEnabled = enabled;
		updateMode();
	}

	public void setScrollLoadEnabled(boolean enabled) {
		this.scrollLoadEnabled = enabled;
		updateMode();
	}

	private void updateMode() {
		boolean end = pullLoadEnabled || scrollLoadEnabled;
		setMode(pullRefreshEnabled ? (end ? Mode.BOTH : Mode.PULL_FROM_START) : (end ? Mode.PULL_FROM_END : Mode.DISABLED));
	}

	@Override
	protected boolean isScrollLoadEnabled() {
		return scrollLoadEnabled;
	}

	/** True while a pull-down refresh or a pull-up load is running. */
	public boolean isPullRefreshing() {
		return isRefreshing();
	}

	public void onPullDownRefreshComplete() {
		onRefreshComplete(true);
	}

	public void onPullUpRefreshComplete() {
		onRefreshComplete(false);
	}

	/** A touch down is taken whenever any pull is enabled, even while refreshing. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean taken = super.onTouchEvent(event);
		return event.getAction() == MotionEvent.ACTION_DOWN ? pullRefreshEnabled || pullLoadEnabled || scrollLoadEnabled : taken;
	}
}
