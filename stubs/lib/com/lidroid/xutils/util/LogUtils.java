// Stand-in for xUtils 2's LogUtils: logs through android.util.Log, tagged with the calling class.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    public static void e(String msg) {
        Log.e(tag(), String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(tag(), String.valueOf(msg));
    }

    private static String tag() {
        String cls = new Throwable().getStackTrace()[2].getClassName();
        return cls.substring(cls.lastIndexOf('.') + 1);
    }
}
