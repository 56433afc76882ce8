/*
 * Callbacks through which PingLunPresenter hands comment results to the view: posting, deleting,
 * fetching the comment list, and fetching the users that can be @-mentioned. The progress dialog
 * and error display come from IView, and the presenter calls them alongside these methods.
 */
package com.example.cloudvideo.module.square.iview;

import com.example.cloudvideo.IView;
import com.example.cloudvideo.bean.PingLunListBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.db.AiTeUserInfoDB;

import java.util.List;

/**
 * 
 * 后台接口功能实现实现回调接口
 */
public interface IPingLunView extends IView{
	public void onPingLunFailure();
	public void onPingLunSuccess(SquareMoreInfoBean.CommentInfo infomess);
	public void onDelPingLunSuccess(String resultMess);
	public void onGetPingLunListSuccess(PingLunListBean.PingLunListResultBean resultMess);
	public void onGetPingLunListFailure();
	public void onGetAiTeUserInfoListSuccess(List<AiTeUserInfoDB> userInfosList);
	
}
