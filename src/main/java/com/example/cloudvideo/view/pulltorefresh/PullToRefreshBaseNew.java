package com.example.cloudvideo.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.cloudvideo.R;

/**
 * Vertical layout of a refresh hint, the refreshable view T and a load hint. With pull refresh
 * enabled, a downward drag while T is at its top released past a threshold calls
 * onPullDownToRefresh; with pull load enabled, an upward drag while T is at its bottom calls
 * onPullUpToRefresh (with scroll load enabled, any upward drag there does). The
 * onPull*RefreshComplete calls end them. Views declared inside this view in XML go into T.
 */
public abstract class PullToRefreshBaseNew<T extends View> extends LinearLayout {
	private static final float FRICTION = 2.0f;

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBaseNew<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBaseNew<V> refreshView);
	}

	private T refreshableView;
	private TextView headerView, footerView;
	private OnRefreshListener<T> onRefreshListener;
	private boolean pullRefreshEnabled = true, pullLoadEnabled, scrollLoadEnabled;
	private boolean pullDownRefreshing, pullUpLoading, beingDragged, pullingDown;
	private float initialY;
	private final int touchSlop, threshold;

	public PullToRefreshBaseNew(Context context) {
		this(context, null);
	}

	public PullToRefreshBaseNew(Context context, AttributeSet attrs) {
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
	protected abstract boolean isReadyForPullDown();

	/** True when T shows its last content at the bottom. */
	protected abstract boolean isReadyForPullUp();

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) refreshableView).addView(child, index, params);
	}

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.onRefreshListener = listener;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		this.pullRefreshEnabled = enabled;
	}

	public void setPullLoadEnabled(boolean enabled) {
		this.pullLoadEnabled = enabled;
	}

	public void setScrollLoadEnabled(boolean enabled) {
		this.scrollLoadEnabled = enabled;
	}

	/** True while a pull-down refresh or a pull-up load is running. */
	public boolean isPullRefreshing() {
		return pullDownRefreshing || pullUpLoading;
	}

	public void onPullDownRefreshComplete() {
		pullDownRefreshing = false;
		headerView.setVisibility(View.GONE);
	}

	public void onPullUpRefreshComplete() {
		pullUpLoading = false;
		footerView.setVisibility(View.GONE);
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
			return pullRefreshEnabled || pullLoadEnabled || scrollLoadEnabled;
		case MotionEvent.ACTION_MOVE:
			if (!beingDragged) {
				startDragIfReady(event.getY() - initialY);
			}
			if (beingDragged) {
				showHint(pastThreshold(event) ? (pullingDown ? "松开刷新" : "松开加载")
						: (pullingDown ? "下拉刷新" : "上拉加载"));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (beingDragged) {
				beingDragged = false;
				if (pastThreshold(event) || (!pullingDown && scrollLoadEnabled)) {
					startRefreshing();
				} else {
					(pullingDown ? headerView : footerView).setVisibility(View.GONE);
				}
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	private void startDragIfReady(float dy) {
		if (isPullRefreshing() || Math.abs(dy) <= touchSlop) {
			return;
		}
		if (dy > 0 && pullRefreshEnabled && isReadyForPullDown()) {
			pullingDown = true;
			beingDragged = true;
		} else if (dy < 0 && (pullLoadEnabled || scrollLoadEnabled) && isReadyForPullUp()) {
			pullingDown = false;
			beingDragged = true;
		}
	}

	private boolean pastThreshold(MotionEvent event) {
		float distance = (event.getY() - initialY) / FRICTION;
		return pullingDown ? distance >= threshold : -distance >= threshold;
	}

	private void showHint(String text) {
		TextView hint = pullingDown ? headerView : footerView;
		hint.setText(text);
		hint.setVisibility(View.VISIBLE);
	}

	private void startRefreshing() {
		if (pullingDown) {
			pullDownRefreshing = true;
			showHint(getResources().getString(R.string.pull_to_refresh_header_hint_loading));
			if (onRefreshListener != null) {
				onRefreshListener.onPullDownToRefresh(this);
			}
		} else {
			pullUpLoading = true;
			showHint(getResources().getString(R.string.string_qilingbi));
			if (onRefreshListener != null) {
				onRefreshListener.onPullUpToRefresh(this);
			}
		}
	}
}
