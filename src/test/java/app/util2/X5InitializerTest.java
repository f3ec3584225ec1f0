/*
 * Marks X5 as not ready, starts the core download and lets it run for 1.5 s while a default
 * uncaught-exception handler records any thread that dies; then checks that none did and that an
 * X5WebView can still be built on an activity.
 */
package app.util2;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obdera.web.widget.X5WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import testsupport.StandIn;

/** The X5 core: a core download that fails at once leaves TBS's thread alive, and X5 pages run without the core. */
@RunWith(RobolectricTestRunner.class)
public class X5InitializerTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void aCoreDownloadThatFailsAtOnceDoesNotRestartItselfOnTheSameStack() throws Exception {
        AtomicReference<Throwable> died = new AtomicReference<>();
        // The previous default handler is kept and put back in finally, so the recording handler
        // does not outlive this test.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> died.set(error));
        try {
            X5Initializer.setX5Ready(false);
            X5Initializer.startX5Download();
            // A wall-clock sleep, not a looper idle, so the threads the download starts get time
            // to fail.
            Thread.sleep(1500);
            assertNull(died.get());
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            assertTrue(new X5WebView(activity) != null);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
