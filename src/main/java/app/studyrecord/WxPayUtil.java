/*
 * Sends WeChat payment requests through a lazily created, registered IWXAPI. It refuses with a
 * toast when WeChat is not installed or its supported API level is below the threshold. The string
 * overload parses server JSON into a PayReq and delegates to the request overload.
 */
package app.studyrecord;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.framework.utils.MyToast;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public final class WxPayUtil {

    public static IWXAPI api;

    public static void pay(PayReq req) {

        if (api == null) {
            // The API object is created and registered once with the application context, then
            // reused by later calls.
            api = WXAPIFactory.createWXAPI(ModelApplication.getAppContext(), "YOUR_WECHAT_APP_ID");
            api.registerApp("YOUR_WECHAT_APP_ID");
        }

        if (!api.isWXAppInstalled()) {
            MyToast.show(ModelApplication.getAppContext(), "您尚未安装微信");
            return;
        } else if (api.getWXAppSupportAPI() < 570425345) {
            MyToast.show(ModelApplication.getAppContext(), "您尚未安装微信");
            return;
        }

        api.sendReq(req);
    }

    /**
     * Pays with the pay sign the server answers for an order (getWeixinSign's result): WeChat's app-pay fields appid,
     * partnerid, prepayid, package, noncestr, timestamp and sign, as JSON text.
     */
    public static void pay(String sign) {
        // Nothing is caught here. Malformed JSON throws from parseString, and a missing key makes
        // get return null, so getAsString then throws.
        JsonObject json = JsonParser.parseString(sign).getAsJsonObject();
        PayReq req = new PayReq();
        req.appId = json.get("appid").getAsString();
        req.partnerId = json.get("partnerid").getAsString();
        req.prepayId = json.get("prepayid").getAsString();
        req.packageValue = json.get("package").getAsString();
        req.nonceStr = json.get("noncestr").getAsString();
        req.timeStamp = json.get("timestamp").getAsString();
        req.sign = json.get("sign").getAsString();
        pay(req);
    }

}
