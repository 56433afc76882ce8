/*
 * Shows the logged-in user's entries in two tabs that share one refresh list: a topic tab,
 * selected while isClick is true (the default), and an arena tab. The RadioGroup listener and the
 * refresh listener reset or advance page, clear both data lists and call getMyTopicByServer or
 * getMyCompetitiontByServer. Both send page, pageSize 10 and userId to MyArenaPresenter. Results
 * return through getMyTopicSuccess or getMyCompetitiontSuccess, which ignore replies for the tab
 * no longer selected, and failures through onFailure. Upload events and dialog dismissal start a
 * share sync guarded by the stored "VIDEO_IS_UPLOAD" flag.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.bean.MyArenaListBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.module.my.iview.IMyArenaView;
import com.example.cloudvideo.module.my.presenter.MyArenaPresenter;
import com.example.cloudvideo.module.my.view.adapter.MyArenaAdapter;
import com.example.cloudvideo.module.my.view.adapter.MyTopicAdapter;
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

/*
    我的参与竞赛（对战）
 */
public class MyArenaActivity extends BaseActivity implements IMyArenaView,RadioGroup.OnCheckedChangeListener{
    private RadioGroup radioGroup_leitai;
    private MyRefreshListView prListView;
    private LinearLayout linearLayout_cotent_none;
    private TextView textView_none_content;

    private View view;
    /**
     * True while the topic tab is selected. It routes refresh and load-more requests and filters
     * incoming results.
     */
    private boolean isClick=true;
    /**
     * 1-based page index shared by both tabs. It is reset on every tab switch or refresh and
     * rolled back after failed or empty load-more requests.
     */
    private int page=1;

    private String userId;
    private MyArenaPresenter myArenaPresenter;
    /**
     * Each list stays null until its tab's first non-empty response. After that the same instance
     * backs its adapter.
     */
    private List<MyArenaListBean.MyTopic> myTopicLists;
    private List<MyArenaListBean> myArenaListBeanList;
    private MyArenaAdapter myArenaAdapter;
    private MyTopicAdapter myTopicAdapter;
    private ProgressDialog progressDialog;
    /**
     * Toggled by onResume/onPause; upload events are ignored while this is true.
     */
    private boolean isPause;

    @Override
    public void initViews() {
        // Registration is needed for onEventMainThread and is undone in onDestroy.
        EventBus.getDefault().register(this);
        view= LayoutInflater.from(this).inflate(R.layout.activity_my_arena,null);
        setContentView(view);
        new TitleBarManager(this,"我的擂台",true,false);
        radioGroup_leitai=(RadioGroup)findViewById(R.id.radioGroup_leitai);
        prListView=(MyRefreshListView)findViewById(R.id.prListView);
        prListView.setisShowHeaderer(false);
        linearLayout_cotent_none=(LinearLayout)findViewById(R.id.linearLayout_cotent_none);
        textView_none_content=(TextView)findViewById(R.id.textView_none_content);
    }

    @Override
    public void initData() {
        myArenaPresenter=new MyArenaPresenter(this,this);
        // The first load fetches topics, matching the default isClick value of true.
        getMyTopicByServer();
    }

