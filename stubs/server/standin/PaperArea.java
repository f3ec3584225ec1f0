package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The classroom's legacy handout servers (app.player.paper.PaperBuilder and Timelist, for PaperForClass), on
 * www.study-portal.example (the properties' classxapi and classapi), state seeded from paper.json beside this file:
 *
 * GET /Netwangxiao/api/GetKcjy.aspx?cwareID&id&keytime&key, key = md5(cwareID + id + keytime + KCJY_SIGN_KEY): the handout
 *   as app.player.paper.PaperXmlParser reads it, &lt;ret&gt;&lt;ReturnCode&gt;1&lt;/ReturnCode&gt;&lt;ReturnHTML&gt;&lt;node&gt;&lt;nodeid/&gt;
 *   &lt;videotime/&gt;&lt;nodeText/&gt;&lt;/node&gt;...&lt;/ReturnHTML&gt;&lt;/ret&gt; (each section's HTML in its div); ReturnCode 0 for a bad key or
 *   a handout this API does not have (the app then asks the old API).
 * GET /wangxiao/api/getKcjy.ashx?Pkey&Ptime&id&pathurl, Pkey = md5(PAPER_SIGN_KEY + Ptime): the handout's HTML itself.
 * GET /wangxiao/api/getTime.ashx?Pkey&Ptime&id&pathurl, Pkey = md5(PKEY_SALT + Ptime): its time list,
 *   &lt;ret&gt;&lt;timeNode&gt;&lt;id&gt;"div"&lt;/id&gt;&lt;timestart&gt;"hh:mm:ss"&lt;/timestart&gt;&lt;timeEnd&gt;"hh:mm:ss"&lt;/timeEnd&gt;&lt;/timeNode&gt;...&lt;/ret&gt;.
 * The old API answers 403 to a bad Pkey and 404 to a handout it does not have.
 */
public class PaperArea implements StandInServer.Area {

    private final JsonObject seed;

    PaperArea(Store store) {
        seed = Store.readSeed("paper.json");
    }

    @Override
    public List<String> hosts() {
        return List.of("www.study-portal.example");
    }

    @Override
    public boolean handle(Call call) throws IOException {
        switch (call.path.replaceAll("/+", "/")) {
            case "/Netwangxiao/api/GetKcjy.aspx":
                newApi(call);
                return true;
            case "/wangxiao/api/getKcjy.ashx":
            case "/wangxiao/api/getTime.ashx":
                oldApi(call);
                return true;
            default:
                return false;
        }
    }

    private String key(String name) {
        return seed.getAsJsonObject("keys").get(name).getAsString();
    }

    /** The handout whose field (cwareID or pathurl) and id are those asked for, or null. */
    private JsonObject handout(String field, String value, String id) {
        for (JsonElement e : seed.getAsJsonArray("handouts")) {
            JsonObject h = e.getAsJsonObject();
            if (h.get(field).getAsString().equals(value) && h.get("id").getAsString().equals(id)) {
                return h;
            }
        }
        return null;
    }

    private void newApi(Call call) throws IOException {
        String cwareId = call.opt("cwareID"), id = call.opt("id");
        JsonObject handout = handout("cwareID", cwareId, id);
        boolean signed = Signs.matches(Signs.md5(cwareId + id + call.opt("keytime") + key("KCJY_SIGN_KEY")), call.param("key"));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ret>");
        if (!signed || handout == null || !handout.get("newApi").getAsBoolean()) {
            xml.append("<ReturnCode>0</ReturnCode>");
        } else {
            xml.append("<ReturnCode>1</ReturnCode><ReturnHTML>");
            for (JsonElement e : handout.getAsJsonArray("sections")) {
                JsonObject s = e.getAsJsonObject();
                xml.append("<node><nodeid>").append(s.get("div").getAsString()).append("</nodeid><videotime>")
                        .append(s.get("start").getAsInt()).append("</videotime><nodeText>").append(escape(div(s)))
                        .append("</nodeText></node>");
            }
            xml.append("</ReturnHTML>");
        }
        call.replyFile("text/xml;charset=UTF-8", xml.append("</ret>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private void oldApi(Call call) throws IOException {
        boolean time = call.path.endsWith("getTime.ashx");
        String salt = key(time ? "PKEY_SALT" : "PAPER_SIGN_KEY");
        if (!Signs.matches(Signs.md5(salt + call.opt("Ptime")), call.param("Pkey"))) {
            call.reply(403, Call.error("403", "Pkey error"));
            return;
        }
        JsonObject handout = handout("pathurl", call.opt("pathurl"), call.opt("id"));
        if (handout == null) {
            call.reply(404, Call.error("404", "no such handout"));
            return;
        }
        StringBuilder body = new StringBuilder(time ? "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ret>" : "");
        JsonArray sections = handout.getAsJsonArray("sections");
        for (int i = 0; i < sections.size(); i++) {
            JsonObject s = sections.get(i).getAsJsonObject();
            int end = i + 1 < sections.size() ? sections.get(i + 1).getAsJsonObject().get("start").getAsInt()
                    : handout.get("length").getAsInt();
            body.append(time ? "<timeNode><id>\"" + s.get("div").getAsString() + "\"</id><timestart>\""
                    + clock(s.get("start").getAsInt()) + "\"</timestart><timeEnd>\"" + clock(end) + "\"</timeEnd></timeNode>"
                    : div(s));
        }
        call.replyFile(time ? "text/xml;charset=UTF-8" : "text/html;charset=UTF-8",
                body.append(time ? "</ret>" : "").toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String div(JsonObject section) {
        return "<div id=\"" + section.get("div").getAsString() + "\">" + section.get("html").getAsString() + "</div>";
    }

    private static String clock(int seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
