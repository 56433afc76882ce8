/*
 * Fetches share text from the server and then either opens a bottom share popup or hands the text
 * to a listener, and reports finished shares back to the server. A caller takes the single
 * instance, calls one of the setData overloads and optionally setPopUpWindowType and setLeiZhu,
 * then calls getShareText. That call posts a request whose callback passes the result to
 * sharePopupWindow, which registers this instance as the popup's success listener, so shareSuccess
 * can post bannerId and shareType back. setData must run before getShareText because the context
 * for network checks, dialogs and toasts comes from it.
 */
package com.example.cloudvideo.module.share;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.example.cloudvideo.bean.ShareTextBean;
import com.example.cloudvideo.bean.UploadWinnerVideoBean;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.poupwindow.SharePopupWindow;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 调用此文档实现分享的功能
 */
public class ShareWenAn implements SharePopupWindow.ShareSuccessListener {

    /**
     * The single instance keeps these fields between calls. A setData call overwrites only the
     * fields it takes, and the map overload takes bannerId from the map and leaves type and the
     * other ids as they were.
     */
    private Context context;
    private View rootView;
    /**
     * Selects which ids getShareText puts into the request it builds when no params map was
     * supplied.
     */
    private int type;


    //埋点统计类型
    private int popUpWindowType = 1;
    //视频Id
    private String videoId;

    private String userId;
    private int competitionId;
    //除视频外的其他Id
    private String bannerId;
    /**
     * Defaults to 1 and is overwritten by shareSuccess just before each report, so the report
     * carries the platform from the latest share.
     */
    private int shareType = 1;

    /**
     * When true, fetched share text goes to shareTextListener instead of opening the popup, so
     * setShareTextListener has to be called before getShareText.
     */
    private boolean isLeiZhu;


    /**
     * When non-null at getShareText time this map is sent as the whole request, in place of one
     * built from type and the ids.
     */
    private Map<String, String> params;
    private ProgressDialog progressDialog;

    /**
     * Holds the single shared instance, so state set by one screen stays visible to the next
     * caller until overwritten.
     */
    private static ShareWenAn shareWenAn;

    private ShareWenAn() {

    }

    /**
     * Creates the instance lazily; the second null check inside the lock stops two threads that
     * both passed the first check from each creating one.
     */
    public static ShareWenAn getInstance() {
        if (shareWenAn == null) {
            synchronized (ShareWenAn.class) {
                if (shareWenAn == null) {
                    shareWenAn = new ShareWenAn();
                }
            }
        }
        return shareWenAn;
    }

    /**
     * 主要的传参接口
     *
     * @param context       当前上下文，从那个页面发送的请求
     * @param rootView      弹出分享框的父控件
     * @param type          分享类型
     * @param userId        用户中心的人的userId
     * @param videoId       视频id
     * @param competitionId 活动id
     * @param bannerId      除视频外的其他Id
     */
    public ShareWenAn setData(Context context, View rootView, int type, String userId, String videoId, int competitionId, String bannerId) {
        this.context = context;
        this.rootView = rootView;
        this.type = type;
        this.userId = userId;
        this.videoId = videoId;
        this.competitionId = competitionId;
        this.bannerId = bannerId;
        // Returns the shared instance so setters and getShareText can be chained.
        return shareWenAn;
    }

    /**
     * The map must be non-null since bannerId is read from it; a map without a bannerId key sets
     * bannerId to null, which turns off the share report in shareSuccess.
     */
    public ShareWenAn setData(Context context, View rootView, Map<String, String> params) {
        this.context = context;
        this.rootView = rootView;
        this.params = params;
        this.bannerId = params.get("bannerId");
        return shareWenAn;
    }


    @Override
    public void shareSuccess(int sharType) {
        // The server is told about a share only when bannerId is non-null. bannerId is the one the
        // last setData call was given (the map's for the map overload).
        if (bannerId != null) {
            // Stored in the field first because sharennerBaSuccessToServer reads shareType from
            // the field rather than taking a parameter.
            this.shareType = sharType;
            sharennerBaSuccessToServer();
        }
    }

    /**
     * 擂主调用的接口
     */
    public interface ShareTextListener {
        /**
         * Receives the fetched share text instead of the popup when isLeiZhu is set.
         */
        void shareTextSuccess(UploadWinnerVideoBean.ResultEntity.ShareEntity share);
    }

    private ShareTextListener shareTextListener;

    public void setShareTextListener(ShareTextListener shareTextListener) {
        this.shareTextListener = shareTextListener;
    }

    /**
     * 设置分享弹窗的类型
     */
    public ShareWenAn setPopUpWindowType(int popUpWindowType) {
        // Passed to the popup on the next getShareText so the popup knows which screen opened it.
        this.popUpWindowType = popUpWindowType;
        return shareWenAn;
    }

    public ShareWenAn setLeiZhu(boolean isLeiZhu) {
        this.isLeiZhu = isLeiZhu;
        return shareWenAn;
    }


