/*
 * A fragment that shows a user's video wall in a pull-to-refresh grid; the user comes from the
 * "userInfo" argument, and without it only a failure toast is shown. Requests go through
 * MyPresenter with pageSize 10 and the current page. They use the self-list endpoint when the
 * logged-in LOGIN_USER id equals the viewed user's id, and the other-list endpoint otherwise.
 * Results return through getMyOrOtherDongTaiSuccess, which creates the adapter, appends rows or
 * shows an empty-state message through ContentNoneManager. Pulling up at the end increments page,
 * and failures, empty pages and onCommonPage roll it back. Every scroll also posts AttachUtil's
 * attach result on the default EventBus.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.example.cloudvideo.ContentNoneManager;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.FenSiOrGuanZhuJsonBean;
import com.example.cloudvideo.bean.OtherUserInfoBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.UserAlbumListBean;
import com.example.cloudvideo.bean.UserVideoListBean;
import com.example.cloudvideo.module.my.iview.IMyView;
import com.example.cloudvideo.module.my.presenter.MyPresenter;
import com.example.cloudvideo.module.my.view.adapter.SpqAdapter;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.util.AttachUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.pullrefresh.PullToRefreshBase;
import com.example.cloudvideo.view.pullrefresh.PullToRefreshGridView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description : 视频墙
 * @Package : com.example.cloudvideo.module.my.view.activity
 */
public class ShiPingQFragment extends Fragment implements IMyView,AdapterView.OnItemClickListener{
    /**
     * Filled by the first non-empty result and extended in place afterwards. onItemClick indexes
     * it by grid position.
     */
    private List<SquareMoreInfoBean.VideoInfo> listMoreBeans;
    private SpqAdapter spqAdapter;
    private ProgressDialog progressDialog;

    private PullToRefreshGridView spqGridView;
    /**
     * One-based page number, raised before each pull-up request and lowered again when that
     * request fails or returns nothing.
     */
    private int page = 1;
    /**
     * Re-read from preferences on every request, and reused when choosing the empty-state message.
     */
    private String userId;

    private View spqView;

