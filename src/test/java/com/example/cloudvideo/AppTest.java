package com.example.cloudvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import androidx.test.platform.app.InstrumentationRegistry;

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
		Field executor = Class.forName("com.lidroid.xutils.HttpUtils").getDeclaredField("EXECUTOR");
		executor.setAccessible(true);
		ThreadPoolExecutor requests = (ThreadPoolExecutor) executor.get(null);
		waitFor("requests under way", () -> requests.getActiveCount() == 0);
		for (String[] f : new String[][] { { "de.greenrobot.event.EventBus", "defaultInstance" },
				{ "com.example.cloudvideo.util.ExitUtil", "exitUtil" },
				{ "com.example.cloudvideo.util.ToastAlone", "mToast" },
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

	/** Runs the main looper until the condition holds (answers arrived, callbacks ran); 15 s at most. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Lets pending requests finish: runs the looper for the given time. */
	protected static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		waitFor("time", () -> System.currentTimeMillis() >= end);
	}

	/** The app's start: the launcher activity, as the manifest names it, created and resumed. */
	protected static MainActivity startApp() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.example.cloudvideo", MainActivity.class.getName());
		return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}

	/** Builds the activity that the given one started last, with its intent. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started by " + from.getClass().getSimpleName(), intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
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

	/** Logs in as the given user through LoginActivity, as the 动态 tab reaches it while logged out. */
	protected static void login(MainActivity main, String user, String password) {
		click(main, R.id.radioButton_small_theatre);
		LoginActivity login = next(main, LoginActivity.class);
		type(login, R.id.edit_user_name, user);
		type(login, R.id.edit_passwrod, password);
		click(login, R.id.button_login);
		waitFor("login", login::isFinishing);
		returnResult(login, main);
		// Ended as a phone ends it, so it no longer takes the EventBus posts meant for others.
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(login);
	}
}
