/*
 * Shows a lecture paper inside a web view built on a local HTML page, and keeps the highlighted
 * passage in step with media playback. The PaperView callbacks store the incoming state: content,
 * a time list, an image base path and the listener. The view then drives the page through
 * javascript: URLs, and the page calls back through the bridge registered as "js". Content can
 * arrive before the blank page finishes loading. In that case it is held through contentPending
 * and pushed from onPageFinished, which also reapplies the font size and day/night settings saved
 * in PlayerSettings.
 */
package com.obdera.dlbizplayer.paper.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.util3.StringUtil2;
import app.lib.base.text.codec.ContentCodec;
import app.player.ui.PlayerSettings;
import app.player.paper2.PaperLoader;
import app.player.paper2.PaperXmlParser;
import app.player.paper.model.PaperTime;
import app.player.paper.callback.PaperView;

import java.util.List;

public class DLPaperView extends WebView implements PaperView {

    /**
     * 清空文档数据
     */
    @Override
    public void showLoading() {
        // Resets every piece of paper state, including the tap listener, so taps stop reaching the
        // player until setClickPaperListener is called again; the empty currentDiv makes the next
        // showProgress match count as new.
        timeList = null;
        this.paperContent = "";
        this.currentDiv = "";
        this.clickPaperListener = null;
    }

    @Override
    public void showError(String message) {

        // A blank message is ignored and the previous basePath is kept; otherwise "/data/p"
        // becomes "/data/p/img/", which the page reads through getPath.
        if (StringUtil2.isWhitespace(message)) {
            return;
        }

        // 给basePath赋值
        this.basePath = message + "/img/";

    }

    @Override
    public void onGetPaperFail() {
    }

    @Override
    public void onTimeListFail() {
    }

    /**
     * 显示正在加载文档
     */
    @Override
    public void showPaperStart(String message) {

        // Blank messages are not forwarded, so the page keeps whatever text it already shows.
        if (!StringUtil2.isWhitespace(message)) {
            setPageMsg(message);
        }

    }

    /**
     * 文档加载成功
     */
    @Override
    public void onGetPaperSuccess(String paperContent) {

        // 字段赋值
        this.paperContent = paperContent;

        // 如果页面加载成功，则立刻执行方法，否则，延迟加载
        if (pageLoaded) {
            // 加载paperContent，并展现
            this.loadUrl("javascript:setContent()");
        } else {
            // The page has not finished loading yet, so onPageFinished issues setContent once it
            // does; the flag is not cleared afterwards.
            contentPending = true;
        }
    }

    @Override
    public void onTimeListSuccess(List<PaperTime> t) {
        this.timeList = t;
    }

    /**
     * Raw paper text; the page receives it encoded through getContent.
     */
    public String paperContent;
    public String basePath;
    public PlayProgressCallback clickPaperListener;
    public List<PaperTime> timeList;
    /**
     * Last passage sent to the page, compared against new matches to avoid redundant setDIV calls.
     */
    public String currentDiv;
    /**
     * When true, the next matching passage is pushed even if it equals currentDiv; showProgress
     * clears it after one push.
     */
    public boolean forceRefresh = false;
    /**
     * Set only by onPageFinished; decides whether onGetPaperSuccess can load content immediately.
     */
    public boolean pageLoaded = false;
    public boolean contentPending = false;
    public PlayerSettings displayConfig;

    public DLPaperView(Context context) {
        super(context);

        // Must run in the constructor so that JavaScript, the clients and the bridge are in place
        // before the blank page starts loading.
        initWebView();
    }

    public void setBackgroundColor(String backgroundColor) {
        loadUrl("javascript:setBackgroundColor('" + backgroundColor + "')");
    }

    public void setClickPaperListener(PlayProgressCallback mPlayActivityProgress) {
        this.clickPaperListener = mPlayActivityProgress;
    }

    /*设置文本的大小事件*/
    public void setFontSize(int size) {
        WebSettings settings = getSettings();

        if (settings == null) {
            return;
        }

        // Only 60, 80, 100, 120 and 140 are honoured as text zoom percentages; anything else shows
        // at 100. The raw size is still saved below, so a size of 90 is stored as 90 and keeps
        // mapping to 100 whenever onPageFinished reapplies it.
        switch (size) {
            case 60:
                settings.setTextZoom(60);
                break;
            case 80:
                settings.setTextZoom(80);
                break;
            case 100:
                settings.setTextZoom(100);
                break;
            case 120:
                settings.setTextZoom(120);
                break;
            case 140:
                settings.setTextZoom(140);
                break;
            default:
                settings.setTextZoom(100);
                break;
        }

        if (displayConfig != null) {
            displayConfig.setPaperFontSize(size);
        }
    }

    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    /*显示正在加载的提示信息*/
    public void setPageMsg(String msg) {
        loadUrl("javascript:setPageMsg('" + msg + "')");
    }

