/*
 * Loads the page whose address comes in the "webUrl" intent extra, inside the base activity's X5
 * web view, under a blank title bar. The activity registers with EventBus on create and
 * unregisters on destroy. While registered, any event posted with the "ShareWebActivity" tag
 * reloads the page. setJSFunction creates a JsBridge on the web view, and getJsInterfaceName gives
 * its name as "JavaScriptInterface".
 */
package com.obdera.accmobile.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.app.ui.widget.TitleView;
import com.obdera.baseui.activity.views.BaseTitleBar;
import com.obdera.web.X5JSWebActivity;
import app.web.bridge.JsBridge;
import com.tencent.smtt.sdk.WebView;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 分享网页
 */
public class ShareWebActivity extends X5JSWebActivity {
    public TitleView titleView;
    public String webUrl;

    @Override
    public String getDefaultTitle() {
        return null;
    }

    @Override
    public BaseTitleBar createTitleBar() {
        // 标题栏
        titleView = new TitleView(this);
        // The title starts empty.
        titleView.getTitleTextView().setText("");
        return titleView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate so the reload subscriber is active for the activity's
        // lifetime.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered so EventBus stops delivering reload events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The string payload is ignored. Only the tag decides whether this runs.
     */
    @Subscriber(tag = "ShareWebActivity")
    private void reloadWebView(String str) {
        WebView webView = this.webView;
        // Events that arrive before the web view exists do nothing.
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public void initExtensions() {
    }

    @Override
    public String getUrl() {
        // The result is also stored in webUrl. It is null when the extra is missing.
        Intent data = getIntent();
        if (data != null) {
            webUrl = data.getStringExtra("webUrl");
        }
        return webUrl;
    }

    @Override
    @JavascriptInterface
    public void setJSFunction() {
        // The anonymous subclass adds nothing, so the bridge behaves exactly as JsBridge does.
        jsInterface = new JsBridge(webView) {

        };
    }

    @Override
    public String getJsInterfaceName() {
        return "JavaScriptInterface";
    }

}
