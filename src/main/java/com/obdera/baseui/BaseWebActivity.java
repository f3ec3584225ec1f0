/*
 * Base activity that shows one page in a WebView under a themed title bar, with a progress bar and
 * an error/retry layout. BaseActivity.onCreate drives it: setLayout inflates the web layout,
 * findViews binds the views, setListeners configures settings, cache mode and clients, and
 * loadData calls loadPage. Subclasses supply the URL, a hook to tune the WebView, and the handling
 * of every in-page navigation. Chrome-client progress toggles the bar and, at 100, copies the page
 * title into the title text.
 */
package com.obdera.baseui;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.baseui.activity.BaseActivity;
import com.obdera.framework.utils.ButtonUtil;
import com.obdera.framework.utils.NetUtil;
import com.obdera.framework.utils.UiUtil;

import app.util2.Logger;
import app.ui.res.FragmentLayoutIds;
import app.ui.res.ResIds;
import res.theme.ThemeColorHelper;

public abstract class BaseWebActivity extends BaseActivity {

    /**
     * Read by setListeners and loadPage when there is no network: true loads the URL in
     * cache-first mode, false shows the error view. It must be set before setListeners runs, e.g.
     * in initVariables, to affect the cache mode.
     */
    public boolean offlineCacheEnabled = false;
    /**
     * 需要加载的url
     */
    public abstract String getUrl();

    /**
     * Receives every URL the WebViewClient intercepts. Because the client returns true, the
     * WebView does not follow the link itself, so this method must load the URL if navigation
     * should happen.
     */
    public abstract void shouldOverrideUrl(WebView webView, String url);

    /**
     * Called from setListeners after the JavaScript and form settings but before the cache mode is
     * set, so any cache mode chosen here is overwritten.
     */
    public abstract void configureWebView();
    /**
     * 返回按钮
     */
    public TextView backButton;
    /**
     * 标题文本
     */
    public TextView titleText;
    /**
     * 副标题文本
     */
    public TextView subtitleText;
    /**
     * 加载进度
     */
    public ProgressBar progressBar;
    /**
     * Web视图
     */
    public WebView webView;
    /**
     * 根布局
     */
    public RelativeLayout rootLayout;
    /**
     * 网页加载出错显示
     */
    public LinearLayout errorLayout;
    /**
     * 网页加载出错的重试按钮
     */
    public TextView retryButton;
    /**
     * 关闭按钮
     */
    public ImageView closeButton;
    /**
     * 标题栏右部文本
     */
    public TextView rightTextView;
    /**
     * 返回按钮点击之后的业务逻辑
     */
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A rapid repeat click closes the page outright instead of stepping back through the
            // history.
            if (ButtonUtil.isFrequentClick()) {
                finish();
            } else {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        }
    };
    /**
     * 网页视图请求拦截
     */
    public WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            showErrorView();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            shouldOverrideUrl(view, url);
            // Returning true stops the WebView from loading the URL; navigation is left entirely
            // to shouldOverrideUrl.
            return true;
        }

    };

    @Override
    public void findViews() {
        rootLayout = (RelativeLayout) findViewById(ResIds.webRootLayout);
        progressBar = (ProgressBar) findViewById(ResIds.progressBar);
        progressBar.setMax(100);
        backButton = (TextView) findViewById(ResIds.backButton);
        titleText = (TextView) findViewById(ResIds.titleText);
        subtitleText = (TextView) findViewById(ResIds.subtitleText);
        errorLayout = (LinearLayout) findViewById(ResIds.errorLayout);
        rightTextView = (TextView) findViewById(ResIds.rightText);
        retryButton = (TextView)findViewById(ResIds.retryButton);
        webView = (WebView) findViewById(ResIds.webView);
        UiUtil.expandViewTouchDelegate(backButton, 100, 100, 100, 100);
        closeButton = (ImageView)findViewById(ResIds.closeButton);
        // Color.parseColor throws IllegalArgumentException if the theme hex string is not a
        // recognized color format.
        rootLayout.setBackgroundColor(Color.parseColor(ThemeColorHelper.themeColorHex()));
        titleText.setTextColor(Color.WHITE);
    }

    @Override
    public void loadData() {
        loadPage();
    }

    @Override
    public void setLayout() {
        setContentView(FragmentLayoutIds.webActivityLayout);
    }

    /**
     * 设置监听事件
     */
    @Override
    public void setListeners() {
        backButton.setOnClickListener(backClickListener);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 支持与JS的交互
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        configureWebView();
        if (NetUtil.detectAvailable(this)) {// 有网络下不使用缓存
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            if (offlineCacheEnabled) {
                // 无网络下使用缓存
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            } else {
                // When offline with caching off, the error view is shown here; loadData then calls
                // loadPage, which hides it and shows it again for the same reason.
                showErrorView();
            }
        }
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden and the title is taken from the loaded page. Any lower
                // value shows the bar and the WebView, which makes the WebView visible again after
                // showErrorView hid it.
                if (newProgress == 100) {
                    updateProgress(false, newProgress);
                    setTitleText(view.getTitle());
                } else {
                    updateProgress(true, newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

    }

    /**
     * 显示错误界面
     */
    public final void showErrorView() {
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        // The retry listener is replaced on every call, so only one stays attached; a retry hides
        // the error layout and repeats the network check in loadPage.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage();
            }
        });
    }

    /**
     * 初始化变量
     */
    @Override
    public void initVariables() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handled only when the WebView has history; otherwise the key goes to default handling. A
        // rapid repeat press calls finish and then still falls through to super.onKeyDown.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            if (ButtonUtil.isFrequentClick()) {
                finish();
            } else {
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 加载页面
     */
    public final void loadPage() {
        // hostActivity is set in BaseActivity.onCreate before loadData, so it is non-null during
        // creation and on retries. The page loads when online, or when offline with caching on;
        // otherwise the error view replaces it.
        errorLayout.setVisibility(View.GONE);
        // 判断网络状态
        if (NetUtil.detectAvailable(hostActivity)) {
            Logger.debug("request", "H5 - 链接" + getUrl());
            webView.loadUrl(getUrl());
        } else {
            if (offlineCacheEnabled) {
                Logger.debug("request", "H5 - 链接" + getUrl());
                webView.loadUrl(getUrl());
            } else {
                showErrorView();
            }
        }
    }

    public final void updateProgress(boolean loadStart, int progress) {
        if (loadStart) {
            progressBar.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);
        } else {
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
    }

    /** 设置标题栏文本 */
    public void setTitleText(String text){
        titleText.setText(text);
    }
}
