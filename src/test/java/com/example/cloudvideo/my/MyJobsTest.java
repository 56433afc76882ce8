/*
 * Drives the 我的 tab with Robolectric, starting at MainActivity, logging in through the login
 * screen, then clicking rows, list items, popups and confirm dialogs. Most expected counts and ids
 * are read back from the stub server's Store through where, byId and first, so the assertions
 * follow the seeded data. Several tests also check the store after a delete, unfollow or submit.
 * The open, item and rows helpers read the Intent a click started and the laid-out rows of a
 * ListView. The tall-screen qualifier lets getChildAt reach every row, and each test waits with
 * waitFor for asynchronous answers before asserting.
 */
package com.example.cloudvideo.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cloudvideo.AppTest;
import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.my.view.MyFragment;
import com.example.cloudvideo.module.my.view.activity.FansActivity;
import com.example.cloudvideo.module.my.view.activity.FenSiOrGuanZhuActivity;
import com.example.cloudvideo.module.my.view.activity.MyArenaActivity;
import com.example.cloudvideo.module.my.view.activity.MyShouCangActivity;
import com.example.cloudvideo.module.my.view.activity.ProfessionCertificationActivity;
import com.example.cloudvideo.module.my.view.activity.SettingsActivity;
import com.example.cloudvideo.module.my.view.activity.VideoListActivity;
import com.example.cloudvideo.module.my.view.activity.XiajiaActivity;
import com.example.cloudvideo.util.DataCleanManager;
import com.example.cloudvideo.view.BadgeView;
import com.example.cloudvideo.view.pullrefresh.PullToRefreshListView;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import stubserver.Store;

/**
 * The 我的 tab's jobs (33-39, 47, 48) from the app's start, logged in through the login screen. One
 * server serves the whole class, so counts are read from its state. Lists are laid out whole on a
 * tall screen.
 */
