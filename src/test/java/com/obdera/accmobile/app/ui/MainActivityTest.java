/*
 * Drives MainActivity under Robolectric with the StandIn rule's server behind it. open() builds
 * and resumes the activity and gives the main looper a short run; signIn() seeds a cached user and
 * site id before that, so startup has a session to check. Tests change the server state first (a
 * closed session, an added version, a reloaded key set), then open the screen and wait with
 * StandIn.until for the outcome. Tab behaviour is read from the indicator's child views and the
 * ViewPager, the task tab's refresh through an EventBus subscriber, and dialogs through
 * ShadowDialog.
 */
package com.obdera.accmobile.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obdera.accmobile.personal.bean.UserBean;
import com.obdera.gdjianli.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.StringReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import app.config.AccountManager;
import app.taskcenter.event.RefreshTaskCenterEvent;
import app.util2.PrefsHelper;
import standin.Store;
import testsupport.StandIn;

/** The main tab shell, and the session and version checks it makes against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * setup() runs create, start and resume; idling the main looper for 100 ms lets work posted
     * during startup run before any assertion.
     */
    private MainActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return main;
    }

    /**
     * Collects every RefreshTaskCenterEvent posted on the default bus while an instance is
     * registered.
     */
    public static class TaskRefreshes {
        public final List<RefreshTaskCenterEvent> seen = new ArrayList<>();

        @Subscriber
        public void onRefresh(RefreshTaskCenterEvent event) {
            seen.add(event);
        }
    }

    @Test
    public void fiveTabsSwitchPagesAndTheTaskTabRefreshesWhenTappedAgain() {
        MainActivity main = open();
        ViewGroup tabs = main.findViewById(R.id.tabmain_indicator);
        ViewPager pager = main.findViewById(R.id.tabmain_viewPager);
        // Five indicator children, one per tab; index 3 is the task-centre tab, identified by its
        // label text.
        assertEquals(5, tabs.getChildCount());
        assertEquals(main.getString(R.string.task_center),
                ((TextView) tabs.getChildAt(3).findViewById(R.id.tv_message)).getText().toString());

        // Tapping an indicator child selects the pager page with the same index.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());

        TaskRefreshes refreshes = new TaskRefreshes();
        EventBus.getDefault().register(refreshes);
        // The first tap on tab 3 only switches pages and posts nothing; the second tap on the
        // already-selected tab posts exactly one refresh event with needRefresh true.
        tabs.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(refreshes.seen.isEmpty());
        tabs.getChildAt(3).performClick();
        assertEquals(1, refreshes.seen.size());
        assertTrue(refreshes.seen.get(0).needRefresh());
        // Unregistered so the subscriber does not stay on the process-wide default bus into later
        // tests.
        EventBus.getDefault().unregister(refreshes);
    }

    @Test
    public void selectingEachTabInTurnKeepsTheMainScreenAliveWithoutErrors() {
        // Each tab is opened in turn as a signed-in user and given 1000 ms of looper time; the
        // activity must stay open and no toast may contain close().
        Store.User user = standIn.server.state().user(10001);
        signIn(user);
        MainActivity main = open();
        ViewGroup tabs = main.findViewById(R.id.tabmain_indicator);
        for (int tab = 0; tab < 5; tab++) {
            tabs.getChildAt(tab).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            assertFalse(main.isFinishing());
            String toast = ShadowToast.getTextOfLatestToast();
            // The toast text is the assertion message, so a failure shows what was displayed.
            assertTrue(String.valueOf(toast), toast == null || !toast.contains("close()"));
        }
    }

    @Test
    public void backTwiceWithinTheIntervalExits() {
        MainActivity main = open();
        // The first back press only shows the hint toast; the second within the interval finishes
        // the activity and kills the process, which ShadowProcess records instead of ending the
        // test run.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.click_back_button), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * Seeds only the user id and the site id; the nickname is not cached here, so finding it later
     * proves the session check wrote the server's user into the cache.
     */
    private void signIn(Store.User user) {
        UserBean cached = new UserBean();
        cached.setUserId(user.userId);
        PrefsHelper.getInstance().saveCache(cached);
        AccountManager.getInstance().setSiteId(user.sid);
    }

    @Test
    public void aSessionTheServerKnowsCachesTheUser() {
        Store.User user = standIn.server.state().user(10001);
        signIn(user);
        open();
        // isLoggedIn turns true once the session check has succeeded.
        StandIn.until("the session check", () -> PrefsHelper.getInstance().isLoggedIn());
        assertEquals(user.nikeName, PrefsHelper.getInstance().readCache(UserBean.class).getNikeName());
    }

    @Test
    public void aSessionTheServerDoesNotKnowLogsTheUserOut() {
        Store.User user = standIn.server.state().user(10001);
        signIn(user);
        // The server forgets the session while the app still believes it is logged in, so the
        // check must clear both the login flag and the cached user.
        standIn.server.state().closeSession(user.sid);
        PrefsHelper.getInstance().setLoggedIn(true);
        open();
        StandIn.until("the session check", () -> !PrefsHelper.getInstance().isLoggedIn());
        assertNull(PrefsHelper.getInstance().readCache(UserBean.class));
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheUpdateDialog() {
        // A version with vercode 2 is added on the server; the dialog is recognised by searching
        // every text view of the latest dialog for the info text.
        Store.Version newer = new Store.Version();
        newer.vercode = 2;
        newer.vername = "2.0";
        newer.info = "New lessons are here";
        newer.downloadpath = "https://www.study-portal.example/app/gdjianli-2.0.apk";
        standIn.server.state().addVersion(newer);
        open();
        StandIn.until("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("New lessons are here"));
    }

    @Test
    public void noNewerVersionShowsNoDialog() {
        open();
        // Waits until the version request has reached the server, then idles 500 ms so that a
        // dialog resulting from the answer would have had time to appear.
        StandIn.until("the version check", () -> standIn.server.state().requests().stream()
                .anyMatch(r -> r.contains("/api/updateVersion")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Passes when no dialog was ever created or the latest one is not showing.
        assertTrue(dialog == null || !dialog.isShowing());
    }

    @Test
    public void aSessionAnswerThatIsNeitherValidNorExpiredChangesNothing() {
        Store.User user = standIn.server.state().user(10001);
        signIn(user);
        PrefsHelper.getInstance().setLoggedIn(true);
        // Replaces the server state with a different SIGN_SALT and no users, so the checkUser
        // answer is neither the valid nor the expired case; the app must keep the login flag and
        // the cached user id.
        standIn.server.state().load(new StringReader(
                "{\"keys\":{\"SIGN_SALT\":\"another-salt\"},\"appKeys\":[],\"users\":[],\"versions\":[]}"));
        open();
        StandIn.until("the session check", () -> standIn.server.state().requests().stream()
                .anyMatch(r -> r.contains("/api/checkUser")));
        // The extra 500 ms after the request lets any reaction to the answer run before the
        // unchanged state is asserted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(PrefsHelper.getInstance().isLoggedIn());
        assertEquals(user.userId, PrefsHelper.getInstance().readCache(UserBean.class).getUserId());
    }

    @Test
    public void aForcedUpdateCannotBeDismissed() {
        Store.Version forced = new Store.Version();
        forced.vercode = 2;
        forced.vername = "2.0";
        forced.info = "This version is required";
        forced.downloadpath = "https://www.study-portal.example/app/gdjianli-2.0.apk";
        // force set on the server's version must make the dialog non-cancelable, which is read
        // through its shadow.
        forced.force = true;
        standIn.server.state().addVersion(forced);
        open();
        StandIn.until("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("This version is required"));
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
    }

    /**
     * Collects the text of every TextView in the tree, depth-first, one per line, hidden views
     * included.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(texts(group.getChildAt(i)));
            }
        }
        return out.toString();
    }
}
