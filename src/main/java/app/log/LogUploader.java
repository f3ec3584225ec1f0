/*
 * Packs device details, the current time, the user and a log text into a parameter map, signs it
 * with a hash, and posts it to a fixed logging endpoint, returning an RxJava Observable of the
 * reply. uploadLog always passes type "2" to postLog. postLog checks connectivity first, then
 * calls buildParams, then sends the map through EncryptedFieldRequest. Callers normally reach one
 * shared instance through SingletonHolder, and the public userId and userName fields on that
 * instance are read again on every buildParams call.
 */
package app.log;

import android.text.TextUtils;

import app.core2.AppEnvironment;
import app.crypto.Hasher;
import app.network2.EncryptedFieldRequest;
import app.util3.DateUtil2;
import app.util3.NetUtil2;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.WeakHashMap;

/**
 * 日志上传处理类
 * as:
 * <pre>
 * <code>
 *  LogUploader.getInstance().uploadLog(String content, String logType)
 * </code>
 * </pre>
 *
 * @see DeviceInfo
 */
public class LogUploader {

    /**
     * Read at each buildParams call; setting either to null or empty leaves the matching "userID"
     * or "username" key out of the map.
     */
    public String userId = "default_uid";
    public String userName = "default_username";

    public static LogUploader getInstance() {
        return SingletonHolder.getInstance();
    }

    public LogUploader() {
    }

    public final WeakHashMap<String, Object> buildParams(String content, String type, String logType) {
        // A null or empty logType is sent as an empty string, and a null or empty type falls back
        // to "2".
        if (TextUtils.isEmpty(logType)) {
            logType = "";
        }
        if (TextUtils.isEmpty(type)) {
            type = "2";
        }
        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        // Formatted once so the "time" field and the signed string below carry the same value.
        final String time = DateUtil2.formatDateTime(new Date());

        params.put("phoneType", DeviceInfo.phoneType);
        params.put("systemVersion", DeviceInfo.systemVersion);
        params.put("clientVersion", DeviceInfo.clientVersion);
        params.put("appkey", DeviceInfo.appKey);
        params.put("deviceid", DeviceInfo.deviceId);
        params.put("type", type);

        params.put("content", content);
        params.put("time", time);
        params.put("versionname", DeviceInfo.clientVersion);

        params.put("logType", logType);
        if (!TextUtils.isEmpty(userId)) {
            params.put("userID", userId);
        }
        if (!TextUtils.isEmpty(userName)) {
            params.put("username", userName);
        }

        // The signature covers deviceId, appKey, type and time, concatenated in that order; all
        // four are also sent as plain fields in the same map.
        final StringBuffer sb = new StringBuffer();
        sb.append("");
        sb.append(DeviceInfo.deviceId);
        sb.append(DeviceInfo.appKey);
        sb.append(type);
        sb.append(time);
        sb.append("");
        final String pkey = Hasher.hash(sb.toString());
        params.put("pkey", pkey);
        return params;
    }

    public Observable<String> uploadLog(final String content, String logType) {
        return postLog(content, "2", logType);
    }

    public final Observable<String> postLog(String content, String type, String logType) {

        // With no network the request is never built, and subscribers get the failure through
        // onError instead.
        if (!NetUtil2.detectAvailable(AppEnvironment.getAppContext())) {
            return Observable.error(new Exception("DLUploadLoguploadLog: !NetUtil.detectAvailable"));
        }
        final String BASE_URL = "https://logs.example";
        final String API_PATH = "/analysisApi/log/insertLog.shtm";
        final WeakHashMap<String, Object> params = buildParams(content, type, logType);

        // Both subscription and delivery happen on Schedulers.io(), so callers that touch views
        // must add their own observeOn.
        return EncryptedFieldRequest
                .builder()
                .setBaseUrl(BASE_URL)
                .setPath(API_PATH)
                .addParams(params)
                .build()
                .post()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    /**
     * INSTANCE is created when this holder class is first initialised, which the JVM does once, on
     * the first getInstance call.
     */
    public static final class SingletonHolder {

        public static final LogUploader INSTANCE = new LogUploader();

        public static LogUploader getInstance() {
            return INSTANCE;
        }


    }
}
