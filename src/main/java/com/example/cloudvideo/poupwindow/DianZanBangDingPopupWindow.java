/*
 * A full-screen popup for binding a phone number. The country row opens a picker, and setViewInfo
 * stores the chosen country code. The code button posts the number to an SMS endpoint and starts a
 * 60-second countdown on success. The confirm button posts the number, the typed code and the
 * country code to a bind endpoint. On success it writes the phone into the local user row of the
 * logged-in user and dismisses. Both requests share strPhone, countryCode and progressDialog, and
 * both return silently until setViewInfo has supplied a country code.
 */
package com.example.cloudvideo.poupwindow;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.login.view.activity.CountryListActivity;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.CountdownUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 点赞换绑定手机
 */
public class DianZanBangDingPopupWindow extends PopupWindow implements View.OnClickListener {
    private View view;
    private Activity activity;
    private EditText et_phoneNumber;
    private EditText et_yanzhengma;
    private TextView button_yanzhengma;
    private TextView button_quxiao;
    private TextView button_queding;
    /**
     * Request code handed to startActivityForResult for the country list, so the host activity's
     * onActivityResult receives the pick under this value. setViewInfo is the only method here
     * that brings the choice back into this window.
     */
    private int resultCode;
    private TextView textViewcountryName;
    private TextView textViewcountryCode;
    /**
     * Holds the dialling code without the "+" and is set only in setViewInfo. It stays null until
     * then, so both requests stop at their countryCode check without showing any message.
     */
    private String countryCode;
    private RelativeLayout relativeguijia;
    private String strPhone;
    private String strCode;
    private CountdownUtil countDownUtil;
    /**
     * Shared by both requests. Callbacks cancel it and set it to null, which lets getCodeByServer
     * create a fresh dialog on the next tap.
     */
    private ProgressDialog progressDialog;

    public DianZanBangDingPopupWindow(Activity activity, int resultCode) {
        this.activity = activity;
        this.resultCode = resultCode;
        initViews();

    }

    private void initViews() {

        view = LayoutInflater.from(activity).inflate(R.layout.layout_dianzanbangding_popupwindow, null);
        // The content and the window both fill the screen. The background drawable tints
        // everything behind the form with translucent black.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        setContentView(view);
        setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        // Focusable so the two EditTexts can take keyboard input inside the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x88000000));

        et_phoneNumber = (EditText) view.findViewById(R.id.et_phoneNumber);
        et_yanzhengma = (EditText) view.findViewById(R.id.et_yanzhengma);
        button_yanzhengma = (TextView) view.findViewById(R.id.button_yanzhengma);
        button_quxiao = (TextView) view.findViewById(R.id.button_quxiao);
        button_queding = (TextView) view.findViewById(R.id.button_queding);
        textViewcountryName = (TextView) view.findViewById(R.id.textView_countryName);
        textViewcountryCode = (TextView) view.findViewById(R.id.textView_countryCode);
        relativeguijia = (RelativeLayout) view.findViewById(R.id.relative_guijia);
        button_quxiao.setOnClickListener(this);
        button_yanzhengma.setOnClickListener(this);
        button_queding.setOnClickListener(this);
        relativeguijia.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Matches by view identity. Each listener view equals exactly one of the four fields, so
        // at most one branch runs per click.
        if (v == button_yanzhengma) {
            // 获取验证码
            getCodeByServer();
        }

        if (v == button_queding) {
            // 绑定手机
            bindUserPhoneByServer();
        }

        if (v == relativeguijia) {

            Intent intent = new Intent(activity, CountryListActivity.class);
            // Started from the host activity, so the picked country comes back through that
            // activity's onActivityResult rather than to this popup.
            activity.startActivityForResult(intent, resultCode);
        }

        if (v == button_quxiao) {

            dismiss();
        }
    }

    public void setViewInfo(String countryName, String countryCode) {

        this.countryCode = countryCode;
        textViewcountryName.setText(countryName);
        // Shown with a leading plus but stored without it. For example, "86" is displayed as "+86"
        // and is sent as "86".
        textViewcountryCode.setText("+" + countryCode);


    }

