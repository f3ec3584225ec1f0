package app.image.request;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Glide's OkHttp interceptor (CustomGlideModule): wraps each image response body in a
 * ProgressResponseBody, so the listener registered in ProgressListenerRegistry under the image URL
 * hears the download progress.
 */
public class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (response.body() == null) {
            return response;
        }
        String url = request.url().toString();
        return response.newBuilder()
                .body(new ProgressResponseBody(url, response.body()))
                .build();
    }
}
