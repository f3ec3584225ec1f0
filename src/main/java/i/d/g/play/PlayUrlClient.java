/*
 * Singleton client for three signed requests sent through EncryptedFieldRequest and subscribed on
 * ThreadPools.executor. fetchServerIp and fetchServerIpList add a time stamp and a pkey hash to
 * their parameters and accept only a JSON body with code 1. They turn that body into a string or
 * fail with PlayUrlException 1010 or 1011 respectively. fetchVideoPath does the same for an HLS
 * path: it maps to HlsResponseBean, fails with code 1 and delivers on the main thread. The static
 * type field and the sid field feed these parameters.
 */
package i.d.g.play;

import android.text.TextUtils;

import com.obdera.dlplayer.domain.PlayerItem;

import app.config.AccountManager;
import app.crypto.Hasher;
import app.core2.AppEnvironment;
import app.core2.config.ServerConfig;
import app.network2.EncryptedFieldRequest;
import app.player.ui.PlayerSettings;
import app.player.ui.config.PlayerHostConfig;
import app.studyrecord2.ThreadPools;
import app.util3.AppInfo;
import app.util3.DateUtil2;
import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import player.log.DLPlayerLog;

import java.util.Date;
import java.util.Random;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayUrlClient {

    private static final String TAG = "PlayUrlClientManager";

    public static PlayUrlClient getInstance() {
        return PlayUrlClientHolder.getInstance();
    }

    private static final class PlayUrlClientHolder {
        private static final PlayUrlClient INSTANCE = new PlayUrlClient();

        private static PlayUrlClient getInstance() {
           return INSTANCE;
        }
    }

    private PlayUrlClient() {

    }

    /**
     * Public, static and mutable. It is sent as the "type" parameter of every later fetchVideoPath
     * request from any caller.
     */
    public static String type = "1";

    /**
     * Returned by getSessionId. fetchServerIp uses it both as the "sid" parameter and inside the
     * pkey hash.
     */
    private String sid = "1";

    public Observable<String> fetchServerIp() {
        final String platform = "1";
        String url = "/analysisApi/getServerIP.shtm";
        WeakHashMap<String, Object> paramMap = new WeakHashMap<>();
        // The same time string is sent and hashed, so both must come from this single call.
        String time = DateUtil2.formatDate(new Date());
        paramMap.put("cdn", "1");
        paramMap.put("time", time);

        paramMap.put("platformSource", platform);
        paramMap.put("cwareID", "");
        paramMap.put("chapterID", "");

        paramMap.put("sid", getSessionId());
        // The hash input is platform, then session id, then time, then a fixed salt, in that
        // order. Changing the order or any value changes pkey.
        String pkey = Hasher.hash(platform + getSessionId() + time + "YOUR_SIGN_SALT");
        paramMap.put("pkey", pkey);

        return EncryptedFieldRequest.builder().setBaseUrl("https://managemobile.edu-api.example").setPath(url).addParams(paramMap).build().get().flatMap(new Function<String,Observable<String>>() {
            @Override
            public Observable<String> apply(String body) throws Exception {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(body);

                } catch (JSONException e) {
                    e.printStackTrace();
                    return Observable.error(new PlayUrlException(1010, "PlayUrlClientManager " + "getPlayUrlIP JSONException"));
                }
                int code = jsonObject.optInt("code");

                // Only code 1 succeeds. optInt returns 0 when "code" is missing, so such a body
                // goes to the error branch with the body in the message.
                if (code == 1) {
                    String serverIp = jsonObject.optString("serverIp");
                    if (TextUtils.isEmpty(serverIp)) {
                        return Observable.error(new PlayUrlException(1010, "PlayUrlClientManager " + "getPlayUrlIP response ip empty"));
                    }
                    JSONObject msjJsonObject = null;
                    try {
                        // timeParam must hold a JSON object string. optString returns "" when it
                        // is absent, and parsing "" throws, so a missing timeParam also fails with
                        // 1010.
                        msjJsonObject = new JSONObject(jsonObject.optString("timeParam"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return Observable.error(new PlayUrlException(1010, "PlayUrlClientManager " + "getPlayUrlIP JSONException"));
                    }

                    return Observable.just(serverIp + "#" + msjJsonObject.optString("msg"));
                } else {
                    return Observable.error(new PlayUrlException(1010, "PlayUrlClientManager " + "getPlayUrlIP response code - " + code + "response : " + body));
                }
            }
        }).subscribeOn(Schedulers.from(ThreadPools.executor));


    }


    /**
     * Fetches the server line list from ServerConfig's base URL. On code 1 with a non-empty "list"
     * it stores the list in PlayerSettings before emitting it. Every failure uses code 1011 and
     * leaves the stored list untouched.
     */
    public Observable<String> fetchServerIpList() {
        final String platform = "1";
        String url = "/mapi/versionm/classroom/course/getServerIPList";
        WeakHashMap<String, Object> paramMap = new WeakHashMap<>();
        String time = DateUtil2.formatDate(new Date());
        paramMap.put("time", time);
        paramMap.put("platformSource", platform);
        paramMap.put("ltime", AccountManager.getInstance().getLtime());

        paramMap.put("version", AppInfo.getVersionName(AppEnvironment.getAppContext()));
        // The hash input is platform, version name, time, device id and account key, in that
        // order. ltime is sent but not hashed.
        String pkey = Hasher.hash(platform+ AppInfo.getVersionName(AppEnvironment.getAppContext())+time+AppInfo.getDeviceId(AppEnvironment.getAppContext())+AccountManager.getInstance().getKey());
        paramMap.put("pkey", pkey);

        return EncryptedFieldRequest.builder().setBaseUrl(ServerConfig.getBaseUrl()).setPath(url).addParams(paramMap).build().get().flatMap(new Function<String,Observable<String>>() {
            @Override
            public Observable<String> apply(String body) throws Exception {
                DLPlayerLog.debug(TAG, "getServerIPList apply: response --> " + body);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(body);

                } catch (JSONException e) {
                    e.printStackTrace();
                    return Observable.error(new PlayUrlException(1011, "PlayUrlClientManager " + "getPlayUrlIP JSONException"));
                }
                int code = jsonObject.optInt("code");

                if (code == 1) {
                    String list = jsonObject.optString("list");
                    if (TextUtils.isEmpty(list)) {
                        return Observable.error(new PlayUrlException(1011, "PlayUrlClientManager " + "getPlayUrlIP response ip empty"));
                    }
                    PlayerSettings.getInstance().setPlayLineList(list);
                    return Observable.just(list);
                } else {
                    return Observable.error(new PlayUrlException(1011, "PlayUrlClientManager " + "getPlayUrlIP response code - " + code + "response : " + body));
                }
            }
        }).subscribeOn(Schedulers.from(ThreadPools.executor));


    }

    public String getSessionId() {
        return sid;
    }

    /**
     * A null item fails at once with code 1. The result is delivered through the
     * AndroidSchedulers.mainThread() scheduler.
     */
    public Observable<HlsResponseBean> fetchVideoPath(final PlayerItem playerItem) {
        if (playerItem == null) {
            return Observable.error(new PlayUrlException(1, "PlayUrlClientManager " + "getVideoPathForHls playerItem == null"));
        }
        DLPlayerLog.debug(TAG, "getVideoPathForHls: playerItem -->" + playerItem.toString());
        String urlPath = "vendor_waremanage/mapi/versionm/classroom/course/getVideoPathForHls";
        WeakHashMap<String, Object> paramMap = buildVideoPathParams(playerItem.getUid(), playerItem.getCwID(), playerItem.getVideoId(), playerItem.getMediaType());

        // map throws instead of returning Observable.error. RxJava turns an exception thrown in
        // map into onError, so callers still get PlayUrlException code 1.
        return EncryptedFieldRequest.builder().setBaseUrl(PlayerHostConfig.getHostName()).setPath(urlPath).addParams(paramMap).build().get().map(new Function<String, HlsResponseBean>() {
            @Override
            public HlsResponseBean apply(String body) throws Exception  {
                DLPlayerLog.debug(TAG, "getVideoPathForHls apply: response --> " + body);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(body);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw new PlayUrlException(1, "PlayUrlClientManager " + "getVideoPathForHls  error -> " + e.getMessage());
                }
                int status = jsonObject.optInt("code");
                if (1 == status) {
                    String url = jsonObject.optString("url");
                    if (TextUtils.isEmpty(url)) {
                        throw new PlayUrlException(1, "PlayUrlClientManager " + "getVideoPathForHls response url empty");
                    }
                    // Only "url" is required. It is stored as ssecUrl, while the optional
                    // "spareDomain" is stored as url and may be "".
                    String spareUrl = jsonObject.optString("spareDomain");
                    HlsResponseBean hlsResponseBean = new HlsResponseBean();
                    hlsResponseBean.setStatus(status);
                    hlsResponseBean.setUrl(spareUrl);
                    hlsResponseBean.setSsecUrl(url);
                    return hlsResponseBean;
                } else {
                    throw new PlayUrlException(1, "PlayUrlClientManager " + "getVideoPathForHls response code error -> " + status + " " + playerItem.toString());
                }
            }
        }).subscribeOn(Schedulers.from(ThreadPools.executor))
            .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * 构建Map参数
     */
    private WeakHashMap<String, Object> buildVideoPathParams(String uid, String cwId,
                                                             String videoId, String effectType) {
        WeakHashMap<String, Object> paramMap = new WeakHashMap<>();

        String date = DateUtil2.formatDate(new Date());
        paramMap.put("time", date);
        paramMap.put("ltime", AccountManager.getInstance().getLtime());

        // A new random long is sent with each request but is not part of pkey.
        long random = new Random().nextLong();
        paramMap.put("random", String.valueOf(random));

        // The same fixed speed goes into both the hash and the speedNum parameter, so the two must
        // stay in step.
        String  speed = "1.0";
        // Example: cwId "c1", videoId "v1", effectType "2" and uid "u" hash "c1v121.0u" followed
        // by the platform id. time, ltime, random, type and status are sent but not hashed.
        String checkPkey = cwId + videoId + effectType + speed + uid + PlayerHostConfig.getPlatformId();
        String pkey = Hasher.hash(checkPkey);

        paramMap.put("cwareID", cwId);
        paramMap.put("effectType", effectType);
        paramMap.put("speedNum", speed);
        paramMap.put("type", type);
        paramMap.put("status", "1");
        paramMap.put("userID", uid);
        paramMap.put("videoID", videoId);
        paramMap.put("pkey", pkey);

        DLPlayerLog.debug(TAG, "initVideoPathForHlsParam: " + paramMap.toString());
        return paramMap;
    }

}
