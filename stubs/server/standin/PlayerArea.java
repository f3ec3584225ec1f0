package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The players' servers, state seeded from player.json beside this file:
 *
 * managemobile.edu-api.example GET /analysisApi/getServerIP.shtm?cdn&time&platformSource&cwareID&chapterID&sid&pkey,
 *   pkey = md5(platformSource + sid + time + PLAY_SIGN_SALT) (i.d.g.play.PlayUrlClient): {code:1, serverIp,
 *   timeParam:"{\"msg\":...}"} (the app puts serverIp in place of the play address' host); else {code:-1, msg}.
 * www.study-portal.example (ServerConfig.getBaseUrl()):
 *   GET vendor_waremanage/mapi/versionm/classroom/course/getVideoPathForHls?cwareID&videoID&effectType&speedNum&userID
 *     &type&status&time&ltime&random&pkey, pkey = md5(cwareID + videoID + effectType + speedNum + userID + "1"):
 *     {code:1, url, spareDomain} for a known video, else {code:0, msg}.
 *   GET mapi/versionm/classroom/course/getFreeVideoList and getVideoList?cdn&cwID&freeOpenVersion&getType&innerCwareID
 *     &platformSource&random&time&username&version&pkey, pkey = md5(getType + username + cwID + platformSource + version
 *     + time + PERSONAL_KEY3), and getVideoPoint?cwID&freeOpenVersion&getType&innerCwareID&username&cdn&videoType&time
 *     &version&pkey, pkey = md5(getType + username + cwID + "1" + version + time + PERSONAL_KEY3): {code:1, ret} with ret
 *     the courseware's {chapterlist:[{chapterid, chaptertname, order, videoChapterList:[{NodeID, videoname, title, length,
 *     videourl, videoHDurl, audiourl, videotype, demotype, videoOrder, pointlist:[{pointID, pointName, pointTime,
 *     pointTimeEnd}] ...}]}]} encoded as app.crypto.SsoCodec decodes it (app.course.chapter.ChapterParser,
 *     GenericChapterParser and VideoPointParser read it); getFreeVideoList answers only the trial lectures (demotype
 *     "1") and their chapters; an unknown courseware {code:0, msg}.
 *   GET mapi/versionm/aspware/getKcjy?videoID&cwareID&pathurl&time&version&ltime&platformSource&pkey (the pkey covers
 *     the device id, which is not sent, so it cannot be checked): the handout as app.player.paper2.PaperXmlParser reads
 *     it, &lt;ret&gt;&lt;ReturnCode&gt;1&lt;/ReturnCode&gt;&lt;ReturnHTML&gt;&lt;node&gt;&lt;nodeid/&gt;&lt;videotime/&gt;&lt;nodeText/&gt;&lt;/node&gt;...
 *     &lt;/ReturnHTML&gt;&lt;/ret&gt;; ReturnCode 0 for a video without a handout.
 *   POST mapi/classroom/versionm/record/saveBatchMessage (form: uid, userID, guid, type, online, studyVideoJson, appkey,
 *     platformSource, version, time, ltime, pkey = md5(uid + platformSource + version + time + type + guid +
 *     PERSONAL_KEY3 + key), key the session key the app keeps, empty here): the study record is kept (once per guid);
 *     {code:1, msg}; an unknown user or a bad pkey {code:0, msg}.
 *   POST mapi/versionm/classroom/course/saveNextBeginTime (form: history = {"history":[{uid, cwareid, videoid,
 *     nextBegineTime, updateTime, cwareUrl}]}, userID, time, version, pkey = md5(history + "1" + version + time + key +
 *     PERSONAL_KEY3)): each entry replaces the user's position for that cware and video; {code:1} / {code:0, msg}.
 *   GET mapi/versionm/classroom/course/getNextBeginTimeBySubject?userID&eduSubjectID&time&version&pkey, pkey =
 *     md5(userID + eduSubjectID + "1" + version + time + key + PERSONAL_KEY3): {code:"1", history:[{cwareUrl, uid,
 *     cwareid, videoid, nextBeginTime, updateTime, eduSubjectID, videoName, cwareName, cwid}]} of the user's positions.
 * manage.mobile.example (app.download.task.ServerDownloadTask, when the download host does not answer): GET
 *   /analysisApi/getDownIp.shtm and /analysisApi/getServerIP.shtm?time&platformSource&random&pkey, pkey = md5("1" + time
 *   + ANALYSIS_KEY): {code:1, ip:"host#host"} (the zip mirrors) / {code:1, serverIp} (the file mirror); else {code:-1}.
 * manage.mobile.service.example GET /analysisApi/getServerIP.shtm?time&platformSource&schoolID&siteID&version&cdn&pkey
 *   (net.ip.GetIpRequest, the legacy player), pkey as above: {code:1, serverIp, timeParam:"{\"msg\":...}"}.
 * logs.example POST /analysisApi/log/insertLog.shtm (form: content, type, logType, deviceid, appkey, time, userID ...,
 *   pkey = md5(deviceid + appkey + type + time)): the log is kept; {code:"1"} / {code:"-1", msg}.
 * www.study-portal.example /api/studyTime/recordStudyTime?userId&courseId&studyTimes, p = sign(userId), and
 *   /api/integral/videoPointAdd?sid&time&courseId&videoId, p = sign(sid) (the session): noted for the user; {code:"1"}.
 * Media, on any host the other areas do not claim: GET/HEAD of a host + path listed in media ("*" for any host) gives a
 *   small file of that length (an MP4 with its movie header, an HLS playlist, or plain bytes, whose "Range: bytes=a-b"
 *   requests get 206 and that slice, as multi-thread downloads ask); anything else on those hosts 404. A file put with
 *   putEncodedMedia is served encoded for online play, as the local proxy of com.obdera.encode.Encode decodes it.
 */
