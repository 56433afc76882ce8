/*
 * Binds the video list for one album in the square, with one row per recommended video. When
 * albumBean has a non-blank bgImg, a trailing banner row shows the album's background image.
 * getCount decides whether that extra row exists, and getView recognises it by position ==
 * recommendVideoList.size(). addListener sends a tap on that same index to the album list instead
 * of a video. Each video row loads its avatar, texts, cover or ad image, album label and auth
 * badge.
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
import com.example.cloudvideo.bean.AlbumSquareBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.album.view.activity.AlbumDetailListActivity;
import com.example.cloudvideo.module.album.view.activity.AlbumListActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class SquareAlbumVideoAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference; the banner row sits at index recommendVideoList.size(), one past the last
     * video.
     */
    private List<AlbumSquareBean.AlbumResultBean.RecommendVideoListBean> recommendVideoList;
    /**
     * May be null, in which case no banner row is added.
     */
    private AlbumSquareBean.AlbumResultBean.AlbumBean albumBean;
    /**
     * Avatar options: memory and disk cache, RGB_565 decoding, and the head icon shown while
     * loading, on failure and for an empty URI.
     */
    private DisplayImageOptions headDisplayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_reqiwang_head_moren)    //设置图片在下载期间显示的图片
            .showImageOnFail(R.drawable.icon_reqiwang_head_moren)   // 设置图片加载/解码出错时显示的图片
            .showImageForEmptyUri(R.drawable.icon_reqiwang_head_moren) //设置图片Uri为空或是错误的时候显示的图片
            .resetViewBeforeLoading(true) // 设置图片在下载前是否重置，复位
            .build();
    /**
     * Cover options, the same except for the square placeholder.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_square_moren)    //设置图片在下载期间显示的图片
            .showImageOnFail(R.drawable.icon_square_moren)   // 设置图片加载/解码出错时显示的图片
            .showImageForEmptyUri(R.drawable.icon_square_moren) //设置图片Uri为空或是错误的时候显示的图片
            .resetViewBeforeLoading(true) // 设置图片在下载前是否重置，复位
            .build();

    public SquareAlbumVideoAdapter(Context mContext, List<AlbumSquareBean.AlbumResultBean.RecommendVideoListBean> recommendVideoList, AlbumSquareBean.AlbumResultBean.AlbumBean albumBean) {
        this.mContext = mContext;
        this.recommendVideoList = recommendVideoList;
        this.albumBean = albumBean;
    }

    @Override
    public int getCount() {
        // For example, 3 videos and a bgImg of "a.jpg" give 4 rows. A null albumBean, a null bgImg
        // or a whitespace-only bgImg gives 3.
        return (albumBean != null
                && albumBean.getBgImg() != null
                && !TextUtils.isEmpty(albumBean.getBgImg().trim())) ? recommendVideoList.size() + 1 : recommendVideoList.size();
    }

    @Override
    public Object getItem(int position) {
        return recommendVideoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row may come from either kind of row, so each branch below resets the
        // visibility of the views the other branch changes.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_square_album_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Banner row: the texts, avatar, badge and album label are hidden, and only the album
        // background is loaded. albumBean is non-null here, because getCount only adds this index
        // when bgImg is non-blank.
        if (position == recommendVideoList.size()) {
            viewHolder.tv_album.setVisibility(View.GONE);
            viewHolder.textView_user_name.setVisibility(View.GONE);
            viewHolder.textview_topic_name.setVisibility(View.GONE);
            viewHolder.textview_describe.setVisibility(View.GONE);
            viewHolder.headImage.setVisibility(View.GONE);
            viewHolder.image_v.setVisibility(View.GONE);

            ImageLoader.getInstance().displayImage(albumBean.getBgImg(), viewHolder.video_image, displayImageOptions);

        } else {
            // Undo the banner row's hiding; tv_album and image_v are set further down in both of
            // their cases.
            viewHolder.textView_user_name.setVisibility(View.VISIBLE);
            viewHolder.textview_topic_name.setVisibility(View.VISIBLE);
            viewHolder.textview_describe.setVisibility(View.VISIBLE);
            viewHolder.headImage.setVisibility(View.VISIBLE);
            AlbumSquareBean.AlbumResultBean.RecommendVideoListBean recommendVideoListBean = recommendVideoList.get(position);
            ImageLoader.getInstance().displayImage(recommendVideoListBean.getAvator(),viewHolder.headImage,headDisplayImageOptions);
            viewHolder.textView_user_name.setText(recommendVideoListBean.getNickName());
            viewHolder.textview_topic_name.setText(recommendVideoListBean.getVideoName());
            viewHolder.textview_describe.setText(recommendVideoListBean.getVideoDescript());
            // A non-blank ad image takes precedence over the video cover.
            if (recommendVideoListBean.getAdImg()!=null
                    && !TextUtils.isEmpty(recommendVideoListBean.getAdImg().trim()))
                ImageLoader.getInstance().displayImage(recommendVideoListBean.getAdImg(), viewHolder.video_image, displayImageOptions);
            else
                ImageLoader.getInstance().displayImage(recommendVideoListBean.getVideoCover(), viewHolder.video_image, displayImageOptions);

            // Only the first album's name is shown; a blank name leaves the label visible but
            // empty.
            if (recommendVideoListBean.getAlbum() != null && recommendVideoListBean.getAlbum().size() > 0) {
                viewHolder.tv_album.setVisibility(View.VISIBLE);
                if (recommendVideoListBean.getAlbum().get(0) != null
                        && recommendVideoListBean.getAlbum().get(0).getAlbumName() != null
                        && !TextUtils.isEmpty(recommendVideoListBean.getAlbum().get(0).getAlbumName().trim())
                        ) {
                    viewHolder.tv_album.setText(recommendVideoListBean.getAlbum().get(0).getAlbumName());
                } else {
                    viewHolder.tv_album.setText("");
                }
            } else {
                viewHolder.tv_album.setVisibility(View.GONE);
            }

            // Auth types 2 and 1 select two different badges; any other value hides the badge.
            if (2 == recommendVideoListBean.getUserAuthType()) {
                viewHolder.image_v.setVisibility(View.VISIBLE);
                viewHolder.image_v.setImageResource(R.drawable.icon_qy_v);
            } else if (1 == recommendVideoListBean.getUserAuthType()) {
                viewHolder.image_v.setVisibility(View.VISIBLE);
                viewHolder.image_v.setImageResource(R.drawable.icon_rq_v);
            } else {
                viewHolder.image_v.setVisibility(View.GONE);
            }
        }

        // Bound again on every bind so the tags and captured positions match this row.
        addListener(viewHolder, position);

        return convertView;
    }

    /**
     * Caches the row's subviews, found once for each inflated row.
     */
    class ViewHolder {
        CircleImageView headImage;
        TextView tv_album;
        ImageView image_v;
        TextView textView_user_name;
        ImageView video_image;
        TextView textview_topic_name;
        TextView textview_describe;

        View view;

        public ViewHolder(View view) {
            this.view = view;
            tv_album = (TextView) view.findViewById(R.id.textview_album);
            video_image = (ImageView) view.findViewById(R.id.video_image);
            headImage = (CircleImageView) view.findViewById(R.id.cImageView_head);
            textView_user_name = (TextView) view.findViewById(R.id.textView_user_name);
            textview_topic_name = (TextView) view.findViewById(R.id.textview_topic_name);
            textview_describe = (TextView) view.findViewById(R.id.textview_describe);
            image_v = (ImageView) view.findViewById(R.id.imageView_v);
        }
    }

    /**
     * The avatar and album handlers index recommendVideoList directly. On the banner row both
     * views are GONE and take no taps, while the image handler checks for the banner index itself.
     */
    private void addListener(ViewHolder viewHolder, final int position) {
        viewHolder.headImage.setTag(position);
        viewHolder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                SquareMoreInfoBean.UserInfo userinfo = new SquareMoreInfoBean.UserInfo();
                userinfo.setId(recommendVideoList.get(position).getUserId());
                userinfo.setNickName(recommendVideoList.get(position).getNickName());
                userinfo.setImg(recommendVideoList.get(position).getAvator());
                userinfo.setId(recommendVideoList.get(position).getUserId());
                userinfo.setUserAuthType(recommendVideoList.get(position).getUserAuthType());
                // Opens the user's home screen with a UserInfo built from this video's uploader
                // fields, passed as the "userInfo" extra.
                mContext.startActivity(new Intent(new Intent(mContext, UserHomeActivity.class).putExtra("userInfo", userinfo)));
            }
        });

        viewHolder.video_image.setTag(position);
        viewHolder.video_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                // A video row opens that video's detail screen by videoId; the banner row, whose
                // tag equals the list size, opens the album list screen.
                if (ps != recommendVideoList.size())
                    mContext.startActivity(new Intent(mContext, SquareDetailActivity.class).putExtra("videoId", recommendVideoList.get(ps).getVideoId()));
                else
                    mContext.startActivity(new Intent(mContext, AlbumListActivity.class));
            }
        });

        viewHolder.tv_album.setTag(position);
        viewHolder.tv_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                // Opens the first album's detail screen, only when the video has at least one
                // album.
                if (recommendVideoList.get(ps).getAlbum() != null && recommendVideoList.get(ps).getAlbum().size() > 0)
                    mContext.startActivity(new Intent(mContext, AlbumDetailListActivity.class).putExtra("albumId", recommendVideoList.get(ps).getAlbum().get(0).getAlbumId()));
            }
        });
    }

}
