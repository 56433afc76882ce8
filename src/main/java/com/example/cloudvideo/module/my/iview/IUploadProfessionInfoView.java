package com.example.cloudvideo.module.my.iview;

import com.example.cloudvideo.IView;
import com.example.cloudvideo.bean.UserProfessionInfoBean;

/**
 * 上传职业认证资料界面接口
 */
public interface IUploadProfessionInfoView extends IView {
	/**
	 * 上传职业认证资料成功
	 */
	void uploadProfessionInfoSuccess(String msg);

	/**
	 * 获取职业认证资料成功
	 */
	void getProfessionInfoSuccess(UserProfessionInfoBean bean);
}
