/*
 * Fills a three-column grid of video cells with a picture, a name and a heat figure taken from
 * each MoreBean's VideoInfo. The constructor computes the cell width from the screen, and each
 * ViewHodel resizes its cell's frame to that width as soon as the cell is inflated, so every cell
 * is sized before data is bound. Heat values of ten thousand or more are shortened by hotToString.
 */
package com.example.cloudvideo.module.square.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class VideoGridItemAdapter extends BaseAdapter {

	private Context myContext;
	private List<SquareMoreInfoBean.MoreBean> listMoreBeans;
	private int width;
	private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
			.showImageOnLoading(R.drawable.icon_square_moren)
			.showImageOnFail(R.drawable.icon_square_moren)
			.showImageForEmptyUri(R.drawable.icon_square_moren)
			.resetViewBeforeLoading(true).build();

	/**
	 * The context must be an Activity, since it is cast for the screen size lookup; any other
	 * Context throws ClassCastException.
	 */
	public VideoGridItemAdapter(Context con, List<SquareMoreInfoBean.MoreBean> lists) {
		myContext = con;
		listMoreBeans = lists;
		// one third of the screen width per grid cell
		width = Utils.getScreenWithAndHeight((Activity) con)[0] / 3;
	}

	@Override
	public int getCount() {
		return listMoreBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return listMoreBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup group) {
		ViewHodel viewHodel = null;
		if (view == null) {
			view = LayoutInflater.from(myContext).inflate(
					R.layout.layout_columns_video_item, group, false);
			viewHodel = new ViewHodel(view);
			view.setTag(viewHodel);
		} else {
			viewHodel = (ViewHodel) view.getTag();
		}

		// Expects every MoreBean to carry a VideoInfo; a null one fails at getImg.
		SquareMoreInfoBean.VideoInfo bean = listMoreBeans.get(position).getVideoInfo();
		ImageLoader.getInstance().displayImage(bean.getImg(),
				viewHodel.videoImageView, displayImageOptions);
		viewHodel.nameTextView.setText(bean.getName());
		viewHodel.textViewhotDigree.setText("热度 "
				+ hotToString(bean.getHotDigree()));
		return view;
	}

	/**
	 * Numbers below 10000 are shown as they are; larger ones are divided by 10000 and printed with
	 * one decimal and a W suffix, so 12345 becomes "1.2W" and 10000 becomes "1.0W". String.format
	 * uses the default locale, so the decimal separator can differ.
	 */
	public String hotToString(int hot) {
		String s;
		if (hot >= 10000) {
			String hotdegree = String.format("%.1f", hot / 10000.f);
			s = hotdegree + "W";
		} else {
			s = String.valueOf(hot);
		}
		return s;
	}

	/**
	 * Holds one cell's views, built once per inflated cell.
	 */
	public class ViewHodel {
		ImageView videoImageView;
		TextView nameTextView;
		FrameLayout gridFrameLayout;
		TextView textViewhotDigree;

		public ViewHodel(View view) {
			videoImageView = (ImageView) view
					.findViewById(R.id.imageView_video);
			nameTextView = (TextView) view
					.findViewById(R.id.textView_video_name);
			gridFrameLayout = (FrameLayout) view
					.findViewById(R.id.framelayout_video_grid);
			textViewhotDigree = (TextView) view
					.findViewById(R.id.textView_hotDigree);
			// Cells are width - 3 wide and width tall, so a 1080 pixel screen width gives 357 by
			// 360; width comes from the outer adapter, which sets it in the constructor before any
			// holder exists.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width - 3, width);
			gridFrameLayout.setLayoutParams(lp);
		}

	}
}
