package playback.core;

import android.app.Activity;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.obdera.dlbizplayer.video.BizVideoPlayerManager;

import core.callback.ManagerCallback;
import support.lifecycle.ComponentLifecycle;

/**
 * Built with a player screen and handed to the presenter as its ManagerCallback (or its
 * ComponentLifecycle): once the presenter takes the shared player manager into use, the manager
 * follows the screen's lifecycle (its ON_CREATE, ON_PAUSE, ON_STOP and ON_DESTROY handlers run with
 * the screen's).
 */
public class PlayerHelper implements ManagerCallback, ComponentLifecycle {

    public final Activity activity;

    public PlayerHelper(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onManagerReady(BizVideoPlayerManager manager) {
        register(manager);
    }

    @Override
    public void register(LifecycleObserver component) {
        // A screen without a lifecycle (a plain Activity) cannot drive the component; it is left as it is.
        if (component != null && activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver(component);
        }
    }
}
