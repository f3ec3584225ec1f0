/*
 * Hosts any web page given by url, with an optional share button and a JavaScript bridge. start
 * checks the url and passes url, title and hasShare. createTitleBar reads these and other extras,
 * closes the page when there is no url, and shows or hides the share button. Tapping share injects
 * shareScript, which reads the page's meta description (or its keywords if there is none) and
 * returns it through the bridge's getContent. getContent moves to the UI thread, and shareContent
 * builds a ShareMessage from that text, the page title, the thumbnail and the url, then opens the
 * share dialog. onCreate and onDestroy add and remove the activity in the application's activity
 * manager.
 */
package com.obdera.accmobile.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.obdera.accmobile.app.entity.ShareMessage;
import com.obdera.accmobile.app.ui.widget.TitleViewWeb;
import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.views.BaseTitleBar;
import com.obdera.framework.utils.ButtonUtil;
import com.obdera.framework.utils.OSVersionUtils;
import com.obdera.framework.utils.StringUtil;
import com.obdera.gdjianli.R;
import com.obdera.web.X5JSWebActivity;
import com.gyf.barlibrary.ImmersionBar;

import app.config.AppConfig;
import app.util2.Logger;
import app.util2.ShareHelper;
import app.login.ui.LoginUtil;
import app.web.bridge.JsBridge;

public class PubH5DetailAcitivty extends X5JSWebActivity {
    public String title;
    public CourseSubject subject;
    public String thumbnail;
    public boolean hasShare;
    public String url;

    /**
     * Finds a meta tag named "description", ignoring case, and falls back to "keywords" if that is
     * empty. It then passes the text, possibly '', to window.JavaScriptInterface.getContent, so it
     * depends on getJsInterfaceName keeping that name.
     */
    public final String shareScript = "javascript:(function(){var meta = document.getElementsByTagName(\"meta\");var share_desc = '';for(i in meta){ if(typeof meta[i].name!=\"undefined\"&&meta[i].name.toLowerCase()==\"description\"){  share_desc = meta[i].content; }}if (share_desc == null || share_desc == undefined || share_desc == '') { var meta = document.getElementsByTagName(\"meta\");for(i in meta){ if(typeof meta[i].name!=\"undefined\"&&meta[i].name.toLowerCase()==\"keywords\"){  share_desc = meta[i].content; }}} window.JavaScriptInterface.getContent(share_desc);})()";
    public boolean loaded = false;
    public String tag2 = PubH5DetailAcitivty.class.getSimpleName();

