package standin;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;

/**
 * www.api-server.example (app.network.ApiService, base http://www.api-server.example/). Every call carries t (the
 * Signer timestamp) and p = Signer.sign(...) over the params the app signs; a wrong p gets {code:"-1", msg}.
 *
 * POST /api/checkUser?sessionId&userId&t&p, p = sign(userId) (app.api.UserApi.checkUser signs the user id): code "100"
 *   with result = the user (UserBean fields) when the session is open and belongs to that user; else code "-100" + msg.
 * GET /api/updateVersion?versioncode&platformSource&t&p, p = sign(versioncode) (the app sends its version name as
 *   versioncode): UpdateAppBeanResponse {code:"1", msg, result:{code ("0" update / "500" none), msg, update (0 none,
 *   1 optional, 2 forced), downloadpath, ignoreday, vercode, vername, info, upcount, versionControl}} for the newest version.
 */
class ApiServer implements StandInServer.Area {

    private final Store store;

    ApiServer(Store store) {
        this.store = store;
    }

    @Override
    public List<String> hosts() {
        return List.of("www.api-server.example");
    }

    @Override
    public boolean handle(Call call) throws IOException {
        switch (call.path) {
            case "/api/checkUser":
                if (method(call, "POST") && signed(call, call.opt("userId"))) {
                    checkUser(call);
                }
                return true;
            case "/api/updateVersion":
                if (method(call, "GET") && signed(call, call.opt("versioncode"))) {
                    updateVersion(call);
                }
                return true;
            default:
                return false;
        }
    }

    static boolean method(Call call, String method) throws IOException {
        if (!call.method.equals(method)) {
            call.reply(405, Call.error("405", call.path + " takes " + method));
            return false;
        }
        return true;
    }

    /** Checks p = Signer.sign(params) for the t sent; answers the error itself when it does not match. */
    private boolean signed(Call call, String... params) throws IOException {
        return signed(store, call, params);
    }

    /** The check every area of the app's signed servers makes. */
    static boolean signed(Store store, Call call, String... params) throws IOException {
        String t = call.opt("t");
        if (t.isEmpty() || !Signs.matches(Signs.signer(store, t, params), call.param("p"))) {
            call.ok(Call.error("-1", "签名错误"));
            return false;
        }
        return true;
    }

    private void checkUser(Call call) throws IOException {
        Store.User user = store.userBySession(call.param("sessionId"));
        if (user == null || !String.valueOf(user.userId).equals(call.param("userId"))) {
            call.ok(Call.error("-100", "登录已失效，请重新登录"));
            return;
        }
        JsonObject answer = Call.error("100", "success");
        answer.add("result", store.userJson(user));
        call.ok(answer);
    }

    private void updateVersion(Call call) throws IOException {
        Store.Offer offer = store.offerFor(call.param("versioncode"));
        JsonObject result = new JsonObject();
        result.addProperty("code", offer.update == 0 ? "500" : "0");
        result.addProperty("msg", offer.update == 0 ? "已是最新版本" : "发现新版本");
        result.addProperty("update", offer.update);
        result.addProperty("upcount", offer.upcount);
        result.addProperty("versionControl", offer.update == 2 ? "1" : "0");
        if (offer.version != null) {
            result.addProperty("downloadpath", offer.version.downloadpath);
            result.addProperty("ignoreday", String.valueOf(offer.version.ignoreday));
            result.addProperty("vercode", String.valueOf(offer.version.vercode));
            result.addProperty("vername", offer.version.vername);
            result.addProperty("info", offer.version.info);
        }
        JsonObject answer = Call.error("1", "success");
        answer.add("result", result);
        call.ok(answer);
    }
}
