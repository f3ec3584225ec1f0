/*
 * Keeps a hidden X5 web view session in step with the app's login state. syncWebSession loads a
 * login page on the "lawapi" host and then a cookie-adding URL on the "courseapi" host, each in
 * its own throwaway X5WebView. clearWebSession does the same with the logout page and the
 * cookie-clearing URL. Every web view refuses any further navigation and destroys itself when its
 * page finishes. The login and logout pages store the resulting cookie string in PrefsManager, and
 * login also requests a UUID and posts two reload events; both loads in each pair are only started
 * here, and nothing waits for one to finish before the next begins.
 */
package app.util2;

import android.content.Context;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.utils.BaseConfig;
import com.obdera.framework.utils.PhoneUtil;
import com.obdera.framework.utils.StringUtil;
import com.obdera.web.widget.X5WebView;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.config.AppConfig;
import app.core3.PrefsManager;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 网页通信帮助类 加载移动端WEB网页的session和cookic同步
 * 
 */
public class WebSessionSync {

    /***
     * session同步:同步appsid
     */
    public static void setAppsidCookie() {
        try {
            String url = BaseConfig.getInstance().getProperty("lawapi");
            URL myURL = new URL(url);
            String domain = myURL.getHost();
            // The cookie value is the app's version name read from the framework's application
            // context.
            String cookieStr = "appsid=" + PhoneUtil.getVerName(BaseVolleyApplication.appContext);
            CookieManager.getInstance().setCookie(domain, cookieStr);
        } catch (Exception e) {
            // A malformed or missing URL lands here, so no cookie is set and the caller sees no
            // error.
            e.printStackTrace();
        }
    }

    /**
     * session同步: 登陆同步session和cookic
     */
    public static void syncWebSession(Context context) {
        // With a null context nothing is loaded and no cookies change.
        if (context != null) {
            loadLoginPage(context);
            addCookies(context);
        }
    }

    /***
     * session同步:注销清空session和cookic
     */
    public static void clearWebSession(Context context) {
        if (context != null) {
            loadLogoutPage(context);
            clearCookies(context);
        }

    }

    /***
     * session同步:加载登陆页
     */
    public static void loadLoginPage(Context context) {
        // A new web view is created for each call and is not attached to any layout; it lives only
        // until onPageFinished destroys it.
        X5WebView webView = new X5WebView(context);
        // The device id is sent as username, the account id as ssouid and the site id as sid, with
        // a fixed gotoURL.
        String url = BaseConfig.getInstance().getProperty("lawapi") + "/m_member/member/loginDispose.shtm?username="
                + AppConfig.getDeviceId() + "&ssouid=" + AppConfig.getAccountId() + "&sid=" + AppConfig.getSiteId()
                + "&gotoURL=http://m.portal.example/";
        WebViewClient mWebViewClient = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView arg0, String arg1) {
                // Returning true stops the view from following any link or redirect the page
                // triggers, so only the requested URL is loaded.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The session cookies for the finished page are stored before requestUuid runs,
                // and the reload events are posted after both.
                String cookieStr = CookieManager.getInstance().getCookie(url);
                // Overwrites whatever cookie string was stored before, including the one saved by
                // the logout page.
                PrefsManager.getInstance().setUserCookies(cookieStr);
                UuidHelper.requestUuid();
                EventBus.getDefault().post("reloadWebView","ShareWebActivity");
                EventBus.getDefault().post("RELOAD_WEBVIEW", "RELOAD_WEBVIEW");
                // Destroying the view after its one page releases it; no other reference to it is
                // kept.
                view.destroy();
            }

        };
        webView.setWebViewClient(mWebViewClient);
        try {
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * session同步:加载登出页
     */
    public static void loadLogoutPage(Context context) {
        X5WebView webView = new X5WebView(context);
        // Uses the same "lawapi" base as the login page, so the cookie read on finish comes from
        // that host.
        String url = BaseConfig.getInstance().getProperty("lawapi") + "/m_member/mycenter/logout.shtm";
        WebViewClient mWebViewClient = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView arg0, String arg1) {
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String cookieStr = CookieManager.getInstance().getCookie(url);
                // After logout, this replaces the stored login cookie string with whatever the
                // host still holds.
                PrefsManager.getInstance().setUserCookies(cookieStr);
                view.destroy();
            }

        };
        webView.setWebViewClient(mWebViewClient);
        try {
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * cookie同步:登陆时添加
     */
    public static void addCookies(Context context) {
        // The full URL is the "courseapi" base followed by the path stored under the "ADD_COOKIE"
        // property.
        String ADD_COOKIE = BaseConfig.getInstance().getProperty("courseapi")
                + BaseConfig.getInstance().getProperty("ADD_COOKIE");
        Map<String, String> cookies = new HashMap<String, String>();
        cookies.put("sid", AppConfig.getSiteId());
        cookies.put("ssouid", AppConfig.getAccountId());
        cookies.put("username", AppConfig.getDeviceId());
        // The three ids are passed to StringUtil.getRequestUrl along with the base URL, and its
        // result is the URL that gets loaded.
        ADD_COOKIE = StringUtil.getRequestUrl(ADD_COOKIE, cookies);
        X5WebView webView = new X5WebView(context);
        WebViewClient mWebViewClient = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView arg0, String arg1) {
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Unlike the login page, this view stores no cookie; it only destroys itself.
                view.destroy();

            }

        };
        webView.setWebViewClient(mWebViewClient);
        // This load is not inside a try, so an exception from loadUrl reaches the caller of
        // syncWebSession.
        webView.loadUrl(ADD_COOKIE);
    }

    /***
     * cookie同步:退出时清除cookie
     */
    public static void clearCookies(Context context) {
        // The full URL is the "courseapi" base followed by the path stored under the
        // "CLEAR_COOKIE" property.
        String CLEAR_COOKIE = BaseConfig.getInstance().getProperty("courseapi")
                + BaseConfig.getInstance().getProperty("CLEAR_COOKIE");
        X5WebView webView = new X5WebView(context);
        WebViewClient mWebViewClient = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView arg0, String arg1) {
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view.destroy();

            }

        };
        webView.setWebViewClient(mWebViewClient);
        try {
            webView.loadUrl(CLEAR_COOKIE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
