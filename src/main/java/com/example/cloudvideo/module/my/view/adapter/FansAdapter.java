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
import com.example.cloudvideo.bean.FansJsonBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 粉丝列表。每行的fanNum是它所在分组的标题（"新增粉丝N人"/"全部粉丝N人"），与上一行不同时显示成分组头
 */
public class FansAdapter extends BaseAdapter {
    private Context myContext;
    private List<FansJsonBean.FansBean> listFans;
    private DisplayImageOptions headDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_reqiwang_head_moren).showImageOnFail(R.drawable.icon_reqiwang_head_moren)
            .showImageForEmptyUri(R.drawable.icon_reqiwang_head_moren).resetViewBeforeLoading(true).build();

    public FansAdapter(Context context, List<FansJsonBean.FansBean> listFans) {
        this.myContext = context;
        this.listFans = listFans;
    }

    @Override
    public int getCount() {
        return listFans.size();
    }

    @Override
    public Object getItem(int position) {
        return listFans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodel viewHodel;
        if (convertView == null) {
            convertView = LayoutInflater.from(myContext).inflate(R.layout.layout_fans_item, parent, false);
            viewHodel = new ViewHodel(convertView);
            convertView.setTag(viewHodel);
        } else {
            viewHodel = (ViewHodel) convertView.getTag();
        }
        FansJsonBean.FansBean fansBean = listFans.get(position);
        // 分组头：第一行，或者分组标题与上一行不同
        String fanNum = fansBean.getFanNum();
        if (fanNum != null && (position == 0 || !fanNum.equals(listFans.get(position - 1).getFanNum()))) {
            viewHodel.fanNumTextView.setVisibility(View.VISIBLE);
            viewHodel.fanNumTextView.setText(fanNum);
        } else {
            viewHodel.fanNumTextView.setVisibility(View.GONE);
        }
        ImageLoader.getInstance().displayImage(fansBean.getImg(), viewHodel.headImageView, headDisplayImageOptions);
        viewHodel.userNameTextView.setText(fansBean.getNickName());
        viewHodel.qianMingTextView.setText(fansBean.getRemark());
        if (2 == fansBean.getUserAuthType()) {
            viewHodel.vImageView.setVisibility(View.VISIBLE);
            viewHodel.vImageView.setImageResource(R.drawable.icon_qy_v);
        } else if (1 == fansBean.getUserAuthType()) {
            viewHodel.vImageView.setVisibility(View.VISIBLE);
            viewHodel.vImageView.setImageResource(R.drawable.icon_rq_v);
        } else {
            viewHodel.vImageView.setVisibility(View.GONE);
        }
        viewHodel.headImageView.setTag(position);
        viewHodel.headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = Integer.valueOf(v.getTag().toString());
                SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
                userInfo.setId(listFans.get(position).getId());
                myContext.startActivity(new Intent(myContext, UserHomeActivity.class).putExtra("userInfo", userInfo));
            }
        });
        return convertView;
    }

    public class ViewHodel {
        TextView fanNumTextView;
        CircleImageView headImageView;
        TextView userNameTextView;
        TextView qianMingTextView;
        ImageView vImageView;

        public ViewHodel(View view) {
            fanNumTextView = (TextView) view.findViewById(R.id.textview_fans_num);
            headImageView = (CircleImageView) view.findViewById(R.id.cImageView_head);
            userNameTextView = (TextView) view.findViewById(R.id.textView_userName);
            qianMingTextView = (TextView) view.findViewById(R.id.textView_user_qianming);
            vImageView = (ImageView) view.findViewById(R.id.imageView_v);
        }
    }
}
