/*
 * Wraps an X5WebView in a RelativeLayout and adds a page-load progress bar, a loading view and
 * native handling of JavaScript alerts. Every constructor runs init, which inflates the layout,
 * builds the chrome and web view clients around those views and attaches them to the web view. The
 * setters below can then be called in any order to pass an interceptor, a callback, a title or a
 * drawable to the clients built there. The context has to be an Activity, because init casts it to
 * one for both clients.
 */
package com.obdera.web.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.web.X5JSWebActivity;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebView;

import app.base.res.Ids;
import app.base.res.Layouts;
import app.web.bridge.JsBridge;
import app.web.bridge.UrlInterceptor;
import app.base.web.client.WebViewCallback;
import app.base.web.client.X5WebChromeClient;
import app.web.client.X5WebViewClient;
import lib.base.web.bridge.JsBridgeManager;

/**
 * 业务定制化的X5WebView，含进度条、特殊字段的处理等
 */
public class X5ProgressWebView extends RelativeLayout {
    /**
     * 上下文环境
     */
    public Context context;
    /**
     * 自定义WebView
     */
    public X5WebView webView;
    /**
     * 加载进度条
     */
    public ProgressBar progressBar;
    /**
     * 加载提示View
     */
    public View loadingView;
    /**
     * 自定义webChromeClient
     */
    public X5WebChromeClient webChromeClient;
    /**
     * 自定义WebViewClient
     */
    public X5WebViewClient webViewClient;
    /**
     * Js接口
     */
    public JsBridge jsFunction;


    /**
     * A null argument gets an empty JsBridge bound to this web view, so pages always find an
     * object under the "JavaScriptInterface" name, the same name X5WebView.configSettings
     * registers.
     */
    public void setJsFunction(JsBridge jsFunction) {
        if (jsFunction == null) {
            this.jsFunction = new JsBridge(webView) {
            };
        } else {
            this.jsFunction = jsFunction;
        }
        webView.addJavascriptInterface(this.jsFunction, "JavaScriptInterface");
    }

    public void setShouldOverrideUrlLoadingInterface(UrlInterceptor interceptor) {
        webViewClient.setInterceptor(interceptor);
    }

    /**
     * A null listener is ignored and the earlier one stays. Otherwise the same listener goes to
     * both clients, so page-load and chrome events reach one callback.
     */
    public void setX5WebViewCallBack(WebViewCallback listener) {
        if (listener == null) {
            return;
        }
        if (webViewClient != null) {
            webViewClient.setListener(listener);
        }
        if (webChromeClient != null) {
            webChromeClient.setListener(listener);
        }
    }

    /**
     * A null drawable leaves the progress bar's current drawable in place.
     */
    public void setmPageLoadingProgressDrawable(Drawable drawable) {
        if (drawable != null) {
            progressBar.setProgressDrawable(drawable);
        }
    }

    public X5ProgressWebView(Context context) {
        super(context);
        init(context);
    }

    public X5ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public X5ProgressWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * A context that is not an Activity makes the casts below throw ClassCastException.
     */
    @SuppressWarnings("deprecation")
    public final void init(Context context) {
        this.context = context;
        View view = View.inflate(context, Layouts.progress_web_view, null);
        webView = (X5WebView)view.findViewById(Ids.web_view);
        progressBar = (ProgressBar)view.findViewById(Ids.progress_bar);
        loadingView = view.findViewById(Ids.loading_view);
        // A maximum of 100 matches the 0–100 progress range that the web view reports to its
        // chrome client.
        progressBar.setMax(100);
        webChromeClient = new X5WebChromeClient(
                (Activity)context) {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // When the host Activity is already destroyed, the alert is confirmed at once, so
                // the page's alert() returns and no dialog is opened on a dead window.
                if (X5JSWebActivity.isActivityDestroyed(view.getContext())) {
                    result.confirm();
                    return true;
                }

                AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
                b.setMessage(message);
                b.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        result.confirm();
                    }
                });
                // The dialog cannot be cancelled, so the JsResult is confirmed only through the OK
                // button and the waiting script is always released there.
                b.setCancelable(false);
                b.create().show();
                return true;
            }

        };
        webViewClient = new X5WebViewClient((Activity)context, loadingView);

        // The chrome client moves this bar as pages load.
        webChromeClient.setProgressBar(progressBar);
        webView.setWebChromeClient(webChromeClient);
        webViewClient.setCallback(new X5WebViewClient.ClientCallback() {
        });

        JsBridgeManager.register(webView);

        webView.setWebViewClient(webViewClient);
        // The download listener is set only when getX5WebViewExtension returns non-null.
        if (webView.getX5WebViewExtension() != null) {
            webView.setDownloadListener(new DownloadListener() {

                @Override
                public void onDownloadStart(String url, String arg1, String arg2, String arg3, long arg4) {
                    // The download URL goes to the system as an ACTION_VIEW intent. If no app can
                    // handle it, the exception is printed and the download is dropped.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        webView.addJavascriptInterface(this.jsFunction, "JavaScriptInterface");
        // The inflated tree is added last, after the web view and its clients are fully wired.
        this.addView(view);
    }

    /**
     * The title view is kept by the chrome client, which is the object that receives page titles.
     */
    public void setTitle(TextView titleView) {
        if (webChromeClient != null) {
            webChromeClient.setTitleView(titleView);
        }
    }


    public void setTitleStr(String title) {
        if (webViewClient != null) {
            webChromeClient.setTitleText(title);
        }
    }


}
