/*
 * Feeds a ListView of favourited items from one of two lists, picked by the isClick flag given to
 * the constructor. When the flag is true, rows come from MoreBean entries, each wrapping a
 * VideoInfo; when false, rows come straight from VideoInfo entries. getCount, getItem and getView
 * all branch on that same flag, so the list that is counted is the list that is bound. Each row
 * shows an image, a relative creation time and a name. Tapping the image opens XiajiaActivity when
 * the item's status is 0, and otherwise opens a video detail screen or an album list, depending on
 * the flag.
 */
package com.example.cloudvideo.module.my.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.album.view.activity.AlbumDetailListActivity;
import com.example.cloudvideo.module.my.view.activity.XiajiaActivity;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ShouCangAdapter extends BaseAdapter {

	private Context myContext;
	private List<SquareMoreInfoBean.MoreBean> listMoreBeans;
	private List<SquareMoreInfoBean.VideoInfo> shouCangAlbumBeanList;
	/**
	 * RGB_565 uses 2 bytes per pixel and has no alpha, which halves memory for thumbnails.
	 * resetViewBeforeLoading keeps a recycled row from showing the previous row's picture while
	 * the new one loads.
	 */
	private DisplayImageOptions videoDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
			.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
			.showImageOnLoading(R.drawable.icon_square_moren)// 加载开始默认的图片
			.showImageOnFail(R.drawable.icon_square_moren) // 加载失败下载的图片
			.showImageForEmptyUri(R.drawable.icon_square_moren) // uri为空的图片
			.resetViewBeforeLoading(true).build();// 设置图片加载/解码之前将View初始化

	/**
	 * ARGB_8888 keeps the alpha channel at 4 bytes per pixel.
	 */
	private DisplayImageOptions headDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
			.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.ARGB_8888)
			.showImageOnLoading(R.drawable.icon_reqiwang_head_moren)// 加载开始默认的图片
			.showImageOnFail(R.drawable.icon_reqiwang_head_moren) // 加载失败下载的图片
			.showImageForEmptyUri(R.drawable.icon_reqiwang_head_moren) // uri为空的图片
			.resetViewBeforeLoading(true).build();// 设置图片加载/解码之前将View初始化
	/**
	 * Chooses the data source: true means listMoreBeans, false means shouCangAlbumBeanList. It is
	 * set only in the constructor.
	 */
	private boolean isClick;

	public ShouCangAdapter(Context context, List<SquareMoreInfoBean.MoreBean> listMoreBeans,
			List<SquareMoreInfoBean.VideoInfo> shouCangAlbumBeanList, boolean isClick) {
		super();
		this.myContext = context;
		this.listMoreBeans = listMoreBeans;
		this.shouCangAlbumBeanList = shouCangAlbumBeanList;
		this.isClick = isClick;
	}

	/**
	 * Caches the row's view lookups and is stored as the row view's tag, so a recycled row skips
	 * findViewById.
	 */
	public class ViewHodel {
		TextView timeTextView;
		TextView videoNameTextView;
		ImageView videoImageView;
		ImageView ivPlay;
		View line;
		public ViewHodel(View view) {
			this.timeTextView = (TextView) view.findViewById(R.id.textView_shoucang_time);
			this.videoNameTextView = (TextView) view.findViewById(R.id.textView_video_name);
			this.videoImageView = (ImageView) view.findViewById(R.id.imageView_xianshi);
			this.ivPlay = (ImageView) view.findViewById(R.id.ivPlay);
			line=view.findViewById(R.id.line);
		}
	}

	@Override
	public int getCount() {
		// Counts only the list selected by isClick; the other list is not read.
		return isClick ? listMoreBeans.size() : shouCangAlbumBeanList.size();
	}

	@Override
	public Object getItem(int position) {

		return isClick ? listMoreBeans.get(position) : shouCangAlbumBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodel hodel = null;
		SquareMoreInfoBean.VideoInfo videoInfo = null;
		// Inflating with parent and false gives the row the parent's layout params without
		// attaching it, because ListView attaches the row itself.
		if (convertView == null) {
			convertView = LayoutInflater.from(myContext).inflate(R.layout.layout_shoucang_item, parent, false);
			hodel = new ViewHodel(convertView);
			convertView.setTag(hodel);
		} else {
			hodel = (ViewHodel) convertView.getTag();
		}

		// The divider is hidden only on the last row. With 5 items, position 4 hides it. Every
		// other row sets it back to VISIBLE, because a recycled view may still carry GONE.
		if (isClick) {
			videoInfo = listMoreBeans.get(position).getVideoInfo();
			hodel.ivPlay.setVisibility(View.VISIBLE);
			if(position==listMoreBeans.size()-1){
				hodel.line.setVisibility(View.GONE);
			}else{
				hodel.line.setVisibility(View.VISIBLE);
			}
		} else {
			if (null != shouCangAlbumBeanList) {
				videoInfo = shouCangAlbumBeanList.get(position);
				hodel.ivPlay.setVisibility(View.GONE);
				if(position==shouCangAlbumBeanList.size()-1){
					hodel.line.setVisibility(View.GONE);
				}else{
					hodel.line.setVisibility(View.VISIBLE);
				}
			}

		}

		// The VideoInfo comes from whichever branch ran above, and both modes render it the same
		// way.
		ImageLoader.getInstance().displayImage(videoInfo.getImg(), hodel.videoImageView, videoDisplayImageOptions);
		// Utils.dateAndNowDateChanBie turns the creation time into text relative to now.
		hodel.timeTextView.setText(Utils.dateAndNowDateChanBie(videoInfo.getCreateTime()));
		hodel.videoNameTextView.setText(videoInfo.getName());

		// The image view's tag holds the bound position. The click handler reads it back at click
		// time, so each click matches the data that was last bound to the row.
		hodel.videoImageView.setTag(position);
		hodel.videoImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The tag is an Integer, converted to a String and then parsed back to an int
				// index.
				int ps = Integer.valueOf(view.getTag().toString());
				if (isClick) {
					// A status of 0 leads to XiajiaActivity in either mode; only other statuses
					// open detail screens.
					if (listMoreBeans.get(ps).getVideoInfo().getStatus() == 0) {
						myContext.startActivity(new Intent(myContext, XiajiaActivity.class));
					} else {
						// The video detail screen opens only when the entry has user info;
						// otherwise the click does nothing.
						if (listMoreBeans.get(ps).getUserInfo() != null) {
							myContext.startActivity(new Intent(myContext, SquareDetailActivity.class).putExtra(
									"videoId", listMoreBeans.get(ps).getVideoInfo().getId()));
						}

					}
				} else {
					if (shouCangAlbumBeanList.get(ps).getStatus() == 0) {
						myContext.startActivity(new Intent(myContext, XiajiaActivity.class));
					} else {
						// In album mode the VideoInfo id is passed as the "albumId" extra.
						myContext.startActivity(new Intent(myContext, AlbumDetailListActivity.class).putExtra(
								"albumId", shouCangAlbumBeanList.get(ps).getId()));
					}
				}

			}
		});

		return convertView;
	}
}
