package com.example.cloudvideo.module.my.iview;

import com.example.cloudvideo.IView;
import com.example.cloudvideo.bean.MyArenaListBean;

import java.util.List;

/**
 * 我的擂台参与的比赛的主题
 */
public interface IMyArenaView extends IView {
	/**
	 * 获取擂台中的比赛的主题bean class
	 */
	void getMyCompetitiontSuccess(List<MyArenaListBean> list);

	/**
	 * 获取每次比赛中的主题bean class
	 */
	void getMyTopicSuccess(List<MyArenaListBean.MyTopic> list);

	/**
	 * 请求失败时
	 */
	void onFailure();
}
