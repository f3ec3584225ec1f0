/*
 * Declares the callback-style Retrofit endpoints that RequestExecutor calls through a service
 * built by ServiceFactory.createRemoteService. Each method takes its full or relative path from
 * @Url, which Retrofit resolves against the service's base URL. GET and DELETE send params as the
 * query string. PUT and POST form-encode params as fields. uploadFile sends one multipart part.
 * The raw variants send a prepared RequestBody unchanged. Every method yields Call<String>, since
 * the service is built with the scalars converter.
 */
package app.network.call;

import java.util.WeakHashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface RemoteApi {
    @GET
    Call<String> get(@Url String url, @QueryMap WeakHashMap<String, Object> params);

    @DELETE
    Call<String> delete(@Url String url, @QueryMap WeakHashMap<String, Object> params);

    @PUT
    @FormUrlEncoded
    Call<String> put(@Url String url, @FieldMap WeakHashMap<String, Object> params);

    @Multipart
    @POST
    Call<String> uploadFile(@Url String url, @Part MultipartBody.Part file);

    @POST
    @FormUrlEncoded
    Call<String> post(@Url String url, @FieldMap WeakHashMap<String, Object> params);

    @PUT
    Call<String> putRaw(@Url String url, @Body RequestBody requestBody);

    @POST
    Call<String> postRaw(@Url String url, @Body RequestBody requestBody);
}
