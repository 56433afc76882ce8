/*
 * Builds a full-screen popup from a rules layout, fills in a title and rule text that may contain
 * HTML, and dismisses itself from the close view; the caller is left to show it.
 */
package com.example.cloudvideo.poupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.cloudvideo.R;

/**
 * 规则弹窗：显示标题和规则内容，调用者自己showAtLocation
 */
public class GuiZePopWindow extends PopupWindow {

    private Context myContext;
    private View view;

    public GuiZePopWindow(Context context, String text, String title, View mDecorView) {
        myContext = context;
        initViews(text, title);
    }

    private void initViews(String text, String title) {
        view = LayoutInflater.from(myContext).inflate(R.layout.layout_guize_popwindow, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        setContentView(view);
        // MATCH_PARENT in both directions makes the popup cover the whole window it is shown over,
        // with the background drawable filling the area around the content.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x88000000));
        TextView titleTextView = (TextView) view.findViewById(R.id.scrb_textView_guize_title);
        TextView contentTextView = (TextView) view.findViewById(R.id.scrb_textView_guize_content);
        // A null title just shows empty text.
        titleTextView.setText(title);
        // 规则由后台编辑，可能带html标签
        if (text != null) {
            // Html.fromHtml turns supported tags into styled spans; unsupported tags are dropped
            // and their inner text kept.
            contentTextView.setText(Html.fromHtml(text));
        }
        view.findViewById(R.id.scrb_textView_guize_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
