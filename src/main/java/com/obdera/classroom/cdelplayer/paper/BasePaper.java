/*
 * Shows lecture-note HTML in a WebView and drives the loaded page through javascript: URLs. init
 * enables JavaScript, installs the page and chrome clients and the "js" bridge, then loads
 * blank.html; PageClient sets pageLoaded when that page finishes. showPaper polls through the
 * handler until both html and pageLoaded are set. loadHtml then applies text size and background
 * colour, pushes the encoded content with setContent, and sets ready. Once ready, syncPaper moves
 * the page to a division with setDIV, and the page calls back through JsBridge: syncPlayer reaches
 * the PaperCallback and unescape decodes content. release cancels pending requests and drops the
 * handler and context.
 */
package com.obdera.classroom.cdelplayer.paper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.utils.StringUtil;

import app.lib.base.text.codec.ContentCodec;
import app.util2.Logger;
import com.obdera.gdjianli.R;
import app.player.core.PlayerSettings;
import app.player.paper.PaperCallback;

/**
 * 类描述: 自定义课件reader 功能: 1、加载课件 2、同步加载课件
 */
public class BasePaper extends WebView {

    public Context context;
    public Timelist timelist;
    /**
     * Set by loadHtml and cleared by reset; syncPaper does nothing until it is true. It means the
     * content was sent to the page, not that the page has rendered it.
     */
    public boolean ready = false;
    /**
     * Cleared here only by reset; the PaperForClass subclass uses it with ready so that a second
     * load cannot start while one is running.
     */
    public boolean loading = false;
    /**
     * Set only by PageClient when blank.html finishes and never cleared by reset, so the loaded
     * page is reused across courseware changes.
     */
    public boolean pageLoaded = false;
    public String html;
    /**
     * Current division id, updated by syncPaper only when the sync is applied.
     */
    public String divId = "";

    public PaperCallback basePaperListener;

    /**
     * Runs on the main looper. Message 1 pushes the content with loadHtml and message 2 runs
     * showPaper again; showPaper posts message 2 to wait for content and for the page.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    loadHtml();
                    break;
                }
                case 2: {
                    showPaper();
                    break;
                }
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public BasePaper(Context context) {
        super(context);
        this.context = context;
        timelist = Timelist.getInstance();
        init();
    }

    /**
     * 读取课件前的设置
     */
    private void loadHtml() {
        // ready is set before the content call is queued, so a syncPaper right after this already
        // sends setDIV.
        ready = true;
        webSetting();
        setIBackgroundColor(PlayerSettings.getInstance2().getBackgroundColor());
        // 此处加载课件内容以及设置样式
        String text = ContentCodec.encode(html);
        // 读取课件内容
        loadUrl("javascript:setContent('" + text + "')");
    }

    /**
     * 文本相关设置
     */
    @SuppressWarnings("deprecation")
    private void webSetting() {
        WebSettings settings = getSettings();
        // 文本大小
        int paperTextSize = PlayerSettings.getInstance2().getPaperTextSize();
        // Only 160, 130, 100, 70 and 40 map to a TextSize; any other stored value, for example
        // 115, keeps NORMAL.
        TextSize fontSize = TextSize.NORMAL;
        switch (paperTextSize) {
            case 160:
                fontSize = TextSize.LARGEST;
                break;
            case 130:
                fontSize = TextSize.LARGER;
                break;
            case 100:
                fontSize = TextSize.NORMAL;
                break;
            case 70:
                fontSize = TextSize.SMALLER;
                break;
            case 40:
                fontSize = TextSize.SMALLEST;
                break;
        }
        settings.setTextSize(fontSize);
    }

    public String getDivID() {
        return divId;
    }

    public int getFontSize() {
        // Reverses the mapping in webSetting, so a size written by setFontSize(130) reads back as
        // 130; a TextSize outside the five gives 100.
        TextSize scale = getSettings().getTextSize();
        int fontSize = 100;
        if (scale == TextSize.SMALLEST) {
            fontSize = 40;
        } else if (scale == TextSize.SMALLER) {
            fontSize = 70;
        } else if (scale == TextSize.NORMAL) {
            fontSize = 100;
        } else if (scale == TextSize.LARGER) {
            fontSize = 130;
        } else if (scale == TextSize.LARGEST) {
            fontSize = 160;
        }
        return fontSize;
    }

    /**
     * 获取加载的课件html
     */
    public String getHtml() {
        return html;
    }

    public Timelist getTimelist() {
        return timelist;
    }

