package app.net.request;

import com.android.volley.AuthFailureError;

import java.util.HashMap;
import java.util.Map;

/**
 * POST请求. The form fields (application/x-www-form-urlencoded, UTF-8) are what buildParams returns
 * when the body is written; a null map sends an empty body, and entries with a null name or value
 * are left out.
 */
public abstract class JsonPostRequest extends BaseStringRequest {

    public JsonPostRequest(String url) {
        super(Method.POST, url);
    }

    /**
     * 构建请求参数
     */
    public abstract Map<String, String> buildParams();

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = buildParams();
        if (params == null) {
            return null;
        }
        Map<String, String> fields = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                fields.put(entry.getKey(), entry.getValue());
            }
        }
        return fields;
    }
}
