/*
 * MediaPlayer-based player of type MEDIA_PLAYER that ignores surfaces, holders and video-size
 * changes, so no surface reaches its MediaPlayer and the listener never receives onVideoSize.
 */
package app.player.base;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;

import player.log.DLPlayerLog;

public class NativePlayer extends AndroidBasePlayer {

    public NativePlayer(Context context, PlayerListener playerListener) {
        super(context, playerListener);
        // Sets tag again to the same simple name the base constructor already chose.
        String name = NativePlayer.class.getSimpleName();
        tag = name;
        DLPlayerLog.info(tag, name);
    }

    @Override
    public void setSurface(Surface surface) {
        //此播放器不绑定 Surface
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        //此播放器不绑定 holder
    }

    @Override
    public int getPlayerType() {
        return MEDIA_PLAYER;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

    }
}
