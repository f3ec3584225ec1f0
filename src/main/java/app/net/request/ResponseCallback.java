package app.net.request;

/**
 * 请求结果回调
 * Receives the outcome of a BaseStringRequest on the main thread: the response text, or a short
 * description of the transport error.
 */
public interface ResponseCallback {

    /**
     * 请求失败
     *
     * @param error what went wrong, e.g. "TimeoutError" or "ServerError 500"
     */
    void onError(String error);

    /**
     * 请求成功
     *
     * @param response the response body as text
     */
    void onSuccess(String response);
}
