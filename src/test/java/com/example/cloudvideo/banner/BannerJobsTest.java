package com.example.cloudvideo.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.example.cloudvideo.AppTest;
import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.banner.view.HuoDongWebActivity;
import com.example.cloudvideo.module.banner.view.activity.SignupResultActivity;
import com.example.cloudvideo.module.banner.view.activity.SpeakerAuditionActivity;
import com.example.cloudvideo.module.live.view.activity.LiveRoomActivity;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.module.video.VideoUploadActivity;
import com.example.cloudvideo.server.VideoUpLoaderService;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.Utils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.Store;

public class BannerJobsTest extends AppTest {

	/**
	 * Public so that other test classes can reach the event page's WebView.
	 */
	public static WebView webView(HuoDongWebActivity web) {
		return (WebView) web.findViewById(R.id.webview_banner);
	}

	/** The JSON the page URL's data parameter carries (AES as the app encrypts it). */
	static JsonObject data(String url) throws Exception {
		// Everything after the first "data=" is taken; the + 5 skips those five characters, so
		// this works only while data is the last parameter. Example: ...event.html?data=abc%3D
		// gives "abc=" after URL-decoding, which is then Base64-decoded.
		String data = URLDecoder.decode(url.substring(url.indexOf("data=") + 5), "UTF-8");
		byte[] key = "YOUR_AES_KEY_16B".getBytes(UTF_8);
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
		// doFinal removes the PKCS5 padding and throws if the key or the padding does not match,
		// which fails the test.
		return JsonParser.parseString(new String(c.doFinal(Base64.getDecoder().decode(data)), UTF_8)).getAsJsonObject();
	}

