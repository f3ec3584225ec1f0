package app.log;

import app.core2.AppEnvironment;
import app.util3.AppInfo;

/**
 * 用户设备信息
 */
public interface DeviceInfo {

    /**
     * 设备类型
     */
    String phoneType = AppInfo.getPhoneType();
    /**
     * 设备系统版本
     */
    String systemVersion = AppInfo.getSystemVersion();

    /**
     * 客户端版本
     */
    String clientVersion = AppInfo.getVersionName(AppEnvironment.getAppContext());
    /**
     * 设备唯一识别码
     */
    String deviceId = AppInfo.getDeviceId(AppEnvironment.getAppContext());

    /**
     * 应用Key
     */
    String appKey = AppInfo.getAppKey();
}
