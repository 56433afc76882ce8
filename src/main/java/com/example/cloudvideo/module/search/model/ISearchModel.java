package com.example.cloudvideo.module.search.model;

import java.util.Map;

public interface ISearchModel
{

	/**
	 * 搜索结果
	 * 
	 * @param params
	 */
	void getSearchResultServer(Map<String, String> params);

	/**
	 * 搜索用户结果
	 * 
	 * @param params
	 */
	void getSearchUserServer(Map<String, String> params);

	/**
	 * 搜索视频结果
	 * 
	 * @param params
	 */
	void getSearchVideoServer(Map<String, String> params);

	/**
	 * 热门搜索词结果
	 * 
	 * @param params
	 */
	void getFindHotSearchWords(Map<String, String> params);

}
