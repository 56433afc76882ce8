/*
 * Shows the signed-in user's favourites in one paged list with two tabs, videos and albums,
 * loading ten items per request. The isClick flag records the active tab and decides whether a
 * refresh, load-more or tab switch calls getShouCangInfoByServer or getShouCangAlbumInfoByServer.
 * Both send the current page and the stored user id to MyPresenter. Results arrive in
 * getShouCangInfoSuccess or getShouCangAlbumInfoSuccess. Each appends to its tab's list, or builds
 * a new ShouCangAdapter holding both lists and the tab flag, and shows an empty-state layout when
 * a first page is empty. The shared page field is stepped back whenever a later page is empty or
 * cannot be requested. A finished upload flagged "3" in VIDEO_IS_UPLOAD triggers a one-time sync
 * share, from the EventBus event or when the progress dialog closes.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.bean.FenSiOrGuanZhuJsonBean;
import com.example.cloudvideo.bean.OtherUserInfoBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.UserAlbumListBean;
import com.example.cloudvideo.bean.UserVideoListBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.module.my.iview.IMyView;
import com.example.cloudvideo.module.my.presenter.MyPresenter;
import com.example.cloudvideo.module.my.view.adapter.ShouCangAdapter;
import com.example.cloudvideo.module.share.TongBuShare;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.pullrefresh.PullToRefreshBase;
import com.example.cloudvideo.view.pullrefresh.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//我的收藏
public class MyShouCangActivity extends BaseActivity implements IMyView ,AdapterView.OnItemClickListener,
RadioGroup.OnCheckedChangeListener{
    private RadioGroup radioGroup_shoucang;
    private RadioButton raBtnVideo,raBtnAlbum;
    private PullToRefreshListView shouCangListView;
    private ShouCangAdapter shouCangAdapter;
    private int page =1;
    /**
     * Video favourites; null until the first non-empty video page, which becomes this list itself.
     */
    private List<SquareMoreInfoBean.MoreBean> listMoreBeans;
    private View view;
    /**
     * True on the video tab and false on the album tab; starting true makes the first load fetch
     * videos.
     */
    private boolean isClick = true;
    private MyPresenter myPresenter;
    /**
     * Re-read from storage before every request rather than cached once.
     */
    private String userId;
    private ProgressDialog progressDialog;
    /**
     * True between onPause and onResume; upload events are ignored while it is set.
     */
    private boolean isPause;
    /**
     * Album favourites; null until the first non-empty album page, which becomes this list itself.
     */
    private List<SquareMoreInfoBean.VideoInfo> shouCangAlbumVideoList; // 专辑
    //无内容时的提示布局
    private LinearLayout linearLayout_cotent_none;
    //无内容时的提示文字
    private TextView textView_none_content;

    @Override
    public void initViews() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        view = LayoutInflater.from(this).inflate(R.layout.activity_my_shoucang,null);
        setContentView(view);
        new TitleBarManager(this, "我的收藏", true, false);
        radioGroup_shoucang = (RadioGroup) findViewById(R.id.radioGroup_shoucang);
        raBtnVideo = (RadioButton) findViewById(R.id.raBtnVideo);
        raBtnAlbum = (RadioButton) findViewById(R.id.raBtnAlbum);
        shouCangListView = (PullToRefreshListView) findViewById(R.id.prListView_shoucang);

        // Pulling only from the end of the list makes the gesture a load-more, handled by
        // onPullUpToRefresh.
        shouCangListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        //无内容时的提示布局
        linearLayout_cotent_none = (LinearLayout) findViewById(R.id.linearLayout_cotent_none);
        //无内容时的提示文字
        textView_none_content = (TextView) findViewById(R.id.textView_none_content);
    }

    @Override
    public void initData() {
        // The presenter must exist before the first request below.
        myPresenter = new MyPresenter(this,this);
        page = 1;
        getShouCangInfoByServer(); //获取视频收藏
    }


    @Override
    public void addLisenter() {
        radioGroup_shoucang.setOnCheckedChangeListener(this);
        shouCangListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新
                page =1;
                // Both tabs' lists are emptied in place, and the adapter, which may still be null
                // before any result, is told, so stale rows vanish before the reload.
                if (listMoreBeans != null && listMoreBeans.size() > 0) {
                    listMoreBeans.clear();
                }
                if (shouCangAlbumVideoList != null && shouCangAlbumVideoList.size() > 0) { // 清空收藏专辑的数据
                    shouCangAlbumVideoList.clear();
                }
                if (shouCangAdapter != null) {
                    shouCangAdapter.notifyDataSetChanged();
                }
                // isClick picks which tab's data is reloaded, always starting again at page 1.
                if (isClick){
                    getShouCangInfoByServer(); //获取视频收藏
                }else {
                    getShouCangAlbumInfoByServer(); // 获取专辑视频收藏
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉加载更多
                page ++;
                // page was already advanced, so the request asks for the next page; the failure
                // and empty paths step it back.
                if (isClick){ // 视频
                    getShouCangInfoByServer();
                }else {
                    getShouCangAlbumInfoByServer(); // 专辑
                }
            }
        });
        shouCangListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 弹窗消失时检查视频是否已上传，是则进行同步分享
     *
     * @param dialog
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // 弹窗消失的时候
        String isUpload = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
        // Whichever of this method and onEventMainThread sees "3" first resets it to "0", so one
        // upload is shared only once.
        if ("3".equals(isUpload)){
            // 同步
            SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");

            // Uses the upload bean stored in ShareManagerUtil, since a dismissal carries no event
            // data.
            TongBuShare.getTongBuShare().
                    setData(this,view,ShareManagerUtil.getInitialization().getVideoUploadBean().getShareid(),ShareManagerUtil.getInitialization().getVideoUploadBean().getShareEntity()).
                    tongBuShare();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }

    /**
     * 切换视频/专辑收藏时，重新获取数据
     * @param group
     * @param checkedId
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Switching tabs resets page to 1 and clears only the list of the tab being opened, so its
        // first result takes the build-new-adapter branch with the new isClick value.
        switch (checkedId){
            case R.id.raBtnVideo:
                //视频
                isClick = true;
                page =1;
                if (listMoreBeans != null && listMoreBeans.size() > 0) {
                    listMoreBeans.clear();
                }

                // Both the list and the empty-state layout stay hidden until the success callback
                // decides which one to show.
                shouCangListView.setVisibility(View.GONE);
                linearLayout_cotent_none.setVisibility(View.GONE);
                getShouCangInfoByServer();
                break;
            case R.id.raBtnAlbum:
                //专辑
                isClick = false;
                page =1;
                if (shouCangAlbumVideoList != null && shouCangAlbumVideoList.size() > 0) {
                    shouCangAlbumVideoList.clear();
                }


                shouCangListView.setVisibility(View.GONE);
                linearLayout_cotent_none.setVisibility(View.GONE);
                getShouCangAlbumInfoByServer();
                break;
            default:
                break;
        }
    }

    /**
     * 从服务区获取收藏信息
     */

    public void getShouCangInfoByServer() {
        // A status of 0 is treated as no network; nothing is sent and a load-more step is undone.
        if (Utils.getNetWorkStatus(this) == 0){
            ToastAlone.showToast(this,"无网络链接",Toast.LENGTH_LONG);
            if (shouCangListView.isRefreshing()){// 如果属于刷新状态则刷新完成
                shouCangListView.onRefreshComplete();
            }
            if(page>1){
                page--;
            }
        }else{
            Map<String,String> params = new HashMap<>();
            params.put("pageSize","10");
            params.put("page",page+"");
            // LOGIN_USER defaults to null; a null or blank id is left out of the params rather
            // than sent empty.
            userId = SPUtils.getInstance(this).getData("LOGIN_USER",null);
            if (userId != null && !TextUtils.isEmpty(userId.trim())){
                params.put("userId",userId);
            }
            myPresenter.getShouCangInfoServer(params);
        }
    }

    /**
     * 获取专辑收藏的
     * params {
     * userId 本地缓存
     * }
     */
    public void getShouCangAlbumInfoByServer() {
        // Mirrors getShouCangInfoByServer step for step; only the presenter call differs.
        if (Utils.getNetWorkStatus(this) == 0){
            ToastAlone.showToast(this,"无网络链接",Toast.LENGTH_LONG);
            if (shouCangListView.isRefreshing()){// 如果属于刷新状态则刷新完成
                shouCangListView.onRefreshComplete();
            }
            if(page>1){
                page--;
            }
        }else{
            Map<String,String> params = new HashMap<>();
            params.put("pageSize","10");
            params.put("page",page+"");
            userId = SPUtils.getInstance(this).getData("LOGIN_USER",null);
            // Same rule as the video request: a null or blank id is omitted.
            if (userId != null && !TextUtils.isEmpty(userId.trim())){
                params.put("userId",userId);
            }
            myPresenter.getShouCangAlbumInfoServer(params); // MyPresenter
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onEventMainThread(VideoUploadBean uploadBean){
        // Skipped while paused or while a progress dialog shows; in the dialog case onDismiss
        // checks the same flag once it closes.
        if (uploadBean != null && uploadBean.isSuccess() && !isPause && (progressDialog == null || !progressDialog.isShowing())){// 上传成功
            String isUpload = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
            if ("3".equals(isUpload)){
                LogUtils.d("onEventMainThread-->MyShouCangActivity");
                // 同步
                SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
                TongBuShare.getTongBuShare().
                        setData(this,view,uploadBean.getShareid(),uploadBean.getShareEntity()).
                        tongBuShare();
            }
        }
    }
    @Override
    public void onGetUserInfoSuccess(OtherUserInfoBean myInfoBean) {

    }

    @Override
    public void onGetMyVideoListSuccess(List<UserVideoListBean.UserVideoBean> videoBeanList) {

    }

    @Override
    public void onGetMyAlbumListSuccess(List<UserAlbumListBean.UserAlbumBean> albumBeanList) {

    }

    @Override
    public void onGetDongTaiInfoSuccess(List<SquareMoreInfoBean.MoreBean> listMoreBeans) {

    }

    @Override
    public void getFenSiOrGuanZhuSuccess(List<FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean> listMess) {

    }

    @Override
    public void getMyOrOtherDongTaiSuccess(List<SquareMoreInfoBean.VideoInfo> moreBeanList) {

    }

    /**
     * 获取视频收藏成功
     * @param myMessages
     */
    @Override
    public void getShouCangInfoSuccess(List<SquareMoreInfoBean.MoreBean> myMessages) {
        if(myMessages != null && myMessages.size() >0){
            // The list has items only while the same tab keeps loading pages, so this branch
            // appends; after a refresh or tab switch it is empty or null and the else branch runs.
            if (listMoreBeans != null && listMoreBeans.size() > 0){
                shouCangListView.setVisibility(View.VISIBLE);
                listMoreBeans.addAll(myMessages);
                shouCangAdapter.notifyDataSetChanged();
            }else{
                // The adapter is built with both lists and the current isClick, so it knows which
                // tab to render; it keeps this same list for later appends.
                listMoreBeans = myMessages;
                shouCangListView.setVisibility(View.VISIBLE);
                shouCangAdapter = new ShouCangAdapter(this,listMoreBeans,shouCangAlbumVideoList,isClick);
                shouCangListView.setAdapter(shouCangAdapter);
            }

        }else{

            // An empty later page undoes the load-more step, e.g. page 2 empty returns to 1; an
            // empty first page swaps the list for the empty-state layout.
            if (page>1){
                ToastAlone.showToast(this,"暂无更多数据",Toast.LENGTH_LONG);
                page--;
            }else{
                shouCangListView.setVisibility(View.GONE);
                //无内容时的提示布局
                linearLayout_cotent_none.setVisibility(View.VISIBLE);
                //无内容时的提示文字
                textView_none_content.setText("你还没有收藏视频噢！");
                ToastAlone.showToast(this,"暂无数据",Toast.LENGTH_LONG);
            }

        }
    }

    @Override
    public void getShouCangAlbumInfoSuccess(List<SquareMoreInfoBean.VideoInfo> shouCangInfoAlbumList) {
        if(shouCangInfoAlbumList != null && shouCangInfoAlbumList.size() >0){

            // Same append-or-rebuild rule as getShouCangInfoSuccess, applied to the album list.
            if (shouCangAlbumVideoList != null && shouCangAlbumVideoList.size() > 0){
                shouCangListView.setVisibility(View.VISIBLE);
                shouCangAlbumVideoList.addAll(shouCangInfoAlbumList);
                shouCangAdapter.notifyDataSetChanged();
            }else{
                shouCangAlbumVideoList = shouCangInfoAlbumList;
                shouCangListView.setVisibility(View.VISIBLE);
                // listMoreBeans is passed too, since the adapter takes both lists and chooses by
                // isClick.
                shouCangAdapter = new ShouCangAdapter(this,listMoreBeans,shouCangAlbumVideoList,isClick);
                shouCangListView.setAdapter(shouCangAdapter);
            }

        }else{

            // Empty handling matches the video callback; only the empty-state text names albums
            // instead of videos.
            if (page>1){
                ToastAlone.showToast(this,"暂无更多数据",Toast.LENGTH_LONG);
                page--;
            }else{
                shouCangListView.setVisibility(View.GONE);
                //无内容时的提示布局
                linearLayout_cotent_none.setVisibility(View.VISIBLE);
                //无内容时的提示文字
                textView_none_content.setText("你还没有收藏专辑噢！");
                ToastAlone.showToast(this,"暂无数据",Toast.LENGTH_LONG);
            }

        }
    }


    @Override
    public void onCommonPage() {
        // Undoes a load-more step, like the failure paths.
        if (page>1){
            page--;
        }

    }

    @Override
    public void onGetUserInfoFailure() {

    }

    @Override
    public void showProgressDialog(String msg) {
        // During a pull refresh the list's own indicator is used instead of a dialog.
        if (!shouCangListView.isRefreshing()){
            progressDialog = ProgressDialog.show(this,"稍后",msg);
            // Closing the dialog runs onDismiss, which may start the pending sync share.
            progressDialog.setOnDismissListener(this);
            progressDialog.show();
        }
    }

    @Override
    public void canleProgressDialog() {
        // Mirrors showProgressDialog: while refreshing no dialog was created, so only the refresh
        // is ended.
        if (!shouCangListView.isRefreshing()){
            if (progressDialog != null){
                progressDialog.cancel();
                progressDialog= null;
            }
        }else {
            shouCangListView.onRefreshComplete();
        }
    }

    @Override
    public void showErrMess(String msg) {
        ToastAlone.showToast(this,msg,Toast.LENGTH_LONG);
    }
}
