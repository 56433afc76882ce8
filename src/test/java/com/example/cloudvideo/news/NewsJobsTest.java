/*
 * Covers the notification list, the 动态 feed with its new-message header, recommended and
 * discovered users, the upload bar, latest and older messages, a user's home page and the video
 * wall, all against the stub server's Store. rows unwraps a HeaderViewListAdapter, so counts leave
 * out headers. Both column helpers build every row through the adapter, so texts are read even for
 * rows that are not laid out. dongTai logs in and waits for MyDongTaiFragment's static messInfo
 * and a filled list, and first forces a refresh so the header reflects both answers. Tests seed
 * extra messages or users into the store before startApp, so the app loads them from its first
 * request.
 */
package com.example.cloudvideo.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.cloudvideo.AppTest;
import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.module.banner.view.HuoDongWebActivity;
import com.example.cloudvideo.module.my.view.activity.FaXianUserActivity;
import com.example.cloudvideo.module.my.view.activity.FansActivity;
import com.example.cloudvideo.module.my.view.activity.MyDongTaiFragment;
import com.example.cloudvideo.module.my.view.activity.MyHistoryNewsActivity;
import com.example.cloudvideo.module.my.view.activity.MyTopNewsActivity;
import com.example.cloudvideo.module.my.view.activity.ShiPingQFragment;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.news.view.NewActivity;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.module.square.view.adapter.SquareMoreBaseAdapter;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.view.MyRefreshListView;
import com.example.cloudvideo.view.pullrefresh.PullToRefreshGridView;
import com.example.cloudvideo.view.pulltorefresh.PullToRefreshBaseNew;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import stubserver.Store;

public class NewsJobsTest extends AppTest {

	/**
	 * Returns the adapter that holds the data rows: the wrapped one when the list has headers or
	 * footers, so getCount counts data only; null passes through when no adapter is set.
	 */
	static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The texts of the views with this id in each row of a list (as the rows are drawn). */
	static List<String> column(ListView list, int id) {
		List<String> out = new ArrayList<>();
		// The adapter is checked again on each pass, and the loop stops when there is none; rows
		// without the id are skipped, so the result can be shorter than the row count.
		for (int i = 0; list.getAdapter() != null && i < rows(list).getCount(); i++) {
			// A null convertView makes the adapter build a fresh row each time, so no recycled
			// view carries text from another position.
			View row = rows(list).getView(i, null, list);
			if (row.findViewById(id) != null) {
				out.add(text(row, id));
			}
		}
		return out;
	}

	static List<String> column(RecyclerView list, int id) {
		List<String> out = new ArrayList<>();
		RecyclerView.Adapter a = list.getAdapter();
		for (int i = 0; i < a.getItemCount(); i++) {
			// Each position gets a new holder of its own view type, so headers and items of
			// different types are bound correctly.
			RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
			a.bindViewHolder(h, i);
			if (h.itemView.findViewById(id) != null) {
				out.add(text(h.itemView, id));
			}
		}
		return out;
	}

