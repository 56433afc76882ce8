/*
 * Covers the arena tab and the arena detail screen against a stub server reset before each test.
 * The tests browse and page the arena list, sort and open entries, praise, enter with a video, and
 * claim red packets, including the winner identity form. The helpers follow one route: start the
 * app, log in if asked, open the arena tab, tap an arena's picture, and wait for its grid. Each
 * test asserts both on the views and on the rows the server stored; the logins used map to user
 * ids 1, 2 and 3 in those rows.
 */
package com.example.cloudvideo.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.ArenaJsonBean;
import com.example.cloudvideo.bean.HongBaoStatusBean;
import com.example.cloudvideo.module.arena.view.activity.ArenaDetailActivity;
import com.example.cloudvideo.module.arena.view.activity.CommitIdentifyActivity;
import com.example.cloudvideo.module.arena.view.activity.TopicActivity;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.module.video.VideoUploadActivity;
import com.example.cloudvideo.poupwindow.DianZanBangDingPopupWindow;
import com.example.cloudvideo.poupwindow.LeiZhuDeJiangPopuoWindow;
import com.example.cloudvideo.util.SPUtils;
import com.google.gson.JsonObject;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

public class ArenaJobsTest extends ArenaAppTest {
	/** The arena tab's list, loaded. */
	static RecyclerView arenas(MainActivity main) {
		// The arena radio button switches the main screen to the arena list. The row 你怎么看短视频？
		// marks the first page as shown.
		click(main, R.id.radioButton_arena);
		RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerview_arena);
		waitFor("arenas", () -> row(list, "你怎么看短视频？") != null);
		return list;
	}

	/** Logged in as the user (null: logged out), the arena screen opened from the arena tab. */
	private static ArenaDetailActivity arena(String user, String password, String name) {
		MainActivity main = startApp();
		// A null user skips login, so the arena is viewed logged out.
		if (user != null) {
			login(main, user, password);
		}
		return arena(main, name);
	}

	/** The arena screen opened from the arena tab, its entries loaded. */
	private static ArenaDetailActivity arena(MainActivity main, String name) {
		// The arena picture in the row is the tap target that opens ArenaDetailActivity.
		row(arenas(main), name).findViewById(R.id.imageView_leitai).performClick();
		ArenaDetailActivity detail = next(main, ArenaDetailActivity.class);
		waitFor("entries", () -> grid(detail).getChildCount() > 0);
		return detail;
	}

	/** The shown grid of entries (a finished arena shows its leaders in rank rows above it). */
	private static GridView grid(Activity a) {
		// A finished arena lays out rank rows before the grid, so each child is searched for a
		// visible gridView. The method returns null when none is laid out yet.
		ViewGroup list = (ViewGroup) a.findViewById(R.id.refresh_listview);
		for (int i = 0; i < list.getChildCount(); i++) {
			View g = list.getChildAt(i).findViewById(R.id.gridView);
			if (g != null && g.getVisibility() == View.VISIBLE) {
				return (GridView) g;
			}
		}
		return null;
	}

	/** The red packet popup the arena screen shows on resume. */
	private static View packetPopup() {
		// Holds until the current popup is a showing LeiZhuDeJiangPopuoWindow, then returns its
		// content view.
		waitFor("red packet", () -> popup() instanceof LeiZhuDeJiangPopuoWindow && popup().isShowing());
		return popup().getContentView();
	}

	private static JsonObject packet(int id) {
		return server.store.byId("redPackets", id);
	}

	/** Scrolled to its end, the list loads its next page: it then holds the arenas (and its refresh header and footer). */
	private static void more(RecyclerView list, int arenas) {
		// 1 << 16 is 65536 pixels, far past any list length, so one call reaches the end and
		// starts a page load.
		list.scrollBy(0, 1 << 16);
		assertNotNull("loading shown", find(list, "正在刷新..."));
		// The adapter count includes the refresh header and footer, so 17 arenas give 19 items.
		waitFor(arenas + " arenas", () -> list.getAdapter().getItemCount() == arenas + 2);
	}

	/** 14 arenas older than the seed's, 17 in all. */
	private static void olderArenas() {
		for (int i = 1; i <= 14; i++) {
			// deepCopy keeps the seed arena itself unchanged. The copies get ids 101 to 114, names
			// 擂台1 to 擂台14 and createTime 1700000001 to 1700000014.
			JsonObject a = server.store.byId("arenas", 1).deepCopy();
			a.addProperty("id", 100 + i);
			a.addProperty("name", "擂台" + i);
			a.addProperty("createTime", 1700000000 + i);
			server.store.insert("arenas", a);
		}
	}

	@Test
	public void browseArenasAndTopics() {
		// The rows go in before the app starts, so the first load already sees 17 arenas: page 1
		// holds 10 and page 2 holds 7.
		olderArenas();
		MainActivity main = startApp();
		RecyclerView list = arenas(main);
		View running = row(list, "街舞擂台");
		assertEquals("现金红包", text(running, R.id.textView_jiangjin));
		assertEquals("2", text(running, R.id.textView_leitai_number));
		View finished = row(list, "春节歌唱擂台");
		assertEquals("小言", text(finished, R.id.textView_userName));
		assertEquals(View.GONE, finished.findViewById(R.id.relative_guize).getVisibility());
		assertEquals("88", text(row(list, "你怎么看短视频？"), R.id.textview_user_num));

		// the rules popup; its red dot is marked seen
		assertEquals(View.VISIBLE, running.findViewById(R.id.image_circle_point).getVisibility());
		// Closing the rules popup hides the red dot and stores image_circle_point in SPUtils under
		// "1", the id of this arena.
		running.findViewById(R.id.relative_guize).performClick();
		PopupWindow rules = popup();
		assertEquals("擂台规则", text(rules.getContentView(), R.id.scrb_textView_guize_title));
		assertEquals("每人限传一个视频，按点赞数排名", text(rules.getContentView(), R.id.scrb_textView_guize_content));
		rules.getContentView().findViewById(R.id.scrb_textView_guize_close).performClick();
		assertEquals(View.GONE, running.findViewById(R.id.image_circle_point).getVisibility());
		assertEquals("image_circle_point", SPUtils.getInstance(main).getData("1", null));

		running.findViewById(R.id.imageView_leitai).performClick();
		Intent detail = next(main, ArenaDetailActivity.class).getIntent();
		assertEquals(1, ((ArenaJsonBean.ArenaInfoBean) detail.getSerializableExtra("arenaInfoBean")).getId());
		row(list, "你怎么看短视频？").findViewById(R.id.image_topic).performClick();
		// The topic icon of 你怎么看短视频？ opens TopicActivity with competitionId 3.
		assertEquals(3, next(main, TopicActivity.class).getIntent().getIntExtra("competitionId", 0));

		// pages of 10, also once the tab is shown again with the list's end on screen
		more(list, 17);
		// A further scroll after the last page finds nothing more, and the list shows 没有更多了.
		list.scrollBy(0, 1 << 16);
		waitFor("the end", () -> row(list, "没有更多了") != null);
		// Leaving the tab and coming back reloads page 1: 10 arenas plus header and footer is 12
		// items. Paging must then work again from there.
		click(main, R.id.radioButton_my);
		click(main, R.id.radioButton_arena);
		waitFor("page 1 again", () -> list.getAdapter().getItemCount() == 12);
		more(list, 17);
		list.scrollBy(0, 1 << 16);
		// 擂台1 has the oldest createTime, so seeing it as the last row shows no arena was lost
		// across pages.
		waitFor("the last row", () -> row(list, "擂台1") != null && row(list, "没有更多了") != null);
	}

	/** A first page under 10 turns load-more off; a pull-down that brings a full page turns it on again. */
	@Test
	public void shortFirstPageThenAFullRefresh() {
		MainActivity main = startApp();
		RecyclerView list = arenas(main);
		// The app has already loaded, so its first page held only the seed arenas. Fewer than 10
		// turns load-more off.
		olderArenas();
		long t = SystemClock.uptimeMillis();
		// Down, three moves down to y 800, and up, all with one timestamp, make a pull-down
		// gesture that refreshes from page 1.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 200 }, { MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_MOVE, 800 },
				{ MotionEvent.ACTION_UP, 800 } }) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
		}
		// The refresh now sees 17 arenas, a full page of 10 (12 items), which must switch
		// load-more on again for more() to pass.
		waitFor("page 1 of 17", () -> list.getAdapter().getItemCount() == 12);
		more(list, 17);
	}

	@Test
	public void arenaAndItsEntries() {
		ArenaDetailActivity detail = arena(null, null, "街舞擂台");
		assertEquals("街舞擂台", text(detail.getWindow().getDecorView(), R.id.textview_arena_name));
		// 最赞: most praised first
		assertEquals("街舞Battle", text(grid(detail).getChildAt(0), R.id.textview_video_name));
		assertEquals("2", text(grid(detail).getChildAt(0), R.id.textView_zan));
		// 展框: newest first
		click(detail, R.id.raButton_zhankuang);
		waitFor("newest", () -> "山里的早晨".equals(text(grid(detail).getChildAt(0), R.id.textview_video_name)));
		grid(detail).getChildAt(0).findViewById(R.id.imageView_video).performClick();
		// The shadow returns the intent the tap started. Its extras carry video 5, arena 1 and the
		// arena's name.
		Intent open = shadowOf(detail).getNextStartedActivity();
		assertEquals(SquareDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(5, open.getIntExtra("videoId", 0));
		assertEquals(1, open.getIntExtra("competitionId", 0));
		assertEquals("街舞擂台", open.getStringExtra("competitionName"));
	}

	@Test
	public void praiseAnEntry() {
		MainActivity main = startApp();
		login(main, "13800000001", "123456");
		ArenaDetailActivity detail = arena(main, "街舞擂台");
		// In 最赞 order, child 1 is video 5, with no praise yet. User 1 praises it.
		TextView zan = (TextView) grid(detail).getChildAt(1).findViewById(R.id.textView_zan);
		assertEquals("0", zan.getText().toString());
		zan.performClick();
		waitFor("praised", zan::isSelected);
		assertEquals("1", zan.getText().toString());
		// The store must hold one praise row for user 1 and video 5 after the first tap, and none
		// after the second.
		assertEquals(1, server.store.where("praises", p -> Store.i(p, "userId") == 1 && Store.i(p, "videoId") == 5).size());
		zan.performClick();
		waitFor("unpraised", () -> !zan.isSelected());
		assertEquals("0", zan.getText().toString());
		assertTrue(server.store.where("praises", "videoId", 5).isEmpty());

		// a finished arena refuses
		detail.finish();
		ArenaDetailActivity ended = arena(main, "春节歌唱擂台");
		grid(ended).getChildAt(0).findViewById(R.id.textView_zan).performClick();
		// The refusal comes as a toast, and the test reads it right after the click.
		assertEquals("该擂台已结束，不能点赞", toast());
	}

	@Test
	public void praiseNeedsABoundPhone() {
		// This account signs in by email. A praise tap opens DianZanBangDingPopupWindow and stores
		// no praise.
		ArenaDetailActivity detail = arena("lina@example.com", "abcdef", "街舞擂台");
		grid(detail).getChildAt(1).findViewById(R.id.textView_zan).performClick();
		assertTrue(popup() instanceof DianZanBangDingPopupWindow && popup().isShowing());
		assertTrue(server.store.where("praises", "videoId", 5).isEmpty());
	}

	@Test
	public void enterAnArena() {
		ArenaDetailActivity detail = arena("13800000001", "123456", "街舞擂台");
		click(detail, R.id.relative_upload_video);
		// The upload screen gets requestType 2, the arena's id, and a path to an existing file.
		// FIRST_VIDEO_USE is set to "1".
		Intent upload = shadowOf(detail).getNextStartedActivity();
		assertEquals(VideoUploadActivity.class.getName(), upload.getComponent().getClassName());
		assertEquals(2, upload.getIntExtra("requestType", 0));
		assertEquals(1, upload.getIntExtra("competitionId", 0));
		assertTrue(new File(upload.getStringExtra("videoPath")).isFile());
		assertEquals("1", SPUtils.getInstance(detail).getData("FIRST_VIDEO_USE", "0"));
	}

	/** With a second arena opened over the first, recording on the first still enters the first. */
	@Test
	public void enterTheFirstOfTwoOpenArenas() {
		MainActivity main = startApp();
		login(main, "13800000001", "123456");
		ArenaDetailActivity first = arena(main, "街舞擂台");
		// The second arena, 春节歌唱擂台, opens over the first. The first screen's upload button must
		// still pass competitionId 1.
		arena(main, "春节歌唱擂台");
		click(first, R.id.relative_upload_video);
		assertEquals(1, started(first, VideoUploadActivity.class).getIntExtra("competitionId", 0));
	}

	@Test
	public void oneEntryPerUser() {
		ArenaDetailActivity detail = arena("13800000002", "654321", "街舞擂台");
		// User 2 already has an entry in this arena, so the tap only toasts and starts no
		// activity.
		click(detail, R.id.relative_upload_video);
		assertEquals("你已经上传过擂台视频,不能上传多个!", toast());
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void claimARedPacketAfterBindingWeChat() {
		ArenaDetailActivity detail = arena("13800000002", "654321", "春节歌唱擂台");
		// User 2 won 50元 in the finished arena. The first 领奖 tap sends them to LoginActivity with
		// requestType 2 for WeChat binding, which fills the user's wxAcc.
		View award = packetPopup();
		assertEquals("恭喜您的视频<边跳边唱贺新年>在擂台话题", text(award, R.id.textview_video_name));
		assertEquals("中获得50元", text(award, R.id.textview_totalbonus));
		award.findViewById(R.id.textview_lingjiang).performClick();
		assertEquals(2, next(detail, LoginActivity.class).getIntent().getIntExtra("requestType", 0));
		waitFor("bound", () -> "绑定成功，请点击领取红包".equals(toast()));
		assertTrue(Store.s(server.store.byId("users", 2), "wxAcc").startsWith("wechat_"));
		// the status asked again after the binding no longer needs WeChat
		waitFor("status", () -> ((HongBaoStatusBean.HongBaoMoreBean) field(popup(), "hongBaoMoreBean")).getNeedWxAuth() == 0);
		// The popup shown after binding draws packet 2 on the next tap. It closes at once, before
		// the server marks the packet drawn.
		packetPopup().findViewById(R.id.textview_lingjiang).performClick();
		assertFalse(popup().isShowing());
		waitFor("drawn", () -> Store.i(packet(2), "drawn") == 1);
	}

	@Test
	public void submitWinnerIdentity() throws Exception {
		ArenaDetailActivity detail = arena("lina@example.com", "abcdef", "春节歌唱擂台");
		// User 3 has sent no identity yet, so 领奖 opens CommitIdentifyActivity instead of drawing
		// packet 3.
		packetPopup().findViewById(R.id.textview_lingjiang).performClick();
		CommitIdentifyActivity commit = next(detail, CommitIdentifyActivity.class);
		Instrumentation app = InstrumentationRegistry.getInstrumentation();
		// Pausing the arena screen while the form is open, and resuming it after returnResult,
		// follows the order of a real return: result first, then resume. The packet popup can then
		// show again.
		app.callActivityOnPause(detail);
		sendIdentity(commit, "丽娜", "110101199001011234", "13800000003");
		assertEquals("提交成功", toast());
		JsonObject info = server.store.first("winnerInfos", w -> Store.i(w, "userId") == 3);
		// The stored winner info must carry the typed ID number and two uploaded .png images.
		assertEquals("110101199001011234", Store.s(info, "idCard"));
		assertTrue(Store.s(info, "img1").endsWith(".png") && Store.s(info, "img2").endsWith(".png"));
		returnResult(commit, detail);
		app.callActivityOnResume(detail);
		packetPopup().findViewById(R.id.textview_lingjiang).performClick();
		waitFor("drawn", () -> Store.i(packet(3), "drawn") == 1);
	}

	/** The winner sends the identity form while the server can't be reached: 请求失败, and the wait dialog closes. */
	@Test
	public void identityUploadWithNoServer() throws Exception {
		ArenaDetailActivity detail = arena("lina@example.com", "abcdef", "春节歌唱擂台");
		packetPopup().findViewById(R.id.textview_lingjiang).performClick();
		CommitIdentifyActivity commit = next(detail, CommitIdentifyActivity.class);
		// The same steps as sendIdentity, except that the server stops before the commit tap, so
		// the upload fails.
		answered();
		type(commit, R.id.scrb_edit_name, "丽娜");
		type(commit, R.id.scrb_edit_idcard, "110101199001011234");
		type(commit, R.id.scrb_edit_phone, "13800000003");
		pick(commit, commit.findViewById(R.id.scrb_image_idcard1), "u3.png");
		pick(commit, commit.findViewById(R.id.scrb_image_idcard2), "u3.png");
		server.stop();
		click(commit, R.id.scrb_button_commit);
		waitFor("the failure", () -> toast().startsWith("请求失败"));
		freshServer(); // a server again for what follows
		// After the failure the wait dialog is closed and the form stays open.
		assertFalse("wait dialog still up", ShadowDialog.getLatestDialog().isShowing());
		assertFalse(commit.isFinishing());
	}
}
