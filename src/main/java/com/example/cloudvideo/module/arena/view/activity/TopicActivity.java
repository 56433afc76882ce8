/*
 * Shows one debate topic: its title, HTML description and pinned headline post, with a paged list
 * of comments below. initData asks the presenter for the topic. getTopicInfoSuccess then attaches
 * the comment adapter and requests page 1, and the comment callbacks render the header through
 * showHeadInfo before adding rows. Publishing goes from the popup to TopicPubActivity (or the
 * video recorder first), back through onActivityResult and out through getTopicPubByServer;
 * replies use the bottom input bar, where typing '@' opens a mention picker. Praise and delete of
 * the headline post are sent as direct POST requests. Most actions re-read the login id from
 * SPUtils into userId, and the shared state between steps is page, topicList, myTopic and pubType.
 */
package com.example.cloudvideo.module.arena.view.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.CloudVideoApplication;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.MyArenaListBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.contants.RecordResult;
import com.example.cloudvideo.contants.ShareTypeCode;
import com.example.cloudvideo.db.AiTeUserInfoDB;
import com.example.cloudvideo.module.arena.iview.ITopicView;
import com.example.cloudvideo.module.arena.presenter.TopicPresenter;
import com.example.cloudvideo.module.arena.view.adapter.TopicAdapter;
import com.example.cloudvideo.module.arena.view.adapter.TopicGridAdapter;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.share.ShareWenAn;
import com.example.cloudvideo.module.share.TongBuShare;
import com.example.cloudvideo.module.square.view.activity.PingLunAiteActivity;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.poupwindow.GuiZePopWindow;
import com.example.cloudvideo.poupwindow.ImageShowPopWindow;
import com.example.cloudvideo.poupwindow.TopicPubPopupWindow;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CircleImageView;
import com.example.cloudvideo.view.MyRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 辩论详情页
 */
