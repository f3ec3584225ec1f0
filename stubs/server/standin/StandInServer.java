package standin;

/*
 * The stand-in server: a small HTTP server on 127.0.0.1 that stands in for the app's servers (www.study-portal.example,
 * www.api-server.example, mobile-api.example, gateway.example ...), which cannot be reached here. The tests and the start
 * command (README) run it; the app sends each request for a host ending in ".example" to baseUrl() with the path and
 * query unchanged and the original host in the header X-Original-Host (the system property app.server.url tells the
 * app where the server is).
 *
 * Each answer is computed from the request and the server's state (Store: users, sessions, tokens, versions, uploads ...),
 * seeded from seed.json beside this file. Signatures (pkey / p) are checked as the app makes them (Signs), and a request
 * whose signature does not match gets the envelope's error answer. Encoded payloads are encoded as the app's codecs
 * decode them (Codecs). Unknown paths get 404 with a JSON error.
 *
 * Areas (one handler each): StudyPortal (token), ApiServer (session check, version check), MobileApi (device info,
 * update check), Gateway (doorman public key and server time).
 *
 *   StandInServer server = new StandInServer().start();   // binds a free port
 *   server.baseUrl();                                        // "http://127.0.0.1:<port>"
 *   server.state();                                          // the Store, to add users/versions or read uploads
 *   server.stop();
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {

    /** A server area: answers the paths it knows (returning true), or returns false. */
    interface Area {
        boolean handle(Call call) throws IOException;

        /** The host names this area stands in for. */
        List<String> hosts();
    }

    private final Store store;
    private final List<Area> areas = new ArrayList<>();
    private HttpServer http;
    private ExecutorService pool;

    /** A server over the state seeded from seed.json. */
    public StandInServer() {
        this(Store.fromSeed());
    }

    public StandInServer(Store store) {
        this.store = store;
        areas.add(new StudyPortal(store));
        areas.add(new ApiServer(store));
        areas.add(new MobileApi(store));
        areas.add(new Gateway(store));
        // areas added for later jobs: one line each, below
        areas.add(new NewsArea(store));
        areas.add(new MemberArea(store));
        areas.add(new LoginArea(store));
        areas.add(new PersonalArea(store));
        areas.add(new CourseArea(store));
        areas.add(new StudyCentreArea(store));
        areas.add(new AssociationPortal(store));
        areas.add(new PlayerArea(store));
        areas.add(new PortalArea(store));
        areas.add(new ToolsArea(store));
        areas.add(new PaperArea(store));
    }

    /** Binds 127.0.0.1 on a free port and starts answering. */
    public StandInServer start() {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server: cannot bind: " + e, e);
        }
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
        }
    }

    /** The area of that class (a test reads and changes the area's own state through it), or null. */
    public <T> T area(Class<T> type) {
        for (Area area : areas) {
            if (type.isInstance(area)) {
                return type.cast(area);
            }
        }
        return null;
    }

    /** The server's state. */
    public Store state() {
        return store;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Call call = null;
        try {
            call = new Call(exchange);
            Call answered = call;
            call.beforeSend = () -> log(answered);
            if (!route(call)) {
                call.reply(404, Call.error("404", "no such path on " + call.host + ": " + call.path));
            }
        } catch (RuntimeException e) {
            if (call == null) {
                throw e;
            }
            call.reply(500, Call.error("500", "stand-in server error: " + e));
        } finally {
            if (call != null && call.beforeSend != null) {
                log(call);
            }
            exchange.close();
        }
    }

    private void log(Call call) {
        store.logRequest(call.method + " " + call.host + " " + call.path + " -> " + call.status);
        if (Boolean.getBoolean("standin.verbose")) {
            System.out.println("[stand-in] " + call.method + " " + call.host + " " + call.path
                    + (call.rawQuery == null ? "" : "?" + call.rawQuery) + " -> " + call.status);
        }
    }

    /**
     * The first area of the original host that knows the path answers (several areas may share a host); with no (or an
     * unknown) host, the first area that knows the path.
     */
    private boolean route(Call call) throws IOException {
        boolean known = false;
        for (Area area : areas) {
            if (area.hosts().contains(call.host)) {
                known = true;
                if (area.handle(call)) {
                    return true;
                }
            }
        }
        if (known) {
            return false;
        }
        for (Area area : areas) {
            if (area.handle(call)) {
                return true;
            }
        }
        return false;
    }

    /** Starts the server over seed.json and prints its base URL (for manual runs); stops on Ctrl-C. */
    public static void main(String[] args) throws InterruptedException {
        System.setProperty("standin.verbose", "true");
        StandInServer server = new StandInServer().start();
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }
}
