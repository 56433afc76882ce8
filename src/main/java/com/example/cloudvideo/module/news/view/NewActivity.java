/*
 * Shows the user's message list with paging, swipe-to-delete and clear-all, and opens each
 * message's link in a matching screen. initViews builds the layout and initData asks for the first
 * page; NewsPresenter reports back through the INewsView callbacks (getNewsInfoSuccess,
 * deleteNewsSuccess, the dialog methods and showErrMess). createTime is the paging cursor shared
 * by the refresh handlers and getNewsInfoByServer: zero means the first page, otherwise it holds
 * the creation time of the last loaded message. intDeletePosition carries the row picked in the
 * confirm dialog through to deleteNewsSuccess, with -1 meaning all messages. After a video upload,
 * a share runs when a stored flag reads "3", either from the VideoUploadBean event or when the
 * progress dialog is dismissed.
 */
package com.example.cloudvideo.module.news.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.ContentNoneManager;
import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.NewInfoBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.module.album.view.activity.AlbumDetailListActivity;
import com.example.cloudvideo.module.arena.view.activity.ArenaDetailActivity;
import com.example.cloudvideo.module.arena.view.activity.CommitIdentifyActivity;
import com.example.cloudvideo.module.arena.view.activity.TopicActivity;
import com.example.cloudvideo.module.banner.view.HuoDongWebActivity;
import com.example.cloudvideo.module.banner.view.activity.SpeakerAuditionActivity;
import com.example.cloudvideo.module.live.view.activity.LiveRoomActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.news.iview.INewsView;
import com.example.cloudvideo.module.news.presenter.NewsPresenter;
import com.example.cloudvideo.module.share.TongBuShare;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.pulltorefresh.PullToRefreshBaseNew;
import com.example.cloudvideo.view.pulltorefresh.PullToRefreshScrollViewNew;
import com.example.cloudvideo.view.swipemenulistview.SwipeMenu;
import com.example.cloudvideo.view.swipemenulistview.SwipeMenuCreator;
import com.example.cloudvideo.view.swipemenulistview.SwipeMenuItem;
import com.example.cloudvideo.view.swipemenulistview.SwipeMenuListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the view for NewsPresenter and also listens for swipe-menu and row clicks on the message
 * list.
 */
