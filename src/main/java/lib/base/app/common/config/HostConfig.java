package lib.base.app.common.config;

/**
 * Hands the host name to the app's own host settings (app.host.HostConfig, which has the getters,
 * and app.config.HostConfig). Null or empty names throw NullPointerException there.
 */
public class HostConfig {

    public static void setHostName(String host) {
        app.host.HostConfig.setHostName(host);
        app.config.HostConfig.setHostName(host);
    }
}
