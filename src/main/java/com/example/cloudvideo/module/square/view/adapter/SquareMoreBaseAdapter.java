/*
 * Shows a feed of video posts as list rows and turns taps on a row into screens or server
 * requests. getView inflates a fresh row for each call, fills it from listMorebeans through a
 * ViewHodel, attaches its listeners and stores the holder in squareMap under its position, so
 * setStartPalyPosition can later start playback on a row that is already bound. Follow, praise and
 * collect requests go through three presenters that were given this adapter as their view. Their
 * answers come back through the IPreaiseView, IGuanZhuView and IShouCangView callbacks, which act
 * on clickSelectPosition and clickSelectViewHodel, so each request method must store those before
 * it sends. Report and delete send their own POST through NetWorkUtil and handle the JSON reply
 * inline. On row 0 a header can also show how many new messages messInfo counts.
 */
package com.example.cloudvideo.module.square.view.adapter;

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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.OtherUserInfoBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.VideoPraiseListBean;
import com.example.cloudvideo.contants.ShareTypeCode;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.my.view.activity.MyDongTaiFragment;
import com.example.cloudvideo.module.my.view.activity.MyTopNewsActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.share.ShareWenAn;
import com.example.cloudvideo.module.square.iview.IGuanZhuView;
import com.example.cloudvideo.module.square.iview.IPreaiseView;
import com.example.cloudvideo.module.square.iview.IShouCangView;
import com.example.cloudvideo.module.square.presenter.GuanZhuPresenter;
import com.example.cloudvideo.module.square.presenter.PreaisePresenter;
import com.example.cloudvideo.module.square.presenter.ShouCangPresenter;
import com.example.cloudvideo.module.square.view.activity.PingLunActivity;
import com.example.cloudvideo.module.square.view.activity.ZanListActivity;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.poupwindow.DianZanBangDingPopupWindow;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CircleImageView;
import com.example.cloudvideo.view.NoScrollListView;
import com.example.cloudvideo.view.video.MyVideoView;
import com.example.cloudvideo.view.video.VideoPlayManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the adapter and also as the callback target for the three presenters and for the video
 * view's screen changes. The two screen callbacks do nothing.
 */
public class SquareMoreBaseAdapter extends BaseAdapter implements IPreaiseView, IGuanZhuView, IShouCangView, MyVideoView.OnScreenChangerListener {


    /**
     * Many toasts cast this to Activity, so on those paths it must be an Activity or the cast
     * throws.
     */
    private Context myContext;
    /**
     * Holds the caller's list by reference: addData appends into it and every position in this
     * class indexes into it.
     */
    private List<SquareMoreInfoBean.MoreBean> listMorebeans;
    /**
     * Maps each position to the holder from its latest getView call. A rebind replaces the entry,
     * and nothing here ever removes one.
     */
    public ArrayMap<Integer, ViewHodel> squareMap;
    /**
     * Each presenter gets this adapter in its constructor, so its results arrive in the callback
     * methods at the end of the class.
     */
    private PreaisePresenter preaisePresenter;//点赞
    private GuanZhuPresenter guanZhuPresenter;
    private ShouCangPresenter shouCangPresenter;
    /**
     * Row index that the next presenter callback updates. Every request method writes it first,
     * and a later request overwrites it even if the earlier answer has not arrived.
     */
    private int clickSelectPosition;
    /**
     * Holder whose buttons and icons the callbacks change. It is set next to clickSelectPosition
     * and must be non-null before any praise or follow callback runs.
     */
    private ViewHodel clickSelectViewHodel;
    // The praise answers act on the row stored above, so a praise tap is let go while one is
    // pending.
    private boolean isRequest = true;
    /**
     * Login id from SPUtils key "LOGIN_USER". A null or blank value is treated as logged out, so
     * it is read again before each action instead of trusting the copy taken at construction.
     */
    private String userId;
    /**
     * The popup and its three text entries are built once by initMorePoupWindow and shared by all
     * rows.
     */
    private PopupWindow morePopupWindow;
    private TextView shouCangTextView;
    private TextView jubaoTextView;
    private TextView shanChuTextView;
    /**
     * Shared by report, delete and the presenter-driven showProgressDialog and canleProgressDialog
     * pair.
     */
    private ProgressDialog progressDialog;
    private ViewHodel videoPlayViewHodel;
    private int videoPlayPosition;
    private int screenWidth;
    /**
     * When false, addLisenter attaches no listener to the avatar, so tapping it does nothing.
     */
    private boolean isHeadClick = true;//是否能点击头像跳转
    /**
     * getView hides the follow icon on every row when this is 2.
     */
    private int type;
    /**
     * Decides whether the popup shows the delete entry and its divider.
     */
    private boolean isMySelf = false;
    /**
     * Sum of new comments, praises and mentions from messInfo. isfirst keeps it from being added
     * up more than once.
     */
    int dongtaiNumber = 0;
    /**
     * Feeds the row-0 header. The header tap sets it to null, and with null every later bind skips
     * the header block.
     */
    private OtherUserInfoBean.MessInfo messInfo;
    /**
     * Anchor view for bangDingPopupWindow when bangDingPhone shows it.
     */
    private View dongTaiView;

