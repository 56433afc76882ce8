/*
 * Shows the user's history messages in a refreshable list that pages through the server ten items
 * at a time. getHistoryNewsByServer sends the current page to DongTaiPrensenter, and the results
 * come back through the IDongTaiView methods below. The page field is shared by the refresh
 * listener, the request and those callbacks: load-more raises it first, and it is stepped back
 * whenever that page is empty or cannot be sent. A finished video upload triggers a one-time sync
 * share when the stored VIDEO_IS_UPLOAD flag is "3". That upload is seen either as an EventBus
 * VideoUploadBean or when the progress dialog closes.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Toast;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.bean.FindUserInfoBean;
import com.example.cloudvideo.bean.MyTopNewsBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.module.my.iview.IDongTaiView;
import com.example.cloudvideo.module.my.presenter.DongTaiPrensenter;
import com.example.cloudvideo.module.my.view.adapter.MyTopNewsAdapter;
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

public class MyHistoryNewsActivity extends BaseActivity implements IDongTaiView{
    private View view;
    private MyRefreshListView newsListView;
    private MyTopNewsAdapter myNewsAdapter;
    /**
     * The list the adapter shows; it stays null until the first non-empty page, which becomes this
     * list, and later pages are appended to it.
     */
    private List<MyTopNewsBean.TopMessInfo> listMessInfos;
    private MyTopNewsBean myTopNewsBean;
    private DongTaiPrensenter dongTaiPrensenter;
    private String userId;
    /**
     * 1-based page sent to the server; every decrement is guarded by page>1, so it never drops
     * below 1.
     */
    private int page = 1;
    private ProgressDialog progressDialog;
    /**
     * True between onPause and onResume; upload events are ignored while it is set.
     */
    private boolean isPause;
    @Override
    public void initViews() {
        // Paired with the unregister in onDestroy, so events stop reaching a destroyed activity.
        EventBus.getDefault().register(this);
        view = LayoutInflater.from(this).inflate(R.layout.activity_mytop_news,null);//解析成view的对象
        setContentView(view);

        new TitleBarManager(this, "消息", true, false);
        newsListView = (MyRefreshListView) findViewById(R.id.prListView_new);

        //处理listview的快速滑动
        newsListView.setFastScrollEnabled(false);//禁用listview右侧的滑动条滑动
        // Doubling the default friction makes a fling travel a shorter distance.
        newsListView.setFriction(ViewConfiguration.getScrollFriction() * 2); //设置惯性
    }

    @Override
    public void initData() {
        dongTaiPrensenter = new DongTaiPrensenter(this,this);
        page = 1;
        // Relies on initViews having set newsListView, because the no-network branch touches the
        // list.
        getHistoryNewsByServer();

    }

    @Override
    public void addLisenter() {
        newsListView.setOnRefreshListenter(new MyRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // myNewsAdapter is set in the same step that fills listMessInfos, so it exists
                // whenever the list has items.
                if (listMessInfos != null && listMessInfos.size() > 0){
                    listMessInfos.clear();
                    myNewsAdapter.notifyDataSetChanged();
                }
                getHistoryNewsByServer();
            }

            @Override
            public void onLoadeMore() {
                // Advanced before the request; a failed or empty result steps it back, e.g. page 3
                // with no network returns to 2.
                page++;
                getHistoryNewsByServer();

            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // 弹窗消失的时候
        String isUpload = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
        // Whichever of this method and onEventMainThread sees "3" first resets it to "0", so one
        // upload is shared only once.
        if ("3".equals(isUpload)){
            // 同步
            SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");

            // The share data comes from the upload bean stored in ShareManagerUtil, since a dialog
            // dismissal carries no event.
            TongBuShare.getTongBuShare().
                    setData(this,view,ShareManagerUtil.getInitialization().getVideoUploadBean().getShareid(),ShareManagerUtil.getInitialization().getVideoUploadBean().getShareEntity()).
                    tongBuShare();
        }
    }

    /**
     * 从服务区获取历史信息
     */
    public void getHistoryNewsByServer(){
        // A status of 0 is treated as no network.
        if (Utils.getNetWorkStatus(this) == 0){
            ToastAlone.showToast(this,"无网络链接",Toast.LENGTH_LONG);
            if (newsListView.isRefreshing()){// 如果属于刷新状态则刷新完成
                newsListView.onRefreshComplete();
            }
            if(page>1){
                page--;
            }
        }else{
            Map<String,String > params = new HashMap<>();
            // The 10 here matches the size check in getTopNewsSuccess that hides the footer for a
            // short first page.
            params.put("pageSize","10");
            params.put("page",page+"");
            params.put("type","1");// 1 历史
            dongTaiPrensenter.getTopNewsServer(params);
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

    @Override
    public void getTuiJianSuccess(List<FindUserInfoBean.FindUserInfo> lists) {

    }

    @Override
    public void getTopNewsSuccess(MyTopNewsBean myTopNewsBean) {
        // Ends the refresh indicator whatever the result holds.
        newsListView.onRefreshComplete();
        List<MyTopNewsBean.TopMessInfo> listMess = myTopNewsBean.getResult();
        if (listMess!= null && listMess.size()>0){
            // Page 1 replaces whatever is shown; a short page 1 hides the footer.
            if(page == 1){
                if (listMessInfos != null && listMessInfos.size()>0){
                    listMessInfos.clear();
                }
                if(listMess.size()<10) newsListView.setIsShowFooter(false);
            }
            // After a page-1 clear the list is empty, so page 1 always takes the else branch,
            // installing a fresh adapter and posting the bean; later pages append here.
            if(listMessInfos != null && listMessInfos.size() >0){
                listMessInfos.addAll(listMess);
                myNewsAdapter.notifyDataSetChanged();
            }else{
                // The adapter holds this same list, so later addAll calls change what it shows.
                listMessInfos = listMess;
                myNewsAdapter = new MyTopNewsAdapter(this,listMessInfos);
                newsListView.setAdapter(myNewsAdapter);
                // 发送数据
                EventBus.getDefault().post(myTopNewsBean);
            }
        }else{
            // An empty later page undoes the load-more step and marks the end; an empty first page
            // only shows a toast.
            if(page>1){
                page--;
                newsListView.setNoMoreData();
            }else{
                ToastAlone.showToast(this,"没有最新动态",Toast.LENGTH_LONG);
            }

        }

    }
    @Subscribe
    public void onEventMainThread(VideoUploadBean uploadBean){
        // Skipped while paused or while a progress dialog shows; in the dialog case onDismiss
        // checks the same flag when it closes.
        if (uploadBean != null && uploadBean.isSuccess() && !isPause && (progressDialog == null || !progressDialog.isShowing())){// 上传成功
            String isUpload = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
            if ("3".equals(isUpload)){
                LogUtils.d("onEventMainThread-->MyTopNewsActivity");
                // 同步
                SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
                TongBuShare.getTongBuShare().
                        setData(this,view,uploadBean.getShareid(),uploadBean.getShareEntity()).
                        tongBuShare();
            }
        }
    }
    @Override
    public void onPage() {
        // Undoes a load-more step, like the failure paths.
        if (page>1){
            page--;
        }

    }


    @Override
    public void showProgressDialog(String msg) {
        // During a pull refresh the list's own indicator stands in for a dialog.
        if (!newsListView.isRefreshing()){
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
        if (!newsListView.isRefreshing()){
            if (progressDialog != null){
                progressDialog.cancel();
                progressDialog= null;
            }
        }else {
            newsListView.onRefreshComplete();
        }
    }

    @Override
    public void showErrMess(String msg) {
        ToastAlone.showToast(this,msg,Toast.LENGTH_LONG);
    }
}
