package com.example.cloudvideo.module.search.iview;

import com.example.cloudvideo.IView;
import com.example.cloudvideo.bean.SearchHotWordsBean;
import com.example.cloudvideo.bean.SearchResultBean;

import java.util.List;

public interface ISearchView
		extends IView
{

	/**
	 * 搜索结果
	 * 
	 * @param searchMoreBean
	 */
	void getSearchResultSuccess(SearchResultBean.SearchMoreBean searchMoreBean);

	/**
	 * 搜索用户结果
	 * 
	 * @param searchMoreBean
	 */
	void getSearchUserSuccess(SearchResultBean.SearchMoreBean searchMoreBean);

	/**
	 * 搜索视频结果
	 * 
	 * @param searchMoreBean
	 */
	void getSearchVideoSuccess(SearchResultBean.SearchMoreBean searchMoreBean);

	/**
	 * 热门搜索词结果
	 * 
	 * @param hotWords
	 */
	void getFindHotWordsSuccess(List<SearchHotWordsBean.HotWords> hotWords);

	/**
	 * 搜索结果失败
	 * 
	 * @param msg
	 */
	void onSearchResutlFailure(String msg);

	/**
	 * 热门搜索词结果失败
	 * 
	 * @param msg
	 */
	void onFindHotWordsFailure(String msg);

	void onPage();
}
