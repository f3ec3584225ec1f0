/*
 * Holds the host name and host URL in static fields shared by the whole process. setHostName
 * rejects null or empty names with a NullPointerException, while setHostUrl stores any value,
 * including null.
 */
package app.host;

import android.text.TextUtils;

public class HostConfig {

    public static String hostName;

    public static String hostUrl;


    public HostConfig() {
    }

    public static String getHostName() {
        // Null until setHostName succeeds.
        return hostName;
    }

    public static String getHostUrl() {
        return hostUrl;
    }

    public static void setHostName(String hostName) {
        if (TextUtils.isEmpty(hostName)) {
            throw new NullPointerException("请确定application 的setHostName 的返回值不能为空-1");
        } else {
            HostConfig.hostName = hostName;
        }
    }

    /**
     * 设置当前app 的主域名
     */
    public static void setHostUrl(String hostUrl) {
        HostConfig.hostUrl = hostUrl;
    }
}
