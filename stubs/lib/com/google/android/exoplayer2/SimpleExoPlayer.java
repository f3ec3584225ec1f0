/*
 * Stand-in for ExoPlayer 2's com.google.android.exoplayer2.SimpleExoPlayer (not served by any registry; no media is
 * decoded here). It keeps the player's state and tells listeners as the library does: prepare goes to STATE_BUFFERING
 * at once, reads the medium's length on a loader thread (MediaProbe) and then goes to STATE_READY on the calling
 * thread's Looper, or reports onPlayerError (TYPE_SOURCE) and goes to STATE_IDLE when the medium cannot be read; seekTo
 * goes to BUFFERING and back to READY on the next turn after onPositionDiscontinuity/onSeekProcessed; the position runs
 * with the clock (times the speed) while READY and playWhenReady, up to the duration, where the player goes to
 * STATE_ENDED; stop goes to STATE_IDLE; release drops listeners and pending callbacks.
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
    private long durationMs = C.TIME_UNSET;
    private final Runnable ready = () -> setState(this.playWhenReady, STATE_READY);
    private final Runnable end = this::reachEnd;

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
        durationMs = C.TIME_UNSET;
        setState(playWhenReady, STATE_BUFFERING);
        Thread loader = new Thread(() -> {
            long duration = C.TIME_UNSET;
            java.io.IOException failure = null;
            try {
                duration = com.google.android.exoplayer2.source.MediaProbe.durationMs(
                        mediaSource.getUri() == null ? null : mediaSource.getUri().toString());
            } catch (java.io.IOException | RuntimeException e) {
                failure = e instanceof java.io.IOException ? (java.io.IOException) e : new java.io.IOException(e);
            }
            long loaded = duration;
            java.io.IOException error = failure;
            handler.post(() -> loaded(mediaSource, loaded, error));
        }, "ExoPlayer:Loader");
        loader.setDaemon(true);
        loader.start();
    }

    private void loaded(MediaSource source, long duration, java.io.IOException error) {
        if (source != mediaSource) {
            return;
        }
        if (error != null) {
            mediaSource = null;
            ExoPlaybackException exception = ExoPlaybackException.createForSource(error);
            for (Player.EventListener listener : listeners) {
                listener.onPlayerError(exception);
            }
            setState(playWhenReady, STATE_IDLE);
            return;
        }
        durationMs = duration;
        positionMs = Math.min(positionMs, durationMs);
        setState(playWhenReady, STATE_READY);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        setState(playWhenReady, playbackState);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void seekTo(long positionMs) {
        if (playbackState == STATE_IDLE) {
            this.positionMs = positionMs;
            return;
        }
        handler.removeCallbacks(ready);
        stopClock();
        this.positionMs = durationMs == C.TIME_UNSET ? Math.max(0, positionMs) : Math.max(0, Math.min(positionMs, durationMs));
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
        long position = positionMs + (long) ((SystemClock.elapsedRealtime() - runningSince) * playbackParameters.speed);
        return durationMs == C.TIME_UNSET ? position : Math.min(position, durationMs);
    }

    public long getDuration() {
        return durationMs;
    }

    /** As in the library: 0 while the duration is unknown. */
    public int getBufferedPercentage() {
        long duration = getDuration();
        if (duration == C.TIME_UNSET || duration == 0) {
            return 0;
        }
        return (int) Math.min(100, getCurrentPosition() * 100 / duration);
    }

    /** Back to READY once the medium is loaded (a seek while loading waits for the load). */
    private void readyOnNextTurn() {
        if (durationMs != C.TIME_UNSET) {
            handler.post(ready);
        }
    }

    private void reachEnd() {
        stopClock();
        positionMs = durationMs;
        setState(playWhenReady, STATE_ENDED);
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
        handler.removeCallbacks(end);
    }

    private void startClockIfRunning() {
        if (playWhenReady && playbackState == STATE_READY) {
            runningSince = SystemClock.elapsedRealtime();
            if (durationMs != C.TIME_UNSET) {
                handler.postDelayed(end, (long) Math.ceil((durationMs - positionMs) / playbackParameters.speed));
            }
        }
    }
}
