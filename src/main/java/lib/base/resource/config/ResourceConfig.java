package lib.base.resource.config;

/**
 * 课件资源配置: base URL and key of the courseware resources.
 */
public class ResourceConfig {

    public static String baseUrl;

    public static String key;

    public static void setBaseUrl(String url) {
        ResourceConfig.baseUrl = url;
    }

    public static void setKey(String key) {
        ResourceConfig.key = key;
    }
}
