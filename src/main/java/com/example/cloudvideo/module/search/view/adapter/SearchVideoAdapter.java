/*
 * Adapter for the video search result grid: each row shows a cover image, the video name and a
 * heat label. The constructor derives a cover size from the screen width once, and each new
 * ViewHodel applies that size to its cover view, so recycled rows keep the size set at inflation.
 * hotToString turns raw heat counts into the short text used in the label. Rows are recycled
 * through the ViewHodel stored in each row's tag.
 */
package com.example.cloudvideo.module.search.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.SearchResultBean;
import com.example.cloudvideo.poupwindow.DianZanBangDingPopupWindow;
import com.example.cloudvideo.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 搜索视频展示的适配器
 */
public class SearchVideoAdapter extends BaseAdapter {
    private Context myContext;
    private List<SearchResultBean.VideoList> videoLists;

    //视频的展示图片
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_square_moren)
            .showImageOnFail(R.drawable.icon_square_moren)
            .showImageForEmptyUri(R.drawable.icon_square_moren)
            .resetViewBeforeLoading(true)
            .build();


    private DianZanBangDingPopupWindow bangDingPopupWindow = null;

    private String userId;
    private View searchView;

    //屏幕宽
    private int screenWidth;
    //图片的宽高
    private int imageWidth;
    private int imageHeight;

    /**
     * The context is cast to Activity to measure the screen, so it has to be an Activity or
     * construction throws ClassCastException.
     */
    public SearchVideoAdapter(Context context, List<SearchResultBean.VideoList> videoLists, DianZanBangDingPopupWindow bangDingPopupWindow, View view) {
        this.myContext = context;
        this.videoLists = videoLists;
        this.bangDingPopupWindow = bangDingPopupWindow;

        this.searchView = view;
        //获取屏幕的宽、高
        screenWidth = Utils.getScreenWithAndHeight((Activity) context)[0];
        //得到图片的宽高
        imageWidth = screenWidth / 2;
        // Example: a screen width of 1080 gives imageWidth 540 and imageHeight (int)(540 / 1.4) =
        // (int)385.71 = 385; the cast truncates toward zero.
        imageHeight = (int) (imageWidth / 1.4);
    }

    @Override
    public int getCount() {
        return videoLists.size();
    }

    @Override
    public Object getItem(int position) {
        return videoLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list slots, not videos.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodel viewHodel;

        // Only freshly inflated rows build a ViewHodel, which is where the cover size is applied;
        // recycled rows reuse the tag and the size already set on them.
        if (convertView == null) {
            convertView = LayoutInflater.from(myContext).inflate(R.layout.layout_search_video_item, parent, false);
            viewHodel = new ViewHodel(convertView);
            convertView.setTag(viewHodel);
        } else {
            viewHodel = (ViewHodel) convertView.getTag();
        }
        // Rebinding the cover on every call matters because a recycled row still holds the
        // previous video's image until the loader replaces it.
        ImageLoader.getInstance().displayImage(videoLists.get(position).getImg(), viewHodel.videoImageView, displayImageOptions);

        viewHodel.videoNameTextView.setText(videoLists.get(position).getName());
        //热度
        viewHodel.textViewhotDigree.setText("热度 " + hotToString(videoLists.get(position).getHotDigree()));

        return convertView;
    }

    /**
     * 转换热度
     */
    public String hotToString(int hot) {
        String s;
        // Values of 10000 and up are shown in units of ten thousand with one decimal; example:
        // 12345 gives 1.2345, formatted as "1.2W", and 19999 rounds to "2.0W". Below 10000,
        // including negative values, the plain number is used, so 9999 stays "9999".
        if (hot >= 10000) {
            // String.format without a locale uses the default locale, so the decimal separator
            // follows the device's language settings.
            String hotdegree = String.format("%.1f", hot / 10000f);
            s = hotdegree + "W";
        } else {
            s = String.valueOf(hot);
        }
        return s;
    }

    public class ViewHodel {
        //视频图片
        ImageView videoImageView;
        //视频名称
        TextView videoNameTextView;
        //热度
        TextView textViewhotDigree;


        /**
         * The holder is an inner class so it can read the adapter's imageWidth while building each
         * row.
         */
        public ViewHodel(View v) {
            videoImageView = (ImageView) v.findViewById(R.id.imageView_videoImage);
            // Both dimensions use imageWidth, so the cover is square; these RelativeLayout params
            // replace whatever params the layout gave the view, which assumes its parent is a
            // RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
            videoImageView.setLayoutParams(layoutParams);

            videoNameTextView = (TextView) v.findViewById(R.id.textView_videoName);
            textViewhotDigree = (TextView) v.findViewById(R.id.textView_hotDigree);
        }


    }


}
