/*
 * Covers the screens reached from the side menu and the settings: profile editing, About with its
 * update check and rating link, and feedback. The profile tests cover the avatar from the gallery
 * or the camera, the nickname, the sex, and a signature with a length cap. Each test logs in
 * through myRow and opens the screen. Pickers are answered by feeding a result back through the
 * shadow activity. The checks cover toasts, the server store, and the local LitePal user row.
 */
package com.example.cloudvideo.left;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.example.cloudvideo.AppTest;
import com.example.cloudvideo.R;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.left.view.GuanYuActivity;
import com.example.cloudvideo.module.left.view.PingFenActivity;
import com.example.cloudvideo.module.left.view.YiJianFanKuiActivity;
import com.example.cloudvideo.module.left.view.ZhanHaoSettingActivity;
import com.example.cloudvideo.module.my.view.activity.SettingsActivity;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class LeftJobsTest extends AppTest {
	/**
	 * The looper is idled after the tap so the popup's handler has finished before the test goes
	 * on.
	 */
	static void popupClick(int id) {
		popup().getContentView().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Answers the picker the activity started last with a result. */
	static void answer(Activity a, Intent data) {
		// The result must be delivered against the same intent the activity started, so that its
		// request code matches; taking it also clears it from the queue.
		Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK, data);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void editMyProfile() throws Exception {
		ZhanHaoSettingActivity edit = myRow(startApp(), "13800000002", "654321", R.id.relative_top, ZhanHaoSettingActivity.class);
		assertEquals("阿伟", text(edit.getWindow().getDecorView(), R.id.edit_nicheng));
		assertEquals("男", text(edit.getWindow().getDecorView(), R.id.tv_sex));

		// A real 8x8 PNG is written into the cache dir, so the gallery answer points at an image
		// that can be decoded.
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
		Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(png)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		click(edit, R.id.cImageView_head);
		popupClick(R.id.textView_shouji);
		answer(edit, new Intent().setData(Uri.fromFile(png)));

		type(edit, R.id.edit_nicheng, "舞者阿伟");
		click(edit, R.id.relayout_sex);
		popupClick(R.id.tv_girl);
		type(edit, R.id.edit_qianming, "天天跳舞");
		click(edit, R.id.textView_baocun);
		waitFor("saved", edit::isFinishing);
		assertEquals("修改成功", toast());
		JsonObject u = server.store.byId("users", 2);
		assertEquals("舞者阿伟", u.get("nickName").getAsString());
		assertEquals(2, u.get("gender").getAsInt());
		assertEquals("天天跳舞", u.get("remark").getAsString());
		// The server stores the uploaded avatar under a name starting with "up".
		assertTrue(u.get("img").getAsString().startsWith("up"));
		UserInfoDB db = DataSupport.where("userId=?", "2").find(UserInfoDB.class).get(0);
		assertEquals("舞者阿伟", db.getNickName());
		// The local row keeps a longer path or URL that ends with the server's file name.
		assertTrue(db.getImg().endsWith(u.get("img").getAsString()));
	}

	/** Settings > 关于我们, logged in as 小言. */
	static GuanYuActivity about() {
		SettingsActivity settings = myRow(startApp(), "13800000001", "123456", R.id.relative_setting, SettingsActivity.class);
		click(settings, R.id.relative_guanyuour);
		return next(settings, GuanYuActivity.class);
	}

	@Test
	public void aboutUsUpdateCheckAndRating() {
		GuanYuActivity about = about();
		assertEquals("关于我们", text(about.getWindow().getDecorView(), R.id.textView_title));
		assertEquals("V1.0", text(about.getWindow().getDecorView(), R.id.textView_version));
		// The earlier latest dialog is kept, so the wait can tell the update dialog apart from any
		// dialog shown before.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		click(about, R.id.rlayout_updateSoft);
		waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& "升级提示".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("新版本2.0.0："));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(about).getNextStartedActivity();
		// Accepting the upgrade opens the APK's download URL in a viewer intent.
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(server.baseUrl() + "/files/cloudvideo-2.0.0.apk", download.getDataString());
		// the app has the newest version: nothing to upgrade
		JsonObject same = server.store.table("versions").get(0).deepCopy();
		same.addProperty("version", "1.0");
		server.store.insert("versions", same);
		click(about, R.id.rlayout_updateSoft);
		waitFor("newest", () -> "您已经是最新版本，不需要升级！".equals(toast()));

		click(about, R.id.textView_qu_pingfen);
		PingFenActivity rate = next(about, PingFenActivity.class);
		assertEquals("market://details?id=com.example.cloudvideo", shadowOf(rate).getNextStartedActivity().getDataString());
		assertTrue(rate.isFinishing());
	}

	@Test
	public void sendFeedback() {
		GuanYuActivity about = about();
		click(about, R.id.textView_yijian_fankui);
		YiJianFanKuiActivity feedback = next(about, YiJianFanKuiActivity.class);
		// Whitespace only counts as empty feedback.
		type(feedback, R.id.editText_yijian, "   ");
		click(feedback, R.id.textView_baocun);
		assertEquals("请输入您对言值的意见或者建议", toast());
		type(feedback, R.id.editText_yijian, "希望能加夜间模式");
		type(feedback, R.id.editText_yijian_lianxi, " qq 12345 ");
		click(feedback, R.id.textView_baocun);
		waitFor("sent", () -> "提交成功，谢谢您的支持！".equals(toast()) && "".equals(text(feedback.getWindow().getDecorView(), R.id.editText_yijian)));
		JsonObject advice = server.store.table("advices").get(0);
		assertEquals("希望能加夜间模式", advice.get("content").getAsString());
		// The contact field is trimmed before it is sent: " qq 12345 " becomes "qq 12345".
		assertEquals("qq 12345", advice.get("concater").getAsString());
		// The feedback is filed under user 1, the user about() logs in.
		assertEquals(1, advice.get("userId").getAsInt());
	}

	/** Types one more character at the cursor, as the keyboard does. */
	static void typeOne(Activity a, int id, String c) {
		EditText e = (EditText) a.findViewById(id);
		// Text is inserted at the cursor without replacing anything, and the looper is idled so
		// the screen's text watchers run as they would for a key press.
		int at = e.getSelectionStart();
		e.getText().replace(at, at, c);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void profileLimitsEmptyNicknameAndCameraAvatar() {
		ZhanHaoSettingActivity edit = myRow(startApp(), "13800000004", "111111", R.id.relative_top, ZhanHaoSettingActivity.class);
		View root = edit.getWindow().getDecorView();
		// The ten characters repeated 3 times make 30, and substring(1) leaves 29 of them. The
		// cursor is put at the end, so one more character reaches 30 and the counter shows 0. The
		// next character is refused with a toast, and the text stays at 30 characters.
		type(edit, R.id.edit_qianming, "一二三四五六七八九十".repeat(3).substring(1));
		((EditText) edit.findViewById(R.id.edit_qianming)).setSelection(29);
		typeOne(edit, R.id.edit_qianming, "十");
		assertEquals("0", text(root, R.id.textview_limit_num));
		typeOne(edit, R.id.edit_qianming, "多");
		assertEquals("你输入的字数已经超过了限制！", toast());
		assertEquals("一二三四五六七八九十".repeat(3).substring(1) + "十", text(root, R.id.edit_qianming));

		type(edit, R.id.edit_nicheng, "  ");
		click(edit, R.id.textView_baocun);
		assertEquals("昵称不能为空", toast());

		click(edit, R.id.cImageView_head);
		popupClick(R.id.textView_paizhao);
		// The camera answer carries its bitmap in the "data" extra rather than as a URI, and it is
		// uploaded as a .jpg.
		answer(edit, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		type(edit, R.id.edit_nicheng, "周导");
		click(edit, R.id.textView_baocun);
		waitFor("saved", edit::isFinishing);
		JsonObject u = server.store.byId("users", 4);
		assertEquals("周导", u.get("nickName").getAsString());
		assertTrue(u.get("img").getAsString().endsWith(".jpg"));
	}
}
