/*
 * Asks the remote gateway for the server time and stores it in shared preferences, together with
 * the local clock reading at the moment the reply was handled. The request body is built in the
 * same way as the public-key request, and only the resource path differs. The reply is parsed as
 * JSON, and only a successful reply with a non-empty result changes the stored pair. Any other
 * reply, and any malformed JSON, leaves earlier values untouched.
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
 * Fetches the server time and stores it together with the local time it was received.
 *
 */
public class ServerTimeSyncer {
    private static final String URL = "/doorman/op";
    private static final String DOMAIN = "cdel";
    private static final String RESOURCE_PATH = "+/server/time";
    private static final String BASE_URL = "https://gateway.example";

    public void syncServerTime() {
        Context context = AppEnvironment.getAppContext();
        ParamsBean paramsBean = new ParamsBean();
        // The request timestamp is the local time in milliseconds, sent as a decimal string.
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
                    // 解析返回的数据
                    boolean success = jsonObject.optBoolean("success");
                    if (success) {
                        String result = jsonObject.optString("result");
                        if (!TextUtils.isEmpty(result)) {
                            // The two keys are written only together, in this branch, so
                            // SERVICE_TIME_POINT belongs to the SERVICE_TIME stored with it.
                            BasePreferences.getInstance().putString("SERVICE_TIME",result);
                            // Taken when the reply is parsed rather than from nowTime, so the
                            // point reflects the time of receipt, after any delay in the request.
                            BasePreferences.getInstance().putString("SERVICE_TIME_POINT",String.valueOf(System.currentTimeMillis()));
                        }
                    }
                } catch (JSONException e) {
                    // Parse failures are only logged; neither stored value is changed.
                    e.printStackTrace();
                }
            }
        }).build().postRequest();
    }
}
