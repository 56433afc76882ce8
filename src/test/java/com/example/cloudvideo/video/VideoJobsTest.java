/*
 * Exercises recording, describing, uploading and sharing videos end to end on Robolectric. Static
 * helpers press MainActivity's record button to reach VideoUploadActivity, fill it in and publish,
 * then run the VideoUpLoaderService the app queued. The tests check the stub server's store,
 * toasts, dialogs and the VIDEO_IS_UPLOAD flag kept in SPUtils. That flag carries upload state
 * between screens: "1" while uploading and "2" after a failure, both blocking a new recording; "3"
 * at success and "0" once done. Nothing uploads until runUpload builds the service, so publish
 * must come first; Posts records what the service posts on EventBus.
 */
package com.example.cloudvideo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.cloudvideo.AppTest;
import com.example.cloudvideo.CloudVideoApplication;
import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.contants.Contants;
import com.example.cloudvideo.db.TongBuFenXiangDB;
import com.example.cloudvideo.module.banner.view.HuoDongWebActivity;
import com.example.cloudvideo.module.my.view.activity.VideoListActivity;
import com.example.cloudvideo.module.video.VideoUploadActivity;
import com.example.cloudvideo.poupwindow.SharePopupWindow;
import com.example.cloudvideo.server.VideoUpLoaderService;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ShareManagerUtil;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import androidx.test.platform.app.InstrumentationRegistry;

import stubs.recorder.RecorderService;
import stubserver.Store;

