/*
 * Runs the login screen in two modes chosen by the requestType extra: mode 1 shows an account and
 * password form with WeChat, QQ and Sina Weibo buttons, while any other value shows a blank view
 * and starts WeChat authorization at once. Password logins and third-party results both end in
 * loginServer, which builds a field map for UserPresenter; the presenter reports back through the
 * ILoginAndRegisterView methods here to show progress, errors or success. ShareSDK callbacks do
 * not call loginServer directly; they post codes to loginHandler, which turns them into logins,
 * toasts or, in the second mode, an EventBus map of WeChat ids. EventBus subscriptions are
 * registered in initViews and removed in onDestroy; they finish a pending video share and forward
 * user-info changes to MainActivity.
 */
package com.example.cloudvideo.module.login.view.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.UesrInfoBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.banner.view.HuoDongWebActivity;
import com.example.cloudvideo.module.login.iview.ILoginAndRegisterView;
import com.example.cloudvideo.module.login.persenter.UserPresenter;
import com.example.cloudvideo.module.share.TongBuShare;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CircleImageView;
import com.example.cloudvideo.view.MyScrollView;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements ILoginAndRegisterView, View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener, PlatformActionListener, TextWatcher {

    /**
     * The widgets below are looked up only when requestType is 1; in the WeChat-only mode they
     * stay null, which is why later code checks requestType or null before using them.
     */
    private EditText userNameEdit;
    private EditText passWrodEdit;
    private ImageView ivDel, ivDelUserName;
    private TextView tvRegister, tvClose;
    private Button loginButton;

    private CircleImageView imageView_logo;
    private TextView forgetPassTextView;
    private CheckBox chaKanPassWord, xieYiCheckBox;
    private Button xlButton, wxButton, qqButton;
    private RelativeLayout xieYiLayout;
    private TextView xieYiTextView;

    private InputMethodManager imm;
    /**
     * Set from the input method's isActive() when a field gains focus; it only decides whether the
     * delayed scroll runs.
     */
    private boolean isOpen;
    private MyScrollView scrollView;
    private LinearLayout layoutParent;
    /**
     * Logo size in pixels, captured on the first window focus gain; width stays 0 until then and
     * is the base of the shrinking formula in the scroll listener.
     */
    int width, height;
    private View loginView;

    /**
     * The four lifecycle overrides keep isPause current so the upload event handler only starts a
     * share while this screen is in the foreground.
     */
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

    @Override
    public void onStop() {
        super.onStop();
        this.isPause = true;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        isPause = false;
    }


    @Override
    public void initViews() {
        isPause = false;
        EventBus.getDefault().register(this);
        // requestType comes from the launching intent's extras and defaults to 1, the form mode;
        // with no extras the field's initial 1 is kept.
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            requestType = this.getIntent().getExtras().getInt("requestType", 1);
        }
        if (1 == requestType) {
            // Kept in loginView because both share paths pass it to TongBuShare.
            loginView = LayoutInflater.from(this).inflate(R.layout.activity_login, null);
            this.getWindow().setBackgroundDrawableResource(R.drawable.icon_bg_login);
            this.setContentView(loginView);
            scrollView = (MyScrollView) findViewById(R.id.scrollView);
            layoutParent = (LinearLayout) findViewById(R.id.layoutParent);
            tvClose = (TextView) findViewById(R.id.tvClose);
            imageView_logo = (CircleImageView) findViewById(R.id.imageView_logo);

            tvRegister = (TextView) findViewById(R.id.tvRegister);
            loginButton = (Button) findViewById(R.id.button_login);
            userNameEdit = (EditText) findViewById(R.id.edit_user_name);
            passWrodEdit = (EditText) findViewById(R.id.edit_passwrod);
            ivDel = (ImageView) findViewById(R.id.ivDel);
            ivDelUserName = (ImageView) findViewById(R.id.ivDel_userName);
            forgetPassTextView = (TextView) findViewById(R.id.textView_find_password);
            chaKanPassWord = (CheckBox) findViewById(R.id.checkbox_chakan_pass);
            xlButton = (Button) findViewById(R.id.button_xinlang);
            wxButton = (Button) findViewById(R.id.button_weixin);
            qqButton = (Button) findViewById(R.id.button_qq);
            xieYiCheckBox = (CheckBox) findViewById(R.id.checkbox_argee_xieyi);
            xieYiLayout = (RelativeLayout) findViewById(R.id.linear_xieyi);
            xieYiTextView = (TextView) findViewById(R.id.textView_xieyi);
        } else {
            // Any other mode has no form: a full-size plain view is set, a toast is shown and
            // WeChat user info is requested immediately; the result arrives through onComplete,
            // onError or onCancel.
            View view = new View(this);
            LinearLayout.LayoutParams loginParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(loginParam);
            view.setBackgroundColor(getResources().getColor(R.color.color_touming));
            this.setContentView(view);
            ToastAlone.showToast(this, "开始微信授权", 1);
            Platform wechat = ShareSDK.getPlatform(this, Wechat.NAME);
            wechat.setPlatformActionListener(this);
            wechat.SSOSetting(false);  //设置false表示使用SSO授权方式
            wechat.showUser(null);
        }
    }

    @Override
    public void initData() {
        // The presenter gets this activity both as its context and as the view it reports to.
        userPresenter = new UserPresenter(this, this);
        // LOGIN_USER_PICTURE holds a saved avatar URL; when present and the form exists it is
        // loaded into the round logo with headOptions.
        userPicture = SPUtils.getInstance(this).getData("LOGIN_USER_PICTURE", null);
        if (userPicture != null && 1 == requestType && imageView_logo != null) {
            ImageLoader.getInstance().displayImage(userPicture, imageView_logo, headOptions);
        }
    }

    @Override
    public void addLisenter() {
        // Listeners are attached only in form mode since the widgets exist only there.
        if (1 == requestType) {
            loginButton.setOnClickListener(this);
            ivDel.setOnClickListener(this);
            ivDelUserName.setOnClickListener(this);
            tvClose.setOnClickListener(this);
            tvRegister.setOnClickListener(this);
            xlButton.setOnClickListener(this);
            wxButton.setOnClickListener(this);
            qqButton.setOnClickListener(this);
            chaKanPassWord.setOnCheckedChangeListener(this);
            forgetPassTextView.setOnClickListener(this);
            userNameEdit.setOnFocusChangeListener(this);
            passWrodEdit.setOnFocusChangeListener(this);
            xieYiTextView.setOnClickListener(this);
            userNameEdit.addTextChangedListener(this);
            passWrodEdit.addTextChangedListener(this);

            // Password input is capped at 18 characters by the length filter; the second filter
            // drops the whole inserted chunk (returns an empty string) whenever Utils.isCN reports
            // true, and otherwise keeps the source unchanged. With the 6-character check in
            // loginServer this gives the 6 to 18 rule in its toast.
            passWrodEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18), new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    return Utils.isCN(source.toString()) ? "" : source;
                }
            }});
            scrollView.setScrollViewListener(new MyScrollView.ScrollViewListener() {
                @Override
                public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
                    LogUtils.e("onScrollChanged:x=" + x + "   y=" + y);
                    // The logo shrinks linearly with the scroll offset and stays square, using
                    // width for both sides: with width 300 px and a scroll view 600 px high, y =
                    // 150 gives 300 - 300*150/600 = 225 px. Integer division truncates the result.
                    LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(width - width * y / scrollView.getHeight(),
                            width - width * y / scrollView.getHeight());
                    layoutParam.gravity = Gravity.CENTER;
                    layoutParam.setMargins(0, Utils.dip2px(LoginActivity.this, 55), 0, 0);// 设置同步拖动的上下左右偏移
                    imageView_logo.setLayoutParams(layoutParam);
                }

            });
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (1 == requestType && imageView_logo != null && width == 0) {
            // The logo has been laid out by the time the window gains focus, so its size is
            // non-zero here. It is read only on the first focus gain, so it keeps the logo's
            // unscrolled size as the base for shrinking.
            height = imageView_logo.getHeight();
            width = imageView_logo.getWidth();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // For either field, when the input method reports active, the view is scrolled 55 dp down
        // 200 ms later; scrollTo sets an absolute offset, so repeated focus changes do not add up.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (v == userNameEdit && hasFocus) {
            isOpen = imm.isActive();
            if (isOpen) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollTo(0, Utils.dip2px(LoginActivity.this, 55));
                    }
                }, 200);
            }
        }
        // The eye toggle and clear icon show only while the password has text; on losing focus the
        // clear icon is always hidden, while the eye toggle stays for non-empty text.
        if (v == passWrodEdit) {
            if (hasFocus) {
                if ("".equals(passWrodEdit.getText().toString())) {
                    chaKanPassWord.setVisibility(View.GONE);
                    ivDel.setVisibility(View.GONE);
                } else {
                    chaKanPassWord.setVisibility(View.VISIBLE);
                    ivDel.setVisibility(View.VISIBLE);
                }
                isOpen = imm.isActive();
                if (isOpen) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(0, Utils.dip2px(LoginActivity.this, 55));
                        }
                    }, 200);
                }
            } else {
                if ("".equals(passWrodEdit.getText().toString())) {
                    chaKanPassWord.setVisibility(View.GONE);
                    ivDel.setVisibility(View.GONE);
                } else {
                    chaKanPassWord.setVisibility(View.VISIBLE);
                    ivDel.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs compared against v, so only the branch for the clicked
        // widget does anything.
        if (v == ivDel)
            passWrodEdit.setText("");
        if (v == ivDelUserName)
            userNameEdit.setText("");
        if (v == tvRegister) {
            // Register and forgot-password both open RegisterActivity, told apart by the type
            // extra (1 or 2) and by the request code that onActivityResult checks.
            this.startActivityForResult(new Intent(this, RegisterActivity.class).putExtra("type", 1), REGISTER_CODE);
        }

        if (v == tvClose) {
            finish();
        }

        if (v == loginButton) {
            // Every login path, password or third party, first requires the agreement checkbox;
            // without it only a toast is shown.
            if (xieYiCheckBox.isChecked()) {
                loginServer(0, null);
            } else {
                ToastAlone.showToast(this, "请同意用户协议", 1);
            }
        }
        if (v == forgetPassTextView) {
            this.startActivityForResult(new Intent(this, RegisterActivity.class).putExtra("type", 2), FORGET_CODE);
        }

        if (v == xlButton) {
            if (xieYiCheckBox.isChecked()) {
                Platform platform = ShareSDK.getPlatform(this, SinaWeibo.NAME);
                platform.setPlatformActionListener(this);
                platform.SSOSetting(false);
                platform.showUser(null);
            } else {
                ToastAlone.showToast(this, "请同意用户协议", 1);
            }
        }
        if (v == qqButton) {
            if (xieYiCheckBox.isChecked()) {
                Platform platform = ShareSDK.getPlatform(this, QQ.NAME);
                // QQ alone can skip authorization: if ShareSDK's stored data already holds a user
                // id, the cached gender, name and icon go straight to loginServer under the keys
                // its QQ branch reads. Only an empty id goes through showUser and onComplete.
                String openId = (String) platform.getDb().getUserId();
                if (TextUtils.isEmpty(openId)) {
                    platform.SSOSetting(false);
                    platform.setPlatformActionListener(this);
                    platform.showUser(null);
                } else {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("openid", openId);
                    map.put("gender", platform.getDb().getUserGender());
                    map.put("nickname", platform.getDb().getUserName());
                    map.put("figureurl_qq_2", platform.getDb().getUserIcon());
                    loginServer(1, map);
                }
            } else {
                ToastAlone.showToast(this, "请同意用户协议", 1);
            }
        }

        if (v == wxButton) {
            if (xieYiCheckBox.isChecked()) {
                Platform platform = ShareSDK.getPlatform(this, Wechat.NAME);/** QQ.NAME等字符串，定义在ShareSDK的SDK具体实现中*/
                platform.SSOSetting(false);  //设置false表示使用SSO授权方式
                platform.setPlatformActionListener(this);
                platform.showUser(null);
            } else {
                ToastAlone.showToast(this, "请同意用户协议", 1);
            }
        }
        if (v == xieYiTextView) {
            // The agreement page is a bundled asset shown in the generic web activity through its
            // uri and title extras.
            Intent intent = new Intent(this, HuoDongWebActivity.class);
            intent.putExtra("uri", "file:///android_asset/xieyi.htm");
            intent.putExtra("title", "用户协议");
            startActivity(intent);
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs when the progress dialog goes away; cancel in canleProgressDialog also dismisses
        // it. A VIDEO_IS_UPLOAD value of "3" marks a share still pending; the flag is reset to "0"
        // before sharing, so the share runs once, using the upload bean held by ShareManagerUtil.
        String isUpdate = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
        if ("3".equals(isUpdate)) {
            SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
            TongBuShare.getTongBuShare().setData(this, loginView, ShareManagerUtil.getInitialization().getVideoUploadBean().getShareid(), ShareManagerUtil.getInitialization().getVideoUploadBean().getShareEntity()).tongBuShare();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows the password as plain text and unchecked masks it; the toggle's selected
        // state mirrors the checked state.
        if (!isChecked) {
            chaKanPassWord.setSelected(false);
            passWrodEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            chaKanPassWord.setSelected(true);
            passWrodEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }

        // Swapping the transformation method can move the cursor, so it is put back after the last
        // character.
        Editable etable = passWrodEdit.getText();
        int length = etable.length();
        passWrodEdit.setSelection(length);
    }

    @Subscribe
    public void onEventMainThread(VideoUploadBean mUploadBean) {
        // The share starts only for a successful upload while the screen is not paused and no
        // progress dialog is showing; otherwise the "3" flag stays set and onDismiss can pick it
        // up later.
        if (mUploadBean != null && mUploadBean.isSuccess() && !isPause && (null == progressDialog || !progressDialog.isShowing())) {
            LogUtils.d("onEventMainThread-->LoginActivity");
            String isUpdate = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
            if ("3".equals(isUpdate)) {
                SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
                TongBuShare.getTongBuShare().setData(this, loginView, mUploadBean.getShareid(), mUploadBean.getShareEntity()).tongBuShare();
            }
        }
    }

    @Subscribe
    public void onEventMainThread(UserInfoDB userInfo) {
        // An id of -1 is the marker onKeyDown posts when the user backs out, so it is not
        // forwarded; any other user info goes to MainActivity with the saved LOGIN_USER value.
        String userState = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        if (userInfo != null && userInfo.getId() != -1) {
            MainActivity.userStatusChange(userState, userInfo);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful registration or password recovery counts as a login for the caller: this
        // screen returns RESULT_OK with an empty intent and closes. A result with no data intent
        // is ignored.
        if (REGISTER_CODE == requestCode && Activity.RESULT_OK == resultCode && null != data) {
            this.setResult(Activity.RESULT_OK, new Intent());
            finish();
        }

        if (FORGET_CODE == requestCode && Activity.RESULT_OK == resultCode && null != data) {
            ToastAlone.showToast(this, "密码找回成功", 1);
            this.setResult(Activity.RESULT_OK, new Intent());
            finish();
        }

    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // Kept so onDestroy can clear this platform's stored account.
        this.platform = platform;
        // Only a user-info action with a non-empty map counts as success; anything else is sent to
        // the handler as failure (-1).
        if (null != platform && action == Platform.ACTION_USER_INFOR && null != hashMap && hashMap.size() > 0) {
            String platName = platform.getName();

            // In form mode the message code is the server login type: 1 QQ, 2 WeChat, 3 Sina
            // Weibo, 0 if none match. In the other mode only WeChat is handled, with code 4, and
            // other platforms send nothing.
            if (1 == requestType) {
                int loginType = 0;
                if (SinaWeibo.NAME.equals(platName)) {
                    loginType = 3;
                }

                if (Wechat.NAME.equals(platName)) {
                    loginType = 2;
                }

                if (QQ.NAME.equals(platName)) {
                    loginType = 1;
                }

                // Results go through loginHandler rather than calling loginServer here, so the
                // work runs on the main thread that owns the handler.
                Message message = loginHandler.obtainMessage(loginType);
                message.obj = hashMap;
                loginHandler.sendMessage(message);

            } else {
                if (Wechat.NAME.equals(platName)) {
                    Message message = loginHandler.obtainMessage(4);
                    message.obj = hashMap;
                    loginHandler.sendMessage(message);
                }
            }

        } else {
            Message message = loginHandler.obtainMessage(-1);
            loginHandler.sendMessage(message);
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        this.platform = platform;
        // Error and cancel both drop the platform's account so the next attempt authorizes afresh,
        // then report -1 (failure) or -2 (cancel) to the handler.
        platform.removeAccount();
        Message message = loginHandler.obtainMessage(-1);
        loginHandler.sendMessage(message);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        this.platform = platform;
        platform.removeAccount();
        Message message = loginHandler.obtainMessage(-2);
        loginHandler.sendMessage(message);
    }

    /**
     * Builds the server request for every login type: 0 reads and checks the form fields, and 1 to
     * 3 translate a platform's user-info map into the server's field names. With no network
     * nothing is sent and only a toast is shown.
     */
    public void loginServer(int loginType, Map<String, Object> userinfo) {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", 1);
        } else {
            if (loginType == 0) {
                // Checks run in order and stop at the first failure: blank account, blank trimmed
                // password, then fewer than 6 characters. The upper bound of 18 is left to the
                // input filter.
                if (userNameEdit.getText() == null) {
                    ToastAlone.showToast(this, "账号不能为空", 1);
                    return;
                } else {
                    userName = userNameEdit.getText().toString();
                    if (userName == null || TextUtils.isEmpty(userName.trim())) {
                        ToastAlone.showToast(this, "账号不能为空", 1);
                        return;
                    }
                }

                if (passWrodEdit.getText() == null) {
                    ToastAlone.showToast(this, "密码不能为空", 1);
                    return;
                } else {
                    passWord = passWrodEdit.getText().toString();
                    if (passWord == null || TextUtils.isEmpty(passWord.trim())) {
                        ToastAlone.showToast(this, "密码不能为空", 1);
                        return;
                    }
                    if (passWord.length() < 6) {
                        ToastAlone.showToast(this, "密码不能少于6位大于18位", 1);
                        return;
                    }
                }
            }
            // Type 0 sends username and password; for third parties username holds the platform
            // user id, plus gender, nickName and img when present.
            ArrayMap<String, String> map = new ArrayMap<>();
            if (loginType == 0) {
                map.put("username", userName);
                map.put("password", passWord);
            } else {
                if (1 == loginType) {
                    if (null != userinfo) {
                        map.put("username", userinfo.get("openid").toString());

                        if (null != userinfo.get("gender")) {
                            //性别，1为男，2为女
                            int sex = 0;
                            // QQ reports gender as Chinese text: male maps to 1, female to 2,
                            // anything else to 0.
                            if ("男".equals(userinfo.get("gender").toString())) {
                                sex = 1;
                            } else if ("女".equals(userinfo.get("gender").toString())) {
                                sex = 2;
                            }
                            map.put("gender", sex + "");
                        }
                        if (null != userinfo.get("nickname")) {
                            map.put("nickName", userinfo.get("nickname").toString());
                        }
                        if (null != userinfo.get("figureurl_qq_2")) {
                            map.put("img", userinfo.get("figureurl_qq_2").toString());
                        }
                    }
                } else if (2 == loginType) {
                    // WeChat's sex value and unionid are passed through unchanged.
                    if (userinfo != null) {
                        if (null != userinfo.get("openid"))
                            map.put("username", userinfo.get("openid").toString());
                        if (null != userinfo.get("unionid"))
                            map.put("unionid", userinfo.get("unionid").toString());
                        if (null != userinfo.get("sex"))
                            map.put("gender", userinfo.get("sex").toString());
                        if (null != userinfo.get("nickname"))
                            map.put("nickName", userinfo.get("nickname").toString());
                        if (null != userinfo.get("headimgurl"))
                            map.put("img", userinfo.get("headimgurl").toString());
                    }
                } else if (3 == loginType) {
                    if (userinfo != null) {

                        if (null != userinfo.get("id")) {
                            LogUtils.e("uid--" + userinfo.get("id").toString());
                            map.put("username", userinfo.get("id").toString());
                        }
                        if (null != userinfo.get("gender")) {
                            String str = userinfo.get("gender").toString();
                            // A Weibo gender of "m" becomes 1; every other value becomes 2.
                            int sex = 2;
                            if ("m".equals(str)) {
                                sex = 1;
                            }
                            map.put("gender", sex + "");
                        }
                        if (null != userinfo.get("name"))
                            map.put("nickName", userinfo.get("name").toString());
                        if (null != userinfo.get("profile_image_url"))
                            map.put("img", userinfo.get("profile_image_url").toString());
                    }
                }
            }
            // loginType and the app's channel code are added to every request before the presenter
            // sends it.
            map.put("loginType", loginType + "");
            map.put("channelCode", Utils.getChannel(this));
            userPresenter.loginServer(loginType, map);
        }
    }

    @Override
    public void showProgressDialog(String message) {
        // Only one dialog exists at a time: a call while one is held does nothing, and
        // canleProgressDialog nulls the field so the next call creates a new one. Its dismiss
        // listener is this activity, so onDismiss runs afterwards.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "稍后", message);
            progressDialog.setOnDismissListener(this);
            progressDialog.show();
        }
    }

    @Override
    public void canleProgressDialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    @Override
    public void showErrMess(String message) {
        ToastAlone.showToast(this, message, 1);
    }

    @Override
    public void loginSuccess() {
        // On success the main screen is asked to reload user info from the server, and the caller
        // gets RESULT_OK before this screen closes.
        MainActivity.getUserInfoByServer();
        ToastAlone.showToast(this, "登录成功", 1);
        this.setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    /**
     * The register and password callbacks of the shared view interface have no work on this
     * screen.
     */
    @Override
    public void findPassWordSuccess(UesrInfoBean result) {

    }

    @Override
    public void emailFindPassWordSuccess(String message) {

    }

    @Override
    public void updatePassWordSuccess() {

    }

    @Override
    public void registerSuccess(UesrInfoBean result) {

    }

    @Override
    public void registerEmailSuccess(UesrInfoBean result) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back posts a UserInfoDB with id -1 so subscribers learn the login was abandoned, then
        // closes and returns false instead of passing the key on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            UserInfoDB usd = new UserInfoDB();
            usd.setId(-1);
            EventBus.getDefault().post(usd);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering matches the register in initViews. The platform from the last callback has
        // its stored user id and account cleared, so a later QQ tap cannot reuse cached data for
        // that platform and must authorize again.
        EventBus.getDefault().unregister(this);

        if (null != platform) {
            platform.getDb().putUserId(null);
            platform.getDb().removeAccount();
            platform.removeAccount();
            platform = null;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both fields share this watcher, so every change re-evaluates both; each icon shows only
        // while its field has text.
        if ("".equals(passWrodEdit.getText().toString())) {
            chaKanPassWord.setVisibility(View.GONE);
            ivDel.setVisibility(View.GONE);
        } else {
            chaKanPassWord.setVisibility(View.VISIBLE);
            ivDel.setVisibility(View.VISIBLE);
        }

        if ("".equals(userNameEdit.getText().toString())) {
            ivDelUserName.setVisibility(View.GONE);
        } else {
            ivDelUserName.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The login button style follows only the password field: the highlighted background with
        // white text when it holds non-space text, the default one with black text otherwise.
        if (passWrodEdit.getText().toString().trim().length() > 0) {
            loginButton.setBackgroundResource(R.drawable.icon_login_bg);
            loginButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            loginButton.setBackgroundResource(R.drawable.icon_bg_loginbtn);
            loginButton.setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * Request codes matched in onActivityResult for the register and forgot-password screens.
     */
    private final int REGISTER_CODE = 0x11;
    private final int FORGET_CODE = 0x22;

    /**
     * isPause gates the upload share; requestType 1 is the form mode and any other value the
     * WeChat-only mode.
     */
    private boolean isPause = false;
    private int requestType = 1;

    /**
     * Avatar options: cached in memory and on disk, downsampled, decoded as RGB_565, with the
     * default head image while loading, on failure and for an empty URL; the old image is cleared
     * before each load.
     */
    private DisplayImageOptions headOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).
            bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.icon_lef_head_moren).
            showImageOnFail(R.drawable.icon_lef_head_moren).showImageForEmptyUri(R.drawable.icon_lef_head_moren).resetViewBeforeLoading(true).build();

    private UserPresenter userPresenter;
    private ProgressDialog progressDialog;
    /**
     * Last platform seen in a ShareSDK callback; cleared in onDestroy.
     */
    private Platform platform;
    private String userPicture;
    /**
     * Copied from the form in loginServer just before the request is built.
     */
    private String userName;
    private String passWord;


    /**
     * Created with the activity, so it uses the main thread's looper. It routes ShareSDK results
     * by code: -1 failure and -2 cancel show a toast and close the WeChat-only mode, 0 to 3 start
     * a login, and 4 passes the WeChat ids on.
     */
    private Handler loginHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            //第三方授权失败
            if (-1 == msg.what) {
                ToastAlone.showToast(LoginActivity.this, "授权失败", 1);
                if (2 == requestType) {
                    finish();
                }
            } else if (-2 == msg.what) {
                ToastAlone.showToast(LoginActivity.this, "授权取消", 1);
                if (2 == requestType) {
                    finish();
                }
            } else if (4 != msg.what) {
                final Map<String, Object> hashMap = (Map) msg.obj;
                // QQ's user-info map is given the openid from ShareSDK's stored user id, which
                // loginServer's QQ branch uses as the username.
                if (1 == msg.what) {
                    Platform qq = ShareSDK.getPlatform(LoginActivity.this, QQ.NAME);
                    hashMap.put("openid", qq.getDb().getUserId());
                }
                // The handler already runs on the main thread, so runOnUiThread runs the login at
                // once.
                LoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loginServer(msg.what, hashMap);
                    }
                });
            } else if (4 == msg.what) {  //微信登录2
                // In the WeChat-only mode the openid and unionid are posted on EventBus as a
                // String map under openId and unionId, and the screen closes without logging in.
                Map<String, String> map = new HashMap<>();
                map.put("openId", ((Map) msg.obj).get("openid").toString());
                map.put("unionId", ((Map) msg.obj).get("unionid").toString());
                EventBus.getDefault().post(map);
                finish();
            }
            return false;
        }
    });
}
