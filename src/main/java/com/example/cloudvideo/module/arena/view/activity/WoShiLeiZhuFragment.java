/*
 * Shows a paged, pull-to-refresh grid of entries for one competition, loaded by POST with
 * isMyCompetition set to 1. onActivityCreated reads the competition id and finished flag from the
 * arguments, binds the grid, loads page 1 and then attaches listeners. Pull-down restarts at page
 * 1 and pull-up asks for the next page; a request that fails or returns nothing steps the page
 * back so a retry asks for the same page. EventBus events reload the list for a matching
 * competition, update the like count of the last opened item, or start a sync share after an
 * upload. The popup window made in onCreate is handed to the adapter and receives the country
 * picked through onActivityResult.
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

import com.example.cloudvideo.ContentNoneManager;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.bean.ZhanKuangDianZanBean;
import com.example.cloudvideo.bean.ZhanKuangJsonBean;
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

/**
 * 我是擂主-fragment
 *
 */
public class WoShiLeiZhuFragment extends Fragment implements AdapterView.OnItemClickListener
{
	/**
	 * Passed to the adapter; false when the argument is absent.
	 */
	private boolean isFinish;
	/**
	 * Request code given to the popup window and matched in onActivityResult to route the country
	 * result back to it.
	 */
	private static final int GET_REQUSET_CODE=34;

	/**
	 * -1 means no competition, and then no request is sent.
	 */
	private int competitionId=-1;// 比赛id
	/**
	 * Never reset, so a like event updates the most recently opened item while the list still
	 * holds it.
	 */
	private int selectPosition=-1;
	private DianZanBangDingPopupWindow bangDingPopupWindow=null;

