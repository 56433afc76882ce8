package com.example.cloudvideo.module.my.model;

import java.util.Map;

/**
 * Implemented by JuBaoShanChuModelimpl.
 */
public interface IJuBaoShanChuModle {
    void juBaoToServer(Map<String, String> paramers);
    void deleteVideoToServer(Map<String, String> paramers);
}
