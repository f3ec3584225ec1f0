/*
 * Tests the Study centre tab and the course screens it opens, against the server held by the
 * StandIn rule. The static helpers are public, so other tests can use them too. Together they let
 * a test open a screen, collect or search the shown text, click a view and read the next started
 * Intent. Server work is asynchronous, so the tests wait with StandIn.until on shown text or
 * fields and then check CourseState for user 10001. The flows covered are sign-up from a list or
 * search, like and collect toggles, sharing, the player, the "my courses" lists and an error view
 * with retry. Several checks compare exact newline-joined text, so they depend on the order of
 * views in the layouts.
 */
package com.obdera.accmobile.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.course.entity.CourseBean;
import com.obdera.accmobile.cytalia.activity.ActivityMyBoughtCourse;
import com.obdera.accmobile.cytalia.activity.CollectStoreActivity;
import com.obdera.accmobile.cytalia.activity.LiveCourseActivity;
import com.obdera.accmobile.cytalia.activity.MaterialCenterActivity;
import com.obdera.accmobile.hlsplayer.view.CourseBizVideoPlayerView;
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

import java.io.StringReader;
import java.time.Duration;

import app.config.AccountManager;
import app.util2.PrefsHelper;
import standin.CourseState;
import standin.Store;
import testsupport.StandIn;

