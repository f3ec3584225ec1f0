/*
 * Runs the app's startup under Robolectric. One test checks the values the Application puts into
 * AppEnvironment and how opening an activity adds to them; the other two drive AppService's
 * background work and its storage-folder creation. The StandIn rule supplies the server that the
 * background work talks to, and its state is read back to compare the stored public key and the
 * issued token. Each service test sets the external storage state through ShadowEnvironment first,
 * because folder creation depends on it. Results that arrive asynchronously are awaited with
 * StandIn.until before any assertion.
 */
package com.obdera.accmobile.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.obdera.accmobile.app.service.AppService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Map;

import app.common.BasePreferences;
import app.config2.AppPreferences;
import app.core2.AppEnvironment;
import testsupport.StandIn;

/** The app's start as its host runs it: the Application's setup, and AppService's background work against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * JUnit rule whose server the app's requests reach; the tests compare what the app stored
     * against standIn.server.state().
     */
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void applicationConfiguresTheRequestStackAndNamesEachPage() {
        // Robolectric creates the Application before the test body runs, so its setup has already
        // happened and the singleton accessor must return this same object.
        ModelApplication app = (ModelApplication) RuntimeEnvironment.getApplication();
        assertSame(app, ModelApplication.getInstance());
        // The timeout is read back as an Integer, so a value stored as another number type would
        // fail the equality.
        assertEquals(Integer.valueOf(30), AppEnvironment.<Integer>getValue("TIME_OUT_SECONDS"));
        Map<String, String> params = AppEnvironment.getValue("COMMON_PARAMS");
        assertEquals("gdjianli-app", params.get("appkey"));
        assertEquals("1", params.get("platformSource"));

        // Only create() is driven, so the AppPage entry checked below is written while the
        // activity is created, not on a later lifecycle step.
        Robolectric.buildActivity(PremissionWebViewActivity.class,
                new Intent(app, PremissionWebViewActivity.class).putExtra("url", "https://www.study-portal.example/a.html"))
                .create();
        Map<String, String> afterPage = AppEnvironment.getValue("COMMON_PARAMS");
        assertEquals(PremissionWebViewActivity.class.getName(), afterPage.get("AppPage"));
    }

    @Test
    public void backgroundWorkMakesTheFoldersAndStoresWhatTheServersAnswer() {
        // Folder creation is gated on mounted storage, so the state is set before the service
        // exists; the MEDIA_REMOVED test covers the other branch.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppService service = Robolectric.setupService(AppService.class);
        // onHandleWork is called directly on the test thread with an empty intent.
        service.onHandleWork(new Intent());

        // These checks run right after onHandleWork returns, so the image loader setup and both
        // folders must be done synchronously.
        assertTrue(com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited());
        File sd = Environment.getExternalStorageDirectory();
        assertTrue(new File(sd, "gdjianli/db").isDirectory());
        assertTrue(new File(sd, "gdjianli/download").isDirectory());

        // The public key and the server time reach BasePreferences later, off the test thread, so
        // the test polls until both strings are non-empty.
        StandIn.until("the public key and the server time",
                () -> !BasePreferences.getInstance().getString("public_key_sp", "").isEmpty()
                        && !BasePreferences.getInstance().getString("SERVICE_TIME", "").isEmpty());
        assertEquals(standIn.server.state().doormanPublicKey(),
                BasePreferences.getInstance().getString("public_key_sp", ""));
        long serverTime = Long.parseLong(BasePreferences.getInstance().getString("SERVICE_TIME", ""));
        // The stored time is parsed as epoch milliseconds and must lie within 60 000 ms of the
        // local clock.
        assertTrue(Math.abs(serverTime - System.currentTimeMillis()) < 60_000);

        // Two waits in order: the server first records an issued token, then the app stores a
        // non-empty one; the last check ties the stored token to one the server issued.
        StandIn.until("the server to issue a token", () -> !standIn.server.state().tokens().isEmpty());
        StandIn.until("the app to store the token", () -> AppPreferences.getInstance().getToken() != null
                && !AppPreferences.getInstance().getToken().isEmpty());
        assertTrue(standIn.server.state().tokens().stream()
                .anyMatch(t -> t.token.equals(AppPreferences.getInstance().getToken())));
    }

    @Test
    public void backgroundWorkWithoutStorageMakesNoFolders() {
        // With storage removed, createStorageDirs must not create even the gdjianli root folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Robolectric.setupService(AppService.class).createStorageDirs();
        assertFalse(new File(Environment.getExternalStorageDirectory(), "gdjianli").exists());
    }
}
