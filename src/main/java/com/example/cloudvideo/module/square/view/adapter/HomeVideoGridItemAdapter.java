/*
 * Adapts a list of newest-video beans into video cards: each row shows the cover, title, uploader
 * avatar and nickname, an auth badge, and a tag cloud built from the comma-separated career
 * string. getView reuses rows through a ViewHodel kept in the row's tag and sets every field again
 * on each bind. It then calls addListener, so a tap on the avatar opens UserHomeActivity for that
 * row's user. The adapter keeps a reference to the caller's list and reads it on every call. Its
 * context must be an Activity, because the constructor measures the screen through it.
 */
package com.example.cloudvideo.module.square.view.adapter;

import android.app.Activity;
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
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.HomeMoreBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CircleImageView;
import com.example.cloudvideo.view.taglayout.TagCloudLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 首页推荐，最新视频的视频适配器
 */
public class HomeVideoGridItemAdapter extends BaseAdapter implements TagCloudLayout.TagItemClickListener {

    /**
     * Used to inflate rows and to start activities; the constructor casts it to Activity, so any
     * other kind of Context throws ClassCastException.
     */
    private Context myContext;
    private List<HomeMoreBean.NewestVideoInfoBean> newestVideoInfoBeanList;
    /**
     * Cover options: memory and disk caching, and RGB_565 at two bytes per pixel instead of four.
     * The default cover shows while loading, on failure and for an empty URI, and the reset stops
     * a recycled row from showing the previous row's cover.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_square_moren).showImageOnFail(R.drawable.icon_square_moren)
            .showImageForEmptyUri(R.drawable.icon_square_moren).resetViewBeforeLoading(true).build();
    /**
     * Unlike the cover options these set no loading placeholder, so after the reset the avatar
     * stays blank until it loads, and it falls back to the default head on failure or an empty
     * URI.
     */
    private DisplayImageOptions headDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnFail(R.drawable.icon_lef_head_moren).showImageForEmptyUri(R.drawable.icon_lef_head_moren)
            .resetViewBeforeLoading(true).build();
    /**
     * Half the screen width from Utils, for example 540 on a screen 1080 pixels wide.
     */
    private int width;
    public HomeVideoGridItemAdapter(Context con,List<HomeMoreBean.NewestVideoInfoBean> newestVideoInfoBeanList){
        myContext = con;
        this.newestVideoInfoBeanList = newestVideoInfoBeanList;
        width = Utils.getScreenWithAndHeight((Activity)con)[0]/2;
    }

