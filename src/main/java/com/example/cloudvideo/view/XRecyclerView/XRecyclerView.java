/*
 * Wraps a caller's adapter so that a refresh header, added header views and a load-more footer sit
 * around its items, and drives the text and height of the two state views from touches and
 * scrolls. onTouchEvent grows the refresh header with the drag and, on release past refreshHeight,
 * sets refreshing and calls onRefresh; onScrolled and onScrollStateChanged go through
 * checkLoadMore, which sets loadingData and calls onLoadMore. The flags refreshing, loadingData
 * and noMore block repeat callbacks until refreshComplete, loadMoreComplete or setNoMore clears
 * them. WrapAdapter passes on the inner adapter's change events, shifted by the header count.
 */
package com.example.cloudvideo.view.XRecyclerView;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.cloudvideo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with pull-to-refresh, load-more and header views. The adapter given to setAdapter
 * is wrapped: position 0 is the refresh header (no height unless pulled or refreshing), then the
 * views from addHeaderView, then the adapter's items (bound with their own positions), then the
 * load-more footer (no height unless loading or out of data). A downward drag while the refresh
 * header is attached calls onRefresh; scrolling to the last position calls onLoadMore.
 */
public class XRecyclerView extends RecyclerView {
	/**
	 * Finger travel is divided by this, so a 100px drag changes the refresh header's height by
	 * 50px.
	 */
	private static final float DRAG_RATE = 2f;
	private static final int TYPE_REFRESH_HEADER = -1;
	private static final int TYPE_FOOTER = -2;
	/**
	 * Header view i (from 0) gets type -3 - i, so the first is -3 and the second -4;
	 * onCreateViewHolder maps the type back to the list index.
	 */
	private static final int TYPE_HEADER_FIRST = -3;

	public interface LoadingListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * In the order added; index i sits at wrapped position i + 1, just after the refresh header.
	 */
	private final List<View> headerViews = new ArrayList<View>();
	private TextView refreshHeader, footerView;
	private WrapAdapter wrapAdapter;
	private LoadingListener loadingListener;
	private boolean pullRefreshEnabled = true, loadingMoreEnabled = true;
	private boolean refreshing, loadingData, noMore;
	/**
	 * -1 means no touch is being tracked; onTouchEvent then takes the next event's raw Y as the
	 * base.
	 */
	private float lastY = -1;
	/**
	 * 50dp: the height a pull must reach to start a refresh, and the height the header keeps while
	 * refreshing.
	 */
	private int refreshHeight;

