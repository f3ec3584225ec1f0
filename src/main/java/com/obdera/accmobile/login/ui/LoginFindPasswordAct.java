/*
 * Resets a forgotten password from a phone number, an SMS code and a new password typed twice. The
 * phone and code fields live in an SmsGetLayout that is added into verificationContainer. Its
 * SmsLayoutListener and the two password TextWatchers all lead to refreshSubmitState, which
 * enables the submit button only when every field meets its minimum length. Clicking submit runs
 * doSubmit, which repeats those checks, also requires the two passwords to match, and then hands
 * everything to LoginController.register. Results come back through loginStateCallback, which
 * finishes the page on success; the SMS callbacks use the same callback for their dialog and
 * message handling.
 */
package com.obdera.accmobile.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.login.ui.view.SmsGetLayout;
import com.obdera.accmobile.personal.bean.UserBean;
import com.obdera.baseui.activity.views.BaseTitleBar;
import com.obdera.framework.utils.MyToast;
import com.obdera.gdjianli.R;

import app.login.ui.LoginCallback;
import app.login.ui.LoginUtil;
import app.login.ui.SmsSender;
import i.d.a.k.login.LoginController;

import io.reactivex.disposables.Disposable;

/**
 * 忘记密码，通过验证码重置密码页面
 */
public class LoginFindPasswordAct extends LoginBaseActivity implements View.OnClickListener {

    public FrameLayout verificationContainer;
    public SmsGetLayout smsGetLayout;
    public ImageView closeIcon, pwdStatusIcon, pwdStatusAgainIcon;
    public Button submitButton;
    public EditText passwordEdt, passwordAgainEdt;

    /**
     * Minimum lengths read from integer resources in initVariables; they stay 0 until then. Each
     * is a lower bound only, so longer input is accepted.
     */
    public int passwordMinSize, phoneSize, verificationSize;
    /**
     * Toggle state for the two eye icons; each tap flips it and then picks the transformation
     * method and icon to match.
     */
    public boolean pwdVisible, pwdAgainVisible;

    public LoginController findPasswordPresenter;

    @Override
    public void findViews() {
        super.findViews();
        verificationContainer = findViewById(R.id.fl_find_verfation);
        closeIcon = findViewById(R.id.iv_login_forget_close);
        submitButton = findViewById(R.id.btn_login_phone_send);
        passwordEdt = findViewById(R.id.edt_login_pwd);
        passwordAgainEdt = findViewById(R.id.edt_login_pwd_again);
        pwdStatusIcon = findViewById(R.id.iv_login_pwd_status);
        pwdStatusAgainIcon = findViewById(R.id.iv_login_pwd_status_again);

        // Starts disabled, so nothing can be submitted until refreshSubmitState finds all four
        // inputs long enough.
        changeSubmitBtn(false);

        // smsCallback is a field initializer, so it already exists here; it reads
        // loginStateCallback only when an SMS event fires, and checks it for null first.
        smsGetLayout = new SmsGetLayout(this, smsCallback);
        smsGetLayout.setSmsLayoutChange(smsLayoutListener);
        smsGetLayout.setSmsType("1");
        verificationContainer.addView(smsGetLayout);
    }

    @Override
    public void initVariables() {
        super.initVariables();

        passwordMinSize = getResources().getInteger(R.integer.password_min_size);
        phoneSize = getResources().getInteger(R.integer.phone_size);
        verificationSize = getResources().getInteger(R.integer.verification_size);

        // Shared by the SMS callbacks and LoginController: onStart calls dismissLoadingDialog,
        // onError calls showLoadingDialog with its text, onMessage shows a toast, and onSuccess
        // closes this page. onFail does nothing.
        loginStateCallback = new LoginCallback() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onStart() {
                dismissLoadingDialog();
            }

            @Override
            public void onMessage(String msg) {
                MyToast.show(ModelApplication.getAppContext(), msg);
            }

            @Override
            public void onSuccess(UserBean userBean) {
                finish();
            }

            @Override
            public void onError(String error) {
                showLoadingDialog(error);
            }

            @Override
            public void onFail(String first, String second) {
            }
        };


