/*
 * Binds a list of recommended users into rows showing avatar, nickname, remark, an auth badge, a
 * follow toggle and a grid of that user's videos. getView fills a row, and addListener attaches
 * click handlers that open the user's home page or a video detail, or start a follow or unfollow
 * request. Requests go through GuanZhuPresenter, which answers through the IGuanZhuView callbacks
 * implemented here. The position and button of the latest request are kept in fields so those
 * callbacks know which row to update. The nested videosAdapter fills each row's grid with cells
 * one third of the screen wide.
 */
package com.example.cloudvideo.module.my.view.adapter;

import android.app.Activity;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.FindUserInfoBean.FindUserInfo;
import com.example.cloudvideo.bean.FindUserInfoBean.FindUserInfo.VideosInfo;
import com.example.cloudvideo.bean.SquareMoreInfoBean.UserInfo;
import com.example.cloudvideo.module.my.view.activity.MyDongTaiFragment;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.square.iview.IGuanZhuView;
import com.example.cloudvideo.module.square.presenter.GuanZhuPresenter;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CircleImageView;
import com.example.cloudvideo.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能 推送用户
 */
public class FindUserAdapter extends BaseAdapter implements IGuanZhuView {
    /**
     * Held by reference; the success callbacks change its focus flags in place, and getCount reads
     * its size on every call.
     */
    private List<FindUserInfo> listFindUserInfos;
    /**
     * Cast to Activity in the constructor and in showErrMess, so callers must pass an Activity.
     */
    private Context myContext;


