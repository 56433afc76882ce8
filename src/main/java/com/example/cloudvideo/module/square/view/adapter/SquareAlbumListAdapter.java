/*
 * Binds a ListView of recommended square videos, drawing each row from the bean at its position.
 * Above each row it shows either a "today" marker or a block with the day, the year and the month
 * name. compareWithDate parses each item's time string as epoch milliseconds and leaves the parsed
 * year, month and day in fields that getView reads right after the call, so that call must come
 * before the date texts are set. For rows after the first, the header decision is cached per
 * position in mapShowDate, and notifyDataSetChanged throws the cache away. addListener then wires
 * the avatar to the user's home screen and the album label to the album detail screen.
 */
package com.example.cloudvideo.module.square.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.util.ArrayMap;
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

public class SquareAlbumListAdapter extends BaseAdapter {

    /**
     * Read only in the constructor: nowYear, nowMonth and nowDay are fixed when the adapter is
     * built, so an adapter kept past midnight still compares against the day it was created.
     */
    private Calendar cal;
    private Context mContext;
    private int nowYear;
    private int nowMonth;
    private int nowDay;
    /**
     * Scratch values written by compareWithDate and read right after it in getView; month is
     * zero-based, as Calendar.MONTH is.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Held by reference, not copied; whoever changes this list must call notifyDataSetChanged so
     * the cached header decisions are dropped.
     */
    List<AlbumSquareBean.AlbumResultBean.RecommendVideoListBean> listAll;
    /**
     * Per-bind scratch fields: the item being bound, its time string and the previous item's time
     * string.
     */
    AlbumSquareBean.AlbumResultBean.RecommendVideoListBean recommendVideoListBean;
    private String beforeTime;
    private Calendar nowCal;
    private String nowTime;
    /**
     * Avatar options: cached in memory and on disk, decoded as RGB_565 to halve bitmap memory
     * against ARGB_8888, with the default head icon shown while loading, on failure and for an
     * empty URI.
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
     * Same settings for the large cover image, with the square placeholder in place of the head
     * icon.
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
    /**
     * Per-position header decision: 1 hides the date block, 2 shows it. It is filled the first
     * time a position is bound and cleared when the data set changes. Scrolling back up reuses it
     * instead of comparing again.
     */
    private ArrayMap<Integer, Integer> mapShowDate;

