/*
 * Builds a signed token request URL and fetches a token through the application-wide Volley queue.
 * buildTokenUrl hashes the platform source, app version, current time, a configured private key
 * and the app key into pkey. It sends pkey, source, version and time as parameters, but not the
 * key or the app key. requestToken issues the request; on code 1 it decodes paramValue with
 * SsoCodec and stores token, longtime and timeout in AppPreferences.
 */
package app.net;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.utils.AppUtil;
import com.obdera.framework.utils.BaseConfig;
import com.obdera.framework.utils.DateUtil;
import com.obdera.framework.utils.PhoneUtil;
import com.obdera.framework.utils.StringUtil;

import app.config2.AppPreferences;
import app.crypto.Md5Util;
import app.crypto.SsoCodec;
import app.util2.Logger;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenFetcher {

    public static String buildTokenUrl(Context ctx, String platformSource) {
        String time = DateUtil.getString(new Date());
        String version = AppUtil.getPackageInfo(ctx).versionName;
        String appKey = PhoneUtil.getAppKey(ctx);
        // pkey only matches when these same fields are joined in exactly this order, with no
        // separators between them.
        String input = platformSource + version + time + BaseConfig.getInstance().getConfig().getProperty("SSO_PRIVATE_KEY") + appKey;
        String pkey = Md5Util.md5(input);
        Map<String, String> params = new HashMap<String, String>();
        params.put("pkey", pkey);
        params.put("platformSource", platformSource);
        params.put("version", version);
        params.put("time", time);
        return StringUtil.getRequestUrl(BaseConfig.getInstance().getConfig().getProperty("courseapi")
                + BaseConfig.getInstance().getConfig().getProperty("GET_TOKEN_API"), params);
    }

    public static void requestToken(final Context ctx, String platformSource) {
        String url = buildTokenUrl(ctx, platformSource);
        Logger.info("request", url);
        // This constructor takes no method argument, so Volley issues a GET.
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                String code = object.getString("code");
                                // Only the exact string "1" is accepted, with no trimming. Any
                                // other code leaves the stored token unchanged and logs nothing.
                                if ("1".equals(code)) {
                                    String paramValue = SsoCodec.decode(object.getString("paramValue"));
                                    JSONObject object2 = new JSONObject(paramValue);
                                    String token = object2.getString("token");
                                    String longtime = object2.getString("longtime");
                                    String timeout = object2.getString("timeout");
                                    AppPreferences.getInstance().saveToken(token, longtime, timeout);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only logged; the caller is not notified and no retry follows.
                Logger.e("TOKEN_API_ERROR", error.toString());
            }
        });
        BaseVolleyApplication.getInstance().addToRequestQueue(stringRequest);
    }
}