    public void getShareText() {
        // A status of 0 is treated as no connection: a toast is shown and no dialog or request is
        // made.
        if (Utils.getNetWorkStatus(context) == 0) {
            ToastAlone.showToast(context, "无网络链接", 1);
        } else {
            // A dialog left from an earlier call is dismissed before the reference is replaced, so
            // at most one progress dialog remains on screen.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            progressDialog = ProgressDialog.show(context, "稍后", "正在获取分享信息,请稍后...");
            progressDialog.show();

            // Example: type 2 with videoId "v1" and competitionId 7 builds {type: "2", videoId:
            // "v1", competitionId: "7"}; type 4 sends only type and bannerId, and a type outside
            // the listed values sends only type.
            if (params == null) {
                params = new HashMap<>();
                params.put("type", "" + type);

                if (type == 1) {
                    params.put("videoId", videoId);
                } else if (type == 2 || type == 8) {
                    params.put("videoId", videoId);
                    params.put("competitionId", String.valueOf(competitionId));
                } else if (type == 3 || type == 5 || type == 6 || type == 7 || type == 9) {
                    params.put("competitionId", String.valueOf(competitionId));
                } else if (type == 4) {
                    params.put("bannerId", "" + bannerId);
                }
            }

            // The request is asynchronous: the callbacks read progressDialog, isLeiZhu,
            // popUpWindowType and rootView as they are when the response arrives, not as they were
            // when it was sent.
            NetWorkUtil.getInitialize().sendPostRequest(ShareWenAn.this.context, "http://api.cloudvideo.example/twitter/v6/service/user/vip/shareText", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Cancelling and clearing the reference means the check in the next
                    // getShareText call does not act on a dialog that is already closed.
                    if (progressDialog != null) {
                        progressDialog.cancel();
                        progressDialog = null;
                    }
                    if (responseInfo != null) {
                        String json = responseInfo.result;
                        LogUtils.e("json-->" + json);

                        // Null, empty and whitespace-only bodies all take the generic failure
                        // toast.
                        if (json != null && !TextUtils.isEmpty(json.trim())) {
                            try {
                                //解析获取的有关数据
                                Gson gson = new GsonBuilder().serializeNulls().create();
                                // This local type shadows the int field, so within this block type
                                // means the Gson target type, not the share type.
                                Type type = new TypeToken<ShareTextBean>() {
                                }.getType();
                                ShareTextBean shareTextBean = gson.fromJson(json, type);

                                if (shareTextBean != null) {
                                    // Only code "0" counts as success; any other code shows the
                                    // server's msg when it is non-empty, otherwise a generic
                                    // toast. A "0" response with a null result does nothing
                                    // visible.
                                    if (shareTextBean.getCode() != null && "0".equals(shareTextBean.getCode())) {
                                        if (shareTextBean.getResult() != null) {
                                            UploadWinnerVideoBean.ResultEntity.ShareEntity shareTextInfo = shareTextBean.getResult();
                                            //显示分享平台数据
                                            if (!isLeiZhu) {
                                                sharePopupWindow(popUpWindowType, shareTextInfo);
                                            } else {
                                                shareTextListener.shareTextSuccess(shareTextInfo);
                                            }
                                        }

                                    } else {
                                        if (shareTextBean.getMsg() != null && !TextUtils.isEmpty(shareTextBean.getMsg())) {
                                            ToastAlone.showToast(ShareWenAn.this.context, shareTextBean.getMsg(), 1);
                                        } else {
                                            ToastAlone.showToast(ShareWenAn.this.context, "请求失败", 0);
                                        }
                                    }
                                } else {
                                    ToastAlone.showToast(ShareWenAn.this.context, "请求失败", 0);
                                }
                            } catch (Exception e) {
                                // Any parse or handling error is logged and reported with the
                                // generic failure toast, so a malformed body never reaches the
                                // popup or listener.
                                e.printStackTrace();
                                ToastAlone.showToast(ShareWenAn.this.context, "请求失败", 0);
                            }
                        } else {
                            ToastAlone.showToast(ShareWenAn.this.context, "请求失败", 0);
                        }
                    } else {
                        ToastAlone.showToast(ShareWenAn.this.context, "请求失败", 0);
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    if (progressDialog != null) {
                        progressDialog.cancel();
                        progressDialog = null;
                    }
                    ToastAlone.showToast(ShareWenAn.this.context, "请求失败", 0);
                }
            });

            if (params != null) {
                // Clearing params right after sending means the next getShareText builds a fresh
                // map from type and the ids, unless the map overload of setData is called again in
                // between.
                params = null;
            }
        }
    }

    /**
     * 从下往上弹出的分享的窗口，进行选择分享平台
     *
     * @param type      从那个页面跳转
     * @param shareInfo 对分享框进行数据的设置
     */
    private void sharePopupWindow(int type, UploadWinnerVideoBean.ResultEntity.ShareEntity shareInfo) {
        // A new popup is built for each successful fetch; registering this instance as its
        // listener is what routes completed shares to shareSuccess.
        SharePopupWindow sharePopupWindow = new SharePopupWindow(this.context);
        //数据统计，判断是从那个页面分享的
        sharePopupWindow.setPopupWindowType(type);
        sharePopupWindow.setShareSuccessListener(this);
        sharePopupWindow.setData(shareInfo);
        //显示在哪个父布局
        sharePopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 分享成功后，告诉服务器
     */
    public void sharennerBaSuccessToServer() {
        // Uses the bannerId and shareType fields as they stand at call time; without a network
        // connection the report is dropped and nothing is shown.
        if (Utils.getNetWorkStatus(context) != 0) {
            Map<String, String> params = new HashMap<>();
            // The empty-string concatenation turns a null bannerId into the text "null" instead of
            // throwing.
            params.put("bannerId", "" + bannerId);
            params.put("shareType", "" + shareType);

            // The try only covers exceptions thrown while starting the request; responses and
            // failures reaching the callbacks are ignored.
            try {
                NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.cloudvideo.example/twitter/v6/service/user/bannerShare", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                    }

                    @Override
                    public void onFailure(HttpException exception, String err) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
