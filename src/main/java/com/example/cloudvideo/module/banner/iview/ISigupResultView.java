/*
 * Callbacks a view implements to receive hot and new video lists, with a separate failure notice
 * for each that carries no details.
 */
package com.example.cloudvideo.module.banner.iview;

import com.example.cloudvideo.IView;
import com.example.cloudvideo.bean.BannerAuditionVideoInfoBean;

import java.util.List;

public interface ISigupResultView extends IView {
    void getHotVideoSuccess(List<BannerAuditionVideoInfoBean.VideoInfoBean> videoInfoBeanList);
    void getNewVideoSuccess(List<BannerAuditionVideoInfoBean.VideoInfoBean> videoInfoBeanList);
    void getHotVideoFailure();
    void getNewVideoFailure();
}