public class NewActivity extends BaseActivity implements INewsView,
		SwipeMenuListView.OnMenuItemClickListener, AdapterView.OnItemClickListener {

	private NewsPresenter newsPresenter;

	private SwipeMenuListView preListView;
	private HttpUtils httpUtils;

	private ImageButton backButton;
	private TextView qingKongTextView;

	/**
	 * Created lazily by showProgressDialog and set back to null by canleProgressDialog, so a null
	 * value means no loading dialog exists.
	 */
	private ProgressDialog progressDialog;

	private View view;

	/**
	 * Row index waiting for a delete confirmation, or -1 for clear-all; set by deleteNewsAlert and
	 * read again in the dialog callback and in deleteNewsSuccess.
	 */
	private int intDeletePosition;

	/**
	 * Stays null until the first non-empty page arrives, because getNewsInfoSuccess is where the
	 * adapter is created.
	 */
	private NewsAdapter newsAdapter;
	private List<NewInfoBean> listNews;
	/**
	 * Paging cursor: 0 requests the first page, any other value is sent as createTime to fetch the
	 * page after that message.
	 */
	private long createTime = 0;

	private PullToRefreshScrollViewNew pullToRefreshScrollView;
	private ScrollView mScrollView;

	private RequestParams requestParams;

	// 来源页面类型
	private int type = 0;

	// 标识界面是否暂停，暂停时不弹出分享
	private boolean isPause = false;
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
	protected void onNewIntent(Intent intent) {
		// The activity can be reused with a new intent, so the source type is re-read and the list
		// is reloaded from the first page.
		if (intent.getExtras() != null) {
			type = intent.getExtras().getInt("type");
		}
		this.createTime = 0;
		if (listNews != null && listNews.size() > 0) {
			listNews.clear();
			newsAdapter.notifyDataSetChanged();
		}
		getNewsInfoByServer();
		super.onNewIntent(intent);
	}

	@Override
	public void initViews() {
		EventBus.getDefault().register(this);
		newsPresenter = new NewsPresenter(this, this);
		if (getIntent().getExtras() != null) {
			type = getIntent().getExtras().getInt("type");
		}
		// The root view is kept in a field because both share paths pass it to TongBuShare.
		view = LayoutInflater.from(this).inflate(R.layout.activity_new, null);
		View viewContent = LayoutInflater.from(this).inflate(
				R.layout.activity_new_content, null);
		// 获得控件实例
		backButton = (ImageButton) view.findViewById(R.id.imbutton_back);
		qingKongTextView = (TextView) view.findViewById(R.id.textView_qingkong);
		qingKongTextView.setVisibility(View.GONE);

		pullToRefreshScrollView = (PullToRefreshScrollViewNew) view.findViewById(R.id.prScrollView_news);
		pullToRefreshScrollView.setPullLoadEnabled(true);
		pullToRefreshScrollView.setScrollLoadEnabled(false);
		pullToRefreshScrollView.scrollTo(0, 0);
		mScrollView = pullToRefreshScrollView.getRefreshableView();
		// The content layout, which holds the list, is placed inside the pull-to-refresh scroll
		// view so pull gestures on the list trigger refresh and load-more.
		mScrollView.addView(viewContent);

		setContentView(view);

		preListView = (SwipeMenuListView) viewContent.findViewById(R.id.prListView_news);
		// Starts empty; the first non-empty server page replaces this list instead of being
		// appended to it.
		listNews = new ArrayList<NewInfoBean>();

		// Every row gets exactly one swipe item, so menu index 0 in onMenuItemClick is always the
		// delete button.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				deleteItem.setWidth(Utils.dip2px(NewActivity.this, 90f));
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);
			}
		};

		preListView.setMenuCreator(creator);
	}

	@Override
	public void initData() {
		// 发送 no_news 事件
		EventBus.getDefault().post("no_news");
		// 通过网络获得消息数据
		getNewsInfoByServer();
	}

	@Override
	public void addLisenter() {
		backButton.setOnClickListener(this);
		qingKongTextView.setOnClickListener(this);
		preListView.setOnMenuItemClickListener(this);
		preListView.setOnItemClickListener(this);
		pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBaseNew.OnRefreshListener<ScrollView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBaseNew<ScrollView> refreshView) {
				// Pull-down resets the cursor and empties the list so the reloaded first page
				// replaces old rows rather than being appended after them.
				NewActivity.this.createTime = 0;
				if (listNews != null && listNews.size() > 0) {
					listNews.clear();
					newsAdapter.notifyDataSetChanged();
				}

				getNewsInfoByServer();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBaseNew<ScrollView> refreshView) {
				// Pull-up uses the last row's createTime as the cursor; for example, if the last
				// loaded message has createTime 1500, the request carries createTime=1500 and the
				// results are appended. With an empty list it falls back to a first-page load.
				if (listNews != null && listNews.size() > 0) {
					NewActivity.this.createTime = listNews.get(
							listNews.size() - 1).getCreateTime();
				} else {
					NewActivity.this.createTime = 0;
				}
				getNewsInfoByServer();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			// Type 0 simply closes the screen; for type 1, when Utils.getSofftIsRuning reports
			// false, MainActivity is started instead and this screen is not finished. Any other
			// type does nothing.
			if (type == 0) {
				finish();
			} else if (1 == type) {
				if (!Utils.getSofftIsRuning(this)) {
					startActivity(new Intent(this, MainActivity.class));
				} else {
					finish();
				}
			}
		}

		if (v == qingKongTextView) {
			if (listNews != null && listNews.size() > 0) {
				// -1 marks a clear-all request; deleteNewsAlert stores it and the confirm button
				// turns it into deleteNews(-1).
				intDeletePosition = -1;
				deleteNewsAlert(intDeletePosition, "是否删除全部消息");
			}
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		//判断是否有上传数据
		String code = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
		if("3".equals(code)){
			SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD","0");
			TongBuShare.getTongBuShare()
			.setData(NewActivity.this, view,
					ShareManagerUtil.getInitialization()
							.getVideoUploadBean()
							.getShareid(),
					ShareManagerUtil.getInitialization()
							.getVideoUploadBean()
							.getShareEntity())
			.tongBuShare();
		}
	}

	@Subscribe
	public void onEventMainThread(VideoUploadBean uploadBean) {
		/** 当评论视频上传结束 分享*/
		if(uploadBean !=null && uploadBean.isSuccess() ){
			// The share only runs while the screen is in front and no progress dialog is showing;
			// otherwise the flag is left at "3", so onDismiss can run the share when the dialog
			// closes.
			if(!isPause && !(progressDialog !=null && progressDialog.isShowing()) ){
				String code = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
				if("3".equals(code)){
					SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD","0");
					TongBuShare.getTongBuShare()
					.setData(NewActivity.this, view,
							uploadBean.getShareid(),
							uploadBean.getShareEntity())
							.tongBuShare();
				}
			}
		}
	}

	/**
	 * Values of the type parameter in in-app links; onItemClick switches on them to choose the
	 * target screen.
	 */
	private static final String ALBUM = "album";// 专辑详情activity
	private static final String PLAY = "play";// 视频详情activity
	private static final String COMPETITION = "competition";// 比赛详情activity
	private static final String LIVE = "live";// 直播详情activity
	private static final String ENROLL = "enroll";// 马上报名
	private static final String COMPETITIONID = "competitionId";// 直接进入比赛
	private static final String WINNERINFOCHECK = "winnerInfoCheck";// 提交验证信息
	private static final String VIEW = "view";// 跳转主页

	/**
	 * Marker strings used to find the link prefix and to cut the type value out of a clicked link.
	 */
	private static final String YANZHI_TYPE = "type=";
	private static final String YANZHI_URL = "yanzhi://yanzhi.cn";
	private static final String YANZHI_YU = "&";
	private static final String USER_ID = "&userId=";
	private static final String VIDEO_ID = "&videoId=";
	private static final String COMPETITION_ID = "&competitionId=";
	private static final String ALBUM_ID = "&albumId=";
	private static final String BANNER_ID = "&bannerId=";

	private static final String H5 = "h5";
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Parameter maps from the last clicked live or enroll/competition link, overwritten on every
	 * click.
	 */
	private HashMap<String, String> enrollMaps;
	private HashMap<String, String> liveMaps;
	@Override
	public void onItemClick(AdapterView<?> parent, View view , int position, long id) {
		if (listNews.get(position) != null) {
			if (listNews.get(position).getUrl() != null) {
				String url = listNews.get(position).getUrl();
				LogUtils.e("url--" + url);
				if(!TextUtils.isEmpty(url)){
					if(url.contains(YANZHI_URL)){
						String[] urls = url.split(YANZHI_TYPE);
						if(urls.length >1){
							String type ;
							int yuIndex = urls[1].indexOf(YANZHI_YU);
							// When no "&" follows, or it sits at index 0, the whole remainder is
							// taken as the type.
							if(yuIndex >0){
								type = urls[1].substring(0, yuIndex);
							}else{
								type = urls[1];
							}
							if(!TextUtils.isEmpty(type)){
								Intent intent = new Intent();
								SPUtils.getInstance(this).getData("LOGIN_USER", null);
								Map<String, String> valueMaps;
								LogUtils.e("type--" + type);
								//判断跳转的类型
								// An id that is no number opens nothing, as for the user page.
								try {
									// A type that matches no case falls through to default and
									// nothing is opened.
									switch (type) {
									case VIEW:
										valueMaps = Utils.parseRequestBody(urls[1]);
										if(valueMaps != null && valueMaps.size() > 0){
											String userId = valueMaps.get("userId");
											if(!TextUtils.isEmpty(userId)){
												LogUtils.e("userId--" + userId);
												// This case checks the id is numeric before converting
												// it, and silently does nothing when it is not; the
												// others reach the catch below for that.
												boolean isNumber = true;
												try {
													Integer.valueOf(userId);
												} catch (Exception e) {
													e.printStackTrace();
													isNumber = false;
												}
												//判断是否为数字
												if(isNumber){
													intent.setClass(this, UserHomeActivity.class);
													SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
													userInfo.setId(Integer.valueOf(userId));
													intent.putExtra("userInfo", userInfo);
													startActivity(intent);
												}
											}
										}

										break;
									case PLAY:
										valueMaps = Utils.parseRequestBody(urls[1]);
										if(valueMaps != null && valueMaps.size() > 0){
											String videoId = valueMaps.get("videoId");
											if(!TextUtils.isEmpty(videoId)){
												LogUtils.e("videoId--" + videoId);
												intent.setClass(this,SquareDetailActivity.class);
												intent.putExtra("videoId",Integer.valueOf(videoId).intValue());
												startActivity(intent);
											}
										}else{
											// The toast only appears when no parameters were
											// parsed; a parsed map without a videoId opens nothing
											// silently.
											ToastAlone.showToast(this, "视频加载失败", 1);
										}

										break;
									case COMPETITION:
										valueMaps = Utils.parseRequestBody(urls[1]);
										if(valueMaps != null && valueMaps.size() > 0){
											String competitionId = valueMaps.get("competitionId");
											if(!TextUtils.isEmpty(competitionId)){
												LogUtils.e("competitionId--" + competitionId);
												intent.setClass(this,ArenaDetailActivity.class);
												intent.putExtra("competitionId",Integer.valueOf(competitionId).intValue());
												startActivity(intent);
											}
										}
										break;
									case ALBUM:
										valueMaps = Utils.parseRequestBody(urls[1]);
										if(valueMaps != null	&& valueMaps.size() > 0){
											String albumId = valueMaps.get("albumId");
											if(!TextUtils.isEmpty(albumId)){
												LogUtils.e("albumId--" + albumId);
												intent.setClass(this, AlbumDetailListActivity.class);
												intent.putExtra("albumId", Integer.valueOf(albumId).intValue());
												startActivity(intent);
											}
										}
										break;
									case LIVE:
										// Only roomId is passed as text, and it is passed even
										// when absent; bannerId and zoneId are added as Integer
										// extras only when they are non-blank.
										liveMaps = Utils.parseRequestBody(urls[1]);
										if(liveMaps != null	&& liveMaps.size() > 0){
											String bannerId = liveMaps.get("bannerId");
											String roomId = liveMaps.get("roomId");
											String zoneId = liveMaps.get("zoneId");
											intent.setClass(this, LiveRoomActivity.class);
											if(bannerId != null && !TextUtils.isEmpty(bannerId.trim())){
												intent.putExtra("bannerId", Integer.valueOf(bannerId));
											}
											if(zoneId != null && !TextUtils.isEmpty(zoneId.trim())){
												intent.putExtra("zoneId", Integer.valueOf(zoneId));
											}
											intent.putExtra("roomId", roomId);
											startActivity(intent);
										}else{
											ToastAlone.showToast(this, "参数错误", 1);
										}
										break;
									case ENROLL:
										enrollMaps = Utils.parseRequestBody(urls[1]);
										// The audition screen opens even when bannerId is missing;
										// only an empty parameter map produces the error toast.
										if(enrollMaps != null	&& enrollMaps.size() > 0){
											String bannerId = enrollMaps.get("bannerId");
											intent.setClass(this, SpeakerAuditionActivity.class);
											if(bannerId != null && !TextUtils.isEmpty(bannerId.trim())){
												intent.putExtra("bannerId", Integer.valueOf(bannerId));
											}
											startActivity(intent);
										}else{
											ToastAlone.showToast(this, "参数错误", 1);
										}
										break;
									case COMPETITIONID:
										enrollMaps = Utils.parseRequestBody(urls[1]);
										if(enrollMaps != null	&& enrollMaps.size() > 0){
											String competitionId = enrollMaps.get("competitionId");
											intent.setClass(this, TopicActivity.class);
											if(competitionId != null && !TextUtils.isEmpty(competitionId.trim())){
												intent.putExtra("competitionId", Integer.valueOf(competitionId));
											}
											// Both competition entries open their screen whether
											// or not competitionId was present, and they set the
											// new-task flag before starting it.
											intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											startActivity(intent);
										}
										break;
									case WINNERINFOCHECK:
										enrollMaps = Utils.parseRequestBody(urls[1]);
										if(enrollMaps != null	&& enrollMaps.size() > 0){
											String competitionId = enrollMaps.get("competitionId");
											intent.setClass(this, CommitIdentifyActivity.class);
											if(competitionId != null && !TextUtils.isEmpty(competitionId.trim())){
												intent.putExtra("competitionId", Integer.valueOf(competitionId));
											}
											intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											startActivity(intent);
										}
										break;
									default:
										break;
									}
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
						}
					}else{
						// 其他外链统一用网页界面打开
						Intent intent = new Intent(NewActivity.this,HuoDongWebActivity.class);
						intent.putExtra("uri", url);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				}
			}
		}
	}


	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		// Index 0 is the only menu item (the delete button); the confirmation dialog does the
		// rest.
		if (index == 0) {
			deleteNewsAlert(position, "是否删除该消息");
		}
		return false;
	}

	/**
	 * 删除信息提示
	 */
	public void deleteNewsAlert(int position, String msg) {
		// Stored in a field because the dialog buttons act later; the positive button resolves it
		// to a message id, and deleteNewsSuccess uses it again to remove the row.
		intDeletePosition = position;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(msg);

		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A single delete sends that row's message id, and clear-all sends -1 as the id.
				if (-1 != intDeletePosition) {
					deleteNews(listNews.get(intDeletePosition).getId());
				} else {
					deleteNews(-1);
				}
			}
		}).setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Declining clears the pending position so a later success callback removes no
				// row.
				intDeletePosition = -1;
			}
		});
		builder.create().show();
	}

	/**
	 * 通过网络获得最新消息
	 *
	 */
	public void getNewsInfoByServer() {
		// 获取网络连接状态flag
		int netFlag = Utils.getNetWorkStatus(this);
		// 无网络连接
		if (netFlag == 0) {
			ToastAlone.showToast(this, "无网络链接", 1);
		} else {
			// While a pull refresh is running, the pull header already shows progress, so the
			// blocking dialog is skipped; showProgressDialog repeats the same check.
			if (!pullToRefreshScrollView.isPullRefreshing())
				this.showProgressDialog("正在加载,请稍后...");
			Map<String, String> params = new HashMap<String, String>();
			params.put("uuid", Utils.getDeviceId(this));// 设备唯一标识（uuid）
			// Pages hold 10 messages; createTime is omitted on the first page, so the server gets
			// no cursor then.
			params.put("pageSize", "10");
			if (0 != createTime) {
				params.put("createTime", "" + createTime);
			}
			newsPresenter.getNewsInfoServer(params);
		}
	}

	/**
	 * 删除消息
	 */
	public void deleteNews(int ids) {
		// 获取网络连接状态flag
		int netFlag = Utils.getNetWorkStatus(this);
		// 无网络连接
		if (netFlag == 0) {
			ToastAlone.showToast(this, "无网络链接", 1);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("platform", "android");// 平台
			params.put("appversion", Utils.getSofftVersion(this));// app版本号
			String userId = SPUtils.getInstance(this).getData(
					"LOGIN_USER", null);
			if (userId != null && !TextUtils.isEmpty(userId.trim())) {
				params.put("userId", userId);// 用户ID（userId）
			}
			params.put("uuid", Utils.getDeviceId(this));// 设备唯一标识（uuid）
			// ids is a message id or -1 for all; it is also handed to the presenter so
			// deleteNewsSuccess gets the same value back.
			params.put("ids", "" + ids);
			newsPresenter.deleteNewsServer(params, ids);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void getNewsInfoSuccess(List<NewInfoBean> lists) {
		// Both completion calls are made because the same callback serves pull-down and pull-up,
		// and either may be active.
		pullToRefreshScrollView.onPullDownRefreshComplete();
		pullToRefreshScrollView.onPullUpRefreshComplete();
		// 获得消息
		if (lists != null && lists.size() > 0) {
			// 已经有消息 刷新界面
			if (listNews != null && listNews.size() > 0) {
				listNews.addAll(lists);
				newsAdapter.notifyDataSetChanged();
			} else {
				listNews = lists;
				pullToRefreshScrollView.setVisibility(View.VISIBLE);
				ContentNoneManager.getInstance().setData(this, null, "", 0).hidden();
				newsAdapter = new NewsAdapter(this, listNews);
				preListView.setAdapter(newsAdapter);
				qingKongTextView.setVisibility(View.VISIBLE);
			}
		} else {
			// 没有更多数据
			if (0 != createTime) {
				ToastAlone.showToast(this, "暂无更多数据", 1);
			} else {
				// 无消息 或删除所有消息
				qingKongTextView.setVisibility(View.GONE);
				pullToRefreshScrollView.setVisibility(View.GONE);
				ContentNoneManager.getInstance().setData(this, null, "你没有收到任何消息", R.drawable.icon_xiaoxi_none ).show();
			}
		}
	}

	@Override
	public void deleteNewsSuccess(int ids) {
		ToastAlone.showToast(this, "删除成功", 1);
		// Clear-all empties the local list and hides the clear button; the emptied list is then
		// drawn by the notify call below.
		if (-1 == ids) {
			if (listNews != null && listNews.size() > 0) {
				listNews.clear();
			}
			qingKongTextView.setVisibility(View.GONE);
		} else {
			// Removes the row stored when the dialog opened, which assumes the list has not
			// changed since then.
			if (-1 != intDeletePosition) {
				listNews.remove(intDeletePosition);
			}
		}
		newsAdapter.notifyDataSetChanged();
	}

	@Override
	public void showProgressDialog(String message) {
		if (!pullToRefreshScrollView.isPullRefreshing()) {
			// ProgressDialog.show already displays the dialog; the dismiss listener is attached
			// here so onDismiss can run a pending share. Because canleProgressDialog sets the
			// field to null, each load after a cancel builds a new dialog with the listener.
			if (null == progressDialog) {
				progressDialog = ProgressDialog.show(this, "稍后", message);
				progressDialog.setOnDismissListener(this);
				progressDialog.show();
			} else {
				progressDialog.show();
			}
		}
	}

	@Override
	public void canleProgressDialog() {
		// During a pull no dialog was opened, so ending the pull animation takes its place.
		if (!pullToRefreshScrollView.isPullRefreshing()) {
			if (null != progressDialog) {
				progressDialog.cancel();
				progressDialog = null;
			}
		} else {
			pullToRefreshScrollView.onPullDownRefreshComplete();
			pullToRefreshScrollView.onPullUpRefreshComplete();
		}
	}

	@Override
	public void showErrMess(String message) {
		// 显示错误提示
		ToastAlone.showToast(this, message, 1);
	}
}