    /**
     * Takes today's year, month and day once, so compareWithDate can test each item against them
     * without reading the clock again.
     */
    public SquareAlbumListAdapter(Context mContext, List<AlbumSquareBean.AlbumResultBean.RecommendVideoListBean> listAll) {
        this.mContext = mContext;
        this.listAll = listAll;
        mapShowDate = new ArrayMap<>();
        cal = Calendar.getInstance();
        nowYear = cal.get(Calendar.YEAR);
        nowMonth = cal.get(Calendar.MONTH);
        nowDay = cal.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public int getCount() {
        // The list must be non-null; an empty list gives no rows.
        return listAll.size();
    }

    @Override
    public Object getItem(int position) {
        return listAll.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they do not follow an item when the list changes.
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        // Positions may now hold different items, so every cached header decision is cleared
        // before the list rebinds; without this a row would keep the header choice of the item
        // that used to sit there.
        mapShowDate.clear();
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // View recycling: a new row is inflated and its ViewHolder stored as the tag, while a
        // recycled row hands back its holder. Every visibility below is therefore set on each
        // branch, so a row does not keep the state of the item it last showed.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_square_album_list_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        recommendVideoListBean = listAll.get(position);

        nowTime = recommendVideoListBean.getTime();

        // The first row is never cached. It shows "today" when its timestamp falls on the
        // construction day, and otherwise the date block; for example, MONTH 0 is passed on as "1"
        // to getFormateMonth.
        if(position == 0){
            beforeTime = nowTime;
            if (compareWithDate(nowTime)) {
                //在今天之内
                viewHolder.tv_today.setVisibility(View.VISIBLE);
                viewHolder.rl_date.setVisibility(View.GONE);
            } else {
                //在今天之前
                viewHolder.tv_today.setVisibility(View.GONE);
                viewHolder.rl_date.setVisibility(View.VISIBLE);
                viewHolder.tv_day.setText("" + day);
                viewHolder.tv_date.setText(year + "\n" + getFormateMonth((month + 1) + ""));
            }
        }else{
            // Rows after the first never show the today marker; their date block depends on the
            // previous item's time string.
            viewHolder.tv_today.setVisibility(View.GONE);
            beforeTime = listAll.get(position - 1).getTime();

            // The block is hidden only when the raw time strings are exactly equal, not merely on
            // the same day, and the first bind records 1. An item whose time differs records 2 in
            // the next branch. Either way a later rebind while scrolling takes the cached branches
            // below instead of comparing again.
            if (!TextUtils.isEmpty(beforeTime) && nowTime.equals(beforeTime) && !mapShowDate.containsKey(position)) {
                //和上一个相同，不显示
                viewHolder.rl_date.setVisibility(View.GONE);
                mapShowDate.put(position, 1);
            } else if (!mapShowDate.containsKey(position)) {
                //和上一个不一样，需要标记为2
                mapShowDate.put(position, 2);
                // 更新 year、month、day
                compareWithDate(nowTime);
                beforeTime = nowTime;
                // Calendar.MONTH is zero-based, so it is shifted by one before mapping; for
                // example, 11 becomes "12".
                viewHolder.rl_date.setVisibility(View.VISIBLE);
                viewHolder.tv_day.setText("" + day);
                viewHolder.tv_date.setText(year + "\n" + getFormateMonth((month + 1) + ""));
            } else if (mapShowDate.get(position) == 1) {
                // Cached 1: keep the block hidden without comparing again.
                viewHolder.rl_date.setVisibility(View.GONE);
            } else if (mapShowDate.get(position) == 2) {
                // 更新 year、month、day
                compareWithDate(nowTime);
                // Cached 2: the date is parsed again from this row's own time, because year, month
                // and day may still hold values from another row bound in between.
                beforeTime = nowTime;
                viewHolder.rl_date.setVisibility(View.VISIBLE);
                viewHolder.tv_day.setText("" + day);
                viewHolder.tv_date.setText(year + "\n" + getFormateMonth((month + 1) + ""));
            }
        }

        // A row with an album background is drawn as a plain banner: the album label and the user
        // block are hidden, and only the background image is loaded.
        if(!TextUtils.isEmpty(recommendVideoListBean.getAlbumBg())){
            viewHolder.tv_album.setVisibility(View.GONE);
            viewHolder.llayout_user_info.setVisibility(View.GONE);

            ImageLoader.getInstance().displayImage(recommendVideoListBean.getAlbumBg(), viewHolder.video_image, displayImageOptions);
        }else{
            // Otherwise this is a video row; these views are set visible again because a recycled
            // banner row may have hidden them.
            viewHolder.tv_album.setVisibility(View.VISIBLE);
            viewHolder.llayout_user_info.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(recommendVideoListBean.getAvator(),viewHolder.headImage,headDisplayImageOptions);
            viewHolder.textView_user_name.setText(recommendVideoListBean.getNickName());
            viewHolder.textview_topic_name.setText(recommendVideoListBean.getVideoName());
            viewHolder.textview_describe.setText(recommendVideoListBean.getVideoDescript());
            // An ad image that is non-blank after trimming replaces the video cover.
            if (recommendVideoListBean.getAdImg()!=null
                    && !TextUtils.isEmpty(recommendVideoListBean.getAdImg().trim()))
                ImageLoader.getInstance().displayImage(recommendVideoListBean.getAdImg(), viewHolder.video_image, displayImageOptions);
            else
                ImageLoader.getInstance().displayImage(recommendVideoListBean.getVideoCover(), viewHolder.video_image, displayImageOptions);

            // Only the first album is shown. A null or blank name keeps the label visible but
            // empty, and tapping it still opens that album.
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



            // Auth types 2 and 1 pick two different badge icons; any other value hides the badge.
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

        // Listeners are bound again on every bind so they carry this row's position, not the
        // position the recycled view last showed.
        addListener(viewHolder, position);
        return convertView;
    }

    /**
     * The position is stored as each view's tag and is also captured. The avatar handler reads the
     * item through the captured position, and the album handler reads it through the tag.
     */
    private void addListener(ViewHolder viewHolder, final int position) {
        viewHolder.headImage.setTag(position);
        viewHolder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                SquareMoreInfoBean.UserInfo userinfo = new SquareMoreInfoBean.UserInfo();
                userinfo.setId(listAll.get(position).getUserId());
                userinfo.setNickName(listAll.get(position).getNickName());
                userinfo.setImg(listAll.get(position).getAvator());
                userinfo.setId(listAll.get(position).getUserId());
                userinfo.setUserAuthType(listAll.get(position).getUserAuthType());
                // Opens the user's home screen, passing a UserInfo that holds the item's id,
                // nickname, avatar and auth type as the "userInfo" extra.
                mContext.startActivity(new Intent(new Intent(mContext, UserHomeActivity.class).putExtra("userInfo", userinfo)));
            }
        });