@Config(qualifiers = "h2000dp")
public class MyJobsTest extends AppTest {
	/** Clicks a row of the 我的 tab; the screen it starts. */
	static Intent open(MainActivity main, View my, int id) {
		// Robolectric's shadow records the started Intent instead of launching it, and
		// getNextStartedActivity takes the oldest recorded one off the queue, so calling this
		// right after each click returns that click's screen, or null if nothing started.
		my.findViewById(id).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	/** The laid-out view of adapter item i (headers skipped). */
	static View item(ListView list, int i) {
		// Maps an adapter position to a child index: header views push it forward and the first
		// visible position pulls it back. For example, with one header and first visible position
		// 0, item 0 is child 1. getChildAt gives null when that row is not laid out.
		return list.getChildAt(i + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	/**
	 * Counts data rows only, without header and footer views, and gives 0 before an adapter is
	 * set, so waitFor conditions can poll it while the list is still loading.
	 */
	static int rows(ListView list) {
		// For example, an adapter count of 7 with one header and one footer gives 5 rows.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void profileOverviewAndItsRows() {
		MainActivity main = startApp();
		login(main, "13800000001", "123456");
		click(main, R.id.radioButton_my);
		View my = fragment(main, MyFragment.class).getView();
		// The name is filled only when the profile answer arrives; waiting for it keeps the
		// following assertions from reading the logged-out placeholders.
		waitFor("profile", () -> text(my, R.id.textview_name).length() > 0);
		assertEquals("小言", text(my, R.id.textview_name));
		// Fans are follows whose focusId is user 1, following are follows whose userId is user 1,
		// and the expected numbers are compared as strings.
		assertEquals("" + server.store.where("follows", "focusId", 1).size(), text(my, R.id.textview_fans_num));
		assertEquals("" + server.store.where("follows", "userId", 1).size(), text(my, R.id.textview_guanzhu_num));
		assertEquals("" + server.store.where("videos", "userId", 1).size(), text(my, R.id.textview_video_num));
		ViewGroup tags = (ViewGroup) my.findViewById(R.id.tagCloudLayout);
		assertEquals(2, tags.getChildCount());
		assertTrue(find(tags, "主持人") != null);
		// The profile is also stored locally through LitePal; this reads the saved UserInfoDB row
		// for userId 1.
		assertEquals("小言", DataSupport.where("userId=?", "1").find(UserInfoDB.class).get(0).getNickName());
		// the fans badge counts the unread new-fan notices
		ViewGroup box = (ViewGroup) my.findViewById(R.id.textview_fans_num).getParent();
		// The badge is taken as the last child of the fans count's parent, so this depends on the
		// badge sitting after the other children.
		BadgeView badge = (BadgeView) box.getChildAt(box.getChildCount() - 1);
		// Unread fan notices are messages for user 1 of type fans with isRead 0.
		int unread = server.store.where("messages", m -> Store.i(m, "userId") == 1 && "fans".equals(Store.s(m, "type")) && Store.i(m, "isRead") == 0).size();
		// With none unread the badge must be GONE; otherwise it must be VISIBLE and show the
		// count, e.g. 1 unread shows "1".
		waitFor("fans badge", () -> unread == 0 ? badge.getVisibility() == View.GONE
				: badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("" + unread));

		Intent videos = open(main, my, R.id.linear_videos);
		assertEquals(VideoListActivity.class.getName(), videos.getComponent().getClassName());
		// Both extras are strings: the user's id and the flag for one's own list.
		assertEquals("1", videos.getStringExtra("otherUserId"));
		assertEquals("1", videos.getStringExtra("isMySelf"));
		// getIntExtra falls back to 0, so a missing extra fails the check for 2.
		assertEquals(2, open(main, my, R.id.linear_guanzhu).getIntExtra("queryType", 0));
		// Screens and ids are paired by index; only the class name's ending is compared, so
		// screens not imported here can still be matched.
		String[] screens = {"FansActivity", "MyShouCangActivity", "MyArenaActivity", "ProfessionCertificationActivity", "NewActivity", "SettingsActivity", "ZhanHaoSettingActivity"};
		int[] ids = {R.id.linear_fans, R.id.relative_shoucang, R.id.relative_leitai, R.id.relative_renzheng, R.id.relative_tongzhi, R.id.relative_setting, R.id.relative_top};
		for (int i = 0; i < ids.length; i++) {
			assertTrue(screens[i], open(main, my, ids[i]).getComponent().getClassName().endsWith("." + screens[i]));
		}
	}

	@Test
	public void everyRowNeedsALogin() {
		MainActivity main = startApp();
		click(main, R.id.radioButton_my);
		View my = fragment(main, MyFragment.class).getView();
		// Logged out, the no-login panel shows and the counts stay at 0.
		assertEquals(View.VISIBLE, my.findViewById(R.id.linear_no_login).getVisibility());
		assertEquals("0", text(my, R.id.textview_fans_num));
		// one login check serves every row
		assertEquals(LoginActivity.class.getName(), open(main, my, R.id.relative_setting).getComponent().getClassName());
	}

	@Test
	public void myVideosAutoplayAndDelete() {
		// myRow takes the app, the login, a row id and the screen class that row is expected to
		// open.
		VideoListActivity videos = myRow(startApp(), "13800000001", "123456", R.id.linear_videos, VideoListActivity.class);
		ListView list = (ListView) videos.findViewById(R.id.pullToListView);
		int count = server.store.where("videos", "userId", 1).size();
		// Waiting for more than two laid-out children as well lets row() find rows by title
		// without racing the layout.
		waitFor("my videos", () -> rows(list) == count && list.getChildCount() > 2);
		View first = row(list, "清晨练声");
		// The first video shows its progress bar while another row shows only its play icon.
		assertEquals(View.VISIBLE, first.findViewById(R.id.video_progressbar).getVisibility());
		assertEquals(View.VISIBLE, row(list, "新春好声音").findViewById(R.id.imageView_play).getVisibility());

		first.findViewById(R.id.imButton_more).performClick();
		View menu = popup().getContentView();
		// On one's own video the popup hides the report entry and offers delete.
		assertEquals(View.GONE, menu.findViewById(R.id.textView_jubao).getVisibility());
		menu.findViewById(R.id.textView_shanchu).performClick();
		assertEquals("确认要删除视频“清晨练声”", dialogText());
		confirm();
		waitFor("deleted", () -> rows(list) == count - 1 && "删除成功".equals(toast()));
		// After the delete the store has no video with id 2, so that is the row that was removed.
		assertNull(server.store.byId("videos", 2));
	}

	@Test
	public void fansListNewThenAll() {
		FansActivity fans = myRow(startApp(), "13800000001", "123456", R.id.linear_fans, FansActivity.class);
		ListView list = (ListView) fans.findViewById(R.id.pListView_fans);
		int all = server.store.where("follows", "focusId", 1).size();
		// The list has one row more than the fan count because the one new fan appears in the
		// new-fans section and again in the whole list; with 3 fans it holds 4 rows.
		waitFor("fans", () -> rows(list) == all + 1 && list.getChildCount() > all);
		assertEquals("新增粉丝1人", text(item(list, 0), R.id.textview_fans_num));
		assertEquals("老周", text(item(list, 0), R.id.textView_userName));
		assertEquals("全部粉丝" + all + "人", text(item(list, 1), R.id.textview_fans_num));
		// Only the first row of each section shows the section heading; later rows hide it.
		assertEquals(View.GONE, item(list, 2).findViewById(R.id.textview_fans_num).getVisibility());
		// Opening the list marks the new-fan notice, message 3, as read in the store.
		assertEquals(1, Store.i(server.store.byId("messages", 3), "isRead"));

		// another user's fans: the whole list only
		FansActivity others = Robolectric.buildActivity(FansActivity.class,
				new Intent(fans, FansActivity.class).putExtra("otherUserId", "2")).setup().get();
		// Another user's list has a single section, so its first row carries the whole-list
		// heading.
		ListView list2 = (ListView) others.findViewById(R.id.pListView_fans);
		waitFor("fans of 2", () -> rows(list2) == 1 && list2.getChildCount() > 0);
		assertEquals("全部粉丝1人", text(item(list2, 0), R.id.textview_fans_num));
		assertEquals("小言", text(item(list2, 0), R.id.textView_userName));
	}

	@Test
	public void followingListAndUnfollow() {
		FenSiOrGuanZhuActivity following = myRow(startApp(), "13800000001", "123456", R.id.linear_guanzhu, FenSiOrGuanZhuActivity.class);
		// The following list's title is read from the window's decor view, since the activity's
		// header holds it.
		assertEquals("关注", text(following.getWindow().getDecorView(), R.id.textView_title));
		ListView list = (ListView) following.findViewById(R.id.prListView_new);
		int count = server.store.where("follows", "userId", 1).size();
		waitFor("following", () -> rows(list) == count && list.getChildCount() > 1);
		assertEquals("丽娜", text(item(list, 0), R.id.textView_userName));
		// The follow icon on a followed user asks for confirmation before unfollowing.
		row(list, "阿伟").findViewById(R.id.iv_guanzhu).performClick();
		confirm();
		waitFor("unfollowed", () -> rows(list) == count - 1 && "取消成功".equals(toast()));
		// No follow from user 1 to user 2 remains in the store after the unfollow.
		assertTrue(server.store.where("follows", f -> Store.i(f, "userId") == 1 && Store.i(f, "focusId") == 2).isEmpty());
	}

	@Test
	public void collectionsAndTakenDownNotice() {
		MyShouCangActivity collections = myRow(startApp(), "13800000004", "111111", R.id.relative_shoucang, MyShouCangActivity.class);
		// The pull-to-refresh wrapper holds the ListView that carries the rows.
		ListView list = ((PullToRefreshListView) collections.findViewById(R.id.prListView_shoucang)).getRefreshableView();
		waitFor("videos", () -> rows(list) == 2 && list.getChildCount() > 1);
		// A taken-down video opens the notice screen instead of playing.
		row(list, "老街记忆").findViewById(R.id.imageView_xianshi).performClick();
		XiajiaActivity notice = next(collections, XiajiaActivity.class);
		assertEquals("下架提示", text(notice.getWindow().getDecorView(), R.id.textView_title));
		row(list, "夜空中最亮的星").findViewById(R.id.imageView_xianshi).performClick();
		// A video still online starts a screen with its videoId, here 1.
		assertEquals(1, shadowOf(collections).getNextStartedActivity().getIntExtra("videoId", 0));

		click(collections, R.id.raBtnAlbum);
		waitFor("albums", () -> rows(list) == 1 && list.getChildCount() > 0 && find(list, "每日好声音") != null);
		// Album rows hide the play icon that video rows show.
		assertEquals(View.GONE, item(list, 0).findViewById(R.id.ivPlay).getVisibility());
		row(list, "每日好声音").findViewById(R.id.imageView_xianshi).performClick();
		Intent album = shadowOf(collections).getNextStartedActivity();
		assertTrue(album.getComponent().getClassName().endsWith(".AlbumDetailListActivity"));
		assertEquals(1, album.getIntExtra("albumId", 0));
	}

	@Test
	public void myTopicPostsAndArenaEntries() {
		MyArenaActivity arena = myRow(startApp(), "13800000004", "111111", R.id.relative_leitai, MyArenaActivity.class);
		ListView list = (ListView) arena.findViewById(R.id.prListView);
		int posts = server.store.where("topicPosts", "userId", 4).size();
		waitFor("topic posts", () -> rows(list) == posts && list.getChildCount() > 0);
		View post = row(list, "好内容还是要慢慢拍");
		assertEquals("你怎么看短视频？", text(post, R.id.tvTopicName));
		assertEquals(View.VISIBLE, post.findViewById(R.id.ivTopicPic).getVisibility());
		post.findViewById(R.id.relativeTopicName).performClick();
		// Tapping the topic name starts a screen for competition 3.
		assertEquals(3, shadowOf(arena).getNextStartedActivity().getIntExtra("competitionId", 0));
		post.findViewById(R.id.tvDel).performClick();
		confirm();
		waitFor("post deleted", () -> rows(list) == posts - 1 && "删除成功".equals(toast()));
		// Deleting a post keeps its store row and sets isDel to 1.
		assertEquals(1, Store.i(server.store.byId("topicPosts", 2), "isDel"));

		click(arena, R.id.raBtnLeitai);
		// Entries are user 4's videos whose competitionId is above 0.
		int entries = server.store.where("videos", v -> Store.i(v, "userId") == 4 && Store.i(v, "competitionId") > 0).size();
		waitFor("entries", () -> rows(list) == entries && row(list, "山里的早晨") != null);
		// One entry hides its delete button, so only some entries can be withdrawn.
		assertEquals(View.GONE, row(list, "春节山歌").findViewById(R.id.tvDel).getVisibility());
		View entry = row(list, "山里的早晨");
		assertEquals("街舞擂台", text(entry, R.id.tvLeitaiName));
		entry.findViewById(R.id.tvDel).performClick();
		assertEquals("确认要删除“山里的早晨”吗", dialogText());
		confirm();
		waitFor("entry deleted", () -> rows(list) == entries - 1 && "删除成功".equals(toast()));
		// Withdrawing an entry keeps the video and resets its competitionId to 0.
		assertEquals(0, Store.i(server.store.byId("videos", 5), "competitionId"));
	}

	@Test
	public void applyForCertification() throws Exception {
		ProfessionCertificationActivity cert = myRow(startApp(), "13800000004", "111111", R.id.relative_renzheng, ProfessionCertificationActivity.class);
		TextView state = (TextView) cert.findViewById(R.id.scrc_tv_state);
		answered();
		// The state is read only after answered() returns, so it reflects the loaded
		// certification.
		assertEquals("未认证", state.getText().toString());
		type(cert, R.id.scrc_et_career, "导演");
		// Only the ID photo and the second proof image are picked; the first proof is left unset.
		pick(cert, cert.findViewById(R.id.scrc_iv_id_img), "u4.png");
		pick(cert, cert.findViewById(R.id.scrc_iv_img2), "c1.png");
		click(cert, R.id.scrc_btn_submit);
		waitFor("under review", () -> "审核中".equals(state.getText().toString()));
		assertEquals("保存成功", toast());
		JsonObject row = server.store.first("certifications", c -> Store.i(c, "userId") == 4);
		assertEquals("导演", Store.s(row, "career"));
		assertTrue(Store.s(row, "idImg").endsWith("u4.png"));
		assertTrue(Store.s(row, "img2").endsWith("c1.png"));
		// The unpicked first proof is stored as an empty string.
		assertEquals("", Store.s(row, "img1"));
	}

	@Test
	public void showAndClearTheCache() throws Exception {
		File pic = new File(Contants.PicCachePath, "a.jpg"), video = new File(Contants.VideoCachePath, "b.mp4");
		pic.getParentFile().mkdirs();
		video.getParentFile().mkdirs();
		// The two files add 2048 and 1024 bytes, 3072 in all, to the caches the settings screen
		// measures.
		Files.write(pic.toPath(), new byte[2048]);
		Files.write(video.toPath(), new byte[1024]);
		// no pictures fetched meanwhile: the image loader's disk cache keeps what it holds now
		ImageLoader.getInstance().denyNetworkDownloads(true);
		long images = 0;
		// The image loader's disk cache is summed separately because it is counted in the shown
		// size too.
		for (File f : ImageLoader.getInstance().getDiskCache().getDirectory().listFiles()) {
			images += f.length();
		}
		SettingsActivity settings = myRow(startApp(), "13800000002", "654321", R.id.relative_setting, SettingsActivity.class);
		TextView size = (TextView) settings.findViewById(R.id.textview_size);
		// The expected text comes from the app's own DataCleanManager formatter, so the units and
		// rounding match what the screen shows.
		String all = DataCleanManager.getFormatSize(3072 + images);
		waitFor("size", () -> all.equals(size.getText().toString()));
		click(settings, R.id.relative_huancun);
		assertEquals("正在清除...", toast());
		// Clearing finishes after delayed steps; idling the main looper for 3 seconds runs them
		// before the result is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("清除成功", toast());
		assertEquals("0.0Byte", size.getText().toString());
		assertTrue(!pic.exists() && !video.exists());
		// Clearing also empties the image loader's disk cache directory.
		assertEquals(0, ImageLoader.getInstance().getDiskCache().getDirectory().listFiles().length);
	}

	@Test
	public void logOut() {
		MainActivity main = startApp();
		SettingsActivity settings = myRow(main, "13800000002", "654321", R.id.relative_setting, SettingsActivity.class);
		quiet(); // a user answer still to come would log in again
		click(settings, R.id.relative_exit);
		assertEquals("确认退出当前账号吗？", dialogText());
		confirm();
		// Confirming closes the settings screen and removes the LOGIN_USER key.
		assertTrue(settings.isFinishing());
		assertNull(sp("LOGIN_USER"));
		// The stored picture path is kept after logging out.
		assertTrue(sp("LOGIN_USER_PICTURE").endsWith("/files/u2.png"));
		click(main, R.id.radioButton_small_theatre);
		// A tab that needs a login now opens the login screen.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void certificationRejectedAndItsRequiredFields() {
		ProfessionCertificationActivity cert = myRow(startApp(), "13800000002", "654321", R.id.relative_renzheng, ProfessionCertificationActivity.class);
		TextView state = (TextView) cert.findViewById(R.id.scrc_tv_state);
		answered();
		// A rejected application shows its reason and refills the earlier career.
		assertEquals("认证未通过：证明材料不清晰", state.getText().toString());
		assertEquals("舞者", text(cert.getWindow().getDecorView(), R.id.scrc_et_career));
		// A career of only a space is rejected like an empty one.
		type(cert, R.id.scrc_et_career, " ");
		click(cert, R.id.scrc_btn_submit);
		assertEquals("请输入你的职业", toast());
		type(cert, R.id.scrc_et_career, "舞者");
		click(cert, R.id.scrc_btn_submit);
		// With a career set, the next required field is the ID photo.
		assertEquals("请选择身份证照片", toast());
		// The store's status for user 2 stays 2, since neither submit got past the field checks.
		assertEquals(2, Store.i(server.store.first("certifications", c -> Store.i(c, "userId") == 2), "status"));
	}

	@Test
	public void emptyListsShowTheirHints() {
		// A new user has no collections and no posts, so both lists are empty.
		newUser("13800000009");
		MainActivity main = startApp();
		MyShouCangActivity collections = myRow(main, "13800000009", "123456", R.id.relative_shoucang, MyShouCangActivity.class);
		waitFor("no collections", () -> collections.findViewById(R.id.linearLayout_cotent_none).isShown());
		assertEquals("你还没有收藏视频噢！", text(collections.getWindow().getDecorView(), R.id.textView_none_content));
		// MainActivity still hosts the 我的 tab, so its arena row is clicked there directly.
		click(main, R.id.relative_leitai);
		MyArenaActivity arena = next(main, MyArenaActivity.class);
		waitFor("no topic posts", () -> arena.findViewById(R.id.linearLayout_cotent_none).isShown());
		assertEquals("你还没有参与的话题噢！", text(arena.getWindow().getDecorView(), R.id.textView_none_content));
	}
}
