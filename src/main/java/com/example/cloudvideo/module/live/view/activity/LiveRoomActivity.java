/*
 * Runs a live-stream viewing screen. initViews builds the layout and an IjkMediaPlayer tied to a
 * SurfaceView. initData asks RoomPresenter for the room's details, and findBannerZonePlaySuccess
 * then logs into the DWLive SDK, whose login listener hands the player and surface holder to
 * DWLive to start playback. SDK callbacks are turned into Message codes for one Handler, which
 * switches the visible views; the isStop flag those callbacks set gates chat display, sending and
 * overlay toggling. Rotation swaps the portrait chat bar for a landscape input row and refits the
 * video to its aspect ratio, and outgoing chat goes through characterCheck before
 * characterCheckSuccess passes it to DWLive.
 */
package com.example.cloudvideo.module.live.view.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.Answer;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.Question;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.ArenaJsonBean;
import com.example.cloudvideo.bean.HongBaoStatusBean;
import com.example.cloudvideo.bean.LiveRoomBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.contants.ShareTypeCode;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.arena.iview.IArenaView;
import com.example.cloudvideo.module.arena.presenter.ArenaPresenter;
import com.example.cloudvideo.module.banner.view.HuoDongWebActivity;
import com.example.cloudvideo.module.banner.view.activity.SpeakerAuditionActivity;
import com.example.cloudvideo.module.live.iview.IRoomView;
import com.example.cloudvideo.module.live.persenter.RoomPresenter;
import com.example.cloudvideo.module.live.view.adapter.ChatMsgAdapter;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.share.ShareWenAn;
import com.example.cloudvideo.module.share.TongBuShare;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.MarqueeTextView;
import com.example.cloudvideo.view.barrage.BarrageItem;
import com.example.cloudvideo.view.barrage.BarrageView;
import com.example.cloudvideo.view.barrage.IBarrageItem;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.option.AvFourCC;
import tv.danmaku.ijk.media.player.option.format.AvFormatOption_HttpDetectRangeSupport;

/**
 * 直播间界面
 */

public class LiveRoomActivity extends BaseActivity implements IArenaView, IRoomView, SurfaceHolder.Callback, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnBufferingUpdateListener, View.OnClickListener,IMediaPlayer.OnCompletionListener {

    private ImageButton ibback;
    private TextView tvTitle;
    private ImageButton ibshare;
    /**
     * Container for the video; its current size is what onVideoSizeChanged fits the SurfaceView
     * into, and onConfigurationChanged resizes it on rotation.
     */
    private RelativeLayout rlLive;
    private TextView tvLiving;
    private TextView textMengc;
    /**
     * Barrage overlay that each displayed public chat line is also pushed into; its show or hide
     * state follows isDanMuShow.
     */
    private BarrageView danmuView;
    private ImageButton imageBtnDanMu;
    private ImageView imageFullScreen;
    private MarqueeTextView tvAd;
    private TextView tvAddress;
    private TextView tvPersonNum;
    private TextView tvBaoMing;
    /**
     * The chat history is not a list view: each message becomes a child view appended to
     * linearLayoutChatMsg, and this ScrollView is scrolled to the bottom after each append.
     */
    private ScrollView scrollViewChatMsg;
    private LinearLayout linearLayoutChatMsg;
    /**
     * Recreated for every incoming message and used only to inflate a single row view, so it holds
     * no list of its own.
     */
    private ChatMsgAdapter chatMsgAdapter;
    private List<ChatMessage> chatMessageList;
    private EditText editInput;
    private ImageView imageHongBao;
    private ImageButton imageBtnFullDanmu;
    private TextView tvSendMsg;
    private EditText editFullInput;
    private ImageView imageFullHongbao;
    private RelativeLayout rlpinglun;
    private RelativeLayout rlTitle;
    private RelativeLayout relative;
    /**
     * Holds the enroll button and the advert marquee; findBannerZonePlaySuccess hides it when
     * neither has anything to show.
     */
    private RelativeLayout linearlayout;
    private RelativeLayout rlFullPingLun;
    private SurfaceView sv;
    private IjkMediaPlayer player;
    /**
     * Set in initViews and replaced by the holder passed to surfaceCreated; it is the surface
     * handed to dwLive.start after login, on resume and on completion.
     */
    private SurfaceHolder holder;

    private RoomPresenter roomPresenter;
    private ArenaPresenter arenaPresenter;
    /**
     * Non-null only between showProgressDialog and canleProgressDialog, which lets the upload
     * event handler tell whether a dialog is up.
     */
    private ProgressDialog progressDialog;
    /**
     * Null until findBannerZonePlaySuccess runs, so every handler that reads it checks for null
     * first, except the online-count case.
     */
    private LiveRoomBean liveRoomBean;
    /**
     * Last non-zero video size reported by the player; while both are 0 the rotation code skips
     * refitting the SurfaceView.
     */
    private int realWidth;
    private int realHeight;
    /**
     * bannerId and zoneId use -1, and roomId null or blank, to mean absent; findBannerZonePlay
     * leaves absent values out of the request.
     */
    private int bannerId;
    private String roomId;
    private int zoneId;
    /**
     * Request code for every LoginActivity launched for a result; onActivityResult retries the
     * DWLive login when it comes back, whatever the result code.
     */
    private final int LOGIN_CODE = 0x11;
    /**
     * Read once in initViews; the landscape branch of onConfigurationChanged measures the display
     * again into a local of the same name instead of using this field.
     */
    private int screenWidth;
    private int lastWidth;
    /**
     * Viewer id that onLogin stores under "UserLiveId"; each chat message's sender id is compared
     * with it to mark the user's own lines.
     */
    private String userLiveId;
    /**
     * Re-read from SPUtils "LOGIN_USER" before almost every use, so a login finished in
     * LoginActivity is picked up without restarting this screen.
     */
    private  String userId;
    private UserInfoDB userInfoDB;
    /**
     * Created in initData with the no-argument constructor, so it delivers messages on the looper
     * of the thread that ran initData; all SDK callbacks reach the views through it.
     */
    private Handler handler;

    /**
     * Message codes for the handler; they only need to differ from one another, and LOGIN_EX being
     * -1 keeps it clear of the others.
     */
    private final int PUBLIC_MSG = 0x00;        //公共聊天信息

    private final int USER_COUNT = 0x14;        //在线人数

    private final int PLAYING = 0x1;         //直播开始
    private final int FINISH = 0x2;          //直播结束
    private final int PREPARING = 0x3;       //直播尚未开始
    private final int KICKOUT = 0x4;       //用户被踢出
    private final int LOGIN_EX = -1;         //登录异常
    /**
     * Starts true, so chat lines are dropped, sends are ignored and overlay taps do nothing until
     * DWLive reports PLAYING; PREPARING and a normal stream end set it back to true.
     */
    private boolean isStop=true;              //直播停止不能发送消息
    /**
     * Set in onPause and cleared in onResume, which restarts DWLive only after a real pause; it
     * also holds back the share popup from upload events while the screen is paused.
     */
    private boolean isPause=false;              //标示是否暂停
    /**
     * Set only by onConfigurationChanged, true in landscape; it decides which input box is read
     * and cleared and which group of controls is shown.
     */
    private boolean isFullScreen=false;              //标示是否全屏

