/*
 * MediaPlayer-based player of type MEDIA_PLAYER3 that passes a Surface or SurfaceHolder to its
 * MediaPlayer and forwards video-size changes to the listener.
 */
package app.player.base;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;

import player.log.DLPlayerLog;

public class NativeSurfacePlayer extends AndroidBasePlayer {

    public NativeSurfacePlayer(Context context, PlayerListener playerListener) {
        super(context, playerListener);
        String name = NativeSurfacePlayer.class.getSimpleName();
        tag = name;
        DLPlayerLog.info(tag, name);
    }

    @Override
    public void setSurface(Surface surface) {
        try {
            // With no player yet the surface is only stored, and a later prepare clears it through
            // release.
            if (null != mediaPlayer) {
                mediaPlayer.setSurface(surface);
            }
            this.surface = surface;
        } catch (Exception e) {
            e.printStackTrace();
            DLPlayerLog.error(tag, "setDisplay: " + e.toString());
            // A failure to attach is reported with extra 10004 and clears prepared via onError.
            onError(mediaPlayer, 1, 10004);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        try {
            if (null != mediaPlayer) {
                mediaPlayer.setDisplay(holder);
            }
            // A null holder is still passed to the player, but the stored surface keeps its
            // previous value.
            if (null != holder) {
                surface = holder.getSurface();
            }
        } catch (Exception e) {
            e.printStackTrace();
            DLPlayerLog.error(tag, "setDisplay: " + e.toString());
            onError(mediaPlayer, 1, 10004);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        listener.onVideoSize(this, width, height);
    }

    @Override
    public int getPlayerType() {
        return MEDIA_PLAYER3;
    }
}
