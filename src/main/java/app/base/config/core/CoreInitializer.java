package app.base.config.core;

import android.app.Application;
import android.content.Context;

import app.core2.AppEnvironment;

/**
 * 核心初始化
 * Records the application context for the base modules (DependencyInitializer reads it) and makes
 * it reachable through AppEnvironment. Later calls keep the first context, so running it twice (as
 * DLCoreApplication.onCreate does) changes nothing.
 */
public class CoreInitializer {

    private static volatile CoreInitializer instance;

    private Context appContext;

    private CoreInitializer() {
    }

    public static CoreInitializer getInstance() {
        if (instance == null) {
            synchronized (CoreInitializer.class) {
                if (instance == null) {
                    instance = new CoreInitializer();
                }
            }
        }
        return instance;
    }

    public synchronized void init(Context context) {
        if (appContext != null || context == null) {
            return;
        }
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (appContext instanceof Application && AppEnvironment.getAppContext() == null) {
            AppEnvironment.setApplication((Application) appContext);
        }
    }

    /**
     * Null until init has run.
     */
    public Context getContext() {
        return appContext;
    }
}
