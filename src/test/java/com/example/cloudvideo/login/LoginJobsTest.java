/*
 * Drives the login, registration, password-recovery and country-picker screens end to end through
 * Robolectric. It checks them against the stub server's store, checking toasts, the stored
 * LOGIN_USER and LOGIN_TYPE values and server-side user rows. Screens are chained: openLogin
 * reaches the login screen from the main activity, next picks up each screen a tap starts, and
 * unwind hands results back down the stack once each screen finishes. The main field is what those
 * chains end on, while loginAgain builds a separate login screen with no extras to re-check stored
 * credentials after a change.
 */
package com.example.cloudvideo.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.example.cloudvideo.AppTest;
import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.banner.view.HuoDongWebActivity;
import com.example.cloudvideo.module.login.view.activity.CountryListActivity;
import com.example.cloudvideo.module.login.view.activity.EmailFindPasswordActivity;
import com.example.cloudvideo.module.login.view.activity.EmailRegisterActivity;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.login.view.activity.RegisterActivity;
import com.example.cloudvideo.module.login.view.activity.RegisterNextActivity;
import com.example.cloudvideo.module.my.view.activity.MyDongTaiFragment;
import com.example.cloudvideo.module.my.view.activity.SettingsActivity;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.Map;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

public class LoginJobsTest extends AppTest {
	/**
	 * Set by openLogin and by tests that start the app themselves; tests pass it as the last link
	 * of an unwind chain so the login result reaches the main activity.
	 */
	private MainActivity main;

	/** The 动态 tab while logged out opens the login screen. */
	private LoginActivity openLogin() {
		main = startApp();
		// The tab only leads to the login screen while no user is logged in, so openLogin is
		// called before any login in each test.
		click(main, R.id.radioButton_small_theatre);
		return next(main, LoginActivity.class);
	}

	private static JsonObject account(String name) {
		// Calls equals on name, so name must not be null; the row matched is the one whose
		// username is the given phone number or email.
		return server.store.first("users", u -> name.equals(Store.s(u, "username")));
	}

	private static void waitToast(String text) {
		// Polls because these toasts follow a server answer; toasts from local checks appear at
		// once and are asserted directly.
		waitFor("toast " + text, () -> text.equals(toast()));
	}

	/** Each finished screen hands its result back to the one below it. */
	private static void unwind(Activity... chain) {
		// Stops one short of the end: the last activity only receives a result and is not waited
		// on. For unwind(next, register, login, main) it waits on next, register and login in
		// turn, handing each result to the one after it.
		for (int i = 0; i + 1 < chain.length; i++) {
			Activity a = chain[i];
			// Waiting for isFinishing first means the screen has set its result before it is
			// handed down, so results travel from the topmost screen down, the order in which the
			// screens close.
			waitFor(a.getClass().getSimpleName() + " finishing", a::isFinishing);
			returnResult(a, chain[i + 1]);
		}
	}

	/** Password login on a login screen built as the "needs login" taps build it (no extras). */
	private static void loginAgain(String name, String password) {
		// Built without an Intent, so it carries no requestType extra, unlike the
		// authorisation-only screen in wechatAuthorisationOnly.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.edit_user_name, name);
		type(login, R.id.edit_passwrod, password);
		// Cleared so the wait below sees only the toast for this attempt, not one left from an
		// earlier step.
		ShadowToast.reset();
		click(login, R.id.button_login);
		// Waits for any toast rather than a particular one, so callers assert success or failure
		// themselves.
		waitFor("login answer", () -> toast() != null);
	}

	@Test
	public void passwordLogin() {
		main = startApp();
		login(main, "13800000001", "123456");
		assertEquals("登录成功", toast());
		assertEquals("1", sp("LOGIN_USER"));
		// LOGIN_TYPE 0 marks a password login; thirdPartyLogin expects 1, 2 and 3 for button_qq,
		// button_weixin and button_xinlang.
		assertEquals("0", sp("LOGIN_TYPE"));
		// The logged-in user's profile is also written to the local UserInfoDB table under userId
		// 1.
		assertEquals("小言", DataSupport.where("userId=?", "1").find(UserInfoDB.class).get(0).getNickName());
		click(main, R.id.radioButton_my);
		// The 我的 tab fills its name view after a later answer, so the name is polled rather than
		// read once.
		waitFor("my name", () -> "小言".equals(text(main.getWindow().getDecorView(), R.id.textview_name)));
	}

