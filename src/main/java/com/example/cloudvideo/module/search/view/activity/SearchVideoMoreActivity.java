/*
 * Shows a two-column grid of videos whose titles match a search, paged 10 at a time through
 * SearchPresenter.getSearchVideoServer, with results arriving in getSearchVideoSuccess. The first
 * non-empty page becomes the adapter's list and later pages are appended to it. The pull-down
 * handler resets page to 1, the pull-up handler increments it, and onPage steps it back whenever a
 * request is not sent or returns nothing. Each adapter gets a DianZanBangDingPopupWindow created
 * with GET_REQUSET_CODE, and onActivityResult passes the chosen country name and code back into
 * that popup. The EventBus registration in initViews is paired with the unregister in onDestroy.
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
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.ContentNoneManager;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.bean.SearchHotWordsBean;
import com.example.cloudvideo.bean.SearchResultBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.module.search.iview.ISearchView;
import com.example.cloudvideo.module.search.presenter.SearchPresenter;
import com.example.cloudvideo.module.search.view.adapter.SearchVideoAdapter;
import com.example.cloudvideo.module.share.TongBuShare;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.poupwindow.DianZanBangDingPopupWindow;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.pulltorefresh.PullToRefreshBaseNew;
import com.example.cloudvideo.view.pulltorefresh.PullToRefreshGridViewNew;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相关视频list页面
 *
 */

public class SearchVideoMoreActivity extends BaseActivity implements ISearchView,AdapterView.OnItemClickListener {

    private ProgressDialog progressDialog;
    private SearchPresenter searchPresenter;
    private SearchVideoAdapter videoAdapter;
    private View view;

    private EditText searchEditText;
    private String name = null;  //搜索的名字
    private TextView textView_icon; //搜索的图标
    /**
     * One-based number of the page to request next. It is an instance field, and initData sets it
     * back to 1.
     */
    private int page = 1;
    private PullToRefreshGridViewNew videoGridView;
    private GridView gridview;

    /**
     * Accumulated rows. The first non-empty page's list object is adopted directly and later pages
     * are appended, so this field and the adapter share one list.
     */
    private List<SearchResultBean.VideoList> videoLists; //存储所有的信息
    /**
     * Request code given to the popup. onActivityResult acts only on results carrying this code.
     */
    private  final static  int GET_REQUSET_CODE = 0x0022;
    private DianZanBangDingPopupWindow bangDingPopupWindow = null;


    @Override
    protected void onResume() {
        super.onResume();
        this.isPause = false;
    }


    /**
     * True between onPause and onResume. While it is true, onEventMainThread does not start a
     * share.
     */
    private boolean isPause = false;
    @Override
    protected void onPause() {
        super.onPause();
        this.isPause = true;
    }

    @Override
    public void initViews() {
        // Registered before any other setup, so VideoUploadBean events reach onEventMainThread for
        // as long as the activity exists.
        EventBus.getDefault().register(this);
        if (getIntent().getExtras() != null) {
            name = getIntent().getExtras().getString("name", null);
        }
        view =  LayoutInflater.from(this).inflate(R.layout.activity_search_video_more, null);
        setContentView(view);
        new TitleBarManager(this,"相关视频",true,false);

        searchEditText = (EditText) findViewById(R.id.editText_search);
        videoGridView = (PullToRefreshGridViewNew) findViewById(R.id.gridView_video);
        // 允许上拉加载
        videoGridView.setPullLoadEnabled(true);
        // 关闭滚动到底部自动加载
        videoGridView.setScrollLoadEnabled(false);
        // 禁用下拉刷新
        videoGridView.setPullRefreshEnabled(false);
        // Item clicks and the adapter are attached to this inner GridView, not to the
        // pull-to-refresh wrapper.
        gridview = videoGridView.getRefreshableView();
        gridview.setHorizontalSpacing(2);
        gridview.setVerticalSpacing(2);
        gridview.setNumColumns(2);
        textView_icon = (TextView) findViewById(R.id.textView_icon);
    }

