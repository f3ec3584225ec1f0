/*
 * Sets up process-wide services when the Android process starts, and keeps the signed-in user's
 * cached data for the rest of the app. onCreate stores the instance in a static field and then
 * runs initApp. Only the HTTP setup runs in every process; analytics, lifecycle callbacks,
 * EventBus registration, web bridges, player logging and the background service start only in the
 * main process. The main-process check reads /proc/<pid>/cmdline once and caches the result in
 * packageName, processName and mainProcess. headerParams is shared by initHttp and the
 * per-Activity lifecycle callback, which rewrites the AppPage header and reapplies the whole map
 * to HttpConfig each time an Activity is created.
 */
package com.obdera.accmobile.app.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.obdera.accmobile.app.service.AppService;
import com.obdera.accmobile.personal.bean.UserBean;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.utils.BaseConfig;
import com.obdera.framework.utils.PhoneUtil;
import com.obdera.gdjianli.R;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import androidx.appcompat.app.AppCompatDelegate;

import app.config.AccountManager;
import lib.base.app.common.config.HostConfig;
import app.tracker.ActivityTracker;
import app.util2.ChannelUtil;
import app.util2.DateFormatter;
import app.util2.JsBridgeHandler;
import app.util2.Logger;
import app.util2.NoOpWebCallback;
import app.util2.PrefsHelper;
import app.util2.WebViewSetup;
import app.util2.X5Initializer;
import app.core3.PrefsManager;
import lib.base.core.log.FrameworkLog;
import lib.base.http.config.HttpConfig;
import lib.base.http.config.domain.DomainConfig;
import app.network2.LoggingRetryInterceptor;
import player.log.DLPlayerLog;
import lib.base.resource.config.ResourceConfig;
import lib.base.web.bridge.JsBridgeManager;
import lib.base.web.bridge.JsCallDispatcher;
import lib.base.web.bridge.WebNavigator;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshInitializer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.WeakHashMap;

import okhttp3.Interceptor;

import org.simple.eventbus.EventBus;

public class ModelApplication extends BaseApplication {

    public static boolean logEnabled = true;

    public String token;

    /**
     * Last user id read through getUserId2. It keeps its previous value when no cached UserBean
     * exists, and clearUserId sets it to 0.
     */
    public long userId;

    public String userName;

    public String nickName;

    /**
     * Overwritten on every getUserBean call with whatever PrefsHelper has cached, so it can go
     * back to null.
     */
    public UserBean user;
    public String packageName;
    public String processName;
    /**
     * Filled by initProcessInfo. isMainProcess treats an empty packageName as a sign that this has
     * not been computed yet.
     */
    public boolean mainProcess;
    public JsBridgeHandler jsInterface;
    public WebViewSetup bridgeHandler;
    /**
     * Guards the Glide tag-id setup in initApp so it runs at most once per Application instance.
     */
    public boolean glideInitialized;
    /**
     * Assigned in onCreate before initApp runs, so getInstance returns null until the platform has
     * created the Application.
     */
    public static ModelApplication instance;

    /**
     * Header参数集合 其他Activity中可以直接用instance.headerParams获取，不用每次都手动装填
     */
    public WeakHashMap<String, String> headerParams = new WeakHashMap<String, String>();

    /**
     * 单例
     *
     * @return ModelApplication
     */
    public static synchronized ModelApplication getInstance() {
        return instance;
    }

    /**
     * 全局应用上下文
     */
    public static Context getContext() {
        return BaseApplication.appContext;
    }

