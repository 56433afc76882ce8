/*
 * Drives the search screen. Setup loads hot search words, and a search started by the Enter key or
 * a tapped hot word builds a parameter map for SearchPresenter, whose callbacks fill a user grid
 * and a video grid or show empty states. Closing the progress dialog fires onDismiss, which, like
 * the EventBus upload handler, may start a share when a stored upload flag equals "3". The last
 * searched text is kept in content for the "more" buttons, and the result lists are kept so grid
 * taps can map a position back to an item.
 */
package com.example.cloudvideo.module.search.view.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.BaseActivity;
import com.example.cloudvideo.ContentNoneManager;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.bean.SearchHotWordsBean;
import com.example.cloudvideo.bean.SearchResultBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.search.iview.ISearchView;
import com.example.cloudvideo.module.search.presenter.SearchPresenter;
import com.example.cloudvideo.module.search.view.adapter.SearchHotWordsAdapter;
import com.example.cloudvideo.module.search.view.adapter.SearchUserAdapter;
import com.example.cloudvideo.module.search.view.adapter.SearchVideoAdapter;
import com.example.cloudvideo.module.share.TongBuShare;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.poupwindow.DianZanBangDingPopupWindow;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.NoScrollGridView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索
 * 
 */
public class SearchActivity
		extends BaseActivity
		implements ISearchView, AdapterView.OnItemClickListener
{

	/** 整体布局 */
	private View searchView;

	/** 搜索结果显示控制 */
	private RelativeLayout searchResultLayout;

	/** 搜索没用内容显示 */
	private TextView textViewsearchNone;

	/** 热门搜索词的父布局 */
	private RelativeLayout linear_search_hot_words;

	/** 热门搜索词图标 */
	private TextView textView_icon;

	/** 热门搜索词 */
	private TextView textView_words;

	/** 用户 */
	private TextView userNumberTextView;

	/** 视频 */
	private TextView videoNumberTextView;

	/** 更多用户 */
	private ImageButton userMoreButton;

	/** 更多视频 */
	private ImageButton videoMoreButton;

	/** 用户列表 */
	private List<SearchResultBean.UsersList> userLists;

	/** 视频列表 */
	private List<SearchResultBean.VideoList> videoLists;

	/** 用户列表 */
	private NoScrollGridView userGridView;

	/** 视频列表 */
	private NoScrollGridView videoGridView;

	/** 热门搜索词 */
	private ListView listView_hot_words;

	/** 内容搜索 */
	private EditText searchEditText;

	/** 搜索按钮 */
	private Button searchButton;

	/** 整体ScrollView */
	private ScrollView scrollView;

	/** 用户无匹配项 */
	private TextView userNoneTextView;

	/** 视频无匹配项 */
	private TextView videoNoneTextView;

	/** 热搜词汇 */
	private List<SearchHotWordsBean.HotWords> hotWordsList;

	/**
	 * Created by showProgressDialog and set back to null by canleProgressDialog, so a non-null
	 * value means a request's dialog exists; the upload event handler checks it before sharing.
	 */
	private ProgressDialog progressDialog;

	/** 搜索出用户Adapter */
	private SearchUserAdapter userAdapter;

	/** 搜索出视频Adapter */
	private SearchVideoAdapter videoAdapter;

	/** 热门搜索词搜索的热门词 */
	private SearchHotWordsAdapter hotWordsAdapter;

	/** P */
	private SearchPresenter searchPresenter;

	/**
	 * Set by every search attempt that reaches the input step, even one then rejected as empty,
	 * and passed as the "name" extra to the more-users and more-videos screens.
	 */
	private String content = null;

	/** 请求码 */
	private final static int GET_REQUSET_CODE = 34;

	/** 是否暂停 */
	private boolean isPause = false;

	/**
	 * Handed to each SearchVideoAdapter, and updated from onActivityResult with the country
	 * returned under GET_REQUSET_CODE, the code it was built with.
	 */
	private DianZanBangDingPopupWindow bangDingPopupWindow = null;

	@Override
	protected void onResume()
	{
		super.onResume();
		// Cleared here and set in onPause; the upload event handler drops events while the screen
		// is paused.
		isPause = false;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		isPause = true;
	}

	/** 初始化布局 */
	@Override
	public void initViews()
	{
		// Matched by the unregister call in onDestroy; until then VideoUploadBean events reach
		// onEventMainThread.
		EventBus.getDefault().register(this);
		searchPresenter = new SearchPresenter(this, this);
		// The inflated root is kept in searchView so it can be passed to TongBuShare and to each
		// SearchVideoAdapter.
		searchView = LayoutInflater.from(this).inflate(R.layout.activity_search, null);
		setContentView(searchView);
		new TitleBarManager(this, "搜索", true, false);

		searchResultLayout = (RelativeLayout)findViewById(R.id.relative_search_result);

		userNumberTextView = (TextView)findViewById(R.id.textView_user_number);

		videoNumberTextView = (TextView)findViewById(R.id.textView_video_number);

		userMoreButton = (ImageButton)findViewById(R.id.imButton_user_more);

		videoMoreButton = (ImageButton)findViewById(R.id.imButton_video_more);

		userGridView = (NoScrollGridView)findViewById(R.id.gridView_user);

		videoGridView = (NoScrollGridView)findViewById(R.id.gridView_video);

		searchEditText = (EditText)findViewById(R.id.editText_search);

		scrollView = (ScrollView)findViewById(R.id.scrollview_search_result);

		videoNoneTextView = (TextView)findViewById(R.id.textView_none_video);

		userNoneTextView = (TextView)findViewById(R.id.textView_none_user);

		textViewsearchNone = (TextView)findViewById(R.id.textView_searchNone);

		linear_search_hot_words = (RelativeLayout)findViewById(R.id.linear_search_hot_words);

		listView_hot_words = (ListView)findViewById(R.id.listView_hot_words);

		textView_icon = (TextView)findViewById(R.id.textView_icon);

		textView_words = (TextView)findViewById(R.id.textView_words);

		// The nothing-found text starts hidden; getSearchResultSuccess shows it only when both the
		// user and video types are "2".
		textViewsearchNone.setVisibility(View.GONE);

	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData()
	{
		// Built with GET_REQUSET_CODE so onActivityResult can route the matching result back to
		// it.
		bangDingPopupWindow = new DianZanBangDingPopupWindow(SearchActivity.this, GET_REQUSET_CODE);

		// The adapter must exist before the hot-word request goes out, because
		// getFindHotWordsSuccess fills it when the reply arrives.
		hotWordsAdapter = new SearchHotWordsAdapter(this);

		getFindHotSearchWords();

	}

	/**
	 * 添加监听
	 */
	@Override
	public void addLisenter()
	{
		// The activity is the listener for all of these; onClick tells the two buttons apart by
		// identity, and onItemClick does the same for the three lists.
		videoMoreButton.setOnClickListener(this);
		userMoreButton.setOnClickListener(this);
		userGridView.setOnItemClickListener(this);
		videoGridView.setOnItemClickListener(this);
		listView_hot_words.setOnItemClickListener(this);

		// 给EditText设置一个有焦点的监听
		searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				// While the box has focus the icon is hidden; when focus leaves, it returns only
				// if the box is empty. For example, focus out with "abc" keeps it hidden, focus
				// out with nothing typed shows it again.
				if(hasFocus)
				{// 如果获得焦点
					textView_icon.setVisibility(View.GONE);
				}
				else
				{// 如果没获得焦点
					if(searchEditText.getText() == null || TextUtils.isEmpty(searchEditText.getText().toString()))
					{
						textView_icon.setVisibility(View.VISIBLE);
					}
					else
					{
						textView_icon.setVisibility(View.GONE);
					}
				}
			}
		});

		searchEditText.setOnKeyListener(new View.OnKeyListener()
		{
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				boolean selectOrder = false;
				// Only the key-down of Enter starts a search; the key-up and every other key
				// return false and are left to the box.
				if((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN))
				{
					// Passing null makes getSearchResultByServer read the text from the box
					// instead of using a hot word.
					getSearchResultByServer(null);
					// 搜索后隐藏输入法
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(SearchActivity.this.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					// Returning true consumes the Enter press so the box does not also handle it.
					selectOrder = true;

				}
				return selectOrder;
			}
		});

	}

	/** 上传视频结果 */
	@Subscribe
	public void onEventMainThread(VideoUploadBean event)
	{
		VideoUploadBean videoUploadBean = event;
		if(videoUploadBean != null && videoUploadBean.isSuccess())
		{
			// Upload results that arrive while the screen is paused are ignored.
			if(isPause == true)
			{
				return;
			}

			// While a progress dialog is up, the event is dropped without resetting the stored
			// flag, so onDismiss can still act on it when that dialog closes.
			if(progressDialog != null && progressDialog.isShowing())
			{
				return;
			}

			String signUpload = SPUtils.getInstance(SearchActivity.this).getData("VIDEO_IS_UPLOAD", "0");

			// The flag is reset to "0" before sharing, so neither this handler nor onDismiss
			// shares the same upload a second time.
			if("3".equals(signUpload))
			{
				SPUtils.getInstance(SearchActivity.this).saveData("VIDEO_IS_UPLOAD", "0");
				TongBuShare.getTongBuShare()
						.setData(SearchActivity.this, searchView, videoUploadBean.getShareid(),
								videoUploadBean.getShareEntity())
						.tongBuShare();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if(GET_REQUSET_CODE == requestCode)
		{
			if(Activity.RESULT_OK == resultCode)
			{
				if(data != null)
				{
					// A missing CountryCode extra falls back to -1 and reaches the popup as the
					// string "-1"; a missing name arrives as null.
					int countryCode = data.getIntExtra("CountryCode", -1);
					String countryName = data.getStringExtra("CountryName");
					if(bangDingPopupWindow != null)
					{
						bangDingPopupWindow.setViewInfo(countryName, String.valueOf(countryCode));
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		// Both buttons pass content, the text of the last search, as the "name" extra; before any
		// search it is still null.
		if(v == userMoreButton)
		{// 更多用户 ，跳到相看更多页面
			/********************************** 进入用户更多页面 *********************************/
			startActivity(new Intent(this, SearchUserMoreActivity.class).putExtra("name", content));
		}
		if(v == videoMoreButton)
		{// 更多视频 ，跳到相看更多页面
			/********************************** 进入视频更多页面 *********************************/
			startActivity(new Intent(this, SearchVideoMoreActivity.class).putExtra("name", content));
		}
	}

	/** 消失的时候回调 */
	@Override
	public void onDismiss(DialogInterface dialog)
	{
		// Runs whenever the progress dialog closes, including through canleProgressDialog. The
		// share data here comes from ShareManagerUtil rather than from an upload event.
		String signUpload = SPUtils.getInstance(SearchActivity.this).getData("VIDEO_IS_UPLOAD", "0");

		if("3".equals(signUpload))
		{
			SPUtils.getInstance(SearchActivity.this).saveData("VIDEO_IS_UPLOAD", "0");
			TongBuShare.getTongBuShare()
					.setData(SearchActivity.this, searchView,
							ShareManagerUtil.getInitialization().getVideoUploadBean().getShareid(),
							ShareManagerUtil.getInitialization().getVideoUploadBean().getShareEntity())
					.tongBuShare();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		// Each branch indexes the list last stored for that view, the same list its adapter was
		// built from, so positions line up.
		if(adapterView == userGridView)
		{
			/********************************** 进入用户详情页面 *********************************/
			SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
			// Only the id is copied into the new UserInfo passed to UserHomeActivity.
			userInfo.setId(userLists.get(position).getId());
			startActivity(new Intent(this, UserHomeActivity.class).putExtra("userInfo", userInfo));
		}
		if(adapterView == videoGridView)
		{
			/********************************** 进入视频详情页面 *********************************/
			startActivity(new Intent(this, SquareDetailActivity.class)
					.putExtra("videoId", videoLists.get(position).getId()));
		}
		if(adapterView == listView_hot_words)
		{

			// A tapped hot word is searched as is, not trimmed, and the edit box is left
			// unchanged.
			getSearchResultByServer(hotWordsList.get(position).getWords());
		}
	}

	/**
	 * 热门搜索词结果
	 */
	public void getFindHotSearchWords()
	{
		// 网络是否连接
		if(Utils.getNetWorkStatus(this) == 0)
		{
			ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
		}
		else
		{
			// The hot-word request is sent with an empty parameter map.
			Map<String, String> params = new HashMap<String, String>();
			searchPresenter.getFindHotSearchWords(params);
		}
	}

	/**
	 * 搜索结果
	 */
	public void getSearchResultByServer(String text)
	{
		// 网络是否连接
		if(Utils.getNetWorkStatus(this) == 0)
		{
			ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
		}
		else
		{
			if(searchEditText.getText() == null)
			{
				ToastAlone.showToast(this, "请输入要搜索的内容", Toast.LENGTH_LONG);
			}
			else
			{
				// A null argument means the search came from the box, whose text is trimmed; for
				// example "  cat " becomes "cat", while "  " becomes "" and is rejected just
				// below.
				if(text == null)
				{
					content = searchEditText.getText().toString().trim();
				}
				else
				{
					content = text;
				}

				if(content == null || TextUtils.isEmpty(content))
				{
					ToastAlone.showToast(this, "请输入要搜索的内容", Toast.LENGTH_LONG);
				}
				else
				{
					// Every search asks for the first page of 10 results. For example, searching
					// "cat" while logged in sends name=cat, pageSize=10, page=1 and userId; with
					// no stored LOGIN_USER the userId key is left out.
					Map<String, String> params = new HashMap<String, String>();
					params.put("name", content);
					params.put("pageSize", "10");
					params.put("page", "1");
					String userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
					if(userId != null && !TextUtils.isEmpty(userId))
					{
						params.put("userId", userId);
					}
					searchPresenter.getSearchResultByServer(params);
				}
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Pairs with the registration in initViews, so no events are delivered after the activity
		// is destroyed.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 搜索结果_服务器
	 * 
	 * @param searchMoreBean
	 */
	public void getSearchResultSuccess(SearchResultBean.SearchMoreBean searchMoreBean)
	{
		// Each success first resets the screen to the result state: the hot-word panel and the
		// empty-content view are hidden and the scroll view is shown, before the data decides what
		// else appears.
		textViewsearchNone.setVisibility(View.GONE);
		linear_search_hot_words.setVisibility(View.GONE);
		searchResultLayout.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.VISIBLE);
		videoNoneTextView.setVisibility(View.GONE);
		ContentNoneManager.getInstance().setData(this, null, null, 0).hidden();
		if(searchMoreBean != null)
		{

			// The nothing-found text appears only when users and videos are both present with type
			// "2". The lists below are still filled, and since "2" is not "1" they take the
			// recommended-user and recommended-video branches.
			if(searchMoreBean.getUsers() != null && searchMoreBean.getUsers().getUserType() != null
					&& "2".equals(searchMoreBean.getUsers().getUserType()) && searchMoreBean.getVideos() != null
					&& searchMoreBean.getVideos().getVideoType() != null
					&& "2".equals(searchMoreBean.getVideos().getVideoType()))
			{
				textViewsearchNone.setVisibility(View.VISIBLE);
			}
			else
			{
				textViewsearchNone.setVisibility(View.GONE);
			}

			if(searchMoreBean.getUsers() != null)
			{
				userLists = searchMoreBean.getUsers().getList();
				// Type "1" shows the server's total in the heading and needs both total > 0 and a
				// non-empty list. Any other type, including null, shows the list size instead. For
				// example, total 25 with 4 listed reads 相关用户（25）, while type "2" with the same 4
				// reads 推荐用户（4）.
				if(searchMoreBean.getUsers().getUserType() != null
						&& "1".equals(searchMoreBean.getUsers().getUserType()))
				{
					if(searchMoreBean.getUsers().getTotal() > 0 && userLists != null && userLists.size() > 0)
					{
						userMoreButton.setVisibility(View.VISIBLE);
						userNumberTextView.setVisibility(View.VISIBLE);
						userGridView.setVisibility(View.VISIBLE);
						userNoneTextView.setVisibility(View.GONE);
						// The grid is laid out as one row with a column per user, 70 dp each; 4
						// users give a width of 4 × dip2px(70) and 4 columns.
						android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
								Utils.dip2px(this, 70) * userLists.size(), LinearLayout.LayoutParams.WRAP_CONTENT);

						userGridView.setLayoutParams(layoutParams);
						userGridView.setNumColumns(userLists.size());
						userAdapter = new SearchUserAdapter(this, userLists);
						userNumberTextView.setText("相关用户（" + searchMoreBean.getUsers().getTotal() + "）");
						userGridView.setAdapter(userAdapter);

					}
					else
					{
						userMoreButton.setVisibility(View.GONE);
						userNumberTextView.setText("相关用户（0）");
						userGridView.setVisibility(View.GONE);
						userNoneTextView.setVisibility(View.VISIBLE);
					}

				}
				else
				{
					if(userLists != null && userLists.size() > 0)
					{
						userMoreButton.setVisibility(View.VISIBLE);
						userNumberTextView.setVisibility(View.VISIBLE);
						userGridView.setVisibility(View.VISIBLE);
						userNoneTextView.setVisibility(View.GONE);
						android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
								Utils.dip2px(this, 70) * userLists.size(), LinearLayout.LayoutParams.WRAP_CONTENT);

						userGridView.setLayoutParams(layoutParams);
						userGridView.setNumColumns(userLists.size());

						userAdapter = new SearchUserAdapter(this, userLists);
						userNumberTextView.setText("推荐用户（" + userLists.size() + "）");
						userGridView.setAdapter(userAdapter);

					}
					else
					{
						userMoreButton.setVisibility(View.GONE);
						userNumberTextView.setText("推荐用户（0）");
						userGridView.setVisibility(View.GONE);
						userNoneTextView.setVisibility(View.VISIBLE);
					}

				}
			}
			else
			{
				// With no users object at all, the section shows the related-users heading with a
				// count of 0.
				userMoreButton.setVisibility(View.GONE);
				userNumberTextView.setText("相关用户（0）");
				userGridView.setVisibility(View.GONE);
				userNoneTextView.setVisibility(View.VISIBLE);
			}

			if(searchMoreBean.getVideos() != null)
			{
				videoLists = searchMoreBean.getVideos().getList();
				// Videos follow the same type rule as users, but the video grid keeps its size and
				// column count; only its adapter is replaced.
				if(searchMoreBean.getVideos().getVideoType() != null
						&& "1".equals(searchMoreBean.getVideos().getVideoType()))
				{

					if(searchMoreBean.getVideos().getTotal() > 0 && videoLists != null && videoLists.size() > 0)
					{

						videoGridView.setVisibility(View.VISIBLE);
						videoMoreButton.setVisibility(View.VISIBLE);
						videoNoneTextView.setVisibility(View.GONE);
						videoNumberTextView.setText("相关视频（" + searchMoreBean.getVideos().getTotal() + "）");
						videoAdapter = new SearchVideoAdapter(this, videoLists, bangDingPopupWindow, searchView);
						videoGridView.setAdapter(videoAdapter);

					}
					else
					{
						videoNumberTextView.setText("相关视频（0）");
						videoGridView.setVisibility(View.GONE);
						videoMoreButton.setVisibility(View.GONE);
						videoNoneTextView.setVisibility(View.VISIBLE);
					}

				}
				else
				{
					if(videoLists != null && videoLists.size() > 0)
					{

						videoGridView.setVisibility(View.VISIBLE);
						videoMoreButton.setVisibility(View.VISIBLE);
						videoNoneTextView.setVisibility(View.GONE);
						videoNumberTextView.setText("推荐视频（" + videoLists.size() + "）");
						videoAdapter = new SearchVideoAdapter(this, videoLists, bangDingPopupWindow, searchView);
						videoGridView.setAdapter(videoAdapter);
					}
					else
					{
						videoNumberTextView.setText("推荐视频（0）");
						videoGridView.setVisibility(View.GONE);
						videoMoreButton.setVisibility(View.GONE);
						videoNoneTextView.setVisibility(View.VISIBLE);
					}
				}
			}
			else
			{
				videoNumberTextView.setText("相关视频（0）");
				videoGridView.setVisibility(View.GONE);
				videoMoreButton.setVisibility(View.GONE);
				videoNoneTextView.setVisibility(View.VISIBLE);
			}

		}
		// 如果返回的对象是null，视为对不起，没有搜索到相关内容
		else
		{
			// A null bean hides the whole result scroll view and shows the shared empty-content
			// view with the not-found message and icon; the next success hides that view again.
			scrollView.setVisibility(View.GONE);
			ContentNoneManager.getInstance()
					.setData(this, null, "对不起，没有搜索到相关内容", R.drawable.icon_search_none)
					.show();
		}
	}

	/**
	 * 搜索用户结果_服务器
	 * 
	 * @param searchMoreBean
	 */
	public void getSearchUserSuccess(SearchResultBean.SearchMoreBean searchMoreBean)
	{

	}

	/**
	 * 搜索视频结果_服务器
	 * 
	 * @param searchMoreBean
	 */
	public void getSearchVideoSuccess(SearchResultBean.SearchMoreBean searchMoreBean)
	{

	}

	/**
	 * 热门搜索词结果_服务器
	 * 
	 * @param hotWordsList
	 */
	public void getFindHotWordsSuccess(List<SearchHotWordsBean.HotWords> hotWordsList)
	{
		// The field is stored even when null, because onItemClick reads hot words from it by
		// position; only a non-null list is attached to the ListView.
		this.hotWordsList = hotWordsList;
		if(hotWordsList != null)
		{
			textView_words.setVisibility(View.VISIBLE);
			hotWordsAdapter.setHotWordsList(hotWordsList);
			listView_hot_words.setAdapter(hotWordsAdapter);

		}
	}

	/**
	 * 搜索结果失败_服务器
	 * 
	 * @param msg
	 */
	public void onSearchResutlFailure(String msg)
	{
		// The server message is not shown. A generic failure toast appears and the hot-word panel
		// returns in place of the results.
		ToastAlone.showToast(this, "请求失败", Toast.LENGTH_LONG);
		linear_search_hot_words.setVisibility(View.VISIBLE);
		searchResultLayout.setVisibility(View.GONE);
	}

	/**
	 * 热门搜索词失败_服务器
	 * 
	 * @param msg
	 */
	public void onFindHotWordsFailure(String msg)
	{
		// Unlike a search failure, the server's own message is shown and the hot-word panel is not
		// made visible.
		searchResultLayout.setVisibility(View.GONE);
		ToastAlone.showToast(this, msg, Toast.LENGTH_LONG);
	}

	/**
	 * 显示加载框
	 */
	public void showProgressDialog(String msg)
	{
		// The first call creates and shows the dialog and sets this activity as its dismiss
		// listener; a later call before cancelling reuses that dialog and keeps its first message.
		if(progressDialog == null)
		{
			progressDialog = ProgressDialog.show(this, "稍后", msg);
			progressDialog.setOnDismissListener(this);
			progressDialog.show();
		}
		else
		{
			progressDialog.show();
		}
	}

	/**
	 * 取消加载框
	 */
	public void canleProgressDialog()
	{
		if(progressDialog != null)
		{
			// Cancelling also dismisses the dialog, which calls onDismiss. The field is then
			// cleared, so the next request builds a new dialog.
			progressDialog.cancel();
			progressDialog = null;
		}
	}

	/**
	 * 验证返回数据错误信息
	 */
	public void showErrMess(String msg)
	{
		ToastAlone.showToast(this, msg, Toast.LENGTH_LONG);
	}

	/**
	 * Required by ISearchView; the presenter forwards page callbacks here, and this screen does
	 * nothing with them.
	 */
	@Override
	public void onPage()
	{
	}
}
