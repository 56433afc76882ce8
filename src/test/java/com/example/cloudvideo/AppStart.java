package com.example.cloudvideo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (not one of the tests): `mvn -B test -Dtest=AppStart`. Starts the stand-in
 * server (AppTest), opens the launcher activity, waits for the 盐巴 feed, prints the texts the
 * screen shows and writes the screen (a 1080x1920 phone) to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w540dp-h960dp-xhdpi")
public class AppStart extends AppTest {

	@Test
	public void start() throws Exception {
		MainActivity main = startApp();
		View root = main.getWindow().getDecorView();
		waitFor("the 盐巴 feed", () -> {
			ListView feed = (ListView) root.findViewById(R.id.prListView_square);
			return feed != null && feed.getAdapter() != null
					&& feed.getAdapter().getCount() > feed.getHeaderViewsCount() + feed.getFooterViewsCount();
		});
		// the pictures of the feed: their downloads are the loader's own, so a while for them
		long end = System.currentTimeMillis() + 2000;
		waitFor("pictures", () -> System.currentTimeMillis() >= end);
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		System.out.println("Screen texts:");
		for (String text : texts) {
			System.out.println("  " + text);
		}
		Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen picture: " + png.getAbsolutePath());
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
