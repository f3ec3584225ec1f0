/*
 * Declares the callbacks a player UI reports to: playback state changes, progress and seeks, time
 * point list updates, and item playback or selection with its position.
 */
package app.player.ui;

import app.player.paper.model.PaperTime;
import com.obdera.dlplayer.domain.PlayerItem;

import java.util.List;

public interface PlayerActions {

    interface PlayerActionListener {
        void onStart();
        void onPause();
        void onStop();
        void onProgress(int progress);
        void onSeek(int progress);

        void onTimeListUpdate(List<PaperTime> timeList);

        void onItemPlay(PlayerItem item);
        void onItemSelected(PlayerItem item, int position);

    }

}
