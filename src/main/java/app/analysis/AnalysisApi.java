/*
 * Maps each analytics request type to its endpoint and builds the signed parameter map that the
 * server expects. getUrl handles the GET-style types and appends the output of buildParams as a
 * query string. getUploadUrl returns a bare endpoint for the POST-style types, whose map callers
 * build separately with buildParams. Parameter values come from device and app helpers and from
 * the params stored on the RequestType constant, so callers must call putParam on that constant
 * before building. One shared instance is kept in a static field.
 */
package app.analysis;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.core.type.ConfigHolder;
import app.crypto.Md5Util;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.utils.AppUtil;
import com.obdera.framework.utils.DateUtil;
import com.obdera.framework.utils.PhoneUtil;
import com.obdera.framework.utils.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 统计接口的请求地址与参数
 */
public class AnalysisApi extends ConfigHolder {

    // 生成 pkey 时拼接的密钥
    private static final String KEY = "YOUR_PKEY_SALT";

    /**
     * Every constructor call sets this field, so constructing an AnalysisApi directly replaces the
     * instance that getInstance returns.
     */
    public static AnalysisApi instance;

    public AnalysisApi() {
        super();
        instance = this;
    }

    /**
     * Synchronized, so two threads calling at the same moment on first use cannot each create
     * their own instance.
     */
    public synchronized static AnalysisApi getInstance() {
        if (instance == null) {
            instance = new AnalysisApi();
        }
        return instance;
    }

    @Override
    public String getUrl(app.core.type.RequestType requestType) {
        StringBuffer url = new StringBuffer();
        // A type without a case here falls to default and leaves httpUrl empty, so the result is
        // only the query string built from buildParams.
        String httpUrl = "";
        switch ((RequestType) requestType) {
            //令牌
            case REQUEST_TOKEN:
                httpUrl = "https://mobile-api.example/analysisApi/uploadToken.shtm";
                break;
            //联盟
            case REQUEST_MEMBERLEVEL:
                httpUrl = "https://mobile-api.example/analysisApi/updateAppMemberLevel.shtm";
                break;
            //用户使用时长
            case REQUEST_USEITME:
                httpUrl = "https://mobile-api.example/analysisApi/uploadUseTime.shtm";
                break;
            //应用推荐
            case REQUEST_RECOMMEND:
                httpUrl = "https://mobile-api.example/analysisApi/getReccommendList.shtm";
                break;
            //请求反馈
            case REQUEST_FEEDBACK:
                httpUrl = "https://mobile-api.example/analysisApi/uploadFeedback.shtm";
                break;
            default:
                break;
        }
        url.append(httpUrl);
        // Every parameter, pkey included, goes into the query string, so these endpoints are
        // called as GET. StringUtil.getRequestUrl joins the base URL and the map.
        return StringUtil.getRequestUrl(url.toString(), buildParams(requestType));
    }

    @Override
    public String getUploadUrl(app.core.type.RequestType requestType) {
        // Only the three upload types have endpoints here, and any other type yields an empty
        // string. No parameters are attached; callers such as PhoneMessageProvider pass the output
        // of buildParams as a POST body.
        String httpUrl = "";
        switch ((RequestType) requestType) {
            // 提交手机信息
            case REQUEST_PHONE:
                httpUrl = "https://mobile-api.example/analysisApi/batchUploadBaseInfo.shtm";
                break;
            //检查签名
            case REQUEST_CHECKSIGN:
                httpUrl = "https://mobile-api.example/analysisApi/checkSign.shtm";
                break;
            //注册
            case REQUEST_REGIST:
                httpUrl = "https://mobile-api.example/analysisApi/user/insertUser.shtm";
                break;
            default:
                break;
        }
        return httpUrl;
    }

    /*
      根据请求类型及其中存储的参数构建请求参数
     */

