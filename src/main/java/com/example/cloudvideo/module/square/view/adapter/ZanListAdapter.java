package com.example.cloudvideo.module.square.view.adapter;

import android.content.Context;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.VideoPraiseListBean;
import com.example.cloudvideo.module.my.view.adapter.UserRowAdapter;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 点赞用户列表的适配器，点击头像进入该用户主页
 */
public class ZanListAdapter extends UserRowAdapter<VideoPraiseListBean.PraiseUserBean> {

    /**
     * isSelf and queryType follow the other user-list adapters; a praise row looks the same either way.
     */
    public ZanListAdapter(Context context, List<VideoPraiseListBean.PraiseUserBean> lists, boolean isSelf, int queryType) {
        super(context, lists, R.layout.layout_search_more_user__item, R.id.textView_qianming, ImageScaleType.IN_SAMPLE_INT);
    }
}
