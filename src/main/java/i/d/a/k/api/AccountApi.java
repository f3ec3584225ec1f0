/*
 * Builds signed form requests for account operations and sends them through the shared ApiClient
 * service with RxJava. Each public call fills a string map with its fields, adds a timestamp t and
 * a value p from Signer, turns the map into a FormBody and subscribes the caller's Observer. Work
 * runs on the io scheduler and results arrive on the Android main thread, so observers can update
 * UI directly. The two login calls start from buildCommonParams, which adds device and app fields,
 * while register and sendSms send only their own fields.
 */
package i.d.a.k.api;

import com.obdera.accmobile.app.entity.BaseResponseBean;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.login.model.entity.LoginUser;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.utils.PhoneUtil;

import app.config2.AppPreferences;
import app.api.model.BaseModelClient;
import app.config.FeatureFlags;
import app.network.ApiClient;
import app.network.BaseResponseMapper;
import app.util2.Signer;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.WeakHashMap;

import okhttp3.FormBody;

public class AccountApi extends BaseModelClient{
    /**
     * Returns the single eager instance from SingletonHolder; the constructor is public, so other
     * instances can still be made.
     */
    public static AccountApi getInstance() {
        return AccountApi.SingletonHolder.get();
    }

    public static class SingletonHolder {
        /**
         * Created when SingletonHolder is first initialized, which the JVM does once and
         * thread-safely on first access.
         */
        public static final AccountApi instance = new AccountApi();

        public static AccountApi get() {
            return instance;
        }
    }

    public AccountApi() {
    }

    /**
     * Sends the registration fields without the common device params; the form is posted through
     * the service's findPassword call, and the raw BaseResponseBean reaches the observer.
     */
    public void register(String mobile, String verify, String password,
                         String confirmPassword, Observer<BaseResponseBean> observer) {
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("mobile", mobile);
        params.put("myVerify", verify);
        params.put("password", password);
        params.put("confirmPassword", confirmPassword);
        // t comes from Signer.refreshTimestamp and p from Signer.sign over the four user fields in
        // this order; both travel as ordinary form fields.
        params.put("t", Signer.refreshTimestamp());
        params.put("p", Signer.sign(mobile, verify, password, confirmPassword));
        FormBody formBody = ApiClient.getInstance().buildFormBody(params);
        ApiClient.getInstance().getService().findPassword(formBody)
                .map(new Function<BaseResponseBean, BaseResponseBean>() {
                    @Override
                    public BaseResponseBean apply(BaseResponseBean commonBeanCommonBaseModel) throws Exception {
                        return commonBeanCommonBaseModel;
                    }
                }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 手机号和验证码登录
     */
    public void loginByVerify(String mobile, String verify, Observer<LoginUser> observer) {
        // Starts from the common device and app fields, then adds the code-login fields; p is
        // derived from mobile and verify only, not from the common fields.
        WeakHashMap<String, String> params = buildCommonParams();

        params.put("mobile", mobile);
        params.put("myVerify", verify);
        params.put("t", Signer.refreshTimestamp());
        params.put("p", Signer.sign(mobile, verify));
        FormBody formBody = ApiClient.getInstance().buildFormBody(params);
        ApiClient.getInstance().getService().login(formBody)
                .map(new Function<LoginUser, LoginUser>() {
                    @Override
                    public LoginUser apply(LoginUser user) throws Exception {
                        return user;
                    }
                }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    /**
     * 手机号和密码登录
     */
    public void loginByPassword(String mobile, String password, Observer<LoginUser> observer) {
        // Same layout as loginByVerify, with password in place of myVerify; p is derived from
        // mobile and password, and the form goes to passwordLogin.
        WeakHashMap<String, String> params = buildCommonParams();
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("t", Signer.refreshTimestamp());
        params.put("p", Signer.sign(mobile, password));
        FormBody formBody = ApiClient.getInstance().buildFormBody(params);

        ApiClient.getInstance().getService().passwordLogin(formBody)
                .map(new Function<LoginUser, LoginUser>() {
                    @Override
                    public LoginUser apply(LoginUser user) {
                        return user;
                    }
                }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    /**
     * 发送验证码
     */
    public void sendSms(String phoneNumber, Observer<BaseResponseBean> observer) {
        // Uses a fresh map, so none of the buildCommonParams device fields are sent; p is derived
        // from the phone number alone.
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("mobile", phoneNumber);
        params.put("t", Signer.refreshTimestamp());
        params.put("p", Signer.sign(phoneNumber));
        FormBody formBody = ApiClient.getInstance().buildFormBody(params);
        // Unlike the other calls, the response is converted by BaseResponseMapper before it
        // reaches the observer.
        ApiClient.getInstance().getService().verify(formBody)
                .map(new BaseResponseMapper())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }



    /**
     * Returns a new map on each call, so callers can add fields without affecting other requests.
     * When FeatureFlags.enabled is set, mid gets no device ID; otherwise it is read from PhoneUtil
     * using the application context.
     */
    public final WeakHashMap buildCommonParams() {
        WeakHashMap<String, String> commonParams = new WeakHashMap<>();
        commonParams.put("memberlevel", "android");
        commonParams.put("memberkey", "YOUR_MEMBER_KEY");
        if (FeatureFlags.enabled) {
            commonParams.put("mid", "");
        } else {
            commonParams.put("mid", PhoneUtil.getDeviceUniqueID(ModelApplication.getInstance().getApplicationContext()));
        }
        commonParams.put("mname", PhoneUtil.getBrandModel(BaseApplication.appContext));
        commonParams.put("appname", BaseVolleyApplication.appName);
        commonParams.put("midtype", AppPreferences.getInstance().getMidType());
        commonParams.put("isNeedReplaceMid", "");
        return commonParams;
    }
}
