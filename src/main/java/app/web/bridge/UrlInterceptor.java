/*
 * Hook given an X5 web view and a URL; its boolean becomes the override decision.
 */
package app.web.bridge;

import com.tencent.smtt.sdk.WebView;

public interface UrlInterceptor {
    boolean intercept(WebView webView, String url);
}
