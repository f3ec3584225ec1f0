package com.android.volley;

import android.os.SystemClock;

import com.android.volley.ex.DataLengthListener;
import com.android.volley.ex.IpGetter;
import com.android.volley.toolbox.ByteArrayPool;
import com.android.volley.toolbox.PoolingByteArrayOutputStream;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.utils.PhoneUtil;
import com.obdera.framework.utils.StringUtil;

import app.core3.PrefsManager;
import app.util2.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.cookie.DateUtils;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 递归请求类
 * <p/>
 * 配合Error回调,当出现Error时重新请求
 */
public class RecursionHttp {
    private static final String TAG = RecursionHttp.class.getSimpleName();
    public final HttpClient mClient;
    /**
     * The size of the byte array pool in bytes.
     */
    private static int DEFAULT_POOL_SIZE = 4096;
    /**
     * The content type header name.
     */
    private static final String HEADER_CONTENT_TYPE = "Content-Type";
    /**
     * If a request takes longer than this amount of time, log a warning.
     */
    private static int SLOW_REQUEST_THRESHOLD_MS = 3000;
    /**
     * Buffer pool used for reading HTTP responses
     */
    private ByteArrayPool mPool;
    private List<String> list = new ArrayList<String>();
    /**
     * Written only by ReplaceIp; performRequest reads it for the Host header.
     */
    private String domain;

    public RecursionHttp(HttpClient client) {
        mClient = client;
        mPool = new ByteArrayPool(DEFAULT_POOL_SIZE);
    }

    /**
     * 替换请求url地址为新的IP地址
     */
    private String ReplaceIp(Request<?> request) {
        String oldUrl = request.getUrl();

        Logger.debug(TAG, "oldUrl = " + oldUrl);

        domain = StringUtil.getDomainByUrl(oldUrl);
        Logger.debug(TAG, "domain =  " + domain);

        IpGetter ipGetter = new IpGetter();
        list = ipGetter.getIPs(domain);
        if (list == null) {
            Logger.debug(TAG, "list = null");
        } else {
            Logger.debug(TAG, "list.size = " + list.size());
        }
        if (list != null && list.size() > 0) {
            // failDispose only advances number while it is below list.size() - 1 and below 2, so
            // this index stays within the list.
            String ip = list.get(number).toString();
            Logger.debug(TAG, "ip = " + ip);
            String newUrl = StringUtil.getIPUrlByDomain(oldUrl, ip);
            Logger.debug(TAG, "newUrl  =  " + newUrl);
            return newUrl;
        }
        return oldUrl;
    }

    /**
     * 重试次数,超过2则放弃
     */
    private int number = 0;

    /**
     * 重新发起请求,失败时交由failDispose处理
     */
    public void afreshRequest(Request<?> request, ResponseDelivery delivery) {
        // Any exception, including IO, timeout, parse or an unsupported method, posts an error
        // without retrying. The delivery must be an ExecutorDelivery, because it is cast for
        // postError.
        try {
            long requestStart = SystemClock.elapsedRealtime();
            HttpResponse httpResponse = null;

            Map<String, String> responseHeaders2 = new HashMap<>();
            Map<String, String> headers2 = new HashMap<String, String>();
            // Adds conditional headers from the cache entry. A 304 reply is answered from the
            // cache entry.
            addCacheHeaders(headers2, request.getCacheEntry());
            httpResponse = performRequest(request, headers2);
            StatusLine statusLine = httpResponse.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            responseHeaders2 = convertHeaders(httpResponse.getAllHeaders());
            if (statusCode == HttpStatus.SC_NOT_MODIFIED) {
                Cache.Entry entry = request.getCacheEntry();
                NetworkResponse notModified = new NetworkResponse(HttpStatus.SC_NOT_MODIFIED,
                        entry.data, entry.responseHeaders, true);
                Response<?> cachedResponse = request.parseNetworkResponse(notModified);
                request.addMarker("network-parse-complete");
                request.markDelivered();
                delivery.postResponse(request, cachedResponse);
                return;
            }
            // For other statuses the body is read before the status check, so the entity is
            // consumed on both paths. A response without an entity throws here and ends in the catch.
            byte[] responseContents = entityToBytes(httpResponse.getEntity(),
                    DataLengthListener.of(request));
            long requestLifetime = SystemClock.elapsedRealtime() - requestStart;
            logSlowRequests(requestLifetime, request, responseContents, statusLine);

            if (statusCode == HttpStatus.SC_OK) {
                NetworkResponse networkResponse = new NetworkResponse(statusCode, responseContents,
                        responseHeaders2, false);
                // Decoded with the platform default charset and used only for the debug log.
                String json = new String(responseContents);
                Logger.debug(TAG, "json = " + json);
                Response<?> response = request.parseNetworkResponse(networkResponse);
                request.addMarker("network-parse-complete");

                // Post the response back.
                request.markDelivered();
                delivery.postResponse(request, response);
            } else {
                //状态码不为200时，交由failDispose处理
                failDispose(request, delivery);
            }
        } catch (Exception e) {
            ((ExecutorDelivery) delivery).postError(request, new VolleyError());
        }
    }

