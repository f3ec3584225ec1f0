/*
 * Wraps Vitamio's MediaPlayer behind Player2 in the same way as the Android MediaPlayer wrapper:
 * prepare creates a player, registers this object for all events and prepares asynchronously,
 * onPrepared sets the shared prepared flag, and onError or release clear it. Controls and position
 * queries check that flag, so calls before preparation are ignored or return defaults. Surface
 * handling lives here rather than in subclasses, while video-size handling and the player type are
 * left to them.
 */
package app.player.base;

import android.content.Context;
import android.net.Uri;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;

import java.util.Map;

import player.log.DLPlayerLog;

public abstract class VitamioBasePlayer extends BasePlayer2 implements
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener {

    public MediaPlayer mediaPlayer;
    /**
     * Holds only the last value given to setSpeed; it stays 0 until setSpeed runs with a player
     * present.
     */
    public float speed;

    /**
     * The log uses the base default tag because subclasses assign their own tag only after this
     * returns.
     */
    public VitamioBasePlayer(Context context, PlayerListener listener) {
        super(context, listener);
        DLPlayerLog.info(tag, "BaseSoftPlayer");
    }

    @Override
    public void start() {
        if (!prepared) {
            return;
        }
        mediaPlayer.start();
    }

    @Override
    public void stop() {
        if (!prepared) {
            return;
        }
        mediaPlayer.stop();
    }

    @Override
    public void setSurface(Surface surface) {
        try {
            if (null != mediaPlayer) {
                // With no player yet the surface is only stored; prepare's release then clears it,
                // so it reaches a player only when set after prepare.
                mediaPlayer.setSurface(surface);
            }
            this.surface = surface;
        } catch (Exception e) {
            e.printStackTrace();
            DLPlayerLog.error(tag, "setSurface: " + e.toString());
            // Surface failures use extra 10003, display failures 10004.
            onError(mediaPlayer, 1, 10003);
        }
    }

    @Override
    public void seekTo(int msec) {
        if (!prepared) {
            return;
        }
        // Negative positions are ignored.
        if (msec >= 0) {
            mediaPlayer.seekTo(msec);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        try {
            if (null != mediaPlayer) {
                mediaPlayer.setDisplay(holder);
            }
            if (null != holder)
                surface = holder.getSurface();
        } catch (Exception e) {
            e.printStackTrace();
            DLPlayerLog.error(tag, "setDisplay: " + e.toString());
            onError(mediaPlayer, 1, 10004);
        }
    }

    @Override
    public boolean setVolume(float leftVolume, float rightVolume) {
        // Volumes outside [0, 1] return false, e.g. (-0.1, 1); in-range values before preparation
        // return true without being applied.
        if (leftVolume < 0 | rightVolume < 0 | leftVolume > 1 | rightVolume > 1) {
            return false;
        }
        if (!prepared) {
            return true;
        }
        mediaPlayer.setVolume(leftVolume, rightVolume);
        return true;
    }

    @Override
    public void setSpeed(float speed) {
        // Unlike the position getters this needs only an existing player, not prepared; the value
        // is cached so getSpeed can return it without asking Vitamio.
        if (null == mediaPlayer) {
            return;
        }
        this.speed = speed;
        mediaPlayer.setPlaybackSpeed(speed);
    }

    @Override
    public int getCurrentPosition() {
        if (!prepared) {
            return 0;
        }
        try {
            if (null != mediaPlayer) {
                return (int) mediaPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getDuration() {
        if (!prepared) {
            return 0;
        }
        try {
            if (null != mediaPlayer) {
                return (int) mediaPlayer.getDuration();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    @Override
    public void prepare(String path, Map<String, String> headers) {
        try {
            if (context == null || TextUtils.isEmpty(path)) {
                DLPlayerLog.error(tag, "doPrepared: param is null~");
                onError(null, 1, 10001);
                return;
            }
            // The return value of Vitamio.isInitialized is not used; setup continues either way.
            Vitamio.isInitialized(context);
            // Any earlier player is released before the new one is built.
            release();
            mediaPlayer = new MediaPlayer(context);
            // content and android.resource paths open as URIs through the context, with headers on
            // API 14 and up; other paths are passed as strings and ignore headers.
            if (path.startsWith("content") || path.startsWith("android.resource")) {
                if (android.os.Build.VERSION.SDK_INT >= 14) {
                    mediaPlayer.setDataSource(context, Uri.parse(path), headers);
                } else {
                    mediaPlayer.setDataSource(context, Uri.parse(path));
                }
            } else {
                mediaPlayer.setDataSource(path);
            }
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            DLPlayerLog.error(tag, "doPrepared: " + e.toString());
            // Setup exceptions are logged and reported with extra 10002.
            onError(mediaPlayer, 1, 10002);
        }
    }

    @Override
    public boolean isPlaying() {
        if (!prepared) {
            return false;
        }
        return mediaPlayer.isPlaying();
    }

    @Override
    public void pause() {
        if (!prepared) {
            return;
        }
        mediaPlayer.pause();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Percent 0 to 100 becomes a fraction, e.g. 80 gives 0.8.
        listener.onBufferingUpdate(this, percent / 100.0f);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        listener.onCompletion(this);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        listener.onError(this, what, extra);
        // Clearing prepared disables the guarded controls; true is returned to the player as the
        // handled result.
        prepared = false;
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        listener.onInfo(this, what, extra);
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        listener.onPrepared(this);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        listener.onSeekComplete(this);
    }


    @Override
    public void release() {
        // prepared and surface are cleared first; the player is stopped, reset and released, and
        // the field nulled in every case.
        this.prepared = false;
        this.surface = null;
        if (null != mediaPlayer) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            DLPlayerLog.info(tag, "release");
        }
        mediaPlayer = null;
    }
}
