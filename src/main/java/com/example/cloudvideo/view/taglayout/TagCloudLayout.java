/*
 * Places child views in rows from left to right and starts a new row when the next child would
 * pass the inner width. One spacing gap separates chips and rows. The children come from a
 * BaseAdapter: on each adapter change the registered observer removes all children and asks the
 * adapter for new views. onMeasure and onLayout run the same wrapping walk, so the measured height
 * matches where the children are placed.
 */
package com.example.cloudvideo.view.taglayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Flow layout for tag chips: children are placed left to right and wrap onto new lines.
 * setAdapter adds the adapter's views (at most setDataSize of them) and rebuilds them when the
 * adapter changes; with clickable true a tap toggles the chip's selected state and reports it.
 */
public class TagCloudLayout extends ViewGroup {
	/**
	 * 5 dp in pixels, used for both the horizontal gap and the row gap; at density 2 it is 10 px.
	 */
	private final int spacing;
	private BaseAdapter adapter;
	private boolean clickable;
	/**
	 * A negative value shows every adapter item; otherwise at most this many are shown. Only
	 * bindViews reads it, so a new value shows at the next setAdapter or data change.
	 */
	private int dataSize = -1;
	private TagItemClickListener itemClickListener;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			bindViews();
		}
	};

	public interface TagItemClickListener {
		void itemClick(boolean isSelect, int position);
	}

	public TagCloudLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
				getResources().getDisplayMetrics());
	}

	public void setDataSize(int dataSize) {
		this.dataSize = dataSize;
	}

	public void setItemClickListener(TagItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * The adapter must not be null. Unregistering the old observer keeps a replaced adapter's
	 * changes from rebuilding this layout.
	 */
	public void setAdapter(BaseAdapter adapter, boolean clickable) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		this.clickable = clickable;
		adapter.registerDataSetObserver(observer);
		bindViews();
	}

	private void bindViews() {
		removeAllViews();
		// For example, dataSize 3 with 5 items shows 3 views, and dataSize 0 shows none.
		int count = dataSize < 0 ? adapter.getCount() : Math.min(dataSize, adapter.getCount());
		for (int i = 0; i < count; i++) {
			final int position = i;
			// No convertView is passed, so every rebuild creates new child views.
			View child = adapter.getView(i, null, this);
			if (clickable) {
				child.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// This flips only the view's state. The adapter's flags stay as they are
						// unless the listener changes them, and position is the index captured for
						// this child.
						v.setSelected(!v.isSelected());
						if (itemClickListener != null) {
							itemClickListener.itemClick(v.isSelected(), position);
						}
					}
				});
			}
			addView(child);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, lineHeight = 0, usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			// The x > 0 test places the first child of a row even when it alone is wider than
			// maxWidth. Example: with maxWidth 300, spacing 10 and widths 120, 120, 120, x becomes
			// 130, then 260, and 260 + 120 > 300 wraps the third child.
			if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
				x = 0;
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			x += child.getMeasuredWidth() + spacing;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
			// x carries a trailing gap, so the gap is subtracted; in the example usedWidth ends at
			// 250.
			usedWidth = Math.max(usedWidth, x - spacing);
		}
		setMeasuredDimension(resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Uses the width actually assigned, which can differ from the size offered during
		// measuring.
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// Must match the rule in onMeasure, including skipping GONE children, or children fall
			// outside the measured height.
			if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
				x = 0;
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + child.getMeasuredWidth(),
					getPaddingTop() + y + child.getMeasuredHeight());
			x += child.getMeasuredWidth() + spacing;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
	}
}