	/**
	 * One-based page sent to the server, ten items per page; raised before a pull-up request and
	 * lowered again when that page yields nothing, e.g. page 2, pull-up makes 3, an empty reply
	 * sets it back to 2.
	 */
	private int page = 1;
	/**
	 * While true, reload and share events are ignored.
	 */
	private boolean isHidden;
	/**
	 * Set true by onPause and by every onHiddenChanged, whether hiding or showing, and cleared
	 * only by onResume; upload events are ignored while it is true.
	 */
	private boolean isPause;
	/**
	 * Null until the first non-empty page; after that, later pages are appended to it.
	 */
	private List<ZhanKuangJsonBean.ZhangKuangInfoBean> listZhangKuangs;
	private PullToRefreshGridView zhanKuangGridView;
	private View leizhuView;
	private HttpUtils httpUtils;
	private ZhanKuangAdapter zhuanKunangAdapter;
	private RequestParams requestParams;
	private ProgressDialog progressDialog;
	private String userId;


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Paired with unregister in onDestroy, so the subscriber methods below receive events for
		// the fragment's whole lifetime.
		EventBus.getDefault().register(this);
		bangDingPopupWindow=new DianZanBangDingPopupWindow(getActivity(),GET_REQUSET_CODE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		leizhuView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_user_shipinqiang,container,false);
		return leizhuView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		if(getArguments()!=null) {
			// Bundle.getInt defaults to 0, so arguments without this key give competition 0, not
			// the -1 that blocks requests.
			competitionId=getArguments().getInt("competitionId");
			isFinish=getArguments().getBoolean("isFinish",false);
		}
		// Views must be bound first because the first load reads the grid's refresh state.
		initViews();
		initData();
		addListener();
		super.onActivityCreated(savedInstanceState);
	}

	private void addListener() {
		zhanKuangGridView.setOnItemClickListener(this);
		zhanKuangGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Emptying the list makes the next successful reply take the first-page branch,
				// which builds a fresh adapter.
				page = 1;
				if(listZhangKuangs!=null&&listZhangKuangs.size()>0)
				{
					listZhangKuangs.clear();
					zhuanKunangAdapter.notifyDataSetChanged();
				}
				getZhangKuangByServer();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				page=page+1;
				getZhangKuangByServer();
			}
		});
	}

	private void initViews() {
		zhanKuangGridView = (PullToRefreshGridView) leizhuView.findViewById(R.id.prGridView_spq);
		// BOTH enables pull-down and pull-up, driving the two callbacks in addListener.
		zhanKuangGridView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Subscribe
	public void onEventMainThread(String competition)
	{
		// The event text is compared as an integer, so "12" reloads only the fragment whose
		// competitionId is 12.
		if(competition==null||TextUtils.isEmpty(competition)||(competitionId!=Integer.valueOf(competition))||isHidden)
			return;
		page=1;
		// Cleared without notifying the adapter; the reply that follows replaces the adapter.
		if(listZhangKuangs!=null&&listZhangKuangs.size()>0)
			listZhangKuangs.clear();
		if(-1!=competitionId)
			getZhangKuangByServer();
	}

	private void initData() {
		page=1;
		if(-1!=competitionId)
			getZhangKuangByServer();
	}




	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		isPause=true;
		this.isHidden=hidden;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if(listZhangKuangs!=null&&listZhangKuangs.size()>0)
		{
			// Remembered so a later like event updates this cell.
			selectPosition=position;
			Intent intent=new Intent(getActivity(), SquareDetailActivity.class);
			intent.putExtra("competitionId",competitionId);
			intent.putExtra("videoId",listZhangKuangs.get(position).getVideoId());
			startActivity(intent);
		}
	}

	@Subscribe
	public void onEventMainThread(ZhanKuangDianZanBean dianZanBean)
	{
		// The size check keeps a stale position from indexing past a list that a reload has
		// shortened.
		if(dianZanBean!=null
				&&-1!=selectPosition
				&&selectPosition<listZhangKuangs.size()
				&&-1!=competitionId
				&&(competitionId==dianZanBean.getCompetitionId()))
			zhuanKunangAdapter.setDianZanNumber(selectPosition,dianZanBean);
	}
	@Subscribe
	public void onEventMainThread(VideoUploadBean videoUploadBean)
	{
		if(videoUploadBean!=null&&videoUploadBean.isSuccess()&&!isPause)
		{
			// The stored flag is reset to "0" before sharing, so a repeated upload event does not
			// share twice.
			if(!isHidden&&"3".equals(SPUtils.getInstance(getActivity()).getData("VIDEO_IS_UPLOAD","0")))
			{
				LogUtils.d("onEventMainThread-->WoShiLeiZhuFragment");
				SPUtils.getInstance(getActivity()).saveData("VIDEO_IS_UPLOAD","0");
				TongBuShare.getTongBuShare()
						.setData(getActivity(),leizhuView,videoUploadBean.getShareid(),videoUploadBean.getShareEntity())
						.tongBuShare();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if(GET_REQUSET_CODE==requestCode)
		{
			switch (resultCode)
			{
				case Activity.RESULT_OK:
				{
					if(null!=data)
					{
						String countryName="";
						// A missing code becomes the string "-1", since getIntExtra falls back to
						// -1.
						String countryCode=String.valueOf(data.getIntExtra("CountryCode",-1));
						countryName=data.getStringExtra("CountryName");
						if(bangDingPopupWindow!=null)
							bangDingPopupWindow.setViewInfo(countryName,countryCode);
					}
				}
				break;
			}
		}
	}



	public void getZhangKuangByServer() {
		// A status of 0 ends the call before any request, closing the refresh and undoing a
		// pull-up's page increment.
		if(Utils.getNetWorkStatus(getActivity())==0) {
			ToastAlone.showToast(getActivity(), "无网络链接", 1);
			if(zhanKuangGridView.isRefreshing())
				zhanKuangGridView.onRefreshComplete();
			if(page>1)
				page--;
			return;
		}
		// A dialog is shown only for loads not started by pull-to-refresh, and not over one that
		// already shows. The callbacks check the refresh to pick between cancelling the dialog and
		// ending the refresh.
		if(!zhanKuangGridView.isRefreshing()&&(progressDialog==null||!progressDialog.isShowing())) {
			progressDialog= ProgressDialog.show(getActivity(), "稍后", "正在加载,请稍后...");
			progressDialog.show();
		}
		Map<String,String> params=new HashMap<String,String>();
		params.put("platform","android");
		params.put("appversion",Utils.getSofftVersion(getActivity()));
		params.put("pageSize","10");
		params.put("page",page+"");
		// The user id is sent only when a logged-in id is stored.
		userId=SPUtils.getInstance(getActivity()).getData("LOGIN_USER",null);
		if(userId!=null&&!TextUtils.isEmpty(userId))
			params.put("userId",userId);
		params.put("competitionId",competitionId+"");
		params.put("isMyCompetition", "1");
		try
		{
			NetWorkUtil.getInitialize().sendPostRequest(getActivity(),"http://api.videoapp.example/twitter/v6/service/pub/comption/user/list", params,
					new RequestCallBack<String>()
					{
						@Override
						public void onFailure(HttpException exception, String err)
						{
							// Same test used when the dialog was shown: a load not started by a
							// pull cancels the dialog, a pulled load ends the refresh.
							if(!zhanKuangGridView.isRefreshing())
							{
								progressDialog.cancel();
							}
							else
							{
								zhanKuangGridView.onRefreshComplete();
							}
							if(page>1)
								page--;
							ToastAlone.showToast(getActivity(), "请求失败", 1);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo)
						{
							if(!zhanKuangGridView.isRefreshing())
							{
								progressDialog.cancel();
							}
							else
							{
								zhanKuangGridView.onRefreshComplete();
							}
							// Each early return below also lowers the page, so a failed pull-up
							// can be repeated.
							if (null == responseInfo) {
								ToastAlone.showToast(getActivity(), "请求失败", 1);
								if(page>1)
									page--;
								return;
							}
							String json = responseInfo.result;
							LogUtils.e("json-->"+json);
							if(json==null||TextUtils.isEmpty(json.trim())) {
								ToastAlone.showToast(getActivity(), "请求失败", 1);
								if(page>1)
									page--;
								return;
							}
							try
							{
								Gson gson =new GsonBuilder().serializeNulls().create();
								Type type=new TypeToken<ZhanKuangJsonBean>(){}.getType();
								ZhanKuangJsonBean kuangJsonBean= gson.fromJson(json,type);
								if(kuangJsonBean==null) {
									ToastAlone.showToast(getActivity(), "请求失败", 1);
									if (page > 1)
										page--;
									return;
								}
								// Only code "0" counts as success; otherwise a non-blank server
								// message is shown, or a generic failure text.
								if(kuangJsonBean.getCode()==null||!("0".equals(kuangJsonBean.getCode())))
								{
									if(kuangJsonBean.getMsg()!=null&&!TextUtils.isEmpty(kuangJsonBean.getMsg().trim()))
										ToastAlone.showToast(getActivity(),kuangJsonBean.getMsg(),1);
									else
										ToastAlone.showToast(getActivity(), "请求失败", 1);
									if(page>1)
										page--;
									return;
								}
								// A reply without a result throws here and is handled by the catch
								// below like any other failure.
								List<ZhanKuangJsonBean.ZhangKuangInfoBean> lists=kuangJsonBean.getResult().getList();
								// An empty page after the first means the end of the data; an
								// empty first page shows the placeholder view.
								if(lists==null||lists.size()<=0)
								{
									if(page>1) {
										ToastAlone.showToast(getActivity(),"暂无更多数据", 1);
										page--;
										return;
									}
									zhanKuangGridView.setVisibility(View.VISIBLE);
									ContentNoneManager.getInstance().setData(null,leizhuView,"更多精彩，等你参与",R.drawable.icon_pai_hang).show();
									return;
								}
								// A non-empty list means this is a later page, so items are
								// appended and the existing adapter is refreshed.
								if(listZhangKuangs!=null&&listZhangKuangs.size()>0)
								{
									listZhangKuangs.addAll(lists);
									zhuanKunangAdapter.notifyDataSetChanged();
								}
								else
								{
									// First page: the placeholder is hidden and a new adapter gets
									// the finished flag, competition id and popup window.
									listZhangKuangs=lists;
									zhanKuangGridView.setVisibility(View.VISIBLE);
									ContentNoneManager.getInstance().setData(null,leizhuView,null,0).hidden();
									zhuanKunangAdapter=new ZhanKuangAdapter(getActivity(),lists,isFinish,competitionId,bangDingPopupWindow,leizhuView);
									zhanKuangGridView.setAdapter(zhuanKunangAdapter);
								}
							}
							catch (Exception e)
							{
								// Parsing errors end up here; the page is lowered as on the other
								// failure paths.
								e.printStackTrace();
								ToastAlone.showToast(getActivity(), "请求失败", 1);
								if(page>1)
									page--;
							}
						}
					});
		}
		catch (Exception e)
		{
			// Catches exceptions thrown while sending, before any callback runs; it closes the
			// dialog or refresh just as onFailure does.
			e.printStackTrace();
			if(!zhanKuangGridView.isRefreshing())
			{
				progressDialog.cancel();
			}
			else
			{
				zhanKuangGridView.onRefreshComplete();
			}
			if(page>1)
				page--;
			ToastAlone.showToast(getActivity(), "请求失败", 1);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Re-enables upload events after the fragment is visible again.
		isPause=false;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		isPause=true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops event delivery, undoing the registration made in onCreate.
		EventBus.getDefault().unregister(this);
	}
}
