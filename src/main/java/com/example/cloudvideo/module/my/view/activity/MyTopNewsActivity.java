/*
 * Shows the latest-message list. initData builds a DongTaiPrensenter with this activity as its
 * IDongTaiView, and getDongTaiInfoByServer asks it for data unless the device reports no network.
 * The presenter reports back through showProgressDialog, canleProgressDialog, getTopNewsSuccess,
 * showErrMess and onPage, all of which share the page counter and the listMessInfos/adapter pair.
 * Separately, when the stored VIDEO_IS_UPLOAD flag is "3", a TongBuShare sync share is started.
 * This happens either from an upload-success event on the bus or when the progress dialog is
 * dismissed, and the flag is reset to "0" first so only one of the two paths acts on it.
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

/**
 * @Description : 最新消息
 */
public class MyTopNewsActivity extends BaseActivity implements IDongTaiView{
    private MyRefreshListView newsListView;
    /**
     * The list handed to the adapter on the first non-empty result; later refreshes clear or
     * extend it, followed by notifyDataSetChanged.
     */
    private List<MyTopNewsBean.TopMessInfo> listMessInfos;
    private MyTopNewsAdapter myNewsAdapter;
    private ProgressDialog progressDialog;
    /**
     * True between onPause and onResume; onEventMainThread skips the sync share while it is set.
     */
    private boolean isPause;
    /**
     * Root of the inflated layout, kept so it can be passed to TongBuShare.setData as the view to
     * show the share over.
     */
    private View view;

    @Override
    public void initViews() {
        view= LayoutInflater.from(this).inflate(R.layout.activity_mytop_news,null);
        setContentView(view);

        new TitleBarManager(this,"最新消息",true,false);
        newsListView= (MyRefreshListView) findViewById(R.id.prListView_new);

        newsListView.setIsShowFooter(false);
        newsListView.setFastScrollEnabled(false);
        // Doubling the platform scroll friction makes flings on this list stop sooner.
        newsListView.setFriction(ViewConfiguration.getScrollFriction()*2);
    }

    private DongTaiPrensenter dongTaiPrensenter;
    private MyTopNewsBean myTopNewsBean;
    private String userId;
    /**
     * Page numbers start at 1; the rollback paths below only decrement when the value is above 1,
     * so it never drops under 1.
     */
    private int page=1;
    @Override
    public void initData() {
        //传入当前的Context
        dongTaiPrensenter=new DongTaiPrensenter(this,this);
        // Resetting before the first request makes getTopNewsSuccess take the page==1 branch and
        // replace, rather than append to, any old data.
        page=1;
        getDongTaiInfoByServer();
    }