	/** Scrolled to the end, then a finger dragged up (pull-up to load more). */
	static void dragUp(PullToRefreshBaseNew<?> v) {
		// Scrolls by 1 << 20, that is 1048576 pixels, to put the content at its end before the
		// drag.
		v.getRefreshableView().scrollTo(0, 1 << 20);
		// Finger down at y 400, moves to 300 and then 0, a 400-pixel upward drag, then lifts at 0;
		// every event uses x 100 and goes straight to the wrapper's onTouchEvent.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 400 }, { MotionEvent.ACTION_MOVE, 300 }, { MotionEvent.ACTION_MOVE, 0 },
				{ MotionEvent.ACTION_UP, 0 } }) {
			v.onTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
		}
	}

	static int count(String table, String field, int value) {
		// Counts the store rows of a table whose field equals an int value.
		return server.store.where(table, field, value).size();
	}

	/** Logs in and waits on the 动态 tab for the user's counts and its list (the feed, or the recommended users). */
	static ListView dongTai(MainActivity main, String user, String password) {
		// Clearing the static first makes the wait below see this login's answer rather than one
		// left from an earlier test.
		MyDongTaiFragment.messInfo = null;
		login(main, user, password);
		ListView list = (ListView) main.findViewById(R.id.pullToListView_square_more);
		waitFor("动态", () -> MyDongTaiFragment.messInfo != null && rows(list).getCount() > 0);
		return list;
	}

	/**
	 * The feed's first row, built again by a pull refresh: the list takes the user's counts from
	 * the answer that came first, so only a list built after both answers shows them for sure.
	 */
	static View first(ListView list) {
		ListAdapter old = rows(list);
		((MyRefreshListView.OnRefreshListener) field(list, "onRefreshListener")).onRefresh();
		// A refresh installs a new adapter, so waiting for a different instance ensures the rows
		// were rebuilt.
		waitFor("refreshed", () -> rows(list) != old && rows(list).getCount() > 0);
		return rows(list).getView(0, null, list);
	}

	static NewActivity notices(MainActivity main) {
		click(main, R.id.radioButton_my);
		click(main, R.id.relative_tongzhi);
		NewActivity news = next(main, NewActivity.class);
		waitFor("notifications", () -> ((ListView) news.findViewById(R.id.prListView_news)).getAdapter() != null);
		return news;
	}

	@Test
	public void readNotificationsAndFollowTheirLinks() {
		// Copies notice 102 as notice 105 for user 1, already read, with an album link whose
		// albumId is not a number; its early createTime puts it last in the expected order.
		JsonObject album = server.store.byId("messages", 102).deepCopy();
		album.addProperty("id", 105);
		album.addProperty("userId", 1);
		album.addProperty("isRead", 1);
		album.addProperty("title", "新专辑");
		album.addProperty("url", "yanzhi://yanzhi.cn?type=album&albumId=新年");
		album.addProperty("createTime", 1000000000);
		server.store.insert("messages", album);
		MainActivity main = startApp();
		dongTai(main, "13800000001", "123456");
		NewActivity news = notices(main);
		ListView list = (ListView) news.findViewById(R.id.prListView_news);
		// Titles are read through the adapter in list order.
		assertEquals(List.of("街舞擂台开赛", "热门视频", "推荐达人", "系统通知", "新专辑"), column(list, R.id.textView_title));
		// Opening the notifications marks message 4 as read.
		assertEquals(1, Store.i(server.store.byId("messages", 4), "isRead"));
		// performItemClick takes no view, then position and id; positions count from the first
		// notice.
		list.performItemClick(null, 1, 1);
		Intent play = shadowOf(news).getNextStartedActivity();
		assertEquals(SquareDetailActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(3, play.getIntExtra("videoId", 0));
		list.performItemClick(null, 2, 2);
		Intent home = shadowOf(news).getNextStartedActivity();
		// The recommended-user notice passes the user as a serialized userInfo with id 4.
		assertEquals(4, ((SquareMoreInfoBean.UserInfo) home.getSerializableExtra("userInfo")).getId());
		list.performItemClick(null, 0, 0);
		Intent web = shadowOf(news).getNextStartedActivity();
		assertEquals(HuoDongWebActivity.class.getName(), web.getComponent().getClassName());
		// The link is resolved against the stub server's base URL.
		assertEquals(server.baseUrl() + "/files/event.html", web.getStringExtra("uri"));
		// a link whose id is no number opens nothing
		list.performItemClick(null, 4, 4);
		assertEquals(null, shadowOf(news).getNextStartedActivity());
	}

	@Test
	public void deleteOneNotificationOrClearAll() {
		MainActivity main = startApp();
		dongTai(main, "13800000002", "654321");
		NewActivity news = notices(main);
		ListView list = (ListView) news.findViewById(R.id.prListView_news);
		// Three notices are listed for user 2.
		assertEquals(3, rows(list).getCount());
		// the swiped row's delete button
		((ViewGroup) ((ViewGroup) list.getAdapter().getView(1, null, list)).getChildAt(1)).getChildAt(0).performClick();
		confirm();
		waitFor("deleted", () -> List.of("街舞擂台开赛", "推荐达人").equals(column(list, R.id.textView_title)) && "删除成功".equals(toast()));
		// Deleting hides the notice for this user by adding one letterHidden row.
		assertEquals(1, server.store.where("letterHidden", "userId", 2).size());
		click(news, R.id.textView_qingkong);
		confirm();
		waitFor("cleared", () -> rows(list).getCount() == 0);
		assertEquals(View.GONE, news.findViewById(R.id.textView_qingkong).getVisibility());
		// Clearing adds hidden rows for the two that remained, 3 in all.
		assertEquals(3, server.store.where("letterHidden", "userId", 2).size());
		click(main, R.id.relative_tongzhi);
		NewActivity again = next(main, NewActivity.class);
		// Reopened, the screen shows its no-messages hint.
		waitFor("none", () -> "你没有收到任何消息".equals(text(again.getWindow().getDecorView(), R.id.textView_none_content)));
	}

	@Test
	public void notificationsPageByTime() {
		int me = newUser("13800000008");
		for (int i = 0; i < 11; i++) {
			// Eleven system messages for the new user, each one second newer than the one before.
			JsonObject m = server.store.message(me, 0, "system", 0, "第" + i + "条");
			m.addProperty("createTime", 1718000000 + i);
		}
		MainActivity main = startApp();
		login(main, "13800000008", "123456");
		NewActivity news = notices(main);
		ListView list = (ListView) news.findViewById(R.id.prListView_news);
		// The first page holds 10 notices.
		assertEquals(10, rows(list).getCount());
		dragUp((PullToRefreshBaseNew<?>) news.findViewById(R.id.prScrollView_news));
		// The second page adds 4: the oldest seeded message and three others, 14 in all.
		waitFor("page 2", () -> rows(list).getCount() == 14);
		assertEquals(List.of("系统通知", "街舞擂台开赛", "热门视频", "推荐达人"), column(list, R.id.textView_title).subList(10, 14));
		dragUp((PullToRefreshBaseNew<?>) news.findViewById(R.id.prScrollView_news));
		// A further pull finds nothing more and shows the end toast.
		waitFor("end", () -> "暂无更多数据".equals(toast()));
	}

	@Test
	public void feedOfFollowedUsersWithNewsHeader() {
		MainActivity main = startApp();
		ListView list = dongTai(main, "13800000001", "123456");
		// Video names are listed in feed order, and user names come from the same rows.
		assertEquals(List.of("搞笑舞步教学", "五分钟做蛋炒饭", "街舞Battle", "拜年歌", "边跳边唱贺新年"),
				column(list, R.id.textView_video_name));
		assertEquals(List.of("阿伟", "丽娜", "阿伟", "丽娜", "阿伟"), column(list, R.id.textView_userName));
		View first = first(list);
		// After the refresh the header shows the count of new messages and is visible.
		assertEquals("你有2条新消息", text(first, R.id.textView_all_dongtai));
		assertEquals(View.VISIBLE, first.findViewById(R.id.top_view).getVisibility());
	}

	/** A second row's praise tapped before the first one's answer is let go; the first row gets its answer. */
	@Test
	@Config(qualifiers = "h2000dp")
	public void feedPraiseTwoRowsBeforeTheAnswer() {
		MainActivity main = startApp();
		ListView list = dongTai(main, "13800000001", "123456");
		View a = row(list, "搞笑舞步教学"), b = row(list, "五分钟做蛋炒饭");
		String aCount = text(a, R.id.btn_zanNum), bCount = text(b, R.id.btn_zanNum);
		a.findViewById(R.id.button_zan).performClick();
		b.findViewById(R.id.button_zan).performClick();
		// The first row is selected once its own answer arrives.
		waitFor("praised", () -> a.findViewById(R.id.button_zan).isSelected());
		quiet();
		// Only the first row's count rises by one; the second row keeps its count and both buttons
		// are enabled again.
		assertEquals(Integer.parseInt(aCount) + 1, Integer.parseInt(text(a, R.id.btn_zanNum)));
		assertTrue(a.findViewById(R.id.button_zan).isEnabled());
		assertEquals(bCount, text(b, R.id.btn_zanNum));
		assertTrue(b.findViewById(R.id.button_zan).isEnabled());
	}

	@Test
	public void recommendedUsersFollowAll() {
		int me = newUser("13800000009");
		MainActivity main = startApp();
		ListView list = dongTai(main, "13800000009", "123456");
		List<String> names = column(list, R.id.textView_userName);
		// A new user with no follows gets recommended users in place of a feed.
		assertEquals(List.of("小言", "阿伟", "丽娜", "老周"), names.subList(0, 4));
		click(main, R.id.imageButton_guanzhu_all);
		waitFor("follow all", () -> "全部关注成功".equals(toast()));
		// Follow-all stores one follow for each listed user and then disables its button.
		assertEquals(names.size(), count("follows", "userId", me));
		assertFalse(main.findViewById(R.id.imageButton_guanzhu_all).isEnabled());
		// back on the tab, the feed shows their videos and 发现用户 lists them as followed
		click(main, R.id.radioButton_my);
		click(main, R.id.radioButton_small_theatre);
		// The feed is back once the list's adapter is the square feed adapter instead of the
		// recommendations.
		waitFor("feed", () -> rows(list) instanceof SquareMoreBaseAdapter);
		click(main, R.id.imageView_find_user);
		FaXianUserActivity find = next(main, FaXianUserActivity.class);
		ListView users = (ListView) find.findViewById(R.id.pullToListView_faxian);
		waitFor("users", () -> users.getAdapter() != null && rows(users).getCount() == names.size());
		// The fourth listed user's icon now unfollows, after a confirmation.
		rows(users).getView(3, null, users).findViewById(R.id.iv_guanzhu).performClick();
		confirm();
		waitFor("unfollow", () -> "取消成功".equals(toast()));
		assertEquals(names.size() - 1, count("follows", "userId", me));
	}

	/** 发现用户's follow-all fails while the server is out of reach; tapped again, it follows everyone listed. */
	@Test
	public void findUsersFollowAllAgainAfterAFailure() {
		int me = newUser("13800000010");
		MainActivity main = startApp();
		login(main, "13800000010", "123456");
		FaXianUserActivity find = Robolectric.buildActivity(FaXianUserActivity.class).setup().get();
		ListView users = (ListView) find.findViewById(R.id.pullToListView_faxian);
		waitFor("users", () -> users.getAdapter() != null && rows(users).getCount() > 0);
		System.setProperty("stubs.api", "http://127.0.0.1:1");
		try {
			click(find, R.id.imageButton_guanzhu_all);
			waitFor("failure", () -> "请求失败".equals(toast()));
		} finally {
			System.setProperty("stubs.api", server.baseUrl());
		}
		click(find, R.id.imageButton_guanzhu_all);
		waitFor("follow all", () -> "全部关注成功".equals(toast()));
		// The second tap stores a follow for every user listed.
		assertEquals(rows(users).getCount(), count("follows", "userId", me));
	}

	@Test
	public void uploadBarRemoveOrProgress() {
		MainActivity main = startApp();
		// Setting VIDEO_IS_UPLOAD to "2" before login makes the bar show a failed upload.
		SPUtils.getInstance(main).saveData("VIDEO_IS_UPLOAD", "2");
		dongTai(main, "13800000001", "123456");
		View root = main.getWindow().getDecorView();
		// a failure left from an earlier run has nothing to retry; it is removed
		assertEquals("发送失败", text(root, R.id.textView_upload_status));
		click(main, R.id.imButton_upload_reset);
		assertEquals("重新上传失败!", toast());
		click(main, R.id.imButton_upload_close);
		popup().getContentView().findViewById(R.id.textView_yichu_video).performClick();
		assertEquals(View.GONE, root.findViewById(R.id.relayout_upload).getVisibility());
		// Removing the failed upload resets the flag to "0".
		assertEquals("0", sp("VIDEO_IS_UPLOAD"));
		// an upload under way shows its progress
		VideoUploadBean upload = new VideoUploadBean();
		upload.setVideoPicPath("/sdcard/v.png");
		upload.setTotal(1000);
		upload.setCurrent(500);
		upload.setUploading(true);
		// A bean with 500 of 1000 done is posted on EventBus, and idling the looper delivers it on
		// the main thread.
		EventBus.getDefault().post(upload);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("正在发送...", text(root, R.id.textView_upload_status));
		// The progress bar shows the bean's current value, 500.
		assertEquals(500, ((ProgressBar) root.findViewById(R.id.progress_upload)).getProgress());
	}

	@Test
	public void latestMessagesThenHistory() {
		for (int i = 0; i < 11; i++) { // read ones, older: 13 in the history
			// Eleven read praise messages with early times, plus the two below, make 13 in the
			// history.
			JsonObject m = server.store.message(3, 4, "praise", 4, "");
			m.addProperty("isRead", 1);
			m.addProperty("createTime", 1700000000 + i);
		}
		// Two unread messages: an @ and then a newer comment.
		server.store.message(3, 2, "at", 4, "@丽娜 好吃吗");
		server.store.message(3, 1, "comment", 4, "看饿了");
		MainActivity main = startApp();
		ListView feed = dongTai(main, "lina@example.com", "abcdef");
		View first = first(feed);
		assertEquals("你有2条新消息", text(first, R.id.textView_all_dongtai));
		first.findViewById(R.id.top_view).performClick();
		MyTopNewsActivity top = next(main, MyTopNewsActivity.class);
		ListView list = (ListView) top.findViewById(R.id.prListView_new);
		waitFor("latest", () -> list.getAdapter() != null);
		assertEquals(List.of("小言", "阿伟"), column(list, R.id.textView_userName));
		// Newest first: the comment, then the @.
		assertEquals(List.of("评论了你", "@了你"), column(list, R.id.textView_zuo_yong));
		// Opening the latest list marks all of user 3's messages read.
		assertEquals(0, server.store.where("messages", m -> Store.i(m, "userId") == 3 && Store.i(m, "isRead") == 0).size());
		top.finish();
		// the header is gone once they are read
		ListAdapter read = rows(feed);
		// Leaving and reentering the tab reloads the feed; the static is cleared so the wait sees
		// the new answer.
		MyDongTaiFragment.messInfo = null;
		click(main, R.id.radioButton_my);
		click(main, R.id.radioButton_small_theatre);
		waitFor("reloaded", () -> MyDongTaiFragment.messInfo != null && rows(feed) != read);
		assertEquals(View.GONE, first(feed).findViewById(R.id.top_view).getVisibility());
		click(main, R.id.imButton_news);
		MyHistoryNewsActivity history = next(main, MyHistoryNewsActivity.class);
		ListView all = (ListView) history.findViewById(R.id.prListView_new);
		waitFor("history", () -> all.getAdapter() != null);
		assertEquals(List.of("小言", "阿伟"), column(all, R.id.textView_userName).subList(0, 2));
		// The history's first page holds 10 of the 13 messages.
		assertEquals(10, rows(all).getCount());
		all.setSelection(rows(all).getCount()); // the last message, after the list's header
		shadowOf(Looper.getMainLooper()).idle();
		pullUp(all);
		// Loading the second page adds the last 3.
		waitFor("page 2", () -> rows(all).getCount() == 13);
		// a row lined up with the list's top, then a drag down: the list scrolls, no refresh starts
		all.setSelection(6);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, all.getChildAt(0).getTop());
		long t = SystemClock.uptimeMillis();
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 100 }, { MotionEvent.ACTION_MOVE, 102 }, { MotionEvent.ACTION_MOVE, 104 }, { MotionEvent.ACTION_MOVE, 140 }, { MotionEvent.ACTION_UP, 140 } }) {
			all.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
		}
		shadowOf(Looper.getMainLooper()).idle();
		// The first visible row stays above 3 and the count stays 13, so no refresh replaced the
		// list.
		assertTrue("jumped to the top", all.getFirstVisiblePosition() > 3);
		assertEquals(13, rows(all).getCount());
	}

	@Test
	public void userHomePage() {
		MainActivity main = startApp();
		ListView feed = dongTai(main, "13800000001", "123456");
		// The first feed row's avatar opens its author's home page.
		rows(feed).getView(0, null, feed).findViewById(R.id.cImageView_head).performClick();
		UserHomeActivity home = next(main, UserHomeActivity.class);
		waitFor("home", () -> "阿伟".equals(text(home.getWindow().getDecorView(), R.id.textView_title)));
		View root = home.getWindow().getDecorView();
		RecyclerView grid = (RecyclerView) home.findViewById(R.id.recyclerview);
		waitFor("videos", () -> column(grid, R.id.textview_video_title).size() > 0);
		assertEquals(List.of("搞笑舞步教学", "街舞Battle", "边跳边唱贺新年"), column(grid, R.id.textview_video_title));
		assertTrue(root.findViewById(R.id.image_background).getBackground() != null);
		assertEquals("舞者", ((TextView) ((ViewGroup) root.findViewById(R.id.linearLayout_zhiye)).getChildAt(0)).getText().toString());
		click(home, R.id.rb_zuire);
		// The hottest tab reorders the same three videos.
		waitFor("hottest", () -> List.of("街舞Battle", "搞笑舞步教学", "边跳边唱贺新年").equals(column(grid, R.id.textview_video_title)));
		click(home, R.id.linear_album);
		waitFor("albums", () -> List.of("舞林大会").equals(column(grid, R.id.textview_album_name)));
		click(home, R.id.imageButton_guanzhu);
		confirm();
		waitFor("unfollow", () -> "取消成功".equals(toast()));
		// Confirming removes the follow from user 1 to user 2.
		assertEquals(0, server.store.where("follows", f -> Store.i(f, "userId") == 1 && Store.i(f, "focusId") == 2).size());
		click(home, R.id.imageButton_guanzhu);
		// Following again updates the fans count shown to match the store.
		waitFor("follow", () -> "关注成功".equals(toast()) && ("" + count("follows", "focusId", 2)).equals(text(root, R.id.textView_fensi_num)));
		click(home, R.id.linear_fensi);
		Intent fans = shadowOf(home).getNextStartedActivity();
		assertEquals(FansActivity.class.getName(), fans.getComponent().getClassName());
		// The fans row opens FansActivity for user 2, passed as a string.
		assertEquals("2", fans.getStringExtra("otherUserId"));
	}

	/** Nothing in the app hosts the video wall; a bare activity hosts it with the "userInfo" it reads. */
	@Test
	public void videoWallOfAUser() {
		// A bare FragmentActivity stands in as host, with the logged-in user set to "2" and
		// userInfo id 2 in the fragment's arguments.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		SPUtils.getInstance(host).saveData("LOGIN_USER", "2");
		SquareMoreInfoBean.UserInfo user = new SquareMoreInfoBean.UserInfo();
		user.setId(2);
		Bundle args = new Bundle();
		args.putSerializable("userInfo", user);
		ShiPingQFragment wall = new ShiPingQFragment();
		wall.setArguments(args);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, wall).commit();
		// Executing the pending transaction creates the fragment's view at once, so the grid can
		// be found right away.
		host.getSupportFragmentManager().executePendingTransactions();
		GridView grid = ((PullToRefreshGridView) host.findViewById(R.id.prGridView_spq)).getRefreshableView();
		waitFor("wall", () -> grid.getAdapter() != null);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.add(text(grid.getAdapter().getView(i, null, grid), R.id.textView_video_name));
		}
		assertEquals(List.of("搞笑舞步教学", "街舞Battle", "边跳边唱贺新年"), names);
		grid.performItemClick(null, 1, 1);
		// The second item starts playback of video 3.
		assertEquals(3, shadowOf(host).getNextStartedActivity().getIntExtra("videoId", 0));
	}
}
