package app.net.request;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 字符串请求基类
 * A Volley request whose answer (JSON text) is handed as a String to the ResponseCallback set with
 * setCallback; transport errors go to the same callback's onError. The body is read in the charset
 * the response names, UTF-8 when it names none. Answers are not cached, and a request is tried
 * once with a 10 s timeout, so a POST is never sent twice.
 */
public abstract class BaseStringRequest extends Request<String> {

    /**
     * 网络请求超时时间（毫秒）
     */
    public static final int TIMEOUT_MS = 10 * 1000;

    /**
     * 结果回调, set before the request is queued
     */
    public ResponseCallback callback;

    /**
     * 额外信息, copied into the request's result by the providers
     */
    public final Map<String, String> extraParams = new HashMap<String, String>();

    public BaseStringRequest(int method, String url) {
        super(method, url, null);
        setShouldCache(false);
        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    public void setCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    /**
     * The live map, empty unless something was put in it.
     */
    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String text;
        try {
            text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            text = new String(response.data);
        }
        return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        if (callback != null) {
            callback.onSuccess(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (callback != null) {
            callback.onError(describe(error));
        }
    }

    /**
     * The error's message, else its kind, with the HTTP status when there was an answer, e.g.
     * "ServerError 500".
     */
    public static String describe(VolleyError error) {
        if (error == null) {
            return "";
        }
        if (error.getMessage() != null) {
            return error.getMessage();
        }
        String text = error.getClass().getSimpleName();
        if (error.networkResponse != null) {
            text += " " + error.networkResponse.statusCode;
        }
        return text;
    }
}
