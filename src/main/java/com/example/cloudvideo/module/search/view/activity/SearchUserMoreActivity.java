/*
 * Shows a paged list of users whose names match a search, starting from the "name" intent extra or
 * from whatever is typed when Enter is pressed. getSearchResultByServer builds a
 * name/page/pageSize request for SearchPresenter, and the answer comes back through
 * getSearchUserSuccess. That callback either builds a new adapter from the first non-empty page or
 * appends later pages to usersLists. Pull-to-refresh resets page to 1 and clears the rows,
 * load-more increments it, and each path that sends nothing or gets nothing back steps page down
 * again. Dismissing the progress dialog, or a successful VideoUploadBean event, can start a
 * pending share of an uploaded video.
 */
package com.example.cloudvideo.module.search.view.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.ContentNoneManager;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.bean.SearchHotWordsBean;
import com.example.cloudvideo.bean.SearchResultBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.search.iview.ISearchView;
import com.example.cloudvideo.module.search.presenter.SearchPresenter;
import com.example.cloudvideo.module.search.view.adapter.SearchMoreUserAdapter;
import com.example.cloudvideo.module.share.TongBuShare;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.MyRefreshListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相关用户list页面
 *
 */

public class SearchUserMoreActivity extends BaseActivity implements ISearchView,AdapterView.OnItemClickListener{

    private MyRefreshListView searchPullListView;
    private SearchMoreUserAdapter searchMoreUserAdapter;
    private SearchPresenter searchPresenter;
    private ProgressDialog progressDialog;
    /**
     * One-based number of the page to request next. It is static, so it is a single value for the
     * class, and initData sets it back to 1 each time the screen starts.
     */
    private static int page = 1;
    private View view;

    private EditText searchEditText;
    private String name = null;  //搜索的名字
    private TextView textView_icon; //搜索的图标

    /**
     * Accumulated rows. The first non-empty page's list object is adopted as is and later pages
     * are appended to it, so this field and the adapter work on the same list.
     */
    private List<SearchResultBean.UsersList> usersLists; //存储所有的信息


    @Override
    protected void onResume() {
        super.onResume();
        this.isPause = false;
    }

    /**
     * True between onPause and onResume. onEventMainThread reads it so that no share is started
     * while the screen is not in front.
     */
    private boolean isPause = false;
    @Override
    protected void onPause() {
        super.onPause();
        this.isPause = true;
    }

    @Override
    public void initViews() {
        if (getIntent().getExtras() != null) {
            name = getIntent().getExtras().getString("name", null);
        }

        view =  LayoutInflater.from(this).inflate(R.layout.activity_search_user_more, null);
        setContentView(view);

        new TitleBarManager(this,"相关用户",true,false);

        textView_icon = (TextView) findViewById(R.id.textView_icon);
        searchEditText = (EditText) findViewById(R.id.editText_search);
        searchPullListView = (MyRefreshListView) findViewById(R.id.prListView_search_user_more);
    }

    @Override
    public void initData() {
        // The presenter must exist before the first getSearchResultByServer call, because every
        // request is sent through it.
        searchPresenter = new SearchPresenter(this,this);

        page = 1;
        // A non-empty extra fills the box and searches at once. Otherwise the screen waits for
        // Enter.
        if(name != null && !TextUtils.isEmpty(name)) {
            searchEditText.setText(name);
            getSearchResultByServer();
        }
    }


