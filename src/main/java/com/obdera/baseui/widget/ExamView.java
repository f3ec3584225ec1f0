/*
 * Shows exam content in a WebView by loading a bundled HTML page, then pushing question text and
 * its parent text into it through setContent or setParent with ContentCodec-encoded strings.
 * Pushes made before the page has finished loading are retried every 100 ms through the handler
 * until onPageFinished sets pageLoaded. After each push, a script gives every img element a click
 * handler that calls openImage on the bridge registered as "demo", which opens an
 * ImagePreviewDialog on the main thread. The WebViewClient maps http image URLs to MD5-named cache
 * files under imageDir and downloads missing ones on a worker thread, and touch DOWN and UP are
 * reported to ExamTouchListener.
 */
package com.obdera.baseui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdera.framework.utils.BaseConfig;
import com.obdera.framework.utils.ImageUtil;
import com.obdera.framework.utils.NetUtil;
import com.obdera.framework.utils.SDCardUtil;

import app.crypto.Md5Util;
import app.lib.base.text.codec.ContentCodec;
import app.util2.Logger;
import app.ui.res.preview.ImagePreviewDialog;
import app.image.model.ImageBounds;
import app.image.model.ImageItem;

import java.io.File;
import java.util.ArrayList;

/**
 * 试题查看webview
 *
 * <br/> 1. WebView 用于显示试题界面 并支持JavaScript <br/> 2.
 * 通过loadContent() 与loadParent()方法向试题视图中通过 JavaScript 添加试题和解析的显示内容。 <br/>
 * 3. 添加内容后通过 addImageClickListner() 添加图片点击事件的监听，当出现有图片被点击时 <br/>
 * 调用本JavaScript与Java交互函数。 <br/>
 */
@SuppressLint("HandlerLeak")
public class ExamView extends WebView {
    /**
     * context
     */
    public Context context;
    public ExamTouchListener touchListener;
    /**
     * 试题显示界面背景的URL
     */
    public String backgroundUrl;
    /**
     * Cache folder for remote images: the external storage root plus the "imagepath" config value,
     * or "Android" when that value is empty or cannot be read.
     */
    public String imageDir;
    public JsBridge jsBridge;
    /**
     * Message 1 retries loadContent and message 2 retries loadParent with the string in obj; each
     * retry checks pageLoaded again and reposts itself if the page is still loading. It is bound
     * to the looper of the thread that builds the view, where bridge callbacks post their UI work.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loadContent((String) msg.obj);
                    break;
                case 2:
                    loadParent((String) msg.obj);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * WebView是否加载完成
     */
    public boolean pageLoaded = false;

    /**
     * @see android.webkit.WebView
     */
    public ExamView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ExamView(Context context, AttributeSet attrs,
                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public ExamView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Runs after each content push so that newly added images also get click handlers; each
     * handler passes the image's src to openImage on the bridge.
     */
    private void addImageClickListner() {
        String base_js = "javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window.demo.openImage(this.src);      }  }})()";
        loadUrl(base_js);
    }

    /**
     * 清空试题视图中的内容
     */
    public void clearContent() {
        clearHistory();
        loadUrl("");
    }

    /**
     * WebView的初始化设置
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void init() {
        // getSettings() returns a WebSettings object that encapsulates all the
        // state controllers of a WebView client
        WebSettings settings = getSettings();
        /* Enable or disable javascript in WebView */
        settings.setJavaScriptEnabled(true);
        /* Set content's save setting */
        settings.setSaveFormData(false);
        /* Set whether we should save password */
        settings.setSavePassword(false);
        /* Set zoom setting */
        settings.setSupportZoom(true);
        /* WebView inner scrollbar */
        setScrollBarStyle(0);
        setWebViewClient(new ExamWebViewClient());
        setWebChromeClient(new ExamWebChromeClient());
        jsBridge = new JsBridge();
        // The bridge is exposed to page script as window.demo, the name the image click script
        // calls.
        addJavascriptInterface(jsBridge, "demo");
        // init runs from every constructor, before setBackgroundUrl can be called on the new view,
        // so a URL set later has no effect until init runs again.
        if (backgroundUrl != null) {
            loadUrl(backgroundUrl);
        } else {
            loadUrl("file:///android_asset/ExamView.html");
        }
        // 获取配置文件中图片存储文件
        String imagePath = "";
        try {
            imagePath = BaseConfig.getInstance().getConfig()
                    .getProperty("imagepath");
        } catch (Exception e) {
            // Config read failures are printed and fall through to the "Android" default.
            e.printStackTrace();
        }
        // 获取图片的存储路径
        if (TextUtils.isEmpty(imagePath)) {
            imagePath = "Android";
        }
        imageDir = Environment.getExternalStorageDirectory().getPath()
                + File.separator + imagePath;
    }

