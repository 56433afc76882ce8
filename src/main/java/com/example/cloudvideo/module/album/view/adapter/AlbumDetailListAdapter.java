/*
 * Binds album videos to list rows, reusing row views through a ViewHolder stored as each view's
 * tag. The list is kept by reference, so the owner can change it and then call
 * notifyDataSetChanged. Each row shows a cover loaded by Universal Image Loader, with a
 * placeholder for loading, failure and empty URIs, plus the name, hit count and a creation time
 * text from Utils.dateAndNowDateChanBie.
 */
package com.example.cloudvideo.module.album.view.adapter;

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
import com.example.cloudvideo.bean.AlbumDetailListBean;
import com.example.cloudvideo.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class AlbumDetailListAdapter extends BaseAdapter {
    private Context mContext;
    private List<AlbumDetailListBean.AlbumVideoBean> albumVideoBeanList;
    /**
     * Overwritten on every getView call; it holds only the bean of the row last bound.
     */
    private AlbumDetailListBean.AlbumVideoBean albumVideoBean;
    /**
     * RGB_565 and in-sample scaling keep cover bitmaps small, and resetViewBeforeLoading clears a
     * recycled row's old cover before the new one loads.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true) // 内存缓存
            .cacheOnDisk(true) // 磁盘缓存
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT) // 缩放类型
            .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.icon_square_moren) // 加载默认图片
            .showImageOnFail(R.drawable.icon_square_moren) // 加载图片失败的图片
            .showImageForEmptyUri(R.drawable.icon_square_moren)
            .resetViewBeforeLoading(true)
            .build();

    public AlbumDetailListAdapter(Context mContext, List<AlbumDetailListBean.AlbumVideoBean> albumVideoBeanList) {
        this.mContext = mContext;
        this.albumVideoBeanList = albumVideoBeanList;
    }

    @Override
    public int getCount() {
        return albumVideoBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return albumVideoBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null){
            // Inflation happens only for new rows; recycled rows reuse the holder found in the
            // tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_album_detail_list_item,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        albumVideoBean = albumVideoBeanList.get(position);
        // The ad image wins when it is non-blank after trimming; otherwise the regular image is
        // used, and a null or empty one falls back to the placeholder.
        if (albumVideoBean.getAdImg() != null && !TextUtils.isEmpty(albumVideoBean.getAdImg().trim()) ){
            ImageLoader.getInstance().displayImage(albumVideoBean.getAdImg(), viewHolder.ivFengmian, displayImageOptions);
        }else {
            ImageLoader.getInstance().displayImage(albumVideoBean.getImg(), viewHolder.ivFengmian, displayImageOptions);
        }
        viewHolder.tvName.setText(albumVideoBean.getName());

        viewHolder.tvHits.setText(albumVideoBean.getHits());
        // A createTime of 0 is treated as no time, and the time text is cleared.
        if (0 != albumVideoBean.getCreateTime()){
            viewHolder.tvCreateTime.setText(Utils.dateAndNowDateChanBie(albumVideoBean.getCreateTime()));
        }else {
            viewHolder.tvCreateTime.setText("");
        }

        return convertView;
    }
    /**
     * Holds the row's child views so findViewById runs once per inflated row.
     */
    public class ViewHolder {
        ImageView ivFengmian;
        TextView tvName;
        TextView tvDescribe;
        TextView tvHits;
        TextView tvCreateTime;
        public ViewHolder(View view){
            ivFengmian = (ImageView) view.findViewById(R.id.ivFengmian);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvDescribe = (TextView) view.findViewById(R.id.tvDescribe);
            tvHits = (TextView) view.findViewById(R.id.tvHits);
            tvCreateTime = (TextView) view.findViewById(R.id.tvCreateTime);
        }
    }
}
