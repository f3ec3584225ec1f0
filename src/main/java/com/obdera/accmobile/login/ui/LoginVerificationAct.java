/*
 * Shows the phone number passed in along with a verification-code input, and logs in once the code
 * is complete. A 60-second countdown blocks resending until it reaches zero; a WeakHandler drives
 * it by posting message 1 once a second, and a successful resend restarts it. Completed codes go
 * to LoginController.loginByVerify, and resends go through SmsSender.sendLoginSms. Both report
 * through loginStateCallback.
 */
package com.obdera.accmobile.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.login.ui.view.VerificationLayoutView;
import com.obdera.baseui.activity.views.BaseTitleBar;
import com.obdera.framework.utils.NetUtil;
import com.obdera.framework.utils.WeakHandler;
import com.obdera.gdjianli.R;

import app.util2.Logger;
import app.login.ui.SmsSender;
import i.d.a.k.login.LoginController;

import io.reactivex.disposables.Disposable;

import org.simple.eventbus.Subscriber;

/**
 * 用户输入验证码
 */
public class LoginVerificationAct extends LoginBaseActivity {

    public ImageView closeIcon;
    public TextView phoneTextView, resendTextView;
    public VerificationLayoutView verificationView;

    public String phone;

    public LoginController smsPresenter;
    public SmsSender smsSender;
    public WeakHandler timerHandler;
    /**
     * Seconds left before a resend is allowed; 0 or less means the countdown is finished. Only
     * timerCallback lowers it, and only startCountdown resets it to 60.
     */
    public int countdown;


    /**
     * 跳转验证码页面
     */
    public static void start(Context context, String phone, int loginType) {
        Logger.logInfo("LoginVerificationAct startLoginVerificationAct phone = " + phone);

        Intent intent = new Intent(context, LoginVerificationAct.class);
        intent.putExtra("phone", phone);
        intent.putExtra("login", loginType);
        context.startActivity(intent);
    }

    @Override
    public void findViews() {
        super.findViews();
        phoneTextView = findViewById(R.id.tv_login_verification_phone);
        closeIcon = findViewById(R.id.iv_login_verification_close);
        resendTextView = findViewById(R.id.tv_login_sms_again);
        verificationView = findViewById(R.id.verficaiton_view);
    }

    @Override
    public void loadData() {
        super.loadData();
        verificationView.showKeyboard();
        phoneTextView.setText(phone);
        // The countdown starts as soon as the page loads, so resending is locked for the first 60
        // seconds.
        startCountdown();
    }

