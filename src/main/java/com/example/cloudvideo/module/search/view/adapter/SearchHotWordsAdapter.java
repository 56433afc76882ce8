/*
 * Lists hot search words one per row, using the platform simple_list_item_1 layout. The owner
 * swaps in new data with setHotWordsList, which makes the attached list redraw.
 */
package com.example.cloudvideo.module.search.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cloudvideo.bean.SearchHotWordsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门搜索词列表的适配器，每行一个词
 */
public class SearchHotWordsAdapter extends BaseAdapter {

    private Context myContext;
    /**
     * The list starts empty, so getCount returns 0 before any data arrives.
     */
    private List<SearchHotWordsBean.HotWords> hotWordsList = new ArrayList<SearchHotWordsBean.HotWords>();

    public SearchHotWordsAdapter(Context context) {
        this.myContext = context;
    }

    public void setHotWordsList(List<SearchHotWordsBean.HotWords> hotWordsList) {
        // The caller's list itself is kept, not a copy, and notifyDataSetChanged makes the
        // attached view rebuild its rows from it.
        this.hotWordsList = hotWordsList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return hotWordsList.size();
    }

    @Override
    public Object getItem(int position) {
        return hotWordsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row already holds text1, so only the text is set again.
            convertView = LayoutInflater.from(myContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(hotWordsList.get(position).getWords());
        return convertView;
    }
}
