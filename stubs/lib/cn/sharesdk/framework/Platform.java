// Stand-in for ShareSDK's Platform: a sign-in/share service that is not rebuilt. showUser answers at
// once with an identity made from the platform's name and the device id (Settings.Secure.ANDROID_ID,
// or "standin" when there is none), in the keys each platform's user info carries; share completes
// and posts nothing anywhere. Callbacks are delivered on the main looper.
package cn.sharesdk.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

public class Platform {

    public static final int SHARE_WEBPAGE = 1;
    public static final int ACTION_USER_INFOR = 2;
    private static final int ACTION_SHARE = 3;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    Context context;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** The stand-in needs no client app installed. */
    public boolean isClientValid() {
        return true;
    }

    /** There is no client to authorise through, so the setting changes nothing. */
    public void SSOSetting(boolean disable) {
    }

    public void showUser(String account) {
        String device = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (device == null) {
            device = "standin";
        }
        String id = name.toLowerCase() + "_" + device;
        String nick = name + "用户" + device.substring(Math.max(0, device.length() - 4));
        String gender = null;
        HashMap<String, Object> user = new HashMap<String, Object>();
        if (QQ.NAME.equals(name)) {
            gender = "男";
            user.put("openid", id);
            user.put("gender", gender);
            user.put("nickname", nick);
        } else if (Wechat.NAME.equals(name)) {
            gender = "1";
            user.put("openid", id);
            user.put("unionid", "union_" + id);
            user.put("sex", 1);
            user.put("nickname", nick);
        } else if (SinaWeibo.NAME.equals(name)) {
            gender = "m";
            user.put("id", id);
            user.put("gender", gender);
            user.put("name", nick);
        } else {
            user.put("id", id);
            user.put("nickname", nick);
        }
        db.putUserId(id);
        db.putUser(nick, null, gender);
        complete(ACTION_USER_INFOR, user);
    }

    public void share(ShareParams params) {
        complete(ACTION_SHARE, new HashMap<String, Object>());
    }

    public void removeAccount() {
        db.removeAccount();
    }

    private void complete(final int action, final HashMap<String, Object> res) {
        final PlatformActionListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onComplete(Platform.this, action, res));
        }
    }

    /** What to share (nothing reads it: a share completes and posts nothing); every platform's ShareParams extends this. */
    public static class ShareParams {

        public void setShareType(int shareType) {
        }

        public void setTitle(String title) {
        }

        public void setTitleUrl(String titleUrl) {
        }

        public void setText(String text) {
        }

        public void setUrl(String url) {
        }

        public void setSite(String site) {
        }

        public void setSiteUrl(String siteUrl) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setImagePath(String imagePath) {
        }

        public void setImageData(Bitmap imageData) {
        }
    }
}