/**
 * Record, describe and upload a video, sync-share it, the share sheet. The
 * cover thumbnails are decoded for real (native graphics; the test JVM needs
 * --add-opens java.base/java.io=ALL-UNNAMED for the file descriptors an ImageView opens).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoJobsTest extends AppTest {

	/** Records with the stand-in recorder from MainActivity's record button; the upload screen it opens. */
	static VideoUploadActivity record(MainActivity main) {
		click(main, R.id.button_video);
		waitFor("recording", () -> shadowOf(main).peekNextStartedActivity() != null);
		VideoUploadActivity upload = next(main, VideoUploadActivity.class);
		// The tag cloud is empty when the screen opens, so publish can click a tag child only
		// after this wait.
		waitFor("tags", () -> ((ViewGroup) upload.findViewById(R.id.tagCloudLayout)).getChildCount() > 0);
		return upload;
	}

	/** Names, tags (by position) and publishes a recording; the upload screen. */
	static VideoUploadActivity publish(MainActivity main, String name, int tag, int... platforms) {
		VideoUploadActivity upload = record(main);
		type(upload, R.id.edit_video_name, name);
		type(upload, R.id.edit_video_descript, name + "的描述");
		((ViewGroup) upload.findViewById(R.id.tagCloudLayout)).getChildAt(tag).performClick();
		// Each platform id toggles syncing the share to that platform; the choice is saved per
		// user and kept for the next recording.
		for (int id : platforms) {
			click(upload, id);
		}
		click(upload, R.id.textView_upload_gk);
		return upload;
	}

	/** Runs the upload service the app started, as the system would. */
	static void runUpload() {
		// getNextStartedService takes the intent off the queue, so each call consumes one started
		// upload; null means publish started none.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNotNull("no upload started", intent);
		// startCommand(0, 1) passes flags 0 and start id 1, as the system would for a first start.
		Robolectric.buildService(VideoUpLoaderService.class, intent).create().startCommand(0, 1);
	}

	static String uploadFlag() {
		// Null when the flag has never been saved.
		return SPUtils.getInstance(RuntimeEnvironment.getApplication()).getData("VIDEO_IS_UPLOAD", null);
	}

	static JsonObject video(String name) {
		// The waits below rely on this giving null until the upload has reached the store.
		return server.store.first("videos", v -> name.equals(Store.s(v, "name")));
	}

	/** What the upload service posts: progress, success or failure, with the upload flag at success. */
	public static class Posts {
		/**
		 * Runs of the same kind collapse into one entry, and the flag's value is appended after
		 * each non-progress post; for example, many progress posts then one success give
		 * [progress, success, 3].
		 */
		final List<String> seen = new ArrayList<>();
		/**
		 * Names of the uploads reported successful, one entry per success post, so two uploads
		 * give two names.
		 */
		final List<String> done = new ArrayList<>();

		/**
		 * Priority 1 delivers these events before default-priority subscribers on the same thread
		 * mode, so the flag is read before the app's own handlers run.
		 */
		@Subscribe(priority = 1)
		public void onEvent(VideoUploadBean b) {
			String what = b.isUploading() ? "progress" : b.isSuccess() ? "success" : b.isFailure() ? "failure" : "?";
			if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(what)) {
				seen.add(what);
			}
			if (b.isSuccess() && !b.isUploading()) {
				done.add(b.getVideoName());
			}
			// Because the flag is appended, a second success would still be listed, since the last
			// entry is then the flag, not "success".
			if (!b.isUploading()) {
				seen.add(SPUtils.getInstance(RuntimeEnvironment.getApplication()).getData("VIDEO_IS_UPLOAD", null));
			}
		}
	}

	/** The upload-state guards, no recorder, then a recording moved to the video cache. */
	@Test
	public void recordShortVideo() {
		MainActivity main = startApp();
		// Flag "1" makes the record button show the uploading dialog instead of recording.
		SPUtils.getInstance(main).saveData("VIDEO_IS_UPLOAD", "1");
		click(main, R.id.button_video);
		assertEquals("你有视频正在上传,请稍后录制视频", dialogText());
		SPUtils.getInstance(main).saveData("VIDEO_IS_UPLOAD", "2");
		click(main, R.id.button_video);
		assertEquals("你有视频上传失败,请在动态中进行处理！", dialogText());
		RecorderService recorder = CloudVideoApplication.qupaiService;
		// With no recorder service the button only toasts; it is restored before record() below,
		// which needs it.
		CloudVideoApplication.qupaiService = null;
		// "0" lets the button past the upload guards, so the missing recorder is what is reported.
		SPUtils.getInstance(main).saveData("VIDEO_IS_UPLOAD", "0");
		click(main, R.id.button_video);
		assertEquals("相机初始化失败,无法录制视频", toast());
		CloudVideoApplication.qupaiService = recorder;

		VideoUploadActivity upload = record(main);
		String path = upload.getIntent().getStringExtra("videoPath");
		// The recording is moved, not copied: it sits under the video cache and is gone from the
		// recorder's cache folder.
		assertTrue(path.startsWith(Contants.VideoCachePath));
		assertTrue(new File(path).isFile());
		assertFalse(new File(main.getCacheDir(), "record/" + new File(path).getName()).exists());
		assertEquals(5, upload.getIntent().getIntExtra("duration", 0));
		assertEquals(1, ((LinearLayout) upload.findViewById(R.id.linearlayout_select)).getChildCount());
	}

	/** The empty-name toast; name, description, tag, share-sync choice kept, published. */
	@Test
	public void describeTagAndPublish() {
		MainActivity main = startApp();
		login(main, "13800000001", "123456");
		VideoUploadActivity upload = record(main);
		// Publishing with an empty name only toasts; nothing is started.
		click(upload, R.id.textView_upload_gk);
		assertEquals("请输入视频名称", toast());

		// publish records afresh, giving a new upload screen.
		upload = publish(main, "晚风", 1, R.id.imageButton_weibo);
		// The flag turns "1" as soon as the upload is queued, before the service runs.
		assertEquals("1", uploadFlag());
		assertTrue(dialogText().startsWith("视频正在上传"));
		TongBuFenXiangDB sync = DataSupport.where("userId=?", "1").find(TongBuFenXiangDB.class).get(0);
		assertTrue(sync.isWeiBo());
		assertFalse(sync.isDouBan());

		runUpload();
		waitFor("upload", () -> video("晚风") != null);
		JsonObject v = video("晚风");
		// Tag index 1 was clicked, stored as label id "2".
		assertEquals("2", Store.s(v, "labelIds"));
		assertEquals("晚风的描述", Store.s(v, "descript"));
		assertEquals(1, Store.i(v, "userId"));
		assertTrue(Store.s(v, "img").endsWith(".jpeg"));

		// the next recording keeps the share-sync choice
		waitFor("shared", () -> "0".equals(uploadFlag()));
		assertTrue(record(main).findViewById(R.id.imageButton_weibo).isSelected());
	}

	/** Progress then success posted, flag "3"; the video then shows in 我的 → 视频. */
	@Test
	public void uploadInTheBackground() {
		MainActivity main = startApp();
		login(main, "13800000001", "123456");
		publish(main, "夜曲", 0);
		Posts posts = new Posts();
		// Registered after publish but before runUpload, so every post of the service is seen.
		EventBus.getDefault().register(posts);
		runUpload();
		waitFor("uploaded", () -> posts.seen.contains("success"));
		assertEquals("[progress, success, 3]", posts.seen.toString());
		assertEquals("夜曲", ShareManagerUtil.getInitialization().getVideoUploadBean().getShareEntity().getTitle());

		// the uploader's video list (我的 → 视频) shows it
		click(main, R.id.radioButton_my);
		click(main, R.id.linear_videos);
		VideoListActivity list = next(main, VideoListActivity.class);
		waitFor("videos", () -> find(list.findViewById(R.id.pullToListView), "夜曲") != null);
	}

	/** Two recordings published one right after the other both reach the server, each reported done by its name. */
	@Test
	public void twoUploadsInARow() {
		MainActivity main = startApp();
		login(main, "13800000001", "123456");
		publish(main, "甲", 0);
		// Taken now because the second publish queues another intent behind it.
		Intent first = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// back on the home screen, which clears the upload flag, the user records the next one
		InstrumentationRegistry.getInstrumentation().callActivityOnStart(main);
		publish(main, "乙", 0);
		Posts posts = new Posts();
		EventBus.getDefault().register(posts);
		// Both starts go to one service instance with start ids 1 and 2, as the system delivers a
		// second start to a running service.
		Robolectric.buildService(VideoUpLoaderService.class, first).create().startCommand(0, 1)
				.withIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, 2);
		waitFor("both uploaded", () -> video("甲") != null && video("乙") != null);
		quiet();
		// Both names must appear among the success posts, so the two uploads cannot be reported
		// under one name.
		assertTrue("success posted for " + posts.done, posts.done.size() == 2 && posts.done.containsAll(List.of("甲", "乙")));
	}

	/** The 动态 tab shares the finished upload to the chosen platforms, then opens the sheet. */
	@Test
	public void syncShareFinishedUpload() {
		MainActivity main = startApp();
		login(main, "13800000001", "123456");
		publish(main, "稻香", 0, R.id.imageButton_weibo, R.id.imageButton_douban);
		// Counted from here so toasts from earlier steps are left out of the check below.
		int toastsBefore = ShadowToast.shownToastCount();
		runUpload();
		// Weibo and Douban were chosen, and exactly two toasts follow the upload, the last being
		// 分享成功.
		waitFor("sync share", () -> popup() instanceof SharePopupWindow && popup().isShowing() && ShadowToast.shownToastCount() - toastsBefore >= 2);
		assertEquals(2, ShadowToast.shownToastCount() - toastsBefore);
		assertEquals("分享成功", toast());
		View sheet = popup().getContentView();
		assertEquals(View.VISIBLE, sheet.findViewById(R.id.linearLayout_share).getVisibility());
		assertEquals("0", uploadFlag());

		// sharing once more from the sheet is reported for the new video
		sheet.findViewById(R.id.textView_peng_you_quan).performClick();
		int id = Store.i(video("稻香"), "id");
		waitFor("report", () -> server.store.first("shares", r -> Store.i(r, "videoId") == id) != null);
		// The 朋友圈 button reports shareType 2; the Weibo button in the tests below reports 3.
		assertEquals(2, Store.i(server.store.first("shares", r -> Store.i(r, "videoId") == id), "shareType"));
	}

	/** A feed item's share button, the sheet, Weibo; the share is reported. */
	@Test
	public void shareFeedVideo() {
		MainActivity main = startApp();
		login(main, "13800000001", "123456");
		ListView feed = (ListView) main.findViewById(R.id.pullToListView_square_more);
		waitFor("feed", () -> feed.findViewById(R.id.imButton_fenxiang) != null);
		feed.findViewById(R.id.imButton_fenxiang).performClick();
		waitFor("share sheet", () -> popup() instanceof SharePopupWindow && popup().isShowing());
		PopupWindow sheet = popup();
		int before = server.store.table("shares").size();
		sheet.getContentView().findViewById(R.id.textView_xinlang).performClick();
		// The sheet closes on the click, before the report reaches the server.
		assertFalse(sheet.isShowing());
		waitFor("report", () -> server.store.table("shares").size() > before && "分享成功".equals(toast()));
		// Rows are appended, so index before is the row this share added.
		JsonObject share = server.store.table("shares").get(before);
		assertEquals(3, Store.i(share, "shareType"));
		assertEquals(1, Store.i(share, "userId"));
		assertTrue(Store.i(share, "videoId") > 0);
	}

	/** A failed upload: the reason, flag "2", the guard; the 动态 tab's retry uploads it. */
	@Test
	public void failedUploadIsRetriedFromDongTai() {
		MainActivity main = startApp();
		login(main, "13800000001", "123456");
		VideoUploadActivity upload = publish(main, "再来一次", 0);
		File video = new File(upload.getIntent().getStringExtra("videoPath")), away = new File(video + ".away");
		// Moving the file away makes the service fail with 视频文件不能为空 and set flag "2".
		assertTrue(video.renameTo(away));
		runUpload();
		waitFor("failure", () -> "2".equals(uploadFlag()) && "视频上传失败，原因如下：视频文件不能为空".equals(toast())
				&& "发送失败".equals(text(main.getWindow().getDecorView(), R.id.textView_upload_status)));
		click(main, R.id.button_video);
		assertEquals("你有视频上传失败,请在动态中进行处理！", dialogText());

		// The file is put back before the retry, or the retried upload would fail the same way.
		assertTrue(away.renameTo(video));
		click(main, R.id.imButton_upload_reset);
		// The retry button sets the flag back to "1" and queues the upload again; runUpload
		// consumes that new start.
		assertEquals("1", uploadFlag());
		runUpload();
		waitFor("uploaded", () -> video("再来一次") != null && "0".equals(uploadFlag()));
		assertEquals(View.GONE, main.findViewById(R.id.relayout_upload).getVisibility());
	}

	/** The arena owner's winner video goes up at once, then its share is reported for the arena. */
	@Test
	public void arenaOwnerUploadsDirectlyAndShares() throws Exception {
		MainActivity main = startApp();
		login(main, "13800000001", "123456");
		File video = new File(Contants.VideoCachePath, "owner.mp4"), thumb = new File(Contants.PicCachePath, "owner.png");
		// A 4096-byte file and a real PNG thumbnail, since the cover is decoded by native
		// graphics.
		Files.write(video.toPath(), new byte[4096]);
		try (FileOutputStream out = new FileOutputStream(thumb)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Opened directly with arena extras rather than through the recorder: requestType 2,
		// competition 2, and isLeiZhu set.
		Intent intent = new Intent(main, VideoUploadActivity.class).putExtra("videoPath", video.getPath())
				.putExtra("requestType", 2).putExtra("videoThumbnail", new String[] { thumb.getPath() })
				.putExtra("duration", 4).putExtra("competitionId", 2).putExtra("isLeiZhu", true);
		VideoUploadActivity upload = Robolectric.buildActivity(VideoUploadActivity.class, intent).setup().get();
		// In this mode the share-sync buttons are hidden.
		assertEquals(View.GONE, upload.findViewById(R.id.imageButton_weibo).getVisibility());
		type(upload, R.id.edit_video_name, "擂主感言");
		click(upload, R.id.textView_upload_gk);
		// No runUpload here: this upload completes without one, showing the share sheet and
		// 视频上传成功.
		waitFor("uploaded", () -> popup() instanceof SharePopupWindow && popup().isShowing() && "视频上传成功".equals(toast()));
		JsonObject v = video("擂主感言");
		assertEquals(2, Store.i(v, "competitionId"));

		popup().getContentView().findViewById(R.id.textView_peng_you_quan).performClick();
		waitFor("reported", () -> upload.isFinishing() && server.store.first("shares", r -> Store.i(r, "videoId") == Store.i(v, "id")) != null);
		// The screen finishes with result status 3 once the share has been reported.
		assertEquals(3, shadowOf(upload).getResultIntent().getIntExtra("status", 0));
		JsonObject share = server.store.first("shares", r -> Store.i(r, "videoId") == Store.i(v, "id"));
		assertEquals(2, Store.i(share, "competitionId"));
		assertEquals(2, Store.i(share, "shareType"));
	}

	/** An event's share is reported as a banner share too; its link can be copied. */
	@Test
	public void shareAnEventAndCopyItsLink() {
		MainActivity main = startApp();
		login(main, "13800000001", "123456");
		clickBanner(main, 0);
		HuoDongWebActivity web = next(main, HuoDongWebActivity.class);
		click(web, R.id.imageButton_share2);
		waitFor("share sheet", () -> popup() instanceof SharePopupWindow && popup().isShowing());
		int reports = server.store.table("shares").size();
		popup().getContentView().findViewById(R.id.textView_xinlang).performClick();
		// One share is reported to both tables: bannerShares for the banner and shares as usual.
		waitFor("reports", () -> !server.store.table("bannerShares").isEmpty() && server.store.table("shares").size() > reports);
		JsonObject share = server.store.table("bannerShares").get(0);
		// The first banner (position 0) is banner 1 in the store.
		assertEquals(1, Store.i(share, "bannerId"));
		assertEquals(3, Store.i(share, "shareType"));

		click(web, R.id.imageButton_share2);
		waitFor("share sheet", () -> popup() instanceof SharePopupWindow && popup().isShowing());
		popup().getContentView().findViewById(R.id.textView_fuzhilianjie).performClick();
		assertEquals("复制成功", toast());
		ClipboardManager clip = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied link is the event page on the test server, stored in the clip as a URI.
		assertEquals(server.baseUrl() + "/files/event.html", clip.getPrimaryClip().getItemAt(0).getUri().toString());
	}
}
