package com.example.cloudvideo.module.my.model;

import java.util.Map;

/**
 * Model层接口,进行前台更多模块的model处理
 */
public interface IDongTaiModel {
    /**
     * 服务器获取推荐用户信息
     * @param params
     */
    void getTuiJianUserInfoByServer(Map<String,String> params);
    /**
     * 服务器获取置顶动态信息
     * @param params
     */
    void getDongTaiTopNewsServer(Map<String,String> params);
}
