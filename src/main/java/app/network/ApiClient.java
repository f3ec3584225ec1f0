/*
 * Builds the one shared Retrofit client for the app's API. OkHttp is set up with 60-second
 * timeouts and three interceptors that run in the order added: header tagging, header logging,
 * then ServerRedirect's. getInstance creates the client lazily and updates the jsonMode flag on
 * every call, and that flag decides the Content-Type header for requests whose body carries no
 * type. buildFormBody turns a parameter map into a form body and adds the current user id when the
 * map lacks one.
 */
package app.network;

import com.obdera.accmobile.app.ui.ModelApplication;

import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * API客户端
 *
 */
public class ApiClient {

    /**
     * Static and reassigned by each constructor run, so it always holds the service of the most
     * recently built client.
     */
    public static ApiService service;
    public static ApiClient instance;

    public Retrofit retrofit;
    /**
     * Consulted only when a request has no body or its body has no content type, such as a GET.
     */
    public boolean jsonMode;

    public ApiClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // HEADERS level logs request and response lines with their headers but not bodies. Because
        // it is added after the tagging interceptor, the logged headers include device and
        // Content-Type.
        interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);

        builder.connectTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);

        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                RequestBody body = chain.request().body();
                MediaType bodyType = body != null ? body.contentType() : null;
                // The body's own type wins over jsonMode. A FormBody has subtype
                // "x-www-form-urlencoded", so it gets the form header even with jsonMode true. A
                // bodyless GET falls back to jsonMode.
                boolean json = bodyType != null ? "json".equals(bodyType.subtype()) : jsonMode;
                String contentType = json ? "application/json; charset=UTF-8" : "application/x-www-form-urlencoded; charset=UTF-8";

                // addHeader appends rather than replaces, so these values are added alongside any
                // headers already on the request.
                Request request = chain.request()
                        .newBuilder()
                        .addHeader("Content-Type", contentType)
                        .addHeader("device", "android")
                        .build();
                return chain.proceed(request);
            }
        }).addInterceptor(interceptor);
        builder.addInterceptor(ServerRedirect.interceptor());

        OkHttpClient client = builder.build();
        retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl("http://www.api-server.example/")
                .build();

        service = retrofit.create(ApiService.class);
    }

    public static ApiClient getInstance() {
        return getInstance(false);
    }

    /**
     * The flag is overwritten on every call, so the last caller's choice applies to all later
     * bodyless requests from any caller.
     */
    public static ApiClient getInstance(boolean jsonMode) {
        if (instance == null) {
            instance = new ApiClient();
        }
        instance.setJsonMode(jsonMode);
        return instance;
    }

    public ApiService getService() {
        return service;
    }

    public void setJsonMode(boolean jsonMode) {
        this.jsonMode = jsonMode;
    }

    /**
     * A null map is treated as empty, so the result then carries only the added uid.
     */
    public FormBody buildFormBody(WeakHashMap<String, String> params) {
        if (params == null) {
            params = new WeakHashMap<>();
        }

        FormBody.Builder formBuilder = new FormBody.Builder();
        // WeakHashMap iteration has no defined order, so the form fields may appear in any order.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            formBuilder.add(entry.getKey(), entry.getValue());
        }

        // 添加默认用户认证数据
        if (params.get("uid") == null) {
            // For example, {"phone": "x"} yields phone=x plus uid set to the stored user id. A map
            // that already has a non-null uid keeps that value and gets no second uid.
            String userId = String.valueOf(ModelApplication.getInstance().getUserId2());
            formBuilder.add("uid", userId);
        }
        return formBuilder.build();
    }
}
