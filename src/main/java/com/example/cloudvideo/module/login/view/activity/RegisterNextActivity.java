/*
 * A screen that finishes a phone or e-mail account flow, picked by the int "type" extra: 1
 * registers with a nickname and password, 2 checks a reset code and then sets a new password, and
 * 3 changes the password from an old one. initViews reads the extras and finds the views, and
 * initData and addLisenter then adjust and wire them, so they must run after it. The "done" text
 * sends a map to UserPresenter or CodePresenter, whose results come back through the view
 * callbacks, which then close the screen. When the stored "VIDEO_IS_UPLOAD" flag is "3", a
 * dismissed progress dialog or an upload event resets it to "0" and starts a TongBuShare share.
 */
package com.example.cloudvideo.module.login.view.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.UesrInfoBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.module.login.iview.ICodeView;
import com.example.cloudvideo.module.login.iview.ILoginAndRegisterView;
import com.example.cloudvideo.module.login.persenter.CodePresenter;
import com.example.cloudvideo.module.login.persenter.UserPresenter;
import com.example.cloudvideo.module.share.TongBuShare;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置昵称和密码页面
 */

public class RegisterNextActivity extends BaseActivity implements ILoginAndRegisterView, ICodeView {

    /**
     * Only closes the screen; it sends nothing.
     */
    private ImageButton backImButton;

    /**
     * The "done" text: its click builds the request that matches intType.
     */
    private TextView wanchengTextView;

    //昵称
    private EditText userNameEdit;
    //密码
    private EditText passWordEdit;
    //验证码(找回密码)
    private EditText codeEdit;
    //查看密码
    private CheckBox chaKanPassWord;
    //USER
    private UserPresenter userPresenter;
    /**
     * Checks the reset code, by phone or by e-mail, before the password is reset.
     */
    private CodePresenter codePresenter;

    //启动类型
    private int intType;

    /**
     * When not null, this is the username and selects the phone code check; otherwise strEmail is
     * used.
     */
    private String strPhone;

    private String strEmail;

    /**
     * Country code from the extras; its plus sign is removed before sending, so "+1" goes out as
     * "1".
     */
    private String strCode;


    /**
     * In type 3 this holds the old password, typed into the nickname field.
     */
    private String strUserName;

    /**
     * The new password read in updatePassWordToServer.
     */
    private String strPassWord;

    //视图
    private View view;

    //进度条
    private ProgressDialog progressDialog;

    /**
     * True between onPause and onResume; upload events are ignored while it is set.
     */
    private boolean isPause;

    private static final String LOGIN_USER="LOGIN_USER";

    @Override
    public void initViews() {
        // Without extras intType stays 0, so the done button sends nothing.
        if(getIntent().getExtras()!=null){
            strPhone=getIntent().getExtras().getString("phone");
            strEmail=getIntent().getExtras().getString("email");
            strCode=getIntent().getExtras().getString("code");
            intType=getIntent().getExtras().getInt("type");
        }
        // The inflated root is kept in a field because both share calls receive it.
        view= LayoutInflater.from(this).inflate(R.layout.activity_register_next, null);
        setContentView(view);

        backImButton= (ImageButton) findViewById(R.id.imbutton_back);
        wanchengTextView= (TextView) findViewById(R.id.textView_wancheng);
        userNameEdit= (EditText) findViewById(R.id.edit_nicheng);

        // Nicknames are cut at 15 characters; type 3 replaces this limit in initData.
        InputFilter[] filter = {new InputFilter.LengthFilter(15)};
        userNameEdit.setFilters(filter);

        passWordEdit= (EditText) findViewById(R.id.edit_passwrod_one);
        chaKanPassWord= (CheckBox) findViewById(R.id.checkbox_chakan_pass);
        codeEdit= (EditText) findViewById(R.id.edit_yanzhengma);

    }


