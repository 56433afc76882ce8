/*
 * Lists the user's own topic posts, each row showing the topic name, content, time text, a media
 * area (one image, a grid of several images, or a video cover with a play icon), a deleted marker
 * and a delete action. getView fills a row through its cached holder, then addLisenter attaches
 * the clicks: the media opens either video playback or a full-screen image popup, the topic name
 * opens the topic page unless the topic is off the shelf, and delete asks for confirmation before
 * deletePinglunToServer posts the request. On a success code the item is removed from the shared
 * list and the adapter refreshes. The popup field is rebuilt by initPoupWindow before each show,
 * so callers must call it first.
 */
package com.example.cloudvideo.module.my.view.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.MyArenaListBean;
import com.example.cloudvideo.module.arena.view.activity.TopicActivity;
import com.example.cloudvideo.module.arena.view.activity.TopicPlayActivity;
import com.example.cloudvideo.module.arena.view.adapter.TopicGridAdapter;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.NoScrollGridView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 话题适配
 */
public class MyTopicAdapter extends BaseAdapter {

    /**
     * The delete path casts this to Activity for its toasts, so it has to be an Activity for that
     * path to work.
     */
    private Context                           context;
    private List<MyArenaListBean.MyTopic>     myTopicList;
    private DisplayImageOptions               videoDisplayImageOptions;
    /**
     * Replaced by each initPoupWindow call; the show calls and the image's dismiss handler use
     * whichever instance was built last.
     */
    private PopupWindow                       popupWindow;
    private List<Map<String, Object>>          mapList;
    /**
     * Holds only the grid adapter of the most recently bound multi-image row; each grid keeps its
     * own adapter through setAdapter.
     */
    private TopicGridAdapter                  adapter;

    /**
     * Set with clickSelectViewHodel at the start of each delete attempt, before the network check.
     */
    private int                               clickSelectPosition;
    private ViewHodel                         clickSelectViewHodel;
    /**
     * Created per delete request and cancelled by whichever callback or catch block ends that
     * request.
     */
    private ProgressDialog                    progressDialog;
    /**
     * Re-read from preferences on every delete request.
     */
    private String                            userId;

