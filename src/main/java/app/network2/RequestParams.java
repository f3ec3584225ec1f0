/*
 * Adds the app's common parameters and the authorization and User-Agent headers to outgoing
 * requests. For a GET they become query parameters, and for a form POST they become extra form
 * fields. COMMON_PARAMS is read from AppEnvironment on every call, and when it is missing or is
 * not a Map the request comes back unchanged. The user agent and token are read once, when the
 * class loads, so later changes to them are not seen.
 */
package app.network2;

import android.net.Uri;

import app.core2.AppEnvironment;
import app.util3.AppInfo;

import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * 添加公共参数
 */
public class RequestParams {

    /**
     * Both values are fixed at class load and reused for every request afterwards.
     */
    private static String userAgent = AppInfo.getUserAgent();
    private static String authToken = AppInfo.getAuthToken();

    public static Request addCommonParams(Request request) {
        String url = request.url().toString();
        Object commonParams = AppEnvironment.getValue("COMMON_PARAMS");
        if (null != commonParams && commonParams instanceof Map) {
            Map params = (Map) commonParams;
            String newUrl;
            if (url != null) {
                Uri.Builder builder = Uri.parse(url).buildUpon();

                // Keys and values are expected to be Strings. The cast is unchecked, so other
                // types fail only when the loop reads them.
                Set<Map.Entry<String, String>> entries = params.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    // Values are appended after the existing query. A name already there is added
                    // again, not replaced, so ?a=1 with a common a=2 becomes ?a=1&a=2.
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
                newUrl = builder.toString();

                request = request
                        .newBuilder()
                        .addHeader("authorization", authToken)
                        .addHeader("User-Agent", userAgent)
                        .url(newUrl)
                        .build();
            }
        }
        return request;
    }

    public static Request addCommonFormParams(Request originalRequest) {
        Object commonParams = AppEnvironment.getValue("COMMON_PARAMS");
        if (null != commonParams && commonParams instanceof Map) {
            Request newRequest;
            if (originalRequest.body() instanceof FormBody) {
                FormBody.Builder bodyBuilder = new FormBody.Builder();
                FormBody formBody = (FormBody) originalRequest.body();

                // Replicate the request body and add common form params
                for (int i = 0; i < formBody.size(); i++) {
                    // Existing fields are copied in their encoded form so they are not encoded a
                    // second time.
                    bodyBuilder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
                }

                Map<Object, Object> params = (Map<Object, Object>) commonParams;
                // With an empty map, the form request is returned without the two headers, unlike
                // the branch for bodies that are not forms.
                if (params.size() > 0) {
                    for (Map.Entry<Object, Object> entry : params.entrySet()) {
                        bodyBuilder.add(entry.getKey().toString(), entry.getValue().toString());
                    }

                    FormBody newFormBody = bodyBuilder.build();

                    newRequest = originalRequest
                            .newBuilder()
                            .addHeader("authorization", authToken)
                            .addHeader("User-Agent", userAgent)
                            .post(newFormBody)
                            .build();
                } else {
                    newRequest = originalRequest;
                }
            } else {
                // JSON, multipart or empty bodies are left as they are and get only the two
                // headers.
                newRequest = originalRequest
                        .newBuilder()
                        .addHeader("authorization", authToken)
                        .addHeader("User-Agent", userAgent)
                        .build();
            }
            return newRequest;
        }
        return originalRequest;
    }
}
