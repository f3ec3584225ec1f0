package support.lifecycle;

import androidx.lifecycle.LifecycleObserver;

/**
 * The life of a screen that components can follow: a registered component gets the screen's
 * lifecycle events (its @OnLifecycleEvent handlers run with the screen's onCreate ... onDestroy).
 */
public interface ComponentLifecycle {

    void register(LifecycleObserver component);
}
