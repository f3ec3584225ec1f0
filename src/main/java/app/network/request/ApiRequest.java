/*
 * Describes one request and turns it into an RxJava Observable<String> from ApiService instead of
 * an enqueued call. execute maps the method string to an ApiService method, passing url with
 * either params or body. With Retrofit's RxJava2 adapter, no request is sent here; the HTTP call
 * happens when the Observable is subscribed. The service comes from createCall, which receives the
 * method field.
 */
package app.network.request;

import io.reactivex.Observable;

import java.io.File;
import java.util.WeakHashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ApiRequest {

    public final String url;

    public final File file;

    public final WeakHashMap<String, Object> params;

    public final String method;

    public final RequestBody body;

    public Observable get() {
        return execute("GET");
    }


    /**
     * Without a body, this sends a form POST. With a body, it clears params before sending a raw
     * POST. Because the map is the one passed to the constructor, clearing it also empties it for
     * every other holder of that map.
     */
    public Observable post() {
        if (body == null) {
            return execute("POST");
        } else {
            // A raw body is sent without form params.
            params.clear();
            if (!params.isEmpty()) {
                throw new RuntimeException("params must be null!");
            }
            return execute("POST_RAW");
        }
    }


    public ApiRequest(String url,
                      File file,
                      String method,
                      RequestBody body,
                      WeakHashMap<String, Object> params) {
        this.url = url;
        this.file = file;
        this.params = params;
        this.method = method;
        this.body = body;
    }

    public final Observable execute(String method) {
        final ApiService service = createCall(this.method);
        Observable<String> call = null;
        switch (method) {
            case "GET":
                call = service.get(url, params);
                break;
            case "POST":
                call = service.post(url, params);
                break;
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
            // UPLOAD requires a non-null file, since both its name and contents are read to build
            // the part named file.
            case "UPLOAD":
                RequestBody requestBody =
                        RequestBody.create(MediaType.parse(MultipartBody.FORM.toString()), file);
                MultipartBody.Part body =
                        MultipartBody.Part.createFormData("file", file.getName(), requestBody);
                call = service.uploadFile(url, body);
                break;
            default:
                break;
        }
        // A method string matching no case returns null rather than an Observable.
        return call;
    }

    public ApiService createCall(String method) {
        throw null;
    }
}
