/*
 * Declares five request methods that each take a string-keyed parameter map and return void, so
 * any result must reach the caller by some other route.
 */
package com.example.cloudvideo.module.arena.model;

import java.util.Map;

/**
 * Implemented by ArenaDetailsModelimpl.
 */
public interface IArenaDetailsModel {
	void getZhangKuangByServer(Map<String, String> params);
	void getRenQiByServer(Map<String, String> params);
	void getGuanZhuByServer(Map<String, String> params);
	void getUploadStatus(Map<String, String> params);
	void getHongBaoByServer(Map<String, String> params);
}
