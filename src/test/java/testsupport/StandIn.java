package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Runs the stand-in server (stubs/server) for a test and points the app at it through the system property app.server.url,
 * the one setting the app's HTTP clients read. until() lets the app's background requests finish, running the main looper.
 */
public class StandIn extends ExternalResource {

    public StandInServer server;

    private static StandIn current;

    @Override
    protected void before() {
        server = new StandInServer().start();
        System.setProperty("app.server.url", server.baseUrl());
        current = this;
    }

    @Override
    protected void after() {
        endProxyTurn();
        System.clearProperty("app.server.url");
        server.stop();
        current = null;
        forgetSingletons();
    }

    /**
     * The app's local proxy ports (11211, 11213) are fixed, so the tests of the two test processes that play through it take
     * turns: a proxy that the other process stopped in the middle of a test would fail this one's requests. The turn ends
     * with the test, the proxy stopped.
     */
    private static FileLock proxyTurn;

    public static void takeProxyTurn() {
        try {
            proxyTurn = FileChannel.open(new File(System.getProperty("java.io.tmpdir"), "player-tests.lock").toPath(),
                    StandardOpenOption.CREATE, StandardOpenOption.WRITE).lock();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void endProxyTurn() {
        if (proxyTurn == null) {
            return;
        }
        com.obdera.encode.Encode.stopHProxy();
        try {
            proxyTurn.channel().close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        proxyTurn = null;
    }

    /**
     * Robolectric makes a new Application for every test but keeps the classes, so the app's singletons that hold the
     * last Application's preferences are dropped after each test.
     */
    public static void forgetSingletons() {
        app.config2.AppPreferences.instance = null;
        app.common.BasePreferences.basePreferences = null;
        app.core3.PrefsManager.instance = null;
        app.core3.ActivityManager2.instance = null;
        app.config.AccountManager.instance = null;
        // and those that hold the last Application's system services, toast or WeChat API
        app.player.gesture.PhoneStateManager.instance = null;
        com.obdera.framework.utils.MyToast.toast = null;
        app.studyrecord.WxPayUtil.api = null;
        // Glide refuses the tag id each new Application sets once an image was loaded into a view
        try {
            java.lang.reflect.Field used = com.bumptech.glide.request.target.ViewTarget.class
                    .getDeclaredField("isTagUsedAtLeastOnce");
            used.setAccessible(true);
            used.setBoolean(null, false);
            // FileProvider keeps the folders of the first test's files; each test has its own
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs the seeded user 10001 in, as login leaves it: the cached user, the login flag and the session id. */
    public standin.Store.User signIn() {
        standin.Store.User user = server.state().user(10001);
        com.obdera.accmobile.personal.bean.UserBean cached = new com.obdera.accmobile.personal.bean.UserBean();
        cached.setUserId(user.userId);
        app.util2.PrefsHelper.getInstance().saveCache(cached);
        app.util2.PrefsHelper.getInstance().setLoggedIn(true);
        app.config.AccountManager.getInstance().setSiteId(user.sid);
        return user;
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void until(String what, BooleanSupplier condition) {
        until(what, 10, condition);
    }

    /** Runs the main looper until the condition holds; fails after the given seconds. */
    public static void until(String what, int seconds, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what
                        + (current == null ? "" : "; the stand-in answered " + current.server.state().requests()));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // the app's SocketThread.stop interrupts the thread that releases a proxy (this one): the wait goes on
            }
        }
    }
}