    @Override
    public void initVariables() {
        super.initVariables();
        if(getIntent() != null) {
            // Read once here and then used for display, for resends and for every login call; it
            // stays null if the extra is absent.
            phone = getIntent().getStringExtra("phone");
        }

        enabled = false;
        timerHandler = new WeakHandler(timerCallback);
        smsPresenter = new LoginController(hostActivity, loginStateCallback);
        smsSender = new SmsSender(this, smsCallback);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_from_left);
    }

    @Override
    public void setLayout() {
        super.setLayout();
        setContentView(R.layout.login_verification);
    }

    @Override
    public void setListeners() {
        super.setListeners();

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bindResendClick();
        bindVerificationInput();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_stay);
        super.onCreate(savedInstanceState);
    }

    /**
     * 验证码倒计时
     */
    public final void startCountdown() {
        Logger.debug(tag, "验证码倒计时");
        countdown = 60;
        renderCountdown(countdown);
    }

    /**
     * 渲染验证码倒计时
     *
     * @param second 剩余秒数
     */
    public final void renderCountdown(int second) {
        // Tests the countdown field, not the argument. At 0, the resend text returns and pending
        // ticks are dropped; above 0, the remaining seconds are shown and the next tick is posted
        // one second later. For example, 60 shows 60, then 59 a second later, down to 1, and the
        // tick that brings it to 0 ends the loop.
        if (isCountdownFinished()) {
            resendTextView.setText(R.string.safe_binding_send_sms_again);
            timerHandler.removeMessages(1);
        } else {
            resendTextView.setText(getString(R.string.login_verification_again_time, String.valueOf(second)));
            timerHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timerHandler != null) {
            // Clears any pending tick so that timerCallback does not keep rendering after the page
            // is gone.
            timerHandler.removeCallbacksAndMessages(null);
        }

    }

    @Override
    public BaseTitleBar createTitleBar() {
        return null;
    }

    /**
     * 绑定验证码输入监听
     */
    public void bindVerificationInput() {

        verificationView.setOnInputListener(new VerificationLayoutView.InputListener() {
            @Override
            public void onComplete(String code) {
                // Runs when the input view reports a full code; phone and code go straight to
                // loginByVerify with no further checks here.
                Logger.logInfo("验证码输入完毕:" + code);

                smsPresenter.loginByVerify(phone, code);

            }

            @Override
            public void onIncomplete() {
            }
        });

    }

    /**
     * 绑定验证码重新发送监听
     */
    public void bindResendClick() {
        resendTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Taps made while the countdown is running are only logged.
                if (!isCountdownFinished()) {
                    Logger.warn(tag, "倒计时未结束,不可以点击");
                    return;
                }

                // With no network available, an alert is shown instead of sending the SMS.
                if (!NetUtil.detectAvailable(hostActivity)) {
                    LoginVerificationAct.this.showAlertDialog(getString(R.string.no_net_info));
                    return;
                }

                smsSender.sendLoginSms(phone);
            }
        });
    }

    /**
     * 倒计时结束
     *
     * @return false 没有结束
     */
    public boolean isCountdownFinished() {
        return countdown <= 0;
    }

    /**
     * 处理验证码倒计时间
     */
    public Handler.Callback timerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Each tick lowers the count by one and renders again, which either posts the next
            // tick or stops the loop at zero.
            countdown--;
            renderCountdown(countdown);
            return true;
        }
    };

    /**
     * 验证码发送回调
     */
    public SmsSender.SmsCallback smsCallback = new SmsSender.SmsCallback() {
        // Follows the same pattern as the find-password page's SMS callback, with logging added,
        // except that a successful send restarts the 60-second countdown here.
        @Override
        public void onSubscribe(Disposable d) {
            Logger.logInfo("LoginVerificationAct mSmsCallback addSmsDisposable d = " + d.toString());

            if (loginStateCallback != null) {
                loginStateCallback.onSubscribe(d);
            }
        }

        @Override
        public void onSendSuccess(String phone, String smsType) {
            Logger.logInfo("LoginVerificationAct mSmsCallback success phone = " + phone + " smsType = " + smsType);

            if (loginStateCallback != null) {
                loginStateCallback.onStart();
            }
            startCountdown();
        }

        @Override
        public void onSendFail(String error) {
            Logger.logInfo("LoginVerificationAct mSmsCallback error error = " + error);

            if (loginStateCallback != null) {
                loginStateCallback.onStart();
                loginStateCallback.onMessage(error);
            }
        }

        @Override
        public void start() {
            Logger.logInfo("LoginVerificationAct mSmsCallback start()");

            if (loginStateCallback != null) {
                loginStateCallback.onError("");
            }
        }
    };

    /**
     * 设备变更时用手机号重新登录
     */
    @Subscriber(tag = "EVENT_TAG_RESET_DEVICE_LOGIN_PHONE_NUM")
    private void onDeviceChange(String s) {
        // Runs for this event tag and repeats the phone login with the stored phone, but only once
        // both smsPresenter and verificationView exist.
        Logger.debug(tag,"LoginVerificationAct  onDeviceChange");
        if ( smsPresenter != null && verificationView != null ){
            smsPresenter.phoneLogin(phone,0);
        }
    }
}
