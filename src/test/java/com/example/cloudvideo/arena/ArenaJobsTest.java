package com.example.cloudvideo.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.example.cloudvideo.AppTest;
import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.module.arena.view.activity.ArenaDetailActivity;
import com.example.cloudvideo.module.arena.view.activity.CommitIdentifyActivity;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.module.video.VideoUploadActivity;
import com.example.cloudvideo.poupwindow.LeiZhuDeJiangPopuoWindow;
import com.example.cloudvideo.util.SPUtils;
import com.google.gson.JsonObject;

import java.io.File;

import org.junit.Test;
import stubserver.Store;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

public class ArenaJobsTest extends ArenaAppTest {
	static RecyclerView arenas(MainActivity main) {
		click(main, R.id.radioButton_arena);
		RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerview_arena);
		waitFor("arenas", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
		return list;
	}

	@Test
	public void browseArenasAndTopics() {
		MainActivity main = startApp();
		RecyclerView list = arenas(main);
		View running = row(list, "街舞擂台");
		assertEquals("现金红包", text(running, R.id.textView_jiangjin));
		assertEquals("2", text(running, R.id.textView_leitai_number));
		View finished = row(list, "春节歌唱擂台");
		assertEquals("小言", text(finished, R.id.textView_userName));
		assertEquals(View.GONE, finished.findViewById(R.id.relative_guize).getVisibility());
		assertEquals(Store.s(server.store.byId("arenas", 3), "readNum"), text(row(list, "你怎么看短视频？"), R.id.textview_user_num));

		// the rules popup, and its red dot marked seen
		assertEquals(View.VISIBLE, running.findViewById(R.id.image_circle_point).getVisibility());
		running.findViewById(R.id.relative_guize).performClick();
		PopupWindow rules = popup();
		assertEquals("擂台规则", text(rules.getContentView(), R.id.scrb_textView_guize_title));
		assertEquals("每人限传一个视频，按点赞数排名", text(rules.getContentView(), R.id.scrb_textView_guize_content));
		assertEquals("image_circle_point", SPUtils.getInstance(main).getData("1", null));
		rules.getContentView().findViewById(R.id.scrb_textView_guize_close).performClick();
		assertEquals(View.GONE, running.findViewById(R.id.image_circle_point).getVisibility());

		running.findViewById(R.id.imageView_leitai).performClick();
		ArenaDetailActivity detail = next(main, ArenaDetailActivity.class);
		assertNotNull(detail);
		row(list, "你怎么看短视频？").findViewById(R.id.image_topic).performClick();
		assertEquals(3, shadowOf(main).getNextStartedActivity().getIntExtra("competitionId", 0));
	}

	/** The arena screen opened from the arena tab, its entries loaded. */
	private static ArenaDetailActivity arena(MainActivity main, String name) {
		RecyclerView list = arenas(main);
		row(list, name).findViewById(R.id.imageView_leitai).performClick();
		ArenaDetailActivity detail = next(main, ArenaDetailActivity.class);
		waitFor("entries", () -> grid(detail) != null && grid(detail).getChildCount() > 0);
		return detail;
	}

	/** The shown grid of entries (finished arenas show their leaders in rank rows above it). */
	static GridView grid(Activity a) {
		ViewGroup list = (ViewGroup) a.findViewById(R.id.refresh_listview);
		for (int i = 0; i < list.getChildCount(); i++) {
			View g = list.getChildAt(i).findViewById(R.id.gridView);
			if (g != null && g.getVisibility() == View.VISIBLE) {
				return (GridView) g;
			}
		}
		return null;
	}

