/*
 * Three callbacks a screen implements so that request code can drive its progress and error
 * display.
 */
package com.example.cloudvideo;

/**
 * 所有界面接口的基础接口：请求前显示进度框，请求后关闭，失败时提示
 */
public interface IView {

	public void showProgressDialog(String message);

	public void canleProgressDialog();

	public void showErrMess(String message);
}
