/*
 * Binds a list of message notifications to list rows, each showing the sender's avatar, nickname,
 * time text, a badge by auth type, the content, an action label chosen by message type and, for
 * some types, a video thumbnail. getView reuses a row's holder from the view tag, fills it from
 * the item at that position, then addListener rebinds the avatar and thumbnail clicks so they open
 * the sender's home page or the video detail page for that row's item. Both image option sets are
 * built once in the constructor and shared by every row. The list is held by reference and read by
 * index, so changes to it must be followed by notifyDataSetChanged.
 */
package com.example.cloudvideo.module.my.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.MyTopNewsBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class MyTopNewsAdapter extends BaseAdapter {

    /**
     * Used for inflating rows and for starting activities from the click handlers.
     */
    private Context                  myContext;
    /**
     * Backing list; counts, items and click lookups all index into it directly, so it must not be
     * null.
     */
    private List<MyTopNewsBean.TopMessInfo> listMessInfos;
    /**
     * Thumbnail options: memory and disk caching, subsampled RGB_565 decoding, and the square
     * placeholder for loading, failure and empty URI.
     */
    private DisplayImageOptions      videoDisplayImageOptions;
    private DisplayImageOptions      headDisplayImageOptions;

    public MyTopNewsAdapter(Context context, List<MyTopNewsBean.TopMessInfo> listMessInfos) {
        myContext = context;
        this.listMessInfos = listMessInfos;
        // 配置视频瓦片显示的选项
        videoDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.icon_square_moren).showImageOnFail(R.drawable.icon_square_moren)
                .showImageForEmptyUri(R.drawable.icon_square_moren).resetViewBeforeLoading(true).build();
        // Avatar options match the thumbnail ones but use the head placeholder;
        // resetViewBeforeLoading clears a recycled row's old avatar before the new one arrives.
        headDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.icon_reqiwang_head_moren).showImageOnFail(R.drawable.icon_reqiwang_head_moren)
                .showImageForEmptyUri(R.drawable.icon_reqiwang_head_moren).resetViewBeforeLoading(true).build();
    }

    @Override
    public int getCount() {
        return listMessInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return listMessInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodel viewHodel;
        // A null convertView means a fresh row: inflate it and cache its child views in a holder;
        // otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            // Passing parent with false gives the row layout params from the parent without
            // attaching it, which the list does itself.
            convertView = LayoutInflater.from(myContext).inflate(R.layout.layout_my_news_item, parent, false);
            viewHodel = new ViewHodel(convertView);
            convertView.setTag(viewHodel);
        } else {
            viewHodel = (ViewHodel) convertView.getTag();
        }
        final MyTopNewsBean.TopMessInfo messInfo = listMessInfos.get(position);
        ImageLoader.getInstance().displayImage(messInfo.getUserImg(), viewHodel.headImageView, headDisplayImageOptions);
        viewHodel.userNameTextView.setText(messInfo.getNickName());
        viewHodel.timeTextView.setText(Utils.dateAndNowDateChanBie(messInfo.getCreateTime()));
        // 表示用户认证类型（1：热趣认证；2：企业认证；其他不显示）
        if (2 == messInfo.getUserAuthType()) {
            viewHodel.vImageView.setVisibility(View.VISIBLE);
            viewHodel.vImageView.setImageResource(R.drawable.icon_qy_v);
        } else if (1 == messInfo.getUserAuthType()) {
            viewHodel.vImageView.setVisibility(View.VISIBLE);
            viewHodel.vImageView.setImageResource(R.drawable.icon_rq_v);
        } else {
            // The badge is hidden explicitly because a recycled row may still show the badge of
            // the item it held before.
            viewHodel.vImageView.setVisibility(View.GONE);
        }
        // 设置内容
        viewHodel.tv_content.setText(messInfo.getContent());
        // Stays null unless one of the known type branches assigns a label.
        String zuoyong = null;
        // 表示是何种消息(0：不显示作用；1：评论；2：关注；3：赞；5：@；6：回复)
        int messType = messInfo.getMessageType();
        // The thumbnail is hidden first so type 0 and unknown types never keep a recycled row's
        // thumbnail; types 1, 3, 5 and 6 turn it back on.
        viewHodel.videoImage.setVisibility(View.GONE);
        if (0 == messType) {
            viewHodel.zanImageView.setVisibility(View.GONE);
            viewHodel.zuoYongTextView.setVisibility(View.GONE);
        } else {
            // For a type outside 1, 2, 3, 5 and 6, zuoyong stays null, so the label and
            // zanImageView are hidden.
            if (1 == messType) {
                // 1：评论
                zuoyong = "评论了你";
                viewHodel.videoImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(messInfo.getVideoImg(), viewHodel.videoImage, videoDisplayImageOptions);
                viewHodel.zanImageView.setVisibility(View.GONE);
            } else if (2 == messType) {
                // 2：关注
                zuoyong = "关注了你";
                viewHodel.videoImage.setVisibility(View.GONE);
                viewHodel.zanImageView.setVisibility(View.GONE);
            } else if (3 == messType) {
                // 3：赞
                zuoyong = "赞了你";
                // Type 3 is the only case that shows zanImageView, and it shows it alongside the
                // video thumbnail.
                viewHodel.zanImageView.setVisibility(View.VISIBLE);
                viewHodel.videoImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(messInfo.getVideoImg(), viewHodel.videoImage, videoDisplayImageOptions);
            } else if (5 == messType) {
                // 5：@
                zuoyong = "@了你";
                viewHodel.videoImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(messInfo.getVideoImg(), viewHodel.videoImage, videoDisplayImageOptions);
                viewHodel.zanImageView.setVisibility(View.GONE);
            } else if (6 == messType) {
                // 6：回复
                zuoyong = "回复了你";
                viewHodel.videoImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(messInfo.getVideoImg(), viewHodel.videoImage, videoDisplayImageOptions);
                viewHodel.zanImageView.setVisibility(View.GONE);
            } else {
                viewHodel.zanImageView.setVisibility(View.GONE);
            }
            // Example: type 2 gives "关注了你", so the label is visible and no thumbnail shows; type 4
            // leaves zuoyong null, so the label is hidden and its text is cleared.
            viewHodel.zuoYongTextView.setVisibility(zuoyong == null ? View.GONE : View.VISIBLE);
            viewHodel.zuoYongTextView.setText(zuoyong);
        }
        // Listeners are rebound on every bind because a recycled row still carries handlers for
        // its previous position.
        addListener(viewHodel, position);
        return convertView;
    }

    /**
     * Attaches click handlers for one row: the avatar opens the sender's home page and the
     * thumbnail opens the detail page of the related video, both reading the item at click time.
     */
    private void addListener(ViewHodel viewHodel, final int position) {
        // 头像
        viewHodel.headImageView.setTag(position);
        viewHodel.headImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int userPosition = Integer.valueOf(v.getTag().toString());
                // Only the user id is filled in; the target activity receives it under the
                // "userInfo" extra.
                SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
                userInfo.setId(listMessInfos.get(position).getUserId());
                Intent intent = new Intent(myContext, UserHomeActivity.class);
                intent.putExtra("userInfo", userInfo);
                myContext.startActivity(intent);
            }
        });
        // 来自视频
        viewHodel.videoImage.setTag(position);
        viewHodel.videoImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int userPosition = Integer.valueOf(v.getTag().toString());
                Intent intent = new Intent(myContext, SquareDetailActivity.class);
                // The video id of the item at the bound position is passed as the "videoId" extra.
                intent.putExtra("videoId", listMessInfos.get(position).getVideoId());
                myContext.startActivity(intent);
            }
        });
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    public class ViewHodel {
        CircleImageView headImageView;   // 头像
        TextView userNameTextView;       // 用户昵称
        TextView timeTextView;           // 发布时间
        TextView tv_content;             // 内容
        TextView zuoYongTextView;        // 消息作用
        ImageView videoImage;            // 来自视频
        ImageView vImageView;            // v图标
        /**
         * Shown only for type 3 messages.
         */
        ImageView zanImageView;

        public ViewHodel(View v) {
            headImageView = (CircleImageView) v.findViewById(R.id.cImageView_head);
            userNameTextView = (TextView) v.findViewById(R.id.textView_userName);
            timeTextView = (TextView) v.findViewById(R.id.textView_news_time);
            tv_content = (TextView) v.findViewById(R.id.textView_content);
            zuoYongTextView = (TextView) v.findViewById(R.id.textView_zuo_yong);
            videoImage = (ImageView) v.findViewById(R.id.imageView_xianshi);
            vImageView = (ImageView) v.findViewById(R.id.imageView_v);
            zanImageView = (ImageView) v.findViewById(R.id.imageView_zan);
        }
    }

}