    @Override
    public Map<String, String> buildParams(app.core.type.RequestType requestType) {
        // Each call returns a fresh map. Key names differ per type, even in case: REGIST and
        // RECOMMEND send appKey while the others send appkey, so keep each spelling as it is when
        // editing.
        Map<String, String> map = new HashMap<String, String>();
        Date time = new Date();
        // timeStr and allTime come from the same formatter applied to two Date objects. Each case
        // uses only one of them, so the time sent always matches the time hashed into pkey.
        String timeStr = DateUtil.getDateString(time);
        String appkey = PhoneUtil.getAppKey(BaseVolleyApplication.appContext);
        String deviceid = PhoneUtil.getDeviceUniqueID(BaseVolleyApplication.appContext);
        // mid and token come from the same device ID call as deviceid, so all three hold the same
        // value.
        String mid = PhoneUtil.getDeviceUniqueID(BaseVolleyApplication.appContext);
        String token = PhoneUtil.getDeviceUniqueID(BaseVolleyApplication.appContext);
        String allTime = DateUtil.getDateString(new Date());
        // pkey is the MD5 of a type-specific concatenation of the sent values, ending with KEY, so
        // the order of the pieces in each case must not change. For REQUEST_PHONE with time T, the
        // input is T followed by KEY.
        String pkey = "";
        switch ((RequestType) requestType) {
            case REQUEST_PHONE:
                // getParams returns null until putParam has been called on this constant, so every
                // case that reads params needs its values stored first. Stored values persist on
                // the enum constant between calls.
                String content = (String) requestType.getParams().get("content");
                pkey = allTime + KEY;
                pkey = Md5Util.md5(pkey);
                map.put("time", allTime);
                map.put("pkey", pkey);
                map.put("appkey", appkey);
                map.put("content", content);
                break;
            case REQUEST_CHECKSIGN:
                // The signing value from AppUtil is both sent and hashed, as appkey + sign + time
                // + KEY.
                String sign = AppUtil.getPublicKey(BaseVolleyApplication.appContext);
                pkey = appkey + sign + allTime + KEY;
                pkey = Md5Util.md5(pkey);
                map.put("time", allTime);
                map.put("pkey", pkey);
                map.put("sign", sign);
                map.put("appkey", appkey);
                break;
            case REQUEST_REGIST://注册接口
                // uid and userName come from the stored params, and userName is sent as memberid.
                // The channel ID enters the hash between uid and appkey.
                String uuid = (String) requestType.getParams().get("uid");
                String username = (String) requestType.getParams().get("userName");
                String cid = PhoneUtil.getChannelID(BaseVolleyApplication.appContext);
                pkey = uuid + cid + appkey + timeStr + KEY;
                pkey = Md5Util.md5(pkey);
                map.put("time", timeStr);
                map.put("appKey", appkey);
                map.put("uid", uuid);
                map.put("memberid", username);
                map.put("channelID", cid);
                map.put("pkey", pkey);
                break;
            case REQUEST_TOKEN://统一令牌
                String xuid = (String) requestType.getParams().get("uid");
                String xplatform = (String) requestType.getParams().get("platform");
                pkey = timeStr + KEY;
                pkey = Md5Util.md5(pkey);
                map.put("time", timeStr);
                map.put("pkey", pkey);
                map.put("platform", xplatform);
                map.put("appkey", appkey);
                map.put("userid",xuid);
                // token and nekot carry the same value: the app key and the device ID joined by an
                // underscore.
                map.put("token", appkey + "_" + token);
                map.put("nekot", appkey + "_" + token);
                map.put("mid", mid);
                break;
            case REQUEST_MEMBERLEVEL://上传联盟号
                // The stored unionID is sent under memberLevel and is hashed between appkey and
                // deviceid.
                String xmemberLevel = (String) requestType.getParams().get("unionID");
                pkey = appkey + xmemberLevel + deviceid + timeStr + KEY;
                pkey = Md5Util.md5(pkey);
                map.put("time", timeStr);
                map.put("appkey", appkey);
                map.put("deviceid", deviceid);
                map.put("memberLevel", xmemberLevel);
                map.put("pkey", pkey);

                break;
            case REQUEST_USEITME://用户使用时间
                // totaltime is passed through exactly as stored; only the time enters pkey.
                String xallTime = (String) requestType.getParams().get("totaltime");
                pkey = timeStr + KEY;
                pkey = Md5Util.md5(pkey);
                map.put("time", timeStr);
                map.put("pkey", pkey);
                map.put("deviceid", deviceid);
                map.put("appkey", appkey);
                map.put("totaltime", xallTime);
                break;
            case REQUEST_RECOMMEND://应用推荐

                PackageManager packageManager = BaseVolleyApplication.appContext.getPackageManager();
                ApplicationInfo applicationInfo = null;
                String appKey = "";
                try {
                    // Reads the APPKEY meta-data entry from the app's own manifest instead of
                    // calling PhoneUtil. If the package lookup fails, a fixed default key is used
                    // instead.
                    applicationInfo = packageManager.getApplicationInfo(BaseVolleyApplication.appContext.getPackageName(),
                            PackageManager.GET_META_DATA);
                    //读取 meta-data 中的 APPKEY
                    appKey = applicationInfo.metaData.getString("APPKEY");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    appKey = "YOUR_DEFAULT_APP_KEY";
                }
                // Uses DateUtil.getString, a different formatter from the other cases. Here the
                // time comes before appKey in the hash.
                String recommendTime = DateUtil.getString(new Date());
                pkey = recommendTime + appKey + KEY;
                pkey = Md5Util.md5(pkey);
                map.put("pkey", pkey);
                map.put("time", recommendTime);
                map.put("appKey", appKey);
                // preTime is always sent empty.
                map.put("preTime", "");
                break;
            case REQUEST_FEEDBACK:
                String xemail = (String) requestType.getParams().get("email");
                String xcontent = (String) requestType.getParams().get("content");
                String xuserid = (String) requestType.getParams().get("userID");
                String xsiteID = (String) requestType.getParams().get("siteID");
                String xplatformSource = (String) requestType.getParams().get("platformSource");
                // The hash input is only the time plus KEY. Device ID, app key and version are
                // fetched again here with the same calls rather than taken from the locals above.
                String pkey2 = timeStr + KEY;
                pkey2 = Md5Util.md5(pkey2);
                map.put("time", timeStr);
                map.put("pkey", pkey2);
                map.put("deviceid", PhoneUtil.getDeviceUniqueID(BaseVolleyApplication.appContext));
                map.put("appkey", PhoneUtil.getAppKey(BaseVolleyApplication.appContext));
                map.put("version", PhoneUtil.getVerName(BaseVolleyApplication.appContext));
                map.put("content", xcontent);
                map.put("email", xemail);
                map.put("userID", xuserid);
                map.put("siteID", xsiteID);
                map.put("platformSource", xplatformSource);
                break;
            default:
                break;
        }
        return map;
    }
}