        viewHolder.tv_album.setTag(position);
        viewHolder.tv_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                // Does nothing when the item has no albums; otherwise opens the first album by its
                // id.
                if (listAll.get(ps).getAlbum() != null && listAll.get(ps).getAlbum().size() > 0)
                    mContext.startActivity(new Intent(mContext, AlbumDetailListActivity.class).putExtra("albumId", listAll.get(ps).getAlbum().get(0).getAlbumId()));
            }
        });
    }

    /**
     * Holds the row's subviews, looked up once for each inflated row so a rebind makes no
     * findViewById calls.
     */
    class ViewHolder {
        CircleImageView headImage;
        TextView tv_album;
        ImageView image_v;
        TextView textView_user_name;
        ImageView video_image;
        TextView textview_topic_name;
        TextView textview_describe;
        TextView tv_today;
        TextView tv_day, tv_date;
        RelativeLayout rl_date;
        LinearLayout llayout_user_info;
        View view;

        public ViewHolder(View view) {
            this.view = view;
            tv_today = (TextView) view.findViewById(R.id.textview_today);
            tv_day = (TextView) view.findViewById(R.id.textview_day);
            tv_date = (TextView) view.findViewById(R.id.textview_date);
            rl_date = (RelativeLayout) view.findViewById(R.id.relative_date);
            tv_album = (TextView) view.findViewById(R.id.textview_album);
            llayout_user_info = (LinearLayout) view.findViewById(R.id.llayout_user_info);
            video_image = (ImageView) view.findViewById(R.id.video_image);
            headImage = (CircleImageView) view.findViewById(R.id.cImageView_head);
            textView_user_name = (TextView) view.findViewById(R.id.textView_user_name);
            textview_topic_name = (TextView) view.findViewById(R.id.textview_topic_name);
            textview_describe = (TextView) view.findViewById(R.id.textview_describe);
            image_v = (ImageView) view.findViewById(R.id.imageView_v);
        }
    }

    /**
     * Parses the string as epoch milliseconds; Long.valueOf throws on null or non-numeric text. It
     * stores the local-calendar year, month and day in the shared fields, and returns true only
     * when all three equal the date taken in the constructor.
     */
    private boolean compareWithDate(String mNowTimeCompare) {
        nowCal = Calendar.getInstance();
        nowCal.setTimeInMillis(Long.valueOf(mNowTimeCompare));
        year = nowCal.get(Calendar.YEAR);
        month = nowCal.get(Calendar.MONTH);
        day = nowCal.get(Calendar.DAY_OF_MONTH);

        if (year == nowYear && month == nowMonth && day == nowDay)
            return true;
        else
            return false;
    }

    /**
     * Maps "1" to "12" onto the twelve month names; any other input, such as "13" or "", comes
     * back unchanged.
     */
    private String getFormateMonth(String month) {
        if (month.equals("1")) {
            month = "一月";
        } else if (month.equals("2")) {
            month = "二月";
        } else if (month.equals("3")) {
            month = "三月";
        } else if (month.equals("4")) {
            month = "四月";
        } else if (month.equals("5")) {
            month = "五月";
        } else if (month.equals("6")) {
            month = "六月";
        } else if (month.equals("7")) {
            month = "七月";
        } else if (month.equals("8")) {
            month = "八月";
        } else if (month.equals("9")) {
            month = "九月";
        } else if (month.equals("10")) {
            month = "十月";
        } else if (month.equals("11")) {
            month = "十一月";
        } else if (month.equals("12")) {
            month = "十二月";
        }
        return month;
    }
}
