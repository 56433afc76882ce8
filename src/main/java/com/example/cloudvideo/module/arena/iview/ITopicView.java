/*
 * Callback contract that TopicPresenter fills from TopicModelimpl: the success methods carry
 * parsed beans, while the comment-list failure method carries no message, unlike showErrMess from
 * IView.
 */
package com.example.cloudvideo.module.arena.iview;

import com.example.cloudvideo.IView;
import com.example.cloudvideo.bean.MyArenaListBean;

public interface ITopicView extends IView{

    /*获取评论列表成功*/
    void getTopicCommentListSuccess(MyArenaListBean.TopicListBean content);

    /*获取评论列表失败*/
    void getTopicCommentListFailure();

    /*获取话题详情成功*/
    void getTopicInfoSuccess(MyArenaListBean.ToplicInfoBean toplicInfoBean);

    /*获取我的发布详情成功*/
    void getTopicPubSuccess(MyArenaListBean.MyTopic myTopic);

}
