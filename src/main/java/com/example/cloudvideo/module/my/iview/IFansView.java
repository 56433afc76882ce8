package com.example.cloudvideo.module.my.iview;

import com.example.cloudvideo.IView;
import com.example.cloudvideo.bean.FansJsonBean;

/**
 * 我的粉丝界面接口
 */
public interface IFansView extends IView {

    /**
     * 普通操作失败时调用
     */
    void onCommonPage();

    /**
     * 请求服务器成功
     * 获取粉丝列表
     */
    void getFansNewListSuccess(FansJsonBean.FansListBean list);
    /**
     * 请求服务器成功
     * 获取关注粉丝列表
     */
    void getFansListSuccess(FansJsonBean.FansListBean list);

}
