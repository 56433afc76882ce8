/*
 * Feeds a ListView with video rows, one per SquareMoreInfoBean.MoreBean, and handles each row's
 * actions: comment, praise list, profile, share, a "more" popup and delete. getView builds a fresh
 * ViewHolder for every call, fills it from the bean at that position and records it in squareMap.
 * setStartPalyPosition and stopAllPlayVideo use those holders and VideoPlayManager to control
 * playback. Row actions send requests through three presenters. The adapter implements their view
 * interfaces, so the callbacks return here and update the list. The shared fields position,
 * viewHodel and deletePosition record which row the pending request belongs to.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.VideoPraiseListBean;
import com.example.cloudvideo.contants.ShareTypeCode;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.my.iview.IJuBaoShanChuView;
import com.example.cloudvideo.module.my.presenter.JuBaoShanChuPresenter;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.share.ShareWenAn;
import com.example.cloudvideo.module.square.iview.IPreaiseView;
import com.example.cloudvideo.module.square.iview.IShouCangView;
import com.example.cloudvideo.module.square.presenter.PreaisePresenter;
import com.example.cloudvideo.module.square.presenter.ShouCangPresenter;
import com.example.cloudvideo.module.square.view.activity.PingLunActivity;
import com.example.cloudvideo.module.square.view.activity.ZanListActivity;
import com.example.cloudvideo.poupwindow.DianZanBangDingPopupWindow;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CircleImageView;
import com.example.cloudvideo.view.video.MyVideoView;
import com.example.cloudvideo.view.video.VideoPlayManager;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as the list adapter and as the callback target of PreaisePresenter, ShouCangPresenter and
 * JuBaoShanChuPresenter. Its callbacks cast mContext to Activity for toasts, so the context passed
 * in must be an Activity or a ClassCastException follows.
 */