    @Override
    public void addLisenter() {
        //设置搜索框获取是失去焦点的样式
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b) { //获得焦点
                    textView_icon.setVisibility(View.GONE);
                }else {  //失去焦点
                    // On losing focus the search icon comes back only when the box is empty, so it
                    // never overlaps typed text.
                    if(searchEditText.getText() == null || TextUtils.isEmpty(searchEditText.getText().toString())) {
                        textView_icon.setVisibility(View.VISIBLE);
                    }else {
                        textView_icon.setVisibility(View.GONE);
                    }
                }
            }
        });

        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Enter on key down starts a new search from page 1. Returning true consumes the
                // key so the EditText does not handle Enter itself.
                if (i == KeyEvent.KEYCODE_ENTER&& keyEvent.getAction() == KeyEvent.ACTION_DOWN) { //修改回车键功能
                    SearchUserMoreActivity.page = 1;

                    // The rows are cleared before the request, so getSearchUserSuccess finds an
                    // empty list and builds a fresh adapter instead of appending to the old
                    // results.
                    if(usersLists != null && usersLists.size() > 0) {
                        usersLists.clear();
                        searchMoreUserAdapter.notifyDataSetChanged();
                    }

                    getSearchResultByServer();
                    ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    return  true;
                }
                return false;
            }
        });

        searchPullListView.setOnItemClickListener(this);
        searchPullListView.setOnRefreshListenter(new MyRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;

                if(usersLists != null && usersLists.size() > 0) {
                    usersLists.clear();
                    searchMoreUserAdapter.notifyDataSetChanged();
                }

                getSearchResultByServer();
            }

            @Override
            public void onLoadeMore() {
                // Load-more advances page before sending. If the request is not sent or returns no
                // rows, page is stepped back, e.g. 3 becomes 2 again, so the next pull retries the
                // same page.
                page += 1;
                getSearchResultByServer();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        String VideoisUpLoad = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD","0");
        // "3" in VIDEO_IS_UPLOAD marks a share as pending. Resetting it to "0" before sharing lets
        // only one of this callback and onEventMainThread start the share.
        if ("3".equals(VideoisUpLoad)){
            SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD","0");
            TongBuShare.getTongBuShare().setData(this,view,ShareManagerUtil.getInitialization()
                    .getVideoUploadBean().getShareid(),ShareManagerUtil.getInitialization()
                    .getVideoUploadBean().getShareEntity()).tongBuShare();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if(usersLists != null) { //处理点击事件
            SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
            // The clicked position is one ahead of the index in usersLists, so position 1 opens
            // the first user. Only the id is copied into the UserInfo passed to UserHomeActivity.
            userInfo.setId(usersLists.get(i-1).getId()); //设置ID

            startActivity(new Intent(this, UserHomeActivity.class).putExtra("userInfo",userInfo));
        }
    }

    @Subscribe
    public void onEventMainThread(VideoUploadBean bean) {
        if (bean!=null){
            // Shares only when the screen is in front and no progress dialog is showing. Otherwise
            // the flag stays at "3" for onDismiss to pick up.
            if (bean.isSuccess()&&!isPause&&(progressDialog==null||!progressDialog.isShowing())){
                String VideoisUpLoad = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
                if ("3".equals(VideoisUpLoad)) {
                    SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
                    TongBuShare.getTongBuShare().setData(this, view, bean.getShareid(), bean.getShareEntity()).tongBuShare();
                }
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }




    /**
     *网络请求
     */
    public void getSearchResultByServer() {
        // Status 0 is treated as no connection. Nothing is sent, and page is stepped back and the
        // pull indicator ended.
        if(Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this,"无网络链接",Toast.LENGTH_LONG);
            canleProgressDialog();
            if(page > 1) {
                page--;
            }
            return;
        }
        // A null text only shows the toast. The dialog and page are left as they are.
        if(searchEditText.getText() == null ) {
            ToastAlone.showToast(this,"请输入要搜索的内容",Toast.LENGTH_LONG);
            return;
        }

        Map<String ,String > params;
        String content = searchEditText.getText().toString().trim();
        // A blank box after trimming closes any dialog and rolls page back, e.g. a load-more from
        // page 1 to 2 with an empty box returns page to 1.
        if(content == null || TextUtils.isEmpty(content)) {
            ToastAlone.showToast(this,"请输入要搜索的内容",Toast.LENGTH_LONG);
            canleProgressDialog();
            if(page > 1) {
                page--;
            }
        }else {
            // During a pull the list shows its own refresh indicator, so no dialog is opened.
            if(!searchPullListView.isRefreshing()) {
                showProgressDialog("正在搜索,请稍后...");
            }

            params = new HashMap<>();
            params.put("name",content);
            params.put("page",page+"");
            // Pages are fixed at 10 rows, and getSearchUserSuccess compares the first page's size
            // with this to decide whether to show the load-more footer.
            params.put("pageSize","10");

            searchPresenter.getSearchUserServer(params);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void getSearchResultSuccess(SearchResultBean.SearchMoreBean searchMoreBean) {
        //视频、用户搜索结果回调
    }

    @Override
    public void getSearchUserSuccess(SearchResultBean.SearchMoreBean searchMoreBean) {
        //用户搜索。更多
        searchPullListView.onRefreshComplete();
        if(searchMoreBean != null) {
            List<SearchResultBean.UsersList> list = searchMoreBean.getUsers().getList();
            if(list != null && list.size() > 0) {
                // A null or empty usersLists means this is the first page after a reset. The list
                // is shown, the empty-state view is hidden and a new adapter is set.
                if(usersLists == null || usersLists.size() == 0) {
                    usersLists = list;
                    searchPullListView.setVisibility(View.VISIBLE);
                    ContentNoneManager.getInstance().setData(this,null,null,0).hidden();
                    searchMoreUserAdapter = new SearchMoreUserAdapter(this,usersLists);
                    searchPullListView.setAdapter(searchMoreUserAdapter);

                }else {
                    usersLists.addAll(list);
                    searchMoreUserAdapter.notifyDataSetChanged();
                }

                // The footer is set only on page 1 and only for a full page: 7 rows hide it, 10
                // rows show it.
                if(SearchUserMoreActivity.page == 1) {
                    searchPullListView.setIsShowFooter(!(list != null && list.size() < 10));
                }
            }else {
                // No rows on a later page marks the end of the data and undoes the increment. No
                // rows on page 1 hides the list and shows the "no users" image instead.
                if(SearchUserMoreActivity.page > 1) {
                    searchPullListView.setNoMoreData(); //没更多的数据
                    SearchUserMoreActivity.page = SearchUserMoreActivity.page - 1;
                }else {
                    //不显示ListView显示图片
                    searchPullListView.setVisibility(View.GONE);
                    ContentNoneManager.getInstance().setData(this,null,"对不起，没有搜索到相关用户", R.drawable.icon_search_none).show();
                }
            }
        }else {
            ToastAlone.showToast(this,"暂无数据",Toast.LENGTH_LONG);
            // A null result only undoes a load-more increment. Existing rows and views stay as
            // they are.
            if(SearchUserMoreActivity.page > 1) {
                SearchUserMoreActivity.page = SearchUserMoreActivity.page - 1;
            }
        }
    }

    @Override
    public void getSearchVideoSuccess(SearchResultBean.SearchMoreBean searchMoreBean) {
        //视频搜索。更多
    }

    @Override
    public void getFindHotWordsSuccess(List<SearchHotWordsBean.HotWords> hotWordsList) {
        //搜索热词回调

    }

    @Override
    public void onSearchResutlFailure(String failureStr) {
        //搜索 失败回调
    }

    @Override
    public void onFindHotWordsFailure(String failureStr) {
        //搜索热词 失败回调

    }

    @Override
    public void onPage() {

    }

    @Override
    public void showProgressDialog(String tip) {
        if(!searchPullListView.isRefreshing()) {

        }else {
            return;
        }

        // The dialog is built only while the field is null, so repeat calls do nothing until
        // canleProgressDialog clears it. The dismiss listener routes closing through onDismiss.
        if(progressDialog == null) {
            progressDialog = ProgressDialog.show(this,"稍后",tip);
            progressDialog.setOnDismissListener(this);
            progressDialog.show();
        }
    }

    @Override
    public void canleProgressDialog() {
        // While refreshing, only the refresh indicator is ended and the dialog is left alone.
        // Otherwise the dialog is cancelled and nulled so the next showProgressDialog creates a
        // new one.
        if(!searchPullListView.isRefreshing()) {
        }else {
            searchPullListView.onRefreshComplete();
            return;
        }
        if(progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    @Override
    public void showErrMess(String msg) {
        ToastAlone.showToast(this,msg,Toast.LENGTH_LONG);
    }
}
