/*
 * Abstract activity that hosts an X5 web page: subclasses supply the URL, title bar, JavaScript
 * bridge object, page callback and extra features through hooks, and onCreate wires these together
 * in a fixed order before loading the URL. A custom chrome client shows JavaScript alerts as
 * native dialogs and receives the progress bar and title view, while a custom web view client
 * shows the error view on failure and makes the web view visible when loading finishes.
 * Swipe-to-refresh and the reload button both reload the page. The back key and the title bar's
 * back button step back through web history before finishing. Results for request code 3825 are
 * handed to whichever file-chooser callback the chrome client has pending.
 */
package com.obdera.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util2.Logger;
import app.share.ShareResultHandler;
import app.web.bridge.CourseCodeChecker;
import app.web.bridge.JsBridge;
import app.web.bridge.UrlInterceptor;
import app.base.web.client.WebViewCallback;
import app.base.web.client.X5WebChromeClient;
import app.web.client.X5WebViewClient;
import lib.base.web.bridge.JsBridgeManager;
import app.lib.webui.R;

import com.obdera.baseui.activity.views.BaseTitleBar;
import com.obdera.framework.utils.BaseConfig;
import com.obdera.web.widget.X5WebView;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;

import java.util.Properties;

/** 普通webview模块
 * <p>
 * 该类是基于X5WebView的实现，可根据需求进行修改
 */
public abstract class X5JSWebActivity extends Activity {
    public final String tag = "X5JSWebActivity";
    public BaseTitleBar titleBar;
    public X5WebView webView;
    public Button reloadButton;
    public View placeholderView;
    public X5WebChromeClient chromeClient;
    public X5WebViewClient webViewClient;
    /**
     * Expected to be assigned inside setJSFunction, which onCreate calls just before registering
     * this object with the web view.
     */
    public JsBridge jsInterface;
    /**
     * onCreate hands this value to the web view client after setJSFunction but before
     * initExtensions, so setJsListener only takes effect when called from setJSFunction or
     * earlier; a later call changes the field but not the client's interceptor.
     */
    public UrlInterceptor listener;
    public View errorView;
    public SwipeRefreshLayout refreshLayout;
    public FrameLayout container;
    public ProgressBar progressBar;
    public Context context;
    public Properties config;

    /**
     * 初始化javascript接口对象
     */
    public abstract void setJSFunction();

    /**
     * 获取初始化javascript对象名称
     */
    public abstract String getJsInterfaceName();

    /**
     * 初始化其他扩展功能
     */
    public abstract void initExtensions();

    /**
     * 获取默认标题
     */
    public abstract String getDefaultTitle();

    /**
     * 创建WebView标题栏
     */
    public abstract BaseTitleBar createTitleBar();
    /**
     * 创建标题控件
     */
    public TextView createTitleView(){
        // The default supplies no title view; onCreate asks for one only when createTitleBar
        // returned null.
        return null;
    }

    /**
     * 创建页面回调
     */
    public WebViewCallback createPageCallback() {
        // Returning null leaves both the web view client and the chrome client without a page
        // listener.
        return null;
    }

    /**
     * 长按图片
     * @param url
     */
    public void onLongClickImage(String url){
    }
    /**
     * 获取Url
     *
     * @return return the url
     */
    public abstract String getUrl();

    /**
     * 加载地址后，检查通过时回调
     */
    public void onLoadFailed(){
    }
    /**
     * 返回事件
     *
     * @param view
     */
    public static void onBackClick(X5JSWebActivity view) {
        // Used by the title bar's back button, so it follows the same history-first rule as
        // goBackOrFinish.
        view.goBackOrFinish();
    }

    /**
     * Static accessors read the fields at call time, so the anonymous listeners in onCreate see
     * any later replacement of placeholderView or refreshLayout.
     */
    public static View getPlaceholderView(X5JSWebActivity view) {
        return view.placeholderView;
    }

