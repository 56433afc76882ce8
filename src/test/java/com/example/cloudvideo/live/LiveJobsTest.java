/*
 * Tests the live room that the event page's live link opens. The tests cover the zone details and
 * buttons, signing in to the live service, stream playback, the viewer count, the landscape
 * switch, the chat checks, the red packet and sign-up links, share reporting, and an unknown zone.
 * A @Before hook makes Robolectric's MediaPlayer accept any source and records each one in
 * streams. Every room controller that is opened goes into rooms, so the @After method can pause,
 * stop and destroy it once the test is over.
 */
package com.example.cloudvideo.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.cloudvideo.AppTest;
import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.banner.BannerJobsTest;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.banner.view.HuoDongWebActivity;
import com.example.cloudvideo.module.banner.view.activity.SpeakerAuditionActivity;
import com.example.cloudvideo.module.live.view.activity.LiveRoomActivity;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.poupwindow.SharePopupWindow;
import com.example.cloudvideo.util.SPUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.Store;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class LiveJobsTest extends AppTest {
	/** The streams the player was given (Robolectric's MediaPlayer plays any as 60 s of video). */
	private final List<DataSource> streams = new ArrayList<>();
	/**
	 * Each room built through open() or in roomErrors is added here, so none outlives its test.
	 */
	private final List<ActivityController<LiveRoomActivity>> rooms = new ArrayList<>();

	@Before
	public void streams() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			streams.add(source);
			// MediaInfo(60000, 0) gives every source a duration of 60000 ms and no preparation
			// delay.
			return new ShadowMediaPlayer.MediaInfo(60000, 0);
		});
	}

	@After
	public void leaveRooms() {
		for (ActivityController<LiveRoomActivity> room : rooms) {
			// Each room is taken down in lifecycle order, so its player and timers stop.
			room.pause().stop().destroy();
		}
	}

	/** The live room as the event page's 看直播 link opens it from the home banner, until it plays. */
	private ActivityController<LiveRoomActivity> enterRoom(boolean loggedIn) throws Exception {
		MainActivity main = startApp();
		if (loggedIn) {
			login(main, "13800000001", "123456");
		}
		clickBanner(main, 0);
		HuoDongWebActivity web = next(main, HuoDongWebActivity.class);
		WebView view = BannerJobsTest.webView(web);
		// The link is found and tapped with the event-page helpers, just as the banner tests do.
		BannerJobsTest.tap(view, BannerJobsTest.links(view).get("看北京赛区直播"));
		// The tap only records the started intent, so the room is built from that intent by
		// open().
		return open(shadowOf(web).getNextStartedActivity());
	}

	private ActivityController<LiveRoomActivity> open(Intent intent) {
		ActivityController<LiveRoomActivity> room = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup();
		rooms.add(room);
		LiveRoomActivity live = room.get();
		// The living label turns visible once the room plays, which is the point from which the
		// tests go on.
		waitFor("playing", () -> live.findViewById(R.id.textview_living).getVisibility() == View.VISIBLE);
		return room;
	}

	private static boolean shown(LiveRoomActivity live, int id) {
		return live.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static String shows(LiveRoomActivity live, int id) {
		return text(live.getWindow().getDecorView(), id);
	}

	/** The room's zone, ad and buttons, the viewer signed in to the live service, its stream playing, the viewer count, landscape. */
	@Test
	public void watchLiveRoom() throws Exception {
		ActivityController<LiveRoomActivity> room = enterRoom(true);
		LiveRoomActivity live = room.get();
		assertEquals("歌手大赛", shows(live, R.id.textview_title));
		assertEquals("北京赛区", shows(live, R.id.textview_address));
		assertEquals("歌手大赛北京赛区火热报名中", shows(live, R.id.textview_ad));
		assertTrue(shown(live, R.id.textview_baoming));
		assertTrue(shown(live, R.id.image_live_hongbao));
		assertTrue(shown(live, R.id.rl_pinglun));
		assertFalse(shown(live, R.id.textview_mengceng));
		// Signing in to the live service leaves a non-empty UserLiveId in SPUtils.
		assertFalse(SPUtils.getInstance(live).getData("UserLiveId", "").isEmpty());
		waitFor("viewers", () -> "1001人".equals(shows(live, R.id.textview_person_num)));
		// Exactly one source was given to the player: the room's mp4 under /files.
		assertEquals(List.of(DataSource.toDataSource(server.baseUrl() + "/files/ROOM_1.mp4")), streams);
		IjkMediaPlayer player = (IjkMediaPlayer) field(live, "player");
		waitFor("stream", player::isPlaying);

		click(live, R.id.image_full_screen);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.getRequestedOrientation());
		Configuration land = new Configuration(live.getResources().getConfiguration());
		land.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The same activity instance must receive the change; a recreated one would fail the
		// assertSame below.
		room.configurationChange(land);
		assertSame("the room handles the rotation itself (manifest configChanges)", live, room.get());
		assertTrue(shown(live, R.id.rl_full_pinglun));
		assertTrue(shown(live, R.id.image_live_fullhongbao));
		assertFalse(shown(live, R.id.image_live_hongbao));
		assertFalse(shown(live, R.id.rl_pinglun));
		click(live, R.id.image_live_fullhongbao);
		Intent packet = shadowOf(live).getNextStartedActivity();
		assertEquals(server.baseUrl() + "/files/redpacket.html", packet.getStringExtra("uri"));
		assertFalse(packet.hasExtra("bannerId"));
		click(live, R.id.imageButton_back);
		// Back in landscape returns to portrait and leaves the room open.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, live.getRequestedOrientation());
		assertFalse(live.isFinishing());
	}

	private static void send(LiveRoomActivity live, String text) {
		// The toasts are reset, so that toast() reads only the one this send produces.
		ShadowToast.reset();
		type(live, R.id.edit_input, text);
		click(live, R.id.textview_pinglun);
	}

	/** Chat; logged out it asks for a login first, the text is checked on the phone and by the server, then it comes back from the room. */
	@Test
	public void sendChatMessage() throws Exception {
		LiveRoomActivity live = enterRoom(false).get();
		send(live, "大家好");
		// The login helper returns its result to the room, so the next sends run as user 1.
		login(next(live, LoginActivity.class), live, "13800000001", "123456");

		send(live, " ");
		assertEquals("您输入的内容不能为空", toast());
		// 21 characters are refused on the phone as too long.
		send(live, "一二三四五六七八九十一二三四五六七八九十1");
		assertEquals("您输入的内容过长", toast());
		send(live, "来赌博吧");
		// The sensitive-word refusal comes from the server, hence the wait.
		waitFor("refused", () -> "您发送的内容含有敏感词，请修改后再发".equals(toast()));
		send(live, "大家好");
		// A send right after the previous one is refused as too frequent; moving the main looper
		// clock on by 5 s lets the next send through.
		assertEquals("您发送信息过于频繁，请稍候再发", toast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		send(live, "大家好");
		LinearLayout chat = (LinearLayout) live.findViewById(R.id.linearlayout_chatmsg);
		waitFor("chat line", () -> chat.getChildCount() == 1);
		TextView line = (TextView) chat.getChildAt(0).findViewById(R.id.textview_chatmsg);
		// A chat line shows the sender's nickname and the text, joined by a colon.
		assertEquals("小言:大家好", line.getText().toString());
		assertTrue(line.isSelected());
		assertEquals("", shows(live, R.id.edit_input));
		// The sent text also becomes one danmaku item, read through reflection.
		assertEquals(1, ((List<?>) field(live.findViewById(R.id.danmuView), "items")).size());
	}

	/** The red packet needs a bound WeChat (bound through the authorisation screen), then opens its page; 报名 opens the zone's sign-up; a room's share is reported for its banner. */
	@Test
	public void redPacketAndEnroll() throws Exception {
		LiveRoomActivity live = enterRoom(true).get();
		click(live, R.id.image_live_hongbao);
		Intent auth = shadowOf(live).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), auth.getComponent().getClassName());
		assertEquals(2, auth.getIntExtra("requestType", 0));
		// Building the authorisation screen runs its flow, which binds the openId and toasts.
		Robolectric.buildActivity(LoginActivity.class, auth).setup();
		waitFor("bound", () -> "绑定成功，请点击抢红包".equals(toast()));
		String openId = Store.s(server.store.byId("users", 1), "wxAcc");
		assertFalse(openId.isEmpty());
		assertEquals(openId, DataSupport.where("userId=?", "1").find(UserInfoDB.class).get(0).getWxAcc());

		click(live, R.id.image_live_hongbao);
		Intent packet = shadowOf(live).getNextStartedActivity();
		assertEquals(HuoDongWebActivity.class.getName(), packet.getComponent().getClassName());
		assertEquals(server.baseUrl() + "/files/redpacket.html", packet.getStringExtra("uri"));
		// From portrait, the red-packet page gets the banner, room and zone ids of this room.
		assertEquals(1, packet.getIntExtra("bannerId", 0));
		assertEquals("ROOM_1", packet.getStringExtra("roomId"));
		assertEquals(1, packet.getIntExtra("zoneId", 0));

		click(live, R.id.textview_baoming);
		Intent enroll = shadowOf(live).getNextStartedActivity();
		assertEquals(HuoDongWebActivity.class.getName(), enroll.getComponent().getClassName());
		assertEquals(server.baseUrl() + "/files/event.html", enroll.getStringExtra("uri"));

		// a zone whose sign-up is the app's own audition page, and that has no red packet
		LiveRoomActivity other = open(new Intent(live, LiveRoomActivity.class).putExtra("bannerId", 2)
				.putExtra("zoneId", 2).putExtra("roomId", "ROOM_2")).get();
		assertFalse(shown(other, R.id.image_live_hongbao));
		click(other, R.id.textview_baoming);
		Intent audition = shadowOf(other).getNextStartedActivity();
		assertEquals(SpeakerAuditionActivity.class.getName(), audition.getComponent().getClassName());
		assertEquals(2, audition.getIntExtra("bannerId", 0));

		// The table size is recorded first, so get(before) is the first row this share adds.
		int before = server.store.table("bannerShares").size();
		click(other, R.id.imageButton_share);
		waitFor("share sheet", () -> popup() instanceof SharePopupWindow && popup().isShowing());
		popup().getContentView().findViewById(R.id.textView_xinlang).performClick();
		waitFor("reported", () -> server.store.table("bannerShares").size() > before);
		assertEquals(2, Store.i(server.store.table("bannerShares").get(before), "bannerId"));
	}

	/** An unknown zone answers an error and signs in to no room; logged out, the red packet asks for a login first. */
	@Test
	public void roomErrors() {
		// Zone 9 is unknown to the server.
		Intent unknown = new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity.class).putExtra("zoneId", 9).putExtra("roomId", "ROOM_9");
		ActivityController<LiveRoomActivity> room = Robolectric.buildActivity(LiveRoomActivity.class, unknown).setup();
		rooms.add(room);
		waitFor("error", () -> "该直播间不存在".equals(toast()));
		assertFalse(shown(room.get(), R.id.textview_living));
		// No stream was requested, since the room never signed in.
		assertTrue(streams.isEmpty());

		// new Intent(unknown) copies the component and extras; putExtra then overrides zoneId and
		// roomId and adds bannerId.
		LiveRoomActivity live = open(new Intent(unknown).putExtra("bannerId", 1).putExtra("zoneId", 1).putExtra("roomId", "ROOM_1")).get();
		click(live, R.id.image_live_hongbao);
		Intent login = shadowOf(live).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Logged out, the red packet asks for a plain login without a requestType, unlike the
		// WeChat authorisation, which passes 2.
		assertFalse(login.hasExtra("requestType"));
	}
}