    /**
     * @Description: 获取验证码
     */
    public void getCodeByServer() {

        // A status of 0 is treated as offline, and no request is made.
        int netWorkStatus = Utils.getNetWorkStatus(activity);
        if (netWorkStatus == 0) {
            // 没有网络
            ToastAlone.showToast(activity, "无网络链接", Toast.LENGTH_LONG);
            return;
        }

        if (et_phoneNumber.getText() == null) {
            ToastAlone.showToast(activity, "手机号不能为空", Toast.LENGTH_LONG);
            return;
        }

        strPhone = et_phoneNumber.getText().toString();
        if (strPhone == null || TextUtils.isEmpty(strPhone.trim())) {
            ToastAlone.showToast(activity, "手机号不能为空", Toast.LENGTH_LONG);
            return;
        }

        // Only for country code "86" must the number be exactly 11 characters and also pass
        // Utils.isPhoneNumberValid. For example, "1380013800" (10 digits) under "86" sets phone to
        // true and is rejected. Other codes skip this and face only the global-number test below.
        boolean phone = "86".equals(countryCode) ? strPhone.length() != 11 || !Utils.isPhoneNumberValid(strPhone) : false;
        if (phone) {
            ToastAlone.showToast(activity, "手机号不合法", Toast.LENGTH_LONG);
            return;
        }

        // Android's PhoneNumberUtils.isGlobalPhoneNumber rejects input containing characters
        // outside a dialable-number pattern, such as letters.
        if (!PhoneNumberUtils.isGlobalPhoneNumber(strPhone)) {
            ToastAlone.showToast(activity, "手机号不合法", Toast.LENGTH_LONG);
            return;
        }

        // Validation runs before this check, so a bad number still shows its toast even when no
        // country has been chosen yet.
        if (countryCode == null || TextUtils.isEmpty(countryCode.trim())) {
            return;
        }

        // A dialog is created only when none is open, so a second tap while a request is pending
        // does not stack a second dialog.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(activity, "稍后", "正在获取验证码,请稍后...");
            progressDialog.show();
        }
        //请求url
        String path = "https://api.app.example/twitter/v6/service/pub/smsPhoneService/sendSms";
        //请求参数
        Map<String, String> params = new HashMap<String, String>();
        // The phone goes under "username" for this endpoint, while the bind request sends it as
        // "phone".
        params.put("username", strPhone);
        params.put("type", "3");
        params.put("countryCode", countryCode);
        try {

            // Both callbacks dismiss and clear the dialog first, so it closes whatever the
            // outcome.
            NetWorkUtil.getInitialize().sendPostRequest(activity, path, params, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException error, String err) {

                    if (progressDialog != null) {
                        progressDialog.cancel();
                        progressDialog = null;
                    }

                    ToastAlone.showToast(activity, "请求失败", Toast.LENGTH_LONG);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {

                    if (progressDialog != null) {
                        progressDialog.cancel();
                        progressDialog = null;
                    }

                    // A missing response or a blank body is treated the same as a network failure.
                    if (responseInfo == null) {
                        ToastAlone.showToast(activity, "请求失败", Toast.LENGTH_LONG);
                        return;
                    }
                    String json = responseInfo.result;
                    LogUtils.e("json-->" + json);
                    if (json == null || TextUtils.isEmpty(json.trim())) {
                        ToastAlone.showToast(activity, "请求失败", Toast.LENGTH_LONG);
                        return;
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String code = jsonObject.optString("code");
                        String msg = jsonObject.optString("msg");
                        jsonObject.optString("result");
                        // Success requires code "0" after trimming. optString returns an empty
                        // string for a missing key, so a body without "code" also fails. On
                        // failure the server's msg is shown if present, otherwise a generic
                        // failure toast.
                        if (code == null || !"0".equals(code.trim())) {

                            if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                ToastAlone.showToast(activity, msg, Toast.LENGTH_LONG);
                            } else {
                                ToastAlone.showToast(activity, "请求失败", Toast.LENGTH_LONG);
                            }
                            return;
                        }

                        ToastAlone.showToast(activity, "验证码已发送", Toast.LENGTH_LONG);
                        // Counts down 60000 ms in 1000 ms ticks, driving button_yanzhengma. The
                        // button is disabled after a successful send so another code cannot be
                        // requested immediately.
                        countDownUtil = new CountdownUtil(1000 * 60, 1000, button_yanzhengma);
                        countDownUtil.start();
                        button_yanzhengma.setEnabled(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastAlone.showToast(activity, "请求失败", Toast.LENGTH_LONG);
                    }
                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown while dispatching the request itself, not errors reported
            // later through the callback.
            e.printStackTrace();

            // 请求失败
            progressDialog.cancel();
            ToastAlone.showToast(activity, "请求失败", Toast.LENGTH_LONG);
        }
    }

    /**
     * @Description: 绑定手机
     */
    public void bindUserPhoneByServer() {

        int netWorkStatus = Utils.getNetWorkStatus(activity);
        if (netWorkStatus == 0) {
            // 没有网络
            ToastAlone.showToast(activity, "无网络链接", Toast.LENGTH_LONG);
            return;
        }

        // Repeats the network, empty-number and global-number checks of getCodeByServer, but
        // without the "86" length rule. It also requires a non-empty code.
        if (et_phoneNumber.getText() == null) {
            ToastAlone.showToast(activity, "手机号不能为空", Toast.LENGTH_LONG);
            return;
        }

        strPhone = et_phoneNumber.getText().toString();
        if (strPhone == null || TextUtils.isEmpty(strPhone.trim())) {
            ToastAlone.showToast(activity, "手机号不能为空", Toast.LENGTH_LONG);
            return;
        }

        if (!PhoneNumberUtils.isGlobalPhoneNumber(strPhone)) {
            ToastAlone.showToast(activity, "手机号不合法", Toast.LENGTH_LONG);
            return;
        }

        if (et_yanzhengma.getText() == null) {
            ToastAlone.showToast(activity, "验证码不能为空", Toast.LENGTH_LONG);
            return;
        }

        strCode = et_yanzhengma.getText().toString();
        if (strCode == null || TextUtils.isEmpty(strCode.trim())) {
            ToastAlone.showToast(activity, "验证码不能为空", Toast.LENGTH_LONG);
            return;
        }

        if (countryCode == null || TextUtils.isEmpty(countryCode.trim())) {
            return;
        }

        // Unlike getCodeByServer, this always creates a new dialog and overwrites the field.
        progressDialog = ProgressDialog.show(activity, "稍后", "正在提交验证码,请稍后...");
        progressDialog.show();
        //请求url
        String path = "https://api.app.example/twitter/v6/service/user/vip/bindUserPhone";
        //请求参数
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", strPhone);
        params.put("code", strCode);
        params.put("countryCode", countryCode);
        try {

            NetWorkUtil.getInitialize().sendPostRequest(activity, path, params, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException error, String err) {

                    // 请求失败
                    progressDialog.cancel();
                    progressDialog = null;
                    ToastAlone.showToast(activity, "请求失败", Toast.LENGTH_LONG);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {

                    progressDialog.cancel();
                    progressDialog = null;
                    if (responseInfo == null) {
                        ToastAlone.showToast(activity, "请求失败", Toast.LENGTH_LONG);
                        return;
                    }
                    String json = responseInfo.result;
                    LogUtils.e("json-->" + json);
                    if (json == null || TextUtils.isEmpty(json.trim())) {
                        ToastAlone.showToast(activity, "请求失败", Toast.LENGTH_LONG);
                        return;
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String code = jsonObject.optString("code");
                        String msg = jsonObject.optString("msg");
                        jsonObject.optBoolean("result");
                        // Same success rule as the code request: only a trimmed "code" of "0"
                        // proceeds, and any other value shows msg or a generic failure.
                        if (code == null || !"0".equals(code.trim())) {

                            if (msg != null && !TextUtils.isEmpty(msg.trim())) {
                                ToastAlone.showToast(activity, msg, Toast.LENGTH_LONG);
                            } else {
                                ToastAlone.showToast(activity, "请求失败", Toast.LENGTH_LONG);
                            }
                            return;
                        }

                        ToastAlone.showToast(activity, "绑定成功", Toast.LENGTH_LONG);

                        //修改用户信息
                        String userId = SPUtils.getInstance(activity).getData("LOGIN_USER", null);
                        List<UserInfoDB> listuser = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
                        if (listuser != null && listuser.size() > 0) {
                            UserInfoDB userInfoDB = listuser.get(0);
                            userInfoDB.setPhone(strPhone);
                            userInfoDB.update(userInfoDB.getId());
                        }

                        // The popup closes only after a confirmed bind. Every failure path returns
                        // earlier, leaving the form open for another try.
                        dismiss();

                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastAlone.showToast(activity, "请求失败", Toast.LENGTH_LONG);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // 请求失败
            progressDialog.cancel();
            ToastAlone.showToast(activity, "请求失败", Toast.LENGTH_LONG);
        }
    }
}
