/*
 * Holds the base URL, path and query parameters for one BaseModelClient request. The constructor
 * never stores a null map: it substitutes an empty WeakHashMap instead.
 */
package app.api.model;

import java.util.WeakHashMap;

public class RequestParams {
    public String url ;
    public String path ;
    public WeakHashMap params ;


    public RequestParams(String url, String path, WeakHashMap<String, Object> params){
        this.url = url;
        this.path = path;
        // Because this is a WeakHashMap, an entry can vanish once its key is no longer strongly
        // referenced anywhere else.
        this.params = params == null ? new WeakHashMap() : params;
    }

    public String getUrl() {
        return url;
    }

    public WeakHashMap getParams() {
        return params;
    }

    public String getPath() {
        return path;
    }
}
