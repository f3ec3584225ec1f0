/*
 * Reads and writes app settings in one private SharedPreferences file: app flag, HTTPS switch,
 * cookies, mid, mid type and arbitrary ints. The lazily created singleton binds to the application
 * context in its constructor, and every setter commits before returning.
 */
package app.core3;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.framework.BaseVolleyApplication;

/**
 * 存储软件设置类
 */
public class PrefsManager {
    /**
     * 偏好名称
     */
    public final String prefsName = "yxjyw1";

    /**
     * 上下文
     */
    public Context context;

    /**
     * 偏好保存的地方
     */
    public SharedPreferences prefs;

    /**
     * 单例
     */
    public static PrefsManager instance = null;

    /**
     * 单一实例的构造方法
     */
    public PrefsManager(){
        Context context = BaseVolleyApplication.mContext;
        // init is final, so a subclass cannot override it while it runs from the constructor.
        init(context);
    }

    /**
     * 单一实例
     */
    public static PrefsManager getInstance() {
        if (instance == null) {
            instance = new PrefsManager();
        }
        return instance;
    }

    public String getAppFlag() {
        // A missing key yields an empty string here, and false for the HTTPS switch below.
        return prefs.getString("app_flag", "");
    }

    public boolean isUseHttps() {
        return prefs.getBoolean("use_https", false);
    }

    public final void init(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public String getUserCookies() {
        return prefs.getString("user_cookies", "");
    }

    public String getMid() {
        return prefs.getString("mid", "");
    }

    public void putInt(String key,int i) {
        // commit writes synchronously and blocks the calling thread; its boolean result is
        // ignored.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, i);
        editor.commit();
    }

    public void setAppFlag(String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("app_flag", value);
        editor.commit();
    }

    public void setMid(String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("mid", value);
        editor.commit();
    }

    /**
     * The stored mid_type value has no getter in this class.
     */
    public void setMidType(String midType) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("mid_type", midType);
        editor.commit();
    }

    public void setUserCookies(String cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("user_cookies", cookies);
        editor.commit();
    }
}
