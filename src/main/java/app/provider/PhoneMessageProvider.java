/*
 * Submits a block of phone information as a POST as soon as the object is constructed. The
 * constructor stores the content on REQUEST_PHONE, gets the upload URL and signed parameters from
 * AnalysisApi, then prepares and enqueues the request. Responses arrive through onSuccess and
 * onError. Only the error path shows a toast, and success means a code field of "1".
 */
package app.provider;

import android.content.Context;

import app.analysis.AnalysisApi;
import app.analysis.RequestType;
import app.util2.Logger;

import com.obdera.framework.utils.MyToast;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 提交手机信息
 */
public class PhoneMessageProvider extends BaseProvider {

    public Context context;

    public PhoneMessageProvider(String str, Context context) {
        super(1);
        this.context = context;
        app.core.type.RequestType requestType = RequestType.REQUEST_PHONE;
        // Must come before buildParams, which reads content back from the enum constant.
        requestType.putParam("content", str);
        String url = AnalysisApi.getInstance().getUploadUrl(requestType);
        Map<String, String> map = AnalysisApi.getInstance().buildParams(requestType);
        prepareRequest(url, map);
        enqueue();
    }

    @Override
    public void onError(String error) {
        MyToast.show(context, "提交手机信息失败");
        Logger.info("PhoneMessageProvider", "提交手机信息失败");
    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject jobj = new JSONObject(result);
            // optString gives an empty string when code is missing, and that counts as failure.
            if ("1".equals(jobj.optString("code"))) {
                Logger.info("PhoneMessageProvider", "提交手机信息成功");
            } else {
                Logger.info("PhoneMessageProvider", "提交手机信息失败");
            }
        } catch (JSONException e) {
            Logger.info("PhoneMessageProvider", "提交手机信息失败");
            e.printStackTrace();
        }
    }
}
