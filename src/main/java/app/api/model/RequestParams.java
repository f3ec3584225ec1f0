package app.api.model;

import java.util.WeakHashMap;

public class RequestParams {
    public String url ;
    public String appId ;
    public WeakHashMap params ;


    public RequestParams(String url, String appId, WeakHashMap<String, Object> params){
        this.url = url;
        this.appId = appId;
        this.params = params == null ? new WeakHashMap() : params;
    }

    public String getParams() {
        return url;
    }

    public WeakHashMap getUrl() {
        return params;
    }

    public String getAppId() {
        return appId;
    }
}