    /**
     * 布局库初始设置
     */
    static {
        // The static block runs when the class is loaded, ahead of onCreate, so every
        // SmartRefreshLayout and vector drawable inflated later gets these defaults.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Smart框架-全局默认回调
        SmartRefreshLayout.setDefaultRefreshInitializer(new DefaultRefreshInitializer() {
            @Override
            public void initialize(Context context, RefreshLayout layout) {
                layout.setEnableAutoLoadMore(true);
                layout.setEnableOverScrollDrag(false);
                layout.setEnableOverScrollBounce(true);
                layout.setEnableLoadMoreWhenContentNotFull(true);
                layout.setEnableScrollContentWhenRefreshed(true);
            }
        });
        // Smart框架-全局默认回调, 设置下拉刷新的header
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator() {
            @Override
            public com.scwang.smart.refresh.layout.api.RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Colours are set on the layout each time a header is created, not once globally.
                layout.setPrimaryColorsId(R.color.white, R.color.black_666666);
                return new ClassicsHeader(context).setTimeFormat(new DateFormatter("更新于 %s"));// 设置时间格式
            }
        });
    }

    /**
     * 获取进程名
     */
    public static String getProcessName(int pid) {
        // Reads only the first line of /proc/<pid>/cmdline, which holds the process name, for
        // example the package name or package:suffix for a secondary process.
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/" + "cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // trim() removes every char up to U+0020, which also strips the NUL padding the
                // kernel leaves in cmdline.
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            // Any failure while opening or reading falls through to the null return below.
            // initProcessInfo counts a null name as the main process.
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void initAnalytics() {
    }

    @Override
    public void initApiCache() {
        super.initApiCache();
    }

    @Override
    public void initPlugins() {
    }

    @Override
    public void initStorage() {
    }

    @Override
    public void initExtras() {
        super.initExtras();
    }

    public String getUserName() {
        // Refreshes userName from the cached UserBean on each call. With no cached bean it returns
        // whatever the field last held, which may be null; getUserBean is read twice here.
        if (this.getUserBean() != null) {
            this.userName = this.getUserBean().getName();
        }
        return this.userName;
    }

    public String getNickName() {
        // Same refresh-or-keep rule as getUserName, using the bean's getNikeName value.
        if (this.getUserBean() != null) {
            this.nickName = this.getUserBean().getNikeName();
        }
        return this.nickName;
    }

    public final void initHttp() {
        // These four headers stay in headerParams. The lifecycle callback later adds AppPage to
        // the same map and reapplies it.
        headerParams.put("appkey", PhoneUtil.getAppKey(appContext));
        headerParams.put("appFlag", "1");
        headerParams.put("version", PhoneUtil.getVerName(this));
        headerParams.put("platformSource", "1"); // 固定值：1

        // HttpConfig.init receives this Application before the builder chain sets product flag,
        // headers, the interceptor list under the INTERCEPTOR extra, and a timeout of 30.
        HttpConfig.init(this);
        HttpConfig.getInstance()
                .setProductFlag("jsgcjyw1")
                .setAppFlag("1")
                .setRequestHeader(headerParams)
                .setPlatformSource(1)
                .setExtra("INTERCEPTOR", buildInterceptors())
                .setTimeout(30)
                .apply();
    }

    public final void initStatistics() {
        // The logger is initialised before its flags are set. Remote logging is forced on, while
        // file and console logging follow whatever isLogOpen reports.
        DLPlayerLog.initLogger();
        DLPlayerLog.remoteLogEnabled = true;
        DLPlayerLog.setLogOpen(DLPlayerLog.isLogOpen());
        DLPlayerLog.setConsoleLogOpen(DLPlayerLog.isLogOpen());
    }

    public void initUmeng() {
        // Returns early outside the main process, so the analytics SDK is initialised only there.
        // Channel and app key both come from ChannelUtil.
        if(!isMainProcess()){
            return;
        }
        UMConfigure.setLogEnabled(true);
        String channel = ChannelUtil.getChannel(this);
        String umengAppKey = ChannelUtil.getUmengAppKey(this);
        UMConfigure.init(this, umengAppKey, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        Logger.logInfo("ModelApplication initUmengLocal initUmengLocal channel: " + channel + " unionidValue: " + PhoneUtil.getUnionID(this) + " umengAppKey = " + umengAppKey + " BuildConfig.DEBUG = false");
    }

    public final void initServices() {
        // A failure of X5 setup is caught and logged, so the web bridge registration below still
        // runs.
        try {
            X5Initializer.init(BaseApplication.appContext);
        } catch (Exception e) {
            e.printStackTrace();
            FrameworkLog.error("X5", e.toString());
        }
        // Registers the web handlers with the static bridge classes. JsCallDispatcher and
        // JsBridgeManager receive instances that are also kept in jsInterface and bridgeHandler.
        WebNavigator.setCallback(new NoOpWebCallback());
        jsInterface = new JsBridgeHandler();
        JsCallDispatcher.setHandler(jsInterface);
        bridgeHandler = new WebViewSetup();
        JsBridgeManager.setHandler(bridgeHandler);
    }

    /**
     * Defaults to false; only setReady changes it.
     */
    public boolean ready = false;

    public boolean isReady() {
        return ready;
    }

    /**
     * 功能描述： 初始化App
     */
    public void initApp() {
        // initUmeng and initHttp run before the main-process check. initUmeng does its own check,
        // so secondary processes get only the HTTP setup.
        initUmeng();

        initHttp();
        //非主进程不初始化
        if(!isMainProcess()){
            return;
        }
        MobclickAgent.setCatchUncaughtExceptions(true);
        // FrameworkLog.key takes the session id from AccountManager once, at startup.
        FrameworkLog.key = AccountManager.getInstance().getSid();

        registerLifecycle();// 注册全局Activity生命周期监听

        // Paired with the unregister call in onTerminate.
        EventBus.getDefault().register(this);

        if (!glideInitialized) {
            glideInitialized = true;
            com.bumptech.glide.request.target.ViewTarget.setTagId(R.id.glide_tag);
        }

        initServices();
        initStatistics();

        // Exceptions from starting AppService are printed and swallowed, so onCreate still
        // completes.
        try {
            initPlugins2();
            AppService.startWork(this, new Intent());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void registerLifecycle() {
        // ActivityTracker is registered before the header callback. Calling this twice would
        // register both again, and initApp calls it once.
        registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        registerActivityLifecycleCallbacks(createLifecycleCallbacks());
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before initApp so code run during initialisation can reach getInstance.
        instance = this;
        initApp();
    }

    @Override
    public void initLogging() {
        // The statics set here also name the config file. BaseConfig loads domainSuffix plus
        // ".properties", which gives "@examsite.example.properties".
        BaseVolleyApplication.domainSuffix = "@examsite.example";
        BaseVolleyApplication.platformCode = "jsgcjyw1";
        BaseConfig.getInstance().init(BaseApplication.appContext,
                BaseVolleyApplication.domainSuffix + ".properties");
        HostConfig.setHostName("examsite");
        DomainConfig.setSiteName("examsite");
        ResourceConfig.setBaseUrl("http://courseware.example/");
        ResourceConfig.setKey("YOUR_KEY");
        PrefsManager.getInstance().setAppFlag("1");
    }

    @Override
    public Context getBaseContext() {
        return super.getBaseContext();
    }

    @Override
    public Resources getResources() {
        // On every call the Configuration is reset to defaults and pushed into the Resources.
        // setToDefaults makes fontScale 1, so sp-sized text ignores the system font-size setting.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    public final ArrayList<Interceptor> buildInterceptors() {
        // Capacity 1 matches the single retry/logging interceptor handed to HttpConfig under
        // INTERCEPTOR.
        ArrayList<Interceptor> list = new ArrayList<Interceptor>(1);
        list.add(LoggingRetryInterceptor.getInstance());
        return list;
    }

    /**
     * Sets the cached userId to 0 whatever uid is passed. The next getUserId2 call restores it if
     * a UserBean is still cached.
     */
    public void clearUserId(long uid) {
        this.userId = 0;
    }

    /**
     * 在这里执行清理工作
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 创建Lifecycle对象，可以监听Application内的Activity生命周期<br>
     * <p>Activity创建时把页面名写入请求头<br>
     *
     * @return 生命周期监听器实例
     */
    public final Application.ActivityLifecycleCallbacks createLifecycleCallbacks() {
        Application.ActivityLifecycleCallbacks lifecycleCallbacks =
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle bundle) {
                        String name = activity.getClass().getName();
                        // Stores the Activity's fully qualified class name, such as
                        // com.obdera.accmobile.app.ui.SplashActivity. Because the last created
                        // Activity wins, AppPage names the newest page rather than the resumed
                        // one.
                        headerParams.put("AppPage", name);
                        HttpConfig.getInstance()
                                .setRequestHeader(headerParams)
                                .apply();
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
                    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {

                    }
                };
        return lifecycleCallbacks;
    }

    /**
     * 获取身份证号
     */
    public String getIdCard() {
        // Returns null when no UserBean is cached.
        String idCard = null;
        if (this.getUserBean() != null) {
            idCard = this.getUserBean().getIdCard();
        }
        return idCard;
    }

    public final void initProcessInfo() {
        packageName = getApplicationContext().getPackageName();
        processName = getProcessName(android.os.Process.myPid());
        // A null process name counts as the main process, so a failed /proc read does not skip
        // main-process setup. A process named <package>:push gives false.
        mainProcess = (processName == null ? true : processName.equals(packageName));
        FrameworkLog.debug("BaseApplication", "packageName:" + packageName + "  processName:" + processName + "  mainProcess:" + mainProcess);
    }

    public final boolean isMainProcess() {
        // Computes the process info lazily on first use. initUmeng and initApp both call this
        // before any other setup depends on it.
        if (TextUtils.isEmpty(packageName)) {
            initProcessInfo();
        }
        return mainProcess;
    }

    public String getToken() {
        // Reads the sid from PrefsHelper on every call; the field only mirrors the latest read.
        this.token = PrefsHelper.getInstance().getSid();
        return token;
    }

    public UserBean getUserBean() {
        // Reads the cache on every call with no memoisation, so each getter above sees the current
        // stored user.
        user = PrefsHelper.getInstance().readCache(UserBean.class);
        return user;
    }

    public long getUserId2() {
        if (this.getUserBean() != null) {
            this.userId = this.getUserBean().getUserId();
        }
        // Keeps the previous userId when no bean is cached.
        return userId;
    }

    public final void initPlugins2() {
    }
}
