/*
 * A full-screen popup with an avatar view, a user-name view and two image buttons. The close
 * button dismisses it. The other button does nothing until the caller attaches a listener through
 * addListener, or reaches it through getQiangHButton. Views are inflated and bound in the
 * constructor, so both methods work right after construction.
 */
package com.example.cloudvideo.poupwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class DianZanHongBaoPopupWindow extends PopupWindow {

    private View view;
    private Context myContext;
    private CircleImageView headImageView;
    private TextView userNameTextView;
    private ImageButton qiangHButton;
    private ImageButton coloseButton;

    /**
     * Image options for a round avatar: cached in memory and on disk, decoded at ARGB_8888, and
     * showing the default head drawable while loading, on failure and for an empty URI.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.ARGB_8888).showImageOnLoading(R.drawable.icon_lef_head_moren)
            .showImageOnFail(R.drawable.icon_lef_head_moren).showImageForEmptyUri(R.drawable.icon_lef_head_moren)
            .resetViewBeforeLoading(true).build();

    public DianZanHongBaoPopupWindow(Context context) {
        myContext = context;
        initViews();
    }

    /**
     * Replaces any listener set earlier on that button. The close button keeps its own dismiss
     * listener.
     */
    public void addListener(View.OnClickListener onClickListener) {
        qiangHButton.setOnClickListener(onClickListener);
    }

    private void initViews() {

        view = LayoutInflater.from(myContext).inflate(R.layout.activity_leitai_hongbao_dialog, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        setContentView(view);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Fills the screen over a translucent black backdrop, so the dialog content sits over a
        // dimmed screen.
        setBackgroundDrawable(new ColorDrawable(0x88000000));

        headImageView = (CircleImageView) view.findViewById(R.id.cImageView_head);
        userNameTextView = (TextView) view.findViewById(R.id.textView_userName);
        qiangHButton = (ImageButton) view.findViewById(R.id.imButton_qiang_hongbao);
        coloseButton = (ImageButton) view.findViewById(R.id.imButton_dejiang_colose);

        // The close button's only action is dismissing the window.
        coloseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
    }

    public ImageButton getQiangHButton() {
        return qiangHButton;
    }
}
