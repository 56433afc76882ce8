/*
 * Supplies the cells of a topic's picture grid, one per URL in imgs. Each cell loads its picture
 * into ivPicture, while the full-size ivPicBig in the shared layout stays hidden. The cell height
 * comes from the screen width, measured once in the constructor, which needs the context to be an
 * Activity.
 */
package com.example.cloudvideo.module.arena.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class TopicGridAdapter  extends BaseAdapter {
	private Context context;
	private String[] imgs;
	/**
	 * Screen width in pixels; the first element of the pair returned by Utils.
	 */
	private int width;
	
	/**
	 * Same caching as the list's options, but with power-of-two downsampling, which decodes faster
	 * at a coarser size.
	 */
	private DisplayImageOptions videoDisplayImageOptions = new DisplayImageOptions.Builder()
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.showImageOnLoading(R.drawable.icon_square_moren)	
	.showImageOnFail(R.drawable.icon_square_moren)		
	.showImageForEmptyUri(R.drawable.icon_square_moren)	
	.resetViewBeforeLoading(true).build();

	public TopicGridAdapter(Context context, String[] imgs) {
		this.context = context;
		this.imgs = imgs;
		width = Utils.getScreenWithAndHeight((Activity)context)[0];
	}
	
	
	@Override
	public int getCount() {
		return imgs.length;
	}

	@Override
	public Object getItem(int position) {
		return imgs[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHode viewHode = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_my_topic_pic, null);
			viewHode = new ViewHode(convertView);
			convertView.setTag(viewHode);
		} else {
			viewHode = (ViewHode) convertView.getTag();
		}
		
		// Both visibilities are set on every bind because the layout also holds the full-size view
		// used by the popup.
		viewHode.ivPicture.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams params = viewHode.ivPicture.getLayoutParams();
		// A third of the screen width minus 90 px; e.g. a width of 1080 gives 360 - 90 = 270.
		params.height = (width/3)-90;
		viewHode.ivPicture.setLayoutParams(params);
		viewHode.ivPicBig.setVisibility(View.GONE);
		ImageLoader.getInstance().displayImage(imgs[position], viewHode.ivPicture, videoDisplayImageOptions);
		
		return convertView;
	}

	class ViewHode {
		View view;
		ImageView ivPicBig;
		ImageView ivPicture;

		public ViewHode(View view) {
			ivPicBig = (ImageView) view.findViewById(R.id.ivPicBig);
			ivPicture = (ImageView) view.findViewById(R.id.ivPicture);
		}
	}

}
