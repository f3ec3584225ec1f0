/*
 * Collects request settings through setters that return the builder itself, so calls can be
 * chained. build then passes every field into a new RequestExecutor. Fields that are never set
 * stay null. The params map is handed over by reference, not copied, so entries put into it later
 * are still seen by the executor.
 */
package app.network.call;

import app.network.callback.ErrorCallback;
import app.network.callback.RequestListener;
import app.network.callback.StartCallback;
import app.network.callback.SuccessCallback;

import java.io.File;
import java.util.WeakHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestBuilder {

    public WeakHashMap<String, Object> params = new WeakHashMap<>();

    public File file = null;

    public String url = null;

    public String method = null;

    public String baseUrl = null;

    public String tag = null;

    public String name = null;

    public ErrorCallback errorListener = null;

    public RequestListener requestListener = null;

    public SuccessCallback successListener = null;

    public StartCallback startListener = null;

    public RequestBody body = null;

    public RequestBuilder() {
        params.clear();
    }

    public RequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder setSuccessListener(SuccessCallback successListener) {
        this.successListener = successListener;
        return this;
    }

    public RequestBuilder setJsonBody(String jsonBody) {
        // Setting a body makes the request raw. RequestExecutor.postRequest then sends it as
        // POST_RAW, and it throws if params holds any entry.
        this.body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonBody);
        return this;
    }

    public RequestBuilder setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public RequestExecutor build() {
        // The argument order must match the RequestExecutor constructor exactly: errorListener
        // comes before baseUrl, body before name, and params last.
        return new RequestExecutor(url, file, method, errorListener, baseUrl, tag, requestListener, successListener, startListener, body, name, params);
    }


}
