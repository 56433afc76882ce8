/*
 * Sits between the search screen and the search model. Each request method shows a progress dialog
 * on the view and hands the parameter map to the model. Each listener callback passes the model's
 * reply to the matching view method and then closes the dialog. The model gets this presenter as
 * its listener, so replies flow model → presenter → view.
 */
package com.example.cloudvideo.module.search.presenter;

import android.content.Context;

import com.example.cloudvideo.bean.SearchHotWordsBean;
import com.example.cloudvideo.bean.SearchResultBean;
import com.example.cloudvideo.module.search.impl.SearchModelimpl;
import com.example.cloudvideo.module.search.iview.ISearchView;
import com.example.cloudvideo.module.search.model.ISearchModel;

import java.util.List;
import java.util.Map;

public class SearchPresenter implements SearchModelimpl.SearchRequestListener
{
	private Context context;

	private ISearchView iSearchView;

	private ISearchModel iSearchModel;

	public SearchPresenter(Context context, ISearchView iSearchView)
	{
		this.context = context;
		this.iSearchView = iSearchView;
		// Because the model is given this presenter as its listener, its replies arrive in the
		// overridden methods below and are passed on to iSearchView.
		iSearchModel = new SearchModelimpl(context,this);
	}

	/**
	 * 搜索结果
	 * 
	 * @param params
	 */
	public void getSearchResultByServer(Map<String, String> params)
	{
		// All four request methods show the same message. The dialog stays up until one of the
		// response callbacks below cancels it.
		iSearchView.showProgressDialog("正在搜索,请稍后...");
		iSearchModel.getSearchResultServer(params);
	}

	/**
	 * 搜索用户结果
	 * 
	 * @param params
	 */
	public void getSearchUserServer(Map<String, String> params)
	{
		iSearchView.showProgressDialog("正在搜索,请稍后...");
		iSearchModel.getSearchUserServer(params);
	}

	/**
	 * 搜索视频结果
	 * 
	 * @param params
	 */
	public void getSearchVideoServer(Map<String, String> params)
	{
		iSearchView.showProgressDialog("正在搜索,请稍后...");
		iSearchModel.getSearchVideoServer(params);
	}

	/**
	 * 热门搜索词结果
	 * 
	 * @param params
	 */
	public void getFindHotSearchWords(Map<String, String> params)
	{
		iSearchView.showProgressDialog("正在搜索,请稍后...");
		iSearchModel.getFindHotSearchWords(params);
	}

	/********************************* 以下是服务器响应 *******************************************************/
	/**
	 * 搜索结果
	 * 
	 * @param searchMoreBean
	 */
	@Override
	public void getSearchResultSuccess(SearchResultBean.SearchMoreBean searchMoreBean)
	{
		// The view gets the data before the dialog is cancelled. In SearchActivity, cancelling
		// also fires its dismiss listener.
		iSearchView.getSearchResultSuccess(searchMoreBean);
		iSearchView.canleProgressDialog();
	}

	/**
	 * 搜索用户结果
	 * 
	 * @param searchMoreBean
	 */
	@Override
	public void getSearchUserSuccess(SearchResultBean.SearchMoreBean searchMoreBean)
	{
		iSearchView.getSearchUserSuccess(searchMoreBean);
		iSearchView.canleProgressDialog();
	}
	
	/**
	 * 搜索视频结果
	 * 
	 * @param searchMoreBean
	 */
	@Override
	public void getSearchVideoSuccess(SearchResultBean.SearchMoreBean searchMoreBean)
	{
		iSearchView.getSearchVideoSuccess(searchMoreBean);
		iSearchView.canleProgressDialog();
	}
	
	/**
	 * 热门搜索词结果
	 * 
	 * @param hotWordsList
	 */
	@Override
	public void getFindHotWordsSuccess(List<SearchHotWordsBean.HotWords> hotWordsList)
	{
		iSearchView.getFindHotWordsSuccess(hotWordsList);
		iSearchView.canleProgressDialog();
	}

	/**
	 * 搜索结果失败
	 * 
	 * @param msg
	 */
	@Override
	public void onSearchResutlFailure(String msg)
	{
		iSearchView.onSearchResutlFailure(msg);
		iSearchView.canleProgressDialog();
	}

	/**
	 * 热门搜索词结果失败
	 * 
	 * @param msg
	 */
	@Override
	public void onFindHotWordsFailure(String msg)
	{
		iSearchView.onFindHotWordsFailure(msg);
		iSearchView.canleProgressDialog();
	}
	
	/**
	 * Unlike the other callbacks, this one leaves any progress dialog open.
	 */
	@Override
	public void onPage()
	{
		iSearchView.onPage();		
	}

	/**
	 * 显示错误信息
	 * 
	 * @param msg
	 */
	@Override
	public void onFailure(String msg)
	{
		// General failures go to showErrMess rather than to the search or hot-word failure
		// methods, and then the dialog is closed.
		iSearchView.showErrMess(msg);
		iSearchView.canleProgressDialog();
	}

}
