/*
 * Builds and binds the rows of a video feed by hand. getView inflates a row layout, fills a
 * ViewHodel from a SquareMoreInfoBean.MoreBean and records that holder in squareMap under its
 * position, so later callbacks can reach it. Click handlers read the row position back from each
 * view's tag. They then send praise, collect, report or delete requests through three presenters,
 * which answer through the IPreaiseView, IShouCangView and IJuBaoShanChuView callbacks on this
 * object. Those callbacks carry no row, so each request first stores its target in the position,
 * viewHodel or deletePosition fields, and the callback reads them back to update both
 * listMorebeans and the stored holder.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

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
import com.example.cloudvideo.module.square.view.adapter.PingLunTopAdapter;
import com.example.cloudvideo.poupwindow.DianZanBangDingPopupWindow;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CircleImageView;
import com.example.cloudvideo.view.NoScrollListView;
import com.example.cloudvideo.view.video.MyVideoView;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Not an Android adapter subclass: getCount, getItem, getItemId and getView are plain methods, and
 * getView takes only a position and returns a newly inflated row, so the caller must add that row
 * to its own layout.
 */
public class MyMoreBaseAdapter implements IPreaiseView, IShouCangView, IJuBaoShanChuView {
    private Context myContext;
    /**
     * Maps a list position to the holder built for it by the latest getView call. Click handlers,
     * setPingLunNumber and shanChuSuccess all look rows up here, so a position that never went
     * through getView yields null.
     */
    public Map<Integer, ViewHodel> squareMap;
    private AlertDialog alertDialog;
    private int videoPlayPosition;
    private ViewHodel videoPlayViewHodel;
    private int intSelectPosition = -1;
    private int intBgTag = -1;
    private boolean isPaly = false;

    private boolean isShowDialog = false;
    private boolean isDialogCancle = false;
    private boolean isGprsPlay = false;
    private boolean isMySelf = false;

    /**
     * Passed in by the caller and shown by bangDingPhone, centred over myFragmentView.
     */
    private DianZanBangDingPopupWindow bangDingPopupWindow = null;

