package com.example.cloudvideo.module.my.model;

import java.util.Map;

/**
 * Implemented by FansModelimpl.
 */
public interface IFansModel {
    void getFansByServer(String urlType, Map<String, String> paramers, int requestType);
}
