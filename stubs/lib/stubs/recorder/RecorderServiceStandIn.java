// Stand-in for the video recorder: "records" by writing a short file of bytes named like a video
// (<cacheDir>/record/<millis>.mp4) and a solid-colour PNG thumbnail beside it, then, on the main
// looper, calls the activity's onActivityResult(requestCode, RESULT_OK, data) with the
// RecorderService extras (no recorder screen is shown, so there is no guide to show either).
package stubs.recorder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class RecorderServiceStandIn implements RecorderService {

    private static final int DURATION_SECONDS = 5;

    @Override
    public void showRecordPage(final Activity activity, final int requestCode, boolean needGuide) {
        File dir = new File(activity.getCacheDir(), "record");
        dir.mkdirs();
        long now = System.currentTimeMillis();
        File video = new File(dir, now + ".mp4");
        File thumbnail = new File(dir, now + ".png");
        final Intent data = new Intent();
        int result = Activity.RESULT_CANCELED;
        try (OutputStream out = new FileOutputStream(video)) {
            byte[] bytes = new byte[32 * 1024];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) i;
            }
            out.write(bytes);
            Bitmap bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFF3A7BD5);
            try (OutputStream png = new FileOutputStream(thumbnail)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            data.putExtra(EXTRA_PATH, video.getPath());
            data.putExtra(EXTRA_THUMBNAIL, new String[]{thumbnail.getPath()});
            data.putExtra(EXTRA_DURATION, DURATION_SECONDS);
            result = Activity.RESULT_OK;
        } catch (IOException e) {
            e.printStackTrace();
        }
        final int resultCode = result;
        new Handler(Looper.getMainLooper()).post(() -> deliver(activity, requestCode, resultCode,
                resultCode == Activity.RESULT_OK ? data : null));
    }

    /** Activity.onActivityResult is protected, so it is called by reflection. */
    private static void deliver(Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            m.setAccessible(true);
            m.invoke(activity, requestCode, resultCode, data);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
