// Stand-in for the bokecc live SDK's DWLive: a live-room service that is not rebuilt. startLogin
// answers onLogin with a viewer and room made from the login parameters; start feeds the room's
// stream, <stubs.api>/files/<roomId>.mp4 from the stand-in API server, to the player, reports the
// room as PLAYING with one viewer online (this one: no other client is there); a public
// chat message sent comes back to the listener as the room would broadcast it. Callbacks are
// delivered on the main looper.
package com.bokecc.sdk.mobile.live;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class DWLive {

    public enum PlayStatus {
        PLAYING, PREPARING
    }

    private static DWLive instance;

    private DWLiveLoginListener loginListener;
    private String roomId;
    private String viewerName;
    private Viewer viewer;
    private DWLiveListener listener;
    private IjkMediaPlayer player;

    public static synchronized DWLive getInstance() {
        if (instance == null) {
            instance = new DWLive();
        }
        return instance;
    }

    public void setDWLiveLoginParams(DWLiveLoginListener loginListener, String userId, String roomId, String viewerName) {
        this.loginListener = loginListener;
        this.roomId = roomId;
        this.viewerName = viewerName;
        this.viewer = null;
    }

    public void startLogin() {
        final DWLiveLoginListener l = loginListener;
        final Viewer v = new Viewer(Integer.toHexString((roomId + "/" + viewerName).hashCode()));
        viewer = v;
        post(() -> l.onLogin(new TemplateInfo(), v, new RoomInfo()));
    }

    /** The context is not needed here. */
    public void setDWLivePlayParams(DWLiveListener listener, Context context, IjkMediaPlayer player) {
        this.listener = listener;
        this.player = player;
    }

    public void start(SurfaceHolder holder) {
        final DWLiveListener l = listener;
        if (l == null || viewer == null) {
            return;
        }
        try {
            // The room's stream is a file the server named by the stubs.api setting serves.
            String api = System.getProperty("stubs.api");
            if (api != null) {
                player.reset();
                player.setDisplay(holder);
                player.setDataSource(api + "/files/" + roomId + ".mp4");
                player.prepareAsync();
            }
        } catch (Exception e) {
            post(() -> l.onException(new DWLiveException()));
        }
        post(() -> {
            l.onLiveStatus(PlayStatus.PLAYING);
            l.onUserCountMessage(1);
        });
    }

    public void stop() {
        if (player != null) {
            player.reset();
        }
    }

    public void sendPublicChatMsg(String msg) {
        final DWLiveListener l = listener;
        if (l != null && viewer != null) {
            final ChatMessage message = new ChatMessage(viewer.getId(), viewerName, msg);
            post(() -> l.onPublicChatMessage(message));
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