    /**
     * error多于两次时,则调用onErrorResponse
     * 少于两次时,重新请求
     */
    private void failDispose(Request<?> request, ResponseDelivery delivery) {
        // Only non-200 statuses reach here; exceptions never retry. With 1 IP, size-1 == 0 ==
        // number, so the error is posted at once without a retry.
        if (list != null && list.size() > 0) {
            if (list.size() - 1 == number)  //此时已经没有可获取的新的IP地址,直接调用onErrorResponse
            {
                ((ExecutorDelivery) delivery).postError(request, new VolleyError());
                Logger.debug(TAG, "Error回调");
            } else {
                number++;
                if (number >= 2)  //error多于两次时,则调用onErrorResponse
                {
                    ((ExecutorDelivery) delivery).postError(request, new VolleyError());
                    Logger.debug(TAG, "Error回调");
                } else             //error少于两次时,重新请求
                {
                    // Recurses into afreshRequest with the same request object. Because number
                    // stays below 2 on this path, the recursion is at most one level deep.
                    afreshRequest(request, delivery);
                    Logger.debug(TAG, "Error,重新请求");
                }

            }
        } else {

            ((ExecutorDelivery) delivery).postError(request, new VolleyError());
            Logger.debug(TAG, "Error回调");
        }
    }

    /**
     * 创建HttpUriRequest对象
     */
    public HttpUriRequest createHttpRequest(Request<?> request,
                                            Map<String, String> additionalHeaders) throws AuthFailureError {
        // Only GET and POST are handled. Any other method throws, and afreshRequest turns that
        // into an error callback.
        switch (request.getMethod()) {
            case Request.Method.GET:
                return new HttpGet(ReplaceIp(request));

            case Request.Method.POST:
                HttpPost httpPost = new HttpPost(ReplaceIp(request));
                httpPost.addHeader(HEADER_CONTENT_TYPE,
                        request.getBodyContentType());
                setEntityIfNonEmptyBody(httpPost, request);
                return httpPost;
            default:
                throw new IllegalStateException("Unknown request method.");
        }

    }

    /**
     * 发送请求
     */
    public HttpResponse performRequest(Request<?> request,
                                       Map<String, String> additionalHeaders) throws IOException,
            AuthFailureError {
        HttpUriRequest httpRequest = createHttpRequest(request,
                additionalHeaders);
        // The extra headers go on first, then Host, authorization and cookie. addHeaders replaces
        // same-name headers, so the later map wins on a clash. Host carries the domain saved by
        // ReplaceIp, when set, so the server still sees the host name when the URL holds an IP.
        addHeaders(httpRequest, additionalHeaders);
        //设置头
        Map<String, String> map = new HashMap<String, String>();
        if (domain != null) {
            map.put("Host", domain);
        }
        map.put("authorization", PhoneUtil.getAuthorization());
        PrefsManager prefsManager = PrefsManager.getInstance();
        map.put("cookie", prefsManager.getUserCookies());
        Logger.debug(TAG, "Host = " + domain);
        addHeaders(httpRequest, map);
        onPrepareRequest(httpRequest);

        HttpParams httpParams = httpRequest.getParams();
        int timeoutMs = request.getTimeoutMs();
        // Connect and read timeouts both use the request's configured timeout.
        HttpConnectionParams.setConnectionTimeout(httpParams, timeoutMs);
        HttpConnectionParams.setSoTimeout(httpParams, timeoutMs);

        String proxyHost = "203.0.113.10";
        String domainName = BaseVolleyApplication.domainSuffix;
        if (domainName == "@first.example" || domainName == "@second.example" || domainName == "@third.example") {
            proxyHost = "203.0.113.20";
        }
        // The proxy is written into the shared client's params, so it stays in effect for every
        // later execute on mClient, not just this request.
        HttpHost proxy = new HttpHost(proxyHost, 80, "http");
        mClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);

