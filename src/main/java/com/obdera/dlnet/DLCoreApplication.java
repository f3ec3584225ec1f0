/*
 * Base Application that runs a fixed startup sequence in onCreate and leaves app-specific values
 * to subclasses. onCreate initializes the core, then logging, analytics, the subclass SDK hook,
 * modules, crash reporting, base dependencies, subclass dependencies, services and HTTP, and
 * finally registers an activity tracker. initHttp copies the subclass getters into the
 * AppEnvironment registry. The tracker later updates the common parameters with the name of each
 * activity that is created.
 */
package com.obdera.dlnet;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.multidex.MultiDexApplication;

import com.obdera.dlconfig.util.log.FileNewLogger;

import app.base.config.core.CoreInitializer;
import app.base.config.core.DependencyInitializer;
import app.core2.AppEnvironment;
import app.base.config.net.analytics.AnalyticsManager;
import app.core.callback.JsCallback;
import app.core.callback.X5WebViewInterceptor;
import app.base.config.util.info.AppInfo;
import app.base.config.util.info.DeviceInfo;
import app.base.config.util.log.AppLogger;
import app.base.config.util.log.ConsoleLogger;
import app.base.config.util.tools.CrashReporter;
import app.util3.ScreenUtil;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.Interceptor;

/**
 * 类功能：base应用
 **/

public abstract class DLCoreApplication extends MultiDexApplication {
    public static final Object TAG = DLCoreApplication.class.getSimpleName();

    public void initLogger() {

        AppLogger.setLogger(new FileNewLogger(getApplicationContext()));
        AppLogger.setLogger(new ConsoleLogger());
        AppLogger.info(TAG, AppInfo.getSummary(getApplicationContext()));
        AppLogger.info(TAG, DeviceInfo.getInfo(getApplicationContext()));
    }

    public void initBase() {
        DependencyInitializer.init();
    }

    public void initCrashReporter() {
        CrashReporter.init(this);
    }

    public final void initHttp() {
        AppEnvironment.setApplication(this);
        // Each getter is called once here. The interceptor list is stored under the key
        // INTERCEPTOR, getHeaderConfig goes to setJsCallback and getRequestConfig to
        // setX5WebViewInterceptor, with one retry and a timeout value of 30.
        AppEnvironment.getRegistry()
                .put("DOMAIN", getDomain())
                .put("BASE_URL", getBaseUrl())
                .setJsCallback(getHeaderConfig())
                .setCommonParams(getPageParams())
                .setRetryTimes(1)
                .put("INTERCEPTOR",getInterceptors())
                .setTimeOutSeconds(30)
                .setX5WebViewInterceptor(getRequestConfig())
                .markConfigReady();
    }

    public void initModules() {
        CoreInitializer.getInstance().init(this);
    }

    public final void initAnalytics() {
        AnalyticsManager.init(getAnalyticsKey());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The core initializer runs first with the application context; initModules calls it again
        // later with this application.
        CoreInitializer.getInstance().init(getApplicationContext());
        initLogger();
        initAnalytics();
        initSdk();
        initModules();
        initCrashReporter();
        initBase();
        initDependencies();
        initServices();
        // initHttp runs after initSdk and initDependencies, so those subclass hooks finish before
        // the subclass getters are read into the registry.
        initHttp();
        registerPageTracker();
    }

    public abstract String getAnalyticsKey();

    public abstract void initDependencies();

    public void initServices() {
        ScreenUtil.init(this);
    }

    public abstract void initSdk();


    public abstract ArrayList<Interceptor> getInterceptors();

    public abstract JsCallback getHeaderConfig();

    public abstract X5WebViewInterceptor getRequestConfig();

    public abstract String getBaseUrl();

    public abstract Map<String,String> getPageParams();

    public abstract String getDomain();

    public final void registerPageTracker() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // A null parameter map skips tracking for this activity.
                if (getPageParams() == null) {
                    return;
                }
                String name = activity.getClass().getName();
                // getPageParams must return a mutable map, and the same map on each call, for the
                // AppPage entry to reach the registry. For example, creating an activity class
                // named MainActivity sets AppPage to its fully qualified class name.
                getPageParams().put("AppPage", name);
                // Sends the whole map again, including the new AppPage value, and marks the
                // configuration ready again.
                AppEnvironment.getRegistry()
                        .setCommonParams(getPageParams())
                        .markConfigReady();
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

}
