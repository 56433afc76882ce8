/*
 * RecyclerView adapter that shows a user's videos or albums, one kind at a time, chosen by the
 * type field. Type 2 means albums, and any other value means videos. getItemViewType gives every
 * position the same view type. onCreateViewHolder inflates the matching layout, onBindViewHolder
 * dispatches on the holder class, and getItemCount reads the matching list. The lists arrive
 * through addVideoDatas and addAlbumDatas, and the list for the current type must be set before
 * the RecyclerView asks for a count. Video clicks go to the registered OnItemClickListener, so it
 * must be set before a video row is tapped; album clicks start AlbumDetailListActivity directly.
 */
package com.example.cloudvideo.module.my.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.UserAlbumListBean;
import com.example.cloudvideo.bean.UserVideoListBean;
import com.example.cloudvideo.module.album.view.activity.AlbumDetailListActivity;
import com.example.cloudvideo.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class UserVideoAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context mContext;
	private List<UserVideoListBean.UserVideoBean> userVideoList;
	private List<UserAlbumListBean.UserAlbumBean> albumList;
	private OnItemClickListener mListener;
	private int type;
	private DisplayImageOptions videoOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
			.showImageOnLoading(R.drawable.icon_banner_none) // 加载开始默认的图片
			.showImageOnFail(R.drawable.icon_banner_none) // 加载失败下载的图片
			.showImageForEmptyUri(R.drawable.icon_banner_none) // uri为空的图片
			.resetViewBeforeLoading(true).build();// 设置图片加载/解码之前将View初始化

	public UserVideoAlbumAdapter(Context context, int type) {
		this.type = type;
		mContext = context;
	}

	/**
	 * Changing the type does not refresh the view by itself. The refresh comes from the
	 * notifyDataSetChanged in a later addVideoDatas or addAlbumDatas call.
	 */
	public void setType(int type) {
		this.type = type;
	}


	/**
	 * getItemViewType returns only TYPE_VIDEO or TYPE_ALBUM.
	 */
	public static final int TYPE_HEADER = 0; // 说明是带有Header的
	public static final int TYPE_VIDEO = 1;
	public static final int TYPE_ALBUM = 2;

	public void setOnItemClickListener(OnItemClickListener li) {
		mListener = li;
	}

	/**
	 * Replaces the list reference rather than appending, then redraws every row. The adapter reads
	 * the caller's list directly.
	 */
	public void addVideoDatas(List<UserVideoListBean.UserVideoBean> userVideoBeanList) {
		this.userVideoList = userVideoBeanList;
		notifyDataSetChanged();
	}

	/**
	 * Replaces the album list reference and redraws every row.
	 */
	public void addAlbumDatas(List<UserAlbumListBean.UserAlbumBean> albumBeanList) {
		this.albumList = albumBeanList;
		notifyDataSetChanged();
	}

	/**
	 * Receives the tapped video's position and its id, converted to a String.
	 */
	public interface OnItemClickListener {
		void onItemClick(int position,String  videoId );
	}

	// 创建ViewHolder
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Builds a holder only for TYPE_ALBUM and TYPE_VIDEO, the two values getItemViewType
		// produces.
		RecyclerView.ViewHolder holder = null;

		if (viewType == TYPE_ALBUM) {// 专辑
			holder = new AlbumHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_userinfo_album_item, parent,
					false));
		} else if (viewType == TYPE_VIDEO) {// 视频
			holder = new VideoHoler(LayoutInflater.from(mContext).inflate(R.layout.layout_userinfo_video_item, parent,
					false));
		}
		return holder;
	}

	@Override
	public int getItemViewType(int position) {
		// The literal 2 equals TYPE_ALBUM.
		return type == 2 ? TYPE_ALBUM : TYPE_VIDEO;
	}

	// 绑定View，这里是根据返回的这个position的类型，从而进行绑定的，
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// The listener below captures this bind-time index. position is already final, so both
		// names hold the same value.
		final int pos = position;
		if (holder instanceof VideoHoler) {
			((VideoHoler) holder).tv_video_title.setText(userVideoList.get(position).getName());
			ImageLoader.getInstance().displayImage(userVideoList.get(position).getImg(),
					((VideoHoler) holder).image_xianshi, videoOptions);
			((VideoHoler) holder).tv_video_num.setText(userVideoList.get(pos).getHits() + "");
			((VideoHoler) holder).tv_time.setText(Utils.dateAndNowDateChanBie(userVideoList.get(pos).getCreateTime()));
			// The album label shows only when the album name is non-null and non-blank after trim.
			// Otherwise it is set to GONE, which also clears a label left on a recycled row.
			if (userVideoList.get(pos).getAlbumName() != null
					&& !TextUtils.isEmpty(userVideoList.get(pos).getAlbumName().trim())) {
				((VideoHoler) holder).tv_album_title.setVisibility(View.VISIBLE);
				((VideoHoler) holder).tv_album_title.setText(userVideoList.get(pos).getAlbumName());
			} else {
				((VideoHoler) holder).tv_album_title.setVisibility(View.GONE);
			}

			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// The numeric id is turned into a String by concatenating it with "".
					mListener.onItemClick(pos, userVideoList.get(pos).getId()+"");
				}
			});

		} else if (holder instanceof AlbumHolder) {
			// Prefers bgImg when it is non-blank after trim, and falls back to coverImg otherwise.
			if (albumList.get(position).getBgImg() != null
					&& !TextUtils.isEmpty(albumList.get(position).getBgImg().trim())) {
				ImageLoader.getInstance().displayImage(albumList.get(position).getBgImg(),
						((AlbumHolder) holder).image_album, videoOptions);
			} else {
				ImageLoader.getInstance().displayImage(albumList.get(position).getCoverImg(),
						((AlbumHolder) holder).image_album, videoOptions);
			}

			((AlbumHolder) holder).textview_album_name.setText(albumList.get(position).getAlbumName());
			// Shows the publish time whenever it is non-empty. Unlike bgImg there is no trim, so a
			// whitespace-only value still counts as present.
			if (albumList.get(position).getPublishTime() != null
					&& !TextUtils.isEmpty(albumList.get(position).getPublishTime())) {
				((AlbumHolder) holder).textview_album_time.setVisibility(View.VISIBLE);
				((AlbumHolder) holder).textview_album_time.setText(albumList.get(position).getPublishTime());
			} else {
				((AlbumHolder) holder).textview_album_time.setVisibility(View.GONE);
			}
			((AlbumHolder) holder).textview_topic_name.setText("最新："+albumList.get(position).getName());
			((AlbumHolder) holder).tv_time.setText(Utils.albumDateAndNowDateChaBie(albumList.get(position).getCreateTime())+" 发布");

			// Captures the bind-time position and starts AlbumDetailListActivity with that album's
			// id as "albumId".
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mContext.startActivity(new Intent(mContext, AlbumDetailListActivity.class).putExtra("albumId",
							albumList.get(position).getId()));
				}
			});
		}
	}

	// 返回View的总数目
	@Override
	public int getItemCount() {
		// Uses the same type test as getItemViewType, so the count always comes from the list that
		// onBindViewHolder reads.
		return type == 2 ? albumList.size() : userVideoList.size();
	}

	/**
	 * Caches the views of a video row layout.
	 */
	class VideoHoler extends RecyclerView.ViewHolder {
		ImageView image_xianshi;
		TextView tv_video_title;
		TextView tv_album_title;
		TextView tv_video_num;
		TextView tv_time;

		public VideoHoler(View itemView) {
			super(itemView);
			image_xianshi = (ImageView) itemView.findViewById(R.id.imageView_xianshi);
			tv_video_title = (TextView) itemView.findViewById(R.id.textview_video_title);
			tv_album_title = (TextView) itemView.findViewById(R.id.textview_album_title);
			tv_video_num = (TextView) itemView.findViewById(R.id.textview_video_num);
			tv_time = (TextView) itemView.findViewById(R.id.textview_time);

		}
	}

	/**
	 * Caches the views of an album row layout.
	 */
	class AlbumHolder extends RecyclerView.ViewHolder {
		ImageView image_album;
		TextView textview_album_time;
		TextView textview_album_name;
		TextView textview_topic_name;
		TextView tv_time;

		public AlbumHolder(View itemView) {
			super(itemView);
			image_album = (ImageView) itemView.findViewById(R.id.image_album);
			textview_album_time = (TextView) itemView.findViewById(R.id.textview_album_time);
			textview_album_name = (TextView) itemView.findViewById(R.id.textview_album_name);
			textview_topic_name = (TextView) itemView.findViewById(R.id.textview_topic_name);
			tv_time = (TextView) itemView.findViewById(R.id.textview_time);
		}
	}

}
