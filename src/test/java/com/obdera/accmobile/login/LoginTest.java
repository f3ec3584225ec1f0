package com.obdera.accmobile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.login.ui.LoginActivity;
import com.obdera.accmobile.login.ui.LoginPasswordAct;
import com.obdera.accmobile.personal.activity.IdentityActivity;
import com.obdera.accmobile.personal.bean.UserBean;
import com.obdera.framework.utils.ButtonUtil;
import com.obdera.accmobile.login.ui.LoginVerificationAct;
import com.obdera.gdjianli.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.config.AccountManager;
import app.config.AppConfig;
import app.util2.PrefsHelper;
import i.d.a.k.common.Toggle;
import testsupport.Screens;
import testsupport.StandIn;

/** Login and account (issue 8, J08-J15), from the main screen against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static final String MOBILE = "13800000001";

    @Rule
    public StandIn standIn = new StandIn();

    @Before
    public void forgetScreens() {
        Screens.reset();
    }

    /** Main screen, News tab "登录": the login screen with the phone entered, agreed, code sent. */
    private LoginVerificationAct sendCode() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.news_login_tv).performClick();
        LoginActivity login = Screens.follow(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edt_login_phone)).setText(MOBILE);
        login.findViewById(R.id.iv_service_select).performClick();
        login.findViewById(R.id.btn_login_phone_send).performClick();
        return Screens.follow(LoginVerificationAct.class);
    }

    /** J08, J10: an SMS code logs in; the login ends on the identity prompt and a new main screen that keeps it. */
    @Test
    public void smsCodeLoginLogsInAndAWrongCodeShowsTheServersMessage() {
        LoginVerificationAct verify = sendCode();
        String code = standIn.server.state().smsCode(MOBILE);
        EditText input = verify.findViewById(R.id.et_code);
        input.setText(code.equals("000000") ? "111111" : "000000");
        StandIn.until("the server's message", () -> Screens.toast().equals("验证码错误"));
        for (int i = 0; i < 6; i++) {
            input.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DEL));
        }
        input.setText(code);
        StandIn.until("the login", () -> PrefsHelper.getInstance().isLoggedIn());
        assertEquals(standIn.server.state().sessionOf(10001), PrefsHelper.getInstance().getSid());
        assertTrue(verify.isFinishing());

        Screens.startedIntent(IdentityActivity.class);
        Screens.follow(MainActivity.class);
        StandIn.until("the new main screen's session check", () -> standIn.server.state().requests().stream()
                .filter(r -> r.contains("/api/checkUser")).count() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(PrefsHelper.getInstance().isLoggedIn());
        assertEquals(10001, PrefsHelper.getInstance().readCache(UserBean.class).getUserId());
    }

    public static class LoginEvents {
        public final List<Boolean> seen = new ArrayList<>();

        @Subscriber(tag = "LOGIN_AND_LOGOUT")
        public void onToggle(Toggle toggle) {
            seen.add(toggle.enabled);
        }
    }

    /** J09, J10: from the member tab (fromTag 7) by password; the login goes back to that screen. */
    @Test
    public void passwordLoginGoesBackToTheScreenThatAskedAndFillsTheNameNextTime() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginEvents events = new LoginEvents();
        EventBus.getDefault().register(events);
        main.findViewById(R.id.tvRenzheng).performClick();
        LoginActivity login = Screens.follow(LoginActivity.class);
        assertEquals(7, login.fromTag);
        login.findViewById(R.id.tv_login_password).performClick();
        LoginPasswordAct byPassword = Screens.follow(LoginPasswordAct.class);
        ((EditText) byPassword.findViewById(R.id.et_login_username)).setText(MOBILE);
        ((EditText) byPassword.findViewById(R.id.et_login_psw)).setText("wrong-password");
        byPassword.findViewById(R.id.iv_service_select).performClick();
        byPassword.findViewById(R.id.btn_login).performClick();
        StandIn.until("the server's message", () -> Screens.toast().equals("密码错误"));
        assertFalse(PrefsHelper.getInstance().isLoggedIn());

        ((EditText) byPassword.findViewById(R.id.et_login_psw)).setText("study1234");
        Thread.sleep(ButtonUtil.DEFAULT_INTERVAL);
        byPassword.findViewById(R.id.btn_login).performClick();
        StandIn.until("the login", () -> PrefsHelper.getInstance().isLoggedIn());
        String session = standIn.server.state().sessionOf(10001);
        assertEquals(session, PrefsHelper.getInstance().getSid());
        assertEquals(session, AppConfig.getSiteId());
        assertEquals("10001", AppConfig.getAccountId());
        assertTrue(AccountManager.getInstance().isLoggedIn());
        assertEquals(List.of(true), events.seen);
        EventBus.getDefault().unregister(events);
        assertTrue(login.isFinishing());
        assertTrue(byPassword.isFinishing());
        assertFalse(main.isFinishing());
        Screens.startedIntent(IdentityActivity.class);

        LoginPasswordAct again = Screens.open(LoginPasswordAct.class, new Intent().putExtra("login", 7));
        assertEquals(MOBILE, ((EditText) again.findViewById(R.id.et_login_username)).getText().toString());
    }
}
