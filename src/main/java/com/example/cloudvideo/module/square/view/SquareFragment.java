/*
 * Shows a feed screen with a banner carousel above a pull-to-refresh list of recommended videos
 * grouped by day and album. When the activity is created it builds the views, asks SquarePresenter
 * for the banners and page 1 of the album list, and wires the listeners. The presenter answers
 * through the ISquareView callbacks: the banner data goes to the FlashView, and the album results
 * are flattened into listAll by a Handler that backs the list adapter. An upgrade check runs
 * first; once its dialog closes, or at once if there is no dialog, a notice is fetched and shown
 * once as a popup whose link is routed to a target screen by GoToTarget. Shared state includes the
 * static page counter, listAll and the isPause/isHide flags, which gate the share step after an
 * upload.
 */
package com.example.cloudvideo.module.square.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.cloudvideo.CloudVideoApplication;
import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.AlbumSquareBean;
import com.example.cloudvideo.bean.BannerCloumnsBean;
import com.example.cloudvideo.bean.HomeMoreBean;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.NoticeBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.db.NoticeInfoDB;
import com.example.cloudvideo.module.album.view.activity.AlbumDetailListActivity;
import com.example.cloudvideo.module.album.view.activity.AlbumListActivity;
import com.example.cloudvideo.module.arena.view.activity.ArenaDetailActivity;
import com.example.cloudvideo.module.arena.view.activity.CommitIdentifyActivity;
import com.example.cloudvideo.module.arena.view.activity.TopicActivity;
import com.example.cloudvideo.module.banner.view.HuoDongWebActivity;
import com.example.cloudvideo.module.banner.view.activity.SpeakerAuditionActivity;
import com.example.cloudvideo.module.live.view.activity.LiveRoomActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.share.TongBuShare;
import com.example.cloudvideo.module.square.iview.ISquareView;
import com.example.cloudvideo.module.square.presenter.SquarePresenter;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.module.square.view.adapter.SquareAlbumListAdapter;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.poupwindow.NoticePopupWindow;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.FlashView;
import com.example.cloudvideo.view.FlashViewListener;
import com.example.cloudvideo.view.MyRefreshListView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * Implements OnDismissListener so that closing the progress dialog can run the pending-share
 * check, and ISquareView so the presenter can push its results and dialog requests back into this
 * fragment.
 */
public class SquareFragment extends Fragment implements DialogInterface.OnDismissListener, ISquareView {