public class PlayerArea implements StandInServer.Area {

    /** One study record the app uploaded. */
    public static class StudyRecord {
        public String uid, guid, type, online, studyVideoJson;
    }

    /** One log the app uploaded. */
    public static class LogEntry {
        public String type, logType, content, userID, deviceid;
    }

    private static final Map<Store, PlayerArea> BY_STORE = new WeakHashMap<>();

    private final Store store;
    private final JsonObject seed;
    private final Map<String, Integer> media = new LinkedHashMap<>();
    private final java.util.Set<String> encoded = new java.util.HashSet<>();
    private final List<StudyRecord> studyRecords = new ArrayList<>();
    private final Map<String, JsonObject> positions = new LinkedHashMap<>();
    private final List<LogEntry> logs = new ArrayList<>();
    private final List<String> studyTimes = new ArrayList<>();
    private final Map<String, JsonObject> coursewares = new LinkedHashMap<>();
    private final JsonArray hlsVideos;

    PlayerArea(Store store) {
        this.store = store;
        seed = Store.readSeed("player.json");
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("media").entrySet()) {
            media.put(e.getKey(), e.getValue().getAsInt());
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("coursewares").entrySet()) {
            coursewares.put(e.getKey(), e.getValue().getAsJsonObject());
        }
        hlsVideos = seed.getAsJsonArray("hlsVideos").deepCopy();
        synchronized (BY_STORE) {
            BY_STORE.put(store, this);
        }
    }


    /** The player area of a running stand-in. */
    public static PlayerArea of(StandInServer server) {
        synchronized (BY_STORE) {
            return BY_STORE.get(server.state());
        }
    }

    @Override
    public List<String> hosts() {
        return List.of("managemobile.edu-api.example", "www.study-portal.example", "logs.example", "manage.mobile.example",
                "manage.mobile.service.example");
    }

    @Override
    public boolean handle(Call call) throws IOException {
        String path = call.path.replaceAll("/+", "/");
        switch (path) {
            case "/analysisApi/getServerIP.shtm":
            case "/analysisApi/getDownIp.shtm":
                if (call.host.startsWith("manage.mobile.")) {
                    mirrors(call);
                } else {
                    serverIp(call);
                }
                return true;
            case "/vendor_waremanage/mapi/versionm/classroom/course/getVideoPathForHls":
                videoPath(call);
                return true;
            case "/mapi/versionm/classroom/course/getFreeVideoList":
            case "/mapi/versionm/classroom/course/getVideoList":
            case "/mapi/versionm/classroom/course/getVideoPoint":
                chapters(call);
                return true;
            case "/mapi/versionm/aspware/getKcjy":
                handout(call);
                return true;
            case "/mapi/classroom/versionm/record/saveBatchMessage":
                saveStudyRecord(call);
                return true;
            case "/mapi/versionm/classroom/course/saveNextBeginTime":
                savePositions(call);
                return true;
            case "/mapi/versionm/classroom/course/getNextBeginTimeBySubject":
                positions(call);
                return true;
            case "/analysisApi/log/insertLog.shtm":
                insertLog(call);
                return true;
            case "/api/studyTime/recordStudyTime":
            case "/api/integral/videoPointAdd":
                studyTime(call);
                return true;
            default:
                return !hosts().contains(call.host) && media(call);
        }
    }

    // ---- state, for tests ----

    public synchronized List<StudyRecord> studyRecords() {
        return new ArrayList<>(studyRecords);
    }

    public synchronized List<LogEntry> logs() {
        return new ArrayList<>(logs);
    }

    /** The study-time reports ("userId courseId studyTimes") and video points ("points userId courseId videoId time"). */
    public synchronized List<String> studyTimes() {
        return new ArrayList<>(studyTimes);
    }

    /** The position (seconds) the server keeps for the user's video, or null. */
    public synchronized String position(String uid, String cwareId, String videoId) {
        JsonObject entry = positions.get(uid + "/" + cwareId + "/" + videoId);
        return entry == null ? null : entry.get("nextBeginTime").getAsString();
    }

    /** Keeps a position for the user, as another device would have saved it. */
    public synchronized void putPosition(String uid, String eduSubjectId, String cwareId, String videoId, int seconds) {
        JsonObject entry = new JsonObject();
        entry.addProperty("uid", uid);
        entry.addProperty("cwareid", cwareId);
        entry.addProperty("videoid", videoId);
        entry.addProperty("nextBeginTime", String.valueOf(seconds));
        entry.addProperty("updateTime", String.valueOf(System.currentTimeMillis()));
        entry.addProperty("eduSubjectID", eduSubjectId);
        positions.put(uid + "/" + cwareId + "/" + videoId, entry);
    }

    /** Keeps a courseware's chapter list ({chapterlist:[...]}, as player.json's coursewares) under its cwID. */
    public synchronized void putCourseware(String cwId, String chapters) {
        coursewares.put(cwId, JsonParser.parseString(chapters).getAsJsonObject());
    }

    /** Keeps the HLS address getVideoPathForHls hands out for a courseware's video. */
    public synchronized void putHlsVideo(String cwareId, String videoId, String url, String spareDomain) {
        JsonObject video = new JsonObject();
        video.addProperty("cwareID", cwareId);
        video.addProperty("videoID", videoId);
        video.addProperty("url", url);
        video.addProperty("spareDomain", spareDomain);
        hlsVideos.add(video);
    }

    /** Adds (or, with seconds < 0, removes) a media file. */
    public synchronized void putMedia(String hostAndPath, int seconds) {
        if (seconds < 0) {
            media.remove(hostAndPath);
        } else {
            media.put(hostAndPath, seconds);
        }
    }

    /** Adds a media file served encoded for online play: players fail on it, the local proxy decodes it. */
    public synchronized void putEncodedMedia(String hostAndPath, int seconds) {
        putMedia(hostAndPath, seconds);
        encoded.add(hostAndPath);
    }

    // ---- endpoints ----

    private String key(String name) {
        return seed.getAsJsonObject("keys").get(name).getAsString();
    }

    private void serverIp(Call call) throws IOException {
        if (!Signs.matches(Signs.hash(call.opt("platformSource") + call.opt("sid") + call.opt("time") + key("PLAY_SIGN_SALT")),
                call.param("pkey"))) {
            call.ok(number(-1, "pkey error"));
            return;
        }
        JsonObject answer = number(1, "success");
        answer.addProperty("serverIp", seed.get("serverIp").getAsString());
        JsonObject timeParam = new JsonObject();
        timeParam.addProperty("msg", Signs.md5(call.opt("time") + seed.get("serverIp").getAsString()));
        answer.addProperty("timeParam", timeParam.toString());
        call.ok(answer);
    }

    private void mirrors(Call call) throws IOException {
        if (!Signs.matches(Signs.md5("1" + call.opt("time") + store.key("ANALYSIS_KEY")), call.param("pkey"))) {
            call.ok(number(-1, "pkey error"));
            return;
        }
        JsonObject answer = number(1, "success");
        if (call.path.endsWith("getDownIp.shtm")) {
            answer.addProperty("ip", seed.get("downloadMirrors").getAsString());
        } else if (call.host.equals("manage.mobile.service.example")) {
            answer.addProperty("serverIp", seed.get("serverIp").getAsString());
            JsonObject timeParam = new JsonObject();
            timeParam.addProperty("msg", Signs.md5(call.opt("time") + seed.get("serverIp").getAsString()));
            answer.addProperty("timeParam", timeParam.toString());
        } else {
            answer.addProperty("serverIp", seed.get("downloadMirrors").getAsString().split("#")[0]);
        }
        call.ok(answer);
    }

    private synchronized void videoPath(Call call) throws IOException {
        String cwareId = call.opt("cwareID"), videoId = call.opt("videoID");
        if (!Signs.matches(Signs.hash(cwareId + videoId + call.opt("effectType") + call.opt("speedNum") + call.opt("userID") + "1"),
                call.param("pkey"))) {
            call.ok(number(-1, "pkey error"));
            return;
        }
        for (JsonElement e : hlsVideos) {
            JsonObject video = e.getAsJsonObject();
            if (video.get("cwareID").getAsString().equals(cwareId) && video.get("videoID").getAsString().equals(videoId)) {
                JsonObject answer = number(1, "success");
                answer.addProperty("url", video.get("url").getAsString());
                answer.addProperty("spareDomain", video.get("spareDomain").getAsString());
                call.ok(answer);
                return;
            }
        }
        call.ok(number(0, "no such video"));
    }

    private synchronized void chapters(Call call) throws IOException {
        String cwId = call.opt("cwID");
        String signed = call.path.endsWith("getVideoPoint")
                ? call.opt("getType") + call.opt("username") + cwId + "1" + call.opt("version") + call.opt("time")
                : call.opt("getType") + call.opt("username") + cwId + call.opt("platformSource") + call.opt("version")
                + call.opt("time");
        JsonObject courseware = coursewares.get(cwId);
        if (!Signs.matches(Signs.md5(signed + key("PERSONAL_KEY3")), call.param("pkey"))) {
            call.ok(number(0, "pkey error"));
        } else if (courseware == null) {
            call.ok(number(0, "no such courseware"));
        } else {
            JsonObject answer = number(1, "success");
            answer.addProperty("ret", Codecs.ssoEncode(store.key("SSO_PRIVATE_KEY"),
                    (call.path.endsWith("getFreeVideoList") ? trial(courseware) : courseware).toString()));
            call.ok(answer);
        }
    }

    /** The courseware's trial lectures (demotype "1"), in the chapters that have any. */
    private static JsonObject trial(JsonObject courseware) {
        JsonObject trial = courseware.deepCopy();
        JsonArray chapters = new JsonArray();
        for (JsonElement e : trial.getAsJsonArray("chapterlist")) {
            JsonArray lectures = new JsonArray();
            for (JsonElement lecture : e.getAsJsonObject().getAsJsonArray("videoChapterList")) {
                if ("1".equals(lecture.getAsJsonObject().get("demotype").getAsString())) {
                    lectures.add(lecture);
                }
            }
            if (lectures.size() > 0) {
                e.getAsJsonObject().add("videoChapterList", lectures);
                chapters.add(e);
            }
        }
        trial.add("chapterlist", chapters);
        return trial;
    }

    private void handout(Call call) throws IOException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ret>");
        JsonObject handout = null;
        for (JsonElement e : seed.getAsJsonArray("handouts")) {
            if (e.getAsJsonObject().get("videoID").getAsString().equals(call.opt("videoID"))) {
                handout = e.getAsJsonObject();
            }
        }
        if (handout == null) {
            xml.append("<ReturnCode>0</ReturnCode>");
        } else {
            xml.append("<ReturnCode>1</ReturnCode><ReturnHTML>");
            for (JsonElement e : handout.getAsJsonArray("nodes")) {
                JsonObject node = e.getAsJsonObject();
                xml.append("<node><nodeid>").append(node.get("nodeid").getAsString()).append("</nodeid><videotime>")
                        .append(node.get("videotime").getAsInt()).append("</videotime><nodeText>")
                        .append(escape(node.get("nodeText").getAsString())).append("</nodeText></node>");
            }
            xml.append("</ReturnHTML>");
        }
        xml.append("</ret>");
        send(call, 200, "text/xml;charset=UTF-8", xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    private synchronized void saveStudyRecord(Call call) throws IOException {
        String uid = call.opt("uid");
        String signed = uid + call.opt("platformSource") + call.opt("version") + call.opt("time") + call.opt("type")
                + call.opt("guid") + key("PERSONAL_KEY3") + sessionKey();
        if (!knownUser(uid) || !Signs.matches(Signs.hash(signed), call.param("pkey"))) {
            call.ok(number(0, "学习记录保存失败"));
            return;
        }
        StudyRecord record = new StudyRecord();
        record.uid = uid;
        record.guid = call.opt("guid");
        record.type = call.opt("type");
        record.online = call.opt("online");
        record.studyVideoJson = call.opt("studyVideoJson");
        studyRecords.removeIf(r -> r.guid.equals(record.guid));
        studyRecords.add(record);
        call.ok(number(1, "success"));
    }

    private synchronized void savePositions(Call call) throws IOException {
        String history = call.opt("history");
        String signed = history + "1" + call.opt("version") + call.opt("time") + sessionKey() + key("PERSONAL_KEY3");
        if (!knownUser(call.opt("userID")) || !Signs.matches(Signs.hash(signed), call.param("pkey"))) {
            call.ok(number(0, "播放记录保存失败"));
            return;
        }
        JsonObject json = JsonParser.parseString(history).getAsJsonObject();
        if (json.has("history")) {
            for (JsonElement e : json.getAsJsonArray("history")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject entry = new JsonObject();
                for (String field : new String[] {"uid", "cwareid", "videoid", "updateTime", "cwareUrl"}) {
                    entry.addProperty(field, item.has(field) ? item.get(field).getAsString() : "");
                }
                entry.addProperty("nextBeginTime", item.get("nextBegineTime").getAsString());
                JsonObject old = positions.get(item.get("uid").getAsString() + "/" + item.get("cwareid").getAsString()
                        + "/" + item.get("videoid").getAsString());
                entry.addProperty("eduSubjectID", old == null || !old.has("eduSubjectID") ? "" : old.get("eduSubjectID").getAsString());
                positions.put(entry.get("uid").getAsString() + "/" + entry.get("cwareid").getAsString() + "/"
                        + entry.get("videoid").getAsString(), entry);
            }
        }
        call.ok(number(1, "success"));
    }

    private synchronized void positions(Call call) throws IOException {
        String uid = call.opt("userID"), subject = call.opt("eduSubjectID");
        String signed = uid + subject + "1" + call.opt("version") + call.opt("time") + sessionKey() + key("PERSONAL_KEY3");
        if (!knownUser(uid) || !Signs.matches(Signs.hash(signed), call.param("pkey"))) {
            call.ok(Call.error("0", "pkey error"));
            return;
        }
        JsonArray history = new JsonArray();
        for (JsonObject entry : positions.values()) {
            if (entry.get("uid").getAsString().equals(uid)
                    && (subject.isEmpty() || subject.equals(entry.get("eduSubjectID").getAsString()))) {
                history.add(entry.deepCopy());
            }
        }
        JsonObject answer = Call.error("1", "success");
        answer.add("history", history);
        call.ok(answer);
    }

    private synchronized void insertLog(Call call) throws IOException {
        String signed = call.opt("deviceid") + call.opt("appkey") + call.opt("type") + call.opt("time");
        if (!store.knownAppKey(call.opt("appkey")) || !Signs.matches(Signs.hash(signed), call.param("pkey"))) {
            call.ok(Call.error("-1", "pkey error"));
            return;
        }
        LogEntry log = new LogEntry();
        log.type = call.opt("type");
        log.logType = call.opt("logType");
        log.content = call.opt("content");
        log.userID = call.opt("userID");
        log.deviceid = call.opt("deviceid");
        logs.add(log);
        call.ok(Call.error("1", "success"));
    }

    private synchronized void studyTime(Call call) throws IOException {
        boolean report = call.path.endsWith("recordStudyTime");
        Store.User user = report ? (knownUser(call.opt("userId")) ? store.user(Long.parseLong(call.opt("userId"))) : null)
                : store.userBySession(call.opt("sid"));
        if (ApiServer.signed(store, call, report ? call.opt("userId") : call.opt("sid"))) {
            if (user == null) {
                call.ok(Call.error("-1", "请先登录"));
                return;
            }
            studyTimes.add(report ? user.userId + " " + call.opt("courseId") + " " + call.opt("studyTimes")
                    : "points " + user.userId + " " + call.opt("courseId") + " " + call.opt("videoId") + " " + call.opt("time"));
            call.ok(Call.error("1", "success"));
        }
    }

    private boolean media(Call call) throws IOException {
        if (!call.method.equals("GET") && !call.method.equals("HEAD")) {
            return false;
        }
        Integer seconds;
        boolean sealed;
        synchronized (this) {
            sealed = encoded.contains(call.host + call.path);
            seconds = media.get(call.host + call.path);
            if (seconds == null) {
                seconds = media.get("*" + call.path);
            }
        }
        if (seconds == null) {
            send(call, 404, "text/plain", ("no such file: " + call.host + call.path).getBytes(StandardCharsets.UTF_8));
        } else if (call.path.endsWith(".m3u8")) {
            StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n");
            for (int s = 0; s < seconds; s += 10) {
                playlist.append("#EXTINF:").append(Math.min(10, seconds - s)).append(".0,\nseg").append(s / 10).append(".ts\n");
            }
            playlist.append("#EXT-X-ENDLIST\n");
            send(call, 200, "application/vnd.apple.mpegurl", seal(sealed, playlist.toString().getBytes(StandardCharsets.UTF_8)));
        } else if (call.path.endsWith(".mp4") || call.path.endsWith(".mp3")) {
            send(call, 200, call.path.endsWith(".mp4") ? "video/mp4" : "audio/mp4", seal(sealed, mp4(seconds)));
        } else {
            byte[] file = new byte[seconds * 1024];
            for (int i = 0; i < file.length; i++) {
                file[i] = (byte) (i * 31 + 7);
            }
            String range = call.exchange.getRequestHeaders().getFirst("Range");
            if (range != null && range.startsWith("bytes=")) {
                String[] ends = range.substring(6).split("-");
                int from = Integer.parseInt(ends[0].trim());
                int to = ends.length > 1 && !ends[1].trim().isEmpty() ? Math.min(Integer.parseInt(ends[1].trim()), file.length - 1)
                        : file.length - 1;
                call.exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
                send(call, 206, "application/octet-stream", java.util.Arrays.copyOfRange(file, from, to + 1));
            } else {
                send(call, 200, "application/octet-stream", file);
            }
        }
        return true;
    }

    // ---- helpers ----

    /** The session key the app signs with (app.config.AccountManager.getKey()); no service hands one out here. */
    private static String sessionKey() {
        return "";
    }

    private boolean knownUser(String uid) {
        try {
            return store.user(Long.parseLong(uid)) != null;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static JsonObject number(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** An MP4 of just its file type and movie header boxes, with the length in milliseconds. */
    private static byte[] mp4(int seconds) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int[] ftyp = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        for (int b : ftyp) {
            out.write(b);
        }
        byte[] mvhd = new byte[108];
        put(mvhd, 0, 108);
        mvhd[4] = 'm'; mvhd[5] = 'v'; mvhd[6] = 'h'; mvhd[7] = 'd';
        put(mvhd, 20, 1000);
        put(mvhd, 24, seconds * 1000);
        put(mvhd, 28, 0x00010000);
        mvhd[32] = 1;
        put(mvhd, 104, 2);
        byte[] moov = new byte[8];
        put(moov, 0, 8 + mvhd.length);
        moov[4] = 'm'; moov[5] = 'o'; moov[6] = 'o'; moov[7] = 'v';
        out.write(moov);
        out.write(mvhd);
        return out.toByteArray();
    }

    private static void put(byte[] b, int at, int value) {
        b[at] = (byte) (value >>> 24);
        b[at + 1] = (byte) (value >>> 16);
        b[at + 2] = (byte) (value >>> 8);
        b[at + 3] = (byte) value;
    }

    /**
     * A body encoded for online play as com.obdera.encode.Encode's proxy decodes it (the empty key): its first 1024
     * bytes mixed with a stream of md5(":" + block offset), then md5("#mark")'s first 8 bytes and "DLENCODE".
     */
    private static byte[] seal(boolean sealed, byte[] body) throws IOException {
        if (!sealed) {
            return body;
        }
        try {
            java.security.MessageDigest md5 = java.security.MessageDigest.getInstance("MD5");
            byte[] out = java.util.Arrays.copyOf(body, body.length + 16);
            for (int i = 0; i < Math.min(body.length, 1024); i++) {
                out[i] ^= (byte) (md5.digest((":" + i / 16 * 16).getBytes(StandardCharsets.UTF_8))[i % 16] | 1);
            }
            System.arraycopy(md5.digest("#mark".getBytes(StandardCharsets.UTF_8)), 0, out, body.length, 8);
            System.arraycopy("DLENCODE".getBytes(StandardCharsets.US_ASCII), 0, out, body.length + 8, 8);
            return out;
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static void send(Call call, int status, String type, byte[] body) throws IOException {
        call.status = status;
        call.answer = type.startsWith("text") || type.contains("mpegurl") ? new String(body, StandardCharsets.UTF_8)
                : body.length + " bytes of " + type;
        call.exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = call.method.equals("HEAD");
        call.sendHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = call.exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
