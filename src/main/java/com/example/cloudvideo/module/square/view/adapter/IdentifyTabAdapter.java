/*
 * Turns an array of tag strings into small single-line TextViews built in code, without a layout
 * file. getView reuses a recycled view only if it is a TextView. Otherwise it builds one and
 * styles it once according to style. The text is set on every call.
 */
package com.example.cloudvideo.module.square.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.util.Utils;

/**
 * 职业标签：每个标签一个小TextView。style 1 用户主页头部(深色背景上)，2 广场视频卡片，3 我的页面
 */
public class IdentifyTabAdapter extends BaseAdapter {
    private Context context;
    private String[] tags;
    private int style;

    public IdentifyTabAdapter(Context context, String[] tags, int style) {
        this.context = context;
        this.tags = tags;
        this.style = style;
    }

    @Override
    public int getCount() {
        // An empty array gives zero cells.
        return tags.length;
    }

    @Override
    public Object getItem(int position) {
        return tags[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // Styling happens only when a view is created. A recycled view keeps its first style,
        // which is correct because one adapter uses one style for all its views.
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            // Horizontal padding is twice the pixel value of 4dp and vertical padding is half of
            // it, using integer division. If dip2px returned 8, padding would be 16 left and right
            // and 4 top and bottom; a value of 3 would give 6 and 1.
            int padding = Utils.dip2px(context, 4);
            textView.setPadding(padding * 2, padding / 2, padding * 2, padding / 2);
            if (1 == style) {
                textView.setTextSize(11);
                textView.setTextColor(Color.WHITE);
                textView.setBackgroundColor(context.getResources().getColor(R.color.color_upload_bg));
            } else if (2 == style) {
                textView.setTextSize(10);
                textView.setTextColor(context.getResources().getColor(R.color.color_ff4940));
                textView.setBackgroundColor(context.getResources().getColor(R.color.color_fafafa));
            } else {
                textView.setTextSize(12);
                textView.setTextColor(context.getResources().getColor(R.color.color_e1ba38));
                textView.setBackgroundColor(context.getResources().getColor(R.color.color_fafafa));
            }
        }
        textView.setText(tags[position]);
        return textView;
    }
}
