package com.example.cloudvideo.view.pullrefresh;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.cloudvideo.R;

/**
 * Vertical layout of a pull hint, the refreshable view T and a load hint. A downward drag while T
 * is at its top (Mode allows the start) or an upward drag while T is at its bottom (Mode allows
 * the end), released past a threshold, starts refreshing and calls onPullDownToRefresh or
 * onPullUpToRefresh; onRefreshComplete ends it. Views declared inside this view in XML go into T.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	private static final float FRICTION = 2.0f;

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private T refreshableView;
	private TextView headerView, footerView;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> onRefreshListener;
	private boolean refreshing, beingDragged, pullingFromStart;
	private float initialY;
	private final int touchSlop, threshold;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				getResources().getDisplayMetrics());
		headerView = createHintView(context);
		footerView = createHintView(context);
		refreshableView = createRefreshableView(context, attrs);
		refreshableView.setId(View.NO_ID);
		refreshableView.setVisibility(View.VISIBLE);
		super.addView(headerView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		super.addView(footerView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private TextView createHintView(Context context) {
		TextView hint = new TextView(context);
		hint.setGravity(Gravity.CENTER);
		int padding = threshold / 4;
		hint.setPadding(0, padding, 0, padding);
		hint.setVisibility(View.GONE);
		return hint;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when T shows its first content at the top. */
	protected abstract boolean isReadyForPullStart();

	/** True when T shows its last content at the bottom. */
	protected abstract boolean isReadyForPullEnd();

	/** True when an upward drag at the end loads even if released short of the threshold. */
	protected boolean isScrollLoadEnabled() {
		return false;
	}

	/** isReadyForPullStart of a list or grid. */
	protected static boolean isFirstItemVisible(AbsListView listView) {
		return listView.getChildCount() == 0 || (listView.getFirstVisiblePosition() == 0
				&& listView.getChildAt(0).getTop() >= listView.getPaddingTop());
	}

	/** isReadyForPullEnd of a list or grid. */
	protected static boolean isLastItemVisible(AbsListView listView) {
		int count = listView.getChildCount();
		return count == 0 || (listView.getLastVisiblePosition() == listView.getCount() - 1
				&& listView.getChildAt(count - 1).getBottom() <= listView.getHeight() - listView.getPaddingBottom());
	}

	/** isReadyForPullEnd of a scroll view. */
	protected static boolean isScrolledToEnd(ScrollView scrollView) {
		View content = scrollView.getChildAt(0);
		return content == null || scrollView.getScrollY() >= content.getHeight() - scrollView.getHeight();
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) refreshableView).addView(child, index, params);
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.onRefreshListener = listener;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	public final void onRefreshComplete() {
		refreshing = false;
		headerView.setVisibility(View.GONE);
		footerView.setVisibility(View.GONE);
	}

	/** Ends only a refresh started from the start (fromStart) or the end, and hides that hint. */
	protected final void onRefreshComplete(boolean fromStart) {
		if (pullingFromStart == fromStart) {
			refreshing = false;
		}
		(fromStart ? headerView : footerView).setVisibility(View.GONE);
	}

	/** Scrolls this layout (the pull offset) to the given value over the duration in ms. */
	public final void smoothScrollTo(int scrollValue, long duration) {
		ObjectAnimator.ofInt(this, "scrollY", scrollValue).setDuration(duration).start();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			initialY = event.getY();
			beingDragged = false;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && !beingDragged) {
			startDragIfReady(event.getY() - initialY);
		}
		return beingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			initialY = event.getY();
			beingDragged = false;
			return mode != Mode.DISABLED && !refreshing;
		case MotionEvent.ACTION_MOVE:
			if (!beingDragged) {
				startDragIfReady(event.getY() - initialY);
			}
			if (beingDragged) {
				showPullHint(pastThreshold(event) ? (pullingFromStart ? "松开刷新" : "松开加载")
						: (pullingFromStart ? "下拉刷新" : "上拉加载"));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (beingDragged) {
				beingDragged = false;
				if (pastThreshold(event) || (!pullingFromStart && isScrollLoadEnabled())) {
					startRefreshing();
				} else {
					onRefreshComplete();
				}
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	private void startDragIfReady(float dy) {
		if (refreshing || Math.abs(dy) <= touchSlop) {
			return;
		}
		if (dy > 0 && mode.permitsPullFromStart() && isReadyForPullStart()) {
			pullingFromStart = true;
			beingDragged = true;
		} else if (dy < 0 && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
			pullingFromStart = false;
			beingDragged = true;
		}
	}

	private boolean pastThreshold(MotionEvent event) {
		float distance = (event.getY() - initialY) / FRICTION;
		return pullingFromStart ? distance >= threshold : -distance >= threshold;
	}

	private void showPullHint(String text) {
		TextView hint = pullingFromStart ? headerView : footerView;
		hint.setText(text);
		hint.setVisibility(View.VISIBLE);
	}

	private void startRefreshing() {
		refreshing = true;
		showPullHint(getResources().getString(R.string.pull_to_refresh_header_hint_loading));
		if (onRefreshListener != null) {
			if (pullingFromStart) {
				onRefreshListener.onPullDownToRefresh(this);
			} else {
				onRefreshListener.onPullUpToRefresh(this);
			}
		}
	}
}