    /*日夜切换*/
    public void setStyleType(boolean isDay) {
        if (isDay) {
            applyDayStyle();
        } else {
            applyNightStyle();
        }

        // Persisting the choice lets onPageFinished restore it after any page reload.
        if (displayConfig != null) {
            displayConfig.setPaperDayNight(isDay);
        }
    }

    public void setTextColor(String textColor) {
        loadUrl("javascript:setTextColor('" + textColor + "')");
    }

    /*设置文本的事件*/
    @Override
    public void showProgress(long progress) {
        // Nothing can be highlighted until onTimeListSuccess has supplied the time list.
        if (timeList == null) {
            return;
        }

        // Playback position arrives in milliseconds, and the time list is searched by seconds.
        String findText = PaperXmlParser.getTextAtTime(timeList, PaperXmlParser.millisToSeconds(progress));
        if (!StringUtil2.isNotEmpty(findText)) {
            return;
        }

        // 如果不需要强制刷新，且前后两次的文本相同，则不刷新
        if (!forceRefresh && findText.equals(currentDiv)) {
            return;
        }

        // 标记并不需要强制刷新了
        forceRefresh = false;
        currentDiv = findText;
        loadUrl("javascript:setDIV('" + currentDiv + "')");
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        WebSettings webSettings = this.getSettings();

        // 开启JavaScript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);

        // 在Webview的内容上叠加滚动条
        setVerticalScrollbarOverlay(true);

        webSettings.setSupportZoom(true);

        setWebChromeClient(new AlertChromeClient());
        setWebViewClient(new PaperViewClient());
        // The bridge is registered before the blank page is requested, so the page's scripts can
        // reach getContent, getPath, openImg, syncPlayer and unescape under the name "js".
        addJavascriptInterface(new JsBridge(), "js");

        // 加载页面并设置样式
        loadUrl("file:///android_asset/dl_player_blank.html");
        setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        // This shared settings object is read on every page finish and written by setFontSize and
        // setStyleType.
        displayConfig = PlayerSettings.getInstance();
    }

    // 切换至日间样式
    public final void applyDayStyle() {
        loadUrl("javascript:setStyleDay()");
    }

    // 切换至夜间样式
    public final void applyNightStyle() {
        loadUrl("javascript:setStyleNight()");
    }

    public class PaperViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // On every finished load, stored preferences are reapplied before content so the paper
            // appears with the saved font size and style.
            super.onPageFinished(view, url);

            if (displayConfig != null) {
                setFontSize(displayConfig.getPaperFontSize());
                setStyleType(displayConfig.isPaperDayNight());
            }

            // 如果被延迟加载的标记为true，则设置正文内容
            if (contentPending && !StringUtil2.isWhitespace(paperContent)) {
                // Pending content is loaded only when it is not blank.
                loadUrl("javascript:setContent()");
            }

            // Set after the pending check, so content arriving from now on takes the direct path
            // in onGetPaperSuccess.
            pageLoaded = true;
        }
    }

    public final class AlertChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            // JavaScript alerts are confirmed at once and no dialog is shown; returning true marks
            // the alert as handled.
            result.confirm();
            return true;
        }
    }

    public class JsBridge {

        @JavascriptInterface
        public String getContent() {

            // Blank content yields an empty string instead of being encoded.
            return StringUtil2.isWhitespace(paperContent) ? "" : ContentCodec.encode(paperContent);
        }

        @JavascriptInterface
        public String getPath() {
            // Stays null until showError has received a non-blank message.
            return basePath;
        }

        @JavascriptInterface
        public void openImg(String path) {
            // 放大、预览图片
            if (PaperLoader.getInstance().dataSource != null) {
                // Image preview is delegated to the loader's data source, with this view and the
                // tapped path; without a data source the tap is ignored.
                PaperLoader.getInstance().dataSource.onOpenImage(DLPaperView.this, path);
            }

        }

        @JavascriptInterface
        public void syncPlayer(String nodeId) {
            // 点击跳转播放器
            if (clickPaperListener == null || timeList == null) {
                // Without a listener or a time list there is no player position to jump to.
                return;
            }

            // 根据nodeId来取得对应的timeSeconds，并转换为毫秒
            int timeSeconds = PaperXmlParser.getTimeByNodeId(timeList, nodeId);
            // The node lookup gives seconds, while the listener takes milliseconds.
            int targetTimeMillis = PaperXmlParser.secondsToMillis(timeSeconds);

            clickPaperListener.onProgressChanged(targetTimeMillis);
        }

        @JavascriptInterface
        public String unescape(String text) {
            try {
                return ContentCodec.unescape(text);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Any decoding failure returns this fixed failure message to the page instead of
            // propagating the exception.
            return "讲义加载失败";
        }
    }

}
