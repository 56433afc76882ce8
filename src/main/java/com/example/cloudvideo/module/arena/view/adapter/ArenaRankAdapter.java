/*
 * Binds ranking entries from a shared list into ListView rows: the first row only in the ordinary
 * ranking mode, or up to three rows in the newcomer mode. Each row is inflated once and its views
 * are cached in a RankViewHolder stored as the view tag. On reuse the row is refilled with the
 * video cover, avatar, rank badge, bonus and praise count. Clicks on the avatar, the cover and the
 * review badge start activities with ids taken from the bound entry. The cover and review-badge
 * clicks also read arenaInfoBean, so setArenaInfoBean decides whether the competition name and
 * finish flag are passed on and whether the review badge does anything.
 */
package com.example.cloudvideo.module.arena.view.adapter;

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
import com.example.cloudvideo.bean.ArenaJsonBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.ZhanKuangJsonBean;
import com.example.cloudvideo.module.arena.view.activity.CommitIdentifyActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 排行榜的单个适配器的listview
 */
public class ArenaRankAdapter extends BaseAdapter {

    private Context mContext;
    private List<ZhanKuangJsonBean.ZhangKuangInfoBean> lists;
    /**
     * Used for video covers; displayImageOptions is used for avatars. The two differ only in the
     * placeholder drawable shown while loading, on failure or for an empty URI.
     */
    private DisplayImageOptions videoDisplayImageOptions;
    private DisplayImageOptions displayImageOptions;
    /**
     * Only the value 1 switches to the newcomer count; any other value gives a single row.
     */
    private int isNew;//0 为普通用户的排行榜 条目为1   1为新人榜 条目最多为3

    private String userId;//登录用户的id
    /**
     * Stays null until setArenaInfoBean is called; the click handlers check it when the click
     * happens, not when the row is bound.
     */
    private ArenaJsonBean.ArenaInfoBean arenaInfoBean;

    public void setArenaInfoBean(ArenaJsonBean.ArenaInfoBean arenaInfoBean) {
        this.arenaInfoBean = arenaInfoBean;
    }

