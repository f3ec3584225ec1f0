/*
 * Splash-screen base that waits for an update check, optionally shows an advertisement, and calls
 * onSplashFinished when a timer expires. On the first onStart it builds an UpdateManager tied to
 * splashHandler; with network it runs checkUpdate, otherwise it starts the timer at once. The
 * handler acts on message codes: 1 shows the ad, 7 stops the flow, and 0, 8 or any other code
 * starts the timer. All codes except 7 also call checkUpgrade.
 */
package com.obdera.baseui.activity;

import android.os.Handler;
import android.os.Message;

import com.obdera.baseui.activity.views.AdvertiseLayout;
import com.obdera.baseui.activity.views.BaseErrorView;
import com.obdera.baseui.activity.views.BaseLoadingView;
import com.obdera.baseui.activity.views.BaseTitleBar;
import com.obdera.framework.utils.DateUtil;
import com.obdera.framework.utils.NetUtil;
import com.obdera.framework.utils.PhoneUtil;

import app.util2.Logger;
import app.prefs.AppPrefs;
import app.provider.PhoneMessageProvider;
import app.update.UpdateManager;
import device.info.AppType;
import device.info.DeviceInfo;
import app.common.analytics.encode.DeviceInfoEncoder;

import java.util.Date;

/**
 * Title: 启动页Activity抽象类
 * Description: 启动页Activity抽象类
 */
public abstract class BaseSplashActivity extends BaseFragmentActivity {
    /**
     * 广告图片显示时间，默认为3秒(单位：毫秒)
     */
    public static int splashDuration = 3000;
    /**
     * 广告页显示布局
     */
    public AdvertiseLayout advertiseLayout;
    /**
     * 广告图片地址
     */
    public String advertiseImage = "";
    /**
     * 广告页显示时长(单位：秒)
     */
    public String advertiseDuration = "";
    /**
     * 版本升级方式
     */
    public String upgradeMode = "";
    /**
     * Set only by splashTimeOutTask; true means the timer has fired and onSplashFinished was
     * called.
     */
    public boolean splashTimeout = false;
    public PhoneMessageProvider advertiseLoader;
    public UpdateManager splashRequest;
    public Handler splashHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any pending timer is removed first, so each message cancels the earlier countdown
            // and the cases below start a fresh one.
            try {
                // 去掉超时处理
                splashHandler.removeCallbacks(splashTimeOutTask);
            } catch (Exception e) {
                e.printStackTrace();
            }
            switch (msg.what) {
                case 0: {
                    scheduleTimeout();
                    checkUpgrade();
                    Logger.info(tag, "广告页加载失败");
                    break;
                }
                case 1: {
                    try {
                        // advertiseDuration is in seconds, so "5" gives 5000 ms; an empty or
                        // non-numeric value throws and falls back to 3000. splashDuration is
                        // static, so the value carries over to later splash instances.
                        splashDuration = Integer.parseInt(advertiseDuration) * 1000;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        splashDuration = 3000;
                    }
                    advertiseLayout = new AdvertiseLayout(hostActivity, advertiseImage);
                    advertiseLayout.show();
                    scheduleTimeout();
                    checkUpgrade();
                    Logger.info(tag, "广告页加载成功");
                    break;
                }
                case 7: {
                    Logger.info(tag, "强制升级，不走后面流程");
                    // No timer is scheduled here, so this path never reaches onSplashFinished.
                    break;
                }
                case 8: {
                    Logger.info(tag, "非强制升级，继续后面流程");
                    scheduleTimeout();
                    checkUpgrade();
                    break;
                }
                default: {
                    scheduleTimeout();
                    checkUpgrade();
                    break;
                }
            }
        }

    };

    public Runnable splashTimeOutTask = new Runnable() {
        @Override
        public void run() {
            splashTimeout = true;
            if (advertiseLayout != null) {
                advertiseLayout.dismiss();
            }
            onSplashFinished();
        }

    };

    /**
     * 延时执行splashTimeOutTask
     */
    public void scheduleTimeout() {
        if (null != splashHandler) {
            // postDelayed reads the current splashDuration, which is why case 1 sets it before
            // calling this method.
            splashHandler.postDelayed(splashTimeOutTask, splashDuration);
        } else {
            onSplashFinished();
        }
    }

    /**
     * 记录网络状态
     */
    public final void reportNetworkStatus() {
        // Each record is the network type and the formatted current time, joined by '#'.
        String netEnv = PhoneUtil.getNetWork(hostActivity) + "#"
                + DateUtil.getString(new Date());
        AppPrefs.getInstance().addRunRecord(netEnv);
    }

    /**
     * 设置版本升级方式
     */
    public void setUpgradeMode(String upgradeMode) {
        this.upgradeMode = upgradeMode;
    }

    /**
     * 版本升级检测
     */
    public final void checkUpgrade() {
        // Only mode "1", which init sets, creates a PhoneMessageProvider. Each call builds a new
        // one, once per handled message or offline start.
        if ("1".equals(upgradeMode)) {
            DeviceInfo deviceInfo = new DeviceInfo(this, AppType.ANDROID_MOBILE);
            String data = DeviceInfoEncoder.encode(deviceInfo);
            // The provider sends from its constructor (it has no start()); a second send would upload twice.
            advertiseLoader = new PhoneMessageProvider(data, hostActivity);
        }
    }

    @Override
    public void init() {
        // init runs from BaseFragmentActivity.onCreate, before onStart, so the mode is set before
        // any handler message arrives.
        setUpgradeMode("1");
        // 统计网络状态
        reportNetworkStatus();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 启动结束处理方法
     */
    public abstract void onSplashFinished();

    @Override
    public void onStart() {
        super.onStart();
        if (splashRequest != null) {
            return;
        }
        // Runs on the first onStart only and creates the UpdateManager once. Without network the
        // update check is skipped and the timer starts directly.
        splashRequest = new UpdateManager(hostActivity, splashHandler,
                "SPLASH");
        //判断网络是否可用
        if (NetUtil.detectAvailable(hostActivity)) {
            splashRequest.checkUpdate();
        } else {
            scheduleTimeout();
            checkUpgrade();
        }
    }

    @Override
    public void releaseResources() {
        if (null != splashHandler) {
            // Clears the pending timer and any queued messages when the activity is destroyed.
            splashHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public BaseErrorView createErrorView() {
        // Returning null here and in the other two create methods leaves the splash layout without
        // title, error or loading views.
        return null;
    }

    @Override
    public BaseLoadingView createLoadingView() {
        return null;
    }

    @Override
    public BaseTitleBar createTitleBar() {
        return null;
    }

    /**
     * The empty body swallows the back key, so the user cannot leave the splash with it.
     */
    @Override
    public void onBackPressed() {
    }
}
