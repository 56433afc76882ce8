/*
 * Registers by email in two server steps. The get-code button asks CodePresenter for an email
 * code. The finish button first has the code checked, and only checkEmailCodeSuccess then sends
 * email, code, nickname and password to UserPresenter. Results arrive through the ICodeView and
 * ILoginAndRegisterView callbacks; only the email ones act here, and the rest are empty. A
 * successful registration returns RESULT_OK to the caller and closes the screen.
 */
package com.example.cloudvideo.module.login.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.UesrInfoBean;
import com.example.cloudvideo.module.login.iview.ICodeView;
import com.example.cloudvideo.module.login.iview.ILoginAndRegisterView;
import com.example.cloudvideo.module.login.persenter.CodePresenter;
import com.example.cloudvideo.module.login.persenter.UserPresenter;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 邮箱注册：获取邮箱验证码，完成时先验证验证码再提交昵称和密码注册
 */
public class EmailRegisterActivity extends BaseActivity implements ICodeView, ILoginAndRegisterView {

    private ImageButton backImButton;
    private TextView wanchengTextView;
    private EditText emailEdit;
    private EditText codeEdit;
    private TextView getCodeTextView;
    private EditText userNameEdit;
    private EditText passWordEdit;
    /**
     * Value of the "type" extra, default 1, sent with every code request.
     */
    private int intType = 1;
    private CodePresenter codePresenter;
    private UserPresenter userPresenter;
    private ProgressDialog progressDialog;

    @Override
    public void initViews() {
        // Without extras, intType keeps its default of 1.
        if (getIntent().getExtras() != null)
            intType = getIntent().getExtras().getInt("type", 1);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_email_register, null);
        setContentView(view);
        backImButton = (ImageButton) findViewById(R.id.imbutton_back);
        wanchengTextView = (TextView) findViewById(R.id.textView_wancheng);
        emailEdit = (EditText) findViewById(R.id.et_youxiang);
        codeEdit = (EditText) findViewById(R.id.edit_yanzhengma);
        getCodeTextView = (TextView) findViewById(R.id.textView_get_yanzhengma);
        userNameEdit = (EditText) findViewById(R.id.edit_nicheng);
        passWordEdit = (EditText) findViewById(R.id.edit_passwrod_one);
    }

    @Override
    public void initData() {
        codePresenter = new CodePresenter(this, this);
        userPresenter = new UserPresenter(this, this);
    }

    @Override
    public void addLisenter() {
        backImButton.setOnClickListener(this);
        wanchengTextView.setOnClickListener(this);
        getCodeTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // There is no return here; the later branches compare v to other views, so a back click
        // runs nothing else.
        if (v == backImButton) {
            finish();
        }
        // Because of the && short-circuit, isEmailRight and its toasts only run for the two
        // buttons that need a valid email.
        if (v == getCodeTextView && isEmailRight()) {
            Map<String, String> map = new HashMap<>();
            map.put("username", emailEdit.getText().toString().trim());
            map.put("type", "" + intType);
            codePresenter.getEmailCodeByServer(map);
        }
        if (v == wanchengTextView && isEmailRight()) {
            // Only the code is required here; nickname and password are not checked before the
            // flow continues.
            if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
                ToastAlone.showToast(this, "验证码不能为空", 1);
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("username", emailEdit.getText().toString().trim());
            map.put("code", codeEdit.getText().toString().trim());
            // Registration is not sent yet; it waits for checkEmailCodeSuccess.
            codePresenter.checkEmailCodeByServer(map);
        }
    }

    private boolean isEmailRight() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", 1);
            return false;
        }
        if (!Utils.isEmail(emailEdit.getText().toString().trim())) {
            ToastAlone.showToast(this, "邮箱格式不正确", 1);
            return false;
        }
        return true;
    }

    @Override
    public void getEmailCodeSuccess() {
        ToastAlone.showToast(this, "验证码已发送", 1);
    }

    /**
     * 验证码正确后提交注册
     */
    @Override
    public void checkEmailCodeSuccess() {
        // The fields are read again when the callback arrives, so any edits made while the check
        // ran are what get submitted. Nickname and password are sent untrimmed.
        Map<String, String> map = new HashMap<>();
        map.put("username", emailEdit.getText().toString().trim());
        map.put("code", codeEdit.getText().toString().trim());
        map.put("nickName", userNameEdit.getText().toString());
        map.put("password", passWordEdit.getText().toString());
        userPresenter.emailRegisterToServer(map);
    }

    @Override
    public void registerEmailSuccess(UesrInfoBean uesrInfoBean) {
        // RegisterActivity closes too when this returns OK with an Intent.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void getCodeSuccess() {
    }

    @Override
    public void checkCodeSuccess() {
    }

    @Override
    public void loginSuccess() {
    }

    @Override
    public void registerSuccess(UesrInfoBean uesrInfoBean) {
    }

    @Override
    public void findPassWordSuccess(UesrInfoBean uesrInfoBean) {
    }

    @Override
    public void emailFindPassWordSuccess(String result) {
    }

    @Override
    public void updatePassWordSuccess() {
    }

    @Override
    public void showProgressDialog(String message) {
        // Only one dialog exists at a time; repeated calls while it shows are ignored.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "稍后", message);
        }
    }

    @Override
    public void canleProgressDialog() {
        if (progressDialog != null) {
            // Nulled so a later showProgressDialog can create a new dialog.
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    @Override
    public void showErrMess(String message) {
        ToastAlone.showToast(this, message, 1);
    }
}
