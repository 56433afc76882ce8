/*
 * Loads the square and home page data. Each public method passes a parameter map to the model
 * created in the constructor. The model answers through the listener callbacks below, which hand
 * beans or lists to the view. The hot-video, home and album loads open a progress dialog, which
 * their success callbacks or onFailure close. The banner load opens no dialog.
 */
package com.example.cloudvideo.module.square.presenter;

import android.content.Context;

import com.example.cloudvideo.bean.AlbumSquareBean;
import com.example.cloudvideo.bean.BannerCloumnsBean;
import com.example.cloudvideo.bean.HomeMoreBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.square.impl.SquareModelimpl;
import com.example.cloudvideo.module.square.iview.ISquareView;
import com.example.cloudvideo.module.square.model.ISquareModel;

import java.util.List;
import java.util.Map;

/**
 * 广场界面和服务器数据进行交互
 */
public class SquarePresenter implements SquareModelimpl.SquareRequestBackLisenter{
	 private ISquareView iSquareView;
	 private ISquareModel ISquareModel;
	 private Context context;
	 public SquarePresenter(Context context,ISquareView iSquareView) {
		this.iSquareView=iSquareView;
		this.context=context;
		// The field named ISquareModel holds the model. It is given this presenter as its
		// listener, so every result arrives in the callbacks of this class.
		ISquareModel=new SquareModelimpl(context, this);
	}
	/**
	 * 获取广场主页顶部栏目信息
	 */
	public void getBannerCloumnsInfoByServer(Map<String,String> params){
		// Unlike the other loads, this one opens no progress dialog.
		ISquareModel.getBannerCloumnsInfoByServer(params);
	}
	/**
	 * 获取热门视频信息
	 */
	public void getHotVideoInfoByServer(Map<String,String> params){
		iSquareView.showProgressDialog("正在加载，请稍后...");
		ISquareModel.getHotVideoInfoByServer(params);
	}
	/**
	 * 首页获取最热门、最新、推荐、视频数据
	 * @param params
	 */
	public void getHomeRecommendVideoInfoByServer(Map<String,String> params){
		iSquareView.showProgressDialog("正在加载，请稍后...");
		ISquareModel.getHomeRecommendVideoInfoByServer(params);
	}
	/**
	 * 获取专辑列表的数据
	 * @param params
	 */
	public void getSquareAlbumListByServer(Map<String, String> params) {
		iSquareView.showProgressDialog("正在加载，请稍后...");
		ISquareModel.getSquareAlbumListByServer(params);
	}
	/******************************SquareRequestBackLisenter主页功能实现数据后台回调*************************/
	@Override
	public void onFailure(String message) {
		// Here the dialog is closed before the error is shown, which is the reverse of the order
		// used by the other presenters in this package.
		iSquareView.canleProgressDialog();
		iSquareView.showErrMess(message);
	}
	@Override
	public void getBannerCloumSuccess(BannerCloumnsBean.BannerCloumnsInfo resultInfo) {
		// 此处不取消加载对话框，以免和其他加载冲突
		iSquareView.getBannerCloumsSuccess(resultInfo);
	}
	/**
	 * 热门点赞排行榜中数据播放加载数据回调
	 * @param listMore
	 */
	@Override
	public void getHotVoidInfoSuccess(List<SquareMoreInfoBean.MoreBean> listMore) {
		iSquareView.getHotVideoInfoSuccess(listMore);
		iSquareView.canleProgressDialog();
	}
	/**
	 * 首页推荐、最新、视频数据回调
	 * @param homeBeen
	 */
	@Override
	public void getHomeVideoSuccess(HomeMoreBean.HomeBean homeBeen) {
		iSquareView.getHomeVideoInfoSuccess(homeBeen);
		iSquareView.canleProgressDialog();
	}
	/**
	 * 获取专辑列表的列表数据
	 */
	@Override
	public void getSquareAlbumListSuccess(List<AlbumSquareBean.AlbumResultBean> result) {
		iSquareView.getSquareAlbumListSuccess(result);
		iSquareView.canleProgressDialog();
	}
	/**
	 * 热门点赞查询数据失败
	 */
	@Override
	public void getHotVideoInfoFailure() {
		// A hot-video failure has its own view hook, and the dialog opened by
		// getHotVideoInfoByServer is closed after it.
		iSquareView.getHotVideoInfoFailure();
		iSquareView.canleProgressDialog();
	}
}
