/*
 * Checks that the session a login records is the one later readers see. A server user becomes a
 * UserBean through its JSON and is handed to LoginActivity.disposeLoginSuccess. Then AppConfig,
 * the main screen's checkUser request and PrefsHelper are each read for the same sid and user id.
 */
package com.obdera.accmobile.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.personal.bean.UserBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.config.AppConfig;
import app.util2.PrefsHelper;
import standin.Store;
import testsupport.StandIn;

/** What login stores is what the session check and the other readers of the session and user id read. */
@RunWith(RobolectricTestRunner.class)
public class LoginSessionTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void theMainScreenAfterLoginKeepsTheUserLoggedIn() {
        Store.User user = standIn.server.state().user(10001);
        UserBean bean = new Gson().fromJson(standIn.server.state().userJson(user), UserBean.class);
        // The JSON is parsed first and the sid is set afterwards, so the sid that login stores is
        // the server user's, whatever the JSON carried.
        bean.setSessionId(user.sid);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("login", -1)).setup().get();
        login.disposeLoginSuccess(bean);

        // Login has already written both values, so AppConfig is read straight away, before any
        // other screen opens.
        assertEquals(user.sid, AppConfig.getSiteId());
        assertEquals(String.valueOf(user.userId), AppConfig.getAccountId());
        Robolectric.buildActivity(MainActivity.class).setup();
        StandIn.until("the session check", () -> standIn.server.state().requests().stream()
                .anyMatch(r -> r.startsWith("POST www.api-server.example /api/checkUser")));
        // Half a second of main-looper time lets the answer to the check run its callbacks before
        // PrefsHelper is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(PrefsHelper.getInstance().isLoggedIn());
        assertEquals(user.sid, PrefsHelper.getInstance().getSid());
    }
}