    @Override
    public void addLisenter() {
        radioGroup_leitai.setOnCheckedChangeListener(this);
        prListView.setOnRefreshListenter(new MyRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page=1;
                // Both lists are cleared because either one may still hold rows from the
                // previously selected tab.
                if(myArenaListBeanList !=null && myArenaListBeanList.size()>0){
                    myArenaListBeanList.clear();
                    myArenaAdapter.notifyDataSetChanged();
                }
                if(myTopicLists !=null && myTopicLists.size()>0){
                    myTopicLists.clear();
                    myTopicAdapter.notifyDataSetChanged();
                }

                // The selected tab decides which endpoint reloads page 1.
                if(isClick){
                    getMyTopicByServer();
                }else{
                    getMyCompetitiontByServer();
                }
            }

            @Override
            public void onLoadeMore() {
                // If this request fails or returns nothing, the increment is undone elsewhere.
                page++;
                if(isClick){
                    getMyTopicByServer();
                }else{
                    getMyCompetitiontByServer();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
            case R.id.raBtnHuati:
                isClick=true;

                page=1;
                // Switching tabs resets the page, empties both adapters, and re-shows the list
                // while hiding any empty-state view left by an earlier empty response.
                if(myArenaListBeanList !=null && myArenaListBeanList.size()>0){
                    myArenaListBeanList.clear();
                    myArenaAdapter.notifyDataSetChanged();
                }
                if(myTopicLists !=null && myTopicLists.size()>0){
                    myTopicLists.clear();
                    myTopicAdapter.notifyDataSetChanged();
                }

                prListView.setVisibility(View.VISIBLE);
                linearLayout_cotent_none.setVisibility(View.GONE);
                getMyTopicByServer();
                break;
            case R.id.raBtnLeitai:
                isClick=false;

                page=1;
                if(myArenaListBeanList !=null && myArenaListBeanList.size()>0){
                    myArenaListBeanList.clear();
                    myArenaAdapter.notifyDataSetChanged();
                }
                if(myTopicLists !=null && myTopicLists.size()>0){
                    myTopicLists.clear();
                    myTopicAdapter.notifyDataSetChanged();
                }

                prListView.setVisibility(View.VISIBLE);
                linearLayout_cotent_none.setVisibility(View.GONE);
                getMyCompetitiontByServer();
                break;
        }
    }

    //根据擂台服务器
    public void getMyCompetitiontByServer(){
        // When offline, no request is sent. The refresh spinner is stopped and a load-more
        // increment is undone.
        if(Utils.getNetWorkStatus(MyArenaActivity.this)==0){
            ToastAlone.showToast(MyArenaActivity.this,"无网络链接",1);
            if(prListView.isRefreshing()){
                prListView.onRefreshComplete();
            }
            if(page>1)page--;
            return;
        }
        Map<String,String> param=new HashMap<>();
        // A page size of 10 matches the fewer-than-10 checks that hide the footer in the success
        // callbacks.
        param.put("pageSize",10+"");
        param.put("page",page+"");
        // The user id is read fresh on every request from the stored login.
        userId= SPUtils.getInstance(this).getData("LOGIN_USER",null);
        if(userId!=null &&  !TextUtils.isEmpty(userId.trim())){
            param.put("userId",userId);
        }
        myArenaPresenter.getMyCompetitiontByServer(param);
    }
    //根据话题服务器
    public void getMyTopicByServer(){
        // Uses the same offline handling as the arena request.
        if(Utils.getNetWorkStatus(MyArenaActivity.this)==0){
            ToastAlone.showToast(MyArenaActivity.this,"无网络链接",1);
            if(prListView.isRefreshing()){
                prListView.onRefreshComplete();
            }
            if(page>1)page--;
        }else{
            Map<String,String> param=new HashMap<>();
            param.put("pageSize",10+"");
            param.put("page",page+"");
            userId= SPUtils.getInstance(this).getData("LOGIN_USER",null);
            if(userId!=null &&  !TextUtils.isEmpty(userId.trim())){
                param.put("userId",userId);
            }
            myArenaPresenter.getMyTopicByServer(param);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The flag is reset to "0" before syncing, so the event handler cannot start the same sync
        // again.
        String videoId= SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD","0");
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

    @Override
    public void getMyCompetitiontSuccess(List<MyArenaListBean> myArenaListBeen) {
        if(!prListView.isRefreshing()){
            canleProgressDialog();
        }else{
            prListView.onRefreshComplete();
        }
        // If the user switched to the topic tab while this request was running, the result is
        // discarded. The indicator is still closed above.
        if(isClick){
            return;
        }
        if(myArenaListBeen!=null && myArenaListBeen.size()>0){
            // When rows are already shown, the new page is appended. Otherwise the response list
            // becomes the adapter's list.
            if(myArenaListBeanList !=null && myArenaListBeanList.size()>0){
                myArenaListBeanList.addAll(myArenaListBeen);
                myArenaAdapter.notifyDataSetChanged();
            }else{
                myArenaListBeanList = myArenaListBeen;
                myArenaAdapter=new MyArenaAdapter(this, myArenaListBeanList);
                prListView.setAdapter(myArenaAdapter);
            }

            // A page with fewer than 10 rows is treated as the last one. For example, 6 rows hides
            // the footer; this check runs for every page.
            if(myArenaListBeen.size()<10)
                prListView.setIsShowFooter(false);
        }else{
            // An empty later page ends loading and rolls the page back. An empty first page swaps
            // the list for the empty-state text.
            if(page>1){
                prListView.setNoMoreData();
                page--;
            }else{
                prListView.setVisibility(View.GONE);
                linearLayout_cotent_none.setVisibility(View.VISIBLE);
                textView_none_content.setText("你还没有参与的擂台噢！");
                ToastAlone.showToast(this,"暂无数据", 1);
            }
        }
    }

    @Override
    public void getMyTopicSuccess(List<MyArenaListBean.MyTopic> myTopicList) {
        if(!prListView.isRefreshing()){
            canleProgressDialog();
        }else{
            prListView.onRefreshComplete();
        }
        // A topic result that arrives after switching to the arena tab is discarded.
        if(!isClick){
            return;
        }

        if(myTopicList!=null && myTopicList.size()>0){
            if(myTopicLists !=null && myTopicLists.size()>0) {
                myTopicLists.addAll(myTopicList);
                myTopicAdapter.notifyDataSetChanged();
            }else {
                myTopicLists = myTopicList;
                myTopicAdapter=new MyTopicAdapter(this, myTopicLists);
                prListView.setAdapter(myTopicAdapter);
                // Here the fewer-than-10 check runs only when the list is first created, not for
                // appended pages.
                if(myTopicList.size()<10)
                    prListView.setIsShowFooter(false);
            }
        }else{
            if(page>1){
                prListView.setNoMoreData();
                page--;
            }else{
                prListView.setVisibility(View.GONE);
                linearLayout_cotent_none.setVisibility(View.VISIBLE);
                textView_none_content.setText("你还没有参与的话题噢！");
                ToastAlone.showToast(this,"暂无数据", 1);
            }
        }
    }

    @Override
    public void onFailure() {
        // Closes the dialog and the refresh header, then undoes a load-more increment so the same
        // page is retried.
        canleProgressDialog();
        if(prListView.isRefreshing()){
            prListView.onRefreshComplete();
        }
        if(page>1)page--;
    }

    @Override
    public void showProgressDialog(String message) {
        // If a dialog already exists, nothing happens. The dismiss listener routes its closing to
        // onDismiss.
        if(progressDialog==null){
            progressDialog= ProgressDialog.show(this,"稍后",message);
            progressDialog.setOnDismissListener(this);
            progressDialog.show();
        }
    }

    @Override
    public void canleProgressDialog() {
        // cancel also dismisses the dialog, which fires onDismiss. Clearing the field lets the
        // next showProgressDialog build a new dialog.
        if(progressDialog!=null){
            progressDialog.cancel();
            progressDialog=null;
        }
    }

    @Override
    public void showErrMess(String message) {
        ToastAlone.showToast(this, message, 1);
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

    //EventBus监听上传视频事件
    @Subscribe
    public void onEventMainThread(VideoUploadBean videoUploadBean) {
        // The sync runs only for a successful upload while resumed and with no dialog showing.
        // While a dialog is up, onDismiss handles the flag later.
        if(videoUploadBean!=null && videoUploadBean.isSuccess()){
            if(!isPause){
                if(progressDialog==null || !progressDialog.isShowing()){
                    String videoId= SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD","0");
                    if("3".equals(videoId)){
                        LogUtils.d("onEventMainThread-->MyShouCangActivity");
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
