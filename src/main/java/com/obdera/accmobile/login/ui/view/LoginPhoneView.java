/*
 * Phone-number login panel: the user types a number, taps tv_message_state to have it checked,
 * enters the code (or gets it filled from an SMS) and logs in with btn_login. The code button goes
 * straight to callNextStep when isRegister is set; otherwise it first runs PhoneCheck through
 * requestVerifyCode. The login button hands the number to LoginController only when it equals
 * AccountManager's checked phone and the typed code passes checkRegisterNode against the stored
 * hash and expiry. The view registers itself on EventBus when constructed and, after onGranted,
 * registers an SmsReceiver; onDetachedFromWindow releases both.
 */
package com.obdera.accmobile.login.ui.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obdera.accmobile.login.recevier.SmsReceiver;
import com.obdera.accmobile.login.ui.LoginActivity;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.utils.BaseConfig;
import com.obdera.framework.utils.ButtonUtil;
import com.obdera.framework.utils.MyToast;
import com.obdera.framework.utils.NetUtil;
import com.obdera.framework.utils.StringUtil;
import com.obdera.gdjianli.R;

import app.config.AccountManager;
import app.core.builder.RequestResult;
import app.core.builder.ResultCallback;
import app.util2.Logger;
import app.crypto.Md5Util;
import app.login.ui.DateUtil2;
import app.login.ui.LoginCallback;
import app.login.ui.LoginUtil;
import app.permission.callback.PermissionCallback;
import i.d.a.k.api.PhoneCheck;
import i.d.a.k.common.Messages;
import i.d.a.k.login.LoginController;
import i.d.a.k.login.LoginMode;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/** 手机号登录界面 */
public class LoginPhoneView extends BaseLoginView implements View.OnClickListener, PermissionCallback {
    public static final String TAG = LoginPhoneView.class.getSimpleName();
    public LoginCallback callback;
    public EditText etLoginPhoneNum, etLoginVer;
    public Button btnLogin;
    /**
     * When true, the code button skips PhoneCheck and calls callNextStep directly.
     */
    public boolean isRegister;
    public LoginMode dataVersion;
    /**
     * Last trimmed number read from the field; both click branches set it and requestVerifyCode
     * reads it.
     */
    public String phoneNum;
    /**
     * Forwarded as the scantologin extra when the user switches to account login.
     */
    public boolean isScan;
    /**
     * Listens for the system SMS_RECEIVED broadcast through a new SmsReceiver, kept in smsReceiver
     * so onDetachedFromWindow can unregister it.
     */
    @Override
    public void onGranted() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        smsReceiver = new SmsReceiver();
        context.registerReceiver(smsReceiver, filter);
    }

    /**
     * With the permission refused no receiver is registered, so the code has to be typed by hand.
     */
    @Override
    public void onDenied() {

    }

    /**
     * An event on this tag replays a tap on the login button; the number it carries is ignored and
     * the field's text is read instead.
     */
    @Subscriber(tag = "EVENT_TAG_RESET_DEVICE_LOGIN_PHONE_NUM")
    private void onLoginClick(String phoneNum) {
        if (findViewById(R.id.btn_login) != null) {
            onClick(findViewById(R.id.btn_login));
        }
    }

    /**
     * A code arriving on this tag replaces whatever is in the code field.
     */
    @Subscriber(tag = "EVENT_TAG_SMS_RECEIVER")
    private void onSmsReceive(String checkCode) {
        etLoginVer.setText(checkCode);
    }

    /**
     * Null until onGranted runs, and null again after detach.
     */
    public SmsReceiver smsReceiver;

    /**
     * Inflates nothing, so every view field stays null.
     */
    protected LoginPhoneView() {
        super(null);
    }

    /** The view its caller places: the phone and code fields, filled by the code an SMS brings (EVENT_TAG_SMS_RECEIVER). */
    public LoginPhoneView(Context context, LoginCallback callback) {
        super(context);
        this.callback = callback;
        // Inflates directly into this view, so the findViewById calls below search the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.login_view_login_phone, this, true);
        etLoginPhoneNum = findViewById(R.id.et_login_phone_num);
        etLoginVer = findViewById(R.id.et_login_ver);
        btnLogin = findViewById(R.id.btn_login);
        // All four ids share onClick, which tells them apart by id.
        for (int id : new int[] {R.id.tv_message_state, R.id.iv_login_usdel, R.id.tv_login_account, R.id.btn_login}) {
            findViewById(id).setOnClickListener(this);
        }
        // This registration makes the @Subscriber methods receive events; onDetachedFromWindow
        // holds the matching unregister.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        // The reference is cleared after unregistering so that a later detach does not unregister
        // the same receiver again.
        if (smsReceiver != null) {
            context.unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Checks phoneNum, which onClick must already have set from the field.
     */
    public final void requestVerifyCode() {
        if (callback != null) {
            callback.onError("请稍候...");
        }
        PhoneCheck.check(phoneNum, new ResultCallback() {
            @Override
            public void onResult(RequestResult result) {
                if (callback != null) {
                    callback.onStart();
                }
                // A reply counts only when it succeeds with a non-empty data list. Element 0 equal
                // to "1" means the check went through; otherwise element 1 is shown as the reason.
                // For an accepted reply, element 2 equal to "1" continues with callNextStep and
                // any other value shows Messages.unregisteredTip. For example, data ["1","","0"]
                // ends in the unregistered tip.
                if (result.getSuccess() && result.getData() != null && result.getData().size() > 0) {
                    if (!"1".equals(result.getData().get(0))) {
                        MyToast.showAtCenter(context, "手机号验证请求失败 " + result.getData().get(1));
                    } else {
                        if (result.getData().get(2).equals("1")) {
                            callNextStep();
                        } else {
                            if (callback != null) {
                                callback.onMessage(Messages.unregisteredTip);
                            }
                        }
                    }
                } else {
                    MyToast.showAtCenter(context, "手机号验证请求失败");
                }
            }
        });
    }

    public void setIsScan(boolean isScan) {
        this.isScan = isScan;
    }

    @Override
    public void onClick(View v) {
        // A click that comes too soon after the previous one is dropped for every button, the
        // clear button included.
        if (ButtonUtil.isFrequentClick()) {

            return;
        }

        switch (v.getId()) {
            case R.id.tv_message_state://验证请求
                // The number is trimmed, so spaces around it are not counted.
                phoneNum = etLoginPhoneNum.getText().toString().trim();
                if (!LoginUtil.isNotEmpty(phoneNum)) {
                    if (callback != null) {
                        callback.onMessage(Messages.phoneHint);
                    }
                    return;
                }
                if (isRegister) {
                    callNextStep();
                } else {
                    requestVerifyCode();
                }
                break;
            case R.id.iv_login_usdel:
                etLoginPhoneNum.setText("");
                break;
            case R.id.tv_login_account://切换到账号登录界面
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("scantologin", isScan);
                context.startActivity(intent);
                break;
            case R.id.btn_login:
                // Checked before any input, so an offline tap reports only the network error.
                if (!NetUtil.detectAvailable(BaseApplication.appContext)) {

                    if (callback != null) {
                        callback.onMessage("网络错误");
                    }
                    return;
                }
                //获取输入的手机号
                phoneNum = etLoginPhoneNum.getText().toString().trim();
                if (!LoginUtil.isNotEmpty(phoneNum)) {
                    if (callback != null) {
                        callback.onMessage(Messages.phoneHint);
                    }
                    return;
                }
                if (etLoginVer.getText().toString() == null || etLoginVer.getText().toString().length() == 0) {
                    if (callback != null) {
                        callback.onMessage(Messages.captchaError);
                    }
                    return;
                }
                // The number must equal the one AccountManager holds as checked, so editing the
                // field after the check produces phoneChangedTip; a null checked phone never
                // matches.
                String phone = AccountManager.getInstance().getCheckedPhone();
                if (phoneNum == null || phoneNum.length() == 0 || !phoneNum.equals(phone)) {
                    if (callback != null) {
                        callback.onMessage(Messages.phoneChangedTip);
                    }
                    return;
                }
                //利用LoginController进行登录
                if (checkRegisterNode(etLoginVer.getText().toString().trim())) {
                    new LoginController(context, callback).phoneLogin(etLoginPhoneNum.getText().toString(), 0);
                } else {
                    if (callback != null) {
                        callback.onMessage(Messages.captchaError);
                    }
                }
                break;
        }
    }

    public final void callNextStep() {
        String mode = LoginMode.newTag;
        // reaching this always ends in a NullPointerException
        throw null;
    }

    public void setRegister(boolean register) {
        isRegister = register;
    }

    /**
     * Hashes the typed code followed by the USER_NOTIFY_KEY property with MD5 and compares the
     * result with AccountManager's stored phone check code. A match counts only while the current
     * timestamp is not past the stored expiry: with an expiry of 1000, a current value of 1000
     * passes and 1001 fails.
     */
    public static boolean checkRegisterNode(String checkNode) {
        boolean register = false;
        String checkRegResult = Md5Util.md5(checkNode + getPrivatKey());
        try {
            String checkPhone = AccountManager.getInstance().getPhoneCheckCode();
            if (StringUtil.isNotNull(checkPhone)
                    && checkRegResult.equals(checkPhone)) {
                //如果在有效期内
                String currentTime = DateUtil2.currentTimeStamp();
                // Long.valueOf throws on a null or non-numeric value, and the catch below turns
                // that into a false result.
                long outline = Long.valueOf(AccountManager.getInstance().getPhoneCheckExpireTime());
                if (Long.valueOf(currentTime) <= outline) register = true;
            }
        } catch (Exception e) {
            Logger.e("accmobile_log", TAG + "checkRegiesterNode: ");
        }
        return register;
    }

    /**
     * The key is read from BaseConfig on every call; a missing property is null, which the string
     * concatenation above turns into the text "null".
     */
    private static String getPrivatKey() {
        return BaseConfig.getInstance().getConfig().getProperty("USER_NOTIFY_KEY");
    }

    /**
     * Static helpers that reach the callback and callNextStep through a given instance.
     */
    public static LoginCallback getCallback(LoginPhoneView loginPhoneView) {
        return loginPhoneView.callback;
    }

    public static void callNextStep(LoginPhoneView loginPhoneView) {
        loginPhoneView.callNextStep();
    }

    public Button getBtnLogin() {
        return  btnLogin;
    }

    public EditText getEtLoginPhoneNum() {
        return etLoginPhoneNum;
    }

    public EditText getEtLoginVer() {
        return etLoginVer;
    }

    public LoginMode getDataVersion() {
        return dataVersion;
    }
}
