/*
 * Callbacks a view implements to receive participating-video results: either a single audition
 * info entry or a list of such entries.
 */
package com.example.cloudvideo.module.banner.iview;

import com.example.cloudvideo.IView;
import com.example.cloudvideo.bean.BannerAuditionVideoInfoBean;

import java.util.List;

public interface IParticpatingVideoView extends IView{
    void getParticpatingVideoInfoSuccess(BannerAuditionVideoInfoBean.AuditionInfoBean result);
    void getParticpatingVideoListSuccess(List<BannerAuditionVideoInfoBean.AuditionInfoBean> result);
}
