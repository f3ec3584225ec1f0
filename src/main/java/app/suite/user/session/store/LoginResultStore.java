package app.suite.user.session.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obdera.baseui.activity.BaseApplication;

import app.suite.user.session.LoginResult;

/**
 * Keeps the last login per user id in the preferences file "login_result", as JSON.
 * load returns null for an empty id or an id with nothing stored; clear forgets every stored login.
 */
public class LoginResultStore {

    private static final String PREFS = "login_result";

    private static SharedPreferences prefs() {
        return BaseApplication.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void save(LoginResult result) {
        if (result == null || TextUtils.isEmpty(result.getUserId())) {
            return;
        }
        prefs().edit().putString(result.getUserId(), new Gson().toJson(result)).commit();
    }

    public static LoginResult load(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        String json = prefs().getString(userId, null);
        return json == null ? null : new Gson().fromJson(json, LoginResult.class);
    }

    public static void clear() {
        prefs().edit().clear().commit();
    }
}
