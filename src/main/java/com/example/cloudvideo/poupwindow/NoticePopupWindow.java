/*
 * Shows a full-screen, dimmed notice popup whose image is loaded from a URI with Universal Image
 * Loader. Tapping the image reports the link stored by setNoticeImage to the NoticeListener, and
 * tapping the exit button calls exitNotice. Touching the dimmed root area dismisses the window
 * directly. setNoticeOnClickListener must be called before either control is tapped, since onClick
 * calls the listener without a null check.
 */
package com.example.cloudvideo.poupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.example.cloudvideo.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * popuwindow启动页弹窗
 *
 */

@SuppressLint("ClickableViewAccessibility")
public class NoticePopupWindow extends PopupWindow implements View.OnClickListener {


    private Context mContext;
    private View view;
    private ImageView image_notice;
    private ImageButton ib_exit;
    private String url;
    private NoticeListener noticeListener;
    /**
     * Images are cached in memory and on disk and decoded as RGB_565, which uses 2 bytes per pixel
     * instead of 4 for ARGB_8888. One placeholder covers loading, failure and an empty URI.
     * Corners are rounded with a 25-pixel radius. The view is cleared before loading so that an
     * earlier image is not briefly shown.
     */
    private DisplayImageOptions defaultImage  = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_banner_none)
            .showImageOnFail(R.drawable.icon_banner_none)
            .showImageForEmptyUri(R.drawable.icon_banner_none)
            .displayer(new RoundedBitmapDisplayer(25))
            .resetViewBeforeLoading(true)
            .build();

    public NoticePopupWindow(Context mContext) {
        this.mContext = mContext;
        initView();
    }

    private void initView() {
        view = LayoutInflater.from(mContext).inflate(R.layout.layout_notice_popupwindow, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x88000000));

        image_notice = (ImageView) view.findViewById(R.id.image_notice);
        ib_exit = (ImageButton) view.findViewById(R.id.ib_exit);
        image_notice.setOnClickListener(this);
        ib_exit.setOnClickListener(this);
        // This handles touches that land on the root view rather than on the clickable image or
        // button, which consume their own touches.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        // ACTION_DOWN must be consumed, or the root view would not receive the
                        // following ACTION_UP.
                        return true;
                    case MotionEvent.ACTION_UP:
                        // The isShowing check avoids calling dismiss on a window that has already
                        // closed.
                        if(isShowing()){
                            dismiss();
                        }

                        break;
                }
                return false;
            }
        });
    }
    /**
     * img is the URI handed to the image loader. url is only stored and is passed back when the
     * image is tapped, so it is null until this method has run.
     */
    public void setNoticeImage(String img,String url)
    {
        this.url = url;
        ImageLoader.getInstance().displayImage(img,image_notice,defaultImage);

    }
    public void setNoticeOnClickListener(NoticeListener noticeListener)
    {
        this.noticeListener = noticeListener;
    }
    /**
     * Neither branch dismisses the window; closing after a tap is left to the listener.
     */
    @Override
    public void onClick(View v) {
        if(v == image_notice){
           noticeListener.noticeImage(url);

        }
        if(v == ib_exit)
        {
            noticeListener.exitNotice();
        }
    }

    /**
     * noticeImage receives the link stored by setNoticeImage. exitNotice is called for the exit
     * button only; a dismissal through the background does not reach the listener.
     */
    public interface NoticeListener
    {
        public void noticeImage(String url);

        public void exitNotice();

    }
}
