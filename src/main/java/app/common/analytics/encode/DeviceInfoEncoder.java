package app.common.analytics.encode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import device.info.DeviceInfo;

/**
 * 设备信息编码
 * Turns a DeviceInfo into the "content" text of the phone-info upload (PhoneMessageProvider,
 * analysisApi/batchUploadBaseInfo.shtm). The endpoint takes a batch, so the text is a JSON array
 * holding one record, with one string per DeviceInfo getter, e.g.
 * [{"verName":"1.0","deviceUniqueId":"…","brandModel":"Google Pixel 5","appType":"1","netType":"wifi",
 * "operator":"","resolution":"1080x1920","sessionId":"…","phoneVersion":"11"}]
 */
public class DeviceInfoEncoder {

    /**
     * A missing value is sent as "". Returns "[]" for a null DeviceInfo.
     */
    public static String encode(DeviceInfo deviceInfo) {
        JSONArray batch = new JSONArray();
        if (deviceInfo == null) {
            return batch.toString();
        }
        JSONObject record = new JSONObject();
        try {
            record.put("verName", text(deviceInfo.getVerName()));
            record.put("deviceUniqueId", text(deviceInfo.getDeviceUniqueId()));
            record.put("brandModel", text(deviceInfo.getBrandModel()));
            record.put("appType", text(deviceInfo.getAppType()));
            record.put("netType", text(deviceInfo.getNetType()));
            record.put("operator", text(deviceInfo.getOperator()));
            record.put("resolution", text(deviceInfo.getResolution()));
            record.put("sessionId", text(deviceInfo.getSessionId()));
            record.put("phoneVersion", text(deviceInfo.getPhoneVersion()));
        } catch (JSONException e) {
            // put only throws for a null key or a non-finite number, neither of which occurs here.
            e.printStackTrace();
        }
        batch.put(record);
        return batch.toString();
    }

    public static String text(String value) {
        return value == null ? "" : value;
    }
}
