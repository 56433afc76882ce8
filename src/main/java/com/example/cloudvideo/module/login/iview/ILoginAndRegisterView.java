/*
 * Success callbacks for a login or registration screen. UserPresenter calls each of them after its
 * model reports success. Errors and progress dialogs come through the inherited IView methods.
 */
package com.example.cloudvideo.module.login.iview;

import com.example.cloudvideo.IView;
import com.example.cloudvideo.bean.UesrInfoBean;

public interface ILoginAndRegisterView extends IView {

    /**
     * 登录成功
     */
    void loginSuccess();

    /**
     * 注册成功
     */
    void registerSuccess(UesrInfoBean uesrInfoBean);

    /**
     * 注册邮箱成功
     */
    void registerEmailSuccess(UesrInfoBean uesrInfoBean);

    /**
     * 找回密码成功
     */
    void findPassWordSuccess(UesrInfoBean uesrInfoBean);

    /**
     * 找回密码邮箱成功
     */
    void emailFindPassWordSuccess(String result);

    /**
     * 修改密码成功
     */
    void updatePassWordSuccess();
}