    /**
     * Stores the arguments, resets the play and dialog flags, reads the login id and builds the
     * presenters. The presenters are created last, after every field their callbacks read has been
     * set.
     */
    public SquareMoreBaseAdapter(Context context, List<SquareMoreInfoBean.MoreBean> list, boolean isHeadClick,
                                 int type, boolean isMySelf, DianZanBangDingPopupWindow bangDingPopupWindow, View dongTaiView, OtherUserInfoBean.MessInfo messInfo) {
        this.bangDingPopupWindow = bangDingPopupWindow;
        this.dongTaiView  = dongTaiView;
        myContext = context;
        listMorebeans = list;
        squareMap = new ArrayMap<Integer, ViewHodel>();
        // Element 0 of the pair returned by Utils.getScreenWithAndHeight.
        screenWidth = Utils.getScreenWithAndHeight(myContext)[0];
        this.isHeadClick = isHeadClick;
        this.isMySelf = isMySelf;
        isDialogCancle = false;
        isShowDialog = false;
        isGprsPlay = false;
        isPaly = false;
        this.type = type;
        this.messInfo = messInfo;
        // Passing null as the default means a user who is not logged in leaves userId null.
        userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
        preaisePresenter = new PreaisePresenter(context, this);
        guanZhuPresenter = new GuanZhuPresenter(context, this);
        shouCangPresenter = new ShouCangPresenter(context, this);

    }

    /**
     * Appends into the shared list but does not notify, so new rows appear only after the caller
     * calls notifyDataSetChanged.
     */
    public void addData(List<SquareMoreInfoBean.MoreBean> list) {
        listMorebeans.addAll(list);

    }

    /**
     * The id is the position itself, so ids are stable only while no rows are inserted or removed
     * ahead of it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return listMorebeans.size();
    }

    @Override
    public Object getItem(int position) {
        return listMorebeans.get(position);
    }

    /**
     * Ignores convertView and inflates a new row every time, so each call builds a new ViewHodel
     * with no state left over from an earlier row. The steps are header on row 0, then avatar,
     * follow icon, badge, texts, player, preview comments and listeners, and last the squareMap
     * entry.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(myContext).inflate(R.layout.layout_square_more_item3, parent, false);
        final ViewHodel viewHodel = new ViewHodel(view);

        // The header logic runs only on row 0 and only while messInfo is set. Example: comments 3,
        // praises 2 and ats 0 give dongtaiNumber 5 on the first bind. The text then shows 5 and
        // MainActivity's badge is set to 5. Values of zero or below are skipped.
        if (position == 0) { //设置动态顶部的条目
            if (messInfo != null) {
                if (isfirst) {
                    if (messInfo.getComments() > 0) {
                        dongtaiNumber += messInfo.getComments();
                    }
                    if (messInfo.getPraises() > 0) {
                        dongtaiNumber += messInfo.getPraises();
                    }
                    if (messInfo.getAts() > 0) {
                        dongtaiNumber += messInfo.getAts();
                    }
                    // Clearing isfirst stops rebinding row 0 while scrolling from adding the same
                    // counts again. For example, 5 would otherwise become 10.
                    isfirst = false;
                }
                if (dongtaiNumber > 0) {
                    viewHodel.topLineaLayout.setVisibility(View.VISIBLE);
                    viewHodel.dongTaiNumberTextView.setText("你有" + dongtaiNumber + "条新消息");
                    MainActivity.setDongTaiNumber(dongtaiNumber);
                } else {
                    viewHodel.topLineaLayout.setVisibility(View.GONE);
                    MainActivity.hidenDongTaiNumber();
                }
            }
        }

        // Both objects are dereferenced without a check, so every item must carry user and video
        // info.
        SquareMoreInfoBean.UserInfo userInfo = listMorebeans.get(position).getUserInfo();
        SquareMoreInfoBean.VideoInfo videoInfo = listMorebeans.get(position).getVideoInfo();

        // A null avatar URL is swapped for the string "null", so the call still goes through the
        // loader with headDisplayImageOptions, whose loading, fail and empty-URI images are all
        // the default head drawable.
        if (userInfo.getImg() != null) {
            ImageLoader.getInstance().displayImage(userInfo.getImg(), viewHodel.headImageView, headDisplayImageOptions);
        } else {
            ImageLoader.getInstance()
                    .displayImage("null", viewHodel.headImageView, headDisplayImageOptions);
        }

        // With type 2 the icon is always hidden. Otherwise it is hidden only on the logged-in
        // user's own posts, found by comparing userId with the author id turned into a string.
        if (type == 2) {
            viewHodel.iv_guanzhu.setVisibility(View.GONE);
        } else {//将关注图片显示出来,同时给出正确的关注图片
            if (userId != null && userId.equals(String.valueOf(userInfo.getId()))) {
                viewHodel.iv_guanzhu.setVisibility(View.GONE);
            } else {
                viewHodel.iv_guanzhu.setVisibility(View.VISIBLE);
            }

            // The icon picture always follows isFocus, which guanZhuSuccess and
            // cancleGuanZhuSuccess keep in step with the server.
            if (userInfo.isFocus()) {
                viewHodel.iv_guanzhu.setImageResource(R.drawable.icon_yiguanzhu);
            } else {
                viewHodel.iv_guanzhu.setImageResource(R.drawable.icon_guanzhu);
            }
        }

        // Auth type 2 and type 1 each get their own badge drawable. Any other value hides the
        // badge.
        if (2 == userInfo.getUserAuthType()) {  //企业
            viewHodel.vImageView.setVisibility(View.VISIBLE);
            viewHodel.vImageView.setImageResource(R.drawable.icon_qy_v);
        } else if (1 == userInfo.getUserAuthType()) { //个人
            viewHodel.vImageView.setVisibility(View.VISIBLE);
            viewHodel.vImageView.setImageResource(R.drawable.icon_rq_v);
        } else {
            viewHodel.vImageView.setVisibility(View.GONE);
        }

        viewHodel.userNameTextView.setText(userInfo.getNickName());
        viewHodel.videoNameTextView.setText(videoInfo.getName());

        viewHodel.myVideoView.setFengMianPath(videoInfo.getImg());
        viewHodel.timeTextView.setText(Utils.dateAndNowDateChanBie(videoInfo.getCreateTime()));

        // The empty-string concatenation turns the int count into text. Calling setText with a
        // bare int would look it up as a resource id.
        viewHodel.btn_zanNum.setText(""+videoInfo.getPraiseNum());
        // Selected state mirrors the model's isPraise, so a rebound row shows the state set by the
        // last successful praise callback.
        if (videoInfo.isPraise()) {
            viewHodel.zanButton.setSelected(true);
        } else {
            viewHodel.zanButton.setSelected(false);
        }

//显示视频热度
        viewHodel.tv_hot.setVisibility(View.VISIBLE);
        // For example, a heat of 12345 is shown through hotToString as "1.2W".
        viewHodel.tv_hot.setText("热度 " + hotToString(videoInfo.getHotDigree()));

        // The player gets cover, id and URL on every bind because the row view is always new. The
        // full-screen control is turned off in the feed.
        viewHodel.myVideoView.setFengMianPath(videoInfo.getImg());
        viewHodel.myVideoView.setVideoId("" + videoInfo.getId());
        viewHodel.myVideoView.setVideoUrl(videoInfo.getUrl());
        viewHodel.myVideoView.setFullScreenIsShow(false);
        // A row that setStartPalyPosition marked as the play target starts playing as soon as it
        // is bound, which covers a target that was off screen when it was chosen.
        if (intSelectPosition == position) {
            viewHodel.myVideoView.start();
        }

        // With zero comments the summary text is hidden, and tapping it is then not possible.
        if (videoInfo.getCommentNum() > 0) {
            viewHodel.allPingLunTextView.setText("所有" + videoInfo.getCommentNum() + "条评论");

        } else {
            viewHodel.allPingLunTextView.setVisibility(View.GONE);
        }

        // Preview comments and listeners come before the squareMap entry, so a holder found in the
        // map is always fully bound.
        setPingLun(viewHodel, position);
        addLisenter(viewHodel, position);
        squareMap.put(position, viewHodel);

        return view;
    }

    /**
     * Values from 10000 up are divided by 10000, formatted with one decimal and suffixed "W". For
     * example, 15000 gives "1.5W" and 9999 gives "9999". String.format uses the default locale, so
     * the decimal mark may be a comma on some devices.
     */
    public String hotToString(int hot) {
        String s;
        if (hot >= 10000) {
            String hotdegree = String.format("%.1f", (float) hot / 10000f);//转换成万
            s = hotdegree + "W";
        } else {
            s = String.valueOf(hot);
        }
        return s;
    }

