/*
 * Declares the two room requests, each taking a string parameter map and returning nothing.
 */
package com.example.cloudvideo.module.live.model;

import java.util.Map;

/**
 * 业务层（Model）需要处理的功能
 */
public interface IRoomModel {
    void findBannerZonePlay(Map<String, String> params);

    void characterCheck(Map<String, String> params);
}
