/*
 * Login screen that hosts a phone-login view and a third-party platform view, both reporting
 * through the inherited loginStateCallback. The fromTag parsed by LoginBaseActivity decides how
 * leaving works: tag 12 reopens MainActivity, tag 4 broadcasts login_close before finishing, tags
 * 5 and 6 just finish on back, and other tags fall back to plain finishing. It finishes itself
 * whenever a login_success event is posted, and slides in from and out to the bottom.
 */
package com.obdera.accmobile.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.login.ui.view.LoginPhoneRegisterView;
import com.obdera.accmobile.login.ui.view.LoginPlatformView;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.views.BaseTitleBar;
import com.obdera.gdjianli.R;

import app.core3.PrefsManager;
import app.util2.Logger;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 登录页，包含手机登录和第三方登录
 *
 */
public class LoginActivity extends LoginBaseActivity implements View.OnClickListener {

    public RelativeLayout phoneRegisterLayout;
    public RelativeLayout platformLayout;
    public ImageView closeButton;

    /**
     * 启动登录页面
     *
     * @param context
     * @param fromTag      : 启动登录页面的来源
     * @param FlagActivity : 追加到Intent的flag，-1表示不追加
     */
    public static void start(Context context, int fromTag, int FlagActivity) {
        Logger.logInfo("LoginActivity start context = " + context + " fromTag = " + fromTag + " flag = " + FlagActivity);
        if (null == context) {
            Logger.logInfo("LoginActivity start context == null !!!!!!!!! ");
            return;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("login", fromTag);
        // Any value other than -1 is added to the intent flags; for example start(ctx, 4, -1)
        // opens the page with tag 4 and no extra flag.
        if (-1 != FlagActivity) intent.addFlags(FlagActivity);
        context.startActivity(intent);
    }

    /**
     * 电话登录页面
     */
    public LoginPhoneRegisterView phoneRegisterView;

    /**
     * 第三方登录
     */
    public LoginPlatformView platformView;

    @Override
    public void setLayout() {
        super.setLayout();
        setContentView(R.layout.login_activity);
        // Both views are created here, before findViews adds them into their containers, and share
        // loginStateCallback so either login path ends in the same success and failure handling.
        phoneRegisterView = new LoginPhoneRegisterView(hostActivity, loginStateCallback, fromTag);
        platformView = new LoginPlatformView(hostActivity, loginStateCallback, true);
        // Registers the phone view as the listener for the platform view's agree check.
        platformView.setOnCheckAgreeListener(phoneRegisterView);
    }

    @Override
    public BaseTitleBar createTitleBar() {
        return null;
    }

    @Override
    public void findViews() {
        phoneRegisterLayout = (RelativeLayout) findViewById(R.id.rl_login_phone);
        platformLayout = (RelativeLayout) findViewById(R.id.rl_login_platform);
        closeButton = (ImageView) findViewById(R.id.iv_login_close);
        // Relies on setLayout having built both views; a null child here would make addView throw.
        phoneRegisterLayout.addView(phoneRegisterView);
        platformLayout.addView(platformView);
    }

    @Override
    public void setListeners() {
        closeButton.setOnClickListener(this);
    }

    @Override
    public void initVariables() {
        super.initVariables();
        //缓存登录类型
        PrefsManager.getInstance().putInt("login_tag", fromTag);
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after finish so the exit animation pairs with the slide-in set in onCreate.
        overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_to_bottom);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the third-party platform view receives every activity result delivered to
        // this screen.
        platformView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login_close:
                // Unlike the back key, tags 5 and 6 land in the plain finish branch here; only 12
                // and 4 get special handling.
                if (12 == fromTag) {
                    openMainActivity();
                } else if (4 == fromTag) {
                    closeLoginPage();
                } else {
                    finish();
                }
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logInfo("LoginActivity onCreate !!!");
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_stay);
        Logger.logInfo("LoginActivity onCreate !!!!!!");
    }

    @Override
    public void onDestroy() {
        Logger.logInfo("LoginActivity onDestroy !!!");
        // The null check covers a destroy that happens before setLayout built the view.
        if (platformView != null)
            platformView.unregister();
        super.onDestroy();
    }

    /**
     * Any login_success post closes this screen whatever tag it carries; finishLoginFlow posts
     * these for tags 4 to 10 and then finishes anyway.
     */
    @Subscriber(tag = "login_success")
    public void onEventMainThread(int fromTag) {
        Logger.logInfo("LoginActivity onEventMainThread EVENT_BUS_LOGIN_CLOSE fromTag = " + fromTag);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK != keyCode) return super.onKeyDown(keyCode, event);
        if (12 == fromTag) {
            openMainActivity();
        } else if (4 == fromTag) {
            closeLoginPage();
        } else if (5 == fromTag) {
            closeLoginPage();
        } else if (6 == fromTag) {
            closeLoginPage();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        // True consumes the back key, so LoginBaseActivity's onKeyDown, which would also finish,
        // is skipped for tags 12, 4, 5 and 6.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logInfo("LoginActivity onPause !!!");

    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logInfo("LoginActivity onResume !!!");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.logInfo("LoginActivity onStop !!!");
    }

    /**
     * 关闭登录
     */
    public final void closeLoginPage() {
        if (4 == fromTag) {
            // Only tag 4 announces the close; tags 5 and 6 reach here from the back key and finish
            // silently.
            EventBus.getDefault().post(4, "login_close");
        }
        finish();
    }

    /**
     * 调起主界面
     */
    public final void openMainActivity() {
        BaseApplication application = (BaseApplication) getApplication();
        // Every activity tracked by the app manager is finished first, so the old stack is cleared
        // before MainActivity starts.
        application.getAppManager().finishAllActivities();
        Intent intent = new Intent(hostActivity, MainActivity.class);
        hostActivity.startActivity(intent);
        finish();
    }
}
