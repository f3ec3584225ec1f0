/*
 * Wraps android.media.MediaPlayer behind the Player2 operations and relays its events to the
 * PlayerListener held by the base class. prepare builds a new MediaPlayer, registers this object
 * for every event and starts asynchronous preparation; onPrepared sets the shared prepared flag,
 * and onError or release clear it. Controls and getters check that flag, so calls before
 * preparation finishes are ignored or return defaults. Subclasses decide surface and video-size
 * handling.
 */
package app.player.base;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import java.util.Map;

import player.log.DLPlayerLog;

public abstract class AndroidBasePlayer extends BasePlayer2 implements
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener {

    public MediaPlayer mediaPlayer;

    public AndroidBasePlayer(Context context, PlayerListener playerListener) {
        super(context, playerListener);
        // getClass() gives the runtime subclass, so tag becomes that subclass's name instead of
        // the base default.
        String name = this.getClass().getSimpleName();
        tag = name;
        DLPlayerLog.info(tag, name);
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
    public void seekTo(int msec) {
        if (!prepared) {
            return;
        }
        if (msec >= 0) {
            mediaPlayer.seekTo(msec);
        }
    }


    @Override
    public boolean setVolume(float leftVolume, float rightVolume) {
        // Each volume must lie in [0, 1]; e.g. (1.2, 0.5) returns false. An in-range call before
        // preparation returns true but changes nothing.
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
        // Playback parameters exist only from API 23; below that, or with no player, the call does
        // nothing, and any exception from the player is printed and dropped.
        if (mediaPlayer != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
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
            return (int) mediaPlayer.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public float getSpeed() {
        if (mediaPlayer != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                return mediaPlayer.getPlaybackParams().getSpeed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 1.0f;
    }

    @Override
    public void prepare(String path, Map<String, String> headers) {
        try {
            // Missing context or path is reported through onError with extra 10001 and no player
            // is created.
            if (context == null || TextUtils.isEmpty(path)) {
                DLPlayerLog.error(tag, "doPrepared: param is null~");
                onError(null, 1, 10001);
                return;
            }
            // Frees any earlier player first; this also nulls surface, so a surface reaches the
            // new player only through a setSurface or setDisplay call made after prepare.
            release();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // content and android.resource paths open as URIs through the context, with headers on
            // API 14 and later; other paths go in as plain strings and headers are not used.
            if (path.startsWith("content") || path.startsWith("android.resource")) {
                if (android.os.Build.VERSION.SDK_INT >= 14) {
                    mediaPlayer.setDataSource(context, Uri.parse(path), headers);
                } else {
                    mediaPlayer.setDataSource(context, Uri.parse(path));
                }
            } else {
                mediaPlayer.setDataSource(path);
            }
            mediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
            mediaPlayer.setLooping(false);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            // Returns at once; readiness arrives through onPrepared, failure through onError.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // Any setup exception is reported with extra 10002; mediaPlayer may then be a partly
            // configured instance.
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
        // MediaPlayer gives a percent from 0 to 100; listeners receive a fraction, e.g. 45 becomes
        // 0.45.
        listener.onBufferingUpdate(this, percent / 100.0f);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        listener.onCompletion(this);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Clearing prepared makes the guarded controls no-ops until a new prepare succeeds.
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
        listener.onError(this, what, extra);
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
        // prepared is cleared before teardown so guarded calls stop using the player; the field is
        // nulled in every case.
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
