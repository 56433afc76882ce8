// Stands in for the video recorder service the app reaches through CloudVideoApplication.qupaiService:
// showRecordPage records a video and returns it to the caller's onActivityResult(requestCode, ...)
// with these extras (read by contants.RecordResult).
package stubs.recorder;

import android.app.Activity;

public interface RecorderService {

    /** String: path of the recorded video file. */
    String EXTRA_PATH = "stubs.recorder.PATH";
    /** String[]: paths of the thumbnail images. */
    String EXTRA_THUMBNAIL = "stubs.recorder.THUMBNAIL";
    /** int: duration of the recording in seconds. */
    String EXTRA_DURATION = "stubs.recorder.DURATION";

    void showRecordPage(Activity activity, int requestCode, boolean needGuide);
}
