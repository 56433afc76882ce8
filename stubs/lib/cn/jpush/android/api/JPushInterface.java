// Stand-in for the JPush client's JPushInterface: there is no push service, so setAlias and setTags
// answer success (code 0) on the main looper and nothing is registered anywhere. The action and extra
// names are the stand-in's own, for the broadcasts the app's push receiver gets.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "stubs.push.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "stubs.push.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "stubs.push.intent.NOTIFICATION_OPENED";

    public static final String EXTRA_TITLE = "stubs.push.TITLE";
    public static final String EXTRA_MESSAGE = "stubs.push.MESSAGE";
    public static final String EXTRA_EXTRA = "stubs.push.EXTRA";
    public static final String EXTRA_CONTENT_TYPE = "stubs.push.CONTENT_TYPE";
    public static final String EXTRA_MSG_ID = "stubs.push.MSG_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "stubs.push.NOTIFICATION_TITLE";
    public static final String EXTRA_ALERT = "stubs.push.ALERT";
    public static final String EXTRA_NOTIFICATION_ID = "stubs.push.NOTIFICATION_ID";
    public static final String EXTRA_RICHPUSH_FILE_PATH = "stubs.push.RICHPUSH_FILE_PATH";
    public static final String EXTRA_RICHPUSH_HTML_PATH = "stubs.push.RICHPUSH_HTML_PATH";
    public static final String EXTRA_RICHPUSH_HTML_RES = "stubs.push.RICHPUSH_HTML_RES";

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, alias, null));
    }

    public static void setTags(Context context, final Set<String> tags, final TagAliasCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, null, tags));
    }

    /** The tags without blank ones. */
    public static Set<String> filterValidTags(Set<String> tags) {
        Set<String> valid = new LinkedHashSet<String>();
        for (String tag : tags) {
            if (tag != null && !tag.trim().isEmpty()) {
                valid.add(tag);
            }
        }
        return valid;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
