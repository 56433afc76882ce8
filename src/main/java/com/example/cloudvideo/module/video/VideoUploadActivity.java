/*
 * Lets the user choose a cover frame for a recorded video, name and describe it, pick tags fetched
 * from the server and set per-platform sync-share toggles, then starts the upload. initViews reads
 * the intent extras and binds views. initData then takes one of two cover paths: ready-made
 * thumbnail files from the intent, or frames decoded on a worker thread and passed to the handler.
 * It also loads the share toggles from a LitePal row and requests the tag list. Every cover choice
 * is written to the single JPEG at imagePath. uploadVideoToServer either posts an encrypted JSON
 * form plus the files directly, or hands everything to VideoUpLoaderService, depending on
 * requestType, recordMaps and isLeiZhu.
 */
package com.example.cloudvideo.module.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.UploadWinnerVideoBean;
import com.example.cloudvideo.bean.VideoTagBean;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.db.TongBuFenXiangDB;
import com.example.cloudvideo.module.banner.view.activity.SignupResultActivity;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.network.AesUtil;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.poupwindow.SharePopupWindow;
import com.example.cloudvideo.server.VideoUpLoaderService;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.taglayout.TagBaseAdapter;
import com.example.cloudvideo.view.taglayout.TagCloudLayout;
import com.example.cloudvideo.view.video.VideoPlayManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 视频标签选择/视频名称
 *
 */
public class VideoUploadActivity extends BaseActivity implements ViewSwitcher.ViewFactory, TagCloudLayout.TagItemClickListener {
    /**
     * Codes the frame-extraction thread puts in its Message; handleMessage switches on them to
     * show an error dialog or build the frame strip.
     */
    private static final int VIDEO_ERR = 1;
    private static final int VIDEO_NOT_FOUND = 2;
    private static final int VIDEO_SUCCESS = 3;

    private ImageButton backButton;
    private TextView quxiaoTextView;

    private LinearLayout selectPhotoLayout;
    private ImageSwitcher imageSitcher;

    private EditText videoNameEdit;
    private EditText videoDescriptEdit;
    private Button smButton;
    private TextView gkTextView;
    private TextView tongBuDaoLayout;
    private Button imageButtonWeibo;
    private Button imageButtonPengyouquan;
    private Button imageButtonKongjian;
    private Button imageButtonDouban;

    // 标签
    private TagCloudLayout tagLayout;
    private TagBaseAdapter tagBaseAdapter;
    /**
     * Tag names in the same order as videoTagBean.getResult(), so a position from the tag layout
     * indexes both lists.
     */
    private List<String> listTag;

    // 视频信息
    private MediaMetadataRetriever retriever;
    private String videoPath;
    private int videoHeight;
    private int videoWidth;
    /**
     * Cover image file paths passed in by the caller; when present and non-empty, frame extraction
     * from the video is skipped entirely.
     */
    private String[] videoThumbnail;
    /**
     * Duration as a string. screenVideo overwrites it with whole seconds; otherwise it is the
     * intent's "duration" int as given, "0" when that key is absent, and null when there are no
     * extras at all.
     */
    private String videoTime;
    /**
     * Path of the one cover JPEG; each new selection deletes and rewrites this file, the upload
     * checks it exists, and abandoning the video deletes it.
     */
    private String imagePath;

    private Bitmap imageBitmap;
    /**
     * Candidate cover frames keyed by second index 0..n-1; the handler reads them back with get(i)
     * for i below size(), so the keys must stay contiguous from zero.
     */
    private Map<Integer, Bitmap> listBitmaps;

    private ProgressDialog progressDialog;
    /**
     * Set by the worker thread on every path through screenVideo and sent once at the end of run.
     */
    private Message message;
    private Resources resources;
    private Bitmap selectBitmap;
    private LinearLayout.LayoutParams imageShowParams;
    private int imageWidth;
    private int imageHeight;
    private HttpUtils httpUtils;

    // 标签
    private Map<Integer, Boolean> selectTagMap;
    private VideoTagBean videoTagBean;
    private RequestParams requestParams;

    private String userId;
    private UploadWinnerVideoBean uploadWinnerVideoBean;
    private boolean isLeiZhu;

    private HashMap<String, String> recordMaps;
    /**
     * Static, so a value from an earlier instance survives until overwritten; it is assigned only
     * when requestType is 2, yet it is still passed on to the service and the share popup for
     * other types.
     */
    private static int competitionId = -1;
    //bannerId
    private static int bannerId = -1;
    // 视频请求类型
    private int requestType = 1;

    private List<TongBuFenXiangDB> listTongBuFenXiangDBs;
    /**
     * Four parallel slots for the Weibo, moments, zone and Douban buttons in that order; shareid
     * holds '1' to '4' for an enabled slot and '0' otherwise. Example: first and third on gives
     * {'1','0','3','0'}.
     */
    private boolean[] shareState;
    private char[] shareid;
    /**
     * The current user's stored share-preference row, found or created in setTongBuShare; static,
     * so it outlives the activity instance.
     */
    private static TongBuFenXiangDB tongBuFenXiangDB;