	@Test
	public void passwordLoginIsCheckedBeforeAndByTheServer() {
		LoginActivity login = openLogin();
		// Checks run in a fixed order (empty account, empty password, password length, agreement
		// box) before any server request, and each step fills in just enough to pass the check
		// before.
		click(login, R.id.button_login);
		assertEquals("账号不能为空", toast());
		type(login, R.id.edit_user_name, "13800000001");
		click(login, R.id.button_login);
		assertEquals("密码不能为空", toast());
		type(login, R.id.edit_passwrod, "12345");
		click(login, R.id.button_login);
		assertEquals("密码不能少于6位大于18位", toast());
		// Typing 22 characters leaves 18 in the field, so the field caps input at the upper length
		// and only the lower bound can be hit by typing.
		type(login, R.id.edit_passwrod, "1234567890123456789012");
		assertEquals(18, ((EditText) login.findViewById(R.id.edit_passwrod)).getText().length());
		// The agreement box starts checked: one tap unchecks it for the agreement toast, the
		// second checks it again before the server call.
		click(login, R.id.checkbox_argee_xieyi);
		click(login, R.id.button_login);
		assertEquals("请同意用户协议", toast());
		click(login, R.id.checkbox_argee_xieyi);
		click(login, R.id.button_login);
		// The field now holds 123456789012345678 while this account's password is 123456, as
		// passwordLogin shows, so the server rejects it.
		waitToast("密码错误");
		assertFalse(login.isFinishing());
		// A rejected login keeps the screen open and leaves LOGIN_USER unset.
		assertNull(sp("LOGIN_USER"));
	}

	@Test
	public void thirdPartyLogin() {
		// Static, so it may still hold a value from an earlier test; clearing it makes the wait
		// below pass only once this login has filled it.
		MyDongTaiFragment.messInfo = null;
		LoginActivity login = openLogin();
		click(login, R.id.button_qq);
		// The QQ login finishes the login screen without further taps, so its result is handed to
		// main.
		unwind(login, main);
		assertEquals("登录成功", toast());
		// the 动态 tab's user answer in, which stores its user as the logged-in one
		waitFor("动态", () -> MyDongTaiFragment.messInfo != null);
		assertEquals("1", sp("LOGIN_TYPE"));
		// The QQ account's row is found by loginType 1; its id must have become LOGIN_USER.
		JsonObject qq = server.store.first("users", u -> Store.i(u, "loginType") == 1);
		assertEquals(Store.s(qq, "id"), sp("LOGIN_USER"));
		assertEquals(1, Store.i(qq, "gender"));
		assertTrue(Store.s(qq, "nickName").startsWith("QQ用户"));
		// Pairs of button id and expected login type, read two at a time: button_weixin gives 2
		// and button_xinlang gives 3.
		int[] types = { R.id.button_weixin, 2, R.id.button_xinlang, 3 };
		for (int i = 0; i < types.length; i += 2) {
			int type = types[i + 1];
			// A fresh login screen for each button, since each third-party login finishes the
			// screen it ran on.
			LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
			click(again, types[i]);
			waitFor("third-party login", again::isFinishing);
			assertEquals("" + type, sp("LOGIN_TYPE"));
			JsonObject u = server.store.first("users", o -> Store.i(o, "loginType") == type);
			assertEquals(Store.s(u, "id"), sp("LOGIN_USER"));
			assertEquals(1, Store.i(u, "gender"));
		}
		// The WeChat row's unionid carries the same union_ prefix that wechatAuthorisationOnly
		// sees on the posted event.
		assertTrue(Store.s(server.store.first("users", o -> Store.i(o, "loginType") == 2), "unionid").startsWith("union_wechat_"));
	}

	/**
	 * Subscriber that keeps the last Map posted on the default EventBus, which is how the
	 * authorisation-only login hands back its openId and unionId.
	 */
	public static class Bindings {
		/**
		 * Null until a Map event arrives; each later event overwrites it.
		 */
		Map<?, ?> map;

		@Subscribe
		public void onEventMainThread(Map<?, ?> map) {
			this.map = map;
		}
	}

	@Test
	public void wechatAuthorisationOnly() {
		Bindings bindings = new Bindings();
		// Registered before the login screen is built, so a Map posted during its setup is not
		// missed.
		EventBus.getDefault().register(bindings);
		main = startApp();
		// Row count before, compared at the end to show that authorisation alone creates no user.
		int users = server.store.table("users").size();
		// requestType 2 makes the login screen start WeChat authorisation by itself, with no
		// button tap, and finish when it is done.
		LoginActivity auth = Robolectric.buildActivity(LoginActivity.class,
				new Intent(main, LoginActivity.class).putExtra("requestType", 2)).setup().get();
		assertEquals("开始微信授权", toast());
		waitFor("authorisation", auth::isFinishing);
		assertTrue(String.valueOf(bindings.map.get("openId")).startsWith("wechat_"));
		// The unionId is the openId with union_ in front, e.g. openId wechat_x gives
		// union_wechat_x.
		assertEquals("union_" + bindings.map.get("openId"), bindings.map.get("unionId"));
		assertNull(sp("LOGIN_USER"));
		assertEquals(users, server.store.table("users").size());
		// Unregistered because the default bus is shared across tests.
		EventBus.getDefault().unregister(bindings);
	}

