/*
 * Builds the signed parameters for handout requests to a second backend: a hash over a fixed salt
 * and the current time, that time, the video id and the path URL. Unlike AspwareRequest, it sends
 * no course-ware id.
 */
package app.player.paper.request;

import app.crypto.Hasher;
import app.util3.DateUtil2;
import app.player.paper.callback.RequestParams;
import app.player.paper.model.PaperRequest;

import java.util.Date;
import java.util.Map;
import java.util.WeakHashMap;

public class WangxiaoRequest implements RequestParams {

    @Override
    public WeakHashMap<String, Object> buildParams(PaperRequest paperRequest) {
        WeakHashMap params = new WeakHashMap();
        // ptime is formatted once and shared by the hash input and the "Ptime" param, so the two
        // always match.
        String ptime = DateUtil2.formatDate(new Date());
        String pKey = "YOUR_PKEY_SALT" + ptime;

        // The salt is part of the hashed text; AspwareRequest hashes its key string with the same MD5.
        params.put("pkey", Hasher.hash(pKey));
        params.put("Ptime", ptime);
        params.put("id", paperRequest.getVideoId());
        params.put("pathurl", paperRequest.getPathUrl());
        return params;
    }

    @Override
    public String getHost() {
        return null;
    }

    @Override
    public Map<String, Object> parseResponse(String responseString) {
        return null;
    }

    @Override
    public String getUrl() {
        return "/wangxiao/api/getKcjy.ashx";
    }
}
