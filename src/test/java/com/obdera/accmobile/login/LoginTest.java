/*
 * Robolectric tests of login and account handling: SMS-code and password login, password reset,
 * the agreement links, the WeChat entry aliases, kick and warning broadcasts, filling an SMS code
 * in automatically, and logout. The Screens helper reads the activities that the code under test
 * starts, and it is reset before each test so launches from one test do not reach the next. Login
 * state is checked in PrefsHelper, AppConfig, AccountManager and the server's state, because the
 * session is kept in each of them. Server answers arrive asynchronously and are awaited with
 * StandIn.until.
 */
package com.obdera.accmobile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.home.activity.PubH5DetailAcitivty;
import com.obdera.accmobile.login.ui.LoginActivity;
import com.obdera.accmobile.login.ui.LoginFindPasswordAct;
import com.obdera.accmobile.login.ui.LoginPasswordAct;
import com.obdera.accmobile.personal.activity.IdentityActivity;
import com.obdera.accmobile.personal.activity.MineActivity;
import com.obdera.accmobile.personal.bean.UserBean;
import com.obdera.accmobile.wxapi.WXEntryActivity;
import com.obdera.accmobile.wxapi.WXPayEntryActivity;
import com.obdera.framework.utils.BaseConfig;
import com.obdera.framework.utils.ButtonUtil;
import com.obdera.accmobile.login.ui.LoginVerificationAct;
import com.obdera.accmobile.login.ui.view.LoginPhoneView;
import com.obdera.gdjianli.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.config.AccountManager;
import app.config.AppConfig;
import app.util2.PrefsHelper;
import i.d.a.k.common.Toggle;
import testsupport.Screens;
import testsupport.StandIn;

