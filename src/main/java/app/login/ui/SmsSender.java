/*
 * Sends a login SMS code through AccountApi and reports each stage to an optional SmsCallback:
 * start, the subscription handle, success with the phone and the stored error code, or failure
 * with a message. A server code of "1" counts as success and also shows the server message as a
 * toast.
 */
package app.login.ui;

import android.content.Context;

import com.obdera.accmobile.app.entity.BaseResponseBean;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.framework.utils.MyToast;
import com.obdera.gdjianli.R;

import app.util2.Logger;
import i.d.a.k.api.AccountApi;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

//发送短信
public class SmsSender {

    public SmsCallback callback;
    public String errorCode;
    public String errorMessage;

    /**
     * The failure text is read from resources once here. errorCode starts as "0" until
     * setErrorCode replaces it.
     */
    public SmsSender(Context context, SmsCallback callback){
        this.callback = callback;
        this.errorMessage = context.getString(R.string.sms_send_error);
        errorCode = "0";
    }

    /**
     * Static accessors that let the anonymous Observer read these fields of the enclosing sender.
     */
    public static SmsCallback getCallback(SmsSender sender) {
        return sender.callback;
    }

    public static String getErrorCode(SmsSender sender) {
        return sender.errorCode;
    }

    public static String getErrorMessage(SmsSender sender) {
        return sender.errorMessage;
    }

    public interface SmsCallback {
        void start();
        void onSendSuccess(String phone, String errorCode);
        void onSendFail(String errorMessage);
        void onSubscribe(Disposable disposable);
    }

    /**
     * 发送登录验证短信
     *
     * @param phone 手机号
     */
    public void sendLoginSms(String phone) {
        Logger.logInfo(" SmsUtil sendLoginSms phone = " + phone);
        if (callback != null){
            callback.start();
        }
        AccountApi.getInstance().sendSms(phone, new Observer<BaseResponseBean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // Forwarding the Disposable lets the caller cancel the pending request.
                if (callback != null){
                    callback.onSubscribe(disposable);
                }
            }

            @Override
            public void onNext(BaseResponseBean s) {
                Logger.logInfo(" SmsUtil sendLoginSms onNext s = " + s.toString());
                try {
                    if ("1".equals(s.getCode())) {
                        Logger.logInfo(" SmsUtil sendLoginSms onNext sms = " + s.getCode() + " msg = " + s.getMsg());
                        if (callback != null){
                            Logger.logInfo(" SmsUtil sendLoginSms onNext mSmsCallback ！= null");
                            // If onSendSuccess throws, the catch below also calls onSendFail and
                            // the toast is skipped, so one response can trigger both callbacks.
                            callback.onSendSuccess(phone, getErrorCode(SmsSender.this));
                        }
                        MyToast.show(ModelApplication.getAppContext(), s.getMsg());
                    } else {
                        if (callback != null) {
                            callback.onSendFail(getErrorMessage(SmsSender.this));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onSendFail(getErrorMessage(SmsSender.this));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.logInfo(" SmsUtil sendLoginSms onError e = " + e.getMessage());
                if (callback != null) {
                    // Passes the throwable's own message, which is not the resource text used when
                    // the server rejects the request.
                    callback.onSendFail(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                Logger.logInfo(" SmsUtil sendLoginSms onComplete");
            }
        });
    }

    /**
     * Changes the value handed to onSendSuccess on later successes.
     */
    public void setErrorCode(String errorCode){
        this.errorCode = errorCode;
    }
}
