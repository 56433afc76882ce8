/*
 * Runs the phone registration and forgot-password screen, choosing between them by the "type"
 * extra (1 or 2). It validates a phone number or email, asks CodePresenter to send or check a
 * verification code, and moves on to RegisterNextActivity from the ICodeView success callbacks.
 * All clicks go through one onClick, and each request method toasts and returns early on bad input
 * before it builds its request map. Child screens that finish with RESULT_OK make this screen
 * finish with RESULT_OK too. Video-upload events and dialog dismissal share a one-time friend-sync
 * share, gated by a stored flag.
 */
package com.example.cloudvideo.module.login.view.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.module.banner.view.HuoDongWebActivity;
import com.example.cloudvideo.module.login.iview.ICodeView;
import com.example.cloudvideo.module.login.persenter.CodePresenter;
import com.example.cloudvideo.module.share.TongBuShare;
import com.example.cloudvideo.util.CountdownUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener, as the progress dialog's dismiss listener and as the ICodeView
 * handed to CodePresenter, so all three kinds of callback arrive at this one instance.
 */
public class RegisterActivity extends BaseActivity implements ICodeView {

    private HttpUtils httpUtils;
    private RequestParams requestParams;
    /**
     * Created lazily by showProgressDialog and set back to null by canleProgressDialog, so a
     * non-null value means a dialog exists. The upload event handler holds off while one is
     * showing.
     */
    private ProgressDialog progressDialog;
    /**
     * Request codes that onActivityResult uses to tell results apart: REGISTER_CODE for the
     * registration next step and email registration, FORGET_CODE for the forgot-password next
     * step, REGISTER_COUNTRY_CODE for the country picker.
     */
    private final int REGISTER_CODE = 0x11;
    private final int FORGET_CODE = 0x22;
    private final int REGISTER_COUNTRY_CODE = 0x33;
    private ImageButton backImButton;
    private TextView nextTextView;
    //电话号码
    private EditText phoneEdit;
    //注册按钮
    private Button btnRegister;
    //验证码
    private EditText codeEdit;
    /**
     * 获取验证码
     */
    private TextView getCodeTextView;
    /**
     * 标题
     */
    private TextView titleTextView;
    /**
     * 国家编码editcode:+86
     */
    private EditText editcode;
    /**
     * 国家地区：中国textViewguojiadiqu:中国(China)
     */
    private TextView textViewguojiadiqu;

    private LinearLayout linear_xieyi;
    /**
     * 同意，协议复选框
     */
    private CheckBox xieYiCheckBox;
    private TextView xieYiTextView;
    /**
     * 邮箱注册
     */
    private TextView textview_youxiang;
    /**
     * 邮箱 和 手机号 RelativeLayout
     */
    private RelativeLayout rlayoutDiqu, rlayout_phone, rlayout_phone_or_email;
    /**
     * 邮箱手机格式提示的TextView
     */
    private TextView tvTishi;
    /**
     * 邮件或者电话
     */
    private EditText edit_phone_or_email;
    /**
     * type 1 注册页面    2 忘记密码页面
     */
    private int intType = 1;
    /**
     * 传递过去的 1（电话）2（邮件）
     */
    private int phoneorEmail = 1;
    /**
     * Overwritten by each request method before it validates, so they hold the last values read
     * from the input fields.
     */
    private String strPhone = null;
    private String strEmail = null;
    private String strCode = null;
    private CodePresenter codePresenter;
    /**
     * Starts as "86", is replaced in initData by the country-code field's text and, after a
     * country is picked, by the bare digits. The request methods read the field itself, not this
     * value.
     */
    private String countryCode="86";
    private String country;
    /**
     * Kept so the root view can be handed to TongBuShare.setData.
     */
    private View view;
    /**
     * True between onPause and onResume; the upload event handler does nothing while it is set.
     */
    private boolean isPause;
    private CountdownUtil countDownUtil;