    //私有成员
    private DisplayImageOptions videoDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.icon_moren_tupian)
            .showImageOnFail(R.drawable.icon_moren_tupian).showImageForEmptyUri(R.drawable.icon_moren_tupian)
            .resetViewBeforeLoading(true).build();

    /**
     * Avatar options: the same caching and scaling as the video options, but with the default head
     * placeholder for loading, failure and empty URIs.
     */
    private DisplayImageOptions headDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_reqiwang_head_moren).showImageOnFail(R.drawable.icon_reqiwang_head_moren)
            .showImageForEmptyUri(R.drawable.icon_reqiwang_head_moren).resetViewBeforeLoading(true).build();
    /**
     * Logged-in user's id from the "LOGIN_USER" preference, or null when absent; getView compares
     * rows against it, and both request methods reload it before use.
     */
    private String userId;
    private GuanZhuPresenter guanZhuPresenter;
    private ProgressDialog progressDialog;
    /**
     * Together with iv_guanzhu, set by guanZhuToServer and quXiaoGuanZhuToServer and read by the
     * success callbacks; only one pending request is tracked, so a second request started before
     * the first answers overwrites both.
     */
    private int position;
    private ImageView iv_guanzhu;
    /**
     * One third of the screen width in pixels, e.g. 1080 gives 360; used to size each video cell.
     */
    private int width;

    public FindUserAdapter(Context context, List<FindUserInfo> listFindUserInfos) {
        myContext = context;
        this.listFindUserInfos = listFindUserInfos;
        width = Utils.getScreenWithAndHeight((Activity) myContext)[0] / 3;
        // The presenter gets this adapter as its view, so its results arrive in the IGuanZhuView
        // methods below.
        guanZhuPresenter = new GuanZhuPresenter(context, this);
        userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);


    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return listFindUserInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return listFindUserInfos.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodel viewHolder;
        // A recycled row already carries its holder as its tag, so views are looked up only once
        // per inflated row.
        if (null == convertView) {
            convertView = LayoutInflater.from(myContext).inflate(R.layout.layout_find_user_item, parent, false);
            viewHolder = new ViewHodel(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHodel) convertView.getTag();
        }
        FindUserInfo findUserInfo = listFindUserInfos.get(position);
        // resetViewBeforeLoading in the options clears the previous user's avatar from a recycled
        // row while the new one loads.
        ImageLoader.getInstance().displayImage(findUserInfo.getImg(), viewHolder.headImageView, headDisplayImageOptions);

        viewHolder.userNameTextView.setText(findUserInfo.getNickName());
        viewHolder.qianMingTextView.setText(findUserInfo.getRemark());
        // Auth type 2 shows the icon_qy_v badge, type 1 the icon_rq_v badge, and any other value
        // hides the badge.
        if (2 == findUserInfo.getUserAuthType()) {
            viewHolder.vImageView.setVisibility(View.VISIBLE);
            viewHolder.vImageView.setImageResource(R.drawable.icon_qy_v);
        } else if (1 == findUserInfo.getUserAuthType()) {
            viewHolder.vImageView.setVisibility(View.VISIBLE);
            viewHolder.vImageView.setImageResource(R.drawable.icon_rq_v);
        } else {
            viewHolder.vImageView.setVisibility(View.GONE);
        }
        //判断是不是自己用户
        if (!TextUtils.isEmpty(userId) && userId.equals(String.valueOf(findUserInfo.getId()))) {
            viewHolder.iv_guanzhu.setVisibility(View.GONE);
            viewHolder.videoListsGridView.setAdapter(null);
            viewHolder.videoListsGridView.setVisibility(View.GONE);
        } else {
            viewHolder.iv_guanzhu.setVisibility(View.VISIBLE);
            // The button image follows the model flag, which the success callbacks update.
            if (findUserInfo.isIsFocus()) {
                viewHolder.iv_guanzhu.setImageResource(R.drawable.icon_yiguanzhu);
            } else {
                viewHolder.iv_guanzhu.setImageResource(R.drawable.icon_guanzhu);
            }
            // When a row has no video list the grid is only hidden, and its previous adapter stays
            // attached.
            if (null != findUserInfo.getVideos()) {
                viewHolder.videoListsGridView.setAdapter(new videosAdapter(findUserInfo.getVideos()));
                viewHolder.videoListsGridView.setVisibility(View.VISIBLE);

            } else {
                viewHolder.videoListsGridView.setVisibility(View.GONE);
            }
        }

        // Listeners are re-attached on every bind because a recycled row's views now belong to a
        // different position.
        addListener(position, viewHolder);

        return convertView;

    }

    /***
     * 事件添加
     *
     * @param position
     * @param viewHolder
     */
    public void addListener(int position, final ViewHodel viewHolder) {
        // The position goes in the tag and is read back on click, so the handler acts on whichever
        // row the view shows at that moment.
        viewHolder.iv_guanzhu.setTag(position);
        viewHolder.iv_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = Integer.valueOf(v.getTag().toString());
                // A user already followed needs confirmation through a dialog before unfollowing;
                // otherwise the follow request starts at once.
                if (listFindUserInfos.get(position).isIsFocus()) {

                    showSureDialog(position, v, viewHolder.iv_guanzhu);
                } else {
                    guanZhuToServer(Integer.valueOf(v.getTag().toString()), viewHolder.iv_guanzhu);
                }
            }
        });

        viewHolder.headImageView.setTag(position);
        viewHolder.headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = Integer.valueOf(v.getTag().toString());
                // The home page receives a UserInfo carrying only the clicked user's id, under the
                // "userInfo" extra.
                Intent intent = new Intent(myContext, UserHomeActivity.class);
                UserInfo userInfo = new UserInfo();
                userInfo.setId(listFindUserInfos.get(position).getId());
                intent.putExtra("userInfo", userInfo);
                myContext.startActivity(intent);


            }
        });

        // The grid's tag holds the row position, while p in the item handler is the index inside
        // that row's video list.
        viewHolder.videoListsGridView.setTag(position);
        viewHolder.videoListsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                int position = Integer.valueOf(parent.getTag().toString());
                if (listFindUserInfos.get(position).getVideos() != null) {
                    Intent intent = new Intent(myContext, SquareDetailActivity.class);
                    intent.putExtra("videoId", listFindUserInfos.get(position).getVideos().get(p).getId());
                    myContext.startActivity(intent);
                }
            }
        });
    }

    //取消关注
    public void showSureDialog(final int position, final View v, final ImageView iv_guanzhu) {
        // The confirm button re-reads the position from the clicked view's tag; the cancel button
        // does nothing beyond the dialog closing.
        AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
        builder.setTitle("提示");
        builder.setMessage("确认要取消关注“" + listFindUserInfos.get(position).getNickName() + "”");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                quXiaoGuanZhuToServer(Integer.valueOf(v.getTag().toString()), iv_guanzhu);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /***
     * 关注操作
     * @param position
     * @param iv_guanzhu
     */
    public void guanZhuToServer(int position, ImageView iv_guanzhu) {
        // Remembered for guanZhuSuccess, which marks this row and changes this button.
        this.position = position;
        this.iv_guanzhu = iv_guanzhu;
        // A network status of 0 only shows a toast; no dialog opens and no request is sent.
        if (Utils.getNetWorkStatus(myContext) == 0) {
            ToastAlone.showToast(myContext, "无网络链接", Toast.LENGTH_LONG);

        } else {
            // Assigning progressDialog here means the presenter's showProgressDialog, which opens
            // one only when none exists, adds no second dialog.
            progressDialog = ProgressDialog.show(myContext, "稍后", "正在关注,请稍后...");
            progressDialog.show();
            Map<String, String> params = new HashMap<>();
            userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
            // userId is sent only when non-blank, while focusId, the row user's id, is always
            // sent.
            if (null != userId && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }
            params.put("focusId", "" + listFindUserInfos.get(position).getId());
            guanZhuPresenter.guanZhuToServer(params);
        }
    }

    /**
     * 请求取消关注服务器
     */
    private void quXiaoGuanZhuToServer(int position, final ImageView iv_guanzhu) {
        // Same flow as guanZhuToServer, but the message differs and the presenter's cancel call is
        // used, so the answer arrives in cancleGuanZhuSuccess.
        this.position = position;
        this.iv_guanzhu = iv_guanzhu;
        if (Utils.getNetWorkStatus(myContext) == 0) {
            ToastAlone.showToast(myContext, "无网络链接", Toast.LENGTH_LONG);
        } else {
            progressDialog = ProgressDialog.show(myContext, "稍后", "正在取消关注,请稍后...");
            progressDialog.show();
            Map<String, String> params = new HashMap<>();
            userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
            if (null != userId && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);

            }
            params.put("focusId", "" + listFindUserInfos.get(position).getId());
            guanZhuPresenter.cancleGuanZhuServer(params);
        }

    }


    /**
     * Wraps one user's video list; getCount reads its size, so the list must not be null, which
     * getView ensures by creating this adapter only for non-null lists.
     */
    public class videosAdapter extends BaseAdapter {
        private List<VideosInfo> listVideos;

        public videosAdapter(List<VideosInfo> lists) {
            this.listVideos = lists;
        }

        @Override
        public int getCount() {
            return listVideos.size();
        }

        @Override
        public Object getItem(int position) {
            return listVideos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHodel viewHodel;
            if (null == convertView) {
                convertView = LayoutInflater.from(myContext).inflate(R.layout.layout_columns_video_item, parent, false);
                viewHodel = new ViewHodel(convertView);
                convertView.setTag(viewHodel);
            } else {
                viewHodel = (ViewHodel) convertView.getTag();
            }
            VideosInfo bean = listVideos.get(position);
            // Video cells use the picture placeholder options instead of the head options.
            ImageLoader.getInstance().displayImage(bean.getImg(), viewHodel.videoImageView, videoDisplayImageOptions);
            viewHodel.nameTextView.setText(bean.getName());
            // The hot-degree label in the shared cell layout is always hidden here.
            viewHodel.textViewhotDigree.setVisibility(View.GONE);
            return convertView;
        }


        /**
         * Cell holder that finds the views and sizes the cell frame once per inflated cell.
         */
        public class ViewHodel {
            ImageView videoImageView;
            TextView nameTextView, textViewhotDigree;
            FrameLayout gridFrameLayout;

            public ViewHodel(View view) {
                videoImageView = (ImageView) view.findViewById(R.id.imageView_video);
                nameTextView = (TextView) view.findViewById(R.id.textView_video_name);
                gridFrameLayout = (FrameLayout) view.findViewById(R.id.framelayout_video_grid);
                textViewhotDigree = (TextView) view.findViewById(R.id.textView_hotDigree);
                // Cells are 3 pixels narrower than tall, e.g. a width of 360 gives 357 by 360.
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width - 3, width);
                gridFrameLayout.setLayoutParams(lp);


            }
        }
    }


    /**
     * Row holder stored as each row's tag; addListener reads its views to attach the handlers.
     */
    public class ViewHodel {
        //头像
        CircleImageView headImageView;
        //用户名
        TextView userNameTextView;
        //签名
        TextView qianMingTextView;
        ImageView iv_guanzhu;
        ImageView vImageView;

        NoScrollGridView videoListsGridView;

        public ViewHodel(View view) {

            headImageView = (CircleImageView) view.findViewById(R.id.cImageView_head);
            userNameTextView = (TextView) view.findViewById(R.id.textView_userName);
            qianMingTextView = (TextView) view.findViewById(R.id.textView_user_qianming);
            iv_guanzhu = (ImageView) view.findViewById(R.id.iv_guanzhu);
            vImageView = (ImageView) view.findViewById(R.id.imageView_v);
            videoListsGridView = (NoScrollGridView) view.findViewById(R.id.noGridView_tuijian);

        }
    }

    @Override
    public void guanZhuSuccess() {
        // Updates the model flag and the stored button, passes the same position to
        // MyDongTaiFragment, then notifyDataSetChanged re-binds the visible rows from the flags.
        ToastAlone.showToast(myContext, "关注成功", Toast.LENGTH_LONG);
        listFindUserInfos.get(position).setIsFocus(true);
        iv_guanzhu.setImageResource(R.drawable.icon_yiguanzhu);
        MyDongTaiFragment.focusStatusChanage(position,true);
        notifyDataSetChanged();
    }

    @Override
    public void cancleGuanZhuSuccess() {
        // Mirror of guanZhuSuccess: clears the flag and restores the follow icon for the stored
        // position.
        ToastAlone.showToast(myContext, "取消成功", Toast.LENGTH_LONG);
        listFindUserInfos.get(position).setIsFocus(false);
        iv_guanzhu.setImageResource(R.drawable.icon_guanzhu);
        MyDongTaiFragment.focusStatusChanage(position,false);

        notifyDataSetChanged();
    }

    @Override
    public void showProgressDialog(String message) {
        // Opens a dialog only when none is showing, so a dialog already opened by a request method
        // is kept.
        if (null == progressDialog) {
            progressDialog = ProgressDialog.show(myContext, "稍后", message);
            progressDialog.show();
        }
    }

    @Override
    public void canleProgressDialog() {
        // Nulling the field after cancel lets the next request or showProgressDialog create a
        // fresh dialog.
        if (null != progressDialog) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    @Override
    public void showErrMess(String message) {
        // Shows the presenter's error text as a long toast; the context is cast to Activity here.
        ToastAlone.showToast((Activity) myContext, message, Toast.LENGTH_LONG);
    }
}
