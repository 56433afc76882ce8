package com.example.cloudvideo.module.my.iview;

import com.example.cloudvideo.IView;
import com.example.cloudvideo.bean.FenSiOrGuanZhuJsonBean;
import com.example.cloudvideo.bean.OtherUserInfoBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.UserAlbumListBean;
import com.example.cloudvideo.bean.UserVideoListBean;

import java.util.List;

/**
 * 我的页面
 */
public interface IMyView extends IView {
	/**
	 * 请求到服务器  成功时调用
	 */

	void onGetDongTaiInfoSuccess(List<SquareMoreInfoBean.MoreBean> list);

	/**
	 * 请求到服务器  普通请求方法  用于错误公共处理
	 */
	void onCommonPage();

	/**
	 * 请求到服务器  获取当前用户信息 失败时
	 * 用于界面上隐藏或者显示已经关注和私信按钮
	 * 这是当前信息中返回的关注按钮的前提
	 */
	void onGetUserInfoFailure();

	/**
	 * 请求到服务器  获取当前用户信息 成功时
	 */
	void onGetUserInfoSuccess(OtherUserInfoBean list);

	/**
	 * 粉丝或者关注用户列表请求到服务器 调用success时、
	 */
	void getFenSiOrGuanZhuSuccess(List<FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean> list);

	/**
	 * 我的响应数目  我的综合列表 我的动态、 切换 “我的动态和推荐用户” 均使用这个方法
	 * 在请求服务器成功时调用
	 * 这是请求成功返回给activity中得数据
	 */
	void getMyOrOtherDongTaiSuccess(List<SquareMoreInfoBean.VideoInfo> list);

	/**
	 * 获取成功响应 视频或者图文的条数
	 */
	void onGetMyVideoListSuccess(List<UserVideoListBean.UserVideoBean> list);

	/**
	 * 获取成功响应 相册的条数
	 */
	void onGetMyAlbumListSuccess(List<UserAlbumListBean.UserAlbumBean> list);

	/**
	 * 收藏接口返回数据成功
	 */

	void getShouCangInfoSuccess(List<SquareMoreInfoBean.MoreBean> listBeen);

	//收藏相册成功
	void getShouCangAlbumInfoSuccess(List<SquareMoreInfoBean.VideoInfo> videoInfoList);
}
