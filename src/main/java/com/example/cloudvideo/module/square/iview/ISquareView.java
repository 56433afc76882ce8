/*
 * Receives square page data from SquarePresenter: banner columns, hot videos, home recommendation
 * data and album lists. Only the hot-video query has its own failure hook, and other failures
 * reach the view through IView's showErrMess.
 */
package com.example.cloudvideo.module.square.iview;

import com.example.cloudvideo.IView;
import com.example.cloudvideo.bean.AlbumSquareBean;
import com.example.cloudvideo.bean.BannerCloumnsBean;
import com.example.cloudvideo.bean.HomeMoreBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;

import java.util.List;

/**
 * 广场后台接口实现回调接口
 */
public interface ISquareView extends IView{
	public void getBannerCloumsSuccess(BannerCloumnsBean.BannerCloumnsInfo resiultBean);
	public void getHotVideoInfoSuccess(List<SquareMoreInfoBean.MoreBean> listMore);
	public void getHomeVideoInfoSuccess(HomeMoreBean.HomeBean homeList);
	public void getSquareAlbumListSuccess(List<AlbumSquareBean.AlbumResultBean> albumList);
	public void getHotVideoInfoFailure();
 }
