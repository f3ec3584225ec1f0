/*
 * Callbacks fired by PlayerItemActionsHolder for its title, close, download and play controls. The
 * item-taking ones receive the panel's current playerItem.
 */
package app.playlist;

import android.widget.TextView;

import com.obdera.dlplayer.domain.PlayerItem;

public interface PlayerActionListener {
    void onTitleClick(TextView titleView);

    void onCloseClick();

    void onDownloadClick(PlayerItem playerItem);

    void onPlayClick(PlayerItem playerItem);

}
