package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One request to the stand-in server, parsed: the original host (header X-Original-Host, else Host), the path, the
 * query and form parameters, the body; and its answer.
 */
class Call {

    final HttpExchange exchange;
    final String method, host, path, rawQuery, body, contentType;
    /** The body as sent (a multipart upload is read from these bytes). */
    final byte[] bodyBytes;
    final Map<String, String> query, form;
    int status;
    String answer;

    Call(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        String h = exchange.getRequestHeaders().getFirst("X-Original-Host");
        if (h == null) {
            h = exchange.getRequestHeaders().getFirst("Host");
        }
        host = h == null ? "" : h.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
        path = exchange.getRequestURI().getPath();
        rawQuery = exchange.getRequestURI().getRawQuery();
        query = parseForm(rawQuery);
        bodyBytes = exchange.getRequestBody().readAllBytes();
        body = new String(bodyBytes, StandardCharsets.UTF_8);
        String ct = exchange.getRequestHeaders().getFirst("Content-Type");
        contentType = ct == null ? "" : ct.toLowerCase(Locale.ROOT);
        boolean formBody = contentType.contains("x-www-form-urlencoded")
                || (contentType.isEmpty() && !body.isEmpty() && !body.trim().startsWith("{"));
        form = formBody ? parseForm(body) : new LinkedHashMap<>();
    }

    /** A parameter from the query, else from the form body; null when absent. */
    String param(String name) {
        String v = query.get(name);
        return v != null ? v : form.get(name);
    }

    /** A parameter, "" when absent. */
    String opt(String name) {
        String v = param(name);
        return v == null ? "" : v;
    }

    boolean is(String method, String path) {
        return this.method.equals(method) && this.path.equals(path);
    }

    /** Run once, just before the answer's headers go out (the server logs the request there). */
    Runnable beforeSend;

    /**
     * Sends the status line and headers, after beforeSend: a client that has its answer finds the request logged.
     */
    void sendHeaders(int status, long length) throws IOException {
        this.status = status;
        if (beforeSend != null) {
            beforeSend.run();
            beforeSend = null;
        }
        exchange.sendResponseHeaders(status, length);
    }

    /** Answers with JSON. */
    void reply(int status, Object json) throws IOException {
        this.status = status;
        answer = json instanceof String ? (String) json : new Gson().toJson(json);
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        sendHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Answers with the bytes of a file. */
    void replyFile(String contentType, byte[] bytes) throws IOException {
        status = 200;
        answer = contentType + ", " + bytes.length + " bytes";
        exchange.getResponseHeaders().set("Content-Type", contentType);
        sendHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    void ok(Object json) throws IOException {
        reply(200, json);
    }

    /** The {code, msg} envelope most of the app's servers use. */
    static JsonObject error(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    static Map<String, String> parseForm(String s) {
        Map<String, String> map = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) {
            return map;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }
}