    public MyTopicAdapter(Context context, List<MyArenaListBean.MyTopic> myTopicList) {
        this.context = context;
        this.myTopicList = myTopicList;
        mapList = new ArrayList<Map<String, Object>>();
        // 配置视频瓦片显示的选项
        videoDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.icon_square_moren).showImageOnFail(R.drawable.icon_square_moren)
                .showImageForEmptyUri(R.drawable.icon_square_moren).resetViewBeforeLoading(true).build();
    }

    @Override
    public int getCount() {
        return myTopicList.size();
    }

    @Override
    public Object getItem(int position) {
        return myTopicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHodel viewHodel = null;
        if (view == null) {
            // Inflated without a parent, so the row root's XML layout attributes have no parent to
            // resolve against.
            view = LayoutInflater.from(context).inflate(R.layout.layout_my_topic_list_item, null);
            viewHodel = new ViewHodel(view);
            view.setTag(viewHodel);
        } else {
            viewHodel = (ViewHodel) view.getTag();
        }
        MyArenaListBean.MyTopic myTopic = myTopicList.get(position);
        viewHodel.tvTopicName.setText(myTopic.getCompetionName());
        viewHodel.tvContent.setText(myTopic.getContent());
        viewHodel.tvCreateTime.setText(Utils.dateAndNowDateChanBie(myTopic.getCreateTime()));

        // The media is chosen in order: images before the video cover. Example: 3 images give the
        // grid, 1 image gives the single picture, no images with a cover give the cover plus play
        // icon, and neither hides the whole media area.
        if ((myTopic.getImgs() != null) && (myTopic.getImgs().length > 0)) {
            // 隐藏播放图标
            viewHodel.palyImageView.setVisibility(View.GONE);
            if (myTopic.getImgs().length > 1) {
                viewHodel.gridView.setVisibility(View.VISIBLE);
                viewHodel.ivTopicPic.setVisibility(View.GONE);
                // A new grid adapter is built on every bind, including recycled rows.
                adapter = new TopicGridAdapter(context, myTopic.getImgs());
                viewHodel.gridView.setAdapter(adapter);
            } else {
                viewHodel.ivTopicPic.setVisibility(View.VISIBLE);
                viewHodel.gridView.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(myTopic.getImgs()[0], viewHodel.ivTopicPic, videoDisplayImageOptions);
            }
        } else if ((!TextUtils.isEmpty(myTopic.getVideoImg()))) {
            // 显示播放图标
            viewHodel.palyImageView.setVisibility(View.VISIBLE);
            viewHodel.gridView.setVisibility(View.GONE);
            viewHodel.ivTopicPic.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(myTopic.getVideoImg(), viewHodel.ivTopicPic, videoDisplayImageOptions);
        } else {
            viewHodel.palyImageView.setVisibility(View.GONE);
            viewHodel.ivTopicPic.setVisibility(View.GONE);
            viewHodel.gridView.setVisibility(View.GONE);
        }

        // 1表示删除
        if (1 == myTopic.getIsDel()) {
            // Both states are set explicitly so a recycled row does not keep another item's
            // deleted marker.
            viewHodel.ivDeleteStatus.setVisibility(View.VISIBLE);
        } else {
            viewHodel.ivDeleteStatus.setVisibility(View.GONE);
        }

        // Handlers are rebound on each bind so they point at this row's position.
        addLisenter(viewHodel, position);

        return view;
    }

    /**
     * Tags each clickable view with the position, and its onClick reads the position back from the
     * tag; the grid handler instead uses the ps captured here.
     */
    public void addLisenter(final ViewHodel viewHodel, final int ps) {
        viewHodel.ivTopicPic.setTag(ps);
        viewHodel.ivTopicPic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ivTopicPic is visible only for a single-image row or a video cover, so a click
                // here resolves to one of those two cases.
                int ps = Integer.valueOf(v.getTag().toString());
                // Images are checked before the video cover, in the same order as getView, so a
                // row with both opens the image it shows.
                if (((myTopicList.get(ps).getImgs() == null) || (myTopicList.get(ps).getImgs().length == 0))
                        && (myTopicList.get(ps).getVideoImg() != null) && !TextUtils.isEmpty(myTopicList.get(ps).getVideoImg())) {
                    // 播放视频
                    if ((myTopicList != null) && (myTopicList.get(ps) != null)) {
                        // Playback receives the item's video URL, cover URL and video id.
                        Intent intent = new Intent(context, TopicPlayActivity.class);
                        intent.putExtra("videoUrl", myTopicList.get(ps).getVideoUrl());
                        intent.putExtra("videoImg", myTopicList.get(ps).getVideoImg());
                        intent.putExtra("videoId", myTopicList.get(ps).getVideoId());
                        context.startActivity(intent);
                    }
                } else {
                    // 显示图片
                    initPoupWindow(myTopicList.get(ps).getImgs()[0]);
                    // Shows the popup just built, centred on screen and anchored to the picture
                    // view.
                    popupWindow.showAtLocation(viewHodel.ivTopicPic, Gravity.CENTER, 0, 0);
                }
            }
        });
        // 话题名称
        viewHodel.relativeTopicName.setTag(ps);
        viewHodel.relativeTopicName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                // A topicStatus of 0 only shows a toast; any other value opens the topic page with
                // the competition id.
                if (myTopicList.get(ps).getTopicStatus() == 0) {
                    ToastAlone.showToast(context, "该话题已下架", 1);
                } else {
                    // 跳转竞技场
                    context.startActivity(new Intent(context, TopicActivity.class).putExtra("competitionId", myTopicList.get(ps).getCompetitionId()));
                }
            }
        });
        // The grid handler indexes the images of the bound row by the tapped cell; for example,
        // the third cell opens imgs[2].
        viewHodel.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                initPoupWindow(myTopicList.get(ps).getImgs()[position]);
                popupWindow.showAtLocation(viewHodel.ivTopicPic, Gravity.CENTER, 0, 0);
            }
        });
        // 删除
        viewHodel.tvDel.setTag(ps);
        viewHodel.tvDel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                // Deletion always goes through the confirmation dialog first.
                showDeleteDialog(viewHodel, ps);
            }
        });
    }

    /**
     * The negative button does nothing beyond closing the dialog; the positive button starts the
     * server delete with the same holder and position.
     */
    public void showDeleteDialog(final ViewHodel viewHodel, final int position) {
        new AlertDialog.Builder(context).setTitle("提示").setMessage("确认要删除此话题吗？").setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                deletePinglunToServer(viewHodel, position);
            }
        }).show();

    }

    // 删除评论
    @SuppressWarnings("deprecation")
    private void deletePinglunToServer(final ViewHodel viewHodel, final int position) {
        // Recorded before the network check, so they are set even when no request is sent.
        this.clickSelectPosition = position;
        this.clickSelectViewHodel = viewHodel;
        // 首先检查网络
        if (0 == Utils.getNetWorkStatus(context)) {
            // 没有网络
            ToastAlone.showToast((Activity) context, "无网络链接", 1);
        } else {
            progressDialog = ProgressDialog.show(context, "稍后", "正在删除,请稍后...");
            progressDialog.show();
            // 提交删除评论到服务器，异步请求服务器
            Map<String, String> params = new ArrayMap<String, String>();
            // userId goes into the request only when it is non-blank; otherwise the parameter is
            // left out.
            userId = SPUtils.getInstance(context).getData("LOGIN_USER", null);
            if ((userId != null) && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }
            // Both ids are turned into strings by concatenating them with an empty string, and are
            // read from the item at the position the dialog was opened for.
            params.put("topicCommentId", "" + myTopicList.get(position).getId());
            params.put("competitionId", "" + myTopicList.get(position).getCompetitionId());
            try {
                // The request is asynchronous; each callback first cancels the progress dialog and
                // then reports the outcome.
                NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.cloudvideo.example/twitter/v6/service/user/topicCommentDelete", params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        progressDialog.cancel();
                        ToastAlone.showToast((Activity) context, "请求失败", 1);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        progressDialog.cancel();
                        if (responseInfo != null) {
                            final String json = responseInfo.result;
                            LogUtils.e("json-->" + json);
                            if ((json != null) && !TextUtils.isEmpty(json.trim())) {
                                try {
                                    // 解析
                                    JsonBean jsonBean = JsonBeanUtil.getJsonBean(json);
                                    // Only a code of "0" after trimming counts as success, so " 0"
                                    // also passes; any other code falls through to the server
                                    // message or the generic failure toast.
                                    if ((jsonBean.getCode() != null) && "0".equals(jsonBean.getCode().trim())) {
                                        ToastAlone.showToast((Activity) context, "删除成功", 1);
                                        // Removes by index and then refreshes, so every later row
                                        // shifts up one position on the next bind.
                                        myTopicList.remove(position);
                                        notifyDataSetChanged();
                                    } else {
                                        // The server's message is shown when it is non-blank;
                                        // otherwise the generic failure text is used.
                                        if ((jsonBean.getMsg() != null) && !TextUtils.isEmpty(jsonBean.getMsg().trim())) {
                                            ToastAlone.showToast((Activity) context, jsonBean.getMsg(), 1);
                                        } else {
                                            ToastAlone.showToast((Activity) context, "请求失败", 1);
                                        }
                                    }

                                } catch (Exception e) {
                                    // Any exception while parsing or reading the reply ends in the
                                    // generic failure toast.
                                    e.printStackTrace();
                                    ToastAlone.showToast((Activity) context, "请求失败", 1);
                                }
                            } else {
                                ToastAlone.showToast((Activity) context, "请求失败", 1);
                            }

                        } else {
                            ToastAlone.showToast((Activity) context, "请求失败", 1);
                        }
                    }
                });
            } catch (Exception e) {
                // An exception thrown while sending cancels the dialog, since no callback will
                // run.
                e.printStackTrace();
                progressDialog.cancel();
                ToastAlone.showToast((Activity) context, "请求失败", 1);
            }

        }

    }

    /**
     * Builds a new full-screen, focusable popup that shows the given image with the thumbnail
     * options; tapping the image closes it. It only builds the window, and the caller shows it.
     */
    public void initPoupWindow(String url) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_my_topic_pic, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        // These flags hide the navigation bar while the popup content is shown.
        int mUIFlag = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        view.setSystemUiVisibility(mUIFlag);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        popupWindow.setOutsideTouchable(true);
        // A background is set together with outside touch, which PopupWindow uses to dismiss on
        // touches outside its content.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView ivPicBig = (ImageView) view.findViewById(R.id.ivPicBig);
        ImageLoader.getInstance().displayImage(url, ivPicBig, videoDisplayImageOptions);

        ivPicBig.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismisses the popup held in the field, which is this one unless a newer popup
                // has been built since.
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Caches the row's child views so each lookup happens once per inflated row.
     */
    class ViewHodel {
        View          view;
        TextView      tvTopicName, tvContent, tvCreateTime, tvDel;
        ImageView     ivTopicPic, palyImageView, vImageView, ivDeleteStatus;
        NoScrollGridView          gridView;
        RelativeLayout relativeTopicName;

        public ViewHodel(View view) {
            super();
            this.view = view;

            // The relative layout around the topic name is the click target for opening the topic.
            relativeTopicName = (RelativeLayout) view.findViewById(R.id.relativeTopicName);
            tvTopicName = (TextView) view.findViewById(R.id.tvTopicName);
            tvContent = (TextView) view.findViewById(R.id.tvContent);
            ivTopicPic = (ImageView) view.findViewById(R.id.ivTopicPic);
            gridView = (NoScrollGridView) view.findViewById(R.id.gridView);
            palyImageView = (ImageView) view.findViewById(R.id.imageView_play);
            vImageView = (ImageView) view.findViewById(R.id.imageView_v);
            tvCreateTime = (TextView) view.findViewById(R.id.tvCreateTime);
            tvDel = (TextView) view.findViewById(R.id.tvDel);
            ivDeleteStatus = (ImageView) view.findViewById(R.id.imageView_delete_status);

        }
    }
}