    @Override
    public void initViews() {
        // Paired with the unregister in onDestroy, so onEventMainThread gets VideoUploadBean
        // events for the whole life of the screen.
        EventBus.getDefault().register(this);
        // With no extras intType keeps its default of 1, so the screen opens in registration mode.
        // With extras but no "type" key, Bundle.getInt returns 0, and neither mode's setup in
        // initData runs.
        if (getIntent().getExtras() != null)
            intType = getIntent().getExtras().getInt("type");
        // Inflated by hand rather than by layout id, so the root can be stored in view.
        view = LayoutInflater.from(this).inflate(R.layout.activity_register, null);
        setContentView(view);
        backImButton = (ImageButton) findViewById(R.id.imbutton_back);
        nextTextView = (TextView) findViewById(R.id.textView_next);
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        btnRegister = (Button) findViewById(R.id.btnRegister);
        codeEdit = (EditText) findViewById(R.id.edit_yanzhengma);
        getCodeTextView = (TextView) findViewById(R.id.textView_get_yanzhengma);

        titleTextView = (TextView) findViewById(R.id.textView_title);
        editcode = (EditText) findViewById(R.id.edit_code);
        textViewguojiadiqu = (TextView) findViewById(R.id.textView_guojiadiqu);
        linear_xieyi = (LinearLayout) findViewById(R.id.linear_xieyi);
        xieYiCheckBox = (CheckBox) findViewById(R.id.checkbox_argee_xieyi);
        xieYiTextView = (TextView) findViewById(R.id.textView_xieyi);
        xieYiTextView.setText(Html.fromHtml(getResources().getString(R.string.string_yanzhi_xieyi)));
        textview_youxiang = (TextView) findViewById(R.id.textview_youxiang);
        rlayoutDiqu = (RelativeLayout) findViewById(R.id.rlayoutDiqu);
        rlayout_phone = (RelativeLayout) findViewById(R.id.rlayout_phone);
        rlayout_phone_or_email = (RelativeLayout) findViewById(R.id.rlayout_phone_or_email);
        tvTishi = (TextView) findViewById(R.id.tvTishi);
        edit_phone_or_email = (EditText) findViewById(R.id.edit_phone_or_email);

        if (intType == 2) {
            xieYiTextView.setVisibility(View.GONE);
            linear_xieyi.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        // Mode 1 keeps the phone row and the country picker; mode 2 swaps them for a single
        // phone-or-email field with a format hint.
        if (1 == intType) {
            titleTextView.setText("手机注册");
            textview_youxiang.setText("邮箱注册");
            btnRegister.setText("注册");
        }
        if (2 == intType) {
            titleTextView.setText("忘记密码");
            rlayout_phone_or_email.setVisibility(View.VISIBLE);
            tvTishi.setVisibility(View.VISIBLE);
            rlayoutDiqu.setVisibility(View.GONE);
            rlayout_phone.setVisibility(View.GONE);
            btnRegister.setText("确定");
        }
        // Captures whatever the country-code field holds at start-up, for example "+86", including
        // the plus sign.
        countryCode = editcode.getText().toString();
        // Every request method below goes through the presenter, so it must exist before the first
        // click reaches one of them.
        codePresenter = new CodePresenter(this, this);
    }

    @Override
    public void addLisenter() {
        // Every listener is this activity; onClick tells the views apart by reference.
        backImButton.setOnClickListener(this);
        nextTextView.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        getCodeTextView.setOnClickListener(this);
        textViewguojiadiqu.setOnClickListener(this);
        xieYiTextView.setOnClickListener(this);
        textview_youxiang.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backImButton) {
            finish();
        }
        // In registration mode the main button only requests an SMS code; the flow continues from
        // the next button once the code is checked. In forgot-password mode the typed value
        // decides between a phone code and an email code.
        if (v == btnRegister) {
            if (intType == 1)
                //注册的时候调用这个
                getCodeByServer(phoneEdit);
            if (intType == 2)
                /**
                 * 忘记密码页面
                 * 判断邮件还是电话
                 */
                isPhoneOrEmail(edit_phone_or_email);
        }
        // The agreement box must be ticked before the typed code is sent for checking; if it is
        // not, only a toast appears.
        if (v == nextTextView) {
            //下一步验证码
            if (xieYiCheckBox.isChecked()) {
                checkCodeIsTrueByServer();
            } else {
                ToastAlone.showToast(this, "请同意用户协议", 1);
            }
        }
        if (v == getCodeTextView) {
            //获取验证码
            getCodeByServer(phoneEdit);
        }
        if (v == textViewguojiadiqu) {
            //国家地区
            Intent intent = new Intent(this, CountryListActivity.class);
            // The chosen country comes back in onActivityResult under REGISTER_COUNTRY_CODE.
            startActivityForResult(intent, REGISTER_COUNTRY_CODE);
        }
        //用户协议
        if (v == xieYiTextView) {
            Intent intent = new Intent(this, HuoDongWebActivity.class);
            intent.putExtra("uri", "file:///android_asset/xieyi.htm");
            intent.putExtra("title", "用户协议");
            startActivity(intent);
        }
        // Forgot-password mode opens the email recovery screen without waiting for a result.
        // Registration mode waits under REGISTER_CODE, so a successful email sign-up also closes
        // this screen.
        if (v == textview_youxiang) {
            if (intType == 2) {
                Intent intent = new Intent(this, EmailFindPasswordActivity.class);
                intent.putExtra("type", intType);
                startActivity(intent);
            } else {
                startActivityForResult(new Intent(this, EmailRegisterActivity.class).putExtra("type", intType), REGISTER_CODE);
            }
        }
    }

