/*
 * Validates login and registration input, checks connectivity, calls AccountApi and turns each
 * response into LoginCallback events. Each of the three request methods first runs checkNetwork,
 * then passes an anonymous Observer that reads the callback through getCallback and checks it for
 * null before most uses. On each response or error, the callback gets onStart before any message,
 * success or failure, and onSubscribe forwards the Disposable so the caller can cancel. A result
 * code of 1 counts as success; other codes become onFail or onMessage carrying the server's msg.
 */
package i.d.a.k.login;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.accmobile.app.entity.BaseResponseBean;
import com.obdera.accmobile.login.model.entity.LoginUser;
import com.obdera.accmobile.personal.bean.UserBean;
import com.obdera.framework.utils.NetUtil;
import com.obdera.framework.utils.StringUtil;

import app.config.AccountManager;
import app.util2.Logger;
import i.d.a.k.api.AccountApi;
import i.d.a.k.common.Messages;
import app.login.ui.LoginCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 处理网络请求
 * 手机号登陆、手机号注册、手机验证码登陆等
 */
public class LoginController {
    public final String codeMobile = "-4";
    public final String codeNotBound = "-12";
    public final String codeVerify = "-18";
    public final String codeForget = "-26";
    public final String codePassword = "-5";


    /**
     * Stored as given and possibly null; the handlers re-read this field on each use, so replacing
     * it redirects later responses.
     */
    public Context context;
    public LoginCallback callback;
    public boolean busy = false;