        // Built after loginStateCallback is assigned, so the controller receives the non-null
        // callback.
        findPasswordPresenter = new LoginController(hostActivity, loginStateCallback);
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish() so that the slide-out animation replaces the default
        // exit transition.
        overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_from_left);
    }

    @Override
    public void setLayout() {
        super.setLayout();
        setContentView(R.layout.login_find_password);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        closeIcon.setOnClickListener(this);
        pwdStatusIcon.setOnClickListener(this);
        pwdStatusAgainIcon.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        passwordAgainEdt.addTextChangedListener(passwordAgainWatcher);
        passwordEdt.addTextChangedListener(passwordWatcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login_forget_close:
                finish();
                break;
            case R.id.iv_login_pwd_status:
                // Flip first, then apply: true switches to HideReturnsTransformationMethod (plain
                // text) with the visible icon, and false goes back to the masked method.
                pwdVisible = !pwdVisible;
                if (pwdVisible) {
                    passwordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwdStatusIcon.setImageResource(R.mipmap.ic_pwd_visible);
                } else {
                    passwordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwdStatusIcon.setImageResource(R.mipmap.ic_pwd_invisible);
                }
                // Swapping the transformation method can move the caret, so it is put back at the
                // end of the text.
                LoginUtil.moveCursorToEnd(passwordEdt);
                break;
            case R.id.iv_login_pwd_status_again:
                pwdAgainVisible = !pwdAgainVisible;
                if (pwdAgainVisible) {
                    passwordAgainEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwdStatusAgainIcon.setImageResource(R.mipmap.ic_pwd_visible);
                } else {
                    passwordAgainEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwdStatusAgainIcon.setImageResource(R.mipmap.ic_pwd_invisible);
                }
                LoginUtil.moveCursorToEnd(passwordAgainEdt);

                break;
            case R.id.btn_login_phone_send:
                doSubmit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that the page opens with a slide-in from the right.
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_stay);
        super.onCreate(savedInstanceState);
    }


    /**
     * 提交密码重置
     */
    public final void doSubmit() {
        // The checks follow the order of the fields on screen and stop at the first failure, each
        // with its own toast; nothing is sent until all of them pass.
        String phoneStr = smsGetLayout.getPhoneEdtString();
        if (!isCorrectPhone(phoneStr)) {
            MyToast.show(this, R.string.login_phone_error);
            return;
        }

        String verificationStr = smsGetLayout.getVerEdtString();
        if (!isCorrectVerification(verificationStr)) {
            MyToast.show(this, R.string.login_verfiaciton_empty);
            return;
        }

        String pwdStr = passwordEdt.getText().toString();
        if (!isCorrectPwd(pwdStr)) {
            MyToast.show(this, R.string.login_pwd_error);
            return;
        }

        String pwdEdtStr = passwordAgainEdt.getText().toString();
        if (!isCorrectPwd(pwdEdtStr)) {
            MyToast.show(this, R.string.login_pwd_error);
            return;
        }

        // This is the only check that refreshSubmitState does not make, so an enabled button does
        // not mean the passwords match. For example, "abc12345" and "abc12346" enable the button
        // but stop here.
        if (!pwdStr.equals(pwdEdtStr)) {
            MyToast.show(this, R.string.login_pwd_error_same);
            return;
        }

        // Both password strings are passed, even though they are equal at this point.
        findPasswordPresenter.register(phoneStr, verificationStr, pwdStr, pwdEdtStr);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public BaseTitleBar createTitleBar() {
        return null;
    }

    /**
     * 启动当前页面
     */
    public static void start(Context context) {
        // Opens this page with no extras.
        Intent intent = new Intent(context, LoginFindPasswordAct.class);
        context.startActivity(intent);
    }

    /**
     * 验证码发送按钮回调事件
     */
    public SmsSender.SmsCallback smsCallback = new SmsSender.SmsCallback() {
        // start() calls onError(""), and both success and failure call onStart; failure also shows
        // the error as a toast. The countdown starts only on success.
        @Override
        public void onSubscribe(Disposable d) {
            if (loginStateCallback != null) {
                loginStateCallback.onSubscribe(d);
            }
        }

        @Override
        public void onSendSuccess(String phone, String smsType) {
            if (loginStateCallback != null) {
                loginStateCallback.onStart();
            }

            if (smsGetLayout != null) {
                smsGetLayout.startCountdown();
            }
        }

        @Override
        public void onSendFail(String error) {
            if (loginStateCallback != null) {
                loginStateCallback.onStart();
                loginStateCallback.onMessage(error);
            }
        }

        @Override
        public void start() {
            if (loginStateCallback != null) {
                loginStateCallback.onError("");
            }
        }
    };

    /**
     * 输入框状态接口
     */
    public SmsGetLayout.SmsLayoutListener smsLayoutListener = new SmsGetLayout.SmsLayoutListener() {
        // A change in either field rechecks the button: an empty value disables it at once, and
        // otherwise the full check in refreshSubmitState decides.
        @Override
        public void onPhoneChanged(String phone) {
            changeSubmitBtn(phone);
        }

        @Override
        public void onVerCodeChanged(String verificationCode) {
            changeSubmitBtn(verificationCode);
        }
    };

    /**
     * Used as a shortcut by the listeners: an empty string is enough to disable the button,
     * because every field check fails on empty input.
     */
    public final void changeSubmitBtn(String msg) {
        if (TextUtils.isEmpty(msg)) {
            changeSubmitBtn(false);
        } else {
            refreshSubmitState();
        }
    }

    /**
     * 改变提交按钮状态
     *
     * @param enable true 可以提交
     */
    public final void changeSubmitBtn(boolean enable) {
        // The enabled state and the background are changed together, so the look matches whether
        // clicks are accepted.
        submitButton.setEnabled(enable);
        if (enable) {
            submitButton.setBackgroundResource(R.drawable.selector_login_blue);
        } else {
            submitButton.setBackgroundResource(R.drawable.btn_red_30);
        }
    }

    /**
     * 密码输入框文本变化监听事件
     */
    public TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            String pwdString = s.toString();
            // Only afterTextChanged matters. An empty password disables the button immediately;
            // otherwise all four inputs are rechecked.
            if (!TextUtils.isEmpty(pwdString)) {
                refreshSubmitState();
            } else {
                changeSubmitBtn(false);
            }
        }
    };


    /**
     * Same rule as passwordWatcher, applied to the confirmation field.
     */
    public TextWatcher passwordAgainWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {


            String pwdString = s.toString();
            if (!TextUtils.isEmpty(pwdString)) {
                refreshSubmitState();
            } else {
                changeSubmitBtn(false);
            }
        }
    };

    /**
     * 更新提交按钮状态
     */
    public final void refreshSubmitState() {

        // Reads every input fresh instead of keeping per-field state, so the result is correct
        // whichever field changed last.
        String phoneString = smsGetLayout.getPhoneEdtString();
        String vercString = smsGetLayout.getVerEdtString();
        String pwdEdtString = passwordEdt.getText().toString();
        String pwdAgainString = passwordAgainEdt.getText().toString();

        // Checks lengths only; matching the two passwords is left to doSubmit.
        if (isCorrectPhone(phoneString) &&
                isCorrectVerification(vercString) &&
                isCorrectPwd(pwdEdtString) && isCorrectPwd(pwdAgainString)) {
            changeSubmitBtn(true);
        } else {
            changeSubmitBtn(false);
        }
    }


    /**
     * 判断手机号位数是否正确
     *
     * @param phoneStr 手机号
     */
    public final boolean isCorrectPhone(String phoneStr) {
        // Only length is checked, not digits. With phoneSize 11, a 10-character entry fails and
        // any entry of 11 or more characters passes.
        if (TextUtils.isEmpty(phoneStr) || phoneStr.length() < phoneSize) {
            return false;
        }
        return true;
    }

    /**
     * 判断密码位数是否正确
     *
     * @param pwdStr 密码
     */
    public final boolean isCorrectPwd(String pwdStr) {

        // null and empty input fail before length is read, so length() is never called on null.
        // With passwordMinSize 6, "12345" fails and "123456" passes.
        if (TextUtils.isEmpty(pwdStr) || pwdStr.length() < passwordMinSize) {
            return false;
        }
        return true;
    }

    /**
     * 判断验证码位数
     */
    public final boolean isCorrectVerification(String verificationCode) {
        // Same minimum-length rule as the other checks, written as a single expression.
        return !TextUtils.isEmpty(verificationCode) && verificationCode.length() >= verificationSize;
    }
}
