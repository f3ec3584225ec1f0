/*
 * Stand-in for ExoPlayer 2's com.google.android.exoplayer2.SimpleExoPlayer (not served by any registry; no media is
 * loaded or decoded here). It keeps the player's state and tells listeners as the library does: prepare goes to
 * STATE_BUFFERING at once and to STATE_READY on the next turn of the calling thread's Looper; seekTo does the same after
 * onPositionDiscontinuity/onSeekProcessed; the position runs with the clock (times the speed) while READY and
 * playWhenReady; the duration stays C.TIME_UNSET since no media is read, so the end is never reached; stop goes to
 * STATE_IDLE; release drops listeners and pending callbacks.
 */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {

    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<VideoListener> videoListeners = new CopyOnWriteArrayList<>();

    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private MediaSource mediaSource;
    private PlaybackParameters playbackParameters = PlaybackParameters.DEFAULT;
    private float volume = 1f;
    private Surface surface;
    private SurfaceHolder surfaceHolder;
    /** Position when the clock last stopped or the speed last changed; while running, time counts on from runningSince. */
    private long positionMs;
    private long runningSince = -1;

    SimpleExoPlayer() {
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        handler.removeCallbacksAndMessages(null);
        positionMs = 0;
        setState(playWhenReady, STATE_BUFFERING);
        readyOnNextTurn();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        setState(playWhenReady, playbackState);
    }

    public void seekTo(long positionMs) {
        if (playbackState == STATE_IDLE) {
            this.positionMs = positionMs;
            return;
        }
        handler.removeCallbacksAndMessages(null);
        stopClock();
        this.positionMs = Math.max(0, positionMs);
        for (Player.EventListener listener : listeners) {
            listener.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
        }
        setState(playWhenReady, STATE_BUFFERING);
        for (Player.EventListener listener : listeners) {
            listener.onSeekProcessed();
        }
        readyOnNextTurn();
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        mediaSource = null;
        setState(playWhenReady, STATE_IDLE);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        videoListeners.clear();
        mediaSource = null;
        surface = null;
        surfaceHolder = null;
        setState(false, STATE_IDLE);
    }

    public void setVideoSurface(Surface surface) {
        this.surfaceHolder = null;
        this.surface = surface;
    }

    public void setVideoSurfaceHolder(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
        this.surface = surfaceHolder == null ? null : surfaceHolder.getSurface();
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        stopClock();
        this.playbackParameters = playbackParameters == null ? PlaybackParameters.DEFAULT : playbackParameters;
        startClockIfRunning();
        for (Player.EventListener listener : listeners) {
            listener.onPlaybackParametersChanged(this.playbackParameters);
        }
    }

    public PlaybackParameters getPlaybackParameters() {
        return playbackParameters;
    }

    public long getCurrentPosition() {
        if (runningSince < 0) {
            return positionMs;
        }
        return positionMs + (long) ((SystemClock.elapsedRealtime() - runningSince) * playbackParameters.speed);
    }

    public long getDuration() {
        return C.TIME_UNSET;
    }

    /** As in the library: 0 while the duration is unknown. */
    public int getBufferedPercentage() {
        long duration = getDuration();
        if (duration == C.TIME_UNSET || duration == 0) {
            return 0;
        }
        return (int) Math.min(100, getCurrentPosition() * 100 / duration);
    }

    private void readyOnNextTurn() {
        handler.post(() -> setState(playWhenReady, STATE_READY));
    }

    private void setState(boolean playWhenReady, int playbackState) {
        if (playWhenReady == this.playWhenReady && playbackState == this.playbackState) {
            return;
        }
        stopClock();
        this.playWhenReady = playWhenReady;
        this.playbackState = playbackState;
        startClockIfRunning();
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    private void stopClock() {
        positionMs = getCurrentPosition();
        runningSince = -1;
    }

    private void startClockIfRunning() {
        if (playWhenReady && playbackState == STATE_READY) {
            runningSince = SystemClock.elapsedRealtime();
        }
    }
}
