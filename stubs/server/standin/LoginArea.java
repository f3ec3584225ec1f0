package standin;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;

/**
 * Login and account on www.api-server.example (app.network.ApiService, form posts; i.d.a.k.api.AccountApi,
 * app.order.network.PersonalModelImp). Every call carries t and p = Signer.sign(...) over the values named; a wrong p
 * gets {code:"-1", msg}. Users and sessions are the Store's; SMS codes are kept per mobile (Store.smsCode).
 *
 * POST /api/home/verification (mobile), p over mobile: issues a 6-digit code for the mobile; {code:"1", msg}.
 * POST /api/home/login (mobile, myVerify + device fields), p over mobile, myVerify: the code issued for the mobile
 *   (used once) opens a session; {code:"1", msg, result: the user (UserBean, sessionId = sid = the session)};
 *   a wrong code {code:"-18", msg}; an unknown mobile {code:"-5", msg}.
 * POST /api/home/passwordLogin (mobile, password), p over mobile, password: as login; a wrong password {code:"-4", msg}.
 * POST /api/home/findPassword (mobile, myVerify, password, confirmPassword), p over the four: a right code sets the
 *   password; {code:"1", msg}; else {code:"-18"/"-5"/"-1", msg}.
 * POST /api/home/logout (sessionId), p over sessionId: closes the session; {code:"1", msg}; no such session "-100".
 * GET /api/home/user and /api/user (uid), p over uid: {code:"1", msg, result: the user} while the user holds a
 *   session; else {code:"-100", msg}.
 */
class LoginArea implements StandInServer.Area {

    private final Store store;

    LoginArea(Store store) {
        this.store = store;
    }

    @Override
    public List<String> hosts() {
        return List.of("www.api-server.example");
    }

    @Override
    public boolean handle(Call call) throws IOException {
        switch (call.path) {
            case "/api/home/verification":
                if (ApiServer.method(call, "POST") && signed(call, call.opt("mobile"))) {
                    store.issueSmsCode(call.opt("mobile"));
                    call.ok(Call.error("1", "验证码已发送"));
                }
                return true;
            case "/api/home/login":
                if (ApiServer.method(call, "POST") && signed(call, call.opt("mobile"), call.opt("myVerify"))) {
                    Store.User user = store.userByMobile(call.opt("mobile"));
                    login(call, user, user != null && store.useSmsCode(user.mobile, call.opt("myVerify")), "-18", "验证码错误");
                }
                return true;
            case "/api/home/passwordLogin":
                if (ApiServer.method(call, "POST") && signed(call, call.opt("mobile"), call.opt("password"))) {
                    Store.User user = store.userByMobile(call.opt("mobile"));
                    login(call, user, user != null && call.opt("password").equals(user.password), "-4", "密码错误");
                }
                return true;
            case "/api/home/findPassword":
                if (ApiServer.method(call, "POST") && signed(call, call.opt("mobile"), call.opt("myVerify"),
                        call.opt("password"), call.opt("confirmPassword"))) {
                    findPassword(call);
                }
                return true;
            case "/api/home/logout":
                if (ApiServer.method(call, "POST") && signed(call, call.opt("sessionId"))) {
                    boolean open = store.userBySession(call.opt("sessionId")) != null;
                    store.closeSession(call.opt("sessionId"));
                    call.ok(open ? Call.error("1", "退出成功") : Call.error("-100", "登录已失效"));
                }
                return true;
            case "/api/home/user":
            case "/api/user":
                if (ApiServer.method(call, "GET") && signed(call, call.opt("uid"))) {
                    user(call);
                }
                return true;
            default:
                return false;
        }
    }

    /** Checks p = Signer.sign(params) for the t sent (as ApiServer does); answers the error itself when it does not match. */
    static boolean signed(Store store, Call call, String... params) throws IOException {
        return ApiServer.signed(store, call, params);
    }

    private boolean signed(Call call, String... params) throws IOException {
        return signed(store, call, params);
    }

    private void login(Call call, Store.User user, boolean granted, String failCode, String failMsg) throws IOException {
        if (user == null) {
            call.ok(Call.error("-5", "该手机号未注册"));
            return;
        }
        if (!granted) {
            call.ok(Call.error(failCode, failMsg));
            return;
        }
        store.openSession(user.userId);
        JsonObject answer = Call.error("1", "登录成功");
        answer.add("result", store.userJson(user));
        call.ok(answer);
    }

    private void findPassword(Call call) throws IOException {
        Store.User user = store.userByMobile(call.opt("mobile"));
        if (user == null) {
            call.ok(Call.error("-5", "该手机号未注册"));
        } else if (call.opt("password").isEmpty() || !call.opt("password").equals(call.opt("confirmPassword"))) {
            call.ok(Call.error("-1", "两次输入的密码不一致"));
        } else if (!store.useSmsCode(user.mobile, call.opt("myVerify"))) {
            call.ok(Call.error("-18", "验证码错误"));
        } else {
            store.setPassword(user.userId, call.opt("password"));
            call.ok(Call.error("1", "密码修改成功"));
        }
    }

    private void user(Call call) throws IOException {
        Store.User user = call.opt("uid").matches("\\d+") ? store.user(Long.parseLong(call.opt("uid"))) : null;
        if (user == null || store.sessionOf(user.userId) == null) {
            call.ok(Call.error("-100", "请先登录"));
            return;
        }
        JsonObject answer = Call.error("1", "success");
        answer.add("result", store.userJson(user));
        call.ok(answer);
    }
}
