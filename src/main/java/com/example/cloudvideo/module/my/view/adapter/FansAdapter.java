/*
 * Fans list built on UserRowAdapter with layout_fans_item. bindRow adds a group header whenever a
 * row's fanNum title differs from the row above.
 */
package com.example.cloudvideo.module.my.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.FansJsonBean;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 粉丝列表。每行的fanNum是它所在分组的标题（"新增粉丝N人"/"全部粉丝N人"），与上一行不同时显示成分组头
 */
public class FansAdapter extends UserRowAdapter<FansJsonBean.FansBean> {

    public FansAdapter(Context context, List<FansJsonBean.FansBean> listFans) {
        super(context, listFans, R.layout.layout_fans_item, R.id.textView_user_qianming, ImageScaleType.EXACTLY);
    }

    @Override
    protected void bindRow(int position, View row, FansJsonBean.FansBean fansBean) {
        TextView fanNumTextView = (TextView) row.findViewById(R.id.textview_fans_num);
        // 分组头：第一行，或者分组标题与上一行不同
        String fanNum = fansBean.getFanNum();
        // Example: fanNum values A, A, B show headers on rows 0 and 2 only; a null fanNum never
        // shows a header.
        if (fanNum != null && (position == 0 || !fanNum.equals(listUsers.get(position - 1).getFanNum()))) {
            fanNumTextView.setVisibility(View.VISIBLE);
            fanNumTextView.setText(fanNum);
        } else {
            fanNumTextView.setVisibility(View.GONE);
        }
    }
}
