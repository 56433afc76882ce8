/*
 * Base adapter for user lists whose rows show an avatar, nickname, signature and verification
 * badge. Each subclass supplies the row layout, the id of the signature TextView and the avatar
 * scale type through the constructor. getView reuses rows through a ViewHodel tag, binds these
 * shared fields and wires an avatar tap to open UserHomeActivity. It then calls bindRow so the
 * subclass can fill the rest of the same row.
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
import com.example.cloudvideo.bean.FenSiOrGuanZhuJsonBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 用户列表的公共行：头像、昵称、签名、v标志，点击头像进入该用户主页；子类在bindRow里绑定其余视图
 */
public abstract class UserRowAdapter<T extends FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean> extends BaseAdapter {
    protected Context myContext;
    protected List<T> listUsers;
    /**
     * The inflated layout must contain every id ViewHodel looks up, or the later setText and
     * setImage calls hit null views.
     */
    private int layoutId;
    /**
     * The signature view's id varies by layout. ViewHodel reads it, which works because ViewHodel
     * is an inner class of the adapter.
     */
    private int qianMingId;
    private DisplayImageOptions headDisplayImageOptions;

    protected UserRowAdapter(Context context, List<T> listUsers, int layoutId, int qianMingId, ImageScaleType scaleType) {
        this.myContext = context;
        this.listUsers = listUsers;
        this.layoutId = layoutId;
        this.qianMingId = qianMingId;
        // Options are built per adapter because only the scale type differs between subclasses.
        // The default head icon covers loading, failure and an empty image URI.
        headDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(scaleType).bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.icon_reqiwang_head_moren).showImageOnFail(R.drawable.icon_reqiwang_head_moren)
                .showImageForEmptyUri(R.drawable.icon_reqiwang_head_moren).resetViewBeforeLoading(true).build();
    }

    @Override
    public int getCount() {
        return listUsers.size();
    }

    @Override
    public Object getItem(int position) {
        return listUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodel viewHodel;
        if (convertView == null) {
            convertView = LayoutInflater.from(myContext).inflate(layoutId, parent, false);
            viewHodel = new ViewHodel(convertView);
            convertView.setTag(viewHodel);
        } else {
            viewHodel = (ViewHodel) convertView.getTag();
        }
        T bean = listUsers.get(position);
        ImageLoader.getInstance().displayImage(bean.getImg(), viewHodel.headImageView, headDisplayImageOptions);
        viewHodel.userNameTextView.setText(bean.getNickName());
        viewHodel.qianMingTextView.setText(bean.getRemark());
        // v标志 1 认证达人 2 认证企业
        if (2 == bean.getUserAuthType()) {
            viewHodel.vImageView.setVisibility(View.VISIBLE);
            viewHodel.vImageView.setImageResource(R.drawable.icon_qy_v);
        } else if (1 == bean.getUserAuthType()) {
            viewHodel.vImageView.setVisibility(View.VISIBLE);
            viewHodel.vImageView.setImageResource(R.drawable.icon_rq_v);
        } else {
            viewHodel.vImageView.setVisibility(View.GONE);
        }
        // The click reads the position from this tag rather than from a captured variable. It
        // therefore opens the user at the index this row was most recently bound to: a row bound
        // at 3 and later reused at 10 opens index 10.
        viewHodel.headImageView.setTag(position);
        viewHodel.headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = Integer.valueOf(v.getTag().toString());
                // Only the id is copied into a fresh UserInfo before it is sent as the "userInfo"
                // extra. UserInfo must therefore be a type that Intent.putExtra accepts.
                SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
                userInfo.setId(listUsers.get(position).getId());
                myContext.startActivity(new Intent(myContext, UserHomeActivity.class).putExtra("userInfo", userInfo));
            }
        });
        // bindRow runs last, so a subclass can override anything set above as well as bind its own
        // views. It receives the same bean used above.
        bindRow(position, convertView, bean);
        return convertView;
    }

    /**
     * The default does nothing, so subclasses without extra views need not override it.
     */
    protected void bindRow(int position, View row, T bean) {
    }

    public class ViewHodel {
        CircleImageView headImageView;
        TextView userNameTextView;
        TextView qianMingTextView;
        ImageView vImageView;

        public ViewHodel(View view) {
            headImageView = (CircleImageView) view.findViewById(R.id.cImageView_head);
            userNameTextView = (TextView) view.findViewById(R.id.textView_userName);
            qianMingTextView = (TextView) view.findViewById(qianMingId);
            vImageView = (ImageView) view.findViewById(R.id.imageView_v);
        }
    }
}
