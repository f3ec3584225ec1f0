/*
 * Background job that runs the app's start-up work off the main thread. Each handled intent calls
 * initComponents, which sets up the global ImageLoader, fetches the public key, server time and a
 * user token when the network is up, creates the storage folders named in the properties file, and
 * sets a session cookie. Several init steps are empty hooks. Work is queued through startWork
 * under one fixed job id, so every enqueue goes to this same service.
 */
package com.obdera.accmobile.app.service;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import androidx.core.app.JobIntentService;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.utils.BaseConfig;
import com.obdera.framework.utils.FileUtil;
import com.obdera.framework.utils.NetUtil;
import com.obdera.framework.utils.SDCardUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import app.util2.Logger;
import app.util2.WebSessionSync;
import app.network.ServerRedirect;
import app.network2.UserTokenApi;
import app.remoteconfig.PublicKeyFetcher;
import app.remoteconfig.ServerTimeSyncer;

import java.io.File;
import java.util.Properties;

public class AppService  extends JobIntentService {

    private static final String TAG = "AppService";


    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void startWork(Context context, Intent intent) {
        // Any exception from enqueueing is printed and swallowed, so the caller gets no sign that
        // the start-up work was not queued.
        try {
            JobIntentService.enqueueWork(context, AppService.class, 1002, intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHandleWork(Intent intent) {
        Logger.logDebug(TAG, "onHandleWork");
        // The whole start-up sequence runs again for each handled intent, and the intent's
        // contents are never read.
        initComponents();
    }

    /**
     * 创建SD卡目录
     */
    public final void createSdFolder(String sd, String path) {
        // Example: sd "/storage/emulated/0" and path "app/db" give "/storage/emulated/0/app/db". A
        // missing property arrives as null and is joined as the text "null".
        String fullPath = sd + File.separator + path;
        // A message is logged only when createFolder reports success, so a failed create is
        // silent.
        if (FileUtil.createFolder(fullPath)) {
            Logger.logInfo(TAG, "成功创建SD卡目录"+path);
        }
    }


    public final void requestPublicKey() {
        //判断网络是否可用
        if (!NetUtil.detectAvailable(this)) {
            return;
        }
        // 获取密匙
        PublicKeyFetcher publicKeyFetcher = new PublicKeyFetcher();
        publicKeyFetcher.fetchPublicKey();
        //获取服务器时间
        ServerTimeSyncer serverTimeSyncer = new ServerTimeSyncer();
        serverTimeSyncer.syncServerTime();

        Logger.logDebug("TAG", ">>getPublicKey");

        //获取token value
        new UserTokenApi() {

        @Override
        public void onTokenSuccess(String response) {
            super.onTokenSuccess(response);
            Logger.logDebug("TAG", "onTokenSuccess: response ==  " + response);
        }
    }.requestToken();
    }

    /**
     * Runs on the job's worker thread. createStorageDirs initialises BaseConfig itself before
     * reading folder paths, so it does not rely on initConfig, which is empty.
     */
    public final void initComponents() {
        // 配置项初始化
        initConfig();

        // imageloader 初始化
        initImageLoader();

        // 统计分析初始化
        initAnalytics();

        // 广播接收者初始化
        initReceivers();

        // 获取密匙
        requestPublicKey();

        // 创建SD卡目录
        createStorageDirs();
        // 自动更新初始化
        initUpdates(this);
        WebSessionSync.setAppsidCookie();
        // 尾处理
        initTail(this);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Logger.logDebug(TAG, "onCreate");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logDebug(TAG, "onDestroy");
    }



    public final void createStorageDirs() {
        //数据配置
        BaseConfig propLoader = BaseConfig.getInstance();

        // The properties file name comes from the application's domainSuffix. For example, a
        // suffix "prod" loads "prod.properties".
        propLoader.init(getApplicationContext(), BaseVolleyApplication.domainSuffix + ".properties");

        // Folders are created only when external storage is reported available. Each configured
        // path is taken relative to the external storage root.
        if (SDCardUtil.detectAvailable()) {
            String sd = Environment.getExternalStorageDirectory().getAbsolutePath();
            Properties prop = BaseConfig.getInstance().getConfig();
            createSdFolder(sd, prop.getProperty("rootpath"));
            createSdFolder(sd, prop.getProperty("dbpath"));
            createSdFolder(sd, prop.getProperty("downloadpath"));
            createSdFolder(sd, prop.getProperty("imagepath"));
            createSdFolder(sd, prop.getProperty("zippath"));
            createSdFolder(sd, prop.getProperty("imagenomediapath"));
            createSdFolder(sd, prop.getProperty("downloadnomediapath"));
            createSdFolder(sd, prop.getProperty("audiopath"));




        } else {
            Logger.logInfo(TAG, "没有SD卡!");
        }
    }

    public void initConfig() {

    }

    /**
     * 初始化imageloader
     */
    public void initImageLoader() {
        // 创建配置ImageLoader
		/* 全局初始化此配置 */
        ImageLoader imageLoder = ImageLoader.getInstance();
        // This is one global configuration: three loader threads at the lowest thread priority,
        // LIFO so the newest requests load first, and a 50 MB disk cache (52,428,800 bytes) with
        // MD5-hashed file names. The memory cache is 1 MB of weak references, decoding at most
        // 480x800 pixels, with one cached size per image.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this);
        config.threadPriority(1);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator());
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.diskCacheSize(50 * 1024 * 1024);
        config.memoryCacheSize(1 * 1024 * 1024);
        config.memoryCacheExtraOptions(480, 800);
        config.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache()); // 缓存策略
        config.threadPoolSize(3);
        // Image downloads go through the downloader supplied by ServerRedirect instead of the
        // library's default.
        config.imageDownloader(ServerRedirect.imageDownloader(this));
        imageLoder.init(config.build());
    }

    public final void initReceivers() {
    }

    public void initAnalytics() {

    }

    public void initTail(Context context) {

    }

    public final void initUpdates(Context context) {
    }
}