    /**
     * Returns the layout root inflated by setContentView (first child of the content frame);
     * sharePopupWindow anchors the popup to it.
     */
    private static View getRootView(Activity context) {
        return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Override
    public void initViews() {
        // Stops any video still playing elsewhere in the app before this screen takes over.
        VideoPlayManager.getVideoPlayManager().stopPlay();
        // Keeps the screen on while this activity is visible, so it does not sleep during frame
        // extraction or a long upload; addFlags below sets the same flag again.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Extras are read before setContentView and before initData, because initData branches on
        // requestType, videoThumbnail, isLeiZhu and recordMaps.
        if (getIntent().getExtras() != null) {
            videoPath = getIntent().getExtras().getString("videoPath");
            requestType = getIntent().getExtras().getInt("requestType", 1);
            videoThumbnail = getIntent().getExtras().getStringArray("videoThumbnail");
            videoTime = getIntent().getExtras().getInt("duration") + "";
            isLeiZhu = getIntent().getExtras().getBoolean("isLeiZhu", false);
            // competitionId is only refreshed for type 2; bannerId and recordMaps only for type 6.
            if (2 == requestType) {
                competitionId = getIntent().getExtras().getInt("competitionId");
            }
            if (6 == requestType) {
                bannerId = getIntent().getExtras().getInt("bannerId", -1);

                // If the cast fails the exception is logged and recordMaps stays null, which then
                // hides the share toggles and switches the upload to the direct-post branch.
                try {
                    recordMaps = (HashMap<String, String>) getIntent().getExtras().getSerializable("recordMaps");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        resources = getResources();

        // Views exist only after this call, so every findViewById below must follow it.
        setContentView(R.layout.activity_video_success2);

        backButton = (ImageButton) findViewById(R.id.imbutton_back);
        quxiaoTextView = (TextView) findViewById(R.id.textView_quxiao);

        selectPhotoLayout = (LinearLayout) findViewById(R.id.linearlayout_select);
        imageSitcher = (ImageSwitcher) findViewById(R.id.imageSwitcher);

        tagLayout = (TagCloudLayout) findViewById(R.id.tagCloudLayout);

        videoNameEdit = (EditText) findViewById(R.id.edit_video_name);
        videoDescriptEdit = (EditText) findViewById(R.id.edit_video_descript);
        smButton = (Button) findViewById(R.id.button_upload_sm);
        gkTextView = (TextView) findViewById(R.id.textView_upload_gk);
        tongBuDaoLayout = (TextView) findViewById(R.id.textView_tongbu);
        imageButtonWeibo = (Button) findViewById(R.id.imageButton_weibo);
        imageButtonPengyouquan = (Button) findViewById(R.id.imageButton_pengyouquan);
        imageButtonKongjian = (Button) findViewById(R.id.imageButton_kongjian);
        imageButtonDouban = (Button) findViewById(R.id.imageButton_douban);

    }

    @Override
    public void initData() {

        // Resets all four share slots to off before setTongBuShare copies the stored preferences
        // over them.
        shareid = new char[]{'0', '0', '0', '0'};
        shareState = new boolean[]{false, false, false, false};

        // smButton is shown only for ordinary uploads: requestType neither 2 nor 6 and not
        // isLeiZhu.
        if (!(2 == requestType) && !(6 == requestType) && !isLeiZhu) {
            smButton.setVisibility(View.VISIBLE);
        } else {
            smButton.setVisibility(View.GONE);
        }

        // The factory must be set before any setImageURI or setImageDrawable call on the switcher,
        // because the switcher builds its two child views through makeView.
        imageSitcher.setFactory(this);
        selectTagMap = new ArrayMap<>();
        // 设置缩略图参数
        if (videoThumbnail == null || videoThumbnail.length == 0) {
            screenVideo();
        } else {
            setVideoThumbnail();
        }

        // Runs after the share arrays are reset, so it can fill them from the stored row.
        setTongBuShare();

        getTagByServer();

    }

    /**
     * Hides every share toggle under the same condition that sends uploadVideoToServer down the
     * direct-post branch, where shareid is never sent. Otherwise it shows them and mirrors the
     * logged-in user's stored row into the buttons' selected state and into shareid and
     * shareState, creating an empty row when the user has none.
     */
    public void setTongBuShare() {
        if ((6 == requestType && recordMaps == null) || isLeiZhu) {
            imageButtonWeibo.setVisibility(View.GONE);
            imageButtonPengyouquan.setVisibility(View.GONE);
            imageButtonKongjian.setVisibility(View.GONE);
            imageButtonDouban.setVisibility(View.GONE);
            tongBuDaoLayout.setVisibility(View.GONE);
        } else {
            imageButtonWeibo.setVisibility(View.VISIBLE);
            imageButtonPengyouquan.setVisibility(View.VISIBLE);
            imageButtonKongjian.setVisibility(View.VISIBLE);
            imageButtonDouban.setVisibility(View.VISIBLE);
            tongBuDaoLayout.setVisibility(View.VISIBLE);

            // With no logged-in user the toggles stay visible but all off, and
            // listTongBuFenXiangDBs stays null, so later clicks change the UI without saving
            // anything.
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (!TextUtils.isEmpty(userId)) {
                // Only the first row found for this user is used; any further rows are ignored.
                listTongBuFenXiangDBs = DataSupport.where("userId=?", userId).find(TongBuFenXiangDB.class);
                if (listTongBuFenXiangDBs != null && listTongBuFenXiangDBs.size() > 0) {

                    tongBuFenXiangDB = listTongBuFenXiangDBs.get(0);
                    if (tongBuFenXiangDB != null) {
                        if (tongBuFenXiangDB.isWeiBo()) {
                            imageButtonWeibo.setSelected(true);
                            shareid[0] = '1';
                            shareState[0] = true;
                        } else {
                            imageButtonWeibo.setSelected(false);
                            shareid[0] = '0';
                            shareState[0] = false;
                        }
                        if (tongBuFenXiangDB.isPYQ()) {
                            imageButtonPengyouquan.setSelected(true);
                            shareid[1] = '2';
                            shareState[1] = true;
                        } else {
                            imageButtonPengyouquan.setSelected(false);
                            shareid[1] = '0';
                            shareState[1] = false;
                        }
                        if (tongBuFenXiangDB.isQQZone()) {
                            imageButtonKongjian.setSelected(true);
                            shareid[2] = '3';
                            shareState[2] = true;
                        } else {
                            imageButtonKongjian.setSelected(false);
                            shareid[2] = '0';
                            shareState[2] = false;
                        }
                        if (tongBuFenXiangDB.isDouBan()) {
                            imageButtonDouban.setSelected(true);
                            shareid[3] = '4';
                            shareState[3] = true;
                        } else {
                            imageButtonDouban.setSelected(false);
                            shareid[3] = '0';
                            shareState[3] = false;
                        }
                    } else {
                        tongBuFenXiangDB = new TongBuFenXiangDB();
                        tongBuFenXiangDB.setUserId(userId);
                        tongBuFenXiangDB.save();
                        // Re-queries after save so that listTongBuFenXiangDBs holds the stored row
                        // with its id; onClick needs that id to persist each toggle.
                        listTongBuFenXiangDBs = DataSupport.where("userId=?", userId).find(TongBuFenXiangDB.class);
                    }
                } else {
                    tongBuFenXiangDB = new TongBuFenXiangDB();
                    tongBuFenXiangDB.setUserId(userId);
                    tongBuFenXiangDB.save();
                    // Same re-query as above for the case where the user had no row yet.
                    listTongBuFenXiangDBs = DataSupport.where("userId=?", userId).find(TongBuFenXiangDB.class);
                }
            }

        }
    }


    @Override
    public void addLisenter() {
        // Every button routes to onClick, which tells the views apart by identity; tag taps go to
        // itemClick.
        smButton.setOnClickListener(this);
        gkTextView.setOnClickListener(this);
        tagLayout.setItemClickListener(this);

        backButton.setOnClickListener(this);
        quxiaoTextView.setOnClickListener(this);
        imageButtonWeibo.setOnClickListener(this);
        imageButtonPengyouquan.setOnClickListener(this);
        imageButtonKongjian.setOnClickListener(this);
        imageButtonDouban.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both upload buttons read the login id fresh; a missing or blank id opens the login
        // screen instead of uploading. smButton passes 1 and the gk text passes 0.
        if (v == smButton) {
            userId = SPUtils.getInstance(VideoUploadActivity.this).getData("LOGIN_USER", null);
            if (userId == null || TextUtils.isEmpty(userId.trim())) {
                startActivity(new Intent(VideoUploadActivity.this, LoginActivity.class));
            } else {
                uploadVideoToServer(1);
            }
        }
        if (v == gkTextView) {
            userId = SPUtils.getInstance(VideoUploadActivity.this).getData("LOGIN_USER", null);
            if (userId == null || TextUtils.isEmpty(userId.trim())) {
                startActivity(new Intent(VideoUploadActivity.this, LoginActivity.class));
            } else {
                uploadVideoToServer(0);
            }

        }

        // Back and cancel both go through the abandon-confirmation dialog rather than closing
        // directly.
        if (v == backButton) {
            fangQiVideo();
        }
        if (v == quxiaoTextView) {
            fangQiVideo();
        }

        // The toggle flips only when the sharing SDK reports a valid client for the platform;
        // otherwise a toast is shown and the state stays as it was.
        if (v == imageButtonWeibo) {
            Platform sina = ShareSDK.getPlatform(VideoUploadActivity.this, SinaWeibo.NAME);
            if (sina.isClientValid()){
                if (!shareState[0]) {
                    imageButtonWeibo.setSelected(true);
                    shareid[0] = '1';
                    shareState[0] = true;
                } else {
                    imageButtonWeibo.setSelected(false);
                    shareid[0] = '0';
                    shareState[0] = false;
                }
                // Saves the new flag into the isWeiBo column of the user's row by id; skipped when
                // no row was loaded (no logged-in user).
                if (listTongBuFenXiangDBs != null && listTongBuFenXiangDBs.size() > 0) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("isWeiBo", shareState[0]);
                    DataSupport.update(TongBuFenXiangDB.class, contentValues, listTongBuFenXiangDBs.get(0).getId());
                }
            } else {
                ToastAlone.showToast(this,"请安装新浪微博客户端",Toast.LENGTH_LONG);
            }
        }
        if (v == imageButtonPengyouquan) {
            // Same flip-and-persist pattern as the first toggle, but for slot 1, shareid '2' and
            // column isPYQ, gated on the chat client being installed.
            Platform weixin = ShareSDK.getPlatform(VideoUploadActivity.this, Wechat.NAME);
            if (weixin.isClientValid()){
                if (!shareState[1]) {
                    imageButtonPengyouquan.setSelected(true);
                    shareid[1] = '2';
                    shareState[1] = true;
                } else {
                    imageButtonPengyouquan.setSelected(false);
                    shareid[1] = '0';
                    shareState[1] = false;
                }
                if (listTongBuFenXiangDBs != null && listTongBuFenXiangDBs.size() > 0) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("isPYQ", shareState[1]);
                    DataSupport.update(TongBuFenXiangDB.class, contentValues, listTongBuFenXiangDBs.get(0).getId());
                }
            } else {
                ToastAlone.showToast(this,"请安装微信客户端",Toast.LENGTH_LONG);
            }
        }
        if (v == imageButtonKongjian) {
            // Slot 2, shareid '3' and column isQQZone, gated on the QQ client check.
            Platform qq = ShareSDK.getPlatform(VideoUploadActivity.this, QQ.NAME);
            if (qq.isClientValid()){
                if (!shareState[2]) {
                    imageButtonKongjian.setSelected(true);
                    shareid[2] = '3';
                    shareState[2] = true;
                } else {
                    imageButtonKongjian.setSelected(false);
                    shareid[2] = '0';
                    shareState[2] = false;
                }
                if (listTongBuFenXiangDBs != null && listTongBuFenXiangDBs.size() > 0) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("isQQZone", shareState[2]);
                    DataSupport.update(TongBuFenXiangDB.class, contentValues, listTongBuFenXiangDBs.get(0).getId());
                }
            } else {
                ToastAlone.showToast(this,"请安装手机QQ客户端",Toast.LENGTH_LONG);
            }
        }
        // Unlike the other three toggles, this one flips without any installed-client check.
        if (v == imageButtonDouban) {
            if (!shareState[3]) {
                imageButtonDouban.setSelected(true);
                shareid[3] = '4';
                shareState[3] = true;
            } else {
                imageButtonDouban.setSelected(false);
                shareid[3] = '0';
                shareState[3] = false;
            }

            if (listTongBuFenXiangDBs != null && listTongBuFenXiangDBs.size() > 0) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("isDouBan", shareState[3]);
                DataSupport.update(TongBuFenXiangDB.class, contentValues, listTongBuFenXiangDBs.get(0).getId());
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * Keeps selectTagMap in step with the tag layout: a select adds the position, a deselect
     * removes it if present. The adapter is then told to redraw that item's selected state.
     */
    @Override
    public void itemClick(boolean isSelect, int position) {
        if (isSelect) {
            selectTagMap.put(position, isSelect);
        } else {
            if (selectTagMap.containsKey(position)) {
                selectTagMap.remove(position);
            }
        }
        tagBaseAdapter.setSelect(isSelect, position);
    }

    /**
     * Lays out the ready-made thumbnails. The preview switcher is a square half the screen width
     * and each strip item is a square one sixth wide; for example, a 1080-px screen gives a
     * 540x540 preview and 180x180 items. Thumbnail 0 is shown first and written as the initial
     * cover.
     */
    public void setVideoThumbnail() {
        int screenWidth = Utils.getScreenWithAndHeight(this)[0];

        // A fresh timestamped name, so the cover never reuses an older file from the cache folder.
        imagePath = Contants.PicCachePath + System.currentTimeMillis() + ".jpeg";
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth / 2, screenWidth / 2);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.setMargins(0, 0, 0, 10);
        imageSitcher.setLayoutParams(params);

        imageWidth = screenWidth / 6;
        imageHeight = screenWidth / 6;

        imageShowParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);

        // One try covers the whole loop, so an exception on one thumbnail stops all later ones
        // from being added to the strip.
        try {
            for (int i = 0; i < videoThumbnail.length; i++) {
                if (i == 0) {
                    Uri uri = Uri.fromFile(new File(videoThumbnail[0]));
                    imageSitcher.setImageURI(uri);
                    saveSelectImage(videoThumbnail[0]);
                }
                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(imageShowParams);
                imageView.setPadding(0, 0, 1, 0);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                ImageLoader.getInstance().displayImage("file://" + videoThumbnail[i], imageView);
                imageView.setTag(i);
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The view tag carries the thumbnail's index, so a tap can show and save
                        // the matching file as the new cover.
                        int time = Integer.valueOf(v.getTag().toString());
                        Uri uri = Uri.fromFile(new File(videoThumbnail[time]));
                        // 加载图片
                        imageSitcher.setImageURI(uri);
                        // 保存图片
                        saveSelectImage(videoThumbnail[time]);
                    }
                });
                selectPhotoLayout.addView(imageView);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a blocking progress dialog, then reads width, height and duration on a background
     * thread. It grabs one frame per whole second and passes the outcome to handler as a VIDEO_*
     * message; the UI work happens only in handleMessage on the main thread.
     */
    public void screenVideo() {
        progressDialog = ProgressDialog.show(this, "稍后", "正在获取视频信息,请稍后...");
        progressDialog.show();
        new Thread() {
            @Override
            public void run() {
                super.run();

                FileInputStream fileInputStream = null;
                try {
                    // A null or blank path is reported as not found, which is separate from a file
                    // that is missing or unreadable (VIDEO_ERR).
                    if (videoPath == null || TextUtils.isEmpty(videoPath.trim())) {
                        message = handler.obtainMessage(VIDEO_NOT_FOUND);
                    } else {
                        File file = new File(videoPath);
                        if (file.exists()) {
                            retriever = new MediaMetadataRetriever();
                            fileInputStream = new FileInputStream(file);
                            FileDescriptor fd = fileInputStream.getFD();
                            // The metadata retriever reads through the open file descriptor; the
                            // stream stays open until the finally block closes it.
                            retriever.setDataSource(fd);
                            String videoWidthStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                            String videoHeightStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                            // Integer.valueOf throws on a null or non-numeric metadata string,
                            // which lands in the catch as VIDEO_ERR.
                            videoHeight = Integer.valueOf(videoWidthStr);
                            videoWidth = Integer.valueOf(videoHeightStr);
                            String videoTimeStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            // Milliseconds are truncated to whole seconds: 12750 ms gives 12, so
                            // frames are taken at seconds 0 to 11. A clip shorter than one second
                            // yields no frames and ends as VIDEO_ERR.
                            int videoTime = Integer.valueOf(videoTimeStr) / 1000;
                            VideoUploadActivity.this.videoTime = videoTime + "";

                            listBitmaps = new ArrayMap<>();
                            // 每秒取一帧作为候选封面
                            for (int i = 0; i < videoTime; i++) {
                                // getFrameAtTime takes microseconds, hence i * 1000 * 1000;
                                // OPTION_CLOSEST_SYNC returns the nearest sync frame, so
                                // neighbouring seconds can yield the same image.
                                imageBitmap = retriever.getFrameAtTime(i * 1000L * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                                listBitmaps.put(i, Utils.comp(imageBitmap));
                            }

                            if (listBitmaps == null || listBitmaps.size() <= 0) {
                                message = handler.obtainMessage(VIDEO_ERR);
                            } else {
                                message = handler.obtainMessage(VIDEO_SUCCESS);
                            }
                        } else {
                            message = handler.obtainMessage(VIDEO_ERR);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    message = handler.obtainMessage(VIDEO_ERR);
                } finally {
                    try {
                        if (retriever != null) {
                            retriever.release();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (fileInputStream != null) {
                            fileInputStream.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    System.gc();
                }
                // Every branch above assigns message before this point, so exactly one result is
                // delivered per run.
                handler.sendMessage(message);
            }
        }.start();
    }

    /**
     * Built during activity construction on the main thread, so callbacks run on the UI thread.
     * The progress dialog is dismissed first for every message type.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            progressDialog.dismiss();

            switch (msg.what) {
                case VIDEO_NOT_FOUND:
                    showErrDialog("视频不存在!");
                    break;
                case VIDEO_ERR:
                    showErrDialog("视频加载出错!");
                    break;
                case VIDEO_SUCCESS:
                    // A new cover file name for the decoded-frame path, matching what
                    // setVideoThumbnail does for ready-made thumbnails.
                    imagePath = Contants.PicCachePath + System.currentTimeMillis() + ".jpeg";
                    // Must run before imageShowParams is built, since it sets imageWidth and
                    // imageHeight.
                    getWidthAndHeight();
                    imageShowParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);

                    // Walks keys 0..size-1 in order, relying on screenVideo having filled them
                    // contiguously.
                    for (int i = 0; i < listBitmaps.size(); i++) {
                        imageBitmap = listBitmaps.get(i);

                        if (i == 0) {
                            // Frame 0 becomes the initial selection, the preview and the saved
                            // cover, so an upload works even if the user never taps a frame.
                            selectBitmap = imageBitmap;
                            imageSitcher.setImageDrawable(new BitmapDrawable(resources, imageBitmap));
                            saveSelectImage(selectBitmap);
                        }
                        ImageView imageView = new ImageView(VideoUploadActivity.this);
                        imageView.setLayoutParams(imageShowParams);
                        imageView.setPadding(0, 0, 1, 0);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        imageView.setImageBitmap(imageBitmap);
                        imageView.setTag(i);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The tag holds the frame's second index, which is also its key in
                                // listBitmaps.
                                int time = Integer.valueOf(v.getTag().toString());
                                selectBitmap = listBitmaps.get(time);
                                imageSitcher.setImageDrawable(new BitmapDrawable(resources, selectBitmap));
                                saveSelectImage(selectBitmap);
                            }
                        });
                        selectPhotoLayout.addView(imageView);
                    }

                    // Writes the current selection to the cover file once more after the strip is
                    // built.
                    if (selectBitmap != null) {
                        saveSelectImage(selectBitmap);
                    }
                    break;

                default:
                    break;
            }
            // Returning false leaves the Message to the Handler's own handleMessage as well.
            return false;
        }
    });

    /**
     * Sizes the preview as a full-width square and the strip items at one sixth of the width,
     * raising only the height to at least 100 px. Example: a 480-px screen gives 80x100 items.
     */
    public void getWidthAndHeight() {
        int screenWidth = Utils.getScreenWithAndHeight(this)[0];

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenWidth);
        imageSitcher.setLayoutParams(params);

        imageWidth = screenWidth / 6;
        imageHeight = screenWidth / 6;
        if (imageHeight < 100) {
            imageHeight = 100;
        }
    }

    /**
     * Writes the given bitmap to imagePath as a quality-100 JPEG, replacing any earlier cover.
     * Errors are only logged, so the file may be missing afterwards; uploadVideoToServer checks
     * for that before sending.
     */
    public void saveSelectImage(Bitmap bitmap) {
        FileOutputStream fileOutputStream = null;
        try {
            bitmap = Utils.comp(bitmap);

            File imageFile = new File(imagePath);
            if (imageFile.exists()) {
                imageFile.delete();
            }

            imageFile = new File(imagePath);
            fileOutputStream = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The bitmap that was just compressed is recycled here, whatever the outcome of the
            // write.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * File-path variant used for ready-made thumbnails: decodes through Utils.comp and writes to
     * imagePath. Nothing is written when decoding returns null, and the stream and bitmap are
     * released in finally.
     */
    public void saveSelectImage(String path) {
        FileOutputStream fileOutputStream = null;
        Bitmap bitmap = null;
        try {
            bitmap = Utils.comp(path);
            if (bitmap != null) {
                File imageFile = new File(imagePath);
                if (imageFile.exists()) {
                    imageFile.delete();
                }

                imageFile = new File(imagePath);
                fileOutputStream = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Called by the ImageSwitcher to create its child views: white background, centre-cropped,
     * filling the frame.
     */
    @Override
    public View makeView() {
        ImageView iView = new ImageView(this);
        iView.setBackgroundColor(0xffffffff);
        iView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        return iView;
    }

    /**
     * Asks before leaving. "Yes" deletes the recorded video and the cover file, clears both paths
     * and finishes; "No" only closes the dialog.
     */
    public void fangQiVideo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否放弃上传该段视频");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 删除视频和封面
                if (!TextUtils.isEmpty(videoPath)) {
                    File file = new File(videoPath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                videoPath = null;
                if (imagePath != null && !TextUtils.isEmpty(imagePath)) {
                    try {
                        File file = new File(imagePath);
                        if (file != null && file.exists()) {
                            file.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                imagePath = null;
                finish();

            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    /**
     * Joins the server ids of the selected tags with commas, in the map's key iteration order.
     * Each key is a position into videoTagBean.getResult(); for example, positions {0,3} with ids
     * 7 and 12 give "7,12". No selection gives an empty string.
     */
    public String getTagString() {
        StringBuilder tags = new StringBuilder();
        if (selectTagMap != null && selectTagMap.size() > 0) {
            Iterator<Integer> set = selectTagMap.keySet().iterator();
            List<VideoTagBean.TagInfo> list = videoTagBean.getResult();
            int tagNumber = 0;
            while (set.hasNext()) {
                tagNumber++;
                int tag = set.next();
                // Counting visited keys against size() puts a comma after every id except the
                // last.
                if (tagNumber == selectTagMap.size()) {
                    tags.append(String.valueOf(list.get(tag).getId()));
                } else {
                    tags.append(String.valueOf(list.get(tag).getId() + ","));
                }
            }
        }

        return tags.toString();
    }

    /**
     * Fetches the tag list with an empty form. A reply whose code is "0" and whose result is
     * non-empty builds the tag adapter. Any other outcome shows the server message or a generic
     * toast, and the tag area then stays empty, which leaves selectTagMap empty too.
     */
    public void getTagByServer() {
        if (Utils.getNetWorkStatus(VideoUploadActivity.this) == 0) {
            ToastAlone.showToast(this,"无网络链接", Toast.LENGTH_LONG);
        } else {
            Map<String, String> params = new HashMap<>();
            try {
                NetWorkUtil.getInitialize().sendPostRequest(this,
                        "http://api.cloudvideo.example/twitter/v6/service/pub/videoLable/list", params,
                        new RequestCallBack<String>() {
                            @Override
                            public void onFailure(HttpException arg0, String arg1) {
                                ToastAlone.showToast(VideoUploadActivity.this,"视频标签请求失败", Toast.LENGTH_LONG);
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                if (responseInfo != null) {
                                    String json = responseInfo.result;
                                    LogUtils.e("json-->" + json);
                                    // A null or blank body is treated as a failed request.
                                    if (json == null || TextUtils.isEmpty(json.trim())) {
                                        ToastAlone.showToast(VideoUploadActivity.this,"视频标签请求失败", Toast.LENGTH_LONG);
                                    } else {
                                        try {
                                            Gson gson = new GsonBuilder().serializeNulls().create();
                                            Type type = new TypeToken<VideoTagBean>() {}.getType();
                                            videoTagBean = gson.fromJson(json, VideoTagBean.class);

                                            if (videoTagBean == null) {
                                                ToastAlone.showToast(VideoUploadActivity.this,"视频标签请求失败", Toast.LENGTH_LONG);
                                            } else if (videoTagBean.getCode() == null
                                                    || !"0".equals(videoTagBean.getCode().trim())) {
                                                if (videoTagBean.getMsg() == null
                                                        || TextUtils.isEmpty(videoTagBean.getMsg().trim())) {
                                                    ToastAlone.showToast(VideoUploadActivity.this,"视频标签请求失败", Toast.LENGTH_LONG);
                                                } else {
                                                    ToastAlone.showToast(VideoUploadActivity.this,videoTagBean.getMsg(), Toast.LENGTH_LONG);
                                                }
                                            } else {
                                                if (videoTagBean.getResult() == null || videoTagBean.getResult().size() <= 0) {
                                                    ToastAlone.showToast(VideoUploadActivity.this,"暂无视频标签信息", Toast.LENGTH_LONG);
                                                } else {
                                                    // Copies the tag names in result order so that list
                                                    // positions line up with getResult() indices used by
                                                    // getTagString.
                                                    listTag = new ArrayList<String>();
                                                    for (int i = 0; i < videoTagBean.getResult().size(); i++) {
                                                        listTag.add(videoTagBean.getResult().get(i).getName());
                                                    }

                                                    if (listTag == null || listTag.size() <= 0) {
                                                    } else {
                                                        // The layout is given the item count before the
                                                        // adapter is attached.
                                                        tagLayout.setDataSize(listTag.size());
                                                        tagBaseAdapter = new TagBaseAdapter(VideoUploadActivity.this, listTag);
                                                        tagLayout.setAdapter(tagBaseAdapter, true);
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ToastAlone.showToast(VideoUploadActivity.this,"视频标签请求失败", Toast.LENGTH_LONG);
                                        }
                                    }
                                } else {
                                    ToastAlone.showToast(VideoUploadActivity.this,"视频标签请求失败", Toast.LENGTH_LONG);
                                }

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                ToastAlone.showToast(VideoUploadActivity.this,"视频标签请求失败", Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Validates in order: network, non-blank name, existing cover file, existing video file; the
     * first failure shows a toast and nothing is sent. It then either posts directly, when
     * requestType is 6 without recordMaps or isLeiZhu is set, or starts VideoUpLoaderService and
     * leaves this screen.
     */
    public void uploadVideoToServer(int uploadType) {
        if (Utils.getNetWorkStatus(VideoUploadActivity.this) == 0) {
            ToastAlone.showToast(this,"无网络链接", Toast.LENGTH_LONG);
        } else if (videoNameEdit.getText() == null) {
            ToastAlone.showToast(this,"请输入视频名称", Toast.LENGTH_LONG);
        } else {
            String videoName = videoNameEdit.getText().toString();
            if (videoName == null || TextUtils.isEmpty(videoName.trim())) {
                ToastAlone.showToast(this,"请输入视频名称", Toast.LENGTH_LONG);
            } else if (imagePath == null) {
                ToastAlone.showToast(this,"视频封面失败，请重新选择", Toast.LENGTH_LONG);
            } else {
                File imgFile = new File(imagePath);
                if (imgFile == null || !imgFile.exists() || !imgFile.isFile()) {
                    ToastAlone.showToast(this,"视频封面失败，请重新选择", Toast.LENGTH_LONG);
                } else {

                    if (videoPath == null) {
                        ToastAlone.showToast(this,"视频出现异常", Toast.LENGTH_LONG);
                    } else {
                        File videoFile = new File(videoPath);
                        if (videoFile == null || !videoFile.exists() || !videoFile.isFile()) {
                            ToastAlone.showToast(this,"视频出现异常", Toast.LENGTH_LONG);
                        } else {
                            // Same condition that hid the share toggles, so shareid is never part
                            // of this direct request.
                            if ((6 == requestType && recordMaps == null) || isLeiZhu) {
                                Map<String, String> params = new HashMap<>();
                                params.put("platform", "android");
                                params.put("appversion", Utils.getSofftVersion(VideoUploadActivity.this));
                                requestParams = new RequestParams("UTF-8");

                                params.put("name", videoName.trim());
                                // The direct post always marks the video as not secret.
                                params.put("secret", String.valueOf(0));
                                if (videoDescriptEdit.getText() != null && !TextUtils.isEmpty(videoDescriptEdit.getText().toString())) {
                                    params.put("descript", videoDescriptEdit.getText().toString());
                                }

                                File videoFile1 = new File(videoPath);
                                // The video and cover go as multipart file parts; the text fields
                                // are collected in params and sent as one encrypted string below.
                                requestParams.addBodyParameter("file", videoFile1);
                                params.put("duration", videoTime);

                                File imgFile1 = new File(imagePath);
                                requestParams.addBodyParameter("img", imgFile1);

                                // The user id is added only when a non-blank login id is stored;
                                // otherwise the field is omitted.
                                userId = SPUtils.getInstance(VideoUploadActivity.this).getData("LOGIN_USER", null);
                                if (userId == null || TextUtils.isEmpty(userId.trim())) {
                                } else {
                                    params.put("userId", userId);
                                }

                                // videoType is omitted for the isLeiZhu endpoint.
                                if (!isLeiZhu) {
                                    params.put("videoType", requestType + "");
                                }

                                if (2 == requestType) {
                                    params.put("competitionId", competitionId + "");
                                }

                                if (6 == requestType) {
                                    params.put("bannerId", bannerId + "");
                                }


                                // labelIds is always present: an empty string when no tag is
                                // selected.
                                if (selectTagMap == null || selectTagMap.size() <= 0) {
                                    params.put("labelIds", String.valueOf(""));
                                } else {
                                    params.put("labelIds", getTagString());
                                }

                                progressDialog = ProgressDialog.show(VideoUploadActivity.this, "稍后", "正在上传视频,请稍后...");
                                progressDialog.show();
                                try {
                                    Gson gson = new GsonBuilder().serializeNulls().create();
                                    // Gson turns the field map into a JSON object string, which
                                    // AesUtil encrypts with the app's fixed key and IV and sends
                                    // as the "data" part.
                                    String daString = gson.toJson(params);

                                    requestParams.addBodyParameter("data", AesUtil.encrypt("YOUR_AES_KEY_16B", "YOUR_AES_KEY_16B", daString));

                                    // A 10-minute timeout (10 * 60 * 1000 ms) for large files,
                                    // with a 10 ms cache expiry for this request.
                                    httpUtils = new HttpUtils(10 * 60 * 1000);
                                    httpUtils.configCurrentHttpCacheExpiry(10L);
                                    String path = "";
                                    // isLeiZhu selects the winner-video endpoint; every other
                                    // direct upload uses the general add-video endpoint.
                                    if (isLeiZhu) {
                                        path = "https://api.cloudvideo.example/twitter/v6/service/user/redpacket/uploadWinnerVideo";
                                    } else {
                                        path = "https://api.cloudvideo.example/twitter/v6/service/user/video/add";
                                    }
                                    LogUtils.e("data" + daString + "url" + path);
                                    httpUtils.send(HttpRequest.HttpMethod.POST,
                                            path,
                                            requestParams,
                                            new RequestCallBack<String>() {
                                                @Override
                                                public void onFailure(HttpException arg0, String arg1) {
                                                    progressDialog.cancel();
                                                    Toast.makeText(VideoUploadActivity.this, "请求失败", Toast.LENGTH_LONG).show();
                                                }

                                                @Override
                                                public void onSuccess(ResponseInfo<String> ResponseInfos) {
                                                    // The dialog is cancelled before parsing, so every
                                                    // outcome below leaves the screen usable.
                                                    progressDialog.cancel();
                                                    if (ResponseInfos == null) {
                                                        Toast.makeText(VideoUploadActivity.this, "请求失败", Toast.LENGTH_LONG).show();
                                                    } else {
                                                        String json = ResponseInfos.result;
                                                        LogUtils.e("json-->" + json);
                                                        if (json == null || TextUtils.isEmpty(json.trim())) {
                                                            Toast.makeText(VideoUploadActivity.this, "请求失败", Toast.LENGTH_LONG).show();
                                                        } else {
                                                            UploadWinnerVideoBean.ResultEntity uploadVideoBean = null;
                                                            try {
                                                                String code = null;
                                                                String msg = null;

                                                                // The winner endpoint's body is parsed through
                                                                // JsonBeanUtil, and its result is decoded into
                                                                // ResultEntity for the share popup. The other
                                                                // endpoint only yields code and msg, and optString
                                                                // gives "" for a missing key, which counts as
                                                                // failure below.
                                                                if (isLeiZhu) {
                                                                    JsonBean jsonBean = JsonBeanUtil.getJsonBean(json);
                                                                    if (jsonBean == null) {
                                                                        ToastAlone.showToast(VideoUploadActivity.this,"请求失败", Toast.LENGTH_LONG);
                                                                        // A reply that cannot be parsed ends here after a
                                                                        // toast; the progress dialog is already cancelled.
                                                                        return;
                                                                    }
                                                                    code = jsonBean.getCode();
                                                                    msg = jsonBean.getMsg();
                                                                    String result = jsonBean.getResult();
                                                                    Gson gson = new GsonBuilder().serializeNulls().create();
                                                                    Type type = new TypeToken<UploadWinnerVideoBean.ResultEntity>() {}.getType();
                                                                    uploadVideoBean = gson.fromJson(result, type);
                                                                } else {
                                                                    JSONObject jsonObject = new JSONObject(json);
                                                                    code = jsonObject.optString("code");
                                                                    msg = jsonObject.optString("msg");
                                                                    String result = jsonObject.optString("result");
                                                                }


                                                                if (code == null || !"0".equals(code.trim())) {
                                                                    if (msg == null || TextUtils.isEmpty(msg.trim())) {
                                                                        ToastAlone.showToast(VideoUploadActivity.this,"请求失败", Toast.LENGTH_LONG);
                                                                    } else {
                                                                        ToastAlone.showToast(VideoUploadActivity.this,msg, Toast.LENGTH_LONG);
                                                                    }
                                                                } else {
                                                                    ToastAlone.showToast(VideoUploadActivity.this,"视频上传成功", Toast.LENGTH_LONG);
                                                                    // For isLeiZhu the activity stays open with status 2
                                                                    // so the share popup can appear; it finishes only
                                                                    // after a successful share. Otherwise it returns
                                                                    // RESULT_OK and finishes at once.
                                                                    if (isLeiZhu) {

                                                                        setResult(RESULT_OK, new Intent().putExtra("status", 2));
                                                                        if (uploadVideoBean != null) {
                                                                            sharePopupWindow(uploadVideoBean.getShare(), isLeiZhu);
                                                                        }
                                                                    } else {
                                                                        setResult(RESULT_OK, new Intent());
                                                                        finish();
                                                                    }
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                                Toast.makeText(VideoUploadActivity.this, "请求失败", Toast.LENGTH_LONG).show();
                                                            }
                                                        }
                                                    }
                                                }
                                            });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    progressDialog.cancel();
                                    ToastAlone.showToast(this,"请求失败", Toast.LENGTH_LONG);
                                }
                            } else {
                                // Hands the upload to VideoUpLoaderService with every value it
                                // needs, including the share selection and recordMaps. It then
                                // marks an upload as in progress in shared preferences before
                                // leaving this screen.
                                Intent intent = new Intent(this, VideoUpLoaderService.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("videoName", videoName);
                                bundle.putString("videoPath", videoPath);
                                bundle.putString("videoPicPath", imagePath);
                                // Tag ids are resolved now, while videoTagBean and selectTagMap
                                // are still available in this activity.
                                bundle.putString("videoTag", getTagString());
                                bundle.putString("videoTime", videoTime);
                                bundle.putInt("videoType", requestType);
                                bundle.putBoolean("isLeiZhu", isLeiZhu);
                                bundle.putInt("bannerId", bannerId);
                                bundle.putInt("competitionId", competitionId);
                                bundle.putCharArray("shareid", shareid);
                                if (videoDescriptEdit.getText() != null && !TextUtils.isEmpty(videoDescriptEdit.getText().toString())) {
                                    bundle.putString("descript", videoDescriptEdit.getText().toString());
                                }
                                if (recordMaps != null) {
                                    bundle.putSerializable("recordMaps", recordMaps);
                                }

                                intent.putExtras(bundle);
                                startService(intent);
                                SPUtils.getInstance(VideoUploadActivity.this).saveData("VIDEO_IS_UPLOAD", "1");
                                // Without recordMaps the user sees the "uploading" notice and the
                                // activity closes from its button; with recordMaps it goes
                                // straight to the sign-up result screen with requestType 1 and the
                                // bannerId.
                                if (recordMaps == null) {
                                    showUploadAlertDialog();
                                } else {
                                    Intent intent2 = new Intent(this, SignupResultActivity.class);
                                    intent2.putExtra("requestType", 1);
                                    intent2.putExtra("bannerId", bannerId);
                                    startActivity(intent2);
                                    finish();
                                }

                            }

                        }

                    }
                }
            }
        }
    }

    /**
     * Shows a non-cancellable notice that only closes through its button, which finishes the
     * activity. An icon drawable replaces one character of the message.
     */
    public void showUploadAlertDialog() {
        CharSequence temp = "视频正在上传，您可在 （动态里查看视频上传进度！";
        SpannableStringBuilder ssb = new SpannableStringBuilder(temp);
        Drawable dd = getResources().getDrawable(R.drawable.icon_dongtai);
        dd.setBounds(0, 0, dd.getIntrinsicWidth(), dd.getIntrinsicHeight());
        ImageSpan is = new ImageSpan(dd, DynamicDrawableSpan.ALIGN_BASELINE);
        // Span 11 to 12 covers exactly one character: counting from zero, index 11 is the
        // full-width bracket after the space, and the icon is drawn in its place.
        ssb.setSpan(is, 11, 12, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(this).setTitle("提示").setMessage(ssb).setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * 打开分享的popupWindow
     *
     */
    private void sharePopupWindow(UploadWinnerVideoBean.ResultEntity.ShareEntity entity, boolean isLeiZhu) {
        // Popup type 1, with the isLeiZhu flag and competitionId passed through. A successful
        // share sets status 3, closes the popup and finishes the activity; it is shown at the
        // bottom of the layout root.
        final SharePopupWindow sharePopupWindow = new SharePopupWindow(VideoUploadActivity.this);
        sharePopupWindow.setPopupWindowType(1);
        sharePopupWindow.setIsLeiZhu(isLeiZhu);
        sharePopupWindow.setCompetitionId(competitionId);
        sharePopupWindow.setData(entity);
        sharePopupWindow.setShareSuccessListener(new SharePopupWindow.ShareSuccessListener() {
            @Override
            public void shareSuccess(int shareType) {

                setResult(RESULT_OK, new Intent().putExtra("status", 3));
                sharePopupWindow.dismiss();
                finish();
            }
        });
        sharePopupWindow.showAtLocation(getRootView(VideoUploadActivity.this), Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key opens the same abandon dialog as the back button and consumes the
        // event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            fangQiVideo();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Recycles the selected and last-decoded frames and drops the map reference, so these
        // bitmaps cannot be drawn after destroy.
        if (selectBitmap != null && !selectBitmap.isRecycled()) {
            selectBitmap.recycle();
            selectBitmap = null;
        }

        if (imageBitmap != null && !imageBitmap.isRecycled()) {
            imageBitmap.recycle();
            imageBitmap = null;
        }

        listBitmaps = null;
    }

}
