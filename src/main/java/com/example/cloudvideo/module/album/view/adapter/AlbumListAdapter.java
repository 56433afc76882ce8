/*
 * Binds album list rows: each row shows an album cover, name, publish time and up to three
 * numbered video names, and the first three rows carry ranking icons. Row 0 also carries the
 * banner carousel, sized to 45% of the screen height and fed with the banner image URLs, plus the
 * heading view; other rows hide both, since row views are recycled. Tapping a banner opens a web
 * page for type 0 or the speaker audition screen for type 1, passing the banner id and title. The
 * album and banner lists are kept by reference from the caller, and albumBean, videoBeanList and
 * name are overwritten on every getView call.
 */
package com.example.cloudvideo.module.album.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.AlbumBannerListBean;
import com.example.cloudvideo.module.banner.view.HuoDongWebActivity;
import com.example.cloudvideo.module.banner.view.activity.SpeakerAuditionActivity;
import com.example.cloudvideo.view.FlashView;
import com.example.cloudvideo.view.FlashViewListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能作用：专辑列表适配器
 *
 */
public class AlbumListAdapter extends BaseAdapter {
    private Context mContext;
    private List<AlbumBannerListBean.AlbumBean> albumBeanList;
    /**
     * Scratch field for the row being bound; its value means something only within one getView
     * call.
     */
    private AlbumBannerListBean.AlbumBean albumBean;
    private List<AlbumBannerListBean.VideoBean> videoBeanList;
    private String name ;
    /**
     * Display height in pixels, read once in the constructor and used to size the carousel.
     */
    int height;
    /**
     * Read when row 0 is bound and again when a banner is clicked, so the list's contents at click
     * time decide the target.
     */
    List<AlbumBannerListBean.BannerBean> bannerBeanList;
    /**
     * Placeholder drawable for loading, failed and empty covers; resetViewBeforeLoading keeps a
     * recycled row from showing another album's cover meanwhile.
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

    public AlbumListAdapter(Context mContext, List<AlbumBannerListBean.AlbumBean> albumBeanList,List<AlbumBannerListBean.BannerBean> bannerBeanList) {
        this.mContext = mContext;
        this.albumBeanList = albumBeanList;
        this.bannerBeanList = bannerBeanList;
        WindowManager wm = (WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE);
        // The screen height as of construction; it is not read again later, e.g. after rotation.
        height = wm.getDefaultDisplay().getHeight();
    }

    @Override
    public int getCount() {
        return albumBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return albumBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null){
            // Inflated against the parent but not attached, so the layout's own params apply.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_album_list_item,parent,false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        albumBean = albumBeanList.get(position);
        videoBeanList = albumBean.getVideoList();
        // Hidden first so a recycled row 0 view does not keep the heading at another position; row
        // 0 turns it back on below.
        viewHolder.tvPaihang.setVisibility(View.GONE);
        // 复用的条目不显示轮播图
        if (position != 0) {
            viewHolder.flashViewAlbum.setVisibility(View.GONE);
        }
        // The carousel shows one image per banner; with an empty banner list it is hidden, and
        // with a null list its visibility is left as it was.
        if (position==0){
            List<String> listStr = new ArrayList<>();
            if (bannerBeanList != null) {
                if (bannerBeanList != null && bannerBeanList.size() >0){
                    for (int i=0; i<bannerBeanList.size(); i++){
                        listStr.add(bannerBeanList.get(i).getImg());
                    }
                    viewHolder.flashViewAlbum.setImageUris(listStr);
                    viewHolder.flashViewAlbum.setVisibility(View.VISIBLE);
                    // E.g. a 1920-pixel-high screen gives an 864-pixel carousel at full width.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,(int) (height*0.45));
                    viewHolder.flashViewAlbum.setLayoutParams(lp);
                }else {
                    viewHolder.flashViewAlbum.setVisibility(View.GONE);
                }

            }
            viewHolder.tvPaihang.setVisibility(View.VISIBLE);
            // Rows 0 to 2 get first, second and third place icons; row 3 and later hide the icon,
            // so a recycled view from a top row does not keep its medal.
            viewHolder.ivRanking.setVisibility(View.VISIBLE);
            viewHolder.ivRanking.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_ranking_first));
        }else if (position == 1){
            viewHolder.ivRanking.setVisibility(View.VISIBLE);
            viewHolder.ivRanking.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_ranking_sencond));
        }else if (position == 2){
            viewHolder.ivRanking.setVisibility(View.VISIBLE);
            viewHolder.ivRanking.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_ranking_third));
        }else {
            viewHolder.ivRanking.setVisibility(View.GONE);
        }

        // A null or empty cover URI shows the placeholder image.
        ImageLoader.getInstance().displayImage(albumBean.getCoverImg(),viewHolder.ivFengmian,displayImageOptions);
        viewHolder.tvAlbumName.setText(albumBean.getAlbumName());
        // Hidden when the publish time is null or empty; otherwise the text is shown as given, not
        // reformatted.
        if (albumBean.getAlbumPublishTime() != null && !TextUtils.isEmpty(albumBean.getAlbumPublishTime())){
            String time = albumBean.getAlbumPublishTime();
            viewHolder.tvAlbumPublicTime.setText(time);
            viewHolder.tvAlbumPublicTime.setVisibility(View.VISIBLE);
        }else {
            viewHolder.tvAlbumPublicTime.setVisibility(View.GONE);
        }

        // Index 0 goes to tvFirst, index 1 to tvSecond and index 2 to tvThrid; index 3 and
        // above are not shown. Null or empty names are skipped and leave the cleared text.
        if (videoBeanList != null && videoBeanList.size() > 0){
            // 清除复用条目中的旧文字
            viewHolder.tvFirst.setText("");
            viewHolder.tvSecond.setText("");
            viewHolder.tvThrid.setText("");
            for (int i =0; i<videoBeanList.size(); i++){
                name = videoBeanList.get(i).getName();
                // E.g. names "A", "" and "C" give "1 A", an empty second line and "3 C".
                if (name != null && name.length() >0){
                    if (i == 1){
                        viewHolder.tvSecond.setText(2 + " " +name);
                    }else if (i == 2){
                        viewHolder.tvThrid.setText(3 + " " +name);
                    }else if (i == 0){
                        viewHolder.tvFirst.setText(1 + " " + name);
                    }
                }
            }
        }else {
            // With no videos all three lines are blanked, so a recycled row does not show another
            // album's names.
            viewHolder.tvFirst.setText("");
            viewHolder.tvSecond.setText("");
            viewHolder.tvThrid.setText("");
        }
        // A new listener is set on every bind, including rows whose carousel is hidden; the click
        // index selects from bannerBeanList as it is when clicked.
        viewHolder.flashViewAlbum.setOnFlashViewListener(new FlashViewListener() {

            @Override
            public void onClick(int position) {//点击图片后传入的是你点击的图片所处的下标位置
                // Indexes past the end of the banner list are ignored.
                if (bannerBeanList != null) {
                    if (bannerBeanList != null && bannerBeanList.size() >position){
                        // Type 0 opens the web page only for a non-empty url, and types other than
                        // 0 and 1 do nothing.
                        if (bannerBeanList.get(position).getType() == 0){// 活动
                            String url = bannerBeanList.get(position).getUrl();
                            if (!TextUtils.isEmpty(url)) {
                                Intent intent = new Intent(mContext,HuoDongWebActivity.class);
                                intent.putExtra("uri",bannerBeanList.get(position).getUrl());
                                if (bannerBeanList.get(position).getName() != null && !TextUtils.isEmpty(bannerBeanList.get(position).getName().trim())) {
                                    intent.putExtra("title", bannerBeanList.get(position).getName());
                                }else {
                                    intent.putExtra("title", "详情");
                                }
                                intent.putExtra("bannerId", bannerBeanList.get(position).getId());
                                mContext.startActivity(intent);
                            }
                        }else if (1 == bannerBeanList.get(position).getType()){// 名家试听
                            // The name is passed as given, even when null or blank, unlike the web
                            // page branch with its fallback title.
                            Intent intent = new Intent(mContext, SpeakerAuditionActivity.class);
                            intent.putExtra("bannerId",bannerBeanList.get(position).getId());
                            intent.putExtra("title",bannerBeanList.get(position).getName());
                            mContext.startActivity(intent);
                        }
                    }

                }
            }

        });
        return convertView;
    }
    /**
     * Child views are looked up once per inflated row and reused when the row is recycled.
     */
    public class ViewHolder {
        FlashView flashViewAlbum;
        TextView tvPaihang;
        ImageView ivFengmian;
        ImageView ivRanking;
        TextView tvAlbumName;
        TextView tvAlbumPublicTime;
        TextView tvFirst;
        TextView tvSecond;
        TextView tvThrid;
        public ViewHolder(View view){
            flashViewAlbum = (FlashView) view.findViewById(R.id.flashViewAlbum);
            tvPaihang = (TextView) view.findViewById(R.id.tvPaihang);
            ivFengmian = (ImageView) view.findViewById(R.id.ivFengmian);
            ivRanking = (ImageView) view.findViewById(R.id.ivRanking);
            tvAlbumName = (TextView) view.findViewById(R.id.tvAlbumName);
            tvAlbumPublicTime = (TextView) view.findViewById(R.id.tvAlbumPublicTime);
            // Style 2 is Typeface.ITALIC, so the publish time is drawn in italic monospace.
            tvAlbumPublicTime.setTypeface(Typeface.MONOSPACE, 2);
            tvFirst = (TextView) view.findViewById(R.id.tvFirst);
            tvSecond = (TextView) view.findViewById(R.id.tvSecond);
            tvThrid = (TextView) view.findViewById(R.id.tvThrid);
        }
    }
}