    @Override
    public void addLisenter() {
        newsListView.setOnRefreshListenter(new MyRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down refresh restarts from page 1, so its result replaces the current
                // list.
                page=1;
                getDongTaiInfoByServer();

            }

            @Override
            public void onLoadeMore() {
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // An unset flag reads as "0", which never triggers the share.
        String uploadStatus= SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD","0");
        if("3".equals(uploadStatus)){
            // The flag is cleared before sharing so onEventMainThread, which checks the same flag,
            // does not share the same upload again.
            SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD","0");

            // Here the share id and entity come from the VideoUploadBean held by ShareManagerUtil,
            // because a dismiss carries no event data.
            TongBuShare.getTongBuShare().setData(this,view,ShareManagerUtil.getInitialization().getVideoUploadBean().getShareid(),
                    ShareManagerUtil.getInitialization().getVideoUploadBean().getShareEntity()).tongBuShare();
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
    //视频上传成功后，在前台且没有加载框时弹出同步分享
    @Subscribe
    public void onEventMainThread(VideoUploadBean videoUploadBean){
        // Sharing needs a successful upload, the activity in the foreground and no visible
        // progress dialog. If a dialog is showing, nothing happens now; when that dialog is
        // cancelled, onDismiss runs the same flag check and shares then.
        if(videoUploadBean!=null&&videoUploadBean.isSuccess()){
            if(!isPause){//是否在前台
                if(progressDialog==null||!progressDialog.isShowing()) {
                    String uploadStatus = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
                    if ("3".equals(uploadStatus)){
                        LogUtils.d("onEventMainThread-->MyTopNewsActivity");
                        SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD","0");
                        TongBuShare.getTongBuShare().setData(this,view,videoUploadBean.getShareid(),
                                videoUploadBean.getShareEntity()).tongBuShare();

                    }
                }
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 动态推荐数据返回
     * */
    @Override
    public void getTuiJianSuccess(List<FindUserInfoBean.FindUserInfo> lists) {

    }

    /**
     * 实时消息数据返回
     * */
    @Override
    public void getTopNewsSuccess(MyTopNewsBean myTopNewsBean) {
        // The refresh indicator is stopped whether or not the result holds any rows.
        newsListView.onRefreshComplete();
        List<MyTopNewsBean.TopMessInfo> listMess=myTopNewsBean.getResult();
        if(listMess!=null&&listMess.size()>0){
            // Example: a refresh returns 20 rows while 30 are shown. The old list is cleared, its
            // size becomes 0, so the else branch below installs the 20 rows with a new adapter.
            if(page==1){
                //清空已经下载的数据
                if(listMessInfos!=null&&listMessInfos.size()>0){
                    listMessInfos.clear();
                }
                //数据不足100条时不显示footer
                if(listMess.size()<100){
                    // Fewer than 100 rows on the first page keeps the load-more footer hidden.
                    newsListView.setIsShowFooter(false);
                }
            }
            // A non-empty list means later pages are appended in place. An empty or null one means
            // a fresh adapter is built around the returned list.
            if(listMessInfos!=null&&listMessInfos.size()>0){
                listMessInfos.addAll(listMess);
                myNewsAdapter.notifyDataSetChanged();
            }else{
                //第一次下载的数据
                listMessInfos=listMess;
                myNewsAdapter=new MyTopNewsAdapter(this,listMessInfos);
                newsListView.setAdapter(myNewsAdapter);
                // The whole bean is posted on the default EventBus only when a fresh adapter is
                // installed, not when rows are appended.
                EventBus.getDefault().post(myTopNewsBean);
            }
        }else{
            // An empty result on a later page undoes the page step and reports no more data. On
            // page 1 it reports that there are no news items.
            if(page>1){
                page--;
                ToastAlone.showToast(this,"暂无更多数据",Toast.LENGTH_LONG);
            }else{
                ToastAlone.showToast(this,"没有最新动态",Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    public void onPage() {
        // Called by the presenter on a failed load, so the next request retries the same page.
        if(page>1){
            page--;
        }
    }

    @Override
    public void showProgressDialog(String message) {
        // During a pull-down refresh the list header already shows progress, so no dialog is
        // opened.
        if(!newsListView.isRefreshing()){
            progressDialog= ProgressDialog.show(this,"稍后",message);
            // Registering this activity as the dismiss listener makes a cancelled dialog run
            // onDismiss and its upload-flag check.
            progressDialog.setOnDismissListener(this);
            progressDialog.show();
        }
    }

    @Override
    public void canleProgressDialog() {
        if(!newsListView.isRefreshing()){
            if(progressDialog!=null){
                progressDialog.cancel();
                // Clearing the reference lets onEventMainThread treat the dialog as gone.
                progressDialog=null;
            }
        }else{
            // While refreshing, no dialog was opened, so only the refresh header is closed.
            newsListView.onRefreshComplete();
        }
    }

    @Override
    public void showErrMess(String message) {
        ToastAlone.showToast(this,message,Toast.LENGTH_LONG);
    }

    public void getDongTaiInfoByServer(){
        // A status of 0 is treated as offline: nothing is sent, any running refresh is closed and
        // a page step is undone.
        if(Utils.getNetWorkStatus(this)==0){
            ToastAlone.showToast(this,"无网络链接", Toast.LENGTH_LONG);
            if(newsListView.isRefreshing()){
                newsListView.onRefreshComplete();
            }
            if(page>1){
                page--;
            }
        }else{
            Map<String, String> params = new HashMap<>();
            // The request carries only type "0" and no page number.
            params.put("type", "0");
            dongTaiPrensenter.getTopNewsServer(params);
        }
    }
}
