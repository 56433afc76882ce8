/*
 * Receives praise, cancel and praise-list results from PreaisePresenter. bangDingPhone is passed
 * on unchanged from the model's listener callback of the same name.
 */
package com.example.cloudvideo.module.square.iview;

import com.example.cloudvideo.IView;
import com.example.cloudvideo.bean.VideoPraiseListBean;

import java.util.List;

/**
 * 点赞数据接口回调
 */
public interface IPreaiseView extends IView{
	public void praiseSuccess(String result);
	public void praiseFailure();
	public void canclePraiseSuccess();
	public void getPraiseListSuccess(List<VideoPraiseListBean.PraiseUserBean> listMess);
	public void getPraiseListFailure();
	public void bangDingPhone();
}
