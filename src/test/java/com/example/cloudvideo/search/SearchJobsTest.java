/*
 * Robolectric tests of the search screen, run against the stub server's data store. They open
 * search from the main screen, search by typing or by tapping a hot word, and check the user and
 * video result labels and grids. They also follow taps through to the activities those taps start.
 * The helpers work as a group: search() opens the screen, enter() submits text, tap() clicks a
 * list position, and add() and id() write and read server rows. The tall-screen qualifier keeps
 * every row laid out, so getChildAt can reach any position.
 */
package com.example.cloudvideo.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.example.cloudvideo.AppTest;
import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.search.view.activity.SearchActivity;
import com.example.cloudvideo.module.search.view.activity.SearchUserMoreActivity;
import com.example.cloudvideo.module.search.view.activity.SearchVideoMoreActivity;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.view.pulltorefresh.PullToRefreshGridViewNew;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Lists are laid out whole on a tall screen. */
@Config(qualifiers = "h2000dp")
public class SearchJobsTest extends AppTest {
	/**
	 * Starts the app, taps the main screen's search button and returns the SearchActivity that the
	 * tap opens.
	 */
	static SearchActivity search() {
		MainActivity main = startApp();
		click(main, R.id.imButton_search);
		return next(main, SearchActivity.class);
	}

