/*
 * Static helpers for the login session: checking whether a stored login can refresh its sid,
 * clearing each piece of saved login state on logout, moving an EditText cursor to the end, and
 * opening the login screen with an optional tag and flag.
 */
package app.login.ui;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.widget.EditText;

import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.login.ui.LoginActivity;
import com.obdera.accmobile.personal.bean.UserBean;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.utils.NetUtil;

import app.config.AccountManager;
import app.config.AppConfig;
import app.util2.Logger;
import app.util2.WebSessionSync;
import app.util2.PrefsHelper;
import app.suite.user.session.LoginResult;
import app.suite.user.session.store.LoginResultStore;

public class LoginUtil {
    public static final String TAG = "d";

    public static boolean isNotEmpty(String tv) {
        return !TextUtils.isEmpty(tv);
    }


    /**
     * 刷新sid
     */
    public static void refreshSid(final RefreshCallback callback) {
        // Fails fast when sync is off or no network is reachable. Every failure path checks
        // callback for null, so passing null is allowed.
        if (!AppConfig.isSyncEnabled() ||
                !NetUtil.detectAvailable(BaseApplication.appContext)) {
            if (callback != null) {
                callback.onFail("刷新sid失败（当前非登录状态或无网络）");
            }
            return;
        }

        LoginResult user = null;
        // A load that throws is logged and then treated like a missing record below.
        try {
            user = LoginResultStore.load(AppConfig.getAccountId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (user == null) {
            if (callback != null) {
                callback.onFail("刷新sid失败（获取登录用户信息失败）");
            }
            return;
        }

        boolean hasSi = true;
        if (TextUtils.isEmpty(user.getSid()) ||
                TextUtils.isEmpty(user.getUserId())) {
            hasSi = false;
        }

        // A missing sid or userId falls back to checking the stored account and password. The
        // callback is told of a failure only when both pairs are incomplete. When either pair is
        // complete, the method returns without calling the callback.
        if (!hasSi) {
            boolean hasUserKey = true;

            if (TextUtils.isEmpty(user.getAccount()) ||
                    TextUtils.isEmpty(user.getPassword())) {
                hasUserKey = false;
            }

            if (!hasUserKey) {
                if (callback != null) {
                    callback.onFail("刷新sid失败（记录用户登录信息异常）");
                }
                return;
            }
        }
    }

    public static void prepare() {
    }

    /**
     * 退出登录
     */
    public static void logout() {
        // The steps run in order inside one try. An exception logs its cause under TAG and skips
        // every later step; for example, if clearing the web session throws, the stored login
        // result is left in place.
        try {
            ModelApplication.getInstance();
            AppConfig.setSchoolId("");
            AppConfig.setAccountName("");

            AppConfig.setAutoLogin(false);
            AppConfig.setSiteId("");
            AppConfig.setToken("");

            AccountManager.getInstance().setUserName("");
            AccountManager.getInstance().setLoggedIn(false);
            PrefsHelper.getInstance().setLoggedIn(false);
            PrefsHelper.getInstance().clearCache(UserBean.class);
            WebSessionSync.clearWebSession(BaseApplication.appContext);
            LoginResultStore.clear();

        } catch (Exception e) {
            Logger.logInfoWithTag(TAG, "logout is error, because :" + e.toString());
        }
    }

    public static void moveCursorToEnd(EditText edittext) {
        Editable editable = edittext.getText();
        // Selection needs a Spannable, so for any other kind of Editable the cursor stays where it
        // is.
        if (editable instanceof Spannable) {
            Selection.setSelection(editable, editable.length());
        }
    }

    public static void startLoginActivity(Context context) {
        Logger.logInfo("LoginUtil startLoginActivity context = " + context);
        // Uses -1 as the default fromTag; the overload below likewise uses -1 as the default flag.
        startLoginActivity(context, -1);
    }

    public static void startLoginActivity(Context context, int fromTag) {
        Logger.logInfo("LoginUtil startLoginActivity context = " + context + " fromTag = " + fromTag);
        startLoginActivityWithFlag(context, fromTag, -1);
    }

    /**
     * 带Flag跳转
     */
    public static void startLoginActivityWithFlag(Context context, int fromTag, int flag) {
        Logger.logInfo("LoginUtil startLoginActivity context = " + context + " fromTag = " + fromTag + " flag = " + flag);
        LoginActivity.start(context, fromTag, flag);
    }

    public interface RefreshCallback {
        void onFail(String msg);
    }

}
