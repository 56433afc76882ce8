/*
 * Binds a list of arena entries to rows of R.layout.layout_arena_item, reusing each inflated row
 * through a ViewHodel stored as the row's tag. getView lays out each row in one of two ways,
 * chosen by isFinish(). A finished entry shows the user's avatar, nickname and an auth badge, and
 * setEnable hides and disables the prize texts. An open entry shows the bounty and a running
 * countdown through setNoEnable. Tapping an avatar opens UserHomeActivity for the entry whose
 * position was stored in that avatar's tag.
 */
package com.example.cloudvideo.module.arena.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.ArenaJsonBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CircleImageView;
import com.example.cloudvideo.view.TimeTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ArenaAdapter extends BaseAdapter {
    private Context myContext;
    private View arenaView;
    /**
     * Held by reference, not copied; getCount, getView and the avatar click handler all read it
     * directly, so changes made by the caller appear after notifyDataSetChanged.
     */
    private List<ArenaJsonBean.ArenaInfoBean> listArenas;
    /**
     * Options for the arena cover: RGB_565 uses half the memory per pixel of ARGB_8888. One
     * placeholder covers loading, failure and an empty URL, and resetViewBeforeLoading clears the
     * image a recycled row still shows.
     */
    private DisplayImageOptions videoDisplayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_square_moren)
            .showImageOnFail(R.drawable.icon_square_moren)
            .showImageForEmptyUri(R.drawable.icon_square_moren).resetViewBeforeLoading(true).build();

    /**
     * Options for user avatars; unlike the cover options these keep ARGB_8888, so alpha is
     * preserved.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .showImageOnLoading(R.drawable.icon_lef_head_moren)
            .showImageOnFail(R.drawable.icon_lef_head_moren)
            .showImageForEmptyUri(R.drawable.icon_lef_head_moren).resetViewBeforeLoading(true).build();

    public ArenaAdapter(Context context, List<ArenaJsonBean.ArenaInfoBean> infoBeans, View arenaView) {
        this.myContext = context;
        this.listArenas = infoBeans;
        this.arenaView = arenaView;
    }

    @Override
    public int getCount() {
        return listArenas.size();
    }

    @Override
    public Object getItem(int position) {
        return listArenas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodel viewHodel = null;
        // Inflate only when the list offers no recycled row; attachToRoot is false because the
        // list view adds the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(myContext).inflate(R.layout.layout_arena_item, parent, false);
            viewHodel = new ViewHodel(convertView);
            convertView.setTag(viewHodel);
        } else {
            viewHodel = (ViewHodel) convertView.getTag();
        }
        ArenaJsonBean.ArenaInfoBean arenaInfoBean = listArenas.get(position);
        ImageLoader.getInstance().displayImage(arenaInfoBean.getImg(),
                viewHodel.arenaIamgeView, videoDisplayImageOptions);
        viewHodel.leiNameTextView.setText(arenaInfoBean.getName());
        // Concatenating with "" makes a String; if getVideoNum returns an int, setText(int) would
        // instead treat it as a string resource id.
        viewHodel.videoCountTextView.setText(arenaInfoBean.getVideoNum()+"");
        SquareMoreInfoBean.UserInfo headInfo = arenaInfoBean.getUserInfo();
        // Both branches set the visibility of the avatar, name, badge, bounty and countdown views,
        // because a recycled row may still hold the state of an entry of the other kind.
        if (arenaInfoBean.isFinish()) {
            if (headInfo != null) {
                ImageLoader.getInstance().displayImage(headInfo.getImg(), viewHodel.headCImageView, displayImageOptions);
                viewHodel.userNameTextView.setText(headInfo.getNickName());
                // Auth type 2 shows icon_qy_v and 1 shows icon_rq_v; any other value hides the
                // badge.
                if (2 == headInfo.getUserAuthType()) {
                    viewHodel.vImageView.setVisibility(View.VISIBLE);
                    viewHodel.vImageView.setImageResource(R.drawable.icon_qy_v);
                } else if (1 == headInfo.getUserAuthType()) {
                    viewHodel.vImageView.setVisibility(View.VISIBLE);
                    viewHodel.vImageView.setImageResource(R.drawable.icon_rq_v);
                } else {
                    viewHodel.vImageView.setVisibility(View.GONE);
                }
                viewHodel.headCImageView.setVisibility(View.VISIBLE);
                viewHodel.userNameTextView.setVisibility(View.VISIBLE);
                viewHodel.userNameTextView.setVisibility(View.VISIBLE);
                addListener(position, viewHodel);

            } else {
                // With no user info the avatar, name and badge are all hidden, so no avatar click
                // can reach addListener's handler.
                viewHodel.userNameTextView.setVisibility(View.GONE);
                viewHodel.headCImageView.setVisibility(View.GONE);
                viewHodel.vImageView.setVisibility(View.GONE);
                viewHodel.userNameTextView.setVisibility(View.GONE);
            }
            setEnable(viewHodel);
        } else {
            // Utils.subZeroAndDot receives the whole string with the currency sign in front, not
            // the bare bounty.
            viewHodel.jiangJinTextView.setText(Utils.subZeroAndDot("￥"+arenaInfoBean.getBounty()));
            viewHodel.daoJiShiTextView.setTimes(Utils.getCountDown(arenaInfoBean.getEndTime()));
            // run() is called on a TimeTextView only while isRun() is false, so a recycled row
            // whose countdown is already running just gets new times from setTimes.
            if (!viewHodel.daoJiShiTextView.isRun())
            {
                viewHodel.daoJiShiTextView.setRun(true);
                viewHodel.daoJiShiTextView.run();
            }
            viewHodel.vImageView.setVisibility(View.GONE);
            setNoEnable(viewHodel);
        }
        // A rule that is null, empty or whitespace only hides the rule icon.
        if(arenaInfoBean.getComRule() ==null || TextUtils.isEmpty( arenaInfoBean.getComRule().trim())){
            viewHodel.guizeImageView.setVisibility(View.GONE);
        }else{
            viewHodel.guizeImageView.setVisibility(View.VISIBLE);
        }
        viewHodel.guizeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return convertView;
    }

    public void addListener(final int position, final ViewHodel viewHodel) {
        // The position goes into the tag on every bind, so the handler reads the row's current
        // position rather than the one it had when the view was first bound.
        viewHodel.headCImageView.setTag(position);
        viewHodel.headCImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                // The entry's own UserInfo object is sent under the key "userInfo".
                myContext.startActivity(new Intent(myContext, UserHomeActivity.class)
                        .putExtra("userInfo", listArenas.get(ps).getUserInfo()));
            }
        });
    }

    /**
     * Applied to finished entries: hides the bounty and countdown, and disables the name,
     * countdown, title, bounty and canYu views.
     */
    public void setEnable(ViewHodel viewHodel) {
        viewHodel.jiangJinTextView.setVisibility(View.GONE);
        viewHodel.daoJiShiTextView.setVisibility(View.GONE);
        viewHodel.userNameTextView.setEnabled(false);
        viewHodel.daoJiShiTextView.setEnabled(false);
        viewHodel.leiNameTextView.setEnabled(false);
        viewHodel.jiangJinTextView.setEnabled(false);
        viewHodel.canYuImageView.setEnabled(false);
    }

    /**
     * Applied to open entries: undoes setEnable and also hides the avatar and nickname, which only
     * the finished branch shows.
     */
    public void setNoEnable(ViewHodel viewHodel) {
        viewHodel.jiangJinTextView.setVisibility(View.VISIBLE);
        viewHodel.headCImageView.setVisibility(View.GONE);
        viewHodel.userNameTextView.setVisibility(View.GONE);
        viewHodel.daoJiShiTextView.setVisibility(View.VISIBLE);
        viewHodel.userNameTextView.setEnabled(true);
        viewHodel.daoJiShiTextView.setEnabled(true);
        viewHodel.leiNameTextView.setEnabled(true);
        viewHodel.jiangJinTextView.setEnabled(true);
        viewHodel.canYuImageView.setEnabled(true);
    }

    /**
     * Holds the row's child views, looked up once per inflated row so that rebinding needs no
     * findViewById.
     */
    public class ViewHodel {
        ImageView arenaIamgeView;
        CircleImageView headCImageView;
        TextView userNameTextView;
        TextView jiangJinTextView;
        TimeTextView daoJiShiTextView;
        TextView leiNameTextView;
        ImageView canYuImageView;
        TextView videoCountTextView;
        ImageView vImageView;
        ImageView guizeImageView;

        public ViewHodel(View view) {
            arenaIamgeView = (ImageView) view.findViewById(R.id.imageView_leitai);
            headCImageView = (CircleImageView) view.findViewById(R.id.cImageView_head);
            userNameTextView = (TextView) view.findViewById(R.id.textView_userName);
            jiangJinTextView = (TextView) view.findViewById(R.id.textView_jiangjin);
            daoJiShiTextView = (TimeTextView) view.findViewById(R.id.textView_daojishi);
            leiNameTextView = (TextView) view.findViewById(R.id.textView_leitai_name);
            canYuImageView = (ImageView) view.findViewById(R.id.imageView_canyu);
            videoCountTextView = (TextView) view.findViewById(R.id.textView_leitai_number);
            vImageView = (ImageView) view.findViewById(R.id.imageView_v);
            guizeImageView = (ImageView) view.findViewById(R.id.iv_guize);
        }
    }
}
