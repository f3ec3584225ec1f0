/*
 * Extends the X5 WebView so that it configures itself on construction: default clients (built only
 * for an Activity context), a client extension, settings with an extended user agent and a
 * JsBridge. While attached to a window it listens on EventBus. A share event is pushed into the
 * page as a shareSuccess(...) call when shareFlag is set, and a reload event reloads the page
 * after a delay through a handler that exists only between attach and detach. loadUrl sends every
 * URL through UrlHelper, which either finishes the host Activity or loads a reformatted URL;
 * loadUrlDirectly skips that step. Prompts starting with "local_js_bridge::" run WebTask entries
 * looked up in jsInterfaces, and the methods with a trailing View argument forward to the core's
 * super_ implementations.
 */
package com.obdera.web.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdera.framework.utils.BaseConfig;
import com.obdera.framework.utils.PhoneUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.TbsVideo;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.share.ShareEvent;
import app.base.res.Ids;
import app.base.web.bridge.ClientUtil;
import app.web.bridge.JsBridge;
import app.web.bridge.WebTask;
import app.base.web.bridge.X5ClientExtension;
import app.base.web.client.WebViewCallback;
import app.base.web.client.X5WebChromeClient;
import app.web.client.X5WebViewClient;
import app.util2.UrlHelper;

