/*
 * Issues GET requests through EncryptedFieldRequest, built from the URL, path and parameters of a
 * RequestParams. Each raw string response is logged and then cast to the caller's type T.
 * Subclasses can override getParams to change the parameters before the request is built.
 */
package app.api.model;

import app.network2.EncryptedFieldRequest;
import app.util2.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.WeakHashMap;

public abstract class BaseModelClient {
    public static final String tag = "a";

    public static String getTag() {
        return tag;
    }

    /**
     * The map only casts the String body to T without checking, so callers must treat T as String
     * or one of its supertypes.
     */
    public <T> Observable request(RequestParams requestParams) {
        return EncryptedFieldRequest.builder().setBaseUrl(requestParams.getUrl()).setPath(requestParams.getPath()).addParams(getParams(requestParams)).build().get()
                .map(new Function<String, T>() {
                    @Override
                    public T apply(String t) throws Exception {
                        // Every successful response body is logged through the error-level logger
                        // under the tag returned by getTag().
                        Logger.logErrorWithTag(getTag(), "BaseModelClient get onSuccess response = " + t);
                        return (T) t;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public WeakHashMap getParams(RequestParams requestParams) {
        return requestParams.getParams();
    }
}
