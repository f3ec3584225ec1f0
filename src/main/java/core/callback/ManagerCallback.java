package core.callback;

import com.obdera.dlbizplayer.video.BizVideoPlayerManager;

/**
 * Told by a presenter when it takes the shared player manager into use, before it attaches its
 * player view, so the screen can tie the manager to its own life.
 */
public interface ManagerCallback {

    void onManagerReady(BizVideoPlayerManager manager);
}
