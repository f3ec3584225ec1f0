/*
 * Listener contract for a login attempt: start, progress messages, failure with status, success
 * with the user, errors, and the subscription handle.
 */
package app.login.ui;

import com.obdera.accmobile.personal.bean.UserBean;

import io.reactivex.disposables.Disposable;

public interface LoginCallback {
    void onStart();//登陆开始
    void onMessage(String msg);//登陆信息提示
    void onFail(String status, String msg);//登陆失败
    void onSuccess(UserBean user); //登陆成功
    void onError(String throwable); //登陆出现异常
    void onSubscribe(Disposable disposable);//获取Disposable
}
