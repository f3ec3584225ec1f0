/*
 * Stores the host name in a static field. setHostName rejects null or empty input with a
 * NullPointerException and keeps the previous value.
 */
package app.config;

import android.text.TextUtils;

public class HostConfig {

    public static String hostName;

    public static void setHostName(String host) {
        if (TextUtils.isEmpty(host)) {
            throw new NullPointerException("请确定application 的setHostName 的返回值不能为空");
        }

        HostConfig.hostName = host;
    }
}
