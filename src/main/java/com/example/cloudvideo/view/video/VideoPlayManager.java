/*
 * Keeps a single MediaPlayer behind a lazily created singleton and drives one listener, the view
 * currently playing. startPlay releases any earlier player, builds a new one, sets its source and
 * prepares it asynchronously. The prepared callback attaches the TextureView surface, reports size
 * and duration, starts playback and begins a progress loop on the main looper. Errors, stopPlay
 * and a later startPlay all go through release, which clears the player, surface, started flag,
 * view and listener. pausePlay, replay and seekTo act only on a player that has started.
 */
package com.example.cloudvideo.view.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;

import com.lidroid.xutils.util.LogUtils;

/**
 * Plays one video at a time with a MediaPlayer on a TextureView's SurfaceTexture and reports to
 * the view that started it: size, prepared (duration in ms), started, progress (ms, twice a
 * second), completion and errors. Starting another video, or stopPlay, releases the player and
 * tells the view that was playing with onPlayCompletion.
 */
public class VideoPlayManager {
	private static final String PLAY_ERROR = "视频播放失败";
	/**
	 * Created on the first getVideoPlayManager call and shared by every caller.
	 */
	private static VideoPlayManager videoPlayManager;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private MediaPlayer mediaPlayer;
	private TextureView textureView;
	private Surface surface;
	private VideoPlayStatusChangeLisenter lisenter;
	private boolean videoStarted;

	/**
	 * Reposts itself every 500 ms and stops once the player is gone, not started or without a
	 * listener. A removeCallbacks call elsewhere also ends the loop.
	 */
	private final Runnable progressTask = new Runnable() {
		@Override
		public void run() {
			if (mediaPlayer != null && videoStarted && lisenter != null) {
				lisenter.onPlayProgress(mediaPlayer.getCurrentPosition());
				handler.postDelayed(this, 500);
			}
		}
	};

	public interface VideoPlayStatusChangeLisenter {
		void onPlayPrepared(int duration);

		void onPlayStared();

		void onPlayCompletion();

		void onPlayError(String message);

		void onPlayProgress(int progress);

		void onChangTextureViewSize(double width, double height);
	}

	private VideoPlayManager() {
	}

	public static synchronized VideoPlayManager getVideoPlayManager() {
		if (videoPlayManager == null) {
			videoPlayManager = new VideoPlayManager();
		}
		return videoPlayManager;
	}

	public void startPlay(Context context, TextureView textureView, String url,
			VideoPlayStatusChangeLisenter lisenter) {
		// Read before release, which nulls the listener. The old view gets onPlayCompletion only
		// when it is a different listener, so restarting the same view gives it no completion.
		VideoPlayStatusChangeLisenter previous = this.lisenter;
		release();
		if (previous != null && previous != lisenter) {
			previous.onPlayCompletion();
		}
		this.textureView = textureView;
		this.lisenter = lisenter;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Tried again here because the surface texture may not have existed when startPlay
				// ran; attachSurface does nothing once a surface is set.
				attachSurface();
				VideoPlayManager.this.lisenter.onChangTextureViewSize(mp.getVideoWidth(), mp.getVideoHeight());
				VideoPlayManager.this.lisenter.onPlayPrepared(mp.getDuration());
				mp.start();
				// Set before onPlayStared, so a listener that calls isPlaying or seekTo from that
				// callback sees the player as started.
				videoStarted = true;
				VideoPlayManager.this.lisenter.onPlayStared();
				handler.post(progressTask);
			}
		});
		mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
			@Override
			public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
				VideoPlayManager.this.lisenter.onChangTextureViewSize(width, height);
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				videoStarted = false;
				handler.removeCallbacks(progressTask);
				VideoPlayManager.this.lisenter.onPlayCompletion();
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				fail("what=" + what + " extra=" + extra);
				// Returning true marks the error as handled, so MediaPlayer does not also call the
				// completion listener; fail has already released the player.
				return true;
			}
		});
		try {
			mediaPlayer.setDataSource(context, Uri.parse(url));
			attachSurface();
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			// Any failure while setting the source or preparing releases everything and reports
			// onPlayError with the fixed message; the reason goes only to the log.
			fail(e.toString());
		}
	}

	/** Attaches the player to the TextureView's surface once that is available. */
	private void attachSurface() {
		SurfaceTexture surfaceTexture = textureView == null ? null : textureView.getSurfaceTexture();
		if (surface == null && surfaceTexture != null) {
			surface = new Surface(surfaceTexture);
			mediaPlayer.setSurface(surface);
		}
	}

	private void fail(String reason) {
		LogUtils.e("VideoPlayManager error: " + reason);
		// Captured before release clears the field.
		VideoPlayStatusChangeLisenter failed = lisenter;
		release();
		if (failed != null) {
			failed.onPlayError(PLAY_ERROR);
		}
	}

	private void release() {
		// Removed first so that no progress tick runs against a released or null player.
		handler.removeCallbacks(progressTask);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (surface != null) {
			surface.release();
			surface = null;
		}
		videoStarted = false;
		textureView = null;
		lisenter = null;
	}

	public void pausePlay() {
		if (isPlaying()) {
			mediaPlayer.pause();
			handler.removeCallbacks(progressTask);
		}
	}

	public void replay() {
		if (mediaPlayer != null && videoStarted && !mediaPlayer.isPlaying()) {
			mediaPlayer.start();
			// Removing before posting keeps a single progress chain; posting twice would report
			// progress twice per interval.
			handler.removeCallbacks(progressTask);
			handler.post(progressTask);
		}
	}

	public void seekTo(int position) {
		if (mediaPlayer != null && videoStarted) {
			mediaPlayer.seekTo(position);
		}
	}

	/**
	 * Reports onPlayCompletion to the view that was playing, if there is one; with nothing playing
	 * it only releases.
	 */
	public void stopPlay() {
		VideoPlayStatusChangeLisenter stopped = lisenter;
		release();
		if (stopped != null) {
			stopped.onPlayCompletion();
		}
	}

	public boolean isPlaying() {
		return mediaPlayer != null && videoStarted && mediaPlayer.isPlaying();
	}

	/**
	 * True from the start in the prepared callback until completion or release; a pause leaves it
	 * true.
	 */
	public boolean isVideoStarted() {
		return videoStarted;
	}
}
