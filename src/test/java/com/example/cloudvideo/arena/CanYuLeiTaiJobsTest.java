/*
 * Builds CanYuLeiTaiActivity and OldArenaDetailActivity directly with Robolectric, passing the
 * competitionId extra, and checks their entry lists, praise and tread, the owner's prize steps,
 * and the old screen's red packet. Login runs through startApp first, so screens built later see
 * the logged-in user. asOwner combines these steps for user 1 on the finished arena 2. The prize
 * button's text and the step popup follow the winner info and uploads the server holds for that
 * user.
 */
package com.example.cloudvideo.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.module.arena.view.activity.CanYuLeiTaiActivity;
import com.example.cloudvideo.module.arena.view.activity.CommitIdentifyActivity;
import com.example.cloudvideo.module.arena.view.activity.OldArenaDetailActivity;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.video.VideoPlayActivity;
import com.example.cloudvideo.poupwindow.LeiZhuDeJiangPopuoWindow;
import com.example.cloudvideo.poupwindow.LeiZhuXuanYaoPopupwindow;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Store;

/** The arena screens nothing starts (CanYuLeiTaiActivity, OldArenaDetailActivity), started with the competitionId extra they read. */
public class CanYuLeiTaiJobsTest extends ArenaAppTest {
	private static CanYuLeiTaiActivity open(int competitionId) {
		// buildActivity(...).setup() runs create, start and resume, so the screen loads its data
		// without another screen starting it.
		Intent intent = new Intent().setClassName("com.example.cloudvideo", CanYuLeiTaiActivity.class.getName())
				.putExtra("competitionId", competitionId);
		return Robolectric.buildActivity(CanYuLeiTaiActivity.class, intent).setup().get();
	}

	private static OldArenaDetailActivity openOld(int competitionId) {
		Intent intent = new Intent().setClassName("com.example.cloudvideo", OldArenaDetailActivity.class.getName())
				.putExtra("competitionId", competitionId);
		return Robolectric.buildActivity(OldArenaDetailActivity.class, intent).setup().get();
	}

	private static GridView grid(CanYuLeiTaiActivity a) {
		return (GridView) a.findViewById(R.id.obGridView_zk);
	}

	private static TextView pei(CanYuLeiTaiActivity a) {
		// Child 1 of the grid is video 5's entry in the praise test, and pei reads it freshly on
		// each call.
		return (TextView) grid(a).getChildAt(1).findViewById(R.id.scrb_textView_pei);
	}

	/** The finished arena as its owner 小言 sees it, the prize button shown. */
	private static Button asOwner() {
		login(startApp(), "13800000001", "123456");
		// Arena 2 is the finished one. The prize button becomes visible only once the upload
		// status is in.
		Button prize = (Button) open(2).findViewById(R.id.button_jiangjin);
		waitFor("upload status", () -> prize.getVisibility() == View.VISIBLE);
		assertEquals("领取奖金", prize.getText().toString());
		return prize;
	}

	private static String first(CanYuLeiTaiActivity a) {
		// Returning null for an empty grid lets waitFor conditions run before rows exist without
		// throwing.
		return grid(a).getChildCount() == 0 ? null : text(grid(a).getChildAt(0), R.id.textview_video_name);
	}

	@Test
	public void entryLists() {
		MainActivity main = startApp();
		login(main, "13800000002", "654321");
		CanYuLeiTaiActivity canYu = open(1);
		waitFor("hot", () -> "街舞Battle".equals(first(canYu)));
		click(canYu, R.id.raButton_zhankuang);
		waitFor("newest", () -> "山里的早晨".equals(first(canYu)));
		// raButton_leizhu lists only user 2's own entry, 街舞Battle. Clicking it opens
		// VideoPlayActivity with video 3 and arena 1.
		click(canYu, R.id.raButton_leizhu);
		waitFor("mine", () -> grid(canYu).getChildCount() == 1 && "街舞Battle".equals(first(canYu)));
		grid(canYu).performItemClick(grid(canYu).getChildAt(0), 0, 0);
		Intent play = shadowOf(canYu).getNextStartedActivity();
		assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(3, play.getIntExtra("videoId", 0));
		assertEquals(1, play.getIntExtra("competitionId", 0));
	}

	@Test
	public void praiseAndTreadOnEntries() {
		MainActivity main = startApp();
		login(main, "13800000001", "123456");
		CanYuLeiTaiActivity canYu = open(1);
		waitFor("entries", () -> grid(canYu).getChildCount() == 2);
		TextView zan = (TextView) grid(canYu).getChildAt(1).findViewById(R.id.textView_zan);
		zan.performClick();
		waitFor("praised", () -> "1".equals(zan.getText().toString()));
		assertEquals(1, server.store.where("praises", "videoId", 5).size());
		// Treading (踩) on the same entry stores a hate row for user 1 and video 5, and the label
		// shows the count. Tapping again deletes the row.
		grid(canYu).getChildAt(1).findViewById(R.id.scrb_textView_pei).performClick();
		waitFor("trodden", () -> pei(canYu).isSelected());
		assertEquals("踩 1", pei(canYu).getText().toString());
		assertEquals(1, server.store.where("hates", h -> Store.i(h, "userId") == 1 && Store.i(h, "videoId") == 5).size());
		pei(canYu).performClick();
		waitFor("taken back", () -> server.store.where("hates", "videoId", 5).isEmpty());
	}

