package i.d.g.play;

import android.text.TextUtils;

import com.obdera.encode.Encode;
import com.obdera.encode.SocketThread;

import app.network.ServerRedirect;
import app.studyrecord2.ThreadPools;
import app.util3.StringUtil2;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import player.log.DLPlayerLog;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class OnlineProxyHelper {

    private static final String TAG = "OnlineProxyEncodeHelp";

    /**
     * Created lazily by the first socket start and reused by later ones. release sets it back to
     * null, so the next start creates a new thread.
     */
    private SocketThread socketThread =null;

    /**
     * The JVM initializes this nested class only on the first getInstance call, which gives lazy,
     * thread-safe creation of the single instance.
     */
    private static class OnlineProxyHolder {
        private static final OnlineProxyHelper INSTANCE = new OnlineProxyHelper();

        private static OnlineProxyHelper getInstance() {
            return INSTANCE;
        }
    }

    public static OnlineProxyHelper getInstance() {
        return OnlineProxyHolder.getInstance();
    }

    private OnlineProxyHelper () {

    }


    public static String buildProxyUrl(String proxyAddress, String url) {
        return buildSecUrl(proxyAddress, url);
    }



    /**
     * 将sec地址换成设置的IP
     */

    public static String buildSecUrl(String proxyAddress, String url) {
        String secUrl = "";
        String host = "";
        // A MalformedURLException leaves host empty, so the method returns "" instead of throwing.
        try {
            URL urlHost = new URL(url);
            host = urlHost.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // customUrl always ends with "/ssec", so only an empty or blank host makes the check below
        // return "".
        String customUrl = proxyAddress + "/ssec";
        if (StringUtil2.isWhitespace(host) || StringUtil2.isWhitespace(customUrl)) {
            return secUrl;
        }
        secUrl = url.replaceFirst(host + "/sec", customUrl);
        return secUrl;
    }

    /**
     * Sends a HEAD request with a 7 s connect timeout and a 4 s read timeout. The URL passes
     * through unchanged only if the request succeeds. Any exception or a status outside 200–399
     * emits PlayUrlException code 5.
     */
    private Function<String, Observable<String>> checkConnectionFunc() {
        return new Function<String, Observable<String>>() {
            @Override
            public Observable<String> apply(final String playUrl) {
                DLPlayerLog.debug(TAG, "checkPlayUrlConnection subscribe: Thread.currentThread().getName()--->" + Thread.currentThread().getName());
                boolean checkResult = false;
                HttpURLConnection urlConnection = null;
                try {
                    DLPlayerLog.info(TAG, "checkPlayUrlConnection url:" + playUrl);
                    URL url = new URL(playUrl);
                    urlConnection = (HttpURLConnection) ServerRedirect.openConnection(url);
                    urlConnection.setConnectTimeout(7 * 1000);
                    urlConnection.setReadTimeout(4 * 1000);
                    urlConnection.setDoInput(true);
                    urlConnection.setRequestMethod("HEAD");
                    urlConnection.setRequestProperty("Content-Type", "text/html");
                    urlConnection.setRequestProperty("Accept-Charset", "utf-8");
                    urlConnection.setRequestProperty("contentType", "utf-8");
                    int responseCode = urlConnection.getResponseCode();
                    DLPlayerLog.info(TAG, "check ip state:" + responseCode);
                    // For example, 302 passes and 404 fails.
                    checkResult = responseCode >= 200 && responseCode < 400;

                } catch (Exception e) {
                    e.printStackTrace();
                    DLPlayerLog.error(TAG, "checkPlayUrlConnection -error-->" + e.toString());
                } finally {
                    // Runs on both success and error, so the connection is released whichever way
                    // the check ended.
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
                DLPlayerLog.debug(TAG, "subscribe: finally checkResult-->" + checkResult);
                if (checkResult) {
                    return Observable.just(playUrl);
                } else {
                    return Observable.error(new PlayUrlException(5, "在线代理 域名连接失败"));
                }


            }
        };
    }

    // 解析到最后一级应为最终的 playUrl
    private Observable<String> resolvePlayUrlObservable (String  playUrl) {
        // Emits a single value on ThreadPools.executor. An empty URL errors. A URL with no
        // parsable host is rewritten with resolveMobileUrl without a sid. Any other URL passes
        // through unchanged.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                if (TextUtils.isEmpty(playUrl)) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new Exception("playUrl is empty"));
                        return;
                    }
                }
                String urlHost = StringUtil2.getHost(playUrl);
                if (TextUtils.isEmpty(urlHost)) {
                    if (!emitter.isDisposed()) {
                        // 对不完整地址处理修正
                        emitter.onNext(resolveMobileUrl(playUrl, null));
                        emitter.onComplete();
                    }
                } else {
                    if (!emitter.isDisposed()) {
                        emitter.onNext(playUrl);
                        emitter.onComplete();
                    }
                }

            }
        }).subscribeOn(Schedulers.from(ThreadPools.executor));
    }

    /**
     * Static. The first matching prefix wins, so the order of the checks matters. A null or empty
     * URL is returned as is. A relative "/a/b.m3u8" becomes the fixed mobile host + "/a/b.m3u8". A
     * URL with none of the listed prefixes gets the mobile host and a "/" put in front.
     */
    public static String resolveMobileUrl (String playUrl, String sid) {

        String resultPlayUrl = null;
        if (TextUtils.isEmpty(playUrl)) {
            return playUrl;
        }

        if (playUrl.startsWith("sec")) {
            resultPlayUrl = "http://mobile.media-cdn.example/s" + playUrl;
        } else if (playUrl.startsWith("http://res")) {
            resultPlayUrl = playUrl.replaceFirst("http://res", "http://mobile");
        } else if (playUrl.startsWith("http://v")) {
            resultPlayUrl = playUrl.replaceFirst("http://v.media-cdn.example:8080", "http://mobile.media-cdn.example");
        } else if (playUrl.startsWith("/")) {
            resultPlayUrl = "http://mobile.media-cdn.example" + playUrl;
        } else if (playUrl.startsWith("rtsp://real")) {
            resultPlayUrl = playUrl.replaceFirst("rtsp://real", "http://mobile");
        } else {
            resultPlayUrl = "http://mobile.media-cdn.example/" + playUrl;
        }

        // The sid is appended as a query parameter. Example: "x?a=1" with sid "s" gives
        // "x?a=1&sid=s", and "x" gives "x?sid=s".
        if (StringUtil2.isNotEmpty(sid)) {
            if (resultPlayUrl.contains("?")) {
                resultPlayUrl = resultPlayUrl + "&sid=" + sid;
            } else {
                resultPlayUrl = resultPlayUrl + "?sid=" + sid;
            }
        }
        DLPlayerLog.debug(TAG, "getOnlineMobileUrl: playUrl" + resultPlayUrl);

        return resultPlayUrl;
    }

    /**
     * Same chain as resolve, with the HEAD check placed between normalization and the proxy start,
     * so an unreachable URL never starts the socket thread.
     */
    public Observable<String> resolveWithCheck(String playUrl) {
        return resolvePlayUrlObservable(playUrl).flatMap(checkConnectionFunc()).flatMap(createSocketStartFunc());
    }

    public Observable<String> resolve(String playUrl) {
        return resolvePlayUrlObservable(playUrl).flatMap(createSocketStartFunc());
    }

    private Function<String, Observable<String>> createSocketStartFunc() {
        return new Function<String, Observable<String>>() {
            @Override
            public Observable<String> apply(String playUrl) {
                DLPlayerLog.debug(TAG, "startOnlineProxySocket apply: playUrl--->" + playUrl);
                // The fixed local proxy address that both buildProxyUrl passes write into the URL.
                String proxyAddress = "127.0.0.1:11213";
                try {
                    if (socketThread == null) {
                        socketThread = new SocketThread();
                    }
                    // Online mode and the target host (taken from the normalized URL) are set
                    // before start() so the thread starts with them.
                    socketThread.setOnline(true);
                    socketThread.setAddress(StringUtil2.getHost(playUrl));
                    socketThread.start();
                    DLPlayerLog.debug(TAG, "Encode.isRun() subscribe: Thread.currentThread().getName()--->" + Thread.currentThread().getName());
                    long start = System.currentTimeMillis();
                    // 轮询等待本地代理启动，超时返回错误
                    while (Encode.isRun() != 1) {
                        if (System.currentTimeMillis() - start > 10 * 1000) {
                            return Observable.error(new Exception("socketThread start timeout"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return Observable.error(e);
                }
                String newPlayUrl = buildProxyUrl(proxyAddress, playUrl);
                // 原始构建的地址进一步在在线代理处理
                newPlayUrl = buildProxyUrl(proxyAddress, newPlayUrl);
                return Observable.just(newPlayUrl);
            }
        };

    }


    /**
     * Stops the shared thread and clears the field, so a later resolve starts a fresh one. Calling
     * it again does nothing.
     */
    public void release () {
        if (socketThread != null) {
            socketThread.stop();
            socketThread = null;
        }
    }




}
