/*
 * Shows recommended videos as rows, each with a cover image, a verification badge, a title, the
 * uploader's avatar and nickname, a description and a cloud of career tags. Images load through
 * Universal Image Loader with two option sets, one for covers and one for avatars, each with its
 * own placeholder for loading, failure and empty URI. Tapping an avatar opens UserHomeActivity for
 * that row's user. The row is found from the position stored in the avatar view's tag. The adapter
 * also registers itself as each row's tag layout click listener.
 */
package com.example.cloudvideo.module.square.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.HomeMoreBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.view.CircleImageView;
import com.example.cloudvideo.view.taglayout.TagCloudLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class RecommendAdapter extends BaseAdapter implements
		TagCloudLayout.TagItemClickListener {

	private Context mContext;
	private List<HomeMoreBean.RecommendVideoBean> recommendVideoBeen;
	/**
	 * Cover options use memory and disk caching and RGB_565 bitmaps, which take half the memory of
	 * ARGB_8888. The view is reset before loading so a recycled row does not keep showing the
	 * previous cover.
	 */
	private DisplayImageOptions displayImageOptions = null;
	/**
	 * Same settings as the cover options, but with the avatar placeholder image.
	 */
	private DisplayImageOptions headDisplayImageOptions = null;

	public RecommendAdapter(Context context, List<HomeMoreBean.RecommendVideoBean> list) {
		this.mContext = context;
		this.recommendVideoBeen = list;

		displayImageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.icon_square_moren)
				.showImageOnFail(R.drawable.icon_square_moren)
				.showImageForEmptyUri(R.drawable.icon_square_moren)
				.resetViewBeforeLoading(true).build();

		// 图片加载
		headDisplayImageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.icon_lef_head_moren)
				.showImageOnFail(R.drawable.icon_lef_head_moren)
				.showImageForEmptyUri(R.drawable.icon_lef_head_moren)
				.resetViewBeforeLoading(true).build();
	}

	@Override
	public int getCount() {
		// The list is kept by reference and must not be null, since its size is read directly.
		return recommendVideoBeen.size();
	}

	@Override
	public Object getItem(int position) {
		return recommendVideoBeen.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodel viewHodel = null;

		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_yanba_tuijian_item, parent, false);
			viewHodel = new ViewHodel(convertView);
			convertView.setTag(viewHodel);
		} else {
			viewHodel = (ViewHodel) convertView.getTag();
		}

		HomeMoreBean.RecommendVideoBean bean = recommendVideoBeen.get(position);
		// An ad image that is present and not blank takes priority over the video's own cover.
		if (null != bean.getAdImg() && !TextUtils.isEmpty(bean.getAdImg().trim())) {
			ImageLoader.getInstance().displayImage(bean.getAdImg(),
					viewHodel.imageview_tuijian, displayImageOptions);
		}else {
			ImageLoader.getInstance().displayImage(bean.getVideoImg(),
					viewHodel.imageview_tuijian, displayImageOptions);
		}
		// Auth type 2 shows icon_qy_v and type 1 shows icon_rq_v. Any other value hides the badge
		// with GONE, so it takes no layout space.
		if (2 == bean.getUserAuthType()) {
			viewHodel.imageView_v.setVisibility(View.VISIBLE);
			viewHodel.imageView_v
					.setImageResource(R.drawable.icon_qy_v);
		} else if (1 == bean.getUserAuthType()) {
			viewHodel.imageView_v.setVisibility(View.VISIBLE);
			viewHodel.imageView_v
					.setImageResource(R.drawable.icon_rq_v);
		} else {
			viewHodel.imageView_v.setVisibility(View.GONE);
		}
		viewHodel.textview_topic.setText(bean.getName());
		// 头像
		ImageLoader.getInstance().displayImage(bean.getImg(),
				viewHodel.cImageView_head, headDisplayImageOptions);
		viewHodel.textview_name.setText(bean.getNickName());
		viewHodel.textview_recommend.setText(bean.getDescript());

		// Career is a comma-separated string and each piece becomes one tag, so "a,b" gives two
		// tags. A new IdentifyTabAdapter is built on every bind.
		if (null != bean.getCareer() && !TextUtils.isEmpty(bean.getCareer().trim())) {
			String[] strings = bean.getCareer().split(",");
			if(null!=strings&&strings.length>0){
				viewHodel.tagCloudLayout.setVisibility(View.VISIBLE);
				viewHodel.tagCloudLayout.setDataSize(strings.length);
				viewHodel.tagCloudLayout.setItemClickListener(this);
				viewHodel.tagCloudLayout.setAdapter(new IdentifyTabAdapter(
						mContext, strings, 1), true);
			}
		}else{
			viewHodel.tagCloudLayout.setVisibility(View.GONE);
		}
		
		// The listener is reattached on every bind because a recycled avatar view still carries
		// the previous row's position tag.
		addListener(viewHodel,position);

		return convertView;
	}
	
	private void addListener(ViewHodel viewHodel,int position){
		// Keeping the position on the view lets the click handler resolve the row at click time
		// rather than capture it at bind time.
		viewHodel.cImageView_head.setTag(position);
		viewHodel.cImageView_head.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tag holds the Integer boxed by setTag; toString and valueOf turn it back
				// into a list index.
				int ps = Integer.valueOf(v.getTag().toString());
				SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
				userInfo.setId(recommendVideoBeen.get(ps).getUserId());
				// The activity is started from the adapter's Context. The extra key "userInfo" is
				// the same one PingLunTopAdapter uses.
				mContext.startActivity(new Intent(mContext,UserHomeActivity.class).putExtra("userInfo", userInfo));
			}
		});
	}

	public class ViewHodel {

		ImageView imageview_tuijian;
		ImageView imageView_v;
		CircleImageView cImageView_head;
		TextView textview_name;
		TagCloudLayout tagCloudLayout;
		TextView textview_topic;
		TextView textview_recommend;

		/**
		 * Looks up every child view once, so getView only reads these fields when rebinding
		 * recycled rows.
		 */
		public ViewHodel(View view) {
			imageview_tuijian = (ImageView) view
					.findViewById(R.id.imageview_tuijian);
			imageView_v = (ImageView) view.findViewById(R.id.imageView_v);
			cImageView_head = (CircleImageView) view
					.findViewById(R.id.cImageView_head);
			textview_name = (TextView) view.findViewById(R.id.textview_name);
			tagCloudLayout = (TagCloudLayout) view
					.findViewById(R.id.tagCloudLayout);
			textview_topic = (TextView) view.findViewById(R.id.textview_topic);
			textview_recommend = (TextView) view
					.findViewById(R.id.textview_recommend);

		}

	}

	/**
	 * Registered on each row's TagCloudLayout in getView; the body takes no action, so tag taps do
	 * nothing.
	 */
	@Override
	public void itemClick(boolean isSelect, int position) {
	}

}
