package com.example.cloudvideo.module.my.iview;

import com.example.cloudvideo.IView;
import com.example.cloudvideo.bean.FindUserInfoBean;
import com.example.cloudvideo.bean.MyTopNewsBean;

import java.util.List;

/**
 * 我的页面 我的--留言 接口
 */
public interface IDongTaiView extends IView {
	/**
	 *请求到服务器  推荐用户列表失败时调用
	 */
	void onPage();
	/**
	 * 请求到服务器  请求到推荐用户成功时调用。 list是当前的集合数据
	 */
	void getTuiJianSuccess(List<FindUserInfoBean.FindUserInfo> list);
	/**
	 * 请求到服务器  获取置顶消息成功时调用
	 */
	void getTopNewsSuccess(MyTopNewsBean newsBean);

}