    public boolean hasTimeList() {
        // Is false after release, because timelist is then null.
        if (timelist != null && !timelist.isTimeListEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * WebView 的基本设置
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void init() {
        // Called from the constructor. Every later javascript: call runs against the page loaded
        // here.
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(true);
        setWebChromeClient(new PaperChromeClient());
        setWebViewClient(new PageClient());
        // Exposes JsBridge to the page's script as the global object js.
        addJavascriptInterface(new JsBridge(), "js");// js交互
        loadUrl("file:///android_asset/blank.html");
        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    /**
     * 可否显示Paper的信号
     */
    public boolean isReady() {
        return ready;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void release() {
        // Cancels the Volley requests tagged "BasePaper". Pending messages 1 and 2 are removed
        // before the handler is dropped, so no queued poll runs after release.
        BaseVolleyApplication.getInstance().cancelPendingRequests("BasePaper");
        timelist = null;
        handler.removeCallbacksAndMessages(null);
        handler = null;
        context = null;
    }

    /**
     * 重置所有信息
     */
    public void reset() {
        // Leaves pageLoaded, divId and timelist as they are. showPaper then waits until new html
        // is set.
        ready = false;
        loading = false;
        html = "";
    }

    public void setBasePaperListener(PaperCallback listener) {
        basePaperListener = listener;
    }

    public void setDivID(String divID) {
        this.divId = divID;
    }

    /**
     * 设置文本大小
     */
    @SuppressWarnings("deprecation")
    public void setFontSize(int size) {
        // Does not write PlayerSettings, so the next loadHtml puts back the stored size through
        // webSetting. Unknown sizes become NORMAL.
        WebSettings settings = getSettings();
        switch (size) {
            case 160:
                settings.setTextSize(TextSize.LARGEST);
                break;
            case 130:
                settings.setTextSize(TextSize.LARGER);
                break;
            case 100:
                settings.setTextSize(TextSize.NORMAL);
                break;
            case 70:
                settings.setTextSize(TextSize.SMALLER);
                break;
            case 40:
                settings.setTextSize(TextSize.SMALLEST);
                break;
            default:
                settings.setTextSize(TextSize.NORMAL);
                break;
        }
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setIBackgroundColor(String color) {
        // The colour is placed between single quotes inside the script call; the page's
        // setBackgroundColor function handles it.
        loadUrl("javascript:setBackgroundColor('" + color + "')");
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setStyleDay() {
        String js = "javascript:setStyleDay()";
        loadUrl(js);
    }

    public void setStyleNight() {
        String js = "javascript:setStyleNight()";
        loadUrl(js);
    }

    public void setTextColor(String color) {
        String js = "javascript:setTextColor('" + color + "')";
        loadUrl(js);
    }

    public void setTimelist(Timelist timeList) {
        this.timelist = timeList;
    }

    @SuppressWarnings("unused")
    public void showLoading() {
        // Skips the call until blank.html has finished, so it is never sent to a page that has not
        // loaded yet.
        if (pageLoaded) {
            loadUrl("javascript:showLoading()");
        }
    }

    // 显示课件
    public void showPaper() {
        // Polls without a limit. With no html it checks again every 500 ms. With html but no
        // loaded page it runs showPaper again after 1000 ms, so pageLoaded is checked again.
        if (StringUtil.isNotNull(html)) {
            if (pageLoaded) {
                Logger.info("BasePaper", "拿到讲义数据即将显示");
                loadHtml();
            } else {
                // Example: html is set at 0 ms and the page finishes at 2500 ms; checks run at 0,
                // 1000, 2000 and 3000 ms, and loadHtml runs at 3000 ms.
                handler.sendEmptyMessageDelayed(2, 1000);
            }
        } else {
            handler.sendEmptyMessageDelayed(2, 500);
        }
    }

    // 同步讲义
    public void syncPaper(String divID) {
        // Ignored before content has been pushed or when divID is empty; divId then keeps its old
        // value.
        if (isReady() && StringUtil.isNotNull(divID)) {
            this.divId = divID;
            String js = "javascript:setDIV('" + this.divId + "')";
            loadUrl(js);
        }
    }

    /**
     * WebView 页面加载状态管理
     */
    public class PageClient extends WebViewClient {

        @SuppressWarnings("deprecation")
        @Override
        public void onPageFinished(WebView view, String url) {
            // Only the blank.html URL sets the flag; other pages that finish leave it unchanged.
            if (url.equalsIgnoreCase("file:///android_asset/blank.html")) {
                pageLoaded = true;
            }
            super.onPageFinished(view, url);
        }
    }

    /**
     * js 对话框处理
     */
    public final class PaperChromeClient extends WebChromeClient {
        // 处理JavaScript的对话框::参数（WebView，网址，信息，JsResult）
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            // 直接确认，不弹出对话框
            result.confirm();
            return true;
        }
    }

    /**
     * 安卓和Js的交互接口
     */
    @SuppressLint("JavascriptInterface")
    public class JsBridge {

        @JavascriptInterface
        public void clickOnAndroid() {
            // Bridge methods run on a WebView background thread and loadUrl must run on the UI
            // thread, so the call is posted to the main-looper handler.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadUrl("javascript:setContent()");
                }
            });
        }

        /**
         * 通知监听器同步播放器
         */
        @JavascriptInterface
        public void syncPlayer(String divID) {
            // Reads the field once into a local for the null check and the call. The listener runs
            // on the bridge thread, not the UI thread.
            PaperCallback listener = basePaperListener;
            if (listener != null) {
                listener.onPaperLoaded(divID);
            }
        }

        @JavascriptInterface
        public String unescape(String base64) {
            try {
                return ContentCodec.unescape(base64);
            } catch (Exception e) {
                e.printStackTrace();
                // On a decoding failure the page gets the localized error text instead of content,
                // and the error is logged.
                String error = context.getString(R.string.paper_error_document);
                Logger.error("BasePaper", error);
                return error;
            }
        }
    }

}
