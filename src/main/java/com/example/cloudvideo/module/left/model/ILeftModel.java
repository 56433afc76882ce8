/*
 * Starts the version check, feedback submission and profile update; results come back through a
 * listener, since every method returns void.
 */
package com.example.cloudvideo.module.left.model;

import com.lidroid.xutils.http.RequestParams;

import java.util.Map;

public interface ILeftModel {
	public void updateSofftVersion(Map<String, String> params);
	public void yiJianToServer(Map<String, String> params);
	public void updateUserInfoToServer(Map<String, String> params,
			RequestParams requestParams,String headPicPath);
}
