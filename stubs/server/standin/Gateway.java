package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.List;

/**
 * gateway.example, the "doorman" (app.remoteconfig.PublicKeyFetcher, ServerTimeSyncer).
 *
 * POST /doorman/op with the JSON of com.obdera.dlnet.doorman.ParamsBean {domain, params:{time}, appType, platform,
 * appVersion, resourcePath}. The domain must be the state's (seed: "cdel") and params.time the client's clock in ms.
 *  "+/server/time" answers {success:true, result:"<server time in ms>"};
 *  "+/key/public" answers {success:true, result:"<Base64 X.509 RSA public key>"} (the state's doorman key pair), or, when
 *   the client's time is off by more than the state's maxSkewMillis, {success:false, errorCode:-13, errorMsg} (on -13 the
 *   app's LoggingRetryInterceptor syncs the server time).
 * Anything else: {success:false, errorCode:-1, errorMsg}.
 */
class Gateway implements StandInServer.Area {

    private final Store store;

    Gateway(Store store) {
        this.store = store;
    }

    @Override
    public List<String> hosts() {
        return List.of("gateway.example");
    }

    @Override
    public boolean handle(Call call) throws IOException {
        if (!call.path.equals("/doorman/op")) {
            return false;
        }
        if (ApiServer.method(call, "POST")) {
            op(call);
        }
        return true;
    }

    private void op(Call call) throws IOException {
        JsonObject body;
        try {
            body = JsonParser.parseString(call.body).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            call.ok(failure(-1, "body is not a JSON object"));
            return;
        }
        if (!store.doormanDomain().equals(text(body, "domain"))) {
            call.ok(failure(-1, "unknown domain"));
            return;
        }
        long clientTime;
        try {
            clientTime = Long.parseLong(text(body.getAsJsonObject("params"), "time"));
        } catch (NumberFormatException | ClassCastException e) {
            call.ok(failure(-1, "params.time must be the time in ms"));
            return;
        }
        long now = System.currentTimeMillis();
        String resource = text(body, "resourcePath");
        if ("+/server/time".equals(resource)) {
            call.ok(success(String.valueOf(now)));
        } else if ("+/key/public".equals(resource)) {
            if (Math.abs(now - clientTime) > store.doormanMaxSkewMillis()) {
                call.ok(failure(-13, "client time is off"));
            } else {
                call.ok(success(store.doormanPublicKey()));
            }
        } else {
            call.ok(failure(-1, "unknown resourcePath " + resource));
        }
    }

    private static String text(JsonObject o, String name) {
        return o == null || !o.has(name) || o.get(name).isJsonNull() ? "" : o.get(name).getAsString();
    }

    private static JsonObject success(String result) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("result", result);
        return o;
    }

    private static JsonObject failure(int errorCode, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("errorCode", errorCode);
        o.addProperty("errorMsg", msg);
        return o;
    }
}
