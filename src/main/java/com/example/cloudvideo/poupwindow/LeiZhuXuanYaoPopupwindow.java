/*
 * Shows a full-screen, dimmed popup with a fixed message that the bonus was stored in the user's
 * WeChat account and a prompt to show it off. The close button dismisses the window. The show-off
 * button does nothing until a handler is attached through setXuanYaoListener or directly on the
 * button returned by getXuanYaoButton.
 */
package com.example.cloudvideo.poupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.cloudvideo.R;

/**
 * 显示擂助宣言
 */

public class LeiZhuXuanYaoPopupwindow extends PopupWindow {

    private Context myContext;
    private ImageButton xuanYaoButton;
    private View view;
    private TextView xuanYaoContextTextView;
    private ImageButton coloseButton;

    public LeiZhuXuanYaoPopupwindow(Context context){
        myContext = context;
        initViews();
    }

    private void initViews() {
        view = LayoutInflater.from(myContext).inflate(R.layout
                .activity_leizhu_xuyao_dialog,null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x88000000));
        xuanYaoButton = (ImageButton) view.findViewById(R.id.imButton_xuanyao);
        xuanYaoContextTextView = (TextView) view.findViewById(R.id.textView_xuanyao_content);
        // Html.fromHtml turns the <br/> tags into line breaks and colours the word "炫耀" red.
        xuanYaoContextTextView.setText(Html.fromHtml("奖金已存入你的微信账户中<br/>别压抑自己" +
                "<br/>赶紧去<font color='#FF0000'>炫耀</font>吧。"));
        coloseButton = (ImageButton) view.findViewById(R.id.imButton_dejiang_colose);
        coloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });

    }
    public void setXuanYaoListener(View.OnClickListener onClickListener){
        // A null listener is ignored, so any earlier handler on the button stays in place.
        if(onClickListener!=null)
            xuanYaoButton.setOnClickListener(onClickListener);
    }

    /**
     * Exposes the button so that callers can change it beyond its click handler.
     */
    public ImageButton getXuanYaoButton(){
        return xuanYaoButton;
    }
}
