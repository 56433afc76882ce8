/*
 * Callbacks ShouCangPresenter uses to report a finished ShouCang or cancel request.
 */
package com.example.cloudvideo.module.square.iview;

import com.example.cloudvideo.IView;

/**
 * 收藏接口回调
 */
public interface IShouCangView extends IView{
	public void shouCangSuccess();
	public void cancleShouCangSuccess();
}
