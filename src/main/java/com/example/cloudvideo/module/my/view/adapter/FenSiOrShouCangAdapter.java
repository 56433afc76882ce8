/*
 * User list where each row's button follows or unfollows through GuanZhuPresenter, which reports
 * back via the IGuanZhuView callbacks this adapter implements. A click reads the row index from
 * the button's tag and asks for confirmation only when unfollowing. guanZhuToServer saves that
 * index in position before the request, so the success callbacks update the row requested last. A
 * successful unfollow removes the row when isSelf is true and queryType is 2; otherwise it only
 * clears the flag. The list is redrawn either way.
 */
package com.example.cloudvideo.module.my.view.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.FenSiOrGuanZhuJsonBean;
import com.example.cloudvideo.module.square.iview.IGuanZhuView;
import com.example.cloudvideo.module.square.presenter.GuanZhuPresenter;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 粉丝/关注/点赞用户列表，每行可关注或取消关注。isSelf为true且queryType为2（我的关注）时，取消关注后该行移出列表
 */
public class FenSiOrShouCangAdapter extends UserRowAdapter<FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean> implements IGuanZhuView {
    private boolean isSelf;
    private int queryType;
    private String userId;
    private GuanZhuPresenter guanZhuPresenter;
    private ProgressDialog progressDialog;
    /**
     * Index of the row from the most recent follow or unfollow call; both success callbacks act on
     * it.
     */
    private int position;

    public FenSiOrShouCangAdapter(Context context, List<FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean> listUsers,
                                  boolean isSelf, int queryType) {
        super(context, listUsers, R.layout.layout_fans_item, R.id.textView_user_qianming, ImageScaleType.EXACTLY);
        this.isSelf = isSelf;
        this.queryType = queryType;
        guanZhuPresenter = new GuanZhuPresenter(context, this);
    }

    @Override
    protected void bindRow(int position, View row, FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean bean) {
        // This layout's group header is never used in this list.
        row.findViewById(R.id.textview_fans_num).setVisibility(View.GONE);
        ImageView iv_guanzhu = (ImageView) row.findViewById(R.id.iv_guanzhu);
        // 自己那一行不显示关注按钮
        userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
        if (!TextUtils.isEmpty(userId) && userId.equals(String.valueOf(bean.getId()))) {
            iv_guanzhu.setVisibility(View.GONE);
        } else {
            iv_guanzhu.setVisibility(View.VISIBLE);
            iv_guanzhu.setImageResource(bean.isIsFocus() ? R.drawable.icon_yiguanzhu : R.drawable.icon_guanzhu);
        }
        // The tag carries this bind's position. Rows are reused, so the listener reads the tag
        // rather than a captured position.
        iv_guanzhu.setTag(position);
        iv_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = Integer.valueOf(v.getTag().toString());
                // The row's current focus flag decides: a followed user gets the confirmation
                // dialog, anyone else is followed at once.
                if (listUsers.get(position).isIsFocus()) {
                    showSureDialog(position);
                } else {
                    guanZhuToServer(position, false);
                }
            }
        });
    }

    //取消关注
    public void showSureDialog(final int position) {
        new AlertDialog.Builder(myContext).setTitle("提示")
                .setMessage("确认要取消关注“" + listUsers.get(position).getNickName() + "”")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        guanZhuToServer(position, true);
                    }
                }).setNegativeButton("取消", null).create().show();
    }

    /**
     * 关注或取消关注（isCancle）
     */
    private void guanZhuToServer(int position, boolean isCancle) {
        // position is saved even when there is no network, but in that case no request is sent.
        this.position = position;
        if (Utils.getNetWorkStatus(myContext) == 0) {
            ToastAlone.showToast(myContext, "无网络链接", Toast.LENGTH_LONG);
            return;
        }
        Map<String, String> params = new HashMap<>();
        userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
        // A blank user id leaves userId out of the params.
        if (null != userId && !TextUtils.isEmpty(userId.trim())) {
            params.put("userId", userId);
        }
        params.put("focusId", "" + listUsers.get(position).getId());
        if (isCancle) {
            guanZhuPresenter.cancleGuanZhuServer(params);
        } else {
            guanZhuPresenter.guanZhuToServer(params);
        }
    }

    @Override
    public void guanZhuSuccess() {
        ToastAlone.showToast(myContext, "关注成功", Toast.LENGTH_LONG);
        listUsers.get(position).setIsFocus(true);
        notifyDataSetChanged();
    }

    @Override
    public void cancleGuanZhuSuccess() {
        ToastAlone.showToast(myContext, "取消成功", Toast.LENGTH_LONG);
        if (isSelf && 2 == queryType) {
            // Removing the row shifts later indices; notifyDataSetChanged rebinds the rows, which
            // refreshes every button's tag.
            listUsers.remove(position);
        } else {
            listUsers.get(position).setIsFocus(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public void showProgressDialog(String message) {
        // Only one dialog exists at a time; repeated calls are ignored.
        if (null == progressDialog) {
            progressDialog = ProgressDialog.show(myContext, "稍后", message);
        }
    }

    @Override
    public void canleProgressDialog() {
        if (null != progressDialog) {
            // Nulled so the next request can show a new dialog.
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    @Override
    public void showErrMess(String message) {
        ToastAlone.showToast(myContext, message, Toast.LENGTH_LONG);
    }
}
