package standin;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;

/**
 * www.study-portal.example (the properties' courseapi): the token service.
 *
 * GET /mapi/auth/token/getToken?pkey&platformSource&version&time. Two callers sign it, each with its own key:
 *  - app.net.TokenFetcher: pkey = md5(platformSource + version + time + SSO_PRIVATE_KEY + appKey);
 *  - app.network2.UserTokenApi: pkey = Hasher.hash (the same MD5) of platformSource + version + time + TOKEN_SALT + appKey.
 * Both decode paramValue with app.crypto.SsoCodec into {token, longtime, timeout}. Each request gets a new token, kept
 * in the state with the key it was signed with. Answer {code:"1", msg, paramValue}; a bad or missing pkey gets
 * {code:"-1", msg}.
 */
class StudyPortal implements StandInServer.Area {

    static final String GET_TOKEN = "/mapi/auth/token/getToken";

    private final Store store;

    StudyPortal(Store store) {
        this.store = store;
    }

    @Override
    public List<String> hosts() {
        return List.of("www.study-portal.example");
    }

    @Override
    public boolean handle(Call call) throws IOException {
        if (call.path.equals(GET_TOKEN)) {
            getToken(call);
            return true;
        }
        return false;
    }

    private void getToken(Call call) throws IOException {
        String platformSource = call.opt("platformSource"), version = call.opt("version"), time = call.opt("time");
        if (platformSource.isEmpty() || version.isEmpty() || time.isEmpty()) {
            call.ok(Call.error("-1", "platformSource, version and time are required"));
            return;
        }
        String signed = platformSource + version + time;
        String signedWith = null;
        for (String appKey : store.appKeys()) {
            for (String key : new String[] {"SSO_PRIVATE_KEY", "TOKEN_SALT"}) {
                if (Signs.matches(Signs.hash(signed + store.key(key) + appKey), call.param("pkey"))) {
                    signedWith = key;
                }
            }
        }
        if (signedWith == null) {
            call.ok(Call.error("-1", "pkey error"));
            return;
        }
        Store.Token token = store.issueToken(version, platformSource, signedWith);
        JsonObject value = new JsonObject();
        value.addProperty("token", token.token);
        value.addProperty("longtime", String.valueOf(token.issuedAt));
        value.addProperty("timeout", String.valueOf(token.timeoutSeconds));
        JsonObject answer = Call.error("1", "success");
        answer.addProperty("paramValue", Codecs.ssoEncode(store.key("SSO_PRIVATE_KEY"), value.toString()));
        call.ok(answer);
    }
}
