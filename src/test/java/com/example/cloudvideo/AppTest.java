package com.example.cloudvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.my.view.MyFragment;
import com.example.cloudvideo.util.SPUtils;
import com.google.gson.JsonObject;
import com.lidroid.xutils.HttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.test.platform.app.InstrumentationRegistry;

import stubserver.Store;
import stubserver.StubServer;

/**
 * Base of the job tests: a stand-in API server per test class, the app pointed at it through the
 * stubs.api setting, and the app's statics that outlive a test (EventBus, ExitUtil...) reset.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static StubServer server;

	@BeforeClass
	public static void startServer() {
		server = StubServer.start(0);
		System.setProperty("stubs.api", server.baseUrl());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		System.clearProperty("stubs.api");
	}

	@After
	public void resetStatics() throws Exception {
		// Requests still under way would answer into the next test: let them finish first.
		quiet();
		for (String[] f : new String[][] { { "de.greenrobot.event.EventBus", "defaultInstance" },
				{ "com.example.cloudvideo.util.ExitUtil", "exitUtil" },
				{ "com.example.cloudvideo.util.ToastAlone", "mToast" },
				{ "com.example.cloudvideo.module.my.view.activity.MyDongTaiFragment", "messInfo" },
				{ "com.example.cloudvideo.util.ShareManagerUtil", "shareManagerUtil" },
				{ "com.example.cloudvideo.view.video.VideoPlayManager", "videoPlayManager" } }) {
			Field field = Class.forName(f[0]).getDeclaredField(f[1]);
			field.setAccessible(true);
			field.set(null, null);
		}
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}

	/**
	 * Runs the main looper until the condition holds (answers arrived, callbacks ran); 15 s at most.
	 * A condition that throws (a view not there yet) counts as not holding.
	 */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			Throwable last = null;
			try {
				if (condition.getAsBoolean()) {
					return;
				}
			} catch (RuntimeException | AssertionError e) {
				last = e;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what, last);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Waits until no request is under way and every answer has been handled (a request sent in
	 * handling one is waited for too). For requests sent a while ago; one just sent may not have
	 * reached its thread yet: wait for its answer instead.
	 */
	protected static void quiet() {
		ThreadPoolExecutor requests = (ThreadPoolExecutor) field(HttpUtils.class, "EXECUTOR");
		int[] idle = { 0 };
		// none under way over looper runs: the answers posted before a run were handled in it
		waitFor("requests under way", () -> (idle[0] = requests.getActiveCount() == 0 ? idle[0] + 1 : 0) >= 3);
	}

	/** An upward drag from the bottom of the view (pull-up to load more). */
	protected static void pullUp(View v) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, bottom = v.getHeight() - 10;
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 300 }, { MotionEvent.ACTION_MOVE, 600 }, { MotionEvent.ACTION_UP, 600 } }) {
			MotionEvent m = MotionEvent.obtain(t, t, e[0], x, bottom - e[1], 0);
			v.dispatchTouchEvent(m);
			m.recycle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the progress dialog shown last to close: the request it stands for is answered. */
	protected static void answered() {
		waitFor("the answer", () -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** A new account on the server (password 123456); its id. */
	protected static int newUser(String phone) {
		JsonObject u = new JsonObject();
		u.addProperty("username", phone);
		u.addProperty("password", "123456");
		u.addProperty("loginType", 0);
		u.addProperty("nickName", phone);
		return Store.i(server.store.insert("users", u), "id");
	}

	/** The app's start: the launcher activity, as the manifest names it, created and resumed. */
	protected static MainActivity startApp() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.example.cloudvideo", MainActivity.class.getName());
		return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}

	/** The intent of the screen the given one started last, checked to be of the type. */
	protected static Intent started(Activity from, Class<?> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started by " + from.getClass().getSimpleName(), intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Builds the activity that the given one started last, with its intent. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		return Robolectric.buildActivity(type, started(from, type)).setup().get();
	}

	/** Hands a finished activity's result back to the one that started it for a result. */
	protected static void returnResult(Activity from, Activity to) {
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(),
				shadowOf(from).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Presses OK on the dialog shown last. */
	protected static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The message of the dialog shown last. */
	protected static String dialogText() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	protected static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	protected static String sp(String key) {
		return SPUtils.getInstance(RuntimeEnvironment.getApplication()).getData(key, null);
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The child of the list (a row) that shows the text. */
	protected static View row(ViewGroup list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (find(list.getChildAt(i), text) != null) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** The shown TextView in the view that has the text, or null. */
	protected static TextView find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
			return (TextView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView t = find(((ViewGroup) v).getChildAt(i), text);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/** A field of the object (or of a class, for a static one), read by reflection. */
	protected static Object field(Object o, String name) {
		for (Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o instanceof Class ? null : o);
			} catch (NoSuchFieldException e) {
				// in a superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}

	@SuppressWarnings("unchecked")
	protected static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return (T) f;
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** Taps the view that opens the gallery, which answers a picture (the media provider gives its path). */
	protected static void pick(Activity screen, View picker, String media) throws Exception {
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), media);
		Files.copy(new File("stubs/server/media/" + media).toPath(), png.toPath(), StandardCopyOption.REPLACE_EXISTING);
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			public boolean onCreate() {
				return true;
			}

			public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
				MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
				c.addRow(new Object[] { png.getPath() });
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
		picker.performClick();
		Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
		shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in as the given user through LoginActivity, as the 动态 tab reaches it while logged out. */
	protected static void login(MainActivity main, String user, String password) {
		click(main, R.id.radioButton_small_theatre);
		LoginActivity login = next(main, LoginActivity.class);
		login(login, main, user, password);
		// Ended as a phone ends it, so it no longer takes the EventBus posts meant for others.
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(login);
	}

	/** The home banner at the position, clicked on the 盐巴 tab (shown, so its pager is laid out). */
	protected static void clickBanner(MainActivity main, int position) {
		click(main, R.id.radioButton_square);
		ViewGroup pager = (ViewGroup) ((ViewGroup) main.findViewById(R.id.flashView)).getChildAt(0);
		waitFor("banners", () -> pager.getChildCount() > position);
		pager.getChildAt(position).performClick();
	}

	/** Logs in, then opens a row of the 我的 tab: the screen it leads to. */
	protected static <T extends Activity> T myRow(MainActivity main, String user, String password, int row, Class<T> screen) {
		login(main, user, password);
		click(main, R.id.radioButton_my);
		fragment(main, MyFragment.class).getView().findViewById(row).performClick();
		return next(main, screen);
	}

	/** Logs in on the login screen; it finishes and hands its result back to the screen below. */
	protected static void login(LoginActivity login, Activity below, String user, String password) {
		type(login, R.id.edit_user_name, user);
		type(login, R.id.edit_passwrod, password);
		click(login, R.id.button_login);
		waitFor("login", login::isFinishing);
		returnResult(login, below);
	}
}
