/*
 * Holds the user-facing prompt and error texts; the fields are public, static and not final, so
 * they can be reassigned at runtime.
 */
package i.d.a.k.common;

/**
 * 所有提示
 */
public class Messages {
    public static String usernameHint = "请输入用户名";
    public static String phoneHint = "请输入正确手机号";
    public static String phoneChangedTip = "手机号已修改，请重新发送";
    public static String infoError = "信息错误";
    public static String passwordHint = "请输入密码";
    public static String captchaError = "验证码错误";
    public static String unregisteredTip = "该手机号尚未注册\n或未绑定学员代码";
}
