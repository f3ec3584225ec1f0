package standin;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The startup checks, the task report and the log upload (upload.example, mobile-api.example/analysisApi):
 *
 * POST upload.example /analysisApi/upload/getUploadFile.shtm?pkey&time (app.net.LogUploader), pkey = md5(time + LOG_SALT);
 *   multipart fields origin, time, securecode = md5(SECURE_CODE_SECRET + time) chars 8..24, random, and the file part
 *   "hello": the file is kept; answer (one line) {code:"1", result: the file's address}; else {code:"0", msg}.
 * POST mobile-api.example /analysisApi/log/uploadLog.shtm?pkey&deviceid&versionname&appkey&content&time, pkey =
 *   md5(deviceid + appkey + time + LOG_SALT), content the address of a kept file: the log is listed; {code:"1"}.
 * POST mobile-api.example /analysisApi/checkSign.shtm (form time, sign, appkey, pkey = md5(appkey + sign + time +
 *   ANALYSIS_KEY)): the signature check works as a licence check and this stand-in refuses every client: {code:"0",
 *   downloadpath: the newest version's download address}; a bad pkey gets {code:"-1"}.
 * GET mobile-api.example /analysisApi/updateAppMemberLevel.shtm?time&appkey&deviceid&memberLevel&pkey, pkey =
 *   md5(appkey + memberLevel + deviceid + time + ANALYSIS_KEY): the union ID is kept per device; {code:"1"}.
 * GET mobile-api.example /analysisApi/task/doTask.shtm?platformSource&siteID&userID&version&ltime&useID&time&pkey, pkey =
 *   md5(siteID + userID + useID + "1" + version + time + key + PERSONAL_KEY) (key: the user's private key, which nobody
 *   issues here, so ""): a known user's task is done once a day: {code:"1"} the first time, {code:"2"} after.
 */
public class ToolsArea implements StandInServer.Area {

    private static final Map<Store, ToolsArea> BY_STORE = Collections.synchronizedMap(new WeakHashMap<>());

    /** One uploaded log: the device, and the text of the file it names. */
    public static class Log {
        public String deviceId, versionName, address, text;
    }

    private final Store store;
    private final Map<String, String> files = new LinkedHashMap<>();
    private final List<Log> logs = new ArrayList<>();
    private final Map<String, String> unionIds = new LinkedHashMap<>();
    private final List<String> tasks = new ArrayList<>();
    private int signChecks;

    ToolsArea(Store store) {
        this.store = store;
        BY_STORE.put(store, this);
    }

    /** The tools area of a running server. */
    public static ToolsArea of(StandInServer server) {
        return BY_STORE.get(server.state());
    }

    @Override
    public List<String> hosts() {
        return List.of("upload.example", "mobile-api.example");
    }

    @Override
    public boolean handle(Call call) throws IOException {
        switch (call.path) {
            case "/analysisApi/upload/getUploadFile.shtm":
                uploadFile(call);
                return true;
            case "/analysisApi/log/uploadLog.shtm":
                uploadLog(call);
                return true;
            case "/analysisApi/checkSign.shtm":
                checkSign(call);
                return true;
            case "/analysisApi/updateAppMemberLevel.shtm":
                memberLevel(call);
                return true;
            case "/analysisApi/task/doTask.shtm":
                doTask(call);
                return true;
            default:
                return false;
        }
    }

    public synchronized List<Log> logs() {
        return new ArrayList<>(logs);
    }

    /** Union IDs by device ID. */
    public synchronized Map<String, String> unionIds() {
        return new LinkedHashMap<>(unionIds);
    }

    /** Tasks done, as "userID useID date". */
    public synchronized List<String> tasks() {
        return new ArrayList<>(tasks);
    }

    public synchronized int signChecks() {
        return signChecks;
    }

    private void uploadFile(Call call) throws IOException {
        String time = call.opt("time");
        Map<String, String> file = part(call, "hello");
        Map<String, String> secure = part(call, "securecode"), sentTime = part(call, "time");
        if (!Signs.matches(Signs.md5(time + PortalArea.key("LOG_SALT")), call.param("pkey")) || file == null
                || secure == null || sentTime == null || !Signs.matches(Signs.md5(PortalArea.key("SECURE_CODE_SECRET")
                + sentTime.get("content")).substring(8, 24), secure.get("content"))) {
            call.ok(Call.error("0", "pkey, securecode or file missing or wrong"));
            return;
        }
        String address;
        synchronized (this) {
            address = "https://upload.example/analysisApi/upload/files/" + (files.size() + 1) + ".txt";
            files.put(address, file.get("content"));
        }
        JsonObject answer = Call.error("1", "success");
        answer.addProperty("result", address);
        call.ok(answer);
    }

    private void uploadLog(Call call) throws IOException {
        String deviceId = call.opt("deviceid"), appKey = call.opt("appkey");
        if (!store.knownAppKey(appKey) || !Signs.matches(
                Signs.md5(deviceId + appKey + call.opt("time") + PortalArea.key("LOG_SALT")), call.param("pkey"))) {
            call.ok(Call.error("-1", "appkey or pkey error"));
            return;
        }
        synchronized (this) {
            String text = files.get(call.opt("content"));
            if (text == null) {
                call.ok(Call.error("0", "no such file"));
                return;
            }
            Log log = new Log();
            log.deviceId = deviceId;
            log.versionName = call.opt("versionname");
            log.address = call.opt("content");
            log.text = text;
            logs.add(log);
        }
        call.ok(Call.error("1", "success"));
    }

    private void checkSign(Call call) throws IOException {
        String appKey = call.opt("appkey");
        if (!store.knownAppKey(appKey) || call.opt("time").isEmpty() || !Signs.matches(Signs.md5(
                appKey + call.opt("sign") + call.opt("time") + store.key("ANALYSIS_KEY")), call.param("pkey"))) {
            call.ok(Call.error("-1", "appkey or pkey error"));
            return;
        }
        synchronized (this) {
            signChecks++;
        }
        Store.Version newest = store.newestVersion();
        JsonObject answer = Call.error("0", "not an official client");
        answer.addProperty("downloadpath", newest == null ? "" : newest.downloadpath);
        call.ok(answer);
    }

    private void memberLevel(Call call) throws IOException {
        String appKey = call.opt("appkey"), unionId = call.opt("memberLevel"), deviceId = call.opt("deviceid");
        if (!store.knownAppKey(appKey) || unionId.isEmpty() || !Signs.matches(Signs.md5(
                appKey + unionId + deviceId + call.opt("time") + store.key("ANALYSIS_KEY")), call.param("pkey"))) {
            call.ok(Call.error("-1", "appkey, memberLevel or pkey error"));
            return;
        }
        synchronized (this) {
            unionIds.put(deviceId, unionId);
        }
        call.ok(Call.error("1", "success"));
    }

    private void doTask(Call call) throws IOException {
        String userId = call.opt("userID"), useId = call.opt("useID");
        String signed = call.opt("siteID") + userId + useId + "1" + call.opt("version") + call.opt("time") + ""
                + store.key("PERSONAL_KEY");
        if (call.opt("time").isEmpty() || !Signs.matches(Signs.md5(signed), call.param("pkey"))) {
            call.ok(Call.error("-1", "pkey error"));
            return;
        }
        if (userId.isEmpty() || !userId.matches("\\d+") || store.user(Long.parseLong(userId)) == null) {
            call.ok(Call.error("-2", "no such user"));
            return;
        }
        String task = userId + " " + useId + " " + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        boolean first;
        synchronized (this) {
            first = !tasks.contains(task);
            if (first) {
                tasks.add(task);
            }
        }
        call.ok(first ? Call.error("1", "任务完成") : Call.error("2", "任务今天已完成"));
    }

    /** The multipart part of that name: {filename, content}; null when absent. */
    static Map<String, String> part(Call call, String name) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(call.exchange.getRequestHeaders().getFirst("Content-Type") + "");
        if (!b.find()) {
            return null;
        }
        for (String part : call.body.split(Pattern.quote("--" + b.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0 || !part.substring(0, split).contains("name=\"" + name + "\"")) {
                continue;
            }
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, split));
            Map<String, String> found = new LinkedHashMap<>();
            found.put("filename", file.find() ? file.group(1) : null);
            String content = part.substring(split + 4);
            found.put("content", content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content);
            return found;
        }
        return null;
    }
}
