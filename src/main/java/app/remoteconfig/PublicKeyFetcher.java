/*
 * Requests a public key from a remote gateway and stores it in shared preferences under a fixed
 * key. fetchPublicKey fills a ParamsBean with a fixed domain, the current time, fixed app-type and
 * platform values, the installed version name and the key's resource path. It then serializes the
 * bean with Gson and posts it as a JSON body. The stored value is overwritten only by a reply
 * whose success flag is true and whose result is non-empty, so any other reply leaves an earlier
 * key in place.
 */
package app.remoteconfig;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.dlnet.doorman.ParamsBean;
import com.obdera.dlnet.doorman.Time;
import com.google.gson.Gson;

import app.core2.AppEnvironment;
import app.network.call.RequestExecutor;
import app.network.callback.SuccessCallback;
import app.util3.PackageInfoUtils;
import app.common.BasePreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the public key from the remote service and stores it in the preferences.
 *
 */
public class PublicKeyFetcher {
    private static final String URL = "/doorman/op";
    private static final String DOMAIN = "cdel";
    private static final String RESOURCE_PATH = "+/key/public";
    private static final String BASE_URL = "https://gateway.example";

    public void fetchPublicKey() {
        Context context = AppEnvironment.getAppContext();
        ParamsBean paramsBean = new ParamsBean();
        // Sent as a decimal string of milliseconds since the epoch.
        String nowTime = String.valueOf(System.currentTimeMillis());

        Time t = new Time();
        t.setTime(nowTime);
        paramsBean.setDomain(DOMAIN);
        paramsBean.setParams(t);
        paramsBean.setAppType("mobile");
        paramsBean.setPlatform("1");
        // 版本号
        String versionName = PackageInfoUtils.getPackageInfo(context).versionName;
        paramsBean.setAppVersion(versionName);
        paramsBean.setResourcePath(RESOURCE_PATH);

        RequestExecutor.builder().setJsonBody(new Gson().toJson(paramsBean)).setBaseUrl(BASE_URL).setUrl(URL).setSuccessListener(new SuccessCallback() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);

                    // optBoolean returns false when the field is missing or not boolean, so such a
                    // reply is ignored rather than raising an exception.
                    if (jsonObject.optBoolean("success")) {
                        String result = jsonObject.optString("result");
                        if (!TextUtils.isEmpty(result)) {
                            BasePreferences.getInstance().putString("public_key_sp",result);
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged, and the stored key stays as it was.
                    e.printStackTrace();
                }
            }
        }).build().postRequest();
    }
}
