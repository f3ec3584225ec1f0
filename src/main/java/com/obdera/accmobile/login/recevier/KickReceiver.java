/*
 * Broadcast receiver that reacts to two app actions: a kick action that refreshes the session or
 * logs the user out and reopens login, and a watchdog warning that, when its message is flag,
 * opens the login screen with account details. It first drops broadcasts whose pakagename extra
 * names another package. The received context is kept in a field because restartApplication and
 * the refresh callback run later and use it.
 */
package com.obdera.accmobile.login.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.login.ui.LoginActivity;
import com.obdera.framework.utils.StringUtil;

import app.config.AppConfig;
import app.util2.Logger;
import app.login.ui.LoginUtil;

/**
 * 踢出重登录
 * <p/>
 * 接收app踢出的广播
 *
 */
public class KickReceiver extends BroadcastReceiver {
    public static final String TAG = KickReceiver.class.getSimpleName();

    public Context context;

    public Intent intent;

    @Override
    public void onReceive(Context context, Intent intent) {
        // PackageName Check. IMPORTANT
        try {
            this.context = context;
            this.intent = intent;
            String pakagename = intent.getStringExtra("pakagename");
            if (StringUtil.isNotNull(pakagename)) {
                String myPakagename = ModelApplication.getInstance().getPackageName();
                Logger.info(TAG, myPakagename);
                Logger.info(TAG, pakagename);
                // An empty extra skips this check and processing goes on; a name that differs from
                // this app's package, ignoring case, ends handling here.
                if ((pakagename.equalsIgnoreCase(myPakagename))) {
                } else {
                    return;
                }
            } else {
                Logger.info(TAG, "intent has no packagename");
            }
        } catch (Exception e) {
            // A failure during the package check is only logged; execution continues to the action
            // handling below.
            Logger.error("accmobile_log", TAG + "onReceive: " + e.toString());
        }
        // PackageName Check. IMPORTANT

        if ("android.intent.action.BRAOADCAST_ACTION_KICK".equals(this.intent.getAction())) {// 被踢
            ModelApplication app = (ModelApplication) context.getApplicationContext();
            this.intent.setClass(context, LoginActivity.class);
            // 看门狗提示信息
            String message = this.intent.getStringExtra("WatchDog_message");
            // Outcomes by message: IM_LOGOUT, null or empty does nothing, SIDOVERTIME tries a
            // session refresh, and any other non-empty text logs out and reopens login at once.
            if (message == null || TextUtils.isEmpty(message) || !"IM_LOGOUT".equals(message)) {// 聊天中账号在其他设备登录
                if (message != null && !TextUtils.isEmpty(message) && "SIDOVERTIME".equals(message)) {// sid超时
                    // The refresh reports back through kickCallback; only its onFail path logs out
                    // and restarts.
                    LoginUtil.refreshSid(kickCallback);
                } else if (!TextUtils.isEmpty(message)) {// 是否有提示信息
                    restartApplication();
                }
            }
        } else if ("android.intent.action.BRAOADCAST_ACTION_WARNING".equals(intent.getAction())) {// 看门狗
            String message = intent.getStringExtra("WatchDog_message");
            String uid = AppConfig.getAccountId();
            String username = AppConfig.getDeviceId();
            // The received intent is reused and retargeted, so its other extras travel on to
            // LoginActivity along with tag 13, the account id and the device id.
            if (message != null && message.equalsIgnoreCase("flag")) {
                ModelApplication app = (ModelApplication) context.getApplicationContext();
                intent.setClass(context, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("login", 13);
                intent.putExtra("uid", uid);
                intent.putExtra("username", username);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Callback refresh from local or server onFail
     *
     */
    public LoginUtil.RefreshCallback kickCallback = new LoginUtil.RefreshCallback() {
        @Override
        public void onFail(String message) {
            LoginUtil.logout();
            handleKickCallback(KickReceiver.this);
        }
    };

    public static void handleKickCallback(KickReceiver kickReceiver) {
        kickReceiver.restartApplication();
    }

    public final void restartApplication() {
        // 在Broadcast中启动Activity，需要为Intent添加FLAG_ACTIVITY_NEW_TASK
        ModelApplication app = (ModelApplication) context.getApplicationContext();
        LoginUtil.logout();
        // Tag 12 makes LoginActivity's close button and back key open MainActivity rather than
        // simply finishing.
        LoginUtil.startLoginActivityWithFlag(context, 12, Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
