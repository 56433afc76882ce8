/*
 * Adapts a GridView to PullToRefreshBase: it builds the grid, judges when a pull may start from
 * its visible children, and passes adapter and listeners straight to the inner grid.
 */
package com.example.cloudvideo.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Pull-to-refresh GridView. XML attributes of this tag (numColumns, spacing, ...) apply to the
 * inner GridView.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		// Passing this tag's attrs is what makes its grid attributes apply to the inner GridView.
		return new GridView(context, attrs);
	}

	@Override
	protected boolean isReadyForPullStart() {
		// An empty grid counts as at the top and at the end, so a pull may start either way.
		return isFirstItemVisible(getRefreshableView());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return isLastItemVisible(getRefreshableView());
	}

	/**
	 * The adapter and listeners go to the inner grid, not to this layout.
	 */
	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		getRefreshableView().setOnScrollListener(listener);
	}
}
