/*
 * Feeds a list widget with one row per user from a search result, showing the avatar through the
 * shared image loader, the nick name, the remark and a verification badge. getView reuses recycled
 * rows by keeping a ViewHodel in each row's tag, so child views are looked up once per inflation
 * and not on every bind. The adapter reads the list it was given directly, so count and rows
 * reflect that list's contents whenever the widget next asks.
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

public class SearchMoreUserAdapter extends BaseAdapter {

    private Context myContext;
    /**
     * Kept as the caller's reference; getCount and getItem read it each time rather than a
     * snapshot.
     */
    private List<SearchResultBean.UsersList> usersLists;
    //头像的加载配置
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

    public SearchMoreUserAdapter(Context context, List<SearchResultBean.UsersList> usersLists) {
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
        // The id is the position itself, so an id names a slot in the list, not a particular user,
        // and shifts when the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodel viewHodel;
        // A null convertView means no recycled row is available, so a row is inflated and its
        // holder stored as the tag; the else branch relies on every recycled row having come from
        // here, since it casts the tag back to ViewHodel.
        if (convertView == null) {
            convertView = LayoutInflater.from(myContext).inflate(R.layout.layout_search_more_user__item, parent, false);
            viewHodel = new ViewHodel(convertView);
            convertView.setTag(viewHodel);
        } else {
            viewHodel = (ViewHodel) convertView.getTag();
        }

        //图片
        ImageLoader.getInstance().displayImage(usersLists.get(position).getImg(), viewHodel.headImage, displayImageOptions);
        //用户名
        viewHodel.userNameTextView.setText(usersLists.get(position).getNickName());
        //签名
        viewHodel.qianMingTextView.setText(usersLists.get(position).getRemark());
        // v标志 1 认证达人 2 认证企业
        if (2 == usersLists.get(position).getUserAuthType()) {
            // The badge is set visible in both verified branches because a recycled row may have
            // had it hidden by an earlier bind.
            viewHodel.vImageView.setVisibility(View.VISIBLE);
            viewHodel.vImageView.setImageResource(R.drawable.icon_qy_v);
        } else if (1 == usersLists.get(position).getUserAuthType()) {
            viewHodel.vImageView.setVisibility(View.VISIBLE);
            viewHodel.vImageView.setImageResource(R.drawable.icon_rq_v);
        } else {
            // Hiding it explicitly matters: a recycled row could still show the badge of a
            // verified user bound earlier, and GONE also frees the badge's space in the row.
            viewHodel.vImageView.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * Holds the four child views of one inflated row; each id must exist in the inflated layout
     * with a matching view type, or findViewById yields null or the cast fails.
     */
    public class ViewHodel {
        //头像
        CircleImageView headImage;
        //用户名
        TextView userNameTextView;
        //签名
        TextView qianMingTextView;
        //v标志
        ImageView vImageView;


        public ViewHodel(View v) {
            headImage = (CircleImageView) v.findViewById(R.id.cImageView_head);
            userNameTextView = (TextView) v.findViewById(R.id.textView_userName);
            qianMingTextView = (TextView) v.findViewById(R.id.textView_qianming);
            vImageView = (ImageView) v.findViewById(R.id.imageView_v);
        }
    }
}
