/*
 * Provides the phone-number entry form that sends a login SMS and then opens the verification
 * screen. The three-argument constructor chains to the one-argument one, which inflates the
 * layout; it then stores the callback and type and creates the SmsSender with smsListener.
 * phoneWatcher enables sending once the number reaches phone_size characters, onClick adds the
 * empty-number and agreement checks, and smsListener relays send progress to LoginCallback.
 */
package com.obdera.accmobile.login.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.login.ui.LoginPasswordAct;
import com.obdera.accmobile.login.ui.LoginVerificationAct;
import com.obdera.framework.utils.MyToast;
import com.obdera.gdjianli.R;

import app.util2.Logger;
import app.util2.ResourceHelper;
import app.login.ui.LoginCallback;
import app.login.ui.SmsSender;
import io.reactivex.disposables.Disposable;

/**
 * Login view for phone-based login/register.
 */
public class LoginPhoneRegisterView extends BaseLoginView implements
        View.OnClickListener, LoginPlatformView.AgreeListener {

    public EditText phoneEdit;
    public Button sendButton;
    public TextView passwordLink;
    public ImageView clearView;

    public String phone;
    /**
     * Stays -1 unless the three-argument constructor sets it; it is passed unchanged to the
     * verification and password screens.
     */
    public int loginType = -1;
    public boolean agreeChecked;

    public SmsSender smsSender;
    public LoginCallback callback;
    public Context hostContext;

    /**
     * Minimum number length, read from the phone_size integer resource in initViews.
     */
    public int phoneLength;

    @Override
    public void onAgreeChanged(boolean isCheckService) {
        agreeChecked = isCheckService;
        Logger.logInfo("LoginPhoneRegisterView onCheckAgree isCheckService = " + agreeChecked);
    }

    public LoginPhoneRegisterView(Context context, LoginCallback callback,int type) {
        // initViews runs inside this call, before callback and smsSender are assigned. smsListener
        // is already set, because field initializers run ahead of the one-argument constructor's
        // body.
        this(context);
        this.hostContext = context;
        this.callback = callback;
        loginType = type;
        smsSender = new SmsSender(context, smsListener);
    }

    /**
     * Builds only the views. With this constructor alone, callback and smsSender stay null, and
     * the send path depends on both.
     */
    public LoginPhoneRegisterView(Context context) {
        super(context);
        this.hostContext = context;
        initViews(context);
    }


    // Reacts to sms sending progress and opens the verification page.
    public SmsSender.SmsCallback smsListener = new SmsSender.SmsCallback() {

        @Override
        public void onSendSuccess(String phone,  String smsType) {
            // The host context is required to open the next screen. onStart is reported before
            // LoginVerificationAct starts with the phone and loginType.
            if (hostContext != null) {
                if (callback != null) {
                    callback.onStart();
                }
                Logger.logInfo("LoginPhoneRegisterView success phone = " + phone +" smsType = "+smsType);
                LoginVerificationAct.start(hostContext, phone,loginType);
            }
        }

        @Override
        public void onSendFail(String s) {
            Logger.logInfo("LoginPhoneRegisterView error");
            if (callback != null) {
                callback.onStart();
                callback.onMessage(s);
            }
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            Logger.logInfo("LoginPhoneRegisterView addSmsDisposable");
            if (callback != null) {
                // Hands the send subscription's Disposable to the host callback.
                callback.onSubscribe(disposable);
            }
        }

        @Override
        public void start() {
            // Reports onError with an empty string to the callback.
            Logger.logInfo("LoginPhoneRegisterView start");
            if (callback != null) {
                callback.onError("");
            }
        }
    };

    public final void setSendButtonEnabled(boolean enabled) {
        sendButton.setEnabled(enabled);
        if (enabled) {
            sendButton.setBackgroundResource(R.drawable.selector_login_blue);
        } else {
            sendButton.setBackgroundResource(R.drawable.btn_red_30);
        }
    }

    public final void setClearVisibility(boolean visible) {
        if (visible) {
            clearView.setVisibility(VISIBLE);
        } else {
            clearView.setVisibility(GONE);
        }
    }


    public final void initViews(Context context) {
        phoneLength = context.getResources().getInteger(R.integer.phone_size);
        // Attaching to this view lets the findViewById calls that follow find the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.login_phone_register, this, true);

        phoneEdit = findViewById(R.id.edt_login_phone);
        sendButton = findViewById(R.id.btn_login_phone_send);
        passwordLink = findViewById(R.id.tv_login_password);
        clearView = findViewById(R.id.iv_login_del);

        // The watcher fires only on change, so the button must start disabled here while the field
        // is empty.
        setSendButtonEnabled(false);

        phoneEdit.addTextChangedListener(phoneWatcher);

        phoneEdit.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        passwordLink.setOnClickListener(this);
        clearView.setOnClickListener(this);
    }

    public TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: with a phone_size of N, a number of N-1 characters shows the clear icon but
            // keeps sending disabled, and N or more characters enable it. Empty text hides the
            // icon and disables sending.
            if (s != null) {
                if (s.toString().length() > 0) {
                    setClearVisibility(true);
                    if (s.toString().length() >= phoneLength) {
                        setSendButtonEnabled(true);
                    } else {
                        setSendButtonEnabled(false);
                    }
                } else {
                    setClearVisibility(false);
                    setSendButtonEnabled(false);
                }
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login_del:
                phoneEdit.setText("");
                break;
            case R.id.btn_login_phone_send:
                phone = phoneEdit.getText().toString();
                // Checks again for an empty number at click time and toasts a format error through
                // the application context.
                if (TextUtils.isEmpty(phone)) {
                    MyToast.show(ModelApplication.getAppContext(), R.string.safe_binding_send_error_format);
                    return;
                }
                // Without agreement, the keyboard is hidden, the hint goes to callback.onMessage,
                // and no SMS is sent.
                if (!agreeChecked) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    callback.onMessage(ResourceHelper.getString(R.string.check_box_agree_hint));
                    return;
                }
                smsSender.sendLoginSms(phone);
                break;
            case R.id.tv_login_password:
                // Switches to the password login screen, carrying the same loginType.
                LoginPasswordAct.start(hostContext, loginType);
                break;
        }
    }

    public void setPasswordVisibility(boolean visible) {
        passwordLink.setVisibility(visible ? VISIBLE : GONE);
    }

}
