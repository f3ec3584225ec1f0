/*
 * Callback that receives an X5WebView once the caller signals that it is ready.
 */
package app.web.bridge;

import com.obdera.web.widget.X5WebView;

public interface WebViewListener {
    void onWebViewReady(X5WebView webView);
}
