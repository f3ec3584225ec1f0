/*
 * Vitamio-based player of type MEDIA_PLAYER2 that drops video-size changes, so the listener never
 * receives onVideoSize from it; surface handling comes from the base class.
 */
package app.player.base;

import android.content.Context;

import io.vov.vitamio.MediaPlayer;

import player.log.DLPlayerLog;

public class VitamioPlayer extends VitamioBasePlayer {

    public VitamioPlayer(Context context, PlayerListener listener) {
        super(context, listener);
        String name = VitamioPlayer.class.getSimpleName();
        tag = name;
        DLPlayerLog.info(tag, name);
    }

    @Override
    public int getPlayerType() {
        return MEDIA_PLAYER2;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

    }
}
