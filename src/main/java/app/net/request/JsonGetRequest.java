package app.net.request;

/**
 * GET请求. The url must already carry its query string.
 */
public class JsonGetRequest extends BaseStringRequest {

    public JsonGetRequest(String url) {
        super(Method.GET, url);
    }
}
