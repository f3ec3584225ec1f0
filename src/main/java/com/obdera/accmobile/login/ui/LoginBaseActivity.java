/*
 * Base for login screens that turns login callbacks into app state and navigation. onCreate reads
 * the entry tag, scan flag and union id from the intent before anything else, then builds the
 * LoginStateCallback presenter with them. loginStateCallback drives the loading dialog and error
 * toasts, and on success persists the session through disposeLoginSuccess and leaves through
 * finishLoginFlow, whose route depends on fromTag. The activity registers with EventBus in
 * setLayout and unregisters in onDestroy.
 */
package com.obdera.accmobile.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.login.ui.view.LoginLoadingDialog;
import com.obdera.accmobile.personal.activity.IdentityActivity;
import com.obdera.accmobile.personal.bean.UserBean;
import com.obdera.baseui.activity.BaseActivity;
import com.obdera.baseui.activity.BaseApplication;

import app.config.AccountManager;
import app.config.AppConfig;
import app.util2.Logger;
import app.util2.PrefsHelper;
import app.util2.WebSessionSync;
import app.login.ui.LoginCallback;
import app.login.ui.LoginStateCallback;
import app.login.ui.LoginUtil;
import i.d.a.k.common.Toggle;
import login.toast.LoginToast;

import io.reactivex.disposables.Disposable;

import org.simple.eventbus.EventBus;

/**
 * <h1>登录页Activity</h1>
 */
public class LoginBaseActivity extends BaseModelActivity {

    /**
     * Entry-point tag from the login extra; -1 when absent, which finishLoginFlow treats like an
     * unknown tag by going to MainActivity.
     */
    public int fromTag;
    public boolean scanToLogin = false;
    public String unionId;
    public LoginCallback presenter;
    public final int startValue = 1;
    public final int intervalMillis = 1000;
    public final int maxSeconds = 1 * 60;
    public boolean enabled = true;
    public LoginLoadingDialog loadingDialog;


    @Override
    public void initVariables() {

    }

    @Override
    public void findViews() {

    }

    @Override
    public void setListeners() {

    }