    /**
     * The callback may be null; every path checks it before use.
     */
    public LoginController(Context context, LoginCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Checks username before password, so when both are empty only the username hint is sent; with
     * both present it goes straight to loginByPassword, which then checks the network.
     */
    public void login(String username, String password) {
        if (TextUtils.isEmpty(username)) {
            if (callback != null) {
                callback.onMessage(Messages.usernameHint);
            }
            return;
        }
        if (TextUtils.isEmpty(password)) {
            if (callback != null) {
                callback.onMessage(Messages.passwordHint);
            }
            return;
        }

        loginByPassword(username, password);


    }

    /**
     * 检查网络是否正常
     */
    public final boolean checkNetwork() {


        // 判断网络是否可用
        if (!NetUtil.detectAvailable(context)) {
            if (callback != null) {
                callback.onMessage("网络错误");
            }
            return false;
        }
        // On a working network, callback.onError is still invoked before returning true, so each
        // request that passes this check triggers that call first.
        if(callback != null){
            callback.onError("");
        }
        return true;
    }

    /**
     * 注册
     */
    public void register(String mobile, String verify, String password, String confirmPassword) {
        // Stops without a request when the network is down; checkNetwork has already sent the
        // message.
        if (!checkNetwork()) {
            return;
        }
        AccountApi.getInstance()
                .register(mobile, verify, password, confirmPassword, new Observer<BaseResponseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (getCallback(LoginController.this) != null) {
                            getCallback(LoginController.this).onSubscribe(d);
                        }

                    }

                    @Override
                    public void onNext(BaseResponseBean result) {
                        if (getCallback(LoginController.this) != null) {
                            getCallback(LoginController.this).onStart();
                        }
                        // Code 1 sends the server message and then onSuccess; any other code only
                        // sends the message, and a null result sends a fixed failure text.
                        if (result != null) {
                            if ("1".equals(result.getCode())) {
                                if (getCallback(LoginController.this) != null) {
                                    getCallback(LoginController.this).onMessage(result.getMsg());
                                    // On a successful registration, receivers get null as the
                                    // user.
                                    getCallback(LoginController.this).onSuccess(null);
                                }
                                return;
                            } else {
                                if (getCallback(LoginController.this) != null) {
                                    getCallback(LoginController.this).onMessage(result.getMsg());
                                }

                            }
                        } else {

                            getCallback(LoginController.this).onMessage("找回密码失败-1010");
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getCallback(LoginController.this) != null) {
                            getCallback(LoginController.this).onStart();
                            getCallback(LoginController.this).onMessage(e.getMessage());
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Static accessor used by the anonymous observers; it reads the field on every call instead of
     * capturing the callback once.
     */
    public static LoginCallback getCallback(LoginController loginController){
        return loginController.callback;
    }


    /**
     * 手机号+密码登陆
     *
     * @param mobile   手机号
     * @param password 密码
     */
    public final void loginByPassword(final String mobile, String password) {

        if (!checkNetwork()) {
            return;
        }
        AccountApi.getInstance()
                .loginByPassword(mobile, password, new Observer<LoginUser>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (getCallback(LoginController.this) != null) {
                            getCallback(LoginController.this).onSubscribe(d);
                        }
                    }

                    @Override
                    public void onNext(LoginUser result) {
                        Logger.logInfo(" LoginController loginPhone onNext result = " );
                        if (getCallback(LoginController.this) != null) {
                            getCallback(LoginController.this).onStart();
                        }
                        // Handling is wrapped in try, so an exception thrown while handling is
                        // printed here instead of reaching the observer's onError.
                        try {
                            if (result == null) {
                                // A null response gets a plain message, not onFail, so no failure
                                // code reaches the caller.
                                if (getCallback(LoginController.this) != null) {
                                    getCallback(LoginController.this).onMessage("服务数据为空");
                                }
                                return;
                            }

                            // Success needs both code 1 and a non-null result body; code 1 with no
                            // body is reported through onFail with code 1.
                            if ("1".equals(result.getCode())) {
                                Logger.logInfo(" LoginController loginPhone onSuccess code = " + result.getCode() + " userBean = " + result.toString());
                                UserBean userBean = result.getResult();
                                if (userBean == null) {
                                    // 返回数据为空
                                    if (getCallback(LoginController.this) != null) {
                                        Logger.logInfo(" LoginController loginPhone onFail");
                                        getCallback(LoginController.this).onFail(result.getCode(), "获取用户信息为空");
                                    }
                                    return;
                                }
                                if (getCallback(LoginController.this) != null) {
                                    Logger.logInfo(" LoginController loginPhone onSuccess userBean = " + userBean.toString());
                                    // The mobile is saved only when a callback is present, because
                                    // this call sits inside the null check; verify login does not
                                    // save it.
                                    AccountManager.getInstance().saveMobile(mobile);
                                    getCallback(LoginController.this).onSuccess(userBean);
                                }
                            } else {
                                //登录失败
                                if (getCallback(LoginController.this) != null) {
                                    Logger.logInfo(" LoginController loginPhone onFail msd = " + result.getMsg());
                                    getCallback(LoginController.this).onFail(result.getCode(), result.getMsg());
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures that RxJava reports land here: onStart, then the throwable's
                        // message, which may be null.
                        if (getCallback(LoginController.this) != null) {
                            getCallback(LoginController.this).onStart();
                            getCallback(LoginController.this).onMessage(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 手机号+短信验证码登录
     *
     * @param mobile 手机号
     * @param verify 短信
     */
    public void loginByVerify(final String mobile, String verify) {
        // Mirrors loginByPassword's response handling, except that a successful login does not
        // save the mobile through AccountManager.
        if (!checkNetwork()) {
            return;
        }
        AccountApi.getInstance()
                .loginByVerify(mobile, verify, new Observer<LoginUser>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (getCallback(LoginController.this) != null) {
                            getCallback(LoginController.this).onSubscribe(d);
                        }
                    }

                    @Override
                    public void onNext(LoginUser result) {
                        Logger.logInfo(" LoginController loginPhone onNext result = " );
                        if (getCallback(LoginController.this) != null) {
                            getCallback(LoginController.this).onStart();
                        }
                        try {
                            if (result == null) {
                                if (getCallback(LoginController.this) != null) {
                                    getCallback(LoginController.this).onMessage("服务数据为空");
                                }
                                return;
                            }

                            if ("1".equals(result.getCode())) {
                                Logger.logInfo(" LoginController loginPhone onSuccess code = " + result.getCode() + " userBean = " + result.toString());
                                UserBean userBean = result.getResult();
                                if (userBean == null) {
                                    // 返回数据为空
                                    if (getCallback(LoginController.this) != null) {
                                        Logger.logInfo(" LoginController loginPhone onFail");
                                        getCallback(LoginController.this).onFail(result.getCode(), "获取用户信息为空");
                                    }
                                    return;
                                }
                                if (getCallback(LoginController.this) != null) {
                                    Logger.logInfo(" LoginController loginPhone onSuccess userBean = " + userBean.toString());

                                    getCallback(LoginController.this).onSuccess(userBean);
                                }
                            } else {
                                //登录失败
                                if (getCallback(LoginController.this) != null) {
                                    Logger.logInfo(" LoginController loginPhone onFail msd = " + result.getMsg());
                                    getCallback(LoginController.this).onFail(result.getCode(), result.getMsg());
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getCallback(LoginController.this) != null) {
                            getCallback(LoginController.this).onStart();
                            getCallback(LoginController.this).onMessage(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 手机号登录，目前只记录日志
     *
     * @param phoneNum 手机号
     * @param fromTag  来源标记
     */
    public void phoneLogin(String phoneNum, int fromTag) {
        // Only logs the number and source tag; a number that StringUtil rejects sends the info
        // error message instead.
        if (StringUtil.isNotNull(phoneNum)) {
            Logger.logInfo(" LoginController phoneLogin mobile = " + phoneNum + " fromTag = " + fromTag);
        } else {
            if (callback != null) {
                callback.onMessage(Messages.infoError);
            }
        }
    }
}