    public ArenaRankAdapter(Context context, List<ZhanKuangJsonBean.ZhangKuangInfoBean> lists, int isNew) {
        mContext = context;
        this.lists = lists;
        this.isNew = isNew;
        videoDisplayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.icon_square_moren)
                .showImageOnFail(R.drawable.icon_square_moren)
                .showImageForEmptyUri(R.drawable.icon_square_moren)
                .resetViewBeforeLoading(true)
                .build();
        // resetViewBeforeLoading clears a recycled ImageView before the new image arrives, so an
        // old avatar does not flash in a reused row.
        displayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.icon_reqiwang_head_moren)
                .showImageOnFail(R.drawable.icon_reqiwang_head_moren)
                .showImageForEmptyUri(R.drawable.icon_reqiwang_head_moren)
                .resetViewBeforeLoading(true)
                .build();
        // Read once at construction with null as the fallback, so a login change after this point
        // is not seen by this adapter. A null id hides every review badge.
        userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);
    }

    @Override
    public int getCount() {
        // Example: with isNew 1, a list of 2 entries gives 2 rows and a list of 5 gives 3. Any
        // other isNew gives 1.
        int count = 1;
        if (isNew == 1) {
            if (lists.size() < 3) {
                count = lists.size();
            } else {
                count = 3;
            }
        } else {
            count = 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankViewHolder holder;
        // Standard view recycling: a new row is inflated only when the ListView has none to reuse.
        // Otherwise the cached holder is fetched from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_arena_rank_item, parent, false);
            holder = new RankViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RankViewHolder) convertView.getTag();
        }
        // Declared final so the click listeners below can capture the entry bound to this row.
        final ZhanKuangJsonBean.ZhangKuangInfoBean bean = lists.get(position);
        ImageLoader.getInstance().displayImage(bean.getVideoImg(), holder.image_video, videoDisplayImageOptions);
        ImageLoader.getInstance().displayImage(bean.getUserImg(), holder.cImageView_head, displayImageOptions);
        //如果是审核中的视频 且用户id是登录的用户  显示审核标志
        if (bean.getStatus() == 1 && userId != null && userId.equals(String.valueOf(bean.getUserId()))) {
            holder.image_shenhe.setVisibility(View.VISIBLE);
        } else {
            // Both branches set visibility explicitly because a recycled row may still show the
            // badge from a previous entry.
            holder.image_shenhe.setVisibility(View.GONE);
        }
        // Only ranks 1 to 3 set the badge, background and bonus text. For other ranks these views
        // keep what they last showed.
        if (bean.getRank() == 1) {
            holder.image_rank.setImageResource(R.drawable.icon_rank_01);
            holder.imageView_bg.setImageResource(R.drawable.icon_header_01_bg);
            holder.tv_money.setText(bean.getBonus());
        } else if (bean.getRank() == 2) {
            holder.image_rank.setImageResource(R.drawable.icon_rank_02);
            holder.imageView_bg.setImageResource(R.drawable.icon_header_02_bg);
            holder.tv_money.setText(bean.getBonus());
        } else if (bean.getRank() == 3) {
            holder.image_rank.setImageResource(R.drawable.icon_rank_03);
            holder.imageView_bg.setImageResource(R.drawable.icon_header_03_bg);
            holder.tv_money.setText(bean.getBonus());
        }
        holder.tv_nickname.setText(bean.getNickName());
        holder.tv_video_name.setText(bean.getVideoName());
        // Concatenating with "" turns the count into a String, so the text overload of setText is
        // used.
        holder.tv_zan_num.setText(bean.getPraiseNum() + "");
        // Listeners are replaced on every bind so each one captures the entry currently shown in
        // this row.
        holder.cImageView_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the id is filled in on the UserInfo sent to UserHomeActivity under the
                // "userInfo" key.
                SquareMoreInfoBean.UserInfo user = new SquareMoreInfoBean.UserInfo();
                user.setId(bean.getUserId());
                mContext.startActivity(new Intent(mContext, UserHomeActivity.class).putExtra("userInfo", user));
            }
        });
        holder.image_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SquareDetailActivity.class);
                intent.putExtra("competitionId", bean.getCompetitonId());
                intent.putExtra("videoId", bean.getVideoId());
                // The competition name and finish flag are added only when setArenaInfoBean has
                // supplied a bean; otherwise only the two ids are sent.
                if (arenaInfoBean != null) {
                    intent.putExtra("competitionName", arenaInfoBean.getName());
                    intent.putExtra("isFinish", arenaInfoBean.isFinish());

                }
                mContext.startActivity(intent);
            }
        });
        holder.image_shenhe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an arenaInfoBean the badge click does nothing. With one, only the
                // entry's competition id is passed.
                if (arenaInfoBean != null) {
                    mContext.startActivity(new Intent(mContext, CommitIdentifyActivity.class).putExtra("competitionId", bean.getCompetitonId()));
                }
            }
        });
        return convertView;
    }

    class RankViewHolder {
        View itemView;
        ImageView image_video;
        ImageView image_shenhe;//视频正在审核中
        ImageView image_rank;
        ImageView imageView_bg;
        CircleImageView cImageView_head;
        TextView tv_zan_num;
        TextView tv_video_name;
        TextView tv_nickname;
        TextView tv_money;

        public RankViewHolder(View itemView) {
            this.itemView = itemView;
            image_video = (ImageView) itemView.findViewById(R.id.image_video);
            image_shenhe = (ImageView) itemView.findViewById(R.id.image_shenhe);
            image_rank = (ImageView) itemView.findViewById(R.id.image_rank);
            imageView_bg = (ImageView) itemView.findViewById(R.id.imageView_bg);
            cImageView_head = (CircleImageView) itemView.findViewById(R.id.cImageView_head);
            tv_zan_num = (TextView) itemView.findViewById(R.id.textview_zan_num);
            tv_video_name = (TextView) itemView.findViewById(R.id.textview_video_name);
            tv_nickname = (TextView) itemView.findViewById(R.id.textview_nickname);
            tv_money = (TextView) itemView.findViewById(R.id.textview_money);
        }
    }
}
