/*
 * Snapshots the running app and device in one object at construction time: version name, unique
 * device id, brand and model, network type, operator, screen resolution, phone version, app key, a
 * session id and the platform code. Each value is fetched once in the constructor and never
 * refreshed, so a network or operator change after construction is not reflected. The values are
 * exposed both as public fields and through getters.
 */
package device.info;

import android.content.Context;

import com.obdera.framework.utils.NetUtil;
import com.obdera.framework.utils.PhoneUtil;

import app.util2.Logger;
import device.DeviceIdProvider;

public class DeviceInfo {
    public String verName;
    public String deviceUniqueId;
    public String brandModel;
    public String appType;
    public String netType;
    public String operator;
    public String resolution;
    public String sessionId;
    public String phoneVersion;
    public String appId;
    public String appKey;

    /**
     * Every field is first set to an empty string and then overwritten by the collected value, so
     * the final content is whatever each helper returns; appId keeps its empty string because
     * nothing here assigns it again.
     */
    public DeviceInfo(Context context, AppType appType) {
        appId = "";
        sessionId = "";
        appKey = "";
        netType = "";
        this.appType = "";
        brandModel = "";
        phoneVersion = "";
        verName = "";
        operator = "";
        deviceUniqueId = "";
        resolution = "";
        appKey = PhoneUtil.getAppKey(context);
        verName = PhoneUtil.getVerName(context);
        deviceUniqueId = PhoneUtil.getDeviceUniqueID(context);
        brandModel = PhoneUtil.getBrandModel(context);
        // The enum code is stored as a decimal string, so ANDROID_PAD gives "7" and ANDROID_MOBILE
        // gives "1".
        this.appType = "" + appType.getCode();
        netType = NetUtil.getCurrentNetType(context);
        operator = PhoneUtil.getOperator(context);
        resolution = PhoneUtil.getResolution(context);
        // The session id is the only value taken from DeviceIdProvider rather than derived from
        // the context.
        sessionId = DeviceIdProvider.getSessionId();
        phoneVersion = PhoneUtil.getPhoneVersion(context);
        Logger.log("AppRunTimeInfo", "收集AppRun信息");
    }

    public String getVerName() {
        return verName;
    }

    public String getDeviceUniqueId() {
        return deviceUniqueId;
    }

    public String getBrandModel() {
        return brandModel;
    }

    public String getAppType() {
        return appType;
    }

    public String getNetType() {
        return netType;
    }

    public String getOperator() {
        return operator;
    }

    public String getResolution() {
        return resolution;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getPhoneVersion() {
        return phoneVersion;
    }
}
