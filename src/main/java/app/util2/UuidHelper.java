/*
 * Makes sure the stored user cookies carry a bdp_uuid entry. requestUuid stops if the entry is
 * already there, otherwise uses the account token as the uuid, and only without a token asks the
 * server when the network is up. Every path ends in saveUuid, which appends the entry to the
 * cookie string in PrefsManager and records the uuid in AccountManager.
 */
package app.util2;

import android.content.Context;

import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.framework.utils.NetUtil;
import com.obdera.framework.utils.StringUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.AccountManager;
import app.core3.PrefsManager;
import app.core.provider.NormalProvider;

public class UuidHelper {

    // 保存uuid
    public static void setUuid(String uuid) {
        saveUuid(uuid);
    }

    // 从cookie中取出字符串
    public static String getCookieString() {
        String cookieString = PrefsManager.getInstance().getUserCookies();
        return cookieString;
    }

    // 取得uuid
    public static void requestUuid() {
        if (hasUuidCookie()) {
            return;
        }
        String token = AccountManager.getInstance().getToken();
        if (!StringUtils.isEmpty(token)) {
            saveUuid(token);
            return;
        }
        Context context = ModelApplication.getAppContext();
        if (NetUtil.detectAvailable(context)) {
            HashMap<String, String> params = new HashMap<>();
            String url = "http://data.analytics.example/bdp/get/uuid?";
            NormalProvider provider = new NormalProvider(0, url, params) {
                @Override
                public void onFail(String result) {

                }

                @Override
                public void onRequestSuccess(String result) {
                    // Parentheses around the JSON are stripped before parsing. A parse failure
                    // leaves uuid empty, which saveUuid ignores, so a later requestUuid call tries
                    // again.
                    String resultStr = result.replace("(", "");
                    resultStr = resultStr.replace(")", "");
                    String uuid = "";
                    try {
                        JSONObject json = new JSONObject(resultStr);
                        uuid = json.optString("uuid");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    UuidHelper.setUuid(uuid);
                }
            };
            provider.sendRequest();
        }

    }

    public static boolean hasUuidCookie() {
        // A plain substring test, so any cookie text containing bdp_uuid counts as present.
        return getCookieString().contains("bdp_uuid");
    }

    public static void saveUuid(String uuid) {
        // Checked again here because this is also reached from the async response, after the
        // cookie may already have been written.
        if (hasUuidCookie()) {
            return;
        }
        String oldCookieString = getCookieString();
        StringBuffer buffer = new StringBuffer();
        buffer.append(oldCookieString);
        if (!StringUtils.isEmpty(uuid)) {
            AccountManager.getInstance().setUuid(uuid);
            if (!StringUtils.isEmpty(oldCookieString)) {
                // E.g. old cookies "a=1" and uuid "u9" give "a=1;bdp_uuid=u9;"; with no old
                // cookies the result is "bdp_uuid=u9;".
                buffer.append(";");
            }
            buffer.append("bdp_uuid").append("=").append(uuid).append(";");
            String cookieString = buffer.toString();
            PrefsManager.getInstance().setUserCookies(cookieString);
        }
    }
}
