/*
 * Sends four kinds of search POST request through the NetWorkUtil singleton: combined results,
 * users, videos and hot search words. Each outcome is reported to the SearchRequestListener given
 * to the constructor. Each method builds its endpoint URL, posts the caller's parameter map as is,
 * and in the response callback parses the body with Gson into SearchResultBean or
 * SearchHotWordsBean. A body whose code is "0" counts as success, and its result goes to that
 * method's own success callback. Every other case ends in a failure callback carrying either the
 * server's non-blank msg or a fixed fallback text. Results reach the caller only through the
 * listener, never as return values.
 */
package com.example.cloudvideo.module.search.impl;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.bean.SearchHotWordsBean;
import com.example.cloudvideo.bean.SearchResultBean;
import com.example.cloudvideo.module.search.model.ISearchModel;
import com.example.cloudvideo.network.NetWorkUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;
import java.util.Map;

public class SearchModelimpl implements ISearchModel {
	private Context context;
    /**
     * Must be non-null, since nearly every outcome of every request is reported through it; the
     * one case that is not reported is an exception while sending a hot-words request.
     */
    private SearchRequestListener searchRequestListener;

	public SearchModelimpl(Context context,SearchRequestListener searchRequestListener) {
		this.context = context;
        this.searchRequestListener = searchRequestListener;
	}

	@Override
	public void getSearchResultServer(Map<String, String> map) {
		 // An exception while building or sending the request is caught here and reported through
		 // onSearchResutlFailure with the fallback text.
		 try {
	       final String requestUrl = "https://api.cloudvideo.example/twitter/v6/service/pub/search";
	       NetWorkUtil netWorkUtil= NetWorkUtil.getInitialize();
	              netWorkUtil.sendPostRequest(context,requestUrl,map, new RequestCallBack<String>() {
                   @Override
                   public void onFailure(HttpException e, String s) {
                       // A transport failure goes to onFailure, while parse and code failures
                       // below go to onSearchResutlFailure, so the listener must handle both
                       // routes for this request.
                       searchRequestListener.onFailure("请求失败");
                   }

                   @Override
                   public void onSuccess(ResponseInfo<String> responseInfo) {
                       if(responseInfo!=null){
                           String json = responseInfo.result;
                           // Logs the raw body at error level before any check, so a null body is
                           // logged as "json-->null".
                           LogUtils.e("json-->" + json);
                           // A null, empty or whitespace-only body is reported through onFailure,
                           // not onSearchResutlFailure.
                           if (json != null && !TextUtils.isEmpty(json.trim())){
                               try {
                                   // Malformed JSON throws and lands in the catch below, which
                                   // reports the fallback text; a body of the JSON literal null
                                   // makes fromJson return null, which the else branch handles.
                                   Gson gson = new GsonBuilder().serializeNulls().create();
                                   SearchResultBean searchResultBean = gson.fromJson(json, SearchResultBean.class);
                                   if (searchResultBean!=null){
                                       // The code is trimmed before comparing, so " 0 " counts as
                                       // success while "00" or a missing code does not. The result
                                       // object is handed over without a null check.
                                       if (searchResultBean.getCode()!=null && "0".equals(searchResultBean.getCode().trim())){
                                           searchRequestListener.getSearchResultSuccess(searchResultBean.getResult());
                                       }else {
                                           // The server's msg is passed on only when it has
                                           // non-blank text; otherwise the fallback text is sent.
                                           if (searchResultBean.getMsg()!=null && !TextUtils.isEmpty(searchResultBean.getMsg().trim())){
                                               searchRequestListener.onSearchResutlFailure(searchResultBean.getMsg());
                                           }else {
                                               searchRequestListener.onSearchResutlFailure("请求失败");
                                           }

                                       }
                                   }else {
                                       searchRequestListener.onSearchResutlFailure("请求失败");
                                   }
                               }catch (Exception e){
                                   e.printStackTrace();
                                   searchRequestListener.onSearchResutlFailure("请求失败");
                               }

                           }else {
                               searchRequestListener.onFailure("请求失败");
                           }
                       }else{
                           // A null ResponseInfo is treated as a failed search, not a transport
                           // failure.
                           searchRequestListener.onSearchResutlFailure("请求失败");
                       }
                   }
               });
		 }catch (Exception e){
			 e.printStackTrace();
            searchRequestListener.onSearchResutlFailure("请求失败");
		 }
	}

