/*
 * Adapter for the user search result list: each row shows the avatar through the shared image
 * loader, the nick name and a verification badge chosen from the user's auth type. Rows are
 * recycled by storing a ViewHodel as each row's tag, so getView only looks up child views when it
 * inflates a new row. It binds the same data as the fuller user list adapter minus the remark,
 * using its own row layout.
 */
package com.example.cloudvideo.module.search.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.SearchResultBean;
import com.example.cloudvideo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 搜索用户返回的列表适配器
 */
public class SearchUserAdapter extends BaseAdapter {

    /**
     * Package-private and kept as the caller's reference, so getCount and getItem always see the
     * list's current contents.
     */
    List<SearchResultBean.UsersList> usersLists;
    //用户的头像
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_reqiwang_head_moren)
            .showImageOnFail(R.drawable.icon_reqiwang_head_moren)
            .showImageForEmptyUri(R.drawable.icon_reqiwang_head_moren)
            .resetViewBeforeLoading(true)
            .build();
    private Context myContext;

    /**
     * The context is used only to get a LayoutInflater when a new row has to be inflated.
     */
    public SearchUserAdapter(Context context, List<SearchResultBean.UsersList> usersLists) {
        this.myContext = context;
        this.usersLists = usersLists;
    }

    @Override
    public int getCount() {
        return usersLists.size();
    }

    @Override
    public Object getItem(int position) {
        return usersLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodel viewHodel;
        // New rows get their holder attached as a tag; recycled rows are assumed to carry such a
        // tag, since the else branch casts it without checking.
        if (convertView == null) {
            convertView = LayoutInflater.from(myContext).inflate(R.layout.layout_search_user_item, parent, false);
            viewHodel = new ViewHodel(convertView);
            convertView.setTag(viewHodel);
        } else {
            viewHodel = (ViewHodel) convertView.getTag();
        }

        //图片
        ImageLoader.getInstance().displayImage(usersLists.get(position).getImg(), viewHodel.headImageView, displayImageOptions);
        //用户名
        viewHodel.userNameTextView.setText(usersLists.get(position).getNickName());
        // v标志 1 认证达人 2 认证企业
        if (2 == usersLists.get(position).getUserAuthType()) {
            viewHodel.vImageView.setVisibility(View.VISIBLE);
            viewHodel.vImageView.setImageResource(R.drawable.icon_qy_v);
        } else if (1 == usersLists.get(position).getUserAuthType()) {
            viewHodel.vImageView.setVisibility(View.VISIBLE);
            viewHodel.vImageView.setImageResource(R.drawable.icon_rq_v);
        } else {
            // Without this branch a recycled row that last showed a verified user would keep that
            // user's badge.
            viewHodel.vImageView.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * Caches the avatar, name and badge views of one row; the ids must be present in the inflated
     * item layout with these view types for the casts to succeed.
     */
    public class ViewHodel {
        //头像
        CircleImageView headImageView;
        //用户名
        TextView userNameTextView;
        //v标志
        ImageView vImageView;

        public ViewHodel(View v) {
            headImageView = (CircleImageView) v.findViewById(R.id.cImageView_head);
            userNameTextView = (TextView) v.findViewById(R.id.textView_userName);
            vImageView = (ImageView) v.findViewById(R.id.imageView_v);
        }
    }
}
