/*
 * Web client for an X5 web view that routes navigation. Forum URLs on three portal hosts open a
 * native forum page, URLs matching ShopLinkRepository entries open native shop screens, and WeChat
 * business links launch WeChat after an install and version check. Other http(s) URLs go to an
 * optional UrlInterceptor or load in place. After each finished page, a message goes to the
 * handler 1200 ms later; the handler hides the cart view and checks the finished URL against the
 * shop links again. onPageFinished stores the web view in a field that the handler and
 * clearProCookies read, so both depend on a page having finished first.
 */
package app.web.client;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.obdera.framework.utils.BaseConfig;
import com.obdera.framework.utils.MyToast;
import com.obdera.framework.utils.StringUtil;
import com.obdera.web.widget.X5WebView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.util2.Logger;
import app.res.StringRes;
import app.base.web.client.WebViewCallback;
import app.web.bridge.PostUrlParser;
import app.web.bridge.UrlInterceptor;
import app.web.data.ShopLinkRepository;
import app.web.model.ForumTopic;
import app.web.model.ShopLink;
import lib.base.web.bridge.WebNavigator;

import java.util.List;

public class X5WebViewClient extends WebViewClient {

    public final String logTag = "X5WebViewClient";

    public ClientCallback callback;

    /**
     * Optional load-state callback; each call to it is wrapped in try/catch, so an exception from
     * it is only logged.
     */
    public WebViewCallback listener;

    /**
     * Created again on every isWxPayAvailable call from the configured app id.
     */
    public IWXAPI wxApi;

    public final Activity activity;
    /**
     * May be null; it is shown when a cart-type shop link matches and hidden again when the
     * delayed handler message runs.
     */
    public final View shopCartView;
    /**
     * When set, it decides what happens to http(s) URLs that match no shop link, instead of them
     * being loaded directly.
     */
    public UrlInterceptor interceptor;

    public void setCallback(ClientCallback callback) {
        this.callback = callback;
    }

    public interface ClientCallback {
    }

    public void setListener(WebViewCallback listener) {
        this.listener = listener;
    }

