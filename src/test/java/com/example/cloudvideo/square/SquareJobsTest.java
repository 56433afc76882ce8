/*
 * Robolectric tests of the home feed, its banners, the update and notice prompts, a column grid,
 * and the actions on a video's detail row: praise, binding a phone, the praise list, following,
 * the more menu, comments with @mentions and inline playback. Each test starts the app or an
 * activity, drives views directly and waits for the asynchronous answers. It then checks the UI
 * together with the stub server's store or the local LitePal tables. at() and find() let tests
 * reach rows that are not yet laid out. openVideo() opens one home row's detail screen, which
 * detailRow(), bindPopup() and askCode() then act on.
 */
package com.example.cloudvideo.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.cloudvideo.AppTest;
import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.AlbumSquareBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.db.NoticeInfoDB;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.album.view.activity.AlbumDetailListActivity;
import com.example.cloudvideo.module.album.view.activity.AlbumListActivity;
import com.example.cloudvideo.module.banner.view.HuoDongWebActivity;
import com.example.cloudvideo.module.banner.view.activity.SpeakerAuditionActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.square.view.SquareFragment;
import com.example.cloudvideo.module.square.view.activity.CloumsActivity;
import com.example.cloudvideo.module.square.view.activity.PingLunActivity;
import com.example.cloudvideo.module.square.view.activity.PingLunAiteActivity;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.module.square.view.activity.SquareMoreActivity;
import com.example.cloudvideo.module.square.view.activity.ZanListActivity;
import com.example.cloudvideo.view.MyRefreshListView;
import com.example.cloudvideo.view.pullrefresh.PullToRefreshGridView;
import com.example.cloudvideo.view.pullrefresh.PullToRefreshListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.Store;

public class SquareJobsTest extends AppTest {
	static View square(MainActivity main) {
		// The root view of the SquareFragment that the main activity hosts.
		return fragment(main, SquareFragment.class).getView();
	}

