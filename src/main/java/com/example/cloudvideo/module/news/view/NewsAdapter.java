/*
 * Binds a list of NewInfoBean items to list rows, one inflated layout_news_item row per item.
 * getView reuses recycled rows through the ViewHodel holder kept in each row's tag, then fills the
 * avatar, title, HTML content, time and an optional attached image. Both images load through the
 * Universal Image Loader singleton with placeholder drawables. The adapter keeps the caller's list
 * reference rather than a copy, so changes to that list appear once the caller notifies the
 * adapter. A private helper builds a blue, underlined span whose click is forwarded through the
 * nested Clickable class to a toast.
 */
package com.example.cloudvideo.module.news.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.NewInfoBean;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class NewsAdapter extends BaseAdapter {
	/**
	 * Shared with the constructor's caller and read directly by getCount, getItem and getView, so
	 * it must be non-null and every position asked for must be below its size.
	 */
	private List<NewInfoBean> listNews;
	private Context myContext;

	public NewsAdapter(Context context, List<NewInfoBean> listNews) {
		this.myContext = context;
		this.listNews = listNews;
	}

	@Override
	public int getCount() {
		return listNews.size();
	}

	@Override
	public Object getItem(int position) {
		return listNews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodel viewHodel;
		// A null convertView means no recycled row is available; otherwise the holder saved in the
		// tag spares a findViewById lookup for each bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(myContext).inflate(R.layout.layout_news_item, parent, false);
			viewHodel = new ViewHodel(convertView);
			convertView.setTag(viewHodel);
		} else {
			viewHodel = (ViewHodel) convertView.getTag();
		}
		// ==========================加载图片的配置信息===============
		DisplayImageOptions headDisplayImageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.icon_lef_head_moren)
				.showImageOnFail(R.drawable.icon_lef_head_moren)
				.showImageForEmptyUri(R.drawable.icon_lef_head_moren)
				.resetViewBeforeLoading(true).build();
		// Both option sets cache in memory and on disk, decode with an integer sample factor in
		// RGB_565 (2 bytes per pixel, no alpha) to save bitmap memory, and reset the view before
		// loading so a recycled row never shows the previous item's picture; they differ only in
		// the placeholder, avatar versus square.
		DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.icon_square_moren)
				.showImageOnFail(R.drawable.icon_square_moren)
				.showImageForEmptyUri(R.drawable.icon_square_moren)
				.resetViewBeforeLoading(true).build();
		NewInfoBean newInfoBean = listNews.get(position);
		if (newInfoBean != null) {
			ImageLoader.getInstance().displayImage(newInfoBean.getImg(),
					viewHodel.headCImageView, headDisplayImageOptions);
			// Each text view is written on every bind, with an empty string for a null value,
			// because a recycled row would otherwise keep the previous item's text.
			if (newInfoBean.getTitle() != null) {
				viewHodel.titleTextView.setText(newInfoBean.getTitle());
			} else {
				viewHodel.titleTextView.setText("");
			}
			if (newInfoBean.getContent() != null) {
				// Html.fromHtml turns tags in the content into styled text instead of showing them
				// literally.
				viewHodel.contentTextView.setText(Html.fromHtml(newInfoBean
						.getContent()));
			} else {
				viewHodel.contentTextView.setText("");
			}
			// A createTime of 0 counts as unset, and the time label is cleared.
			if (0 != newInfoBean.getCreateTime()) {
				viewHodel.timeTextView.setText(Utils
						.dateAndNowDateChanBie(newInfoBean.getCreateTime()));
			} else {
				viewHodel.timeTextView.setText("");
			}
			// The block is shown only when bgImg has non-blank text; null, "" and "   " all hide
			// it with GONE, which also frees its space in the row.
			if (newInfoBean.getBgImg() != null
					&& !TextUtils.isEmpty(newInfoBean.getBgImg().trim())) {
				viewHodel.relative_image.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(newInfoBean.getBgImg(),
						viewHodel.image_xianshi, displayImageOptions);
			} else {
				viewHodel.relative_image.setVisibility(View.GONE);
			}
		}else{
			viewHodel.relative_image.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * The IDs must exist in layout_news_item and each cast must match the view type declared
	 * there, or the cast throws ClassCastException.
	 */
	public class ViewHodel {
		/*** 用户头像 */
		CircleImageView headCImageView;
		/*** 标题 */
		TextView titleTextView;
		/*** 内容 */
		TextView contentTextView;
		/*** 时间 */
		TextView timeTextView;
		/*** 显示的图片*/
		ImageView image_xianshi;
		/*** 显示图片的布局*/
		RelativeLayout relative_image;

		public ViewHodel(View view) {
			headCImageView = (CircleImageView) view
					.findViewById(R.id.cImageView_head);
			titleTextView = (TextView) view.findViewById(R.id.textView_title);
			contentTextView = (TextView) view
					.findViewById(R.id.textView_content);
			timeTextView = (TextView) view.findViewById(R.id.textView_time);
			relative_image = (RelativeLayout) view
					.findViewById(R.id.relative_image);
			image_xianshi = (ImageView) view
					.findViewById(R.id.imageView_xianshi);

		}
	}

	/**
	 * Applies a blue foreground, an underline and a Clickable span from start to the end of the
	 * text; clicking shows a short toast. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either
	 * edge outside the spans, and the click only fires in a TextView with a movement method such
	 * as LinkMovementMethod.
	 */
	private SpannableString getClickableSpan() {
		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(myContext, "Click Success", Toast.LENGTH_SHORT)
						.show();
			}
		};
		SpannableString spanableInfo = new SpannableString("Click Success");
		int start = 16;
		int end = spanableInfo.length();
		ForegroundColorSpan span = new ForegroundColorSpan(Color.BLUE);
		spanableInfo.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		UnderlineSpan underlineSpan = new UnderlineSpan();
		spanableInfo.setSpan(underlineSpan, start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanableInfo.setSpan(new Clickable(l), start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanableInfo;
	}

	/**
	 * 防止点击高亮
	 */
	private void avoidHintColor(View view) {
		// Other views are ignored; a transparent highlight hides the background a TextView draws
		// while a clickable span is pressed.
		if (view instanceof TextView)
			((TextView) view).setHighlightColor(myContext.getResources()
					.getColor(android.R.color.transparent));
	}

	/**
	 * Implementing View.OnClickListener as well lets the single onClick(View) satisfy both types.
	 */
	class Clickable extends ClickableSpan implements View.OnClickListener {
		private final View.OnClickListener mListener;

		public Clickable(View.OnClickListener l) {
			mListener = l;
		}

		@Override
		public void onClick(View v) {
			mListener.onClick(v);
		}

		/**
		 * Because super is not called, the paint's link color is not applied, so the text color
		 * comes from other spans such as the blue ForegroundColorSpan; only the underline is
		 * forced and any shadow dropped.
		 */
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setUnderlineText(true);
			ds.clearShadowLayer();
		}
	}
}