    public void setInterceptor(UrlInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public X5WebViewClient(Activity activity, View shopCartView) {
        super();
        this.activity = activity;
        this.shopCartView = shopCartView;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        Logger.log(logTag, "onPageFinished~" + url);
        super.onPageFinished(webView, url);
        // This hook runs before the listener is told the load finished.
        onLoadFinished();
        if (null != listener) {
            try {
                listener.loadFinish();
            } catch (Exception e) {
                Logger.log(logTag, "Exception --->onPageFinished  " + e.getMessage());
            }
        }
        // The handler message and clearProCookies both read this field, so it must be assigned
        // before the message is sent.
        this.webView = webView;
        Message msg = new Message();
        // Message code 1 is the only case the handler acts on; the finished URL travels in obj.
        msg.what = 1;
        msg.obj = url;
        List<ShopLink> shopLinks = ShopLinkRepository.getShopLinks();
        if (shopLinks.size() > 0) {
            for (ShopLink link : shopLinks) {
                String shopLink = link.getUrl();
                if (url.indexOf(shopLink) != -1) {
                    if (link.getType().equals("shopCart")) {
                        if (null != shopCartView) {
                            shopCartView.setVisibility(View.VISIBLE);
                            // This cancels pending messages from earlier pages only; the new
                            // message is still sent below, so a cart match does not skip the
                            // delayed check.
                            handler.removeMessages(1);
                        }
                    }
                }
            }
        }
        handler.sendMessageDelayed(msg, 1200);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        Logger.log(logTag, "onPageStarted~" + url);
        super.onPageStarted(webView, url, bitmap);
    }

    @Override
    public void onReceivedError(WebView webview, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(webview, request, error);
        String url = webview.getUrl();
        // The check uses the view's current URL rather than the failing request's, and it skips
        // views whose URL is empty or not http-prefixed.
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            if (null != listener) {
                try {
                    listener.loadFailed();
                } catch (Exception e) {
                    Logger.log(logTag, "Exception --->onReceivedError  " + e.getMessage());
                }
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // This older callback reports loadFailed for every error, with no URL check.
        if (null != listener) {
            try {
                listener.loadFailed();
            } catch (Exception e) {
                Logger.log(logTag, "Exception --->onReceivedError  " + e.getMessage());
            }
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
        Logger.log(logTag, "onReceivedSslError~");
        // Every SSL error cancels the load; no failure is reported to listener from here.
        sslErrorHandler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        StringBuilder sb = new StringBuilder("shouldOverrideUrlLoading: url  == ");
        sb.append(url);
        String logInfo = sb.toString();
        if (null != listener) {
            try {
                // startLogin runs for every URL that reaches this method, including empty ones,
                // before any routing.
                listener.startLogin();
            } catch (Exception e) {
                Logger.log(logTag, "Exception --->shouldOverrideUrlLoading  " + e.getMessage());
            }
        }
        // Returning true for a missing URL stops the web view from loading anything.
        if (!StringUtil.isNotNull(url)) {
            return true;
        }
        // 特殊处理
        if (url.startsWith("tel:")) {
            // A tel: link is handed to the system viewer, so the dialer opens instead of the page
            // trying to load it.
            Intent intent = new Intent(
                    "android.intent.action.VIEW", Uri.parse(url));
            activity.startActivity(intent);
            return true;
        }
        // Forum list URLs (with "?act") are checked before topic URLs for each portal; a match
        // opens a native page titled as the forum.
        if (url.indexOf("m.portal-one.example/bbs/?act") != -1) {
            ForumTopic topic = new ForumTopic();
            topic.setTitle("论坛");
            topic.setUrl(url);
            WebNavigator.openForumPage(activity, topic);
            return true;
        }
        // A post URL needs both the forum path and "topic-"; the ids are parsed from it and are ""
        // when parsing fails.
        if (url.indexOf("m.portal-one.example/bbs/forum") != -1
                && url.indexOf("topic-") != -1) {
            ForumTopic topic = new ForumTopic();
            topic.setUrl(url);
            topic.setTitle("帖子详情");
            topic.setForumId(PostUrlParser.extractForumId(url));
            topic.setTopicId(PostUrlParser.extractTopicId(url));
            WebNavigator.openForumPage(activity, topic);
            return true;
        }
        if (url.indexOf("m.portal-three.example/bbs/?act") != -1) {
            ForumTopic topic = new ForumTopic();
            topic.setTitle("论坛");
            topic.setUrl(url);
            WebNavigator.openForumPage(activity, topic);
            return true;
        }
        if (url.indexOf("m.portal-three.example/bbs/forum") != -1 && url.indexOf("topic-") != -1) {
            ForumTopic topic = new ForumTopic();
            topic.setUrl(url);
            topic.setTitle("帖子详情");
            topic.setForumId(PostUrlParser.extractForumId(url));
            topic.setTopicId(PostUrlParser.extractTopicId(url));
            WebNavigator.openForumPage(activity, topic);
            return true;
        }

        if (url.indexOf("m.portal-two.example/bbs/?act") != -1) {
            ForumTopic topic = new ForumTopic();
            topic.setTitle("论坛");
            topic.setUrl(url);
            WebNavigator.openForumPage(activity, topic);
            return true;
        }
        if (url.indexOf("m.portal-two.example/bbs/forum") != -1 && url.indexOf("topic-") != -1) {
            ForumTopic topic = new ForumTopic();
            topic.setUrl(url);
            topic.setTitle("帖子详情");
            topic.setForumId(PostUrlParser.extractForumId(url));
            topic.setTopicId(PostUrlParser.extractTopicId(url));
            WebNavigator.openForumPage(activity, topic);
            return true;
        } else if (url.startsWith("http")
                || url.startsWith("https")) {// 处理http和https开头的url
            boolean isContains = false;
            List<ShopLink> shopLinks = ShopLinkRepository.getShopLinks();
            if (shopLinks.size() > 0) {
                for (ShopLink link : shopLinks) {
                    String shopLink = link.getUrl();
                    if (shopLink.startsWith("https://")) {
                        shopLink = shopLink.replace("https://", "");
                    } else if (shopLink.startsWith("http://")) {
                        shopLink = shopLink.replace("http://", "");
                    }
                    if (url.indexOf(shopLink) != -1) {
                        isContains = true;
                        // A non-cart match opens the native shop screen, then breaks, and true is
                        // returned because isContains is set.
                        if (!link.getType().equals("shopCart")) {
                            WebNavigator.openShopLink(activity, link);
                        } else if (link.getType().equals("shopCart")) {
                            if (null != shopCartView) {
                                shopCartView.setVisibility(View.VISIBLE);
                            }
                            // A cart match returns false, so the web view loads the cart page
                            // itself while the cart view is shown.
                            return false;
                        }
                        // Only the first matching shop link is used.
                        break;
                    }
                }
                if (!isContains) {
                    return handleUrl(webView, url);
                } else {
                    return true;
                }
            } else {
                // With no shop links configured, every http(s) URL goes straight to handleUrl.
                return handleUrl(webView, url);
            }
        } else if (url.startsWith("weixin://dl/business/")) {// 微信 Scheme
            // 先判断是否安装微信APP,如没有安装提示用户
            if (!isWxPayAvailable()) {
                return true;
            }

            StringBuilder sb1 = new StringBuilder("URL SCHEMA  == ");
            sb1.append(url);
            String logInfo1 = sb1.toString();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
            // After WeChat is launched, the web view steps back one entry when it has history.
            if (webView.canGoBack()) {
                webView.goBack();
            }
            return true;
        } else {
            // Any other scheme, for example mailto:, is consumed: true is returned and nothing is
            // opened.
            return true;
        }
    }

    public final boolean handleUrl(WebView webView, String url) {
        // With an interceptor, its result is returned unchanged. Without one, the URL is loaded in
        // this same view, and true cancels the original navigation.
        if (null != interceptor) {
            return interceptor.intercept(webView, url);
        } else {
            webView.loadUrl(url);
            return true;
        }
    }

    /**
     * #回调到主线程
     */
    public final Handler handler = new Handler() {

        // Handler() is created with no Looper, so it binds to the thread that constructs the
        // client, which must therefore have a looper. The cart view is hidden whether or not
        // anything matches.
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:

                    String pageurl = (String) msg.obj;
                    if (null != shopCartView) {
                        if (shopCartView.getVisibility() == View.VISIBLE) {
                            shopCartView.setVisibility(View.GONE);
                        }
                    }
                    List<ShopLink> shopLinks = ShopLinkRepository.getShopLinks();
                    if (shopLinks.size() > 0) {
                        for (ShopLink link : shopLinks) {
                            String shopLink = link.getUrl();
                            if (shopLink.startsWith("https://")) {
                                shopLink = shopLink.replace("https://", "");
                            } else if (shopLink.startsWith("http://")) {
                                shopLink = shopLink.replace("http://", "");
                            }
                            // This uses the same scheme-stripped matching as
                            // shouldOverrideUrlLoading, so the first matching link wins.
                            if (pageurl.indexOf(shopLink) != -1) {
                                if (!link.getType().equals("shopCart")) {
                                    WebNavigator.openShopLink(activity, link);
                                }
                                if (link.getType().equals("shopCart")) {
                                    // For a cart link, leaving a page that is not the
                                    // shoppingCart/toShoppingCart path goes back and clears the
                                    // cart cookies when there is history. The native shop screen
                                    // is opened in every case.
                                    if (webView.canGoBack()
                                            && !pageurl.contains("shoppingCart/toShoppingCart")) {
                                        webView.goBack();
                                        clearProCookies();
                                    }
                                    WebNavigator.openShopLink(activity, link);
                                }
                                break;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Null until the first onPageFinished; the handler and clearProCookies dereference it without
     * a check.
     */
    public WebView webView;

    /**
     * 清除Cookies
     */
    public void clearProCookies() {
        // On portal-two or portal-three pages, buy_book_list and select_course_list are blanked
        // through CookieManager. Elsewhere, the page's setProCookie function is asked to do it,
        // which casts the view to X5WebView.
        String url = webView.getUrl();
        if (url.contains(".portal-two.example") || url.contains(".portal-three.example")) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie("m.portal-two.example", "buy_book_list=");
            cookieManager.setCookie("m.portal-two.example", "select_course_list=");
            cookieManager.setCookie(".portal-three.example", "buy_book_list=");
            cookieManager.setCookie(".portal-three.example", "select_course_list=");
        } else {
            ((X5WebView) webView).loadUrlDirectly("javascript:setProCookie('buy_book_list','')");
            ((X5WebView) webView).loadUrlDirectly("javascript:setProCookie('select_course_list','')");
        }
    }

    /**
     * 是否安装了微信APP
     */
    public final boolean isWxPayAvailable() {
        // A missing wxappid is treated the same as WeChat not being installed and shows the same
        // toast.
        String wxAppId = BaseConfig.getInstance().getConfig().getProperty("wxappid");
        if (!TextUtils.isEmpty(wxAppId)) {
            wxApi = WXAPIFactory.createWXAPI(activity, wxAppId);
            if (wxApi != null && wxApi.isWXAppInstalled()) {
                // The supported API level reported by WeChat must be at least MIN_WX_SUPPORT_API;
                // a lower level shows the version-too-low toast.
                if (wxApi.getWXAppSupportAPI() >= MIN_WX_SUPPORT_API) {
                    return true;
                } else {
                    MyToast.show(activity, activity.getString(StringRes.wx_version_too_low), Toast.LENGTH_SHORT);
                    return false;
                }
            } else {
                MyToast.show(activity, activity.getString(StringRes.wx_not_installed), Toast.LENGTH_SHORT);
                return false;
            }
        } else {
            MyToast.show(activity, activity.getString(StringRes.wx_not_installed), Toast.LENGTH_SHORT);
            return false;
        }
    }

    /**
     * Lowest WeChat API level that isWxPayAvailable accepts.
     */
    private static final int MIN_WX_SUPPORT_API = 0x22000001;

    /**
     * Empty here; onPageFinished calls it on every finished page, so a subclass can override it to
     * add work.
     */
    public void onLoadFinished() {

    }

}