	public XRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
				getResources().getDisplayMetrics());
		// Each state view is one instance that WrapAdapter places in its first and last positions.
		refreshHeader = createStateView(context);
		footerView = createStateView(context);
	}

	private TextView createStateView(Context context) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		return view;
	}

	/**
	 * Reassigning the layout params makes the new height take effect on the next layout.
	 */
	private void setStateView(TextView view, int height, String text) {
		view.setText(text);
		LayoutParams lp = (LayoutParams) view.getLayoutParams();
		lp.height = height;
		view.setLayoutParams(lp);
	}

	/**
	 * Headers added after setAdapter shift every item position by one, so the wrapper is told its
	 * whole data changed.
	 */
	public void addHeaderView(View view) {
		if (view.getLayoutParams() == null) {
			view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		headerViews.add(view);
		if (wrapAdapter != null) {
			wrapAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(Adapter adapter) {
		// Detaches the old wrapper from its inner adapter so that adapter's later changes no
		// longer reach this list.
		if (wrapAdapter != null) {
			wrapAdapter.adapter.unregisterAdapterDataObserver(wrapAdapter.observer);
		}
		wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
		super.setAdapter(wrapAdapter);
	}

	public void setLoadingListener(LoadingListener loadingListener) {
		this.loadingListener = loadingListener;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		this.pullRefreshEnabled = enabled;
	}

	public void setLoadingMoreEnabled(boolean enabled) {
		this.loadingMoreEnabled = enabled;
		// Clearing loadingData keeps a later re-enable from being blocked by a load that was cut
		// off.
		if (!enabled) {
			loadingData = false;
			setStateView(footerView, 0, "");
		}
	}

	/** The text headers stand in for the animated indicators, so the style has no effect. */
	public void setRefreshProgressStyle(int style) {
	}

	/** The text footer stands in for the animated indicator, so the style has no effect. */
	public void setLoadingMoreProgressStyle(int style) {
	}

	public void refreshComplete() {
		refreshing = false;
		setStateView(refreshHeader, 0, "");
	}

	public void loadMoreComplete() {
		loadingData = false;
		// With noMore set, the footer keeps its height and its "no more" text.
		if (!noMore) {
			setStateView(footerView, 0, "");
		}
	}

	public void setNoMore(boolean noMore) {
		this.noMore = noMore;
		loadingData = false;
		setStateView(footerView, noMore ? LayoutParams.WRAP_CONTENT : 0, noMore ? "没有更多了" : "");
	}

	public void noMoreLoading() {
		setNoMore(true);
	}

	@Override
	public void onScrolled(int dx, int dy) {
		super.onScrolled(dx, dy);
		// dy > 0 is a scroll toward the end of the list.
		if (dy > 0) {
			checkLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(int state) {
		super.onScrollStateChanged(state);
		// Checking when scrolling stops also covers a short list that never scrolls down.
		if (state == SCROLL_STATE_IDLE) {
			checkLoadMore();
		}
	}

	private void checkLoadMore() {
		if (loadingListener == null || !loadingMoreEnabled || loadingData || noMore || refreshing
				|| wrapAdapter == null || !(getLayoutManager() instanceof LinearLayoutManager)) {
			return;
		}
		int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
		// With one header view and 10 items the wrapped count is 13, so loading starts once
		// position 11, the last item, is visible; an empty inner adapter never triggers it.
		if (last >= wrapAdapter.getItemCount() - 2 && wrapAdapter.adapter.getItemCount() > 0) {
			// Set before the listener runs so later scroll events do not call onLoadMore again.
			loadingData = true;
			setStateView(footerView, LayoutParams.WRAP_CONTENT,
					getResources().getString(R.string.pull_to_refresh_header_hint_loading));
			loadingListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (lastY == -1 || event.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = event.getRawY();
		}
		// The refresh header has a parent only while position 0 is attached, which is how being at
		// the top is judged.
		boolean onTop = refreshHeader.getParent() != null;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Raw screen coordinates stay steady while the growing header moves this view's
			// content.
			float deltaY = (event.getRawY() - lastY) / DRAG_RATE;
			lastY = event.getRawY();
			int height = refreshHeader.getLayoutParams().height;
			// A pull grows the header; once it has height, an upward drag shrinks it again.
			if (pullRefreshEnabled && onTop && !refreshing && (deltaY > 0 || height > 0)) {
				// For example, height 40 and deltaY -60 give 0, not a negative height.
				height = Math.max(0, (int) (height + deltaY));
				setStateView(refreshHeader, height, getResources().getString(height >= refreshHeight
						? R.string.pull_to_refresh_header_hint_ready : R.string.pull_to_refresh_header_hint_normal));
				if (height > 0) {
					// Skips super so the list does not scroll while the header takes the drag.
					return false;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (pullRefreshEnabled && onTop && !refreshing) {
				// Below the threshold the header collapses; at or past it, it is held at
				// refreshHeight until refreshComplete.
				if (refreshHeader.getLayoutParams().height >= refreshHeight) {
					refreshing = true;
					setStateView(refreshHeader, refreshHeight,
							getResources().getString(R.string.pull_to_refresh_header_hint_loading));
					if (loadingListener != null) {
						loadingListener.onRefresh();
					}
				} else {
					setStateView(refreshHeader, 0, "");
				}
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	private class WrapAdapter extends Adapter<ViewHolder> {
		final Adapter adapter;
		/**
		 * Inner position p is wrapped position p + getHeadersCount(); moves are rebuilt as a full
		 * change.
		 */
		final AdapterDataObserver observer = new AdapterDataObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onItemRangeChanged(int positionStart, int itemCount) {
				notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount);
			}

			@Override
			public void onItemRangeInserted(int positionStart, int itemCount) {
				notifyItemRangeInserted(positionStart + getHeadersCount(), itemCount);
			}

			@Override
			public void onItemRangeRemoved(int positionStart, int itemCount) {
				notifyItemRangeRemoved(positionStart + getHeadersCount(), itemCount);
			}

			@Override
			public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
				notifyDataSetChanged();
			}
		};

		WrapAdapter(Adapter adapter) {
			this.adapter = adapter;
			adapter.registerAdapterDataObserver(observer);
		}

		int getHeadersCount() {
			// The extra one is the refresh header at position 0.
			return headerViews.size() + 1;
		}

		boolean isItem(int position) {
			// Excludes the refresh header, the header views and the footer in the last position.
			return position >= getHeadersCount() && position < getItemCount() - 1;
		}

		@Override
		public int getItemCount() {
			// The extra one is the footer, so an empty inner adapter still gives getHeadersCount()
			// + 1 positions.
			return getHeadersCount() + adapter.getItemCount() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			if (position == 0) {
				return TYPE_REFRESH_HEADER;
			} else if (position < getHeadersCount()) {
				// Position 1 gives -3, position 2 gives -4.
				return TYPE_HEADER_FIRST - (position - 1);
			} else if (position == getItemCount() - 1) {
				return TYPE_FOOTER;
			}
			return adapter.getItemViewType(position - getHeadersCount());
		}

		@Override
		public long getItemId(int position) {
			return isItem(position) ? adapter.getItemId(position - getHeadersCount()) : NO_ID;
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view;
			if (viewType == TYPE_REFRESH_HEADER) {
				view = refreshHeader;
			} else if (viewType == TYPE_FOOTER) {
				view = footerView;
			} else if (viewType <= TYPE_HEADER_FIRST && TYPE_HEADER_FIRST - viewType < headerViews.size()) {
				view = headerViews.get(TYPE_HEADER_FIRST - viewType);
			} else {
				return adapter.onCreateViewHolder(parent, viewType);
			}
			ViewHolder holder = new ViewHolder(view) {
			};
			// The holder wraps a View owned by this list, so it is kept out of the recycled pool.
			holder.setIsRecyclable(false);
			return holder;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			// Header and footer content is set directly through setStateView and addHeaderView, so
			// only items are bound.
			if (isItem(position)) {
				adapter.onBindViewHolder(holder, position - getHeadersCount());
			}
		}

		@Override
		public void onAttachedToRecyclerView(RecyclerView recyclerView) {
			super.onAttachedToRecyclerView(recyclerView);
			if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
				final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
				manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
					@Override
					public int getSpanSize(int position) {
						// Headers and footer span the whole row; each item takes one span.
						return isItem(position) ? 1 : manager.getSpanCount();
					}
				});
			}
		}
	}
}
