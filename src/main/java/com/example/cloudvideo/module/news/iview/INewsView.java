/*
 * View contract for the news screen, adding list and deletion results to the shared IView
 * callbacks.
 */
package com.example.cloudvideo.module.news.iview;

import com.example.cloudvideo.IView;
import com.example.cloudvideo.bean.NewInfoBean;

import java.util.List;

/**
 * 用户消息
 */
public interface INewsView extends IView{
    void getNewsInfoSuccess(List<NewInfoBean> newInfoBeanList);//消息获取成功
    void deleteNewsSuccess(int id);//删除消息成功
}
