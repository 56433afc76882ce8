/*
 * Supplies a grid with ten identical cells inflated from the square grid item layout, with no
 * backing data: getItem returns null and getView binds nothing, so each cell shows only what the
 * layout itself defines.
 */
package com.example.cloudvideo.module.square.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cloudvideo.R;

public class VideoImageAdapter extends BaseAdapter {

	public Context myContext;

	public VideoImageAdapter(Context context) {
		myContext = context;
	}

	@Override
	public int getCount() {
		return 10;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		// A new cell's three subviews are looked up once and kept in a ViewHodel in its tag; a
		// recycled cell is returned unchanged.
		if (view == null) {
			ViewHodel viewHodel = new ViewHodel();
			view = LayoutInflater.from(myContext).inflate(
					R.layout.layout_square_gridview_item, viewGroup, false);
			viewHodel.videoImageImageView = (ImageView) view
					.findViewById(R.id.imageView_video_image);
			viewHodel.videoNameTextView = (TextView) view
					.findViewById(R.id.textView_video_name);
			viewHodel.huanguanImageView = (ImageView) view
					.findViewById(R.id.imageView_huangguan);
			view.setTag(viewHodel);
		} else {
			ViewHodel viewHodel = (ViewHodel) view.getTag();
		}
		return view;
	}

	public class ViewHodel {

		ImageView videoImageImageView;
		TextView videoNameTextView;
		ImageView huanguanImageView;

	}

}