    /**
     * Whether the overlay controls are showing; each tap on the video area flips it along with the
     * views.
     */
    private boolean isVisible=true;
    /**
     * One flag shared by the portrait and landscape barrage buttons, so toggling in one
     * orientation carries over to the other and across a resume.
     */
    private boolean isDanMuShow=true;
    /**
     * Send throttle: false for 5000 ms after a message is submitted, which limits each input path
     * to one submission per 5 seconds.
     */
    private boolean isSend=true;
    /**
     * Root view kept from inflation because the keyboard-hiding helper and both share helpers need
     * a view to work from.
     */
    private View liveRmView;

    @Override
    public void initViews() {
        // With no extras the int fields keep their default of 0, not -1, so findBannerZonePlay
        // would still send bannerId and zoneId as 0.
        if(getIntent().getExtras()!=null){
            bannerId = getIntent().getExtras().getInt("bannerId",-1);
            roomId = getIntent().getExtras().getString("roomId",null);
            zoneId = getIntent().getExtras().getInt("zoneId",-1);
        }
        // Registered before any presenter call can post events; onDestroy holds the matching
        // unregister.
        EventBus.getDefault().register(this);       //注册EventBus
        // Inflated by hand rather than by layout id so the root view can be stored in liveRmView.
        liveRmView = LayoutInflater.from(this).inflate(R.layout.activity_live, null);
        setContentView(liveRmView);
        // Utils.getScreenWithAndHeight returns a pair, and index 0 is the width.
        screenWidth = Utils.getScreenWithAndHeight(this)[0];      //获得手机的宽

        lastWidth = screenWidth;
        rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        ibback = (ImageButton) findViewById(R.id.imageButton_back);
        tvTitle = (TextView) findViewById(R.id.textview_title);
        ibshare = (ImageButton) findViewById(R.id.imageButton_share);
        rlLive = (RelativeLayout) findViewById(R.id.rl_live);
        tvLiving = (TextView) findViewById(R.id.textview_living);
        danmuView = (BarrageView) findViewById(R.id.danmuView);
        textMengc = (TextView) findViewById(R.id.textview_mengceng);
        relative = (RelativeLayout) findViewById(R.id.relative);
        tvPersonNum = (TextView) findViewById(R.id.textview_person_num);
        tvAddress = (TextView) findViewById(R.id.textview_address);
        imageBtnDanMu = (ImageButton) findViewById(R.id.imagebutton_danmu);
        // Starts selected to match isDanMuShow starting true, so the button and the barrage agree
        // before any click.
        imageBtnDanMu.setSelected(true);
        imageFullScreen = (ImageView) findViewById(R.id.image_full_screen);
        linearlayout = (RelativeLayout) findViewById(R.id.relativelayout);
        tvAd = (MarqueeTextView) findViewById(R.id.textview_ad);

        tvBaoMing = (TextView) findViewById(R.id.textview_baoming);
        scrollViewChatMsg = (ScrollView) findViewById(R.id.scrollview_chatmsg);
        linearLayoutChatMsg = (LinearLayout) findViewById(R.id.linearlayout_chatmsg);
        rlpinglun = (RelativeLayout) findViewById(R.id.rl_pinglun);
        editInput = (EditText) findViewById(R.id.edit_input);
        tvSendMsg = (TextView) findViewById(R.id.textview_pinglun);
        imageHongBao = (ImageView) findViewById(R.id.image_live_hongbao);
        rlFullPingLun = (RelativeLayout) findViewById(R.id.rl_full_pinglun);
        imageBtnFullDanmu = (ImageButton) findViewById(R.id.imagebutton_full_danmu);
        editFullInput = (EditText) findViewById(R.id.edit_full_input);
        imageFullHongbao = (ImageView) findViewById(R.id.image_live_fullhongbao);
        sv= (SurfaceView) findViewById(R.id.sv);
        sv.setFocusable(true);
        sv.requestFocus();
        sv.setFocusableInTouchMode(true);
        // Surface callbacks come back to this activity; surfaceCreated stores the live holder and
        // restarts DWLive if it already exists.
        holder=sv.getHolder();
        holder.addCallback(this);
        // The player is built here, before initData sends its request, so it is non-null by the
        // time findBannerZonePlaySuccess checks it before logging in.
        initPlayer();




    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        // The options set here favour low delay over smooth start-up: range detection is off,
        // "nobuffer" drops input buffering, and FFmpeg reads analyzeduration in microseconds, so
        // stream probing is capped at 2 seconds.
        player=new IjkMediaPlayer();
        player.setAvOption(AvFormatOption_HttpDetectRangeSupport.Disable);
        player.setAvFormatOption("analyzeduration", "2000000");
        player.setAvFormatOption("fflags", "nobuffer");
        player.setOverlayFormat(AvFourCC.SDL_FCC_RV32);
        player.setAvCodecOption("skip_loop_filter", "48");
        player.setFrameDrop(-1);
        // All five player callbacks go to this activity; onPrepared is what actually starts
        // playback once DWLive has opened the stream.
        player.setOnPreparedListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setOnErrorListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnCompletionListener(this);
    }

