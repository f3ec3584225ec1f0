package lib.base.http.config;

import android.app.Application;

import app.core2.AppEnvironment;
import app.core2.AppRegistry;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 网络配置
 * Collects the settings the Application gives and, on apply(), writes them into the AppRegistry
 * map that the request stack reads (ServiceFactory, LoggingRetryInterceptor, RequestParams).
 */
public class HttpConfig {

    public static volatile HttpConfig instance;

    public String productFlag;
    public String appFlag;
    public Map<String, String> requestHeader;
    public Integer platformSource;
    public Integer timeout;
    /**
     * Extra values kept under their own names, e.g. "INTERCEPTOR".
     */
    public final Map<String, Object> extras = new LinkedHashMap<String, Object>();

    /**
     * Stores the Application under APPLICATION_CONTEXT at once, so AppEnvironment.getAppContext()
     * works from here on.
     */
    public static void init(Application application) {
        AppEnvironment.setApplication(application);
        getInstance();
    }

    public static HttpConfig getInstance() {
        HttpConfig result = instance;
        if (result == null) {
            synchronized (HttpConfig.class) {
                result = instance;
                if (result == null) {
                    instance = (result = new HttpConfig());
                }
            }
        }
        return result;
    }

    /**
     * 产品标识. It becomes APP_NAME, which also names the player settings file.
     */
    public HttpConfig setProductFlag(String productFlag) {
        this.productFlag = productFlag;
        return this;
    }

    public HttpConfig setAppFlag(String appFlag) {
        this.appFlag = appFlag;
        return this;
    }

    /**
     * 公共参数. The interceptor adds each entry to every request: as a query parameter on GET, as a
     * form field on a form POST.
     */
    public HttpConfig setRequestHeader(Map<String, String> requestHeader) {
        this.requestHeader = requestHeader;
        return this;
    }

    public HttpConfig setPlatformSource(int platformSource) {
        this.platformSource = platformSource;
        return this;
    }

    public HttpConfig setExtra(String key, Object value) {
        extras.put(key, value);
        return this;
    }

    /**
     * @param timeout 网络超时时间（秒）
     */
    public HttpConfig setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    /**
     * Writes every value set so far; values never set are left as they are in the registry. Calling
     * it again (as the activity callbacks do after adding "AppPage") rewrites them all.
     */
    public void apply() {
        AppRegistry registry = AppEnvironment.getRegistry();
        if (productFlag != null) {
            registry.setAppName(productFlag);
        }
        if (appFlag != null) {
            registry.setAppFlag(appFlag);
        }
        if (requestHeader != null) {
            registry.setCommonParams(copyParams(requestHeader));
        }
        if (platformSource != null) {
            registry.put("PLATFORM_SOURCE", platformSource);
        }
        if (timeout != null) {
            registry.setTimeOutSeconds(timeout);
        }
        for (Map.Entry<String, Object> entry : extras.entrySet()) {
            registry.put(entry.getKey(), entry.getValue());
        }
        registry.markConfigReady();
    }

    /**
     * The interceptor reads the map on other threads, so it gets a copy rather than the caller's
     * (weak) map. Entries with a null key or value are left out, since the interceptor cannot add
     * them.
     */
    public static Map<String, String> copyParams(Map<String, String> params) {
        HashMap<String, String> copy = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                copy.put(entry.getKey(), entry.getValue());
            }
        }
        return copy;
    }
}
