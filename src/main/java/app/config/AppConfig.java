/*
 * Static entry point for account data, most of which is stored in AccountManager, plus a few
 * values kept only in static fields. setToken writes both the local field and AccountManager. User
 * name, school, account name, site, version code and auto-login are written only to
 * AccountManager. Host URL, domain name, the log flag and the device id stay only in fields of
 * this class. Getters such as getAccountId, getSiteId and getVersionCode read from AccountManager
 * each time, so they follow its current state.
 */
package app.config;

/**
 * APP配置类
 */
public class AppConfig {

    public static String accountName = "";
    public static String hostUrl = "";
    public static String domainName = "";
    public static boolean debugEnabled;
    public static String deviceId = "";
    public static boolean enabled = true;
    public static String token = "";

    /**
     * getToken returns the local copy, so a token changed directly on AccountManager is not seen
     * through this class.
     */
    public static void setToken(String token) {
        AppConfig.token = token;
        AccountManager.getInstance().setToken(token);
    }

    public static String getToken() {
        return token;
    }

    public static void setUserName(String username) {
        AccountManager.getInstance().setUserName(username);
    }

    public static void setSchoolId(String school) {
        AccountManager.getInstance().setSchoolId(school);
    }


    public static void setAccountName(String account) {
        AccountManager.getInstance().setAccountName(account);
    }

    public static void setSiteId(String siteId) {
        AccountManager.getInstance().setSiteId(siteId);
    }


    public static void setVersionCode(int version) {
        AccountManager.getInstance().setVersionCode(version);
    }
    
    public static void setAutoLogin(Boolean isLogin) {
        AccountManager.getInstance().setAutoLogin(isLogin);
    }

    public static void setHostUrl(String host) {
        hostUrl = host;
    }

    /**
     * Writes only the static field, whereas setAccountName writes only to AccountManager; the two
     * values are independent of each other.
     */
    public static void setAccountNameValue(String accountName) {
        AppConfig.accountName = accountName;
    }

    /**
     * Changes "enabled", which starts as true. debugEnabled has no setter here and stays false
     * unless it is assigned directly.
     */
    public static void setLogEnabled(boolean enabled) {
        AppConfig.enabled = enabled;
    }

    public static void setDomainName(String domainname) {
        domainName = domainname;
    }

    public static int getVersionCode() {
        return AccountManager.getInstance().getVersionCode();
    }

    public static String getSiteId() {
        return AccountManager.getInstance().getSiteId();
    }

    public static String getAccountId() {
        return AccountManager.getInstance().getUserId();
    }

    public static boolean isDebug() {
        return debugEnabled;
    }

    public static boolean isSyncEnabled() {
        return AccountManager.getInstance().isSyncEnabled();
    }


    /**
     * Returns AccountManager's user name, not the deviceId field written by setDeviceId.
     */
    public static String getDeviceId() {
        return AccountManager.getInstance().getUserName();
    }

    public static void setDeviceId(String deviceId) {
        AppConfig.deviceId = deviceId;
    }
}
