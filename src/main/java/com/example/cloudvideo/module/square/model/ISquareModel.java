/*
 * Request side of the square page: each method sends a parameter map to the server.
 * SquarePresenter uses SquareModelimpl for this and gets the results through its listener
 * callbacks.
 */
package com.example.cloudvideo.module.square.model;

import java.util.Map;

/**
 * 广场界面功能model接口
 */
public interface ISquareModel {
	public void getBannerCloumnsInfoByServer(Map<String,String> params);
	public void getHotVideoInfoByServer(Map<String,String> params);
	public void getHomeRecommendVideoInfoByServer(Map<String,String> params);
	public void getSquareAlbumListByServer(Map<String,String> params);
 }