	/** The laid-out row at a list position (scrolled into view). */
	static View at(ListView list, int position) {
		// setSelection scrolls the row into view, and idling lets layout run; only then is
		// position minus first visible position a valid child index.
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The list position whose row shows the text in the view id. */
	static int find(ListView list, int id, String text) {
		// Scrolls to every adapter position in turn, headers included. Rows with no TextView at
		// the id, such as headers or other row types, are skipped, and the loop fails with the
		// text if nothing matches.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = at(list, i);
			if (v != null && v.findViewById(id) instanceof TextView && text.equals(text(v, id))) {
				return i;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** The home feed by day, paging, pull to refresh, and where its rows lead. */
	@Test
	public void browseHome() throws Exception {
		MainActivity main = startApp();
		MyRefreshListView list = (MyRefreshListView) square(main).findViewById(R.id.prListView_square);
		waitFor("home feed", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		// Remembers the first page's row count: loading more must grow past it, and
		// pull-to-refresh must bring it back to exactly this number.
		int rows = list.getAdapter().getCount();

		int dance = find(list, R.id.textview_topic_name, "搞笑舞步教学");
		View row = at(list, dance);
		assertEquals("阿伟", text(row, R.id.textView_user_name));
		assertEquals("舞林大会", text(row, R.id.textview_album));
		list.performItemClick(row, dance, 0);
		SquareDetailActivity detail = next(main, SquareDetailActivity.class);
		ListView one = (ListView) detail.findViewById(R.id.listview);
		waitFor("video detail", () -> one.getChildCount() > 0);
		assertEquals("搞笑舞步教学", text(one.getChildAt(0), R.id.textView_video_name));

		// Reuses the row view found before the detail opened. Its head image opens user 2's home,
		// and its album label opens album 2's detail list.
		row.findViewById(R.id.cImageView_head).performClick();
		SquareMoreInfoBean.UserInfo user = (SquareMoreInfoBean.UserInfo) started(main, UserHomeActivity.class).getSerializableExtra("userInfo");
		assertEquals(2, user.getId());
		row.findViewById(R.id.textview_album).performClick();
		assertEquals(2, started(main, AlbumDetailListActivity.class).getIntExtra("albumId", 0));
		// Walks from position 1 to the first item that has an album background, the album-type
		// row, whose click opens the album list.
		int album = 1;
		while (((AlbumSquareBean.AlbumResultBean.RecommendVideoListBean) list.getAdapter().getItem(album)).getAlbumBg() == null) {
			album++;
		}
		list.performItemClick(at(list, album), album, 0);
		started(main, AlbumListActivity.class);

		((MyRefreshListView.OnRefreshListener) field(list, "onRefreshListener")).onLoadeMore();
		// Load-more is started by calling the list's own listener, read by reflection, rather than
		// by scrolling; page two has to contain 夜空中最亮的星.
		waitFor("page 2", () -> list.getAdapter().getCount() > rows);
		find(list, R.id.textview_topic_name, "夜空中最亮的星");

		// A pull refresh reloads from the first page, so the count drops back to the remembered
		// size.
		list.doPullRefreshing(false, 0);
		waitFor("refreshed", () -> list.getAdapter().getCount() == rows);
	}

	/** A home banner of type 0 opens the event page, one of type 1 the audition page. */
	@Test
	public void openBanners() {
		MainActivity main = startApp();
		clickBanner(main, 0);
		HuoDongWebActivity web = next(main, HuoDongWebActivity.class);
		// The event page's address is built from the stub server's base URL, so it follows
		// whatever port the server took.
		assertEquals(server.baseUrl() + "/files/event.html", web.getIntent().getStringExtra("uri"));
		assertEquals("歌手大赛", web.getIntent().getStringExtra("title"));
		assertEquals(1, web.getIntent().getIntExtra("bannerId", 0));
		clickBanner(main, 1);
		SpeakerAuditionActivity audition = next(main, SpeakerAuditionActivity.class);
		assertEquals(301, audition.getIntent().getIntExtra("bannerId", 0));
		assertEquals("主持人海选", audition.getIntent().getStringExtra("title"));
	}

	/** The update prompt at start; closing it shows the notice once, whose image opens its deep link. */
	@Test
	public void updatePromptThenNotice() throws Exception {
		// the version answer lands after the 盐巴 tab is set up
		MainActivity main = startApp();
		// The update prompt appears after start, once the version answer comes back, which is why
		// the test waits for it.
		waitFor("update prompt", () -> ShadowAlertDialog.getLatestDialog() != null);
		AlertDialog update = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("升级提示", shadowOf(update).getTitle().toString());
		// Closing the prompt with its negative button is what lets the notice popup appear.
		update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		SquareFragment square = fragment(main, SquareFragment.class);
		waitFor("notice", () -> field(square, "noticePopupWindow") != null);
		PopupWindow notice = (PopupWindow) field(square, "noticePopupWindow");
		assertTrue(notice.isShowing());
		// Showing the notice stores exactly one local NoticeInfoDB row for notice 1.
		assertEquals(1, DataSupport.where("noticeId=?", "1").find(NoticeInfoDB.class).size());
		// The notice image's deep link opens video 1's detail, 夜空中最亮的星.
		notice.getContentView().findViewById(R.id.image_notice).performClick();
		SquareDetailActivity detail = next(main, SquareDetailActivity.class);
		ListView one = (ListView) detail.findViewById(R.id.listview);
		waitFor("video 1", () -> one.getChildCount() > 0);
		assertEquals("夜空中最亮的星", text(one.getChildAt(0), R.id.textView_video_name));

		// A second start finds notice 1 already recorded, so the fragment loads the notice bean
		// but never creates the popup.
		SquareFragment again = fragment(startApp(), SquareFragment.class);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor("notice again", () -> field(again, "noticeBean") != null);
		assertEquals(null, field(again, "noticePopupWindow"));
	}

	/** A column as a grid; a video opens the autoplay feed at that video, which pages on. */
	@Test
	public void columnGridThenFeed() throws Exception {
		// more than one feed page of 9, less than a grid page of 18: the feed's next page is empty
		for (int i = 1; i <= 5; i++) {
			// Each inserted video gets its own createTime, 1700000001 through 1700000005.
			server.store.insert("videos", JsonParser.parseString("{userId:1, name:'跑酷第" + i + "集', img:'v1.png', url:'v1.mp4', columnId:1, status:1, secret:0, createTime:" + (1700000000 + i) + "}").getAsJsonObject());
		}
		Intent start = new Intent(RuntimeEnvironment.getApplication(), CloumsActivity.class)
				.putExtra("title", "热门推荐").putExtra("columnId", 1);
		// The column screen is launched directly with its title and columnId extras rather than
		// from the main screen.
		CloumsActivity cloums = Robolectric.buildActivity(CloumsActivity.class, start).setup().get();
		assertEquals("热门推荐", ((TextView) cloums.findViewById(R.id.textView_title)).getText().toString());
		GridView grid = ((PullToRefreshGridView) cloums.findViewById(R.id.prGridView_cloumns)).getRefreshableView();
		waitFor("grid", () -> grid.getChildCount() > 0);
		// The grid shows every stored status-1 video in column 1, so one grid page holds them all.
		assertEquals(server.store.where("videos", v -> Store.i(v, "columnId") == 1 && Store.i(v, "status") == 1).size(), grid.getAdapter().getCount());
		assertEquals("山里的早晨", text(grid.getChildAt(0), R.id.textView_video_name));
		// Tapping grid position 1 opens the autoplay feed with the same column title.
		grid.performItemClick(grid.getChildAt(1), 1, 0);
		SquareMoreActivity feed = next(cloums, SquareMoreActivity.class);
		assertEquals("热门推荐", ((TextView) feed.findViewById(R.id.textView_title)).getText().toString());
		PullToRefreshListView pull = (PullToRefreshListView) feed.findViewById(R.id.pullListView_square_more);
		ListView list = pull.getRefreshableView();
		assertEquals("街舞Battle", text(at(list, 2), R.id.textView_video_name));
		// Scrolls to the last row and then by one row height so the list's end is in view; the
		// pull-up below depends on that.
		at(list, list.getCount() - 1);
		list.scrollListBy(list.getChildAt(0).getHeight()); // its end in view
		pullUp(pull);
		// The footer reads its refreshing text right after the pull, before the answer arrives.
		assertEquals("正在刷新...", ((TextView) field(pull, "footerView")).getText().toString());
		// The feed's second page is empty, which the app reports with the no-more-data toast.
		waitFor("page 2", () -> "暂无更多数据".equals(toast()));
	}

	/** Logged in as the user (null: logged out), opens the home row of the video with this name. */
	static SquareDetailActivity openVideo(String user, String password, String name) {
		MainActivity main = startApp();
		// A null user skips login, so the video opens logged out.
		if (user != null) {
			login(main, user, password);
		}
		// Selects the square tab before reading the feed list.
		click(main, R.id.radioButton_square);
		ListView list = (ListView) square(main).findViewById(R.id.prListView_square);
		waitFor("home feed", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		int pos = find(list, R.id.textview_topic_name, name);
		list.performItemClick(at(list, pos), pos, 0);
		SquareDetailActivity detail = next(main, SquareDetailActivity.class);
		// The detail screen is ready once its list has laid out a row.
		waitFor("video detail", () -> ((ListView) detail.findViewById(R.id.listview)).getChildCount() > 0);
		return detail;
	}

	static View detailRow(Activity detail) {
		// The first laid-out child of the detail list is the row for the opened video.
		return ((ListView) detail.findViewById(R.id.listview)).getChildAt(0);
	}

	/** Praises with no phone bound: the bind popup that opens. */
	static PopupWindow bindPopup(Activity detail) {
		detailRow(detail).findViewById(R.id.button_zan).performClick();
		// The popup is read by reflection after the click, then the helper waits until it is
		// showing.
		PopupWindow bind = (PopupWindow) field(detail, "bangDingPopupWindow");
		waitFor("bind popup", bind::isShowing);
		return bind;
	}

	/** Asks the bind popup for a code sent to the phone. */
	static void askCode(View pop, String phone) {
		((EditText) pop.findViewById(R.id.et_phoneNumber)).setText(phone);
		// Pressing the code button asks the server to send a code to the number typed above.
		pop.findViewById(R.id.button_yanzhengma).performClick();
	}

	/** Praise a video and take it back; the count moves by one and the server keeps it. */
	@Test
	public void praiseAndUnpraise() {
		View row = detailRow(openVideo("13800000001", "123456", "五分钟做蛋炒饭"));
		assertEquals("0", text(row, R.id.btn_zanNum));
		row.findViewById(R.id.button_zan).performClick();
		waitFor("praised", () -> "1".equals(text(row, R.id.btn_zanNum)));
		assertTrue(row.findViewById(R.id.button_zan).isSelected());
		// A praise stores one praises row for video 4 by user 1, plus one praise message for user
		// 3.
		assertEquals(1, server.store.where("praises", p -> Store.i(p, "videoId") == 4 && Store.i(p, "userId") == 1).size());
		assertEquals(1, server.store.where("messages", m -> Store.i(m, "userId") == 3 && "praise".equals(Store.s(m, "type"))).size());
		row.findViewById(R.id.button_zan).performClick();
		waitFor("unpraised", () -> "0".equals(text(row, R.id.btn_zanNum)));
		assertEquals(false, row.findViewById(R.id.button_zan).isSelected());
		// After taking the praise back, no praise row for video 4 is left.
		assertEquals(0, server.store.where("praises", "videoId", 4).size());
	}

	/** Praising while offline says 无网络链接 and leaves the praise button usable. */
	@Test
	public void praiseOffline() {
		SquareDetailActivity detail = openVideo("13800000001", "123456", "五分钟做蛋炒饭");
		View zan = detailRow(detail).findViewById(R.id.button_zan);
		// Clearing the active network makes the connectivity check see no connection.
		shadowOf((ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		zan.performClick();
		// The offline toast is checked with no wait, so it appears synchronously on the click.
		assertEquals("无网络链接", toast());
		assertTrue("praise button usable", zan.isEnabled());
		assertEquals("0", text(detailRow(detail), R.id.btn_zanNum));
	}

	/** Praising without a bound phone opens the bind popup; the code and the binding go through, then the praise does. */
	@Test
	public void bindPhoneToPraise() {
		// This account has no phone bound, so praising opens the bind popup.
		SquareDetailActivity detail = openVideo("lina@example.com", "abcdef", "搞笑舞步教学");
		View row = detailRow(detail);
		PopupWindow bind = bindPopup(detail);
		View pop = bind.getContentView();
		assertEquals("+86", text(pop, R.id.textView_countryCode));
		askCode(pop, "13800000009");
		waitFor("code sent", () -> "验证码已发送".equals(toast()));
		((EditText) pop.findViewById(R.id.et_yanzhengma)).setText(server.code("13800000009"));
		// The code typed before confirming is the one the stub server issued for that phone.
		pop.findViewById(R.id.button_queding).performClick();
		waitFor("bound", () -> "绑定成功".equals(toast()));
		assertTrue(!bind.isShowing());
		assertTrue(row.findViewById(R.id.button_zan).isEnabled());
		// Binding writes the phone to both the local UserInfoDB row for user 3 and the server's
		// users row.
		assertEquals("13800000009", DataSupport.where("userId=?", "3").find(UserInfoDB.class).get(0).getPhone());
		assertEquals("13800000009", Store.s(server.store.byId("users", 3), "phone"));
		row.findViewById(R.id.button_zan).performClick();
		waitFor("praised", () -> "1".equals(text(row, R.id.btn_zanNum)));
	}

	/** The praise count opens who praised the video. */
	@Test
	public void whoPraised() {
		SquareDetailActivity detail = openVideo("13800000001", "123456", "街舞Battle");
		// Tapping the praise count opens the list of praisers.
		detailRow(detail).findViewById(R.id.btn_zanNum).performClick();
		ZanListActivity zans = next(detail, ZanListActivity.class);
		ListView list = (ListView) zans.findViewById(R.id.prListView_new);
		waitFor("praisers", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		// Praisers are read from positions 1 and 2 of that list.
		assertEquals("老周", text(at(list, 1), R.id.textView_userName));
		assertEquals("纪录片导演", text(at(list, 1), R.id.textView_qianming));
		assertEquals("小言", text(at(list, 2), R.id.textView_userName));
	}

	/** Follow the uploader, then unfollow after confirming. */
	@Test
	public void followAndUnfollow() {
		View row = detailRow(openVideo("13800000001", "123456", "山里的早晨"));
		// Following stores one follows row from user 1 to user 4 and a fans message for user 4.
		row.findViewById(R.id.iv_guanzhu).performClick();
		waitFor("followed", () -> "关注成功".equals(toast()));
		assertEquals(1, server.store.where("follows", f -> Store.i(f, "userId") == 1 && Store.i(f, "focusId") == 4).size());
		assertEquals(1, server.store.where("messages", m -> Store.i(m, "userId") == 4 && "fans".equals(Store.s(m, "type"))).size());
		// A second tap asks for confirmation with the uploader's nickname before unfollowing.
		row.findViewById(R.id.iv_guanzhu).performClick();
		assertEquals("确认要取消关注\u201c老周\u201d", dialogText());
		confirm();
		waitFor("unfollowed", () -> "取消成功".equals(toast()));
		assertEquals(0, server.store.where("follows", f -> Store.i(f, "userId") == 1 && Store.i(f, "focusId") == 4).size());
	}

	/** The more menu collects and uncollects a video and reports it. */
	@Test
	public void moreMenu() {
		SquareDetailActivity detail = openVideo("13800000001", "123456", "街舞Battle");
		View row = detailRow(detail);
		// The more popup is a field of the list adapter, not of the activity.
		Object adapter = ((ListView) detail.findViewById(R.id.listview)).getAdapter();
		row.findViewById(R.id.imButton_more).performClick();
		View menu = ((PopupWindow) field(adapter, "morePopupWindow")).getContentView();
		assertEquals(View.GONE, menu.findViewById(R.id.textView_shanchu).getVisibility());
		assertEquals("收藏", text(menu, R.id.textView_shoucang));
		menu.findViewById(R.id.textView_shoucang).performClick();
		waitFor("collected", () -> "收藏成功".equals(toast()));
		assertEquals(1, server.store.where("collects", c -> Store.i(c, "userId") == 1 && Store.i(c, "videoId") == 3).size());
		// Reopening the menu reuses the same content view, whose label now offers to uncollect.
		row.findViewById(R.id.imButton_more).performClick();
		assertEquals("取消收藏", text(menu, R.id.textView_shoucang));
		menu.findViewById(R.id.textView_shoucang).performClick();
		waitFor("uncollected", () -> "取消成功".equals(toast()));
		assertEquals(0, server.store.where("collects", c -> Store.i(c, "userId") == 1 && Store.i(c, "videoId") == 3).size());
		row.findViewById(R.id.imButton_more).performClick();
		// A report stores one reports row for video 3.
		menu.findViewById(R.id.textView_jubao).performClick();
		waitFor("reported", () -> "举报成功".equals(toast()));
		assertEquals(1, server.store.where("reports", "videoId", 3).size());
	}

	/** The comment list, a reply with an @mention picked from the users one follows; the feed's count follows. */
	@Test
	public void commentReplyAndMention() {
		SquareDetailActivity detail = openVideo("13800000001", "123456", "街舞Battle");
		detailRow(detail).findViewById(R.id.button_pinglun).performClick();
		PingLunActivity pinglun = next(detail, PingLunActivity.class);
		ListView list = (ListView) pinglun.findViewById(R.id.prListView_pinglun);
		waitFor("comments", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		// Position 1 of the comment list holds the first comment.
		View first = at(list, 1);
		assertEquals("老周", text(first, R.id.textView_userName));
		assertEquals("动作很干净", text(first, R.id.textView_pinglun_content));

		// Posting with empty text gives a toast and sends nothing.
		click(pinglun, R.id.button_pinglun);
		assertEquals("评论内容不能为空", toast());
		// The reply button sets the box's hint to the comment being replied to.
		first.findViewById(R.id.imButton_huifu).performClick();
		EditText edit = (EditText) pinglun.findViewById(R.id.edit_pinglun);
		assertEquals("回复：老周", edit.getHint().toString());
		// backspacing "hi @b" away opens no picker on the way (at "hi @"); an "@" typed after the backspaces does
		edit.setText("hi @b");
		// Puts the cursor at the end of the five characters, so each backspace removes the last
		// one.
		edit.setSelection(5);
		// Ten events make five down/up pairs. Each down deletes one character, so "hi @b" is
		// cleared, passing through "hi @" without opening the picker.
		for (int i = 0; i < 10; i++) {
			edit.dispatchKeyEvent(new KeyEvent(i % 2 == 0 ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
		}
		assertEquals("", edit.getText().toString());
		assertNull(shadowOf(pinglun).getNextStartedActivity());
		// Typing "@" at the end opens the mention picker.
		edit.getText().append("@");
		PingLunAiteActivity aite = next(pinglun, PingLunAiteActivity.class);
		ListView users = (ListView) aite.findViewById(R.id.listview);
		waitFor("users to @", () -> users.getChildCount() > 1);
		users.performItemClick(users.getChildAt(1), 1, 0);
		// The pick at row 1 is sent back to the comment screen, which inserts the mention followed
		// by a space.
		returnResult(aite, pinglun);
		assertEquals("@丽娜 ", edit.getText().toString());
		edit.getText().append("说得对");
		click(pinglun, R.id.button_pinglun);
		waitFor("posted", () -> "评论成功".equals(toast()));
		// The new comment appears at position 1, above the earlier ones, and posting clears the
		// box.
		View mine = at(list, 1);
		assertEquals("小言 回复：老周", text(mine, R.id.textView_userName));
		assertEquals("@丽娜 说得对", text(mine, R.id.textView_pinglun_content));
		assertEquals("", edit.getText().toString());

		JsonObject c = server.store.first("comments", o -> "@丽娜 说得对".equals(Store.s(o, "content")));
		// The stored comment points at the replied comment 3, and its mention data holds user id
		// "3" as a string.
		assertEquals(3, Store.i(c, "replyCommId"));
		assertTrue(Store.s(c, "atUserData").contains("\"userId\":\"3\""));
		// Exactly one message of each pair is expected, carrying the posted text: a reply for user
		// 4, a comment for user 2 and a mention for user 3.
		for (String[] m : new String[][] { { "4", "reply" }, { "2", "comment" }, { "3", "at" } }) {
			assertEquals(1, server.store.where("messages", o -> m[0].equals(Store.s(o, "userId")) && m[1].equals(Store.s(o, "type"))
					&& "@丽娜 说得对".equals(Store.s(o, "content"))).size());
		}
		// The detail row's comment count updates to two.
		waitFor("count in the feed", () -> "所有2条评论".equals(text(detailRow(detail), R.id.textView_all_pinglun)));
	}

	/** The video plays inline once its surface is there (on a carrier network after the data-cost prompt, which a declined prompt asks again), and the play is counted. */
	@Test
	public void playInlineCountsHit() {
		SquareDetailActivity detail = openVideo(null, null, "五分钟做蛋炒饭");
		View row = detailRow(detail);
		String url = server.baseUrl() + "/files/v4.mp4";
		// Registers a 14000 ms clip for the file URL so the shadow media player can prepare it;
		// 14000 ms shows as "00:14".
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(detail, Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(14000, 0));
		// Reads the hit count before playback so the test can check that it grows by exactly one.
		int hits = Store.i(server.store.byId("videos", 4), "hits");
		TextureView texture = (TextureView) row.findViewById(R.id.textureView);
		// Calls the surface listener directly, with a new SurfaceTexture at 320×180, to stand for
		// the surface becoming available.
		texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
		AlertDialog declined = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Declines the data-cost prompt, then idles so its dismissal settles before play is
		// tapped.
		declined.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Tapping play asks again, and the new dialog must be a different object from the declined
		// one.
		row.findViewById(R.id.imageView_play).performClick();
		AlertDialog mobile = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue("asked again", mobile != declined && mobile.isShowing());
		assertEquals("温馨提示您", shadowOf(mobile).getTitle().toString());
		// Accepting plays the video: the hit count grows by one, the cover hides and the total
		// time reads 00:14.
		mobile.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("playing, hit counted", () -> Store.i(server.store.byId("videos", 4), "hits") == hits + 1
				&& row.findViewById(R.id.imageView_video_fengmian).getVisibility() == View.GONE && "00:14".equals(text(row, R.id.textView_totalTime)));
	}

}