    private DisplayImageOptions videoDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_moren_tupian) // 设置图片在下载期间显示的图片
            .showImageOnFail(R.drawable.icon_moren_tupian) // 设置图片加载/解码过程中错误时候显示的图片
            .showImageForEmptyUri(R.drawable.icon_moren_tupian)// 设置图片Uri为空或是错误的时候显示的图片
            .resetViewBeforeLoading(true).build();

    /**
     * Avatar image options, used in getView. The default head picture covers loading, failure and
     * empty URI, RGB_565 stores two bytes per pixel instead of four, and resetViewBeforeLoading
     * clears the old image before a new load starts.
     */
    private DisplayImageOptions headDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_reqiwang_head_moren) // 设置图片在下载期间显示的图片
            .showImageOnFail(R.drawable.icon_reqiwang_head_moren) // 设置图片加载/解码过程中错误时候显示的图片
            .showImageForEmptyUri(R.drawable.icon_reqiwang_head_moren)// 设置图片Uri为空或是错误的时候显示的图片
            .resetViewBeforeLoading(true).build();
    private View myFragmentView;
    private boolean isHeadClick = true;

    /**
     * The list is kept by reference, not copied, so the removals and flag changes made by the
     * callbacks below are visible to the caller. The presenters are created last, each with this
     * object as its view.
     */
    public MyMoreBaseAdapter(Context myContext, List<SquareMoreInfoBean.MoreBean> listMorebeans, boolean isHeadClick,
                             boolean isMySelf, DianZanBangDingPopupWindow bangDingPopupWindow, View myFragmentView) {
        this.myContext = myContext;
        intBgTag = -1;
        this.listMorebeans = listMorebeans;
        squareMap = new ArrayMap<>();
        // Index 0 of the returned pair is the screen width.
        int[] screnn = Utils.getScreenWithAndHeight(myContext);
        screenWidth = screnn[0];
        this.isHeadClick = isHeadClick;
        this.isMySelf = isMySelf;
        this.bangDingPopupWindow = bangDingPopupWindow;
        this.myFragmentView = myFragmentView;

        isDialogCancle = false;
        isShowDialog = false;
        isGprsPlay = false;
        isPaly = false;

        preaisePresenter = new PreaisePresenter(myContext, this);
        shouCangPresenter = new ShouCangPresenter(myContext, this);
        juBaoShanChuPresenter = new JuBaoShanChuPresenter(myContext, this);
    }

    private List<SquareMoreInfoBean.MoreBean> listMorebeans;
    private List<SquareMoreInfoBean.CommentInfo> listCommentInfos;

    public int getCount() {
        return listMorebeans.size();
    }

    public Object getItem(int position) {
        return listMorebeans.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position) {
        Integer key = position;
        // Inflates with a null parent on every call and never reuses a view. Calling twice for one
        // position builds a second holder that replaces the first in squareMap.
        View convertView = LayoutInflater.from(myContext).inflate(R.layout.layout_square_more_item3, null);
        ViewHodel viewHodel = new ViewHodel(convertView);
        convertView.setTag(viewHodel);
        SquareMoreInfoBean.UserInfo userInfo = listMorebeans.get(position).getUserInfo();
        SquareMoreInfoBean.VideoInfo videoInfo = listMorebeans.get(position).getVideoInfo();

        // A missing avatar URL still goes through the loader with the head options, so the view is
        // reset rather than left holding another row's image.
        if (userInfo.getImg() != null) {
            ImageLoader.getInstance().displayImage(userInfo.getImg(), viewHodel.headImageView, headDisplayImageOptions);
        } else {
            ImageLoader.getInstance().displayImage("null", viewHodel.headImageView, headDisplayImageOptions);
        }

        if (userId != null && userId.equals(String.valueOf(userInfo.getId()))) {
            viewHodel.iv_guanzhu.setVisibility(View.GONE);
        } else {
            viewHodel.iv_guanzhu.setVisibility(View.VISIBLE);
        }
        if (userInfo.isFocus()) {
            viewHodel.iv_guanzhu.setImageResource(R.drawable.icon_yiguanzhu);
        } else {
            viewHodel.iv_guanzhu.setImageResource(R.drawable.icon_guanzhu);
        }

        // Auth type 2 and auth type 1 each show their own badge drawable; any other value hides
        // the badge.
        if (2 == userInfo.getUserAuthType()) {
            viewHodel.vImageView.setVisibility(View.VISIBLE);
            viewHodel.vImageView.setImageResource(R.drawable.icon_qy_v);
        } else if (1 == userInfo.getUserAuthType()) {
            viewHodel.vImageView.setVisibility(View.VISIBLE);
            viewHodel.vImageView.setImageResource(R.drawable.icon_rq_v);
        } else {
            viewHodel.vImageView.setVisibility(View.GONE);
        }

        viewHodel.userNameTextView.setText(userInfo.getNickName());
        viewHodel.videoNameTextView.setText(videoInfo.getName());
        viewHodel.timeTextView.setText(Utils.dateAndNowDateChanBie(videoInfo.getCreateTime()));
        viewHodel.btn_zanNum.setText("" + videoInfo.getPraiseNum());
        if (videoInfo.isPraise()) {
            viewHodel.zanButton.setSelected(true);
        } else {
            viewHodel.zanButton.setSelected(false);
        }
        viewHodel.tv_hot.setVisibility(View.VISIBLE);
        // For example, a heat of 23456 becomes the label "热度 2.3W".
        viewHodel.tv_hot.setText("热度 " + hotToString(videoInfo.getHotDigree()));
        viewHodel.iv_guanzhu.setVisibility(View.GONE);
        // A count of 12 gives "所有12条评论". With no comments the label stays hidden, because every
        // row starts from a fresh inflate.
        if (videoInfo.getCommentNum() > 0) {
            viewHodel.allPingLunTextView.setText("所有" + videoInfo.getCommentNum() + "条评论");
        } else {
            viewHodel.allPingLunTextView.setVisibility(View.GONE);
        }

        // The comment preview is bound before the holder is stored. Listeners are attached after
        // the put, so their squareMap lookups find this holder.
        setPingLun(viewHodel, position);

        squareMap.put(key, viewHodel);
        addLisenter(viewHodel, position);

        return convertView;
    }

    /**
     * Values of 10000 or more are divided by 10000 and printed with one decimal plus "W": 12345
     * gives "1.2W" and 10000 gives "1.0W". Smaller values print unchanged, so 9999 gives "9999".
     * String.format uses the default locale, so the decimal mark follows the device setting.
     */
    public String hotToString(int hot) {
        String s = null;
        if (hot >= 10000) {
            String hotdegree = String.format("%.1f", hot / 10000.0F);
            s = hotdegree + "W";
        } else {
            s = String.valueOf(hot);
        }
        return s;
    }

    /**
     * Overwrites listCommentInfos on every call and hands the bean's own comment list to a new
     * PingLunTopAdapter. Edits made to that list, as in setPingLunNumber, therefore show up once
     * this method runs again. A null or empty list hides the preview.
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
     * Each control keeps its row position as its view tag, and the handlers read the tag back on
     * click. Calling this again with a new position, as shanChuSuccess does, points every tagged
     * control at the new row. Each setOn…Listener call replaces the listener set earlier.
     */
    public void addLisenter(ViewHodel viewHodel, final int position) {
        viewHodel.pinglunButton.setTag(position);
        viewHodel.pinglunButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int pos = Integer.valueOf(v.getTag().toString());
                myContext.startActivity(new Intent(myContext, PingLunActivity.class).putExtra("videoId",
                        listMorebeans.get(pos).getVideoInfo().getId()));
            }
        });
        // The tag sits on the list view itself because onItemClick's position is the index of the
        // tapped comment, not of the feed row.
        viewHodel.listView.setTag(position);
        viewHodel.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long i) {
                final int pos = Integer.valueOf(parent.getTag().toString());
                myContext.startActivity(new Intent(myContext, PingLunActivity.class).putExtra("videoId",
                        listMorebeans.get(pos).getVideoInfo().getId()));
            }
        });

        // Avatar taps open the user's home page only when the caller enabled isHeadClick;
        // otherwise no listener is set.
        if (isHeadClick) {
            viewHodel.headImageView.setTag(position);
            viewHodel.headImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int pos = Integer.valueOf(v.getTag().toString());

                    Intent intent = new Intent(myContext, UserHomeActivity.class);
                    intent.putExtra("userInfo", listMorebeans.get(pos).getUserInfo());
                    myContext.startActivity(intent);
                }
            });
        }

        viewHodel.zanButton.setTag(position);
        viewHodel.zanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                // The login id is re-read from SPUtils on every tap. A null or blank id sends the
                // user to LoginActivity instead.
                userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
                if (userId == null || TextUtils.isEmpty(userId.trim())) {
                    myContext.startActivity(new Intent(myContext, LoginActivity.class));
                } else if (isRequest) {
                    if (listMorebeans.get(ps).getVideoInfo().isPraise()) {
                        squareMap.get(ps).zanButton.setEnabled(false);
                        cancleZanToServer(squareMap.get(ps), ps);
                    } else {
                        squareMap.get(ps).zanButton.setEnabled(false);
                        zanToServer(squareMap.get(ps), ps);
                    }
                }
            }
        });
        viewHodel.moreButton.setTag(position);
        viewHodel.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                LogUtils.e("text--moreButton" + ps);
                // Opens the shared bottom popup for this row, anchored to the holder stored in
                // squareMap.
                showPopWindow(squareMap.get(ps), ps);
            }
        });
        viewHodel.fenXiangeButton.setTag(position);
        viewHodel.fenXiangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
                if (userId == null || TextUtils.isEmpty(userId.trim())) {
                    myContext.startActivity(new Intent(myContext, LoginActivity.class));
                } else {
                    // Sharing needs a logged-in user. The row's root view and the video id are
                    // handed to ShareWenAn.
                    ShareWenAn.getInstance().setData(myContext, squareMap.get(ps).view, ShareTypeCode.SQUARE_VIDEO,
                            userId, listMorebeans.get(ps).getVideoInfo().getId() + "", -1, null).getShareText();
                }
            }
        });
        viewHodel.btn_zanNum.setTag(position);
        viewHodel.btn_zanNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(myContext, ZanListActivity.class);
                intent.putExtra("queryType", 3);
                // This handler reads the position captured when the listener was made, not the
                // tag. A later addLisenter call replaces it with one that captures the new
                // position.
                intent.putExtra("videoId", listMorebeans.get(position).getVideoInfo().getId() + "");
                myContext.startActivity(intent);
            }
        });
    }

    private String result;
    public class ViewHodel {
        public View view;
        private MyVideoView myVideoView;
        public LinearLayout linearLayout;
        public CircleImageView headImageView;
        public TextView userNameTextView;
        public TextView timeTextView;
        public TextView videoNameTextView;
        Button zanButton;        // 赞点击状态改变背景颜色
        Button btn_zanNum;        // 点赞人数点击
        ImageView iv_guanzhu;    // 关注图标
        Button pinglunButton;
        ImageButton moreButton;
        NoScrollListView listView;
        ImageView vImageView;    // 显示V图标
        TextView allPingLunTextView, tv_hot;
        ImageButton fenXiangeButton;
        PingLunTopAdapter pingLunTopAdapter;

        public ViewHodel(View view) {
            this.view = view;
            myVideoView = (MyVideoView) view.findViewById(R.id.myVideoView_square_more);
            linearLayout = (LinearLayout) view.findViewById(R.id.linearlayout_square_more);
            headImageView = (CircleImageView) view.findViewById(R.id.cImageView_head);
            userNameTextView = (TextView) view.findViewById(R.id.textView_userName);
            timeTextView = (TextView) view.findViewById(R.id.textView_video_time);
            videoNameTextView = (TextView) view.findViewById(R.id.textView_video_name);

            zanButton = (Button) view.findViewById(R.id.button_zan);
            btn_zanNum = (Button) view.findViewById(R.id.btn_zanNum);
            iv_guanzhu = (ImageView) view.findViewById(R.id.iv_guanzhu);
            pinglunButton = (Button) view.findViewById(R.id.button_pinglun);
            moreButton = (ImageButton) view.findViewById(R.id.imButton_more);
            listView = (NoScrollListView) view.findViewById(R.id.listview_all_pinglun);
            fenXiangeButton = (ImageButton) view.findViewById(R.id.imButton_fenxiang);
            vImageView = (ImageView) view.findViewById(R.id.imageView_v);
            tv_hot = (TextView) view.findViewById(R.id.tv_hot);
            allPingLunTextView = (TextView) view.findViewById(R.id.textView_all_pinglun);
        }
    }

    /**
     * The praise and collect callbacks have no position argument. They act on whichever row and
     * holder were stored here by the latest request, so while a praise is pending (isRequest is
     * false) a praise tap on any row is let go.
     */
    private int position;
    private ViewHodel viewHodel;
    private boolean isRequest = true;

    /**
     * Stores the target row and holder first, because praiseSuccess and praiseFailure read them
     * back. With no network the button is re-enabled, a toast is shown and isRequest stays true.
     * userId goes into the request only when non-blank, while videoId is always sent.
     */
    private void zanToServer(ViewHodel viewHodel, int position) {
        this.viewHodel = viewHodel;
        this.position = position;

        if (Utils.getNetWorkStatus(myContext) == 0) {
            viewHodel.zanButton.setEnabled(true);
            ToastAlone.showToast((Activity) myContext, "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<>();
            userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
            if (!(userId == null || TextUtils.isEmpty(userId.trim()))) {
                params.put("userId", userId);
            }
            params.put("videoId", listMorebeans.get(position).getVideoInfo().getId() + "");
            // The gate closes just before the presenter call, so a second praise tap during the
            // request is ignored until a callback reopens it.
            isRequest = false;
            preaisePresenter.preaiseToServer(params);
        }
    }

    /**
     * Mirror of zanToServer for withdrawing a praise; canclePraiseSuccess consumes the stored row
     * and holder.
     */
    private void cancleZanToServer(ViewHodel viewHodel, int position) {
        this.position = position;
        this.viewHodel = viewHodel;

        if (Utils.getNetWorkStatus(myContext) == 0) {
            viewHodel.zanButton.setEnabled(true);
            ToastAlone.showToast((Activity) myContext, "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<>();
            userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
            if (!(userId == null || TextUtils.isEmpty(userId.trim()))) {
                params.put("userId", userId);
            }
            params.put("videoId", listMorebeans.get(position).getVideoInfo().getId() + "");
            isRequest = false;
            preaisePresenter.canclePreaiseToServer(params);
        }
    }

    /**
     * The ProgressDialog is kept in the shared field, so canleProgressDialog can close it when the
     * presenter reports back. Reporting does not touch the position field, and juBaoSuccess only
     * shows a toast.
     */
    private void juBaoToServer(int position) {
        if (Utils.getNetWorkStatus(myContext) == 0) {
            ToastAlone.showToast((Activity) myContext, "无网络链接", Toast.LENGTH_LONG);
        } else {
            progressDialog = ProgressDialog.show(myContext, "稍后", "正在提交举报信息,请稍后...");
            progressDialog.show();

            Map<String, String> params = new HashMap<>();
            userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
            if (!(userId == null || TextUtils.isEmpty(userId.trim()))) {
                params.put("userId", userId);
            }
            params.put("videoId", listMorebeans.get(position).getVideoInfo().getId() + "");
            juBaoShanChuPresenter.juBaoServer(params);
        }
    }

    /**
     * Set by showDeleteDialog, reset to 0 when that dialog is cancelled, and read by
     * shanChuSuccess to choose which row to drop.
     */
    private int deletePosition;

    /**
     * Stores the row so shouCangSuccess can set its collect flag. Unlike praise, there is no
     * in-flight gate, so repeated taps each send a request.
     */
    private void shouCangToServer(int position) {
        this.position = position;
        if (Utils.getNetWorkStatus(myContext) == 0) {
            ToastAlone.showToast((Activity) myContext, "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<>();
            userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
            if (!(userId == null || TextUtils.isEmpty(userId.trim()))) {
                params.put("userId", userId);
            }
            params.put("videoId", listMorebeans.get(position).getVideoInfo().getId() + "");
            shouCangPresenter.shouCangToServer(params);
        }
    }

    private void quXiaoShouCangToServer(int position) {
        this.position = position;
        if (Utils.getNetWorkStatus(myContext) == 0) {
            ToastAlone.showToast((Activity) myContext, "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<>();
            userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
            if (!(userId == null || TextUtils.isEmpty(userId.trim()))) {
                params.put("userId", userId);
            }
            params.put("videoId", listMorebeans.get(position).getVideoInfo().getId() + "");
            shouCangPresenter.cancleShouCangToServer(params);
        }
    }

    private ProgressDialog progressDialog;

    /**
     * The request uses the position argument. The row removed on success is deletePosition, which
     * holds the same value when this is called from the confirm dialog.
     */
    private void deleteVideoToServer(int position) {
        if (Utils.getNetWorkStatus(myContext) == 0) {
            ToastAlone.showToast((Activity) myContext, "无网络链接", Toast.LENGTH_LONG);
        } else {
            progressDialog = ProgressDialog.show(myContext, "稍后", "正在删除,请稍后...");
            progressDialog.show();

            Map<String, String> params = new HashMap<>();
            userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
            if (!(userId == null || TextUtils.isEmpty(userId.trim()))) {
                params.put("userId", userId);
            }
            params.put("videoId", listMorebeans.get(position).getVideoInfo().getId() + "");
            juBaoShanChuPresenter.shanChuServer(params);
        }
    }

    /**
     * Only reopens the gate and the button; the praise flag and count stay as they were.
     */
    @Override
    public void praiseFailure() {
        isRequest = true;
        viewHodel.zanButton.setEnabled(true);
    }

    /**
     * For example, a count of 7 becomes 8. The holder and the bean are both updated, so a later
     * getView for this row shows the same state.
     */
    @Override
    public void praiseSuccess(String result) {
        isRequest = true;
        viewHodel.zanButton.setEnabled(true);
        int zanNumber = listMorebeans.get(position).getVideoInfo().getPraiseNum() + 1;
        viewHodel.zanButton.setSelected(true);
        viewHodel.btn_zanNum.setText(String.valueOf(zanNumber));
        listMorebeans.get(position).getVideoInfo().setPraise(true);
        listMorebeans.get(position).getVideoInfo().setPraiseNum(zanNumber);
    }

    /**
     * For example, a count of 8 becomes 7, and the button is unselected.
     */
    @Override
    public void canclePraiseSuccess() {
        isRequest = true;
        viewHodel.zanButton.setEnabled(true);
        int zanNumber = listMorebeans.get(position).getVideoInfo().getPraiseNum() - 1;
        viewHodel.zanButton.setSelected(false);
        viewHodel.btn_zanNum.setText(String.valueOf(zanNumber));

        listMorebeans.get(position).getVideoInfo().setPraise(false);
        listMorebeans.get(position).getVideoInfo().setPraiseNum(zanNumber);
    }

    @Override
    public void getPraiseListSuccess(List<VideoPraiseListBean.PraiseUserBean> listMess) {

    }

    @Override
    public void getPraiseListFailure() {

    }

    /**
     * The presenter asks for phone binding instead of recording the praise. The gate reopens and
     * the caller's popup appears centred over myFragmentView, preset with "中国" and "86".
     */
    @Override
    public void bangDingPhone() {
        isRequest = true;
        bangDingPopupWindow.setViewInfo("中国", "86");
        bangDingPopupWindow.showAtLocation(myFragmentView, Gravity.CENTER, 0, 0);
    }

    /**
     * Creates a dialog only when none is open, so one already opened by juBaoToServer or
     * deleteVideoToServer is kept.
     */
    @Override
    public void showProgressDialog(String message) {
        if (this.progressDialog == null) {
            this.progressDialog = ProgressDialog.show(myContext, "稍后", message);
            this.progressDialog.show();
        }
    }

    /**
     * Clearing the field after cancel lets the next showProgressDialog create a fresh dialog.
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
        ToastAlone.showToast(myContext, message, Toast.LENGTH_LONG);
    }

    /**
     * Setting the flag makes the next showPopWindow for this row offer "取消收藏" instead of "收藏".
     */
    @Override
    public void shouCangSuccess() {
        ToastAlone.showToast((Activity) myContext, "收藏成功", Toast.LENGTH_LONG);
        listMorebeans.get(position).getVideoInfo().setCollect(true);
    }

    @Override
    public void cancleShouCangSuccess() {
        ToastAlone.showToast((Activity) myContext, "取消成功", Toast.LENGTH_LONG);
        listMorebeans.get(position).getVideoInfo().setCollect(false);
    }

    @Override
    public void juBaoSuccess() {
        ToastAlone.showToast((Activity) myContext, "举报成功", Toast.LENGTH_LONG);
    }

    /**
     * Example with five rows and deletePosition 1: the list shrinks to four. The holders under
     * keys 2, 3 and 4 are copied to keys 1, 2 and 3. Key 4, which now equals the list size, is
     * dropped, and every remaining key is rebound. Removing the row's view from the screen is left
     * to the caller.
     */
    @Override
    public void shanChuSuccess() {
        listMorebeans.remove(deletePosition);
        if (squareMap != null) {
            // 删除位置之后的条目前移一位,去掉末尾多余的条目,并重新绑定监听
            Iterator<Integer> iter2 = squareMap.keySet().iterator();
            while (iter2.hasNext()) {
                Integer key = iter2.next();
                if (key > deletePosition) {
                    squareMap.put(key - 1, squareMap.get(key));
                }
            }
            Iterator<Integer> iter3 = squareMap.keySet().iterator();
            while (iter3.hasNext()) {
                Integer key = iter3.next();
                // Once the shifting is done, the only leftover key is the old last index, which
                // equals the new list size.
                if (key == listMorebeans.size()) {
                    iter3.remove();
                    squareMap.remove(key);
                }
            }
            Iterator<Integer> iter4 = squareMap.keySet().iterator();
            while (iter4.hasNext()) {
                Integer key = iter4.next();
                // Rebinding rewrites each control's tag, so taps on shifted rows address their new
                // positions in listMorebeans.
                addLisenter(squareMap.get(key), key);
            }
        }
        ToastAlone.showToast((Activity) myContext, "删除成功", Toast.LENGTH_LONG);
    }

    private PopupWindow morePopupWindow;
    private TextView shouCangTextView, jubaoTextView, shanChuTextView;
    private int screenWidth;
    private String userId;

    /**
     * Builds the full-screen, focusable popup once; showPopWindow reuses it for every row. The
     * navigation-hiding flags are set on its content view. The background drawable is what lets
     * the popup dismiss on an outside touch and gives it its translucent dark dim.
     */
    public void initMorePoupWindow() {
        View view = LayoutInflater.from(myContext).inflate(R.layout.layout_jubao_poupwindow, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        view.setFitsSystemWindows(true);
        view.setFitsSystemWindows(true);
        int mUIFlag = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        view.setSystemUiVisibility(mUIFlag);

        morePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        morePopupWindow.setFocusable(true);
        morePopupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        morePopupWindow.setOutsideTouchable(true);
        morePopupWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));// 必须设置这个才能显示背景色,否则就变为透明色了

        jubaoTextView = (TextView) view.findViewById(R.id.textView_jubao);
        shouCangTextView = (TextView) view.findViewById(R.id.textView_shoucang);
        shanChuTextView = (TextView) view.findViewById(R.id.textView_shanchu);
        View shanchu = view.findViewById(R.id.view_shanchu);

        // The delete entry and its divider appear only when the list belongs to the current user.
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
     * Each call re-tags the three entries with this position and replaces their listeners, so the
     * shared popup always acts on the row it was last opened for. Every entry dismisses the popup
     * before doing its work.
     */
    public void showPopWindow(ViewHodel viewHodel, int position) {
        if (morePopupWindow == null) {
            initMorePoupWindow();
        }
        shouCangTextView.setTag(position);
        jubaoTextView.setTag(position);
        shanChuTextView.setTag(position);

        // The bounds check comes first. An out-of-range position falls through to the plain "收藏"
        // entry instead of reading the list.
        if (listMorebeans.size() > position && listMorebeans.get(position).getVideoInfo().isCollect()) {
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
                    if (userId == null || TextUtils.isEmpty(userId.trim())) {
                        myContext.startActivity(new Intent(myContext, LoginActivity.class));
                    } else {
                        int ps = Integer.valueOf(v.getTag().toString());
                        shouCangToServer(ps);
                    }
                }
            });
        }

        jubaoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morePopupWindow.dismiss();
                userId = SPUtils.getInstance(myContext).getData("LOGIN_USER", null);
                if (userId == null || TextUtils.isEmpty(userId.trim())) {
                    myContext.startActivity(new Intent(myContext, LoginActivity.class));
                } else {
                    int ps = Integer.valueOf(v.getTag().toString());
                    juBaoToServer(ps);
                }
            }
        });
        shanChuTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morePopupWindow.dismiss();
                int ps = Integer.valueOf(v.getTag().toString());
                LogUtils.e("text--shanChuTextView" + ps);
                showDeleteDialog(ps);
            }
        });
        position = Integer.valueOf(position);
        // Shown at the bottom of the window, using the row's root view to find the window.
        morePopupWindow.showAtLocation(viewHodel.view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The position is stored in deletePosition before the dialog opens, because the confirm
     * handler and later shanChuSuccess read that field rather than the argument.
     */
    public void showDeleteDialog(int position) {
        deletePosition = position;
        new AlertDialog.Builder(myContext)
                .setTitle("提示")
                .setMessage(
                        "确认要删除视频\u201c" + listMorebeans.get(deletePosition).getVideoInfo().getName() + "\u201d")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deletePosition = 0;
                    }
                }).setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteVideoToServer(deletePosition);
            }
        }).show();
    }

    /**
     * Adds a newly posted comment to the row's preview and count. A null comment or an
     * out-of-range position does nothing. The row must already have a holder in squareMap, which
     * is then rebound through setPingLun.
     */
    public void setPingLunNumber(int intSelectPosition, SquareMoreInfoBean.CommentInfo commentInfo) {
        if (commentInfo != null) {
            int position = Integer.valueOf(intSelectPosition);
            if (listMorebeans.size() > intSelectPosition) {
                int commentNumber = listMorebeans.get(intSelectPosition).getVideoInfo().getCommentNum();

                List<SquareMoreInfoBean.CommentInfo> lists = listMorebeans.get(intSelectPosition).getVideoInfo()
                        .getComments();
                if (lists != null && lists.size() > 0) {
                    lists.add(0, commentInfo);
                    // The preview keeps at most three comments. A list of three becomes four after
                    // the insert at the front, and the oldest at the end is dropped.
                    if (lists.size() > 3) {
                        lists.remove(lists.size() - 1);
                    }
                    commentNumber++;
                    listMorebeans.get(intSelectPosition).getVideoInfo().setComments(lists);
                } else {
                    List<SquareMoreInfoBean.CommentInfo> lists1 = new ArrayList<>();
                    lists1.add(commentInfo);
                    // When the preview list is empty or missing, the count is set to 1 rather than
                    // incremented from the stored comment number.
                    commentNumber = 1;
                    listMorebeans.get(intSelectPosition).getVideoInfo().setComments(lists1);
                }
                setPingLun(squareMap.get(position), intSelectPosition);
                listMorebeans.get(intSelectPosition).getVideoInfo().setCommentNum(commentNumber);
                // The label is forced visible, since getView hides it for a row that had no
                // comments.
                squareMap.get(position).allPingLunTextView.setVisibility(View.VISIBLE);
                squareMap.get(position).allPingLunTextView.setText("所有"
                        + listMorebeans.get(intSelectPosition).getVideoInfo().getCommentNum() + "条评论");
            }
        }
    }

    /**
     * The three presenters below are created in the constructor. Each reports back through this
     * object's view callbacks.
     */
    private JuBaoShanChuPresenter juBaoShanChuPresenter;

    private ShouCangPresenter shouCangPresenter;
    private PreaisePresenter preaisePresenter;
}
