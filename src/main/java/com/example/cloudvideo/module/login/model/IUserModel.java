/*
 * Combines local user storage through UserInfoDB (saving and updating return booleans, lookup is
 * by user id) with server calls for login, registration, password recovery and password change.
 * The server calls return nothing directly.
 */
package com.example.cloudvideo.module.login.model;

import com.example.cloudvideo.db.UserInfoDB;

import java.util.Map;

/**
 * Implemented by UserModelimpl.
 */
public interface IUserModel {
	boolean saveUserInfo(UserInfoDB userInfoDB);
	boolean updateUserInfo(UserInfoDB userInfoDB);
	UserInfoDB getUserInfo(String userId);
	void loginServer(Map<String, String> params);
	void registerToServer(Map<String, String> params);
	void emailRegisterToServer(Map<String, String> params);
	void findPassWordByServer(Map<String, String> params);
	void emailFindPassWordByServer(Map<String, String> params);
	void updatePassWordByServer(Map<String, String> params);
}
