/*
 * Base for a splash screen that waits splashDelay milliseconds and then calls goToMain, which each
 * subclass supplies. The jump is scheduled once, on the first onStart, through a WeakHandler, and
 * Back is ignored while the splash shows. When the network was available at initVariables,
 * prepareSplash requests an ad through PhoneMessageProvider and stores the network type and time
 * in AppPrefs.
 */
package com.obdera.accmobile.app.splash;

import android.os.Bundle;

import com.obdera.baseui.activity.BaseActivity;
import com.obdera.framework.utils.DateUtil;
import com.obdera.framework.utils.NetUtil;
import com.obdera.framework.utils.PhoneUtil;
import com.obdera.framework.utils.WeakHandler;

import device.info.AppType;
import device.info.DeviceInfo;
import app.common.analytics.encode.DeviceInfoEncoder;
import app.prefs.AppPrefs;
import app.provider.PhoneMessageProvider;
import app.config.AccountManager;

import java.util.Date;

public abstract class BaseSplashActivity extends BaseActivity {

    /**
     * This field is static, so changing it affects every splash instance created afterwards.
     */
    public static int       splashDelay = 1000;
    public WeakHandler      handler = new WeakHandler();
    /**
     * This flag guards onStart, so returning to the activity does not post a second jump.
     */
    public boolean          hasStarted;
    public boolean          netAvailable = false;
    public String           splashType = "1";
    public PhoneMessageProvider    adLoader;


    @Override
    public void initVariables() {
        netAvailable = NetUtil.detectAvailable(hostActivity);
        setRequestType("1");
    }

    public Runnable jumpRunnable = new Runnable() {

        @Override
        public void run() {
            goToMain();
        }
    };

    public void scheduleJump() {
        if (handler != null) {
            handler.postDelayed(jumpRunnable, splashDelay);
        } else {
            // Without a handler the main screen opens immediately and the delay is skipped.
            goToMain();
        }
    }

    public abstract void goToMain();

    @Override
    public void releaseResources() {
    }

    public final void reportNetwork() {
        if (hostActivity != null) {
            String net = PhoneUtil.getNetWork(hostActivity.getApplicationContext());
            String time = DateUtil.getString(new Date());
            // Each record is the network string and the formatted current time joined by "#".
            String cache = net + "#" + time;
            AppPrefs.getInstance().addRunRecord(cache);
        }
    }

    public void setRequestType(String requestType) {
        this.splashType = requestType;
    }

    /**
     * netAvailable is read only in initVariables, so initVariables must run first. Otherwise
     * netAvailable stays false and nothing here happens.
     */
    public void prepareSplash() {
        if (netAvailable) {
            // The stored login (AccountManager user id and logged-in flag) is left as it is here:
            // SplashActivity.autoLogin reads it next and clears it itself when there is no id or
            // no stored login for it.
            loadAd();
            // 上报：打开app时网络状况
            reportNetwork();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
     * The empty body swallows Back, so the user cannot leave the splash before the jump.
     */
    @Override
    public void onBackPressed() {}

    @Override
    public void onStart() {
        super.onStart();
        if (!hasStarted) {
            hasStarted = true;
            scheduleJump();
        }
    }

    public final void loadAd() {
        // The ad request is sent only for splash type "1", which initVariables sets. A subclass
        // that calls setRequestType with another value before loadAd skips the request.
        if (netAvailable && "1".equals(splashType)) {
            String di = DeviceInfoEncoder.encode(new DeviceInfo(this, AppType.ANDROID_MOBILE));
            // The provider sends from its constructor; a second enqueue would upload twice.
            adLoader = new PhoneMessageProvider(di,hostActivity);
        }
    }

}
