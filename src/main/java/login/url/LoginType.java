/*
 * Lists the login-related request types. Each carries a description and a lazily created parameter
 * map that callers fill through putParam before the URL factory reads it.
 */
package login.url;

import app.core.type.RequestType;

import java.util.HashMap;
import java.util.Map;

public enum LoginType implements RequestType {

    PHONE_NUM_CHECK("校验手机号是否注册过"), USER_LOGIN("用户登录"), USERNAME_CHECK(
            "检查用户名"), OFFLINE_TIME("离线时长"), AUTOMATIC_WECHAT_LOGIN(
            "微信自动登录"), LOGIN_PLATFORM("第三方登录"), LOGIN_PLATFORM_BIND(
            "第三方账号绑定"), LOGIN_ACCESS_TOKEN("微信获取access_token"), LOGIN_GET_WECHAT_USER_MSG(
            "微信登录获取微信用户详细信息"), LOGIN_REGISTER("注册"), LOGIN_MESSAGE(
            "登录注册获取短信验证码"), USER_LOGIN_TIMES("累计学员登录次数"), REGISTER_WEB(
            "注册H5"), RE_BACK_PSW("找回密码H5"), RESET_DEVICE("注销设备"), USER_WEARING("账号检测");


    private String desc = "";
    private String tempUrl = "";

    LoginType(String desc) {
        this.desc = desc;
    }

    @Override
    public String getDescription() {
        return desc;
    }

    /**
     * Enum constants are single shared instances, so parameters stored here stay on the constant
     * across requests until a later putParam overwrites them.
     */
    private Map<String, String> map = null;

    @Override
    public Map<String, String> getParams() {
        if (map == null) {
            // Before any putParam the caller gets a fresh empty map, and writes into that map are
            // not kept.
            return new HashMap<>();
        }
        return map;
    }

    @Override
    public void putParam(String key, String value) {
        try {

            if (map == null) {
                map = new HashMap<>();
            }
            if (map.containsKey(key)) {
                map.remove(key);
            }
            map.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
