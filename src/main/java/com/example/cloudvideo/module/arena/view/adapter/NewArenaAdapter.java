/*
 * Binds arenas and topics from one list into a RecyclerView, choosing the row layout per entry:
 * type 2 entries become topic rows and all others arena rows. Finished arena rows show the arena
 * holder's nickname. Unfinished arena rows instead show the prize, a running countdown, a rules
 * entry and a red dot. The red dot's state is kept per arena id in SPUtils. Clicks open
 * ArenaDetailActivity or TopicActivity, or show the rules popup centred on the decorView given to
 * the constructor.
 */
package com.example.cloudvideo.module.arena.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.ArenaJsonBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.arena.view.activity.ArenaDetailActivity;
import com.example.cloudvideo.module.arena.view.activity.TopicActivity;
import com.example.cloudvideo.poupwindow.GuiZePopWindow;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.TimeTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.Serializable;
import java.util.List;

/**
 * 新擂台列表的适配器
 */
public class NewArenaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context myContext;
    private List<ArenaJsonBean.ArenaInfoBean> listArenas;
    private DisplayImageOptions videoDisplayImageOptions;
    /**
     * Arbitrary distinct tags: getItemViewType returns them and onCreateViewHolder matches on them
     * to pick the layout.
     */
    private static final int ARENA_TYPE = 0x11;//擂台的item
    private static final int TOPIC_TYPE = 0x22;//话题的item
    /**
     * Passed into GuiZePopWindow and used as the anchor for showAtLocation when the rules popup
     * opens.
     */
    private View decorView;//activity的最外层view root


    public NewArenaAdapter(Context context, List<ArenaJsonBean.ArenaInfoBean> lists, View decorView) {
        myContext = context;
        listArenas = lists;
        this.decorView = decorView;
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

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only returns the two tags below, so this null start value is always
        // replaced.
        RecyclerView.ViewHolder holder = null;
        if (viewType == ARENA_TYPE) {
            holder = new AreanViewHodel(LayoutInflater.from(myContext).inflate(R.layout.layout_arena_new_item, parent, false));
        } else if (viewType == TOPIC_TYPE) {
            holder = new TopicViewHolder(LayoutInflater.from(myContext).inflate(R.layout.layout_arena_topic_item, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The same list entry type serves both row kinds; the holder's class, fixed by
        // getItemViewType, picks which branch binds it.
        final ArenaJsonBean.ArenaInfoBean bean = listArenas.get(position);
        if (holder instanceof AreanViewHodel) {
            ImageLoader.getInstance().displayImage(bean.getImg(), ((AreanViewHodel) holder).arenaIamgeView, videoDisplayImageOptions);
            ((AreanViewHodel) holder).leiNameTextView.setText(bean.getName());
            ((AreanViewHodel) holder).videoCountTextView.setText(bean.getVideoNum() + "");
            // May be null, in which case the finished row shows an empty name rather than a stale
            // one from a recycled row.
            SquareMoreInfoBean.UserInfo user = bean.getUserInfo();
            //如果擂台已经结束  显示擂主的名字
            if (bean.isFinish()) {
                if (user != null) {
                    ((AreanViewHodel) holder).userNameTextView.setText(user.getNickName());
                } else {
                    ((AreanViewHodel) holder).userNameTextView.setText("");
                }
                // Hides the rules and unfinished panels and shows the finished panel. All three
                // are set because rows are recycled between finished and unfinished arenas.
                setEnable((AreanViewHodel) holder);
            } else {//擂台未结束 显示倒计时以及本次擂台的奖品
                ((AreanViewHodel) holder).jiangJinTextView.setText(bean.getPrizeName());
                ((AreanViewHodel) holder).daoJiShiTextView.setTimes(Utils.getCountDown(bean.getEndTime()));
                // run() is called only when isRun() reports false, after setRun(true). Rebinding a
                // row whose countdown already runs therefore just updates its times through
                // setTimes.
                if (!((AreanViewHodel) holder).daoJiShiTextView.isRun()) {
                    ((AreanViewHodel) holder).daoJiShiTextView.setRun(true);
                    ((AreanViewHodel) holder).daoJiShiTextView.run();
                }
                // Must come before the rule check below, because it makes the rules entry visible
                // and the check may then hide it again.
                setNoEnable((AreanViewHodel) holder);
                //没有擂台规则时隐藏规则入口
                if (bean.getComRule() == null || TextUtils.isEmpty(bean.getComRule().trim())) {
                    ((AreanViewHodel) holder).relative_guize.setVisibility(View.GONE);
                } else {
                    ((AreanViewHodel) holder).relative_guize.setVisibility(View.VISIBLE);
                }
                //根据擂台的id获取本地保存在sp中的擂台是否显示小红点
                final String circle_red = SPUtils.getInstance(myContext).getData(String.valueOf(bean.getId()), null);
                // Any stored value under the arena id counts as already seen; the value itself is
                // not compared.
                if (circle_red != null) {
                    ((AreanViewHodel) holder).image_point.setVisibility(View.GONE);
                } else {
                    ((AreanViewHodel) holder).image_point.setVisibility(View.VISIBLE);
                }
                ((AreanViewHodel) holder).relative_guize.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //单击后 将小红点消失  记录到本地保存 并存储到sp中
                        if (circle_red == null) {
                            // circle_red was read at bind time, so until the row is rebound every
                            // click rewrites the same key with the same marker.
                            SPUtils.getInstance(myContext).saveData(String.valueOf(bean.getId()), "image_circle_point");
                        }
                        // The rule text comes from the bean captured at bind time and is shown in
                        // a popup centred over the activity's root view.
                        GuiZePopWindow guiZePopWindow = new GuiZePopWindow(myContext, bean.getComRule(), "擂台规则", decorView);
                        guiZePopWindow.showAtLocation(decorView, Gravity.CENTER, 0, 0);
                        // The dot is hidden only when the popup closes, through the holder
                        // captured at bind time.
                        guiZePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                ((AreanViewHodel) holder).image_point.setVisibility(View.GONE);
                            }
                        });
                    }
                });
            }
            ((AreanViewHodel) holder).arenaIamgeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-reads the list at the position captured when the row was bound and passes
                    // that entry whole as a Serializable extra.
                    myContext.startActivity(new Intent(myContext, ArenaDetailActivity.class).putExtra("arenaInfoBean", (Serializable) listArenas.get(position)));
                }
            });
        } else if (holder instanceof TopicViewHolder) {
            ImageLoader.getInstance().displayImage(bean.getImg(), ((TopicViewHolder) holder).image_topic, videoDisplayImageOptions);
            ((TopicViewHolder) holder).tv_user_num.setText(String.valueOf(bean.getReadNum()));
            ((TopicViewHolder) holder).tv_topic_name.setText(bean.getName());
            ((TopicViewHolder) holder).image_topic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The topic's own id is sent under the "competitionId" key.
                    myContext.startActivity(new Intent(myContext, TopicActivity.class).putExtra("competitionId", bean.getId()));
                }
            });
        }

    }

    @Override
    public int getItemViewType(int position) {
        //1擂台列表   2话题
        if (listArenas.get(position).getType() == 2) {
            return TOPIC_TYPE;
        } else {
            // Any type other than 2, including 1, gets an arena row.
            return ARENA_TYPE;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return listArenas.size();
    }

    /**
     * 设置无倒计时和奖金的时候  有擂主昵称 显示的item项
     */
    public void setEnable(AreanViewHodel areanViewHodel) {
        // Called only for finished arenas, so the rules entry is hidden for them.
        areanViewHodel.relative_guize.setVisibility(View.GONE);
        areanViewHodel.relative_unfinish.setVisibility(View.GONE);
        areanViewHodel.relative_finish.setVisibility(View.VISIBLE);
    }

    /**
     * 设置有倒计时和奖金的时候  没有擂主昵称 的item项
     */
    public void setNoEnable(AreanViewHodel areanViewHodel) {
        // Called only for unfinished arenas. onBindViewHolder may hide the rules entry again right
        // after when there is no rule text.
        areanViewHodel.relative_guize.setVisibility(View.VISIBLE);
        areanViewHodel.relative_unfinish.setVisibility(View.VISIBLE);
        areanViewHodel.relative_finish.setVisibility(View.GONE);
    }

    //话题的viewholder
    class TopicViewHolder extends RecyclerView.ViewHolder {

        ImageView image_topic;
        TextView tv_topic_name;
        TextView tv_user_num;

        public TopicViewHolder(View itemView) {
            super(itemView);
            image_topic = (ImageView) itemView.findViewById(R.id.image_topic);
            tv_user_num = (TextView) itemView.findViewById(R.id.textview_user_num);
            tv_topic_name = (TextView) itemView.findViewById(R.id.textview_topic_name);
        }
    }

    //擂台列表的viewholder
    public class AreanViewHodel extends RecyclerView.ViewHolder {
        ImageView arenaIamgeView;
        ImageView image_point;
        TextView userNameTextView;
        TextView jiangJinTextView;
        /**
         * Countdown view driven from onBindViewHolder through setTimes, isRun, setRun and run.
         */
        TimeTextView daoJiShiTextView;
        TextView leiNameTextView;
        TextView videoCountTextView;
        RelativeLayout relative_guize;
        RelativeLayout relative_unfinish;
        RelativeLayout relative_finish;

        public AreanViewHodel(View itemView) {
            super(itemView);
            arenaIamgeView = (ImageView) itemView.findViewById(R.id.imageView_leitai);
            image_point = (ImageView) itemView.findViewById(R.id.image_circle_point);
            userNameTextView = (TextView) itemView.findViewById(R.id.textView_userName);
            jiangJinTextView = (TextView) itemView.findViewById(R.id.textView_jiangjin);
            daoJiShiTextView = (TimeTextView) itemView.findViewById(R.id.textView_daojishi);
            leiNameTextView = (TextView) itemView.findViewById(R.id.textView_leitai_name);
            videoCountTextView = (TextView) itemView.findViewById(R.id.textView_leitai_number);
            relative_guize = (RelativeLayout) itemView.findViewById(R.id.relative_guize);
            relative_unfinish = (RelativeLayout) itemView.findViewById(R.id.relative_unfinish);
            relative_finish = (RelativeLayout) itemView.findViewById(R.id.relative_finish);


        }
    }
}
