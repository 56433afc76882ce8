/*
 * Shows a paged arena list in an XRecyclerView, requesting pages of 10 rows through ArenaPresenter
 * and taking the results back through the IArenaView callbacks. Requests come from initData,
 * pull-to-refresh, load-more, being shown again, and an adapter event on EventBus. Each of these
 * sets the shared page counter before calling getAreanaInfoByServer, and failed or empty loads
 * step it back. When the stored "VIDEO_IS_UPLOAD" flag is "3", a closed progress dialog, a re-show
 * or an upload-success event resets the flag to "0" and starts a TongBuShare.
 */
package com.example.cloudvideo.module.arena.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.ArenaJsonBean;
import com.example.cloudvideo.bean.HongBaoStatusBean;
import com.example.cloudvideo.bean.UploadWinnerVideoBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.module.arena.iview.IArenaView;
import com.example.cloudvideo.module.arena.presenter.ArenaPresenter;
import com.example.cloudvideo.module.arena.view.adapter.NewArenaAdapter;
import com.example.cloudvideo.module.share.ShareWenAn;
import com.example.cloudvideo.module.share.TongBuShare;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.XRecyclerView.XRecyclerView;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ArenaFragment extends Fragment implements IArenaView, View.OnClickListener, DialogInterface.OnDismissListener, ShareWenAn.ShareTextListener {
    private View arenaView;
    private ArenaPresenter arenaPresenter;
    private List<ArenaJsonBean.ArenaInfoBean> listArenas;
    /**
     * One-based page sent to the server. Load-more raises it before the request, and it is lowered
     * again when there is no network, the page comes back empty or onArenaInfoPage runs, so it
     * ends on the last page that loaded.
     */
    private int page;
    private ProgressDialog progressDialog;
    private XRecyclerView recyclerview_arena;
    private NewArenaAdapter newArenaAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Set true by refresh and load-more, and false only in onHiddenChanged; showProgressDialog
     * only shows its blocking dialog while this is false.
     */
    private boolean isPULL;//上拉还是下拉
    private String userId;
    boolean hasMoreData=true;
    /**
     * True between onPause and onResume, and also set by onHiddenChanged; the upload event only
     * shares while this and isHide are false.
     */
    private boolean isPause;
    /**
     * Static, so all instances share it; the first onCreate sets it false and nothing shown sets
     * it back, so from then on onHiddenChanged reloads for every instance.
     */
    private static boolean isFirst=true;
    private boolean isHide=false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; both @Subscribe methods receive events only between
        // the two calls.
        EventBus.getDefault().register(this);
        isFirst=false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        arenaView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_arena_fragment, container, false);
        return arenaView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: addLisenter and the request started by initData both use
        // recyclerview_arena, which only initViews assigns.
        initViews();
        addLisenter();
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause=true;
        MobclickAgent.onPageEnd("ArenaFragment"); //统计页面
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause=false;
        MobclickAgent.onPageStart("ArenaFragment");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initViews() {
        recyclerview_arena= (XRecyclerView) arenaView.findViewById(R.id.recyclerview_arena);
        mLinearLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        recyclerview_arena.setLayoutManager(mLinearLayoutManager);
        recyclerview_arena.setRefreshProgressStyle(22);
        recyclerview_arena.setLoadingMoreProgressStyle(7);
        recyclerview_arena.setItemAnimator(new DefaultItemAnimator());
        // Turned off again by getArenaInfoSuccess when the first page has fewer than 10 rows.
        recyclerview_arena.setLoadingMoreEnabled(true);

    }

    private void initData() {
        page=1;
        // The presenter must exist before getAreanaInfoByServer, which calls it on every request
        // that has network.
        arenaPresenter=new ArenaPresenter(getActivity(),this);
        getAreanaInfoByServer();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHide=hidden;
        // On being shown again, start over from page 1. The list is emptied so getArenaInfoSuccess
        // builds a new adapter and clears the no-more state. isPULL=false lets the first-page progress dialog appear.
        if(!hidden&&!isFirst){
            isPause=true;
            isPULL=false;
            page=1;
            if(listArenas!=null&&listArenas.size()>0){
                listArenas.clear();
            }
            getAreanaInfoByServer();
            // Resetting the flag to "0" before sharing makes a flag of "3" start at most one share
            // here; the share id and entity come from the VideoUploadBean held by
            // ShareManagerUtil.
            String code = SPUtils.getInstance(getActivity()).getData("VIDEO_IS_UPLOAD", "0");
            if ("3".equals(code)) {
                SPUtils.getInstance(getActivity()).saveData("VIDEO_IS_UPLOAD", "0");
                char[] shareidTemp = ShareManagerUtil.getInitialization().getVideoUploadBean().getShareid();
                UploadWinnerVideoBean.ResultEntity.ShareEntity ShareEntityTemp = ShareManagerUtil.getInitialization().getVideoUploadBean().getShareEntity();
                TongBuShare.getTongBuShare().setData(getActivity(), arenaView, shareidTemp, ShareEntityTemp).tongBuShare();
            }
        }
    }

    @Subscribe
    public void onEventMainThread(NewArenaAdapter.AreanViewHodel viewHodel) {
        if(viewHodel!=null){
            page=1;
            if(listArenas!=null&&listArenas.size()>0){
                listArenas.clear();
            }
            getAreanaInfoByServer();
        }

    }
    @Subscribe
    public void onEventMainThread(VideoUploadBean videoUploadBean) {
        if(videoUploadBean!=null&&videoUploadBean.isSuccess()){
            // If a progress dialog is showing, the flag stays "3" and onDismiss runs the share
            // once the dialog closes. If the fragment is paused or hidden, the flag also stays set
            // for a later onHiddenChanged.
            if(!isPause&&!isHide&&(progressDialog==null||!progressDialog.isShowing())){
                LogUtils.d("onEventMainThread-->ArenaFragment");
                String code = SPUtils.getInstance(getActivity()).getData("VIDEO_IS_UPLOAD", "0");
                if ("3".equals(code)) {
                    SPUtils.getInstance(getActivity()).saveData("VIDEO_IS_UPLOAD", "0");
                    char[] shareidTemp = videoUploadBean.getShareid();
                    UploadWinnerVideoBean.ResultEntity.ShareEntity ShareEntityTemp = videoUploadBean.getShareEntity();
                    TongBuShare.getTongBuShare().setData(getActivity(), arenaView, shareidTemp, ShareEntityTemp).tongBuShare();
                }

            }
        }
    }
    @Override
    public void onClick(View v) {

    }

    private void addLisenter() {
        recyclerview_arena.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Clears the end-of-list footer so load-more works again after a previous last
                // page.
                recyclerview_arena.setNoMore(false);
                isPULL=true;
                page = 1;
                if (listArenas != null && listArenas.size() > 0) {
                    listArenas.clear();
                    newArenaAdapter.notifyDataSetChanged();
                    // Clearing and notifying empties the visible rows at once. With the field
                    // null, getArenaInfoSuccess builds a new adapter on the fresh first page.
                    listArenas=null;
                }
                getAreanaInfoByServer();
            }

            @Override
            public void onLoadMore() {
                isPULL=true;
                // Raised before the request; for example page 2 becomes 3, and it returns to 2 if
                // the load fails or comes back empty.
                page++;
                getAreanaInfoByServer();
            }
        });
    }

    public void getAreanaInfoByServer() {
        // Status 0 is the offline case; the page raised by load-more is rolled back, and the
        // load-more footer is stopped because no callback will come.
        if (Utils.getNetWorkStatus(getActivity()) == 0) {
            ToastAlone.showToast(getActivity(), "无网络链接", 1);
            if(page>1){
                page--;
            }
            recyclerview_arena.loadMoreComplete();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("platform", "android");
            params.put("appversion", Utils.getSofftVersion(getActivity()));
            // Matches the size-below-10 checks in getArenaInfoSuccess that detect the last page.
            params.put("pageSize", "10");
            params.put("page", "" + page);
            // userId is sent only when a login is stored; otherwise the request goes out without
            // it.
            userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER", null);
            if (userId != null && !TextUtils.isEmpty(userId)) {
                params.put("userId", userId);
            }
                arenaPresenter.getArenaInfoServer(params);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs when the progress dialog closes, which includes the cancel in canleProgressDialog.
        // It picks up an upload share that the event handler left pending while the dialog was
        // showing.
        String code = SPUtils.getInstance(getActivity()).getData("VIDEO_IS_UPLOAD", "0");
        if ("3".equals(code)) {
            SPUtils.getInstance(getActivity()).saveData("VIDEO_IS_UPLOAD", "0");
            char[] shareidTemp = ShareManagerUtil.getInitialization().getVideoUploadBean().getShareid();
            UploadWinnerVideoBean.ResultEntity.ShareEntity ShareEntityTemp = ShareManagerUtil.getInitialization().getVideoUploadBean().getShareEntity();
            TongBuShare.getTongBuShare().setData(getActivity(), arenaView, shareidTemp, ShareEntityTemp).tongBuShare();
        }
    }

    @Override
    public void shareTextSuccess(UploadWinnerVideoBean.ResultEntity.ShareEntity shareTextInfo) {

    }

    @Override
    public void getArenaInfoSuccess(List<ArenaJsonBean.ArenaInfoBean> arenaInfoBeanList) {
        // Example: a first page of 10 builds the adapter with load-more on; a next page of 4 is
        // appended and noMoreLoading ends paging. A first page of 7 builds the adapter, turns
        // load-more off and also calls noMoreLoading.
        if (arenaInfoBeanList != null && arenaInfoBeanList.size() > 0) {
            hasMoreData=true;
            // Rows are appended only when rows already exist. Otherwise the returned list itself
            // becomes the adapter's backing list, so later addAll calls change the list the
            // presenter passed in.
            if (listArenas != null && listArenas.size() > 0) {
                listArenas.addAll(arenaInfoBeanList);
                newArenaAdapter.notifyDataSetChanged();
                recyclerview_arena.loadMoreComplete();
            } else {
                listArenas = arenaInfoBeanList;
                newArenaAdapter = new NewArenaAdapter(getActivity(), listArenas, getActivity().getWindow().getDecorView());
                recyclerview_arena.setAdapter(newArenaAdapter);
                recyclerview_arena.setNoMore(false);
                recyclerview_arena.setLoadingMoreEnabled(true);
                recyclerview_arena.refreshComplete();
                // A first page under 10 rows turns load-more off until a first page of 10 comes.
                if(listArenas.size()<10){
                    recyclerview_arena.setLoadingMoreEnabled(false);
                }
            }
            if(arenaInfoBeanList.size()<10){
                recyclerview_arena.noMoreLoading();
            }

        } else {
            // A null or empty result past page 1 marks the end and rolls the page back, so an
            // empty page 3 leaves page at 2. On page 1 only the no-data toast is shown.
            hasMoreData=false;
            if(page>1){
                recyclerview_arena.setNoMore(true);
                page--;
            }else
            ToastAlone.showToast(getActivity(), "暂无数据", 1);
        }
    }

    @Override
    public void getHongBaoStatusSuccess(HongBaoStatusBean.HongBaoMoreBean hongBaoMoreBean) {

    }

    @Override
    public void getHongBaoSeccess(JSONObject jsonObject) {
        if (jsonObject != null) {
            String code = jsonObject.optString("code");
            String msg = jsonObject.optString("msg");
            jsonObject.optString("result");
            // Only a code of "0" after trimming shows the server's msg; any other code shows
            // nothing, and a null object shows the request-failed toast.
            if(code!=null&&"0".equals(code.trim())){
                ToastAlone.showToast(getActivity(),msg,1);
            }
        }else {
            ToastAlone.showToast(getActivity(),"请求失败",1);
        }
    }

    @Override
    public void bangDingSuccess(String openId) {

    }

    @Override
    public void onArenaInfoPage() {
        // Rolls back the page advanced by load-more; it never goes below 1.
        if(page>1){
            page--;
        }
    }

    @Override
    public void showHongBaoStatusFailure(String message) {

    }

    @Override
    public void showHongBaoFailure(String message) {

    }

    @Override
    public void showProgressDialog(String message) {
        // The dialog is only for first-page loads not started by a pull gesture. It is created
        // only while the field is null, so at most one is open.
        if (page <= 1&&!isPULL) {
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(getActivity(), "稍后", message);
                // Routes the dialog's close to onDismiss, where a pending upload share is handled.
                progressDialog.setOnDismissListener(this);
                progressDialog.show();
            }
        }
    }

    @Override
    public void canleProgressDialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
            // Nulling allows showProgressDialog to create a new dialog, and it lets the upload
            // event see that no dialog is showing.
            progressDialog = null;
        }
    }

    @Override
    public void showErrMess(String message) {
        ToastAlone.showToast(getActivity(), message, 1);
    }
}
