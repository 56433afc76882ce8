/*
 * Shows the entries of one competition in a pull-to-refresh grid, loading them ten per page with a
 * POST request and appending each later page to a single list. Arguments read in onActivityCreated
 * set the competition and finish flag before initViews, initData and addListener run, so the grid
 * exists before any load starts. EventBus events registered in onCreate can reload the list,
 * update like or pei counts at the position last tapped, or start a sync share after an upload.
 * Every load shares the page counter, which is stepped back when a load beyond page one fails or
 * returns nothing, so the next pull-up asks for that page again.
 */
package com.example.cloudvideo.module.arena.view.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.example.cloudvideo.ContentNoneManager;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.bean.ZhanKuangDianZanBean;
import com.example.cloudvideo.bean.ZhanKuangJsonBean;
import com.example.cloudvideo.bean.ZhangKuangPeiBean;
import com.example.cloudvideo.module.arena.view.adapter.ZhanKuangAdapter;
import com.example.cloudvideo.module.share.TongBuShare;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.poupwindow.DianZanBangDingPopupWindow;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.pullrefresh.PullToRefreshBase;
import com.example.cloudvideo.view.pullrefresh.PullToRefreshGridView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZhanKuangFragment extends Fragment implements AdapterView.OnItemClickListener {
	private PullToRefreshGridView zhanKuangGridView;
	/**
	 * Next page to request: reset to 1 on pull-down or reload, raised by pull-up, and lowered
	 * again on failure; the rollbacks never take it below 1.
	 */
	private int page=1;
	private HttpUtils httpUtils;
	private RequestParams requestParams;
	private View zhanKuangView;
	/**
	 * Read from the fragment arguments and handed unchanged to the adapter.
	 */
	private boolean isFinish;
	private String userId;
	private ZhanKuangAdapter zhuanKunangAdapter;//擂台适配器
	private List<ZhanKuangJsonBean.ZhangKuangInfoBean> listZhangKuangs;//擂台数据
	/**
	 * competitionId and selectPosition belong to this instance. A value of -1 means not set.
	 */
	private int competitionId=-1;
	/**
	 * Grid position of the last tapped item; like and pei count events from the detail screen are
	 * applied to this position only.
	 */
	private int selectPosition=-1;
	private ProgressDialog progressDialog;
	/**
	 * isPause and isHidden together decide whether a finished upload may start a share.
	 */
	private boolean isPause;
	private boolean isHidden;
	/**
	 * Request code given to the phone binding popup, so onActivityResult can route the picked
	 * country back to it.
	 */
	private final static int GET_REQUSET_CODE=0X22;
	private DianZanBangDingPopupWindow bangDingPopupWindow=null;//绑定手机号popupWindow

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so events are delivered for the whole
		// fragment lifetime, including while paused or hidden.
		EventBus.getDefault().register(this);
		bangDingPopupWindow=new DianZanBangDingPopupWindow(getActivity(), GET_REQUSET_CODE);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		zhanKuangView=LayoutInflater.from(getActivity()).inflate(R.layout.layout_user_shipinqiang, container, false);
		return zhanKuangView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without arguments competitionId stays -1 and initData skips the first load.
		if (getArguments()!=null) {
			competitionId=getArguments().getInt("competitionId");
			isFinish=getArguments().getBoolean("isFinish");
		}
		initViews();
		initData();
		addListener();
	}
	private void initViews(){
		zhanKuangGridView=(PullToRefreshGridView) zhanKuangView.findViewById(R.id.prGridView_spq);
		//设置上拉和下拉刷新
		zhanKuangGridView.setMode(PullToRefreshBase.Mode.BOTH);

	}
	/**获取到擂台的id,请求服务器数据
	 *
	 * @return: void*/
	private void initData() {
		page=1;
		if (-1!=competitionId) {
			getZhangKuangByServer();
		}
		
	}
	
	//接收到擂台id,与当前擂台一致时重新加载
	@Subscribe
	public void onEventMainThread(String id){
		boolean iutInt;
		if (null!=id&&!TextUtils.isEmpty(id)) {
			try {
				// Integer.valueOf throws for text such as "abc", so a non-numeric id is dropped
				// here instead of failing in the comparison below.
				Integer.valueOf(id);
				iutInt=true;
			} catch (Exception e) {
				e.printStackTrace();
				iutInt=false;
			}
			if (-1!=competitionId&&iutInt) {
				if (competitionId==Integer.valueOf(id)) {
					// A matching id restarts at page 1 with an emptied list, so the success
					// callback treats the response as a fresh first page and builds a new adapter.
					page=1;
					if (listZhangKuangs!=null&&listZhangKuangs.size()>0) {
						listZhangKuangs.clear();
					}
					getZhangKuangByServer();
				}
			}
		}
	}
	
	//接受到点赞数量
	@Subscribe
	public void onEventMainThread(ZhanKuangDianZanBean zhangKuangDianZanBean){
		if (null!=zhangKuangDianZanBean) {
			// The update is applied only when a tapped position exists and is still inside the
			// list, and both the video id and the competition id match, so a count for another
			// competition leaves the grid unchanged.
			if (-1!=selectPosition&&-1!=competitionId&&selectPosition<listZhangKuangs.size()) {
				if (listZhangKuangs.get(selectPosition).getVideoId()==zhangKuangDianZanBean.getVideoId()) {
					if (null!=zhuanKunangAdapter) {
						if (competitionId==zhangKuangDianZanBean.getCompetitionId()) {
							zhuanKunangAdapter.setDianZanNumber(selectPosition,zhangKuangDianZanBean);
						}
					}
				}
			}
		}
	}

	/**视频上传成功后,回调该方法
	 * @param videoUploadBean
	
	 * @return: void*/
	@Subscribe
	public void onEventMainThread(VideoUploadBean videoUploadBean){
		if (null!=videoUploadBean) {
			// Shares only when the upload succeeded, the fragment is resumed and visible, and the
			// stored upload flag equals "3"; the flag is reset to "0" first, so a repeated event
			// for the same upload does not share twice.
			if (videoUploadBean.isSuccess()&&!isPause&&!isHidden&&"3".equals(SPUtils.getInstance(getActivity()).getData("VIDEO_IS_UPLOAD", "0"))) {
				LogUtils.d("onEventMainThread-->ZhanKuangFragment");
				SPUtils.getInstance(getActivity()).saveData("VIDEO_IS_UPLOAD", "0");
				//上传成功,同步分享
				TongBuShare.getTongBuShare().setData(getActivity(), zhanKuangView,videoUploadBean.getShareid(),videoUploadBean.getShareEntity()).tongBuShare();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (GET_REQUSET_CODE==requestCode) {
			if (Activity.RESULT_OK==resultCode) {
				if (null!=data) {
					// A missing CountryCode extra becomes the string "-1".
					String countryCode=String.valueOf(data.getIntExtra("CountryCode",-1));
					String countryName=data.getStringExtra("CountryName");
					if (null!=bangDingPopupWindow) {
						bangDingPopupWindow.setViewInfo(countryName, countryCode);
					}
				}
			}
		}
	}
	//接受到配数量
	@Subscribe
	public void onEventMainThread(ZhangKuangPeiBean zhangKuangPeiBean){
		if (null!=zhangKuangPeiBean) {
			// Same checks as the like handler, here updating the pei count.
			if (-1!=selectPosition&&-1!=competitionId&&selectPosition<listZhangKuangs.size()) {
				if (listZhangKuangs.get(selectPosition).getVideoId()==zhangKuangPeiBean.getVideoId()) {
					if (null!=zhuanKunangAdapter) {
						if (competitionId==zhangKuangPeiBean.getCompetitionId()) {
							zhuanKunangAdapter.setPeiNumber(selectPosition,zhangKuangPeiBean);
						}
					}
				}
			}
		}
	}
	//隐藏和显示调用
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Any visibility change counts as paused until the next onResume, so upload shares are
		// skipped after the fragment is hidden or shown again.
		isPause=true;
		isHidden=hidden;
	}
	
	//添加监听事件
	private void addListener(){
		
		//监听item的点击事件
		zhanKuangGridView.setOnItemClickListener(this);
		
		//设置监听
		zhanKuangGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				//下拉刷新数据,page重置为初始值
				page=1;
				//清空数据
				if (null!=listZhangKuangs&&listZhangKuangs.size()>0) {
					// The emptied list makes the success callback take its first-page branch and
					// build a new adapter.
					listZhangKuangs.clear();
					zhuanKunangAdapter.notifyDataSetChanged();
				}
				getZhangKuangByServer();
				
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				//上拉加载,page+1
				page++;
				// The page is raised before the request; every failure path lowers it again.
				getZhangKuangByServer();
			}
		});
		
		
	}

	/**item点击事件
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 * @return: void*/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps do nothing until data has loaded; the position is kept so count events can update
		// this item when the detail screen reports back.
		if (null!=listZhangKuangs&&listZhangKuangs.size()>0) {
            selectPosition=position;
			
			//跳转到详情界面
			Intent intent=new Intent(getActivity(),SquareDetailActivity.class);
            intent.putExtra("competitionId",competitionId);
			intent.putExtra("videoId", listZhangKuangs.get(position).getVideoId());
			startActivity(intent);
			
		}
		
	}
	
	/**网络请求获取数据
	
	 * @return: void*/
	public void getZhangKuangByServer(){
		// A status of 0 counts as offline: nothing is sent, any pull gesture is ended, and a
		// pull-up's increment is undone, so page 3 goes back to 2.
		if (Utils.getNetWorkStatus(getActivity())==0) {
			// 断网
			ToastAlone.showToast(getActivity(), "无网络链接", Toast.LENGTH_LONG);
			if (zhanKuangGridView.isRefreshing()) {
				zhanKuangGridView.onRefreshComplete();		
			}
			//如果上加载,页面回退到上一页
			if (page>1) {
				page--;
			}
		}else {
			// 可以访问网络
			// A load that starts while another one's dialog shows keeps that dialog.
			if (!zhanKuangGridView.isRefreshing()&&(progressDialog==null||!progressDialog.isShowing())) {
				progressDialog=ProgressDialog.show(getActivity(), "稍后", "正在加载,请稍后...");
				progressDialog.show();
			}
			Map<String, String> map=new HashMap<String, String>();
			map.put("pageSize","10");
			map.put("page",""+page);
			map.put("competitionId",""+competitionId);
			// These request fields stay the same on every page; only page changes between
			// requests.
			map.put("isMyCompetition","0");
			userId = SPUtils.getInstance(getActivity()).getData("LOGIN_USER", null);
			// userId is added only when a user is stored under LOGIN_USER; otherwise the request
			// goes without it.
			if (null!=userId&&!TextUtils.isEmpty(userId)) {
				map.put("userId",userId);
			}
			try {
				NetWorkUtil.getInitialize().sendPostRequest(getActivity(),"http://api.videoapp.example/twitter/v6/service/pub/comption/user/list",map, new RequestCallBack<String>() {
					
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (!zhanKuangGridView.isRefreshing()) {
							progressDialog.cancel();
						}else {
							zhanKuangGridView.onRefreshComplete();
						}
						//如果上加载,页面回退到上一页
						if (page>1) {
							page--;
						}
						ToastAlone.showToast(getActivity(), "请求失败", Toast.LENGTH_LONG);
						
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						if (!zhanKuangGridView.isRefreshing()) {
							progressDialog.cancel();
						}else {
							zhanKuangGridView.onRefreshComplete();
						}
						if (null!=arg0) {
							String json=arg0.result;
							LogUtils.e("json-->"+json);
							if (null!=json&&!TextUtils.isEmpty(json.trim())) {
								
								try {
									Gson gson=new GsonBuilder().serializeNulls().create();
									Type type = new TypeToken<ZhanKuangJsonBean>(){}.getType();
									ZhanKuangJsonBean zhanKuangJsonBean=gson.fromJson(json, type);
									if (null!=zhanKuangJsonBean) {
										// A code of "0" marks success; any other code shows the
										// server message, or a generic failure toast when that
										// message is empty, and rolls back the page.
										if (null!=zhanKuangJsonBean.getCode()&&"0".equals(zhanKuangJsonBean.getCode())) {
											//获取数据成功
											List<ZhanKuangJsonBean.ZhangKuangInfoBean> list=zhanKuangJsonBean.getResult().getList();
											if (null!=list&&list.size()>0) {
												// A list that already has entries means this is a
												// later page, so results are appended and the
												// adapter notified; an empty or absent list means a
												// first page, which replaces the list, hides the
												// empty-content view and gets a new adapter.
												if (null!=listZhangKuangs&&listZhangKuangs.size()>0) {
													listZhangKuangs.addAll(list);
													zhuanKunangAdapter.notifyDataSetChanged();
												}else {
													listZhangKuangs=list;
													zhanKuangGridView.setVisibility(View.VISIBLE);
													ContentNoneManager.getInstance().setData(null, zhanKuangView, null, 0).hidden();
													zhuanKunangAdapter=new ZhanKuangAdapter(getActivity(), list,isFinish,competitionId,bangDingPopupWindow,zhanKuangView);
													zhanKuangGridView.setAdapter(zhuanKunangAdapter);
													// The parsed result object is posted on EventBus
													// only when a first page is built, not when a page
													// is appended.
													EventBus.getDefault().post(zhanKuangJsonBean.getResult());
												}	
											}else {
												//该页无数据
												if (page>1) {
													ToastAlone.showToast(getActivity(), "暂无更多数据", Toast.LENGTH_LONG);
													page--;
												}else {
													zhanKuangGridView.setVisibility(View.VISIBLE);
													ContentNoneManager.getInstance().setData(null, zhanKuangView, "处处不同，不如舌战群雄，言值擂台，等你来战！", R.drawable.icon_pai_hang).show();
												}
											}		
										}else {
											if (null!=zhanKuangJsonBean.getMsg()&&!TextUtils.isEmpty(zhanKuangJsonBean.getMsg().trim())) {
												ToastAlone.showToast(getActivity(), zhanKuangJsonBean.getMsg(), Toast.LENGTH_LONG);
											}else {
												ToastAlone.showToast(getActivity(), "请求失败", Toast.LENGTH_LONG);
											}
											if (page>1) {
												page--;
											}	
										}
									}else {
										//json转换为实体类失败
										ToastAlone.showToast(getActivity(), "请求失败", Toast.LENGTH_LONG);
										if (page>1) {
											page--;
										}
									}	
								} catch (Exception e) {
									// Parse errors, including a response without a result object,
									// land here and are handled like any failed request.
									e.printStackTrace();
									ToastAlone.showToast(getActivity(), "请求失败", Toast.LENGTH_LONG);
									if (page>1) {
										page--;
									}
								}	
							}else {
								ToastAlone.showToast(getActivity(), "请求失败", Toast.LENGTH_LONG);
								if (page>1) {
									page--;
								}
							}
						}else {
							ToastAlone.showToast(getActivity(), "请求失败", Toast.LENGTH_LONG);
							if (page>1) {
								page--;
							}
						}
					}
				});
			} catch (Exception e) {
				// A request that throws before it is sent is cleaned up the same way as onFailure.
				e.printStackTrace();
				if (!zhanKuangGridView.isRefreshing()) {
					progressDialog.cancel();
				}else {
					zhanKuangGridView.onRefreshComplete();
				}
				//如果上加载,页面回退到上一页
				if (page>1) {
					page--;
				}
				ToastAlone.showToast(getActivity(), "请求失败", Toast.LENGTH_LONG);
			}
			
		}	
	}
	@Override
	public void onResume() {
		super.onResume();
		// Only this method clears the flag; onPause and onHiddenChanged both set it.
		isPause=false;
	}

	@Override
	public void onPause() {
		super.onPause();
		isPause=true;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
