package com.example.cloudvideo.module.square.model;

import java.util.Map;

/**
 * 广场界面收藏功能model接口
 */
public interface IShouCangModel {
	/**
	 * 收藏到服务器上
	 */
	public void shouCangToServer(Map<String,String> params);
	/**
	 * 取消收藏到服务器上
	 */
	public void cancleShouCangToServer(Map<String,String> params);
	
}
