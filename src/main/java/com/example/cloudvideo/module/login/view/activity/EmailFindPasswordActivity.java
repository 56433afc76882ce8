/*
 * Asks for an account email and requests a password-reset mail for it through UserPresenter.
 * Tapping next checks the network, that the field is not blank, and the format via Utils.isEmail,
 * then sends the address under "username". When the request succeeds, emailFindPassWordSuccess
 * shows a dialog whose confirm button returns to LoginActivity and closes this screen. The other
 * ILoginAndRegisterView callbacks do nothing here, and the progress dialog is shown and cancelled
 * through the view callbacks.
 */
package com.example.cloudvideo.module.login.view.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.UesrInfoBean;
import com.example.cloudvideo.module.login.iview.ILoginAndRegisterView;
import com.example.cloudvideo.module.login.persenter.UserPresenter;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * comment: 邮箱找回密码
 */
public class EmailFindPasswordActivity extends BaseActivity implements ILoginAndRegisterView {


    /**
     * 后退按钮
     */
    private ImageButton backImButton;

    /**
     * 下一步
     */
    private TextView nextTextView;
    /**
     * 邮箱
     */
    private EditText et_youxiang;

    /**
     * 邮箱
     */
    private String youxiang;
    private ProgressDialog progressDialog;


    private View emailFindPwd;


    private UserPresenter userPresenter;


    @Override
    public void initViews() {
        // 设置使用的布局文件
        emailFindPwd = LayoutInflater.from(EmailFindPasswordActivity.this).inflate(
                R.layout.activity_emailfindpwd, null);
        setContentView(emailFindPwd);

        backImButton = (ImageButton) findViewById(R.id.imbutton_back);
        nextTextView = (TextView) findViewById(R.id.textView_next);
        et_youxiang = (EditText) findViewById(R.id.et_youxiang);

    }

    @Override
    public void initData() {
        userPresenter = new UserPresenter(this, this);
    }

    @Override
    public void addLisenter() {
        backImButton.setOnClickListener(this);
        nextTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so the clicked view is compared by reference.
        if (v == backImButton) {
            EmailFindPasswordActivity.this.finish();
        }

        if (v == nextTextView) {
            emailFindPwdByServer();
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }


    /**
     * 邮箱找回密码
     */
    private void emailFindPwdByServer() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        } else if (et_youxiang.getText() == null) {
            ToastAlone.showToast(this, "邮箱不能为空", Toast.LENGTH_LONG);
        } else {
            youxiang = et_youxiang.getText().toString();
            // Whitespace-only input counts as empty, but the address is sent untrimmed.
            if (youxiang == null || (TextUtils.isEmpty(youxiang.trim()))) {
                ToastAlone.showToast(this, "邮箱不能为空", Toast.LENGTH_LONG);
            } else if (!Utils.isEmail(youxiang)) {
                ToastAlone.showToast(this, "邮箱格式不正确", Toast.LENGTH_LONG);
            } else {
                Map<String, String> params = new HashMap<String, String>();
                // The server takes the email under the "username" key.
                params.put("username", youxiang);
                userPresenter.emailFindPassWordByServer(params);
            }
        }
    }

    @Override
    public void loginSuccess() {

    }

    @Override
    public void findPassWordSuccess(UesrInfoBean object) {

    }

    @Override
    public void emailFindPassWordSuccess(String object) {
        showRegisterDialog("请登录您的邮箱进行修改");
    }

    public void showRegisterDialog(String msg) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(EmailFindPasswordActivity.this);
        dialog.setTitle("找回密码提示");
        dialog.setMessage(msg);
        dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With CLEAR_TOP, if LoginActivity is already in the task, the screens above it
                // are removed instead of stacking a second copy.
                EmailFindPasswordActivity.this.startActivity(new Intent(EmailFindPasswordActivity.this, LoginActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                EmailFindPasswordActivity.this.finish();
            }
        });
        dialog.create().show();
    }

    @Override
    public void updatePassWordSuccess() {

    }

    @Override
    public void registerSuccess(UesrInfoBean object) {

    }

    @Override
    public void registerEmailSuccess(UesrInfoBean object) {

    }

    @Override
    public void showProgressDialog(String string) {
        // The null check keeps at most one progress dialog open; canleProgressDialog clears the
        // field so a later request can show a new one.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "稍后", string);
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
    public void showErrMess(String msg) {
        ToastAlone.showToast(this, msg, Toast.LENGTH_LONG);
    }
}
