/*
 * Shows the current user's arena videos in a list, one row per MyArenaListBean, and handles the
 * actions on each row. getView fills a recycled ViewHodel and calls addLisenter to attach clicks.
 * A cover tap opens the video detail screen, a name tap opens the arena detail screen, and a
 * delete tap runs a confirm dialog, then a POST request, then removes the row. Praise and
 * cancel-praise requests go through PreaisePresenter, which calls back into the IPreaiseView
 * methods here. The last-clicked position and holder are kept in shared fields so those callbacks
 * know which row to update. Every toast call casts context to Activity, so the adapter must be
 * built with an Activity.
 */
package com.example.cloudvideo.module.my.view.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.MyArenaListBean;
import com.example.cloudvideo.bean.VideoPraiseListBean;
import com.example.cloudvideo.module.arena.view.activity.ArenaDetailActivity;
import com.example.cloudvideo.module.square.iview.IPreaiseView;
import com.example.cloudvideo.module.square.presenter.PreaisePresenter;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

/**
 * Acts as both the list adapter and the praise view, so the presenter built in the constructor
 * reports results straight back to this instance.
 */
public class MyArenaAdapter extends BaseAdapter implements IPreaiseView {
    private Context context;
    private List<MyArenaListBean> myArenaListBeanList;
    /**
     * Scratch field that getView overwrites on every bind; it holds whichever item was bound last,
     * not a selected one.
     */
    private MyArenaListBean myArenaListBean;
    /**
     * Cover image options cache in both memory and disk and use RGB_565 to halve bitmap memory.
     * One placeholder covers loading, failure and empty URIs, and resetting before load stops a
     * recycled row from briefly showing the previous video's cover.
     */
    private DisplayImageOptions videoDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_square_moren).showImageOnFail(R.drawable.icon_square_moren)
            .showImageForEmptyUri(R.drawable.icon_square_moren).resetViewBeforeLoading(true).build();
    /**
     * Shared by the delete request and the presenter's showProgressDialog/canleProgressDialog. The
     * presenter pair only creates a dialog when this field is null and clears it back to null.
     */
    private ProgressDialog progressDialog;
    /**
     * Read once here and read again before each request, so a login change after construction is
     * picked up when the request is built.
     */
    private String userId;
    private PreaisePresenter preaisePresenter;
    /**
     * Position of the row whose delete or praise request was sent last; the praise callbacks read
     * it to find the bean to update.
     */
    private int clickSelectPosition;
    /**
     * Holder of that same row, used by the praise callbacks to update the praise counter view
     * without rebinding.
     */
    private ViewHodel clickSelectViewHodel;

    /**
     * The list is kept by reference, not copied, so removals in the delete callback change the
     * caller's list as well.
     */
    public MyArenaAdapter(Context context, List<MyArenaListBean> myArenaListBeanList) {
        this.context = context;
        this.myArenaListBeanList = myArenaListBeanList;
        userId = SPUtils.getInstance(context).getData("LOGIN_USER", null);
        // Passing this as the view makes the presenter's results arrive in praiseSuccess,
        // canclePraiseSuccess and the other interface methods below.
        preaisePresenter = new PreaisePresenter(context, this);
    }

    @Override
    public int getCount() {
        // An empty list gives zero rows; a null list would throw here.
        return myArenaListBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return myArenaListBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, so ids shift after a row is removed.
        return position;
    }

    /**
     * Uses the standard holder pattern: a new row is inflated only when there is no recycled view,
     * and otherwise the holder stored in the view's tag is reused. The row is then refilled from
     * the bean at this position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodel viewHodel;
        if (convertView == null) {
            // Inflating with a null parent means layout params from the item's root are not
            // applied against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_my_arena_list_item, null);
            viewHodel = new ViewHodel(convertView);
            convertView.setTag(viewHodel);
        } else {
            viewHodel = (ViewHodel) convertView.getTag();
        }
        myArenaListBean = myArenaListBeanList.get(position);
        viewHodel.tvLeitaiName.setText(myArenaListBean.getCompetionName());
        // The creation time goes through a Utils helper before display rather than being shown
        // raw.
        viewHodel.tvCreateTime.setText(Utils.dateAndNowDateChanBie(myArenaListBean.getCreateTime()));
        // Counts are ints, so the empty-string prefix turns them into text; passing the int
        // directly would be read as a string resource id.
        viewHodel.tv_zan.setText("" + myArenaListBean.getPraiseNum());
        viewHodel.tv_pinglun.setText("" + myArenaListBean.getCommentNum());
        viewHodel.tv_fenxiang.setText("" + myArenaListBean.getShareNum());
        viewHodel.tvVideoDescribe.setText(myArenaListBean.getDescript());
        viewHodel.tvName.setText(myArenaListBean.getName());
        // 加载视频封面
        ImageLoader.getInstance().displayImage(myArenaListBean.getImg(), viewHodel.imageView_video_fengmian,
                videoDisplayImageOptions);
        // 是否显示删除控件
        if (myArenaListBean.getIsEnd() == 0) {// 擂台还没有结束
            // isEnd 0 means the arena is still running, and only then can its video be deleted;
            // any other value hides the button. A recycled row must reset visibility both ways,
            // which is why both branches set it.
            viewHodel.tvDel.setVisibility(View.VISIBLE);// 显示删除控件
        } else {// 擂台结束了
            viewHodel.tvDel.setVisibility(View.GONE);// 隐藏删除控件
        }
        // Listeners are re-attached on every bind so they point at the current position rather
        // than at the position the recycled view was first used for.
        addLisenter(viewHodel, position);
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row. Many of the player
     * fields (texture view, seek bar, time labels) are looked up but not touched in this adapter.
     */
    class ViewHodel {
        View view;// 最外层布局
        RelativeLayout relative_leitai_name;// 点击擂台名字;
        TextView tvLeitaiName;// 擂台名称
        TextView tvName;// 用户名字
        TextView tvCreateTime;// 发布时间
        TextView tvVideoDescribe;// 视频描述
        TextView tv_zan;// 赞
        TextView tv_pinglun;// 评论
        TextView tv_fenxiang;// 分享
        TextView tvDel;// 删除
        FrameLayout squareFrameLayout;// 整个控件
        ProgressBar progressBar;// 加载进度条
        ImageView palyImageView;// 播放按钮
        ImageButton fenXiangeButton;// 分享按钮
        TextureView textureView;// 视频播放器
        ImageView vImageView;// V图标
        ImageView imageView_video_fengmian;// 视频封面
        TextView totalTextView;// 视频总时长
        TextView nowTextView;// 视频当前播放时长
        SeekBar playSeekBar;// 播放进度条
        LinearLayout linearLayout_play;// 播放进度条时间等控件父控件
        View viewPlay;

        /**
         * Takes the inflated row and resolves every child by id; a missing id in the layout leaves
         * that field null.
         */
        public ViewHodel(View view) {
            this.view = view;
            relative_leitai_name = (RelativeLayout) view.findViewById(R.id.relative_leitai_name);
            tvLeitaiName = (TextView) view.findViewById(R.id.tvLeitaiName);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvCreateTime = (TextView) view.findViewById(R.id.tvCreateTime);
            tvVideoDescribe = (TextView) view.findViewById(R.id.tvVideoDescribe);
            tv_zan = (TextView) view.findViewById(R.id.tv_zan);
            tv_pinglun = (TextView) view.findViewById(R.id.tv_pinglun);
            tv_fenxiang = (TextView) view.findViewById(R.id.tv_fenxiang);
            tvDel = (TextView) view.findViewById(R.id.tvDel);
            squareFrameLayout = (FrameLayout) view.findViewById(R.id.frameLayout_square_more);
            progressBar = (ProgressBar) view.findViewById(R.id.video_progressbar);
            palyImageView = (ImageView) view.findViewById(R.id.imageView_play);
            fenXiangeButton = (ImageButton) view.findViewById(R.id.imButton_fenxiang);
            textureView = (TextureView) view.findViewById(R.id.textureView);
            vImageView = (ImageView) view.findViewById(R.id.imageView_v);
            imageView_video_fengmian = (ImageView) view.findViewById(R.id.imageView_video_fengmian);
            totalTextView = (TextView) view.findViewById(R.id.textView_totalTime);
            nowTextView = (TextView) view.findViewById(R.id.textView_nowTime);
            playSeekBar = (SeekBar) view.findViewById(R.id.seekBar_video_play);
            linearLayout_play = (LinearLayout) view.findViewById(R.id.linearLayout_play_video);
            viewPlay = view.findViewById(R.id.view_play);
        }
    }

    /**
     * Attaches the three row actions. The cover and name listeners use the final position captured
     * at bind time, while the delete listener reads the position back from the view's tag.
     */
    public void addLisenter(final ViewHodel viewHodel, final int position) {
        // 进入视频详情页
        viewHodel.imageView_video_fengmian.setTag(position);
        viewHodel.imageView_video_fengmian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SquareDetailActivity.class);
                // SquareDetailActivity receives the arena id, video id and arena name under these
                // keys.
                intent.putExtra("competitionId", myArenaListBeanList.get(position).getCompetitionId());
                intent.putExtra("videoId", myArenaListBeanList.get(position).getId());
                intent.putExtra("competitionName", myArenaListBeanList.get(position).getCompetionName());
                // The extra is a boolean derived from isEnd: 1 gives true and any other value
                // gives false. This is not the exact inverse of the delete-button test above,
                // which checks for 0.
                if (myArenaListBeanList.get(position).getIsEnd() == 1) {// 1表示已经结束，0表示没有结束
                    intent.putExtra("isFinish", true);
                } else {
                    intent.putExtra("isFinish", false);
                }
                context.startActivity(intent);
            }
        });
        // 进入擂台详情页
        viewHodel.relative_leitai_name.setTag(position);
        // Only the arena id is passed, so the detail screen opens the arena rather than this
        // particular video.
        viewHodel.relative_leitai_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ArenaDetailActivity.class);
                intent.putExtra("competitionId", myArenaListBeanList.get(position).getCompetitionId());
                context.startActivity(intent);
            }
        });
        // 删除视频
        viewHodel.tvDel.setTag(position);
        viewHodel.tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag was set to the same position a few lines up; it comes back as an Object
                // and is parsed from its string form, so a tag of 3 yields ps = 3.
                int ps = Integer.valueOf(v.getTag().toString());
                showDeleteDialog(viewHodel, ps);
            }
        });
    }

    /**
     * 显示删除弹出框
     * 
     * @param position
     */
    public void showDeleteDialog(final ViewHodel viewHodel, final int position) {
        // The message quotes the item's name. Cancel does nothing and just closes the dialog; only
        // the positive button starts the server delete.
        new AlertDialog.Builder(context).setTitle("提示")// 设置标题
                .setMessage("确认要删除“" + myArenaListBeanList.get(position).getName() + "”吗")// 设置提示信息
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {// 设置取消按钮的点击事件
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {

                            }
                        })// 设置取消按钮的显示
                .setPositiveButton("确认",// 设置确定按钮的点击事件
                        new DialogInterface.OnClickListener() {// 设置确认删除按钮的点击事件
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The holder and position captured when the dialog opened are
                                // passed on, so the delete acts on the row that was tapped.
                                deleteVideoToServer(viewHodel, position);
                            }
                        }).show();// 显示弹出框
    }

    /**
     * 删除擂台下面的视频
     * 
     * @param position
     */
    private void deleteVideoToServer(final ViewHodel viewHodel, final int position) {
        // Records the target row in the shared fields, the same way the praise methods do, before
        // any network check.
        clickSelectPosition = position;
        clickSelectViewHodel = viewHodel;
        // 判断是否有网络
        int netWorkStatus = Utils.getNetWorkStatus(context);
        // Status 0 is treated as no connection: a toast is shown and no request or dialog is
        // started.
        if (netWorkStatus == 0) {
            ToastAlone.showToast((Activity) context, "无网络链接", Toast.LENGTH_LONG);
        } else {
            // 显示进度条
            progressDialog = ProgressDialog.show(context, "稍后", "正在删除,请稍后...");
            // Shows the blocking dialog; it is closed again by cancel in the failure, success and
            // exception paths below.
            progressDialog.show();
            // 获取参数
            Map<String, String> params = new ArrayMap<String, String>();
            // userId is only sent when it is non-blank, so the request can go out without it.
            userId = SPUtils.getInstance(context).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }
            // Ids are sent as strings built by concatenation, matching the String-to-String
            // parameter map.
            params.put("videoId", "" + myArenaListBeanList.get(position).getId());
            params.put("competitionId", "" + myArenaListBeanList.get(position).getCompetitionId());
            try {
                // 请求数据
                NetWorkUtil.getInitialize().sendPostRequest(context,
                        "http://api.videoapp.example/twitter/v6/service/user/delCompetitionVideo", params,
                        new RequestCallBack<String>() {
                            @Override
                            public void onFailure(HttpException arg0, String err) {
                                // Closes the dialog first in each path so a failed request never
                                // leaves the screen blocked.
                                progressDialog.cancel();
                                ToastAlone.showToast((Activity) context, "请求失败", Toast.LENGTH_LONG);
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> arg0) {
                                progressDialog.cancel();
                                // A null response, an empty body and a parse exception all end in
                                // the same generic failure toast.
                                if (arg0 != null) {
                                    String json = arg0.result;
                                    LogUtils.e("json-->" + json);
                                    if (json != null && !TextUtils.isEmpty(json.trim())) {
                                        try {
                                            JsonBean jsonBean = JsonBeanUtil.getJsonBean(json);
                                            // Only a code of "0" after trimming counts as success,
                                            // so " 0 " succeeds while null or "1" falls through to
                                            // the server message or the generic failure.
                                            if (jsonBean.getCode() != null && "0".equals(jsonBean.getCode().trim())) {
                                                ToastAlone.showToast((Activity) context, "删除成功",
                                                        Toast.LENGTH_LONG);
                                                // 通知擂台页面的adapter更新数据
                                                EventBus.getDefault().post(String.valueOf("delete-" + position));
                                                // The event is posted before the removal, so the
                                                // index it carries is the row's position in the list
                                                // as it stood before deletion. After removal the
                                                // later rows shift up by one, and
                                                // notifyDataSetChanged rebinds them with new
                                                // positions.
                                                myArenaListBeanList.remove(position);
                                                notifyDataSetChanged();// 通知更新数据
                                            } else if (jsonBean.getMsg() != null
                                                    && !TextUtils.isEmpty(jsonBean.getMsg().trim())) {
                                                // A non-blank server message is shown as it came; an
                                                // empty one falls back to the generic failure toast.
                                                ToastAlone.showToast((Activity) context, jsonBean.getMsg(),
                                                        Toast.LENGTH_LONG);
                                            } else {
                                                ToastAlone.showToast((Activity) context, "请求失败", Toast.LENGTH_LONG);
                                            }
                                        } catch (Exception e) {
                                            // Catches errors thrown while parsing or handling the
                                            // response inside the success callback.
                                            e.printStackTrace();
                                            ToastAlone.showToast((Activity) context, "请求失败", Toast.LENGTH_LONG);
                                        }
                                    } else {
                                        ToastAlone.showToast((Activity) context, "请求失败", Toast.LENGTH_LONG);
                                    }
                                } else {
                                    ToastAlone.showToast((Activity) context, "请求失败", Toast.LENGTH_LONG);
                                }
                            }
                        });
            } catch (Exception e) {
                // Catches errors thrown while the request is being sent; the dialog already shown
                // must be closed here too.
                e.printStackTrace();
                progressDialog.cancel();
                ToastAlone.showToast((Activity) context, "请求失败", Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * 赞
     * 
     * @param position
     */
    private void zanToServer(final ViewHodel viewHodel, final int position) {
        // Stores the target row so praiseSuccess can add one to that row's count. Only one pending
        // request is tracked, so a second tap before the reply would redirect the update to the
        // newer row.
        clickSelectPosition = position;
        clickSelectViewHodel = viewHodel;
        // 判断是否有网络
        int netWorkStatus = Utils.getNetWorkStatus(context);
        if (netWorkStatus == 0) {
            ToastAlone.showToast((Activity) context, "无网络链接", Toast.LENGTH_LONG);
        } else {
            // 获取参数
            Map<String, String> params = new ArrayMap<String, String>();
            userId = SPUtils.getInstance(context).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }
            // Praise requests need only the user and video ids; the arena id is not sent.
            params.put("videoId", "" + myArenaListBeanList.get(position).getId());
            // 请求服务器
            preaisePresenter.preaiseToServer(params);
        }
    }

    /**
     * 取消赞
     * 
     * @param position
     */
    private void cancleZanToServer(final ViewHodel viewHodel, final int position) {
        // Mirrors zanToServer, but calls the cancel endpoint of the presenter, and the result
        // arrives in canclePraiseSuccess.
        clickSelectViewHodel = viewHodel;
        clickSelectPosition = position;
        // 判断是否有网络
        int netWorkStatus = Utils.getNetWorkStatus(context);
        if (netWorkStatus == 0) {
            ToastAlone.showToast((Activity) context, "无网络链接", Toast.LENGTH_LONG);
        } else {
            // 获取参数
            Map<String, String> params = new ArrayMap<String, String>();
            userId = SPUtils.getInstance(context).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }
            params.put("videoId", "" + myArenaListBeanList.get(position).getId());
            // 请求服务器
            preaisePresenter.canclePreaiseToServer(params);
        }
    }

    /**
     * Re-enables the praise counter without changing its count or selected state, so a failed
     * request leaves the row as it was.
     */
    @Override
    public void praiseFailure() {
        clickSelectViewHodel.tv_zan.setEnabled(true);
    }

    /**
     * Updates the bean and the stored holder together, so both the visible row and later rebinds
     * show the new state.
     */
    @Override
    public void praiseSuccess(String result) {
        clickSelectViewHodel.tv_zan.setEnabled(true);
        // 赞+1
        int zanNumber = myArenaListBeanList.get(clickSelectPosition).getPraiseNum();
        // Counting starts from the bean, not from the text on screen: a praiseNum of 5 shows 6 and
        // stores 6 with praise set to true.
        zanNumber++;
        clickSelectViewHodel.tv_zan.setSelected(true);
        clickSelectViewHodel.tv_zan.setText(String.valueOf(zanNumber));
        myArenaListBeanList.get(clickSelectPosition).setPraise(true);
        myArenaListBeanList.get(clickSelectPosition).setPraiseNum(zanNumber);
    }

    /**
     * The reverse of praiseSuccess: a praiseNum of 6 becomes 5, the counter is deselected and
     * praise is stored as false.
     */
    @Override
    public void canclePraiseSuccess() {
        clickSelectViewHodel.tv_zan.setEnabled(true);
        int zanNumber = myArenaListBeanList.get(clickSelectPosition).getPraiseNum();
        zanNumber--;
        clickSelectViewHodel.tv_zan.setSelected(false);
        clickSelectViewHodel.tv_zan.setText(String.valueOf(zanNumber));
        myArenaListBeanList.get(clickSelectPosition).setPraise(false);
        myArenaListBeanList.get(clickSelectPosition).setPraiseNum(zanNumber);
    }

    /**
     * These presenter callbacks have no effect in this adapter.
     */
    @Override
    public void getPraiseListSuccess(List<VideoPraiseListBean.PraiseUserBean> listMess) {

    }

    @Override
    public void getPraiseListFailure() {

    }

    @Override
    public void bangDingPhone() {

    }

    /**
     * Creates a dialog only when none is held, so repeated calls while one is showing do not stack
     * dialogs.
     */
    @Override
    public void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(context, "稍后", message);
            progressDialog.show();
        }
    }

    @Override
    public void canleProgressDialog() {
        // Setting the field back to null after cancelling lets the next showProgressDialog create
        // a fresh dialog.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    /**
     * Unlike the other toasts, this passes context without casting it to Activity.
     */
    @Override
    public void showErrMess(String message) {
        ToastAlone.showToast(context, message, Toast.LENGTH_LONG);
    }
}