	/**
	 * Follows the same parse-and-check flow as the combined search, with success going to
	 * getSearchUserSuccess. Every failure is reported through onFailure. On a transport failure or
	 * a send exception, onPage is called first, then onFailure.
	 */
	@Override
	public void getSearchUserServer(Map<String, String> map) {
           try {
               final String requestUrl = "https://api.cloudvideo.example/twitter/v6/service/pub/search/user";
               NetWorkUtil netWorkUtil = NetWorkUtil.getInitialize();
               netWorkUtil.sendPostRequest(context, requestUrl, map, new RequestCallBack<String>() {
                   @Override
                   public void onFailure(HttpException e, String s) {
                       // onPage comes before onFailure here, so a listener that resets paging in
                       // onPage has done so by the time it sees the error.
                       searchRequestListener.onPage();
                       searchRequestListener.onFailure("请求失败");
                   }

                   @Override
                   public void onSuccess(ResponseInfo<String> responseInfo) {
                       if(responseInfo!=null){
                           String json = responseInfo.result;
                           LogUtils.e("json-->" + json);
                           if (json != null && !TextUtils.isEmpty(json.trim())){
                               try {
                                   Gson gson = new GsonBuilder().serializeNulls().create();
                                   SearchResultBean searchResultBean = gson.fromJson(json, SearchResultBean.class);
                                   if (searchResultBean!=null){
                                       // Same success rule as the combined search: code trimmed
                                       // and equal to "0"; the result is passed on unchecked.
                                       if (searchResultBean.getCode()!=null && "0".equals(searchResultBean.getCode().trim())){
                                           searchRequestListener.getSearchUserSuccess(searchResultBean.getResult());
                                       }else {
                                           if (searchResultBean.getMsg()!=null && !TextUtils.isEmpty( searchResultBean.getMsg().trim())){
                                               searchRequestListener.onFailure(searchResultBean.getMsg());
                                           }else {
                                               searchRequestListener.onFailure("请求失败");
                                           }
                                       }
                                   }else {
                                       searchRequestListener.onFailure("请求失败");
                                   }
                               }catch (Exception e){
                                   e.printStackTrace();
                                   searchRequestListener.onFailure("请求失败");
                               }

                           }else {
                               searchRequestListener.onFailure("请求失败");
                           }
                       }else{
                           searchRequestListener.onFailure("请求失败");
                       }
                   }
               });
           }catch (Exception e){
               e.printStackTrace();
               searchRequestListener.onPage();
               searchRequestListener.onFailure("请求失败");
           }
	}