	/** The page as the stand-in server serves the loaded URL: its yanzhi:// links by text. */
	public static Map<String, String> links(WebView view) throws Exception {
		// getLastLoadedUrl is the URL the activity last passed to loadUrl, so after a reload this
		// reads the newer page.
		HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(view).getLastLoadedUrl()).openConnection();
		String html;
		try (InputStream in = c.getInputStream()) {
			html = new String(in.readAllBytes(), UTF_8);
		}
		Map<String, String> out = new HashMap<>();
		Matcher m = Pattern.compile("href=\"(yanzhi://[^\"]+)\">([^<]+)<").matcher(html);
		while (m.find()) {
			out.put(m.group(2), m.group(1).replace("&amp;", "&"));
		}
		return out;
	}

	/** The page's link tapped: the app's WebViewClient decides. */
	public static void tap(WebView view, String link) {
		// true means the app consumed the link itself, instead of letting the WebView navigate to
		// it.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link));
		// Idling runs the work the client posted, such as starting activities or showing toasts,
		// before control returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static boolean follows(int userId, int focusId) {
		// first returns null when no follow row matches, which makes this false.
		return server.store.first("follows", f -> Store.i(f, "userId") == userId && Store.i(f, "focusId") == focusId) != null;
	}

	/** The event page from the home banner, with its AES data and header, and each link type it intercepts. */
	@Test
	public void takePartInEventPage() throws Exception {
		MainActivity main = startApp();
		clickBanner(main, 0);
		HuoDongWebActivity web = next(main, HuoDongWebActivity.class);
		WebView view = webView(web);
		String url = shadowOf(view).getLastLoadedUrl();
		// The URL itself is the assert message, so a failure shows what was loaded.
		assertTrue(url, url.startsWith(server.baseUrl() + "/files/event.html?data="));
		// The header is built as android-<app version>-<device model>.
		assertEquals("android-" + Utils.getSofftVersion(web) + "-" + Build.MODEL,
				shadowOf(view).getLastAdditionalHttpHeaders().get("yanzhi-info"));
		JsonObject data = data(url);
		assertEquals("1", data.get("bannerId").getAsString());
		assertEquals("android", data.get("platform").getAsString());
		// With no user logged in, the encrypted data leaves out userId entirely.
		assertFalse(data.has("userId"));
		assertEquals("歌手大赛", text(web.getWindow().getDecorView(), R.id.textView_title));
		Map<String, String> links = links(view);

		// 登录: logged out, the login screen for a result, then the page again with the user in its data
		tap(view, links.get("登录后参加"));
		// After the login, the page reloads and its new data carries user 1.
		login(next(web, LoginActivity.class), web, "13800000001", "123456");
		assertEquals("1", data(shadowOf(view).getLastLoadedUrl()).get("userId").getAsString());

		tap(view, links.get("分享到微信"));
		assertEquals("分享成功", toast());

		// Each link type opens a different screen with the ids taken from the link, read back from
		// the started intents.
		tap(view, links.get("看看阿伟"));
		assertEquals(2, ((SquareMoreInfoBean.UserInfo) started(web, UserHomeActivity.class).getSerializableExtra("userInfo")).getId());
		tap(view, links.get("播放《夜空中最亮的星》"));
		assertEquals(1, started(web, SquareDetailActivity.class).getIntExtra("videoId", 0));
		tap(view, links.get("看北京赛区直播"));
		Intent live = started(web, LiveRoomActivity.class);
		assertEquals(1, live.getIntExtra("bannerId", 0));
		assertEquals(1, live.getIntExtra("zoneId", 0));
		assertEquals("ROOM_1", live.getStringExtra("roomId"));
		tap(view, links.get("报名"));
		assertEquals(1, started(web, SpeakerAuditionActivity.class).getIntExtra("bannerId", 0));

		// follow, then unfollow after the confirm dialog
		tap(view, links.get("关注老周"));
		waitFor("followed", () -> "关注成功".equals(toast()));
		assertTrue(follows(1, 4));
		tap(view, links.get("取消关注老周"));
		// Unfollowing asks first, and the dialog names the user being unfollowed.
		assertEquals("确认要取消关注“老周”", dialogText());
		confirm();
		waitFor("unfollowed", () -> "取消成功".equals(toast()));
		assertFalse(follows(1, 4));

		// 微信授权: the WeChat authorisation screen, whose openId is bound to the user
		tap(view, links.get("绑定微信领红包"));
		Intent auth = started(web, LoginActivity.class);
		assertEquals(2, auth.getIntExtra("requestType", 0));
		// Building the authorisation screen from its intent runs its flow, which writes an openId
		// to the user row.
		Robolectric.buildActivity(LoginActivity.class, auth).setup();
		JsonObject me = server.store.byId("users", 1);
		// The server row fills first and the local LitePal copy later, so each gets its own wait
		// before they are compared.
		waitFor("bound", () -> !Store.s(me, "wxAcc").isEmpty());
		waitFor("saved", () -> Store.s(me, "wxAcc").equals(DataSupport.where("userId=?", "1").find(UserInfoDB.class).get(0).getWxAcc()));

		// 参赛: the recorder, then the upload screen for this banner; the page closes
		tap(view, links.get("我要参赛"));
		// The page finishes itself once recording is over; that is the signal to look for the
		// upload screen.
		waitFor("recorded", web::isFinishing);
		Intent upload = started(web, VideoUploadActivity.class);
		assertEquals(6, upload.getIntExtra("requestType", 0));
		assertEquals(1, upload.getIntExtra("bannerId", 0));
		assertEquals("1", ((HashMap<?, ?>) upload.getSerializableExtra("recordMaps")).get("bannerId"));
		assertEquals("1", SPUtils.getInstance(web).getData("bannerId", null));
		// The event page's address is kept under IS_HAIXUAN_VIDEO, without its query.
		assertEquals(server.baseUrl() + "/files/event.html", SPUtils.getInstance(web).getData("IS_HAIXUAN_VIDEO", null));
	}

	/** The texts the list's rows show in the view id, top to bottom. */
	static List<String> texts(AbsListView list, int id) {
		// Only the laid-out rows are children of the list, so each position is selected and the
		// looper idled until its row exists. Then i - getFirstVisiblePosition maps the position to
		// a child index: with position 3 first on screen, position 5 is child 2. Rows still
		// missing, or lacking the view, are skipped, so the result can be shorter than the
		// adapter.
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			list.setSelection(i);
			shadowOf(Looper.getMainLooper()).idle();
			View row = list.getChildAt(i - list.getFirstVisiblePosition());
			if (row != null && row.findViewById(id) != null) {
				out.add(text(row, id));
			}
		}
		return out;
	}

	/** The audition page of a home banner with its comments, then an entry recorded from the event page and its sign-up result. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void auditionAndSignupResult() throws Exception {
		MainActivity main = startApp();
		login(main, "13800000001", "123456");
		clickBanner(main, 1);
		SpeakerAuditionActivity audition = next(main, SpeakerAuditionActivity.class);
		View page = audition.getWindow().getDecorView();
		ListView comments = (ListView) audition.findViewById(R.id.scrb_listview_pinglun);
		// Both the comment count and the banner name must show, so the comment list is known to
		// hold the server's data.
		waitFor("event and comments", () -> text(page, R.id.scrb_text_pinglun_num).equals("精彩评论(2)")
				&& text(page, R.id.scrb_text_banner_name).equals("主持人海选"));
		assertEquals(List.of("我也要报名", "期待主持人海选"), texts(comments, R.id.textView_pinglun_content));
		click(audition, R.id.scrb_text_fasong);
		assertEquals("评论内容不能为空", toast());
		type(audition, R.id.scrb_edit_pinglun, "我来报名了");
		click(audition, R.id.scrb_text_fasong);
		// The input is cleared only after a successful post, and the new comment then sits at the
		// top.
		waitFor("posted", () -> text(page, R.id.scrb_edit_pinglun).isEmpty());
		assertEquals("我来报名了", texts(comments, R.id.textView_pinglun_content).get(0));
		assertEquals("精彩评论(3)", text(page, R.id.scrb_text_pinglun_num));
		// The comment is stored against banner 301, the audition banner behind the second home
		// banner.
		assertEquals(1, server.store.where("bannerComments", c -> Store.i(c, "bannerId") == 301 && Store.i(c, "userId") == 1
				&& "我来报名了".equals(Store.s(c, "content"))).size());

		// another entry of the event: older, and praised twice
		JsonObject other = new JsonObject();
		other.addProperty("userId", 2);
		other.addProperty("name", "阿伟的参赛视频");
		other.addProperty("img", "v3.png");
		other.addProperty("url", "v3.mp4");
		other.addProperty("bannerId", 1);
		other.addProperty("status", 1);
		other.addProperty("createTime", 1717600000);
		int otherId = Store.i(server.store.insert("videos", other), "id");
		for (int u : new int[] { 3, 4 }) {
			JsonObject p = new JsonObject();
			p.addProperty("userId", u);
			p.addProperty("videoId", otherId);
			server.store.insert("praises", p);
		}

		clickBanner(main, 0);
		HuoDongWebActivity web = next(main, HuoDongWebActivity.class);
		tap(webView(web), links(webView(web)).get("我要参赛"));
		waitFor("recorded", web::isFinishing);
		VideoUploadActivity upload = next(web, VideoUploadActivity.class);
		type(upload, R.id.edit_video_name, "小言的参赛视频");
		click(upload, R.id.textView_upload_gk);
		// the sign-up result opens while the upload runs, and asks for my entry again when it ends
		SignupResultActivity result = next(upload, SignupResultActivity.class);
		View screen = result.getWindow().getDecorView();
		// The result screen asks for the entry before the upload has finished, so the server has
		// none yet and a toast says so.
		waitFor("no entry yet", () -> "您还没有参赛视频".equals(toast()));
		assertEquals("报名成功，视频正在上传", text(screen, R.id.scrb_text_my_video));
		// Robolectric only records the service start, so the upload service is built and started
		// by hand to make the upload finish.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(VideoUpLoaderService.class, service).create().startCommand(0, 1);
		waitFor("my entry", () -> text(screen, R.id.scrb_text_my_video).equals("小言的参赛视频"));
		answered();
		assertEquals(1, Store.i(server.store.first("videos", v -> "小言的参赛视频".equals(Store.s(v, "name"))), "bannerId"));

		GridView grid = (GridView) result.findViewById(R.id.scrb_grid_signup);
		click(result, R.id.scrb_radio_new);
		// The 新 tab lists the newest entry first.
		waitFor("new", () -> List.of("小言的参赛视频", "阿伟的参赛视频").equals(texts(grid, R.id.scrb_text_item_name)));
		click(result, R.id.scrb_radio_hot);
		// The 热 tab orders by praise count, so the twice-praised entry leads.
		waitFor("hot", () -> List.of("阿伟的参赛视频", "小言的参赛视频").equals(texts(grid, R.id.scrb_text_item_name)));
		// The user line joins the name and the praise count with two spaces.
		assertEquals("阿伟  赞2", texts(grid, R.id.scrb_text_item_user).get(0));
		grid.performItemClick(null, 0, 0);
		// Position 0 of the hot order is the other entry, so its video id is opened.
		assertEquals(otherId, started(result, SquareDetailActivity.class).getIntExtra("videoId", 0));
		// the other participants' entries
		GridView same = (GridView) result.findViewById(R.id.scrb_grid_same);
		// The same grid lists only the other participants, so the user's own entry is absent.
		waitFor("others", () -> List.of("阿伟的参赛视频").equals(texts(same, R.id.scrb_text_item_name)));
		same.performItemClick(null, 0, 0);
		assertEquals(otherId, started(result, SquareDetailActivity.class).getIntExtra("videoId", 0));
	}

	/** The event page without an address, an unknown event's audition page, and a comment while logged out. */
	@Test
	public void eventErrors() {
		// Started with no extras, the page has no address and only shows a toast.
		Robolectric.buildActivity(HuoDongWebActivity.class).setup();
		waitFor("no address", () -> "请求地址错误!".equals(toast()));
		// No banner with id 999 exists in the store.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpeakerAuditionActivity.class).putExtra("bannerId", 999);
		SpeakerAuditionActivity audition = Robolectric.buildActivity(SpeakerAuditionActivity.class, intent).setup().get();
		waitFor("unknown event", () -> "该活动不存在".equals(toast()));
		type(audition, R.id.scrb_edit_pinglun, "你好");
		click(audition, R.id.scrb_text_fasong);
		// Logged out, sending opens the login screen instead of posting, and the typed text stays
		// in the input.
		started(audition, LoginActivity.class);
		assertEquals("你好", text(audition.getWindow().getDecorView(), R.id.scrb_edit_pinglun));
	}
}
