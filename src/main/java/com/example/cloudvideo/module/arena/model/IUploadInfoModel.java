/*
 * Declares two void request methods over a string-keyed map; the upload method also takes two path
 * strings.
 */
package com.example.cloudvideo.module.arena.model;

import java.util.Map;

/**
 * Implemented by UploadInfoModelimpl.
 */
public interface IUploadInfoModel {
	void getWinnerInfoByServer(Map<String, String> params);
	void upLoadIdentifyInfoToServer(Map<String, String> params, String identify_Path1, String identify_fan_Path2);
}