    /**
     * Replaced on each banner result that has the banner shown. The carousel click handler indexes
     * it by position, so its order must match the image list given to flashView.
     */
    private  List<BannerCloumnsBean.BannerInfo> listBanners = new ArrayList<>();
    private FlashView flashView;
    private View squareView;
    /**
     * The fields from here to albumVideoListBean are scratch values overwritten while setData
     * flattens a result. They are nulled on each reload.
     */
    private List<AlbumSquareBean.AlbumResultBean.RecommendVideoListBean> recommendVideoList;
    private MyRefreshListView prListView_square;
    private AlbumSquareBean.AlbumResultBean.RecommendVideoListBean recommendVideoListBean;
    private AlbumSquareBean.AlbumResultBean.AlbumBean album;
    private ImageView ivToTop;
    private View headerView;
    /**
     * True between onPause and onResume. The upload event handler does nothing while it is set.
     */
    private boolean isPause = false;
    /**
     * Flattened feed that backs the adapter. The adapter is built over this same list instance, so
     * adding to it and then calling notifyDataSetChanged updates the rows. A row whose albumBg is
     * non-null is an album row, and any other row is a video row.
     */
    private ArrayList<AlbumSquareBean.AlbumResultBean.RecommendVideoListBean> listAll = new ArrayList<>();
    /**
     * Message code for appending a later page. Code 1 is used for a first-page rebuild.
     */
    private int WHAT = 100;
    private SquareAlbumListAdapter squareAlbumListAdapter;
    private ProgressDialog progressDialog;
    private AlertDialog alertDialog;
    private String time;
    /**
     * Static, so one value is shared across all instances. It is reset to 1 in onCreate, initData
     * and refresh. It is incremented before each load-more request and decremented again when that
     * page comes back empty or fails.
     */
    private static int page = 1;
    /**
     * Set as soon as the user taps either button of the upgrade dialog. After that, updateSoffte
     * skips the dialog and goes straight to getNotice.
     */
    private boolean isCanleUp = false;
    private static final String PLAY = "play";//点击图片跳转播放页面
    private static final String VIEW = "view";//点击头像跳转到用户发布首页
    private static final String ALBUM = "album";//点击跳转到专辑详情
    private static final String LIVE = "live";//点击板块跳转到直播间
    private static final String ENROLL = "enroll";//点击跳转到选手报名页
    private static final String COMPETITION = "competition";//点击跳转到赛事详情
    private static final String COMPETITIONID="competitionId"; //点击跳转到主题页
    private static final String WINNERINFOCHECK="winnerInfoCheck"; //点击跳转到报名获奖人员信息上传
    private static final String YANZHI_URL = "yanzhi://yanzhi.cn";//yanzhi schema来源
    private static final String YANZHI_TYPE="type=";//跳转类型参数
    private static final String YANZHI_YU="&";// 参数分割界定
    private HashMap<String,String> liveMaps;//直播间参数
    private HashMap<String,String> enrollMaps;//选手报名参数
    AlbumSquareBean.AlbumResultBean.RecommendVideoListBean albumVideoListBean;
    private SquarePresenter squarePresenter;
    /**
     * Mirrors the hidden flag from onHiddenChanged. The upload event handler does nothing while it
     * is true.
     */
    private boolean isHide=false;
    /**
     * The last notice parsed in getNotice. Its image and link feed the popup.
     */
    private NoticeBean noticeBean;
    private NoticePopupWindow noticePopupWindow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for the upload and application events. This is balanced by the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        // Because page is static, a value left over from an earlier instance is cleared here.
        page=1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false and kept in squareView. It is the root for the lookups
        // in initViews and the anchor for the share view and the notice popup.
        squareView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_square_fragment,container, false);
        return squareView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics page timing, paired with onPageStart in onResume.
        MobclickAgent.onPageEnd( "SquareFragment" );
        isPause = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart( "SquareFragment" );
        isPause = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: initData and addListener both use prListView_square and flashView,
        // which initViews looks up first.
        initViews();
        initData();
        addListener();
    }

    public void initViews() {
        ivToTop = (ImageView) squareView.findViewById(R.id.ivToTop);
        prListView_square = (MyRefreshListView) squareView.findViewById(R.id.prListView_square);
        iniHeaderView();
    }

    private void iniHeaderView() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_square_ad_item, null);

        flashView = (FlashView)headerView.findViewById(R.id.flashView);
        // The banner height is 0.45 of element [0] returned by Utils.getScreenWithAndHeight. For
        // example, a value of 1080 gives a banner 486 px tall.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ( Utils.getScreenWithAndHeight(getActivity())[0]* 0.45 ));
        flashView.setLayoutParams(lp);
        // Because the header is added as the first list row, adapter rows start at list position
        // 1. onItemClick therefore reads listAll at i-1.
        prListView_square.addHeaderView(headerView);
    }

    private void initData() {
        squarePresenter = new SquarePresenter(getActivity(), this);
             // A network status of 0 is treated as offline. It shows a toast and ends any
             // pull-refresh spinner without sending a request.
             if ( Utils.getNetWorkStatus(getActivity())==0 ) {
                 ToastAlone.showToast( getActivity(), "无网络链接", 1 );
                 if ( prListView_square.isRefreshing() ) {
                     prListView_square.onRefreshComplete();
                 }
             } else {
                 page = 1;
                 // Clears the old feed and the scratch fields so the first-page result rebuilds
                 // the list from empty.
                 if ( listAll != null && listAll.size() > 0 ) {
                     listAll.clear();
                 }
                 albumVideoListBean=null;
                 recommendVideoList=null;
                 album=null;
                 recommendVideoListBean=null;
                 recommendVideoList=null;
                 // The two requests are independent. Their results arrive separately in
                 // getBannerCloumsSuccess and getSquareAlbumListSuccess.
                 getBannerCloumnsInfoByServer();//banner的信息请求
                 getAlbumListByServer();//专辑列表信息请求
             }
    }

    //声明 onEventMainThread 并设置@Subscribe标签
    @Subscribe
    public void onEventMainThread(VideoUploadBean videoUploadBean) {
        // Acts only on a successful upload while the fragment is resumed and not hidden. Otherwise
        // onHiddenChanged or onDismiss picks up the pending share later.
        if ( videoUploadBean != null && videoUploadBean.isSuccess() && !isPause && !isHide) {
            // The value "3" under VIDEO_IS_UPLOAD marks a pending share. It is reset to "0" before
            // sharing, so whichever of this handler, onDismiss or onHiddenChanged runs first
            // consumes it and the share happens once.
            String code = SPUtils.getInstance(getActivity()).getData("VIDEO_IS_UPLOAD", "0");
            if ("3".equals(code)) {
                SPUtils.getInstance(getActivity()).saveData("VIDEO_IS_UPLOAD", "0");
                TongBuShare.getTongBuShare().setData(getActivity(), squareView,
                                videoUploadBean.getShareid(), videoUploadBean.getShareEntity()).tongBuShare();
            }
        }
    }

    //版本检查的结果晚于addListener到达时在这里提示升级
    @Subscribe
    public void onEventMainThread(CloudVideoApplication application) {
        // updateSoffte ends in getNotice on every path, so each such event can fetch the notice
        // again. The local notice table still keeps a notice from popping up twice.
        updateSoffte();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Runs when progressDialog is dismissed, because the fragment is registered at
        // showProgressDialog. Unlike the event handler, it takes the share id and entity from the
        // upload bean held by ShareManagerUtil.
        String code = SPUtils.getInstance(getActivity()).getData("VIDEO_IS_UPLOAD", "0");
        if ("3".equals(code)) {
            SPUtils.getInstance(getActivity()).saveData("VIDEO_IS_UPLOAD", "0");
            TongBuShare.getTongBuShare().setData(getActivity(), squareView,
                    ShareManagerUtil.getInitialization().getVideoUploadBean().getShareid(),
                    ShareManagerUtil.getInitialization().getVideoUploadBean().getShareEntity()).tongBuShare();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the update message and URL from the application. The dialog is shown only when both
     * are non-blank and the user has not answered it yet. getNotice runs only after the dialog is
     * dismissed, or immediately when no dialog is needed, so the notice popup never appears on top
     * of the upgrade prompt.
     */
    public void updateSoffte() {
        final String upMsg = ( (CloudVideoApplication) getActivity().getApplication()).getUpdateInfoString();
        final String upUrl = ( (CloudVideoApplication) getActivity().getApplication()).getUpdateUrl();
        if ( upMsg != null && upUrl != null
                && !TextUtils.isEmpty( upMsg.trim() ) && !TextUtils.isEmpty( upUrl.trim() )
                && !isCanleUp ) {
            // Html.fromHtml turns the message markup into plain text for the dialog. The else
            // branch falls back to a fixed message.
            if ( Html.fromHtml( upMsg ) != null ) {
                alertDialog = new AlertDialog.Builder( getActivity() )
                        .setTitle( "升级提示" )
                        .setMessage( Html.fromHtml( upMsg ).toString() )
                        .setPositiveButton( "马上升级", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Set before leaving the app, so that a later updateSoffte call
                                // from addListener or the application event does not show the
                                // dialog again.
                                isCanleUp = true;
                                // Opens the update URL with whatever app handles ACTION_VIEW for
                                // it.
                                Uri uri = Uri.parse(upUrl);
                                Intent intent= new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }
                        } )
                        .setNegativeButton( "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                isCanleUp = true;
                            }
                        }
                        )
                        .create();
            } else {
                alertDialog = new AlertDialog.Builder( getActivity() )
                        .setTitle( "升级提示" )
                        .setMessage( "有新版可以升级" )
                        .setPositiveButton( "马上升级", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                isCanleUp = true;
                                Uri uri = Uri.parse(upUrl);
                                Intent intent= new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }
                        } )
                        .setNegativeButton( "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                isCanleUp = true;
                            }
                        }
                        )
                        .create();
            }
            // Back presses and outside touches are blocked, so only the two buttons close the
            // dialog, and both of them set isCanleUp.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
            // This dismiss listener is what moves the flow on to the notice request.
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    getNotice();
                }
            });
            alertDialog.show();
        } else {
            getNotice();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Keeps isHide in step with visibility for the upload event handler.
        isHide=hidden;
        if ( !hidden ) {
            // Each time the fragment becomes visible it refreshes user info, scrolls back to the
            // top and runs the pending-share check.
            MainActivity.getUserInfoByServer();//用户信息请求
            prListView_square.setSelection(0);
            String code = SPUtils.getInstance(getActivity()).getData("VIDEO_IS_UPLOAD", "0");
            if ("3".equals(code)) {
                SPUtils.getInstance(getActivity()).saveData("VIDEO_IS_UPLOAD", "0");
                TongBuShare.getTongBuShare().setData(getActivity(), squareView,
                        ShareManagerUtil.getInitialization().getVideoUploadBean().getShareid(),
                        ShareManagerUtil.getInitialization().getVideoUploadBean().getShareEntity()).tongBuShare();
            }
        }
    }

    public void addListener() {
        // First upgrade check. It runs here after the views exist, and it may run again later from
        // the CloudVideoApplication event.
        updateSoffte();
        flashView.setOnFlashViewListener(new FlashViewListener() {
            @Override
            public void onClick(int position) {
                // Guards against a click position beyond the current banner list.
                if(listBanners != null && listBanners.size() > position){
                    // Type 0 opens the banner URL in the web screen, using the banner name as the
                    // title, or "详情" when the name is blank, and does nothing if the URL is empty.
                    // Type 1 opens the audition screen. Any other type is ignored.
                    if ( listBanners.get( position ).getType() == 0 ) {
                        String url = listBanners.get( position ).getUrl();
                        if ( !TextUtils.isEmpty(url) ) {
                            Intent intent=new Intent(getActivity(),HuoDongWebActivity.class);
                            intent.putExtra("uri",listBanners.get( position ).getUrl());
                            if ( listBanners.get( position ).getName() != null && !TextUtils.isEmpty( listBanners.get( position ).getName().trim() ) ) {
                                intent.putExtra( "title",  listBanners.get( position ).getName());
                            } else {
                                intent.putExtra( "title","详情" );
                            }
                            intent.putExtra( "bannerId", listBanners.get( position ).getId() );
                            startActivity( intent );
                        }
                    } else if ( 1 == listBanners.get( position ).getType() ) {
                        Intent intent = new Intent( getActivity(), SpeakerAuditionActivity.class );
                        intent.putExtra( "bannerId", listBanners.get( position ).getId() );
                        intent.putExtra( "title", listBanners.get( position ).getName() );
                        startActivity( intent );
                    }
                }
            }
        });


        prListView_square.setOnRefreshListenter( new MyRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh resets page, empties listAll and notifies the adapter so the
                // stale rows disappear. It then lets initData repeat the reset and send both
                // requests.
                MainActivity.getUserInfoByServer();
                page=1;
                if ( listAll != null && listAll.size()>0 ) {
                    listAll.clear();
                    squareAlbumListAdapter.notifyDataSetChanged();
                }
                albumVideoListBean=null;
                recommendVideoList=null;
                album=null;
                recommendVideoListBean=null;
                recommendVideoList=null;
                initData();
            }

            @Override
            public void onLoadeMore() {
                // The page is advanced before the request. getSquareAlbumListSuccess and
                // getHotVideoInfoFailure step it back when nothing new arrives.
                page++;
                getAlbumListByServer();//专辑列表信息请求
            }
        } );
        prListView_square.setOnScrollListener( new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Shows the to-top button once the estimated scroll reaches three times element
                // [1] of the screen size. For example, 1920 gives 5760 px. This is checked only
                // when the scroll state changes, not on every scroll event.
                int[] wh = Utils.getScreenWithAndHeight( getActivity() );
                if ( getScrollY() >= wh[1] * 3 ) {
                    ivToTop.setVisibility( View.VISIBLE );
                } else {
                    ivToTop.setVisibility( View.GONE );
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        prListView_square.setOnItemClickListener( new AdapterView.OnItemClickListener() {

            @Override
           public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i-1 skips the header row. A video row opens its detail screen by videoId, and an
                // album row opens the album list.
                if ( listAll.get( i-1 ).getAlbumBg() == null ) {
                    getActivity().startActivity(new Intent(getActivity(), SquareDetailActivity.class).putExtra("videoId", listAll.get(i-1).getVideoId()));
                } else {
                    getActivity().startActivity( new Intent(getActivity(), AlbumListActivity.class ) );
                }

            }

        } );
        ivToTop.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps back to the header and hides the button until the next threshold check.
                prListView_square.setSelection( 0 );
                ivToTop.setVisibility( View.GONE );
            }
        } );
    }

    /**
     * Estimates the scrolled distance by assuming every row is as tall as the first visible child.
     * For example, first visible position 3, child height 400 and top -150 give 150 + 1200 = 1350.
     * It returns 0 when no child is laid out.
     */
    public int getScrollY() {
        View c = prListView_square.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = prListView_square.getFirstVisiblePosition();
        int top = c.getTop();
        int y = -top + firstVisiblePosition * c.getHeight();
        return y;
    }

    /**
     * 获取首页广播的地址和标题
     */
    public void getBannerCloumnsInfoByServer() {
        // The banner request is sent with no parameters.
        Map<String, String> params = new HashMap<String, String>();
        squarePresenter.getBannerCloumnsInfoByServer( params );
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    public void getAlbumListByServer() {
        Map<String, String> params = new HashMap<String, String>();
        // Asks for the current page with a page size of 4 album results. One result can expand
        // into several rows in setData.
        params.put( "page", String.valueOf( page ) );
        params.put( "pageSize", "4" );
        squarePresenter.getSquareAlbumListByServer(params);
    }

    /**
     * 获取公告，未显示过的公告以弹窗显示
     */
    public void getNotice() {
        // Skipped entirely when offline. No notice request is sent.
        if (Utils.getNetWorkStatus(getActivity()) != 0){
            Map<String, String> params = new HashMap<String, String>();
            try {
                // POSTs an empty parameter map. The response is parsed as a JsonBean, and a code
                // of "0" means success.
                NetWorkUtil.getInitialize().sendPostRequest(getActivity(), "http://api.square-app.example/twitter/v6/service/pub/notice", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (responseInfo != null) {
                            String json = responseInfo.result;
                            if (json != null && !TextUtils.isEmpty(json.trim())) {
                                try {
                                    LogUtils.e("json-->" + json);
                                    JsonBean jsonBean = JsonBeanUtil.getJsonBean(json);
                                    if (jsonBean != null && "0".equals(jsonBean.getCode())) {
                                        Gson gson = new GsonBuilder().serializeNulls().create();
                                        Type type = new TypeToken<NoticeBean>() {}.getType();
                                        // The result part of the envelope is turned back into a
                                        // string and parsed again into a NoticeBean with Gson.
                                        noticeBean = gson.fromJson(jsonBean.getResult().toString(), type);
                                        if (noticeBean!=null) {
                                            NoticeInfoDB noticeInfoDB = null;
                                            // Looks up the notice id in the local LitePal table. A
                                            // found row means the notice has already been shown,
                                            // so the popup is skipped, which limits each notice id
                                            // to one popup.
                                            List<NoticeInfoDB> noticeInfoDBList = DataSupport.where("noticeId=?", String.valueOf(noticeBean.getId())).find( NoticeInfoDB.class );
                                            if (noticeInfoDBList != null && noticeInfoDBList.size() > 0) {
                                                noticeInfoDB = noticeInfoDBList.get(0);
                                            }
                                            if (noticeInfoDB == null) {
                                                noticePopupWindow = new NoticePopupWindow(getActivity());
                                                noticePopupWindow.setNoticeImage(noticeBean.getImg(),noticeBean.getUrl());
                                                noticePopupWindow.setNoticeOnClickListener(new NoticePopupWindow.NoticeListener() {

                                                    @Override
                                                    public void noticeImage(String images) {
                                                        try {
                                                            // The popup hands back a link string. Any exception
                                                            // thrown while routing it, such as a failing
                                                            // Integer.valueOf on a non-numeric id, is caught and
                                                            // printed here.
                                                            GoToTarget(images);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    @Override
                                                    public void exitNotice() {
                                                        noticePopupWindow.dismiss();
                                                    }
                                                });
                                                // Centred over squareView. The id is saved right
                                                // after showing, so the notice counts as seen even
                                                // if the user never taps it.
                                                noticePopupWindow.showAtLocation(squareView, Gravity.CENTER, 0, 0);
                                                NoticeInfoDB infoDB = new NoticeInfoDB();
                                                infoDB.setNoticeId(String.valueOf(noticeBean.getId()));
                                                infoDB.save();
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // A failed request is ignored, so no popup appears.
                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Routes a notice link. A link containing YANZHI_URL is dispatched by its type value: the type
     * is the text after the first "type=", up to the first "&". For example,
     * "...type=play&videoId=7" gives type "play" and the remainder "play&videoId=7". Any other
     * non-empty link is opened in the web screen.
     */
    private void GoToTarget(String yanzhi) {
        if (!TextUtils.isEmpty(yanzhi)) {
            if (yanzhi.contains(YANZHI_URL)) {
                // Only urls[1], the text following the first "type=", is used. A link with no
                // "type=" at all does nothing.
                String[] urls = yanzhi.split(YANZHI_TYPE);
               if (urls.length > 1) {
                   String type = null;

                   int yuIndex = urls[1].indexOf(YANZHI_YU);
                   // When "&" sits at index 0 or is missing, the whole remainder becomes the type.
                   // A remainder such as "&x=1" then matches no case.
                   if (yuIndex > 0) {
                       type = urls[1].substring(0, yuIndex);
                   } else {
                       type = urls[1];
                   }

                   if (!TextUtils.isEmpty(type)) {
                       Intent intent = new Intent();
                       SPUtils.getInstance(getActivity()).getData("LOGIN_USER" ,null);
                       LogUtils.e("type--" + type);
                       Map<String, String> valueMaps;
                       // An unknown type matches no case and leaves the method without navigating.
                       switch (type) {
                           case VIEW:
                               // The ids below are read from the map that Utils.parseRequestBody
                               // returns for the remainder string.
                               valueMaps = Utils.parseRequestBody( urls[1] );
                               if (valueMaps != null && valueMaps.size() > 0) {
                                   String userId = valueMaps.get("userId");
                                   if(!TextUtils.isEmpty(userId)) {
                                       LogUtils.e("userId--" + userId);
                                       boolean isNumber;
                                       // userId is checked as an integer before use, and a
                                       // non-numeric value is simply ignored. The other cases call
                                       // Integer.valueOf directly and rely on the caller's catch.
                                       try {
                                           Integer.valueOf(userId);
                                           isNumber = true;
                                       } catch (Exception e) {
                                           e.printStackTrace();
                                           isNumber = false;
                                       }
                                       if (isNumber) {
                                           intent.setClass(getActivity(), UserHomeActivity.class);
                                           // The user screen receives a UserInfo with only its id
                                           // filled in.
                                           SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
                                           userInfo.setId(Integer.valueOf(userId));
                                           intent.putExtra("userInfo",userInfo);
                                           startActivity(intent);
                                       }
                                   }
                               }
                               break;
                           case PLAY:
                               valueMaps = Utils.parseRequestBody( urls[1] );
                               if (valueMaps != null && valueMaps.size() > 0) {
                                   String videoId = valueMaps.get("videoId");
                                   if (!TextUtils.isEmpty(videoId)) {
                                       LogUtils.e("videoId--" + videoId);
                                       intent.setClass(getActivity(),SquareDetailActivity.class);
                                       // An empty map shows "视频加载失败", but a map without videoId
                                       // does nothing.
                                       intent.putExtra("videoId", Integer.valueOf(videoId).intValue());
                                       startActivity(intent);
                                   }
                               } else {
                                   ToastAlone.showToast(getActivity(), "视频加载失败", 1);
                               }
                               break;
                           case ALBUM:
                               valueMaps = Utils.parseRequestBody( urls[1] );
                               if (valueMaps != null && valueMaps.size() > 0) {
                                   String albumId = valueMaps.get("albumId");
                                   if (!TextUtils.isEmpty(albumId)) {
                                       LogUtils.e("albumId--" +albumId);
                                       intent.setClass(getActivity(),AlbumDetailListActivity.class);
                                       intent.putExtra("albumId",Integer.valueOf(albumId).intValue());
                                       getActivity().startActivity(intent);
                                   }
                               }
                               break;
                           case COMPETITION:
                               valueMaps = Utils.parseRequestBody( urls[1] );
                               if (valueMaps != null && valueMaps.size() > 0) {
                                   String competitionId = valueMaps.get("competitionId");
                                   if (!TextUtils.isEmpty(competitionId)) {
                                       LogUtils.e("competitionId--" + competitionId);
                                       intent.setClass(getActivity(),ArenaDetailActivity.class);
                                       intent.putExtra("competitionId",Integer.valueOf(competitionId).intValue());
                                       getActivity().startActivity(intent);
                                   }
                               }
                               break;
                           case LIVE:
                               // The live map is kept in the liveMaps field. bannerId and zoneId
                               // are added only when non-blank, while roomId is always put, even
                               // when it is null.
                               liveMaps = Utils.parseRequestBody( urls[1] );
                               if (liveMaps != null && liveMaps.size() > 0) {
                                   String bannerId = liveMaps.get("bannerId");
                                   String roomId = liveMaps.get("roomId");
                                   String zoneId = liveMaps.get("zoneId");
                                   intent.setClass(getActivity(), LiveRoomActivity.class);
                                   if( bannerId != null && !TextUtils.isEmpty( bannerId.trim() )){
                                       intent.putExtra( "bannerId", Integer.valueOf(bannerId));
                                   }
                                   if( zoneId != null && !TextUtils.isEmpty( zoneId.trim() )){
                                       intent.putExtra( "zoneId", Integer.valueOf(zoneId));
                                   }
                                   intent.putExtra( "roomId", roomId);
                                   getActivity().startActivity(intent);
                               } else {
                                   ToastAlone.showToast(getActivity(), "参数错误", 1);
                               }
                               break;
                           case ENROLL:
                               // ENROLL, COMPETITIONID and WINNERINFOCHECK all store their parsed
                               // map in enrollMaps. This case opens the audition screen with an
                               // optional bannerId.
                               enrollMaps = Utils.parseRequestBody( urls[1] );
                               if (enrollMaps != null && enrollMaps.size() > 0) {
                                   String bannerId = enrollMaps.get("bannerId");
                                   intent.setClass(getActivity(), SpeakerAuditionActivity.class);
                                   if(bannerId != null && !TextUtils.isEmpty( bannerId.trim() )){
                                       intent.putExtra( "bannerId", Integer.valueOf(bannerId));
                                   }
                                   getActivity().startActivity(intent);
                               } else {
                                   ToastAlone.showToast(getActivity(), "参数错误", 1);
                               }
                               break;
                           case COMPETITIONID:
                               enrollMaps = Utils.parseRequestBody( urls[1] );
                               if (enrollMaps != null && enrollMaps.size() > 0) {
                                   String competitionId = enrollMaps.get("competitionId");
                                   intent.setClass(getActivity(), TopicActivity.class);
                                   if(competitionId != null && !TextUtils.isEmpty( competitionId.trim() )){
                                       intent.putExtra( "competitionId", Integer.valueOf(competitionId));
                                   }
                                   // The topic and winner-info cases, like the web fallback, start
                                   // the activity with FLAG_ACTIVITY_NEW_TASK.
                                   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                   getActivity().startActivity(intent);
                               }
                               break;
                           case WINNERINFOCHECK:
                               enrollMaps = Utils.parseRequestBody( urls[1] );
                               if (enrollMaps != null && enrollMaps.size() > 0) {
                                   String competitionId = enrollMaps.get("competitionId");
                                   intent.setClass(getActivity(), CommitIdentifyActivity.class);
                                   if(competitionId != null && !TextUtils.isEmpty( competitionId.trim() )){
                                       intent.putExtra( "competitionId", Integer.valueOf(competitionId));
                                   }
                                   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                   getActivity().startActivity(intent);
                               }
                               break;
                       }
                   }
               }
            } else {
                // A link without the scheme marker is passed whole as the uri extra to the web
                // screen.
                Intent intent=new Intent(getActivity(),HuoDongWebActivity.class);
                intent.putExtra("uri",yanzhi);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
            }
            }
        }

    @Override
    public void getBannerCloumsSuccess(BannerCloumnsBean.BannerCloumnsInfo resultInfo) {
        //获取banner的信息
        if ( !resultInfo.isShowBanner() ) {
            flashView.setVisibility( View.GONE );
        } else {
            listBanners = resultInfo.getBanners();
            flashView.setVisibility(View.VISIBLE);
            if ( !TextUtils.isEmpty( resultInfo.getVideoTitle() ) ) {
            }
            List<String> listStr = new ArrayList<>();
            if (listBanners != null && listBanners.size() > 0) {
                for (int i = 0 ; i < listBanners.size(); i++) {
                    listStr.add(listBanners.get(i).getImg());
                }
                flashView.setImageUris(listStr);
            } else {
                flashView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void getHotVideoInfoSuccess(List<SquareMoreInfoBean.MoreBean> listMore) {
    }

    @Override
    public void getHomeVideoInfoSuccess(HomeMoreBean.HomeBean homeBean) {

    }


    /**
     * Runs on the Looper of the thread that constructs the fragment. WHAT appends a later page,
     * creating the adapter over listAll on first use and then notifying it. Code 1 rebuilds for
     * the first page: it sets a new adapter and shows the list, or hides it and shows "暂无数据" when
     * listAll is empty.
     */
    private Handler handler = new Handler( new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if ( msg.what == WHAT ) {
                if ( squareAlbumListAdapter == null ) {
                    squareAlbumListAdapter = new SquareAlbumListAdapter( getActivity(), listAll );
                    prListView_square.setAdapter( squareAlbumListAdapter );
                }
                squareAlbumListAdapter.notifyDataSetChanged();
            }

            if ( msg.what == 1 ) {
                if ( listAll != null && listAll.size() > 0 ) {
                        // A first-page result always installs a fresh adapter over the same
                        // listAll instance.
                        squareAlbumListAdapter = new SquareAlbumListAdapter( getActivity(), listAll );
                        prListView_square.setAdapter( squareAlbumListAdapter );
                    prListView_square.setVisibility( View.VISIBLE );
                } else {
                    prListView_square.setVisibility( View.GONE );
                    ToastAlone.showToast( getActivity(), "暂无数据", 1 );
                }
            }
            return true;
        }
    } );

    @Override
    public void getSquareAlbumListSuccess(List<AlbumSquareBean.AlbumResultBean> result) {
        // Any non-empty result is flattened by setData.
        if (result != null&&result.size()>0) {
            if ( listAll != null && listAll.size()>0 ) {
                setData( result );
            } else {
                setData( result );
            }
        } else {
            // An empty result on a later page steps page back and tells the list there is no more
            // data. On page 1 it only shows "暂无数据".
            if ( page > 1 ) {
                page--;
                prListView_square.setNoMoreData();
            } else {
                ToastAlone.showToast( getActivity(), "暂无数据", 1 );
            }
        }
    }
    private void setData(final List<AlbumSquareBean.AlbumResultBean> result) {
        // The flattening runs inside a posted Runnable, so listAll is only changed on the
        // handler's thread. The message that refreshes the adapter is sent after all the rows are
        // added.
        handler.post( new Runnable() {
            @Override
            public void run() {
                // Each non-null video takes the result's date, and after the last video an album
                // row carrying the album background is appended if the album is non-null. For
                // example, 3 videos plus an album give 4 rows. If the last video entry is null, no
                // album row is added. A result with no videos but an album with a non-empty
                // background adds just the album row.
                for(int i=0 ; i<result.size(); i++) {
                    recommendVideoList = result.get(i).getRecommendVideoList();
                    time = result.get( i ).getDate();
                    album = result.get(i).getAlbum();
                    if ( recommendVideoList != null && recommendVideoList.size()>0 ) {
                        for ( int j=0; j<recommendVideoList.size(); j++ ) {
                            recommendVideoListBean = recommendVideoList.get( j );
                            if ( recommendVideoListBean != null ) {
                                recommendVideoListBean.setTime( time );
                                listAll.add( recommendVideoListBean );
                                if ( album != null && j==recommendVideoList.size()-1) {
                                    albumVideoListBean = new AlbumSquareBean.AlbumResultBean.RecommendVideoListBean();
                                    albumVideoListBean.setTime( time );
                                    albumVideoListBean.setAlbumBg( album.getBgImg() );
                                    listAll.add(  albumVideoListBean );
                                }
                            }
                        }
                    }  else if ( album != null && !TextUtils.isEmpty( album.getBgImg() ) ) {
                        albumVideoListBean = new AlbumSquareBean.AlbumResultBean.RecommendVideoListBean();
                        albumVideoListBean.setTime( time );
                        albumVideoListBean.setAlbumBg( album.getBgImg() );
                        listAll.add(  albumVideoListBean );
                    }
                }
                Message msg = handler.obtainMessage();
                // The page number decides the message: a later page appends to the adapter, and
                // page 1 rebuilds it.
                if ( page > 1 ) {
                    msg.what = WHAT;
                } else {
                    msg.what = 1;
                }
                handler.sendMessage(msg);
            }
        } );

    }

    @Override
    public void getHotVideoInfoFailure() {
        // Stepping back keeps the next load-more request on the same page number, so a failed page
        // is requested again.
        if ( page > 1 ) {
            page = page -1;
        }
    }

    @Override
    public void showProgressDialog(String message) {
        // Shows at most one progress dialog. It is skipped while pull refresh shows its own
        // spinner or while the upgrade dialog is open.
        if( progressDialog == null && !prListView_square.isRefreshing() && (alertDialog == null || !alertDialog.isShowing() ) ){
            progressDialog = ProgressDialog.show(getActivity(), "稍后", message);
            // Dismissing the dialog calls this fragment's onDismiss, which runs the pending-share
            // check.
            progressDialog.setOnDismissListener( this );
            progressDialog.show();
        }
    }

    @Override
    public void canleProgressDialog() {
        // During a pull refresh the refresh spinner is ended instead. The progress dialog, if any,
        // is left for a later call.
        if(progressDialog!=null && !prListView_square.isRefreshing()){
            progressDialog.cancel();
            progressDialog = null;
        }else{
            prListView_square.onRefreshComplete();
        }
    }

    @Override
    public void showErrMess(String message) {
        ToastAlone.showToast(getActivity(),message,1);
    }

}
