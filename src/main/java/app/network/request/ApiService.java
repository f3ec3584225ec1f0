package app.network.request;

import j.a.f_2;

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

public interface ApiService {
    @GET
    f_2<String> get(@Url String url, @QueryMap WeakHashMap<String, Object> params);

    @DELETE
    f_2<String> delete(@Url String url, @QueryMap WeakHashMap<String, Object> params);

    @PUT
    @FormUrlEncoded
    f_2<String> put(@Url String url, @FieldMap WeakHashMap<String, Object> params);

    /**
     * A multipart POST with a single file part.
     */
    @Multipart
    @POST
    f_2<String> uploadFile(@Url String url, @Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST
    f_2<String> post(@Url String url, @FieldMap WeakHashMap<String, Object> params);

    @PUT
    f_2<String> putRaw(@Url String url, @Body RequestBody requestBody);

    @POST
    f_2<String> postRaw(@Url String url, @Body RequestBody requestBody);
}
