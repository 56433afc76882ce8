/*
 * Runs login, registration, password recovery and password reset through a model, and persists the
 * signed-in user on success. Each request method shows a progress dialog before calling the model,
 * and the model reports back through the listener given at construction. Success callbacks for
 * login, registration and phone recovery store or update the user record and save the user id and
 * login type to preferences. They also post the record on EventBus before telling the view.
 */
package com.example.cloudvideo.module.login.persenter;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.bean.UesrInfoBean;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.login.impl.UserModelimpl;
import com.example.cloudvideo.module.login.iview.ILoginAndRegisterView;
import com.example.cloudvideo.module.login.model.IUserModel;
import com.example.cloudvideo.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class UserPresenter implements UserModelimpl.LoginRequestCallBackListener{
    private Context context;
    private IUserModel iUserModel;
    private ILoginAndRegisterView iLoginAndRegisterView;
    /**
     * Only loginServer assigns this field. The registration and recovery callbacks therefore save
     * whatever value the last login set, or 0 if no login ran on this instance.
     */
    private int loginType;
    /**
     * A static field, so all instances share it; each login response replaces it with a new
     * instance.
     */
    private static Gson gson;

    public UserPresenter(Context context, ILoginAndRegisterView iLoginAndRegisterView) {
        this.iLoginAndRegisterView = iLoginAndRegisterView;
        this.context = context;
        iUserModel = new UserModelimpl(context,this);
    }

    /**
     * 从服务器登录
     * @param loginType
     * @param arguments
     */
    public void loginServer(int loginType,Map<String, String> arguments){
        // The type is stored before the request because onLoginSuccess needs it later to save
        // LOGIN_TYPE.
        this.loginType = loginType;
        iLoginAndRegisterView.showProgressDialog("正在登录,请稍后...");
        iUserModel.loginServer(arguments);
    }

    /**
     * 忘记密码
     * @param arguments
     */
    public void findPassWordByServer(Map<String, String> arguments){
        iLoginAndRegisterView.showProgressDialog("正在提交信息,请稍后...");
        iUserModel.findPassWordByServer(arguments);
    }

    /**
     * 邮箱忘记密码
     * @param arguments
     */
    public void emailFindPassWordByServer(Map<String, String> arguments){
        iLoginAndRegisterView.showProgressDialog("正在提交信息,请稍后...");
        iUserModel.emailFindPassWordByServer(arguments);
    }

    /**
     * 重置密码
     * @param arguments
     */
    public void updatePassWordByServer(Map<String, String> arguments){
        iLoginAndRegisterView.showProgressDialog("正在提交信息,请稍后...");
        iUserModel.updatePassWordByServer(arguments);
    }

    /**
     * 注册提交服务器
     * @param arguments
     */
    public void registerToServer(Map<String, String> arguments){
        iLoginAndRegisterView.showProgressDialog("正在提交信息,请稍后...");
        iUserModel.registerToServer(arguments);
    }

    /**
     * 邮箱注册提交服务器
     * @param arguments
     */
    public void emailRegisterToServer(Map<String, String> arguments){
        iLoginAndRegisterView.showProgressDialog("正在提交信息,请稍后...");
        iUserModel.emailRegisterToServer(arguments);
    }

    @Override
    public void onLoginSuccess(String result) {
        iLoginAndRegisterView.canleProgressDialog();
        // A null or blank body is treated as a failure instead of being passed to Gson.
        if (result ==null || TextUtils.isEmpty(result.trim())){
            iLoginAndRegisterView.showErrMess("请求失败");
            return;
        }
        gson = new GsonBuilder().serializeNulls().create();
        // The response JSON maps straight onto the database record class.
        UserInfoDB userInfoDB=gson.fromJson(result,UserInfoDB.class);
        if (userInfoDB!=null){
            // The numeric id is copied into the string userId used for lookup and preferences; for
            // example, id 42 becomes "42".
            userInfoDB.setUserId(""+userInfoDB.getId());
            // The record is updated if one with this id already exists and inserted otherwise, so
            // there is one record per user id.
            if (iUserModel.getUserInfo(""+userInfoDB.getId())!=null){
                iUserModel.updateUserInfo(userInfoDB);
            }else {
                iUserModel.saveUserInfo(userInfoDB);
            }
            SPUtils.getInstance(context).saveData("LOGIN_USER",userInfoDB.getUserId());
            // The type is saved as text; for example, loginType 2 is stored as "2".
            SPUtils.getInstance(context).saveData("LOGIN_TYPE",""+loginType);
            // Subscribers receive the saved record before the view is told that login succeeded.
            EventBus.getDefault().post(userInfoDB);
            iLoginAndRegisterView.loginSuccess();
        }else {
            iLoginAndRegisterView.showErrMess("请求失败");
        }

    }

    @Override
    public void onFailure(String errMess) {
        iLoginAndRegisterView.showErrMess(errMess);
        iLoginAndRegisterView.canleProgressDialog();
    }

    @Override
    public void registerSuccesss(UesrInfoBean uesrInfoBean) {
        UserInfoDB userInfoDB = new UserInfoDB();
        userInfoDB.setUserId(""+uesrInfoBean.getId());
        userInfoDB.setNickName(uesrInfoBean.getNickName());
        if (iUserModel.getUserInfo(""+uesrInfoBean.getId())!=null){
            iUserModel.updateUserInfo(userInfoDB);
        }else {
            iUserModel.saveUserInfo(userInfoDB);
        }
        SPUtils.getInstance(context).saveData("LOGIN_USER",userInfoDB.getUserId());
        SPUtils.getInstance(context).saveData("LOGIN_TYPE",""+loginType);
        EventBus.getDefault().post(userInfoDB);
        MainActivity.userStatusChange(userInfoDB.getUserId(),userInfoDB);
        iLoginAndRegisterView.canleProgressDialog();
        iLoginAndRegisterView.registerSuccess(uesrInfoBean);
    }

    @Override
    public void emailRegisterSuccesss(UesrInfoBean uesrInfoBean) {
        UserInfoDB userInfoDB = new UserInfoDB();
        userInfoDB.setUserId(""+uesrInfoBean.getId());
        userInfoDB.setNickName(uesrInfoBean.getNickName());
        if (iUserModel.getUserInfo(""+uesrInfoBean.getId())!=null){
            iUserModel.updateUserInfo(userInfoDB);
        }else {
            iUserModel.saveUserInfo(userInfoDB);
        }
        SPUtils.getInstance(context).saveData("LOGIN_USER",uesrInfoBean.getId());
        SPUtils.getInstance(context).saveData("LOGIN_TYPE",""+loginType);
        EventBus.getDefault().post(userInfoDB);
        iLoginAndRegisterView.canleProgressDialog();
        iLoginAndRegisterView.registerEmailSuccess(uesrInfoBean);
    }

    @Override
    public void findPassWordSuccess(UesrInfoBean uesrInfoBean) {
        UserInfoDB userInfoDB = new UserInfoDB();
        userInfoDB.setUserId(""+uesrInfoBean.getId());
        userInfoDB.setNickName(uesrInfoBean.getNickName());
        if (iUserModel.getUserInfo(""+uesrInfoBean.getId())!=null){
            iUserModel.updateUserInfo(userInfoDB);
        }else {
            iUserModel.saveUserInfo(userInfoDB);
        }
        SPUtils.getInstance(context).saveData("LOGIN_USER",userInfoDB.getUserId());
        SPUtils.getInstance(context).saveData("LOGIN_TYPE",""+loginType);
        EventBus.getDefault().post(userInfoDB);
        iLoginAndRegisterView.canleProgressDialog();
        iLoginAndRegisterView.findPassWordSuccess(uesrInfoBean);
    }

    @Override
    public void emailFindPassWordSuccess(String result) {
        iLoginAndRegisterView.emailFindPassWordSuccess(result);
        iLoginAndRegisterView.canleProgressDialog();
    }

    @Override
    public void updatePassWordSuccess(String result) {
        iLoginAndRegisterView.updatePassWordSuccess();
        iLoginAndRegisterView.canleProgressDialog();
    }
}
