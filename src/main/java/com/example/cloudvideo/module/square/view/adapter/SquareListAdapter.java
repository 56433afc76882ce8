/*
 * Binds a list of recommended video entries to list rows. Each row shows either a full album
 * background image or a video card with the poster's avatar, name, title, description, cover,
 * first album name and a verification badge. getView reuses rows through AlbumViewHolder, then
 * picks a date header by comparing the row's time string with the previous entry's. That step
 * calls compareWithDate, which leaves the row's year, month and day in fields that getView reads
 * right after. addListener then attaches handlers that open the poster's home page or the first
 * album's detail screen.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.AlbumSquareBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.album.view.activity.AlbumDetailListActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Calendar;
import java.util.List;

public class SquareListAdapter extends BaseAdapter {
	private Context mContext;

	/**
	 * Entry for the row currently being bound; it is overwritten on each getView call and only
	 * meaningful during it.
	 */
	private AlbumSquareBean.AlbumResultBean.RecommendVideoListBean recommendVideoListBean;

	private List<AlbumSquareBean.AlbumResultBean.RecommendVideoListBean> listAll;

	// 画廊日期时间比较
	private String nowTime, beforeTime;
	/**
	 * nowCal is rebuilt from each parsed time in compareWithDate; cal is only used by the
	 * constructor to capture today's date.
	 */
	private Calendar nowCal,cal;

	/**
	 * year, month and day hold the result of the last compareWithDate call, with month zero-based
	 * as Calendar returns it; nowYear, nowMonth and nowDay are today's date taken once at
	 * construction, so today stays fixed for the adapter's lifetime.
	 */
	private int day, month, year,nowYear,nowMonth,nowDay;

	/**
	 * Avatar images use the head placeholder while loading, on failure and for an empty URI;
	 * RGB_565 decoding and in-sample scaling keep bitmaps small, and resetting the view before
	 * loading stops a recycled row from showing the previous row's picture.
	 */
	private DisplayImageOptions headDisplayImageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showImageOnLoading(R.drawable.icon_reqiwang_head_moren)
			.showImageOnFail(R.drawable.icon_reqiwang_head_moren)
			.showImageForEmptyUri(R.drawable.icon_reqiwang_head_moren)
			.resetViewBeforeLoading(true).build();

	/**
	 * Same loading settings as the avatar options but with the square placeholder, used for
	 * covers, ad images and album backgrounds.
	 */
	private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showImageOnLoading(R.drawable.icon_square_moren)
			.showImageOnFail(R.drawable.icon_square_moren)
			.showImageForEmptyUri(R.drawable.icon_square_moren)
			.resetViewBeforeLoading(true).build();

	/**
	 * Captures today's year, zero-based month and day once, for the today check in
	 * compareWithDate.
	 */
	public SquareListAdapter(Context context) {
		this.mContext = context;
		cal = Calendar.getInstance();
		nowYear = cal.get(Calendar.YEAR);
		nowMonth = cal.get(Calendar.MONTH);
		nowDay = cal.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Keeps the caller's list reference rather than a copy and does not call notifyDataSetChanged
	 * itself; getCount and getItem read this field directly, so it must be set to a non-null list
	 * before the adapter is attached.
	 */
	public void addAlbumList(
			List<AlbumSquareBean.AlbumResultBean.RecommendVideoListBean> listAll) {
		this.listAll = listAll;
	}

	@Override
	public int getCount() {
		return listAll.size();
	}

	@Override
	public Object getItem(int whichCount) {
		return listAll.get(whichCount);
	}

	@Override
	public long getItemId(int whichCount) {
		return whichCount;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		AlbumViewHolder albumViewHolder = null;
		// Inflates a new row and holder only when no recycled row is offered; otherwise the holder
		// kept in the tag saves repeated findViewById lookups.
		if (view == null) {
			view = LayoutInflater
					.from(mContext)
					.inflate(R.layout.layout_square_album_list_item, viewGroup,
							false);
			albumViewHolder = new AlbumViewHolder(view);
			view.setTag(albumViewHolder);
		} else {
			albumViewHolder = (AlbumViewHolder) view.getTag();
		}
		// Binding is skipped for a null or empty list, leaving a recycled row as it was.
		if (listAll != null && listAll.size() > 0) {
			recommendVideoListBean = listAll.get(position);
			nowTime = recommendVideoListBean.getTime();
			// The first row always gets a header: the today label when its time falls on today's
			// date, otherwise the day number and a year line over the month name.
			if(0 == position){
				beforeTime = nowTime;
				if(compareWithDate(nowTime)){
					albumViewHolder.tv_today.setVisibility(View.VISIBLE);
					albumViewHolder.rl_date.setVisibility(View.GONE);
				}else{
					albumViewHolder.tv_today.setVisibility(View.GONE);
					albumViewHolder.rl_date.setVisibility(View.VISIBLE);
					albumViewHolder.tv_day.setText(day+"");
					// Calendar months run 0 to 11, so one is added before the name lookup; a time
					// in March gives month 2, the string "3", and the third month name.
					albumViewHolder.tv_date.setText(year+"\n"+getFormateMonth((month+1)+""));
				}
			}else{
				// Later rows never show the today label. Their header depends on the time of the
				// previous row in the list, so rows may be bound in any order.
				albumViewHolder.tv_today.setVisibility(View.GONE);
				// An empty previous time counts as a change and always shows the date block.
				beforeTime = listAll.get(position - 1).getTime();
				if(!TextUtils.isEmpty(beforeTime)){
					// Times are compared as raw strings, so the header hides only when both
					// entries carry exactly the same value; "86400000" after "86400000" hides it,
					// while "86400001" after "86400000" shows it even though both fall on the same
					// day.
					if(nowTime.equals(beforeTime)){
						albumViewHolder.rl_date.setVisibility(View.GONE);
					}else {
						// Called only to set year, month and day for the text below; its today
						// result is ignored, so later rows show a date even for today's entries.
						compareWithDate(nowTime);
						beforeTime = nowTime;
						albumViewHolder.rl_date.setVisibility(View.VISIBLE);
						albumViewHolder.tv_day.setText(day+"");
						albumViewHolder.tv_date.setText(year+"\n"+getFormateMonth((month+1)+""));
					}
				}else{
					compareWithDate(nowTime);
					beforeTime = nowTime;
					albumViewHolder.rl_date.setVisibility(View.VISIBLE);
					albumViewHolder.tv_day.setText(day+"");
					albumViewHolder.tv_date.setText(year+"\n"+getFormateMonth((month+1)+""));
				}
			}
			
			// A non-empty album background turns the row into a plain banner: the album label and
			// user info block are hidden and only the background image is loaded.
			if(!TextUtils.isEmpty(recommendVideoListBean
					.getAlbumBg())){
				albumViewHolder.tv_album.setVisibility(View.GONE);
				albumViewHolder.llayout_user_info.setVisibility(View.GONE);
				ImageLoader
				.getInstance()
				.displayImage(
						recommendVideoListBean
								.getAlbumBg(),
						albumViewHolder.video_image,
						displayImageOptions);
			}else {
				// Otherwise the row is a video card and its fields are rebound, since a recycled
				// row may still carry another entry's content.
				albumViewHolder.tv_album.setVisibility(View.VISIBLE);
				albumViewHolder.llayout_user_info.setVisibility(View.VISIBLE);
				ImageLoader
				.getInstance()
				.displayImage(
						recommendVideoListBean
								.getAvator(),
						albumViewHolder.headImage,
						headDisplayImageOptions);
				albumViewHolder.textView_user_name
						.setText(recommendVideoListBean
								.getNickName());
				albumViewHolder.textview_topic_name
						.setText(recommendVideoListBean
								.getVideoName());
				albumViewHolder.textview_describe
						.setText(recommendVideoListBean
								.getVideoDescript());
					
					// An ad image that is non-blank after trimming replaces the video cover; a
					// null, empty or whitespace-only value falls back to the cover.
					if(recommendVideoListBean.getAdImg() != null && !TextUtils.isEmpty(recommendVideoListBean.getAdImg().trim())){
						ImageLoader
						.getInstance()
						.displayImage(
								recommendVideoListBean
										.getAdImg(),
								albumViewHolder.video_image,
								displayImageOptions);
					}else{
						ImageLoader
						.getInstance()
						.displayImage(
								recommendVideoListBean
										.getVideoCover(),
								albumViewHolder.video_image,
								displayImageOptions);
					}
					
				
				// The label shows the first album only; its text is cleared first so a recycled
				// row never keeps an earlier album name when this entry's first album is null or
				// has a blank name.
				if(recommendVideoListBean.getAlbum() != null && recommendVideoListBean.getAlbum().size() > 0){
					albumViewHolder.tv_album.setVisibility(View.VISIBLE);
					albumViewHolder.tv_album.setText("");
					if(recommendVideoListBean.getAlbum().get(0) != null){
						if(recommendVideoListBean.getAlbum().get(0).getAlbumName() != null && !TextUtils.isEmpty(recommendVideoListBean.getAlbum().get(0).getAlbumName().trim())){
							albumViewHolder.tv_album.setText(recommendVideoListBean.getAlbum().get(0).getAlbumName());
						}
					}
				}else {
					albumViewHolder.tv_album.setVisibility(View.GONE);
				}
				
				// Auth types 2 and 1 pick different badge drawables; any other value hides the
				// badge.
				if(2 == recommendVideoListBean.getUserAuthType()){
					albumViewHolder.image_v.setVisibility(View.VISIBLE);
					albumViewHolder.image_v.setImageResource(R.drawable.icon_qy_v);
				}else if(1 == recommendVideoListBean.getUserAuthType() ){
					albumViewHolder.image_v.setVisibility(View.VISIBLE);
					albumViewHolder.image_v.setImageResource(R.drawable.icon_rq_v);
				}else{
					albumViewHolder.image_v.setVisibility(View.GONE);
				}
			}
		
			// Listeners are reattached on every bind so a recycled row's clicks refer to its new
			// position.
			addListener(albumViewHolder, position);
		}
		return view;
	}

	/**
	 * Stores the position in each clickable view's tag and attaches fresh listeners; the avatar
	 * opens the user home screen and the album label opens the album detail screen.
	 */
	private void addListener(AlbumViewHolder viewHolder, final int position) {
		viewHolder.headImage.setTag(position);
		viewHolder.headImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = Integer.valueOf(v.getTag().toString());
				// Copies the entry's id, nickname, avatar and auth type into a UserInfo sent to
				// UserHomeActivity under the extra key "userInfo".
				SquareMoreInfoBean.UserInfo userinfo = new SquareMoreInfoBean.UserInfo();
				userinfo.setId(listAll.get(position).getUserId());
				userinfo.setNickName(listAll.get(position).getNickName());
				userinfo.setImg(listAll.get(position).getAvator());
				userinfo.setId(listAll.get(position).getUserId());
				userinfo.setUserAuthType(listAll.get(position).getUserAuthType());
				mContext.startActivity(new Intent(new Intent(mContext,
						UserHomeActivity.class).putExtra("userInfo", userinfo)));
			}
		});
		
		viewHolder.tv_album.setTag(position);
		viewHolder.tv_album.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The index comes back from the tag set at bind time; the screen opens only when
				// the entry has at least one album, with the first album's id under "albumId".
				int index = Integer.valueOf(v.getTag().toString());
				if(listAll.get(index).getAlbum() != null && listAll.get(index).getAlbum().size() > 0){
					mContext.startActivity(new Intent(mContext, AlbumDetailListActivity.class).putExtra("albumId", listAll.get(index).getAlbum().get(0).getAlbumId()));
				}
			}
		});
	}
	
	/**
	 * Holds the row's subviews, looked up once per inflated row and kept in the row's tag.
	 */
	class AlbumViewHolder {
		View view;
		TextView tv_today,tv_day,tv_date,tv_album;
		RelativeLayout rl_date;
		LinearLayout llayout_user_info;
		ImageView video_image, image_v;
		CircleImageView headImage;
		TextView textView_user_name;
		TextView textview_topic_name;
		TextView textview_describe;

		public AlbumViewHolder(View view) {
			this.view = view;
			tv_today = (TextView) view.findViewById(R.id.textview_today);
			tv_day = (TextView) view.findViewById(R.id.textview_day);
			tv_date = (TextView) view.findViewById(R.id.textview_date);
			rl_date = (RelativeLayout) view.findViewById(R.id.relative_date);
			tv_album = (TextView) view.findViewById(R.id.textview_album);
			llayout_user_info = (LinearLayout) view.findViewById(R.id.llayout_user_info);
			video_image = (ImageView) view.findViewById(R.id.video_image);
			headImage = (CircleImageView) view
					.findViewById(R.id.cImageView_head);
			textView_user_name = (TextView) view
					.findViewById(R.id.textView_user_name);
			textview_topic_name = (TextView) view
					.findViewById(R.id.textview_topic_name);
			textview_describe = (TextView) view
					.findViewById(R.id.textview_describe);
			image_v = (ImageView) view
					.findViewById(R.id.imageView_v);
		}
	}
	
	/**
	 * Parses the string as epoch milliseconds in the default time zone, stores its year,
	 * zero-based month and day in the shared fields and reports whether that date equals the one
	 * captured in the constructor; a null or non-numeric string makes Long.valueOf throw
	 * NumberFormatException.
	 */
	private boolean compareWithDate(String date) {
		boolean isToday = false;
		nowCal = Calendar.getInstance();
		nowCal.setTimeInMillis(Long.valueOf(date)); 

		year = nowCal.get(Calendar.YEAR)   ;
		month = nowCal.get(Calendar.MONTH);   
		day = nowCal.get(Calendar.DAY_OF_MONTH);   
		
		if (year == nowYear && month == nowMonth && day == nowDay) {
			isToday = true;
		} else {
			isToday = false;
		} 
		return isToday;
	}

	/**
	 * Maps a one-based month number string to its Chinese month name; any other input, such as "0"
	 * or "13", is returned unchanged.
	 */
	private String getFormateMonth(String date_month) {
		String temp_month = date_month;
		if (date_month.equals("1"))
			temp_month = "一月";
		else if (date_month.equals("2"))
			temp_month = "二月";
		else if (date_month.equals("3"))
			temp_month = "三月";
		else if (date_month.equals("4"))
			temp_month = "四月";
		else if (date_month.equals("5"))
			temp_month = "五月";
		else if (date_month.equals("6"))
			temp_month = "六月";
		else if (date_month.equals("7"))
			temp_month = "七月";
		else if (date_month.equals("8"))
			temp_month = "八月";
		else if (date_month.equals("9"))
			temp_month = "九月";
		else if (date_month.equals("10"))
			temp_month = "十月";
		else if (date_month.equals("11"))
			temp_month = "十一月";
		else if (date_month.equals("12"))
			temp_month = "十二月";
		return temp_month;
	}
}
