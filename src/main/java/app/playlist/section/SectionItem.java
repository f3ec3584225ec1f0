/*
 * One row of a section: its PlayerItem and the title shown for it.
 */
package app.playlist.section;

import com.obdera.dlplayer.domain.PlayerItem;

public interface SectionItem {
    PlayerItem getPlayerItem();

    String getSectionTitle();
}
