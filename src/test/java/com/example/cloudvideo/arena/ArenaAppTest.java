package com.example.cloudvideo.arena;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.cloudvideo.AppTest;
import com.example.cloudvideo.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The arena tests' helpers: a server with fresh seed data for each test; lists laid out whole on a tall screen. */
@Config(qualifiers = "h2000dp")
public abstract class ArenaAppTest extends AppTest {
	@Before
	public void freshServer() {
		server.stop();
		server = StubServer.start(0);
		System.setProperty("stubs.api", server.baseUrl());
	}

	/** The child of the list (a row) holding a TextView with the text. */
	protected static View row(ViewGroup list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (find(list.getChildAt(i), text) != null) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text);
	}

	protected static TextView find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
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

	protected static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps the view that opens the gallery and picks a picture (the media provider answers its path). */
	protected static void pickPhoto(Activity screen, View picker) throws Exception {
		File png = File.createTempFile("photo", ".png");
		Files.copy(new File("stubs/server/media/u3.png").toPath(), png.toPath(), StandardCopyOption.REPLACE_EXISTING);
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
		picker.performClick();
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
	}

	/** Fills in and sends the winner's identity form (CommitIdentifyActivity) once its earlier answer is in. */
	protected static void sendIdentity(Activity commit, String name, String idCard, String phone) throws Exception {
		waitFor("winner info", () -> !ShadowDialog.getLatestDialog().isShowing());
		type(commit, R.id.scrb_edit_name, name);
		type(commit, R.id.scrb_edit_idcard, idCard);
		type(commit, R.id.scrb_edit_phone, phone);
		pickPhoto(commit, commit.findViewById(R.id.scrb_image_idcard1));
		pickPhoto(commit, commit.findViewById(R.id.scrb_image_idcard2));
		click(commit, R.id.scrb_button_commit);
		waitFor("identity sent", commit::isFinishing);
	}
}