public class TopicActivity extends BaseActivity implements ITopicView,
		TextWatcher, View.OnKeyListener, View.OnFocusChangeListener {

	/**
	 * Root layout inflated in initViews; used as the anchor for every popup and passed to the
	 * adapters and share helpers.
	 */
	private View view;
	private ImageButton imbutton_back;
	// 分享
	private ImageButton imageButton_share;
	// 发布按钮
	private Button btnFuBu;
	// 评论布局
	private LinearLayout linear_bottom;
	/**
	 * Comment list; the topic header is added as its first row, so comment rows start at position
	 * 1.
	 */
	private MyRefreshListView prListView;
	/**
	 * Renders the topic's remark field as HTML inside the header.
	 */
	private WebView webviewTopicContent;

	/**
	 * Topic block whose height the expand and collapse buttons switch between wrap_content and
	 * 200dp.
	 */
	private RelativeLayout layoutTopic;
	private TextView tvTopicTitle;
	private TextView tvTopicDate;
	private TextView tvTopicContent;
	private ImageView ivMore;
	private ImageView iv_close;

	// 头条区
	private RelativeLayout layoutToutiao;
	/**
	 * Tapping this area opens a reply to the headline post.
	 */
	private RelativeLayout layoutToutiaoBg;
	private CircleImageView cImageView_head;
	private ImageView imageView_v;
	private TextView tvUserName;
	private TextView tvTime;
	private TextView tvZanNum;
	private TextView tvPinglunContent;
	private ImageView ivTopic;
	private ImageView ivTopicPlay;
	private TextView tvDel;
	/**
	 * Shown instead of ivTopic when the headline has more than one image.
	 */
	private GridView gridView;

	/**
	 * Shows the comment total from the latest comment page.
	 */
	private TextView tvGuandianNum;
	// 参与规则
	private TextView tvTopicRule;
	private EditText edit_pinglun;
	private TextView textview_pinglun_fasong;

	private TopicAdapter topicAdapter;
	private TopicGridAdapter adapter;
	private TopicPresenter topicPresenter;
	private TopicPubPopupWindow pop;
	private ProgressDialog progressDialog;

	/**
	 * Topic details from getTopicInfoSuccess; showHeadInfo renders it and the image click handlers
	 * read its headline images.
	 */
	private MyArenaListBean.ToplicInfoBean toplicInfo;
	/**
	 * Latest comment page result; gives the total count and the rule text for tvTopicRule.
	 */
	private MyArenaListBean.TopicListBean topiclistBean;
	/**
	 * Headline post taken from toplicInfo in showHeadInfo; praise, delete, reply and avatar clicks
	 * all read it, and it stays null until the header has been shown with a headline.
	 */
	private MyArenaListBean.MyTopic myTopic;

	/**
	 * Request codes that onActivityResult uses to tell the publish, recorder, mention-picker and
	 * login results apart.
	 */
	private static final int TOPIC_PUB_CODE = 0x11;
	private static final int VIDEO_CODE = 0X22;
	private final int PINGLUN_AITE_CODE = 0x44;
	private final static int LOGIN_CODE = 0X33;

	/**
	 * Comment and author being replied to; set by tapping a list row or the headline, and sent
	 * only with publish type 4.
	 */
	private int replyUserId;
	private int replyCommentId;
	/**
	 * Publish payload returned by TopicPubActivity; onActivityResult nulls whichever parts do not
	 * match pubType before sending.
	 */
	private String content;
	private String videoPath;// 上传视频路径
	private String imagePath;// 上传图片
	private ArrayList<String> imagesArray;// 上传图片集合
	/**
	 * Set when the DEL key is pressed and cleared on focus and after every text change, so
	 * removing an '@' does not reopen the mention picker.
	 */
	private boolean isDelete = false;
	/**
	 * True only while a picked nickname is being inserted, so afterTextChanged ignores that
	 * programmatic edit.
	 */
	private boolean isAitAdd = false;
	/**
	 * 1-based comment page; onLoadeMore raises it before the request and the offline or
	 * empty-result paths lower it again.
	 */
	private int page = 1;// 评论分页

	/**
	 * Topic id from the launching intent; stays -1 when the extra is missing, and sharing is
	 * skipped in that case.
	 */
	private int competitionId = -1;
	/**
	 * Backing list of comment rows shared with TopicAdapter; on the first non-empty page it is
	 * replaced by the server's list object.
	 */
	private List<MyArenaListBean.MyTopic> topicList = new ArrayList<MyArenaListBean.MyTopic>();// 评论集合

	/**
	 * Avatar loading options; loading, failure and empty URIs all show the default head drawable.
	 */
	private DisplayImageOptions headDisplayImageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showImageOnLoading(R.drawable.icon_reqiwang_head_moren)
			.showImageOnFail(R.drawable.icon_reqiwang_head_moren)
			.showImageForEmptyUri(R.drawable.icon_reqiwang_head_moren)
			.resetViewBeforeLoading(true).build();
	/**
	 * Logged-in user id from SPUtils; null or blank means logged out, and it is refreshed before
	 * most actions.
	 */
	private String userId;
	/**
	 * Options for the headline's single image or video cover, with the square placeholder
	 * drawable.
	 */
	private DisplayImageOptions videoDisplayImageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showImageOnLoading(R.drawable.icon_square_moren)
			.showImageOnFail(R.drawable.icon_square_moren)
			.showImageForEmptyUri(R.drawable.icon_square_moren)
			.resetViewBeforeLoading(true).build();
	// 评论@功能
	private int beforeIndex;// 记录之前@的位置
	private int oldIndex;
	private ArrayMap<String, Integer> deleteMap;// 保存要删除的@
	private ArrayMap<String, int[]> aiTeMap;// 所有@占的位置
	/**
	 * One map per inserted mention, holding userId, nickName and the insertion index, all stored
	 * as strings.
	 */
	private List<ArrayMap<String, String>> aiTeListMaps;// 记录所有的@的位置

	private View mView;

	/**
	 * Publish kind chosen in the popup; onActivityResult reads it to decide what to send, so it
	 * must be set before the publish screen is launched.
	 */
	private int pubType;// 1 视频 2 图片 3 文字

	/**
	 * Registers for upload events, reads competitionId from the extras, inflates the layout and
	 * builds the list header; addLisenter depends on the views found here.
	 */
	@Override
	public void initViews() {
		// Paired with the unregister call in onDestroy; without it onEventMainThread never
		// receives upload results.
		EventBus.getDefault().register(this);
		if (getIntent().getExtras() != null) {
			competitionId = getIntent().getExtras().getInt("competitionId", -1);
		}
		view = LayoutInflater.from(this).inflate(R.layout.activity_topic, null);
		setContentView(view);
		imbutton_back = (ImageButton) view.findViewById(R.id.imbutton_back);
		imageButton_share = (ImageButton) view
				.findViewById(R.id.imageButton_share);


		btnFuBu = (Button) view.findViewById(R.id.btnFuBu);

		linear_bottom = (LinearLayout) view.findViewById(R.id.linear_bottom);
		edit_pinglun = (EditText) view.findViewById(R.id.edit_pinglun);
		textview_pinglun_fasong = (TextView) view
				.findViewById(R.id.textview_pinglun_fasong);

		prListView = (MyRefreshListView) view.findViewById(R.id.prListView);
		// The refresh header stays hidden because onRefresh does nothing; only load-more paging is
		// used.
		prListView.setisShowHeaderer(false);
		// Must follow the prListView lookup because initHeadView adds its header view to that
		// list.
		initHeadView();
	}

	/**
	 * Inflates the topic and headline header, configures the WebView for the HTML remark and
	 * attaches the header as the list's first row.
	 */
	private void initHeadView() {
		View headView = LayoutInflater.from(this).inflate(
				R.layout.layout_topic_list_head, null);
		layoutTopic = (RelativeLayout) headView.findViewById(R.id.layoutTopic);
		tvTopicTitle = (TextView) headView.findViewById(R.id.tvTopicTitle);
		tvTopicDate = (TextView) headView.findViewById(R.id.tvTopicDate);
		webviewTopicContent = (WebView) headView
				.findViewById(R.id.webviewTopicContent);
		tvTopicContent = (TextView) headView.findViewById(R.id.tvTopicContent);
		ivMore = (ImageView) headView.findViewById(R.id.ivMore);
		iv_close = (ImageView) headView.findViewById(R.id.iv_close);
		// 支持js
		webviewTopicContent.getSettings().setJavaScriptEnabled(true);
		webviewTopicContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webviewTopicContent.getSettings().setUseWideViewPort(true);
		webviewTopicContent.getSettings().setDefaultTextEncodingName("UTF-8");
		// 设置是否支持缩放
		webviewTopicContent.getSettings().setSupportZoom(true);
		// 设置自适应屏幕，两者合用
		webviewTopicContent.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		webviewTopicContent.getSettings().setUseWideViewPort(true);
		// Picks the WebView default zoom from screen density: 240, 320 (DENSITY_XHIGH) and
		// DENSITY_TV map to FAR, 160 to MEDIUM, 120 to CLOSE, and anything else, such as 480,
		// falls back to MEDIUM.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int mDensity = metrics.densityDpi;
		if (mDensity == 240) {
			webviewTopicContent.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR); // 默认设置页面放大比例
		} else if (mDensity == 160) {
			webviewTopicContent.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else if (mDensity == 120) {
			webviewTopicContent.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		} else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
			webviewTopicContent.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (mDensity == DisplayMetrics.DENSITY_TV) {
			webviewTopicContent.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else {
			webviewTopicContent.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		}
		// File access is turned off, and from Jelly Bean on, file-URL scripts are also blocked
		// from reaching other files and origins.
		webviewTopicContent.getSettings().setAllowFileAccess(false);// 设置不允许访问文件数据
		webviewTopicContent.clearCache(true);
		webviewTopicContent.getSettings().setAllowContentAccess(true); // 是否可访问Content Provider的资源，默认值 true
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webviewTopicContent.getSettings().setAllowUniversalAccessFromFileURLs(false);// 不允许通过file url加载的Javascript访问其他的源，包括其他的文件和http，https等其他的源
			webviewTopicContent.getSettings().setAllowFileAccessFromFileURLs(false);// 不允许通过file url加载的Javascript读取其他的本地文件
		}

		layoutToutiao = (RelativeLayout) headView
				.findViewById(R.id.layoutToutiao);
		layoutToutiaoBg = (RelativeLayout) headView
				.findViewById(R.id.layoutToutiaoBg);
		cImageView_head = (CircleImageView) headView
				.findViewById(R.id.cImageView_head);
		imageView_v = (ImageView) headView.findViewById(R.id.imageView_v);
		tvUserName = (TextView) headView.findViewById(R.id.tvUserName);
		tvTime = (TextView) headView.findViewById(R.id.tvTime);
		tvZanNum = (TextView) headView.findViewById(R.id.tvZanNum);
		tvPinglunContent = (TextView) headView
				.findViewById(R.id.tvPinglunContent);
		ivTopic = (ImageView) headView.findViewById(R.id.ivTopic);
		ivTopicPlay = (ImageView) headView.findViewById(R.id.ivTopicPlay);
		tvDel = (TextView) headView.findViewById(R.id.tvDel);
		gridView = (GridView) headView.findViewById(R.id.gridView);
		tvGuandianNum = (TextView) headView.findViewById(R.id.tvGuandianNum);
		tvTopicRule = (TextView) headView.findViewById(R.id.tvTopicRule);

		// As the first list row, the header shifts every comment by one, so row p maps to
		// topicList index p-1.
		prListView.addHeaderView(headView);
	}

	/**
	 * Sets up the mention collections and the presenter before the first request, because
	 * getTopicInfoByServer calls the presenter.
	 */
	@Override
	public void initData() {
		userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
		aiTeMap = new ArrayMap<>();
		deleteMap = new ArrayMap<>();
		aiTeListMaps = new ArrayList<>();
		topicPresenter = new TopicPresenter(this, this);

		// Starts the chain: topic info, then its success callback requests comments, and the
		// comment callback renders the header.
		getTopicInfoByServer();
	}

	/**
	 * Routes every button click to onClick by id, attaches the key, focus and text watchers that
	 * drive '@' detection, and wires list paging, row taps and scrolling.
	 */
	@Override
	public void addLisenter() {
		ivMore.setOnClickListener(this);
		iv_close.setOnClickListener(this);
		ivTopic.setOnClickListener(this);
		tvTopicRule.setOnClickListener(this);
		cImageView_head.setOnClickListener(this);
		imbutton_back.setOnClickListener(this);
		imageButton_share.setOnClickListener(this);
		btnFuBu.setOnClickListener(this);
		tvZanNum.setOnClickListener(this);
		tvDel.setOnClickListener(this);

		layoutToutiaoBg.setOnClickListener(this);

		edit_pinglun.setOnKeyListener(this);
		edit_pinglun.setOnFocusChangeListener(this);
		edit_pinglun.addTextChangedListener(this);
		textview_pinglun_fasong.setOnClickListener(this);

		prListView.setOnRefreshListenter(new MyRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// 没有下拉刷新
			}

			@Override
			public void onLoadeMore() {
				// The page is raised before the request; if the request cannot run or returns
				// nothing, the page goes back down so the same page is retried next time.
				page++;
				getTopicCommentListByServer();
			}

		});
		// Kept in a field because the item-click parameter named view hides the activity's view
		// inside the listener.
		mView = view;
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Grid cell position indexes the headline's image array, the same array
				// showHeadInfo gave to TopicGridAdapter.
				ImageShowPopWindow popWindow = new ImageShowPopWindow(
						TopicActivity.this,
						toplicInfo.getHeadline().getImgs()[position], mView);
				popWindow
						.showAtLocation(view, Gravity.CENTER, 0, 0);
			}
		});

		prListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Only positions 1..size are comment rows; 0 is the header and higher positions
				// are the footer. With 3 comments, position 2 replies to topicList index 1.
				if (position < 1 || position > topicList.size()) {
					return;
				}
				replyCommentId = topicList.get(position - 1).getId();
				replyUserId = topicList.get(position - 1).getUserId();
				// Swaps the publish button for the reply bar, clears any draft and focuses the
				// input so the keyboard can open.
				btnFuBu.setVisibility(View.GONE);
				linear_bottom.setVisibility(View.VISIBLE);
				edit_pinglun.setText("");
				edit_pinglun.setHint("回复："
						+ topicList.get(position - 1).getUserName());
				edit_pinglun.setFocusable(true);
				edit_pinglun.setFocusableInTouchMode(true);
				edit_pinglun.requestFocus();
			}
		});

		prListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
					// A touch scroll closes the reply bar and its keyboard.
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						colosePingLun();
						break;

					default:
						break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {

			}
		});
	}

	/**
	 * Does nothing unless the reply bar is open; otherwise it restores the publish button,
	 * discards the draft and hides the keyboard.
	 */
	public void colosePingLun() {
		if (linear_bottom.getVisibility() == View.VISIBLE) {
			btnFuBu.setVisibility(View.VISIBLE);
			linear_bottom.setVisibility(View.GONE);
			edit_pinglun.setText("");
			Utils.ColoseJianPan(this, view);
		}
	}

	/**
	 * Handles every click registered in addLisenter, switching on the view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cImageView_head:
				// 点头像 进入个人详情页
				SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
				// 设置属性 需要id 名称 头像
				userInfo.setId(myTopic.getUserId());
				// Passes the headline author's id, nickname and avatar to the profile screen.
				userInfo.setNickName(myTopic.getUserName());
				userInfo.setImg(myTopic.getImg());
				userInfo.setId(myTopic.getUserId());
				startActivity(new Intent(new Intent(TopicActivity.this,
						UserHomeActivity.class).putExtra("userInfo", userInfo)));
				break;

			case R.id.imbutton_back:// 返回

				finish();
				break;
			case R.id.imageButton_share:// 分享
				userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
				// Sharing needs a real topic id, so nothing happens while competitionId is -1.
				if (-1 != competitionId) {
					ShareWenAn
							.getInstance()
							.setPopUpWindowType(3)
							.setData(this, view, ShareTypeCode.TOPIC_SHARE,
									userId, null, competitionId, null)
							.getShareText();
				}
				break;

			case R.id.textview_pinglun_fasong:
				// 发送评论
				userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
				// Replying needs a non-blank login; otherwise the login screen opens and nothing
				// is sent.
				if (null == userId || TextUtils.isEmpty(userId.trim())) {
					startActivity(new Intent(this, LoginActivity.class));
				} else {
					// 获取编辑器中的值判断合法性
					getTopicPubByServer(4);
					Utils.ColoseJianPan(this, view);
				}
				break;

			case R.id.btnFuBu:

				userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
				if (userId == null || TextUtils.isEmpty(userId)) {
					Intent intent = new Intent(
							TopicActivity.this,
							LoginActivity.class);
					startActivity(intent);
				} else {
					// Logged-in users get the publish popup; logged-out users go to the login
					// screen.
					showTouTiaoPopupWindow();
				}
				break;

			case R.id.tvDel:// 删除一条头条
				deleteToServer();

				break;

			case R.id.iv_close:// 收起
				// Collapses the topic block to 200dp and scrolls the list back to the top so the
				// shrunken header is in view.
				ViewGroup.LayoutParams params2 = layoutTopic
						.getLayoutParams();
				params2.height = Utils.dip2px(this, 200.0F);
				layoutTopic.setLayoutParams(params2);
				ivMore.setVisibility(View.VISIBLE);
				iv_close.setVisibility(View.GONE);

				prListView.setSelection(0);
				break;

			case R.id.ivMore:// 展开
				ViewGroup.LayoutParams params = layoutTopic
						.getLayoutParams();
				// Expands the topic block to its full content height and swaps which toggle icon
				// is visible.
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				layoutTopic.setLayoutParams(params);
				ivMore.setVisibility(View.GONE);
				iv_close.setVisibility(View.VISIBLE);

				break;

			case R.id.layoutToutiaoBg:
				// 头条评论
				replyCommentId = myTopic.getId();
				replyUserId = myTopic.getUserId();
				btnFuBu.setVisibility(View.GONE);
				linear_bottom.setVisibility(View.VISIBLE);
				edit_pinglun.setText("");
				edit_pinglun.setHint("回复：" + myTopic.getUserName());
				break;

			case R.id.tvZanNum:// 点赞
				// 先判断是否登录
				userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
				if (userId == null || TextUtils.isEmpty(userId.trim())) {
					startActivity(new Intent(this, LoginActivity.class));
				} else {
					// Selected state means the user has already praised, so the tap sends type 2
					// to cancel; otherwise it sends type 1.
					if (tvZanNum.isSelected())
						zanToServer(2);
					else
						zanToServer(1);// 未点赞时点赞
				}
				break;

			case R.id.ivTopic:
				// 查看头图
				if (myTopic != null && myTopic.getImgs() != null
						&& myTopic.getImgs().length > 0) {
					ImageShowPopWindow popWindow = new ImageShowPopWindow(
							this, toplicInfo.getHeadline().getImgs()[0], view);
					popWindow.showAtLocation(view, Gravity.CENTER,
							0, 0);
				} else if (myTopic != null && myTopic.getVideoImg() != null
						&& !TextUtils.isEmpty(myTopic.getVideoImg().trim())) {
					Intent intent = new Intent(this, TopicPlayActivity.class);
					intent.putExtra("videoUrl", myTopic.getVideoUrl());
					intent.putExtra("videoId", myTopic.getVideoId());
					intent.putExtra("videoImg", myTopic.getVideoImg());
					startActivity(intent);
				}
				break;
			case R.id.tvTopicRule:

				// 参赛规则
				if (topiclistBean == null
						|| topiclistBean.getComTopicRule() == null)
					return;
				GuiZePopWindow window = new GuiZePopWindow(this,
						topiclistBean.getComTopicRule(), "头条规则", getWindow()
						.getDecorView());
				window.showAtLocation(view, Gravity.CENTER, 0, 0);

				break;

			default:
				break;
		}
	}



	/**
	 * Builds the popup once and reuses it, resetting its listener on each show; each choice sets
	 * pubType before launching the next screen.
	 */
	private void showTouTiaoPopupWindow() {
		if (pop == null) {
			pop = new TopicPubPopupWindow(this);
		}
		pop.setPubTouTiaoListener(new TopicPubPopupWindow.PubTouTiaoListener() {

			@Override
			public void uploadTextListener() {
				// Text (3) and image (2) posts go straight to TopicPubActivity; its result returns
				// under TOPIC_PUB_CODE.
				pubType = 3;
				startActivityForResult(
						new Intent(TopicActivity.this, TopicPubActivity.class)
								.putExtra("pubType", pubType),
						TOPIC_PUB_CODE);
				pop.dismiss();
			}

			@Override
			public void uploadImageListener() {
				pubType = 2;
				startActivityForResult(
						new Intent(TopicActivity.this, TopicPubActivity.class)
								.putExtra("pubType", pubType),
						TOPIC_PUB_CODE);
				pop.dismiss();
			}

			@Override
			public void recordVideoListener() {// 录制视频
				// Video posts open the recorder first, and its result comes back as VIDEO_CODE.
				pubType = 1;
				if (CloudVideoApplication.qupaiService != null) {

					// 如果用户没有第一次进入没有存储,默认进入后会显示引导视图,如果不是默认存储的不显示,如果存储的值为1 是默认不显示的
					boolean b = true;

					// FIRST_VIDEO_USE defaults to "0", so the first launch passes true to show the
					// guide; it is then saved as "1", so later launches pass false.
					String isGuideShow = SPUtils.getInstance(TopicActivity.this)
							.getData("FIRST_VIDEO_USE", "0");

					if (isGuideShow == null || "0".equals(isGuideShow)) {

						b = true;
					} else {
						b = false;
					}
					CloudVideoApplication.qupaiService.showRecordPage(
							TopicActivity.this, VIDEO_CODE, b);
					SPUtils.getInstance(TopicActivity.this).saveData(
							"FIRST_VIDEO_USE", "1");
				} else {
					ToastAlone.showToast(TopicActivity.this, "相机初始化失败,无法录制视频",
							1);
				}
				pop.dismiss();
			}
		});
		pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);

	}

	/**
	 * 辩论点赞
	 */
	private void zanToServer(int type) {
		if (Utils.getNetWorkStatus(this) == 0) {
			ToastAlone.showToast(this, "无网络链接", 1);
		} else {
			Map<String, String> params = new HashMap<>();
			params.put("topicCommentId", "" + myTopic.getId());
			params.put("userId", "" + userId);
			params.put("type", "" + type);

			try {
				NetWorkUtil
						.getInitialize()
						.sendPostRequest(
								this,
								"http://api.videoapp.example/twitter/v6/service/user/topicCommentPraise",
								params, new RequestCallBack<String>() {

									@Override
									public void onFailure(HttpException arg0,
														  String arg1) {
										ToastAlone.showToast(TopicActivity.this,
												"请求失败",
												1);
									}

									@Override
									public void onSuccess(
											ResponseInfo<String> arg0) {
										if (arg0 != null) {
											String json = arg0.result;
											LogUtils.e("json-->" + json);
											if (json == null
													|| TextUtils.isEmpty(json
													.trim())) {
												ToastAlone
														.showToast(
																TopicActivity.this,
																"请求失败",
																1);
												return;
											}
											try {
												JsonBean jsonBean = JsonBeanUtil
														.getJsonBean(json);
												// Code "0" means success; any other response shows
												// the server message when it has one, or a generic
												// failure toast.
												if (jsonBean != null
														&& "0".equals(jsonBean
														.getCode())) {
													if (1 == type) {
														myTopic.setPraiseNum(myTopic
																.getPraiseNum() + 1);
														myTopic.setIsPraise(1);
														tvZanNum.setSelected(true);
														tvZanNum.setText(""
																+ myTopic.getPraiseNum());
													} else {
														myTopic.setPraiseNum(myTopic
																.getPraiseNum() - 1);
														myTopic.setIsPraise(0);
														tvZanNum.setSelected(false);
														tvZanNum.setText(""
																+ myTopic.getPraiseNum());
													}
												} else if (jsonBean != null) {
													if (jsonBean.getMsg() == null
															|| TextUtils
															.isEmpty(jsonBean
																	.getMsg()
																	.trim())) {
														ToastAlone
																.showToast(
																		TopicActivity.this,
																		"请求失败",
																		1);
													} else {
														ToastAlone
																.showToast(
																		TopicActivity.this,
																		jsonBean.getMsg(),
																		1);
													}
												} else {
													ToastAlone
															.showToast(
																	TopicActivity.this,
																	"请求失败",
																	1);
												}

											} catch (Exception e) {
												e.printStackTrace();
												ToastAlone.showToast(
														TopicActivity.this, "请求失败",
														1);
											}
										} else {
											ToastAlone.showToast(
													TopicActivity.this,
													"请求失败",
													1);
										}
									}
								});
			} catch (Exception e) {
				e.printStackTrace();
				ToastAlone.showToast(this, "请求失败", 1);
			}
		}

	}

	/**
	 * 根据话题id获取话题详情
	 */
	public void getTopicInfoByServer() {
		if (Utils.getNetWorkStatus(this) == 0) {
			ToastAlone.showToast(this, "无网络链接", 1);
			if (prListView.isRefreshing()) {
				prListView.onRefreshComplete();
			}
		} else {
			Map<String, String> params = new HashMap<>();
			params.put("competitionId", "" + competitionId);
			params.put("type", "2");
			userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
			if (userId != null && !TextUtils.isEmpty(userId.trim())) {
				params.put("userId", userId);
			}
			topicPresenter.getTopicInfoByServer(params);
		}
	}

	/**
	 * 获取辩论评论列表
	 */
	public void getTopicCommentListByServer() {
		if (Utils.getNetWorkStatus(this) == 0) {
			ToastAlone.showToast(this, "无网络链接", 1);
			if (prListView.isRefreshing()) {
				prListView.onRefreshComplete();
			}
			// Undoes the increment from onLoadeMore when offline: page 2 became 3, falls back to
			// 2, and the next load-more asks for 3 again.
			if (page > 1) {
				page--;
			}
		} else {
			Map<String, String> params = new HashMap<>();
			params.put("competitionId", "" + competitionId);
			params.put("pageSize", "10");
			params.put("page", "" + page);
			userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
			if (userId != null && !TextUtils.isEmpty(userId.trim())) {
				params.put("userId", userId);
			}
			topicPresenter.getTopicCommentListByServer(params);
		}
	}

	/**
	 * 辩论评论发布
	 */
	public void getTopicPubByServer(int type) {
		if (Utils.getNetWorkStatus(this) == 0) {
			ToastAlone.showToast(this, "无网络链接", 1);
			if (prListView.isRefreshing()) {
				prListView.onRefreshComplete();
			}
		} else {
			Map<String, String> params = new HashMap<>();
			params.put("type", "" + type);
			params.put("competitionId", "" + competitionId);
			userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
			if (userId != null && !TextUtils.isEmpty(userId.trim())) {
				params.put("userId", userId);
			}
			params.put("content", content);
			if (type == 4) {
				// A blank reply stops here with a toast, before any network call.
				if (edit_pinglun.getText() == null
						|| edit_pinglun.getText().toString() == null
						|| TextUtils.isEmpty(edit_pinglun.getText().toString()
						.trim())) {
					ToastAlone.showToast(this, "评论内容不能为空",
							1);
					return;
				}
				params.put("content", edit_pinglun.getText().toString());
				params.put("replyCommentId", "" + replyCommentId);
				params.put("replyUserId", "" + replyUserId);
			}
			// The file arguments are passed for every type; onActivityResult has already nulled
			// the ones that do not apply.
			topicPresenter.getTopicPubByServer(params, videoPath, imagesArray,
					imagePath);
		}
	}

	/**
	 * Stores the topic and attaches an adapter over topicList, then loads comments; the header
	 * itself is drawn only when the comment request answers.
	 */
	@Override
	public void getTopicInfoSuccess(MyArenaListBean.ToplicInfoBean toplicInfoBean) {
		if (toplicInfoBean != null) {
			toplicInfo = toplicInfoBean;

			topicAdapter = new TopicAdapter(this, topicList, view);
			prListView.setAdapter(topicAdapter);
			getTopicCommentListByServer();
			// The footer stays hidden until the first comment page shows whether more rows exist.
			prListView.setIsShowFooter(false);
		} else {
			// Without topic data the publish button is hidden and an empty-data toast is shown.
			btnFuBu.setVisibility(View.GONE);
			ToastAlone.showToast(this, "暂无数据", 1);
		}
	}

	@Override
	public void getTopicPubSuccess(MyArenaListBean.MyTopic myTopic) {
		if (myTopic != null) {
			// The new post goes to the top of the list.
			topicList.add(0, myTopic);
			topicAdapter.notifyDataSetChanged();
		}

		// Closes the reply bar if it was open and brings the publish button back.
		if (linear_bottom.getVisibility() == View.VISIBLE) {
			linear_bottom.setVisibility(View.GONE);
			btnFuBu.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Even when comments fail to load, the header is drawn so the topic itself is still visible.
	 */
	@Override
	public void getTopicCommentListFailure() {
		// 显示头部信息
		showHeadInfo(toplicInfo);
	}

	@Override
	public void getTopicCommentListSuccess(MyArenaListBean.TopicListBean topicListBean) {
		// Only page 1 redraws the header; later pages just add rows below it.
		if (page == 1) {// 第一页 头部信息显示 固定
			// 显示头部信息
			showHeadInfo(toplicInfo);
		}

		if (topicListBean != null) {
			topiclistBean = topicListBean;
			tvGuandianNum.setText(Html.fromHtml("观点<font color=\"#d0d0d0\">("
					+ topiclistBean.getTotal() + "条)</font>"));
			if (topicListBean.getList() != null
					&& topicListBean.getList().size() > 0) {
				// Later pages are appended to the existing list; the first non-empty page instead
				// adopts the server list and a new adapter over it.
				if (topicList != null && topicList.size() > 0) {
					topicList.addAll(topicListBean.getList());
					topicAdapter.notifyDataSetChanged();
				} else {
					topicList = topicListBean.getList();
					topicAdapter = new TopicAdapter(this, topicList, view);
					prListView.setAdapter(topicAdapter);
					// The footer shows only after a full page: 7 rows hide it, while 10 rows keep
					// it for load-more.
					if (topicListBean.getList().size() < 10) {
						prListView.setIsShowFooter(false);
					} else {
						prListView.setIsShowFooter(true);
					}
				}
			} else {
				// An empty later page marks the end and steps page back; an empty first page hides
				// the footer and shows a toast.
				if (page > 1) {
					prListView.setNoMoreData();
					page--;
				} else {
					prListView.setIsShowFooter(false);
					ToastAlone.showToast(this, "暂无数据", 1);
				}

			}
		} else {
			if (page > 1) {
				prListView.setNoMoreData();
				page--;
			} else {
				prListView.setIsShowFooter(false);
				ToastAlone.showToast(this, "暂无数据", 1);
			}

		}
	}

	/**
	 * 展示头部信息
	 */
	private void showHeadInfo(MyArenaListBean.ToplicInfoBean toplicInfoBean) {
		if (toplicInfoBean != null) {
			tvTopicTitle.setText(toplicInfoBean.getCompetitionName());
			tvTopicDate.setText(Utils.albumDateAndNowDateChaBie(
					toplicInfoBean.getCompetitionCreateTime()) + "   阅读"+ toplicInfoBean.getReadNum());

			if (!TextUtils.isEmpty(toplicInfoBean.getRemark())) {
				// With a null base URL the remark HTML loads as inline data with UTF-8 encoding.
				webviewTopicContent.loadDataWithBaseURL(null, toplicInfoBean.getRemark(),
						"text/html", "UTF-8", null);
			}

			/**
			 * 主贴头部信息展示
			 */
			if (toplicInfoBean.getHeadline() != null) {
				layoutToutiao.setVisibility(View.VISIBLE);
				// This is where myTopic is set; the praise, delete, reply and avatar handlers
				// depend on it.
				myTopic = toplicInfoBean.getHeadline();
				ImageLoader.getInstance().displayImage(myTopic.getImg(),
						cImageView_head, headDisplayImageOptions);
				tvUserName.setText(myTopic.getUserName());
				tvTime.setText(Utils.dateAndNowDateChanBie(myTopic
						.getCreateTime()));

				// 主贴头部点赞信息展示
				if (myTopic.getIsPraise() == 0) {
					tvZanNum.setSelected(false);
				} else {
					tvZanNum.setSelected(true);
				}
				tvZanNum.setText(myTopic.getPraiseNum() + "");

				tvPinglunContent.setText(myTopic.getContent());
				userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
				// The delete action appears only when the stored login id equals the headline
				// author's id.
				if (userId != null
						&& userId.equals(String.valueOf(myTopic.getUserId()))) {
					tvDel.setVisibility(View.VISIBLE);
				} else {
					tvDel.setVisibility(View.GONE);
				}
				// Media layout: more than one image uses the grid, one image uses ivTopic, no
				// images but a video cover shows the cover with a play icon, and otherwise all
				// three are hidden.
				if (myTopic.getImgs() != null && myTopic.getImgs().length > 0) {
					if (myTopic.getImgs().length > 1) {// 多图展示
						ivTopic.setVisibility(View.GONE);
						ivTopicPlay.setVisibility(View.GONE);
						gridView.setVisibility(View.VISIBLE);
						adapter = new TopicGridAdapter(this, myTopic.getImgs());
						gridView.setAdapter(adapter);
					} else {// 单图展示
						ivTopic.setVisibility(View.VISIBLE);
						ivTopicPlay.setVisibility(View.GONE);
						gridView.setVisibility(View.GONE);
						ImageLoader.getInstance().displayImage(
								myTopic.getImgs()[0], ivTopic,
								videoDisplayImageOptions);
					}

				} else if (myTopic.getVideoImg() != null
						&& !TextUtils.isEmpty(myTopic.getVideoImg())) {
					gridView.setVisibility(View.GONE);
					ivTopic.setVisibility(View.VISIBLE);
					ivTopicPlay.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(
							myTopic.getVideoImg(), ivTopic,
							videoDisplayImageOptions);
				} else {// 无图无视频时隐藏
					ivTopicPlay.setVisibility(View.GONE);
					ivTopic.setVisibility(View.GONE);
					gridView.setVisibility(View.GONE);
				}
			} else {
				layoutToutiao.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * Creates a dialog only when no refresh is running and none is already open; dismissing it
	 * triggers onDismiss, which may start the upload share.
	 */
	@Override
	public void showProgressDialog(String msg) {
		if (!prListView.isRefreshing() && progressDialog == null) {
			progressDialog = ProgressDialog.show(this, "稍后", msg);
			progressDialog.setOnDismissListener(this);
			progressDialog.show();
		}
	}

	/**
	 * During a refresh this ends the refresh instead; otherwise it cancels the dialog and clears
	 * the field so the next show creates a new one.
	 */
	@Override
	public void canleProgressDialog() {
		if (!prListView.isRefreshing()) {
			if (progressDialog != null) {
				progressDialog.cancel();
				progressDialog = null;
			}
		} else {
			prListView.onRefreshComplete();
		}
	}

	@Override
	public void showErrMess(String errMess) {
		ToastAlone.showToast(this, errMess, 1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isPause lets onEventMainThread skip sharing while the activity is in the background.
		isPause = false;
		if (Build.VERSION.SDK_INT >= 11 && webviewTopicContent != null) {
			webviewTopicContent.onResume();
		}
	}

	/**
	 * True between onPause and onResume.
	 */
	private boolean isPause;

	@Override
	protected void onPause() {
		super.onPause();
		isPause = true;
		if (Build.VERSION.SDK_INT >= 11 && webviewTopicContent != null) {
			webviewTopicContent.onPause();
		}
	}

	@Override
	public void onDestroy() {
		// Releases the WebView and unregisters the event subscription made in initViews.
		super.onDestroy();
		if (webviewTopicContent != null) {
			webviewTopicContent.destroy();
		}
		EventBus.getDefault().unregister(this);
	}

	/**
	 * When VIDEO_IS_UPLOAD is "3", resets it to "0" first so it fires only once, then runs the
	 * sync share with the upload bean held by ShareManagerUtil.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		String code = SPUtils.getInstance(this).getData("VIDEO_IS_UPLOAD", "0");
		if ("3".equals(code)) {
			SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
			TongBuShare
					.getTongBuShare()
					.setData(
							this,
							view,
							ShareManagerUtil.getInitialization()
									.getVideoUploadBean().getShareid(),
							ShareManagerUtil.getInitialization()
									.getVideoUploadBean().getShareEntity())
					.tongBuShare();
		}
	}

	/**
	 * After a successful upload, shares right away only if the activity is in the foreground and
	 * no dialog is showing; if a dialog is showing, onDismiss checks the same flag once it closes.
	 */
	@Subscribe
	public void onEventMainThread(VideoUploadBean videoUploadBean) {
		if (videoUploadBean != null && videoUploadBean.isSuccess()) {
			if (!isPause
					&& (progressDialog == null || !progressDialog.isShowing())) {
				String code = SPUtils.getInstance(this).getData(
						"VIDEO_IS_UPLOAD", "0");
				if ("3".equals(code)) {
					LogUtils.d("onEventMainThread-->MyShouCangActivity");
					SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");
					TongBuShare.getTongBuShare()
							.setData(this, view, videoUploadBean.getShareid(),
									videoUploadBean.getShareEntity())
							.tongBuShare();
				}
			}
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Focusing the input clears any stale delete mark.
		if (v == edit_pinglun && hasFocus) {
			isDelete = false;
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Marks deletions so afterTextChanged will not treat an exposed '@' as newly typed;
		// returning false lets the EditText still handle the key.
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			isDelete = true;
		}
		return false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {
		// The change start is recorded here because afterTextChanged does not receive it.
		beforeIndex = start;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * Opens the mention picker when the text is exactly "@", or when the character before the
	 * cursor is an '@' that was typed rather than exposed by deleting; the function then clears
	 * isDelete.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		oldIndex = beforeIndex;
		// Skips edits made while a picked nickname is being inserted, so the insertion does not
		// reopen the picker.
		if (s != null && !TextUtils.isEmpty(s.toString()) && !isAitAdd) {
			if (String.valueOf("@").equals(s.toString())) {
				startActivityForResult(new Intent(this,
						PingLunAiteActivity.class), PINGLUN_AITE_CODE);
			} else if (s.length() > 1) {
				int start = edit_pinglun.getSelectionStart();
				if (start > 0) {
					// Returns early if the character before the cursor is a digit or letter
					// according to Utils.checkType.
					char beforeChar = s.toString().charAt(start - 1);
					if (beforeChar == 0) {
						return;
					}
					if (Utils.CharType.NUM == Utils.checkType(beforeChar)
							|| Utils.CharType.LETTER == Utils.checkType(beforeChar)) {
						return;
					}

					if (!isDelete && String.valueOf("@").equals(
							String.valueOf(s.toString().charAt(start - 1)))) {

						// Logged-out users are sent to login with LOGIN_CODE; onActivityResult
						// opens the picker once a login id exists.
						if (TextUtils.isEmpty(userId)) {
							Intent intent = new Intent(this, LoginActivity.class);
							startActivityForResult(intent, LOGIN_CODE);
						} else {
							startActivityForResult(new Intent(this,
									PingLunAiteActivity.class), PINGLUN_AITE_CODE);
						}

					}
				}
			} else if (String.valueOf("@").equals(s.toString())) {
				startActivityForResult(new Intent(this,
						PingLunAiteActivity.class), PINGLUN_AITE_CODE);
			}
		}
		isDelete = false;
	}

	/**
	 * Deletes the headline post with its id, the user id and the topic id; on code "0" it only
	 * hides the headline section and leaves the comment list unchanged.
	 */
	private void deleteToServer() {
		if (Utils.getNetWorkStatus(this) == 0) {
			ToastAlone.showToast(this, "无网络链接", 1);
		} else {
			Map<String, String> params = new HashMap<>();
			params.put("topicCommentId", "" + myTopic.getId());
			params.put("userId", "" + userId);
			params.put("competitionId", "" + competitionId);

			try {
				NetWorkUtil
						.getInitialize()
						.sendPostRequest(
								this,
								"http://api.videoapp.example/twitter/v6/service/user/topicCommentDelete",
								params, new RequestCallBack<String>() {

									@Override
									public void onFailure(HttpException arg0,
														  String arg1) {
										ToastAlone.showToast(TopicActivity.this,
												"请求失败",
												1);
									}

									@Override
									public void onSuccess(
											ResponseInfo<String> arg0) {
										if (arg0 != null) {
											String json = arg0.result;
											LogUtils.e("json-->" + json);
											if (json == null
													|| TextUtils.isEmpty(json
													.trim())) {
												ToastAlone
														.showToast(
																TopicActivity.this,
																"请求失败",
																1);
												return;
											}
											try {
												JsonBean jsonBean = JsonBeanUtil
														.getJsonBean(json);
												if (jsonBean != null
														&& "0".equals(jsonBean
														.getCode())) {
													layoutToutiao.setVisibility(View.GONE);
												} else if (jsonBean != null) {
													if (jsonBean.getMsg() == null
															|| TextUtils
															.isEmpty(jsonBean
																	.getMsg()
																	.trim())) {
														ToastAlone
																.showToast(
																		TopicActivity.this,
																		"请求失败",
																		1);
													} else {
														ToastAlone
																.showToast(
																		TopicActivity.this,
																		jsonBean.getMsg(),
																		1);
													}
												} else {
													ToastAlone
															.showToast(
																	TopicActivity.this,
																	"请求失败",
																	1);
												}

											} catch (Exception e) {
												e.printStackTrace();
												ToastAlone.showToast(
														TopicActivity.this, "请求失败",
														1);
											}
										} else {
											ToastAlone.showToast(
													TopicActivity.this,
													"请求失败",
													1);
										}
									}
								});
			} catch (Exception e) {
				e.printStackTrace();
				ToastAlone.showToast(this, "请求失败", 1);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Moves the recording into Contants.VideoCachePath and passes the new path (cache
		// directory plus the original file name), thumbnails, duration and topic id on to the
		// publish form.
		if (VIDEO_CODE == requestCode && data != null) {
			// 录制视频成功回调
			RecordResult result = new RecordResult(data);
			String path = result.getPath(); // 原视频导出路径
			// 获取视频的预览图
			String[] thumbnail = result.getThumbnail();
			// 视频时长
			int duration = result.getDuration();

			File file = new File(path);
			Utils.moveFile(path, Contants.VideoCachePath);
			Intent intent = new Intent(this, TopicPubActivity.class);
			intent.putExtra("pubType", pubType);
			intent.putExtra("videoPath", Contants.VideoCachePath + file.getName());
			intent.putExtra("requestType", 2);
			// 视频预览图
			intent.putExtra("videoThumbnail", thumbnail);
			// 视频时长
			intent.putExtra("duration", duration);
			intent.putExtra("competitionId", competitionId);
			startActivityForResult(intent, TOPIC_PUB_CODE);
		}
		// Reads the publish form's extras, clears the fields that do not match pubType and
		// publishes with type equal to pubType; for example, an image post nulls both paths and
		// sends type 2.
		if (requestCode == TOPIC_PUB_CODE && resultCode == RESULT_OK
				&& data != null) {
			videoPath = data.getExtras().getString("videoPath", null);
			imagePath = data.getExtras().getString("imagePaht", null);

			content = data.getExtras().getString("content", null);
			imagesArray = data.getExtras().getStringArrayList("imageArray");
			if (pubType == 1) {// 上传视频
				imagesArray = null;
				getTopicPubByServer(1);
			}
			if (pubType == 2) {// 上传图片
				videoPath = null;
				imagePath = null;
				getTopicPubByServer(2);
			}
			if (pubType == 3) {// 上传纯文字

				videoPath = null;
				imagePath = null;
				imagesArray = null;
				getTopicPubByServer(3);
			}
		}
		if (requestCode == PINGLUN_AITE_CODE && resultCode == RESULT_OK
				&& data != null) {
			// Inserts the picked nickname and a space at the cursor, after the typed '@': "hi @"
			// with the cursor at 4 and the name Bob becomes "hi @Bob ", recorded with index "4".
			AiTeUserInfoDB infoDB = (AiTeUserInfoDB) data.getExtras()
					.getSerializable("names");
			if (infoDB != null) {
				// isAitAdd is held true only during the insert so afterTextChanged ignores this
				// edit.
				isAitAdd = true;
				beforeIndex = edit_pinglun.getSelectionStart();
				Editable editable = edit_pinglun.getText();
				editable.insert(beforeIndex, infoDB.getNickName() + " ");
				ArrayMap<String, String> map = new ArrayMap<String, String>();
				map.put("userId", String.valueOf(infoDB.getUserId()));
				map.put("nickName", infoDB.getNickName());
				map.put("index", String.valueOf(beforeIndex));
				aiTeListMaps.add(map);
				isAitAdd = false;
			}
		}
		// Runs whatever the login result was; the picker opens only if a login id is now stored.
		if (requestCode == LOGIN_CODE) {
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
			if (!TextUtils.isEmpty(userId)) {

                startActivityForResult(new Intent(this,
						PingLunAiteActivity.class), PINGLUN_AITE_CODE);
			}
		}
	}

}
