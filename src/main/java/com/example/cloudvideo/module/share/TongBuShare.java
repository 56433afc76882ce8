/*
 * Shares one video entry to a sequence of social platforms, one at a time, then opens a share
 * popup once the sequence is done. A caller gets the single instance, calls setData with the
 * platform codes and content, then calls tongBuShare to start. Each ShareSDK result (success,
 * error or cancel) is posted to a Handler, which shows a toast and advances a shared index to the
 * next code. When the index reaches the end of the codes, the Handler shows SharePopupWindow
 * anchored to the given root view.
 */
package com.example.cloudvideo.module.share;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.cloudvideo.bean.UploadWinnerVideoBean;
import com.example.cloudvideo.poupwindow.SharePopupWindow;
import com.example.cloudvideo.util.ToastAlone;
import com.lidroid.xutils.util.LogUtils;

import java.util.HashMap;

/**
 * 分享同步   微信朋友圈，新浪微博，QQ空间，豆瓣
 */

public class TongBuShare {

    /**
     * Lazily created single instance; the context, codes, index and entity below are shared by
     * every caller, so setData must run before each new tongBuShare sequence.
     */
    private static TongBuShare tongBuShare;

    private Context context;
    private View rootView;

    /**
     * One char per platform slot, walked in array order; '0' marks a slot to skip, so
     * {'1','0','2'} shares to Sina Weibo, then WeChat Moments.
     */
    private char[] shareid; // 分享的id 新浪微博为1，朋友圈为2，空间为3，豆瓣为4
    private static final char WEIBO_SHARE = '1';//新浪微博分享
    private static final char PENGYOUQUAN_SHARE = '2';//朋友圈分享
    private static final char KONGJIAN_SHARE = '3';//空间分享
    private static final char DOUBAN_SHARE = '4';//豆瓣分享

    private ShareSuccessListener shareSuccessListener;
    private int i = 0;

    private UploadWinnerVideoBean.ResultEntity.ShareEntity shareEntity;

    /**
     * Static so the open-popup check in showSharePopupWindow spans calls; setData clears it so a
     * new sequence can open a fresh popup.
     */
    private static SharePopupWindow sharePopupWindow;

    private TongBuShare() {
    }

    /**
     * Creates the instance on the first call, taking the class lock and checking again inside so
     * that two racing first calls still build only one.
     */
    public static TongBuShare getTongBuShare() {
        if (tongBuShare == null) {
            synchronized (TongBuShare.class) {
                if (tongBuShare == null) {
                    tongBuShare = new TongBuShare();
                }
            }
        }
        return tongBuShare;
    }

    public interface ShareSuccessListener {
        void shareSuccess();
    }

    public void setShareSuccessListener(ShareSuccessListener shareSuccessListener) {
        this.shareSuccessListener = shareSuccessListener;
    }

    /**
     * Resets index to 0 and drops the previous popup, so the next tongBuShare starts from the
     * first code; returns the singleton, allowing getTongBuShare().setData(...).tongBuShare().
     */
    public TongBuShare setData(Context context, View rootView, char[] shareid, UploadWinnerVideoBean.ResultEntity.ShareEntity shareEntity) {
        this.context = context;
        this.rootView = rootView;
        this.shareid = shareid;
        this.shareEntity = shareEntity;
        index = 0;
        sharePopupWindow = null;
        return tongBuShare;
    }


    private int type = 1;

    /**
     * Advanced only by changerIndex or by the '0' skip branch, and reaching shareid.length ends
     * the sequence.
     */
    private int index = 0;//当前操作的分享平台的索引

    /**
     * Handles the slot at index: a platform code starts an asynchronous share whose listener
     * result later calls changerIndex, and a '0' is skipped at once. Example with {'0','3'}: index
     * 0 is skipped, index 1 shares to QZone, its result moves index to 2, and 2 == length sends
     * SHARE_OVER.
     */
    public void tongBuShare() {
        LogUtils.d("index-->" + index);
        if (index < shareid.length && '0' != shareid[index]) {
            switch (shareid[index]) {
                case WEIBO_SHARE://新浪微博分享
                    type = 3;
                    SinaWeibo.ShareParams shareParams = new SinaWeibo.ShareParams();
                    // Weibo gets the link inside its text, using the Sina-specific URL rather than
                    // getShareUrl.
                    shareParams.setText(shareEntity.getContent() + " " + shareEntity.getSinaShareUrl() + "  ");
                    shareParams.setImageUrl(shareEntity.getImg());

                    Platform sinaWeiBo = ShareSDK.getPlatform(SinaWeibo.NAME);
                    sinaWeiBo.setPlatformActionListener(shareSDKPlatformActionListener);
                    sinaWeiBo.share(shareParams);
                    break;
                case PENGYOUQUAN_SHARE://微信朋友圈分享
                    type = 2;
                    //微信朋友圈
                    WechatMoments.ShareParams weChatMomentSP = new WechatMoments.ShareParams();
                    // Moments shares as a web page, so the title, URL and image form a link card.
                    weChatMomentSP.setShareType(Platform.SHARE_WEBPAGE);
                    weChatMomentSP.setTitle(shareEntity.getContent());
                    weChatMomentSP.setUrl(shareEntity.getShareUrl());
                    weChatMomentSP.setImageUrl(shareEntity.getImg());

                    Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                    wechatMoments.setPlatformActionListener(shareSDKPlatformActionListener);
                    wechatMoments.share(weChatMomentSP);
                    break;
                case KONGJIAN_SHARE://空间分享
                    type = 4;
                    /** 空间分享**/
                    QZone.ShareParams qZoneSP = new QZone.ShareParams();
                    qZoneSP.setTitle(shareEntity.getTitle());//分享标题
                    qZoneSP.setTitleUrl(shareEntity.getShareUrl()); // 标题的超链接
                    qZoneSP.setText(shareEntity.getContent());
                    qZoneSP.setSite("言值");
                    qZoneSP.setSiteUrl(shareEntity.getShareUrl());
                    qZoneSP.setImageUrl(shareEntity.getImg());

                    Platform qZone = ShareSDK.getPlatform(QZone.NAME);
                    qZone.setPlatformActionListener(shareSDKPlatformActionListener);
                    qZone.share(qZoneSP);
                    break;
                case DOUBAN_SHARE://豆瓣分享
                    type = 5;
                    /**** 豆瓣分享 **/
                    Douban.ShareParams sp = new Douban.ShareParams();
                    sp.setText(shareEntity.getContent() + " " + shareEntity.getShareUrl());
                    sp.setImageUrl(shareEntity.getImg());

                    Platform douban = ShareSDK.getPlatform(Douban.NAME);
                    douban.setPlatformActionListener(shareSDKPlatformActionListener);
                    douban.share(sp);
                    break;
            }
        } else if (index < shareid.length && '0' == shareid[index]) {
            // Skip this slot and recurse straight to the next one without waiting for any
            // callback.
            index++;
            tongBuShare();
        } else if (index == shareid.length - 1 && '0' == shareid[index]) {
            handler.sendEmptyMessage(SHARE_OVER);
        } else if (index == shareid.length) {
            // Every code has been handled; an empty shareid also ends up here on the first call,
            // sending SHARE_OVER straight away.
            handler.sendEmptyMessage(SHARE_OVER);
        }

    }

