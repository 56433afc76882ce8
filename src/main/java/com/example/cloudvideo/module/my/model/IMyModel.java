package com.example.cloudvideo.module.my.model;

import java.util.Map;

/**
 * Model层接口,进行我的界面的model处理
 *
 */
public interface IMyModel {
    /**
     * 服务器获取我的信息
     * @param params
     */
    void getUserInfoByServer(Map<String,String> params);
    /**
     * 服务器获取作品信息
     * @param params
     */
    void getMyVideolistByServer(Map<String,String> params);
    /**
     * 服务器获取专辑信息
     * @param params
     */
    void getMyAlbumListByServer(Map<String,String> params);
    /**
     * 服务器获取动态信息
     * @param params
     */
    void getDongTaiInfoByServer(Map<String,String> params);
    /**获取别人/自己粉丝或者关注信息
     * @param params
     */
    void getFenSiOrGuanZhuInfoByServer(String tag,Map<String,String> params);
    /**
     * 获取别人/自己的动态信息
     * @param params
     */
    void getMyOrOtherDongTaiServer(String tag,Map<String,String> params);
    /**
     * 我的收藏列表获取
     * @param params
     */
    void getShouCangInfoByServer(Map<String,String> params);
    /**
     * 我的专辑收藏列表获取
     * @param params
     */
    void getShouCangAlbumInfoByServer(Map<String,String> params);
}
