package app.util2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URLConnection;

import app.network.ServerRedirect;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 图片上传
 * <p>
 * Sends one file as a multipart/form-data POST (form field "file") to the address the caller
 * gives, for example the uploadPicPath a study or exam page hands to PlayCameraActivity. An HTTP
 * 2xx answer is a success and its body goes to onUploadSuccess; anything else, a network failure
 * or a bad address goes to onUploadFailed with a message meant for a toast. Results are delivered
 * on the main thread to the callback set last.
 */
public class UploadHelper {

    public static final String FORM_FIELD = "file";

    private static final String FAILED_MESSAGE = "照片上传失败,请重试";

    private static volatile UploadHelper instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OkHttpClient client;

    /**
     * Held weakly so the shared helper does not keep a finished screen alive.
     */
    private WeakReference<UploadCallback> callbackRef;

    public static UploadHelper getInstance() {
        if (instance == null) {
            synchronized (UploadHelper.class) {
                if (instance == null) {
                    instance = new UploadHelper();
                }
            }
        }
        return instance;
    }

    public void setCallback(UploadCallback callback) {
        this.callbackRef = callback == null ? null : new WeakReference<>(callback);
    }

    /**
     * 上传文件
     *
     * @param file     要上传的文件
     * @param fileName 表单中的文件名，为空时用文件本身的名字
     * @param url      上传地址
     * @param tag      请求的tag，可为null
     */
    public void upload(File file, String fileName, String url, Object tag) {
        if (file == null || !file.isFile()) {
            notifyFailed(FAILED_MESSAGE);
            return;
        }
        HttpUrl httpUrl = TextUtils.isEmpty(url) ? null : HttpUrl.parse(url.trim());
        if (httpUrl == null) {
            notifyFailed("上传地址错误");
            return;
        }
        String name = TextUtils.isEmpty(fileName) ? file.getName() : fileName;
        String type = URLConnection.guessContentTypeFromName(name);
        RequestBody fileBody = RequestBody.create(
                MediaType.parse(type != null ? type : "application/octet-stream"), file);
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(FORM_FIELD, name, fileBody)
                .build();
        Request request = new Request.Builder()
                .url(httpUrl)
                .post(body)
                .tag(tag)
                .build();
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e("UploadHelper", "upload failed: " + e);
                notifyFailed(FAILED_MESSAGE);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String text = response.body() != null ? response.body().string() : "";
                    if (response.isSuccessful()) {
                        notifySuccess(text);
                    } else {
                        Logger.e("UploadHelper", "upload answered " + response.code());
                        notifyFailed(FAILED_MESSAGE);
                    }
                } catch (IOException e) {
                    Logger.e("UploadHelper", "upload read failed: " + e);
                    notifyFailed(FAILED_MESSAGE);
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * A short toast, as ToastHelper shows it; call it on the main thread.
     */
    public static void showToast(Context context, String msg) {
        ToastHelper.showToast(context, msg);
    }

    private synchronized OkHttpClient getClient() {
        if (client == null) {
            client = ServerRedirect.newClient();
        }
        return client;
    }

    private void notifySuccess(final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                UploadCallback callback = currentCallback();
                if (callback != null) {
                    callback.onUploadSuccess(msg);
                }
            }
        });
    }

    private void notifyFailed(final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                UploadCallback callback = currentCallback();
                if (callback != null) {
                    callback.onUploadFailed(msg);
                }
            }
        });
    }

    private UploadCallback currentCallback() {
        WeakReference<UploadCallback> ref = callbackRef;
        return ref == null ? null : ref.get();
    }

    public interface UploadCallback {
        void onUploadSuccess(String msg);

        void onUploadFailed(String msg);
    }
}
