package lib.base.web.bridge;

import app.web.bridge.StatsReporter;

/**
 * Passes the calls a web page makes through the JS bridge to the handler the application set
 * (JsBridgeHandler). Calls made before a handler is set are dropped.
 */
public class JsCallDispatcher {

    public static StatsReporter handler;

    public static void setHandler(StatsReporter jsHandler) {
        handler = jsHandler;
    }

    public static StatsReporter getHandler() {
        return handler;
    }

    /**
     * A call without a parameter asks for a page, e.g. "callNativeLogin".
     */
    public static void call(String name) {
        if (handler != null) {
            handler.reportPage(name);
        }
    }

    /**
     * A call with a parameter is an event, e.g. "share" with the share data.
     */
    public static void callWithParam(String name, String param) {
        if (handler != null) {
            handler.reportEvent(name, param);
        }
    }
}