    /**
     * Shows the preview list only when the item has comments. A new PingLunTopAdapter is built on
     * every bind. listCommentInfos is only a scratch field here, overwritten by each call.
     */
    public void setPingLun(ViewHodel viewHodel, int position) {
        viewHodel.listView.setVisibility(View.VISIBLE);
        listCommentInfos = listMorebeans.get(position).getVideoInfo().getComments();
        if (listCommentInfos != null && listCommentInfos.size() > 0) {
            viewHodel.pingLunTopAdapter = new PingLunTopAdapter(myContext, listCommentInfos);
            viewHodel.listView.setAdapter(viewHodel.pingLunTopAdapter);
            viewHodel.pingLunTopAdapter.notifyDataSetChanged();
        } else {
            viewHodel.listView.setVisibility(View.GONE);
        }
    }


    /**
     * Position that should be playing, or -1 for none. It is set by setStartPalyPosition, cleared
     * by stopAllPlayVideo and checked in getView.
     */
    private int intSelectPosition = -1;


    /**
     * Records the target first, so a row that is not bound yet still starts later from getView. If
     * the row is already in squareMap, its player is fed the item's cover, id and URL again and
     * started at once. When the stop branch runs, stopAllPlayVideo resets intSelectPosition to -1
     * after it was set here.
     */
    public void setStartPalyPosition(int position) {
        intSelectPosition = position;
        if (squareMap != null && squareMap.containsKey(position)) {
            if (videoPlayViewHodel != null) {
                stopAllPlayVideo();
                videoPlayViewHodel = null;
            }

            squareMap.get(position).myVideoView.setFengMianPath(listMorebeans.get(position).getVideoInfo().getImg());
            squareMap.get(position).myVideoView.setVideoId("" + listMorebeans.get(position).getVideoInfo().getId());
            squareMap.get(position).myVideoView.setVideoUrl(listMorebeans.get(position).getVideoInfo().getUrl());
            squareMap.get(position).myVideoView.start();
        }
    }

    private boolean isPaly = false;

    /**
     * Stops whatever the shared VideoPlayManager is playing, whichever row it belongs to, and
     * clears the play target so the next bind starts nothing.
     */
    public void stopAllPlayVideo() {
        isPaly = false;
        if (-1 != intSelectPosition) {
            intSelectPosition = -1;
        }
        VideoPlayManager.getVideoPlayManager().stopPlay();

    }

    private boolean isShowDialog = false;
    private boolean isDialogCancle = false;
    /**
     * Both option sets cache in memory and on disk and decode as RGB_565, which uses 2 bytes per
     * pixel instead of 4 for ARGB_8888. resetViewBeforeLoading blanks the view before loading
     * starts, so a new image never flashes the old one.
     */
    private DisplayImageOptions videoDisplayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
            // 设置图片以如何的编码方式显示
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
            .showImageOnLoading(R.drawable.icon_moren_tupian)
            .showImageOnFail(R.drawable.icon_moren_tupian)
            .showImageForEmptyUri(R.drawable.icon_moren_tupian)
            .resetViewBeforeLoading(true)
            .build();