	@Test
	public void userAgreement() throws Exception {
		LoginActivity login = openLogin();
		click(login, R.id.textView_xieyi);
		HuoDongWebActivity web = next(login, HuoDongWebActivity.class);
		assertEquals("用户协议", text(web.getWindow().getDecorView(), R.id.textView_title));
		// The agreement page is a bundled asset loaded into the WebView; startsWith allows
		// anything after the file name.
		String url = shadowOf((WebView) web.findViewById(R.id.webview_banner)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("file:///android_asset/xieyi.htm"));
		// The shadow WebView only records the URL, so the asset is read directly to check the page
		// content.
		String page = new String(web.getAssets().open("xieyi.htm").readAllBytes(), "UTF-8");
		assertTrue(page.contains("用户协议"));
	}

	@Test
	public void phoneRegistration() {
		LoginActivity login = openLogin();
		click(login, R.id.tvRegister);
		RegisterActivity register = next(login, RegisterActivity.class);
		assertEquals("手机注册", text(register.getWindow().getDecorView(), R.id.textView_title));
		// A 7-digit number is refused by the local phone check before any request is made.
		type(register, R.id.edit_phone, "1390000");
		click(register, R.id.textView_get_yanzhengma);
		assertEquals("手机号不合法", toast());
		type(register, R.id.edit_phone, "13900000009");
		click(register, R.id.textView_get_yanzhengma);
		waitToast("验证码已发送");
		// Sending the code keeps the user on this screen; the next step opens only after the
		// server accepts a code.
		assertNull(shadowOf(register).peekNextStartedActivity());
		type(register, R.id.edit_yanzhengma, "0");
		click(register, R.id.textView_next);
		waitToast("验证码错误");
		assertNull(shadowOf(register).peekNextStartedActivity());
		// The code the stub server issued to this number is typed in, so the check passes.
		type(register, R.id.edit_yanzhengma, server.code("13900000009"));
		click(register, R.id.textView_next);
		// The set-password screen starts only after the server's answer, so its start is polled.
		waitFor("set-password step", () -> shadowOf(register).peekNextStartedActivity() != null);
		RegisterNextActivity next = next(register, RegisterNextActivity.class);
		type(next, R.id.edit_nicheng, "新朋友");
		type(next, R.id.edit_passwrod_one, "abc123");
		click(next, R.id.textView_wancheng);
		// Finishing registration closes the set-password, register and login screens in turn, each
		// handing its result down to main.
		unwind(next, register, login, main);
		JsonObject u = account("13900000009");
		assertEquals("新朋友", Store.s(u, "nickName"));
		// No country was picked, so the account gets the default code 86.
		assertEquals("86", Store.s(u, "countryCode"));
		assertEquals(Store.s(u, "id"), sp("LOGIN_USER"));
		assertEquals("0", sp("LOGIN_TYPE"));
		click(main, R.id.radioButton_my);
		waitFor("my name", () -> "新朋友".equals(text(main.getWindow().getDecorView(), R.id.textview_name)));
		// Logging in afresh with the chosen password shows the account was stored with it.
		loginAgain("13900000009", "abc123");
		assertEquals("登录成功", toast());
	}

	@Test
	public void emailRegistration() {
		LoginActivity login = openLogin();
		click(login, R.id.tvRegister);
		RegisterActivity register = next(login, RegisterActivity.class);
		click(register, R.id.textview_youxiang);
		EmailRegisterActivity email = next(register, EmailRegisterActivity.class);
		// An address already in the store is refused before a code is sent.
		type(email, R.id.et_youxiang, "lina@example.com");
		click(email, R.id.textView_get_yanzhengma);
		waitToast("该邮箱已注册");
		type(email, R.id.et_youxiang, "xin@example.com");
		click(email, R.id.textView_get_yanzhengma);
		waitToast("验证码已发送");
		// Code, nickname and password go on this one screen, unlike the separate set-password step
		// of phone registration.
		type(email, R.id.edit_yanzhengma, server.code("xin@example.com"));
		type(email, R.id.edit_nicheng, "小新");
		type(email, R.id.edit_passwrod_one, "xin123");
		click(email, R.id.textView_wancheng);
		unwind(email, register, login, main);
		JsonObject u = account("xin@example.com");
		assertEquals("小新", Store.s(u, "nickName"));
		assertEquals(Store.s(u, "id"), sp("LOGIN_USER"));
		loginAgain("xin@example.com", "xin123");
		assertEquals("登录成功", toast());
	}

