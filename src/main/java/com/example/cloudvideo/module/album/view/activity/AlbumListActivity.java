/*
 * Shows a paged list of albums with a banner carousel above the first row, asking AlbumPresenter
 * for ten albums per page and receiving the results through the IAlbumView callbacks. The page
 * field drives the flow: a refresh resets it to 1 and clears both lists, a load-more raises it,
 * and a load-more that finds no network or no albums lowers it again so the same page is asked for
 * next time. A non-empty page 1 replaces the lists and builds a new AlbumListAdapter, while later
 * pages append to the list that adapter already holds. It also listens on EventBus for finished
 * video uploads and, when the stored "VIDEO_IS_UPLOAD" flag is "3", resets the flag and opens the
 * share panel; while paused or while a progress dialog shows it skips this, and the dialog's
 * dismiss runs the same check. addLisenter relies on listviewAlbum having been set in initViews.
 */
package com.example.cloudvideo.module.album.view.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.bean.AlbumBannerListBean;
import com.example.cloudvideo.bean.AlbumDetailListBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.module.album.iview.IAlbumView;
import com.example.cloudvideo.module.album.presenter.AlbumPresenter;
import com.example.cloudvideo.module.album.view.adapter.AlbumListAdapter;
import com.example.cloudvideo.module.share.TongBuShare;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.MyRefreshListView;
import com.example.cloudvideo.view.pullrefresh.PullToRefreshBase;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
* 功能作用：专辑列表页
*
*/
public class AlbumListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 ,AdapterView.OnItemClickListener,IAlbumView{
    private static String userId;
    /**
     * Replaced by the server's banner list when page 1 arrives, and handed to the adapter when
     * that adapter is built.
     */
    private  List<AlbumBannerListBean.BannerBean> bannerBeanList;
    /**
     * A non-empty page 1 replaces this with the response list, so the adapter built then shares
     * it; later pages append into that same list.
     */
    private  List<AlbumBannerListBean.AlbumBean> albumBeanList;
    private MyRefreshListView listviewAlbum;
    private AlbumPresenter albumPresenter;
    private AlbumListAdapter albumListAdapter;
    /**
     * Root view, kept because it is passed to the share call.
     */
    private View view;
    /**
     * Set by showProgressDialog and cleared by canleProgressDialog; while it is non-null no new
     * dialog is created.
     */
    private ProgressDialog progressDialog;
    /**
     * True between onPause and onResume; upload events arriving then do not start sharing.
     */
    private boolean isPause = false;
    private int page = 1;// 页码，默认是第1页

    @Override
    public void initViews() {
        // Registered here and unregistered in onDestroy, so upload events reach onEventMainThread
        // only while the activity exists.
        EventBus.getDefault().register(this);
        view = LayoutInflater.from(this).inflate(R.layout.activity_album_list,null);
        setContentView(view);
        new TitleBarManager(this, "专辑", true, false);
        listviewAlbum = (MyRefreshListView) view.findViewById(R.id.listviewAlbum);
        listviewAlbum.scrollTo(0,0);

    }

    @Override
    public void initData() {
        bannerBeanList = new ArrayList<>();
        albumBeanList = new ArrayList<>();
        albumPresenter = new AlbumPresenter(this,this);
        userId = SPUtils.getInstance(this).getData("LOGIN_USER",null);

        getAlbumBannerListByServer();
    }

