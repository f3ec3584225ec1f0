package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's state: what the app's servers would keep in their databases. Loaded from seed.json (beside this
 * class); tests read and change it through StandInServer.state(). Every method is synchronized: the server answers on
 * several threads while a test looks on.
 */
public class Store {

    /** A user, with the field names of the app's UserBean (com.obdera.accmobile.personal.bean.UserBean). */
    public static class User {
        public long userId;
        public String mobile, username, password, name, nikeName, sex, email, idCard, city, companyname, education,
                jobTitle, contactAddress, liveAddress, memberLevel, picUrl, role, ssouid;
        public int picId, userlean;
        public List<Integer> roleIds;
        public List<Study> studyData;
        /** The session the user holds now (the app keeps it as its "site id" and sends it as sessionId / sid); null when none. */
        public String sid, sessionId;
    }

    /** One entry of UserBean.studyData. */
    public static class Study {
        public String studyName, openTime, passDate, closeDate;
        public int isPass;
    }

    /** A published version of the app; the newest one is what the update checks offer. */
    public static class Version {
        public int vercode;
        public String vername, info, downloadpath;
        /** Days the user may ignore this version (the app's ignoreday). */
        public int ignoreday;
        /** True when every older version must update to this one (update 2, "forced"). */
        public boolean force;
    }

    /**
     * A token issued by getToken (the app decodes paramValue into token, longtime, timeout): longtime is the time it was
     * issued (ms), timeout its life in seconds; signedWith names the key its request was signed with (SSO_PRIVATE_KEY:
     * app.net.TokenFetcher, TOKEN_SALT: app.network2.UserTokenApi).
     */
    public static class Token {
        public String token, version, platformSource, signedWith;
        public long issuedAt;
        public int timeoutSeconds;
    }

    /** One device-info upload (batchUploadBaseInfo): the fields sent, and the content decoded (null when it would not decode). */
    public static class DeviceUpload {
        public String time, appkey, content;
        public List<Map<String, String>> decoded;
    }

    private final Map<String, String> keys = new LinkedHashMap<>();
    private final List<String> appKeys = new ArrayList<>();
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Long> sessions = new LinkedHashMap<>();
    private final List<Version> versions = new ArrayList<>();
    private final Map<String, Token> tokens = new LinkedHashMap<>();
    private final List<DeviceUpload> deviceUploads = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private String doormanDomain = "cdel";
    private long doormanMaxSkewMillis = 600_000;
    private int tokenTimeoutSeconds = 7200;
    private KeyPair doormanKeys;
    private final SecureRandom random = new SecureRandom();

    /** Loads /standin/seed.json from the class path, else stubs/server/standin/seed.json under the working directory. */
    public static Store fromSeed() {
        Store store = new Store();
        store.load(readSeed("seed.json"));
        return store;
    }

