/*
 * Builds the signed query parameters and full request URLs for each ApiRequestType, using signing
 * keys and endpoint paths from the inherited properties. buildParams first gathers a formatted
 * timestamp, the app version name, and ltime and key from AccountManager. It then fills a map for
 * the given type and sets "pkey" to the MD5 of a type-specific concatenation of those values, the
 * constant "1" and one PERSONAL_KEY property. buildUrl joins a base property ("courseapi" or
 * "mobileapi") with an endpoint property and appends the parameters from buildParams through
 * StringUtil.getRequestUrl. Inputs such as uid must be put on the enum constant before either
 * method is called.
 */
package app.api.params;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.utils.DateUtil;
import com.obdera.framework.utils.PhoneUtil;
import com.obdera.framework.utils.StringUtil;

import app.config.AccountManager;
import app.config2.SiteCodeUtil;
import app.core.type.ConfigHolder;
import app.core.type.RequestType;
import app.crypto.Md5Util;
import app.util2.Logger;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ParamBuilder extends ConfigHolder {
    /**
     * Every constructor call overwrites this field, so getInstance returns the most recently
     * constructed builder, whether or not getInstance created it.
     */
    public static ParamBuilder instance;

    public ParamBuilder() {
        instance = this;
    }

    /**
     * Creates a builder only when none has been constructed yet. The synchronized lock guards this
     * method only, not the public constructor.
     */
    public synchronized static ParamBuilder getInstance() {
        if (instance == null) {
            instance = new ParamBuilder();
        }
        return instance;
    }

    @Override
    public Map<String, String> buildParams(RequestType t) {
        // This cast means only ApiRequestType values are accepted; any other RequestType
        // implementation throws ClassCastException.
        ApiRequestType type = (ApiRequestType) t;
        // One time string is used both for the "time" parameter and inside pkey, so the sent value
        // and the hashed value always match within one call.
        String time = DateUtil.getString(new Date());
        Map<String, String> map = new HashMap<String, String>();
        String versionName = PhoneUtil.getVerName(BaseApplication.appContext);
        String ltime = AccountManager.getInstance().getLtime();
        String mKey = AccountManager.getInstance().getKey();
        // These two entries go into every map whatever the type. Later puts of "platformSource" in
        // the cases store the same "1".
        map.put("platformSource", "1");
        map.put("appFlag", "1");
        String siteCode = SiteCodeUtil.getSiteCode();
        // The order of concatenation inside each pkey differs from type to type and must stay
        // exactly as written. For example, USER_LEVEL hashes account id, "1", version, time, key
        // and PERSONAL_KEY3, while PRIVATE_KEY starts with "1" and ends with time. A missing input
        // such as uid is concatenated as the text "null", while the map stores a null value.
        switch (type) {
            // PRIVATE_KEY hashes "1", version, PERSONAL_KEY3, the account key and then time; no
            // user id is involved, and ltime is read again from AccountManager.
            case PRIVATE_KEY: {
                // 获取私钥请求参数
                String pkey =
                        Md5Util.md5("1" + versionName
                                + properties.getProperty("PERSONAL_KEY3") + AccountManager.getInstance().getKey() + time);
                map.put("time", time);
                map.put("version", versionName);
                map.put("ltime", AccountManager.getInstance().getLtime());
                map.put("pkey", pkey);
                break;
            }
            case USER_LEVEL: {
                // The account id comes from AppConfig, which reads it from AccountManager, and the
                // same id is also sent as "userID".
                String pkey =
                        Md5Util.md5(app.config.AppConfig.getAccountId() + "1" + versionName + time
                                + mKey + properties.getProperty("PERSONAL_KEY3"));

                // 获取用户等级
                map.put("userID", app.config.AppConfig.getAccountId()); // 用户的ID
               map.put("time", time);
                map.put("pkey", pkey);
                map.put("version", versionName); // APP的版本
                map.put("ltime", ltime); // 授权时间
                // The random long is not part of pkey, so it changes only the query text, not the
                // signature.
                map.put("random", String.valueOf(new Random().nextLong()));
                break;
            }
            case ACCOUNT_LEVEL: {
                // 用户授权设备
                String uid = (String) type.getParams().get("uid");

                // uid must have been stored earlier with putParam("uid", …) on ACCOUNT_LEVEL
                // itself; the hash order is uid, "1", version, time, key, PERSONAL_KEY3.
                String pkey = Md5Util.md5(uid
                        + "1" + versionName + time + mKey
                        + properties.getProperty("PERSONAL_KEY3"));

                map.put("appkey", PhoneUtil.getAppKey(BaseApplication.appContext));
                map.put("appname", BaseVolleyApplication.appName);
                map.put("ltime", ltime); // 授权时间
                map.put("time", time);
                map.put("memberlevel", "android");
                map.put("memberkey", "YOUR_MEMBER_KEY");
                map.put("mid", PhoneUtil.getDeviceUniqueID(BaseApplication.appContext));// Android的设备唯一标识
                map.put("platformSource", "1");
                map.put("userID", uid); // 用户的ID
                map.put("version", versionName); // APP的版本
                map.put("pkey", pkey);
                break;
            }
            // HIS_DEVICE builds the same parameters and hash as ACCOUNT_LEVEL but reads uid from
            // its own constant's map; buildUrl gives the two types different endpoints.
            case HIS_DEVICE: {
                // 授权历史设备

                String uid = (String) type.getParams().get("uid");

                String pkey =
                        Md5Util.md5(uid + "1" + versionName + time + mKey
                                + properties.getProperty("PERSONAL_KEY3"));

                map.put("appkey", PhoneUtil.getAppKey(BaseApplication.appContext));
                map.put("appname", BaseVolleyApplication.appName);
                map.put("ltime", ltime); // 授权时间
                map.put("time", time);
                map.put("memberlevel", "android");
                map.put("memberkey", "YOUR_MEMBER_KEY");
                map.put("mid", PhoneUtil.getDeviceUniqueID(BaseApplication.appContext));// Android的设备唯一标识
                map.put("platformSource", "1");
                map.put("userID", uid); // 用户的ID
                map.put("version", versionName); // APP的版本
                map.put("pkey", pkey);
                break;
            }
            // TASK_LEVEL reads both "uid" and "useID", puts the site code first in the hash and
            // signs with PERSONAL_KEY instead of PERSONAL_KEY3.
            case TASK_LEVEL: {
                // 获取用户的任务
                String uid = (String) type.getParams().get("uid");
                String usid = (String) type.getParams().get("useID");

                String pkey =
                        Md5Util.md5(siteCode + uid + usid + "1" + versionName + time
                                + mKey + properties.getProperty("PERSONAL_KEY"));

                map.put("platformSource", "1");
                map.put("siteID", siteCode); // 站点ID
                map.put("userID", uid); // 用户的ID
                map.put("version", versionName); // APP的版本
                map.put("ltime", ltime); // 授权时间
                map.put("time", time);
                map.put("pkey", pkey);
                map.put("useID", usid);
                map.put("time", time);
                break;
            }
            case LEARN_REPORT: {
                // courseID must be put on LEARN_REPORT beforehand. Here "1" comes after the
                // version, not before it: account id, courseId, version, "1", time, key,
                // PERSONAL_KEY3.
                String courseId = (String) type.getParams().get("courseID");
                String pkey =
                        Md5Util.md5(app.config.AppConfig.getAccountId() + courseId + versionName + "1"
                                + time + mKey + properties.getProperty("PERSONAL_KEY3"));
                map.put("userID", app.config.AppConfig.getAccountId());
                map.put("courseID", courseId);
                map.put("version", versionName);
                map.put("time", time);
                map.put("pkey", pkey);
                map.put("ltime", ltime);
                break;
            }
            // The hash is site code, "1", version, time, key and PERSONAL_KEY, and the site code
            // is also sent as "siteID".
            case GET_ALLOW_DOMAIN: {
                // 获取允许访问https的域名列表

                String pkey =
                        Md5Util.md5(siteCode + "1" + versionName + time
                                + mKey + properties.getProperty("PERSONAL_KEY"));

                map.put("platformSource", "1");
                map.put("siteID", siteCode);
                map.put("time", time);
                map.put("version", versionName);
                map.put("pkey", pkey);
                map.put("ltime", ltime);
                break;
            }
            case GET_ACTIVITY_DATE: {
                // The site code is sent as "siteID" but is not part of this hash, which starts
                // with "1".
                String pkey =
                        Md5Util.md5("1" + versionName + time + mKey
                                + properties.getProperty("PERSONAL_KEY3"));

                map.put("platformSource", "1");
                map.put("siteID", siteCode);
                map.put("time", time);
                map.put("version", versionName);
                map.put("pkey", pkey);
                map.put("ltime", ltime);
                break;
            }
            case GET_ACTIVITY_TYPE: {
                // Unlike GET_ALLOW_DOMAIN, the version comes before "1" here: site code, version,
                // "1", time, key, PERSONAL_KEY.
                String pkey =
                        Md5Util.md5(siteCode + versionName + "1" + time + mKey
                                + properties.getProperty("PERSONAL_KEY"));

                map.put("platformSource", "1");
                map.put("siteID", siteCode);
                map.put("time", time);
                map.put("version", versionName);
                map.put("pkey", pkey);
                map.put("ltime", ltime);
                break;
            }
            case IS_PATCH: {
                // The patch requests sign the app key with PERSONAL_KEY1 and leave out both the
                // account key and ltime.
                String appkey = PhoneUtil.getAppKey(BaseApplication.appContext);
                String pkey =
                        Md5Util.md5(appkey + "1" + versionName + time
                                + properties.getProperty("PERSONAL_KEY1"));

                map.put("platformSource", "1");
                map.put("appkey", appkey);
                map.put("time", time);
                map.put("pkey", pkey);
                map.put("version", versionName);
                break;
            }
            case PATCH_PROGRAM: {
                String appkey = PhoneUtil.getAppKey(BaseApplication.appContext);
                // Same inputs as IS_PATCH with the version and "1" swapped, and the version is
                // sent under "appEdition" instead of "version".
                String pkey =
                        Md5Util.md5(appkey + versionName + "1" + time
                                + properties.getProperty("PERSONAL_KEY1"));

                map.put("platformSource", "1");
                map.put("appkey", appkey);
                map.put("time", time);
                map.put("pkey", pkey);
                map.put("appEdition", versionName);
                break;
            }

            case RESET_PSW: {
                // 修改密码
                String newPassword = (String) type.getParams().get("newpassword");
                String oldPassword = (String) type.getParams().get("oldpassword");
                String userid = (String) type.getParams().get("uid");
                // AppConfig.getDeviceId returns AccountManager's user name, which is sent here as
                // "username".
                String username = app.config.AppConfig.getDeviceId();
                String pkey = Md5Util.md5(userid + username + newPassword + "1" + versionName + time + properties.getProperty("PERSONAL_KEY3") + mKey);
                map.put("userID", userid);
                map.put("oldpassword", oldPassword);
                map.put("newpassword", newPassword);
                map.put("version", versionName);
                map.put("username", username);
                map.put("pkey", pkey);
                map.put("ltime", ltime); // 授权时间
                map.put("time", time);
                map.put("random", String.valueOf(new Random().nextLong()));
                break;
            }
        }

        return map;
    }


    /**
     * Selects the base and endpoint properties by type. RESET_PSW has no case here, so d stays
     * empty and the result depends only on how getRequestUrl handles an empty base.
     */
    public String buildUrl(RequestType t) {
        String d = "";
        ApiRequestType type = (ApiRequestType) t;
        switch (type) {
            case PRIVATE_KEY: {
                // 获取私钥的URL
                d = properties.getProperty("courseapi") + properties.getProperty("SPLASH_PRIVATE_KEY");
                break;
            }
            case USER_LEVEL: {
                // 获取用户等级的URL
                d = properties.getProperty("courseapi") + properties.getProperty("GET_USER_VIPLEVEL");
                break;
            }
            case ACCOUNT_LEVEL: {
                // 获取用户授权设备的URL
                d = properties.getProperty("courseapi") + properties.getProperty("GET_EQUIPMENT");
                break;
            }
            case HIS_DEVICE: {
                // 获取用户授权历史设备的URL
                d = properties.getProperty("courseapi") + properties.getProperty("GET_HIS_EQUIPMENT");
                break;
            }
            case TASK_LEVEL: {
                // 获取用户任务的URL
                d = properties.getProperty("mobileapi") + properties.getProperty("DO_TASK");
                break;
            }
            case LEARN_REPORT: {
                d = properties.getProperty("courseapi") + properties.get("LEARN_REPORT");
                break;
            }
            case GET_ALLOW_DOMAIN: {
                // 获取允许https的域名列表
                d = properties.getProperty("mobileapi") + properties.getProperty("GET_ALLOW_DOMAIN");
                break;
            }
            case GET_ACTIVITY_DATE: {
                d = properties.getProperty("mobileapi") + properties.getProperty("GET_ACTIVITY_DATE");
                break;
            }
            case GET_ACTIVITY_TYPE: {
                d = properties.getProperty("mobileapi") + properties.getProperty("GET_ACTIVITY_TYPE");
                // This builds and logs a full URL, and buildParams runs again for the return
                // value, so the logged time can differ from the returned one if the clock moves on
                // between the two calls.
                String params = StringUtil.getRequestUrl(d, buildParams(t));
                Logger.logDebug(">>>>>>" + params);
                break;
            }
            case IS_PATCH: {
                d = properties.getProperty("mobileapi") + properties.getProperty("IS_PATCH");
                break;
            }
            case PATCH_PROGRAM: {
                d = properties.getProperty("mobileapi") + properties.getProperty("PATCH_PROGRAM");
                break;
            }
        }
        // Parameters are rebuilt on every call, so each URL gets a fresh time and pkey.
        return StringUtil.getRequestUrl(d, buildParams(t));
    }
}
