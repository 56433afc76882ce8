/*
 * Server calls for posting, deleting and listing comments and for listing users to @-mention, each
 * given a parameter map.
 */
package com.example.cloudvideo.module.square.model;

import java.util.Map;

/**
 * Implemented by PingLunModelimpl.
 */
public interface IPingLunModel {
	void pingLunToServer(Map<String, String> params);
	void deletePingLunToServer(Map<String, String> params);
	void getPunLunListByServer(Map<String, String> params);
	void getAiteUserInfoListByServer(Map<String, String> params);
}
