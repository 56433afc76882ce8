package com.example.cloudvideo.module.square.view.adapter;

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
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.VideoPraiseListBean;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 点赞用户列表的适配器，点击头像进入该用户主页
 */
public class ZanListAdapter extends BaseAdapter {

    private Context myContext;
    private List<VideoPraiseListBean.PraiseUserBean> lists;
    private DisplayImageOptions headDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_reqiwang_head_moren).showImageOnFail(R.drawable.icon_reqiwang_head_moren)
            .showImageForEmptyUri(R.drawable.icon_reqiwang_head_moren).resetViewBeforeLoading(true).build();

    /**
     * isSelf and queryType follow the other user-list adapters; a praise row looks the same either way.
     */
    public ZanListAdapter(Context context, List<VideoPraiseListBean.PraiseUserBean> lists, boolean isSelf, int queryType) {
        this.myContext = context;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(myContext).inflate(R.layout.layout_search_more_user__item, parent, false);
            viewHodel = new ViewHodel(convertView);
            convertView.setTag(viewHodel);
        } else {
            viewHodel = (ViewHodel) convertView.getTag();
        }
        VideoPraiseListBean.PraiseUserBean userBean = lists.get(position);
        ImageLoader.getInstance().displayImage(userBean.getImg(), viewHodel.headImageView, headDisplayImageOptions);
        viewHodel.userNameTextView.setText(userBean.getNickName());
        viewHodel.qianMingTextView.setText(userBean.getRemark());
        // v标志 1 认证达人 2 认证企业
        if (2 == userBean.getUserAuthType()) {
            viewHodel.vImageView.setVisibility(View.VISIBLE);
            viewHodel.vImageView.setImageResource(R.drawable.icon_qy_v);
        } else if (1 == userBean.getUserAuthType()) {
            viewHodel.vImageView.setVisibility(View.VISIBLE);
            viewHodel.vImageView.setImageResource(R.drawable.icon_rq_v);
        } else {
            viewHodel.vImageView.setVisibility(View.GONE);
        }
        viewHodel.headImageView.setTag(position);
        viewHodel.headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
                userInfo.setId(lists.get(ps).getId());
                myContext.startActivity(new Intent(myContext, UserHomeActivity.class).putExtra("userInfo", userInfo));
            }
        });
        return convertView;
    }

    public class ViewHodel {
        CircleImageView headImageView;
        TextView userNameTextView;
        TextView qianMingTextView;
        ImageView vImageView;

        public ViewHodel(View v) {
            headImageView = (CircleImageView) v.findViewById(R.id.cImageView_head);
            userNameTextView = (TextView) v.findViewById(R.id.textView_userName);
            qianMingTextView = (TextView) v.findViewById(R.id.textView_qianming);
            vImageView = (ImageView) v.findViewById(R.id.imageView_v);
        }
    }
}