/** Login and account, from the main screen against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Logging in with this mobile number yields user 10001 in the tests below.
     */
    private static final String MOBILE = "13800000001";

    @Rule
    public StandIn standIn = new StandIn();

    @Before
    public void forgetScreens() {
        // Without the reset, activities started in an earlier test would still be waiting to be
        // read in this one.
        Screens.reset();
    }

    /** From the News tab's "登录" an SMS code logs in (an empty phone is asked for again); the login ends on
     * the identity prompt and a new main screen whose session check keeps it. */
    @Test
    public void smsCodeLoginLogsInAndAWrongCodeShowsTheServersMessage() {
        // setup runs the main screen through create, start and resume, as a real launch would.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.news_login_tv).performClick();
        LoginActivity login = Screens.follow(LoginActivity.class);
        login.findViewById(R.id.btn_login_phone_send).performClick();
        // Sending with an empty phone field is refused locally with this toast, and no request is
        // made.
        assertEquals("请输入正确的手机号", Screens.toast());
        ((EditText) login.findViewById(R.id.edt_login_phone)).setText(MOBILE);
        // The agreement box must be ticked before a code can be sent.
        login.findViewById(R.id.iv_service_select).performClick();
        login.findViewById(R.id.btn_login_phone_send).performClick();
        LoginVerificationAct verify = Screens.follow(LoginVerificationAct.class);
        // The server records the code it issued, so the test can type the real one.
        String code = standIn.server.state().smsCode(MOBILE);
        EditText input = verify.findViewById(R.id.et_code);
        // This builds a code that is certain to be wrong: "111111" if the real code is "000000",
        // otherwise "000000".
        input.setText(code.equals("000000") ? "111111" : "000000");
        StandIn.until("the server's message", () -> Screens.toast().equals("验证码错误"));
        // Six delete key events empty the six-character field before the real code is typed.
        for (int i = 0; i < 6; i++) {
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        }
        input.setText(code);
        StandIn.until("the login", () -> PrefsHelper.getInstance().isLoggedIn());
        assertEquals(standIn.server.state().sessionOf(10001), PrefsHelper.getInstance().getSid());
        // The code screen closes itself once the login succeeds.
        assertTrue(verify.isFinishing());

        // After the login the identity prompt is started, followed by a new main screen.
        Screens.startedIntent(IdentityActivity.class);
        Screens.follow(MainActivity.class);
        // Two checkUser requests in total means the new main screen has sent its own session
        // check.
        StandIn.until("the new main screen's session check", () -> standIn.server.state().requests().stream()
                .filter(r -> r.contains("/api/checkUser")).count() == 2);
        // Letting 300 ms pass gives any delayed reaction to that check time to run before the test
        // asserts that the user is still logged in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(PrefsHelper.getInstance().isLoggedIn());
        assertEquals(10001, PrefsHelper.getInstance().readCache(UserBean.class).getUserId());
    }

    /**
     * Records the enabled flag of each Toggle posted on the default EventBus under the tag
     * LOGIN_AND_LOGOUT.
     */
    public static class LoginEvents {
        public final List<Boolean> seen = new ArrayList<>();

        @Subscriber(tag = "LOGIN_AND_LOGOUT")
        public void onToggle(Toggle toggle) {
            seen.add(toggle.enabled);
        }
    }

    /** From the member tab (fromTag 7) by password; the login goes back to that screen. */
    @Test
    public void passwordLoginGoesBackToTheScreenThatAskedAndFillsTheNameNextTime() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginEvents events = new LoginEvents();
        EventBus.getDefault().register(events);
        // This entry starts the login screen with fromTag 7, which is checked on the next lines.
        main.findViewById(R.id.tvRenzheng).performClick();
        LoginActivity login = Screens.follow(LoginActivity.class);
        assertEquals(7, login.fromTag);
        login.findViewById(R.id.tv_login_password).performClick();
        LoginPasswordAct byPassword = Screens.follow(LoginPasswordAct.class);
        byPassword.findViewById(R.id.iv_service_select).performClick();
        // A wrong password first shows the server's message and leaves the user logged out.
        logIn(byPassword, "wrong-password");
        StandIn.until("the server's message", () -> Screens.toast().equals("密码错误"));
        assertFalse(PrefsHelper.getInstance().isLoggedIn());

        logIn(byPassword, "study1234");
        StandIn.until("the login", () -> PrefsHelper.getInstance().isLoggedIn());
        String session = standIn.server.state().sessionOf(10001);
        assertEquals(session, PrefsHelper.getInstance().getSid());
        // The session id is also stored as the site id in AppConfig.
        assertEquals(session, AppConfig.getSiteId());
        assertEquals("10001", AppConfig.getAccountId());
        assertTrue(AccountManager.getInstance().isLoggedIn());
        // Exactly one enabled event is posted, for the single successful login; the refused
        // attempt posts none.
        assertEquals(List.of(true), events.seen);
        // Unregistering keeps this subscriber off the default bus in later tests.
        EventBus.getDefault().unregister(events);
        assertTrue(login.isFinishing());
        assertTrue(byPassword.isFinishing());
        // The login screens close and the main screen that asked stays open beneath them.
        assertFalse(main.isFinishing());
        Screens.startedIntent(IdentityActivity.class);

        LoginPasswordAct again = Screens.open(LoginPasswordAct.class, new Intent().putExtra("login", 7));
        // The user name saved at login fills in the field when the password screen opens again.
        assertEquals(MOBILE, ((EditText) again.findViewById(R.id.et_login_username)).getText().toString());
    }

    /** Types the user name and password on the password screen and taps 登录 (past the double-tap guard). */
    private static void logIn(LoginPasswordAct screen, String password) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.et_login_username)).setText(MOBILE);
        ((EditText) screen.findViewById(R.id.et_login_psw)).setText(password);
        // ButtonUtil ignores taps that come within DEFAULT_INTERVAL of the last one, so waiting
        // that long keeps this tap from being dropped.
        Thread.sleep(ButtonUtil.DEFAULT_INTERVAL);
        screen.findViewById(R.id.btn_login).performClick();
    }

    /** The password is reset by an SMS code; then the new one logs in and the old one does not. */
    @Test
    public void resetBySmsChangesThePassword() throws InterruptedException {
        LoginPasswordAct byPassword = Screens.open(LoginPasswordAct.class, new Intent().putExtra("login", -1));
        byPassword.findViewById(R.id.iv_service_select).performClick();
        // The wait clears the double-tap guard after the agreement tick.
        Thread.sleep(ButtonUtil.DEFAULT_INTERVAL);
        byPassword.findViewById(R.id.tv_login_getpsw).performClick();
        LoginFindPasswordAct reset = Screens.follow(LoginFindPasswordAct.class);
        ((EditText) reset.findViewById(R.id.edt_phone)).setText(MOBILE);
        reset.findViewById(R.id.tv_verfiacation).performClick();
        // The test polls until the server has issued a code for the number, then types that code.
        StandIn.until("the code", () -> standIn.server.state().smsCode(MOBILE) != null);
        ((EditText) reset.findViewById(R.id.edt_verfication)).setText(standIn.server.state().smsCode(MOBILE));
        ((EditText) reset.findViewById(R.id.edt_login_pwd)).setText("new-secret");
        ((EditText) reset.findViewById(R.id.edt_login_pwd_again)).setText("new-secret");
        reset.findViewById(R.id.btn_login_phone_send).performClick();
        // The reset screen closes itself when the server accepts the new password.
        StandIn.until("the reset", reset::isFinishing);
        assertEquals("密码修改成功", Screens.toast());

        // The old password is refused after the reset, and only the new one logs in.
        logIn(byPassword, "study1234");
        StandIn.until("the server's message", () -> Screens.toast().equals("密码错误"));
        logIn(byPassword, "new-secret");
        StandIn.until("the login", () -> PrefsHelper.getInstance().isLoggedIn());
    }

    /** The agreement links open their pages; WeChat's callbacks reach the entries under the app's own name. */
    @Test
    public void agreementLinksOpenTheirPagesAndWeChatFindsItsEntries() throws InterruptedException {
        LoginActivity login = Screens.open(LoginActivity.class, new Intent().putExtra("login", -1));
        // The two arrays pair up by index: tapping links[i] must open a page whose URL is the
        // BaseConfig property named by urls[i].
        int[] links = {R.id.tv_acc_service, R.id.tv_ys, R.id.tv_qx};
        String[] urls = {"JIANSHE_SERVICE", "JIANLI_YS", "JIANLI_QX"};
        for (int i = 0; i < links.length; i++) {
            // Each tap comes after the double-tap interval, so none of the three is dropped.
            Thread.sleep(ButtonUtil.DEFAULT_INTERVAL);
            login.findViewById(links[i]).performClick();
            assertEquals(BaseConfig.getInstance().getConfig().getProperty(urls[i]),
                    Screens.startedIntent(PubH5DetailAcitivty.class).getStringExtra("url"));
        }
        for (Class<?> entry : new Class<?>[] {WXEntryActivity.class, WXPayEntryActivity.class}) {
            String pkg = login.getPackageName();
            // The class name is built as the app's package plus ".wxapi." plus the entry's simple
            // name. A set targetActivity shows that the name resolves through an alias to the real
            // entry class.
            ResolveInfo found = login.getPackageManager().resolveActivity(
                    new Intent().setClassName(pkg, pkg + ".wxapi." + entry.getSimpleName()), 0);
            assertEquals(entry.getName(), found.activityInfo.targetActivity);
        }
    }

    /**
     * Logout has to clear every store: the prefs flag, the session id (left empty), the cached
     * UserBean, AccountManager and the account id.
     */
    private static void assertLoggedOut() {
        assertFalse(PrefsHelper.getInstance().isLoggedIn());
        assertEquals("", PrefsHelper.getInstance().getSid());
        assertNull(PrefsHelper.getInstance().readCache(UserBean.class));
        assertFalse(AccountManager.getInstance().isLoggedIn());
        assertEquals("", AppConfig.getAccountId());
    }

    /** A kick logs the user out and opens the login screen once; a watchdog warning opens it only for "flag". */
    @Test
    public void aKickLogsOutAndOpensLoginOnce() {
        Screens.signedIn(standIn.server.state(), 10001);
        Context app = RuntimeEnvironment.getApplication();
        // The kick is sent as a broadcast limited to the app's package and carries the watchdog
        // message "SIDOVERTIME".
        app.sendBroadcast(new Intent("android.intent.action.BRAOADCAST_ACTION_KICK").setPackage(app.getPackageName())
                .putExtra("WatchDog_message", "SIDOVERTIME"));
        // Running the main looper delivers the broadcast to its receiver.
        shadowOf(Looper.getMainLooper()).idle();
        assertLoggedOut();
        List<Intent> started = Screens.drain();
        // Exactly one screen is started, and it carries login extra 12.
        assertEquals(1, started.size());
        assertEquals(12, started.get(0).getIntExtra("login", 0));

        // Two warnings are sent, but only the one carrying "flag" leads to a login screen, which
        // is started with login extra 13.
        for (String message : new String[] {"flag", "other"}) {
            app.sendBroadcast(new Intent("android.intent.action.BRAOADCAST_ACTION_WARNING")
                    .setPackage(app.getPackageName()).putExtra("WatchDog_message", message));
        }
        shadowOf(Looper.getMainLooper()).idle();
        started = Screens.drain();
        assertEquals(1, started.size());
        assertEquals(LoginActivity.class.getName(), started.get(0).getComponent().getClassName());
        assertEquals(13, started.get(0).getIntExtra("login", 0));
    }

    /** A 3GPP SMS-DELIVER PDU from the mobile with a UCS-2 body. */
    private static byte[] smsPdu(String body) {
        // The body is encoded as UTF-16BE; the final header byte is the body's length in bytes.
        // For the message used below, 19 characters give 38 bytes; a body over 255 bytes would
        // wrap in the byte cast.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.writeBytes(new byte[] {0x00, 0x04, 0x0B, (byte) 0x91, 0x31, 0x08, 0x00, 0x00, 0x00, (byte) 0xF1, 0x00, 0x08,
                0x42, 0x21, 0x61, 0x00, 0x00, 0x00, 0x00, (byte) text.length});
        pdu.writeBytes(text);
        return pdu.toByteArray();
    }

    /** The code an SMS brings fills the code field of the phone login view; an SMS Intent without extras is ignored. */
    @Test
    public void theCodeOfAnSmsFillsThePhoneView() {
        LoginActivity login = Screens.open(LoginActivity.class, new Intent().putExtra("login", -1));
        // The phone login view is built by hand on the login screen, using the screen's own
        // callback.
        LoginPhoneView view = new LoginPhoneView(login, login.loginStateCallback);
        Context app = RuntimeEnvironment.getApplication();
        String action = "android.provider.Telephony.SMS_RECEIVED";
        // An SMS Intent with no pdus or format extras must be ignored without disturbing the next
        // one.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()));
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName())
                .putExtra("pdus", new Object[] {smsPdu("您的验证码为246810，5分钟内有效")}).putExtra("format", "3gpp"));
        shadowOf(Looper.getMainLooper()).idle();
        // Only the six digits of the code are taken from the body and put into the code field.
        assertEquals("246810", view.getEtLoginVer().getText().toString());
    }

    /** Logout from Mine closes the session on the server and leaves the app logged out everywhere. */
    @Test
    public void logoutFromMineClosesTheSessionAndLogsOutEverywhere() {
        Screens.signedIn(standIn.server.state(), 10001);
        String session = standIn.server.state().sessionOf(10001);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen checks the session when it starts, and the test waits for that request
        // before going on.
        StandIn.until("the session check", () -> standIn.server.state().requests().stream()
                .anyMatch(r -> r.contains("/api/checkUser")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // While logged in, this entry opens the Mine screen instead of the login screen.
        main.findViewById(R.id.news_login_tv).performClick();
        MineActivity mine = Screens.follow(MineActivity.class);
        mine.findViewById(R.id.tvLogout).performClick();
        // The logout asks for confirmation in a dialog, and the test taps its OK button.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        StandIn.until("the logout", () -> !PrefsHelper.getInstance().isLoggedIn());
        // The server no longer knows the old session after the logout.
        assertNull(standIn.server.state().userBySession(session));
        assertLoggedOut();
        // Logging out leads back to a main screen.
        Screens.startedIntent(MainActivity.class);
    }
}
