/*
 * Shows other videos from the same album as picture-and-name cells, preferring an ad image over
 * the video's own picture. The list is passed in at construction and read directly by getCount,
 * getItem and getView, so it must not be null; each cell keeps its two views in a ViewHodel stored
 * in its tag.
 */
package com.example.cloudvideo.module.square.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class VideoCloumnsAdapter extends BaseAdapter{
	private Context mContext;
	private List<SquareMoreInfoBean.AlbumOtherVideoInfo> listCloumns;
	/**
	 * Square placeholder for loading, failure and empty URIs; resetting before load keeps a
	 * recycled cell from briefly showing the previous picture.
	 */
	private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565) 
			.showImageOnLoading(R.drawable.icon_square_moren)
			.showImageOnFail(R.drawable.icon_square_moren)
			.showImageForEmptyUri(R.drawable.icon_square_moren)
			.resetViewBeforeLoading(true).build();
	
	/**
	 * Keeps the caller's list reference rather than a copy.
	 */
	public VideoCloumnsAdapter(Context mContext, List<SquareMoreInfoBean.AlbumOtherVideoInfo> listCloumns) {
		super();
		this.mContext = mContext;
		this.listCloumns = listCloumns;
	}

	@Override
	public int getCount() {
		return listCloumns.size();
	}

	@Override
	public Object getItem(int i) {
		return listCloumns.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHodel viewHodel = null;
		// Inflates only when no recycled cell is offered; otherwise reuses the holder from the
		// tag.
		if (view == null) {
			view = LayoutInflater
					.from(mContext)
					.inflate(R.layout.layout_video_detail_cloumns_item, viewGroup, false);
			viewHodel = new ViewHodel(view);
			view.setTag(viewHodel);
		} else {
			viewHodel = (ViewHodel) view.getTag();
		}
		
		SquareMoreInfoBean.AlbumOtherVideoInfo albumOtherVideoInfo = listCloumns.get(i);
		// A non-blank ad image wins; a null, empty or whitespace-only one falls back to getImg.
		if(albumOtherVideoInfo.getAdImg() != null && !TextUtils.isEmpty(albumOtherVideoInfo.getAdImg().trim())){
			ImageLoader.getInstance().displayImage(albumOtherVideoInfo.getAdImg(), viewHodel.ivVideoPic, displayImageOptions);
		}else {
			ImageLoader.getInstance().displayImage(albumOtherVideoInfo.getImg(), viewHodel.ivVideoPic, displayImageOptions);
		}
		
		viewHodel.tvVideoName.setText(albumOtherVideoInfo.getName());
		return view;
	}

	/**
	 * Caches the picture and name views of one cell.
	 */
	public class ViewHodel {
		ImageView ivVideoPic;
		TextView tvVideoName;

		public ViewHodel(View view) {
			ivVideoPic = (ImageView) view
					.findViewById(R.id.ivVideoPic);
			tvVideoName = (TextView) view
					.findViewById(R.id.tvVideoName);
		}

	}
}
