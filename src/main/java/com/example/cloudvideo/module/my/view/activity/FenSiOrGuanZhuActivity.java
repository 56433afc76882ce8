/*
 * Shows a paged, pull-to-refresh list of user entries chosen by the "queryType" extra: 1 and 2
 * each pick their own list endpoint, and any other value picks a per-video list keyed by
 * "videoId". The title is "粉丝" for type 1 and "关注" for every other type. initData creates the
 * MyPresenter and requests page 1. The refresh listener resets or advances page and calls
 * getFenSiOrGuanZhuInfoByServer, and the presenter answers through getFenSiOrGuanZhuSuccess or
 * onCommonPage, which append rows, show an empty state or roll page back. Both the dialog
 * dismissal and an EventBus upload event can start a share sync, each guarded by the stored
 * "VIDEO_IS_UPLOAD" flag.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.ContentNoneManager;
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
import com.example.cloudvideo.module.my.view.adapter.FenSiOrShouCangAdapter;
import com.example.cloudvideo.module.share.TongBuShare;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.MyRefreshListView;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***********************************************************************************
 * <p/>
 * 类的作用描述：
 *                粉丝活动
 ************************************************************************************/

public class FenSiOrGuanZhuActivity extends BaseActivity implements IMyView{
    private MyPresenter myPresenter;
    private MyRefreshListView prListView;

    /**
     * Defaults to 1 and selects the title, endpoint, request parameters, adapter argument and
     * empty-state text.
     */
    private int queryType=1;
    private String userId;
    /**
     * Null or blank means the list belongs to the logged-in user; it also decides the adapter's
     * boolean flag.
     */
    private String otherUserId=null;
    private String videoId;//点赞的视频id

    /**
     * 1-based page index. Load-more increments it before the request, and every failed or empty
     * follow-up request decrements it again, so the next load-more retries the same page.
     */
    private int page=1;
    private View view;
    /**
     * Toggled by onResume/onPause; the upload event handler does nothing while this is true.
     */
    private boolean isPause;
    private ProgressDialog progressDialog;

    /**
     * Stays null until the first non-empty response. After that the same list instance backs the
     * adapter, so addAll plus notifyDataSetChanged updates the view.
     */
    private List<FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean> listFens;
    private FenSiOrShouCangAdapter fenSiOrShouCangAdapter;


    @Override
    public void initViews() {
        // Registration is needed for onEventMainThread and is undone in onDestroy.
        EventBus.getDefault().register(this);

        // Without extras the screen keeps queryType 1 with no other user and no video.
        if(getIntent().getExtras()!=null){
            queryType=getIntent().getExtras().getInt("queryType",1);
            otherUserId=getIntent().getExtras().getString("otherUserId",null);
            videoId=getIntent().getExtras().getString("videoId",null);//点赞视频id
        }

        // The inflated root is kept in a field because TongBuShare.setData receives it as its
        // anchor view.
        view=LayoutInflater.from(this).inflate(R.layout.activity_mytop_news,null);
        setContentView(view);
        if(1==queryType){
            new TitleBarManager(this,"粉丝", true, false);
        }else{
            new TitleBarManager(this,"关注", true, false);
        }
        prListView=(MyRefreshListView)findViewById(R.id.prListView_new);

        prListView.setFastScrollEnabled(false);//用户是否可以拖动滑条瞬间滚动
        // Doubling the platform scroll friction makes flings stop sooner.
        prListView.setFriction(ViewConfiguration.getScrollFriction() * 2);//设置滚动速度
    }

    @Override
    public void initData() {

        // getFenSiOrGuanZhuInfoByServer calls myPresenter, so the presenter must exist before the
        // first request.
        myPresenter=new MyPresenter(this,this);
        page=1;
        getFenSiOrGuanZhuInfoByServer();
    }

