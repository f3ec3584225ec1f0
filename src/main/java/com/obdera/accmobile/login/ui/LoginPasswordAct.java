/*
 * Password login page that builds a LoginAccountView and a LoginPlatformView in code, both given
 * loginStateCallback, and places them into containers from the login_password layout. The account
 * view is set as the platform view's agree listener, and the close icon finishes the page with a
 * slide-out animation. When an event with the account device-reset tag arrives, the account view
 * runs its login again.
 */
package com.obdera.accmobile.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdera.accmobile.login.ui.view.LoginAccountView;
import com.obdera.accmobile.login.ui.view.LoginPlatformView;
import com.obdera.baseui.activity.views.BaseTitleBar;
import com.obdera.gdjianli.R;

import app.util2.Logger;

import org.simple.eventbus.Subscriber;

/**
 * 登录密码登录页面
 */
public class LoginPasswordAct extends LoginBaseActivity implements View.OnClickListener {

    public LinearLayout llPasswordContainer;
    public RelativeLayout platformContainer;
    public ImageView closeIcon;
    public LoginAccountView accountView;
    public LoginPlatformView platformView;

    @Override
    public void findViews() {
        super.findViews();
        closeIcon = findViewById(R.id.iv_login_password_close);
        llPasswordContainer = findViewById(R.id.ll_login_password);
        platformContainer = findViewById(R.id.rl_login_platform);

        // Both views receive hostActivity and the value that loginStateCallback holds when
        // findViews runs.
        accountView = new LoginAccountView(hostActivity, loginStateCallback);
        platformView = new LoginPlatformView(hostActivity, loginStateCallback, true);
        // The platform view reports its agree check to accountView.
        platformView.setOnCheckAgreeListener(accountView);
        llPasswordContainer.addView(accountView);
        platformContainer.addView(platformView);
    }

    /**
     * start启动
     */
    public static void start(Context context, int viewById) {
        Intent intent = new Intent(context, LoginPasswordAct.class);
        // The int is stored under the key "login"; this class does not read it back.
        intent.putExtra("login", viewById);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();

        // Called right after super.finish(), so this animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_from_left);
    }

    @Override
    public void setLayout() {
        super.setLayout();
        setContentView(R.layout.login_password);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        closeIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login_password_close:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_stay);
        super.onCreate(savedInstanceState);
    }

    @Override
    public BaseTitleBar createTitleBar() {
        return null;
    }

    /**
     * 设备变更时重新进行帐号登录
     */
    @Subscriber(tag = "EVENT_TAG_RESET_DEVICE_LOGIN_ACCOUNT")
    private void onDeviceChange(String s) {
        // Called by the event bus with the posted String for this tag. The null check skips the
        // retry if findViews has not yet created accountView.
        Logger.debug(tag,"LoginPasswordAct onDeviceChange");
        if ( accountView != null ){
            accountView.doLogin();
        }
    }
}