    @Override
    public void setLayout() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Parsing comes first so fromTag and scanToLogin are set before the presenter is built
        // with them and before super.onCreate.
        parseIntent(getIntent());
        presenter = new LoginStateCallback(this, scanToLogin, fromTag);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and still passes the key to the superclass; a subclass that
        // consumes the key first skips this.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Routes by fromTag: -1 and any tag outside 4 to 10, for example 12 or 13, clear every tracked
     * activity and start MainActivity with NEW_TASK and CLEAR_TOP; 4 to 10 post login_success
     * carrying the tag, with 4 first posting idcard under update_user. The activity finishes in
     * every case.
     */
    public void finishLoginFlow() {
        // The keyboard is hidden first, while the focused view still has a window token.
        hideKeyboard();
        Logger.logInfo("LoginBaseActivity setFinish fromTag = " + fromTag);
        if (fromTag == -1) {
            BaseApplication application = (BaseApplication) getApplication();
            application.getAppManager().finishAllActivities();
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (fromTag == 4) {
            EventBus.getDefault().post("idcard", "update_user");
            EventBus.getDefault().post(4, "login_success");
        } else if (fromTag == 5) {
            EventBus.getDefault().post(5, "login_success");
        } else if (fromTag == 6) {
            EventBus.getDefault().post(6, "login_success");
        } else if (fromTag == 7) {
            EventBus.getDefault().post(7, "login_success");
        } else if (fromTag == 8) {
            EventBus.getDefault().post(8, "login_success");
        } else if (fromTag == 9) {
            EventBus.getDefault().post(9, "login_success");
        } else if (fromTag == 10) {

            EventBus.getDefault().post(10, "login_success");
        } else {
            BaseApplication application = (BaseApplication) getApplication();
            application.getAppManager().finishAllActivities();
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    public LoginCallback loginStateCallback = new LoginCallback() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onStart() {
            // onStart only closes any open loading dialog; it does not show one.
            dismissLoadingDialog();
        }

        @Override
        public void onError(String message) {
            // onError shows the loading dialog with the message as its text, or the default
            // waiting text when the message is empty.
            showLoadingDialog(message);
        }

        @Override
        public void onMessage(String message) {
            dismissLoadingDialog();
            // A non-empty message is shown as is; an empty one falls back to 登录失败.
            showErrorMessage(LoginBaseActivity.this, message, "登录失败");
        }

        @Override
        public void onSuccess(UserBean userBean) {
            Logger.logInfo("LoginBaseActivity loginStateCallback onSuccess ");
            dismissLoadingDialog();
            // Session state is saved before the identity check and the exit route, so both
            // follow-up screens start after the login is persisted.
            disposeLoginSuccess(userBean);
            // An empty ID card number also opens IdentityActivity; finishLoginFlow still runs
            // afterwards.
            if (TextUtils.isEmpty(userBean.getIdCard())) {
                startActivity(new Intent(getActivityContext(LoginBaseActivity.this), IdentityActivity.class));
            }
            finishLoginFlow();
        }

        @Override
        public void onFail(String code, String msg) {
            dismissLoadingDialog();
            // Any failure turns auto-login off before the message is chosen.
            AccountManager.getInstance().setAutoLogin(false);
            try {
                // The code only picks the fallback text used when msg is empty; for example code
                // -5 with an empty msg shows 用户名错误，请检查后重试, while -5 with a server message shows
                // that message. Codes not listed fall back to 登录失败.
                if ("-4".equals(code)) {
                    showErrorMessage(LoginBaseActivity.this, msg, "密码错误，请检查后重试");
                } else if ("-1".equals(code)) {
                    showErrorMessage(LoginBaseActivity.this, msg, "密码错误，请检查后重试");
                } else if ("-5".equals(code)) {
                    showErrorMessage(LoginBaseActivity.this, msg, "用户名错误，请检查后重试");
                } else if ("-14".equals(code)) {
                    showErrorMessage(LoginBaseActivity.this, msg, "账号被锁定，请联系客服解锁账号");
                } else if ("-12".equals(code)) {
                    showErrorMessage(LoginBaseActivity.this, msg, "账号已在多设备登录");
                } else if ("-18".equalsIgnoreCase(code)) {
                    showErrorMessage(LoginBaseActivity.this, msg, "账号已在多设备登录");
                } else if ("-19".equals(code)) {
                    showErrorMessage(LoginBaseActivity.this, msg, "登录失败");
                } else {
                    showErrorMessage(LoginBaseActivity.this, msg, "登录失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public static void showErrorMessage(LoginBaseActivity loginBaseActivity, String message, String common) {
        loginBaseActivity.showErrorDialog(message, common);
    }

    public static BaseActivity getActivityContext(LoginBaseActivity loginBaseActivity) {
        return loginBaseActivity.hostActivity;
    }

    public final void showErrorDialog(String s, String s2) {
        // A null or empty first text means the second one is shown instead.
        if (null == s || s.length() == 0) {
            new LoginToast(this, s2).show();
        } else {
            new LoginToast(this, s).show();
        }

    }

    public static void handleLoginSuccess(LoginBaseActivity loginStateCallback, UserBean userBean) {
        loginStateCallback.disposeLoginSuccess(userBean);
    }

    /**
     * @param userBean 处理登陆成功的回调
     */
    public final void disposeLoginSuccess(UserBean userBean) {
        // A null user returns without changing any login state.
        if (null == userBean) {
            return;
        }
        LoginUtil.prepare();
        AccountManager.getInstance().setLoggedIn(true);
        PrefsHelper.getInstance().setLoggedIn(true);
        PrefsHelper.getInstance().setLogout(false);
        // The stored sid comes from getSessionId; the web session is synced only after prefs and
        // AppConfig are updated.
        PrefsHelper.getInstance().setSid(userBean.getSessionId());
        PrefsHelper.getInstance().saveCache(userBean);
        AppConfig.setSchoolId(userBean.getUsername());
        AppConfig.setUserName(userBean.getSid());
        WebSessionSync.syncWebSession(hostActivity);
        Logger.logInfo("LoginBaseActivity disposeLoginSuccess userId = " + userBean.getUserId());
        Logger.logInfo("LoginBaseActivity disposeLoginSuccess baseUser = " + userBean.toString());
        // An enabled Toggle on LOGIN_AND_LOGOUT tells subscribers the user is now logged in.
        EventBus.getDefault().post(new Toggle().setEnabled(true), "LOGIN_AND_LOGOUT");
    }

    /**
     * @param progress 显示加载进度
     */
    public void showLoadingDialog(String progress) {
        String text = progress;
        if (text == null || text.length() == 0) {
            text = "正在登录，请稍候...";
        }
        // Skipped while the activity is finishing; an existing dialog is reused with the new text
        // instead of stacking a second one.
        if (!isFinishing()) {
            if (loadingDialog != null) {
                loadingDialog.setMessage(text).setHorizontal(false).show();
            } else {
                loadingDialog = new LoginLoadingDialog(hostActivity);
                loadingDialog.setMessage(text).setHorizontal(false).show();
            }
        }
    }

    public void dismissLoadingDialog() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            // Nulling the field makes the next showLoadingDialog build a fresh dialog.
            loadingDialog = null;
        }
    }

    public void showAlertDialog(String text) {
        new LoginToast(this, text).show();
    }

    public void hideKeyboard() {
        InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs both a focused view and the service; with no focus there is no window token to
        // hide from.
        if (null != getCurrentFocus() && null != input) {
            input.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 解析活动的intent
     *
     * @param intent
     */
    public final void parseIntent(Intent intent) {
        if (null != intent) {
            // fromTag is read from getIntent() while the other values come from the parameter;
            // onCreate passes getIntent(), so both sources match there.
            fromTag = getIntent().getIntExtra("login", -1);
            scanToLogin = intent.getBooleanExtra("scantologin", false);
            unionId = intent.getStringExtra("unionID");
            Logger.logInfo("parseIntent start fromTag: " + fromTag + " unionID: " + unionId);
        }
    }
}