    /**
     * Same settings as videoDisplayImageOptions except that the placeholders are the default head
     * drawable.
     */
    private DisplayImageOptions headDisplayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
            // 设置图片以如何的编码方式显示
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
            .showImageOnLoading(R.drawable.icon_reqiwang_head_moren)
            .showImageOnFail(R.drawable.icon_reqiwang_head_moren)
            .showImageForEmptyUri(R.drawable.icon_reqiwang_head_moren)
            .resetViewBeforeLoading(true)
            .build();

    /**
     * Each view gets its row index as a tag, and most handlers read the index back from the tag at
     * click time. A handler therefore acts on the row index of the bind that attached it.
     */
    public void addLisenter(final ViewHodel viewHodel, final int position) {

        //点击动态的条目
        viewHodel.topLineaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHodel.topLineaLayout.setVisibility(View.GONE);
                MyDongTaiFragment.messInfo = null;
                MainActivity.hidenDongTaiNumber();
                messInfo = null;
                myContext.startActivity(new Intent(myContext, MyTopNewsActivity.class));
            }
        });

        // The comment button, the comment summary and any preview comment all open PingLunActivity
        // with the same videoId extra.
        viewHodel.pinglunButton.setTag(position);
        viewHodel.pinglunButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = Integer.valueOf(v.getTag().toString());
                myContext.startActivity(new Intent(myContext, PingLunActivity.class)
                        .putExtra("videoId", listMorebeans.get(pos).getVideoInfo().getId()));

            }

        });

        viewHodel.allPingLunTextView.setTag(position);
        viewHodel.allPingLunTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = Integer.valueOf(v.getTag().toString());
                myContext.startActivity(new Intent(myContext, PingLunActivity.class)
                        .putExtra("videoId", listMorebeans.get(pos).getVideoInfo().getId()));

            }

        });

        viewHodel.listView.setTag(position);
        // The callback's own position parameter is the index inside the preview list and hides the
        // row's position. The row index is therefore read from the list view's tag.
        viewHodel.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                int pos = Integer.valueOf(parent.getTag().toString());
                myContext.startActivity(new Intent(myContext, PingLunActivity.class)
                        .putExtra("videoId", listMorebeans.get(pos).getVideoInfo().getId()));
            }
        });

        // With isHeadClick false, no listener is attached to the avatar.
        if (isHeadClick) {
            viewHodel.headImageView.setTag(position);
            viewHodel.headImageView.setOnClickListener(new View.OnClickListener() { //进入他人的主页动态
                @Override
                public void onClick(View v) {
                    int pos = Integer.valueOf(v.getTag().toString());
                    Intent intent = new Intent(myContext, UserHomeActivity.class);
                    intent.putExtra("userInfo", listMorebeans.get(pos).getUserInfo());
                    myContext.startActivity(intent);
                }
            });
        }

        // Logged-out users are sent to LoginActivity. Otherwise the button is disabled before
        // sending, and it is enabled again only by the no-network branch or by a praise callback.
        // The model's isPraise decides whether this tap cancels or adds the praise.
        viewHodel.zanButton.setTag(position);
        viewHodel.zanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
                if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                    if (!isRequest) {
                        return;
                    }
                    if (listMorebeans.get(ps).getVideoInfo().isPraise()) {
                        viewHodel.zanButton.setEnabled(false);
                        cancleZanToServer(viewHodel, ps);

                    } else {
                        viewHodel.zanButton.setEnabled(false);
                        zanToServer(viewHodel, ps);

                    }
                } else {
                    myContext.startActivity(new Intent(myContext, LoginActivity.class));

                }
            }
        });

        // Opens the shared popup with this row's holder and index.
        viewHodel.moreButton.setTag(position);
        viewHodel.moreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                showPopWindow(viewHodel, ps);
            }
        });

        // Sharing needs a login. The row's root view, share type SQUARE_VIDEO, userId and the
        // video id go to ShareWenAn, followed by a call to getShareText.
        viewHodel.fenXiangeButton.setTag(position);
        viewHodel.fenXiangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
                if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                    ShareWenAn.getInstance().setData(myContext, viewHodel.view, ShareTypeCode.SQUARE_VIDEO,
                            userId, "" + listMorebeans.get(ps).getVideoInfo().getId(), -1, null).getShareText();
                } else {
                    myContext.startActivity(new Intent(myContext, LoginActivity.class));

                }
            }
        });

        // Whatever type holds, both branches do the same thing: an author who is already followed
        // gets a confirm dialog before unfollowing, and any other author is followed at once.
        viewHodel.iv_guanzhu.setTag(position);
        viewHodel.iv_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                if (1 == type) {
                    if (listMorebeans.get(ps).getUserInfo().isFocus()) {//点击了去除关注，需点出一个弹框
                        showSureDialog(ps, v, viewHodel);

                    } else {
                        guanZhuToServer(viewHodel, ps);
                    }
                } else {
                    if (listMorebeans.get(ps).getUserInfo().isFocus()) {//点击了去除关注，需点出一个弹框
                        showSureDialog(ps, v, viewHodel);

                    } else {
                        guanZhuToServer(viewHodel, ps);
                    }
                }

            }
        });

        // Opens ZanListActivity with queryType 3 and the video id as a string. This handler uses
        // the captured position, not the tag.
        viewHodel.btn_zanNum.setTag(position);
        viewHodel.btn_zanNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(myContext, ZanListActivity.class);
                intent.putExtra("queryType",3);//3视频
                intent.putExtra("videoId",""+listMorebeans.get(position).getVideoInfo().getId());
                myContext.startActivity(intent);
            }
        });
    }

    /**
     * Passed in by the constructor and shown only from bangDingPhone. If it is null, that callback
     * throws.
     */
    private DianZanBangDingPopupWindow bangDingPopupWindow = null;
    /**
     * True until the first bind of row 0 has added up dongtaiNumber.
     */
    private boolean isfirst = true;

    /**
     * The confirm button reads the row index from the tapped icon's tag, which holds the same
     * value as position. The cancel button only closes the dialog, since AlertDialog buttons close
     * it on their own.
     */
    public void showSureDialog(final int position, final View v, final ViewHodel viewHodel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
        builder.setTitle("提示");

        // The nickname is wrapped in Unicode curly double quotes.
        builder.setMessage("确认要取消关注" + "\u201c" + listMorebeans.get(position).getUserInfo().getNickName() + "\u201d");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                quXiaoGuanZhuToServer(viewHodel, Integer.valueOf(v.getTag().toString()));
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.create().show();
    }

    private AlertDialog alertDialog;

    /**
     * Builds the full-screen report and collect popup once. Only its cancel entry gets a listener
     * here, because the other entries depend on the row and are rewired in showPopWindow.
     */
    public void initMorePoupWindow() {
        View view = LayoutInflater.from(myContext).inflate(R.layout.layout_jubao_poupwindow, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        view.setFitsSystemWindows(true);
        view.setFitsSystemWindows(true);

        // Hides the navigation bar and lets the layout extend under it while the popup is up.
        int mUIFlag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION; // hide nav bar

        view.setSystemUiVisibility(mUIFlag);
        morePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        morePopupWindow.setFocusable(true);
        morePopupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        morePopupWindow.setOutsideTouchable(true);
        // The 0x88 alpha makes the dimmed background about 53 percent opaque. On older platform
        // versions a PopupWindow closes on an outside touch or the back key only if it has a
        // background.
        morePopupWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));
        jubaoTextView = (TextView) view.findViewById(R.id.textView_jubao);
        shouCangTextView = (TextView) view.findViewById(R.id.textView_shoucang);
        shanChuTextView = (TextView) view.findViewById(R.id.textView_shanchu);
        View shanchu = view.findViewById(R.id.view_shanchu);
        // The delete entry and its divider appear only when isMySelf is true.
        if (isMySelf) {
            shanchu.setVisibility(View.VISIBLE);
            shanChuTextView.setVisibility(View.VISIBLE);
        } else {
            shanChuTextView.setVisibility(View.GONE);
            shanchu.setVisibility(View.GONE);
        }
        TextView quxiaoTextView = (TextView) view.findViewById(R.id.textView_quxiao);
        quxiaoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morePopupWindow.dismiss();

            }
        });

    }

    /**
     * The popup is shared by all rows, so every call retags the three entries with this row's
     * index and replaces their listeners. A listener left from an earlier row cannot then act on
     * the wrong item. The label and action of the collect entry are chosen from the model's
     * isCollect.
     */
    public void showPopWindow(final ViewHodel viewHodel, int position) {
        if (morePopupWindow == null) {
            initMorePoupWindow();
        }
        shouCangTextView.setTag(position);
        jubaoTextView.setTag(position);
        shanChuTextView.setTag(position);
        // The cancel path sends at once, while the collect path first checks the login. Both close
        // the popup before sending.
        if (listMorebeans.get(position).getVideoInfo().isCollect()) {
            shouCangTextView.setText("取消收藏");
            shouCangTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    morePopupWindow.dismiss();
                    int ps = Integer.valueOf(v.getTag().toString());
                    quXiaoShouCangToServer(ps);
                }
            });
        } else {
            shouCangTextView.setText("收藏");
            shouCangTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    morePopupWindow.dismiss();
                    userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
                    if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                        int ps = Integer.valueOf(v.getTag().toString());
                        shouCangToServer(ps);
                    } else {
                        myContext.startActivity(new Intent(myContext, LoginActivity.class));
                    }

                }
            });
        }

        // Reporting needs a login. Without one the user is sent to LoginActivity and nothing is
        // sent.
        jubaoTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                morePopupWindow.dismiss();
                userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
                if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                    int ps = Integer.valueOf(v.getTag().toString());
                    juBaoToServer(ps);
                } else {
                    myContext.startActivity(new Intent(myContext, LoginActivity.class));
                }
            }
        });

        // Delete first asks for confirmation through showDeleteDialog.
        shanChuTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                morePopupWindow.dismiss();
                int ps = Integer.valueOf(v.getTag().toString());
                showDeleteDialog(ps);
            }
        });

        // The row view only supplies the window token. The popup sits at the bottom of the window
        // with no offset.
        morePopupWindow.showAtLocation(viewHodel.view, Gravity.BOTTOM, 0, 0);


    }

    /**
     * Only the confirm button sends the delete request. Cancel just closes the dialog.
     */
    public void showDeleteDialog(final int position) {
        new AlertDialog.Builder(myContext).setTitle("提示")
                .setMessage("确认要删除视频" + "\u201c" + listMorebeans.get(position).getVideoInfo().getName() + "\u201d")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteVideoToServer(position);
                    }
                }).show();
    }


    /**
     * 根据所评论视频的位置插入新评论，并更新评论数
     */
    public void setPingLunNumber(int intSelectPosition, SquareMoreInfoBean.CommentInfo commentInfo) {
        // Nothing happens for a null comment or an index at or past the list size.
        if (commentInfo != null && listMorebeans.size() > intSelectPosition) {
            int commentNumber = listMorebeans.get(intSelectPosition).getVideoInfo().getCommentNum();
            List<SquareMoreInfoBean.CommentInfo> lists = listMorebeans.get(intSelectPosition).getVideoInfo().getComments();
            if (lists != null && lists.size() > 0) {     //说明已经有评论了
                // The new comment goes to the front and the oldest is dropped once there are more
                // than 3. Example: 3 previews and a count of 10 become previews of new, c1 and c2,
                // with a count of 11.
                lists.add(0, commentInfo);
                if (lists.size() > 3) {
                    lists.remove(lists.size() - 1);
                }
                commentNumber++;
                listMorebeans.get(intSelectPosition).getVideoInfo().setCommentNum(commentNumber);
                listMorebeans.get(intSelectPosition).getVideoInfo().setComments(lists);
            } else {
                List<SquareMoreInfoBean.CommentInfo> lists1 = new ArrayList<SquareMoreInfoBean.CommentInfo>();
                lists1.add(commentInfo);
                commentNumber = 1;

                listMorebeans.get(intSelectPosition).getVideoInfo().setCommentNum(commentNumber);
                listMorebeans.get(intSelectPosition).getVideoInfo().setComments(lists1);
            }

            // Rebinds all rows, which rebuilds this row's preview adapter and summary text.
            notifyDataSetChanged();
        }
    }


    /**
     * Looks up every child view of one inflated row once, so binding and listeners reach views
     * without repeated findViewById calls.
     */
    public class ViewHodel {
        PingLunTopAdapter pingLunTopAdapter;
        public View view;
        private MyVideoView myVideoView;    //videoVIew
        boolean isTextureViewDestroy = true;
        /**
         * 动态的条目布局跟动态的数量
         */
        public LinearLayout topLineaLayout;
        public TextView dongTaiNumberTextView;
        public LinearLayout linearLayout;
        public CircleImageView headImageView;
        public TextView userNameTextView;
        public TextView timeTextView;
        public TextView videoNameTextView;
        Button zanButton;
        Button pinglunButton;
        ImageButton moreButton;
        NoScrollListView listView;
        ImageButton fenXiangeButton;
        ImageView vImageView;
        ImageView iv_guanzhu;
        Button btn_zanNum;
        TextView tv_hot;
        TextView allPingLunTextView;

        /**
         * The ids must exist in layout_square_more_item3 with matching widget types, or the casts
         * throw when the row is inflated.
         */
        public ViewHodel(View view) {
            this.view = view;
            myVideoView = (MyVideoView) view.findViewById(R.id.myVideoView_square_more);
            topLineaLayout = (LinearLayout) view.findViewById(R.id.top_view);
            dongTaiNumberTextView = (TextView) view.findViewById(R.id.textView_all_dongtai);
            linearLayout = (LinearLayout) view.findViewById(R.id.linearlayout_square_more);
            headImageView = (CircleImageView) view.findViewById(R.id.cImageView_head);
            userNameTextView = (TextView) view.findViewById(R.id.textView_userName);
            timeTextView = (TextView) view.findViewById(R.id.textView_video_time);
            videoNameTextView = (TextView) view.findViewById(R.id.textView_video_name);
            zanButton = (Button) view.findViewById(R.id.button_zan);
            pinglunButton = (Button) view.findViewById(R.id.button_pinglun);
            moreButton = (ImageButton) view.findViewById(R.id.imButton_more);
            listView = (NoScrollListView) view.findViewById(R.id.listview_all_pinglun);
            fenXiangeButton = (ImageButton) view.findViewById(R.id.imButton_fenxiang);
            vImageView = (ImageView) view.findViewById(R.id.imageView_v);
            iv_guanzhu = (ImageView) view.findViewById(R.id.iv_guanzhu);
            btn_zanNum = (Button) view.findViewById(R.id.btn_zanNum);
            tv_hot = (TextView) view.findViewById(R.id.tv_hot);
            allPingLunTextView = (TextView) view.findViewById(R.id.textView_all_pinglun);

        }
    }

    /**
     * Scratch reference written by setPingLun for the row it is binding.
     */
    private List<SquareMoreInfoBean.CommentInfo> listCommentInfos;

    /**
     * 点赞
     */
    private void zanToServer(final ViewHodel viewHodel, int position) {

        clickSelectPosition = position;
        clickSelectViewHodel = viewHodel;
        // A network status of 0 is treated as offline here and in every other request method.
        if (Utils.getNetWorkStatus(myContext) == 0) {
            viewHodel.zanButton.setEnabled(true);
            ToastAlone.showToast((Activity) myContext, "无网络链接", 1);
        } else {
            Map<String, String> params = new ArrayMap<String, String>();
            userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }
            params.put("videoId", "" + listMorebeans.get(position).getVideoInfo().getId());
            isRequest = false;
            preaisePresenter.preaiseToServer(params);

        }
    }

    /**
     * 取消点赞
     */
    private void cancleZanToServer(final ViewHodel viewHodel, int position) {
        clickSelectViewHodel = viewHodel;
        clickSelectPosition = position;
        if (Utils.getNetWorkStatus(myContext) == 0) {
            viewHodel.zanButton.setEnabled(true);
            ToastAlone.showToast((Activity) myContext, "无网络链接", 1);
        } else {
            Map<String, String> params = new ArrayMap<String, String>();
            userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }
            params.put("videoId", "" + listMorebeans.get(position).getVideoInfo().getId());
            isRequest = false;
            preaisePresenter.canclePreaiseToServer(params);

        }
    }

    /**
     * 举报
     */

    private void juBaoToServer(final int position) {
        if (Utils.getNetWorkStatus(myContext) == 0) {
            ToastAlone.showToast((Activity) myContext, "无网络链接", 1);
        } else {

            progressDialog = android.app.ProgressDialog.show(myContext, "稍后", "正在提交举报信息,请稍后...");
            progressDialog.show();
            Map<String, String> params = new HashMap<String, String>();
            userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }

            params.put("videoId", "" + listMorebeans.get(position).getVideoInfo().getId());
            try {
                NetWorkUtil.getInitialize().sendPostRequest(myContext, "http://api.videoservice.example/twitter/v6/service/user/report/toReport", params,
                        new RequestCallBack<String>() {

                            @Override
                            public void onFailure(HttpException arg0, String err) {
                                progressDialog.cancel();
                                ToastAlone.showToast((Activity) myContext, "请求失败", 1);
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> arg0) {
                                progressDialog.cancel();

                                if (arg0 != null) {
                                    String json = arg0.result;
                                    LogUtils.e("json-->" + json);
                                    if (json != null && !TextUtils.isEmpty(json.trim())) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(json);
                                            String code = jsonObject.optString("code");
                                            String msg = jsonObject.optString("msg");
                                            // "result" is read but its value is not used.
                                            jsonObject.optString("result");

                                            if (code != null && "0".equals(code.trim())) {

                                                ToastAlone.showToast((Activity) myContext, "举报成功", 1);

                                            } else {
                                                if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                                    ToastAlone.showToast((Activity) myContext, msg, 1);
                                                } else {
                                                    ToastAlone.showToast((Activity) myContext, "请求失败", 1);
                                                }
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ToastAlone.showToast((Activity) myContext, "请求失败", 1);
                                        }
                                    } else {
                                        ToastAlone.showToast((Activity) myContext, "请求失败", 1);
                                    }

                                } else {
                                    ToastAlone.showToast((Activity) myContext, "请求失败", 1);
                                }
                            }
                        });

            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.cancel();
                ToastAlone.showToast((Activity) myContext, "请求失败", 1);
            }

        }

    }

    /**
     * 收藏视频
     */
    private void shouCangToServer(final int position) {
        clickSelectPosition = position;
        if (Utils.getNetWorkStatus(myContext) == 0) {
            ToastAlone.showToast((Activity) myContext, "无网络链接", 1);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }

            params.put("videoId", "" + listMorebeans.get(position).getVideoInfo().getId());

            shouCangPresenter.shouCangToServer(params);
        }
    }

    /**
     * 取消收藏
     */
    private void quXiaoShouCangToServer(final int position) {
        clickSelectPosition = position;

        if (Utils.getNetWorkStatus(myContext) == 0) {
            ToastAlone.showToast((Activity) myContext, "无网络链接", 1);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }

            params.put("videoId", "" + listMorebeans.get(position).getVideoInfo().getId());

            shouCangPresenter.cancleShouCangToServer(params);
        }
    }

    /**
     * Same request and reply handling as juBaoToServer. On code "0" this adapter does not remove
     * the row itself. It posts "delete-" plus the row index on the default EventBus, for example
     * "delete-4", for a subscriber to handle.
     */
    private void deleteVideoToServer(final int position) {
        if (Utils.getNetWorkStatus(myContext) == 0) {
            ToastAlone.showToast((Activity) myContext, "无网络链接", 1);
        } else {
            progressDialog = ProgressDialog.show(myContext, "稍后", "正在删除,请稍后...");
            progressDialog.show();
            Map<String, String> params = new HashMap<String, String>();
            userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }

            params.put("videoId", "" + listMorebeans.get(position).getVideoInfo().getId());
            try {
                NetWorkUtil.getInitialize().sendPostRequest(myContext, "http://api.videoservice.example/twitter/v6/service/user/video/delete", params,
                        new RequestCallBack<String>() {

                            @Override
                            public void onFailure(HttpException arg0, String err) {
                                progressDialog.cancel();
                                ToastAlone.showToast((Activity) myContext, "请求失败", 1);
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> arg0) {
                                progressDialog.cancel();
                                if (arg0 != null) {
                                    String json = arg0.result;
                                    LogUtils.e("json-->" + json);
                                    if (json != null && !TextUtils.isEmpty(json.trim())) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(json);
                                            String code = jsonObject.optString("code");
                                            String msg = jsonObject.optString("msg");
                                            jsonObject.optString("result");

                                            if (code != null && "0".equals(code.trim())) {
                                                ToastAlone.showToast((Activity) myContext, "删除成功", 1);

                                                EventBus.getDefault().post(String.valueOf("delete-" + position));
                                            } else {
                                                if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                                    ToastAlone.showToast((Activity) myContext, msg, 1);
                                                } else {
                                                    ToastAlone.showToast((Activity) myContext, "请求失败", 1);
                                                }
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ToastAlone.showToast((Activity) myContext, "请求失败", 1);
                                        }
                                    } else {
                                        ToastAlone.showToast((Activity) myContext, "请求失败", 1);
                                    }
                                } else {
                                    ToastAlone.showToast((Activity) myContext, "请求失败", 1);
                                }
                            }
                        });

            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.cancel();
                ToastAlone.showToast((Activity) myContext, "请求失败", 1);
            }

        }
    }

    /**
     * 视频播放次数增加服务器
     */
    public void playNumberAddToServer(String videoId) {
        if (Utils.getNetWorkStatus(myContext) != 0) {
            try {
                Map<String, String> map = new ArrayMap<String, String>();
                map.put("videoId", videoId);

                NetWorkUtil.getInitialize().sendPostRequest(myContext, "http://api.videoservice.example/twitter/v6/service/pub/video/hits", map, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String err) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        if (arg0 != null) {
                            String json = arg0.result;
                            LogUtils.e("json-->" + "playNumberAddToServer" + json);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 关注
     */
    public void guanZhuToServer(ViewHodel viewHodel, int position) {
        clickSelectViewHodel = viewHodel;
        clickSelectPosition = position;
        if (Utils.getNetWorkStatus(myContext) == 0) {
            ToastAlone.showToast(myContext, "无网络链接", 1);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            } else {
                myContext.startActivity(new Intent(myContext, LoginActivity.class));
                return;
            }

            params.put("focusId", "" + listMorebeans.get(position).getUserInfo().getId());
            guanZhuPresenter.guanZhuToServer(params);
        }
    }

    /**
     * 取消关注
     */
    private void quXiaoGuanZhuToServer(ViewHodel viewHodel, int position) {
        clickSelectPosition = position;
        clickSelectViewHodel = viewHodel;

        if (Utils.getNetWorkStatus(myContext) == 0) {
            ToastAlone.showToast(myContext, "无网络链接", 1);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                params.put("userId", userId);
            }

            params.put("focusId", "" + listMorebeans.get(position).getUserInfo().getId());
            guanZhuPresenter.cancleGuanZhuServer(params);
        }
    }

    /**
     * Enables the button again and clears the pending flag. The model is untouched, so the button
     * keeps its earlier selected state.
     */
    @Override
    public void praiseFailure() {
        isRequest = true;
        clickSelectViewHodel.zanButton.setEnabled(true);

    }

    /**
     * The new count comes from the model, not from the button text. Example: a praiseNum of 7
     * shows and stores 8, and isPraise becomes true, so later binds agree with what is shown now.
     */
    @Override
    public void praiseSuccess(String result) {
        isRequest = true;
        clickSelectViewHodel.zanButton.setEnabled(true);
        int zanNumber = listMorebeans.get(clickSelectPosition).getVideoInfo().getPraiseNum() + 1;
        clickSelectViewHodel.zanButton.setSelected(true);
        clickSelectViewHodel.btn_zanNum.setText(String.valueOf(zanNumber));

        listMorebeans.get(clickSelectPosition).getVideoInfo().setPraise(true);
        listMorebeans.get(clickSelectPosition).getVideoInfo().setPraiseNum(zanNumber);
    }

    /**
     * Same as praiseSuccess in reverse. Example: a praiseNum of 8 shows and stores 7, and isPraise
     * becomes false.
     */
    @Override
    public void canclePraiseSuccess() {
        isRequest = true;
        clickSelectViewHodel.zanButton.setEnabled(true);

        int zanNumber = listMorebeans.get(clickSelectPosition).getVideoInfo().getPraiseNum() - 1;
        clickSelectViewHodel.zanButton.setSelected(false);
        clickSelectViewHodel.btn_zanNum.setText(String.valueOf(zanNumber));
        listMorebeans.get(clickSelectPosition).getVideoInfo().setPraise(false);
        listMorebeans.get(clickSelectPosition).getVideoInfo().setPraiseNum(zanNumber);
    }

    /**
     * Left empty, so a praise-list answer changes nothing here.
     */
    @Override
    public void getPraiseListSuccess(List<VideoPraiseListBean.PraiseUserBean> listMess) {

    }

    @Override
    public void getPraiseListFailure() {

    }

    /**
     * Clears the pending praise state, as the other praise answers do. It then fills the region
     * fields with "中国" and "86" and shows the bind popup centered over dongTaiView.
     */
    @Override
    public void bangDingPhone() {
        isRequest = true;
        clickSelectViewHodel.zanButton.setEnabled(true);
        bangDingPopupWindow.setViewInfo("中国", "86");
        bangDingPopupWindow.showAtLocation(dongTaiView, Gravity.CENTER, 0, 0);
    }

    /**
     * Creates a dialog only when none is held, so back-to-back calls share one dialog.
     */
    @Override
    public void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(myContext, "稍后", message);
            progressDialog.show();
        }
    }

    /**
     * Setting the field to null after cancelling lets the next showProgressDialog create a new
     * dialog.
     */
    @Override
    public void canleProgressDialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    @Override
    public void showErrMess(String message) {
        ToastAlone.showToast(myContext, message, 1);
    }

    /**
     * Updates the model and only the stored holder's icon. Other visible rows by the same author
     * keep their old icon until they are bound again.
     */
    @Override
    public void guanZhuSuccess() {
        ToastAlone.showToast(myContext, "关注成功", 1);

        listMorebeans.get(clickSelectPosition).getUserInfo().setFocus(true);
        clickSelectViewHodel.iv_guanzhu.setImageResource(R.drawable.icon_yiguanzhu);
    }

    /**
     * Same as guanZhuSuccess in reverse: clears isFocus and shows the not-followed icon on the
     * stored holder.
     */
    @Override
    public void cancleGuanZhuSuccess() {
        ToastAlone.showToast(myContext, "取消成功", 1);

        listMorebeans.get(clickSelectPosition).getUserInfo().setFocus(false);
        clickSelectViewHodel.iv_guanzhu.setImageResource(R.drawable.icon_guanzhu);
    }

    /**
     * Only the model changes. The popup reads isCollect the next time it opens.
     */
    @Override
    public void shouCangSuccess() {
        ToastAlone.showToast((Activity) myContext, "收藏成功", 1);

        listMorebeans.get(clickSelectPosition).getVideoInfo().setCollect(true);
    }

    /**
     * Clears isCollect, so the next popup for this row offers collecting again.
     */
    @Override
    public void cancleShouCangSuccess() {
        ToastAlone.showToast((Activity) myContext, "取消成功", 1);
        listMorebeans.get(clickSelectPosition).getVideoInfo().setCollect(false);
    }

    @Override
    public void onVideoFullScreen() {

    }

    @Override
    public void onVideoNoFullScreen() {

    }

    private boolean isGprsPlay = false;
}
