/*
 * Backs a video grid or list with the caller's list of SquareMoreInfoBean.VideoInfo, held by
 * reference rather than copied. getView inflates layout_spq_item only when no recycled row is
 * offered and keeps that row's two views in a ViewHodel stored as the row's tag. Each call then
 * loads the cover through the shared ImageLoader and sets the name text.
 */
package com.example.cloudvideo.module.my.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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

/**
 * 视频墙：每格一个视频封面和名字，点击由ShiPingQFragment处理
 */
public class SpqAdapter extends BaseAdapter {
    private Context myContext;
    private List<SquareMoreInfoBean.VideoInfo> listVideos;
    /**
     * One options object serves every cover. It caches in memory and on disk, scales EXACTLY and
     * decodes to RGB_565, which uses two bytes per pixel. The same default video icon shows while
     * loading, on failure and for an empty URI. resetViewBeforeLoading clears a recycled row's old
     * cover so it is not briefly shown for the new item.
     */
    private DisplayImageOptions videoDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_video_moren).showImageOnFail(R.drawable.icon_video_moren)
            .showImageForEmptyUri(R.drawable.icon_video_moren).resetViewBeforeLoading(true).build();

    public SpqAdapter(Context context, List<SquareMoreInfoBean.VideoInfo> listVideos) {
        this.myContext = context;
        this.listVideos = listVideos;
    }

    @Override
    public int getCount() {
        return listVideos.size();
    }

    @Override
    public Object getItem(int position) {
        return listVideos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever items are inserted or removed ahead
        // of a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodel viewHodel;
        // Passing parent with attachToRoot false lets the item's layout params apply without
        // adding the row to the list twice.
        if (convertView == null) {
            convertView = LayoutInflater.from(myContext).inflate(R.layout.layout_spq_item, parent, false);
            viewHodel = new ViewHodel(convertView);
            convertView.setTag(viewHodel);
        } else {
            viewHodel = (ViewHodel) convertView.getTag();
        }
        // Every field is rebound on each call, including for recycled rows, so no value from the
        // row's previous item survives.
        SquareMoreInfoBean.VideoInfo videoInfo = listVideos.get(position);
        ImageLoader.getInstance().displayImage(videoInfo.getImg(), viewHodel.videoImageView, videoDisplayImageOptions);
        viewHodel.nameTextView.setText(videoInfo.getName());
        return convertView;
    }

    public class ViewHodel {
        ImageView videoImageView;
        TextView nameTextView;

        public ViewHodel(View view) {
            videoImageView = (ImageView) view.findViewById(R.id.imageView_video);
            nameTextView = (TextView) view.findViewById(R.id.textView_video_name);
        }
    }
}
