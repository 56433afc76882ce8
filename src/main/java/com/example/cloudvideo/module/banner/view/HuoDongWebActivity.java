/*
 * Loads a campaign page into a WebView at an address that carries an encrypted parameter blob and
 * a device header, and treats any navigation containing YANZHI_URL as a command from the page
 * instead of a page load. shouldOverrideUrlLoading reads the command name after "type=", parses
 * the rest with Utils.parseRequestBody, and either acts in place (share, follow, reload) or starts
 * another screen, often with a request code. onActivityResult picks up those results: it reloads
 * the page after login, upload or WeChat binding, passes a recording on to VideoUploadActivity,
 * and answers whichever file-chooser callback the WebView left pending. ShareSDK outcomes are
 * posted to a Handler that shows toasts. EventBus delivers upload-finished events and WeChat
 * openId/unionId maps, so registration in initViews must be paired with unregistering in
 * onDestroy.
 */
package com.example.cloudvideo.module.banner.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.CloudVideoApplication;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.ArenaJsonBean;
import com.example.cloudvideo.bean.HongBaoStatusBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.contants.RecordResult;
import com.example.cloudvideo.contants.ShareTypeCode;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.arena.iview.IArenaView;
import com.example.cloudvideo.module.arena.presenter.ArenaPresenter;
import com.example.cloudvideo.module.banner.view.activity.SpeakerAuditionActivity;
import com.example.cloudvideo.module.live.view.activity.LiveRoomActivity;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.share.ShareWenAn;
import com.example.cloudvideo.module.share.TongBuShare;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.module.video.VideoUploadActivity;
import com.example.cloudvideo.network.AesUtil;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 活动页面,嵌入H5页面
 */
public class HuoDongWebActivity extends BaseActivity implements PlatformActionListener,IArenaView {
    /**
     * Marker that turns a URL into a page command: any URL containing it is consumed by
     * shouldOverrideUrlLoading and never loaded, whether or not its type is known.
     */
    private static final String YANZHI_URL = "yanzhi://yanzhi.cn";
    /**
     * Split key for a command URL; the text after it holds the command name followed by its
     * "&"-separated parameters.
     */
    private static final String YANZHI_TYPE = "type=";
    /**
     * Separator that ends the command name inside the text following YANZHI_TYPE.
     */
    private static final String YANZHI_YU = "&";
    /**
     * Request code for LoginActivity launched by page commands; when it returns, the page is
     * reloaded only if a login user id is now stored.
     */
    private static final int LOGIN_CODE = 51;
    /**
     * Request code for the login launched by authWx when nobody is logged in; its result decides
     * between reloading the page and opening the WeChat binding screen.
     */
    private static final int AUTH_LOGIN = 102;
    /**
     * Request code for the system picker started from onShowFileChooser; its result goes to
     * mUploadMessage.
     */
    private static final int REQUEST_SELECT_FILE = 85;
    /**
     * Request code for the gallery picker started by the older openFileChooser overloads; its
     * result goes to uploadMessage.
     */
    private static final int FILECHOOSER_RESULTCODE = 68;
    /**
     * Header text taken from the launching intent; stays null when the extra is missing, which
     * leaves the title view empty.
     */
    private String title;
    /**
     * Page address from the launching intent; every reload runs it through makeUrl again instead
     * of reusing the first built address.
     */
    private String uri = null;
    /**
     * -1 means no banner; makeUrl still sends it as the string "-1", and a value of -1 also
     * selects the larger text size for non-network pages.
     */
    private int bannerId = -1;
    /**
     * -1 means no zone; makeUrl only adds zoneId to the parameters when this differs from -1.
     */
    private int zoneId = -1;
    /**
     * Passed to the page only when it is non-null and not blank after trimming.
     */
    private String roomId;
    private ImageButton backButton;
    private TextView titleTextView;
    private WebView webview_banner;
    private ImageButton fanhuiYanBaButton;
    private ImageButton iBtnShare;
    /**
     * Root view inflated in initViews, kept so TongBuShare and ShareWenAn can anchor their pop-ups
     * on it.
     */
    private View view;
    private Gson gson;
    /**
     * Created only when the page sends authWx; bangDingWXToServer calls through it, so that
     * command must have run before a WeChat openId event arrives.
     */
    private ArenaPresenter arenaPresenter;
    /**
     * Logged-in user id, reread from SPUtils at each use because login can change while this page
     * is open.
     */
    private String userId;
    /**
     * Local path of the picked image handed back on the older file-chooser path; reset to null
     * before each pick so a stale path from an earlier pick is never reported.
     */
    private String headPicPath;
    /**
     * Pending callback of the newer file-chooser API; the WebView expects exactly one answer per
     * callback, so it is answered and cleared before a new one replaces it.
     */
    public ValueCallback<Uri[]> mUploadMessage;
    /**
     * Pending callback of the older openFileChooser overloads, answered with a file URI or null
     * once the gallery result arrives.
     */
    private ValueCallback<Uri> uploadMessage;