    public static SwipeRefreshLayout getRefreshLayout(X5JSWebActivity view) {
        return view.refreshLayout;
    }

    public final void goBackOrFinish() {
        // Each call steps back one history entry while the page has one; the activity closes only
        // when there is no history left or the web view is null.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    public void setJsListener(UrlInterceptor listener) {
        this.listener = listener;
    }

    /**
     * A null context counts as destroyed and a context that is not an Activity counts as alive.
     * Activity.isDestroyed exists only from API 17, so on older releases an activity that is not
     * finishing is reported alive.
     */
    public static boolean isActivityDestroyed(final Context context) {
        if (context == null) {
            return true;
        } else if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return true;
            }
            if (Build.VERSION.SDK_INT >= 17) {
                return activity.isDestroyed();
            }
        }
        return false;
    }
    /**
     * Answers the chrome client's pending Uri-array callback for request code 3825 and then clears
     * it, so each pending request is answered exactly once.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        // 3825为文件选择请求码
        if (requestCode == 3825) {
            if (chromeClient != null && chromeClient.filePathCallback != null) {
                Uri[] results = null;
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        // A result with no data intent is answered with cameraUri, or with nothing
                        // when no camera file was prepared.
                        results = chromeClient.cameraUri == null ? null : new Uri[]{chromeClient.cameraUri};
                    } else {
                        String dataString = data.getDataString();
                        ClipData clipData = data.getClipData();
                        if (clipData != null) {
                            // Builds one Uri per clip item, in clip order, which covers pickers
                            // that return several files at once.
                            results = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                results[i] = item.getUri();
                            }
                        }
                        // When a data string is present it replaces any clip result built above:
                        // for example, a clip of three items plus a data string yields a
                        // one-element array holding only the parsed data string.
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }
                // The callback is answered with a non-null array when one was built; otherwise the
                // else branch below decides between the camera Uri and null.
                if (results != null) {
                    chromeClient.filePathCallback.onReceiveValue(results);
                    chromeClient.filePathCallback = null;
                } else {
                    // A cancel answers null; an OK result with no data string or clip data is the
                    // camera's photo.
                    chromeClient.filePathCallback.onReceiveValue(resultCode == Activity.RESULT_OK && chromeClient.cameraUri != null
                            ? new Uri[]{chromeClient.cameraUri} : null);
                    chromeClient.filePathCallback = null;
                }
            }
        }
    }

    /**
     * Every result is first offered to ShareResultHandler. Only request code 3825 is then routed,
     * either to the newer Uri-array callback or to the older single-Uri uploadMessage.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        ShareResultHandler.handleActivityResult(requestCode, resultCode, intent);

        // 3825为文件选择请求码
        if (requestCode == 3825) {
            // Returns early when the chrome client has neither kind of callback pending, so there
            // is nothing to answer.
            if (chromeClient != null && null == chromeClient.uploadMessage && null == chromeClient.filePathCallback)
                return;
            Uri result = null;
            if (intent != null && resultCode == RESULT_OK) {
                result = intent.getData();
            }
            // filePathCallback takes precedence over uploadMessage. handleFileChooserResult reads
            // the intent itself, so result is only used in the uploadMessage branch.
            if (chromeClient.filePathCallback != null) {
                handleFileChooserResult(requestCode, resultCode, intent);
            } else if (chromeClient.uploadMessage != null) {
                // An empty result answers uploadMessage with cameraUri and a cancel with null, so
                // the pending callback is never left open.
                if (result == null) {
                    chromeClient.uploadMessage.onReceiveValue(resultCode == RESULT_OK ? chromeClient.cameraUri : null);
                    chromeClient.uploadMessage = null;

                } else {

                    chromeClient.uploadMessage.onReceiveValue(result);
                    chromeClient.uploadMessage = null;
                }
            }
        }
    }
        /**
         * The order matters here. setJSFunction runs before the JavaScript interface is registered
         * so that jsInterface can be set there. The chrome client is created before it receives
         * the progress bar and title view. listener is passed to the client before initExtensions
         * runs. loadUrl comes last, after both clients are attached.
         */
        @Override
        public void onCreate (Bundle savedInstanceState){
            super.onCreate(savedInstanceState);
            context=this;
            getWindow().setFormat(PixelFormat.TRANSLUCENT);
            setContentView(R.layout.x5_webview_extend_activity);
            titleBar = createTitleBar();
            reloadButton = (Button) findViewById(R.id.reload_btn);
            config = BaseConfig.getInstance().getConfig();
            webView = (X5WebView) findViewById(R.id.web_view);
            placeholderView = findViewById(R.id.view_placeholder);
            errorView = findViewById(R.id.error_view);
            refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
            // Pull-to-refresh starts disabled, so the refresh listener below only fires if a
            // subclass enables refreshLayout.
            refreshLayout.setEnabled(false);
            refreshLayout.setColorSchemeColors(Color.rgb(36, 111, 246),
                    Color.rgb(239, 181, 63), Color.rgb(242, 181, 63));
            setJSFunction();
            // If either jsInterface or the name is null, the fallback name "JavaScriptInterface"
            // is used, and jsInterface is passed as it stands even when it is null.
            if (jsInterface != null && getJsInterfaceName() != null) {
                webView.addJavascriptInterface(jsInterface, getJsInterfaceName());
            } else {
                webView.addJavascriptInterface(jsInterface, "JavaScriptInterface");
            }
            container = (FrameLayout) findViewById(R.id.container);
            progressBar = (ProgressBar) findViewById(R.id.progress_bar);
            // A maximum of 100 matches the 0 to 100 scale of page load progress.
            progressBar.setMax(100);
            if (titleBar != null) {
                // The title bar's content view goes into the container frame, and its left button
                // is wired to the shared back handling.
                container.addView(titleBar.getContentView());
                titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        X5JSWebActivity.onBackClick(X5JSWebActivity.this);
                    }
                });
            }
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (webView != null) {
                        webView.reload();
                    }
                    // A swipe refresh hides the placeholder; the spinning indicator is stopped
                    // again in onLoadFinished.
                    if (getPlaceholderView(X5JSWebActivity.this) != null) {
                        getPlaceholderView(X5JSWebActivity.this).setVisibility(View.GONE);
                    }
                }
            });
            reloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (webView != null) {
                        webView.reload();
                        // The web view stays hidden during the retry and becomes visible again in
                        // onLoadFinished, so the failed page is not shown until the reload
                        // completes.
                        webView.setVisibility(View.GONE);
                    }
                    errorView.setVisibility(View.GONE);
                    if (getPlaceholderView(X5JSWebActivity.this) != null) {
                        getPlaceholderView(X5JSWebActivity.this).setVisibility(View.GONE);
                    }

                }
            });
            JsBridgeManager.register(webView);
            webView.getView().setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // Only a plain image or an image inside a link with a non-empty URL reaches
                    // onLongClickImage. Returning false leaves the long press unconsumed for the
                    // web view's default handling.
                    WebView.HitTestResult result = webView.getHitTestResult();
                    int type = result.getType();
                    if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        String imgUrl = result.getExtra();
                        if (!TextUtils.isEmpty(imgUrl))
                            onLongClickImage(imgUrl);
                    }
                    return false;
                }

            });
            chromeClient = new X5WebChromeClient(this) {
                @Override
                public boolean onJsAlert(WebView webView, String url, String message, final JsResult result) {
                    // A finishing or destroyed activity cannot host a dialog, so the alert is
                    // confirmed at once to release the page script waiting on the JsResult.
                    if (X5JSWebActivity.isActivityDestroyed(webView.getContext())) {
                        result.confirm();
                        return true;
                    }

                    AlertDialog.Builder dialog = new AlertDialog.Builder(webView.getContext());
                    dialog.setMessage(message);
                    dialog.setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            });
                    // Because the dialog is not cancelable, the alert can only end through OK,
                    // which is what confirms the JsResult.
                    dialog.setCancelable(false);
                    dialog.create().show();
                    return true;
                }

            };

            chromeClient.setDefaultTitle(getDefaultTitle());
            chromeClient.setProgressBar(progressBar);
            if (titleBar != null) {
                // The title bar's own title view wins; createTitleView is only consulted when
                // there is no title bar.
                chromeClient.setTitleView(titleBar.getTitleView());
            } else {
                TextView titleView = createTitleView();
                if (titleView != null) {
                    chromeClient.setTitleView(titleView);
                }
            }
            webView.setWebChromeClient(chromeClient);
            // 给webViewClient设置更新loadingview回调
            webViewClient = new X5WebViewClient(this, null) {
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // The error view shown here stays up until the reload button hides it again.
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    // The page could not be loaded: the error view with its reload button covers it.
                    errorView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadFinished() {
                    super.onLoadFinished();
                    // Ends a pull-to-refresh spinner that a swipe started; a load not started by a
                    // swipe finds it already stopped.
                    if (getRefreshLayout(X5JSWebActivity.this) != null && getRefreshLayout(X5JSWebActivity.this).isRefreshing()) {
                        getRefreshLayout(X5JSWebActivity.this).setRefreshing(false);
                    }
                    // 加载完成后显示webView
                    if (webView != null) {
                        webView.setVisibility(View.VISIBLE);
                    }
                }
            };
            webViewClient.setCallback(new X5WebViewClient.ClientCallback() {
            });
            // When a page listener is supplied, the same one is given to both clients.
            WebViewCallback webListener = createPageCallback();
            if (webListener != null) {
                webViewClient.setListener(webListener);
                chromeClient.setListener(webListener);
            }
            webViewClient.setInterceptor(listener);
            webView.setWebViewClient(webViewClient);
            /* 为窗口开启硬件加速 */
            try {
                // Build.VERSION.SDK is parsed as an int, and the hardware-acceleration flag is set
                // only from API 11 on. A parse failure is caught and printed, and the flag is then
                // left unset.
                if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                    getWindow().setFlags(
                            android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                            android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            initExtensions();
            // The download listener is installed only when the X5 core extension is available.
            // Each download URL is handed to the system as an ACTION_VIEW intent, and if no app
            // can open it the exception is printed and ignored.
            if (null != webView.getX5WebViewExtension()) {
                webView.setDownloadListener(new DownloadListener() {
                    @Override
                    public void onDownloadStart(String s, String s1,
                                                String s2, String s3, long l) {
                        Uri uri = Uri.parse(s);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            webView.loadUrl(getUrl());
            // The URL is tested only after loadUrl has been issued, so onLoadFailed runs while the
            // page is already loading.
            if (CourseCodeChecker.isCourseCode(getUrl())) {
                onLoadFailed();
            }
        }

        @Override
        public void onDestroy () {
            super.onDestroy();
            // Destroys the web view after super.onDestroy; the null check covers the case where
            // onCreate never reached findViewById.
            if (webView != null) {
                webView.destroy();
            }
            Logger.info(tag, "销毁");
        }

        @Override
        public boolean onKeyDown ( int keyCode, KeyEvent event){
            // With history, Back goes back one page and consumes the key. Without history,
            // finish() is called and the key still passes on to super.onKeyDown.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                    return true;
                } else {
                    finish();
                }
            }
            return super.onKeyDown(keyCode, event);
        }

        @Override
        public void onPause () {
            super.onPause();
            Logger.info(tag, "暂停");
            // Pause and resume are reported to MobclickAgent in matching pairs so each visible
            // period of the activity forms one analytics session.
            MobclickAgent.onPause(this);
        }

        @Override
        public void onResume () {
            super.onResume();
            MobclickAgent.onResume(this);
        }
    }
