/*
 * A full-screen black popup that displays one image loaded from a URL with Universal Image Loader.
 * All setup happens in the constructor through initPop. Tapping anywhere on the content dismisses
 * the window.
 */
package com.example.cloudvideo.poupwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.example.cloudvideo.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ImageShowPopWindow extends PopupWindow {
    private View view;
    private Context mContext;
    private String url;
    private View decorView;

    /**
     * Decodes at RGB_565, which uses two bytes per pixel instead of four and has no alpha. The
     * square default drawable is shown while loading, on failure and for an empty URL.
     */
    private DisplayImageOptions videoDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.icon_square_moren)
            .showImageOnFail(R.drawable.icon_square_moren).showImageForEmptyUri(R.drawable.icon_square_moren)
            .resetViewBeforeLoading(true).build();


    public ImageShowPopWindow(Context context, String url, View mDecorView) {
        mContext = context;
        this.url = url;
        decorView = mDecorView;
        initPop();

    }

    private void initPop() {
        // This local view, not the field of the same name, becomes the popup content.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_my_topic_pic, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        // Asks for the navigation bar to be hidden while this content view is visible, and lays
        // content out as if the bar were absent.
        int mUIFlag = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        view.setSystemUiVisibility(mUIFlag);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);

        WindowManager windowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // An opaque black background, unlike the translucent backdrop of the other popups here.
        setBackgroundDrawable(new ColorDrawable(Color.BLACK));

        ImageView ivPicBig = (ImageView) view.findViewById(R.id.ivPicBig);
        // Loads asynchronously into the ImageView, with the placeholder from the options shown
        // until the image arrives.
        ImageLoader.getInstance().displayImage(url, ivPicBig, videoDisplayImageOptions);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses only while showing, so a tap arriving after the window has closed does
                // nothing.
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        view.setFocusable(true);

        // The content is set after all window properties are configured. update() then applies
        // them if the window is already showing.
        setContentView(view);
        update();
    }

}
