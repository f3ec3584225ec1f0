/*
 * Builds Retrofit services and caches them per base URL. createRemoteService produces the
 * callback-style RemoteApi, and createService produces the Observable-style ApiService. Both kinds
 * share the one OkHttpClient in HttpClientHolder, whose timeout and extra interceptors are read
 * from AppEnvironment once, when that class is initialised. Each service converts response bodies
 * to String with the scalars converter.
 */
package app.network3;

import app.core2.AppEnvironment;
import app.network.ServerRedirect;
import app.network.call.RemoteApi;
import app.network.request.ApiService;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ServiceFactory {

    /**
     * The keys are held weakly, so an entry can vanish once no other strong reference to its base
     * URL string remains. The next lookup then builds and caches a new service.
     */
    public static final Map<String, RemoteApi> remoteServices = new WeakHashMap<>();
    public static final Map<String, ApiService> services = new WeakHashMap<>();

    /**
     * Static fields initialise in textual order. timeoutSeconds, clientBuilder and interceptors
     * must stay above client, because client's initializer calls configureBuilder, which reads
     * clientBuilder and interceptors.
     */
    public static final class HttpClientHolder {
        public static final int timeoutSeconds = (int) AppEnvironment.getValue("TIME_OUT_SECONDS");
        public static final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        public static final ArrayList<Interceptor> interceptors = (ArrayList<Interceptor>) AppEnvironment.getValue("INTERCEPTOR");

        /**
         * The configured interceptors are added first and ServerRedirect's interceptor last, so as
         * an application interceptor it runs after them on each request.
         */
        public static final OkHttpClient client = configureBuilder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .addInterceptor(ServerRedirect.interceptor())
                .build();

        public static OkHttpClient getClient() {
            return client;
        }

        // Adds the configured interceptors to the shared builder.
        public static OkHttpClient.Builder configureBuilder() {
            // A null or empty list adds nothing. Each call appends the whole list again to the
            // same shared builder, so interceptors from earlier calls remain.
            if (interceptors != null && !interceptors.isEmpty()) {
                for (Interceptor interceptor : interceptors) {
                    clientBuilder.addInterceptor(interceptor);
                }
            }

            return clientBuilder;
        }
    }

    public static ApiService createService(String baseUrl) {
        // Lookup uses the exact baseUrl string, so URLs that differ only in their text, for
        // example with and without a trailing slash, get separate services.
        ApiService service = services.get(baseUrl);
        if (service != null) {
            return service;
        }
        // ApiService returns Observable, so it gets the RxJava2CallAdapterFactory.create() call
        // adapter. RemoteApi below returns Call and needs none.
        ApiService newService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(HttpClientHolder.getClient())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
        services.put(baseUrl, newService);

        return newService;
    }

    public static RemoteApi createRemoteService(String baseUrl) {
        RemoteApi service = remoteServices.get(baseUrl);
        if (service != null) {
            return service;
        }
        RemoteApi newService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(HttpClientHolder.getClient())
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()
                .create(RemoteApi.class);
        // Cached only after a successful build. Retrofit rejects an invalid baseUrl before this
        // line is reached, so nothing is stored for it.
        remoteServices.put(baseUrl, newService);

        return newService;
    }
}
