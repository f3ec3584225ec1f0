/*
 * Launch screen that decides, from privacy consent and stored login data, when to open
 * MainActivity. It overrides the BaseSplashActivity hooks. goToMain either asks for consent
 * through AllowPrivacyPrivilegesActivity with request code 1 or, once consent exists, checks the
 * cached key request and runs autoLogin, whose every branch ends in startMainActivity. Messages
 * sent to handler2 go through handlerCallback, and both handlers are cleared in onDestroy so a
 * pending message cannot open MainActivity after the splash is gone.
 */
package com.obdera.accmobile.app.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.obdera.accmobile.app.splash.BaseSplashActivity;
import com.obdera.baseui.activity.views.BaseErrorView;
import com.obdera.baseui.activity.views.BaseLoadingView;
import com.obdera.baseui.activity.views.BaseTitleBar;
import com.obdera.framework.utils.ApiCache;
import com.obdera.framework.utils.StringUtil;
import com.obdera.framework.utils.WeakHandler;
import com.obdera.gdjianli.R;
import com.tencent.smtt.sdk.CookieSyncManager;

import app.suite.user.session.LoginResult;
import app.suite.user.session.store.LoginResultStore;
import app.config.AccountManager;
import app.config.AppConfig;
import app.api.params.ParamBuilder;
import app.api.params.ApiRequestType;
import app.util2.Logger;
import app.crypto.Md5Util;
import app.net.TokenFetcher;

/**
 * 启动页
 */
public class SplashActivity<S> extends BaseSplashActivity {

    /**
     * Passed to MainActivity as the "to_tag" extra.
     */
    public int targetTag;

    public RelativeLayout rootLayout;

    public String password = "";
    public String modifiedPassword = "";
    public String switchType = "";

    public LoginResult loginInfo;

    /**
     * Wraps handlerCallback; created in onCreate and emptied in onDestroy.
     */
    public WeakHandler handler2;

    @Override
    public void releaseResources() {

    }

    @Override
    public void findViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.rl_splash_root_layout);

    }

    @Override
    public void initVariables() {
        super.initVariables();
    }


    @Override
    public void setLayout() {
        setContentView(R.layout.phone_splash_layout);
    }

    @Override
    public void loadData() {
        initCache();
    }

    @Override
    public void setListeners() {

    }

    @Override
    public void goToMain() {
        // Without stored consent the flow pauses here and resumes in onActivityResult.
        if (!AccountManager.getInstance().isPrivacyAllowed()) {
            startActivityForResult(new Intent(this, AllowPrivacyPrivilegesActivity.class), 1);
        } else {
            // After consent, logging is enabled and the splash prepared. The cache check starts
            // its token request before autoLogin navigates away.
            AccountManager.getInstance().onPrivacyAccepted();
            AppConfig.setLogEnabled(true);
            super.prepareSplash();
            checkCacheUpdate();
            autoLogin();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 2 re-runs goToMain, which checks isPrivacyAllowed again. Result 3 closes the
        // splash, and any other result leaves it open.
        if (1 == requestCode) {
            if (2 == resultCode) {
                goToMain();
            } else if (3 == resultCode) {
                finish();
            }
        }
    }

    @SuppressWarnings({"deprecation", "unchecked"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler2 = new WeakHandler(handlerCallback);
        // CookieSyncManager is only created below API 21.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(this);
        }
        finishIfDuplicate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler2 != null) {
            // Passing null removes every pending message and callback. handler is the inherited
            // one.
            handler2.removeCallbacksAndMessages(null);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Codes 9 and 11 consume the message without navigating. Codes 2 and 10, and any other
            // code, open MainActivity.
            switch (msg.what) {
                case 2:
                    proceedToMain(SplashActivity.this);
                    return true;
                case 9:
                    return true;
                case 10:
                    proceedToMain(SplashActivity.this);
                    return true;
                case 11:
                    return true;
                default:
                    proceedToMain(SplashActivity.this);
                    return true;
            }

        }
    };

    public static void proceedToMain(SplashActivity activity) {
        activity.goToMain2();
    }

    public final void startMainActivity() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        intent.putExtra("to_tag", targetTag);
        startActivity(intent);
        // Finishing after the start keeps Back from returning to the splash.
        finish();
    }

    public final void finishIfDuplicate() {
        // When the launcher icon is tapped while the app's task already exists, this splash is not
        // the task root. Finishing it then brings the existing task forward instead of starting
        // over; this happens only when both LAUNCHER and MAIN match.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                }
            }
        }
    }

    public void initCache() {
        try {
            ApiCache.init(hostActivity);
            // The API cache is initialised and then fully cleared on every load. Errors are
            // printed and ignored.
            ApiCache.clearAllCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void checkCacheUpdate() {
        // Runs only when the network is available. The key is built from the PRIVATE_KEY request
        // URL, and a token is requested only when isUpdateCache reports the key as due.
        if (netAvailable) {
            String key = buildKey(
                    ParamBuilder.getInstance().buildUrl(ApiRequestType.PRIVATE_KEY), "");
            if (ApiCache.isUpdateCache(0, key)) {
                onCacheChecked(key);
                TokenFetcher.requestToken(this, "1");
            }
        }
    }


    public String buildKey(String methodName, String params) {
        // The key is the MD5 of the plain concatenation, so methodName "a" with params "b" gives
        // the same key as "ab" with "".
        String key = Md5Util.md5(methodName + params);
        return key;
    }

    public final void onCacheChecked(String key) {

    }

    public final void clearLoginInfo() {
        // Blanks the stored login fields and turns auto-login off. autoLogin calls this when the
        // uid is empty or no saved login result exists.
        AppConfig.setDeviceId("");
        AppConfig.setUserName("");
        AppConfig.setAccountNameValue("");
        AppConfig.setHostUrl("");
        AppConfig.setToken("");
        AppConfig.setDomainName("");
        AppConfig.setAutoLogin(Boolean.FALSE);
    }

    // 进入首页
    public final void goToMain2() {
        startMainActivity();
    }

    public final void autoLogin() {

        // An empty uid clears the login info, but navigation still goes ahead. Only with network
        // and sync enabled is the saved LoginResult loaded, and a missing one clears the info
        // before MainActivity opens.
        String uid = AppConfig.getAccountId();

        Logger.logInfo("SplashActivity startAutoOnlineLogin uid = " + uid);
        if (StringUtil.isEmpty(uid)) {
            clearLoginInfo();
        }

        if (netAvailable) {
            if (AppConfig.isSyncEnabled()) {
                loginInfo = LoginResultStore.load(uid);
                if (loginInfo != null) {
                    goToMain2();
                } else {
                    clearLoginInfo();
                    goToMain2();
                }
            } else {
                goToMain2();
            }
        } else {
            goToMain2();
        }
    }

    @Override
    public BaseTitleBar createTitleBar() {
        // Returning null from the three create methods means the splash has no title bar, loading
        // view or error view.
        return null;
    }

    @Override
    public BaseLoadingView createLoadingView() {
        return null;
    }

    @Override
    public BaseErrorView createErrorView() {
        return null;
    }

}
