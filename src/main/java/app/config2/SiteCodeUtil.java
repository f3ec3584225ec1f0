package app.config2;

/**
 * The site code of this app: sent as "siteID" (login, server-IP lookup, domain list, activity
 * and task requests) and hashed into their pkey, before any user has logged in. It is fixed for
 * the app, unlike AppConfig.getSiteId, which holds the logged-in user's site.
 */
public class SiteCodeUtil {

    /**
     * "1", the same fixed site id that PlayUrlClient sends as "sid" to the same getServerIP
     * service.
     */
    public static final String SITE_CODE = "1";

    public static String getSiteCode() {
        return SITE_CODE;
    }
}
