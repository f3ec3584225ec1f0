package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import com.obdera.baseui.activity.BaseApplication;

import app.core3.PrefsManager;
import app.util2.PrefsHelper;

import com.obdera.accmobile.personal.bean.UserBean;

/**
 * 账号信息类
 * Account and session values. They are kept in the preferences file "account", so they survive a
 * restart; AppConfig wraps the same values with static calls.
 */
public class AccountManager {

    /**
     * 偏好名称
     */
    public static final String prefsName = "account";

    /**
     * PrefsHelper's session file: the sid is written there at login, and the login screen reads the
     * saved login name from it.
     */
    public static final String sessionPrefsName = "appInfo";

    /**
     * QQ登录开关. The QQ button of the login screen is shown only when this is on.
     */
    public static boolean qqLoginEnabled = false;

    /**
     * 单例
     */
    public static AccountManager instance = null;

    /**
     * 主页是否在前台. Held in memory only: it belongs to this run of the app.
     */
    public boolean mainActive;

    /**
     * 单一实例
     */
    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * The file is opened on every call with the application's context, so the values are read
     * after the application has been created, not when this class loads.
     */
    public SharedPreferences getPrefs() {
        return getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public Context getContext() {
        return BaseApplication.appContext;
    }

    public static boolean isQqLoginEnabled() {
        return qqLoginEnabled;
    }

    /**
     * 是否已同意隐私政策. False until consent has been stored; the splash opens the consent screen
     * while this is false.
     */
    public boolean isPrivacyAllowed() {
        return getPrefs().getBoolean("privacy_accepted", false);
    }

    public void setPrivacyAccepted(boolean accepted) {
        putBoolean("privacy_accepted", accepted);
    }

    /**
     * Called by the splash when consent was already given. It stores the flag again, so it stays
     * set for the next start.
     */
    public void onPrivacyAccepted() {
        setPrivacyAccepted(true);
    }

    public boolean isLoggedIn() {
        return getPrefs().getBoolean("logged_in", false);
    }

    public void setLoggedIn(boolean loggedIn) {
        putBoolean("logged_in", loggedIn);
    }

    /**
     * Account data is synchronised with the server only while the user is logged in.
     */
    public boolean isSyncEnabled() {
        return isLoggedIn();
    }

    public boolean isAutoLogin() {
        return getPrefs().getBoolean("auto_login", false);
    }

    /**
     * A null value counts as false.
     */
    public void setAutoLogin(Boolean autoLogin) {
        putBoolean("auto_login", autoLogin != null && autoLogin);
    }

    public void setMainActive(boolean active) {
        mainActive = active;
    }

    /**
     * 用户id: the id of the user that login caches (PrefsHelper's UserBean), as MainPresenterImpl
     * reads it; "" while no user is cached. String getters return an empty string for a key that
     * was never written.
     */
    public String getUserId() {
        UserBean user = PrefsHelper.getInstance().readCache(UserBean.class);
        return user == null ? "" : String.valueOf(user.getUserId());
    }

    public String getToken() {
        return getPrefs().getString("token", "");
    }

    public void setToken(String token) {
        putString("token", token);
    }

    public String getUserName() {
        return getPrefs().getString("user_name", "");
    }

    public void setUserName(String userName) {
        putString("user_name", userName);
    }

    public void setSchoolId(String schoolId) {
        putString("school_id", schoolId);
    }

    public void setAccountName(String accountName) {
        putString("account_name", accountName);
    }

    /**
     * The session id: one value with the "sid_" that login writes through PrefsHelper.
     */
    public String getSiteId() {
        return getSid();
    }

    public void setSiteId(String siteId) {
        PrefsHelper.getInstance().setSid(siteId);
    }

    public int getVersionCode() {
        return getPrefs().getInt("version_code", 0);
    }

    public void setVersionCode(int versionCode) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt("version_code", versionCode);
        editor.commit();
    }

    public void setUuid(String uuid) {
        putString("uuid", uuid);
    }

    /**
     * 私钥与授权时间, used to sign requests.
     */
    public String getKey() {
        return getPrefs().getString("key", "");
    }

    public String getLtime() {
        return getPrefs().getString("ltime", "");
    }

    public String getSalt() {
        return getPrefs().getString("salt", "");
    }

    public String getAppSecretKey() {
        return getPrefs().getString("app_secret_key", "");
    }

    public String getSelectCourse() {
        return getPrefs().getString("select_course", "");
    }

    public String getCourseEduId() {
        return getPrefs().getString("course_edu_id", "");
    }

    /**
     * 头像地址, kept per user id.
     */
    public String getPicUrl(String userId) {
        return getPrefs().getString("pic_url_" + userId, "");
    }

    /**
     * 手机号校验结果: the checked number, its check code and the time (as digits) until which the
     * code is valid. The expiry time reads "0" when unset.
     */
    public String getCheckedPhone() {
        return getPrefs().getString("checked_phone", "");
    }

    public String getPhoneCheckCode() {
        return getPrefs().getString("phone_check_code", "");
    }

    public String getPhoneCheckExpireTime() {
        return getPrefs().getString("phone_check_expire_time", "0");
    }

    /**
     * 当前会话的sid: the value login stores as "sid_" in PrefsHelper's session file.
     */
    public String getSid() {
        SharedPreferences preferences = getContext().getSharedPreferences(sessionPrefsName, Context.MODE_PRIVATE);
        return preferences.getString("sid_", "");
    }

    /**
     * 保存登录手机号. Stored as "login_name" in PrefsHelper's session file, where the account login
     * screen reads it to fill in the user name.
     */
    public void saveMobile(String mobile) {
        SharedPreferences preferences = getContext().getSharedPreferences(sessionPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("login_name", mobile);
        editor.commit();
    }

    /**
     * The https switch is kept by PrefsManager.
     */
    public boolean isHttpsEnabled() {
        return PrefsManager.getInstance().isUseHttps();
    }

    /**
     * 来源名称: the application's label, shown as the source of shared content.
     */
    public String getSourceName() {
        Context context = getContext();
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(info.loadLabel(context.getPackageManager()));
    }

    /**
     * commit writes synchronously, so a value is on disk before the setter returns.
     */
    public final void putString(String key, String value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(key, value);
        editor.commit();
    }

    public final void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
}
