/*
 * Sends requests for phone and email verification codes, and checks of those codes, to a model. It
 * shows a progress dialog while each request runs and turns the model's callbacks into view
 * updates. Each request method shows the dialog before handing the call to the model. Every
 * callback, success or failure, then cancels that dialog.
 */
package com.example.cloudvideo.module.login.persenter;

import android.content.Context;

import com.example.cloudvideo.module.login.impl.CodeModelimpl;
import com.example.cloudvideo.module.login.iview.ICodeView;
import com.example.cloudvideo.module.login.model.ICodeModel;

import java.util.Map;

public class CodePresenter implements CodeModelimpl.CodeRequestCallBackListener {

    private Context context;
    private ICodeView iCodeView;
    private ICodeModel iCodeModel;

    public CodePresenter(Context context, ICodeView iCodeView) {
        this.context = context;
        this.iCodeView = iCodeView;
        // The presenter passes itself to the model on each call rather than once here, so every
        // request reports back to this instance.
        iCodeModel=new CodeModelimpl(context);
    }

    /**
     * 获取验证码
     * @param arguments
     */
    public void getCodeByServer(Map<String, String> arguments){
        iCodeView.showProgressDialog("正在获取验证码,请稍后...");
        iCodeModel.getCodeByServer(arguments,this);
    }

    /**
     * 验证码验证
     * @param arguments
     */
    public void checkCodeByServer(Map<String, String> arguments){
        iCodeView.showProgressDialog("正在提交信息,请稍后...");
        iCodeModel.checkCodeToServer(arguments,this);
    }

    /**
     * 获取邮箱验证码
     * @param arguments
     */
    public void getEmailCodeByServer(Map<String, String> arguments){
        iCodeView.showProgressDialog("正在获取验证码,请稍后...");
        iCodeModel.getEmailCodeByServer(arguments,this);
    }

    /**
     * 邮箱验证码验证
     * @param arguments
     */
    public void checkEmailCodeByServer(Map<String, String> arguments){
        iCodeView.showProgressDialog("正在提交信息,请稍后...");
        iCodeModel.checkEmailCodeToServer(arguments,this);
    }


    /**
     * The server's result string is dropped; the view only learns that the request succeeded.
     */
    @Override
    public void onGetCodeSuccess(String result) {
        iCodeView.getCodeSuccess();
        iCodeView.canleProgressDialog();
    }

    /**
     * One failure callback serves all four requests, so the view cannot tell which request failed.
     */
    @Override
    public void onFailure(String errMess) {
        iCodeView.showErrMess(errMess);
        iCodeView.canleProgressDialog();
    }

    @Override
    public void onCheckCodeSuccess(String result) {
        iCodeView.checkCodeSuccess();
        iCodeView.canleProgressDialog();
    }

    @Override
    public void onGetEmailCodeSuccess(String result) {
        iCodeView.getEmailCodeSuccess();
        iCodeView.canleProgressDialog();
    }

    @Override
    public void onCheckEmailCodeSuccess(String result) {
        iCodeView.checkEmailCodeSuccess();
        iCodeView.canleProgressDialog();
    }


}
