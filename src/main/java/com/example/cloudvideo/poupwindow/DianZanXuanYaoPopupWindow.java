/*
 * A full-screen popup that shows an amount and offers one action button plus a close button. Views
 * are bound in the constructor, setData fills the amount text, and the caller attaches behaviour
 * to the action button through addListener or getXuanYaoButton.
 */
package com.example.cloudvideo.poupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.util.Utils;

public class DianZanXuanYaoPopupWindow extends PopupWindow {

    private View view;
    private Context myContext;
    private ImageButton xuanYaoButton;
    private TextView jinBiTextView;
    private ImageButton coloseButton;

    public DianZanXuanYaoPopupWindow(Context context) {
        myContext = context;
        initViews();
    }

    /**
     * Replaces any earlier listener on the action button. Closing stays handled internally.
     */
    public void addListener(View.OnClickListener onClickListener) {
        xuanYaoButton.setOnClickListener(onClickListener);
    }

    private void initViews() {

        view = LayoutInflater.from(myContext).inflate(R.layout.activity_leitai_hongbao_xuanyao_dialog, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        setContentView(view);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x88000000));

        xuanYaoButton = (ImageButton) view.findViewById(R.id.imButton_hongbao_xuanyao);
        jinBiTextView = (TextView) view.findViewById(R.id.textView_hongbao_xuanyao_jinbi);
        coloseButton = (ImageButton) view.findViewById(R.id.imButton_dejiang_colose);

        // The close button only dismisses the window.
        coloseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
    }

    /**
     * Concatenating the double yields its Java string form, which is passed to Utils.subZeroAndDot
     * and shown after a yen sign. For example, 5.0 reaches the helper as "5.0".
     */
    public void setData(double hongbao) {

        jinBiTextView.setText("￥" + Utils.subZeroAndDot(hongbao + ""));
    }

    public ImageButton getXuanYaoButton() {
        return xuanYaoButton;
    }
}
