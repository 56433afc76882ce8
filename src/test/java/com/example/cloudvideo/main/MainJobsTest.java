/*
 * Exercises MainActivity through Robolectric: tab switching and titles, the two-press back exit,
 * and the refresh on start and resume that sets the 动态 dot, the 我的 badge and the push alias. It
 * also covers how the push receiver changes the badge and routes opened notifications to screens.
 * The back and push helpers idle the main looper so posted work runs before the asserts, and
 * restart rebuilds the activity from a launcher intent. Pending server answers are drained with
 * quiet before an exit or a logout so that no late answer undoes it.
 */
package com.example.cloudvideo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.example.cloudvideo.AppTest;
import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.album.view.activity.AlbumDetailListActivity;
import com.example.cloudvideo.module.arena.view.ArenaFragment;
import com.example.cloudvideo.module.arena.view.activity.ArenaDetailActivity;
import com.example.cloudvideo.module.arena.view.activity.CommitIdentifyActivity;
import com.example.cloudvideo.module.arena.view.activity.TopicActivity;
import com.example.cloudvideo.module.banner.view.HuoDongWebActivity;
import com.example.cloudvideo.module.banner.view.activity.SpeakerAuditionActivity;
import com.example.cloudvideo.module.live.view.activity.LiveRoomActivity;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.my.view.MyFragment;
import com.example.cloudvideo.module.my.view.activity.MyDongTaiFragment;
import com.example.cloudvideo.module.my.view.activity.MyHistoryNewsActivity;
import com.example.cloudvideo.module.my.view.activity.SettingsActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.news.view.NewActivity;
import com.example.cloudvideo.module.search.view.activity.SearchActivity;
import com.example.cloudvideo.module.square.view.SquareFragment;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.util.SPUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import cn.jpush.android.api.JPushInterface;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The app shell: MainActivity's tabs, its refresh at start and resume, and the push receiver. */
public class MainJobsTest extends AppTest {

