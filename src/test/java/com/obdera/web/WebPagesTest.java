/*
 * Drives the app's web screens in Robolectric by calling the WebView's registered clients
 * directly, as a real page would. Each test starts a screen from its Intent extras, takes the
 * WebView to drive through page(...), and then feeds it titles, load errors, page finishes, JS
 * alerts, file choosers, downloads, link loads or JS bridge calls. Results are read from shadows:
 * the last loaded URL, reload counts, started Intents, dialogs, toasts and finishing state. Shares
 * are read as the WeChat request that Screens records.
 */
package com.obdera.web;

import static com.obdera.accmobile.app.ui.MainTabsTest.callFromPage;
import static com.obdera.accmobile.app.ui.MainTabsTest.page;
import static com.obdera.accmobile.app.ui.MainTabsTest.sharePanelShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdera.accmobile.app.ui.PremissionWebViewActivity;
import com.obdera.accmobile.home.activity.PubH5DetailAcitivty;
import com.obdera.accmobile.hlsplayer.activity.TeacherAppiresActivity;
import com.obdera.accmobile.login.ui.LoginActivity;
import com.obdera.accmobile.personal.activity.ShareWebActivity;
import com.obdera.gdjianli.R;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;
import org.simple.eventbus.EventBus;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import app.crypto.Md5Util;
import testsupport.Screens;
import testsupport.StandIn;