    @Override
    public void addLisenter() {
        //设置上啦下拉
        prListView.setOnRefreshListenter(new MyRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing in place empties the adapter's own list. The next success then finds
                // listFens empty, builds a fresh adapter and skips appending.
                page=1;
                if(listFens !=null && listFens.size()>0){
                    listFens.clear();
                    fenSiOrShouCangAdapter.notifyDataSetChanged();
                }
                getFenSiOrGuanZhuInfoByServer();
            }

            @Override
            public void onLoadeMore() {
                // If this request fails or returns nothing, the increment is undone elsewhere.
                page++;
                getFenSiOrGuanZhuInfoByServer();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The local videoId shadows the field and holds the upload flag, which defaults to "0"
        // when unset.
        String videoId= SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD","0");
        // The flag is reset to "0" before syncing, so neither the event handler nor a later
        // dismissal starts the same sync a second time.
        if("3".equals(videoId)){
            SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD","0");
            //开启同步视频
            TongBuShare.getTongBuShare().setData(
                    this,
                    view,
                    ShareManagerUtil.getInitialization().getVideoUploadBean().getShareid(),
                    ShareManagerUtil.getInitialization().getVideoUploadBean().getShareEntity()).tongBuShare();
        }
    }

    public void getFenSiOrGuanZhuInfoByServer(){
        // When offline, no request is sent. The refresh spinner is stopped and a load-more
        // increment is undone, for example page 3 back to 2.
        if(Utils.getNetWorkStatus(FenSiOrGuanZhuActivity.this)==0){
            ToastAlone.showToast(FenSiOrGuanZhuActivity.this,"无网络链接",1);
            if(prListView.isRefreshing()){
                prListView.onRefreshComplete();
            }
            if(page>1)page--;
            return;
        }
        Map<String,String> params=new HashMap<>();
        params.put("pageSize","20");
        params.put("page",page+"");
        // The user id is re-read on every request, so a change of login applies on the next page
        // or refresh.
        userId= SPUtils.getInstance(FenSiOrGuanZhuActivity.this).getData("LOGIN_USER",null);
        if(userId!=null && !TextUtils.isEmpty(userId.trim())){
            params.put("userId",userId);
        }

        // Type 3 sends videoId instead of otherUserId.
        if(3==queryType) {
            if(videoId!=null && !TextUtils.isEmpty(videoId.trim())){
                params.put("videoId",videoId);
            }
        }else {
            // When no other user was passed, otherUserId falls back to the logged-in user's id, so
            // the user's own list is queried.
            if(otherUserId!=null && !TextUtils.isEmpty(otherUserId.trim())){
                params.put("otherUserId",otherUserId);
            }else if(userId!=null && !TextUtils.isEmpty(userId.trim())){
                params.put("otherUserId",userId);
            }
        }

        try {
            String url;
            // Every queryType other than 1 or 2 uses the third endpoint.
            if(1==queryType){
                url="http://api.service.example/twitter/v6/service/pub/fans/list";
            }else if(2==queryType){
                url="http://api.service.example/twitter/v6/service/pub/focus/list";
            }else{
                url="http://api.service.example/twitter/v6/service/pub/praise/findVideoPraiseList";
            }
            myPresenter.getFenSiOrGuanZhuServer(url,params);
        }catch (Exception e){
            e.printStackTrace();
            if(!prListView.isRefreshing()){
                canleProgressDialog();
            }else{
                prListView.onRefreshComplete();
            }
            if(page>1)page--;
            ToastAlone.showToast(FenSiOrGuanZhuActivity.this,"请求失败",1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause=false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause=true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onGetUserInfoSuccess(OtherUserInfoBean otherUserInfoBean) {
    }

    @Override
    public void onGetMyVideoListSuccess(List<UserVideoListBean.UserVideoBean> userVideoBeanList) {

    }

    @Override
    public void onGetMyAlbumListSuccess(List<UserAlbumListBean.UserAlbumBean> albumBeanList) {

    }

    @Override
    public void onGetDongTaiInfoSuccess(List<SquareMoreInfoBean.MoreBean> listMs) {

    }

    @Override
    public void getFenSiOrGuanZhuSuccess(List<FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean> listMess) {
        // The indicator is closed first, whatever the result: the dialog for normal loads, or the
        // refresh header during a pull.
        if(!prListView.isRefreshing()){
            canleProgressDialog();
        }else{
            prListView.onRefreshComplete();
        }
        if(listMess!=null && listMess.size()>0){
            // On the first page, fewer than 10 rows hides the footer. For example, 7 rows on page
            // 1 means no load-more footer.
            if(page<=1 && listMess.size()<10){
                prListView.setIsShowFooter(false);
            }
            // When rows are already shown, the new page is appended. Otherwise the response list
            // itself becomes the backing list.
            if(listFens !=null && listFens.size()>0){
                listFens.addAll(listMess);
                fenSiOrShouCangAdapter.notifyDataSetChanged();
            }else{
                this.listFens =listMess;
                // The adapter gets false when another user's list is shown and true for the user's
                // own list.
                if(otherUserId!=null && !TextUtils.isEmpty(otherUserId.trim())){
                    fenSiOrShouCangAdapter=new FenSiOrShouCangAdapter(this, listFens,false,queryType);
                }else{
                    fenSiOrShouCangAdapter=new FenSiOrShouCangAdapter(this, listFens,true,queryType);
                }
                prListView.setVisibility(View.VISIBLE);
                // Hides any empty-state view left over from an earlier empty response.
                ContentNoneManager.getInstance().setData(this,null,null,0).hidden();
                prListView.setAdapter(fenSiOrShouCangAdapter);
            }
        }else{
            // An empty later page marks the end of the data and rolls back the page counter, for
            // example from 4 to 3, so it matches the last page that held rows.
            if(page>1){
                prListView.setNoMoreData();
                page--;
            }else{
                prListView.setVisibility(View.GONE);

                String content;
                // The empty text is one message for type 1 and another for every other type.
                if(1==queryType){
                    content="还没有人关注你噢，赶快发个视频让大家关注你吧";
                }else{
                    content="你还没有关注任何人";
                }

                ContentNoneManager.getInstance().setData(this,null,content,R.drawable.icon_none_tanhao).show();
            }
        }
    }

    @Override
    public void getMyOrOtherDongTaiSuccess(List<SquareMoreInfoBean.VideoInfo> listVideos) {

    }

    @Override
    public void getShouCangInfoSuccess(List<SquareMoreInfoBean.MoreBean> listMess) {

    }

    @Override
    public void getShouCangAlbumInfoSuccess(List<SquareMoreInfoBean.VideoInfo> shouCangAlbumBeanList) {

    }

    @Override
    public void onCommonPage() {
        // The presenter calls this callback; it only undoes a load-more increment.
        if(page>1) page--;
    }

    @Override
    public void onGetUserInfoFailure() {

    }

    @Override
    public void showProgressDialog(String message) {
        // No dialog appears during a pull refresh, because the refresh header already shows
        // progress. An existing dialog instance is reused.
        if(!prListView.isRefreshing()){
            if(progressDialog==null) {
                progressDialog = ProgressDialog.show(this, "稍后", message);
                // With this listener, onDismiss runs whenever the dialog goes away, including via
                // canleProgressDialog.
                progressDialog.setOnDismissListener(this);
                progressDialog.show();
            }else{
                progressDialog.show();
            }
        }
    }

    @Override
    public void canleProgressDialog() {
        // cancel also dismisses the dialog, which fires onDismiss. Dropping the reference makes
        // the next showProgressDialog create a new dialog. During a refresh, only the header is
        // closed.
        if(!prListView.isRefreshing()){
            if(progressDialog!=null) {
                progressDialog.cancel();
                progressDialog = null;
            }
        }else{
            prListView.onRefreshComplete();
        }
    }

    @Override
    public void showErrMess(String message) {
        ToastAlone.showToast(this, message, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //EventBus监听上传视频事件
    @Subscribe
    public void onEventMainThread(VideoUploadBean videoUploadBean) {
        // The sync runs only for a successful upload while the screen is resumed and no dialog is
        // showing. While a dialog is up, onDismiss handles the flag later.
        if(videoUploadBean!=null && videoUploadBean.isSuccess()){
            if(!isPause){
                if(progressDialog==null || !progressDialog.isShowing()){
                    String videoId= SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD","0");
                    if("3".equals(videoId)){
                        LogUtils.d("onEventMainThread-->FenSiOrGuanZhuActivity");
                        SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD","0");
                        //开启同步视频
                        TongBuShare.getTongBuShare().setData(
                                this,
                                view,
                                videoUploadBean.getShareid(),
                                videoUploadBean.getShareEntity()).tongBuShare();
                    }
                }
            }
        }
    }
}
