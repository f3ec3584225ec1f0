package lib.base.web.bridge;

import app.web.bridge.WebViewListener;

import com.obdera.web.widget.X5WebView;

/**
 * Hands each web view that gets the JS bridge to the handler the application set (WebViewSetup),
 * which applies its settings.
 */
public class JsBridgeManager {

    public static WebViewListener handler;

    public static void setHandler(WebViewListener listener) {
        handler = listener;
    }

    public static WebViewListener getHandler() {
        return handler;
    }

    public static void register(X5WebView webView) {
        if (handler != null) {
            handler.onWebViewReady(webView);
        }
    }
}
