/*
 * Checks where SplashActivity routes after the launcher starts it, depending on stored consent,
 * the server's keys and connectivity. launch() builds the splash from the real launcher Intent and
 * idles past its delay, so each test then only reads the started Intents or waits with
 * StandIn.until for the server to record a token, an upload or a request. The consent screen is
 * started for result with request code 1. Its result codes 2 and 3 are fed back through
 * onActivityResult to check that the splash goes on or leaves. With consent already stored, the
 * splash goes straight to MainActivity, with or without a network.
 */
package com.obdera.accmobile.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.StringReader;
import java.time.Duration;
import java.util.Map;

import app.config.AccountManager;
import app.config2.AppPreferences;
import standin.Store;
import testsupport.StandIn;

/** Splash routing from the launcher: consent first, then the token request, the device upload and the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Rule
    public StandIn standIn = new StandIn();

    private SplashActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher Intent comes from the package manager, so the test also fails if the
        // manifest stops naming SplashActivity as the launcher.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Idling splashDelay plus 100 ms lets the delayed routing run; because the delay is read
        // from the activity, changing it needs no edit here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.splashDelay + 100));
        return splash;
    }

    @Test
    public void firstStartOpensTheConsentScreen() {
        SplashActivity splash = launch();
        ShadowActivity.IntentForResult next = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(AllowPrivacyPrivilegesActivity.class.getName(), next.intent.getComponent().getClassName());
        // Request code 1 is the code the result tests below pass back to onActivityResult.
        assertEquals(1, next.requestCode);
    }

    @Test
    public void withConsentItFetchesTheTokenUploadsTheDeviceAndOpensTheMainScreen() {
        // Consent is stored before launch, so routing skips the consent screen.
        AccountManager.getInstance().setPrivacyAccepted(true);
        SplashActivity splash = launch();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The token work finishes off the main looper, so it is polled; it passes only when the
        // app's stored token equals one the server issued and signed with SSO_PRIVATE_KEY.
        StandIn.until("the splash token", () -> standIn.server.state().tokens().stream()
                .anyMatch(t -> "SSO_PRIVATE_KEY".equals(t.signedWith) && t.token.equals(AppPreferences.getInstance().getToken())));
        StandIn.until("the device upload", () -> !standIn.server.state().deviceUploads().isEmpty());
        Store.DeviceUpload upload = standIn.server.state().deviceUploads().get(0);
        assertEquals("gdjianli-app", upload.appkey);
        // The upload carries a list of decoded device maps; the first one must report the app's
        // version name.
        Map<String, String> device = upload.decoded.get(0);
        assertEquals("1.0", device.get("verName"));
    }

    @Test
    public void consentResultTwoGoesOn() {
        SplashActivity splash = launch();
        // Consent is stored after launch, so the consent screen has already been started; result
        // (1, 2) must then lead on to MainActivity.
        AccountManager.getInstance().setPrivacyAccepted(true);
        splash.onActivityResult(1, 2, null);
        boolean main = false;
        // Every queued Intent is drained, because the consent-screen Intent from launch comes
        // before any MainActivity Intent; only whether MainActivity appears is checked, not the
        // order.
        for (Intent next = shadowOf(splash).getNextStartedActivity(); next != null; next = shadowOf(splash).getNextStartedActivity()) {
            main |= MainActivity.class.getName().equals(next.getComponent().getClassName());
        }
        assertTrue(main);
    }

    @Test
    public void consentResultThreeLeaves() {
        SplashActivity splash = launch();
        // Result code 3 from the consent screen must finish the splash.
        splash.onActivityResult(1, 3, null);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aTokenAnswerWithABadSignatureStoresNoToken() {
        // The server's SSO_PRIVATE_KEY is replaced before launch, which makes the token answer one
        // the app must refuse.
        standIn.server.state().load(new StringReader(
                "{\"keys\":{\"SSO_PRIVATE_KEY\":\"another-key\"},\"appKeys\":[],\"users\":[],\"versions\":[]}"));
        AccountManager.getInstance().setPrivacyAccepted(true);
        launch();
        // Waiting for the request itself proves the app did ask, so the empty checks below cannot
        // pass just because nothing was sent.
        StandIn.until("the token request", () -> standIn.server.state().requests().stream()
                .anyMatch(r -> r.contains("/mapi/auth/token/getToken")));
        // 500 ms of main-looper time lets any answer callback posted to the main thread run before
        // the checks that nothing was stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(standIn.server.state().tokens().isEmpty());
        assertEquals("", AppPreferences.getInstance().getToken());
    }

    @Test
    public void offlineItSendsNothingAndStillOpensTheMainScreen() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see itself as offline; it must send no request at
        // all yet still route to MainActivity.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AccountManager.getInstance().setPrivacyAccepted(true);
        SplashActivity splash = launch();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(standIn.server.state().requests().isEmpty());
    }
}
