/*
 * Lists users who can be mentioned in a comment, each row showing the avatar, nickname and auth
 * badge. A letter header and a divider view appear where a row's pinyin initial begins a new
 * group. A row's initial is compared with the initial of the row bound just before it, which
 * decides whether the header shows. A tap on the avatar opens UserHomeActivity for that user.
 */
package com.example.cloudvideo.module.square.view.adapter;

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
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.db.AiTeUserInfoDB;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 评论@谁的适配器
 */
public class PingLunAiteAdapter extends BaseAdapter {

    /**
     * Public and kept by reference; every count and row is read from this list, so it must not be
     * null.
     */
    public Context myContext;
    public List<AiTeUserInfoDB> lists;
    /**
     * The initial of the item just before the row being bound. A row shows the letter header only
     * when its initial differs from this value. It assumes the list is sorted by pinyin.
     */
    public String strPingYin;

    /**
     * Avatar options: the default head while loading, on failure and for an empty URI, with a
     * reset so recycled rows drop the old image.
     */
    private DisplayImageOptions headDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_lef_head_moren).showImageOnFail(R.drawable.icon_lef_head_moren)
            .showImageForEmptyUri(R.drawable.icon_lef_head_moren).resetViewBeforeLoading(true).build();

    public PingLunAiteAdapter(Context con,List<AiTeUserInfoDB> lists){
        myContext  = con;
        this.lists = lists;
    }
    @Override
    public int getCount() {
        return lists.size();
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
        ViewHodel viewHodel;
        if(convertView==null){
            convertView = LayoutInflater.from(myContext).inflate(R.layout.layout_pingling_aite_item,parent,false);
            viewHodel = new ViewHodel(convertView);
            convertView.setTag(viewHodel);
        }else{
            viewHodel = (ViewHodel)convertView.getTag();
        }
        AiTeUserInfoDB userInfo = lists.get(position);
        ImageLoader.getInstance().displayImage(userInfo.getImg(), viewHodel.headImageView, headDisplayImageOptions);
        viewHodel.userNameTextView.setText(userInfo.getNickName());
        // Type 2 and type 1 get different badges and any other value hides the badge; each branch
        // sets visibility because the row may be recycled.
        if(2==userInfo.getUserAuthType()){
            viewHodel.vImageView.setVisibility(View.VISIBLE);
            viewHodel.vImageView.setImageResource(R.drawable.icon_qy_v);
        }else if(1==userInfo.getUserAuthType()){
            viewHodel.vImageView.setVisibility(View.VISIBLE);
            viewHodel.vImageView.setImageResource(R.drawable.icon_rq_v);
        }else{
            viewHodel.vImageView.setVisibility(View.GONE);
        }
        // Cleared on every bind because the field outlives any one row, so a value left by another
        // row cannot decide this row's header. Position 0 has no previous row, so it gets a header
        // whenever its pinyin is set.
        strPingYin = null;
        if(position>0 && !TextUtils.isEmpty(lists.get(position-1).getPinYin())){
            strPingYin = lists.get(position-1).getPinYin().substring(0,1);
        }
        // A row whose previous item has no pinyin always shows its header.
        if(strPingYin==null && !TextUtils.isEmpty(userInfo.getPinYin())){
            strPingYin = userInfo.getPinYin().substring(0,1);
            viewHodel.pinYinTextView.setVisibility(View.VISIBLE);
            viewHodel.aiteView.setVisibility(View.VISIBLE);
            viewHodel.pinYinTextView.setText(strPingYin.toUpperCase());
        }else if(!TextUtils.isEmpty(userInfo.getPinYin()) && strPingYin.equals(userInfo.getPinYin().substring(0,1))){
            viewHodel.pinYinTextView.setVisibility(View.GONE);
            viewHodel.aiteView.setVisibility(View.GONE);
        }else if(!TextUtils.isEmpty(userInfo.getPinYin())){
            // A different initial starts a new group: after "zhang", the row "li" shows the header
            // "L" with its divider.
            strPingYin = userInfo.getPinYin().substring(0,1);
            viewHodel.pinYinTextView.setVisibility(View.VISIBLE);
            viewHodel.aiteView.setVisibility(View.VISIBLE);
            viewHodel.pinYinTextView.setText(strPingYin.toUpperCase());
        }

        // The position is kept in the tag and the listener is set again on every bind, so a
        // recycled avatar opens the user of its current row.
        viewHodel.headImageView.setTag(position);
        viewHodel.headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                Intent intent = new Intent(myContext,UserHomeActivity.class);
                SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
                userInfo.setId(lists.get(ps).getUserId());
                intent.putExtra("userInfo",userInfo);
                myContext.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Holds child views found once per inflated row; aiteView is shown and hidden together with
     * the letter header.
     */
    public class ViewHodel{
        TextView pinYinTextView;
        CircleImageView headImageView;
        TextView userNameTextView;
        View aiteView;
        ImageView vImageView;
        public ViewHodel(View view){
            pinYinTextView = (TextView)view.findViewById(R.id.textView_ping_yin);
            headImageView = (CircleImageView)view.findViewById(R.id.cImageView_head);
            userNameTextView = (TextView)view.findViewById(R.id.textView_user_name);
            aiteView = view.findViewById(R.id.view_aite);
            vImageView = (ImageView)view.findViewById(R.id.imageView_v);
        }
    }
}
