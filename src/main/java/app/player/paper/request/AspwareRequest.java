/*
 * Builds the signed parameter set for a handout request to the app's own server, and supplies that
 * server's base URL, the request path and a response parser that delegates to PaperXmlParser.
 * buildParams should run for each request because the signature covers the current time.
 */
package app.player.paper.request;

import app.core2.AppEnvironment;
import app.config.AccountManager;
import app.core2.config.ServerConfig;
import app.crypto.Hasher;
import app.util3.AppInfo;
import app.util3.DateUtil2;
import app.player.paper2.PaperException;
import app.player.paper2.PaperXmlParser;
import app.player.paper.callback.RequestParams;
import app.player.paper.model.PaperRequest;

import java.util.Date;
import java.util.Map;
import java.util.WeakHashMap;

public class AspwareRequest implements RequestParams {

    @Override
    public WeakHashMap<String, Object> buildParams(PaperRequest paperRequest) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // One date string goes into both the hashed key and the "time" param, so the signature
        // matches the time sent; formatting the clock twice could let them differ.
        String date = DateUtil2.formatDate(new Date());
        String version = AppInfo.getVersionName(AppEnvironment.getAppContext());
        String userId = AccountManager.getInstance().getUserId();
        // The key order is fixed: videoId, pathUrl, the platform value "1", date, version, userId,
        // deviceId. For example, videoId "v9", pathUrl "a/b", version "3.1", user "u7" and device
        // "d2" give "v9a/b1" + date + "3.1u7d2". The user id and device id are hashed but are not
        // sent as params.
        String keyStr = paperRequest.getVideoId() + paperRequest.getPathUrl() + "1" + date + version + userId + AppInfo.getDeviceId(AppEnvironment.getAppContext());
        String pkey = Hasher.hash(keyStr);

        params.put("cwareID", paperRequest.getCwareId());
        params.put("ltime", AccountManager.getInstance().getLtime());
        params.put("pkey", pkey);
        params.put("platformSource", "1");
        params.put("time", date);
        params.put("version", version);
        params.put("videoID", paperRequest.getVideoId());
        params.put("pathurl", paperRequest.getPathUrl());
        return params;
    }

    @Override
    public String getHost() {
        return ServerConfig.getBaseUrl();
    }

    @Override
    public Map<String, Object> parseResponse(String responseString) throws PaperException {
        return PaperXmlParser.parsePaperHtml(responseString);
    }

    @Override
    public String getUrl() {
        return "/mapi/versionm/aspware/getKcjy";
    }
}
