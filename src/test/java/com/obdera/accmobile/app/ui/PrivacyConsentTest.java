/*
 * Drives the consent screen under Robolectric and checks each way off it. Each test builds a fresh
 * activity through open() and performs one action: a click on allow or refuse, a back key, or a
 * URL handed to the page's WebViewClient. It then reads what that action left behind, such as the
 * activity's result code, the consent flag in AccountManager, the latest dialog or toast, a killed
 * process or the next started Intent. Result codes 2 and 3 are the ones SplashTest feeds back to
 * the splash.
 */
package com.obdera.accmobile.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obdera.gdjianli.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.config.AccountManager;
import testsupport.StandIn;

/** The consent screen: Agree, Refuse (with its dialog), Back, and links to the agreement pages. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentTest {

    /**
     * JUnit applies this rule around each test; no test in this class reads its fields.
     */
    @Rule
    public StandIn standIn = new StandIn();

    private AllowPrivacyPrivilegesActivity open() {
        // setup() runs create, start and resume, so the returned screen's views are laid out and
        // accept clicks.
        return Robolectric.buildActivity(AllowPrivacyPrivilegesActivity.class).setup().get();
    }

    @Test
    public void agreeStoresConsentAndReturnsTwo() {
        AllowPrivacyPrivilegesActivity screen = open();
        // One click must do three things: store consent, set result code 2 and finish the
        // activity.
        screen.findViewById(R.id.privacy_privileges_allow).performClick();
        assertTrue(AccountManager.getInstance().isPrivacyAllowed());
        assertEquals(2, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refuseShowsTheDialogWhoseCancelEndsTheApp() {
        AllowPrivacyPrivilegesActivity screen = open();
        screen.findViewById(R.id.privacy_privileges_refuse).performClick();
        // Refusing hides rl_container before the dialog appears, so the dialog is not drawn over
        // the consent content.
        assertEquals(View.GONE, screen.findViewById(R.id.rl_container).getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String text = ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString();
        // The message has to have its placeholder token replaced before it is shown; the check
        // only proves the token is gone, not what took its place.
        assertFalse(text.contains("@JIANLI_YS@"));

        // Cancelling shows the deny toast at once and leaves consent unset, but the process is not
        // killed yet.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertEquals(screen.getString(R.string.privacy_policy_deny_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(AccountManager.getInstance().isPrivacyAllowed());
        // The kill is posted with a delay, so the main looper is advanced 900 ms first; the test
        // holds only while that delay stays at or under 900 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void backReturnsThree() {
        AllowPrivacyPrivilegesActivity screen = open();
        // Calling onKeyDown directly skips key dispatch and tests only the activity's own back
        // handling, which must finish with result code 3.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(3, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aLinkOpensTheAgreementPage() {
        AllowPrivacyPrivilegesActivity screen = open();
        WebView page = screen.findViewById(R.id.privacy_privileges_webview);
        // Instead of rendering and clicking a link, the URL goes straight to the client's
        // shouldOverrideUrlLoading; the client must start PremissionWebViewActivity with the same
        // URL in the "url" extra.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.study-portal.example/agreement/privacy.html");
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PremissionWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://www.study-portal.example/agreement/privacy.html", next.getStringExtra("url"));
    }
}