    @Override
    public void initData() {
        searchPresenter = new SearchPresenter(this,this);
        // The popup is created before the first search, so every adapter built in
        // getSearchVideoSuccess receives the same instance.
        bangDingPopupWindow = new DianZanBangDingPopupWindow(SearchVideoMoreActivity.this,GET_REQUSET_CODE);
        page = 1;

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
                if (i == KeyEvent.KEYCODE_ENTER&& keyEvent.getAction() == KeyEvent.ACTION_DOWN) { //修改回车键功能
                    // Enter on key down starts a new search from page 1. Returning true keeps the
                    // EditText from handling Enter itself.
                    page = 1;

                    // The rows are cleared so the next success finds an empty list and sets a
                    // fresh adapter rather than appending.
                    if(videoLists != null && videoLists.size() > 0) {
                        videoLists.clear();
                        videoAdapter.notifyDataSetChanged();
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

        gridview.setOnItemClickListener(this);
        videoGridView.setOnRefreshListener(new PullToRefreshBaseNew.OnRefreshListener<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBaseNew<GridView> refreshView) {
                page = 1;

                if(videoLists != null && videoLists.size() > 0) {
                    // The list is emptied without notifying the adapter. The grid is redrawn once
                    // getSearchVideoSuccess sets a new adapter.
                    videoLists.clear();
                }

                getSearchResultByServer();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBaseNew<GridView> refreshView) {
                // Pull-up advances page before sending. An empty or unsent page is stepped back,
                // e.g. 4 returns to 3.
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
        if ("3".equals(VideoisUpLoad)){
            SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD","0");
            TongBuShare.getTongBuShare().setData(this,view,ShareManagerUtil.getInitialization()
                    .getVideoUploadBean().getShareid(),ShareManagerUtil.getInitialization()
                    .getVideoUploadBean().getShareEntity()).tongBuShare();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Grid positions match videoLists indices one to one, so position i opens
        // videoLists.get(i) in SquareDetailActivity.
        startActivity(new Intent(this, SquareDetailActivity.class).putExtra("videoId",videoLists.get(i).getId()));
    }
    @Subscribe
    public void onEventMainThread(VideoUploadBean bean) {
        if (bean!=null){
            if (bean.isSuccess()){
                // Shares only when the screen is in front and no progress dialog is showing.
                // Otherwise the "3" flag waits for onDismiss, which resets it to "0" before
                // sharing.
                if (!isPause&&(progressDialog==null||!progressDialog.isShowing())){
                    String VideoisUpLoad = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
                    if ("3".equals(VideoisUpLoad)) {
                        SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
                        TongBuShare.getTongBuShare().setData(this, view, bean.getShareid(), bean.getShareEntity()).tongBuShare();
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for GET_REQUSET_CODE that carries data is used. A missing
        // CountryCode extra turns into the string "-1".
        if(GET_REQUSET_CODE == requestCode && RESULT_OK == resultCode && data != null) {
            String codeid = String.valueOf(data.getIntExtra("CountryCode",-1));

            // This local name holds the country name and hides the search-name field.
            String name = data.getStringExtra("CountryName");
           if(bangDingPopupWindow != null) {
               bangDingPopupWindow.setViewInfo(name, codeid);
           }

        }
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
            // onPage undoes a pull-up increment, since no request goes out.
            onPage();
            return;
        }
        if(searchEditText.getText() == null ) {
            ToastAlone.showToast(this,"请输入要搜索的内容",Toast.LENGTH_LONG);
            return;
        }

        Map<String ,String > params;
        String content = searchEditText.getText().toString().trim();
        // A blank box after trimming closes the dialog or pull indicator and rolls page back.
        if(content == null || TextUtils.isEmpty(content)) {
            ToastAlone.showToast(this,"请输入要搜索的内容",Toast.LENGTH_LONG);
            canleProgressDialog();
            onPage();
        }else {
            // During a pull the grid's own indicator shows progress, so no dialog is opened.
            if(!videoGridView.isPullRefreshing()) {
                showProgressDialog("正在搜索,请稍后...");
            }

            params = new HashMap<>();
            params.put("name",content);
            params.put("page",page+"");
            // Pages are fixed at 10 rows per request.
            params.put("pageSize","10");

            searchPresenter.getSearchVideoServer(params);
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
    }

    @Override
    public void getSearchVideoSuccess(SearchResultBean.SearchMoreBean searchMoreBean) {
        //视频搜索。更多
        if(page > 1) {
            // A page above 1 means this answers a pull-up load, so the pull-up indicator is ended.
            // Page 1 ends the pull-down one.
            videoGridView.onPullUpRefreshComplete();
        }else {
            videoGridView.onPullDownRefreshComplete();
        }

        if(searchMoreBean != null) {
            List<SearchResultBean.VideoList> list = searchMoreBean.getVideos().getList();
            if(list != null && list.size() > 0) {
                // A null or empty videoLists means this is the first page after a reset. The grid
                // is shown, the empty state is hidden and a new adapter is set.
                if(videoLists == null || videoLists.size() == 0) {
                    videoLists = list;
                    videoGridView.setVisibility(View.VISIBLE);
                    ContentNoneManager.getInstance().setData(this,null,null,0).hidden();
                    videoAdapter = new SearchVideoAdapter(this,videoLists,bangDingPopupWindow,view);

                    gridview.setAdapter(videoAdapter);

                }else {
                    videoLists.addAll(list);
                    videoAdapter.notifyDataSetChanged();
                }
            }else {
                // No rows on a later page shows a toast and undoes the increment. No rows on page
                // 1 hides the grid and shows the "no videos" image.
                if(page > 1) {
                    ToastAlone.showToast(this,"暂无更多数据",Toast.LENGTH_LONG);
                    page = page -1;
                }else {
                    //不显示GridView显示图片
                    videoGridView.setVisibility(View.GONE);
                    ContentNoneManager.getInstance().setData(this,null,"对不起，没有搜索到相关视频", R.drawable.icon_search_none).show();
                }
            }
        }else {
            ToastAlone.showToast(this,"暂无数据",Toast.LENGTH_LONG);
            // A null result keeps the current rows and only undoes a pull-up increment.
            if(page > 1) {
                page = page -1;
            }
        }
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
        // Page never drops below 1, so a failure on page 1 leaves it at 1.
        if (page>1){
            page--;
        }
    }

    @Override
    public void showProgressDialog(String tip) {
        // No dialog while pulling, because the grid's indicator already shows progress.
        if(!videoGridView.isPullRefreshing()) {

        }else {
            return;
        }

        // An existing dialog is reused and shown again. A new one is made only after
        // canleProgressDialog has nulled the field.
        if(progressDialog == null) {
            progressDialog = ProgressDialog.show(this,"稍后",tip);
            progressDialog.setOnDismissListener(this);
            progressDialog.show();
        }else {
            progressDialog.show();
        }
    }

    @Override
    public void canleProgressDialog() {
        // When not pulling, the dialog is cancelled and nulled. When pulling, the indicator
        // matching the direction is ended, chosen by page as in getSearchVideoSuccess.
        if(!videoGridView.isPullRefreshing()) {
            if(progressDialog != null) {
                progressDialog.cancel();
                progressDialog = null;
            }
        }else {
            if (page>1){
                videoGridView.onPullUpRefreshComplete();
            }else {
                videoGridView.onPullDownRefreshComplete();
            }
        }
    }

    @Override
    public void showErrMess(String msg) {

    }
}
