/*
 * Collects a feedback text and an optional contact, checks them, and hands a parameter map to
 * LeftPresenter, which reports back through the ILeftView callbacks shown here (progress dialog,
 * success, error). initViews has to run before addLisenter, because the listeners are attached to
 * the views it looks up. A shared "VIDEO_IS_UPLOAD" preference equal to "3" starts a TongBuShare
 * call on one of two paths: when the progress dialog is dismissed, or when a successful
 * VideoUploadBean event arrives while the page is resumed and no dialog is showing. Both paths
 * reset the value to "0" before sharing, so it fires once per flag.
 */
package com.example.cloudvideo.module.left.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.module.left.iview.ILeftView;
import com.example.cloudvideo.module.left.presenter.LeftPresenter;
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
 * 意见反馈
 */
public class YiJianFanKuiActivity extends BaseActivity implements ILeftView {

    private ImageButton backButton;
    private EditText yiJianEdit;
    private EditText lianXiEdit;
    private TextView baoCunTextView;
    /**
     * Root of the inflated layout, kept because both share paths pass it to TongBuShare.
     */
    private View view;

    private LeftPresenter leftPresenter;
    private String userId = null;
    private ProgressDialog progressDialog;
    /**
     * Set by onResume and onPause; onEventMainThread reads it to ignore events that arrive while
     * the page is in the background.
     */
    private boolean isPause;//当前页面是否为暂停状态

    @Override
    public void initViews() {

        view = LayoutInflater.from(this).inflate(R.layout.activity_yijian_fankui,null);
        setContentView(view);


        backButton = (ImageButton) findViewById(R.id.imbutton_back);
        yiJianEdit = (EditText) findViewById(R.id.editText_yijian);
        lianXiEdit = (EditText) findViewById(R.id.editText_yijian_lianxi);

        baoCunTextView = (TextView) findViewById(R.id.textView_baocun);
    }

    @Override
    public void initData() {

        // The activity is passed twice, once as the Context and once as the ILeftView that
        // receives the results.
        leftPresenter=new LeftPresenter(this,this);
        userId = SPUtils.getInstance(YiJianFanKuiActivity.this).getData("LOGIN_USER", null);
    }

    @Override
    public void addLisenter() {

        backButton.setOnClickListener(this);
        baoCunTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // These are two separate checks, but a view can match at most one of them.
        if (v == backButton) {//返回

            finish();
        }

        if (v == baoCunTextView) {//保存

            yiJianToServer();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Falls back to "0" when nothing is saved, so the share is skipped.
        String isUpload = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
        if ("3".equals(isUpload)) {
            // The flag is cleared before sharing, so a later dismiss or event does not repeat the
            // share.
            SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
            TongBuShare.getTongBuShare().setData(this, view,
                    ShareManagerUtil.getInitialization().getVideoUploadBean().getShareid(),
                    ShareManagerUtil.getInitialization().getVideoUploadBean().getShareEntity())
                    .tongBuShare();
        }
    }

    public void yiJianToServer() {

        // A status of 0 counts as offline; any other value goes on to validation.
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", 1);

        } else {

            if (yiJianEdit.getText() == null) {
                ToastAlone.showToast(this, "请输入您对言值的意见或者建议", 1);
                return;
            }
            String yiJian = yiJianEdit.getText().toString();
            // Text made only of whitespace is rejected, but the text is sent untrimmed: "  hi " is
            // sent as "  hi ".
            if (yiJian == null || TextUtils.isEmpty(yiJian.trim())) {
                ToastAlone.showToast(this, "请输入您对言值的意见或者建议", 1);
                return;
            }

            Map<String, String> params = new HashMap<String, String>();

            params.put("uuid", Utils.getDeviceId(this));
            params.put("content", yiJian);

            // The "concater" key is always present: it is trimmed when given and an empty string
            // when blank.
            if (lianXiEdit.getText() == null ||
                    lianXiEdit.getText().toString() == null ||
                    TextUtils.isEmpty(lianXiEdit.getText().toString().trim())) {
                params.put("concater", "");
            } else {
                params.put("concater", lianXiEdit.getText().toString().trim());
            }

            // The outcome comes back through yiJianToSuccess or showErrMess.
            leftPresenter.yijianToServer(params);
        }
    }

    @Override
    public void updateUserInfoToSuccess(String result) {

    }

    @Override
    public void updateSofftVersionSuccess(String result) {

    }

    @Override
    public void yiJianToSuccess() {

        ToastAlone.showToast(this,"提交成功，谢谢您的支持！",1);
        // Only the feedback box is cleared; the contact stays for the next submission.
        yiJianEdit.setText("");
    }

    @Override
    public void showProgressDialog(String message) {

        // The null check keeps repeated calls from stacking dialogs. Because the activity is the
        // dismiss listener, onDismiss runs when the dialog closes.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "稍后", message);
            progressDialog.setOnDismissListener(this);
            progressDialog.show();
        }
    }

    @Override
    public void canleProgressDialog() {

        if (progressDialog != null) {
            // Cancelling triggers onDismiss, which may start a pending share. Setting the field to
            // null lets the next showProgressDialog create a new dialog.
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    @Override
    public void showErrMess(String message) {

        ToastAlone.showToast(this, message, 1);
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(VideoUploadBean bean) {
        if (bean == null || !bean.isSuccess() || isPause) {
            return;
        }
        // While a dialog is showing the flag stays "3", so onDismiss picks up the share once the
        // dialog closes.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        LogUtils.d("onEventMainThread-->YiJianFanKuiActivity");
        if (!"3".equals(SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0"))) {
            return;
        }
        SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
        // Here the share data comes from the event bean, whereas onDismiss reads it from
        // ShareManagerUtil.
        TongBuShare.getTongBuShare().setData(this, view,
                bean.getShareid(),
                bean.getShareEntity())
                .tongBuShare();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
