package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * www.api-server.example /api/news/* (app.network.ApiService, app.news.model.NewsModel): the news categories and
 * articles, seeded from news.json beside this file. Every call carries t and p = Signer.sign(...); a wrong p gets
 * {code:"-1", msg}.
 *
 * GET /api/news/type?t&p, p = sign("type"): {code:"1", msg, result:[{id, name}]}.
 * GET /api/news/newList?newsid&offset&limit&sessionId&t&p, p = sign(sessionId) (the app signs its site id, the session
 *   it sends): {code:"1", msg, result:{total, rows:[NewsBean]}}, the articles of that category, offset being the page
 *   index from 0 (as the list pages) and limit the page size.
 * GET /api/news/infoSearch?offset&limit&sessionId&title&type&t&p, p = sign("infoSearch"): the same answer for the
 *   articles whose title contains title, of category type when type is given; here offset is the page number from 1
 *   (the app asks for page 1 of 100 rows).
 */
public class NewsArea implements StandInServer.Area {

    /** The news state: categories and articles (NewsBean fields, newsid = the category id). */
    public static class News {
        public final List<JsonObject> categories = Collections.synchronizedList(new ArrayList<>());
        public final List<JsonObject> articles = Collections.synchronizedList(new ArrayList<>());
    }

    private static final Map<Store, News> STATES = Collections.synchronizedMap(new WeakHashMap<>());

    /** The news state of the server over this store (tests change it through here). */
    public static News news(Store store) {
        return STATES.get(store);
    }

    private final Store store;
    private final News news = new News();

    NewsArea(Store store) {
        this.store = store;
        JsonObject seed = Store.readSeed("news.json");
        seed.getAsJsonArray("categories").forEach(e -> news.categories.add(e.getAsJsonObject()));
        seed.getAsJsonArray("articles").forEach(e -> news.articles.add(e.getAsJsonObject()));
        STATES.put(store, news);
    }


    @Override
    public List<String> hosts() {
        return List.of("www.api-server.example");
    }

    @Override
    public boolean handle(Call call) throws IOException {
        switch (call.path) {
            case "/api/news/type":
                if (ApiServer.method(call, "GET") && signed(call, "type")) {
                    JsonObject answer = Call.error("1", "success");
                    answer.add("result", new Gson().toJsonTree(new ArrayList<>(news.categories)));
                    call.ok(answer);
                }
                return true;
            case "/api/news/newList":
                if (ApiServer.method(call, "GET") && signed(call, call.opt("sessionId"))) {
                    String category = call.opt("newsid");
                    rows(call, 0, a -> a.get("newsid").getAsString().equals(category));
                }
                return true;
            case "/api/news/infoSearch":
                if (ApiServer.method(call, "GET") && signed(call, "infoSearch")) {
                    String title = call.opt("title"), type = call.opt("type");
                    rows(call, 1, a -> a.get("title").getAsString().contains(title)
                            && (type.isEmpty() || a.get("newsid").getAsString().equals(type)));
                }
                return true;
            default:
                return false;
        }
    }

    /** Answers one page (offset = page number counted from firstPage, limit = page size) of the matching articles. */
    private void rows(Call call, int firstPage, java.util.function.Predicate<JsonObject> matches) throws IOException {
        List<JsonObject> found = new ArrayList<>();
        synchronized (news.articles) {
            for (JsonObject a : news.articles) {
                if (matches.test(a)) {
                    found.add(a);
                }
            }
        }
        int limit = Math.max(1, Integer.parseInt(call.opt("limit").isEmpty() ? "10" : call.opt("limit")));
        int from = Math.min(found.size(), Math.max(0, Integer.parseInt(call.opt("offset").isEmpty() ? String.valueOf(firstPage) : call.opt("offset")) - firstPage) * limit);
        JsonArray rows = new JsonArray();
        found.subList(from, Math.min(found.size(), from + limit)).forEach(rows::add);
        JsonObject result = new JsonObject();
        result.addProperty("total", found.size());
        result.add("rows", rows);
        JsonObject answer = Call.error("1", "success");
        answer.add("result", result);
        call.ok(answer);
    }

    private boolean signed(Call call, String... params) throws IOException {
        return signed(store, call, params);
    }

    /** Checks p = Signer.sign(params) for the t sent; answers {code:"-1", msg} itself when it does not match. */
    static boolean signed(Store store, Call call, String... params) throws IOException {
        return ApiServer.signed(store, call, params);
    }
}
