/*
 * Holds an immutable copy of a RequestBuilder's settings and turns them into one asynchronous
 * Retrofit call. execute fetches the RemoteApi service cached for baseUrl and notifies
 * requestListener.onRequestStart. It then maps the method string to one RemoteApi method and
 * enqueues the resulting call with a RequestCallback built from the stored listeners. The call is
 * returned inside a CallHolder. postRequest sits in front of execute and chooses between form and
 * raw POST based on whether a body was set.
 */
package app.network.call;

import app.network3.ServiceFactory;
import app.network.callback.ErrorCallback;
import app.network.callback.RequestListener;
import app.network.callback.StartCallback;
import app.network.callback.SuccessCallback;

import java.io.File;
import java.util.WeakHashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;

public class RequestExecutor {

    public final String url;

    public final File file;

    public final WeakHashMap<String, Object> params;

    public final String method;

    public final RequestBody body;

    public final ErrorCallback errorListener;

    public final RequestListener requestListener;

    public final SuccessCallback successListener;

    public final StartCallback startListener;

    public final String baseUrl;

    public final String tag;

    public final String name;

    public static RequestBuilder builder() {
        return new RequestBuilder();
    }

    /**
     * Each call builds a fresh RequestCallback over the same four listeners.
     */
    public final Callback<String> createCallback() {
        return new RequestCallback(requestListener, successListener, startListener, errorListener);
    }

    public RequestExecutor(String url,
                           File file,
                           String method,
                           ErrorCallback errorListener,
                           String baseUrl,
                           String tag,
                           RequestListener requestListener,
                           SuccessCallback successListener,
                           StartCallback startListener,
                           RequestBody body,
                           String name,
                           WeakHashMap<String, Object> params) {
        this.url = url;
        this.file = file;
        this.params = params;
        this.method = method;
        this.errorListener = errorListener;
        this.baseUrl = baseUrl;
        this.requestListener = requestListener;
        this.successListener = successListener;
        this.startListener = startListener;
        this.body = body;
        this.tag = tag;
        this.name = name;
    }


    /**
     * With no body set, this sends a form POST from params. With a body set, it sends a raw POST.
     * For example, setJsonBody plus one params entry throws RuntimeException before any service is
     * fetched.
     */
    public final CallHolder postRequest() {
        if (body == null) {
            return execute("POST");
        } else {
            // A raw body is sent without form params.
            if (!params.isEmpty()) {
                throw new RuntimeException("params must be null!");
            }
            return execute("POST_RAW");
        }
    }

    public final CallHolder execute(String method) {
        final RemoteApi service = ServiceFactory.createRemoteService(this.baseUrl);
        Call<String> call = null;
        // onRequestStart fires before the switch, so it runs even when the method string matches
        // no case.
        if (this.requestListener != null) {
            requestListener.onRequestStart();
        }
        switch (method) {
            case "GET":
                call = service.get(url, params);
                break;
            case "POST":
                call = service.post(url, params);
                break;
            // POST_RAW and PUT_RAW read the body field, because the Part named body declared in
            // the UPLOAD case is only in scope after its own declaration.
            case "POST_RAW":
                call = service.postRaw(url, body);
                break;
            case "PUT":
                call = service.put(url, params);
                break;
            case "PUT_RAW":
                call = service.putRaw(url, body);
                break;
            case "DELETE":
                call = service.delete(url, params);
                break;
            case "UPLOAD":
                // UPLOAD requires a non-null file, since both its contents and its name are read.
                // The file is sent as one form-data part named file.
                RequestBody requestBody =
                        RequestBody.create(MediaType.parse(MultipartBody.FORM.toString()), file);
                MultipartBody.Part body =
                        MultipartBody.Part.createFormData("file", file.getName(), requestBody);
                call = service.uploadFile(url, body);
                break;
            // An unrecognised method leaves call null, so nothing is enqueued and the returned
            // holder carries null.
            default:
                break;
        }
        if (call != null) {
            // enqueue sends the request asynchronously, and RequestCallback later reports the
            // outcome to the listeners.
            call.enqueue(createCallback());
        }
        return new CallHolder<>(call);
    }
}
