package app.player.audio;

import com.obdera.dlplayer.domain.PlayerItem;

/**
 * Item events carry the current PlayerItem; onProgress passes only a position and onCompleted
 * nothing.
 */
public interface PlaybackListener {
    void onPlay(PlayerItem item);
    void onPause(PlayerItem item);
    void onPrepared(PlayerItem item);
    void onItemChanged(PlayerItem item);
    void onProgress(int position);
    void onCompleted();
}