    /**
     * Called from the Handler after every platform result; moves to the next slot and re-enters
     * tongBuShare, which sends SHARE_OVER once index equals the length.
     */
    public void changerIndex() {
        if (index < shareid.length) {
            index++;
            tongBuShare();
        } else if (index == shareid.length - 1) {
            handler.sendEmptyMessage(SHARE_OVER);
        }
    }

    /**
     * Message codes passed from the ShareSDK listener to the Handler below.
     */
    private static final int SHARE_SUCCESS = 17;
    private static final int SHARE_ERR = 18;
    private static final int SHARE_CANLE = 19;
    private static final int SHARE_OVER = 20;

    /**
     * Shared by all four platforms; it only forwards the outcome as a message, so the toast and
     * the next step run through the Handler.
     */
    private PlatformActionListener shareSDKPlatformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            handler.sendEmptyMessage(SHARE_SUCCESS);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            handler.sendEmptyMessage(SHARE_ERR);
        }

        @Override
        public void onCancel(Platform platform, int i) {
            handler.sendEmptyMessage(SHARE_CANLE);
        }
    };
    /**
     * Built with no explicit Looper, so messages run on the Looper of the thread that first
     * created the singleton.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SHARE_SUCCESS:
                    ToastAlone.showToast(context, "分享成功", Toast.LENGTH_SHORT);
                    // Success, error and cancel all advance, so one platform failing or being
                    // cancelled does not stop the remaining ones.
                    changerIndex();
                    break;
                case SHARE_ERR:
                    ToastAlone.showToast(context, "分享失败", Toast.LENGTH_SHORT);
                    changerIndex();
                    break;
                case SHARE_CANLE:
                    ToastAlone.showToast(context, "分享取消", Toast.LENGTH_SHORT);
                    changerIndex();
                    break;
                case SHARE_OVER:
                    LogUtils.d("showSharePopupWindow-->handler");
                    // With no entity there is nothing to fill the popup, so the sequence ends
                    // silently.
                    if (shareEntity != null) {
                        showSharePopupWindow();
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });


    /**
     * Shares to Douban with its own listener, which only shows a toast and never touches index or
     * the Handler, so it is not part of the sequence.
     */
    private void shareDouBan(String shareContent, String shareImage) {
        /**** 豆瓣分享 **/
        Douban.ShareParams sp = new Douban.ShareParams();
        sp.setText(shareContent);
        sp.setImageUrl(shareImage);

        Platform douban = ShareSDK.getPlatform(Douban.NAME);
        douban.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastAlone.showToast(context, "分享成功", Toast.LENGTH_SHORT);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastAlone.showToast(context, "分享失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastAlone.showToast(context, "分享取消", Toast.LENGTH_SHORT);
            }
        });
        douban.share(sp);
    }

    /**
     * 同步分享完成后弹出分享对话框
     */
    private void showSharePopupWindow() {
        // Same double-checked pattern as getTongBuShare, so a popup already showing is not opened
        // a second time.
        if (sharePopupWindow == null || !sharePopupWindow.isShowing()) {
            synchronized (TongBuShare.class) {
                if (sharePopupWindow == null || !sharePopupWindow.isShowing()) {
                    // Builds a new popup for the current entity and opens it at the bottom of
                    // rootView.
                    sharePopupWindow = new SharePopupWindow(context);
                    sharePopupWindow.setData(shareEntity);
                    sharePopupWindow.setFengMianVisible();
                    sharePopupWindow.showAtLocation(this.rootView,
                            Gravity.BOTTOM, 0, 0);
                }
            }
        }
    }



}
