package device;

import android.content.Context;

import com.obdera.framework.utils.PhoneUtil;

import java.util.UUID;

/**
 * 设备与会话标识
 * The device id is the app's stored device unique id (PhoneUtil, request parameter mid); the
 * session id names one run of the app and is made on first use.
 */
public class DeviceIdProvider {

    public static String sessionId;

    /**
     * The same value on every call and every start, once stored.
     */
    public static String getDeviceId(Context context) {
        return PhoneUtil.getDeviceUniqueID(context);
    }

    /**
     * A random 32-character hex id, made on the first call and kept until the process ends, so
     * every report of one run carries the same session id.
     */
    public static synchronized String getSessionId() {
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString().replace("-", "");
        }
        return sessionId;
    }
}