    public static void start(Context context, String url, String title, boolean hasShare) {
        // When StringUtil.isNotNull rejects the url, a toast is shown and nothing is launched.
        if (!StringUtil.isNotNull(url)) {
            Toast.makeText(context, "跳转页面失败，地址为空", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(context, PubH5DetailAcitivty.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("hasShare", hasShare);
        context.startActivity(intent);
    }

    @Override
    public BaseTitleBar createTitleBar() {
        TitleViewWeb viewWeb = new TitleViewWeb(this);
        Intent intent = getIntent();
        if (null != intent) {
            title = intent.getStringExtra("title");
            hasShare = intent.getBooleanExtra("hasShare", false);
            subject = (CourseSubject) intent.getSerializableExtra("subject");
            thumbnail = intent.getStringExtra("thumbnail");
            url = intent.getStringExtra("url");
        }
        // finish() does not return from this method, so the setup below still runs and a title bar
        // is still returned while the activity closes.
        if (TextUtils.isEmpty(url)) {
            this.finish();
        }
        if (hasShare) {
            viewWeb.getShareView().setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the bar.
            viewWeb.getShareView().setVisibility(View.INVISIBLE);
        }
        viewWeb.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        viewWeb.getShareView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks hasShare again, so the click does nothing if the flag is off even when
                // the button is shown.
                if (isHasShare(PubH5DetailAcitivty.this)) {
                    triggerShareScript(PubH5DetailAcitivty.this);
                }
            }
        });
        viewWeb.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBackFromWeb(PubH5DetailAcitivty.this);
            }
        });
        return viewWeb;
    }

    public static boolean isHasShare(PubH5DetailAcitivty act){
        return act.hasShare;
    }

    public static void triggerShareScript(PubH5DetailAcitivty act){
        act.injectShareScript();
    }

    public static void goBackFromWeb(PubH5DetailAcitivty act){
        act.goBackOrFinish3();
    }

    public static void onJsContent(PubH5DetailAcitivty act, String content){
        act.shareContent(content);
    }

    public static void gotoPlayer(PubH5DetailAcitivty act, String vid){
        act.gotoPlayerWithVid(vid);
    }

    @Override
    public String getDefaultTitle() {
        // Empty and null titles both come back as null.
        if (TextUtils.isEmpty(title)) {
            return null;
        }
        return title;
    }

    public final void shareContent(String content) {
        if (webView == null) {
            return;
        }
        ShareMessage wxShare = new ShareMessage();
        wxShare.setContent(content);
        wxShare.setTitle(webView.getTitle());
        // A thumbnail of the literal text "null" is treated as absent, just like an empty one.
        if (!StringUtil.isEmpty(thumbnail) && !"null".equals(thumbnail)) {
            wxShare.setThumbUrl(thumbnail);
        }
        wxShare.setUrl(url);
        if (webView != null) {
            webView.setShareFlag(true);
        }
        // Runs on the UI thread: getContent hands the page's call over before reaching here.
        runOnUiThread(() -> ShareHelper.showShareDialog(this, wxShare, "share_web"));

    }

    @Override
    public void initExtensions() {
        // Puts the intent's title into the bar only when the intent had one. Otherwise the bar
        // keeps what the base class set.
        if (!TextUtils.isEmpty(title)) {
            titleBar.getTitleView().setText(title);
        }
    }


    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                super.onActivityResult(requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, once the window exists for ImmersionBar to style.
        initImmersionBar();
        ((BaseApplication) getApplication()).getActivityManager().pushActivity(this);
    }

    @Override
    public void onDestroy() {
        // The web view is hidden before the base class's teardown runs.
        if (webView != null)
            webView.setVisibility(View.GONE);
        super.onDestroy();
        ((BaseApplication) getApplication()).getActivityManager().removeActivity(this);
        Logger.logInfoWithTag("wx", "PubH5DetailAcitivty  onDestroy---------------");

    }

    @Override
    public String getUrl() {
        // Null and empty urls both become "", so the base class never receives null from here.
        if (StringUtil.isEmpty(url)) {
            return "";
        }
        return url;
    }

    @Override
    public void setJSFunction() {
        initJsBridge();
    }

    @Override
    public String getJsInterfaceName() {
        return "JavaScriptInterface";
    }

    public final void goBackOrFinish3() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }


    public void initImmersionBar() {
        // Returns early, leaving the status bar unchanged, when OSVersionUtils.hasLillipop() is
        // false.
        if (!OSVersionUtils.hasLillipop()) {
            return;
        }
        // 透明状态栏
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.1f)
                .init();
    }

    public final void initJsBridge() {
        jsInterface = new JsBridge(webView) {

            @JavascriptInterface
            public void getContent(String content) {
                // A null from the page becomes "", so shareContent always receives a string.
                if (content == null) {
                    content = "";
                }
                final String text = content;
                PubH5DetailAcitivty.this.runOnUiThread(() -> onJsContent(PubH5DetailAcitivty.this, text));
            }

            /**
             * 直播视频跳转
             */
            @JavascriptInterface
            public void gotoLivePlayer(String livePlayerInfoJson) {

            }

            @JavascriptInterface
            public void jumpMyTask() {

            }

            /**
             * 视频播放跳转
             */
            @JavascriptInterface
            public void gotoPlayerViewControllerWithVid(String Vid) {
                gotoPlayer(PubH5DetailAcitivty.this, Vid);
            }

            /**
             * 视频播放
             */
            @JavascriptInterface
            public void lookVideo(String cwareId) {

            }

            /**
             * 微信支付
             */
            @JavascriptInterface
            public void startWXPay(String WXPaySignJson) {
                if (ButtonUtil.isFrequentClick(3000)) {

                }
            }

            /**
             * 开始练习
             */
            @JavascriptInterface
            public void startPractice(String categoryId, String paperId, String boolJump) {
                if (AppConfig.getAccountId() == null || !AppConfig.getAccountId().equals(categoryId)) {

                }
            }

            /**
             * 查看试卷
             */
            @JavascriptInterface
            public void lookPaper(String paperID) {

            }

            @JavascriptInterface
            public void OpenGoldShop(String ads_id) {

            }

            /**
             * 做题记录
             */
            @JavascriptInterface
            public void questionsRecord(String paperCategoryID) {

            }

            @JavascriptInterface
            public void webLogout(String url) {
                // Only the exact argument "accountLogout" logs the user out, and the logout runs
                // on the UI thread.
                if ("accountLogout".equals(url)) {
                    PubH5DetailAcitivty.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoginUtil.logout();
                        }
                    });
                }
            }

        };

    }


    /**
     * loadUrl with a "javascript:" url runs shareScript inside the current page. It runs only when
     * the url is non-empty and the web view exists.
     */
    public final void injectShareScript() {
        if (url == null) {
            return;
        }
        if (url.length() != 0) {
            if (webView != null) {
                webView.loadUrl(shareScript);
            }
        }
    }

    public final void gotoPlayerWithVid(String vid) {
    }
}
