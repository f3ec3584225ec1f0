/*
 * Each implementation serves one backend: it builds the signed parameters for a PaperRequest,
 * names the host and path to call, and turns the response text into a map.
 */
package app.player.paper.callback;

import app.player.paper2.PaperException;
import app.player.paper.model.PaperRequest;

import java.util.Map;
import java.util.WeakHashMap;

public interface RequestParams {

    WeakHashMap<String, Object> buildParams(PaperRequest paperRequest);

    String getHost();

    Map<String, Object> parseResponse(String responseString) throws PaperException;

    String getUrl();

}
