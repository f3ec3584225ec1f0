/*
 * Sets up the Tencent X5 (TBS) web engine and tracks whether its core is ready in the static
 * x5Ready flag. init stores the context, resets and configures the SDK when the saved init flag is
 * false, registers an install and download listener, and starts initX5Environment. Readiness is
 * set from onViewInitFinished and from successful install codes, and is saved through PrefsHelper
 * each time, so a later init can skip the reset. A failed download, or a failed view init that
 * still needs a download, calls startX5Download, which relies on appContext, so init must run
 * first.
 */
package app.util2;

import android.content.Context;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;
import com.tencent.smtt.sdk.TbsListener;

import java.util.HashMap;

public class X5Initializer {
    /** com.tencent.smtt.sdk.WebView 加载状态 */
    public static boolean x5Ready = false;

    /**
     * 
     * 是否X5就绪
     * 
     * @return the x5Ready
     */
    public static boolean isX5Ready() {
        return x5Ready;
    }

    /**
     * 
     * 设置X5是否就绪
     * 
     * @param x5Ready
     *            the x5Ready to set
     */
    public static boolean setX5Ready(boolean x5Ready) {
        X5Initializer.x5Ready = x5Ready;
        // Returns the value just stored, so callers can chain on the new state.
        return x5Ready;
    }

    /**
     * Set by init and used by startX5Download; null until init has run.
     */
    public static Context appContext;

    /** True while startX5Download is starting a download. */
    private static boolean downloadStarting = false;

    /**
     * Description: WebView控件初始化
     */
    public static void init(Context ctx) {
        if (ctx == null) {
            // A null context fails before any state is stored or any SDK call is made.
            throw new NullPointerException("init fail");
        }
        X5Initializer.appContext = ctx;

        // This flag holds the last readiness value saved by the callbacks below; it is false on
        // first launch or after a failed init.
        boolean tbsInit = PrefsHelper.getInstance().isX5Init(); // 读取是否首次初始化标识

        String log = "PreferencesHelper isX5Init: " + tbsInit;
        if (!tbsInit) {
            // The SDK is reset and reconfigured only when the last saved state was not ready.
            QbSdk.reset(X5Initializer.appContext);
            configureTbs(ctx);
        }

        QbSdk.setTbsListener(new TbsListener() { // 设置监听回调
            @Override
            public void onInstallFinish(int statusCode) {
                // Only a successful install marks the core ready; the current flag is persisted.
                if (statusCode == TbsListener.ErrorCode.DOWNLOAD_INSTALL_SUCCESS
                        || statusCode == TbsListener.ErrorCode.COPY_INSTALL_SUCCESS
                        || statusCode == TbsListener.ErrorCode.INCRUPDATE_INSTALL_SUCCESS
                        || statusCode == TbsListener.ErrorCode.INSTALL_SUCCESS_AND_RELEASE_LOCK
                        || statusCode == TbsListener.ErrorCode.TPATCH_INSTALL_SUCCESS
                        || statusCode == TbsListener.ErrorCode.DECOUPLE_TPATCH_INSTALL_SUCCESS) {
                    setX5Ready(true); // 标识初始化成功
                }
                String log = "onInstallFinish: " + statusCode;
                // Saved even when the install failed, so a failure also resets the saved flag to
                // false.
                PrefsHelper.getInstance().setX5Init(isX5Ready()); // 保存X5 Init初始化状态
            }

            @Override
            public void onDownloadProgress(int progress) {
                String log = "onDownloadProgress: " + progress;
            }

            @Override
            public void onDownloadFinish(int progress) {
                String log = "onDownloadFinish: " + progress;
                // Any value other than 100 counts as a failed download and triggers a retry
                // through startX5Download, which itself refuses to run while ready or already
                // downloading.
                switch (progress) {
                    case 100: // 下载成功
                        break;
                    default:// 失败
                        startX5Download(); // 重新下载
                        break;
                }
            }
        });

        QbSdk.initX5Environment(ctx, new QbSdk.PreInitCallback() { // x5内核初始化接口
            @Override
            public void onViewInitFinished(boolean isSuccess) {
                // x5內核初始化
                setX5Ready(isSuccess);

                // Overwrites any earlier value, so a failed view init can clear readiness set by
                // an install callback.
                String log = "加载内核是否成功:" + isSuccess;
                // A download is started only when all three conditions hold.
                if (!isX5Ready() // 未被初始化成功
                        && TbsDownloader.needDownload(ctx, false) // 内核还需要下载
                        && !TbsDownloader.isDownloading()) { // 非正在下载
                    startX5Download(); // 直接启动下载
                }
                PrefsHelper.getInstance().setX5Init(isX5Ready()); // 保存X5 Init初始化状态
            }

            @Override
            public void onCoreInitFinished() {
            }
        });

    } // init的结束

    /**
     * 
     * for start x5 download
     */
    public static boolean startX5Download() {
        if (!x5Ready // not ready
                && !TbsDownloader.isDownloading() // not downloading
                && !downloadStarting // a download that fails at once does not restart itself on the same stack
        ) {
            // Set before any SDK call, so if a callback re-enters this method during the calls
            // below, it returns without starting a second download; finally clears it even if
            // startDownload throws.
            downloadStarting = true;
            try {
                QbSdk.reset(X5Initializer.appContext);
                configureTbs(appContext);
                TbsDownloader.startDownload(appContext);
            } finally {
                downloadStarting = false;
            }
        }
        // Reports readiness, not whether a download was started.
        return x5Ready;
    }

    /**
     * 
     * for configure tbs
     */
    public static void configureTbs(Context ctx) {
        // These two loader options are passed to the SDK as a map of setting names to values.
        HashMap<String, Object> map = new HashMap<>();
        // for tbs settings
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        QbSdk.setDownloadWithoutWifi(true); // 设置可以在非WiFi下进行内核下载
        // 关闭自动创建 X5 WebView
        QbSdk.disableAutoCreateX5Webview();
    }
}
