/*
 * Adapter for an arena detail page whose rows come from a list of ZhangKuangInfoBean entries and
 * from the arena's ArenaInfoBean, which is supplied later through setArenaInfoBean. Once the arena
 * is finished, the leading rows show one ranked entry each in a rank card: three rows when
 * getIsNew() is 1, one row otherwise. If the list has more entries than that, one more row holds a
 * NoScrollGridView fed by a new ArenaGridAdapter. Before the arena finishes, or while no arena is
 * set, the only row is that grid. Clicking a card's review icon, video or avatar opens
 * CommitIdentifyActivity, SquareDetailActivity or UserHomeActivity for the entry at the position
 * stored in the clicked view's tag.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.ArenaJsonBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.ZhanKuangJsonBean;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.arena.view.activity.CommitIdentifyActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.poupwindow.DianZanBangDingPopupWindow;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.view.CircleImageView;
import com.example.cloudvideo.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ArenaDetailAdapter extends BaseAdapter {
    private Context mContext;
    private List<ZhanKuangJsonBean.ZhangKuangInfoBean> lists;
    /**
     * Null until setArenaInfoBean runs; while null, getCount and getView treat the arena as
     * unfinished.
     */
    private ArenaJsonBean.ArenaInfoBean arenaInfoBean;
    /**
     * Not used here directly; it is handed to every ArenaGridAdapter this adapter creates,
     * together with canYuView.
     */
    private DianZanBangDingPopupWindow bangDingPopupWindow = null;
    private View canYuView;
    private DisplayImageOptions videoDisplayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_square_moren)
            .showImageOnFail(R.drawable.icon_square_moren)
            .showImageForEmptyUri(R.drawable.icon_square_moren).resetViewBeforeLoading(true).build();
    /**
     * Avatar options for the rank cards, using RGB_565 and a placeholder of their own.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_reqiwang_head_moren)
            .showImageOnFail(R.drawable.icon_reqiwang_head_moren)
            .showImageForEmptyUri(R.drawable.icon_reqiwang_head_moren).resetViewBeforeLoading(true).build();
    private UserInfoDB userInfoDB;
    /**
     * Id of the logged-in user, read once in the constructor; initRankData compares it with each
     * entry's user id, and a null value hides every review icon.
     */
    private String userId;
    public void setArenaInfoBean(ArenaJsonBean.ArenaInfoBean arenaInfoBean){
        // Does not refresh the list; the caller has to call notifyDataSetChanged for getCount to
        // pick up the new finish and isNew values.
        this.arenaInfoBean = arenaInfoBean ;
    }
    public ArenaDetailAdapter(Context context,
                              List<ZhanKuangJsonBean.ZhangKuangInfoBean> lists, DianZanBangDingPopupWindow bangDingPopupWindow, View view) {
        this.mContext = context;
        this.lists = lists;
        this.bangDingPopupWindow = bangDingPopupWindow;
        this.canYuView = view;
        userId = SPUtils.getInstance(mContext).getData("LOGIN_USER",null);
    }

    @Override
    public int getCount() {
        // Finished with isNew 1: 10 entries give 4 rows (three cards and the grid), 2 entries give
        // 2 card rows and no grid. Finished otherwise: 5 entries give 2 rows (one card and the
        // grid). Unfinished: 1 grid row, or 0 for an empty list.
        int count = 1;
        if (arenaInfoBean != null&& arenaInfoBean.isFinish()) {
            if(arenaInfoBean.getIsNew() == 1){
                count = lists.size()>3?4:lists.size();
            }else{
                count = lists.size()>1?2:lists.size();
            }
        } else {
            if ( lists.size()<=0 ) {
                count = 0;
            }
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        RankViewHolder viewHolder=null;
        if(convertView==null){
            convertView= LayoutInflater.from(mContext).inflate(R.layout.layout_arena_rank_item,viewGroup,false);
            viewHolder=new RankViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(RankViewHolder)convertView.getTag();
        }
        // Always within range, because every count chosen by getCount is at most lists.size().
        ZhanKuangJsonBean.ZhangKuangInfoBean zhangKuangInfoBean = lists.get(position);
        if(arenaInfoBean != null&& arenaInfoBean.isFinish()){
            if(arenaInfoBean.getIsNew() == 1){
                // Positions 0 to 2 are rank cards; only position 3, the last row getCount allows,
                // becomes the grid.
                if(position>2){
                    viewHolder.linear_rank.setVisibility(View.GONE);
                    viewHolder.gridView.setVisibility(View.VISIBLE);
                    // A new ArenaGridAdapter is built each time the grid row is bound, and it gets
                    // the whole list, not only the entries after the cards.
                    viewHolder.gridView.setAdapter(new ArenaGridAdapter<ZhanKuangJsonBean>(mContext ,lists,arenaInfoBean,bangDingPopupWindow,canYuView));

                }else{
                /*话题前三显示一个item*/
                    viewHolder.linear_rank.setVisibility(View.VISIBLE);
                    viewHolder.gridView.setVisibility(View.GONE);
                    initRankData(zhangKuangInfoBean,viewHolder,position);
                }
            }else{
                // When isNew is not 1, position 0 is the only card and position 1 is the grid.
                if(position>0){
                    viewHolder.linear_rank.setVisibility(View.GONE);
                    viewHolder.gridView.setVisibility(View.VISIBLE);
                    viewHolder.gridView.setAdapter(new ArenaGridAdapter<ZhanKuangJsonBean>(mContext ,lists,arenaInfoBean,bangDingPopupWindow,canYuView));
                }else{
                    viewHolder.linear_rank.setVisibility(View.VISIBLE);
                    viewHolder.gridView.setVisibility(View.GONE);
                    initRankData(zhangKuangInfoBean,viewHolder,position);
                }
            }
        }else{
            // Unfinished or unset arena: the single row is the grid over all entries.
            viewHolder.linear_rank.setVisibility(View.GONE);
            viewHolder.gridView.setVisibility(View.VISIBLE);
            viewHolder.gridView.setAdapter(new ArenaGridAdapter<ZhanKuangJsonBean>(mContext ,lists,arenaInfoBean,bangDingPopupWindow,canYuView));
        }
        return convertView;
    }

    private void initRankData(ZhanKuangJsonBean.ZhangKuangInfoBean zhangKuangInfoBean, RankViewHolder viewHolder, int position){
        ImageLoader.getInstance().displayImage(zhangKuangInfoBean.getVideoImg(), viewHolder.image_video, videoDisplayImageOptions);
        ImageLoader.getInstance().displayImage(zhangKuangInfoBean.getUserImg(), viewHolder.cImageView_head, displayImageOptions);
        // The review icon shows only for status 1 entries that belong to the logged-in user; the
        // entry's user id is turned into a string with String.valueOf before the comparison.
        if(zhangKuangInfoBean.getStatus() == 1&& userId!=null && userId.equals(String.valueOf(zhangKuangInfoBean.getUserId()))){
            viewHolder.image_shenhe.setVisibility(View.VISIBLE);
        }else{
            viewHolder.image_shenhe.setVisibility(View.GONE);
        }
        // Ranks 1, 2 and 3 each pick their own medal, header background and prize colour. Any
        // other rank sets none of these views, so they keep whatever an earlier bind left.
        if(zhangKuangInfoBean.getRank() == 1){
            viewHolder.image_rank.setImageResource(R.drawable.icon_rank_01);
            viewHolder.imageView_bg.setImageResource(R.drawable.icon_header_01_bg);
            viewHolder.tv_money.setText(zhangKuangInfoBean.getBonus());
            viewHolder.tv_money.setTextColor(mContext.getResources().getColor(R.color.color_rank_one));
        }else if(zhangKuangInfoBean.getRank() == 2){
            viewHolder.image_rank.setImageResource(R.drawable.icon_rank_02);
            viewHolder.imageView_bg.setImageResource(R.drawable.icon_header_02_bg);
            viewHolder.tv_money.setText(zhangKuangInfoBean.getBonus());
            viewHolder.tv_money.setTextColor(mContext.getResources().getColor(R.color.color_rank_two));
        }else if(zhangKuangInfoBean.getRank() == 3){
            viewHolder.image_rank.setImageResource(R.drawable.icon_rank_03);
            viewHolder.imageView_bg.setImageResource(R.drawable.icon_header_03_bg);
            viewHolder.tv_money.setText(zhangKuangInfoBean.getBonus());
            viewHolder.tv_money.setTextColor(mContext.getResources().getColor(R.color.color_rank_three));
        }

        viewHolder.tv_nickname.setText(zhangKuangInfoBean.getNickName());
        viewHolder.tv_video_name.setText(zhangKuangInfoBean.getVideoName());
        // Concatenating with "" gives setText a String; if getPraiseNum returns an int,
        // setText(int) would treat it as a resource id.
        viewHolder.tv_zan_num.setText(zhangKuangInfoBean.getPraiseNum()+"");

        // The listeners are attached only to rank cards; the grid row gets none from this adapter.
        addListener(viewHolder , position);
    }

    /**
     * Each view gets the position as its tag on every bind, and each handler parses the position
     * back from the clicked view's tag, so the latest entry bound to that card is the one opened.
     */
    private void addListener(RankViewHolder viewHolder , final int position){
        viewHolder.image_shenhe.setTag(position);
        viewHolder.image_shenhe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                mContext.startActivity(new Intent(mContext , CommitIdentifyActivity.class).putExtra("competitionId",lists.get(ps).getCompetitonId()));
            }
        });
        viewHolder.image_video.setTag(position);
        viewHolder.image_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                Intent intent = new Intent(mContext , SquareDetailActivity.class);
                intent.putExtra("competitionId",lists.get(ps).getCompetitonId());
                intent.putExtra("videoId",lists.get(ps).getVideoId());
                // SquareDetailActivity always receives competitionId and videoId; the arena's name
                // and finish flag are added only when an arena has been set.
                if(arenaInfoBean != null){
                    intent.putExtra("competitionName",arenaInfoBean.getName());
                    intent.putExtra("isFinish" , arenaInfoBean.isFinish());
                }
                mContext.startActivity(intent);
            }
        });

        viewHolder.cImageView_head.setTag(position);
        viewHolder.cImageView_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                // ArenaAdapter sends an entry's own UserInfo; here a new UserInfo is built with
                // only the id set and sent under the same "userInfo" key.
                SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
                userInfo.setId(lists.get(ps).getUserId());
                mContext.startActivity(new Intent(mContext , UserHomeActivity.class)
                        .putExtra("userInfo",userInfo));
            }
        });
    }


    /**
     * Each row inflates one layout that contains both the rank card (linear_rank) and the grid,
     * and getView makes one of them visible and hides the other.
     */
    class RankViewHolder{
        LinearLayout linear_rank;
        View itemView;
        ImageView image_video;
        ImageView image_shenhe;
        ImageView image_rank;
        ImageView imageView_bg;
        CircleImageView cImageView_head;
        TextView tv_zan_num;
        TextView tv_video_name;
        TextView tv_nickname;
        TextView tv_money;
        NoScrollGridView gridView;
        public RankViewHolder(View view){
            itemView = view;
            image_video = (ImageView) view.findViewById(R.id.image_video);
            image_shenhe = (ImageView) view.findViewById(R.id.image_shenhe);
            image_rank = (ImageView) view.findViewById(R.id.image_rank);
            imageView_bg = (ImageView) view.findViewById(R.id.imageView_bg);
            cImageView_head = (CircleImageView) view.findViewById(R.id.cImageView_head);
            tv_zan_num = (TextView) view.findViewById(R.id.textview_zan_num);
            tv_video_name = (TextView) view.findViewById(R.id.textview_video_name);
            tv_nickname = (TextView) view.findViewById(R.id.textview_nickname);
            tv_money = (TextView) view.findViewById(R.id.textview_money);
            linear_rank = (LinearLayout) view.findViewById(R.id.linear_rank);
            gridView = (NoScrollGridView) view.findViewById(R.id.gridView);
        }
    }

}
