/*
 * Vitamio-based player of type MEDIA_PLAYER4 that forwards each video-size change to the listener;
 * PlayerFactory also builds it for any play type it does not otherwise recognise.
 */
package app.player.base;

import android.content.Context;

import io.vov.vitamio.MediaPlayer;

import player.log.DLPlayerLog;

public class VitamioVideoPlayer extends VitamioBasePlayer {

    public VitamioVideoPlayer(Context context, PlayerListener listener) {
        super(context, listener);
        String name = VitamioVideoPlayer.class.getSimpleName();
        tag = name;
        DLPlayerLog.info(tag, name);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        listener.onVideoSize(this, width, height);
    }

    @Override
    public int getPlayerType() {
        return MEDIA_PLAYER4;
    }
}