    /**
     * True between onPause and onResume; an upload-finished event only starts the sync share while
     * the page is in the foreground.
     */
    private boolean isPause = false;

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;

    }

    /**
     * 加载布局
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initViews() {
        // Registers both @Subscribe methods; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // Without extras every field keeps its default, so uri stays null and initData shows the
        // address error toast instead of loading.
        if(getIntent().getExtras() !=null){
            uri = getIntent().getExtras().getString("uri");
            title = getIntent().getExtras().getString("title",null);
            bannerId = getIntent().getExtras().getInt("bannerId",-1);
            roomId = getIntent().getExtras().getString("roomId",null);
            zoneId = getIntent().getExtras().getInt("zoneId",-1);
        }
        // Inflated by hand rather than by layout id so the root view can be kept in the view
        // field.
        view = LayoutInflater.from(this).inflate(R.layout.activity_huodong_web, null);
        setContentView(view);
        backButton = (ImageButton) findViewById(R.id.imbutton_back);
        titleTextView = (TextView) findViewById(R.id.textView_title);
        webview_banner = (WebView) findViewById(R.id.webview_banner);
        fanhuiYanBaButton = (ImageButton) findViewById(R.id.imageButton_fanhui);
        iBtnShare = (ImageButton) findViewById(R.id.imageButton_share2);
        // Hidden until the page navigates to an ordinary URL, at which point
        // shouldOverrideUrlLoading makes it visible as a way to close the activity.
        fanhuiYanBaButton.setVisibility(View.GONE);
        titleTextView.setText(title);
        // JavaScript is needed because the page drives the app by navigating to command URLs,
        // which are normally triggered by script.
        webview_banner.getSettings().setJavaScriptEnabled(true);
        webview_banner.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview_banner.getSettings().setUseWideViewPort(true);
        webview_banner.getSettings().setDefaultTextEncodingName("UTF-8");
        webview_banner.getSettings().setSupportZoom(true);
        // The larger text size only applies when uri is non-empty, is not an http or https
        // address, and no bannerId was passed; all other pages keep the default size.
        if(!TextUtils.isEmpty(uri)){
            if(!URLUtil.isNetworkUrl(uri)){
                if(-1 == bannerId){
                    webview_banner.getSettings().setTextSize(WebSettings.TextSize.LARGER);//正常：NORMAL类型
                }
            }
        }
        // Together with setUseWideViewPort, lays the page out at its declared viewport width and
        // then zooms out to fit the screen.
        webview_banner.getSettings().setLoadWithOverviewMode(true);
        webview_banner.getSettings().setUseWideViewPort(true);
        webview_banner.getSettings().setAllowFileAccess(true);
        // Clearing the cache on each start makes the page and its resources load fresh every time
        // the activity opens.
        webview_banner.clearCache(true);
        webview_banner.getSettings().setAllowContentAccess(true);
        // From API 16, pages loaded from file URLs may not read other files or other origins, even
        // though plain file access was turned on above.
        if (Build.VERSION.SDK_INT >= 16) {
            webview_banner.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webview_banner.getSettings().setAllowFileAccessFromFileURLs(false);
        }
    }

    /**
     * Request header map built once in initData and passed with every loadUrl, so reloads after
     * login or binding send the same device information.
     */
    Map<String,String> mapHeader;
    /**
     * 加载数据
     */
    @Override
    public void initData() {
        mapHeader = new HashMap<>();
        String mtype = android.os.Build.MODEL; // 手机型号
        // Header value has the form "android-<app version>-<device model>", for example
        // "android-2.1-Pixel" when the app version is 2.1.
        mapHeader.put("yanzhi-info",  "android-"+ Utils.getSofftVersion(this) + "-"+mtype);

        // An empty address is rejected here, so no WebView load takes place and only a toast
        // appears.
        if(!TextUtils.isEmpty(uri)){
            webview_banner.loadUrl(makeUrl(uri),mapHeader);
            LogUtils.e("uri1---"+makeUrl(uri));
        }else{
            ToastAlone.showToast(this,"请求地址错误!",Toast.LENGTH_SHORT);
        }
    }

    public String makeUrl(String uri) {
        String uri1 = uri;
        // Reads the login user on every call so that a reload after login sends the new id, and
        // also updates the userId field as a side effect.
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        gson = new GsonBuilder().serializeNulls().create();
        Map<String, String> map = new HashMap<String, String>();
        // userId is left out entirely when nobody is logged in, rather than being sent as null or
        // an empty string.
        if (!TextUtils.isEmpty(userId))
            map.put("userId", userId);
        if(roomId !=null && !TextUtils.isEmpty(roomId.trim())){
            map.put("roomId", roomId);
        }
        if(-1 != zoneId) {
            map.put("zoneId",String.valueOf(zoneId));
        }
        // bannerId and the platform fields are always present, so the JSON is never empty even for
        // a logged-out user with no room or zone.
        map.put("bannerId", String.valueOf(bannerId));
        map.put("platform", "android");
        map.put("appversion",Utils.getSofftVersion(this));
        String data = null;
        boolean encrypt = false;
        try {
            data = gson.toJson(map);
            // Encryption uses AesUtil with fixed key and IV arguments; any exception it throws is
            // caught below and leads to the unmodified address.
            data = AesUtil.encrypt("YOUR_AES_KEY_16B","YOUR_AES_KEY_16B", data);
            encrypt = true;
        } catch (Exception e) {
            e.printStackTrace();
            encrypt = false;
        } finally {
            // The finally block runs after both success and failure; the encrypt flag, not the
            // exception, decides whether data is appended.
            if (encrypt) {
                try {
                    if (data != null && !TextUtils.isEmpty(data.trim())){
                        // The concatenation is just "?"; the check chooses "&" when the address
                        // already has a query string and "?" when it does not.
                        if (uri.contains("" + "?")) {
                            uri1 = uri + "&data=" + URLEncoder.encode(data,"UTF-8");
                        } else {
                            uri1 = uri + "?data=" + URLEncoder.encode(data,"UTF-8");
                        }
                    }else{
                        uri1 = uri;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else{
                uri1 = uri;
            }
        }
        return uri1;
    }

    /**
     * The hardware back key walks back through the WebView history and only finishes the activity
     * once there is nothing left; keys other than back return false without being passed to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //点击手机返回键，回退而不是退出
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(webview_banner.canGoBack()){
                webview_banner.goBack();
            }else{
                finish();
            }
            return true;
        }
        return false;
    }

    /**
     * Starts the sync share after a successful upload only when four things hold: the event
     * reports success, the page is not paused, no follow or unfollow progress dialog is showing,
     * and the stored VIDEO_IS_UPLOAD flag is "3". When the dialog is showing, the same check runs
     * again from onDismiss.
     */
    @Subscribe
    public void onEventMainThread(VideoUploadBean videoUploadBean) {
        if (null != videoUploadBean) {
            if (videoUploadBean.isSuccess()) {
                if (!isPause) {
                    if (null == progressDialog || !progressDialog.isShowing()) {
                        String code = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
                        if ("3".equals(code)) {
                            // The flag goes back to "0" before sharing, so the share runs at most
                            // once per upload even if onDismiss later checks the flag too.
                            SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
                            TongBuShare.getTongBuShare().setData(this, view, videoUploadBean.getShareid(), videoUploadBean.getShareEntity()).tongBuShare();
                        }
                    }

                }
            }
        }
    }

    /**
     * 加载监听器
     */
    @Override
    public void addLisenter() {
        // All three buttons share onClick, which tells them apart by reference.
        backButton.setOnClickListener(this);
        fanhuiYanBaButton.setOnClickListener(this);
        iBtnShare.setOnClickListener(this);
        // Routes the page's file inputs to a picker; onShowFileChooser serves API 21 and later,
        // and the openFileChooser overloads serve older WebView versions.
        webview_banner.setWebChromeClient(new WebChromeClient(){
            @Override
            @TargetApi(21)
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
                mUploadMessage = filePathCallback;
                // The intent comes from the page's own accept types and options, so the picker
                // offered depends on the file input rather than being fixed to images.
                Intent intent = fileChooserParams.createIntent();//创建intent对象
                try {
                    //启动文件选择器
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    mUploadMessage = null;
                    //启动失败,弹出通知栏
                    Toast.makeText(HuoDongWebActivity.this, "打开文件失败", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            }

            // 旧版WebView的文件选择回调,从相册选择图片
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                uploadMessage = uploadMsg;
                // ACTION_PICK on the external images collection restricts the choice to images
                // already stored on the device.
                Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                i.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                Intent wrapperIntent = Intent.createChooser(i, "File Chooser");
                try {
                    // If no gallery activity exists, uploadMessage is left pending and only a
                    // toast is shown.
                    startActivityForResult(wrapperIntent, FILECHOOSER_RESULTCODE);
                } catch (ActivityNotFoundException e1) {
                    e1.printStackTrace();
                    ToastAlone.showToast(HuoDongWebActivity.this,"打开手机相册失败！",Toast.LENGTH_LONG);
                }
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                uploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                i.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                Intent wrapperIntent = Intent.createChooser(i, "File Chooser");
                try {
                    startActivityForResult(wrapperIntent, FILECHOOSER_RESULTCODE);
                } catch (ActivityNotFoundException e1) {
                    e1.printStackTrace();
                    ToastAlone.showToast(HuoDongWebActivity.this,"打开手机相册失败！",Toast.LENGTH_LONG);
                }
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // capture is only logged; the picker opened is the same gallery picker as in the
                // other overloads.
                LogUtils.e("text--acceptType--"+acceptType+"--capture--"+capture);
                uploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                i.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                Intent wrapperIntent = Intent.createChooser(i, "File Chooser");
                try {
                    startActivityForResult(wrapperIntent, FILECHOOSER_RESULTCODE);
                } catch (ActivityNotFoundException e1) {
                    e1.printStackTrace();
                    ToastAlone.showToast(HuoDongWebActivity.this,"打开手机相册失败！",Toast.LENGTH_LONG);
                }
            }
        });
        // Only shouldOverrideUrlLoading changes behaviour; the other overrides here just call the
        // superclass.
        webview_banner.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // true表示不再往下分发,该事件已被消费
            // false 该事件未被消费，继续往下分发
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.e("url--"+url);
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                else {
                    if(url.contains(YANZHI_URL)){
                        String[] urls = url.split(YANZHI_TYPE);
                        // A command URL without "type=" has only one part; it is still consumed by
                        // the return true further down without doing anything.
                        if(urls.length >1){
                            String type = "";
                            int yuIndex = urls[1].indexOf(YANZHI_YU);
                            // When there is no "&", or the tail starts with one, the whole tail is
                            // used as the type; a leading "&" therefore matches no case.
                            if(yuIndex >0)
                                type = urls[1].substring(0,yuIndex);
                            else {
                                type = urls[1];
                            }
                            if(!TextUtils.isEmpty(type)) {
                                Intent intent = new Intent();
                                // The login state is read once per command and used by the follow,
                                // unfollow and login branches below.
                                String logInUserId = SPUtils.getInstance(HuoDongWebActivity.this).getData("LOGIN_USER", null);
                                LogUtils.e("type--"+type);
                                // Switching on a String is case-sensitive, so the page must send
                                // the names exactly as the constants spell them.
                                switch (type) {
                                    // Parameters are kept in shareMaps and passed to showShare,
                                    // which chooses a platform from their shareType value.
                                    case SHARE:
                                        shareMaps = Utils.parseRequestBody(urls[1]);
                                        if (shareMaps != null && shareMaps.size() > 0) {
                                            showShare(shareMaps);
                                        } else {
                                            ToastAlone.showToast(HuoDongWebActivity.this, "分享参数错误", Toast.LENGTH_LONG);
                                        }
                                        break;
                                    // Kept in recordMaps because onActivityResult later uses its
                                    // presence to tie the recording to this page's banner and to
                                    // close this page once upload starts.
                                    case RECORD:
                                        recordMaps = Utils.parseRequestBody(urls[1]);
                                        if (recordMaps != null && recordMaps.size() > 0) {
                                            startVideoRecord();
                                        } else {
                                            ToastAlone.showToast(HuoDongWebActivity.this, "录制视频参数错误", Toast.LENGTH_LONG);
                                        }
                                        break;
                                    // Only an id that Integer.valueOf accepts opens
                                    // UserHomeActivity; a missing or non-numeric viewUserId does
                                    // nothing and shows no message.
                                    case VIEW:
                                        Map<String, String> valueMaps = Utils.parseRequestBody(urls[1]);
                                        if (valueMaps != null && valueMaps.size() > 0) {
                                            String userId = valueMaps.get("viewUserId");
                                            if (!TextUtils.isEmpty(userId)) {
                                                LogUtils.e("userId--" + userId);
                                                boolean isNumber = false;
                                                try {
                                                    Integer.valueOf(userId);
                                                    isNumber = true;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    isNumber = false;
                                                }
                                                if (isNumber) {
                                                    intent.setClass(HuoDongWebActivity.this, UserHomeActivity.class);
                                                    SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
                                                    userInfo.setId(Integer.valueOf(userId));
                                                    intent.putExtra("userInfo", userInfo);
                                                    startActivity(intent);
                                                }

                                            }
                                        }
                                        break;
                                    // Starts recording without touching recordMaps, so any map
                                    // left from an earlier record command still applies when the
                                    // recording returns.
                                    case JOIN:
                                        startVideoRecord();
                                        break;
                                    // Opens the video detail screen when videoId is present; an
                                    // empty parameter map shows a load-failure toast, while a
                                    // missing videoId does nothing.
                                    case PLAY:
                                        valueMaps = Utils.parseRequestBody(urls[1]);
                                        if (valueMaps != null && valueMaps.size() > 0) {
                                            String videoId = valueMaps.get("videoId");
                                            if (!TextUtils.isEmpty(videoId)) {
                                                LogUtils.e("videoId--" + videoId);
                                                intent.setClass(HuoDongWebActivity.this, SquareDetailActivity.class);
                                                intent.putExtra("videoId", Integer.valueOf(videoId).intValue());
                                                startActivity(intent);

                                            }
                                        } else {
                                            ToastAlone.showToast(HuoDongWebActivity.this, "视频加载失败", Toast.LENGTH_LONG);
                                        }
                                        break;
                                    // A logged-in user follows directly; otherwise login opens
                                    // with LOGIN_CODE, and its result only reloads the page
                                    // without repeating the follow.
                                    case ADDFOCUS:
                                        valueMaps = Utils.parseRequestBody(urls[1]);
                                        if (valueMaps != null && valueMaps.size() > 0) {
                                            if (!TextUtils.isEmpty(logInUserId)) {
                                                guanZhuToServer(valueMaps.get("viewUserId"));
                                            } else {
                                                intent.setClass(HuoDongWebActivity.this, LoginActivity.class);
                                                startActivityForResult(intent, LOGIN_CODE);
                                            }
                                        }
                                        break;
                                    // Unfollowing asks for confirmation first, showing the user's
                                    // nickname from viewUserNickName; the request itself is sent
                                    // from the dialog's confirm button.
                                    case CANCLEFOCUS:
                                        valueMaps = Utils.parseRequestBody(urls[1]);
                                        if (valueMaps != null && valueMaps.size() > 0) {
                                            if (!TextUtils.isEmpty(logInUserId)) {
                                                showSureDialog(valueMaps.get("viewUserNickName"),valueMaps.get("viewUserId"));
                                            } else {
                                                intent.setClass(HuoDongWebActivity.this, LoginActivity.class);
                                                startActivityForResult(intent, LOGIN_CODE);
                                            }
                                        }
                                        break;
                                    // The braces give this branch its own scope, so the local
                                    // bannerId, roomId and zoneId hide the fields of the same
                                    // names and ENROLL can declare a bannerId of its own. A blank
                                    // or missing bannerId or zoneId is left out of the intent,
                                    // while roomId is always added, even as null.
                                    case LIVE: {
                                        liveMaps = Utils.parseRequestBody(urls[1]);
                                        if (liveMaps != null && liveMaps.size() > 0) {
                                            String bannerId = liveMaps.get("bannerId");
                                            String roomId = liveMaps.get("roomId");
                                            String zoneId = liveMaps.get("zoneId");
                                            intent.setClass(HuoDongWebActivity.this, LiveRoomActivity.class);
                                            if (bannerId != null && !TextUtils.isEmpty(bannerId.trim())) {
                                                intent.putExtra("bannerId", Integer.valueOf(bannerId));
                                            }
                                            if (zoneId != null && !TextUtils.isEmpty(zoneId.trim())) {
                                                intent.putExtra("zoneId", Integer.valueOf(zoneId));
                                            }
                                            intent.putExtra("roomId", roomId);
                                            startActivity(intent);
                                        } else {
                                            ToastAlone.showToast(HuoDongWebActivity.this, "参数错误", Toast.LENGTH_LONG);
                                        }
                                        break;
                                    }
                                    // Opens SpeakerAuditionActivity, adding bannerId only when the
                                    // page supplied a non-blank value.
                                    case ENROLL: {
                                        enrollMaps = Utils.parseRequestBody(urls[1]);
                                        if (enrollMaps != null && enrollMaps.size() > 0) {
                                            String bannerId = enrollMaps.get("bannerId");
                                            intent.setClass(HuoDongWebActivity.this, SpeakerAuditionActivity.class);
                                            if (bannerId != null && !TextUtils.isEmpty(bannerId.trim())) {
                                                intent.putExtra("bannerId", Integer.valueOf(bannerId));
                                            }
                                            startActivity(intent);
                                        } else {
                                            ToastAlone.showToast(HuoDongWebActivity.this, "参数错误", Toast.LENGTH_LONG);
                                        }
                                        break;
                                    }
                                    // When logged in, reloads either the page-supplied url
                                    // parameter, if it is a network address, or a fresh makeUrl of
                                    // the original address; when not logged in, opens login with
                                    // LOGIN_CODE so the page reloads after a successful login.
                                    case LOGIN:
                                        if (!TextUtils.isEmpty(logInUserId)) {
                                            String reloadUrl = "";
                                            Map<String, String> paramsMap = Utils.parseRequestBody(urls[1]);
                                            if (paramsMap != null && paramsMap.size() > 0) {
                                                if (paramsMap.containsKey("url")) {
                                                    String url1 = paramsMap.get("url");
                                                    if (!TextUtils.isEmpty(url1) && URLUtil.isNetworkUrl(url1))
                                                        reloadUrl = url1;
                                                    else
                                                        reloadUrl = makeUrl(uri);
                                                } else
                                                    reloadUrl = makeUrl(uri);
                                            } else
                                                reloadUrl = makeUrl(uri);
                                            webview_banner.loadUrl(reloadUrl, mapHeader);
                                        } else {
                                            intent.setClass(HuoDongWebActivity.this, LoginActivity.class);
                                            startActivityForResult(intent, LOGIN_CODE);
                                        }
                                        break;
                                    // Creates the presenter that bangDingWXToServer needs. A
                                    // logged-in user is sent straight to LoginActivity with
                                    // requestType 2 and no result is expected. Otherwise login
                                    // opens with AUTH_LOGIN, whose result checks for a bound
                                    // WeChat account.
                                    case AUTHWX:
                                        arenaPresenter = new ArenaPresenter(HuoDongWebActivity.this, HuoDongWebActivity.this);
                                        HuoDongWebActivity.this.userId = SPUtils.getInstance(HuoDongWebActivity.this).getData("LOGIN_USER", null);
                                        if (!TextUtils.isEmpty(HuoDongWebActivity.this.userId)) {
                                            intent = new Intent(HuoDongWebActivity.this, LoginActivity.class);
                                            intent.putExtra("requestType", 2);
                                            startActivity(intent);
                                        } else {
                                            intent.setClass(HuoDongWebActivity.this, LoginActivity.class);
                                            startActivityForResult(intent, AUTH_LOGIN);
                                        }
                                        break;
                                    // competition and any unknown type do nothing, but the URL is
                                    // still consumed by the return below.
                                    case COMPETITION:
                                    default:

                                        break;
                                }
                                // Returning true keeps every command URL out of the WebView, so
                                // the current page stays displayed.
                                return true;
                            }
                        }
                        return true;
                    }else {
                        // Leaving the first page for any ordinary URL reveals the close button,
                        // and false lets the WebView load that URL itself.
                        fanhuiYanBaButton.setVisibility(View.VISIBLE);
                        return false;
                    }
                }
            }
        });
    }


    /**
     * 监听器响应事件
     *
     * @param v 响应事件的对应的view
     */
    @Override
    public void onClick(View v) {
        // The checks are separate ifs rather than else-ifs; because the three buttons are
        // different views, only one of them can match.
        if (v == backButton) {
            // The title-bar back button behaves like the hardware back key: it goes back in the
            // WebView history first and finishes only when there is no history.
            if(webview_banner != null && webview_banner.canGoBack()) webview_banner.goBack();
            else finish();
        }
        if (v == fanhuiYanBaButton) {
            finish();
        }
        if(v == iBtnShare){
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            // Sharing the banner needs a logged-in user; otherwise LoginActivity opens without a
            // request code, so the page is not reloaded when it returns.
            if(null != userId && !TextUtils.isEmpty(userId)){
                // The banner id is passed as a string, for example "-1" when the activity was
                // started without one.
                ShareWenAn.getInstance().setPopUpWindowType(1).setData(this,view, ShareTypeCode.BANNDER_SHARE, userId,null, -1,""+bannerId).getShareText();
            }else{
                startActivity(new Intent(this,LoginActivity.class));
            }
        }
    }


    /**
     * Registered on the follow and unfollow progress dialogs, so it runs when those requests
     * finish. It catches an upload completion that arrived while a dialog was showing, and it
     * reads the share data from ShareManagerUtil's stored bean instead of from an event.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        String code = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
        if ("3".equals(code)) {
            SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
            TongBuShare.getTongBuShare().setData(this, view, ShareManagerUtil.getInitialization().getVideoUploadBean().getShareid(), ShareManagerUtil.getInitialization().getVideoUploadBean().getShareEntity()).tongBuShare();
        }
    }

    /**
     * Request code given to qupaiService.showRecordPage; the recorder's result arrives with it in
     * onActivityResult.
     */
    private static final int VIDEO_CODE = 17;
    /**
     * Request code for VideoUploadActivity; a RESULT_OK result with data reloads the page.
     */
    private static final int RECORD_VIDEO_RESULT = 34;

    /**
     * Command names matched against the type text of command URLs.
     */
    private static final String COMPETITION = "competition";//赛事
    private static final String VIEW = "view";//用户详情
    private static final String JOIN = "join";//参赛
    private static final String PLAY = "play";//播放视频
    private static final String ADDFOCUS = "addFocus";//关注用户
    private static final String CANCLEFOCUS = "cancleFocus";//取消关注
    private static final String SHARE = "share";//分享
    private static final String LOGIN = "login";//检测登录
    private static final String RECORD = "record";//录制视频
    private static final String LIVE = "live";//直播间
    private static final String ENROLL = "enroll";//报名
    private static final String AUTHWX = "authWx";//微信授权登录
    /**
     * Parameter maps of the share, record, live and enroll commands, kept in fields; recordMaps is
     * the only one read again after its command has run.
     */
    private HashMap<String,String> shareMaps,recordMaps, liveMaps,enrollMaps;

    /**
     * Each request code is checked in its own if, and all the codes differ, so each result runs
     * exactly one branch. The file-chooser branch depends on the API level: from Lollipop on only
     * REQUEST_SELECT_FILE is handled, and below it only FILECHOOSER_RESULTCODE.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (VIDEO_CODE == requestCode) {
            // A null intent means recording was cancelled, and nothing happens.
            if (data != null) {
                //录制成功返回
                RecordResult recordResult = new RecordResult(data);
                String path = recordResult.getPath();//视频保存路径
                String[] path2 = recordResult.getThumbnail();//视频缩略图
                int duration = recordResult.getDuration();//视频时长
                // The new path is VideoCachePath joined directly to the original file name, for
                // example VideoCachePath + "a.mp4" for ".../a.mp4"; with no separator added, the
                // cache path has to end in one.
                File file = new File(path);
                Utils.moveFile(path, Contants.VideoCachePath);
                Intent intent = new Intent(this, VideoUploadActivity.class);
                intent.putExtra("videoPath", Contants.VideoCachePath + file.getName());
                intent.putExtra("videoThumbnail", path2);
                intent.putExtra("duration", duration);
                // When the recording came from a record command, the banner id and page address
                // are saved in SPUtils for the upload flow; otherwise both keys are cleared to
                // null. requestType is 6 in both cases.
                if(recordMaps != null) {
                    intent.putExtra("recordMaps", recordMaps);
                    intent.putExtra("requestType", 6);
                    SPUtils.getInstance(this).saveData("bannerId",""+bannerId);
                    SPUtils.getInstance(this).saveData("IS_HAIXUAN_VIDEO",uri);
                }else {
                    intent.putExtra("requestType", 6);
                    SPUtils.getInstance(this).saveData("bannerId",null);
                    SPUtils.getInstance(this).saveData("IS_HAIXUAN_VIDEO",null);
                }
                if(-1 != bannerId){
                    intent.putExtra("bannerId",bannerId);
                }
                // When recordMaps is set, this page finishes right after launching the upload
                // screen.
                startActivityForResult(intent, RECORD_VIDEO_RESULT);
                if(recordMaps != null){
                    finish();
                }
            }
        }
        if (RECORD_VIDEO_RESULT == requestCode) {
            if (RESULT_OK == resultCode) {
                if (data != null) {
                    // A RESULT_OK result without data does not reload the page.
                    webview_banner.reload();
                }
            }
        }
        // resultCode is ignored here; the stored login user alone decides whether the page reloads
        // with a freshly built address.
        if(LOGIN_CODE == requestCode){
            String userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if(!TextUtils.isEmpty(userId)){
                webview_banner.loadUrl(makeUrl(uri),mapHeader);
            }
        }
        // After this login, the page reloads only if the local UserInfoDB row has a non-blank
        // wxAcc; otherwise the binding screen opens with requestType 2. Without a login or a
        // matching row, nothing happens.
        if(AUTH_LOGIN == requestCode){
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if (null != userId && !TextUtils.isEmpty(userId.trim())) {
                List<UserInfoDB> userInfoDBList = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
                if (null != userInfoDBList && userInfoDBList.size() > 0) {
                    UserInfoDB userInfoDB = userInfoDBList.get(0);
                    if (userInfoDB != null && (null != userInfoDB.getWxAcc() && !TextUtils.isEmpty(userInfoDB.getWxAcc().trim()))) {
                        webview_banner.loadUrl(makeUrl(uri), mapHeader);
                    } else {
                        Intent intent = new Intent(this, LoginActivity.class);
                        intent.putExtra("requestType", 2);
                        startActivity(intent);
                    }
                }
            }
        }
        // On Lollipop and later, parseResult turns the picker's result into the Uri array the
        // callback expects, giving null for a cancelled pick.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == REQUEST_SELECT_FILE) {
                if (mUploadMessage == null)
                    return;
                mUploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                mUploadMessage = null;
            }
        } else {
            // On older versions the picked image is either decoded and saved as a compressed copy
            // or located through its DATA column. Either way, the finally block answers
            // uploadMessage exactly once: a file URI if the path exists, otherwise null with a
            // toast. A cancelled pick has null data, so getData throws, the catch shows a toast,
            // and the finally block still answers with null.
            if (requestCode == FILECHOOSER_RESULTCODE) {
                if (null == uploadMessage) return;
                headPicPath = null;
                // 从所选图片获取本地路径
                try{
                    Uri result = data.getData();
                    // DATA holds the file-system path of the image, used only when no bitmap could
                    // be decoded.
                    String[] proj = {MediaStore.Images.Media.DATA};
                    ContentResolver cr = getContentResolver();
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(cr, result);
                    if(bitmap != null && !bitmap.isRecycled()){
                        // saveSelectImage sets headPicPath to the new copy, which the finally
                        // block below then checks.
                        saveSelectImage(bitmap);
                    }else{
                        Cursor cursor = getContentResolver().query(result, proj, null, null, null);
                        try {
                            if (cursor != null && cursor.getCount() > 0) {
                                cursor.moveToFirst();
                                int column_index = cursor.getColumnIndex(proj[0]);
                                String img_path = cursor.getString(column_index); // 图片在的路径
                                headPicPath = img_path;
                            }else{
                                ToastAlone.showToast(this, "选择图片失败", Toast.LENGTH_LONG);
                            }
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                    ToastAlone.showToast(this, "选择图片失败", Toast.LENGTH_LONG);
                }finally {
                    // headPicPath is only set by saveSelectImage or by the DATA column, and the
                    // file must exist before its URI is handed to the page.
                    if (headPicPath != null && !TextUtils.isEmpty(headPicPath)) {
                        File file = new File(headPicPath);
                        if (file.exists()) {
                            Uri result = Uri.fromFile(new File(headPicPath));
                            uploadMessage.onReceiveValue(result);
                            uploadMessage = null;
                        } else {
                            ToastAlone.showToast(this, "选择图片失败", Toast.LENGTH_LONG);
                            uploadMessage.onReceiveValue(null);
                            uploadMessage = null;
                        }
                    } else {
                        ToastAlone.showToast(this, "选择图片失败", Toast.LENGTH_LONG);
                        uploadMessage.onReceiveValue(null);
                        uploadMessage = null;
                    }
                }

            }
        }
    }


    /**
     * EventBus calls this for any posted Map event; the openId and unionId keys are read and
     * forwarded to the binding request, even if one of them is null.
     */
    @Subscribe
    public void onEventMainThread(Map<String, String> map){
        if(null != map){
            String openId = map.get("openId");
            String unionId = map.get("unionId");
            bangDingWXToServer(openId,unionId);
        }
    }

    /**
     * Writes a JPEG copy named after the current time in milliseconds under PicCachePath, after
     * Utils.comp has processed the bitmap, and stores its path in headPicPath. If writing fails,
     * headPicPath still holds the new path, so the caller's existence check decides whether the
     * pick succeeds.
     */
    public void saveSelectImage(Bitmap bitmap){
        try {
            headPicPath = Contants.PicCachePath+System.currentTimeMillis()+".jpg";
            Bitmap bitm = Utils.comp(bitmap);
            File dir = new File(headPicPath);
            // Deletes any file already at that path so the copy starts from an empty file.
            if (dir.exists()) {
                dir.delete();
            }
            File picFile = new File(headPicPath);
            FileOutputStream fos = new FileOutputStream(picFile);
            bitm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Only asks the VM to collect garbage after the full-size bitmap has been handled;
            // nothing depends on it running.
            System.gc();
        }
    }

    /**
     * 展示取消关注确认弹窗
     * @param userName
     */
    public void showSureDialog(String userName,final String focusId){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确认要取消关注“"+userName + "”");
        builder.setPositiveButton("确认",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                quXiaoGuanZhuToServer(focusId);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * The recorder's guide page is shown when FIRST_VIDEO_USE is missing or "0". The flag is set
     * to "1" as soon as the recorder opens, so the guide appears only on the first launch, even if
     * that recording is cancelled.
     */
    public void startVideoRecord(){
        /**
         * API:CloudVideoApplication#qupaiService
         * 请使用全局qupaiService 实例,录制页面
         * <p>
         * showRecordPage(Activity, requestCode:int, boolean needGuide);
         * needGuide 是否需要显示引导页
         */
        if (CloudVideoApplication.qupaiService != null) {
            boolean isFirst = false;
            String showGuide = SPUtils.getInstance(this).getData("FIRST_VIDEO_USE", "0");
            if(null == showGuide || "0".equals(showGuide)){
                isFirst = true;
            }else{
                isFirst = false;
            }
            CloudVideoApplication.qupaiService.showRecordPage(this, VIDEO_CODE, isFirst);
            SPUtils.getInstance(this).saveData("FIRST_VIDEO_USE", "1");//1表示已录制为第一次,反之亦然
        } else {
            ToastAlone.showToast(this, "相机初始化失败,无法录制视频", Toast.LENGTH_LONG);
        }
    }

    /**
     * 发送绑定数据到服务器
     * @param openId
     * @param unionId
     */
    public void bangDingWXToServer(String openId,String unionId) {
        // A network status of 0 is treated as no connection, and no request is sent.
        if(Utils.getNetWorkStatus(this) == 0){
            ToastAlone.showToast(this,"无网络链接",Toast.LENGTH_LONG);
        }else{
            Map<String, String> params = new HashMap<String, String>();
            params.put("platform", "android");
            params.put("appversion",Utils.getSofftVersion(this));
            // type "1" marks a WeChat binding; the user id is added only when someone is logged
            // in.
            params.put("type","1");//1为微信授权
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            if(null != userId && !TextUtils.isEmpty(userId)){
                params.put("userId",userId);
            }
            params.put("openId",openId);
            params.put("unionId",unionId);
            // The presenter reports success through bangDingSuccess, which stores the openId and
            // reloads the page.
            arenaPresenter.bangDingWXToServer(params,openId);
        }
    }

    /**
     * 分享
     * @param maps
     */
    public void showShare(Map<String,String> maps) {
        String shareType = maps.get("shareType");
        switch (shareType){
            case "1"://微信
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                if(wechat.isClientValid()){
                    Wechat.ShareParams sp = new Wechat.ShareParams();
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    sp.setTitle(maps.get("title"));
                    sp.setText(maps.get("content"));
                    sp.setUrl(maps.get("url"));
                    sp.setImageUrl(maps.get("imgUrl"));
                    wechat.setPlatformActionListener(this);
                    wechat.share(sp);
                }else{
                    ToastAlone.showToast(this,"请安装微信客户端",Toast.LENGTH_LONG);
                }
                break;
            case "2"://微信朋友圈
                Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                if(wechatMoments.isClientValid()){
                    WechatMoments.ShareParams sp1 = new WechatMoments.ShareParams();
                    sp1.setShareType(Platform.SHARE_WEBPAGE);
                    sp1.setTitle(maps.get("title"));
                    sp1.setText(maps.get("content"));
                    sp1.setUrl(maps.get("url"));
                    sp1.setImageUrl(maps.get("imgUrl"));
                    wechatMoments.setPlatformActionListener(this);
                    wechatMoments.share(sp1);
                }else{
                    ToastAlone.showToast(this,"您没有安装微信客户端",Toast.LENGTH_LONG);
                }
                break;
            case "3"://新浪微博
                String introString = String.valueOf("  ");
                Platform sinaWeiBo = ShareSDK.getPlatform(SinaWeibo.NAME);
                if(sinaWeiBo.isClientValid()){
                    SinaWeibo.ShareParams sp2 = new SinaWeibo.ShareParams();
                    // This platform only takes text and an image, so title, content and url are
                    // joined with two spaces, for example "T  C  U  " for title T, content C and
                    // url U.
                    sp2.setText(maps.get("title") + "  " + maps.get("content") + "  " + maps.get("url") + introString);
                    sp2.setImageUrl(maps.get("imgUrl"));
                    sinaWeiBo.setPlatformActionListener(this);
                    sinaWeiBo.share(sp2);
                }else{
                    ToastAlone.showToast(this,"您没有安装新浪微博客户端",Toast.LENGTH_LONG);
                }
                break;
            case "4"://QQ空间
                Platform qZone = ShareSDK.getPlatform(QZone.NAME);
                if(qZone.isClientValid()){
                    QZone.ShareParams sp3 = new QZone.ShareParams();
                    sp3.setTitle(maps.get("title"));
                    // The url is used both as the title link and as the shared page address.
                    sp3.setTitleUrl(maps.get("url")); // 标题的超链接
                    sp3.setText(maps.get("content"));
                    sp3.setUrl(maps.get("url"));
                    sp3.setSite("言值");
                    sp3.setImageUrl(maps.get("imgUrl"));
                    qZone.setPlatformActionListener(this);
                    qZone.share(sp3);
                }else{
                    ToastAlone.showToast(this,"您没有安装手机QQ客户端",Toast.LENGTH_LONG);
                }
                break;
            case "5"://豆瓣
                // Builds the text the same way as the SinaWeibo branch, with a trailing two
                // spaces, and shares without checking for a client app.
                Douban.ShareParams sp = new Douban.ShareParams();
                sp.setText(maps.get("title") + "  " + maps.get("content") + "  " + maps.get("url") + String.valueOf("  "));
                sp.setImageUrl(maps.get("imgUrl"));
                Platform douban = ShareSDK.getPlatform(Douban.NAME);
                douban.setPlatformActionListener(this);
                douban.share(sp);
                break;
            default:
                break;
        }
    }

    /**
     * The three ShareSDK callbacks only post a message code; the Handler was created with the
     * activity on the main thread, so the toasts run there whichever thread ShareSDK calls back
     * on.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        handler.sendEmptyMessage(SHARE_SUCCESS);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        LogUtils.e("text--"+throwable.getLocalizedMessage());
        handler.sendEmptyMessage(SHARE_ERR);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        handler.sendEmptyMessage(SHARE_CANLE);
    }

    /**
     * 分享成功等回调
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what){
                case SHARE_SUCCESS:
                    ToastAlone.showToast(HuoDongWebActivity.this,"分享成功",Toast.LENGTH_SHORT);
                    break;
                case SHARE_ERR:
                    ToastAlone.showToast(HuoDongWebActivity.this,"分享失败",Toast.LENGTH_SHORT);
                    break;
                case SHARE_CANLE:
                    ToastAlone.showToast(HuoDongWebActivity.this,"分享取消",Toast.LENGTH_SHORT);
                    break;
            }
            return false;
        }
    });

    /**
     * Share result codes used only with this Handler, so matching values among the request codes
     * do not clash.
     */
    private static final int SHARE_SUCCESS = 17;
    private static final int SHARE_ERR = 18;
    private static final int SHARE_CANLE = 19;
    /**
     * <p>取消关注某人</p>
     */
    private void quXiaoGuanZhuToServer(final String focusId) {
        if(Utils.getNetWorkStatus(this) == 0){
            ToastAlone.showToast(this,"无网络链接",Toast.LENGTH_LONG);
        }else{
            // ProgressDialog.show already displays the dialog, so the later show call does not
            // change anything.
            progressDialog = ProgressDialog.show(this, "稍后", "正在取消关注,请稍后...");
            progressDialog.setOnDismissListener(this);
            progressDialog.show();
            Map<String, String> params = new HashMap<String, String>();
            params.put("focusId",focusId);
            try {
                String url = "http://api.service.example/twitter/v6/service/user/focus/cancelFocus";
                // Both response callbacks cancel the dialog before anything else, so it closes on
                // success and on failure alike.
                NetWorkUtil.getInitialize().sendPostRequest(this, url, params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String err) {
                        progressDialog.cancel();
                        ToastAlone.showToast(HuoDongWebActivity.this,"请求失败",Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        progressDialog.cancel();
                        if(null != responseInfo){
                            String json = responseInfo.result;
                            LogUtils.e("json-->"+json);
                            if(null ==json || TextUtils.isEmpty(json.trim())){
                                ToastAlone.showToast(HuoDongWebActivity.this,"请求失败",Toast.LENGTH_LONG);
                            }else{
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    String code = jsonObject.optString("code");
                                    String msg = jsonObject.optString("msg");
                                    jsonObject.optString("result");
                                    // optString returns an empty string rather than null for a
                                    // missing key, so a response without a code falls through to
                                    // the msg check.
                                    if(null !=code && "0".equals(code.trim())){
                                        ToastAlone.showToast(HuoDongWebActivity.this,"取消成功",Toast.LENGTH_LONG);
                                        webview_banner.reload();
                                    }else if(null !=msg && !TextUtils.isEmpty(msg.trim())){
                                        ToastAlone.showToast(HuoDongWebActivity.this,msg,Toast.LENGTH_LONG);
                                    }else{
                                        ToastAlone.showToast(HuoDongWebActivity.this,"请求失败",Toast.LENGTH_LONG);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastAlone.showToast(HuoDongWebActivity.this,"请求失败",Toast.LENGTH_LONG);
                                }
                            }
                        }else{
                            ToastAlone.showToast(HuoDongWebActivity.this,"请求失败",Toast.LENGTH_LONG);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.cancel();
                ToastAlone.showToast(this,"请求失败",Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * <p>关注某人</p>
     */
    public void guanZhuToServer(final String focusId) {
        if(Utils.getNetWorkStatus(this) == 0){
            ToastAlone.showToast(this,"无网络链接",Toast.LENGTH_LONG);
        }else{
            progressDialog = ProgressDialog.show(this, "稍后", "正在关注,请稍后...");
            progressDialog.setOnDismissListener(this);
            progressDialog.show();
            Map<String, String> params = new HashMap<String, String>();
            params.put("focusId",focusId);
            try {
                String url = "http://api.service.example/twitter/v6/service/user/focus/addFocus";
                NetWorkUtil.getInitialize().sendPostRequest(this, url, params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String err) {
                        progressDialog.cancel();
                        ToastAlone.showToast(HuoDongWebActivity.this,"请求失败",Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        progressDialog.cancel();
                        if(null != responseInfo){
                            String json = responseInfo.result;
                            LogUtils.e("json-->"+json);
                            if(null ==json || TextUtils.isEmpty(json.trim())){
                                ToastAlone.showToast(HuoDongWebActivity.this,"请求失败",Toast.LENGTH_LONG);
                            }else{
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    String code = jsonObject.optString("code");
                                    String msg = jsonObject.optString("msg");
                                    jsonObject.optString("result");
                                    if(null !=code && "0".equals(code.trim())){
                                        ToastAlone.showToast(HuoDongWebActivity.this,"关注成功",Toast.LENGTH_LONG);
                                        webview_banner.reload();
                                    }else if(null !=msg && !TextUtils.isEmpty(msg.trim())){
                                        ToastAlone.showToast(HuoDongWebActivity.this,msg,Toast.LENGTH_LONG);
                                    }else{
                                        ToastAlone.showToast(HuoDongWebActivity.this,"请求失败",Toast.LENGTH_LONG);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastAlone.showToast(HuoDongWebActivity.this,"请求失败",Toast.LENGTH_LONG);
                                }
                            }
                        }else{
                            ToastAlone.showToast(HuoDongWebActivity.this,"请求失败",Toast.LENGTH_LONG);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.cancel();
                ToastAlone.showToast(this,"请求失败",Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Destroys the WebView and drops the reference so the field is null after destruction, then
     * unregisters from EventBus to pair with the registration in initViews.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webview_banner != null) {
            webview_banner.getSettings().setBuiltInZoomControls(true);
            webview_banner.setVisibility(View.GONE);
            try {
                if (webview_banner != null) {
                    webview_banner.destroy();
                    webview_banner = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shared by the follow and unfollow requests, replaced on each request, and checked by the
     * upload event to hold off sharing while a request runs.
     */
    private ProgressDialog progressDialog;

    /**
     * IArenaView callbacks this page does not use are left empty; only bangDingSuccess acts.
     */
    @Override
    public void getArenaInfoSuccess(List<ArenaJsonBean.ArenaInfoBean> arenaInfoBeans) {

    }

    @Override
    public void getHongBaoSeccess(JSONObject jsonObject) {

    }

    @Override
    public void getHongBaoStatusSuccess(HongBaoStatusBean.HongBaoMoreBean hongBaoMoreBean) {

    }

    /**
     * Stores openId as wxAcc on the logged-in user's UserInfoDB row. If the column update changes
     * no row or returns -1, the row object's own update is used instead. The page then reloads
     * with a fresh address whether or not a row was found.
     */
    @Override
    public void bangDingSuccess(String openId) {
        userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        if(null != userId && !TextUtils.isEmpty(userId.trim())){
            List<UserInfoDB> listUserInfo = DataSupport.where("userId=?",userId).find(UserInfoDB.class);
            if(null != listUserInfo && listUserInfo.size()>0){
                UserInfoDB userInfoDB = listUserInfo.get(0);
                if(null != userInfoDB){
                    ContentValues values = new ContentValues();
                    values.put("wxAcc",openId);
                    int index = DataSupport.update(UserInfoDB.class,values,userInfoDB.getId());
                    if(index ==-1 || index ==0){
                        userInfoDB.update(userInfoDB.getId());
                    }
                }
            }
            webview_banner.loadUrl(makeUrl(uri),mapHeader);
        }
    }

    @Override
    public void showHongBaoFailure(String errMsg) {

    }

    @Override
    public void showHongBaoStatusFailure(String errMsg) {

    }

    /**
     * 进入赛事是展示进度
     */
    @Override
    public void showProgressDialog(String msg) {

    }

    /**
     * 进入赛事是取消进度提示
     */
    @Override
    public void canleProgressDialog() {

    }

    @Override
    public void showErrMess(String errMsg) {
    }

    @Override
    public void onArenaInfoPage() {

    }
}