        return mClient.execute(httpRequest);
    }

    private static void addHeaders(HttpUriRequest httpRequest,
                                   Map<String, String> headers) {
        for (String key : headers.keySet()) {
            try {
                // setHeader replaces only the first header of that name. Removing them all first
                // leaves exactly one.
                httpRequest.removeHeaders(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
            httpRequest.setHeader(key, headers.get(key));
        }
    }

    /**
     * Hook for subclasses; it runs after all headers are set and before the timeouts and execute.
     */
    public void onPrepareRequest(HttpUriRequest request) throws IOException {
        // Nothing.
    }

    private void addCacheHeaders(Map<String, String> headers, Cache.Entry entry) {
        if (entry == null) {
            return;
        }

        if (entry.etag != null) {
            headers.put("If-None-Match", entry.etag);
        }
        // A serverDate of 0 or less means unknown, so no If-Modified-Since is sent. DateUtils
        // formats it in RFC 1123 form.
        if (entry.serverDate > 0) {
            Date refTime = new Date(entry.serverDate);
            headers.put("If-Modified-Since", DateUtils.formatDate(refTime));
        }
    }

    private void logSlowRequests(long requestLifetime, Request<?> request,
                                 byte[] responseContents, StatusLine statusLine) {
        if (requestLifetime > SLOW_REQUEST_THRESHOLD_MS) {
            Logger.logFormat(
                    TAG,
                    "HTTP response for request=<%s> [lifetime=%d], [size=%s], "
                            + "[rc=%d], [retryCount=%s]",
                    request,
                    requestLifetime,
                    responseContents != null ? responseContents.length
                            : "null", statusLine.getStatusCode(), request
                            .getRetryPolicy().getCurrentRetryCount());
        }
    }

    /**
     * Reads the contents of HttpEntity into a byte[].
     *
     * @throws IOException
     * @throws ServerError
     */
    private byte[] entityToBytes(HttpEntity entity,
                                 DataLengthListener dataLengthListener) throws IOException,
            ServerError {
        // getContentLength returns -1 when the length is unknown, and the cast truncates lengths
        // above Integer.MAX_VALUE. The listener receives this same len.
        int len = (int) (entity.getContentLength());
        PoolingByteArrayOutputStream bytes = new PoolingByteArrayOutputStream(
                mPool, len);
        byte[] buffer = null;
        try {
            InputStream in = entity.getContent();
            if (in == null) {
                throw new ServerError();
            }
            buffer = mPool.getBuf(1024);
            int count;
            int progress = 0;
            while ((count = in.read(buffer)) != -1) {
                if (null != dataLengthListener) {
                    // The listener gets the running total of bytes read. For example, a
                    // 1536-byte body read in 1024-byte reads reports 1024 and then 1536.
                    dataLengthListener.onDataLengthChange(progress + count, len);
                }
                bytes.write(buffer, 0, count);
                progress += count;
            }
            // If fewer bytes arrived than announced, one last (len, len) call brings progress to
            // full. With len -1 this never fires.
            if (progress < len) {
                if (null != dataLengthListener) {
                    dataLengthListener.onDataLengthChange(len, len);
                }
            }
            return bytes.toByteArray();
        } finally {
            try {
                // Close the InputStream and release the resources by
                // "consuming the content".
                entity.consumeContent();
            } catch (IOException e) {
                // This can happen if there was an exception above that left the
                // entity in
                // an invalid state.
                Logger.error(TAG, "Error occured when calling consumingContent");
            }
            mPool.returnBuf(buffer);
            bytes.close();
        }
    }

    /**
     * Converts Headers[] to Map<String, String>.
     */
    private static Map<String, String> convertHeaders(Header[] headers) {
        Map<String, String> result = new HashMap<String, String>();
        for (int i = 0; i < headers.length; i++) {
            // With duplicate header names, only the last value is kept.
            result.put(headers[i].getName(), headers[i].getValue());
        }
        return result;
    }

    /**
     * Sets the request body as entity when the body is not null
     *
     * @throws AuthFailureError
     */
    private static void setEntityIfNonEmptyBody(
            HttpEntityEnclosingRequestBase httpRequest, Request<?> request)
            throws AuthFailureError {
        byte[] body = request.getBody();
        // A null body leaves the POST without an entity, but an empty array still gets one.
        if (body != null) {
            HttpEntity entity = new ByteArrayEntity(body);
            httpRequest.setEntity(entity);
        }
    }
}
