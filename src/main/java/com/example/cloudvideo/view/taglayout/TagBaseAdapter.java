/*
 * Builds one rounded TextView chip per tag string and keeps a selected flag for each position,
 * which sets the chip's colors when its view is built. setSelect changes a flag and notifies
 * observers, so a host such as TagCloudLayout rebuilds every chip from the flags.
 */
package com.example.cloudvideo.view.taglayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Selectable tag chips: a selected chip is red with white text, an unselected one light grey
 * with dark text.
 */
public class TagBaseAdapter extends BaseAdapter {
	private final Context context;
	private final List<String> tags;
	/**
	 * Sized once from the list at construction, so positions passed to setSelect or getView must
	 * stay below that size.
	 */
	private final boolean[] selected;

	public TagBaseAdapter(Context context, List<String> tags) {
		this.context = context;
		this.tags = tags;
		this.selected = new boolean[tags.size()];
	}

	public void setSelect(boolean isSelect, int position) {
		selected[position] = isSelect;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return tags.size();
	}

	@Override
	public Object getItem(int position) {
		return tags.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a TextView convertView is reused; a null or other view gets a fresh TextView.
		TextView tag = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		float density = context.getResources().getDisplayMetrics().density;
		tag.setText(tags.get(position));
		tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		tag.setGravity(Gravity.CENTER);
		// Padding and corner radius are dp values times density: at density 2 that gives 24 px at
		// the sides, 10 px at top and bottom, and 28 px corners.
		tag.setPadding((int) (12 * density), (int) (5 * density), (int) (12 * density), (int) (5 * density));
		tag.setSelected(selected[position]);
		tag.setTextColor(selected[position] ? Color.WHITE : Color.parseColor("#333333"));
		GradientDrawable background = new GradientDrawable();
		background.setCornerRadius(14 * density);
		// The drawable has one fixed color, so a later setSelected on the view leaves its colors
		// unchanged until getView runs again.
		background.setColor(selected[position] ? Color.parseColor("#FF4940") : Color.parseColor("#EEEEEE"));
		tag.setBackground(background);
		return tag;
	}
}