	/** 忘记密码 for the account, then the new password and the code it was sent on the set-password step. */
	private static RegisterNextActivity recover(RegisterActivity forgot, String account, String password, String code) {
		type(forgot, R.id.edit_phone_or_email, account);
		click(forgot, R.id.btnRegister);
		waitToast("验证码已发送");
		RegisterNextActivity next = next(forgot, RegisterNextActivity.class);
		// Reached through recovery, the set-password screen must show a code field, which is where
		// the sent code is entered.
		assertTrue(next.findViewById(R.id.edit_yanzhengma).isShown());
		type(next, R.id.edit_passwrod_one, password);
		// A null code means the one the stub server issued for the account; a given code is used
		// to test rejection.
		type(next, R.id.edit_yanzhengma, code == null ? server.code(account) : code);
		click(next, R.id.textView_wancheng);
		// Returned without waiting, so callers either check the error toast or pass it to unwind
		// to wait for it to close.
		return next;
	}

	@Test
	public void passwordRecoveryByCode() {
		LoginActivity login = openLogin();
		// Logs in first, so a UserInfoDB row for user 2 already exists before recovery.
		loginAgain("13800000002", "654321");
		click(login, R.id.textView_find_password);
		RegisterActivity forgot = next(login, RegisterActivity.class);
		assertEquals("忘记密码", text(forgot.getWindow().getDecorView(), R.id.textView_title));
		// A wrong code leaves the screen open and the stored password unchanged.
		RegisterNextActivity wrong = recover(forgot, "13800000002", "new222", "000000");
		waitToast("验证码错误");
		assertFalse(wrong.isFinishing());
		assertEquals("654321", Store.s(account("13800000002"), "password"));
		// With the issued code, the set-password, recovery and login screens close in turn.
		unwind(recover(forgot, "13800000002", "new222", null), forgot, login);
		assertEquals("密码找回成功", toast());
		assertTrue(login.isFinishing());
		// The code is used up once accepted.
		assertNull(server.code("13800000002"));
		// the user's local row is updated, not stored again
		assertEquals(1, DataSupport.where("userId=?", "2").find(UserInfoDB.class).size());
		// The old password now fails and the new one succeeds.
		loginAgain("13800000002", "654321");
		assertEquals("密码错误", toast());
		loginAgain("13800000002", "new222");
		assertEquals("登录成功", toast());

		// A fresh login screen since the first one has finished; the same recovery form also takes
		// an email account.
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.textView_find_password);
		forgot = next(login, RegisterActivity.class);
		unwind(recover(forgot, "lina@example.com", "lina22", null), forgot, login);
		loginAgain("lina@example.com", "lina22");
		assertEquals("登录成功", toast());
	}

	@Test
	public void emailPasswordRecovery() {
		LoginActivity login = openLogin();
		click(login, R.id.textView_find_password);
		RegisterActivity forgot = next(login, RegisterActivity.class);
		click(forgot, R.id.textview_youxiang);
		EmailFindPasswordActivity email = next(forgot, EmailFindPasswordActivity.class);
		// An unknown address is refused by the server.
		type(email, R.id.et_youxiang, "nobody@example.com");
		click(email, R.id.textView_next);
		waitToast("该邮箱未注册");
		type(email, R.id.et_youxiang, "lina@example.com");
		click(email, R.id.textView_next);
		// The dialog appears after the server answer, so both its presence and its title are
		// polled.
		waitFor("dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "找回密码提示".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请登录您的邮箱进行修改", shadowOf(dialog).getMessage().toString());
		// Confirming the dialog closes this screen and starts the login screen.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("back to login", email::isFinishing);
		Intent back = shadowOf(email).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
		// The email flow sets a new password on the server instead of taking one from the user, so
		// the stored value is read back and must differ from the old abcdef.
		String mailed = Store.s(account("lina@example.com"), "password");
		assertFalse("abcdef".equals(mailed));
		loginAgain("lina@example.com", mailed);
		assertEquals("登录成功", toast());
	}

	@Test
	public void changePassword() {
		main = startApp();
		login(main, "13800000004", "111111");
		click(main, R.id.radioButton_my);
		click(main, R.id.relative_setting);
		SettingsActivity settings = next(main, SettingsActivity.class);
		click(settings, R.id.relative_xiugaimima);
		RegisterNextActivity change = next(settings, RegisterNextActivity.class);
		// The set-password screen is reused for changing the password, with its nickname field
		// taking the old password.
		assertEquals("请输入原密码", ((EditText) change.findViewById(R.id.edit_nicheng)).getHint().toString());
		// Checks run in order: empty old password, empty new password, then the server's check of
		// the old one.
		click(change, R.id.textView_wancheng);
		assertEquals("原密码不能为空", toast());
		type(change, R.id.edit_nicheng, "000000");
		click(change, R.id.textView_wancheng);
		assertEquals("新密码不能为空", toast());
		type(change, R.id.edit_passwrod_one, "444444");
		click(change, R.id.textView_wancheng);
		waitToast("原密码错误");
		// A wrong old password keeps the screen open.
		assertFalse(change.isFinishing());
		type(change, R.id.edit_nicheng, "111111");
		click(change, R.id.textView_wancheng);
		waitToast("密码修改成功");
		assertTrue(change.isFinishing());
		// The stored password changes only after the correct old one is given.
		assertEquals("444444", Store.s(account("13800000004"), "password"));
	}

	private static void touchLetter(View bar, String letter) {
		// Touches the vertical centre of the letter's slot, taking the bar as 26 equal slots from
		// A to Z; for M, indexOf gives 12, so on a 520-pixel bar y is 12.5 * 520 / 26 = 250.
		float y = ("ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(letter) + 0.5f) * bar.getHeight() / 26;
		long t = SystemClock.uptimeMillis();
		// Down and up share one timestamp and a small fixed x, so the pair reads as a tap on that
		// letter.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
	}

	private static CountryListActivity countries(RegisterActivity register) {
		click(register, R.id.textView_guojiadiqu);
		CountryListActivity list = next(register, CountryListActivity.class);
		ListView all = (ListView) list.findViewById(R.id.listView_Country);
		// More than one item is needed because the hot-list header alone counts as one.
		waitFor("countries", () -> all.getAdapter() != null && all.getAdapter().getCount() > 1);
		return list;
	}

	@Test
	public void pickCountry() {
		LoginActivity login = openLogin();
		click(login, R.id.tvRegister);
		RegisterActivity register = next(login, RegisterActivity.class);
		CountryListActivity list = countries(register);
		ListView hot = (ListView) list.findViewById(R.id.listviewHotCountry);
		// The hot list shows one entry per country flagged hot in the store.
		assertEquals(server.store.where("countries", "hot", true).size(), hot.getAdapter().getCount());
		assertNotNull(find(hot.getChildAt(0), "常用"));
		// the A-Z list: each country once (and the hot list as its header)
		ListView all = (ListView) list.findViewById(R.id.listView_Country);
		assertEquals(server.store.table("countries").size() + 1, all.getAdapter().getCount());
		// Position 1 of the hot list is taken, building its view through the adapter.
		View hk = hot.getAdapter().getView(1, null, hot);
		assertEquals("中国香港", text(hk, R.id.textView_CountryName));
		assertEquals("+852", text(hk, R.id.textView_CountryCode));
		// Clicking it finishes the list with that country as the result, which fills the register
		// screen's code and country name.
		hot.performItemClick(hk, 1, 1);
		unwind(list, register);
		assertEquals("+852", text(register.getWindow().getDecorView(), R.id.edit_code));
		assertEquals("中国香港", text(register.getWindow().getDecorView(), R.id.textView_guojiadiqu));

		list = countries(register);
		all = (ListView) list.findViewById(R.id.listView_Country);
		View bar = list.findViewById(R.id.listViewLetter);
		touchLetter(bar, "B");
		// No country in the store starts with B, so the bar answers with a toast.
		assertEquals("没有此字母开头的国家/地区", toast());
		touchLetter(bar, "M");
		// Touching M selects the first row of the M section, which carries the letter header.
		int m = all.getSelectedItemPosition();
		View usa = all.getAdapter().getView(m, null, all);
		assertEquals("M", text(usa, R.id.tvLetter));
		assertEquals("美国", text(usa, R.id.textView_CountryName));
		// The touched letter also shows in the overlay view.
		assertEquals("M", text(list.getWindow().getDecorView(), R.id.tvShowLetter));
		all.performItemClick(usa, m, m);
		unwind(list, register);
		// +1 shows the second pick replaced the first.
		assertEquals("+1", text(register.getWindow().getDecorView(), R.id.edit_code));
		assertEquals("美国", text(register.getWindow().getDecorView(), R.id.textView_guojiadiqu));
	}
}
