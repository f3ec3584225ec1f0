package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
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
    final Map<String, String> query, form;
    int status;
    String answer;
    /** Run once, just before the answer goes out (the server notes the request there). */
    Runnable answering;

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
        body = readBody(exchange.getRequestBody());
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

    /** Answers with JSON. */
    void reply(int status, Object json) throws IOException {
        this.status = status;
        answer = json instanceof String ? (String) json : new Gson().toJson(json);
        Runnable before = answering;
        if (before != null) {
            before.run();
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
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

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