/** The X5 web container and widget, the generic H5 page with its JS bridge and link routing, and the other web pages. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * Supplies the server whose state holds the key that the evaluation page's signed URL is
     * checked against.
     */
    @Rule
    public StandIn standIn = new StandIn();

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() runs create, start and resume. Idling the main looper afterwards lets any work
        // the screen posted during setup run before the test reads its state.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A page's file input for an image. */
    public static final WebChromeClient.FileChooserParams IMAGE_INPUT = new WebChromeClient.FileChooserParams() {
        public int getMode() { return MODE_OPEN; }
        public String[] getAcceptTypes() { return new String[] {"image/*"}; }
        public boolean isCaptureEnabled() { return false; }
        public CharSequence getTitle() { return null; }
        public String getFilenameHint() { return null; }
        public Intent createIntent() { return null; }
    };

    @Test
    public void theX5ContainerShowsTitleReloadsAlertsAndHandsTheChosenFileToThePage() {
        String url = "https://www.study-portal.example/share/invite.html";
        ShareWebActivity screen = start(ShareWebActivity.class, new Intent().putExtra("webUrl", url));
        WebView page = page(screen.webView);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();

        // A title reported by the page must become the title bar's text.
        chrome.onReceivedTitle(page, "邀请好友");
        assertEquals("邀请好友", screen.titleBar.getTitleView().getText().toString());

        // a failed load shows the error view, which stays after the page's end; its reload button hides it
        shadowOf(page).getWebViewClient().onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", url);
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        // Advancing the clock two seconds lets any delayed work from the page finish run, so the
        // check sees the error view after that work and not before it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, screen.errorView.getVisibility());
        screen.reloadButton.performClick();
        // The reload button calls reload once and hides both the error view and the WebView; only
        // the next page finish shows the WebView again.
        assertEquals(1, shadowOf(page).getReloadInvocations());
        assertEquals(View.GONE, screen.errorView.getVisibility());
        assertEquals(View.GONE, screen.webView.getVisibility());
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        assertEquals(View.VISIBLE, screen.webView.getVisibility());

        AtomicBoolean confirmed = new AtomicBoolean();
        // confirm() completes the JsResult with true and cancel() with false, so the flag holds
        // true only if the dialog's positive button confirmed the alert.
        JsResult result = new JsResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult r) {
                confirmed.set(r.getResult());
            }
        });
        // Returning true tells the WebView the app shows the alert itself and will complete the
        // JsResult.
        assertTrue(chrome.onJsAlert(page, url, "已复制邀请码", result));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("已复制邀请码", shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog delivers button clicks through a Handler message, so the looper is idled
        // before the result is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed.get());

        AtomicReference<Uri[]> chosen = new AtomicReference<>();
        // chosen::set serves as the page's ValueCallback<Uri[]>, so whatever the screen hands back
        // lands in chosen.
        chrome.onShowFileChooser(page, chosen::set, IMAGE_INPUT);
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        // The chooser is started for a result with this request code, and receiveResult returns
        // the answer under the same code.
        assertEquals(3825, chooser.requestCode);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The data Uri of the result Intent must reach the page as the first and only entry of the
        // array.
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo, chosen.get()[0]);
        // a cancelled chooser answers the page with no file
        chrome.onShowFileChooser(page, chosen::set, IMAGE_INPUT);
        chooser = shadowOf(screen).getNextStartedActivityForResult();
        // A cancelled result with a null Intent must produce a null callback value, not an empty
        // array.
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertNull(chosen.get());

        // An event tagged "ShareWebActivity" reaches the screen and reloads the page; the count is
        // 2 because the reload button already caused one.
        EventBus.getDefault().post("reloadWebView", "ShareWebActivity");
        assertEquals(2, shadowOf(page).getReloadInvocations());
    }

    /** The X5 core as far as the container asks for it: its extension is there; the page still runs in the system view. */
    @Implements(com.tencent.smtt.sdk.WebView.class)
    public static class ShadowX5Core extends ShadowViewGroup {
        @Implementation
        protected IX5WebViewExtension getX5WebViewExtension() {
            return (IX5WebViewExtension) Proxy.newProxyInstance(IX5WebViewExtension.class.getClassLoader(),
                    new Class<?>[] {IX5WebViewExtension.class}, (proxy, method, args) -> null);
        }
    }

    @Test
    @Config(shadows = ShadowX5Core.class)
    public void withTheX5CoreTheContainerHandsADownloadToTheViewer() {
        String url = "https://www.study-portal.example/share/invite.html";
        ShareWebActivity screen = start(ShareWebActivity.class, new Intent().putExtra("webUrl", url));
        String file = "https://www.study-portal.example/files/handout.pdf";
        // The download listener gets a PDF, and the screen must hand its URL to a VIEW Intent.
        shadowOf(page(screen.webView)).getDownloadListener()
                .onDownloadStart(file, "Mozilla/5.0", "attachment", "application/pdf", 2048);
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(file, view.getDataString());

        // a download no installed app can open leaves the screen as it was
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(page(screen.webView)).getDownloadListener()
                .onDownloadStart(file, "Mozilla/5.0", "attachment", "application/pdf", 2048);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theGenericPageCallsTheAppThroughItsBridgeAndRoutesItsLinks() throws Exception {
        String url = "https://www.taskcenter.example/exam/1.html";
        PubH5DetailAcitivty screen = start(PubH5DetailAcitivty.class,
                new Intent().putExtra("url", url).putExtra("title", "题库").putExtra("hasShare", true));
        WebView page = page(screen.webView);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertEquals("题库", screen.titleBar.getTitleView().getText().toString());
        screen.titleBar.getShareView().performClick();
        // Tapping share loads the screen's share script into the page, so the script becomes the
        // last loaded URL.
        assertEquals(screen.shareScript, shadowOf(page).getLastLoadedUrl());
        // the share script hands back the page's description; the panel shares the title the page reports and its link
        Object bridge = shadowOf(page).getJavascriptInterface("JavaScriptInterface");
        callFromPage(bridge, "getContent", "监理题库练习");
        // Idling lets the main-thread work posted by the bridge call run before the share panel is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sharePanelShown());
        // sharedToWeChat(0) taps the panel's first entry with a recording WeChat API and returns
        // the request it was sent.
        WXMediaMessage shared = Screens.sharedToWeChat(0).message;
        assertEquals(page.getTitle(), shared.title);
        assertEquals(url, ((WXWebpageObject) shared.mediaObject).webpageUrl);
        assertEquals("监理题库练习", shared.description);
        // the page's own share(json)
        callFromPage(bridge, "share", "{\"share\":{\"url\":\"https://www.taskcenter.example/share/1.html\",\"title\":\"题库分享\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sharePanelShown());
        shared = Screens.sharedToWeChat(0).message;
        assertEquals("题库分享", shared.title);
        assertEquals("https://www.taskcenter.example/share/1.html", ((WXWebpageObject) shared.mediaObject).webpageUrl);

        callFromPage(bridge, "callNativeLogin");
        // callNativeLogin must start LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        WebViewClient links = shadowOf(page).getWebViewClient();
        // A tel: link is consumed (true) and handed to a VIEW Intent instead of loading in the
        // page.
        assertTrue(links.shouldOverrideUrlLoading(page, "tel:02088886666"));
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:02088886666", dial.getDataString());

        assertTrue(links.shouldOverrideUrlLoading(page, "weixin://dl/business/?t=pay"));
        // With no app to take the weixin: link here, the screen shows the not-installed toast and
        // starts nothing.
        assertEquals(screen.getString(R.string.wx_not_installed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        String next = "https://www.taskcenter.example/exam/2.html";
        // An ordinary web link is consumed and loaded in the same WebView, so it becomes the last
        // loaded URL.
        assertTrue(links.shouldOverrideUrlLoading(page, next));
        assertEquals(next, shadowOf(page).getLastLoadedUrl());
        // forum links, a list or a post, go to the navigator the application set, which leaves them
        assertTrue(links.shouldOverrideUrlLoading(page, "https://m.portal-one.example/bbs/?act=list"));
        assertTrue(links.shouldOverrideUrlLoading(page, "https://m.portal-two.example/bbs/forum-12/topic-345.html"));
        // The last loaded URL is still the earlier link, and no Intent was started, so neither
        // forum link was loaded or opened by the screen.
        assertEquals(next, shadowOf(page).getLastLoadedUrl());
        assertNull(shadowOf(screen).getNextStartedActivity());

        callFromPage(bridge, "closeCurrentPage");
        // closeCurrentPage from the page must finish the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theTeacherEvaluationPageLoadsItsCoursewaresSignedUrlAndClosesOnSubmit() {
        // The coursewareID extra must appear unchanged as a query parameter of the loaded URL.
        TeacherAppiresActivity screen = start(TeacherAppiresActivity.class, new Intent().putExtra("coursewareID", "3021"));
        assertFalse(screen.isFinishing());
        WebView page = page(screen.webView);
        Uri loaded = Uri.parse(shadowOf(page).getLastLoadedUrl());
        assertEquals("/mapi/classroom/teacher/evaluate", loaded.getPath());
        assertEquals("3021", loaded.getQueryParameter("coursewareID"));
        // pkey is the MD5 of coursewareID, then the URL's own time parameter, then the server's
        // PERSONAL_KEY3, joined in that order; for "3021" it hashes "3021", then the time value,
        // then the key.
        assertEquals(Md5Util.md5("3021" + loaded.getQueryParameter("time") + standIn.server.state().key("PERSONAL_KEY3")),
                loaded.getQueryParameter("pkey"));

        // Navigating to the submit-success address is the signal that finishes the evaluation
        // screen.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.study-portal.example/evaluate/submitsuccess");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theAgreementPageLoadsItsUrlAndClosesOnBack() {
        String url = "https://www.study-portal.example/agreement/privacy.html";
        PremissionWebViewActivity screen = start(PremissionWebViewActivity.class, new Intent().putExtra("url", url));
        // The URL extra is loaded as-is into the screen's WebView.
        assertEquals(url, shadowOf(screen.webView).getLastLoadedUrl());
        // The back button finishes the screen rather than navigating back in the page.
        screen.backButton.performClick();
        assertTrue(screen.isFinishing());
    }
}