	@Test
	public void arenaAndItsEntries() {
		MainActivity main = startApp();
		ArenaDetailActivity detail = arena(main, "街舞擂台");
		assertEquals("街舞擂台", text(detail.getWindow().getDecorView(), R.id.textview_arena_name));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.relative_upload_video).getVisibility());
		// 最赞: most praised first
		assertEquals("街舞Battle", text(grid(detail).getChildAt(0), R.id.textview_video_name));
		assertEquals("2", text(grid(detail).getChildAt(0), R.id.textView_zan));
		// 展框: newest first
		click(detail, R.id.raButton_zhankuang);
		waitFor("newest", () -> grid(detail) != null && "山里的早晨".equals(text(grid(detail).getChildAt(0), R.id.textview_video_name)));
		grid(detail).getChildAt(0).findViewById(R.id.imageView_video).performClick();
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
		TextView zan = (TextView) grid(detail).getChildAt(1).findViewById(R.id.textView_zan);
		assertEquals("0", zan.getText().toString());
		zan.performClick();
		waitFor("praised", zan::isSelected);
		assertEquals("1", zan.getText().toString());
		assertEquals(1, server.store.where("praises", p -> Store.i(p, "userId") == 1 && Store.i(p, "videoId") == 5).size());
		zan.performClick();
		waitFor("unpraised", () -> !zan.isSelected());
		assertEquals("0", zan.getText().toString());
		assertEquals(0, server.store.where("praises", "videoId", 5).size());

		// a finished arena refuses
		detail.finish();
		ArenaDetailActivity ended = arena(main, "春节歌唱擂台");
		grid(ended).getChildAt(0).findViewById(R.id.textView_zan).performClick();
		assertEquals("该擂台已结束，不能点赞", toast());
	}

	@Test
	public void enterAnArena() {
		MainActivity main = startApp();
		login(main, "13800000001", "123456");
		ArenaDetailActivity detail = arena(main, "街舞擂台");
		click(detail, R.id.relative_upload_video);
		Intent upload = shadowOf(detail).getNextStartedActivity();
		assertEquals(VideoUploadActivity.class.getName(), upload.getComponent().getClassName());
		assertEquals(2, upload.getIntExtra("requestType", 0));
		assertEquals(1, upload.getIntExtra("competitionId", 0));
		assertTrue(new File(upload.getStringExtra("videoPath")).isFile());
		assertEquals("1", SPUtils.getInstance(detail).getData("FIRST_VIDEO_USE", "0"));
	}

	@Test
	public void oneEntryPerUser() {
		MainActivity main = startApp();
		login(main, "13800000002", "654321");
		ArenaDetailActivity detail = arena(main, "街舞擂台");
		click(detail, R.id.relative_upload_video);
		assertEquals("你已经上传过擂台视频,不能上传多个!", toast());
		assertEquals(null, shadowOf(detail).getNextStartedActivity());
	}

	private static JsonObject packet(int id) {
		return server.store.byId("redPackets", id);
	}

	/** The red packet popup the arena screen shows on resume. */
	private static View packetPopup() {
		waitFor("red packet", () -> popup() instanceof LeiZhuDeJiangPopuoWindow && popup().isShowing());
		return popup().getContentView();
	}

	@Test
	public void claimARedPacketAfterBindingWeChat() {
		MainActivity main = startApp();
		login(main, "13800000002", "654321");
		ArenaDetailActivity detail = arena(main, "春节歌唱擂台");
		View award = packetPopup();
		assertEquals("恭喜您的视频<边跳边唱贺新年>在擂台话题", text(award, R.id.textview_video_name));
		assertEquals("中获得50元", text(award, R.id.textview_totalbonus));
		award.findViewById(R.id.textview_lingjiang).performClick();
		LoginActivity weChat = next(detail, LoginActivity.class);
		assertEquals(2, weChat.getIntent().getIntExtra("requestType", 0));
		waitFor("bound", () -> "绑定成功，请点击领取红包".equals(toast()));
		assertTrue(Store.s(server.store.byId("users", 2), "wxAcc").startsWith("wechat_"));
		settle(500);
		packetPopup().findViewById(R.id.textview_lingjiang).performClick();
		waitFor("drawn", () -> Store.i(packet(2), "drawn") == 1);
		assertFalse(popup().isShowing());
	}

	@Test
	public void submitWinnerIdentity() throws Exception {
		MainActivity main = startApp();
		login(main, "lina@example.com", "abcdef");
		ArenaDetailActivity detail = arena(main, "春节歌唱擂台");
		packetPopup().findViewById(R.id.textview_lingjiang).performClick();
		CommitIdentifyActivity commit = next(detail, CommitIdentifyActivity.class);
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
		waitFor("winner info", () -> !ShadowDialog.getLatestDialog().isShowing());
		type(commit, R.id.scrb_edit_name, "丽娜");
		type(commit, R.id.scrb_edit_idcard, "110101199001011234");
		click(commit, R.id.scrb_button_commit);
		assertEquals("手机号不能为空", toast());
		type(commit, R.id.scrb_edit_phone, "13800000003");
		pickPhoto(commit, R.id.scrb_image_idcard1);
		pickPhoto(commit, R.id.scrb_image_idcard2);
		click(commit, R.id.scrb_button_commit);
		waitFor("submitted", commit::isFinishing);
		assertEquals("提交成功", toast());
		JsonObject info = server.store.first("winnerInfos", w -> Store.i(w, "userId") == 3);
		assertEquals("110101199001011234", Store.s(info, "idCard"));
		assertTrue(Store.s(info, "img2").endsWith(".png"));
		returnResult(commit, detail);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);
		packetPopup().findViewById(R.id.textview_lingjiang).performClick();
		waitFor("drawn", () -> Store.i(packet(3), "drawn") == 1);
	}

	/** Picks a picture from the gallery as the screen asks for it (MediaStore answering its path). */
	private static void pickPhoto(Activity screen, int id) throws Exception {
		File png = File.createTempFile("idcard", ".png");
		java.nio.file.Files.copy(new File("stubs/server/media/u3.png").toPath(), png.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			public boolean onCreate() {
				return true;
			}

			public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
				MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
				c.addRow(new Object[]{png.getPath()});
				return c;
			}

			public String getType(Uri uri) {
				return "image/png";
			}

			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			public int delete(Uri uri, String where, String[] args) {
				return 0;
			}

			public int update(Uri uri, ContentValues values, String where, String[] args) {
				return 0;
			}
		});
		click(screen, id);
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
	}
}
