/*
 * Stand-in for Vitamio's io.vov.vitamio.MediaPlayer (not served by any registry; no media is loaded or decoded here).
 * It keeps the player's state and calls its listeners on the calling thread's Looper as the library does: prepareAsync
 * reads the medium's length on a loader thread (MediaProbe, shared with the ExoPlayer stand-in) and then reports
 * onPrepared, or onError(MEDIA_ERROR_UNKNOWN, 0) when the medium cannot be read; seekTo reports onSeekComplete; the
 * position runs with the clock (times the playback speed) while started, up to the duration, where onCompletion is
 * reported; a wake lock and the display's keep-screen-on are held while started, when asked for; reset and release drop
 * the data source and pending callbacks.
 */
package io.vov.vitamio;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.Map;

/**
 * The state field moves among the nine state constants. The position is positionMs plus the
 * speed-scaled time since runningSince. One end Runnable, posted for the remaining time whenever
 * the clock starts and removed whenever it stops, moves the player to completed. A load result is
 * dropped if the player has left preparing or its data source has changed in the meantime.
 */
public class MediaPlayer {

    public static final int MEDIA_ERROR_UNKNOWN = 1;

    private static final int IDLE = 0, INITIALIZED = 1, PREPARING = 2, PREPARED = 3, STARTED = 4, PAUSED = 5,
            STOPPED = 6, END = 7, COMPLETED = 8;

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayer mp, int width, int height);
    }

    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private int state = IDLE;
    private String dataSource;
    private Map<String, String> headers;
    private Surface surface;
    private SurfaceHolder surfaceHolder;
    private boolean screenOnWhilePlaying;
    private PowerManager.WakeLock wakeLock;
    private float leftVolume = 1f, rightVolume = 1f;
    private float speed = 1f;
    /** Position when the clock last stopped or the speed last changed; while started, time counts on from runningSince. */
    private long positionMs;
    private long runningSince = -1;
    private long durationMs = -1;
    private final Runnable end = this::reachEnd;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;

    public MediaPlayer(Context context) {
    }

    public void setDataSource(String path) {
        checkNot(END);
        dataSource = path;
        headers = null;
        state = INITIALIZED;
    }

    public void setDataSource(Context context, Uri uri) {
        setDataSource(context, uri, null);
    }

    /**
     * The headers are kept but never used, because the probe reads the source without them, unlike
     * Vitamio, which passes them with the request for the medium.
     */
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        setDataSource(uri.toString());
        this.headers = headers;
    }

    /**
     * The surface is only kept and nothing is drawn into it, unlike Vitamio, which renders the
     * video there.
     */
    public void setSurface(Surface surface) {
        this.surfaceHolder = null;
        this.surface = surface;
    }

    public void setDisplay(SurfaceHolder holder) {
        this.surfaceHolder = holder;
        this.surface = holder == null ? null : holder.getSurface();
        updateScreenOn();
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        screenOnWhilePlaying = screenOn;
        updateScreenOn();
    }

    public void setWakeMode(Context context, int mode) {
        boolean held = wakeLock != null && wakeLock.isHeld();
        if (held) {
            wakeLock.release();
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(mode | PowerManager.ON_AFTER_RELEASE, MediaPlayer.class.getName());
        wakeLock.setReferenceCounted(false);
        if (held) {
            wakeLock.acquire();
        }
    }

    public void prepareAsync() {
        if (state != INITIALIZED && state != STOPPED) {
            throw new IllegalStateException("prepareAsync called in state " + state);
        }
        state = PREPARING;
        positionMs = 0;
        durationMs = -1;
        final String source = dataSource;
        Thread loader = new Thread(() -> {
            long duration = -1;
            try {
                duration = com.google.android.exoplayer2.source.MediaProbe.durationMs(source);
            } catch (java.io.IOException | RuntimeException e) {
                duration = -1;
            }
            long loaded = duration;
            handler.post(() -> prepared(source, loaded));
        }, "Vitamio:Loader");
        loader.setDaemon(true);
        loader.start();
    }

    private void prepared(String source, long duration) {
        if (state != PREPARING || !source.equals(dataSource)) {
            return;
        }
        if (duration < 0) {
            state = IDLE;
            boolean handled = onErrorListener != null && onErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, 0);
            if (!handled && onCompletionListener != null) {
                onCompletionListener.onCompletion(this);
            }
            return;
        }
        durationMs = duration;
        state = PREPARED;
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(this);
        }
    }

    public void start() {
        if (state == COMPLETED) {
            positionMs = 0;
            state = PAUSED;
        }
        if (state == PREPARED || state == PAUSED) {
            state = STARTED;
            startClock();
            stayAwake(true);
        }
    }

    public void pause() {
        if (state == STARTED) {
            stopClock();
            state = PAUSED;
            stayAwake(false);
        }
    }

    public void stop() {
        if (state == PREPARED || state == STARTED || state == PAUSED || state == COMPLETED) {
            stopClock();
            state = STOPPED;
        }
        handler.removeCallbacksAndMessages(null);
        stayAwake(false);
    }

    public void seekTo(long msec) {
        if (state != PREPARED && state != STARTED && state != PAUSED && state != COMPLETED) {
            return;
        }
        boolean running = runningSince >= 0;
        stopClock();
        positionMs = Math.max(0, durationMs < 0 ? msec : Math.min(msec, durationMs));
        if (running) {
            startClock();
        }
        handler.post(() -> {
            if (onSeekCompleteListener != null) {
                onSeekCompleteListener.onSeekComplete(this);
            }
        });
    }

    public boolean isPlaying() {
        return state == STARTED;
    }

    public long getCurrentPosition() {
        if (runningSince < 0) {
            return positionMs;
        }
        long position = positionMs + (long) ((SystemClock.elapsedRealtime() - runningSince) * speed);
        return durationMs < 0 ? position : Math.min(position, durationMs);
    }

    /** -1 until prepared. */
    public long getDuration() {
        return durationMs;
    }

    /**
     * Only stored: no sound is played, so the values change nothing, unlike Vitamio, which sets
     * the output volume.
     */
    public void setVolume(float leftVolume, float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
    }

    /**
     * Only rescales the position clock and the end timer, restarting the clock so the time already
     * played keeps the old speed; nothing is decoded faster, unlike Vitamio, which changes the
     * playback rate.
     */
    public void setPlaybackSpeed(float speed) {
        boolean running = runningSince >= 0;
        stopClock();
        this.speed = speed;
        if (running) {
            startClock();
        }
    }

    public void reset() {
        checkNot(END);
        handler.removeCallbacksAndMessages(null);
        stopClock();
        stayAwake(false);
        state = IDLE;
        dataSource = null;
        headers = null;
        positionMs = 0;
        durationMs = -1;
    }

    public void release() {
        reset();
        state = END;
        surface = null;
        surfaceHolder = null;
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
        onErrorListener = null;
        onInfoListener = null;
        onVideoSizeChangedListener = null;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    private void checkNot(int bad) {
        if (state == bad) {
            throw new IllegalStateException("MediaPlayer already released");
        }
    }

    private void stopClock() {
        positionMs = getCurrentPosition();
        runningSince = -1;
        handler.removeCallbacks(end);
    }

    private void startClock() {
        runningSince = SystemClock.elapsedRealtime();
        if (durationMs >= 0) {
            handler.postDelayed(end, (long) Math.ceil((durationMs - positionMs) / speed));
        }
    }

    private void reachEnd() {
        stopClock();
        positionMs = durationMs;
        state = COMPLETED;
        stayAwake(false);
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(this);
        }
    }

    private void stayAwake(boolean awake) {
        if (wakeLock != null) {
            if (awake && !wakeLock.isHeld()) {
                wakeLock.acquire();
            } else if (!awake && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
        updateScreenOn();
    }

    private void updateScreenOn() {
        if (surfaceHolder != null) {
            surfaceHolder.setKeepScreenOn(screenOnWhilePlaying && state == STARTED);
        }
    }
}
