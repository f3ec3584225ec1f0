package app.network.request;

import io.reactivex.Observable;

import java.util.WeakHashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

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

/**
 * Declares the same endpoints as RemoteApi, but each returns Observable<String>. Such a service
 * therefore needs the RxJava2 call adapter, which ServiceFactory.createService adds. GET and
 * DELETE put params in the query string, and PUT and POST form-encode them. uploadFile sends one
 * multipart part. The raw variants send a RequestBody unchanged. The order of annotations on a
 * method does not matter.
 */
public interface ApiService {
    @GET
    Observable<String> get(@Url String url, @QueryMap WeakHashMap<String, Object> params);

    @DELETE
    Observable<String> delete(@Url String url, @QueryMap WeakHashMap<String, Object> params);

    @PUT
    @FormUrlEncoded
    Observable<String> put(@Url String url, @FieldMap WeakHashMap<String, Object> params);

    @Multipart
    @POST
    Observable<String> uploadFile(@Url String url, @Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST
    Observable<String> post(@Url String url, @FieldMap WeakHashMap<String, Object> params);

    @PUT
    Observable<String> putRaw(@Url String url, @Body RequestBody requestBody);

    @POST
    Observable<String> postRaw(@Url String url, @Body RequestBody requestBody);
}