	/**
	 * Identical in flow to the user search, onPage before onFailure included; only the endpoint
	 * and the success callback getSearchVideoSuccess differ.
	 */
	@Override
	public void getSearchVideoServer(Map<String, String> map) {
            try {
                final String requestUrl = "https://api.cloudvideo.example/twitter/v6/service/pub/search/video";
                NetWorkUtil netWorkUtil = NetWorkUtil.getInitialize();
                netWorkUtil.sendPostRequest(context, requestUrl, map, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        searchRequestListener.onPage();
                        searchRequestListener.onFailure("请求失败");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if(responseInfo!=null){
                            String json = responseInfo.result;
                            LogUtils.e("json-->" + json);
                            if (json != null && !TextUtils.isEmpty(json.trim())){
                                try {
                                    Gson gson = new GsonBuilder().serializeNulls().create();
                                    SearchResultBean searchResultBean = gson.fromJson(json, SearchResultBean.class);
                                    if (searchResultBean!=null){
                                        if (searchResultBean.getCode()!=null && "0".equals(searchResultBean.getCode().trim())){
                                            searchRequestListener.getSearchVideoSuccess(searchResultBean.getResult());
                                        }else {
                                            if (searchResultBean.getMsg()!=null && !TextUtils.isEmpty(searchResultBean.getMsg().trim())){
                                                searchRequestListener.onFailure(searchResultBean.getMsg());
                                            }else {
                                                searchRequestListener.onFailure("请求失败");
                                            }
                                        }
                                    }else {
                                        searchRequestListener.onFailure("请求失败");
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                    searchRequestListener.onFailure("请求失败");
                                }

                            }else {
                                searchRequestListener.onFailure("请求失败");
                            }
                        }else{
                            searchRequestListener.onFailure("请求失败");
                        }
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
                searchRequestListener.onPage();
                searchRequestListener.onFailure("请求失败");
            }
	}

    /**
     * Parses SearchHotWordsBean instead of SearchResultBean. A transport failure goes to
     * onFindHotWordsFailure, and blank bodies, parse errors and non-zero codes go to onFailure.
     * onPage is never called here.
     */
    @Override
    public void getFindHotSearchWords(Map<String, String> map) {
         try {
             final String requestUrl = "https://api.cloudvideo.example/twitter/v6/service/pub/findHotSearchWords/list";
             NetWorkUtil netWorkUtil = NetWorkUtil.getInitialize();
             netWorkUtil.sendPostRequest(context, requestUrl, map, new RequestCallBack<String>() {
                 @Override
                 public void onSuccess(ResponseInfo<String> responseInfo) {
                     if(responseInfo!=null){
                         String json = responseInfo.result;
                         LogUtils.e("json-->" + json);
                         if (json != null && !TextUtils.isEmpty(json.trim())){
                             try {
                                 Gson gson = new GsonBuilder().serializeNulls().create();
                                 SearchHotWordsBean searchHotWordsBean = gson.fromJson(json, SearchHotWordsBean.class);
                                 if (searchHotWordsBean!=null){
                                     // Unlike the three search methods, the code is not trimmed,
                                     // so "0" succeeds but " 0" falls into the failure branch.
                                     if(searchHotWordsBean.getCode()!=null && "0".equals(searchHotWordsBean.getCode())){
                                           // The hot-word list is passed on without a null check,
                                           // so the listener may receive null.
                                           searchRequestListener.getFindHotWordsSuccess(searchHotWordsBean.getResult());
                                     }else {
                                         if (searchHotWordsBean.getMsg()!=null && !TextUtils.isEmpty(searchHotWordsBean.getMsg().trim())){
                                             searchRequestListener.onFailure(searchHotWordsBean.getMsg());
                                         }else {
                                             searchRequestListener.onFailure("请求失败");
                                         }
                                     }
                                 }else {
                                     searchRequestListener.onFailure("请求失败");
                                 }
                             }catch (Exception e){
                                 e.printStackTrace();
                                 searchRequestListener.onFailure("请求失败");
                             }
                         }else {
                             searchRequestListener.onFailure("请求失败");
                         }
                     }else{
                         searchRequestListener.onFailure("请求失败");
                     }
                 }

                 @Override
                 public void onFailure(HttpException e, String s) {
                     searchRequestListener.onFindHotWordsFailure("请求失败");
                 }
             });


         }catch (Exception e){
           // Only the stack trace is printed; the listener receives no callback in this case.
           e.printStackTrace();
         }
    }

    /**
     * Callbacks a caller implements to learn each request's outcome. onSearchResutlFailure comes
     * only from the combined search, and onFindHotWordsFailure only from a hot-words transport
     * failure. onPage is called only by the user and video searches, always just before onFailure.
     */
    public interface SearchRequestListener{
        public void getSearchResultSuccess(SearchResultBean.SearchMoreBean searchMoreBean);
        public void onSearchResutlFailure(String msg);

        public void getSearchUserSuccess(SearchResultBean.SearchMoreBean searchMoreBean);
        /**
         * Called by all four request methods, so the message alone does not tell which request
         * failed.
         */
        public void onFailure(String msg);

        public void getSearchVideoSuccess(SearchResultBean.SearchMoreBean searchMoreBean);

        public void getFindHotWordsSuccess(List<SearchHotWordsBean.HotWords> hotWordsList);
        public void onFindHotWordsFailure(String msg);

        public void onPage();
    }
}