    public void loadContent(String url) {
        if (pageLoaded) {
            // The text is encoded before it is placed inside a single-quoted JavaScript string,
            // and image clicks are then bound again.
            loadUrl("javascript:setContent('" + ContentCodec.encode(url) + "')");
            addImageClickListner();
        } else {
            Message msg = handler.obtainMessage(1, url);
            // Example: a call 30 ms after creation, with the page still loading, is posted as
            // message 1 and runs again at about 130 ms, repeating until the page is loaded.
            handler.sendMessageDelayed(msg, 100);
        }
    }

    public void loadParent(String url) {
        if (pageLoaded) {
            loadUrl("javascript:setParent('" + ContentCodec.encode(url) + "')");
            addImageClickListner();
        } else {
            Message msg = handler.obtainMessage(2, url);
            handler.sendMessageDelayed(msg, 100);
        }
    }

    /**
     * @see android.webkit.WebView
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only DOWN and UP are reported, and the super result is returned unchanged, so
        // interception behaves as in WebView.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (touchListener != null) {
                    touchListener.onTouchDown();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchListener != null) {
                    touchListener.onTouchUp();
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * @see android.webkit.WebView
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reports the same two actions as onInterceptTouchEvent, for touches the WebView handles
        // itself.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (touchListener != null) {
                    touchListener.onTouchDown();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchListener != null) {
                    touchListener.onTouchUp();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * @param url 设置试题查看背景图片的url
     */
    public void setBackgroundUrl(String url) {
        backgroundUrl = url;
    }

    public void setOnExamViewTouchEvent(ExamTouchListener listener) {
        this.touchListener = listener;
    }

    public final class ExamWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            // Confirms every alert at once and returns true, so no dialog appears and the page
            // script carries on.
            result.confirm();
            return true;
        }
    }

    /**
     * 加载资源时，外链图片优先使用本地缓存
     */
    public class ExamWebViewClient extends WebViewClient {
        @Override
        public void onLoadResource(WebView view, String url) {
            Logger.log("ExamView", "thread:" + Thread.currentThread());
            Logger.log("ExamView", "ExamView---image------url:" + url);
            // 如果是外链的话，则先下载指定路径
            if (url.contains("http://")) {
                String imagePath = imageDir + "/" + Md5Util.md5(url) + ".gif";
                // 文件存在在直接返回本地地址
                if (new File(imagePath).isFile()) {
                    url = "file://" + imagePath;
                } else {
                    // 需要网络和外部存储
                    if (NetUtil.detectAvailable(context)
                            && SDCardUtil.detectAvailable()) {
                        // 在后台线程下载图片到本地缓存
                        final String remoteUrl = url;
                        final String localPath = imagePath;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ImageUtil.download(remoteUrl, localPath);
                            }
                        }).start();
                    }
                }
                Logger.log("ExamView", "ExamView---image------url:" + url);
            }
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // From here on, loadContent and loadParent run at once instead of retrying.
            pageLoaded = true;
        }

        @SuppressLint("SetJavaScriptEnabled")
        @Override
        public void onPageStarted(WebView webview, String s, Bitmap bitmap) {
            // JavaScript is switched on again at the start of every page load.
            webview.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(webview, s, bitmap);
        }

        @Override
        public void onReceivedError(WebView view,
                                    int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description,
                    failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view,
                                                String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    public final class JsBridge {
        /*
         * 通过handler在主线程执行
         */
        @JavascriptInterface
        public void clickOnAndroid() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // loadUrl must run on the thread that owns the WebView, hence the post.
                    loadUrl("javascript:setContent()");
                }
            });
        }

        /**
         * 采用图片浏览器的形式展示图片
         *
         * @param url
         */
        @JavascriptInterface
        public void openImage(String url) {
            System.out.println(url);
            // 如果是外链且已缓存，则使用本地路径
            if (url.contains("http://")) {
                String imagePath = imageDir + "/" + Md5Util.md5(url) + ".gif";
                // 文件存在在直接返回本地地址
                if (new File(imagePath).isFile()) {
                    url = imagePath;
                }
            }
            final ArrayList<String> imagePaths = new ArrayList<String>();
            imagePaths.add(url);
            handler.post(new Runnable() {
                @Override
                public void run() {
            // 获取当前view对象的位置(用于图片区域的放大动画)
            int[] location = new int[2];
            getLocationOnScreen(location);
            ImageBounds locs = new ImageBounds();
            locs.locX = location[0];
            locs.locY = location[1];
            locs.width = getWidth();
            locs.height = getHeight();
            ImageItem item = new ImageItem();
            item.imagePaths = imagePaths;
            // Index 0 selects the only path in the list.
            item.index = 0;
            item.isLocal = false;
            item.locs = locs;
            // The cast requires the view to have been created with an Activity context. The dialog
            // is anchored at the centre of the activity's decor view, and the bounds given are
            // those of the whole WebView, not of the clicked image.
            new ImagePreviewDialog(context, item).showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
            });
        }

        @JavascriptInterface
        public String unescape(String args) {
            try {
                // Any exception is printed, and the page gets an empty string instead.
                return ContentCodec.unescape(args);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
    }

    public interface ExamTouchListener {
        /**
         * up
         */
        public void onTouchUp();

        /**
         * down
         */
        public void onTouchDown();
    }
}
