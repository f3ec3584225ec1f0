/*
 * Web view listener that keeps the ready web view in webView and sets its mixed-content mode to
 * compatibility mode. A null view is ignored and leaves any earlier reference in place.
 */
package app.util2;

import android.webkit.WebSettings;

import app.web.bridge.WebViewListener;

import com.obdera.web.widget.X5WebView;

public class WebViewSetup implements WebViewListener {
    public X5WebView webView;

    @Override
    public void onWebViewReady(X5WebView webView) {
        if (webView == null) {
            return;
        }
        this.webView = webView;
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
}