/** The Study centre tab and the course screens it opens, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StudyCentreTest {

    @Rule
    public StandIn standIn = new StandIn();

    /** Logs the seeded user 10001 in, as login leaves it. */
    public static Store.User signIn(StandIn standIn) {
        // Delegates to the rule; the user id 10001 checked in CourseState below is the one this
        // sign-in leaves.
        return standIn.signIn();
    }

    /**
     * Depth-first walk that appends each shown TextView's text plus a newline in child order;
     * isShown skips any view under a hidden ancestor, so hidden rows add nothing.
     */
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
        // Starting from the decor view also takes in title bars and other window text, which is
        // why some expected strings begin with a screen title.
        return texts(activity.getWindow().getDecorView());
    }

    /** The next Activity the app started (null when none). */
    public static Intent next() {
        // Reads the application's shadow, so it sees Intents started by any activity; each call
        // consumes one, so a second call returns the next Intent or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // 100 ms of looper time runs short work posted during setup; server answers are waited for
        // separately with StandIn.until.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /** The first TextView shown under root with this text, or null. */
    public static TextView find(View root, String text) {
        // contentEquals compares characters only, so a styled title with spans still matches its
        // plain text.
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        // The instanceof test in the loop condition ends the loop at once for a view that is not a
        // group, so the method returns null for it.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns the started activity's class name, or null when the click started nothing.
     */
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
        // The joined sequence fixes the order: the four categories, then the first course's title,
        // price label and sign-up label.
        assertTrue(texts(main).contains("监理基础\n专业提升\n法规标准\n安全管理\n建设工程监理概论\n免费\n立即收藏"));
        StandIn.until("the ad", () -> main.findViewById(R.id.ivAd).isShown());
        main.findViewById(R.id.ivAd).performClick();
        Intent ad = next();
        assertEquals(PubH5DetailAcitivty.class.getName(), ad.getComponent().getClassName());
        assertEquals("https://www.study-portal.example/ad/1.html", ad.getStringExtra("url"));
        assertEquals(CourseSearchActivity.class.getName(), tap(main, R.id.tvSearch));

        // Before sign-in the material button opens LoginActivity; after signIn the same button
        // opens the material centre, so login state is read on each click.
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
        // The row is the title's grandparent, which ties this lookup to the item layout's nesting
        // depth.
        View row = (View) find(main.getWindow().getDecorView(), "建设工程监理概论").getParent().getParent();
        find(row, "立即收藏").performClick();
        StandIn.until("the row to show the sign-up", () -> find(row, "已加入") != null);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The server, not just the row, must now list course 301 as signed for user 10001.
        assertTrue(CourseState.of(standIn.server.state()).mine(10001).signed.contains(301));
    }

    @Test
    public void aSearchWithoutMatchShowsTheEmptyViewAndASignUpFromTheMatchesMarksTheRow() {
        signIn(standIn);
        CourseSearchActivity search = open(CourseSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseSearchActivity.class));
        ((EditText) search.findViewById(R.id.etContent)).setText("概论");
        search.findViewById(R.id.tvSearch).performClick();
        StandIn.until("the match", () -> find(search.recyclerView, "建设工程监理概论") != null);
        CharSequence title = find(search.recyclerView, "建设工程监理概论").getText();
        // The title has eight characters, so getSpans(0, 8) covers all of it; exactly one colour
        // span must fall there, the one on the keyword.
        assertTrue("the keyword is highlighted", title instanceof Spanned && ((Spanned) title).getSpans(0, 8, ForegroundColorSpan.class).length == 1);
        find(search.recyclerView, "立即收藏").performClick();
        StandIn.until("the row to show the sign-up", () -> find(search.recyclerView, "已加入") != null);
        assertTrue(CourseState.of(standIn.server.state()).mine(10001).signed.contains(301));
        // a second search without match replaces the rows by the empty view
        ((EditText) search.findViewById(R.id.etContent)).setText("造价概论");
        search.findViewById(R.id.tvSearch).performClick();
        StandIn.until("the empty view", () -> texts(search).contains("没有找到相关课程"));
        // The old match must be gone from the list, not left behind the empty view.
        assertNull(find(search.recyclerView, "建设工程监理概论"));
    }

    /** The Intent a course row sends (CourseItemFragment.openCourseDetail). */
    public static Intent detail(int courseId, int signType) {
        // params1 is always 0 here; params2 carries the course id and signType the row's state,
        // for example 1 for course 303 and 2 for bought course 304.
        return new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class)
                .putExtra("params1", 0).putExtra("params2", courseId).putExtra("signType", signType);
    }

    @Test
    public void theDetailLikesAndUnlikesCollectsAndCancelsAndShares() {
        CourseState state = CourseState.of(standIn.server.state());
        CourseDetailActivity detail = open(CourseDetailActivity.class, detail(301, 0));
        // Waits until the title, price and a like count of 5 are all shown.
        StandIn.until("the course and its likes", () -> texts(detail).contains("建设工程监理概论\n免费\n") && "5".contentEquals(detail.likeNumTextView.getText()));
        assertTrue(texts(detail).contains("监理制度、监理单位与监理工程师的职责。"));
        assertEquals("立即收藏", detail.applyTextView.getText().toString());
        // the user signs in with the detail open: the likes are the user's
        signIn(standIn);

        // Each click toggles the like: the count goes 5 to 6 and back to 5, and the server keeps
        // the like for user 10001 in between.
        detail.likeLayout.performClick();
        StandIn.until("the like", () -> "6".contentEquals(detail.likeNumTextView.getText()));
        assertTrue(state.mine(10001).liked.contains(301));
        detail.likeLayout.performClick();
        StandIn.until("the unlike", () -> "5".contentEquals(detail.likeNumTextView.getText()));

        // Each click toggles collection; after a cancel the label differs from the label shown
        // before the first click, so the exact strings matter.
        detail.applyLayout.performClick();
        StandIn.until("the collect", () -> "已收藏".contentEquals(detail.applyTextView.getText()));
        assertTrue(state.mine(10001).signed.contains(301));
        detail.applyLayout.performClick();
        StandIn.until("the cancel", () -> "收藏".contentEquals(detail.applyTextView.getText()));
        assertFalse(state.mine(10001).signed.contains(301));

        detail.findViewById(R.id.ivShare).performClick();
        // Idling lets the fragment transaction commit, so findFragmentByTag can find the share
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment share = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("TAG_WECHAT_SHARE");
        share.getDialog().findViewById(R.id.tvWeChat).performClick();
        // Sharing ends at the toast asking to install the messaging client, since no such client
        // is found in the test environment.
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());

        // a course that never loads shares nothing, and does not crash
        CourseDetailActivity unknown = open(CourseDetailActivity.class, detail(999, 0));
        // Course 999 is not known to the server, so the detail shows this error toast and course
        // stays unloaded.
        StandIn.until("the empty detail", () -> "课程详情无数据-1007".equals(ShadowToast.getTextOfLatestToast()));
        unknown.findViewById(R.id.ivShare).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) unknown.getSupportFragmentManager().findFragmentByTag("TAG_WECHAT_SHARE"))
                .getDialog().findViewById(R.id.tvWeChat).performClick();
        // Sharing an unloaded course must not crash; the latest toast is still the error text,
        // whether it is shown again or no new toast appears.
        assertEquals("课程详情无数据-1007", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCoversPlayIconOpensThePlayerWithTheCourse() {
        signIn(standIn);
        CourseDetailActivity detail = open(CourseDetailActivity.class, detail(303, 1));
        // The course field is set once the detail has loaded.
        StandIn.until("the course", () -> detail.course != null);
        assertEquals("已加入", detail.applyTextView.getText().toString());
        detail.coverPlayImageView.performClick();
        Intent player = next();
        assertEquals(CoursePlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player Intent carries the CourseBean, the title and a URL; with no definition chosen
        // the URL is the standard one.
        assertEquals(303, ((CourseBean) player.getSerializableExtra("CourseBean")).getCourseId());
        assertEquals("施工安全监理要点", player.getStringExtra("title"));
        assertEquals("http://mobile.school.example/video/303/sd.m3u8", player.getStringExtra("url"));
    }

    @Test
    public void theDetailsPlayerPlaysTheCourseInTheDefinitionChosen() {
        signIn(standIn);
        // the player plays through the app's local proxy
        StandIn.takeProxyTurn();
        // a phone gives the shown screen's window the focus
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, detail(301, 0))
                .setup().windowFocusChanged(true).get();
        // The player's controls are used only after the course has loaded.
        StandIn.until("the course", () -> detail.course != null);
        CourseBizVideoPlayerView player = detail.playerView;
        player.definitionText.performClick();
        // Choosing the clear definition triggers the mobile-data question before anything plays.
        player.definitionPop.getContentView().findViewById(R.id.dlplayer_definition_clear).performClick();
        StandIn.until("the mobile-data question", () -> player.wifiTipsLayout.getVisibility() == View.VISIBLE);
        // Clicking dlplayer_video_wifi_once answers the question so playback can start.
        player.findViewById(R.id.dlplayer_video_wifi_once).performClick();
        // Waits for playback of the 120 000 ms (two-minute) video.
        StandIn.until("playing", () -> player.isPlaying() && player.getDuration() == 120_000);
        // The play URL is the high-definition one chosen above, not the standard one the cover
        // passes.
        assertEquals("http://media-ip.media-cdn.example/video/301/hd.m3u8", player.getPlayerItem().getPlayUrl());
        int start = player.getPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds of looper time must move the position by 2000 ms, give or take 100 ms.
        assertEquals(2000, player.getPosition() - start, 100);
    }

    @Test
    public void myCollectedCoursesShowTheCategoriesHoldingThemAndTheBackArrowCloses() {
        signIn(standIn);
        MyCourseActivity mine = open(MyCourseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCourseActivity.class));
        StandIn.until("the courses", () -> texts(mine).contains("施工安全监理要点"));
        // After the title come only the three categories holding collected courses; the fourth
        // category from the tab does not appear.
        assertTrue(texts(mine).startsWith("我收藏的课程\n监理基础\n专业提升\n安全管理\n施工安全监理要点\n免费\n已加入"));
        mine.findViewById(R.id.title_left_iv).performClick();
        assertTrue(mine.isFinishing());
    }

    @Test
    public void myCourseListShowsTheCoursesSignedUpForAndBoughtAndARowOpensItsDetail() {
        signIn(standIn);
        MyCourseListActivity list = open(MyCourseListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCourseListActivity.class));
        StandIn.until("the courses", () -> texts(list).contains("工程造价控制实务"));
        // The list holds signed-up course 303 and bought course 304 together.
        assertTrue(texts(list).contains("我的课程\n施工安全监理要点\n"));
        // The text 标题标题 must not be shown anywhere in the list.
        assertFalse(texts(list).contains("标题标题"));
        View row = (View) find(list.mRecyclerView, "工程造价控制实务").getParent().getParent();
        row.performClick();
        Intent opened = next();
        // Course 304's row sends params2 304 and signType 2, the same values the bought list
        // sends.
        assertEquals(304, opened.getIntExtra("params2", 0));
        assertEquals(2, opened.getIntExtra("signType", 0));
    }

    @Test
    public void boughtCoursesListTheCoursesOfPaidOrdersAndTheButtonOpensTheDetail() {
        signIn(standIn);
        ActivityMyBoughtCourse bought = open(ActivityMyBoughtCourse.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityMyBoughtCourse.class));
        StandIn.until("the courses", () -> texts(bought).contains("工程造价控制实务"));
        // Only courses from paid orders are listed: 304 is shown and 303, which is only signed up,
        // is not.
        assertFalse(texts(bought).contains("施工安全监理要点"));
        find(bought.getWindow().getDecorView(), "开始学习").performClick();
        Intent opened = next();
        assertEquals(CourseDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(304, opened.getIntExtra("params2", 0));
        assertEquals(2, opened.getIntExtra("signType", 0));
    }

    @Test
    public void aRefusedCategoryRequestShowsTheErrorViewAndItsRetryLoadsThem() {
        signIn(standIn);
        Store store = standIn.server.state();
        // The current salt is saved so it can be put back for the retry.
        String salt = store.key("SIGN_SALT");
        // With a different SIGN_SALT on the server, the app's signed category request is refused.
        store.load(new StringReader("{\"keys\":{\"SIGN_SALT\":\"another-salt\"},\"appKeys\":[],\"users\":[],\"versions\":[]}"));
        MyCourseActivity mine = open(MyCourseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCourseActivity.class));
        StandIn.until("the error view", () -> mine.errorLayout.isShown());
        // While the error view shows, the category tabs stay hidden.
        assertFalse(mine.tabIndicator.isShown());
        // Putting back the saved salt makes the retry's request succeed; it must load the
        // categories and hide the error view.
        store.load(new StringReader("{\"keys\":{\"SIGN_SALT\":\"" + salt + "\"},\"appKeys\":[],\"users\":[],\"versions\":[]}"));
        mine.retryButton.performClick();
        StandIn.until("the categories", () -> texts(mine).contains("监理基础\n专业提升"));
        assertFalse(mine.errorLayout.isShown());
    }
}
