package com.example.cloudvideo.module.my.view.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.FenSiOrGuanZhuJsonBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.square.iview.IGuanZhuView;
import com.example.cloudvideo.module.square.presenter.GuanZhuPresenter;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 粉丝/关注/点赞用户列表，每行可关注或取消关注。isSelf为true且queryType为2（我的关注）时，取消关注后该行移出列表
 */
public class FenSiOrShouCangAdapter extends BaseAdapter implements IGuanZhuView {
    private Context myContext;
    private List<FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean> listUsers;
    private boolean isSelf;
    private int queryType;
    private String userId;
    private GuanZhuPresenter guanZhuPresenter;
    private ProgressDialog progressDialog;
    private int position;
    private DisplayImageOptions headDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_reqiwang_head_moren).showImageOnFail(R.drawable.icon_reqiwang_head_moren)
            .showImageForEmptyUri(R.drawable.icon_reqiwang_head_moren).resetViewBeforeLoading(true).build();

    public FenSiOrShouCangAdapter(Context context, List<FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean> listUsers,
                                  boolean isSelf, int queryType) {
        this.myContext = context;
        this.listUsers = listUsers;
        this.isSelf = isSelf;
        this.queryType = queryType;
        guanZhuPresenter = new GuanZhuPresenter(context, this);
    }

    @Override
    public int getCount() {
        return listUsers.size();
    }

    @Override
    public Object getItem(int position) {
        return listUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodel viewHodel;
        if (convertView == null) {
            convertView = LayoutInflater.from(myContext).inflate(R.layout.layout_fans_item, parent, false);
            viewHodel = new ViewHodel(convertView);
            convertView.setTag(viewHodel);
        } else {
            viewHodel = (ViewHodel) convertView.getTag();
        }
        FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean bean = listUsers.get(position);
        ImageLoader.getInstance().displayImage(bean.getImg(), viewHodel.headImageView, headDisplayImageOptions);
        viewHodel.userNameTextView.setText(bean.getNickName());
        viewHodel.qianMingTextView.setText(bean.getRemark());
        if (2 == bean.getUserAuthType()) {
            viewHodel.vImageView.setVisibility(View.VISIBLE);
            viewHodel.vImageView.setImageResource(R.drawable.icon_qy_v);
        } else if (1 == bean.getUserAuthType()) {
            viewHodel.vImageView.setVisibility(View.VISIBLE);
            viewHodel.vImageView.setImageResource(R.drawable.icon_rq_v);
        } else {
            viewHodel.vImageView.setVisibility(View.GONE);
        }
        // 自己那一行不显示关注按钮
        userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
        if (!TextUtils.isEmpty(userId) && userId.equals(String.valueOf(bean.getId()))) {
            viewHodel.iv_guanzhu.setVisibility(View.GONE);
        } else {
            viewHodel.iv_guanzhu.setVisibility(View.VISIBLE);
            viewHodel.iv_guanzhu.setImageResource(bean.isIsFocus() ? R.drawable.icon_yiguanzhu : R.drawable.icon_guanzhu);
        }
        viewHodel.iv_guanzhu.setTag(position);
        viewHodel.iv_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = Integer.valueOf(v.getTag().toString());
                if (listUsers.get(position).isIsFocus()) {
                    showSureDialog(position);
                } else {
                    guanZhuToServer(position, false);
                }
            }
        });
        viewHodel.headImageView.setTag(position);
        viewHodel.headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = Integer.valueOf(v.getTag().toString());
                SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
                userInfo.setId(listUsers.get(position).getId());
                myContext.startActivity(new Intent(myContext, UserHomeActivity.class).putExtra("userInfo", userInfo));
            }
        });
        return convertView;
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
        this.position = position;
        if (Utils.getNetWorkStatus(myContext) == 0) {
            ToastAlone.showToast(myContext, "无网络链接", Toast.LENGTH_LONG);
            return;
        }
        Map<String, String> params = new HashMap<>();
        userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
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

    public class ViewHodel {
        CircleImageView headImageView;
        TextView userNameTextView;
        TextView qianMingTextView;
        ImageView vImageView;
        ImageView iv_guanzhu;

        public ViewHodel(View view) {
            headImageView = (CircleImageView) view.findViewById(R.id.cImageView_head);
            userNameTextView = (TextView) view.findViewById(R.id.textView_userName);
            qianMingTextView = (TextView) view.findViewById(R.id.textView_user_qianming);
            vImageView = (ImageView) view.findViewById(R.id.imageView_v);
            iv_guanzhu = (ImageView) view.findViewById(R.id.iv_guanzhu);
            view.findViewById(R.id.textview_fans_num).setVisibility(View.GONE);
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
            listUsers.remove(position);
        } else {
            listUsers.get(position).setIsFocus(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public void showProgressDialog(String message) {
        if (null == progressDialog) {
            progressDialog = ProgressDialog.show(myContext, "稍后", message);
        }
    }

    @Override
    public void canleProgressDialog() {
        if (null != progressDialog) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    @Override
    public void showErrMess(String message) {
        ToastAlone.showToast(myContext, message, Toast.LENGTH_LONG);
    }
}
