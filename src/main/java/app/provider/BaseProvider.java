/*
 * Base class for request providers. A subclass picks GET or POST in its constructor, then calls
 * prepareRequest to build the request and register itself as the response callback. It then calls
 * enqueue to hand the request to the app-wide Volley queue, and the subclass's ResponseCallback
 * methods receive the outcome. prepareRequest must run before enqueue, because request stays null
 * until then.
 */
package app.provider;

import app.util2.Logger;
import app.net.request.BaseStringRequest;
import app.net.request.JsonGetRequest;
import app.net.request.JsonPostRequest;
import app.net.request.ResponseCallback;

import com.obdera.framework.BaseVolleyApplication;

import java.util.Map;

/**
 * @Description: 业务接口基类
 */
public abstract class BaseProvider implements ResponseCallback {

    public String tag = "CommonProvider";

    public int mode;

    public BaseStringRequest request;


    /**
     * 初始化
     *
     * @param mode 0 为 GET 请求，1 为 POST 请求，其他按 GET 处理
     */
    public BaseProvider(int mode) {
        this.mode = mode;
    }

    public void prepareRequest(String url, final Map<String, String> params) {
        switch (mode) {
            case 0:
                request = new JsonGetRequest(url);
                break;
            case 1:
                // The anonymous subclass captures params, so the POST body is whatever map was
                // passed here. A null map is logged and still returned.
                request = new JsonPostRequest(url) {
                    @Override
                    public Map<String, String> buildParams() {
                        if (params == null) {
                            Logger.e(BaseProvider.this.tag, "未设置map");
                        }
                        return params;
                    }
                };
                break;
            default:
                request = new JsonGetRequest(url);
                break;
        }
        // Registers this provider so that the subclass's onSuccess and onError receive the result.
        request.setCallback(this);
    }

    public void enqueue() {
        BaseVolleyApplication.getInstance().addToRequestQueue(request);
    }
}
