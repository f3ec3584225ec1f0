package com.obdera.accmobile.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.cytalia.activity.ActivityMyBoughtCourse;
import com.obdera.accmobile.cytalia.activity.CollectStoreActivity;
import com.obdera.accmobile.cytalia.activity.LiveCourseActivity;
import com.obdera.accmobile.cytalia.activity.MaterialCenterActivity;
import com.obdera.accmobile.home.activity.PubH5DetailAcitivty;
import com.obdera.accmobile.login.ui.LoginActivity;
import com.obdera.accmobile.personal.bean.UserBean;
import com.obdera.gdjianli.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.config.AccountManager;
import app.util2.PrefsHelper;
import standin.CourseState;
import standin.Store;
import testsupport.StandIn;

/** The Study centre tab and the course screens it opens (J30-J37), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StudyCentreTest {

    @Rule
    public StandIn standIn = new StandIn();

    /** Logs the seeded user 10001 in, as login leaves it. */
    public static Store.User signIn(StandIn standIn) {
        Store.User user = standIn.server.state().user(10001);
        UserBean cached = new UserBean();
        cached.setUserId(user.userId);
        PrefsHelper.getInstance().saveCache(cached);
        AccountManager.getInstance().setSiteId(user.sid);
        PrefsHelper.getInstance().setLoggedIn(true);
        return user;
    }

    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The next Activity the app started (null when none). */
    public static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /** The first TextView shown under root with this text, or null. */
    public static TextView find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        Intent started = next();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void theTabShowsCategoriesCoursesAndTheAdAndItsButtonsOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tabmain_indicator)).getChildAt(2).performClick();
        StandIn.until("the courses", () -> texts(main).contains("建设工程监理概论"));
        assertTrue(texts(main).contains("监理基础\n专业提升\n法规标准\n安全管理\n建设工程监理概论\n免费\n立即收藏"));
        StandIn.until("the ad", () -> main.findViewById(R.id.ivAd).isShown());
        main.findViewById(R.id.ivAd).performClick();
        Intent ad = next();
        assertEquals(PubH5DetailAcitivty.class.getName(), ad.getComponent().getClassName());
        assertEquals("https://www.study-portal.example/ad/1.html", ad.getStringExtra("url"));
        assertEquals(CourseSearchActivity.class.getName(), tap(main, R.id.tvSearch));

        assertEquals(LoginActivity.class.getName(), tap(main, R.id.ivMaterial));
        signIn(standIn);
        assertEquals(MaterialCenterActivity.class.getName(), tap(main, R.id.ivMaterial));
        assertEquals(LiveCourseActivity.class.getName(), tap(main, R.id.ivLiveCourse));
        assertEquals(ActivityMyBoughtCourse.class.getName(), tap(main, R.id.ivMineCourse));
        assertEquals(CollectStoreActivity.class.getName(), tap(main, R.id.ivCollect));
    }

    @Test
    public void aSignUpFromASubCategoryListMarksTheRowAndTheServerKeepsIt() {
        signIn(standIn);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tabmain_indicator)).getChildAt(2).performClick();
        StandIn.until("the courses", () -> find(main.getWindow().getDecorView(), "建设工程监理概论") != null);
        View row = (View) find(main.getWindow().getDecorView(), "建设工程监理概论").getParent().getParent();
        find(row, "立即收藏").performClick();
        StandIn.until("the row to show the sign-up", () -> find(row, "已加入") != null);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(CourseState.of(standIn.server.state()).mine(10001).signed.contains(301));
    }
}
