/*
 * Process-wide key-value store for app configuration, held in one static HashMap and reached
 * through a lazily created singleton. The chained setters each write a fixed string key and return
 * this, so calls can be chained. getValue reads any key back with an unchecked cast, so a wrong
 * expected type fails only where the caller uses the result. The name and flag setters reject null
 * or empty text; the other setters store whatever they are given.
 */
package app.core2;

import android.text.TextUtils;

import app.core.callback.JsCallback;
import app.core.callback.X5WebViewInterceptor;

import java.util.HashMap;
import java.util.Map;

public final class AppRegistry {
    /**
     * volatile lets the unlocked read in getInstance see a fully constructed instance.
     */
    public static volatile AppRegistry instance;
    /**
     * Static, so every instance shares it: constructing a second AppRegistry resets CONFIG_READY
     * to false and RETRY_TIMES to 3.
     */
    public static final HashMap<Object, Object> values;

    static {
        values = new HashMap();
    }

    public AppRegistry() {
        this.values.put("CONFIG_READY", false);
        this.values.put("RETRY_TIMES", 3);
    }

    public static AppRegistry getInstance() {
        // Reads the volatile field once into a local. The second check under the lock stops two
        // threads from both constructing and resetting the defaults.
        AppRegistry result = instance;
        if (result == null) {
            synchronized (AppRegistry.class) {
                result = instance;
                if (result == null) {
                    instance = (result = new AppRegistry());
                }
            }
        }
        return result;
    }

    public final void markConfigReady() {
        this.values.put("CONFIG_READY", true);
    }

    public final HashMap<Object, Object> getValues() {
        return this.values;
    }

    public final <T> T getValue(Object key) {
        // Returns null for an absent key. A type mismatch surfaces as a ClassCastException at the
        // caller's assignment, not here.
        return (T) this.values.get(key);
    }

    public AppRegistry setAppName(String appName) {
        // TextUtils.isEmpty is true for both null and "", so either one throws.
        if (TextUtils.isEmpty(appName)) {
            throw new NullPointerException("app名称不可为空,请在项目Application中setAppName（）方法配置app名称");
        } else {
            this.values.put("APP_NAME", appName);
            return this;
        }
    }


    public AppRegistry setAppFlag(String appFlag) {
        if (TextUtils.isEmpty(appFlag)) {
            throw new NullPointerException("appFlag不可为空,请在项目Application中setAppFlag（）方法配置应用类别");
        } else {
            this.values.put("APP_FLAG", appFlag);
            return this;
        }
    }

    public AppRegistry setCommonParams(Map<String, String> commonParams) {
        // Stores the given map reference itself, including null.
        this.values.put("COMMON_PARAMS", commonParams);
        return this;
    }


    /**
     * Writes any key, including the fixed ones the setters use, and overwrites the earlier value.
     */
    public AppRegistry put(Object key, Object value) {
        this.values.put(key, value);
        return this;
    }

    /**
     * @param timeOutSeconds 网络超时时间
     * @return {@link AppRegistry}
     */
    public AppRegistry setTimeOutSeconds(int timeOutSeconds) {
        // No range check, so zero or negative seconds are stored as given.
        this.values.put("TIME_OUT_SECONDS", timeOutSeconds);
        return this;
    }

    /**
     * @param jsCallback js回调
     * @return {@link AppRegistry}
     */
    public final AppRegistry setJsCallback(JsCallback jsCallback) {
        this.values.put("JS_CALL_BACK", jsCallback);
        return this;
    }

    /**
     * @param interceptor x5 webview拦截器
     * @return {@link AppRegistry}
     */
    public final AppRegistry setX5WebViewInterceptor(X5WebViewInterceptor interceptor) {
        this.values.put("X5WEBVIEW_INTERCEPTOR", interceptor);
        return this;
    }

    /**
     * @param retryTimes 请求失败重新发送请求的次数
     * @return {@link AppRegistry}
     */
    public AppRegistry setRetryTimes(int retryTimes) {
        // Replaces the default of 3 set in the constructor; any int is accepted.
        this.values.put("RETRY_TIMES", retryTimes);
        return this;
    }




}