    @Override
    public void initData() {
        // Type 3 reuses the nickname field for the old password, with the same 18-character limit
        // as the new one.
        if(3==intType){
            userNameEdit.setHint("请输入原密码");
            InputFilter[] filter = {new InputFilter.LengthFilter(18)};
            userNameEdit.setFilters(filter);
        }
        // Type 2 resets a forgotten password: the code sent to the phone or e-mail is typed here.
        if(2==intType){
            codeEdit.setVisibility(View.VISIBLE);
        }
        // Each presenter gets the activity twice: as its context and as the callback view.
        userPresenter=new UserPresenter(this, this);
        codePresenter=new CodePresenter(this, this);


    }

    @Override
    public void addLisenter() {
        backImButton.setOnClickListener(this);
        wanchengTextView.setOnClickListener(this);
        // setFilters replaces any earlier filters: the length limit of 18 applies, then each
        // inserted piece is tested whole, so a paste that Utils.isCN accepts is dropped entirely
        // and any other is kept.
        passWordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18),
                new InputFilter() {

                    //过滤中文输入
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end,Spanned dest, int dstart, int dend) {
                        boolean b= Utils.isCN(source.toString());
                        if (b) {
                            return "";
                        }
                        return source;
                    }
                }
        });
        // Checked shows the password in plain text and unchecked masks it; the selected state
        // follows the checked one.
        chaKanPassWord.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean state) {
                if(!state){
                    chaKanPassWord.setSelected(false);
                    passWordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());

                }else{
                    chaKanPassWord.setSelected(true);
                    passWordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // The cursor goes back to the end of the text after the switch.
                Editable en=passWordEdit.getText();
                passWordEdit.setSelection(en.length());
            }
        });


    }



    @Override
    public void onClick(View v) {
        if(v==backImButton){
            this.finish();
        }
        // Type 1 finishes a phone registration, type 2 checks the typed code and then resets a
        // forgotten password (checkCodeSuccess), and type 3 changes the password.
        if(v==wanchengTextView){
            if(3==intType){
                updatePassWordToServer();
            }else if(1==intType||2==intType){
                // The phone number wins when both a phone and an e-mail were passed.
                Map<String, String> map=new HashMap<>();
                map.put("username",strPhone!=null?strPhone:strEmail);
                if(1==intType){
                    map.put("password",passWordEdit.getText().toString());
                    map.put("nickName",userNameEdit.getText().toString());
                    // countryCode is sent only when the code extra was given.
                    if(strCode!=null) map.put("countryCode",strCode.replace("+",""));
                    userPresenter.registerToServer(map);
                }else{
                    map.put("code",codeEdit.getText().toString().trim());
                    // Success returns through checkCodeSuccess or checkEmailCodeSuccess, and both
                    // go on to reset the password.
                    if(strPhone!=null){
                        codePresenter.checkCodeByServer(map);
                    }else{
                        codePresenter.checkEmailCodeByServer(map);
                    }
                }
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs when the progress dialog closes, so a share that waited while a request was running
        // starts now, using the bean kept by ShareManagerUtil; the flag is set back to "0" first,
        // so the share runs once.
        String ss=SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD","0");
        if("3".equals(ss)){
            SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD","0");
            TongBuShare.getTongBuShare()
                    .setData(this, view, ShareManagerUtil.getInitialization().getVideoUploadBean().getShareid(), ShareManagerUtil.getInitialization().getVideoUploadBean().getShareEntity())
                    .tongBuShare();
        }
    }



    @Override
    public void loginSuccess() {

    }

    // The typed code was right: the password is reset with it, and the server checks it again.
    @Override
    public void checkCodeSuccess() {
        // The username follows the same rule as in onClick: phone first, then e-mail.
        Map<String, String> map=new HashMap<>();
        map.put("username",strPhone!=null?strPhone:strEmail);
        map.put("code",codeEdit.getText().toString().trim());
        map.put("password",passWordEdit.getText().toString());
        userPresenter.findPassWordByServer(map);
    }

    @Override
    public void checkEmailCodeSuccess() {
        // The e-mail path sends the same reset request as the phone path.
        checkCodeSuccess();
    }

    @Override
    public void getCodeSuccess() {
    }

    @Override
    public void getEmailCodeSuccess() {
    }

    @Override
    public void findPassWordSuccess(UesrInfoBean result) {
        // The caller gets an empty Intent.
        setResult(RESULT_OK,new Intent());
        // The screen closes after the reset; the caller sees RESULT_OK.
        this.finish();
    }

    @Override
    public void emailFindPassWordSuccess(String message) {

    }

    @Override
    public void updatePassWordSuccess() {
        // Password changes return no result to the caller; only the toast reports success.
        ToastAlone.showToast(this, "密码修改成功", Toast.LENGTH_LONG);
        this.finish();
    }

    @Override
    public void registerSuccess(UesrInfoBean result) {
        // Registration also ends with RESULT_OK and an empty Intent.
        setResult(RESULT_OK,new Intent());
        this.finish();
    }

    @Override
    public void registerEmailSuccess(UesrInfoBean result) {

    }



    @Override
    public void showProgressDialog(String message) {
        // A dialog that is still held is kept, so repeated calls never stack dialogs.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(RegisterNextActivity.this, "稍后", message);
            // The dismiss listener makes onDismiss run each time a request's dialog closes.
            progressDialog.setOnDismissListener(this);
            progressDialog.show();
        }
    }

    @Override
    public void canleProgressDialog() {
        if (null != progressDialog) {
            // Cancelling also dismisses, which calls onDismiss; the field is cleared so the next
            // request makes a new dialog.
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    @Override
    public void showErrMess(String message) {
        ToastAlone.showToast(RegisterNextActivity.this, message,Toast.LENGTH_LONG);
    }


    /**
     * 修改密码
     */
    public void updatePassWordToServer() {

        // A network status of 0 stops with a toast before any input is checked.
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this,"无网络链接", Toast.LENGTH_LONG);
            return;
        }
        if(userNameEdit.getText()==null){
            ToastAlone.showToast(RegisterNextActivity.this,"原密码不能为空", Toast.LENGTH_LONG);
            return;
        }
        // Whitespace-only input is rejected, but the text is sent untrimmed.
        strUserName= userNameEdit.getText().toString();
        if(strUserName==null|| TextUtils.isEmpty(strUserName.trim())){
            ToastAlone.showToast(RegisterNextActivity.this,"原密码不能为空", Toast.LENGTH_LONG);
            return;
        }
        if(passWordEdit.getText()==null){
            ToastAlone.showToast(RegisterNextActivity.this,"新密码不能为空",Toast.LENGTH_LONG);
            return;
        }
        strPassWord=passWordEdit.getText().toString();
        if(strPassWord==null||TextUtils.isEmpty(strPassWord.trim())){
            ToastAlone.showToast(RegisterNextActivity.this,"新密码不能为空",Toast.LENGTH_LONG);
            return;
        }
        SPUtils.getInstance(this).getData(LOGIN_USER,null);

        // Success comes back through updatePassWordSuccess.
        Map<String, String> map=new HashMap<>();
        map.put("oldPassword",strUserName);
        map.put("newPassword",strPassWord);
        userPresenter.updatePassWordByServer(map);
    }



    @Override
    protected void onResume() {
        super.onResume();
        isPause=false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause=true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this activity from the default EventBus when it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(VideoUploadBean videoUploadBean){
        // Events are skipped while paused or while a dialog shows; the flag then stays "3", so
        // onDismiss can still share when the dialog closes.
        if(videoUploadBean!=null&&videoUploadBean.isSuccess()){
            if(isPause){
                return;
            }
            if(progressDialog!=null&&progressDialog.isShowing()){
                return;
            }
            LogUtils.d("onEventMainThread-->RegisterNextActivity");
            String  sss=SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD","0");
            // The flag is reset before sharing, so this event and onDismiss cannot both share the
            // same upload.
            if("3".equals(sss)){
                SPUtils.getInstance(RegisterNextActivity.this).saveData("VIDEO_IS_UPLOAD","0");
                TongBuShare.getTongBuShare()
                        .setData(this, view, videoUploadBean.getShareid(), videoUploadBean.getShareEntity())
                        .tongBuShare();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from started screens are passed to the base class only.
        super.onActivityResult(requestCode, resultCode, data);

    }
}