    @Override
    public void initData() {
        // Each presenter gets this activity both as its context and as the view it reports back
        // to, through findBannerZonePlaySuccess, characterCheckSuccess, bangDingSuccess and the
        // error and dialog methods.
        roomPresenter = new RoomPresenter(this, this);
        arenaPresenter = new ArenaPresenter(this, this);
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    case PUBLIC_MSG:             //公共聊天消息
                        // Messages that arrive while the stream is not playing are dropped, not
                        // queued, so nothing from before PLAYING is shown later.
                        if (!isStop) {
                            // Read again for each message because onLogin may store the viewer id
                            // after the first chat line has come in.
                            userLiveId = SPUtils.getInstance(LiveRoomActivity.this).getData("UserLiveId", "");
                            ChatMessage chatMessage = (ChatMessage) msg.obj;
                            final String publicMsg = chatMessage.getUserName() + ":" + chatMessage.getMessage();
                            chatMsgAdapter = new ChatMsgAdapter(LiveRoomActivity.this);
                            // The adapter serves only as a row inflater: position 0 with no
                            // convert view and no parent gives one fresh row per message.
                            final View view = chatMsgAdapter.getView(0, null, null);
                            TextView textView = (TextView) view.findViewById(R.id.textview_chatmsg);
                            textView.setText(publicMsg);
                            // A line is highlighted only when a viewer id is stored and equals the
                            // sender's id; with no stored id ("") every line stays plain.
                            if(!userLiveId.equals("")) {
                                if (chatMessage.getUserId().equals(userLiveId)) {
                                    textView.setSelected(true);
                                } else {
                                    textView.setSelected(false);
                                }
                            }else{
                                textView.setSelected(false);
                            }
                            linearLayoutChatMsg.addView(view);
                            // Posted rather than called directly, so the scroll runs after the new
                            // row has been laid out and the bottom includes it.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrollViewChatMsg.fullScroll(ScrollView.FOCUS_DOWN);
                                }
                            });
                            // The same "name:message" text goes to the barrage after
                            // Utils.replaceToBlank, and the item is built from the barrage view's
                            // current width before being added at the head.
                            String danMuStr= Utils.replaceToBlank(publicMsg);
                            IBarrageItem item= new BarrageItem(LiveRoomActivity.this,new SpannableString(danMuStr),danmuView.getWidth(),0,R.color.white,12,1);
                            danmuView.addItemToHead(item);
                        }
                        break;
                    case PLAYING:
                        // The red-packet icon is shown only when getHasRedPacket is exactly "1";
                        // comparing from the literal also covers a null value. The landscape icon
                        // and input row are used when isFullScreen is set, the portrait ones
                        // otherwise.
                        if (liveRoomBean!=null) {
                            if (isFullScreen) {
                                rlpinglun.setVisibility(View.GONE);
                                relative.setVisibility(View.GONE);
                                rlFullPingLun.setVisibility(View.VISIBLE);
                                imageHongBao.setVisibility(View.GONE);
                                if("1".equals(liveRoomBean.getHasRedPacket())){
                                    imageFullHongbao.setVisibility(View.VISIBLE);
                                }else{
                                    imageFullHongbao.setVisibility(View.GONE);
                                }
                            } else {
                                rlpinglun.setVisibility(View.VISIBLE);
                                relative.setVisibility(View.VISIBLE);
                                imageFullHongbao.setVisibility(View.GONE);
                                if("1".equals(liveRoomBean.getHasRedPacket())){
                                    imageHongBao.setVisibility(View.VISIBLE);
                                }else {
                                    imageHongBao.setVisibility(View.GONE);
                                }
                            }
                        }
                        ibshare.setVisibility(View.VISIBLE);
                        tvLiving.setVisibility(View.VISIBLE);
                        textMengc.setVisibility(View.GONE);
                        break;
                    // FINISH and PREPARING both hide every input and icon and show the text
                    // overlay; they differ only in the overlay text and in FINISH also hiding the
                    // share button.
                    case FINISH:
                        ibshare.setVisibility(View.GONE);
                        rlFullPingLun.setVisibility(View.GONE);
                        imageFullHongbao.setVisibility(View.GONE);
                        imageHongBao.setVisibility(View.GONE);
                        relative.setVisibility(View.GONE);
                        rlpinglun.setVisibility(View.GONE);
                        tvLiving.setVisibility(View.GONE);
                        textMengc.setVisibility(View.VISIBLE);
                        textMengc.setText("当前直播已结束，请观看回放");
                        break;
                    case PREPARING:
                        ibshare.setVisibility(View.VISIBLE);
                        imageFullHongbao.setVisibility(View.GONE);
                        imageHongBao.setVisibility(View.GONE);
                        rlFullPingLun.setVisibility(View.GONE);
                        relative.setVisibility(View.GONE);
                        rlpinglun.setVisibility(View.GONE);
                        tvLiving.setVisibility(View.GONE);
                        textMengc.setVisibility(View.VISIBLE);
                        textMengc.setText("直播还未开始，敬请期待");
                        break;
                    case KICKOUT:
                        // The dialog's only button finishes the activity, so a kicked viewer has
                        // to leave the room.
                        new AlertDialog.Builder(LiveRoomActivity.this).setTitle("警告").setMessage("您已被管理员踢出！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                finish();
                            }
                        }).show();
                        break;
                    case USER_COUNT:    //人数
                        // Adds the SDK's online count to the room's getBaseCount; for example 37
                        // online with a base of 100 shows "137人". The boxed Integer from msg.obj
                        // is unboxed by the cast.
                        tvPersonNum.setText(((int) msg.obj + liveRoomBean.getBaseCount())+"人");
                        break;

                    case LOGIN_EX:
                        String failLiveReason = (String) msg.obj;
                        Toast.makeText(LiveRoomActivity.this, failLiveReason, Toast.LENGTH_SHORT).show();
                        break;

                }
            }
        };
        chatMessageList = new ArrayList<ChatMessage>();
        // First read of the login id; later code reads it again because it can change while this
        // screen is open.
        userId = SPUtils.getInstance(this).getData("LOGIN_USER",null);
        // Starts the request chain: room details first, then DWLive login in
        // findBannerZonePlaySuccess, then playback in onLogin.
        findBannerZonePlay();
    }

    @Override
    public void addLisenter() {
        ibback.setOnClickListener(this);
        ibshare.setOnClickListener(this);
        imageBtnDanMu.setOnClickListener(this);
        imageFullScreen.setOnClickListener(this);
        tvBaoMing.setOnClickListener(this);
        tvSendMsg.setOnClickListener(this);
        imageHongBao.setOnClickListener(this);
        imageBtnFullDanmu.setOnClickListener(this);
        imageFullHongbao.setOnClickListener(this);
        // Enter in the landscape box runs the same checks as the portrait send button, in the same
        // order: logged in, not blank, at most 40 GBK bytes, not sent within the last 5 seconds.
        editFullInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag= false;
                // Only the key-down half of Enter is handled, and the listener returns true only
                // for it, so the box never sees that Enter press.
                if((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)){
                    userId = SPUtils.getInstance(LiveRoomActivity.this).getData("LOGIN_USER",null);
                    if(userId!=null&&!TextUtils.isEmpty(userId.trim())){
                        if(editFullInput.getText()!=null&&!TextUtils.isEmpty(editFullInput.getText().toString().trim())) {
                            try {
                                // The limit counts GBK bytes, not characters: each Chinese
                                // character takes 2 bytes and each ASCII character 1, so the limit
                                // is 20 Chinese or 40 ASCII characters. An encoding failure is
                                // caught below and only printed.
                                if(editFullInput.getText().toString().getBytes("GBK").length<=40) {
                                    if (isSend) {
                                        // isSend is cleared right after characterCheck is called,
                                        // so the 5-second wait starts when the message is
                                        // submitted, not when the server check returns.
                                        characterCheck();
                                        isSend = false;
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                isSend = true;
                                            }
                                        }, 5000);
                                    } else {
                                        ToastAlone.showToast(LiveRoomActivity.this, "您发送信息过于频繁，请稍候再发", Toast.LENGTH_LONG);
                                    }
                                }else {
                                    ToastAlone.showToast(LiveRoomActivity.this, "您输入的内容过长", Toast.LENGTH_LONG);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else {
                            ToastAlone.showToast(LiveRoomActivity.this,"您输入的内容不能为空",Toast.LENGTH_LONG);
                        }
                    }else {
                        // Not logged in: LoginActivity returns to onActivityResult, which logs
                        // into DWLive again under the user's nickname.
                        startActivityForResult(new Intent(LiveRoomActivity.this, LoginActivity.class), LOGIN_CODE);
                    }
                    flag= true;
                }
                return flag;
            }
        });

        rlLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the video area do nothing unless the stream is playing; each tap flips
                // isVisible and shows or hides the overlay for the current orientation.
                if(isStop==false) {        //当直播未停止
                    if (isFullScreen) {
                        if (isVisible) {
                            isVisible = false;
                            rlFullPingLun.setVisibility(View.GONE);
                            rlTitle.setVisibility(View.GONE);
                            imageFullHongbao.setVisibility(View.GONE);
                            // Hiding the landscape overlay also hides the input row, so the
                            // keyboard is closed with it through Utils.ColoseJianPan.
                            Utils.ColoseJianPan(LiveRoomActivity.this, liveRmView);
                        } else {
                            rlFullPingLun.setVisibility(View.VISIBLE);
                            rlTitle.setVisibility(View.VISIBLE);
                            // When the landscape overlay comes back, the red-packet icon returns
                            // only if the room data is loaded and has one.
                            if (liveRoomBean != null) {
                                if ("1".equals(liveRoomBean.getHasRedPacket()) ) {
                                    imageFullHongbao.setVisibility(View.VISIBLE);
                                } else {
                                    imageFullHongbao.setVisibility(View.GONE);
                                }
                            }
                            isVisible = true;

                        }
                    } else {
                        if (isVisible) {
                            isVisible = false;
                            relative.setVisibility(View.GONE);
                            rlTitle.setVisibility(View.GONE);
                        } else {
                            relative.setVisibility(View.VISIBLE);
                            rlTitle.setVisibility(View.VISIBLE);
                            isVisible = true;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // In landscape the back button only rotates back to portrait; leaving the room takes a
        // confirmation in portrait, the same as the hardware back key in onKeyDown.
        if(v == ibback){
            if(isFullScreen){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }else{
                new AlertDialog.Builder(LiveRoomActivity.this).setTitle("提示").setMessage("您确定要退出直播吗？").setNegativeButton("取消",null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
            }
        }
        if(v == ibshare){
            showSharePopupWindow();
        }
        // The portrait barrage button toggles the shared flag; the landscape button below does the
        // same, and onConfigurationChanged syncs each button's selected state to it.
        if(v == imageBtnDanMu){
            if(imageBtnDanMu.isSelected()){
                imageBtnDanMu.setSelected(false);
                danmuView.hide();
                isDanMuShow = false;
            }else {
                imageBtnDanMu.setSelected(true);
                danmuView.show();
                isDanMuShow = true;
            }
        }
        // In portrait the current size of rlLive is recorded before rotating, so the portrait
        // branch of onConfigurationChanged can restore exactly that size.
        if(v == imageFullScreen){
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                blOriHeight = rlLive.getHeight();
                blOriWidth = rlLive.getWidth();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        if(v == tvBaoMing){
            if (liveRoomBean != null) {
                if (liveRoomBean.getRegisterUrl() != null && !TextUtils.isEmpty(liveRoomBean.getRegisterUrl().trim())) {
                    // startsWith("http") already covers "https". Web links open in
                    // HuoDongWebActivity under the "uri" extra.
                    if (liveRoomBean.getRegisterUrl().startsWith("http") || liveRoomBean.getRegisterUrl().startsWith("https")) {
                        Intent intent = new Intent(LiveRoomActivity.this,HuoDongWebActivity.class);
                        intent.putExtra("uri", liveRoomBean.getRegisterUrl());
                        startActivity(intent);

                    } else {
                      // Anything else is treated as an in-app link: it is split at the first '?'
                      // only (limit 2), and the part after it is parsed as query parameters.
                      String[] urls=  liveRoomBean.getRegisterUrl().split(String.valueOf("\\?"),2);
                        if(urls!=null&&urls.length>1){
                            LogUtils.e("Url"+urls[1]);
                            Map<String,String> stringMap=Utils.parseRequestBody(urls[1]);
                            LogUtils.e("Url"+stringMap.size());
                            if(stringMap!=null&&stringMap.size()>0){
                                String type=stringMap.get("type");
                                // The test is "enroll".contains(type), which holds for "enroll"
                                // and also for any part of it such as "roll"; Integer.valueOf then
                                // throws if bannerId is missing or not a number.
                                if(!TextUtils.isEmpty(type)&& "enroll".contains(type)){
                                    Intent intent = new Intent(LiveRoomActivity.this, SpeakerAuditionActivity.class);
                                    intent.putExtra("bannerId", Integer.valueOf(stringMap.get("bannerId")).intValue());
                                    startActivity(intent);
                                }
                            }
                        }


                    }
                }
            }
        }
        // Same checks as the Enter handler, applied to the portrait input; characterCheck picks
        // the input box from isFullScreen, so it reads this one while in portrait.
        if(v==tvSendMsg){
            userId = SPUtils.getInstance(LiveRoomActivity.this).getData("LOGIN_USER",null);
            if(userId!=null&&!TextUtils.isEmpty(userId.trim())){
                if(editInput.getText()!=null&&!TextUtils.isEmpty(editInput.getText().toString().trim())) {
                    try {
                        if(editInput.getText().toString().getBytes("GBK").length<=40) {
                            if (isSend) {
                                characterCheck();
                                isSend = false;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        isSend = true;
                                    }
                                }, 5000);
                            } else {
                                ToastAlone.showToast(LiveRoomActivity.this, "您发送信息过于频繁，请稍候再发", Toast.LENGTH_LONG);
                            }
                        }else{
                            ToastAlone.showToast(LiveRoomActivity.this, "您输入的内容过长", Toast.LENGTH_LONG);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    ToastAlone.showToast(LiveRoomActivity.this,"您输入的内容不能为空",Toast.LENGTH_LONG);
                }
            }else{
                startActivityForResult(new Intent(LiveRoomActivity.this, LoginActivity.class), LOGIN_CODE);
            }
        }
        // The portrait red-packet button needs a logged-in user, a local UserInfoDB row for that
        // id and a non-blank getWxAcc before it opens the page; each missing step sends the user
        // to LoginActivity instead.
        if(v==imageHongBao){
            userId = SPUtils.getInstance(LiveRoomActivity.this).getData("LOGIN_USER",null);
            if(userId!=null&&!TextUtils.isEmpty(userId.trim())){
                List<UserInfoDB> userInfoDBList= DataSupport.where("userId=?",userId).find(UserInfoDB.class);
                if(userInfoDBList!=null&&userInfoDBList.size()>0){
                    UserInfoDB userInfo=userInfoDBList.get(0);
                    if(userInfo!=null&&userInfo.getWxAcc()!=null&&!TextUtils.isEmpty(userInfo.getWxAcc().trim())){

                        if (liveRoomBean != null) {
                            if (liveRoomBean.getRedPacketUrl() != null && !TextUtils.isEmpty(liveRoomBean.getRedPacketUrl().trim())) {
                                Intent intent = new Intent(LiveRoomActivity.this, HuoDongWebActivity.class);
                                // getBannerId is a String and is parsed here, so a non-numeric
                                // value throws; roomId goes along only when it is not blank.
                                intent.putExtra("bannerId", Integer.valueOf(liveRoomBean.getBannerId()));
                                if (roomId != null && !TextUtils.isEmpty(roomId.trim())) {
                                    intent.putExtra("roomId", roomId);
                                }
                                intent.putExtra("zoneId", zoneId);
                                intent.putExtra("uri", liveRoomBean.getRedPacketUrl());
                                startActivity(intent);
                            }
                        }
                    }else{
                        // A user without a stored wxAcc goes to LoginActivity with requestType 2;
                        // bangDingSuccess writes the wxAcc into the local row once the server call
                        // succeeds.
                        Intent intent=new Intent(LiveRoomActivity.this,LoginActivity.class);
                        intent.putExtra("requestType",2);
                        startActivityForResult(intent, LOGIN_CODE);
                    }
                }else{
                    startActivityForResult(new Intent(LiveRoomActivity.this, LoginActivity.class), LOGIN_CODE);
                }
            }else{
                startActivityForResult(new Intent(LiveRoomActivity.this, LoginActivity.class), LOGIN_CODE);
            }
        }
        if(v==imageBtnFullDanmu){
            if(imageBtnFullDanmu.isSelected()){
                imageBtnFullDanmu.setSelected(false);
                danmuView.hide();
                isDanMuShow = false;
            }else {
                imageBtnFullDanmu.setSelected(true);
                danmuView.show();
                isDanMuShow = true;
            }
        }
        // The landscape red-packet button skips the login and wxAcc checks of the portrait button
        // and passes only the URL.
        if(v == imageFullHongbao){
           if(liveRoomBean!=null){
               if(liveRoomBean.getRedPacketUrl()!=null&&!TextUtils.isEmpty(liveRoomBean.getRedPacketUrl().trim())){
                   Intent intent=new Intent(LiveRoomActivity.this,HuoDongWebActivity.class);
                   intent.putExtra("uri",liveRoomBean.getRedPacketUrl());
                   startActivity(intent);
               }
           }
        }
    }

    /**
     * eventBus接收调用返回的openId
     * @param openIdMap
     */
    @Subscribe
    public void onEventMainThread(Map<String,String> openIdMap){

        // EventBus delivers any posted Map<String,String> here; a map without "openId" still goes
        // on with a null openId.
        if (openIdMap != null) {
            String openId = openIdMap.get("openId");
            bangDingWXToServer(openId);
        }
    }


    /**
     * 绑定微信到服务端
     */
    public void bangDingWXToServer(String openId) {
        // A status of 0 from Utils.getNetWorkStatus means no connection, as in the other request
        // methods; nothing is sent then.
        if (Utils.getNetWorkStatus(this) == 0) {    //无网络链接
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("platform", "android");
            params.put("appversion", Utils.getSofftVersion(this));
            params.put("type", "1");
            // userId goes into the request only when it is non-empty; the result comes back
            // through arenaPresenter to bangDingSuccess, with openId passed along so it can be
            // stored.
            userId = SPUtils.getInstance(LiveRoomActivity.this).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId)) {
                params.put("userId",userId);
            }
            params.put("openId",openId);
            arenaPresenter.bangDingWXToServer(params,openId);
        }
    }

    /**
     * 获得直播间信息
     */
    private void findBannerZonePlay() {
        // Sends only the identifiers that are present; with none present the request goes out with
        // an empty map. The reply arrives in findBannerZonePlaySuccess.
        if (Utils.getNetWorkStatus(this) == 0) {    //无网络链接
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<>();
            if(bannerId!=-1) {
                params.put("bannerId", String.valueOf(bannerId));
            }
            if(zoneId!=-1) {
                params.put("zoneId", String.valueOf(zoneId));
            }
            if(roomId!=null&&!TextUtils.isEmpty(roomId.trim())) {
                params.put("roomId", roomId );
            }
            roomPresenter.findBannerZonePlay(params);
        }
    }
    /**
     * 聊天内容审核
     */
    private void characterCheck() {
        // content is taken from the box that matches the current orientation and stays null if
        // that box is blank; callers have already checked, and characterCheckSuccess reads the
        // same box again when the server approves.
        if (Utils.getNetWorkStatus(this) == 0) {    //无网络链接
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<>();
            String content=null;
            if(!isFullScreen){
                if(editInput.getText().toString()!=null&&!TextUtils.isEmpty(editInput.getText().toString().trim())) {
                    content=editInput.getText().toString();
                }
            }else{
                if(editFullInput.getText().toString()!=null&&!TextUtils.isEmpty(editFullInput.getText().toString().trim())) {
                    content=editFullInput.getText().toString();
                }
            }
            params.put("content", content);
            roomPresenter.characterCheck(params);
        }
    }



    @Override
    public void findBannerZonePlaySuccess(LiveRoomBean liveRoomBean) {

        // A null bean leaves all earlier state and views unchanged.
        if(liveRoomBean!=null){
            this.liveRoomBean=liveRoomBean;
            userId = SPUtils.getInstance(LiveRoomActivity.this).getData("LOGIN_USER",null);
            // DWLive login needs a player and a roomId. A logged-in user with a local row logs in
            // under their nickname, and a row with a blank nickname causes no login; with no row,
            // or no login, the viewer joins as "游客" plus the current time in milliseconds, which
            // keeps guest names apart.
            if(player!=null&&roomId!=null&&!TextUtils.isEmpty(roomId.trim())) {
                if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                    List<UserInfoDB> userInfoDBList = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
                    if (userInfoDBList != null && userInfoDBList.size() > 0) {
                        UserInfoDB userInfo = userInfoDBList.get(0);
                        if(liveRoomBean!=null&&userInfo.getNickName()!=null&&!TextUtils.isEmpty(userInfo.getNickName().trim())) {
                            dwLive = DWLive.getInstance();
                            dwLive.setDWLiveLoginParams(dwLiveLoginListener, "CC_USER_ID_PLACEHOLDER", roomId, userInfo.getNickName());
                            dwLive.startLogin();
                        }
                    }else{
                        dwLive = DWLive.getInstance();
                        dwLive.setDWLiveLoginParams(dwLiveLoginListener, "CC_USER_ID_PLACEHOLDER", roomId, "游客"+System.currentTimeMillis());
                        dwLive.startLogin();
                    }
                } else {
                    dwLive = DWLive.getInstance();
                    dwLive.setDWLiveLoginParams(dwLiveLoginListener, "CC_USER_ID_PLACEHOLDER", roomId, "游客"+System.currentTimeMillis());
                    dwLive.startLogin();
                }
            }
            if(liveRoomBean.getBannerZoneName()!=null&&!TextUtils.isEmpty(liveRoomBean.getBannerZoneName().trim())){
                tvAddress.setText(liveRoomBean.getBannerZoneName());
            }
            if(liveRoomBean.getAdviceContent()!=null&&!TextUtils.isEmpty(liveRoomBean.getAdviceContent().trim())){
                tvAd.setText(liveRoomBean.getAdviceContent());
            }
            // Red-packet icons are set here only if PLAYING has already arrived; otherwise the
            // PLAYING handler sets them once the stream starts.
            if(!isStop){
                if(isFullScreen){
                    imageHongBao.setVisibility(View.GONE);
                    if("1".equals(liveRoomBean.getHasRedPacket())){
                        imageFullHongbao.setVisibility(View.VISIBLE);
                    }else{
                        imageFullHongbao.setVisibility(View.GONE);
                    }
                }else{
                    imageFullHongbao.setVisibility(View.GONE);
                     if("1".equals(liveRoomBean.getHasRedPacket())){
                        imageHongBao.setVisibility(View.VISIBLE);
                    }else {
                         imageHongBao.setVisibility(View.GONE);
                     }
                }
            }

            // getIsShowEnroll must be exactly 1 to show the enroll button.
            if(1==liveRoomBean.getIsShowEnroll()){
                tvBaoMing.setVisibility(View.VISIBLE);
            }else {
                tvBaoMing.setVisibility(View.GONE);
            }

            // The container is hidden only when both the enroll button is hidden and the advert
            // text is blank, so it never shows empty.
            if(1!=liveRoomBean.getIsShowEnroll()&&(liveRoomBean.getAdviceContent()==null||TextUtils.isEmpty(liveRoomBean.getAdviceContent().trim()))){
                linearlayout.setVisibility(View.GONE);
            }else {
                linearlayout.setVisibility(View.VISIBLE);
            }

            if(liveRoomBean.getTitle()!=null&&!TextUtils.isEmpty(liveRoomBean.getTitle().trim())){
                tvTitle.setText(liveRoomBean.getTitle());
            }
        }
    }

    @Override
    public void characterCheckSuccess(String result) {
        // The result string is not used: approval alone sends the text of the box for the current
        // orientation, and only while the stream is playing. The box is cleared either way, so a
        // message checked just as the stream ended is discarded.
        if(isFullScreen){
            if(editFullInput.getText()!=null&&!TextUtils.isEmpty(editFullInput.getText().toString().trim())&&!isStop){
                if(dwLive!=null) {
                    dwLive.sendPublicChatMsg(editFullInput.getText().toString());
                }
                Utils.ColoseJianPan(LiveRoomActivity.this, liveRmView);
            }
            editFullInput.setText("");
        }else {
            if(editInput.getText()!=null&&!TextUtils.isEmpty(editInput.getText().toString().trim())&&!isStop){
                if(dwLive!=null) {
                    dwLive.sendPublicChatMsg(editInput.getText().toString());
                }
                Utils.ColoseJianPan(LiveRoomActivity.this, liveRmView);
            }
            editInput.setText("");
        }
    }
    /**
     * Login success stores the viewer id used for highlighting own chat lines, then gives DWLive
     * this activity's listener and player and starts playback on the current holder.
     */
    private DWLiveLoginListener dwLiveLoginListener = new DWLiveLoginListener() {
        //登陆成功
        @Override
        public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo) {
            SPUtils.getInstance(LiveRoomActivity.this).saveData("UserLiveId",viewer.getId());       //存储
            //设置播放参数
            dwLive.setDWLivePlayParams(dwLiveListener,null,player);

            dwLive.start(holder);
        }

        @Override
        public void onException(DWLiveException e) {
            // Login failures go through the handler, so the toast is made in the handler's thread
            // with the SDK's message text.
            Message msg = new Message();
            msg.what = LOGIN_EX;
            msg.obj = e.getMessage();
            handler.sendMessage(msg);
        }
    };
    /**
     * Static, so it outlives a single instance of this activity; onDestroy stops and clears it.
     */
    private static DWLive dwLive;          //直播对象
    private DWLiveListener dwLiveListener = new DWLiveListener() {

        @Override
        public void onQuestion(Question question) {
            LogUtils.e("surfaceview:surfaceChanged");
        }

        @Override
        public void onAnswer(Answer answer) {
            LogUtils.e("surfaceview:surfaceChanged");
        }

        @Override
        public void onLiveStatus(DWLive.PlayStatus playStatus) {
            LogUtils.e("onLiveStatusChange:"+playStatus);
            // isStop is updated before the message is sent, so the flag is already current when
            // the handler redraws; statuses other than PLAYING and PREPARING are only logged.
            switch (playStatus) {
                case PLAYING:
                    isStop=false;
                    LogUtils.e("PLAYING=isStop:"+isStop);
                    handler.sendEmptyMessage(PLAYING);
                    break;
                case PREPARING:
                    isStop=true;
                    LogUtils.e("PREPARING=isStop:"+isStop);
                    handler.sendEmptyMessage(PREPARING);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onStreamEnd(boolean isNormal) {
            // Only a normal end switches to the finished state; other ends leave isStop as it was,
            // so onCompletion can still restart the stream.
            if(isNormal){
                isStop=true;
                LogUtils.e("FINISH=isStop:"+isStop);
                handler.sendEmptyMessage(FINISH);
            }

        }
        //收到聊天信息
        @Override
        public void onPublicChatMessage(ChatMessage chatMessage) {     //收到公共聊天消息
            // Chat lines are handed to the handler, which drops them while the stream is not
            // playing.
            Message handlerMsg = new Message();
            handlerMsg.what = PUBLIC_MSG;
            handlerMsg.obj = chatMessage;
            handler.sendMessage(handlerMsg);
        }

        @Override
        public void onSilenceUserChatMessage(ChatMessage chatMessage) {
            LogUtils.e("onSilenceUserChatMessage:"+chatMessage);
        }

        @Override
        public void onPrivateQuestionChatMessage(ChatMessage chatMessage) {
            LogUtils.e("onPrivateQuestionChatMessage:"+chatMessage);
        }

        @Override
        public void onPrivateAnswerChatMessage(ChatMessage chatMessage) {
            LogUtils.e("onPrivateAnswerChatMessage:"+chatMessage);
        }
        //当前在线人数
        @Override
        public void onUserCountMessage(int userCount) {
            // The raw count goes to the handler, which adds the room's base count before showing
            // it.
            Message msg = new Message();
            msg.what = USER_COUNT;
            msg.obj = userCount;
            handler.sendMessage(msg);
        }

        @Override
        public void onNotification(String notification) {
            LogUtils.e("onNotification:"+notification);
        }

        @Override
        public void onInformation(String information) {
            LogUtils.e("onInformation:"+information);
        }

        @Override
        public void onException(DWLiveException exception) {
            LogUtils.e("onException:"+exception);
        }

        @Override
        public void onInitFinished(int playSourceCount) {
            LogUtils.e("onInitFinished:"+playSourceCount);
        }

        @Override
        public void onKickOut() {
            LogUtils.e("onKickOut:"+"您已被管理员踢出！");
            // Kick-out goes through the handler so the dialog is built there.
            handler.sendEmptyMessage(KICKOUT);
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs whatever the result code, so a cancelled login simply finds no user and does
        // nothing; unlike findBannerZonePlaySuccess there is no guest fallback here, and only a
        // stored nickname leads to a new login.
        if(requestCode == LOGIN_CODE){
            userId = SPUtils.getInstance(LiveRoomActivity.this).getData("LOGIN_USER",null);
            if(player!=null&&roomId!=null&&!TextUtils.isEmpty(roomId.trim())) {
                if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                    List<UserInfoDB> userInfoDBList = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
                    if (userInfoDBList != null && userInfoDBList.size() > 0) {
                        UserInfoDB userInfo = userInfoDBList.get(0);
                        if(userInfo.getNickName()!=null&&!TextUtils.isEmpty(userInfo.getNickName().trim())){
                            dwLive = DWLive.getInstance();
                            dwLive.setDWLiveLoginParams(dwLiveLoginListener, "CC_USER_ID_PLACEHOLDER", roomId, userInfo.getNickName());
                            dwLive.startLogin();
                        }
                    }
                }

            }
        }
    }

    @Override
    public void getHongBaoStatusSuccess(HongBaoStatusBean.HongBaoMoreBean hongBaoMoreBean) {

    }

    @Override
    public void getHongBaoSeccess(JSONObject jsonObject) {

    }

    @Override
    public void showHongBaoStatusFailure(String message) {

    }

    @Override
    public void showHongBaoFailure(String message) {

    }

    @Override
    public void showProgressDialog(String message) {
        // At most one dialog at a time: a second call while one is showing does nothing. Its
        // dismissal reaches onDismiss, which may open the share flow for an upload that finished
        // meanwhile.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "稍后", message);
            progressDialog.setOnDismissListener(this);
            progressDialog.show();
        }
    }

    @Override
    public void canleProgressDialog() {
        // Clearing the field after cancel lets the next showProgressDialog build a new dialog and
        // tells the upload handler that none is showing.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    @Override
    public void showErrMess(String message) {
        ToastAlone.showToast(this,message,Toast.LENGTH_LONG);
    }

    /**
     * 弹出分享窗口
     */
    private void showSharePopupWindow() {
        // Sharing requires a logged-in user and a room with a non-blank bannerId; otherwise
        // nothing happens, or LoginActivity opens without a result callback.
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        if (userId != null && !TextUtils.isEmpty(userId.trim())) {
            if (liveRoomBean != null) {
                if (liveRoomBean.getBannerId() != null && !TextUtils.isEmpty(liveRoomBean.getBannerId().trim())) {
                        Map<String, String> params = new HashMap<>();
                        // roomId is added even when null, and zoneId is added as text even when it
                        // is -1; ShareWenAn builds the share text from these values.
                        params.put("type", ShareTypeCode.BANNDER_SHARE + "");
                        params.put("bannerId", liveRoomBean.getBannerId());
                        params.put("roomId", roomId);
                        params.put("zoneId", zoneId+"");
                    ShareWenAn.getInstance().setData(LiveRoomActivity.this,liveRmView,params).getShareText();
                }
            }
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }

    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The stored upload code "3" triggers the share step once: it is reset to "0" before
        // TongBuShare runs, using the share data held by ShareManagerUtil.
        String code = SPUtils.getInstance(LiveRoomActivity.this).getData("VIDEO_IS_UPLOAD","0");
        if("3".equals(code)){
            SPUtils.getInstance(LiveRoomActivity.this).saveData("VIDEO_IS_UPLOAD","0");
            TongBuShare.getTongBuShare().setData(this,liveRmView,ShareManagerUtil.getInitialization().getVideoUploadBean().getShareid(),ShareManagerUtil.getInitialization().getVideoUploadBean().getShareEntity()).tongBuShare();
        }
    }
    @Subscribe
    public void onEventMainThread(VideoUploadBean videoUploadBean){
        if(videoUploadBean!=null){
            // The share runs here only if the upload succeeded, the screen is not paused and no
            // progress dialog is up; otherwise the stored code stays set and onDismiss can run the
            // share after the dialog closes.
            if(videoUploadBean.isSuccess()&&!isPause&&(progressDialog==null||!progressDialog.isShowing())) {
                String code = SPUtils.getInstance(LiveRoomActivity.this).getData("VIDEO_IS_UPLOAD", "0");
                if ("3".equals(code)) {
                    SPUtils.getInstance(LiveRoomActivity.this).saveData("VIDEO_IS_UPLOAD", "0");
                    TongBuShare.getTongBuShare().setData(this, liveRmView, videoUploadBean.getShareid(), videoUploadBean.getShareEntity()).tongBuShare();
                }
            }
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Both stops are wrapped so an exception from the SDK or the player cannot stop isPause
        // from being set, which onResume depends on.
        try {
            if(dwLive!=null) {
                dwLive.stop();
            }
            if(player!=null&&player.isPlaying()) {
                player.stop();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        isPause=true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // DWLive is restarted only after a pause, not on the first resume, since the first start
        // comes from onLogin; the holder used is the latest one stored by surfaceCreated.
        if(isPause){
            isPause=false;
            if(dwLive!=null&&holder!=null) {
                dwLive.start(holder);
            }
        }
        // Danmaku visibility is reapplied from the shared isDanMuShow state.
        if(isDanMuShow){
            danmuView.show();
        }else {
            danmuView.hide();
        }

    }

    @Override
    protected void onDestroy() {
        // DWLive is stopped before the player it drives is released; both fields are nulled so no
        // later callback can use them.
        try {
            if (dwLive != null) {
                dwLive.stop();
                dwLive = null;
            }
            if(player!=null){
                player.release();
                player=null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // The barrage is cleared and EventBus unregistered before super.onDestroy, matching the
        // register in initViews.
        danmuView.clear();
        EventBus.getDefault().unregister(this);    //解除订阅
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        LogUtils.e("surfaceview:surfaceCreated");
        // When the surface is recreated after being destroyed, DWLive is started on the new holder
        // at once; the holder is stored afterwards for later restarts.
        if (dwLive != null) {
            dwLive.start(surfaceHolder);
        }
        player.setScreenOnWhilePlaying(true);
        holder=surfaceHolder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        LogUtils.e("surfaceview:surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        LogUtils.e("surfaceview:surfaceDestroyed");
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
        LogUtils.e("iMediaPlayer:onBufferingUpdate");
    }

    /**
     * Playback starts only once the player reports it is prepared; DWLive opens the stream on this
     * player after onLogin.
     */
    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        LogUtils.e("iMediaPlayer:onPrepared");
        if (player != null) {
            player.start();
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
        LogUtils.e("iMediaPlayer:onVideoSizeChanged");
        // A 0 width or height paints the surface black instead of resizing it; any other size is
        // stored for later rotations and fitted into rlLive's current size.
        if (width == 0 || height == 0) {
            //如果分辨率为0，则清屏
            SurfaceHolder mHolder = sv.getHolder();
            Canvas canvas = mHolder.lockCanvas();
            canvas.drawColor(0xff000000);
            mHolder.unlockCanvasAndPost(canvas);
        }else{
            realHeight=height;
            realWidth=width;
            sv.setLayoutParams(getRadioLayoutParams(rlLive.getWidth(),rlLive.getHeight(),width,height));
        }
    }

    /**
     * Returns false, reporting the error as not handled; the error is only logged.
     */
    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        LogUtils.e("iMediaPlayer:onError");
        return false;
    }

    /**
     * If the player finishes while the stream is still marked as playing, DWLive is stopped and
     * started again on the current holder to reconnect.
     */
    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        if(dwLive!=null&&!isStop){
            if(holder!=null) {
                dwLive.stop();
                dwLive.start(holder);
            }
        }
    }
    /**
     * 按视频比例缩放到给定区域内
     */
    private RelativeLayout.LayoutParams getRadioLayoutParams(double oriWidth,double oriHeight,int width,int height){

        // The video is scaled by the smaller of the two ratios so it fits inside the area at its
        // own aspect ratio. For example, a 1080×600 area with a 720×1280 video gives ratios 1.5
        // and 0.46875, so it uses 0.46875 and lays out a 337×600 view, truncated from 337.5.
        double widthRadio=oriWidth/width;
        double heightRadio=oriHeight/height;
        double radio;
        if(widthRadio>heightRadio){
            radio=heightRadio;
        }else{
            radio=widthRadio;
        }
        // The int casts truncate, so the result can be a pixel short of the area on the scaled
        // side.
        int realWidth= (int) (width*radio);
        int realHeight= (int) (height*radio);
        RelativeLayout.LayoutParams layoutParams= new RelativeLayout.LayoutParams(realWidth,realHeight);
        // Centering keeps the black bars even on both sides of the unscaled axis.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);//居中显示
        return layoutParams;
    }

    /**
     * Portrait size of rlLive, recorded only when the full-screen button is pressed in portrait;
     * they stay 0 until then.
     */
    private int blOriWidth;
    private int blOriHeight;
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Portrait restores the chat bar and the portrait controls; landscape fills the display
        // and shows the input row only while playing. Each branch syncs its own barrage button to
        // isDanMuShow.
        super.onConfigurationChanged(newConfig);

        // 检测屏幕的方向：纵向或横向
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 当前为竖屏， 在此处添加额外的处理代码
            isFullScreen=false;
            // The portrait red-packet icon is changed only when room data is loaded and the stream
            // is playing; the hide calls below cover every other case.
            if(liveRoomBean!=null&&!isStop) {
                if ("1".equals(liveRoomBean.getHasRedPacket()) ) {
                    imageHongBao.setVisibility(View.VISIBLE);
                    imageFullHongbao.setVisibility(View.GONE);
                } else {
                    imageHongBao.setVisibility(View.GONE);
                }
            }
            if(isDanMuShow){
                imageBtnDanMu.setSelected(true);
                danmuView.show();
            }else {
                imageBtnDanMu.setSelected(false);
                danmuView.hide();
            }
            // Chat controls come back in portrait only while playing, matching the PLAYING
            // handler.
            relative.setVisibility(isStop ? View.GONE : View.VISIBLE);
            rlpinglun.setVisibility(isStop ? View.GONE : View.VISIBLE);
            rlFullPingLun.setVisibility(View.GONE);
            imageFullHongbao.setVisibility(View.GONE);
            // Leaves full screen by clearing the system UI flags and setting FORCE_NOT_FULLSCREEN
            // with FULLSCREEN as the mask.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Restores the size recorded before rotating, then refits the video into it if its
            // size is already known.
            RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(blOriWidth,blOriHeight);//创建布局管理
            rlLive.setLayoutParams(layoutParams);
            if(realHeight!=0&&realWidth!=0){
                sv.setLayoutParams(getRadioLayoutParams(blOriWidth,blOriHeight,realWidth,realHeight));
            }

        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 当前为横屏， 在此处添加额外的处理代码
            isFullScreen=true;
            // In landscape the input row and the red-packet icon appear only while playing; when
            // stopped both stay hidden.
            if(!isStop) {
                if (liveRoomBean != null) {
                    if ("1".equals(liveRoomBean.getHasRedPacket())) {
                        imageFullHongbao.setVisibility(View.VISIBLE);
                    } else {
                        imageFullHongbao.setVisibility(View.GONE);
                    }
                }
                if(isDanMuShow){
                   imageBtnFullDanmu.setSelected(true);
                    danmuView.show();
                }else {
                   imageBtnFullDanmu.setSelected(false);
                    danmuView.hide();
                }
                rlFullPingLun.setVisibility(View.VISIBLE);
            }else{
                imageFullHongbao.setVisibility(View.GONE);
                rlFullPingLun.setVisibility(View.GONE);
            }
            relative.setVisibility(View.GONE);
            imageHongBao.setVisibility(View.GONE);
            rlpinglun.setVisibility(View.GONE);
            // Both the system UI flag and the window flag are set, so the status bar is hidden.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // The display is measured after rotation, so these values are the landscape size that
            // rlLive and the video are fitted to.
            int screenWidth=getWindowManager().getDefaultDisplay().getWidth();         //获取分辨率宽度
            int screenHeight=getWindowManager().getDefaultDisplay().getHeight();
            rlLive.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth,screenHeight));//创建布局管理
            if(realHeight!=0&&realWidth!=0){
                sv.setLayoutParams(getRadioLayoutParams(screenWidth,screenHeight,realWidth,realHeight));
            }

        }
    }
    /**
     * 按下键盘上返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
        // Back is always consumed: in landscape it rotates to portrait, in portrait it asks before
        // finishing; every other key gets the default handling.
        boolean flag= true;
        if(keyCode== KeyEvent.KEYCODE_BACK){
            if(isFullScreen){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }else{
                new AlertDialog.Builder(LiveRoomActivity.this).setTitle("提示").setMessage("您确定要退出直播吗？").setNegativeButton("取消",null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).show();
            }
        }else{
            flag=super.onKeyDown(keyCode,event);
        }
        return flag;
    }

    @Override
    public void getArenaInfoSuccess(List<ArenaJsonBean.ArenaInfoBean> arenaInfoBeen) {

    }

    @Override
    public void bangDingSuccess(String openId) {
        // The server has accepted openId, so it is written into the wxAcc column of the local row;
        // this is what the portrait red-packet button checks.
        userId = SPUtils.getInstance(LiveRoomActivity.this).getData("LOGIN_USER", null);
        if (userId != null && !TextUtils.isEmpty(userId.trim())) {
            List<UserInfoDB> listUserInfo = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
            if (listUserInfo != null && listUserInfo.size() > 0) {
               userInfoDB = listUserInfo.get(0);
                if (userInfoDB != null) {
                    ContentValues values=new ContentValues();
                    values.put("wxAcc",openId);
                    // DataSupport.update returns a row count; when it reports 0 or -1, the code
                    // falls back to userInfoDB.update with the same id, and the success toast is
                    // shown either way.
                    int index=DataSupport.update(UserInfoDB.class,values,userInfoDB.getId());
                    if(index==-1||index==0){
                        userInfoDB.update(userInfoDB.getId());
                    }
                    ToastAlone.showToast(LiveRoomActivity.this,"绑定成功，请点击抢红包", Toast.LENGTH_LONG);
                }
            }
        }
    }

    @Override
    public void onArenaInfoPage() {

    }

}
