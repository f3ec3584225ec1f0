/*
 * Wraps one JSON GET or POST request and forwards its outcome to the subclass. The constructor
 * builds the request and makes this object its callback. sendRequest only adds it to the
 * application request queue, and the success or error string arrives through onRequestSuccess or
 * onFail.
 */
package app.core.provider;

import com.obdera.framework.BaseVolleyApplication;

import app.net.request.BaseStringRequest;
import app.net.request.JsonGetRequest;
import app.net.request.JsonPostRequest;
import app.net.request.ResponseCallback;
import app.util2.Logger;

import java.util.Map;

public abstract class NormalProvider implements ResponseCallback{
    /**
     * 网络请求
     */
    public BaseStringRequest request;

    public String tag="NormalProvider";

    /**
     * 构造方法
     *
     * @param method 0 GET, 1 POST
     */
    public NormalProvider(int method, String url, final Map<String, String> params) {
        // Method 1 builds a POST whose buildParams returns the constructor's map, logging when the
        // map is null. Code 0, and any other code, builds a GET.
        if (method == 0) request = new JsonGetRequest(url);
        else if (method == 1) request = new JsonPostRequest(url) {
            @Override
            public Map<String, String> buildParams() {
                if (params == null) {
                    Logger.error(tag, "未设置params");
                }
                return params;
            }
        };
        else request = new JsonGetRequest(url);
        //设置回调
        this.request.setCallback(this);
    }

    @Override
    public void onError(String msg) {
        onFail(msg);
    }

    @Override
    public void onSuccess(String response) {
        onRequestSuccess(response);
    }

    /**
     * 启动请求
     */
    public void sendRequest(){
        BaseVolleyApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * 请求成功
     */
    abstract public void onRequestSuccess(String resultStr);

    /**
     * 请求失败
     */
    abstract public void onFail(String msg);
}
