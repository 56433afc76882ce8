package com.example.cloudvideo.module.my.iview;

import com.example.cloudvideo.IView;

/**
 * 删除或者举报页面接口
 */
public interface IJuBaoShanChuView extends IView {
	/**
	 * 举报成功
	 */
	void juBaoSuccess();

	/**
	 * 删除成功
	 */
	void shanChuSuccess();
}
