// Stand-in for ijkplayer's IjkMediaPlayer: hands on to android.media.MediaPlayer. The FFmpeg options
// (format, codec, overlay format, frame drop) have no counterpart there and are not used.
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import java.io.IOException;

import tv.danmaku.ijk.media.player.option.AvFormatOption;

/**
 * Forwards each call to one wrapped android.media.MediaPlayer, and hands listeners this wrapper
 * rather than the inner player.
 */
public class IjkMediaPlayer implements IMediaPlayer {

    private final MediaPlayer player = new MediaPlayer();

    public void setAvOption(AvFormatOption option) {
    }

    public void setAvFormatOption(String name, String value) {
    }

    public void setAvCodecOption(String name, String value) {
    }

    public void setOverlayFormat(int format) {
    }

    public void setFrameDrop(int frameDrop) {
    }

    public void setOnPreparedListener(final OnPreparedListener l) {
        player.setOnPreparedListener(mp -> l.onPrepared(this));
    }

    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener l) {
        // The sample aspect ratio is always reported as 1:1 here, whereas ijkplayer reports the
        // stream's own ratio.
        player.setOnVideoSizeChangedListener((mp, width, height) -> l.onVideoSizeChanged(this, width, height, 1, 1));
    }

    public void setOnErrorListener(final OnErrorListener l) {
        player.setOnErrorListener((mp, what, extra) -> l.onError(this, what, extra));
    }

    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener l) {
        player.setOnBufferingUpdateListener((mp, percent) -> l.onBufferingUpdate(this, percent));
    }

    public void setOnCompletionListener(final OnCompletionListener l) {
        player.setOnCompletionListener(mp -> l.onCompletion(this));
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    public void reset() {
        player.reset();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void start() {
        player.start();
    }

    public void stop() {
        player.stop();
    }

    public void release() {
        player.release();
    }
}