    /** A stand-in JSON file: /standin/<name> from the class path, else stubs/server/standin/<name> under the working directory. */
    static JsonObject readSeed(String name) {
        try (InputStream found = Store.class.getResourceAsStream("/standin/" + name);
             InputStream in = found != null ? found : Files.newInputStream(Paths.get("stubs", "server", "standin", name))) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("stand-in " + name + ": " + e, e);
        }
    }


    /** Reads a seed (the format of seed.json). */
    public synchronized void load(Reader seed) {
        load(JsonParser.parseReader(seed).getAsJsonObject());
    }

    private void load(JsonObject seed) {
        Gson gson = new Gson();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("keys").entrySet()) {
            keys.put(e.getKey(), e.getValue().getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("appKeys")) {
            appKeys.add(e.getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            addUser(gson.fromJson(e, User.class));
        }
        for (JsonElement e : seed.getAsJsonArray("versions")) {
            versions.add(gson.fromJson(e, Version.class));
        }
        JsonObject doorman = seed.getAsJsonObject("doorman");
        if (doorman != null) {
            doormanDomain = doorman.get("domain").getAsString();
            doormanMaxSkewMillis = doorman.get("maxSkewMillis").getAsLong();
        }
        if (seed.has("tokenTimeoutSeconds")) {
            tokenTimeoutSeconds = seed.get("tokenTimeoutSeconds").getAsInt();
        }
    }

    // ---- keys ----

    /** A signing key or salt of the app, by the name seed.json gives it (e.g. SSO_PRIVATE_KEY, SIGN_SALT). */
    public synchronized String key(String name) {
        String value = keys.get(name);
        if (value == null) {
            throw new IllegalStateException("stand-in seed has no key " + name);
        }
        return value;
    }

    public synchronized List<String> appKeys() {
        return new ArrayList<>(appKeys);
    }

    public synchronized boolean knownAppKey(String appKey) {
        return appKeys.contains(appKey);
    }

    // ---- users and sessions ----

    /** Adds (or replaces) a user; a sid it carries becomes an open session. */
    public synchronized User addUser(User user) {
        users.put(user.userId, user);
        if (user.sid != null && !user.sid.isEmpty()) {
            user.sessionId = user.sid;
            sessions.put(user.sid, user.userId);
        }
        return user;
    }

    public synchronized User user(long userId) {
        return users.get(userId);
    }

    public synchronized User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (mobile != null && (mobile.equals(u.mobile) || mobile.equals(u.username))) {
                return u;
            }
        }
        return null;
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    /** Opens a new session for the user (closing the one it had) and returns its id. */
    public synchronized String openSession(long userId) {
        User user = users.get(userId);
        if (user == null) {
            throw new IllegalArgumentException("no user " + userId);
        }
        if (user.sid != null) {
            sessions.remove(user.sid);
        }
        user.sid = "sid" + userId + "-" + Long.toHexString(random.nextLong());
        user.sessionId = user.sid;
        sessions.put(user.sid, userId);
        return user.sid;
    }

    /** Ends a session; the user holding it then has none. */
    public synchronized void closeSession(String sid) {
        Long userId = sessions.remove(sid);
        User user = userId == null ? null : users.get(userId);
        if (user != null) {
            user.sid = null;
            user.sessionId = null;
        }
    }

    /** The user holding this session, or null. */
    public synchronized User userBySession(String sid) {
        Long userId = sid == null ? null : sessions.get(sid);
        return userId == null ? null : users.get(userId);
    }

    // ---- versions ----

    public synchronized void addVersion(Version version) {
        versions.add(version);
    }

    public synchronized List<Version> versions() {
        return new ArrayList<>(versions);
    }

    /** The version with the highest vercode. */
    public synchronized Version newestVersion() {
        Version newest = null;
        for (Version v : versions) {
            if (newest == null || v.vercode > newest.vercode) {
                newest = v;
            }
        }
        return newest;
    }

    /** Versions newer than the one named (by version name "1.2.3", or by a plain version code), oldest first. */
    public synchronized List<Version> versionsAfter(String installed) {
        List<Version> newer = new ArrayList<>();
        for (Version v : versions) {
            if (isNewer(v, installed)) {
                newer.add(v);
            }
        }
        newer.sort((a, b) -> Integer.compare(a.vercode, b.vercode));
        return newer;
    }

    private static boolean isNewer(Version v, String installed) {
        if (installed == null || installed.isEmpty()) {
            return true;
        }
        if (installed.matches("\\d+")) {
            return v.vercode > Integer.parseInt(installed);
        }
        return compareNames(v.vername, installed) > 0;
    }

    /** Compares version names part by part as numbers ("1.10" is after "1.9"). */
    static int compareNames(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0, q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int number(String part) {
        String digits = part.replaceAll("\\D.*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** What an update check offers an installed version: the newest version, and how (0 none, 1 optional, 2 forced). */
    public static class Offer {
        public int update;
        public Version version;
        /** How many versions came out after the installed one. */
        public int upcount;
    }

    /** The offer for the installed version (its name, or a plain version code): forced when a newer version says force. */
    public synchronized Offer offerFor(String installed) {
        Offer offer = new Offer();
        List<Version> newer = versionsAfter(installed);
        offer.upcount = newer.size();
        offer.version = newer.isEmpty() ? newestVersion() : newer.get(newer.size() - 1);
        offer.update = newer.isEmpty() ? 0 : 1;
        for (Version v : newer) {
            if (v.force) {
                offer.update = 2;
            }
        }
        return offer;
    }

    // ---- tokens ----

    /** Issues a new token (a fresh random value each time) and keeps it. */
    public synchronized Token issueToken(String version, String platformSource, String signedWith) {
        Token t = new Token();
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        t.token = sb.toString();
        t.version = version;
        t.platformSource = platformSource;
        t.signedWith = signedWith;
        t.issuedAt = System.currentTimeMillis();
        t.timeoutSeconds = tokenTimeoutSeconds;
        tokens.put(t.token, t);
        return t;
    }

    /** The token issued with this value, if it has not run out; else null. */
    public synchronized Token validToken(String token) {
        Token t = token == null ? null : tokens.get(token);
        if (t == null || System.currentTimeMillis() > t.issuedAt + t.timeoutSeconds * 1000L) {
            return null;
        }
        return t;
    }

    public synchronized List<Token> tokens() {
        return new ArrayList<>(tokens.values());
    }

    // ---- device info ----

    public synchronized void recordDeviceUpload(DeviceUpload upload) {
        deviceUploads.add(upload);
    }

    public synchronized List<DeviceUpload> deviceUploads() {
        return new ArrayList<>(deviceUploads);
    }

    // ---- doorman gateway ----

    public synchronized String doormanDomain() {
        return doormanDomain;
    }

    public synchronized long doormanMaxSkewMillis() {
        return doormanMaxSkewMillis;
    }

    /** The gateway's RSA key pair, made on first use; its public half is what "+/key/public" hands out. */
    public synchronized KeyPair doormanKeys() {
        if (doormanKeys == null) {
            try {
                KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
                gen.initialize(1024, random);
                doormanKeys = gen.generateKeyPair();
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
        return doormanKeys;
    }

    /** The public key as Base64 of its X.509 encoding. */
    public String doormanPublicKey() {
        return Base64.getEncoder().encodeToString(doormanKeys().getPublic().getEncoded());
    }

    // ---- request log ----

    /** Notes one request, as "METHOD host path -> status". */
    public synchronized void logRequest(String line) {
        requests.add(line);
    }

    /** Every request answered so far, in order ("GET www.api-server.example /api/updateVersion -> 200"). */
    public synchronized List<String> requests() {
        return Collections.unmodifiableList(new ArrayList<>(requests));
    }

    /** The user as the app's UserBean JSON, without its password. */
    public synchronized JsonObject userJson(User user) {
        JsonObject json = new Gson().toJsonTree(user).getAsJsonObject();
        json.remove("password");
        if (user.studyData == null) {
            json.add("studyData", new JsonArray());
        }
        return json;
    }

    // ---- login: SMS codes per mobile, passwords ----

    private final Map<String, String> smsCodes = new LinkedHashMap<>();

    /** Issues a new 6-digit SMS code for the mobile (replacing the one it had) and returns it. */
    public synchronized String issueSmsCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(mobile, code);
        return code;
    }

    /** The SMS code last issued for the mobile and not used yet, or null. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** True when the code is the one issued for the mobile; it is then used up. */
    public synchronized boolean useSmsCode(String mobile, String code) {
        if (code == null || code.isEmpty() || !code.equals(smsCodes.get(mobile))) {
            return false;
        }
        smsCodes.remove(mobile);
        return true;
    }

    public synchronized void setPassword(long userId, String password) {
        users.get(userId).password = password;
    }

    /** The session the user holds, or null. */
    public synchronized String sessionOf(long userId) {
        User user = users.get(userId);
        return user == null ? null : user.sid;
    }
}
