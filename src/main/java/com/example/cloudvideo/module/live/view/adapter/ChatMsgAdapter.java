/*
 * Always reports exactly one row and only inflates layout_chat_msg_item, reusing convertView when
 * one is given. getItem returns null and no data is bound, so callers fill textview_chatmsg
 * themselves.
 */
package com.example.cloudvideo.module.live.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.cloudvideo.R;

/**
 * 直播间聊天的一行：LiveRoomActivity每条消息建一个，取getView(0, null, null)后自己填textview_chatmsg
 */
public class ChatMsgAdapter extends BaseAdapter {
    private Context mContext;

    public ChatMsgAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When parent is null, inflate gets no parent to take layout params from; attachToRoot is
        // false either way.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_chat_msg_item, parent, false);
        }
        return convertView;
    }
}
