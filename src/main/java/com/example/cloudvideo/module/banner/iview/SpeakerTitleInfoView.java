/*
 * Callbacks a view implements for banner title info, the PingLun list and a newly added comment;
 * the title and the list each have a failure notice, while adding a comment has none.
 */
package com.example.cloudvideo.module.banner.iview;

import com.example.cloudvideo.IView;
import com.example.cloudvideo.bean.PingLunListBean;
import com.example.cloudvideo.bean.SpeakerAuditionBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;

public interface SpeakerTitleInfoView extends IView {
    void getBannerTitleInfoSuccess(SpeakerAuditionBean.BannerInfoBean resultInfo);
    void getBannerTitleInfoFailure();
    void getPunLunListSuccess(PingLunListBean.PingLunListResultBean result);
    void getPunLunListFailure();
    void addPunLunSuccess(SquareMoreInfoBean.CommentInfo comment);
}
