// Stand-in for ShareSDK's entry point: hands out one Platform per name (see Platform).
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }

    public static Platform getPlatform(Context context, String name) {
        Platform platform = getPlatform(name);
        platform.context = context.getApplicationContext();
        return platform;
    }

    /** Nothing is held open, so there is nothing to stop. */
    public static void stopSDK() {
    }

    public static void stopSDK(Context context) {
    }
}
