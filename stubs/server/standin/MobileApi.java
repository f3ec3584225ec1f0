package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.List;

/**
 * mobile-api.example/analysisApi (app.analysis.AnalysisApi, app.update.UpdateRequest). pkey is md5 over the fields
 * named below and ANALYSIS_KEY (the app's KEY "YOUR_PKEY_SALT"); appkey must be one the state knows.
 *
 * POST batchUploadBaseInfo.shtm (form: time, pkey = md5(time + KEY), appkey, content = DeviceInfoEncoder's text):
 *   the decoded records are kept in the state (deviceUploads); answer {code:"1", msg}, else {code:"-1", msg}.
 * GET upgrade/constraintUpgradeNew.shtm?appkey&pkey&time&uid&versioncode, pkey = md5(versioncode + time + KEY) (the app
 *   sends its version name as versioncode): {code:"1", Downloadpath, update ("0"/"1"/"2"), info, vercode, vername,
 *   ignoreday} for the newest version; vercode is always a number (UpdateManager parses it).
 */
class MobileApi implements StandInServer.Area {

    private final Store store;

    MobileApi(Store store) {
        this.store = store;
    }

    @Override
    public List<String> hosts() {
        return List.of("mobile-api.example");
    }

    @Override
    public boolean handle(Call call) throws IOException {
        switch (call.path) {
            case "/analysisApi/batchUploadBaseInfo.shtm":
                if (ApiServer.method(call, "POST") && signed(call, call.opt("time"))) {
                    uploadBaseInfo(call);
                }
                return true;
            case "/analysisApi/upgrade/constraintUpgradeNew.shtm":
                if (ApiServer.method(call, "GET") && signed(call, call.opt("versioncode") + call.opt("time"))) {
                    upgrade(call);
                }
                return true;
            default:
                return false;
        }
    }

    /** Checks appkey and pkey = md5(signed + KEY); answers the error itself when they do not hold. */
    private boolean signed(Call call, String signed) throws IOException {
        if (!store.knownAppKey(call.opt("appkey"))) {
            call.ok(Call.error("-1", "unknown appkey"));
            return false;
        }
        if (call.opt("time").isEmpty() || !Signs.matches(Signs.md5(signed + store.key("ANALYSIS_KEY")), call.param("pkey"))) {
            call.ok(Call.error("-1", "pkey error"));
            return false;
        }
        return true;
    }

    private void uploadBaseInfo(Call call) throws IOException {
        Store.DeviceUpload upload = new Store.DeviceUpload();
        upload.time = call.param("time");
        upload.appkey = call.param("appkey");
        upload.content = call.opt("content");
        try {
            upload.decoded = Codecs.decodeDeviceInfo(upload.content);
        } catch (JsonParseException | IllegalStateException e) {
            upload.decoded = null;
        }
        store.recordDeviceUpload(upload);
        if (upload.decoded == null || upload.decoded.isEmpty()) {
            call.ok(Call.error("-1", "content is not a device-info batch"));
            return;
        }
        call.ok(Call.error("1", "success"));
    }

    private void upgrade(Call call) throws IOException {
        Store.Offer offer = store.offerFor(call.param("versioncode"));
        JsonObject answer = Call.error("1", "success");
        answer.addProperty("update", String.valueOf(offer.update));
        Store.Version v = offer.version;
        answer.addProperty("Downloadpath", v == null ? "" : v.downloadpath);
        answer.addProperty("info", v == null ? "" : v.info);
        answer.addProperty("vercode", v == null ? "0" : String.valueOf(v.vercode));
        answer.addProperty("vername", v == null ? "" : v.vername);
        answer.addProperty("ignoreday", v == null ? "0" : String.valueOf(v.ignoreday));
        call.ok(answer);
    }
}
