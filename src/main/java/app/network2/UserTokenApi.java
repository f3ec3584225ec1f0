/*
 * Requests a new user token and saves it. LoggingRetryInterceptor calls it when the server reports
 * an expired token. buildTokenUrl signs a query by hashing the platform source, app version,
 * current time, a fixed salt and the app key into pkey. requestToken sends that query as a GET
 * through EncryptedFieldRequest on the io scheduler and handles the answer on the main thread.
 * When the answer has code "1", its encoded paramValue decodes to JSON holding token, longtime and
 * timeout, which are stored in BasePreferences.
 */
package app.network2;

import android.content.Context;
import android.text.TextUtils;

import app.common.BasePreferences;
import app.core2.AppEnvironment;
import app.core2.config.ServerConfig;
import app.crypto.Hasher;
import app.crypto.SsoCodec;
import app.util2.Logger;
import app.util3.AppInfo;
import app.util3.DateUtil2;
import app.util3.PackageInfoUtils;
import app.util3.StringUtil2;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserTokenApi {

    private static final String logTag = "UserTokenApi";

    public void onTokenSuccess(String response) {
        Logger.debug(logTag, "onTokenSuccess: response=" + response);
    }

    public void onTokenError(Throwable e) {
        Logger.error(logTag, "onTokenError: e=" + e.toString());
    }

    public void requestToken() {
        Context context = AppEnvironment.getAppContext();
        String url = buildTokenUrl(context);
        // No encrypted field names are set, so the request passes the response through unchanged,
        // and paramValue is decoded by hand below.
        EncryptedFieldRequestBuilder builder = EncryptedFieldRequest.builder();
        builder.setBaseUrl(ServerConfig.getBaseUrl())
                .setPath(url).build()
                .get()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String response) {
                        Logger.info(logTag, "onNext: response=" + response);
                        // An empty response is dropped without calling either callback.
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(response);
                            String code = object.optString("code");
                            // optString turns a numeric 1 into "1", so both forms match. Any other
                            // code ends silently with no callback.
                            if ("1".equals(code)) {
                                String paramValue = object.optString("paramValue");
                                // A decode or JSON parse failure is caught below and reported
                                // through onTokenError.
                                String decrypt = SsoCodec.decode(paramValue);
                                JSONObject json = new JSONObject(decrypt);
                                String token = json.optString("token");
                                String longtime = json.optString("longtime");
                                String timeout = json.optString("timeout");
                                // Keys missing from the decoded JSON are saved as empty strings,
                                // since optString returns "" for them.
                                BasePreferences.getInstance().saveToken(token, longtime, timeout);
                                // Receives the raw outer response, not the decoded token JSON.
                                onTokenSuccess(response);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onTokenError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onTokenError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 构建url
     */
    private String buildTokenUrl(Context context) {
        // The same time, version and platformSource values go into both the hash and the query.
        // They are hashed in the order platformSource, version, time, salt, key, so changing that
        // order changes pkey.
        String time = DateUtil2.formatDateTime(new Date());
        String version = PackageInfoUtils.getPackageInfo(context).versionName;
        String tempKey = "TOKEN_SALT_PLACEHOLDER";
        String key = AppInfo.getAppKey();
        String platformSource = "1";
        String pKey = Hasher.hash(platformSource + version + time + tempKey + key);
        Map<String, String> params = new HashMap<>();
        params.put("pkey", pKey);
        params.put("time", time);
        params.put("version", version);
        params.put("platformSource", platformSource);
        String url = StringUtil2.appendQueryParams("/mapi/auth/token/getToken", params);
        return url;
    }

}