	/** The fragment the tab bar shows. */
	private static Fragment shown(MainActivity main) {
		// Returns the first added, non-hidden fragment, since the tab bar hides the other tab
		// fragments; null entries in the manager's list are skipped.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f != null && f.isAdded() && !f.isHidden()) {
				return f;
			}
		}
		return null;
	}

	private static void back(MainActivity main) {
		// Sends a full key press, down then up; the idle lets posted work such as the toast or
		// finishing run before the caller checks.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean visible(MainActivity main, int id) {
		return main.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** The app started (again): created, started and resumed. */
	private static ActivityController<MainActivity> restart() {
		// The launcher action and category start the activity as a launch from the home screen
		// would.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.example.cloudvideo", MainActivity.class.getName());
		return Robolectric.buildActivity(MainActivity.class, launcher).setup();
	}

	/** What the push client broadcasts to the app's receiver. */
	private static void push(String action, String extra) {
		// Scoped to the app package so its own receiver gets it; the extra is left off when null.
		Intent intent = new Intent(action).setPackage("com.example.cloudvideo");
		if (extra != null) {
			intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
		}
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// Idled so the receiver's work is done before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void switchTabsOpenSearchAndNewsThenBackTwiceToExit() {
		MainActivity main = startApp();
		assertTrue(shown(main) instanceof SquareFragment);
		click(main, R.id.radioButton_arena);
		assertTrue(shown(main) instanceof ArenaFragment);
		assertEquals("擂台", text(main.getWindow().getDecorView(), R.id.textView_title));
		// The arena tab hides the search button.
		assertFalse(visible(main, R.id.imButton_search));
		click(main, R.id.radioButton_my);
		assertTrue(shown(main) instanceof MyFragment);
		assertEquals("我的", text(main.getWindow().getDecorView(), R.id.textView_title));
		login(main, "13800000001", "123456");
		// Once logged in, the tab shows MyDongTaiFragment in place of MyFragment.
		assertTrue(shown(main) instanceof MyDongTaiFragment);
		assertEquals("动态", text(main.getWindow().getDecorView(), R.id.textView_title));
		click(main, R.id.imButton_news);
		MyHistoryNewsActivity news = next(main, MyHistoryNewsActivity.class);
		click(main, R.id.radioButton_square);
		assertTrue(shown(main) instanceof SquareFragment);
		// Back on the square tab the news button is hidden.
		assertFalse(visible(main, R.id.imButton_news));
		click(main, R.id.imButton_search);
		SearchActivity search = next(main, SearchActivity.class);
		// every list answered before the exit ends the image loader they draw with
		waitFor("hot words", () -> ((ViewGroup) search.findViewById(R.id.listView_hot_words)).getChildCount() > 0);
		quiet();

		// Set non-zero so the reset to 0 on exit can be seen.
		SPUtils.getInstance(main).saveData("VIDEO_IS_UPLOAD", "2");
		back(main);
		assertEquals("再按一次返回键退出", toast());
		// The first press only warns; main stays open.
		assertFalse(main.isFinishing());
		back(main);
		// The second press finishes the screens opened over main as well as main.
		assertTrue(news.isFinishing() && search.isFinishing() && main.isFinishing());
		assertEquals("0", sp("VIDEO_IS_UPLOAD"));
		// Exiting also shuts down the image loader.
		assertFalse(ImageLoader.getInstance().isInited());
		// the process ends, so the next launch starts afresh (with a new ImageLoader)
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/** On 我的, logged out, 动态 opens the login screen; closing it brings back 我的, checked in the tab bar. */
	@Test
	public void loginClosedFromMyTabReturnsToMy() {
		MainActivity main = startApp();
		click(main, R.id.radioButton_my);
		click(main, R.id.radioButton_small_theatre);
		LoginActivity login = next(main, LoginActivity.class);
		// Closes the login screen without logging in; the result handed back must restore the tab
		// checked before.
		click(login, R.id.tvClose);
		returnResult(login, main);
		assertEquals(R.id.radioButton_my, ((RadioGroup) main.findViewById(R.id.radioGroup_main)).getCheckedRadioButtonId());
		assertTrue(shown(main) instanceof MyFragment);
		assertEquals("我的", text(main.getWindow().getDecorView(), R.id.textView_title));
	}

	@Test
	public void backPressesMoreThanThreeSecondsApartOnlyWarn() {
		MainActivity main = startApp();
		back(main);
		// 3100 ms passes the three-second window, so the next press counts as a first press again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		// Reset so the asserted toast is the second press's own.
		ShadowToast.reset();
		back(main);
		assertEquals("再按一次返回键退出", toast());
		assertFalse(main.isFinishing());
	}

	@Test
	public void refreshAtStartAndResumeSetsDotBadgeAndPushAlias() {
		ActivityController<MainActivity> first = restart();
		login(first.get(), "lina@example.com", "abcdef");
		waitFor("alias", () -> sp("LOGIN_USER_ALIAS") != null);
		assertEquals("linaexamplecom", sp("LOGIN_USER_ALIAS"));
		// No messages yet, so neither the dot nor the badge shows.
		assertFalse(visible(first.get(), R.id.imageView_dontai_tag));
		assertEquals(View.GONE, first.get().bv_wo.getVisibility());
		// its answers handled and its screen gone: the dot is one static view, the newest screen's
		quiet();
		first.pause().stop().destroy();

		// Messages are added while the app is closed, so the next start's refresh must find them.
		server.store.message(3, 1, "at", 1, "@丽娜");
		server.store.message(3, 2, "fans", 0, "");
		ActivityController<MainActivity> app = restart();
		MainActivity main = app.get();
		waitFor("the 动态 dot", () -> visible(main, R.id.imageView_dontai_tag));
		waitFor("the 我的 badge", () -> main.bv_wo.getVisibility() == View.VISIBLE);
		// The badge counts one of the two added messages.
		assertEquals("1", main.bv_wo.getText().toString());

		// 120 more messages push the count past 99, which the badge shows as 99+.
		for (int i = 0; i < 120; i++) {
			server.store.message(3, 0, "system", 0, "通知" + i);
		}
		// Pausing and resuming runs the refresh on resume.
		app.pause().resume();
		waitFor("99+", () -> "99+".equals(main.bv_wo.getText().toString()));

		// Set non-zero so the reset to 0 on logout can be seen.
		SPUtils.getInstance(main).saveData("VIDEO_IS_UPLOAD", "3");
		click(main, R.id.radioButton_my);
		View my = shown(main).getView();
		// The profile fills after a server answer and is awaited before opening settings.
		waitFor("profile", () -> text(my, R.id.textview_name).length() > 0);
		my.findViewById(R.id.relative_setting).performClick();
		SettingsActivity settings = next(main, SettingsActivity.class);
		quiet(); // a user answer still to come would log in again
		// Logging out through settings clears the push alias, resets the upload flag and hides the
		// dot.
		click(settings, R.id.relative_exit);
		confirm();
		assertNull(sp("LOGIN_USER_ALIAS"));
		assertEquals("0", sp("VIDEO_IS_UPLOAD"));
		assertFalse(visible(main, R.id.imageView_dontai_tag));
	}

	@Test
	public void pushedMessageChangesTheBadge() {
		MainActivity main = startApp();
		assertEquals(View.GONE, main.bv_wo.getVisibility());
		// fans 3 plus systems 4 gives a badge of 7.
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"fans\":\"3\",\"systems\":\"4\"}");
		assertEquals(View.VISIBLE, main.bv_wo.getVisibility());
		assertEquals("7", main.bv_wo.getText().toString());
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"fans\":\"0\",\"systems\":\"0\"}");
		// Zero in both hides the badge.
		assertEquals(View.GONE, main.bv_wo.getVisibility());
	}

	@Test
	public void openedNotificationOpensTheScreenItsLinkNames() {
		startApp();
		// Link prefix the receiver parses; the type parameter chooses the screen.
		String app = "yanzhi://yanzhi.cn?type=";
		// Each row is link, expected activity, one extra key and its expected value; an http link
		// opens the web screen with the link as uri, and an empty link falls back to NewActivity
		// with type 1.
		Object[][] routes = {
				{ app + "play&videoId=3", SquareDetailActivity.class, "videoId", 3 },
				{ app + "competition&competitionId=1", ArenaDetailActivity.class, "competitionId", 1 },
				{ app + "album&albumId=2", AlbumDetailListActivity.class, "albumId", 2 },
				{ app + "live&bannerId=1&roomId=room1&zoneId=2", LiveRoomActivity.class, "roomId", "room1" },
				{ app + "enroll&bannerId=2", SpeakerAuditionActivity.class, "bannerId", 2 },
				{ app + "competitionId&competitionId=4", TopicActivity.class, "competitionId", 4 },
				{ app + "winnerInfoCheck&competitionId=1", CommitIdentifyActivity.class, "isNotice", true },
				{ "http://api.example/event.html", HuoDongWebActivity.class, "uri", "http://api.example/event.html" },
				{ "", NewActivity.class, "type", 1 } };
		for (Object[] route : routes) {
			push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"url\":\"" + route[0] + "\"}");
			// Read from the application because the receiver starts the screen outside any
			// activity, which is also why FLAG_ACTIVITY_NEW_TASK is required.
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(route[0].toString(), ((Class<?>) route[1]).getName(), started.getComponent().getClassName());
			// Values compare by equals, so numeric extras must be Integers, as the boxed literals
			// in the table are.
			assertEquals(route[0].toString(), route[3], started.getExtras().get((String) route[2]));
			assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		}
		// The view type carries a Serializable user object rather than a plain extra, so it is
		// checked apart from the table.
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"url\":\"" + app + "view&userId=2\"}");
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(UserHomeActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(2, ((SquareMoreInfoBean.UserInfo) started.getSerializableExtra("userInfo")).getId());
	}
}
