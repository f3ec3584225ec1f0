package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obdera.accmobile.personal.bean.UserBean;
import com.obdera.gdjianli.R;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.config.AccountManager;
import app.studyrecord.WxPayUtil;
import app.util2.PrefsHelper;
import share.WeChatShareHelper;
import standin.PersonalArea;
import standin.Store;

/** Follows the screens an app starts, as its host would, and reads what they show. */
public final class Screens {

    /** Every Intent for an Activity started so far and not yet followed. */
    private static final List<Intent> started = new ArrayList<>();

    private Screens() {
    }

    /** Creates, starts and resumes the Activity the Intent names. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits until the app starts the Activity cls, and opens it from the Intent it was started with. */
    public static <T extends Activity> T follow(Class<T> cls) {
        return open(cls, startedIntent(cls));
    }

    /** Waits until the app starts a component of class cls, and returns its Intent (the ones before it are kept). */
    public static Intent startedIntent(Class<?> cls) {
        Intent[] found = new Intent[1];
        StandIn.until(cls.getSimpleName() + " to be started", () -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                started.add(i);
            }
            for (Intent i : started) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    started.remove(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The Intents started and not followed yet, oldest first; they are then forgotten. */
    public static List<Intent> drain() {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.add(i);
        }
        List<Intent> all = new ArrayList<>(started);
        started.clear();
        return all;
    }

    /** Leaves the state a login of the user leaves (as LoginBaseActivity writes it), with the session the server holds for it. */
    public static void signedIn(Store server, long userId) {
        UserBean user = new UserBean();
        user.setUserId(userId);
        PrefsHelper.getInstance().saveCache(user);
        PrefsHelper.getInstance().setSid(server.sessionOf(userId));
        PrefsHelper.getInstance().setLoggedIn(true);
        AccountManager.getInstance().setLoggedIn(true);
    }

    /** Forgets the Intents not followed (call at the start of a test). */
    public static void reset() {
        started.clear();
    }

    /** The texts a view and its children show, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The text of the last toast shown (a plain one, or the texts of its own view); "" when none. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        String text = ShadowToast.getTextOfLatestToast();
        return text != null && !text.isEmpty() ? text : toast.getView() == null ? "" : texts(toast.getView()).trim();
    }

    /** A WeChat that is installed, at the API level that takes pay requests, and keeps each request it is sent in sent. */
    private static IWXAPI weChat(List<BaseReq> sent) {
        return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[] {IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((BaseReq) args[0]);
                    }
                    return method.getReturnType() == int.class ? Build.PAY_SUPPORTED_SDK_INT : method.getReturnType() == boolean.class;
                });
    }

    /**
     * Runs pay with a WeChat that takes the pay request (WxPayUtil's) and checks the request it is sent: its fields are
     * the stand-in's pay sign for the order (at the timestamp the request carries) and WeChat would take it (checkArgs).
     */
    public static void paidWithWeChat(String orderNumber, Runnable pay) {
        List<BaseReq> sent = new ArrayList<>();
        WxPayUtil.api = weChat(sent);
        try {
            pay.run();
            StandIn.until("the pay request to WeChat", () -> !sent.isEmpty());
        } finally {
            WxPayUtil.api = null;
        }
        PayReq req = (PayReq) sent.get(0);
        assertEquals(List.copyOf(new Gson().fromJson(PersonalArea.weixinPay(orderNumber, req.timeStamp), Map.class).values()),
                Arrays.asList(req.appId, req.partnerId, req.prepayId, req.packageValue, req.nonceStr, req.timeStamp, req.sign));
        assertTrue(req.checkArgs());
    }

    /** Taps the item-th entry of the share panel shown, with a WeChat that takes the message, and returns what it was sent. */
    public static SendMessageToWX.Req sharedToWeChat(int item) {
        List<BaseReq> sent = new ArrayList<>();
        WeChatShareHelper.api = weChat(sent);
        try {
            ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.rl_share)).getChildAt(item).performClick();
        } finally {
            WeChatShareHelper.api = null;
        }
        return (SendMessageToWX.Req) sent.get(0);
    }
}
