package app.player.audio;

import com.obdera.dlplayer.domain.PlayerItem;

/**
 * Item events carry the current PlayerItem; onProgressUpdated passes only a position and onPlayPauseClick
 * nothing.
 */
public interface PlaybackListener {
    void onCacheRequested(PlayerItem item);
    void onSeekRequested(PlayerItem item);
    void onPrevClick(PlayerItem item);
    void onNextClick(PlayerItem item);
    void onProgressUpdated(int position);
    void onPlayPauseClick();
}
