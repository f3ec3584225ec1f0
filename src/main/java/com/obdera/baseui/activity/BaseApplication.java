/*
 * Application base that runs startup in a fixed order after the superclass. It stores the static
 * context, then runs logging, analytics, crash handling, the API cache, the initExtras hook,
 * Volley, storage, UI parameters and plugins.
 */
package com.obdera.baseui.activity;

import android.content.Context;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.utils.ApiCache;
import com.obdera.framework.utils.Crash;
import com.obdera.framework.utils.UiUtil;

import app.util2.Logger;

/**
 * Title: Application基类
 * Description: 任何Application必须继承本类
 */
public abstract class BaseApplication extends BaseVolleyApplication {
    public final String tag = "BaseApplication";

    /**
     * Set first in onCreate so every later init step can use it; it is null before
     * Application.onCreate runs.
     */
    public static Context appContext;

    /**
     * Application创建时调用的方法，按固定顺序执行各初始化流程
     */
    @Override
    public void onCreate() {
        super.onCreate();

        appContext = this;
        initLogging();
        initAnalytics();
        initCrash();
        /**
         * 初始化缓存
         */
        initApiCache();
        initExtras();
        initVolley();
        initStorage();
        /**
         * 设置ui相关的参数
         */
        initUiParams();
        /**
         * 初始化插件
         */
        initPlugins();
        Logger.info(tag, "创建");
    }

    /**
     * Optional no-op hook that runs between the API cache setup and the Volley setup.
     */
    public void initExtras() {
    }

    /**
     * 初始化日志
     */
    public abstract void initLogging();

    /**
     * 初始化统计
     */
    public abstract void initAnalytics();

    /**
     * 初始化APICache
     */
    public void initApiCache() {
        ApiCache.init(appContext);
    }

    public void initCrash() {
        Crash.getInstance().init(appContext);
    }

    /**
     * 初始化ui参数
     */
    public void initUiParams() {
        UiUtil.initUiParams(this);
    }

    /**
     * 初始化存储相关工具
     */
    public abstract void initStorage();

    /**
     * 初始化插件
     */
    public abstract void initPlugins();

}
