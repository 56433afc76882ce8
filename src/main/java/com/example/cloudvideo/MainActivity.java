package com.example.cloudvideo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.ShareSDK;

import com.bumptech.glide.Glide;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.MainBean;
import com.example.cloudvideo.bean.NewsNumberBean;
import com.example.cloudvideo.bean.OtherUserInfoBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.VideoHiddenStatus;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.contants.RecordResult;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.arena.view.ArenaFragment;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.my.view.MyFragment;
import com.example.cloudvideo.module.my.view.activity.MyDongTaiFragment;
import com.example.cloudvideo.module.my.view.activity.MyHistoryNewsActivity;
import com.example.cloudvideo.module.search.view.activity.SearchActivity;
import com.example.cloudvideo.module.square.view.SquareFragment;
import com.example.cloudvideo.module.video.VideoUploadActivity;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.server.VideoUpLoaderService;
import com.example.cloudvideo.util.ExitUtil;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.BadgeView;
import com.example.cloudvideo.view.video.VideoPlayManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.litepal.crud.DataSupport;

/**
 * Hosts the four bottom tabs in one container, swapping fragments by hiding and showing them.
 * Navigation requests arrive as MainBean tags, either from the radio group or from EventBus.
 */
public class MainActivity extends FragmentActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	/**
	 * Set in onCreate and again in onStart. The static helpers below use it, so they must not run
	 * before this activity is created.
	 */
	public static Context context;
	public static Activity activity;
	/**
	 * Request code for the recording page; onActivityResult matches results against it.
	 */
	private static final int VIDEO_CODE = 34;

	/**
	 * Request code for LoginActivity, launched when the dynamic tab is chosen without a stored
	 * login.
	 */
	private static final int LOGIN_CODE = 17;

	private List<Fragment> fragmentList = new LinkedList<Fragment>();

	private Resources resources;
	private View mainView;
	private RadioGroup bottomMenuRadioGroup;
	private RadioButton squareRaButton, leiTaiRaButton, juChangRaButton,
			woDeRaButton;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;

	// 四个Fragment
	private SquareFragment squareFragment;
	private ArenaFragment arenaFragment;
	private MyFragment myFragment;
	private MyDongTaiFragment myDongTaiFragment;
	private Fragment selectFragment;

	private ImageButton backButton, newsButton,searchButton;
	/**
	 * Each value is 1 when its tab shows its root page and 2 when it shows a sub-page. The bus
	 * handler sets them, and the back button and back key return a tab at 2 to its root.
	 */
	private int intSquareTag = 1, intArenaTag = 1, intMyTag = 1,
			intSmallTheatreTag = 1;
	// 标题标志
	private int menuTag = 1;
	/**
	 * Static because the static showUserInfo resets and rebuilds it on every server reply.
	 */
	private static int dongtaiNumber=0;
	// 底部菜单标志
	private int myOldSelect = -1;
	private RelativeLayout titleBarLayout;
	private Button videoButton,wodeButton;
	private static Button dongTaiButton;
	private TextView titleTextView;
	private static ImageView ivDongTaiTag;

	private String strTitle;
	/**
	 * True for 3000 ms after a first back press; a second press inside that window exits the app.
	 */
	private boolean isBack = false;

	public static BadgeView bv;

	private Gson gson;
	private String userId;
	private NewsNumberBean.NewsNumBean newsNumBean;
	public BadgeView bv_wo;//我的
	private boolean isNotLogin=false;
	private RadioButton dongTaiRaButton;

	/**
	 * Only toggles the tag image's visibility. The field is static and set in initViews, so this
	 * needs onCreate to have run first.
	 */
	public static void setDongTaiNumber(int number) {
		ivDongTaiTag.setVisibility(View.VISIBLE);
	}

	public static void hidenDongTaiNumber() {
		ivDongTaiTag.setVisibility(View.GONE);
	}
	
	//获取服务器信息
	public static void getUserInfoByServer() {
		// Does nothing when the network status is 0. The same stored login id goes out as both
		// userId and otherUserId, so the reply describes the current user.
		if(Utils.getNetWorkStatus(context) != 0){
			Map<String, String> params = new HashMap<String, String>();
			String userId = SPUtils.getInstance(context).getData(
					"LOGIN_USER", null);
			// Logged-out users send no request and leave the indicator as it is.
			if (userId != null && !TextUtils.isEmpty(userId)) {
				params.put("userId", userId);
				params.put("otherUserId", userId);
				try {
					NetWorkUtil
							.getInitialize()
							.sendPostRequest(
									context,
									"http://api.videoapp.example/twitter/v6/service/pub/vip/detail",
									params, new RequestCallBack<String>() {

										@Override
										public void onFailure(
												HttpException arg0, String err) {
										}

										@Override
										public void onSuccess(
												ResponseInfo<String> arg0) {
											if (arg0 != null) {
												String json = arg0.result;
												LogUtils.e("json-->" + json);
												if (json != null
														&& !TextUtils.isEmpty(json
																.trim())) {
													try {
														Gson gson = new GsonBuilder()
																.serializeNulls()
																.create();
														OtherUserInfoBean otherUserInfoBean = gson
																.fromJson(
																		json,
																		OtherUserInfoBean.class);
														if (otherUserInfoBean != null) {
															// Only code "0" counts as success. Any other reply,
															// with or without a message, leaves the indicator
															// untouched.
															if (otherUserInfoBean
																	.getCode() != null
																	&& "0".equals(otherUserInfoBean
																			.getCode())) {
																OtherUserInfoBean.MessInfo messInfo = otherUserInfoBean
																		.getResult()
																		.getMessInfo();
																// A reply without a message block hides the
																// indicator. A null result or user info throws and
																// is caught below.
																if (messInfo != null) {
																	showUserInfo(messInfo);
																	userStatusChange(
																			otherUserInfoBean
																					.getResult()
																					.getUserInfo()
																					.getUserId(),
																			otherUserInfoBean
																					.getResult()
																					.getUserInfo());
																} else {
																	hidenDongTaiNumber();
																}
															} else if (otherUserInfoBean
																	.getMsg() != null
																	&& !TextUtils
																			.isEmpty(otherUserInfoBean
																					.getMsg()
																					.trim())) {
															}
														}
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											}
										}
									});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Adds only the positive counters. For example, comments 2, praises 0 and ats 3 give 5, and
	 * the indicator shows. A total of 0 hides it, and negative counters are ignored.
	 */
	protected static void showUserInfo(OtherUserInfoBean.MessInfo messInfo) {
		dongtaiNumber = 0;
		if (messInfo != null) {

			if (messInfo.getComments() > 0) {
				dongtaiNumber += messInfo.getComments();
				LogUtils.e("messInfo.getComments()" + messInfo.getComments());
			}
			if (messInfo.getPraises() > 0) {
				dongtaiNumber += messInfo.getPraises();
				LogUtils.e("messInfo.getPraises()" + messInfo.getPraises());
			}
			if (messInfo.getAts() > 0) {
				dongtaiNumber += messInfo.getAts();
				LogUtils.e("messInfo.getAts()" + messInfo.getAts());
			}

			if (dongtaiNumber > 0) {
				setDongTaiNumber(dongtaiNumber);
			} else {
				hidenDongTaiNumber();
			}

		} else {
			hidenDongTaiNumber();
		}
	}

	/**
	 * Syncs the push alias and tags with the login state stored under LOGIN_USER. The userInfoDB
	 * argument is used when given; otherwise the local record is looked up.
	 */
	public static void userStatusChange(String userId,UserInfoDB userInfoDB){
		String data = SPUtils.getInstance(context).getData(
				"LOGIN_USER", null);
		
		// A blank or missing login counts as logged out and takes the reset branch at the end.
		if(data != null && !TextUtils.isEmpty(data.trim())){
		
			if(userInfoDB == null){
				try{
					// The query uses the stored login id, not the userId argument. A database
					// error is treated the same as a missing record.
					List<UserInfoDB> listUserInfo = DataSupport.where("userId=?", data).find(UserInfoDB.class);
					if (listUserInfo != null && listUserInfo.size() > 0) {
						userInfoDB = listUserInfo.get(0);
					}else{
						LogUtils.e("userInfoDB is null");
					}
				}catch(Exception e){
					e.printStackTrace();
					userInfoDB=null;
				}
			}

			if(userInfoDB != null){
				if(userInfoDB.getUsername() != null && !TextUtils.isEmpty(userInfoDB.getUsername().trim())){
					try{
						String alias = SPUtils.getInstance(context).getData(
								"LOGIN_USER_ALIAS", null);
						// The alias is only sent again when the saved one is empty or differs from
						// the trimmed username.
						if(TextUtils.isEmpty(alias) || !alias.equals(userInfoDB.getUsername().trim())){
							String userName = userInfoDB.getUsername().trim();
							// Dots and at-signs are removed from the alias; for example, "a.b@c"
							// becomes "abc".
							if (userName.contains(".")) {
								userName = userName.replace(".", "");
							} 
							if (userName.contains("@")) {
								userName = userName.replace("@", "");
							} 
							//设置别名
							final String finalUserName=userName; 
							JPushInterface.setAlias(context,userName,
									new TagAliasCallback() {

										@Override
										public void gotResult(int arg0, String arg1,
												Set<String> arg2) {
											LogUtils.e("JPushInterface.setAlias-->"+arg0);
											// The alias is saved only on result 0, so a failed
											// call is retried on the next status change.
											if (arg0 == 0) {
												SPUtils.getInstance(context).saveData(
														"LOGIN_USER_ALIAS", finalUserName);
											}
										}
									});
						}
					}catch(Exception e){
						e.printStackTrace();
					}

				}
				
				//获取标签
				Set<String> tagSets = new HashSet<String>();
				 // Groups are comma-separated: "a,b" gives the tags {a, b}, and a value with no
				 // comma becomes one tag.
				 if(userInfoDB.getGroups() != null && !TextUtils.isEmpty(userInfoDB.getGroups().trim())){
					 int numberDou = userInfoDB.getGroups().indexOf(String.valueOf(","));
					 if(numberDou >= 0){
						 String[] tags = userInfoDB.getGroups().split(String.valueOf(","));
						 for(int i=0;i<tags.length;i++){
							 tagSets.add(tags[i]);
						 }
					 }else{
						 tagSets.add(userInfoDB.getGroups());
					 }
					
				}
				 if(tagSets != null && tagSets.size()>0){
					 // Invalid tags are dropped before setTags; the filtered set may end up empty.
					 tagSets = JPushInterface.filterValidTags(tagSets);
					 try{
						 JPushInterface.setTags(context,tagSets,
								 new TagAliasCallback() {

							 @Override
							 public void gotResult(int arg0, String arg1,
									 Set<String> arg2) {
								 LogUtils.e("JPushInterface.setAlias-->"+arg0);
							 }
						 });

					 }catch(Exception e){
						 e.printStackTrace();
					 }
				}

			}else{
				//设置别名
				try{
					// If the user is logged in but has no local record, the device id is used as
					// the alias.
					JPushInterface.setAlias(context,Utils.getDeviceId(context),
							new TagAliasCallback() {

								@Override
								public void gotResult(int arg0, String arg1,
										Set<String> arg2) {

								}
							});
				}catch(Exception e){
					e.printStackTrace();
				}

			}
		}else{
			// Logout: the saved alias is cleared so the next login sets it again. The alias goes
			// back to the device id, and an empty tag set clears the tags.
			SPUtils.getInstance(context).saveData(
					"LOGIN_USER_ALIAS", null);
			try{
				//设置别名和标签
				JPushInterface.setAlias(context,Utils.getDeviceId(context),
						new TagAliasCallback() {

							@Override
							public void gotResult(int arg0, String arg1,
									Set<String> arg2) {
								LogUtils.e("JPushInterface.setAlias-->"+arg0);
							}
						});
				final Set<String> tagSets = new HashSet<String>();
				JPushInterface.setTags(context,tagSets,
						new TagAliasCallback() {

							@Override
							public void gotResult(int arg0, String arg1,
									Set<String> arg2) {
									LogUtils.e("JPushInterface.setAlias-->"+arg0);
							}
						});
			}catch(Exception e){
				e.printStackTrace();
			}
			
			
			// Tells video views to hide, stops playback and clears the message state, then allows
			// recording again by resetting VIDEO_IS_UPLOAD to "0".
			VideoHiddenStatus videoHiddenStatus=new VideoHiddenStatus();
			videoHiddenStatus.setBiaoji("all");
			videoHiddenStatus.setStatus(1);
			EventBus.getDefault().post(videoHiddenStatus);
			VideoPlayManager.getVideoPlayManager().stopPlay();
			hidenDongTaiNumber();
			EventBus.getDefault().post("no_news");
			SPUtils.getInstance(context).saveData("VIDEO_IS_UPLOAD", "0");

		}
	
	}
	
	//获取新消息
	private void getNewsNumByServer() {
		// Skipped when the network status is 0. Every failure path shows the same "request failed"
		// toast.
		if(Utils.getNetWorkStatus(context) != 0){
			// No parameters are sent.
			Map<String, String> params = new HashMap<String, String>();
			try {
				NetWorkUtil
						.getInitialize()
						.sendPostRequest(
								context,
								"http://api.videoapp.example/twitter/v6/service/user/vip/message/num",
								params, new RequestCallBack<String>() {

									@Override
									public void onFailure(HttpException arg0,
											String err) {
										ToastAlone.showToast(MainActivity.this,
												"请求失败", 1);
									}

									@Override
									public void onSuccess(
											ResponseInfo<String> arg0) {
										if (arg0 != null) {
											String json = arg0.result;
											if (json != null
													&& !TextUtils.isEmpty(json
															.trim())) {
												try {
													LogUtils.e("json-->" + json);
													JsonBean jsonBean = JsonBeanUtil.getJsonBean(json);
													if (jsonBean != null && "0".equals(jsonBean.getCode())) {
														Type type = new TypeToken<NewsNumberBean.NewsNumBean>() {
														}.getType();
														newsNumBean = gson.fromJson(
																jsonBean.getResult().toString(), type);
														// The badge count is fans plus systems; a sum of 0
														// or less hides the badge.
														if (newsNumBean != null
																&& (newsNumBean
																		.getFans() + newsNumBean
																		.getSystems()) > 0) {
															String num = String
																	.valueOf(newsNumBean
																			.getFans() + newsNumBean
																			.getSystems());
															// Margins depend on the digit count: 7 keeps right
															// margin 12, 42 uses 5, and any count of three or
															// more digits shows "99+" with margin 0.
															if (num.length() == 1) {
																bv_wo.setBadgeMargin(
																		0, 5, 12, 0);
															} else if (num
																	.length() == 2) {
																bv_wo.setBadgeMargin(
																		0, 5, 5, 0);
															} else {
																num = "99+";
																bv_wo.setBadgeMargin(
																		0, 5, 0, 0);
															}
															bv_wo.setText(num);
															bv_wo.setVisibility(View.VISIBLE);
															// This activity is registered on the bus, so its own
															// NewsNumBean handler also receives this and sets
															// the badge again.
															EventBus.getDefault()
																	.post(newsNumBean);
														} else {
															bv_wo.setVisibility(View.GONE);
														}
													} else {
														if (jsonBean != null) {
															if (jsonBean.getMsg() != null
																	&& !TextUtils
																			.isEmpty(jsonBean
																					.getMsg()
																					.trim())) {
																ToastAlone
																.showToast(
																		MainActivity.this,
																		jsonBean.getMsg(),
																		1);
															} else {
																ToastAlone
																.showToast(
																		MainActivity.this,
																		"请求失败",
																		1);
															}
														} else {
															ToastAlone
															.showToast(
																	MainActivity.this,
																	"请求失败",
																	1);
														}
													}
												} catch (Exception e) {
													e.printStackTrace();
													ToastAlone
													.showToast(
															MainActivity.this,
															"请求失败", 1);
												}
											} else {
												ToastAlone
												.showToast(
														MainActivity.this,
														"请求失败", 1);
											}
										} else {
											ToastAlone
											.showToast(MainActivity.this,
													"请求失败", 1);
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
	protected void onStart() {
		super.onStart();
		// Re-set here because the static field can point to an older instance.
		context = this;
		// Every start clears the upload flag, so recording is always allowed after a restart.
		SPUtils.getInstance(this).saveData("VIDEO_IS_UPLOAD", "0");

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置屏幕常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		context = this;
		activity = this;
		// Registered before the views exist. Bus handlers run on the main thread, so none can run
		// until onCreate returns.
		EventBus.getDefault().register(this);


		resources = getResources();
		mainView = LayoutInflater.from(this)
				.inflate(R.layout.activity_main, null);

		// Hides the navigation bar and lays the content out under it.
		int mUIFlag = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		mainView.setSystemUiVisibility(mUIFlag);
		setContentView(mainView);

		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		// initViews must come first: intData attaches the badge to wodeButton, and its server call
		// may touch ivDongTaiTag.
		initViews();
		initLisenter();
		intData();

		// The square tab is the first page, so the previous-tab memory starts at 1 to match the
		// fragment added below.
		myOldSelect = 1;
		squareFragment = new SquareFragment();
		selectFragment = squareFragment;
		fragmentList.add(squareFragment);
		fragmentTransaction.add(R.id.frameLayout_main, squareFragment);
		fragmentTransaction.show(squareFragment);
		fragmentTransaction.commit();
	}

	private void intData() {
		// serializeNulls only affects serialization; this instance is used to parse the message
		// count.
		gson = new GsonBuilder().serializeNulls().create();

		bv_wo = new BadgeView(this);
		// 需要提示的tab
		bv_wo.setTargetView(wodeButton);
		bv_wo.setBadgeGravity(Gravity.TOP|Gravity.RIGHT);
		bv_wo.setBackground(12, Color.RED);
		bv_wo.setTextSize(12);
		
		getUserInfoByServer();

	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
		// The message count is refreshed on every resume for logged-in users; otherwise the badge
		// is hidden.
		userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
		if (userId != null && !TextUtils.isEmpty(userId)) {
			getNewsNumByServer();
		} else {
			bv_wo.setVisibility(View.GONE);
		}

	}

	private void initViews() {
		bottomMenuRadioGroup = (RadioGroup) findViewById(R.id.radioGroup_main);

		videoButton = (Button) findViewById(R.id.button_video);
		backButton = (ImageButton) findViewById(R.id.imbutton_back);
		newsButton = (ImageButton) findViewById(R.id.imButton_news);

		titleBarLayout = (RelativeLayout) findViewById(R.id.relativeLayout_title);
		searchButton = (ImageButton) findViewById(R.id.imButton_search);

		squareRaButton = (RadioButton) findViewById(R.id.radioButton_square);
		leiTaiRaButton = (RadioButton) findViewById(R.id.radioButton_arena);
		juChangRaButton = (RadioButton) findViewById(R.id.radioButton_small_theatre);
		woDeRaButton = (RadioButton) findViewById(R.id.radioButton_my);

		wodeButton = (Button) findViewById(R.id.button_my);
		dongTaiButton = (Button) findViewById(R.id.button_dongtai);
		ivDongTaiTag=(ImageView)findViewById(R.id.imageView_dontai_tag);
		strTitle = "盐巴";
		titleTextView = (TextView) findViewById(R.id.textView_title);
		titleTextView.setText(strTitle);
	}

	private void initLisenter() {
		videoButton.setOnClickListener(this);
		bottomMenuRadioGroup.setOnCheckedChangeListener(this);
		newsButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// VIDEO_IS_UPLOAD "0" allows recording, "1" means an upload is running and "2" means an
		// upload failed. Any other value does nothing.
		if (v == videoButton) {
			String code = SPUtils.getInstance(this).getData(
					"VIDEO_IS_UPLOAD", "0");
			if ("0".equals(code)) {
				if (CloudVideoApplication.qupaiService != null) {
					String isGuideShow = SPUtils.getInstance(this).getData(
							"FIRST_VIDEO_USE", "0");
					boolean isFirst =false;
					// A missing or "0" FIRST_VIDEO_USE shows the recording guide. The flag is set
					// to "1" right after the page opens, whether or not a video is recorded.
					if(isGuideShow == null || "0".equals(isGuideShow)){
						isFirst = true;
					}	
					CloudVideoApplication.qupaiService.showRecordPage(this,VIDEO_CODE, isFirst);
					SPUtils.getInstance(MainActivity.this).saveData("FIRST_VIDEO_USE", "1");
				} else {
					ToastAlone.showToast(this, "相机初始化失败,无法录制视频", 1);
				}
			} else {
				if ("1".equals(code)) {
					new AlertDialog.Builder(this).setTitle("稍后")
							.setMessage("你有视频正在上传,请稍后录制视频")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).show();
				} else {
					if ("2".equals(code)) {
						new AlertDialog.Builder(this).setTitle("提示")
								.setMessage("你有视频上传失败,请在动态中进行处理！")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								}).show();
					}
				}
			}

		}
		if (v == newsButton) {
			Intent newsIntent = new Intent(this, MyHistoryNewsActivity.class);
			startActivity(newsIntent);
		}
		if (v ==searchButton) {
			Intent newsIntent = new Intent(this, SearchActivity.class);
			startActivity(newsIntent);
		}
		// Same rules as the back key in onKeyDown: a tab on its sub-page returns to its root tag
		// (17, 33, 49 or 65).
		if (v == backButton ) {
			MainBean mainBean = new MainBean();
			if (intSquareTag == 2 && menuTag == 1) {
				intSquareTag = 1;
				strTitle = "盐巴";
				mainBean.setIntTag(17);
				mainBean.setStrTitle(strTitle);
				selectFragmentShow(mainBean);
			}else if (intArenaTag == 2 && menuTag == 2) {
				intArenaTag = 1;
				strTitle = "擂台";
				mainBean.setIntTag(33);
				mainBean.setStrTitle(strTitle);
				selectFragmentShow(mainBean);
			} else if (intSmallTheatreTag == 2 && menuTag == 3) {
				intSmallTheatreTag = 1;
				strTitle = "动态";
				mainBean.setIntTag(49);
				mainBean.setStrTitle(strTitle);
				selectFragmentShow(mainBean);
			} else if (intMyTag == 2 && menuTag == 4) {
				userId = SPUtils.getInstance(this).getData(
						"LOGIN_USER", null);
				if (userId != null && !TextUtils.isEmpty(userId)) {
					UserInfoDB userInfoDB = null;
					try {
						listUserInfo = DataSupport.where("userId=?", userId)
								.find(UserInfoDB.class);
						if (listUserInfo != null && listUserInfo.size() > 0) {
							userInfoDB = listUserInfo.get(0);
						}
						if (userInfoDB != null) {
							strTitle = userInfoDB.getNickName();
						} else {
							strTitle = "我的";
						}
					} catch (Exception e) {
						e.printStackTrace();
						strTitle = "我的";
					}
				} else {
					strTitle = "我的";
				}
				intMyTag = 1;
				mainBean.setIntTag(65);
				mainBean.setStrTitle(strTitle);
				selectFragmentShow(mainBean);
			}

		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		MainBean mainBean = new MainBean();
		switch (checkedId) {
		case R.id.radioButton_square://盐巴
			// Each case acts only when its button is really checked, because check(-1) also calls
			// this listener.
			if (squareRaButton.isChecked()) {
				menuTag = 1;
				myOldSelect = 1;
				if (1 == intSquareTag) {
					strTitle = "盐巴";
					mainBean.setIntTag(17);
					mainBean.setStrTitle(strTitle);
					mainBean.setRefresh(false);
					mainBean.setPosition(-1);
					mainBean.setDataId(-1);
					selectFragmentShow(mainBean);
				} else {
					// Sub-page titles are read back from SharedPreferences under the tag number,
					// where the bus handler saved them.
					strTitle = SPUtils.getInstance(this).getData(
							String.valueOf(18));
					mainBean.setIntTag(18);
					mainBean.setStrTitle(strTitle);
					mainBean.setRefresh(false);
					mainBean.setPosition(-1);
					mainBean.setDataId(-1);
					selectFragmentShow(mainBean);
				}
			}
			break;
		case R.id.radioButton_arena: // 擂台
			if (leiTaiRaButton.isChecked()) {
				menuTag = 2;
				myOldSelect = 2;
				if (1 == intArenaTag) {
					strTitle = "擂台";
					mainBean.setIntTag(33);
					mainBean.setStrTitle(strTitle);
					mainBean.setRefresh(false);
					mainBean.setPosition(-1);
					mainBean.setDataId(-1);
					selectFragmentShow(mainBean);
				} else {
					strTitle = SPUtils.getInstance(this).getData(String
							.valueOf(34));
					mainBean.setIntTag(34);
					mainBean.setStrTitle(strTitle);
					mainBean.setRefresh(false);
					mainBean.setPosition(-1);
					mainBean.setDataId(-1);
					selectFragmentShow(mainBean);
				}
			}
			break;
		case R.id.radioButton_small_theatre: //动态
			if (juChangRaButton.isChecked()) {
				menuTag = 3;
				
				if (1 == intSmallTheatreTag) {
					
					strTitle = "动态";
					 userId = SPUtils.getInstance(this).getData(
							"LOGIN_USER", null);
					// Without a login, the tab is deselected and login opens. The fragment is
					// dropped so it is rebuilt with the new user id after login.
					if(userId == null || TextUtils.isEmpty(userId)){
					myDongTaiFragment=null;
					isNotLogin = true;
					LogUtils.e("startActivityForResult");
					startActivityForResult(new Intent(this, LoginActivity.class), LOGIN_CODE);
					// check(-1) calls this listener again with -1, which falls to the default
					// case.
					bottomMenuRadioGroup.check(-1);
					break;
					}
					
					myOldSelect = 3;
					mainBean.setIntTag(49);
					mainBean.setStrTitle(strTitle);
					mainBean.setRefresh(false);
					mainBean.setPosition(-1);
					mainBean.setDataId(-1);
					selectFragmentShow(mainBean);
				} else {
					myOldSelect = 3;
					strTitle = SPUtils.getInstance(this).getData(String
							.valueOf(50));
					mainBean.setIntTag(50);
					mainBean.setStrTitle(strTitle);
					mainBean.setRefresh(false);
					mainBean.setPosition(-1);
					mainBean.setDataId(-1);
					selectFragmentShow(mainBean);
				}
			}
			break;
		case R.id.radioButton_my:
			if (woDeRaButton.isChecked()) {
				menuTag = 4;
				if (1 == intMyTag) {
					userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
					myOldSelect = 4;
					if (userId != null && !TextUtils.isEmpty(userId)) {
						UserInfoDB userInfoDB = null;
						try {
							listUserInfo = DataSupport.where("userId=?", userId)
									.find(UserInfoDB.class);
							if (listUserInfo != null && listUserInfo.size() > 0) {
								userInfoDB = listUserInfo.get(0);
							}
							if (userInfoDB != null) {
								strTitle = userInfoDB.getNickName();
							} else {
								strTitle = "我的";
							}
						} catch (Exception e) {
							e.printStackTrace();
							strTitle = "我的";
						}
					} else {
						strTitle = "我的";
					}

					mainBean.setIntTag(65);
					mainBean.setStrTitle(strTitle);
					mainBean.setRefresh(false);
					mainBean.setPosition(-1);
					mainBean.setDataId(-1);
					selectFragmentShow(mainBean);
				}

			}
			break;
		default:
			break;
		}
	}

	/**
	 * Hides the current fragment in its own committed transaction before the caller starts the
	 * next one.
	 */
	private void HideAllFragment() {
		if (selectFragment != null) {
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.hide(selectFragment).commit();
		}

	}

	private List<UserInfoDB> listUserInfo;

	// Bus 接收
	@Subscribe
	public void onEventMainThread(MainBean mainBean) {
		// Each tag sets its tab's root or sub-page state before check(), so the listener it fires
		// picks the right branch. A changed tab may already call selectFragmentShow from there,
		// before the call below.
		switch (mainBean.getIntTag()) {
		case 17:
			intSquareTag = 1;
			bottomMenuRadioGroup.check(R.id.radioButton_square);
			menuTag =1;
			
			VideoHiddenStatus hiddenStatus=new VideoHiddenStatus();
			hiddenStatus.setBiaoji("all");
			hiddenStatus.setStatus(1);
			EventBus.getDefault().post(hiddenStatus);
			break;
		case 18:
			intSquareTag = 2;
			menuTag =1;
			bottomMenuRadioGroup.check(R.id.radioButton_square);
			break;
		case 33:
			intArenaTag = 1;
			menuTag =2;
			bottomMenuRadioGroup.check(R.id.radioButton_arena);
			break;
		case 34:
			intArenaTag = 2;
			menuTag =2;
			bottomMenuRadioGroup.check(R.id.radioButton_arena);
			break;
		case 49:
			intSmallTheatreTag = 1;
			bottomMenuRadioGroup.check(R.id.radioButton_small_theatre);
			menuTag =3;
			break;
		case 50:
			intSmallTheatreTag = 2;
			bottomMenuRadioGroup.check(R.id.radioButton_small_theatre);
			menuTag =3;
			break;
		case 65:
			intMyTag = 1;
			bottomMenuRadioGroup.check(R.id.radioButton_my);
			menuTag =4;
			break;
		case 66:// ---------我的-------
			intMyTag = 2;
			menuTag =4;
			bottomMenuRadioGroup.check(R.id.radioButton_my);
			break;

		default:
			break;
		}
		strTitle = mainBean.getStrTitle();
		// The title is stored under the tag number so onCheckedChanged can restore sub-page titles
		// later.
		SPUtils.getInstance(this).saveData(String.valueOf(mainBean.getIntTag()),
				strTitle);
		selectFragmentShow(mainBean);
	}

	// Bus 接收消息状态
	@Subscribe
	public void onEventMainThread(String news) {
		LogUtils.e("onEvent--" + news);
		if (news != null && "yes_news".equals(news)) {

		} else if (news != null && "no_news".equals(news)) {
		}
	}

	@Subscribe
	public void onEventMainThread(NewsNumberBean.NewsNumBean newsNumBean) {
		// Same digit-count rules as in getNewsNumByServer.
		if (newsNumBean != null
				&& (newsNumBean.getFans() + newsNumBean.getSystems()) > 0) {
			String num = String.valueOf(newsNumBean.getFans()
					+ newsNumBean.getSystems());
			if (num.length() == 1) {
				bv_wo.setBadgeMargin(0, 5, 12, 0);
			} else if (num.length() == 2) {
				bv_wo.setBadgeMargin(0, 5, 5, 0);
			} else {
				num = "99+";
				bv_wo.setBadgeMargin(0, 5, 0, 0);
			}
			bv_wo.setText(num);
			bv_wo.setVisibility(View.VISIBLE);
		} else {
			bv_wo.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful login selects the tab chosen before it (3 or 4). Otherwise isNotLogin stays
		// true and the previous tab, kept in myOldSelect, is checked again.
		if (LOGIN_CODE == requestCode && RESULT_OK == resultCode
				&& data != null) {
			bottomMenuRadioGroup.check(-1);
			if(isNotLogin){
				String userId = SPUtils.getInstance(MainActivity.this).getData("LOGIN_USER", null);
				if(userId != null && !TextUtils.isEmpty(userId.trim())){
					isNotLogin = false;
					if(menuTag==4){
						myOldSelect=4;
						bottomMenuRadioGroup.check(R.id.radioButton_my);
						MainBean bean = new MainBean();
						bean.setIntTag(65);
						bean.setStrTitle(strTitle);
						bean.setRefresh(false);
						bean.setPosition(-1);
						bean.setDataId(-1);
						selectFragmentShow(bean);
					}
					if(menuTag==3){
						myOldSelect=3;
						MainBean mainBean = new MainBean();
						bottomMenuRadioGroup.check(R.id.radioButton_small_theatre);
						mainBean.setIntTag(49);
						mainBean.setStrTitle(strTitle);
						mainBean.setRefresh(false);
						mainBean.setPosition(-1);
						mainBean.setDataId(-1);
						selectFragmentShow(mainBean);
					}
				}else{
					isNotLogin = true;
					if (myOldSelect == 1) {
						// 盐巴
						bottomMenuRadioGroup.check(R.id.radioButton_square);
						menuTag = 1;
					}
					if (myOldSelect == 2) {
						// 擂台
						menuTag = 2;
						bottomMenuRadioGroup.check(R.id.radioButton_arena);
					}
					if (myOldSelect == 3) {
						// 动态
						menuTag = 3;
						bottomMenuRadioGroup.check(R.id.radioButton_small_theatre);
					}
					if (myOldSelect == 4) {
						// 我的
						menuTag = 4;
						bottomMenuRadioGroup.check(R.id.radioButton_my);
					}

				}
			}
			
		}else if(LOGIN_CODE == requestCode && data == null){
			// Back from login without data: the previous tab is checked again.
			bottomMenuRadioGroup.check(-1);
			isNotLogin = true;
			if (myOldSelect == 1) {
				// 盐巴
				bottomMenuRadioGroup.check(R.id.radioButton_square);
				menuTag = 1;
			}
			if (myOldSelect == 2) {
				// 擂台
				menuTag = 2;
				bottomMenuRadioGroup.check(R.id.radioButton_arena);
			}
			if (myOldSelect == 3) {
				// 动态
				menuTag = 3;
				bottomMenuRadioGroup.check(R.id.radioButton_small_theatre);
			}
			if (myOldSelect == 4) {
				// 我的
				menuTag = 4;
				bottomMenuRadioGroup.check(R.id.radioButton_my);
			}
		}
		if (VIDEO_CODE == requestCode && data != null) {
			final RecordResult result = new RecordResult(data);
			String videoPath = result.getPath();
			String[] videoThumbnail = result.getThumbnail();
			int duration=result.getDuration();
			//源文件
			File temp=new File(videoPath);
			// The File is used only for its name, taken before the move; the upload page gets the
			// cache directory path plus that name.
			Utils.moveFile(videoPath, Contants.VideoCachePath);
			
			Intent videoUploadIntent = new Intent(this,VideoUploadActivity.class);
			videoUploadIntent.putExtra("videoPath", Contants.VideoCachePath + temp.getName());
			
			videoUploadIntent.putExtra("videoThumbnail", videoThumbnail);
			videoUploadIntent.putExtra("requestType", 1);
			videoUploadIntent.putExtra("duration", duration);
			

			startActivity(videoUploadIntent);
		}
	}

	/**
	 * Fragment切换显示
	 * 
	 * @param mainBean
	 */
	public void selectFragmentShow(MainBean mainBean) {
		// Tags 17, 33, 49 and 65 switch fragments. Tags 34 and 50 show the back button and their
		// tab's fragment.
		// Fragments are created once on first use and kept in fields.
		int fragmentTag = mainBean.getIntTag();

		// Must run before the new transaction begins, or the old fragment would stay visible.
		HideAllFragment();
		fragmentTransaction = fragmentManager.beginTransaction();
		Bundle bundle = new Bundle();
		bundle.putSerializable("mainBean", mainBean);

		if (65 == fragmentTag) {
			titleTextView.setText("我的");
			backButton.setVisibility(View.GONE);
			newsButton.setVisibility(View.GONE);
		} else {
			titleTextView.setText(mainBean.getStrTitle());
		}
		
		if(17 ==fragmentTag){
			searchButton.setVisibility(View.VISIBLE);
		}else{
			searchButton.setVisibility(View.GONE);
		}

		if(17 == fragmentTag){
			userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
			if(userId != null && !TextUtils.isEmpty(userId)){
			getNewsNumByServer();
			}else{
				bv_wo.setVisibility(View.GONE);
			}
			showMenu();
			newsButton.setVisibility(View.GONE);
			if (squareFragment == null) {
				squareFragment = new SquareFragment();
				fragmentList.add(squareFragment);
				fragmentTransaction.add(R.id.frameLayout_main, squareFragment);
			}
			selectFragment = squareFragment;
			fragmentTransaction.show(squareFragment);

		} else if (33 == fragmentTag) {
			userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
			if(userId != null && !TextUtils.isEmpty(userId)){
			getNewsNumByServer();
			}else{
				bv_wo.setVisibility(View.GONE);
			}
			showMenu();
			newsButton.setVisibility(View.GONE);
			if (null == arenaFragment) {
				arenaFragment = new ArenaFragment();
				fragmentList.add(arenaFragment);
				fragmentTransaction.add(R.id.frameLayout_main, arenaFragment);
			}
			selectFragment = arenaFragment;
			fragmentTransaction.show(arenaFragment);

		} else if (34 == fragmentTag) {
			showBack();
			if (null != arenaFragment) {
				selectFragment = arenaFragment;
				fragmentTransaction.show(arenaFragment);
			}
		} else if (49 == fragmentTag) {
			userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
			if(userId != null && !TextUtils.isEmpty(userId)){
			getNewsNumByServer();
			}else{
				bv_wo.setVisibility(View.GONE);
			}
			showMenu();
			newsButton.setVisibility(View.VISIBLE);

			if (null == myDongTaiFragment) {
				userId = SPUtils.getInstance(MainActivity.this).getData(
						"LOGIN_USER", null);
				SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
				// Needs a numeric login id; a missing or non-numeric id throws here.
				userInfo.setId(Integer.valueOf(userId));
				Bundle bundle2 = new Bundle();
				bundle2.putSerializable("userInfo", userInfo);
				myDongTaiFragment = new MyDongTaiFragment();
				myDongTaiFragment.setArguments(bundle2);
				fragmentList.add(myDongTaiFragment);
				fragmentTransaction.add(R.id.frameLayout_main, myDongTaiFragment);
			}
			selectFragment = myDongTaiFragment;
			fragmentTransaction.show(myDongTaiFragment);

		} else if (50 == fragmentTag) {
			showBack();
			if (null != myDongTaiFragment) {
				selectFragment = myDongTaiFragment;
				fragmentTransaction.show(myDongTaiFragment);
			}
		} else if (65 == fragmentTag) {
			userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
			if(userId != null && !TextUtils.isEmpty(userId)){
			getNewsNumByServer();
			}else{
				bv_wo.setVisibility(View.GONE);
			}
			newsButton.setVisibility(View.GONE);
			if (null == myFragment) {
				myFragment = new MyFragment();
				fragmentList.add(myFragment);
				fragmentTransaction.add(R.id.frameLayout_main, myFragment);
			}
			selectFragment = myFragment;
			fragmentTransaction.show(myFragment);

		}

		fragmentTransaction.commit();
	}

	public void showBack() {
		backButton.setVisibility(View.VISIBLE);
		newsButton.setVisibility(View.GONE);
	}

	public void showMenu() {
		backButton.setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtils.e("onKeyDown");
		// Sub-pages go back to their tab root first. Only at a root does back start the two-press
		// exit.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MainBean mainBean = new MainBean();
			if (intSquareTag == 2 && menuTag == 1) {
				intSquareTag = 1;
				strTitle = "盐巴";
				mainBean.setIntTag(17);
				mainBean.setStrTitle(strTitle);
				mainBean.setRefresh(false);
				mainBean.setPosition(-1);
				mainBean.setDataId(-1);
				selectFragmentShow(mainBean);
				return true;
			}else if (intArenaTag == 2 && menuTag == 2) {
				intArenaTag = 1;
				strTitle = "擂台";
				mainBean.setIntTag(33);
				mainBean.setStrTitle(strTitle);
				mainBean.setPosition(-1);
				mainBean.setDataId(-1);
				selectFragmentShow(mainBean);
				return true;
			} else if (intSmallTheatreTag == 2 && menuTag == 3) {
				intSmallTheatreTag = 1;
				strTitle = "动态";
				mainBean.setIntTag(49);
				mainBean.setStrTitle(strTitle);
				mainBean.setRefresh(false);
				mainBean.setPosition(-1);
				mainBean.setDataId(-1);
				selectFragmentShow(mainBean);
				return true;
			} else if (intMyTag == 2 && menuTag == 4) {
				userId = SPUtils.getInstance(this).getData(
						"LOGIN_USER", null);
				if (userId != null && !TextUtils.isEmpty(userId)) {
					UserInfoDB userInfoDB = null;
					try {
						listUserInfo = DataSupport.where("userId=?", userId)
								.find(UserInfoDB.class);
						if (listUserInfo != null && listUserInfo.size() > 0) {
							userInfoDB = listUserInfo.get(0);
						}
						if (userInfoDB != null) {
							strTitle = userInfoDB.getNickName();
						} else {
							strTitle = "我的";
						}
					} catch (Exception e) {
						e.printStackTrace();
						strTitle = "我的";
					}
				} else {
					strTitle = "我的";
				}
				intMyTag = 1;
				mainBean.setIntTag(65);
				mainBean.setStrTitle(strTitle);
				mainBean.setRefresh(false);
				mainBean.setPosition(-1);
				mainBean.setDataId(-1);
				selectFragmentShow(mainBean);
				return true;
			}else {

				if (!isBack) {
					Toast.makeText(MainActivity.this, "再按一次返回键退出",
							Toast.LENGTH_SHORT).show();
					isBack = true;
					// Resets the flag after 3000 ms, so two presses more than 3 seconds apart show
					// the hint again.
					new Handler(new Handler.Callback() {
						@Override
						public boolean handleMessage(Message msg) {
							isBack = false;
							return false;
						}
					}).sendEmptyMessageDelayed(0, 3000);
					return true;
				} else {
					// Exit: resets the upload flag, stops the upload service, ShareSDK, playback
					// and ImageLoader, then ends every activity and the process through ExitUtil.
					Glide.getPhotoCacheDir(MainActivity.this).delete();
					SPUtils.getInstance(MainActivity.this).saveData(
							"VIDEO_IS_UPLOAD", "0");
					Intent service = new Intent(MainActivity.this,
							VideoUpLoaderService.class);
					stopService(service);
					ShareSDK.stopSDK();
					MobclickAgent.onKillProcess(MainActivity.this);
					VideoHiddenStatus hiddenStatus=new VideoHiddenStatus();
					hiddenStatus.setBiaoji("all");
					hiddenStatus.setStatus(1);
					EventBus.getDefault().post(hiddenStatus);
					VideoPlayManager.getVideoPlayManager().stopPlay();
					ImageLoader.getInstance().stop();
					ImageLoader.getInstance().clearMemoryCache();
					ImageLoader.getInstance().destroy();
					
					MobclickAgent.onKillProcess(MainActivity.this);
					ExitUtil.getInstance().exit();

				}
			}

		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the register call in onCreate so the bus no longer delivers events to this
		// activity.
		EventBus.getDefault().unregister(this);
		ShareSDK.stopSDK(this);
		System.gc();

	}
}
