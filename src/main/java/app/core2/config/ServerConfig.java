package app.core2.config;

import com.obdera.framework.utils.BaseConfig;

/**
 * 服务器地址
 * The base the token and user requests are built on: the configuration value courseapi
 * (https://www.study-portal.example), with a trailing "/" so Retrofit can resolve paths against it.
 * setBaseUrl overrides it for the process.
 */
public class ServerConfig {

    private static final String DEFAULT_BASE_URL = "https://www.study-portal.example/";

    private static volatile String baseUrl;

    public static String getBaseUrl() {
        String url = baseUrl;
        if (url == null) {
            url = BaseConfig.getInstance().getConfig().getProperty("courseapi", DEFAULT_BASE_URL);
        }
        return url.endsWith("/") ? url : url + "/";
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }
}