	@Test
	public void ownersFirstStepIsTheIdentity() throws Exception {
		Button prize = asOwner();
		// The button's context is the activity open() built, which next() and returnResult need.
		CanYuLeiTaiActivity canYu = (CanYuLeiTaiActivity) prize.getContext();
		prize.performClick();
		View steps = popup().getContentView();
		// With no winner info stored, only step 1 is enabled, and it opens the identity form.
		assertTrue(steps.findViewById(R.id.iv_step1).isEnabled());
		assertFalse(steps.findViewById(R.id.iv_step2).isEnabled());
		steps.findViewById(R.id.iv_step1).performClick();
		CommitIdentifyActivity commit = next(canYu, CommitIdentifyActivity.class);
		sendIdentity(commit, "小言", "110101199202021234", "13800000001");
		returnResult(commit, canYu);
		// After the form, the button reads 完善信息 and step 2 is enabled. The stored info has status
		// 0, unlike the reviewed status 1 used in the next test.
		waitFor("next step", () -> "完善信息".equals(prize.getText().toString()));
		assertTrue(steps.findViewById(R.id.iv_step2).isEnabled());
		assertEquals(0, Store.i(server.store.first("winnerInfos", w -> Store.i(w, "userId") == 1), "status"));
	}

	@Test
	public void ownersUploadStatusAndPrize() {
		// The owner of the finished arena sent ID details, the winner's video and its share, and
		// the details passed review.
		JsonObject info = new JsonObject();
		info.addProperty("competitionId", 2);
		info.addProperty("userId", 1);
		info.addProperty("status", 1);
		server.store.insert("winnerInfos", info);
		JsonObject video = new JsonObject();
		video.addProperty("userId", 1);
		video.addProperty("competitionId", 2);
		video.addProperty("name", "擂主感言");
		video.addProperty("status", 1);
		server.store.insert("videos", video);
		JsonObject share = new JsonObject();
		share.addProperty("userId", 1);
		// Store.i reads the id the store gave the video on insert, so the video must be inserted
		// before the share.
		share.addProperty("videoId", Store.i(video, "id"));
		server.store.insert("shares", share);

		Button prize = asOwner();
		CanYuLeiTaiActivity canYu = (CanYuLeiTaiActivity) prize.getContext();
		prize.performClick();
		// With every step done, the first tap still goes to WeChat binding (requestType 2). The
		// second tap draws packet 1.
		LoginActivity weChat = next(canYu, LoginActivity.class);
		assertEquals(2, weChat.getIntent().getIntExtra("requestType", 0));
		waitFor("bound", () -> "绑定成功，请点击领取红包".equals(toast()));
		prize.performClick();
		waitFor("drawn", () -> Store.i(server.store.byId("redPackets", 1), "drawn") == 1);
		waitFor("claimed", () -> "已领取奖金".equals(prize.getText().toString()));
		// Once claimed, the button stays disabled and LeiZhuXuanYaoPopupwindow is the current
		// popup.
		assertFalse(prize.isEnabled());
		assertTrue(popup() instanceof LeiZhuXuanYaoPopupwindow);
	}

	@Test
	public void oldArenaScreen() {
		MainActivity main = startApp();
		login(main, "13800000004", "111111");
		// User 4 views the finished arena 2 on the old screen.
		OldArenaDetailActivity old = openOld(2);
		ViewGroup grid = (ViewGroup) old.findViewById(R.id.xrecyclerview);
		waitFor("entries", () -> find(grid, "春节山歌") != null);
		assertEquals("春节歌唱擂台", text(old.getWindow().getDecorView(), R.id.textview_arena_name));
		// the winner in the ranking row, the others in the grid
		ViewGroup rank = (ViewGroup) old.findViewById(R.id.listview);
		assertEquals("新春好声音", text(rank.getChildAt(0), R.id.textview_video_name));
		int cells = 0;
		// Only children that hold a textView_zan count as entry cells, so other children are
		// skipped. Three entries sit in the grid, with the winner in the rank row.
		for (int i = 0; i < grid.getChildCount(); i++) {
			cells += grid.getChildAt(i).findViewById(R.id.textView_zan) != null ? 1 : 0;
		}
		assertEquals(3, cells);
		waitFor("red packet", () -> popup() instanceof LeiZhuDeJiangPopuoWindow && popup().isShowing());
		// User 4's packet, id 4, shows 5元, and 领奖 draws it with no binding step.
		assertEquals("中获得5元", text(popup().getContentView(), R.id.textview_totalbonus));
		popup().getContentView().findViewById(R.id.textview_lingjiang).performClick();
		waitFor("drawn", () -> Store.i(server.store.byId("redPackets", 4), "drawn") == 1);
	}

	@Test
	public void oldArenaScreenPraiseAndTakeBack() {
		MainActivity main = startApp();
		login(main, "13800000001", "123456");
		OldArenaDetailActivity old = openOld(1);
		ViewGroup grid = (ViewGroup) old.findViewById(R.id.xrecyclerview);
		waitFor("entries", () -> find(grid, "山里的早晨") != null);
		// The old screen keeps the same praise rules: one row for user 1 and video 5, removed by
		// the second tap.
		TextView zan = (TextView) row(grid, "山里的早晨").findViewById(R.id.textView_zan);
		zan.performClick();
		waitFor("praised", zan::isSelected);
		assertEquals("1", zan.getText().toString());
		assertEquals(1, server.store.where("praises", p -> Store.i(p, "userId") == 1 && Store.i(p, "videoId") == 5).size());
		zan.performClick();
		waitFor("taken back", () -> !zan.isSelected());
		assertTrue(server.store.where("praises", "videoId", 5).isEmpty());
	}
}
