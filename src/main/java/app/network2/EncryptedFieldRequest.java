/*
 * Decodes selected top-level fields of the JSON text that a GET or POST returns, before any
 * subscriber sees it. The builder supplies the field names, and each call to get() or post()
 * attaches a flatMap step that runs the decode on every emitted response string. With no field
 * names, the text passes through untouched. If parsing, casting or decoding fails, the error is
 * printed and the response text goes on exactly as received.
 */
package app.network2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import app.crypto.SsoCodec;
import app.network.request.ApiRequest;
import app.network.request.ApiService;
import app.network3.ServiceFactory;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.RequestBody;

public class EncryptedFieldRequest extends ApiRequest {

    /**
     * Names of top-level JSON keys whose string values are decoded with SsoCodec; null or empty
     * turns decoding off.
     */
    private String[] encryptedFields;

    public EncryptedFieldRequest(String url, File file, String method, RequestBody body, WeakHashMap<String, Object> params, String[] encryptedFields) {
        super(url, file, method, body, params);
        this.encryptedFields = encryptedFields;
    }

    public static EncryptedFieldRequestBuilder builder() {
        return new EncryptedFieldRequestBuilder();
    }

    @Override
    public Observable<String> get() {
        Observable<String> createObservable = super.get();
        return createObservable.flatMap(createDecryptFunction());
    }

    @Override
    public ApiService createCall(String baseUrl) {
        return ServiceFactory.createService(baseUrl);
    }

    @Override
    public final Observable<String> post() {
        Observable<String> createObservable = super.post();
        return createObservable.flatMap(createDecryptFunction());
    }

    /**
     * A new Function is built for each get() or post(), and it reads encryptedFields at the time
     * each response arrives.
     */
    private Function<String, Observable<String>> createDecryptFunction() {
        return new Function<String, Observable<String>>() {
            @Override
            public Observable<String> apply(String jsonString) throws Exception {
                try {
                    if (encryptedFields != null && encryptedFields.length > 0) {
                        Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create();
                        Type type = new TypeToken<Map<String, Object>>() {
                        }.getType();
                        // JSON numbers are kept as their text, so re-serialising writes them as
                        // they came.
                        Map<String, Object> data = gson.fromJson(jsonString, type);
                        // Only top-level keys are looked at, and names missing from the response
                        // are skipped. A value that is not a String fails the cast. The catch
                        // below then drops every decode, including ones already done, because
                        // jsonString is only reassigned after the loop.
                        for (String filed : encryptedFields) {
                            if (data.containsKey(filed)) {
                                data.put(filed, SsoCodec.decode((String) data.get(filed)));
                            }
                        }
                        jsonString = gson.toJson(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return Observable.just(jsonString);
            }
        };
    }
}
