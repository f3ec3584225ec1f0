/*
 * Phone-and-code input block whose send button requests a login SMS through SmsSender and stays
 * locked while a 60-second countdown runs. A WeakHandler drives the countdown: startCountdown sets
 * countdown, updateCountdown shows it and posts a message one second later, and handlerCallback
 * decrements it and calls updateCountdown again until it reaches zero. Text changes in both fields
 * go to an optional SmsLayoutListener, and the outcome of sending goes to the SmsCallback passed
 * in at construction. Nothing inside the class calls startCountdown, so the owner has to start the
 * lock.
 */
package com.obdera.accmobile.login.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.framework.utils.NetUtil;
import com.obdera.framework.utils.WeakHandler;
import com.obdera.gdjianli.R;

import app.util2.Logger;
import app.login.ui.SmsSender;
import login.toast.LoginToast;

public class SmsGetLayout extends RelativeLayout {
    public String TAG = "VerificationSmsLayout";
    public Context context;
    public EditText phoneEdt;
    public EditText verEdt;
    public TextView sendVerBtn;
    public TextView phoneLabel;
    public ImageView phoneDelBtn;
    public View edtLine;
    /**
     * Number last used for sending; while phoneEdt is hidden it is not refreshed from the field
     * and is used as it stands.
     */
    public String phone;
    /**
     * Minimum length a number needs before an SMS is sent, read from R.integer.phone_size.
     */
    public int phoneSize;
    public SmsSender smsPresenter;
    public SmsSender.SmsCallback presenterCallback;
    //短信操作监听
    public SmsLayoutListener listener;
    public WeakHandler handler;
    /**
     * Seconds left; zero or less means the send button accepts taps.
     */
    public int countdown;
    public final int MSG_COUNTDOWN = 1;//handler  msg
    public final int INTERVAL_MS = 1000;// 1s
    public final int TOTAL_SECONDS = 60;// 60s


    public SmsGetLayout(Context context, SmsSender.SmsCallback resultCallback) {
        super(context);
        this.context = context;
        this.presenterCallback = resultCallback;
        // initPresenter runs before initViews because the send listener uses smsPresenter and
        // handler. The field initializers (handlerCallback, the watchers, focusListener) have
        // already run before this constructor body, so both methods see them set.
        initPresenter();
        initViews();
    }

    public final void initPresenter() {
        handler = new WeakHandler(handlerCallback);
        phoneSize = context.getResources().getInteger(R.integer.phone_size);
        smsPresenter = new SmsSender(context, presenterCallback);
    }

    public final void initViews() {
        LayoutInflater.from(context).inflate(R.layout.verfication_sms_layout, this, true);
        phoneEdt = (EditText) findViewById(R.id.edt_phone);
        verEdt = (EditText) findViewById(R.id.edt_verfication);
        sendVerBtn = (TextView) findViewById(R.id.tv_verfiacation);
        phoneLabel = (TextView) findViewById(R.id.tv_phone);
        phoneDelBtn = (ImageView) findViewById(R.id.iv_phone_del);
        edtLine = findViewById(R.id.view_edt_line);

        phoneEdt.addTextChangedListener(phoneWatcher);
        verEdt.addTextChangedListener(verWatcher);
        phoneEdt.setOnFocusChangeListener(focusListener);
        phoneDelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneEdt.setText("");
            }
        });

        sendVerBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While countdown is above zero, taps are only logged.
                if (!isCountdownFinished()) {//倒计时未完成
                    Logger.debug(TAG, "倒计时未结束,不可以点击");
                } else {
                    if (!NetUtil.detectAvailable(context)) {
                        showDialog(context.getString(R.string.no_net_info));
                        return;
                    }
                    // With the field hidden, phone keeps its earlier value.
                    if (phoneEdt.getVisibility() == View.VISIBLE) {//显示输入框情况
                        phone = phoneEdt.getText().toString();
                    }
                    // If phoneSize were 11, a 10-character entry would get the phone error toast
                    // and an 11-character one would be sent; the characters themselves are not
                    // checked.
                    if (!TextUtils.isEmpty(phone) && phone.length() >= phoneSize) {//验证手机号
                        // send short message
                        smsPresenter.sendLoginSms(phone);
                    } else {
                        //不合格手机号
                        showDialog(context.getString(R.string.login_phone_error));
                    }
                }
            }
        });
    }

    /** 电话输入框焦点事件 */
    public OnFocusChangeListener focusListener = new OnFocusChangeListener() {
        // The delete button shows only when the field has focus and is not empty; phoneWatcher
        // applies the emptiness rule on every edit.
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                phoneDelBtn.setVisibility(GONE);
            } else {
                if (TextUtils.isEmpty(phoneEdt.getText().toString())) {
                    phoneDelBtn.setVisibility(GONE);
                } else {
                    phoneDelBtn.setVisibility(VISIBLE);
                }
            }
        }
    };

    /** 电话输入框改动事件 */
    public TextWatcher phoneWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Every edit, including the setText("") from the delete button, reaches the listener.
        public void afterTextChanged(Editable s) {
            String contString = s.toString();
            if (TextUtils.isEmpty(contString)) {
                phoneDelBtn.setVisibility(GONE);
            } else {
                phoneDelBtn.setVisibility(VISIBLE);
            }
            if (listener != null) {
                listener.onPhoneChanged(contString);
            }
        }

    };

    /** 验证码输入框改动事件 */
    public TextWatcher verWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
            String contString = s.toString();
            if (listener != null) {
                listener.onVerCodeChanged(contString);
            }
        }

    };


    public final boolean isCountdownFinished() {
        if (countdown <= 0) {
            return true;
        } else {
            return false;
        }
    }

    public Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Any message lowers the count; its what value is not checked.
            --countdown;
            updateCountdown(countdown);
            return true;
        }
    };

    // 刷新倒计时
    public final void updateCountdown(int seconds) {
        // Trace from startCountdown: 60 is shown and a tick is posted, and each tick lowers the
        // count by one, showing 59, 58 and so on down to 1. The tick that lowers 1 to 0 shows the
        // resend text and posts nothing more, so the button unlocks about 60 seconds after the
        // start.
        if (isCountdownFinished()) {
            sendVerBtn.setText(R.string.safe_binding_send_sms_again);
            // Drops any tick still queued.
            handler.removeMessages(MSG_COUNTDOWN);
        } else {
            sendVerBtn.setText(context.getString(R.string.login_verification_again_time, String.valueOf(seconds)));
            handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, INTERVAL_MS);
        }
    }

    /** 获取验证码输入 */
    public String getVerEdtString() {
        return verEdt.getText().toString();
    }

    public String getPhoneEdtString() {
        // Follows the send button's rule: the field's text while the field is visible, otherwise
        // the stored phone.
        if (phoneEdt.getVisibility() == View.VISIBLE) {
            return phoneEdt.getText().toString();
        } else {
            return phone;
        }
    }

    public void showDialog(String message) {
        LoginToast toast = new LoginToast(context, message);
        toast.show();
    }

    public void startCountdown() {
        Logger.info(TAG, "验证码倒计时");
        countdown = TOTAL_SECONDS;
        updateCountdown(countdown);
    }

    /** 短信操作监听 */
    public void setSmsLayoutChange(SmsLayoutListener listener) {
        this.listener = listener;
    }

    public void setSmsType(String errorCode) {
        smsPresenter.setErrorCode(errorCode);
    }

    /**
     * Both methods receive the full field text after each change.
     */
    public interface SmsLayoutListener {
        void onPhoneChanged(String phone);

        void onVerCodeChanged(String verCode);
    }
}
