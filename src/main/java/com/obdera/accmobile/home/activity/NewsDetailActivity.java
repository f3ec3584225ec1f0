/*
 * Shows a news article in a web view and lets the page share it or step back through it.
 * createTitleBar reads the "url" and "title" extras from the launching intent, and getUrl then
 * hands that url to the base web activity. The page reaches share and back through the bridge
 * registered under "JavaScriptInterface"; each call moves to the UI thread. share builds a
 * ShareMessage from the stored title and url and opens the share dialog. back, like the hardware
 * back key, steps back in web history or finishes the activity.
 */
package com.obdera.accmobile.home.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.obdera.accmobile.app.entity.ShareMessage;
import com.obdera.accmobile.app.ui.widget.TitleViewWeb;
import com.obdera.baseui.activity.views.BaseTitleBar;
import com.obdera.web.X5JSWebActivity;

import app.tracker.ActivityTracker;
import app.config.AppConfig;
import app.util2.Logger;
import app.util2.PrefsHelper;
import app.util2.ShareHelper;
import app.web.bridge.JsBridge;

/**
 * @decription: 分享文章
 */
public class NewsDetailActivity extends X5JSWebActivity {
    /**
     * 分享的点 title和内容一样
     */
    public String title;
    /**
     * Set only in createTitleBar, so getUrl returns null until the title bar has been created.
     */
    public String url;
    public String className = getClass().getSimpleName();

    /**
     * Starts from ActivityTracker.currentActivity and puts no "title" extra, so shareNews later
     * sets the content to null for pages opened this way.
     */
    public static void launch(String url) {
        Intent intent = new Intent(ActivityTracker.currentActivity, NewsDetailActivity.class);
        intent.putExtra("url", url);
        ActivityTracker.currentActivity.startActivity(intent);
    }

    @Override
    public BaseTitleBar createTitleBar() {
        TitleViewWeb viewWeb = new TitleViewWeb(this);
        url = getIntent().getStringExtra("url");
        // The site id is added only for a logged-in user whose url already holds "sid=" with an
        // empty value, so "page?sid=" becomes "page?sid=" followed by AppConfig.getSiteId(). A url
        // with a filled-in sid is left as it is.
        if(url != null && url.contains("sid=")){
            if(PrefsHelper.getInstance().isLoggedIn() && TextUtils.isEmpty(Uri.parse(url).getQueryParameter("sid"))){
                url = url+AppConfig.getSiteId();
            }

        }
        // The shared text comes from this extra, not from the page.
        title = getIntent().getStringExtra("title");
        viewWeb.showTitle("");
        viewWeb.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        return viewWeb;
    }

    @Override
    public String getDefaultTitle() {
        return " ";
    }

    @Override
    public void onBackPressed() {
        goBackOrFinish2();
    }

    @Override
    public void initExtensions() {

    }

    /********************** 分享start ******************* */

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setJSFunction() {
        // The bridge methods run on the WebView's bridge thread, not the UI thread, so each one
        // posts its work to the UI thread.
        jsInterface = new JsBridge(webView) {

            @JavascriptInterface
            public void share() {
                Logger.logErrorWithTag(className," NewsDetailActivity share JavascriptInterface");
                // The page calls on the bridge's thread; the share panel is a window of the UI thread.
                runOnUiThread(() -> shareFromWeb(NewsDetailActivity.this));
            }
            @JavascriptInterface
            public void back() {
                runOnUiThread(() -> goBackFromWeb(NewsDetailActivity.this));
            }


        };
    }

    @Override
    public String getJsInterfaceName() {
        return "JavaScriptInterface";
    }
    /**
     * Used by both the hardware back key and the page's back call: it leaves the activity only
     * when the web view has no earlier page.
     */
    public final void goBackOrFinish2() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
    public static void shareFromWeb(NewsDetailActivity act) {
        act.shareNews();
    }

    public static void goBackFromWeb(NewsDetailActivity act) {
        act.goBackOrFinish2();
    }
    /**
     * The article title becomes the share content, and the fixed label "资讯" becomes the share
     * title.
     */
    public final void shareNews() {
        Logger.logErrorWithTag(className," NewsDetailActivity share()");
        ShareMessage wxShare = new ShareMessage();
        wxShare.setContent(title);
        wxShare.setTitle("资讯");

        wxShare.setUrl(url);
        ShareHelper.showShareDialog(this, wxShare, "share_web");
    }
}
