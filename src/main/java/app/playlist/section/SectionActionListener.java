/*
 * Receives header taps and per-item taps from the section adapters.
 */
package app.playlist.section;

import com.obdera.dlplayer.domain.PlayerItem;

public interface SectionActionListener {
    void onHeaderClick();
    void onItemClick(PlayerItem playerItem);
}
