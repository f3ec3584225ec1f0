package app.network;

import android.content.Context;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.HurlStack;
import com.liulishuo.filedownloader.connection.FileDownloadConnection;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 服务器地址重定向
 * <p>
 * One switch, the system property {@value #PROPERTY} (for example "http://127.0.0.1:40123"). While
 * it is set, every request to one of the app's servers goes to that base instead: the scheme, host
 * and port are replaced, the path and query are kept, and the original host name travels in the
 * header {@value #HEADER}, so one stand-in can tell the servers apart. The app's servers are the
 * hosts ending in ".example", as the code and @examsite.example.properties name them, and the fixed
 * backup addresses in 203.0.113.0/24 that LoggingRetryInterceptor retries on (for those the
 * original host is the "Host" header the retry carries), so a retry never leaves for an outside
 * address. While the property is unset or blank, every request goes out unchanged.
 * <p>
 * The same rule is offered to each client kind: an OkHttp interceptor (added last, so it sees the
 * URL every other interceptor produced), a Volley HurlStack, a URLConnection opener, FileDownloader's
 * connection creator and Universal-Image-Loader's downloader.
 */
public final class ServerRedirect {

    /**
     * 目标地址的系统属性名
     */
    public static final String PROPERTY = "app.server.url";

    /**
     * 原始主机名的请求头
     */
    public static final String HEADER = "X-Original-Host";

    private static final String SERVER_SUFFIX = ".example";
    private static final String BACKUP_PREFIX = "203.0.113.";

    /**
     * Read on every request, so setting or clearing the property takes effect at once.
     */
    private static final Interceptor INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            okhttp3.Request request = chain.request();
            HttpUrl base = targetUrl();
            String host = request.url().host();
            if (base == null || !isAppServer(host)) {
                return chain.proceed(request);
            }
            HttpUrl url = request.url().newBuilder()
                    .scheme(base.scheme())
                    .host(base.host())
                    .port(base.port())
                    .build();
            String original = host;
            String hostHeader = request.header("Host");
            if (isBackupAddress(host) && hostHeader != null) {
                original = hostOf(hostHeader);
            }
            return chain.proceed(request.newBuilder()
                    .url(url)
                    .header(HEADER, original)
                    .build());
        }
    };

    /**
     * Volley's URL hook, built from the same rule as the interceptor.
     */
    public static final HurlStack.UrlRewriter URL_REWRITER = new HurlStack.UrlRewriter() {
        @Override
        public String rewriteUrl(String originalUrl) {
            return rewrite(originalUrl);
        }
    };

    private ServerRedirect() {
    }

    /**
     * The base requests go to, as "scheme://host:port", or null while the property is unset, blank
     * or not an http(s) URL.
     */
    public static String target() {
        HttpUrl base = targetUrl();
        return base == null ? null : base.scheme() + "://" + hostForUrl(base.host()) + ":" + base.port();
    }

    private static HttpUrl targetUrl() {
        String value = System.getProperty(PROPERTY);
        if (value == null || value.trim().length() == 0) {
            return null;
        }
        return HttpUrl.parse(value.trim());
    }

    /**
     * True for the app's own servers: a host ending in ".example", or a fixed backup address.
     */
    public static boolean isAppServer(String host) {
        if (host == null) {
            return false;
        }
        String name = host.toLowerCase(Locale.US);
        return name.endsWith(SERVER_SUFFIX) || isBackupAddress(name);
    }

    private static boolean isBackupAddress(String host) {
        return host != null && host.startsWith(BACKUP_PREFIX);
    }

    /**
     * The host the request was meant for when the url is redirected; null when it goes out
     * unchanged.
     */
    public static String originalHost(String url) {
        if (url == null || target() == null) {
            return null;
        }
        int[] authority = authorityRange(url);
        if (authority == null) {
            return null;
        }
        String host = hostOf(url.substring(authority[0], authority[1]));
        return isAppServer(host) ? host : null;
    }

    /**
     * The url with scheme, host and port replaced by the target's, everything after the host part
     * kept as it is (not re-encoded). Urls of other hosts, and every url while the property is
     * unset, come back unchanged. For example "https://mobile-api.example/a/b.shtm?x=1" becomes
     * "http://127.0.0.1:40123/a/b.shtm?x=1".
     */
    public static String rewrite(String url) {
        String target = target();
        if (target == null || originalHost(url) == null) {
            return url;
        }
        int[] authority = authorityRange(url);
        String rest = url.substring(authority[1]);
        return target + (rest.startsWith("/") ? rest : "/" + rest);
    }

    /**
     * The interceptor to add, last, to each OkHttpClient the app builds.
     */
    public static Interceptor interceptor() {
        return INTERCEPTOR;
    }

    /**
     * A plain OkHttpClient with the redirect, for code that made one with new OkHttpClient().
     */
    public static OkHttpClient newClient() {
        return new OkHttpClient.Builder().addInterceptor(INTERCEPTOR).build();
    }

    /**
     * The HTTP stack for Volley.newRequestQueue(context, stack): a HurlStack with the URL hook that
     * also sends the original host header.
     */
    public static HurlStack newHurlStack() {
        return new RedirectingHurlStack();
    }

    /**
     * url.openConnection(), redirected by the same rule, for code that uses HttpURLConnection.
     */
    public static URLConnection openConnection(URL url) throws IOException {
        String original = originalHost(url.toString());
        if (original == null) {
            return url.openConnection();
        }
        URLConnection connection = new URL(rewrite(url.toString())).openConnection();
        connection.setRequestProperty(HEADER, original);
        return connection;
    }

    /**
     * FileDownloader's connections, redirected by the same rule; for
     * FileDownloader.setupOnApplicationOnCreate(app).connectionCreator(...).
     */
    public static FileDownloadHelper.ConnectionCreator fileDownloadConnectionCreator() {
        return new FileDownloadHelper.ConnectionCreator() {
            @Override
            public FileDownloadConnection create(String url) throws IOException {
                FileDownloadUrlConnection connection = new FileDownloadUrlConnection(rewrite(url));
                String original = originalHost(url);
                if (original != null) {
                    connection.addHeader(HEADER, original);
                }
                return connection;
            }
        };
    }

    /**
     * Universal-Image-Loader's downloader, whose http(s) connections are redirected by the same rule.
     */
    public static ImageDownloader imageDownloader(Context context) {
        return new BaseImageDownloader(context) {
            @Override
            protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
                String encoded = Uri.encode(url, ALLOWED_URI_CHARS);
                HttpURLConnection connection = (HttpURLConnection) openConnection(new URL(encoded));
                connection.setConnectTimeout(connectTimeout);
                connection.setReadTimeout(readTimeout);
                return connection;
            }
        };
    }

    /**
     * Start and end of the authority ("user@host:port") in an http(s) url, or null for other urls.
     */
    private static int[] authorityRange(String url) {
        int schemeEnd = url.indexOf("://");
        if (schemeEnd <= 0) {
            return null;
        }
        String scheme = url.substring(0, schemeEnd).toLowerCase(Locale.US);
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            return null;
        }
        int start = schemeEnd + 3;
        int end = url.length();
        for (int i = start; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c == '/' || c == '?' || c == '#') {
                end = i;
                break;
            }
        }
        return new int[]{start, end};
    }

    /**
     * The host name of an authority or Host header: user info and port removed, IPv6 brackets
     * dropped, lower case.
     */
    private static String hostOf(String authority) {
        String host = authority.substring(authority.lastIndexOf('@') + 1).trim();
        if (host.startsWith("[")) {
            int close = host.indexOf(']');
            host = close > 0 ? host.substring(1, close) : host.substring(1);
        } else {
            int colon = host.indexOf(':');
            if (colon >= 0) {
                host = host.substring(0, colon);
            }
        }
        return host.toLowerCase(Locale.US);
    }

    private static String hostForUrl(String host) {
        return host.indexOf(':') >= 0 ? "[" + host + "]" : host;
    }

    /**
     * HurlStack whose requests to the app's servers also carry the original host header; the URL
     * itself is rewritten by URL_REWRITER.
     */
    private static final class RedirectingHurlStack extends HurlStack {

        RedirectingHurlStack() {
            super(URL_REWRITER);
        }

        @Override
        public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
                throws IOException, AuthFailureError {
            String original = originalHost(request.getUrl());
            if (original != null) {
                Map<String, String> headers = new HashMap<String, String>(additionalHeaders);
                headers.put(HEADER, original);
                additionalHeaders = headers;
            }
            return super.executeRequest(request, additionalHeaders);
        }
    }
}