	/** Types the text and presses Enter, as the search boxes take it. */
	static void enter(Activity a, String text) {
		EditText edit = (EditText) a.findViewById(R.id.editText_search);
		edit.setText(text);
		// Marks the box as the activity's current focus before the key goes out, so any code that
		// looks up the focused view finds this box.
		shadowOf(a).setCurrentFocus(edit);
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// Drains the main looper so work posted by the Enter handler has run before the caller
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void tap(AdapterView<?> list, int position) {
		// getChildAt takes an index among laid-out children, not an adapter position, so the first
		// visible position is subtracted; with the tall screen that is usually 0. The position is
		// also passed as the item id.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void add(String table, String json) {
		// Gson's parseString is lenient, so the unquoted keys and single-quoted strings in the
		// callers' literals parse.
		server.store.insert(table, JsonParser.parseString(json).getAsJsonObject());
	}

	static int id(String table, String field, String value) {
		// Returns the id of the first stored row whose field equals the value, so callers need the
		// value to be unique in the table.
		return server.store.where(table, field, value).get(0).get("id").getAsInt();
	}

	@Test
	public void searchUsersAndVideosWithHotWords() {
		SearchActivity s = search();
		View root = s.getWindow().getDecorView();
		ListView hot = (ListView) s.findViewById(R.id.listView_hot_words);
		// Waits until the adapter is set and exactly five hot-word rows are laid out.
		waitFor("hot words", () -> hot.getAdapter() != null && hot.getChildCount() == 5);
		assertEquals("小言", text(hot.getChildAt(0), android.R.id.text1));

		// Input of only blanks gives a toast rather than a search.
		enter(s, "  ");
		assertEquals("请输入要搜索的内容", toast());

		// Tapping a hot word runs a search for that word and shows the result panel.
		tap(hot, 0);
		waitFor("results", () -> s.findViewById(R.id.relative_search_result).isShown());
		assertEquals("相关用户（1）", text(root, R.id.textView_user_number));
		assertEquals(View.GONE, s.findViewById(R.id.textView_searchNone).getVisibility());
		GridView users = (GridView) s.findViewById(R.id.gridView_user);
		assertEquals("小言", text(users.getChildAt(0), R.id.textView_userName));
		tap(users, 0);
		Intent home = shadowOf(s).getNextStartedActivity();
		assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(1, ((SquareMoreInfoBean.UserInfo) home.getSerializableExtra("userInfo")).getId());

		enter(s, "街舞");
		waitFor("videos", () -> "相关视频（1）".equals(text(root, R.id.textView_video_number)));
		// When no user matches, the label switches to recommended users, capped at ten; with 14
		// stored users the label would read 10.
		assertEquals("推荐用户（" + Math.min(10, server.store.table("users").size()) + "）", text(root, R.id.textView_user_number));
		GridView videos = (GridView) s.findViewById(R.id.gridView_video);
		assertEquals("街舞Battle", text(videos.getChildAt(0), R.id.textView_videoName));
		assertEquals("热度 2210", text(videos.getChildAt(0), R.id.textView_hotDigree));
		tap(videos, 0);
		Intent play = shadowOf(s).getNextStartedActivity();
		assertEquals(SquareDetailActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(3, play.getIntExtra("videoId", 0));

		enter(s, "没有这个");
		waitFor("nothing found", () -> s.findViewById(R.id.textView_searchNone).isShown());
		// A search that matches nothing shows the none text and falls back to ten recommended
		// videos.
		assertEquals("推荐视频（10）", text(root, R.id.textView_video_number));
	}

	@Test
	public void moreUsersAndVideosPaged() {
		// Seeds twelve matching users and twelve matching videos, which is two more than the first
		// page of ten the waits below expect; video i gets hits 100 - i, so 主播视频1 has the most, at
		// 99.
		for (int i = 1; i <= 12; i++) {
			add("users", "{nickName:'主播" + i + "', img:'u1.png', remark:'签名" + i + "'}");
			add("videos", "{userId:1, name:'主播视频" + i + "', img:'v1.png', hits:" + (100 - i) + ", status:1, secret:0}");
		}
		SearchActivity s = search();
		enter(s, "主播");
		waitFor("results", () -> "相关用户（12）".equals(text(s.getWindow().getDecorView(), R.id.textView_user_number)));
		assertEquals("相关视频（12）", text(s.getWindow().getDecorView(), R.id.textView_video_number));

		click(s, R.id.imButton_user_more);
		SearchUserMoreActivity more = next(s, SearchUserMoreActivity.class);
		assertEquals("主播", more.getIntent().getStringExtra("name"));
		ListView list = (ListView) more.findViewById(R.id.prListView_search_user_more);
		// A ListView with headers or footers counts them in its adapter, so they are subtracted to
		// get data rows.
		waitFor("page 1", () -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 10);
		pullUp(list);
		waitFor("page 2", () -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 12);
		// Positions include any header rows, which is why position 11 is expected to be the user
		// 主播11.
		tap(list, 11);
		assertEquals(id("users", "nickName", "主播11"), ((SquareMoreInfoBean.UserInfo) shadowOf(more).getNextStartedActivity().getSerializableExtra("userInfo")).getId());
		// The more screen has its own search box; a query with no match shows its empty layout and
		// message.
		enter(more, "没有这个");
		waitFor("none", () -> more.findViewById(R.id.linearLayout_cotent_none).isShown());
		assertEquals("对不起，没有搜索到相关用户", text(more.getWindow().getDecorView(), R.id.textView_none_content));

		// Goes back to the first SearchActivity, whose video-more button opens the paged video
		// list.
		click(s, R.id.imButton_video_more);
		SearchVideoMoreActivity vmore = next(s, SearchVideoMoreActivity.class);
		PullToRefreshGridViewNew pull = (PullToRefreshGridViewNew) vmore.findViewById(R.id.gridView_video);
		// The inner grid's adapter is compared directly with no header or footer arithmetic, and
		// position 11 is the twelfth video, 主播视频12.
		GridView grid = pull.getRefreshableView();
		waitFor("videos page 1", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 10);
		assertEquals("主播视频1", text(grid.getChildAt(0), R.id.textView_videoName));
		pullUp(pull);
		waitFor("videos page 2", () -> grid.getAdapter().getCount() == 12);
		tap(grid, 11);
		assertEquals(id("videos", "name", "主播视频12"), shadowOf(vmore).getNextStartedActivity().getIntExtra("videoId", 0));
	}
}
