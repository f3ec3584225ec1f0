/*
 * Runs every call through Exchange, which adds common parameters, logs the request, proceeds, and
 * rebuilds the response so that its body text can be read and still passed on. intercept then
 * checks the captured text in a fixed order. A 401 with body code 101 starts a token request. A
 * doorman URL with error code -6 or -13 starts a public-key fetch or a server-time sync. Any other
 * status of 300 or above is retried against a backup host. In each handled case the response is
 * returned as it is. The retry limit is read once, when the single instance is created.
 */
package app.network2;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.core2.AppEnvironment;
import app.log.trace.TraceLogger;
import app.util2.Logger;
import app.remoteconfig.PublicKeyFetcher;
import app.remoteconfig.ServerTimeSyncer;
import app.core.tools.capture.util.CaptureSwitchStore;
import app.core.tools.capture.util.JsonUtils;
import app.util3.DateUtil2;

import java.io.IOException;
import java.util.Date;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONObject;

/**
 * Single shared interceptor. It adds common params, logs each exchange, and reacts to token or
 * doorman error codes. Any other error status is retried against a backup host.
 */
public class LoggingRetryInterceptor implements Interceptor {

    private static final String logTag = LoggingRetryInterceptor.class.getSimpleName();
    /**
     * Number of extra attempts after the first call, fixed at construction, so later changes to
     * RETRY_TIMES are not seen.
     */
    private int maxRetries;
    /**
     * Shared by all calls and used only when the capture report parses a POST body.
     */
    private JsonParser jsonParser = new JsonParser();

    private LoggingRetryInterceptor() {
        Object value = AppEnvironment.getValue("RETRY_TIMES");
        // Only an Integer counts. A missing value or a value of any other type, such as a String
        // "5", leaves the default of 3.
        if (value != null && value instanceof Integer) {
            maxRetries = (int) value;
        } else {
            maxRetries = 3;
        }
    }

    /**
     * The holder class is initialised on first use, and the JVM's class-initialisation rules make
     * that single creation thread-safe.
     */
    public static LoggingRetryInterceptor getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Logger.info(logTag, "printHeaders step1:");
        // Logged before Exchange adds the authorization and User-Agent headers, so those two do
        // not appear here.
        logHeaders(request.headers());

        // 监听交易信息(请求，响应，耗时等)
        // Observe the transaction information (request, response, time consuming, etc.)
        Exchange exchange = new Exchange(chain, request).execute();
        // Taken back from the exchange because it may now carry the common params, and the retries
        // must resend that version.
        request = exchange.getRequest();
        Response response = exchange.getResponse();
        // Null when the body was not text or JSON, or was 1 MB or more. In that case neither
        // handler below can act.
        String responseBody = exchange.getResponseBody();

        // The token request is asynchronous, so this 401 goes back to the caller unchanged and is
        // not retried.
        if (handleUnauthorized(response, responseBody)) {
            return response;
        }

        // 处理公钥和时间错误码
        // handle public key errors and time errors
        if (handleErrorCode(request, response, responseBody)) {
            return response;
        }

