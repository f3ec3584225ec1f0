/*
 * Stores app state in SharedPreferences through one shared instance. Whole objects are cached as
 * Gson JSON in the "GdJianLi" file, keyed by class name, while session flags and simple settings
 * live under fixed keys in the "appInfo" file. Every write uses commit, so the value is on disk
 * when the call returns, at the cost of blocking the calling thread. The application instance must
 * exist before any method runs, since each method fetches the preferences from it.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.accmobile.app.ui.ModelApplication;
import com.google.gson.Gson;

public class PrefsHelper {

    /**
     * Created eagerly. The class keeps no per-instance state, so all callers share the same files.
     */
    private static PrefsHelper instance = new PrefsHelper();

    public static PrefsHelper getInstance() {
        return instance;
    }
    private static  final Gson gson = new Gson();

    public <T> void saveCache(T cache) {
        SharedPreferences preferences = ModelApplication.getInstance().getSharedPreferences("GdJianLi", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The key is the object's runtime class, so a subclass instance is saved under the
        // subclass name and readCache must be asked for that exact class.
        editor.putString(cache.getClass().getName(), gson.toJson(cache));
        editor.commit();
    }

    public <T> T readCache(Class<T> cls) {
        SharedPreferences preferences = ModelApplication.getInstance().getSharedPreferences("GdJianLi", Context.MODE_PRIVATE);
        // A missing key gives an empty string, which Gson turns into null, so callers get null
        // when nothing was cached.
        String cacheString = preferences.getString(cls.getName(), "");
        T objectCache = gson.fromJson(cacheString, cls);
        return objectCache;
    }

    public void clearCache(Class<?> cls) {
        SharedPreferences preferences = ModelApplication.getInstance().getSharedPreferences("GdJianLi", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Clearing writes an empty string rather than removing the key; readCache likewise reads
        // that back as null.
        editor.putString(cls.getName(), "");
        editor.commit();
    }

    public void setSid(String sid) {
        SharedPreferences preferences = ModelApplication.getInstance().getSharedPreferences("appInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("sid_", sid);
        editor.commit();
    }

    public void setLogout(boolean logout) {
        SharedPreferences preferences = ModelApplication.getInstance().getSharedPreferences("appInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("logout", logout);
        editor.commit();
    }

    public void setLoggedIn(boolean login) {
        SharedPreferences preferences = ModelApplication.getInstance().getSharedPreferences("appInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("login", login);
        editor.commit();
    }

    public void setX5Init(boolean isInit) {
        SharedPreferences preferences = ModelApplication.getInstance().getSharedPreferences("appInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("x5_init", isInit);
        editor.commit();
    }

    public void setProxyPlay(boolean isProxy) {
        SharedPreferences preferences = ModelApplication.getInstance().getSharedPreferences("appInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("proxy_play", isProxy);
        editor.commit();
    }

    public  boolean isProxyPlay() {
        SharedPreferences preferences = ModelApplication.getInstance().getSharedPreferences("appInfo", Context.MODE_PRIVATE);
        // Defaults to true: proxy playback stays on until setProxyPlay(false) is stored.
        return preferences.getBoolean("proxy_play", true);
    }

    public String getSid() {
        SharedPreferences preferences = ModelApplication.getInstance().getSharedPreferences("appInfo", Context.MODE_PRIVATE);
        // Returns an empty string, not null, when no sid has been stored.
        return preferences.getString("sid_", "");
    }

    public boolean isLogout() {
        SharedPreferences preferences = ModelApplication.getInstance().getSharedPreferences("appInfo", Context.MODE_PRIVATE);
        return preferences.getBoolean("logout", false);
    }

    public boolean isLoggedIn() {
        SharedPreferences preferences = ModelApplication.getInstance().getSharedPreferences("appInfo", Context.MODE_PRIVATE);
        return preferences.getBoolean("login", false);
    }

    public boolean isX5Init() {
        SharedPreferences preferences = ModelApplication.getInstance().getSharedPreferences("appInfo", Context.MODE_PRIVATE);
        return preferences.getBoolean("x5_init", false);
    }

    public String getLoginName() {
        SharedPreferences preferences = ModelApplication.getInstance().getSharedPreferences("appInfo", Context.MODE_PRIVATE);
        return preferences.getString("login_name", "");
    }

    public int getMediaCheck() {
        SharedPreferences preferences = ModelApplication.getInstance().getSharedPreferences("appInfo", Context.MODE_PRIVATE);
        // Returns 0 when the key is absent.
        return preferences.getInt("mediacheck", 0);
    }

    public String getVideoType() {
        SharedPreferences preferences = ModelApplication.getInstance().getSharedPreferences("appInfo", Context.MODE_PRIVATE);
        return preferences.getString("video_type", "0");
    }

    public String getPlayVideoType() {
        SharedPreferences preferences = ModelApplication.getInstance().getSharedPreferences("appInfo", Context.MODE_PRIVATE);
        // Falls back to the general video type, which itself defaults to "0", so with neither key
        // stored the result is "0".
        return preferences.getString("play_video_type", getVideoType());
    }


}
