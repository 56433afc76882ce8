/*
 * Shows messages through one shared Toast that is created lazily from the application context and
 * then reused, so each call replaces the text, duration and, in two overloads, gravity of that
 * toast rather than stacking new ones. Overloads taking an Activity post the work to its UI
 * thread; those taking a Context run on the calling thread.
 */
package com.example.cloudvideo.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class ToastAlone {

	/** 弹出式窗口 */
	private static Toast mToast = null;
	Context context;

	/**
	 * Private so the class is used only through its static methods.
	 */
	private ToastAlone() {

	}

	public static void showToast(final Activity ctx, final int stringid,
			final int lastTime) {
		if (null != ctx) {
			ctx.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					// Checked again under the class lock so only one toast gets created; its first
					// text is replaced by the setText below anyway.
					if (mToast == null) {
						synchronized (ToastAlone.class) {
							if (mToast == null) {
								mToast = Toast.makeText(ctx.getApplicationContext(), stringid, lastTime);
							}

						}
					}
					mToast.setText(stringid);
					mToast.setDuration(lastTime);
					mToast.show();
				}
			});
		}

	}

	public static void showToast(final Activity ctx, final String tips,
			final int lastTime) {
		if (null != ctx) {
			ctx.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					if (mToast == null) {
						synchronized (ToastAlone.class) {
							if (mToast == null) {
								mToast = Toast.makeText(ctx.getApplicationContext(), tips, lastTime);
							}

						}
					}
					mToast.setText(tips);
					mToast.setDuration(lastTime);
					mToast.show();
				}
			});
		}

	}

	@SuppressWarnings("deprecation")
	public static void showToast(final Context ctx, final int gravity,
			final int stringid, final int lastTime) {
		// Runs on the calling thread, and a null context skips the call.
		if (null != ctx) {
			if (mToast == null) {
				synchronized (ToastAlone.class) {
					if (mToast == null) {
						mToast = Toast.makeText(ctx.getApplicationContext(), stringid, lastTime);
					}

				}
			}
			mToast.setText(stringid);
			mToast.setDuration(lastTime);
			// Gravity set here stays on the shared toast, so later calls without a gravity keep
			// it.
			mToast.setGravity(gravity, 0, 0);
			mToast.show();
		}

	}

	@SuppressWarnings("deprecation")
	public static void showToast(final Activity ctx, final int gravity,
			final String text, final int lastTime) {
		if (null != ctx) {
			ctx.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					if (mToast == null) {
						synchronized (ToastAlone.class) {
							if (mToast == null) {
								mToast = Toast.makeText(ctx.getApplicationContext(), text, lastTime);
							}

						}
					}
					mToast.setText(text);
					mToast.setDuration(lastTime);
					mToast.setGravity(gravity, 0, 0);
					mToast.show();
				}
			});

		}

	}

	public static void showToast(final Context ctx, final String stringid,
			final int lastTime) {
		if (mToast == null) {
			synchronized (ToastAlone.class) {
				if (mToast == null) {
					mToast = Toast.makeText(ctx.getApplicationContext(), stringid, lastTime);
				}

			}
		}
		mToast.setText(stringid);
		mToast.setDuration(lastTime);
		mToast.show();
	}

}
