/*
 * Downloads one URL into a file through a shared OkHttp client and reports start, progress, error
 * and success to a listener. getInstance lazily creates one shared instance with double-checked
 * locking. Each download call rebuilds the client with a new event listener and keeps the newest
 * Call, so cancel only reaches the latest download. Response handling runs on OkHttp's background
 * thread. It creates the target directory if needed, streams the body into the file, and posts
 * results through the main-thread handler.
 */
package app.studyrecord;

import android.os.Handler;
import android.os.Looper;

import app.network.ServerRedirect;
import app.util2.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtil {
    public OkHttpClient client;
    public Call call;
    public static DownloadUtil instance;
    /**
     * Progress, error and success callbacks are posted through this handler so listener code runs
     * on the UI thread, not on the network thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static DownloadUtil getInstance() {
        if (instance == null) {
            synchronized (DownloadUtil.class) {
                if (instance == null)
                    instance = new DownloadUtil();
            }
        }
        return instance;
    }

    public interface DownloadListener2 {
        void onStart();

        void onProgress(int progress);

        void onError(Exception e);

        void onSuccess(File file);

    }


    /**
     * 取消
     */
    public void cancel() {
        // Cancelling makes OkHttp fail the call or break the body read with an IOException, and
        // either path ends in onError.
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * 开始下载
     */
    public void download(final String url, final String dirPath, final String fileName, final DownloadListener2 listener) {
        Request request = new Request.Builder().url(url).build();
        if (client == null) {
            client = ServerRedirect.newClient();
        }
        // Each call wraps the previous client again with this download's event listener. The
        // rebuilt client still shares the original's connection pool and dispatcher.
        client = client.newBuilder().eventListener(new EventListener() {
            @Override
            public void callStart(Call call) {
                if (listener != null) {
                    // Unlike the other callbacks, onStart is called directly rather than through
                    // mainHandler, so it runs on whatever thread OkHttp reports callStart on.
                    listener.onStart();
                }
            }
        }).build();
        call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    mainHandler.post(() -> listener.onError(e));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                long total = 0;
                //判断文件夹是否存在
                File dir = new File(dirPath);
                if (!dir.exists()) {
                    boolean mkdirs = dir.mkdirs();
                    Logger.log("DownloadUtil", dir.getAbsolutePath() + mkdirs);
                }
                File file = new File(dir, fileName);
                try {
                    // A null body returns early with no listener callback at all.
                    if (response.body() == null) return;
                    is = response.body().byteStream();
                    // A non-2xx status is turned into an exception so the catch reports it through
                    // onError. The output file is not opened in that case, though the directory
                    // may already exist.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long sum = response.body().contentLength();
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        total += len;
                        // Percentage of bytes written so far. For example, 1024 of 4096 bytes
                        // gives 0.25 × 100 = 25. An unknown length is reported as -1, which gives
                        // a meaningless value, so progress is posted only when sum > 0.
                        int progress = (int) (total * 1.0f / sum * 100);
                        if (listener != null && sum > 0) {
                            mainHandler.post(() -> listener.onProgress(progress));
                        }
                    }
                    fos.flush();
                    if (listener != null) {
                        mainHandler.post(() -> listener.onSuccess(file));
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        mainHandler.post(() -> listener.onError(e));
                    }
                } finally {
                    // Each stream is closed in its own try block, so a failure closing the input
                    // still lets the output be closed.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