    @Override
    public int getCount() {
        // The list must not be null; an empty list gives zero rows.
        return newestVideoInfoBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return newestVideoInfoBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodel viewHodel;
        // A row is inflated only when there is nothing to recycle; otherwise the holder in the tag
        // saves the child lookups.
        if(convertView==null){
            convertView= LayoutInflater.from(myContext).inflate(R.layout.layout_home_video_item,parent,false);
            viewHodel = new ViewHodel(convertView);
            convertView.setTag(viewHodel);
        }else{
            viewHodel = (ViewHodel)convertView.getTag();
        }
        HomeMoreBean.NewestVideoInfoBean newestVideoInfoBean = newestVideoInfoBeanList.get(position);
        ImageLoader.getInstance().displayImage(newestVideoInfoBean.getVideoImg(),viewHodel.videoImageView,displayImageOptions);
        viewHodel.nameTextView.setText(newestVideoInfoBean.getName());
        ImageLoader.getInstance().displayImage(newestVideoInfoBean.getImg(),viewHodel.circleImageView,headDisplayImageOptions);
        viewHodel.tvname.setText(newestVideoInfoBean.getNickName());
        // Type 2 and type 1 get different badges and any other value hides the badge; every branch
        // sets visibility because a recycled row may still show the previous row's badge.
        if(2==newestVideoInfoBean.getUserAuthType()){
            viewHodel.imageView_v.setVisibility(View.VISIBLE);
            viewHodel.imageView_v.setImageResource(R.drawable.icon_qy_v);
        }else if(1==newestVideoInfoBean.getUserAuthType()){
            viewHodel.imageView_v.setVisibility(View.VISIBLE);
            viewHodel.imageView_v.setImageResource(R.drawable.icon_rq_v);
        }else{
            viewHodel.imageView_v.setVisibility(View.GONE);
        }
        // A null or blank career hides the cloud. A career made only of commas passes this check
        // but splits to an empty array, because split drops trailing empty strings, so the inner
        // else hides it too; "a,b" gives two tags.
        if (newestVideoInfoBean.getCareer()!=null && !TextUtils.isEmpty(newestVideoInfoBean.getCareer().trim())){
            String[]  strings = newestVideoInfoBean.getCareer().split(",");
            if(strings!=null && strings.length>0) {
                viewHodel.tagCloudLayout.setVisibility(View.VISIBLE);
                viewHodel.tagCloudLayout.setDataSize(strings.length);
                // Tag taps are reported to this adapter's itemClick, and a new IdentifyTabAdapter
                // is built on every bind.
                viewHodel.tagCloudLayout.setItemClickListener(this);
                viewHodel.tagCloudLayout.setAdapter(new IdentifyTabAdapter(myContext, strings,2), false);
            }else{
                viewHodel.tagCloudLayout.setVisibility(View.GONE);
            }
        }else{
            viewHodel.tagCloudLayout.setVisibility(View.GONE);
        }
        // Listeners are attached again on every bind, so a recycled avatar points at its current
        // position.
        addListener(viewHodel,position);
        return convertView;
    }

    private void addListener(ViewHodel viewHodel,int position ){
        // The position is kept in the view's tag and read back at click time, so a click uses the
        // position from the latest bind.
        viewHodel.circleImageView.setTag(position);
        viewHodel.circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(newestVideoInfoBeanList==null || newestVideoInfoBeanList.size()<0){
                    return;
                }
                // The tag holds an Integer, so parsing its text gives back the same position.
                int ps = Integer.valueOf(v.getTag().toString());
                SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
                // Only the user id is set; UserHomeActivity receives this partly filled UserInfo
                // under the key userInfo.
                userInfo.setId(newestVideoInfoBeanList.get(ps).getUserId());
                myContext.startActivity(new Intent(myContext, UserHomeActivity.class).putExtra("userInfo",userInfo));
            }
        });
    }


    @Override
    public void itemClick(boolean isSelect, int position) {

    }

    /**
     * Caches the row's child views, found once when the row is inflated.
     */
    public class ViewHodel{
        ImageView videoImageView;
        TextView nameTextView;
        ImageView imageView_v;
        CircleImageView circleImageView;
        TextView tvname;
        TagCloudLayout tagCloudLayout;
        LinearLayout relative_video_grid;
        public ViewHodel(View view){
            videoImageView = (ImageView)view.findViewById(R.id.imageView_video);
            circleImageView = (CircleImageView)view.findViewById(R.id.cImageView_head);
            imageView_v = (ImageView)view.findViewById(R.id.imageView_v);
            nameTextView = (TextView)view.findViewById(R.id.textView_video_name);
            tvname = (TextView)view.findViewById(R.id.tv_name);
            tagCloudLayout = (TagCloudLayout)view.findViewById(R.id.tagCloudLayout);
            relative_video_grid = (LinearLayout)view.findViewById(R.id.relative_video_grid);
        }
    }

    /**
     * Counts of 10000 or more are shown in units of ten thousand with one decimal and a W: 12345
     * becomes "1.2W", 99999 becomes "10.0W", and 9999 stays "9999". String.format uses the default
     * locale, so the decimal mark can be a comma.
     */
    public String hotToString(int hot){
        String s;
        if(hot>=10000){
            String hotdegree = String.format("%.1f", (float) (hot / 10000f));
            s = hotdegree+"W";
        }else{
            s = String.valueOf(hot);
        }
        return s;
    }
}