    /**
     * 忘记密码，判断邮件还是电话
     *
     * @param edit
     */
    private void isPhoneOrEmail(EditText edit) {
        // Blank or whitespace-only input stops here with a toast, and no request is made.
        if (TextUtils.isEmpty(edit.getText().toString().trim())) {
            ToastAlone.showToast(RegisterActivity.this, "请输入你注册言值的手机号/邮箱", 1);
        } else {
            String strPhoneOrEmail = edit.getText().toString().trim();
            // The phone test runs first, so input accepted by both tests is treated as a phone
            // number. phoneorEmail is set before the request and is later passed on to
            // RegisterNextActivity.
            if (PhoneNumberUtils.isGlobalPhoneNumber(strPhoneOrEmail)) {//电话
                phoneorEmail = 1;
                getCodeByServer(edit_phone_or_email);
            } else if (Utils.isEmail(strPhoneOrEmail)) {//邮件
                phoneorEmail = 2;
                getEmailCodeByServer(edit_phone_or_email);
            } else {//手机号或账号都不正确
                ToastAlone.showToast(RegisterActivity.this, "输入不正确", 1);
            }
        }
    }

    /**
     * Fires whenever the progress dialog goes away, including through the cancel in
     * canleProgressDialog. It repeats the sync of onEventMainThread with the upload bean kept in
     * ShareManagerUtil, which covers an upload that succeeded while the dialog was showing.
     * Resetting the flag to "0" first means that whichever path sees "3" first is the only one to
     * sync.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        //如果ProgressDialog消失了并且需要同步邀请了好友，那么进行好友同步
        String isUpload = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
        /**
         *3说明视频已经发布成功，可以进行好友同步
         */
        if ("3".equals(isUpload)) {
            //将发送标志设置为0,避免重复发送数据
            SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
            //进行好友同步接口封装，调用一下tonBuShare函数即可
            TongBuShare.getTongBuShare().setData(this, view, ShareManagerUtil.getInitialization().getVideoUploadBean().getShareid(), ShareManagerUtil.getInitialization().getVideoUploadBean().getShareEntity()).tongBuShare();
        }
    }

    /**
     * type 1 注册     2 忘记密码
     */
    public void getCodeByServer(EditText edit) {
        // A status of 0 from Utils.getNetWorkStatus means no connection, and nothing else is
        // checked.
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(RegisterActivity.this, "无网络链接", 1);
        } else {
            // 获取填写手机号
            if (edit.getText() == null) {
                ToastAlone.showToast(RegisterActivity.this, "手机号不能为空", 1);
                return;
            } else {
                // Emptiness is tested on a trimmed copy, but the text as typed is what gets
                // validated and sent.
                strPhone = edit.getText().toString();
            }
            if (strPhone != null && !TextUtils.isEmpty(strPhone.trim())) {// 手机号码不为空
                // substring(1) drops the first character, so "+86" selects the China rule: exactly
                // 11 characters that also pass Utils.isPhoneNumberValid. Any other code, such as
                // "+1", skips this rule. In forgot-password mode the hidden country field is still
                // read here.
                if (editcode.getText().length() > 0 && "86".equals(editcode.getText().toString().substring(1))) {
                    if (strPhone.length() == 11 && Utils.isPhoneNumberValid(strPhone)) {
                        //执行获取验证码
                    } else {
                        ToastAlone.showToast(RegisterActivity.this, "手机号不合法", 1);
                        return;
                    }
                }
                // Applied to every number, after the China rule if that rule ran.
                if (PhoneNumberUtils.isGlobalPhoneNumber(strPhone)) {
                } else {
                    ToastAlone.showToast(RegisterActivity.this, "手机号不合法", 1);
                    return;
                }
                // 有网络的情况下
                    Map<String,String>map=new HashMap<>();
                    // Example: field "+86" and phone "13800138000" pass both checks and give
                    // username 13800138000, type 1 and countryCode 86.
                    map.put("username",strPhone);
                    map.put("type",""+ intType);
                    // countryCode is sent without its plus sign, and only when the field starts
                    // with "+". A field without the sign sends no country code at all.
                    if (editcode.getText().toString().startsWith("+")) {
                        map.put("countryCode" ,editcode.getText().toString().substring(1));
                    }
                    codePresenter.getCodeByServer(map);
            } else {
                ToastAlone.showToast(RegisterActivity.this, "手机号不能为空", 1);
            }
        }
    }

    /**
     * 获取邮件验证码
     */
    public void getEmailCodeByServer(EditText edit) {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(RegisterActivity.this, "无网络链接", 1);
        } else {
            // 获取填写邮箱
            if (edit.getText() == null) {
                ToastAlone.showToast(RegisterActivity.this, "邮箱不能为空", 1);
                return;
            } else {
                // Unlike the phone path, the email is trimmed before it is validated and sent.
                strEmail = edit.getText().toString().trim();
            }
            if (Utils.isEmail(strEmail)) {
                //执行获取验证码
            } else {
                ToastAlone.showToast(RegisterActivity.this, "邮箱格式不正确", 1);
                return;
            }
            //有网络链接
            Map<String,String>map=new HashMap<>();
            map.put("username",strEmail);
            map.put("type",""+intType);
            // The email request carries only username and type, with no country code.
            codePresenter.getEmailCodeByServer(map);
        }
    }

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

    //视频上传结果回调
    @Subscribe
    public void onEventMainThread(VideoUploadBean videoUploadBean) {
        // Acts only on a successful upload while the screen is in the foreground and no progress
        // dialog is showing. While a dialog is showing, the same sync is left to onDismiss.
        if (videoUploadBean != null && videoUploadBean.isSuccess() && !isPause && (progressDialog == null || !progressDialog.isShowing())) {
            LogUtils.d("onEventMainThread-->RegisterActivity");
            //如果ProgressDialog消失了并且需要同步邀请了好友，那么进行好友同步
            String isUpload = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
            /**
             *3说明视频已经发布成功，可以进行好友同步
             */
            if ("3".equals(isUpload)) {
                //将发送标志设置为0,避免重复发送数据
                SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
                //进行好友同步接口封装，调用一下tonBuShare函数即可
                TongBuShare.getTongBuShare().setData(this, view, videoUploadBean.getShareid(), videoUploadBean.getShareEntity()).tongBuShare();
            }
        }
    }

    /**
     * 回调函数  finish当前activity，回到前一个；选择国家地区后更新区号
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen finished successfully, so this screen passes RESULT_OK on to its own
        // caller and closes. A RESULT_OK that comes without a data Intent is ignored, and the
        // screen stays open.
        if (REGISTER_CODE == requestCode) {
            if (RESULT_OK == resultCode) {
                if (data != null) {
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
            }
        }
        if (FORGET_CODE == requestCode) {
            if (RESULT_OK == resultCode) {
                if (data != null) {
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
            }
        }

        if (REGISTER_COUNTRY_CODE == requestCode) {
            if (RESULT_OK == resultCode) {
                if (data != null) {
                    // The picker returns the code as an int. For example, 44 becomes countryCode
                    // "44" and field text "+44", so later requests send countryCode 44. A missing
                    // extra gives the default -1 and the text "+-1".
                    countryCode = String.valueOf(data.getIntExtra("CountryCode", -1));
                    country = data.getStringExtra("CountryName");
                    editcode.setText("+" + countryCode);
                    textViewguojiadiqu.setText(country);

                }
            }
        }
    }

    /*
         * 验证验证码是否正确
         */
    public void checkCodeIsTrueByServer() {
        // Repeats the phone checks of getCodeByServer, but reads phoneEdit, the registration
        // field, every time.
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(RegisterActivity.this, "无网络链接", 1);
        } else {
            // 获取填写手机号
            if (phoneEdit.getText() == null) {
                ToastAlone.showToast(RegisterActivity.this, "手机号不能为空", 1);
                return;
            } else {
                strPhone = phoneEdit.getText().toString();
            }
            if (strPhone != null && !TextUtils.isEmpty(strPhone.trim())) {// 手机号码不为空
                if (editcode.getText().length() > 0 && "86".equals(editcode.getText().toString().substring(1))) {
                    if (strPhone.length() == 11 && Utils.isPhoneNumberValid(strPhone)) {
                        //执行获取验证码
                    } else {
                        ToastAlone.showToast(RegisterActivity.this, "手机号不合法", 1);
                        return;
                    }
                }
                if (PhoneNumberUtils.isGlobalPhoneNumber(strPhone)) {
                } else {
                    ToastAlone.showToast(RegisterActivity.this, "手机号不合法", 1);
                    return;
                }

                if (codeEdit.getText() == null) {
                    ToastAlone.showToast(RegisterActivity.this, "验证码不能为空", 1);
                    return;
                } else {
                    strCode = codeEdit.getText().toString();
                }
                // The code must be non-blank after trimming, but the text as typed is what is
                // sent.
                if (strCode != null && !TextUtils.isEmpty(strCode.trim())) {// 验证码不为空
                    // 有网络情况下
                        Map<String,String>map=new HashMap<>();
                        // The check request carries only username and code, with no type or
                        // countryCode as the send request has.
                        map.put("username",strPhone);
                        map.put("code",strCode);
                        codePresenter.checkCodeByServer(map);
                } else {
                    ToastAlone.showToast(RegisterActivity.this, "验证码不能为空", 1);
                }
            } else {
                ToastAlone.showToast(RegisterActivity.this, "手机号不能为空", 1);
            }
        }
    }

    @Override
    public void showProgressDialog(String text) {
        // One dialog at a time: while one exists, further calls are ignored and its text is not
        // updated.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "稍后", text);
            // Routes the dialog's dismissal to onDismiss, which may start the friend sync.
            progressDialog.setOnDismissListener(this);
            progressDialog.show();
        }
    }

    @Override
    public void canleProgressDialog() {
        // cancel also dismisses the dialog, which fires onDismiss. Clearing the field lets the
        // next showProgressDialog build a new dialog.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    @Override
    public void showErrMess(String errMess) {
        ToastAlone.showToast(RegisterActivity.this, errMess, 1);
    }

    @Override
    public void getCodeSuccess() {
        ToastAlone.showToast(RegisterActivity.this, "验证码已发送", 1);
        Intent intent = new Intent();
        intent.setClass(this, RegisterNextActivity.class);
        intent.putExtra("type", intType);
        // Only forgot-password mode moves on from here, under FORGET_CODE. Registration mode just
        // shows the toast and waits for the user to type the code and tap next, which leads to
        // checkCodeSuccess.
        if (intType == 2) {
            intent.putExtra("phone", edit_phone_or_email.getText().toString().trim());
            intent.putExtra("phoneorEmail",phoneorEmail);
            startActivityForResult(intent, FORGET_CODE);
        }
    }

    // Registration goes on to the set-password step once "下一步" has checked the typed code.
    @Override
    public void checkCodeSuccess() {
        Intent intent = new Intent(this, RegisterNextActivity.class).putExtra("type", intType);
        intent.putExtra("phone", phoneEdit.getText().toString().trim());
        // The "code" extra is filled from the country-code field (for example "+86"), not from the
        // verification-code field.
        intent.putExtra("code", editcode.getText().toString().trim());
        // In registration mode phoneorEmail is never changed, so this passes 1.
        intent.putExtra("phoneorEmail",phoneorEmail);
        startActivityForResult(intent, REGISTER_CODE);
    }

    /**
     * Email codes are only requested from forget-password mode, so the email extra is the one
     * normally filled here.
     */
    @Override
    public void getEmailCodeSuccess() {
        ToastAlone.showToast(RegisterActivity.this, "验证码已发送", 1);
        Intent intent = new Intent();
        intent.setClass(this, RegisterNextActivity.class);
        intent.putExtra("type", intType);
        // The registration branch sends the phone field under REGISTER_CODE, in the same way as
        // checkCodeSuccess.
        if (intType == 1) {
            intent.putExtra("phone", phoneEdit.getText().toString().trim());
            intent.putExtra("phoneorEmail",phoneorEmail);
            startActivityForResult(intent, REGISTER_CODE);
        }
        // phoneorEmail is 2 here when the request came from isPhoneOrEmail, which sets it before
        // asking for an email code.
        if (intType == 2) {
            intent.putExtra("email", edit_phone_or_email.getText().toString().trim());
            intent.putExtra("phoneorEmail",phoneorEmail);
            startActivityForResult(intent, FORGET_CODE);
        }
    }

    /**
     * Left empty, so the result of an email-code check causes no action on this screen.
     */
    @Override
    public void checkEmailCodeSuccess() {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initViews, so a destroyed screen no longer receives upload
        // events.
        EventBus.getDefault().unregister(this);
    }

}
