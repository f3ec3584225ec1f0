/*
 * Builds the query parameters and URLs for each LoginType request from configuration properties
 * inherited from ConfigHolder, stored preferences and device details. getUrl picks a base address
 * for the types it knows, calls buildParams and joins the two. getBaseUrl returns only a base
 * address, and it covers exactly the six types that getUrl leaves with an empty base. Most
 * branches of buildParams sign the request with a pkey: an MD5 digest of a per-type concatenation
 * of parameters, a configured key or salt, and usually the stored token. Parameter values are read
 * from the map stored on the enum constant through putParam.
 */
package login.url;

import android.text.TextUtils;

import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.utils.DateUtil;
import com.obdera.framework.utils.PhoneUtil;
import com.obdera.framework.utils.StringUtil;

import app.config2.AppPreferences;
import app.config2.SiteCodeUtil;
import app.core.type.ConfigHolder;
import app.core.type.RequestType;
import app.crypto.Md5Util;
import app.crypto.SsoCodec;
import app.util2.Logger;
import app.config.AccountManager;
import app.config.AppConfig;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class LoginUrlFactory extends ConfigHolder {

    /**
     * Prefix for the request URL written to the log in getUrl.
     */
    public static final String TAG = "b";
    public static LoginUrlFactory instance;

    /**
     * Creates the instance on first use; synchronized so concurrent first callers share one
     * instance.
     */
    public synchronized static LoginUrlFactory getInstance() {
        if (instance == null) {
            instance = new LoginUrlFactory();
        }
        return instance;
    }

    /**
     * @param requestType 登录请求类型
     * @return 请求参数
     */
    public Map<String, String> buildParams(RequestType requestType) {

        // These shared inputs are read once per call for every type, even by branches that ignore
        // them. time is reused both inside the digests and as the time parameter, so the signed
        // value and the sent value match.
        String token = AppPreferences.getInstance().getToken();
        String ltime = AppPreferences.getInstance().getLongTimeNew();
        String time = DateUtil.getString(new Date());
        String appKey = PhoneUtil.getAppKey(BaseApplication.appContext);
        String unionID = PhoneUtil.getUnionID(BaseApplication.appContext);
        String deviceUniqueID = PhoneUtil.getDeviceUniqueID(BaseApplication.appContext);
        String brandModel = PhoneUtil.getBrandModel(BaseApplication.appContext);
        String verName = PhoneUtil.getVerName(BaseApplication.appContext);
        String pkey;
        // Every result starts with appFlag=1, including the default branch.
        Map<String, String> map = new HashMap<>();
        String personalKey3 = properties.getProperty("PERSONAL_KEY3");
        map.put("appFlag", "1");
        // The cast needs a LoginType, and any other RequestType throws ClassCastException. Every
        // current constant has a case, so default is reached only by a constant added without one,
        // and that constant gets only appFlag.
        switch ((LoginType) requestType) {
            case PHONE_NUM_CHECK:
                String mobilePhone = (String) requestType.getParams().get("mobilePhone");
                // The digest input joins, without separators, the literal 1, the version, time,
                // the phone, the token and the salt. Changing the order or any piece changes pkey.
                String phoneMd5 = "1" + verName + time + mobilePhone + token + "YOUR_PKEY_SALT";
                pkey = Md5Util.md5(phoneMd5);
                map.put("ltime", ltime);
                map.put("mobilePhone", mobilePhone);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("version", verName);
                break;
            case USERNAME_CHECK:
                // userName must be present, because trim() on a missing value throws
                // NullPointerException. The digest starts with the configured key, then time, the
                // command name and the trimmed name, and that same command name is also sent as
                // cmd.
                String checkUserName = ((String) requestType.getParams().get("userName")).trim();
                String checkToken = properties.getProperty("PERSONAL_KEY3") + time + "ucChkExist" + checkUserName;
                pkey = Md5Util.md5(checkToken);
                map.put("cmd", "ucChkExist");
                map.put("username", checkUserName);
                map.put("pkey", pkey);
                map.put("time", time);
                break;
            case OFFLINE_TIME:
                // Uses the full date from DateUtil.getFullDate rather than the shared time, and
                // sends that same value as time so the digest and the parameter agree.
                String today = DateUtil.getFullDate();
                String uid = ((String) requestType.getParams().get("uid")).trim();
                // The int 1 is appended as the character 1. With verName 3.1 and date D the input
                // reads 2, D, 3.1, 1, then the salt.
                String token_Md5 = "2" + today + verName + 1 + "YOUR_SIGN_SALT";
                pkey = Md5Util.md5(token_Md5);
                map.put("time", today);
                map.put("type", "2");
                map.put("platformSource", "1");
                map.put("version", PhoneUtil.getVerName(BaseApplication.appContext));
                map.put("pkey", pkey);
                map.put("siteID", SiteCodeUtil.getSiteCode());
                map.put("uid", uid);
                break;
            case USER_LOGIN:
                // Both values are trimmed, so both must be present.
                String username = ((String) requestType.getParams().get("userName")).trim();
                String userpsw = ((String) requestType.getParams().get("userPsw")).trim();
                if (username == null) {
                    username = "";
                }
                if (userpsw == null) {
                    userpsw = "";
                }
                // Only this branch uses PERSONAL_KEY1. The password enters the digest encoded by
                // SsoCodec, and the same encoding is sent as passwd, so the two must stay
                // identical.
                String userToken = username + properties.getProperty("domain") + SsoCodec.encodePassword(userpsw) + "android"
                        + properties.getProperty("PERSONAL_KEY1") + token;
                pkey = Md5Util.md5(userToken);
                map.put("ltime", ltime);
                map.put("appname", BaseVolleyApplication.appName);
                map.put("domain", properties.getProperty("domain"));
                map.put("memberlevel", "android");
                map.put("memberkey", "YOUR_MEMBER_KEY");
                // mid, version and appkey here come from the ModelApplication context, not from
                // the BaseApplication.appContext values read at the top.
                map.put("mid", PhoneUtil.getDeviceUniqueID(ModelApplication.getInstance().getApplicationContext()));
                map.put("mname", brandModel);
                map.put("midtype", AppPreferences.getInstance().getMidType());
                map.put("newVersion", "1");
                map.put("passwd", SsoCodec.encodePassword(userpsw));
                map.put("pkey", pkey);
                map.put("username", username);
                map.put("version", PhoneUtil.getVerName(ModelApplication.getInstance().getApplicationContext()));
                map.put("appkey", PhoneUtil.getAppKey(ModelApplication.getInstance().getApplicationContext()));
                // A new random long is drawn on each call, so two URLs built for the same login
                // differ.
                map.put("random", String.valueOf(new Random().nextLong()));
                map.put("time", time);
                // only the parameter names are logged, the values carry credentials
                Logger.log("login", map.keySet().toString());
                break;
            case AUTOMATIC_WECHAT_LOGIN:
                // The refresh token defaults to empty, so a missing token still yields a digest
                // over the remaining fields.
                String REFRESH_TOKEN = AppPreferences.getInstance().getString("REFRESH_TOKEN", "");
                String AUTOMATIC_WECHAT_LOGIN = REFRESH_TOKEN + properties.getProperty("domain") + personalKey3 + token;
                pkey = Md5Util.md5(AUTOMATIC_WECHAT_LOGIN);
                map.put("appname", BaseVolleyApplication.appName);
                map.put("ltime", ltime);
                map.put("memberkey", "YOUR_MEMBER_KEY");
                map.put("memberlevel", "android");
                map.put("mid", deviceUniqueID);
                map.put("mname", brandModel);
                map.put("muname", "");
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("refresh_token", REFRESH_TOKEN);
                map.put("time", time);
                map.put("version", verName);
                Logger.log("login", map.keySet().toString());
                break;
            case LOGIN_PLATFORM:
                // A missing unionID becomes empty. wxcode may be absent and is then left out of
                // the parameters.
                String wxCode = (String) requestType.getParams().get("wxcode");
                String unionID2 = (String) requestType.getParams().get("unionID");
                String loginType = (String) requestType.getParams().get("loginType");
                if (unionID2 == null) {
                    unionID2 = "";
                }
                // Example: loginType webchat1, wxcode abc, unionID u1. unionID2 becomes abc, the
                // digest covers webchat1, domain, abc, key and token, unionID is not sent, and
                // wxcode=abc is sent.
                if ("webchat1".equals(loginType)) {
                    unionID2 = wxCode;
                }
                // This check comes after the webchat1 comparison, and equals on the literal
                // returns false for null. An absent loginType then enters both the digest and the
                // parameter as empty.
                if (loginType == null) {
                    loginType = "";
                }
                String platform_md5 = loginType + properties.getProperty("domain") + unionID2 + personalKey3 + token;
                pkey = Md5Util.md5(platform_md5);
                map.put("appname", BaseVolleyApplication.appName);
                map.put("loginType", loginType);
                map.put("ltime", ltime);
                map.put("memberkey", "YOUR_MEMBER_KEY");
                map.put("memberlevel", "android");
                map.put("mid", deviceUniqueID);
                map.put("mname", brandModel);
                map.put("muname", "");
                map.put("platformSource", "1");
                map.put("time", time);
                // For webchat1 the signed value is the wx code, which travels as wxcode, so
                // unionID is left out.
                if (!"webchat1".equals(loginType)) {
                    map.put("unionID", unionID2);
                }
                map.put("version", verName);
                if (!TextUtils.isEmpty(wxCode)) {
                    map.put("wxcode", wxCode);
                }
                // The map is a HashMap, so adding pkey last does not affect parameter order.
                map.put("pkey", pkey);
                Logger.log("login", map.keySet().toString());
                break;
            case LOGIN_PLATFORM_BIND:
                String mobile = (String) requestType.getParams().get("mobile");
                // REFRESH_TOKEN, loginType and unionID2, and later username and uid, are declared
                // in earlier case branches. Java scopes them to the whole switch block, so they
                // are only reassigned here, and moving or deleting the declaring cases breaks
                // compilation.
                REFRESH_TOKEN = AppPreferences.getInstance().getString("REFRESH_TOKEN", "");
                Logger.logInfo(" LoginUrlFactory LOGIN_PLATFORM_BIND refreshToken = "
                        + (TextUtils.isEmpty(REFRESH_TOKEN) ? "" : "***"));
                loginType = (String) requestType.getParams().get("loginType");
                unionID2 = (String) requestType.getParams().get("unionID");

                // For webchat1 the refresh token replaces unionID in the digest and is sent as
                // refresh_token instead of unionID.
                if ("webchat1".equals(loginType)) {
                    unionID2 = REFRESH_TOKEN;
                }
                String messAuthCode = (String) requestType.getParams().get("messAuthCode");
                String platformBindToken = mobile + unionID2 + properties.getProperty("domain") + personalKey3 + token;
                pkey = Md5Util.md5(platformBindToken);

                map.put("appkey", appKey);
                // level carries the device unionID from PhoneUtil, not the unionID the caller put
                // into the request.
                map.put("level", unionID);
                map.put("ltime", ltime);

                map.put("memberkey", "YOUR_MEMBER_KEY");
                map.put("memberlevel", "android");
                map.put("mid", deviceUniqueID);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("version", verName);

                map.put("bindType", loginType);
                if (!"webchat1".equals(loginType)) {
                    map.put("unionID", unionID2);
                } else {
                    map.put("refresh_token", REFRESH_TOKEN);
                }
                // The mobile number is sent as userBind, and messAuthCode is passed on exactly as
                // given.
                map.put("userBind", mobile);
                map.put("messAuthCode", messAuthCode);
                break;

            case LOGIN_ACCESS_TOKEN:
                String retCode = (String) requestType.getParams().get("retCode");
                // The digest joins retCode, domain, key and token, and retCode is also sent
                // unchanged.
                String accessToken_md5 = retCode + properties.getProperty("domain") + personalKey3 + token;
                pkey = Md5Util.md5(accessToken_md5);
                map.put("ltime", ltime);
                map.put("retCode", retCode);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("version", verName);
                break;
            case LOGIN_GET_WECHAT_USER_MSG:
                // This is the only branch with no pkey. It sends just access_token and openid
                // beside appFlag.
                String access_token = (String) requestType.getParams().get("access_token");
                String openId = (String) requestType.getParams().get("openid");

                map.put("access_token", access_token);
                map.put("openid", openId);
                break;
            case LOGIN_REGISTER:
                String mobile2 = (String) requestType.getParams().get("mobile");
                String passwd = (String) requestType.getParams().get("passwd");
                // passwd must be present before trim(). Unlike USER_LOGIN, the trimmed password
                // enters the digest and the parameters without SsoCodec.
                passwd = passwd.trim();
                String register_token = mobile2 + properties.getProperty("domain") + passwd + "android" + personalKey3 + token;
                pkey = Md5Util.md5(register_token);
                map.put("appkey", appKey);
                map.put("level", unionID);
                map.put("ltime", ltime);

                map.put("memberkey", "YOUR_MEMBER_KEY");
                map.put("memberlevel", "android");
                map.put("mid", deviceUniqueID);
                map.put("mobile", mobile2);
                map.put("passwd", passwd);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("version", verName);
                break;
            case LOGIN_MESSAGE:
                String mobile4 = (String) requestType.getParams().get("mobile");
                // The mobile number is signed, but it is sent under the name phone.
                String message_token = mobile4 + properties.getProperty("domain") + personalKey3 + token;
                pkey = Md5Util.md5(message_token);
                map.put("ltime", ltime);
                map.put("phone", mobile4);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("version", verName);
                break;

            case USER_LOGIN_TIMES:
                // Here time comes last in the digest input, after the token. The account id is
                // both signed and sent as userID.
                String timeTt = AppConfig.getAccountId() + "1" + verName + personalKey3 + token + time;
                pkey = Md5Util.md5(timeTt);
                // ltime comes from AccountManager here instead of the preference value used by the
                // other branches.
                map.put("ltime", AccountManager.getInstance().getLtime());
                map.put("pkey", pkey);
                map.put("userID", AppConfig.getAccountId());
                map.put("time", time);
                map.put("platformSource", "1");
                map.put("version", verName);
                break;
            case REGISTER_WEB:
                // This digest has no time or token, so for the same device and configuration pkey3
                // is the same on every call.
                String token3 = "1" + "1" + "android" + deviceUniqueID + "YOUR_MEMBER_KEY" + unionID + appKey + personalKey3;
                String pkey3 = Md5Util.md5(token3);
                map.put("pkey", pkey3);
                map.put("memberlevel", "android");
                map.put("memberkey", "YOUR_MEMBER_KEY");
                map.put("level", unionID);
                map.put("appKey", appKey);
                map.put("platformSource", "1");
                map.put("flag", "1");
                map.put("mid", deviceUniqueID);
                map.put("mobileFlag", "7");
                break;
            case RE_BACK_PSW:
                // The digest joins 1, version, time and key, without the token.
                String token4 = "1" + verName + time + personalKey3;
                String pkey4 = Md5Util.md5(token4);
                map.put("pkey", pkey4);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("version", verName);
                break;
            case RESET_DEVICE:
                // These values are not trimmed. plateType is sent twice, as plateType and as
                // loginType.
                username = (String) requestType.getParams().get("userName");
                String plateType = (String) requestType.getParams().get("plateType");
                String ignoreVerify = (String) requestType.getParams().get("ignoreVerify");
                String token5 = username + "1" + verName + time + properties.getProperty("PERSONAL_KEY3");
                pkey = Md5Util.md5(token5);
                map.put("appname", BaseVolleyApplication.appName);
                map.put("memberkey", "YOUR_MEMBER_KEY");
                map.put("memberlevel", "android");
                map.put("mid", PhoneUtil.getDeviceUniqueID(BaseApplication.appContext));
                map.put("mname", brandModel);
                map.put("pkey", pkey);
                map.put("platformSource", "1");
                map.put("time", time);
                map.put("username", username);
                map.put("plateType", plateType);
                map.put("loginType", plateType);
                map.put("version", verName);
                map.put("ignoreVerify", ignoreVerify);
                // equipmentOutKey depends only on the brand/model string and the salt, so it is
                // stable for a given device.
                String equipmentOutKey = brandModel + "YOUR_SIGN_SALT";
                equipmentOutKey = Md5Util.md5(equipmentOutKey);
                map.put("equipmentOutKey", equipmentOutKey);
                break;
            case USER_WEARING:
                // Only uid enters the digest. userName is sent but not signed.
                uid = (String) requestType.getParams().get("uid");
                username = (String) requestType.getParams().get("userName");
                String md5 = uid + "1" + verName + time + properties.getProperty("PERSONAL_KEY3");
                pkey = Md5Util.md5(md5);

                map.put("pkey", pkey);
                map.put("time", time);
                map.put("version", verName);
                map.put("platformSource", "1");
                map.put("uid", uid);
                map.put("userName", username);
                break;
            default:
                break;
        }
        return map;
    }

    /**
     * Returns only a base address, without parameters, and returns an empty string for types not
     * listed. Each base is a host property plus a per-type path property, and a missing property
     * is concatenated as the text null.
     */
    public String getBaseUrl(RequestType requestType) {
        String url = "";
        switch ((LoginType) requestType) {
            case USER_LOGIN:
                // USER_LOGIN is the only type that switches between the https and http hosts,
                // according to the AccountManager flag.
                if (AccountManager.getInstance().isHttpsEnabled()) {
                    url = properties.getProperty("courseapihttps") + properties.getProperty("USER_LOGIN");
                } else {
                    url = properties.getProperty("courseapi") + properties.getProperty("USER_LOGIN");
                }
                break;
            case OFFLINE_TIME:
                // OFFLINE_TIME is the only type here on the mobileapi host, and its path property
                // name differs from the enum name.
                url = properties.getProperty("mobileapi") + properties.getProperty("OFFLINE_USE_TIME");
                break;
            case AUTOMATIC_WECHAT_LOGIN:
                url = properties.getProperty("courseapi") + properties.getProperty("AUTOMATIC_WECHAT_LOGIN");
                break;
            case LOGIN_PLATFORM:
                url = properties.getProperty("courseapi") + properties.getProperty("LOGIN_PLATFORM");
                break;
            case LOGIN_PLATFORM_BIND:
                url = properties.getProperty("courseapi") + properties.getProperty("LOGIN_PLATFORM_BIND");
                break;
            case LOGIN_REGISTER:
                url = properties.getProperty("courseapi") + properties.getProperty("LOGIN_REGISTER");
                break;
            default:
                break;

        }
        return url;
    }

    /**
     * Picks the base for the types listed below, then builds the parameters and lets StringUtil
     * combine them into the request URL. Types handled by getBaseUrl keep an empty base here.
     */
    public String getUrl(RequestType requestType) {

        String requestUrl = "";
        String baseUrl = "";

        switch ((LoginType) requestType) {
            case PHONE_NUM_CHECK:
                baseUrl = properties.getProperty("mobileapi") + properties.getProperty("PHONE_NUM_CHECK");
                break;
            case USERNAME_CHECK:
                // USERNAME_CHECK uses a fixed address instead of the properties.
                baseUrl = "http://portal.example/api/index.php";
                break;
            case LOGIN_ACCESS_TOKEN:
                baseUrl = properties.getProperty("courseapi") + properties.getProperty("LOGIN_ACCESS_TOKEN");
                break;
            case LOGIN_GET_WECHAT_USER_MSG:
                // The whole address for this type comes from a single property, with no host
                // prefix.
                baseUrl = properties.getProperty("LOGIN_GET_WECHAT_USER_MSG");
                break;
            case LOGIN_MESSAGE:
                baseUrl = properties.getProperty("courseapi") + properties.getProperty("LOGIN_MESSAGE");
                break;
            case USER_LOGIN_TIMES:
                baseUrl = properties.getProperty("courseapi") + properties.getProperty("USER_LOGIN_TIMES");
                break;
            case RE_BACK_PSW:
                baseUrl = properties.getProperty("courseapi") + properties.getProperty("USER_FINDPASSWORD_INDEX");
                break;
            case REGISTER_WEB:
                baseUrl = properties.getProperty("courseapi") + properties.getProperty("USER_REGISTER");
                break;
            case RESET_DEVICE:
                baseUrl = properties.getProperty("courseapi") + properties.getProperty("USER_RESET_DEVICE");
                break;
            case USER_WEARING:
                // With no break this falls into default, which only breaks, so the result is the
                // same.
                baseUrl = properties.getProperty("courseapi") + properties.getProperty("USER_WEARING");

            default:
                break;
        }
        // Building the parameters here calls buildParams on every getUrl call, so time and any
        // random value are fresh for each URL.
        Map<String, String> params = buildParams(requestType);
        requestUrl = StringUtil.getRequestUrl(baseUrl, params);
        // The full URL, parameters included, is written to the accmobile_log tag with the TAG
        // prefix.
        Logger.log("accmobile_log", TAG + "getUrl: " + requestUrl);
        return requestUrl;
    }

}