import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class X5WebView extends WebView {
    public static final String TAG = X5WebView.class.getSimpleName();
    /**
     * Js接口
     */
    public Map<String, Object> jsInterfaces;
    /**
     * 上下文
     */
    public Context context;
    /**
     * 标题View
     */
    public TextView titleView;
    /**
     * One-shot gate: setShareFlag turns it on, and the first share event that is delivered turns
     * it off again.
     */
    public boolean shareFlag;

    @SuppressLint("SetJavaScriptEnabled")
    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public X5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, false);
        init(context);
    }

    public X5WebView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Static, so one switch covers every instance. onCreateWindow reads it to decide whether to
     * open a child window.
     */
    public static boolean smallWebViewEnabled;

    public static boolean isSmallWebViewEnabled() {
        return smallWebViewEnabled;
    }

    public static void setSmallWebViewEnabled(boolean enabled) {
        smallWebViewEnabled = enabled;
    }

    /**
     * 以下方法直接调用X5内核父类的对应实现
     */
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) {
        // Forwards straight to the core's over-scroll handling; the View argument is not used.
        super_onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    public void onScrollChanged(int l, int t, int oldl, int oldt, View view) {
        super_onScrollChanged(l, t, oldl, oldt);
    }

    public boolean onTouchEvent(MotionEvent event, View view) {
        return super_onTouchEvent(event);
    }

    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View view) {
        return super_overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    /**
     * Saving and restoring the canvas around each child keeps clip or matrix changes made while
     * drawing one child from carrying over to the next.
     */
    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        canvas.save();
        boolean ret = super.drawChild(canvas, child, drawingTime);
        canvas.restore();
        return ret;
    }

    public void setShareFlag(boolean shareFlag) {
        this.shareFlag = shareFlag;
    }

    /**
     * 界面分享之后，回调Js
     *
     * @param shareEntity 分享实体
     */
    @Subscriber(tag = "JS_SHARE")
    private void onShareSuccess(ShareEvent shareEntity) {
        // The event is serialised with Gson and passed as the argument of the page's shareSuccess
        // function through a javascript: URL. super.loadUrl is used so that UrlHelper does not
        // rewrite this URL.
        if (shareEntity != null && shareFlag) {
            String entityMessage = "onShareSuccess: shareEntity == " + shareEntity;
            Gson gson = new GsonBuilder().create();
            String obj = gson.toJson(shareEntity);
            String objMessage = "onShareSuccess: obj == " + obj;
            super.loadUrl("javaScript:shareSuccess(" + obj + ")");
            // Clearing the flag means later share events are ignored until setShareFlag(true) is
            // called again.
            shareFlag = false;
        }
    }

    @Override
    public final void loadUrl(String url) {
        // When UrlHelper.shouldFinish matches, nothing is loaded and the host Activity is
        // finished. With a non-Activity context such a URL is silently dropped.
        if (getContext() != null && UrlHelper.shouldFinish(getContext(), url)) {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        } else {
            super.loadUrl(UrlHelper.formatUrl(url));
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and unregistering on detach limits event delivery to the time the view
        // is in a window. The handler used by reloadWebView is also created here.
        EventBus.getDefault().register(this);
        handler = new Handler();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            // Pending delayed reloads are dropped and the handler is cleared, so a reload event
            // that arrives after detach does nothing.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public Handler handler;

    @Subscriber(tag = "RELOAD_WEBVIEW")
    private void reloadWebView(String url) {
        // The url argument is not used: the current page is reloaded 2000 ms after the event, and
        // only if the view is attached.
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reload();
                    String url = getUrl();
                    String message = "reloadWebView: url == " + url;
                }
            }, 2000);
        }
    }

    /**
     * 获得默认的WebViewClient
     */
    public X5WebViewClient webViewClient;
    /**
     * 默认的WebChromeClient
     */
    public X5WebChromeClient webChromeClient;

    /**
     * 初始化
     */
    public final void initClients() {
        // For a non-Activity context both client fields stay null, and init then passes null to
        // setWebViewClient and setWebChromeClient.
        if (getContext() instanceof Activity) {
            webViewClient = new X5WebViewClient((Activity) getContext(), null) {
                @Override
                public void onReceivedHttpAuthRequest(final WebView view, HttpAuthHandler handler, final String host, final String realm) {
                    // Stored credentials are used only when the handler allows it, and only if
                    // exactly two entries (username and password) come back. Every other case
                    // cancels the authentication request.
                    String[] credentials = handler.useHttpAuthUsernamePassword()
                            ? view.getHttpAuthUsernamePassword(host, realm) : null;
                    if (credentials != null && credentials.length == 2) {
                        handler.proceed(credentials[0], credentials[1]);
                    } else {
                        handler.cancel();
                    }
                }
            };
            webChromeClient = new X5WebChromeClient((Activity) getContext()) {
                public View customView;
                public View customViewContainer;
                public IX5WebChromeClient.CustomViewCallback customViewCallback;

                @Override
                public boolean onCreateWindow(WebView view, boolean isDialog,
                                              boolean isUserGesture, Message resultMsg) {
                    // With the static switch off, true is returned without sending resultMsg, so
                    // no window is opened. With it on, a 400×600 px child WebView labelled on its
                    // canvas is centred inside this view, loads all of its navigation in itself
                    // and is handed back through the transport.
                    if (isSmallWebViewEnabled()) {
                        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                        WebView webView = new WebView(getContext()) {
                            @Override
                            public void onDraw(Canvas canvas) {
                                super.onDraw(canvas);
                                Paint p = new Paint();
                                p.setColor(Color.GREEN);
                                p.setTextSize(15);
                                canvas.drawText("新建窗口", 10, 10, p);
                            }
                        };
                        webView.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                view.loadUrl(url);
                                return true;
                            }
                        });
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(400, 600);
                        params.gravity = Gravity.CENTER;
                        addView(webView, params);
                        transport.setWebView(webView);
                        resultMsg.sendToTarget();
                    }
                    return true;
                }

                @Override
                public boolean onJsAlert(WebView view, String s, String s1, JsResult jsResult) {
                    return super.onJsAlert(view, s, s1, jsResult);
                }

                @Override
                public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
                    return super.onJsConfirm(webView, s, s1, jsResult);
                }

                @Override
                public boolean onJsPrompt(WebView view, String url, String message,
                                          String defaultValue, JsPromptResult result) {
                    // The whole prompt message is used as the method name and the default value as
                    // the block name. The prompt counts as handled only if a matching WebTask ran;
                    // other prompts get the default handling.
                    if (isLocalJsBridge(message)) {
                        boolean success = invokeBlockMethod(message, defaultValue);
                        if (success) {
                            return true;
                        }
                        return false;
                    }
                    return super.onJsPrompt(view, url, message, defaultValue, result);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    String titleMessage = "webpage title is " + title;
                }

                @Override
                public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                    // The Activity layout must contain Ids.video_container. That container is
                    // swapped out of its parent for the fullscreen view, and the container and
                    // callback are kept so onHideCustomView can reverse the swap.
                    FrameLayout video = (FrameLayout) ((Activity) getContext()).findViewById(Ids.video_container);
                    ViewGroup videoParent = (ViewGroup) video.getParent();
                    videoParent.removeView(video);
                    videoParent.addView(view);
                    TbsVideo.canUseTbsPlayer(context);
                    this.customView = view;
                    this.customViewContainer = video;
                    this.customViewCallback = callback;
                }

                @Override
                public void onHideCustomView() {
                    // The callback is told only once and then cleared. The saved container goes
                    // back into the parent that held the fullscreen view.
                    if (customViewCallback != null) {
                        customViewCallback.onCustomViewHidden();
                        customViewCallback = null;
                    }
                    if (customView != null) {
                        ViewGroup parent = ((ViewGroup) customView.getParent());
                        parent.removeView(customView);
                        parent.addView(customViewContainer);
                        customView = null;
                        customViewContainer = null;
                    }
                }

                @Override
                public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String captureType) {
                    // The system chooser opens for any file type with request code 0, and the
                    // superclass still receives the upload callback.
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("*/*");
                    ((Activity) getContext()).startActivityForResult(Intent.createChooser(i, "choose files"), 0);
                    super.openFileChooser(uploadMsg, acceptType, captureType);
                }
            };

        }
    }

    /**
     * Clients are built before they are set, and settings, including the JsBridge registration,
     * are applied after the clients are in place.
     */
    public final void init(Context context) {
        this.context = context;
        initClients();
        setWebViewClientExtension(new X5ClientExtension(this));
        //设置WebViewClient和WebChromeClient
        setWebViewClient(webViewClient);
        setWebChromeClient(webChromeClient);
        //设置WebView Settings
        configSettings();
        getView().setClickable(true);
        getView().setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch to the view's normal handling; the listener
                // only observes.
                return false;
            }
        });
    }

    /**
     * 配置Settings
     */
    @SuppressWarnings("deprecation")
    public final void configSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        String userAgent = settings.getUserAgentString();
        // User agent = original + ";cdelapp_<app key>;version_<version name>_version;" +
        // "<domain_flag>_<status>_<version name>". For example, domain_flag "abc", an app context
        // and version name "3.1" give a tail of "abc_7_3.1".
        String config = BaseConfig.getInstance().getConfig().getProperty(
                "domain_flag");
        String clientStatus;
        // Status is 7 when ClientUtil.isApp returns true and 1 otherwise.
        if (ClientUtil.isApp(context)) {
            clientStatus = "7";
        } else {
            clientStatus = "1";
        }
        String userArgent = config + "_" + clientStatus + "_" + PhoneUtil.getVerName(context);
        String userAgentNew = userAgent + ";cdelapp_" + PhoneUtil.getAppKey(context) + ";version_" + PhoneUtil.getVerName(context) + "_version;" + userArgent;
        settings.setUserAgentString(userAgentNew);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_NO_CACHE makes page loads skip the HTTP cache, even though app cache and storage
        // are enabled above.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        JsBridge jsFunction = new JsBridge(this) {
        };
        this.addJavascriptInterface(jsFunction, "JavaScriptInterface");
    }

    /**
     * Js交互事件
     *
     * @param url url
     * @return 是否是JsBridge
     */
    public final boolean isLocalJsBridge(String url) {
        // Null-safe: a null message is never treated as a bridge call.
        return url != null && url.startsWith("local_js_bridge::");
    }

    /**
     * 不经过url处理，直接交给父类加载
     */
    public void loadUrlDirectly(String url) {
        super.loadUrl(url);
    }

    /**
     * 执行方法
     *
     * @param methodName name
     * @param blockName  blockName
     */
    public final boolean invokeBlockMethod(String methodName, String blockName) {
        // The lookup key joins both names. For example, methodName "local_js_bridge::open" and
        // blockName "7" give "block7-methodlocal_js_bridge::open"; the prefix stays because
        // onJsPrompt passes the whole message. A matching value must be a WebTask and runs
        // synchronously on the calling thread.
        String command = "block" + blockName + "-method" + methodName;
        if (jsInterfaces != null && jsInterfaces.containsKey(command)) {
            WebTask r = (WebTask) jsInterfaces.get(command);
            r.run();
            return true;
        }
        return false;
    }

    public void computeScroll(View view) {
        super_computeScroll();
    }

    public boolean dispatchTouchEvent(MotionEvent event, View view) {
        // Goes to the core's own dispatch, so X5 touch handling is kept; the built message is not
        // used.
        boolean result = super.super_dispatchTouchEvent(event);
        String message = "dispatchTouchEvent " + event.getAction() + " " + result;
        return result;
    }

    public boolean onInterceptTouchEvent(MotionEvent event, View view) {
        return super.super_onInterceptTouchEvent(event);
    }

    public void setTitle(TextView titleView) {
        this.titleView = titleView;
    }

    /**
     * Same contract as the progress wrapper: a null listener is ignored, and each client that
     * exists gets the listener.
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


}
