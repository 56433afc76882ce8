package com.example.cloudvideo.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.view.BadgeView;
import com.example.cloudvideo.view.pullrefresh.PullToRefreshListView;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Store;

/**
 * The 我的 tab's jobs (33-39, 47, 48) from the app's start, logged in through the login screen. One
 * server serves the whole class, so counts are read from its state. Lists are laid out whole on a
 * tall screen.
 */
@Config(qualifiers = "h2000dp")
public class MyJobsTest extends AppTest {
	private static View myView(MainActivity main) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof MyFragment) {
				return f.getView();
			}
		}
		throw new AssertionError("no 我的 tab");
	}

	/** The 我的 tab, logged in through the login screen, its profile loaded. */
	static View myTab(MainActivity main, String user, String password) {
		login(main, user, password);
		click(main, R.id.radioButton_my);
		View my = myView(main);
		waitFor("profile", () -> text(my, R.id.textview_name).length() > 0);
		return my;
	}

	/** Clicks a row of the 我的 tab; the screen it starts. */
	static Intent open(MainActivity main, View my, int id) {
		my.findViewById(id).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	/** The laid-out row of a list that shows the text. */
	static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (find(list.getChildAt(i), text) != null) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text);
	}

	static TextView find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = find(((ViewGroup) v).getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** The laid-out view of adapter item i (headers skipped). */
	static View item(ListView list, int i) {
		return list.getChildAt(i + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static void confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void profileOverviewAndItsRows() {
		MainActivity main = startApp();
		View my = myTab(main, "13800000001", "123456");
		assertEquals("小言", text(my, R.id.textview_name));
		assertEquals("" + server.store.where("follows", "focusId", 1).size(), text(my, R.id.textview_fans_num));
		assertEquals("" + server.store.where("follows", "userId", 1).size(), text(my, R.id.textview_guanzhu_num));
		assertEquals("" + server.store.where("videos", "userId", 1).size(), text(my, R.id.textview_video_num));
		ViewGroup tags = (ViewGroup) my.findViewById(R.id.tagCloudLayout);
		assertEquals(2, tags.getChildCount());
		assertTrue(find(tags, "主持人") != null);
		assertEquals("小言", DataSupport.where("userId=?", "1").find(UserInfoDB.class).get(0).getNickName());
		// the fans badge counts the unread new-fan notices
		ViewGroup box = (ViewGroup) my.findViewById(R.id.textview_fans_num).getParent();
		BadgeView badge = (BadgeView) box.getChildAt(box.getChildCount() - 1);
		int unread = server.store.where("messages", m -> Store.i(m, "userId") == 1 && "fans".equals(Store.s(m, "type")) && Store.i(m, "isRead") == 0).size();
		waitFor("fans badge", () -> unread == 0 ? badge.getVisibility() == View.GONE
				: badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("" + unread));

		Intent videos = open(main, my, R.id.linear_videos);
		assertEquals(VideoListActivity.class.getName(), videos.getComponent().getClassName());
		assertEquals("1", videos.getStringExtra("otherUserId"));
		assertEquals("1", videos.getStringExtra("isMySelf"));
		assertEquals(2, open(main, my, R.id.linear_guanzhu).getIntExtra("queryType", 0));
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
		View my = myView(main);
		assertEquals(View.VISIBLE, my.findViewById(R.id.linear_no_login).getVisibility());
		assertEquals("0", text(my, R.id.textview_fans_num));
		for (int id : new int[]{R.id.linear_videos, R.id.relative_shoucang, R.id.relative_setting}) {
			assertEquals(LoginActivity.class.getName(), open(main, my, id).getComponent().getClassName());
		}
	}

	@Test
	public void myVideosAutoplayAndDelete() {
		MainActivity main = startApp();
		View my = myTab(main, "13800000001", "123456");
		my.findViewById(R.id.linear_videos).performClick();
		VideoListActivity videos = next(main, VideoListActivity.class);
		ListView list = (ListView) videos.findViewById(R.id.pullToListView);
		int count = server.store.where("videos", "userId", 1).size();
		waitFor("my videos", () -> rows(list) == count && list.getChildCount() > 2);
		View first = row(list, "清晨练声");
		assertEquals(View.VISIBLE, first.findViewById(R.id.video_progressbar).getVisibility());
		assertEquals(View.VISIBLE, row(list, "新春好声音").findViewById(R.id.imageView_play).getVisibility());

		first.findViewById(R.id.imButton_more).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals(View.GONE, menu.getContentView().findViewById(R.id.textView_jubao).getVisibility());
		menu.getContentView().findViewById(R.id.textView_shanchu).performClick();
		assertEquals("确认要删除视频“清晨练声”", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		confirm();
		waitFor("deleted", () -> "删除成功".equals(toast()));
		assertNull(server.store.byId("videos", 2));
		assertEquals(count - 1, rows(list));
	}

	@Test
	public void fansListNewThenAll() {
		MainActivity main = startApp();
		View my = myTab(main, "13800000001", "123456");
		my.findViewById(R.id.linear_fans).performClick();
		FansActivity fans = next(main, FansActivity.class);
		ListView list = (ListView) fans.findViewById(R.id.pListView_fans);
		int all = server.store.where("follows", "focusId", 1).size();
		waitFor("fans", () -> rows(list) == all + 1 && list.getChildCount() > all);
		assertEquals("新增粉丝1人", text(item(list, 0), R.id.textview_fans_num));
		assertEquals("老周", text(item(list, 0), R.id.textView_userName));
		assertEquals("全部粉丝" + all + "人", text(item(list, 1), R.id.textview_fans_num));
		assertEquals(View.GONE, item(list, 2).findViewById(R.id.textview_fans_num).getVisibility());
		assertEquals(1, Store.i(server.store.byId("messages", 3), "isRead"));

		// another user's fans: the whole list only
		FansActivity others = Robolectric.buildActivity(FansActivity.class,
				new Intent(main, FansActivity.class).putExtra("otherUserId", "2")).setup().get();
		ListView list2 = (ListView) others.findViewById(R.id.pListView_fans);
		waitFor("fans of 2", () -> rows(list2) == 1 && list2.getChildCount() > 0);
		assertEquals("全部粉丝1人", text(item(list2, 0), R.id.textview_fans_num));
		assertEquals("小言", text(item(list2, 0), R.id.textView_userName));
	}

	@Test
	public void followingListAndUnfollow() {
		MainActivity main = startApp();
		View my = myTab(main, "13800000001", "123456");
		my.findViewById(R.id.linear_guanzhu).performClick();
		FenSiOrGuanZhuActivity following = next(main, FenSiOrGuanZhuActivity.class);
		assertEquals("关注", text(following.getWindow().getDecorView(), R.id.textView_title));
		ListView list = (ListView) following.findViewById(R.id.prListView_new);
		int count = server.store.where("follows", "userId", 1).size();
		waitFor("following", () -> rows(list) == count && list.getChildCount() > 1);
		assertEquals("丽娜", text(item(list, 0), R.id.textView_userName));
		row(list, "阿伟").findViewById(R.id.iv_guanzhu).performClick();
		confirm();
		waitFor("unfollowed", () -> "取消成功".equals(toast()));
		assertEquals(count - 1, rows(list));
		assertTrue(server.store.where("follows", f -> Store.i(f, "userId") == 1 && Store.i(f, "focusId") == 2).isEmpty());
	}

	@Test
	public void collectionsAndTakenDownNotice() {
		MainActivity main = startApp();
		View my = myTab(main, "13800000004", "111111");
		my.findViewById(R.id.relative_shoucang).performClick();
		MyShouCangActivity collections = next(main, MyShouCangActivity.class);
		ListView list = ((PullToRefreshListView) collections.findViewById(R.id.prListView_shoucang)).getRefreshableView();
		waitFor("videos", () -> rows(list) == 2 && list.getChildCount() > 1);
		row(list, "老街记忆").findViewById(R.id.imageView_xianshi).performClick();
		XiajiaActivity notice = next(collections, XiajiaActivity.class);
		assertEquals("下架提示", text(notice.getWindow().getDecorView(), R.id.textView_title));
		row(list, "夜空中最亮的星").findViewById(R.id.imageView_xianshi).performClick();
		assertEquals(1, shadowOf(collections).getNextStartedActivity().getIntExtra("videoId", 0));

		click(collections, R.id.raBtnAlbum);
		waitFor("albums", () -> rows(list) == 1 && list.getChildCount() > 0 && find(list, "每日好声音") != null);
		assertEquals(View.GONE, item(list, 0).findViewById(R.id.ivPlay).getVisibility());
		row(list, "每日好声音").findViewById(R.id.imageView_xianshi).performClick();
		Intent album = shadowOf(collections).getNextStartedActivity();
		assertTrue(album.getComponent().getClassName().endsWith(".AlbumDetailListActivity"));
		assertEquals(1, album.getIntExtra("albumId", 0));
	}

	@Test
	public void myTopicPostsAndArenaEntries() {
		MainActivity main = startApp();
		View my = myTab(main, "13800000004", "111111");
		my.findViewById(R.id.relative_leitai).performClick();
		MyArenaActivity arena = next(main, MyArenaActivity.class);
		ListView list = (ListView) arena.findViewById(R.id.prListView);
		int posts = server.store.where("topicPosts", "userId", 4).size();
		waitFor("topic posts", () -> rows(list) == posts && list.getChildCount() > 0);
		View post = row(list, "好内容还是要慢慢拍");
		assertEquals("你怎么看短视频？", text(post, R.id.tvTopicName));
		assertEquals(View.VISIBLE, post.findViewById(R.id.ivTopicPic).getVisibility());
		post.findViewById(R.id.relativeTopicName).performClick();
		assertEquals(3, shadowOf(arena).getNextStartedActivity().getIntExtra("competitionId", 0));
		post.findViewById(R.id.tvDel).performClick();
		confirm();
		waitFor("post deleted", () -> "删除成功".equals(toast()));
		assertEquals(1, Store.i(server.store.byId("topicPosts", 2), "isDel"));
		assertEquals(posts - 1, rows(list));

		click(arena, R.id.raBtnLeitai);
		int entries = server.store.where("videos", v -> Store.i(v, "userId") == 4 && Store.i(v, "competitionId") > 0).size();
		waitFor("entries", () -> rows(list) == entries && list.getChildCount() > 1);
		assertEquals(View.GONE, row(list, "春节山歌").findViewById(R.id.tvDel).getVisibility());
		View entry = row(list, "山里的早晨");
		assertEquals("街舞擂台", text(entry, R.id.tvLeitaiName));
		entry.findViewById(R.id.tvDel).performClick();
		assertEquals("确认要删除“山里的早晨”吗", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		confirm();
		waitFor("entry deleted", () -> rows(list) == entries - 1);
		assertEquals("删除成功", toast());
		assertEquals(0, Store.i(server.store.byId("videos", 5), "competitionId"));
	}

	/** Picks a picture for the image view as the gallery would answer. */
	static void pick(Activity a, int id, String media) throws Exception {
		click(a, id);
		Intent gallery = shadowOf(a).getNextStartedActivity();
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), media);
		Files.copy(new File("stubs/server/media/" + media).toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
	}

	@Test
	public void applyForCertification() throws Exception {
		MainActivity main = startApp();
		View my = myTab(main, "13800000004", "111111");
		my.findViewById(R.id.relative_renzheng).performClick();
		ProfessionCertificationActivity cert = next(main, ProfessionCertificationActivity.class);
		TextView state = (TextView) cert.findViewById(R.id.scrc_tv_state);
		waitFor("state", () -> state.getText().length() > 0);
		assertEquals("未认证", state.getText().toString());
		type(cert, R.id.scrc_et_career, "导演");
		pick(cert, R.id.scrc_iv_id_img, "u4.png");
		pick(cert, R.id.scrc_iv_img2, "c1.png");
		click(cert, R.id.scrc_btn_submit);
		waitFor("under review", () -> "审核中".equals(state.getText().toString()));
		assertEquals("保存成功", toast());
		JsonObject row = server.store.first("certifications", c -> Store.i(c, "userId") == 4);
		assertEquals("导演", Store.s(row, "career"));
		assertTrue(Store.s(row, "idImg").endsWith("u4.png"));
		assertTrue(Store.s(row, "img2").endsWith("c1.png"));
		assertEquals("", Store.s(row, "img1"));
	}

	@Test
	public void showAndClearTheCache() throws Exception {
		File pic = new File(Contants.PicCachePath, "a.jpg"), video = new File(Contants.VideoCachePath, "b.mp4");
		pic.getParentFile().mkdirs();
		video.getParentFile().mkdirs();
		Files.write(pic.toPath(), new byte[2048]);
		Files.write(video.toPath(), new byte[1024]);
		MainActivity main = startApp();
		View my = myTab(main, "13800000002", "654321");
		my.findViewById(R.id.relative_setting).performClick();
		SettingsActivity settings = next(main, SettingsActivity.class);
		TextView size = (TextView) settings.findViewById(R.id.textview_size);
		waitFor("size", () -> size.getText().length() > 0);
		// with the pictures the image loader keeps in its disk cache
		long images = 0;
		for (File f : ImageLoader.getInstance().getDiskCache().getDirectory().listFiles()) {
			images += f.length();
		}
		assertEquals(DataCleanManager.getFormatSize(3072 + images), size.getText().toString());
		click(settings, R.id.relative_huancun);
		assertEquals("正在清除...", toast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("清除成功", toast());
		assertEquals("0.0Byte", size.getText().toString());
		assertTrue(!pic.exists() && !video.exists());
		assertEquals(0, ImageLoader.getInstance().getDiskCache().getDirectory().listFiles().length);
	}

	@Test
	public void logOut() {
		MainActivity main = startApp();
		View my = myTab(main, "13800000002", "654321");
		my.findViewById(R.id.relative_setting).performClick();
		SettingsActivity settings = next(main, SettingsActivity.class);
		click(settings, R.id.relative_exit);
		assertEquals("确认退出当前账号吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		confirm();
		assertTrue(settings.isFinishing());
		assertNull(SPUtils.getInstance(main).getData("LOGIN_USER", null));
		assertTrue(SPUtils.getInstance(main).getData("LOGIN_USER_PICTURE", "").endsWith("/files/u2.png"));
		click(main, R.id.radioButton_small_theatre);
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void certificationRejectedAndItsRequiredFields() {
		MainActivity main = startApp();
		View my = myTab(main, "13800000002", "654321");
		my.findViewById(R.id.relative_renzheng).performClick();
		ProfessionCertificationActivity cert = next(main, ProfessionCertificationActivity.class);
		TextView state = (TextView) cert.findViewById(R.id.scrc_tv_state);
		waitFor("state", () -> state.getText().length() > 0);
		assertEquals("认证未通过：证明材料不清晰", state.getText().toString());
		assertEquals("舞者", text(cert.getWindow().getDecorView(), R.id.scrc_et_career));
		type(cert, R.id.scrc_et_career, " ");
		click(cert, R.id.scrc_btn_submit);
		assertEquals("请输入你的职业", toast());
		type(cert, R.id.scrc_et_career, "舞者");
		click(cert, R.id.scrc_btn_submit);
		assertEquals("请选择身份证照片", toast());
		assertEquals(2, Store.i(server.store.first("certifications", c -> Store.i(c, "userId") == 2), "status"));
	}

	@Test
	public void emptyListsShowTheirHints() {
		JsonObject user = new JsonObject();
		user.addProperty("username", "13800000009");
		user.addProperty("password", "123456");
		user.addProperty("nickName", "新人");
		server.store.insert("users", user);
		MainActivity main = startApp();
		View my = myTab(main, "13800000009", "123456");
		my.findViewById(R.id.relative_shoucang).performClick();
		MyShouCangActivity collections = next(main, MyShouCangActivity.class);
		waitFor("no collections", () -> "暂无数据".equals(toast()));
		assertEquals(View.VISIBLE, collections.findViewById(R.id.linearLayout_cotent_none).getVisibility());
		assertEquals("你还没有收藏视频噢！", text(collections.getWindow().getDecorView(), R.id.textView_none_content));
		my.findViewById(R.id.relative_leitai).performClick();
		MyArenaActivity arena = next(main, MyArenaActivity.class);
		waitFor("no topic posts", () -> arena.findViewById(R.id.linearLayout_cotent_none).getVisibility() == View.VISIBLE);
		assertEquals("你还没有参与的话题噢！", text(arena.getWindow().getDecorView(), R.id.textView_none_content));
	}
}