    @Override
    public void addLisenter() {
        // Pull-down resets to page 1, clears both lists and notifies the adapter so the old rows
        // vanish before the new request; load-more only advances the page, and the no-network or
        // empty-result paths roll it back.
        listviewAlbum.setOnRefreshListenter(new MyRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                if (bannerBeanList != null && bannerBeanList.size() >0){
                    bannerBeanList.clear();
                }
                if (albumBeanList != null && albumBeanList.size() >0){
                    albumBeanList.clear();
                }
                if (albumListAdapter != null){
                    albumListAdapter.notifyDataSetChanged();
                }
                getAlbumBannerListByServer();

            }

            @Override
            public void onLoadeMore() {
                page +=1;
                getAlbumBannerListByServer();
            }
        });
        listviewAlbum.setOnItemClickListener(this);
    }
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 头部布局+1
        if (albumBeanList != null && position > 0 && position <= albumBeanList.size()){
            Intent intent = new Intent(this, AlbumDetailListActivity.class);
            // Row 0 is the list header, so position 1 maps to album index 0; e.g. position 3 opens
            // albumBeanList.get(2). The check above rejects the header and any position past the
            // last album.
            intent.putExtra("albumId",albumBeanList.get(position-1).getAlbumId());
            startActivity(intent);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resets to page 1 and clears both lists before reloading; the fresh adapter is built when
        // page 1 arrives.
        page = 1;
        if (bannerBeanList != null && bannerBeanList.size() >0){
            bannerBeanList.clear();
        }
        if (albumBeanList != null && albumBeanList.size() >0){
            albumBeanList.clear();
        }
        getAlbumBannerListByServer();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Advances one page; rolled back if there is no network or the page comes back empty.
        page++;
        getAlbumBannerListByServer();
    }
    /**
     * Either sends one request for the current page or, with no network, ends any refresh
     * animation and undoes a load-more's increment; e.g. page 3 goes back to 2, while page 1 stays
     * 1.
     */
    public void getAlbumBannerListByServer(){
        // 判断是否有网
        if (0 == Utils.getNetWorkStatus(this)){
            ToastAlone.showToast(this, "无网络链接",Toast.LENGTH_LONG);
            if (listviewAlbum.isRefreshing()) {
                listviewAlbum.onRefreshComplete();
            }
            if(page>1) {
                page -= 1;
            }
        }else {
            // Page size is fixed at 10, which the footer check in getAlbumBannerListSuccess
            // matches.
            Map<String,String> params = new HashMap<>();
            params.put("pageSize","10");
            params.put("page",""+page);
            albumPresenter.getAlbumBannerListByServer(params);
        }

    }
    @Override
    public void getAlbumBannerListSuccess(AlbumBannerListBean albumBannerListBean) {
        // Ends the pull indicator before the rows change.
        listviewAlbum.onRefreshComplete();
        // Banners are taken only from page 1; later pages keep the earlier banner list.
        if (page ==1){
            if (albumBannerListBean.getBannerList() != null){
                bannerBeanList = albumBannerListBean.getBannerList();
                List<String> listStr = new ArrayList<>();
            }

        }
        if (albumBannerListBean.getAlbumList() != null && albumBannerListBean.getAlbumList().size() >0){
            // Appending relies on the adapter built when page 1 loaded, which holds this same
            // list.
            if (page >1){
                albumBeanList.addAll(albumBannerListBean.getAlbumList());
                albumListAdapter.notifyDataSetChanged();
            }else {
                // Page 1 swaps in the response list and builds a fresh adapter with the current
                // banners; fewer than 10 albums means there is no next page, so the load-more
                // footer is hidden, e.g. 7 albums hide it and 10 keep it.
                albumBeanList = albumBannerListBean.getAlbumList();
                albumListAdapter = new AlbumListAdapter(this,albumBeanList,bannerBeanList);
                listviewAlbum.setAdapter(albumListAdapter);
                if (albumBeanList.size()<10){
                    listviewAlbum.setIsShowFooter(false);
                }

            }


        }else {
            // An empty later page marks the end of data: the page goes back one so a further
            // load-more asks for the same page, and the list shows that there is no more data.
            if (page>1){
                page--;
                listviewAlbum.setNoMoreData();
            }else {
                // An empty first page only shows a toast.
                ToastAlone.showToast(this,"暂无数据",Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    public void getAlbumVideoListSuccess(AlbumDetailListBean albumDetailListBean) {

    }

    @Override
    public void onCollectAlbumSuccess() {

    }

    @Override
    public void onCancelCollectAlbumSuccess() {

    }

    /**
     * Runs when the progress dialog closes; the share data comes from ShareManagerUtil's stored
     * upload bean rather than from an event, and the flag is reset first so the share opens once.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // flag为3表示可以分享
        String flag = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
        if ("3".equals(flag)) {
            SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
            TongBuShare.getTongBuShare().setData(this, view,
                    ShareManagerUtil.getInitialization().getVideoUploadBean().getShareid(),
                    ShareManagerUtil.getInitialization().getVideoUploadBean().getShareEntity()).tongBuShare();
        }

    }

    @Subscribe
    public void onEventMainThread(VideoUploadBean videoUploadBean) {
        // Only a successful upload counts, and only while the screen is in front with no progress
        // dialog showing; in the skipped cases the flag keeps its value, so a later dialog dismiss
        // can still open the share from onDismiss.
        if (videoUploadBean != null && videoUploadBean.isSuccess()) {
            if (!isPause && (progressDialog == null || !progressDialog.isShowing())) {
                // flag为3表示可以分享
                String flag = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
                if ("3".equals(flag)) {
                    SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
                    TongBuShare.getTongBuShare().setData(this, view, videoUploadBean.getShareid(), videoUploadBean.getShareEntity()).tongBuShare();
                }
            }
        }
    }
    @Override
    public void showProgressDialog(String psMes) {
        // While the list shows its own pull indicator no dialog is made, and an existing dialog
        // field is never replaced.
        if(!listviewAlbum.isRefreshing()) {
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(this, "稍后", psMes);
                // The activity is the dismiss listener, so closing the dialog runs the share check
                // in onDismiss.
                progressDialog.setOnDismissListener(this);
                progressDialog.show();
            }
        }
    }

    @Override
    public void canleProgressDialog() {
        // Cancelling the dialog fires onDismiss, and clearing the field lets the next
        // showProgressDialog make a new one; during a pull refresh only the indicator is ended.
        if (!listviewAlbum.isRefreshing()) {
            if (progressDialog != null) {
                progressDialog.cancel();
                progressDialog = null;
            }
        }else {
            listviewAlbum.onRefreshComplete();
        }
    }

    @Override
    public void showErrMess(String errMessage) {
        ToastAlone.showToast(this,errMessage,Toast.LENGTH_LONG);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Read by onEventMainThread to allow sharing again now that the screen is in front.
        isPause = false;
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Holds back sharing from upload events until onResume.
        isPause = true;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
