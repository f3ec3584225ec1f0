/*
 * Keeps one site name in a static field that any code can set and read.
 */
package lib.base.http.config.domain;

/**
 * 站点配置
 */
public class DomainConfig {

    public static String siteName;

    public static void setSiteName(String name) {
        DomainConfig.siteName = name;
    }

    public static String getSiteName() {
        return siteName;
    }
}
