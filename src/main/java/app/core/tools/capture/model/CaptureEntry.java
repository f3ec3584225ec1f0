package app.core.tools.capture.model;

/**
 * 抓包记录: one captured HTTP exchange, as the request interceptor fills it through TraceLogger.
 * tag is the clock time ("HH:mm:ss"), category the URL (or the gateway resource path, with the
 * URL in message), method the request parameters, requestMethod the HTTP method, detail the HTTP
 * status, level the duration ("120ms") and location the response body. The getters name the same
 * values as the capture screens show them.
 */
public class CaptureEntry {

    private String tag;
    private String message;
    private String method;
    private String location;
    private String detail;
    private String level;
    private String category;
    private String requestMethod;

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
    }

    /**
     * 请求地址 (or resource path)
     */
    public String getTitle() {
        return category;
    }

    /**
     * The URL of a gateway request whose title is its resource path; "" otherwise.
     */
    public String getSubtitle() {
        return message;
    }

    public String getTime() {
        return tag;
    }

    /**
     * HTTP状态码
     */
    public String getAuthor() {
        return detail;
    }

    /**
     * 耗时
     */
    public String getCount() {
        return level;
    }

    /**
     * 请求地址: the URL, also for a gateway request titled by its resource path
     */
    public String getUrl() {
        return message != null && !message.isEmpty() ? message : category;
    }

    /**
     * 请求方式 (GET, POST ...)
     */
    public String getMethod() {
        return requestMethod;
    }

    /**
     * 请求参数
     */
    public String getRequest() {
        return method;
    }

    /**
     * 响应内容
     */
    public String getResponse() {
        return location;
    }
}