    private MyPresenter myPresenter;
    private SquareMoreInfoBean.UserInfo userInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with the container for layout parameters but not attached, because
        // the fragment framework adds it itself.
        spqView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_user_shipinqiang, container, false);
        return spqView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initViews must run first because the first request in iniData uses spqGridView.
        initViews();
        iniData();
        addListenser();
    }

    public void initViews(){
        spqGridView=(PullToRefreshGridView)spqView.findViewById(R.id.prGridView_spq);

        // Only pull-from-end is configured, so paging is driven by pulling up at the end of the
        // grid.
        spqGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    }
    private void iniData(){
        //传入当前的Context
        myPresenter=new MyPresenter(getActivity(),this);
        page=1;
        if(getArguments()!=null){
            userInfo=(SquareMoreInfoBean.UserInfo) getArguments().getSerializable("userInfo");
        }
        // Without a user there is no id to request, so nothing is loaded.
        if(userInfo!=null){
            //加载视频墙
            getDongTaiInfoByServer();
        }else{
            ToastAlone.showToast(getActivity(),"获取用户视频墙失败",Toast.LENGTH_LONG);
        }
    }
    private void addListenser() {
        //点击列表跳转至对应的详情页
        spqGridView.setOnItemClickListener(this);
        spqGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // The page is raised before the request; the no-network, empty-result and
                // onCommonPage paths undo it.
                page++;
                //加载视频墙
                getDongTaiInfoByServer();
            }
        });
        spqGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // The attach result is posted on every scroll callback, not only when it changes.
                EventBus.getDefault().post(AttachUtil.isAdapterViewAttach(view));
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions map straight onto listMoreBeans; the guard ignores clicks before any data is
        // loaded.
        if (listMoreBeans != null && listMoreBeans.size() > 0) {
            Intent intent = new Intent(getActivity(), SquareDetailActivity.class);
            intent.putExtra("videoId", listMoreBeans.get(position).getId());
            startActivity(intent);
        }
    }

    public void getDongTaiInfoByServer(){
        // A status of 0 means offline: any running refresh is closed and the page step is undone.
        if(Utils.getNetWorkStatus(getActivity().getApplicationContext())==0){

            ToastAlone.showToast(getActivity(),"无网络链接",Toast.LENGTH_LONG);

            if(spqGridView.isRefreshing()){
                spqGridView.onRefreshComplete();
            }
            if(page>1){
                page--;
            }
        }else{
            // A blocking dialog is shown only for loads that were not started by pulling the grid.
            if(!spqGridView.isRefreshing()){
                progressDialog= ProgressDialog.show(getActivity(),"稍后","正在加载,请稍后...");
                progressDialog.show();
            }
            Map<String, String> params = new HashMap<>();
            params.put("platform", "android");
            params.put("appversion", Utils.getSofftVersion(getActivity()));
            // The id is turned into a string the same way in the endpoint choice below and in the
            // empty-state check.
            params.put("otherUserId",userInfo.getId()+"");
            params.put("pageSize", "10");
            params.put("page", page+"");

            //如果用户已经登录，那么就判断当前登录用户与其他用户的状态
            userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER", null);//从系统中获取账号信息

            String postUrl;
            // Example: with LOGIN_USER "42" and a viewed id of 42, "42".equals("42") selects the
            // self-list endpoint and adds userId. With no login, the other-list endpoint is used
            // and no userId is sent.
            if(userId==null||TextUtils.isEmpty(userId.trim())) {
                //表示当前没有登录，加载别人的数据接口
                postUrl="http://api.cloudvideo.example/twitter/v6/service/pub/vip/video/other/list";
            }else{
                //表示当前已经登录，需要把自己的userId传过去
                params.put("userId", userId);
                if(userId.equals(userInfo.getId()+"")){
                    //表示当前登录的用户=我查看的用户，那么就需要加载自己的数据，加载自己的数据接口
                    postUrl="http://api.cloudvideo.example/twitter/v6/service/pub/vip/video/self/list";

                }else{
                    //表示当前登录的用户！=我查看的用户，那么就加载别人的数据接口
                    postUrl="http://api.cloudvideo.example/twitter/v6/service/pub/vip/video/other/list";

                }
            }
            myPresenter.getMyOrOtherDongTaiServer(postUrl,params);


        }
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

    }

    @Override
    public void getMyOrOtherDongTaiSuccess(List<SquareMoreInfoBean.VideoInfo> listMs) {
        // A dialog was opened only for non-refresh loads, so either the dialog is cancelled or the
        // pull-up indicator is closed.
        if(!spqGridView.isRefreshing()){
            //表示不是上拉刷新动作的时候才进行dialog消失
            progressDialog.cancel();
        }else{
            //表示是上拉刷新动作，需要把列表重置
            spqGridView.onRefreshComplete();
        }
        if(listMs!=null&&listMs.size()>0){
            //一般是当前的page>1的情况，然后需要把之前的数据和当前的行进行合并
            if(listMoreBeans!=null&&listMoreBeans.size()>0){
                // Later pages are merged into the existing list and the adapter is notified.
                listMoreBeans.addAll(listMs);
                spqAdapter.notifyDataSetChanged();
            }else{
                //一般都是当前page=1的情况下
                listMoreBeans=listMs;
                spqGridView.setVisibility(View.VISIBLE);
                // The first non-empty result makes the grid visible and hides any empty-state view
                // shown earlier.
                ContentNoneManager.getInstance().setData(null,spqView,null,0).hidden();

                spqAdapter=new SpqAdapter(getActivity(),listMoreBeans);
                spqGridView.setAdapter(spqAdapter);
            }
        }else{
            String context;
            // An empty later page only undoes the page step; the rows already loaded stay visible.
            if(page>1){
                ToastAlone.showToast(getActivity(),"暂无更多数据",Toast.LENGTH_LONG);
                page--;
            }else{
                // The message differs depending on whether the viewed user is the logged-in user.
                if(userId!=null&&userInfo!=null&&(userInfo.getId()+"").equals(userId)){
                    //表示当前用户是登陆用户
                    context="亲，你还没有发布视频噢！";
                }else{
                    //表示当前登录用户和之前动态用户不是同一个人
                    context="亲，他还没有发布视频噢！";
                }
                spqGridView.setVisibility(View.GONE);
                // With no videos at all, the grid is hidden and ContentNoneManager shows the
                // message with a warning icon in its place.
                ContentNoneManager.getInstance().setData(null,spqView,context,R.drawable.icon_none_tanhao).show();
            }
        }
    }

    @Override
    public void getShouCangInfoSuccess(List<SquareMoreInfoBean.MoreBean> listMess) {

    }

    @Override
    public void getShouCangAlbumInfoSuccess(List<SquareMoreInfoBean.VideoInfo> shouCangAlbumBeanList) {

    }

    @Override
    public void onCommonPage() {
        // Called by the presenter on a failed load, so the next pull-up retries the same page.
        if(page>1){
            page--;
        }
    }

    @Override
    public void onGetUserInfoFailure() {

    }

    @Override
    public void showProgressDialog(String message) {
        if(!spqGridView.isRefreshing()){
            // An existing dialog is shown again instead of creating a second one;
            // canleProgressDialog clears the reference when it cancels.
            if(progressDialog==null){
                progressDialog= ProgressDialog.show(getActivity(),"稍后",message);
                progressDialog.show();
            }else{
                progressDialog.show();
            }
        }
    }

    @Override
    public void canleProgressDialog() {
        // During a pull-up only the refresh indicator is closed, matching the case where no dialog
        // was opened.
        if(!spqGridView.isRefreshing()){
            if(progressDialog!=null){
                progressDialog.cancel();
                progressDialog=null;
            }
        }else{
            spqGridView.onRefreshComplete();
        }
    }

    @Override
    public void showErrMess(String message) {
        // Presenter error text is shown to the user as it is, in a long toast.
        ToastAlone.showToast(getActivity(),message,Toast.LENGTH_LONG);
    }
}
