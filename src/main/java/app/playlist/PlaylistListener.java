/*
 * Receives play, download, delete, select and pause events for a PlayerItem, plus section title
 * changes.
 */
package app.playlist;

import com.obdera.dlplayer.domain.PlayerItem;

public interface PlaylistListener {

    void onItemPlay2(PlayerItem item);

    void onItemDownload(PlayerItem item);

    void onItemDelete(PlayerItem item);

    void onItemSelect(PlayerItem item);

    void onItemPause(PlayerItem item);

    void onSectionChange(String title);

}