        // 重试（备用Host）
        // Retry(Alternate Host)
        return retryWithBackupHost(chain, request, response);
    }

    /**
     * 重试（备用Host）
     * Retry(Alternate Host)
     *
     * @param chain    请求链条,该类提供处理请求所需要的所有信息 | Request chain,This class provides all the information needed to process the request
     * @param request  请求对象（请求头，请求体等） | Request object (request header, request body, etc.)
     * @param response 响应对象（响应头，响应体等） | Response objects(Response header, response body, etc.)
     */
    private Response retryWithBackupHost(Chain chain, Request request, Response response) throws IOException {
        // Retries any status of 300 or above except 401. With maxRetries 3, a call gets at most 4
        // attempts. retryCount belongs to this call alone, as the one instance serves every request.
        int retryCount = 0;
        while (response != null && response.code() > 299 && response.code() != 401 && retryCount < maxRetries) {
            String previousHost = request.url().host();
            String backupHost = pickBackupHost(previousHost);
            // pickBackupHost returns empty only for an empty host, and then the failing response
            // is returned without a retry.
            if (TextUtils.isEmpty(backupHost)) {
                return response;
            }
            // request is never reassigned, so every retry rewrites the original URL to the same
            // backup host. The host header keeps the original name. The answer before it is closed
            // first, so that its connection is free for the retry.
            response.close();
            // The first occurrence of the old host text in the full URL string is swapped, and
            // path, query and body stay as they are.
            response = chain.proceed(request.newBuilder()
                    .url(request.url().toString().replaceFirst(previousHost, backupHost))
                    .header("host", previousHost)
                    .build());
            retryCount++;
        }
        return response;
    }

    /**
     * 处理公钥和时间错误码
     * handle public key errors and time errors
     *
     * @param request      请求对象（请求头，请求体等） | Request object (request header, request body, etc.)
     * @param response     响应对象（响应头，响应体等） | Response objects(Response header, response body, etc.)
     * @param responseBody 响应体 | Response Body
     * @return true:错误码处理中,false:非错误码 | true:Error code processing,false:Non Error code
     */
    private boolean handleErrorCode(Request request, Response response, String responseBody) {
        boolean isProcessing = false;
        // Nothing is checked unless the body text was captured, and any parse failure below leaves
        // the result false.
        if (response != null && !TextUtils.isEmpty(responseBody)) {
            try {
                HttpUrl httpUrl = request.url();
                if (httpUrl != null) {
                    String urlStr = httpUrl.toString();
                    // Only URLs containing "doorman" are checked. Any other URL returns false at
                    // once, so the backup-host retry still runs.
                    if (TextUtils.isEmpty(urlStr) || !urlStr.contains("doorman")) {
                        return false;
                    }
                    JSONObject jsonObject = new JSONObject(responseBody);
                    // optInt gives 0 when errorCode is missing or not a number, so such bodies
                    // match neither branch.
                    int errorCode = jsonObject.optInt("errorCode");
                    if (-6 == errorCode) {// 公钥错误吗 | Public key error code
                        PublicKeyFetcher publicKeyFetcher = new PublicKeyFetcher();
                        publicKeyFetcher.fetchPublicKey();
                        isProcessing = true;
                    } else if (-13 == errorCode) {// 时间错误吗 | Time Error code
                        ServerTimeSyncer publicKeyFetcher = new ServerTimeSyncer();
                        publicKeyFetcher.syncServerTime();
                        isProcessing = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isProcessing;
    }

    /**
     * 处理token过期问题
     *
     * @param response     响应对象（响应头，响应体等） | Response objects(Response header, response body, etc.)
     * @param responseBody 响应体 | Response Body
     */
    private boolean handleUnauthorized(Response response, String responseBody) {
        boolean isUnauthorized = false;
        // Only a 401 whose JSON code is 101 counts. Other 401s fall through and, as the retry loop
        // skips 401, come back unchanged.
        if (response != null && response.code() == 401) {
            if (!TextUtils.isEmpty(responseBody)) {
                try {
                    JSONObject object = new JSONObject(responseBody);
                    int code = object.optInt("code");
                    if (101 == code) {
                        UserTokenApi tokenApi = new UserTokenApi();
                        tokenApi.requestToken();
                        isUnauthorized = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return isUnauthorized;
    }

    /**
     * 选择备用Host
     * pick Alternate Host
     *
     * @param previousHost 之前的Host | Previous Host
     * @return 备用Host | Alternate Host
     */
    private String pickBackupHost(String previousHost) {
        if (TextUtils.isEmpty(previousHost)) {
            return "";
        }
        String newHost = "";
        // A host containing any of these five fragments is sent to the first backup address, and
        // every other host goes to the second.
        if (previousHost.contains("hostalpha")
                || previousHost.contains("hostbeta")
                || previousHost.contains("hostgamma")
                || previousHost.contains("gateway")
                || previousHost.contains("hostdelta")) {
            newHost = "203.0.113.5";
        } else {
            newHost = "203.0.113.48";
        }
        return newHost;
    }

    /**
     * 是否为文本或者json | Whether it is text or JSON
     */
    private boolean isTextOrJson(MediaType mediaType) {
        if (mediaType == null) return false;
        // For example, "text/html" matches on the type and "application/json; charset=utf-8" on
        // the full string, while "image/png" gives false.
        if (mediaType.type()
                .contains("text")) return true;
        if (mediaType.toString().contains("json")) return true;
        return false;
    }

    /**
     * 打印Headers
     */
    private void logHeaders(Headers headers) {
        if (headers == null || headers.size() == 0) {
            Logger.info(logTag, "printHeaders: headers empty");
            return;
        }
        for (int index = 0; index < headers.size(); index++) {
            Logger.info(logTag, "name:" + headers.name(index) + " value:" + headers.value(index));
        }
    }

    /**
     * Writes the whole body into memory and reads it as UTF-8. A POST with no body throws here,
     * and execute catches failures in the report.
     */
    private String bodyToString(final RequestBody request) throws IOException {
        final Buffer buffer = new Buffer();
        request.writeTo(buffer);
        return buffer.readUtf8();
    }

    private static final class InstanceHolder {
        private static final LoggingRetryInterceptor instance = new LoggingRetryInterceptor();

        public static LoggingRetryInterceptor getInstance() {
            return instance;
        }
    }

    /**
     * 请求 - 响应 事务
     */
    private class Exchange {
        private Interceptor.Chain chain;
        private Request request;
        private Response response;
        private long durationMs;
        private String responseBody;

        public Exchange(Interceptor.Chain chain, Request request) {
            this.chain = chain;
            this.request = request;
        }

        /**
         * 报告交易
         */
        private void reportExchange() throws IOException {
            // Runs only while the capture switch is on, and uses the response and timing that
            // execute has already set.
            if (CaptureSwitchStore.isEnabled() && request != null) {
                String timestamp = DateUtil2.formatDate(new Date(), "HH:mm:ss");
                boolean isPost = "POST".equals(request.method());
                String requestUrl = "";
                String params;
                String category;
                // 获取请求方式
                if (isPost) {
                    params = bodyToString(request.body());
                    // JSON body with resourcePath: category is that path and message is the URL.
                    // JSON body without it: both are empty. Non-JSON body: category is the URL and
                    // message is empty.
                    if (JsonUtils.isJson(params)) {
                        JsonObject paramObj = jsonParser.parse(params).getAsJsonObject();
                        if (paramObj.get("resourcePath") != null) {
                            category = paramObj.get("resourcePath").getAsString();
                            requestUrl = request.url().toString();
                        } else {
                            category = "";
                        }
                    } else {
                        category = request.url().toString();
                    }
                } else {
                    category = request.url().toString();
                    // Non-POST calls have no body to show, so a fixed placeholder text stands in
                    // for params.
                    params = "未配置params";
                }
                int errorCode = response.code();
                long costTime = durationMs;
                // Fields map as follows: status code to detail, URL to message, clock time to tag,
                // duration to level, body params to method, and response text to location.
                TraceLogger.getInstance()
                        .begin()
                        .setDetail(String.valueOf(errorCode))
                        .setMessage(requestUrl)
                        .setTag(timestamp)
                        .setLevel(costTime + "ms")
                        .setCategory(category)
                        .setMethod(params)
                        .setRequestMethod(request.method())
                        .setLocation(responseBody)
                        .commit();
            }
        }

        public Request getRequest() {
            return request;
        }

        public Response getResponse() {
            return response;
        }

        public String getResponseBody() {
            return responseBody;
        }

        public Exchange execute() throws IOException {
            // Upper-cased so that lowercase method names still select the common-param step.
            // Methods other than GET and POST are sent unchanged.
            String method = request.method().toUpperCase();
            switch (method) {
                case "GET":
                    request = RequestParams.addCommonParams(request);
                    break;
                case "POST":
                    request = RequestParams.addCommonFormParams(request);
                    break;
                default:
                    break;
            }
            Logger.debug("DL", "\n");
            Logger.debug("DL", "----------Start----------------");
            Logger.debug("DL", "| " + request.toString());
            if ("POST".equals(method)) {
                StringBuilder paint = new StringBuilder();
                RequestBody requestBody = request.body();
                if (requestBody != null) {
                    MediaType mediaType = requestBody.contentType();
                    if (requestBody instanceof FormBody) {
                        FormBody body = (FormBody) requestBody;
                        // Fields are joined as encoded name=value pairs and the trailing comma is
                        // cut, so a and b give "a=1,b=2".
                        for (int i = 0; i < body.size(); i++) {
                            paint.append(body.encodedName(i)).append("=").append(body.encodedValue(i)).append(",");
                        }
                        if (paint.length() > 0) {
                            paint.delete(paint.length() - 1, paint.length());
                        }
                        Logger.debug("DL", "| RequestParams:{" + paint.toString() + "}");
                    } else if (isTextOrJson(mediaType)) {
                        Logger.debug("DL", "| RequestParams:{" + bodyToString(requestBody) + "}");
                    }
                }
            }

            long startTimeMs = System.currentTimeMillis();
            response = chain.proceed(request);
            // Wall-clock milliseconds for chain.proceed, which covers later interceptors and the
            // network but not the body read below.
            durationMs = System.currentTimeMillis() - startTimeMs;

            ResponseBody responseBody = response.body();
            MediaType mediaType = null;
            if (responseBody != null) {
                mediaType = responseBody.contentType();
            }
            StringBuilder paint = new StringBuilder();
            paint.append("| Response Code:").append(response.code());
            paint.append(" mediaType: ").append(mediaType != null ? mediaType.toString() : "");
            Logger.debug(logTag, paint.toString());
            // An unknown length is reported as -1, which also passes the under-1 MB check, so such
            // a body is read in full.
            if (responseBody != null
                    && isTextOrJson(mediaType)
                    && responseBody.contentLength() < 1024 * 1024) {

                // Reading consumes the original body, so the same bytes go into a new ResponseBody
                // that callers further up can read again.
                byte[] bytes = responseBody.bytes();
                if (bytes.length > 0) {
                    responseBody = ResponseBody.create(mediaType, bytes);
                    // Decoded with the platform default charset, which is UTF-8 on Android.
                    this.responseBody = new String(bytes);
                } else {
                    this.responseBody = "";
                }
                Logger.debug(logTag, "| Response:" + response.toString() + this.responseBody);
                if (!TextUtils.isEmpty(this.responseBody)) {
                    // this.response changes only inside this block. For unread bodies it stays the
                    // original response and this.responseBody stays null.
                    this.response = response.newBuilder()
                            .headers(response.headers())
                            .body(responseBody)
                            .build();
                } else {
                    // The original body has been consumed, so an empty replacement body takes its
                    // place.
                    this.response = response.newBuilder()
                            .headers(response.headers())
                            .body(ResponseBody.create(mediaType, ""))
                            .build();
                }
            }
            Logger.debug("DL", "----------End:" + durationMs + "毫秒" + "----------");
            try {
                // A failure while reporting is printed and has no effect on the response that is
                // returned.
                reportExchange();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this;
        }
    }
}
