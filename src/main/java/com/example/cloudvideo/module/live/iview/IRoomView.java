package com.example.cloudvideo.module.live.iview;

import com.example.cloudvideo.IView;
import com.example.cloudvideo.bean.LiveRoomBean;

/**
 * iview 层 界面层接口 为 对应的activity 实现
 */
public interface IRoomView extends IView {
    void findBannerZonePlaySuccess(LiveRoomBean liveRoomBean);

    void characterCheckSuccess(String str);
}
