/*
 * Declares three void request methods that each take a string-keyed parameter map; none of them
 * returns a value to its caller.
 */
package com.example.cloudvideo.module.banner.model;

import java.util.Map;

/**
 * Implemented by SpeakerTitleModelimpl.
 */
public interface SpeakerTitleModel {
    void getBannerTitleInfoByServer(Map<String, String> params);
    void getPunLunListByServer(Map<String, String> params);
    void addPingLunToServer(Map<String, String> params);
}
