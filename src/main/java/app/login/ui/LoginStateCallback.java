/*
 * Reacts to login results. A failure marks the account logged out. A success enables auto-login
 * and, unless the user code is "1", leaves the login flow, either by restarting at the main screen
 * or by setting an activity result. Start, message, subscribe and error events are ignored.
 */
package app.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.personal.bean.UserBean;
import com.obdera.baseui.activity.BaseApplication;

import app.config.AccountManager;
import app.config.AppConfig;
import app.util2.JsBridgeHandler;
import app.util2.Logger;
import io.reactivex.disposables.Disposable;

public class LoginStateCallback implements LoginCallback {

    public boolean flag = false;
    public int fromTag;
    public Context context;
    public LoginStateCallback(Context context, boolean flag, int fromTag) {
        this.context = context;
        this.flag = flag;
        this.fromTag = fromTag;
    }
    @Override
    public void onStart() {

    }

    @Override
    public void onMessage(String msg) {

    }

    @Override
    public void onFail(String status, String msg) {
        Logger.logInfo("LoginstateCallbackImpl onFail user = " );
        AccountManager.getInstance().setLoggedIn(false);

    }

    @Override
    public void onSuccess(UserBean user) {
        Logger.logInfo("LoginstateCallbackImpl onSuccess user = " + user.toString());
        // One code "1" check drives two things: JsBridgeHandler debug mode is on only for that
        // code, and only other codes reach setFinish.
        JsBridgeHandler.setDebugEnabled("1".equals(user.getCode()));
        disposeLoginSuccess(user);
        if(!"1".equals(user.getCode())) {
            setFinish();
        }
    }

    public final void disposeLoginSuccess(UserBean user) {
        Logger.logInfo("LoginstateCallbackImpl disposeLoginSuccess");
        // Returns before LoginUtil.prepare runs and before auto-login is enabled, so a null user
        // changes no saved state.
        if (user == null){
            return;
        }
        Logger.logInfo("LoginstateCallbackImpl disposeLoginSuccess user = " + user.toString());
        LoginUtil.prepare();

        AppConfig.setAutoLogin(true);

    }

    public final void setFinish() {
        Logger.logInfo("LoginstateCallbackImpl setFinish fronTag = " + fromTag);
        // 返回主页
        if (fromTag == 66696) {
            ((BaseApplication) context.getApplicationContext()).getActivityManager().finishAllActivities();
            context.startActivity(new Intent(context, MainActivity.class));
        } else {
            // Otherwise only an Activity context can report back. fromTag becomes the result code
            // with an empty intent, and the activity is not finished here.
            if (context instanceof Activity) {
                Intent intent = new Intent();
                ((Activity) context).setResult(fromTag, intent);
                Logger.logInfo("LoginstateCallbackImpl setFinish mContext instanceof Activity");
            }
        }
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onError(String throwable) {

    }
}
