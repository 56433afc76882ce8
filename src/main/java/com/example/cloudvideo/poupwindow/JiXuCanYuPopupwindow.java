/*
 * A full-screen popup over a translucent black backdrop with a text view and two image buttons.
 * Views are bound in the constructor, and both buttons have listeners that only dismiss the
 * window. The class exposes no other public methods.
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

public class JiXuCanYuPopupwindow extends PopupWindow {

    private View view;
    private Context myContext;
    private TextView contentTextView;
    private ImageButton coloseButton;
    private ImageButton lingJiangButton;

    public JiXuCanYuPopupwindow(Context context) {
        myContext = context;
        initViews();
    }

    private void initViews() {

        view = LayoutInflater.from(myContext).inflate(R.layout.layout_hongbao_wancheng, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        setContentView(view);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x88000000));

        contentTextView = (TextView) view.findViewById(R.id.textView_dejiang_content);
        coloseButton = (ImageButton) view.findViewById(R.id.imButton_dejiang_colose);
        lingJiangButton = (ImageButton) view.findViewById(R.id.imButton_lingjiang);

        coloseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();
            }
        });

        // Same action as the close button: tapping it only dismisses the popup.
        lingJiangButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
    }
}
