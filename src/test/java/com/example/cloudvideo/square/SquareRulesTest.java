/*
 * Drives the square's video detail and comment screens on Robolectric against the test server and
 * checks the rules for praising, collecting, commenting and binding a phone. Each test opens a
 * video through helpers shared with SquareJobsTest, clicks the real views and waits for the app's
 * toasts. It then checks view state, the server store's tables and LitePal draft rows, so a
 * refused or logged-out action is shown to leave the server unchanged.
 */
package com.example.cloudvideo.square;

import static com.example.cloudvideo.square.SquareJobsTest.askCode;
import static com.example.cloudvideo.square.SquareJobsTest.at;
import static com.example.cloudvideo.square.SquareJobsTest.bindPopup;
import static com.example.cloudvideo.square.SquareJobsTest.detailRow;
import static com.example.cloudvideo.square.SquareJobsTest.openVideo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.cloudvideo.AppTest;
import com.example.cloudvideo.R;
import com.example.cloudvideo.db.PingLunInfoDB;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.square.view.activity.PingLunActivity;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

public class SquareRulesTest extends AppTest {
	/** Logged out, praising, collecting and commenting lead to the login screen and change nothing. */
	@Test
	public void loggedOutActionsAskToLogin() {
		// With the store's session cleared and the video opened without credentials, each of the
		// three actions below runs logged out.
		server.store.session = 0;
		// Collects are counted before and after rather than checked against zero, so rows already
		// in the table don't matter; the later checks take this video to be videoId 4.
		int collects = server.store.table("collects").size();
		SquareDetailActivity detail = openVideo(null, null, "五分钟做蛋炒饭");
		View row = detailRow(detail);
		row.findViewById(R.id.button_zan).performClick();
		started(detail, LoginActivity.class);
		row.findViewById(R.id.imButton_more).performClick();
		// The collect action sits in a popup that the list's adapter keeps in its morePopupWindow
		// field, reached by name through the field helper.
		Object adapter = ((ListView) detail.findViewById(R.id.listview)).getAdapter();
		((PopupWindow) field(adapter, "morePopupWindow")).getContentView().findViewById(R.id.textView_shoucang).performClick();
		started(detail, LoginActivity.class);
		row.findViewById(R.id.button_pinglun).performClick();
		// Opening the comment screen needs no login; only posting from it leads to the login
		// screen.
		PingLunActivity pinglun = next(detail, PingLunActivity.class);
		type(pinglun, R.id.edit_pinglun, "沙发");
		click(pinglun, R.id.button_pinglun);
		started(pinglun, LoginActivity.class);
		assertEquals(0, server.store.where("praises", "videoId", 4).size());
		assertEquals(collects, server.store.table("collects").size());
		assertEquals(0, server.store.where("comments", "videoId", 4).size());
	}

	/** A praise the server refuses shows its message and leaves the count and the heart as they were. */
	@Test
	public void refusedPraiseKeepsCount() {
		View row = detailRow(openVideo("13800000001", "123456", "搞笑舞步教学"));
		// Removing video 6 from the store after the row has loaded makes the server refuse the
		// praise while the screen still shows the video.
		server.store.table("videos").removeIf(v -> Store.i(v, "id") == 6);
		row.findViewById(R.id.button_zan).performClick();
		waitFor("refused", () -> "视频不存在".equals(toast()));
		// After the refusal the count stays "0", the heart stays unselected and the button is
		// enabled again, so the praise can be retried.
		assertEquals("0", text(row, R.id.btn_zanNum));
		assertFalse(row.findViewById(R.id.button_zan).isSelected());
		assertTrue(row.findViewById(R.id.button_zan).isEnabled());
	}

	/** No comments yet ("暂无评论"); a draft is kept on leaving, restored, and dropped once the first comment is posted. */
	@Test
	public void firstCommentFromDraft() {
		SquareDetailActivity detail = openVideo("13800000001", "123456", "山里的早晨");
		detailRow(detail).findViewById(R.id.button_pinglun).performClick();
		// The same started intent builds both comment screens below, so the revisited screen gets
		// the same extras as the first.
		Intent open = shadowOf(detail).getNextStartedActivity();
		ActivityController<PingLunActivity> first = Robolectric.buildActivity(PingLunActivity.class, open).setup();
		waitFor("no comments", () -> "暂无评论".equals(toast()));
		type(first.get(), R.id.edit_pinglun, "好风景");
		// Pausing and stopping the screen saves the draft, stored as a LitePal row for user 1 and
		// video 5.
		first.pause().stop();
		assertEquals("好风景", DataSupport.where("userId=? and videoId=?", "1", "5").find(PingLunInfoDB.class).get(0).getContent());

		// Without this reset, the first screen's 暂无评论 toast would satisfy the next wait before the
		// second screen's list had answered.
		ShadowToast.reset();
		PingLunActivity again = Robolectric.buildActivity(PingLunActivity.class, open).setup().get();
		assertEquals("好风景", ((EditText) again.findViewById(R.id.edit_pinglun)).getText().toString());
		// its list answered first, or that answer's toast and empty list would come after the comment's
		waitFor("no comments yet", () -> "暂无评论".equals(toast()));
		click(again, R.id.button_pinglun);
		waitFor("posted", () -> "评论成功".equals(toast()));
		ListView list = (ListView) again.findViewById(R.id.prListView_pinglun);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.linearLayout_cotent_none).getVisibility());
		assertEquals("好风景", text(at(list, 1), R.id.textView_pinglun_content));
		// After a successful post, no draft row is left for this user and video.
		assertEquals(0, DataSupport.where("userId=? and videoId=?", "1", "5").find(PingLunInfoDB.class).size());
	}

	/** Binding refuses a phone another account holds and a wrong code; the popup stays and nothing is bound. */
	@Test
	public void bindPhoneRefusals() {
		// This email account is user 3, whose phone is empty at the start; the last check relies
		// on that.
		SquareDetailActivity detail = openVideo("lina@example.com", "abcdef", "五分钟做蛋炒饭");
		PopupWindow bind = bindPopup(detail);
		View pop = bind.getContentView();
		// 13800000002 is held by another account, so the request is refused and no code is sent.
		askCode(pop, "13800000002");
		waitFor("held", () -> "该手机号已被绑定".equals(toast()));
		askCode(pop, "13800000008");
		waitFor("code sent", () -> "验证码已发送".equals(toast()));
		// Picks a code that differs from the one the server issued: if it issued 111111, 222222 is
		// typed, otherwise 111111.
		String wrong = "111111".equals(server.code("13800000008")) ? "222222" : "111111";
		((EditText) pop.findViewById(R.id.et_yanzhengma)).setText(wrong);
		pop.findViewById(R.id.button_queding).performClick();
		waitFor("wrong code", () -> "验证码错误".equals(toast()));
		// A wrong code leaves the popup open so the user can retry.
		assertTrue(bind.isShowing());
		assertEquals("", Store.s(server.store.byId("users", 3), "phone"));
	}
}