public class VideoListAdapter extends BaseAdapter implements IPreaiseView, IShouCangView, IJuBaoShanChuView {
    private Context mContext;
    private String result, userId;
    private List<SquareMoreInfoBean.MoreBean> listMorebeans;
    /**
     * Maps a list position to the last ViewHolder built for it. It is written on every getView
     * call and read by setStartPalyPosition and shanChuSuccess, so an entry can belong to a row
     * that has since scrolled off.
     */
    public Map<Integer, ViewHolder> squareMap;
    private ViewHolder viewHodel, videoPlayViewHodel;
    /**
     * intSelectPosition is -1 when no row is chosen to play; getView starts playback only for the
     * row whose index equals it. position and deletePosition carry the row of the pending request
     * to the presenter callbacks.
     */
    private int screenWidth, intSelectPosition = -1, position, deletePosition;
    private int intBgTag = -1, videoPlayPosition;
    private PopupWindow morePopupWindow;
    private TextView jubaoTextView, shouCangTextView, shanChuTextView;
    private View viewjubao, myFragmentView;
    private PreaisePresenter preaisePresenter;
    private ShouCangPresenter shouCangPresenter;
    private JuBaoShanChuPresenter juBaoShanChuPresenter;
    private ProgressDialog progressDialog;
    private boolean isPaly = false, isShowDialog = false, isDialogCancle = false;
    // &#x89c6;&#x9891;&#x56fe;&#x7247;&#x7684;&#x914d;&#x7f6e;
    private DisplayImageOptions videoDisplayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_moren_tupian)

            .showImageOnFail(R.drawable.icon_moren_tupian)

            .showImageForEmptyUri(R.drawable.icon_moren_tupian)

            .resetViewBeforeLoading(true)
            .build();
    // &#x52a0;&#x8f7d;&#x7f51;&#x7edc;&#x56fe;&#x7247;&#x7684;&#x914d;&#x7f6e;
    private DisplayImageOptions headDisplayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_reqiwang_head_moren)

            .showImageOnFail(R.drawable.icon_reqiwang_head_moren)

            .showImageForEmptyUri(R.drawable.icon_reqiwang_head_moren)

            .resetViewBeforeLoading(true)
            .build();
    // &#x5934;&#x50cf;&#x548c;&#x540d;&#x5b57;&#x70b9;&#x51fb;&#x52a8;&#x4f5c;&#x7684;&#x8bbe;&#x7f6e;
    private boolean isHeadClick = true, isGprsPlay = false, isMySelf = false;

    /**
     * Supplied by the host and shown centred over myFragmentView when a presenter calls
     * bangDingPhone.
     */
    private DianZanBangDingPopupWindow bangDingPopupWindow = null;
    private AlertDialog alertDialog;

    /**
     * Stores the caller's list itself, so removals in shanChuSuccess change the caller's list too.
     * The presenters are created last and receive this adapter, so their callbacks land on the
     * fully set up instance.
     */
    public VideoListAdapter(Context context, List<SquareMoreInfoBean.MoreBean> listbeans, boolean isHeadClick, boolean
            isMySelf, DianZanBangDingPopupWindow bangDingPopupWindow, View fragmentView) {
        mContext = context;
        intBgTag = -1;
        listMorebeans = listbeans;
        squareMap = new ArrayMap<>();
        // Index 0 of the returned array is kept as the screen width.
        int screnn[] = Utils.getScreenWithAndHeight(mContext);
        screenWidth = screnn[0];
        this.isHeadClick = isHeadClick;
        this.isMySelf = isMySelf;
        this.bangDingPopupWindow = bangDingPopupWindow;
        this.myFragmentView = fragmentView;
        this.isDialogCancle = false;
        this.isShowDialog = false;
        isGprsPlay = false;
        isPaly = false;
        preaisePresenter = new PreaisePresenter(context, this);
        shouCangPresenter = new ShouCangPresenter(context, this);
        juBaoShanChuPresenter = new JuBaoShanChuPresenter(context, this);
    }

    /**
     * The count follows the live list, so it must be called again (via notifyDataSetChanged) after
     * any removal.
     */
    @Override
    public int getCount() {
        return listMorebeans.size();

    }

    @Override
    public Object getItem(int i) {
        return listMorebeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Ignores the recycled view and inflates a new row on every call. Each holder therefore
     * belongs to exactly one view, and squareMap always points at the holder most recently built
     * for index i.
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        view = LayoutInflater.from(mContext).inflate(R.layout.layout_videolist_item, viewGroup, false);
        final ViewHolder viewHodel = new ViewHolder(view);
        view.setTag(viewHodel);
        if (i <= listMorebeans.size()) {

            // The bean's user info and video info must be non-null, or the lines below throw a
            // NullPointerException.
            SquareMoreInfoBean.UserInfo userInfobean = listMorebeans.get(i).getUserInfo();
            SquareMoreInfoBean.VideoInfo videoInfo = listMorebeans.get(i).getVideoInfo();
            // &#x8bbe;&#x7f6e;&#x56fe;&#x7247;
            if (userInfobean.getImg() != null)
                ImageLoader.getInstance().displayImage(userInfobean.getImg(), viewHodel.headImageView,
                        headDisplayImageOptions);
            else ImageLoader.getInstance().displayImage("null", viewHodel.headImageView, headDisplayImageOptions);

            // &#x52a0;v&#x6807;&#x8bb0;
            if (2 == userInfobean.getUserAuthType()) {
                // Auth type 2 and 1 each show the mark with a different drawable; any other value
                // hides it with GONE so it takes no space.
                viewHodel.vImageView.setVisibility(View.VISIBLE);
                viewHodel.vImageView.setImageResource(R.drawable.icon_qy_v);
            } else if (1 == userInfobean.getUserAuthType()) {
                viewHodel.vImageView.setVisibility(View.VISIBLE);
                viewHodel.vImageView.setImageResource(R.drawable.icon_rq_v);
            } else viewHodel.vImageView.setVisibility(View.GONE);

            // &#x8bbe;&#x7f6e;&#x89c6;&#x9891;&#x540d;&#x5b57;
            viewHodel.userNameTextView.setText(userInfobean.getNickName());
            viewHodel.videoNameTextView.setText(videoInfo.getName());
            // &#x8bbe;&#x7f6e;&#x89c6;&#x9891;&#x5c01;&#x9762;
            viewHodel.myVideoView.setFengMianPath(videoInfo.getImg());
            // &#x8bbe;&#x7f6e;&#x89c6;&#x9891;&#x63cf;&#x8ff0;
            viewHodel.timeTextView.setText(Utils.dateAndNowDateChanBie(videoInfo.getCreateTime()));
            // The description is set only when it has text other than whitespace; otherwise the
            // layout's default text stays.
            if (videoInfo.getDescript() != null && !TextUtils.isEmpty(videoInfo.getDescript().trim())) {
                viewHodel.tv_video_describe.setText(videoInfo.getDescript());
            }
            // Passes the heat value through hotToString, so 12345 shows as "1.2W".
            viewHodel.tv_play_num.setText(hotToString(videoInfo.getHotDigree()));
            // &#x8bbe;&#x7f6e;&#x70b9;&#x8d5e;
            if (videoInfo.getPraiseNum() > 0) viewHodel.zanButton.setText(videoInfo.getPraiseNum() + "");
            // &#x8bbe;&#x7f6e;&#x8bc4;&#x8bba;
            if (videoInfo.getCommentNum() > 0) viewHodel.pinglunButton.setText(videoInfo.getCommentNum() + "");
            // Cover, id and URL are given to MyVideoView before any start() call, so playback
            // starts with this row's source.
            viewHodel.myVideoView.setFengMianPath(videoInfo.getImg());

            viewHodel.myVideoView.setVideoId(videoInfo.getId() + "");

            viewHodel.myVideoView.setVideoUrl(videoInfo.getUrl());

            // Keeps the full-screen control hidden inside list rows.
            viewHodel.myVideoView.setFullScreenIsShow(false);

            // &#x9009;&#x4e2d;&#x81ea;&#x52a8;&#x64ad;&#x653e;&#x7684;&#x4f4d;&#x7f6e;
            if (intSelectPosition == i) {
                // Starts playback as soon as the row is built if it is the chosen row, so a row
                // that scrolls back into view resumes.
                viewHodel.myVideoView.start();
            }

            // The position is stored in each button's tag and read back on click. This lets
            // shanChuSuccess re-tag rows after a removal without rebuilding the listeners'
            // closures.
            addLisenter(viewHodel, i);
            squareMap.put(i, viewHodel);
        }
        return view;
    }

    /**
     * Values of 10000 and up are divided by 10000 and shown with one decimal plus "W": 12345 gives
     * 1.2345, then "1.2W". 99960 rounds to "10.0W" and 10000 gives "1.0W". Smaller values are
     * shown as plain integers, so 9999 stays "9999". String.format uses the default locale, so the
     * decimal separator can be a comma.
     */
    public String hotToString(int hot) {
        String s;
        if (hot >= 10000) {
            String hotdegree = String.format("%.1f", hot / 10000f);
            s = hotdegree + "W";
        } else {
            s = String.valueOf(hot);
        }
        return s;
    }
    // &#x64ad;&#x653e;&#x89c6;&#x9891;&#x65f6;&#x8bbe;&#x7f6e;

    public void setStartPalyPosition(int position) {
        // Stops any current playback and clears the selection first, then records the new position
        // so getView can auto-start that row if it is rebuilt.
        stopAllPlayVideo();
        intSelectPosition = position;
        // Plays at once only when a holder already exists for the position. Without one, playback
        // waits for getView to build the row and see intSelectPosition.
        if (squareMap != null && squareMap.containsKey(position)) {
            if (videoPlayViewHodel != null) {
                stopAllPlayVideo();
                videoPlayViewHodel = null;
            }
            // Reloads the row's cover, id and URL from the list before starting, so the holder
            // plays the bean now at that index.
            squareMap.get(position).myVideoView.setFengMianPath(listMorebeans.get(position).getVideoInfo().getImg
                    ());
            squareMap.get(position).myVideoView.setVideoId(listMorebeans.get(position).getVideoInfo().getId() +
                    "");
            squareMap.get(position).myVideoView.setVideoUrl(listMorebeans.get(position).getVideoInfo().getUrl());
            squareMap.get(position).myVideoView.start();
        }

    }

    // &#x6682;&#x505c;&#x5bf9;&#x6240;&#x6709;&#x89c6;&#x9891;&#x7684;&#x64ad;&#x653e;&#x64cd;&#x4f5c;
    public void stopAllPlayVideo() {
        // Clears both the playing flag and the chosen row, so a later getView will not auto-start
        // anything.
        isPaly = false;
        if (-1 != intSelectPosition) {
            intSelectPosition = -1;
        }
        // The actual stop goes through the shared VideoPlayManager, not a single holder.
        VideoPlayManager.getVideoPlayManager().stopPlay();
    }

    /**
     * &#x6dfb;&#x52a0;&#x76d1;&#x542c;&#x4e8b;&#x4ef6;
     **/
    public void addLisenter(ViewHolder viewHodel, final int i) {
        // &#x8bc4;&#x8bba;&#x6309;&#x94ae;
        viewHodel.pinglunButton.setTag(i);
        // Each listener reads its position from the view's tag, not from i, so re-tagging after a
        // removal points the click at the shifted row.
        viewHodel.pinglunButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = Integer.valueOf(view.getTag().toString());
                mContext.startActivity(new Intent(mContext, PingLunActivity.class)
                        .putExtra("videoId", listMorebeans.get(pos).getVideoInfo().getId()));
            }
        });
        // &#x5934;&#x50cf;&#x70b9;&#x51fb;&#x4e8b;&#x4ef6;
        if (isHeadClick) {
            // The avatar gets a tag and listener only when the constructor's isHeadClick is true;
            // otherwise tapping it does nothing here.
            viewHodel.headImageView.setTag(i);
            viewHodel.headImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = Integer.valueOf(view.getTag().toString());
                    Intent intent = new Intent(mContext, UserHomeActivity.class);
                    intent.putExtra("userInfo", listMorebeans.get(pos).getUserInfo());
                    mContext.startActivity(intent);
                }
            });

        }
        // &#x70b9;&#x8d5e;
        viewHodel.zanButton.setTag(i);
        // This button does not send a praise request; it opens ZanListActivity with queryType 3
        // and the video id as a string.
        viewHodel.zanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int ps = Integer.valueOf(view.getTag().toString());
                Intent intent = new Intent(mContext, ZanListActivity.class);
                intent.putExtra("queryType", 3);
                intent.putExtra("videoId", listMorebeans.get(ps).getVideoInfo().getId() + "");
                mContext.startActivity(intent);
            }
        });
        // &#x66f4;&#x591a;&#x4e8b;&#x4ef6;
        viewHodel.moreButton.setTag(i);
        // Passes the row's own holder so the popup can be anchored to that row's view.
        viewHodel.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int ps = Integer.valueOf(view.getTag().toString());
                LogUtils.e("text--moreButton" + ps);
                showPopWindow(viewHodel, ps);
            }
        });
        //分享事件
        viewHodel.fenXiangeButton.setTag(i);
        // The login state is read fresh from SPUtils on each click, so a login made after the list
        // was built counts.
        viewHodel.fenXiangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int ps = Integer.valueOf(view.getTag().toString());
                userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);

                // A null, empty or whitespace-only id counts as logged out. Otherwise ShareWenAn
                // is set up with this context, the row's root view, the SQUARE_VIDEO type, the
                // user id and the video id.
                if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                    //用户已经登录
                    ShareWenAn
                            .getInstance()
                            .setData(mContext, viewHodel.view, ShareTypeCode.SQUARE_VIDEO, userId, listMorebeans
                                    .get(ps).getVideoInfo().getId() + "", -1, null)
                            .getShareText();
                } else {
                    // When logged out, the login screen opens and the share is not resumed
                    // afterwards.
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });
    }


    /**
     * 播放视频时设置 更多&#x5F39;出框
     */
    public void initMorePoupWindow() {
        // Builds the popup once; showPopWindow calls it only while morePopupWindow is null and
        // reuses the result afterwards.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_jubao_poupwindow, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        view.setFitsSystemWindows(true);

        // &#x83b7;&#x5f97;&#x6b64;&#x5c5e;&#x6027;&#x4f7f;&#x865a;&#x62df;&#x6309;&#x4e0b;&#x4eb6;&#x6d88;&#x5931;,&#x5728;&#x8981;&#x5168;&#x5c4f;&#x7684;activity&#x4e2d;&#x4f7f;&#x7528;
        view.setFitsSystemWindows(true);
        // Lays the content out behind the navigation bar and hides that bar while the popup is
        // shown.
        int mUIFlag = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; // hide navigation bar
        view.setSystemUiVisibility(mUIFlag);

        // The popup fills the screen and is focusable. A background drawable is set so that
        // outside touches and the back key dismiss it.
        morePopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);
        morePopupWindow.setFocusable(true); // &#x53d6;&#x5f97;&#x7126;&#x70b9;
        morePopupWindow.setAnimationStyle(R.style.popwindow_anim_style); // &#x8bbe;&#x7f6e;&#x52a8;&#x753b;
        morePopupWindow.setOutsideTouchable(true);
        morePopupWindow.setBackgroundDrawable(new ColorDrawable(0x88000000)); // &#x70b9;&#x51fb;&#x5176;&#x4ed6;&#x5730;&#x65b9;&#x6d88;&#x5931;
        // &#x4e3e;&#x62a5;
        jubaoTextView = (TextView) view.findViewById(R.id.textView_jubao);
        shouCangTextView = (TextView) view.findViewById(R.id.textView_shoucang);
        viewjubao = view.findViewById(R.id.view_jubao);

        // Report, collect and their separator are hidden here, and none of the shown methods makes
        // them visible again.
        jubaoTextView.setVisibility(View.GONE);
        shouCangTextView.setVisibility(View.GONE);
        viewjubao.setVisibility(View.GONE);
        shanChuTextView = (TextView) view.findViewById(R.id.textView_shanchu);
        View shanchu = view.findViewById(R.id.view_shanchu);
        // The delete entry is visible only when the constructor was given isMySelf true; its
        // separator stays hidden in both cases.
        if (isMySelf) {
            shanchu.setVisibility(View.GONE);
            shanChuTextView.setVisibility(View.VISIBLE);
        } else {
            shanChuTextView.setVisibility(View.GONE);
            shanchu.setVisibility(View.GONE);
        }

        // The cancel entry only dismisses the popup and leaves every tag and flag as it is.
        TextView quxiaoTextView = (TextView) view.findViewById(R.id.textView_quxiao);
        // &#x53d6;&#x6d88;
        quxiaoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                morePopupWindow.dismiss();
            }
        });
    }

    /**
     * 更多弹出事件
     **/
    public void showPopWindow(final ViewHolder viewHodel, int position) {
        // The popup is shared by all rows. Each call re-tags its entries with this position and
        // replaces their listeners, so a click always acts on the row that opened it.
        if (morePopupWindow == null) initMorePoupWindow();
        shouCangTextView.setTag(position);
        jubaoTextView.setTag(position);
        shanChuTextView.setTag(position);

        // The size check guards the get; when the index is out of range, the non-collected branch
        // is taken. Collected videos get an entry that cancels the collect with no login check.
        // Others get an entry that collects only after a login check.
        if (listMorebeans.size() > position && listMorebeans.get(position).getVideoInfo().isCollect()) {
            shouCangTextView.setText("取消收藏");
            shouCangTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    morePopupWindow.dismiss();
                    int ps = Integer.valueOf(view.getTag().toString());
                    quXiaoShouCangToServer(ps);
                }
            });
        } else {
            shouCangTextView.setText("收藏");
            shouCangTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    morePopupWindow.dismiss();
                    userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);
                    if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                        // &#x7528;&#x6237;&#x5df2;&#x7ecf;&#x767b;&#x5f55;
                        int ps = Integer.valueOf(view.getTag().toString());
                        shouCangToServer(ps);
                    } else // &#x7528;&#x6237;&#x672a;&#x767b;&#x5f55;
                    {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                }
            });
        }
        // Report also re-reads login on click and opens LoginActivity when no user id is stored.
        jubaoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                morePopupWindow.dismiss();
                userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);
                if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                    // &#x7528;&#x6237;&#x5df2;&#x7ecf;&#x767b;&#x5f55;
                    int ps = Integer.valueOf(view.getTag().toString());
                    juBaoToServer(ps);
                } else // &#x7528;&#x6237;&#x672a;&#x767b;&#x5f55;
                {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });

        // Delete asks for confirmation first instead of sending the request directly.
        shanChuTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                morePopupWindow.dismiss();
                int ps = Integer.valueOf(view.getTag().toString());
                LogUtils.e("text--shanChuTextView" + ps);

                showDeleteDialog(ps);
            }
        });
        int ps = Integer.valueOf(position);
        // Shows the popup at the bottom, using the row's root view only to reach its window.
        morePopupWindow.showAtLocation(viewHodel.view, Gravity.BOTTOM, 0, 0); // &#x8bbe;&#x7f6e;&#x5c42;&#x5e03;&#x663e;&#x793a;&#x7684;&#x4f4d;&#x7f6e;
    }


    /**
     * Stores the row in deletePosition, because the later callback shanChuSuccess removes the list
     * entry at that index.
     */
    public void showDeleteDialog(int position) {
        deletePosition = position;
        new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage("确认要删除视频“" + listMorebeans.get(deletePosition).getVideoInfo().getName() + "”")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deletePosition = 0;
                    }
                })
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming sends the delete for the stored index. The row leaves the
                        // list only when the server reports success.
                        deleteVideoToServer(deletePosition);
                    }
                }).show();
    }

    /**
     * 点赞操作
     *
     * @param viewHodel
     * @param position
     */
    private void zanToServer(final ViewHolder viewHodel, int position) {
        // Saves the holder and position before the network check, so praiseSuccess and
        // praiseFailure update this row even though the result arrives later.
        this.viewHodel = viewHodel;
        this.position = position;
        // Network status 0 stops the request with a toast, and no callback follows.
        if (Utils.getNetWorkStatus(mContext) == 0) {
            ToastAlone.showToast(((Activity) mContext), "无网络链接", 1);
            return;
        }
        Map<String, String> params = new HashMap<>();
        userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);
        // userId is added only when logged in; videoId is always sent.
        if (userId != null && !TextUtils.isEmpty(userId.trim())) {
            params.put("userId", userId);
        }
        params.put("videoId", listMorebeans.get(position).getVideoInfo().getId() + "");
        preaisePresenter.preaiseToServer(params);
    }

    /**
     * 取消点赞操作
     *
     * @param viewHodel
     * @param position
     */
    private void cancleZanToServer(final ViewHolder viewHodel, int position) {
        // Same state handoff as zanToServer, but ends with the cancel request; canclePraiseSuccess
        // then clears the praise flag on this row.
        this.position = position;
        this.viewHodel = viewHodel;
        if (Utils.getNetWorkStatus(mContext) == 0) {
            ToastAlone.showToast(((Activity) mContext), "无网络链接", 1);
            return;

        }
        Map<String, String> params = new HashMap<>();
        userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);
        if (userId != null && !TextUtils.isEmpty(userId.trim())) {
            params.put("userId", userId);
        }
        params.put("videoId", listMorebeans.get(position).getVideoInfo().getId() + "");
        preaisePresenter.canclePreaiseToServer(params);
    }

    /**
     * 举报
     *
     * @param position
     */
    private void juBaoToServer(int position) {
        if (Utils.getNetWorkStatus(mContext) == 0) {
            ToastAlone.showToast(((Activity) mContext), "无网络链接", 1);
            return;

        }
        // ProgressDialog.show already displays the dialog; the dialog is kept in progressDialog so
        // canleProgressDialog can close it and showProgressDialog will not open a second one.
        progressDialog = ProgressDialog.show(mContext, "稍后", "正在提交举报信息,请稍后...");
        progressDialog.show();
        Map<String, String> params = new HashMap<>();
        userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);
        if (userId != null && !TextUtils.isEmpty(userId.trim())) {
            params.put("userId", userId);
        }
        params.put("videoId", listMorebeans.get(position).getVideoInfo().getId() + "");
        juBaoShanChuPresenter.juBaoServer(params);
    }

    /**
     * 收藏
     *
     * @param position
     */
    private void shouCangToServer(int position) {
        // Only position is stored; shouCangSuccess uses it to set the collect flag, so a second
        // request before the reply changes which row gets updated.
        this.position = position;
        if (Utils.getNetWorkStatus(mContext) == 0) {
            ToastAlone.showToast(((Activity) mContext), "无网络链接", 1);
            return;

        }
        Map<String, String> params = new HashMap<>();
        userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);
        if (userId != null && !TextUtils.isEmpty(userId.trim())) {
            params.put("userId", userId);
        }
        params.put("videoId", listMorebeans.get(position).getVideoInfo().getId() + "");
        shouCangPresenter.shouCangToServer(params);
    }

    /**
     * 取消收藏
     *
     * @param position
     */
    private void quXiaoShouCangToServer(int position) {
        // Mirrors shouCangToServer; cancleShouCangSuccess clears the collect flag at the stored
        // position.
        this.position = position;
        if (Utils.getNetWorkStatus(mContext) == 0) {
            ToastAlone.showToast(((Activity) mContext), "无网络链接", 1);
            return;

        }
        Map<String, String> params = new HashMap<>();
        userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);
        if (userId != null && !TextUtils.isEmpty(userId.trim())) {
            params.put("userId", userId);
        }
        params.put("videoId", listMorebeans.get(position).getVideoInfo().getId() + "");
        shouCangPresenter.cancleShouCangToServer(params);
    }


    /**
     * Takes the index as a parameter, but the success callback removes the entry at
     * deletePosition, so the two must match.
     */
    private void deleteVideoToServer(int positon) {
        if (Utils.getNetWorkStatus(mContext) == 0) {
            ToastAlone.showToast(((Activity) mContext), "无网络链接", 1);
            return;

        }
        // As in juBaoToServer, the dialog is stored for the presenter's canleProgressDialog to
        // close.
        progressDialog = ProgressDialog.show(mContext, "稍后", "正在删除,请稍后...");
        progressDialog.show();
        Map<String, String> params = new HashMap<>();
        userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);
        if (userId != null && !TextUtils.isEmpty(userId.trim())) {
            params.put("userId", userId);
        }
        params.put("videoId", listMorebeans.get(positon).getVideoInfo().getId() + "");
        juBaoShanChuPresenter.shanChuServer(params);
    }

    /**
     * &#x70b9;&#x8d5e;&#x72b6;&#x6001;&#x8bbe;&#x7f6e;
     */
    @Override
    public void praiseFailure() {
        // Uses the holder saved by zanToServer or cancleZanToServer; before either has run,
        // viewHodel is null and this throws.
        viewHodel.zanButton.setEnabled(true);
    }

    @Override
    public void praiseSuccess(String zanNum) {
        // Marks the button selected and updates the bean, so the new state lasts after the row
        // view is rebuilt.
        viewHodel.zanButton.setEnabled(true);
        // &#x70b9;&#x8d5e;
        viewHodel.zanButton.setSelected(true);
        listMorebeans.get(position).getVideoInfo().setPraise(true);
    }

    @Override
    public void canclePraiseSuccess() {
        viewHodel.zanButton.setEnabled(true);
        // &#x70b9;&#x8d5e;&#x53d6;&#x6d88;
        viewHodel.zanButton.setSelected(false);
        // Clearing the bean's flag keeps the list data matching the button after a cancel.
        listMorebeans.get(position).getVideoInfo().setPraise(false);
    }

    /**
     * The adapter does not show praise lists, so these callbacks are left empty.
     */
    @Override
    public void getPraiseListSuccess(List<VideoPraiseListBean.PraiseUserBean> listMess) {
    }

    @Override
    public void getPraiseListFailure() {
    }

    /**
     * The presenter calls this to show the host's popup, anchored centred on the fragment view
     * passed to the constructor.
     */
    @Override
    public void bangDingPhone() {
        bangDingPopupWindow.setViewInfo("中国", "86");
        bangDingPopupWindow.showAtLocation(myFragmentView, Gravity.CENTER, 0, 0);
    }


    @Override
    public void shouCangSuccess() {
        ToastAlone.showToast(((Activity) mContext), "收藏成功", 1);
        // Changes only the bean; the popup's label follows it the next time showPopWindow runs.
        listMorebeans.get(position).getVideoInfo().setCollect(true);
    }

    @Override
    public void cancleShouCangSuccess() {
        ToastAlone.showToast(((Activity) mContext), "取消成功", 1);
        listMorebeans.get(position).getVideoInfo().setCollect(false);
    }

    @Override
    public void juBaoSuccess() {
        ToastAlone.showToast(((Activity) mContext), "举报成功", 1);
    }

    /**
     * Removes the confirmed row, then tells the list to refresh. Every cached holder is then
     * re-tagged with its key so button clicks read the index current after the shift. For example,
     * after deleting 1, the row built as 2 is also under key 2 and now acts on the bean that moved
     * up to 2.
     */
    @Override
    public void shanChuSuccess() {
        if (squareMap != null) {

            listMorebeans.remove(deletePosition);
            VideoListAdapter.this.notifyDataSetChanged();
            Iterator<Integer> iter = squareMap.keySet().iterator();
            while (iter.hasNext()) {
                Integer key = iter.next();
                addLisenter(squareMap.get(key), key);
            }
        }
        ToastAlone.showToast(((Activity) mContext), "删除成功", 1);
    }

    /**
     * Opens a dialog only when none is held, so it does not stack on the one opened by
     * juBaoToServer or deleteVideoToServer.
     */
    @Override
    public void showProgressDialog(String titleString) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(mContext, "稍后", titleString);
            progressDialog.show();
        }
    }

    /**
     * Nulling the field after cancel lets the next showProgressDialog create a new dialog.
     */
    @Override
    public void canleProgressDialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    @Override
    public void showErrMess(String errMess) {
        // Unlike the other toasts, this passes mContext without the Activity cast.
        ToastAlone.showToast(mContext, errMess, 1);
    }

    /**
     * Caches one row's child views, found once by id when the row is inflated. It also keeps the
     * root view, which is used as the popup anchor and the share view.
     */
    public class ViewHolder {
        boolean isTextureViewDestroy = true;
        private MyVideoView myVideoView;
        public LinearLayout linearLayout;
        public CircleImageView headImageView;
        public TextView userNameTextView, timeTextView, videoNameTextView;
        TextView zanButton, pinglunButton;
        ImageButton moreButton;
        Button fenXiangeButton;
        ImageView vImageView;
        TextView tv_play_num;
        TextView tv_video_describe;

        /**
         * The row's root view, given to showAtLocation and to ShareWenAn.
         */
        public View view;

        /**
         * Each lookup must match the ids in layout_videolist_item; a missing id leaves the field
         * null and fails when getView uses it.
         */
        public ViewHolder(View view1) {
            view = view1;
            myVideoView = (MyVideoView) view1.findViewById(R.id.myVideoView_square_more);
            linearLayout = (LinearLayout) view1.findViewById(R.id.linearlayout_square_more);
            headImageView = (CircleImageView) view1.findViewById(R.id.cImageView_head);
            userNameTextView = (TextView) view1.findViewById(R.id.textView_userName);
            timeTextView = (TextView) view1.findViewById(R.id.textView_video_time);
            videoNameTextView = (TextView) view1.findViewById(R.id.textView_video_name);
            zanButton = (TextView) view1.findViewById(R.id.button_zan);
            pinglunButton = (TextView) view1.findViewById(R.id.button_pinglun);
            moreButton = (ImageButton) view1.findViewById(R.id.imButton_more);
            fenXiangeButton = (Button) view1.findViewById(R.id.imButton_fenxiang);
            vImageView = (ImageView) view1.findViewById(R.id.imageView_v);
            tv_play_num = (TextView) view1.findViewById(R.id.textview_play_num);
            tv_video_describe = (TextView) view1.findViewById(R.id.textView_video_describe);
        }
    }
}
