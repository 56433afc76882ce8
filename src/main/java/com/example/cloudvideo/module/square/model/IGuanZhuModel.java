/*
 * Follow and unfollow requests to the server, each taking a string map of parameters.
 */
package com.example.cloudvideo.module.square.model;

import java.util.Map;

/**
 * Implemented by GuanZhuModelimpl.
 */
public interface IGuanZhuModel {
    void guanZhuUserToServer(Map<String, String> params);
    void cancleGuanZhuUserToServer(Map<String, String> params);
}
