/*
 * Exercises MainActivity's content tabs against the StandIn rule's server: news categories, paged
 * lists, search and article pages, member education with and without certification, and the
 * task-centre and Find web pages. Fragments are found by walking the support fragment manager and
 * the child manager of each added fragment, because the news pages are nested. Server data is
 * changed between steps through NewsArea and Store, and every asynchronous load is awaited with
 * StandIn.until. Page-to-app calls are made by invoking the JavaScript bridge objects reflectively
 * on a separate thread, and list rows are read by binding a fresh view holder.
 */
package com.obdera.accmobile.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.google.gson.JsonObject;
import com.obdera.accmobile.alnetro.AlneTroH5Activity;
import com.obdera.accmobile.home.activity.NewsDetailActivity;
import com.obdera.accmobile.home.activity.NewsSearchActivity;
import com.obdera.accmobile.home.activity.PubH5DetailAcitivty;
import com.obdera.accmobile.login.ui.LoginActivity;
import com.obdera.accmobile.personal.activity.IdentityActivity;
import com.obdera.accmobile.personal.bean.UserBean;
import com.obdera.gdjianli.R;
import com.obdera.web.WebPagesTest;
import com.obdera.web.widget.X5WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.config.AccountManager;
import app.crypto.Hasher;
import app.find.ui.FindFragment;
import app.member.ui.MemberEduFragment;
import app.news.subject.NewsFragment;
import app.news.subject.NewsSubjectFragment;
import app.taskcenter.TaskCenterFragment;
import app.util2.PrefsHelper;
import i.d.a.k.common.Toggle;
import standin.NewsArea;
import standin.Store;
import testsupport.Screens;
import testsupport.StandIn;

/** The main screen's own tabs against the stand-in: news (categories, lists, search, article), member education, task centre and Find. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * setup() then 100 ms of main-looper time, so posted startup work and the first loads get
     * started.
     */
    private MainActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return main;
    }

    /**
     * Delegates to the rule; the returned user's sid is what the signed URLs below must carry.
     */
    private Store.User signIn() {
        return standIn.signIn();
    }

    /**
     * Returns the index-th match in depth-first order; with fewer matches the list lookup throws
     * IndexOutOfBoundsException, for example when polled before the tab's fragment exists.
     */
    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type, int index) {
        List<T> found = new ArrayList<>();
        collect(main.getSupportFragmentManager(), type, found);
        return found.get(index);
    }

    /** The news pages sit in NewsFragment's own child manager. */
    private static <T extends Fragment> void collect(FragmentManager manager, Class<T> type, List<T> found) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                found.add(type.cast(f));
            }
            // Only added fragments are descended into, so detached fragments contribute themselves
            // but none of their children.
            if (f.isAdded()) {
                collect(f.getChildFragmentManager(), type, found);
            }
        }
    }

    /**
     * Clicks the indicator child at that index and gives the looper 100 ms so the tab's fragment
     * and its page load begin.
     */
    private static void tapTab(MainActivity main, int tab) {
        ((ViewGroup) main.findViewById(R.id.tabmain_indicator)).getChildAt(tab).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Calls a method of the object a page reaches as window.<name>, on another thread as a page's script does. */
    public static void callFromPage(Object bridge, String name, Object... args) throws Exception {
        // A one-element array carries the page thread's failure back, because the lambda can only
        // capture effectively final locals.
        Throwable[] failed = new Throwable[1];
        Thread page = new Thread(() -> {
            try {
                // Takes the first public method with that name and argument count; overloads that
                // differ only in parameter types are not told apart.
                for (Method m : bridge.getClass().getMethods()) {
                    if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                        // setAccessible lets a public method be invoked even when the bridge's
                        // class itself is not public.
                        m.setAccessible(true);
                        m.invoke(bridge, args);
                        return;
                    }
                }
                throw new AssertionError("no " + name + " on " + bridge.getClass());
            } catch (Throwable e) {
                failed[0] = e;
            }
        }, "JavaBridge");
        // join makes the call synchronous for the test while the bridge still runs off the main
        // thread, so anything it posts to the UI thread needs a looper idle afterwards.
        page.start();
        page.join();
        // Any failure, including the missing-method error, is rethrown on the test thread wrapped
        // in an AssertionError.
        if (failed[0] != null) {
            throw new AssertionError(failed[0]);
        }
    }

    /**
     * Reads the latest PopupWindow the application shadow recorded; if none was ever shown, the
     * call on it throws NullPointerException.
     */
    public static boolean sharePanelShown() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing();
    }

    /**
     * X5WebView wraps the real WebView; its inner view is cast so Robolectric's WebView shadow can
     * report loaded URLs and bridges.
     */
    public static WebView page(View x5WebView) {
        return (WebView) ((X5WebView) x5WebView).getView();
    }

    /**
     * Creates and binds a fresh holder for the position rather than reading a laid-out child, so
     * the row need not be on screen.
     */
    private static String text(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return texts(holder.itemView);
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Only visible TextViews count, so a row yields just the fields its data chose to show.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    public void newsTabShowsTheServersCategoriesAndItsOwnMessageForNone() {
        // The server's categories are saved and cleared before open(), so the first load returns
        // none and the tab must show its empty-category toast and the error layout.
        NewsArea.News news = NewsArea.news(standIn.server.state());
        List<JsonObject> categories = new ArrayList<>(news.categories);
        news.categories.clear();
        MainActivity main = open();
        NewsFragment tab = fragment(main, NewsFragment.class, 0);
        StandIn.until("the empty message", () -> "资讯分类为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, tab.errorLayout.getVisibility());

        // Restoring the categories and pressing retry must give exactly the two server categories
        // in order, hide the error layout and create one pager page per category.
        news.categories.addAll(categories);
        tab.retryButton.performClick();
        StandIn.until("the category tabs", () -> tab.tabLayout.getTabCount() == 2);
        assertEquals("行业动态", tab.tabLayout.getTabAt(0).getText().toString());
        assertEquals("政策法规", tab.tabLayout.getTabAt(1).getText().toString());
        assertEquals(View.GONE, tab.errorLayout.getVisibility());
        assertEquals(2, tab.viewPager.getAdapter().getCount());
    }

    @Test
    public void newsListShowsRowsByTypeLoadsMoreUntilAShortPageAndRefreshes() {
        MainActivity main = open();
        // The fragment is looked up inside the lambda because it may not exist yet when polling
        // starts; the first page holds 10 rows.
        StandIn.until("the first page", () -> fragment(main, NewsSubjectFragment.class, 0).newsAdapter.getData().size() == 10);
        NewsSubjectFragment list = fragment(main, NewsSubjectFragment.class, 0);
        assertEquals(11, list.newsCategory.getId());
        // One holder of view type 0 is bound to rows 0 and 1 in turn: row 0 shows the picture and
        // hides the other layout, row 1 the reverse, so visibility comes from each row's data.
        BaseViewHolder one = (BaseViewHolder) list.recyclerView.getAdapter().createViewHolder(list.recyclerView, 0);
        list.recyclerView.getAdapter().bindViewHolder(one, 0);
        assertEquals(View.VISIBLE, one.getView(R.id.iv_pic).getVisibility());
        assertEquals(View.GONE, one.getView(R.id.ll_root_layout).getVisibility());
        list.recyclerView.getAdapter().bindViewHolder(one, 1);
        assertEquals(View.GONE, one.getView(R.id.iv_pic).getVisibility());
        assertEquals(View.VISIBLE, one.getView(R.id.ll_root_layout).getVisibility());
        assertTrue(text(list.recyclerView, 0).contains("监理行业动态第1期\n监理协会\n2024-05-01"));

        // Load more is only tried once the initial refresh has ended; autoLoadMore returns true
        // when it starts a load.
        StandIn.until("the first refresh to end", () -> list.refreshLayout.getState() == RefreshState.None);
        assertTrue(list.refreshLayout.autoLoadMore());
        // The second page holds only 2 rows, 12 in all; after that short page, autoLoadMore
        // returns false because no more pages are expected.
        StandIn.until("the second, short page", () -> list.newsAdapter.getData().size() == 12);
        assertEquals("监理行业动态第12期", list.newsAdapter.getData().get(11).getTitle());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(list.refreshLayout.autoLoadMore());

        // A refresh replaces the 12 rows with the 10-row first page and resets the page counter to
        // 1.
        list.refreshLayout.autoRefresh();
        StandIn.until("the first page again", () -> list.newsAdapter.getData().size() == 10);
        assertEquals(1, list.pageCounter.pageNum);

        // the category emptied on the server: a refresh drops the old rows for the empty view
        NewsArea.news(standIn.server.state()).articles.removeIf(a -> a.get("newsid").getAsString().equals("11"));
        // The earlier refresh must have ended before another can be started.
        StandIn.until("the refresh to end", () -> list.refreshLayout.getState() == RefreshState.None);
        list.refreshLayout.autoRefresh();
        // With the category's articles removed, the refreshed list must be empty and show the
        // adapter's empty view rather than keep old rows.
        StandIn.until("the empty view", () -> list.newsAdapter.getData().isEmpty() && list.newsAdapter.hasEmptyView());
    }

    @Test
    public void newsSearchShowsTheMatchingRowsOfTheTabsCategoryOrTheEmptyView() {
        MainActivity main = open();
        NewsFragment tab = fragment(main, NewsFragment.class, 0);
        StandIn.until("the category tabs", () -> tab.tabLayout.getTabCount() == 2);
        // Tapping the search box starts the search screen with the selected tab's category id, 11,
        // which is then replayed into a real NewsSearchActivity.
        tab.getView().findViewById(R.id.et_search_input).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("11", started.getStringExtra("CATEGORY_ID"));
        NewsSearchActivity search = Robolectric.buildActivity(NewsSearchActivity.class, started).setup().get();

        search.mEditText.setText("第1");
        // Enter triggers the search; this query must return four rows of that category, the first
        // and last being the titles asserted below.
        search.mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        StandIn.until("the matching rows", () -> search.adapter.getData().size() == 4);
        assertEquals("监理行业动态第1期", search.adapter.getData().get(0).getTitle());
        assertEquals("监理行业动态第12期", search.adapter.getData().get(3).getTitle());

        // A query with no match leaves the data empty and shows the empty view with its no-data
        // text.
        search.mEditText.setText("安全生产");
        search.mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        StandIn.until("the empty view", () -> search.adapter.getData().isEmpty() && search.adapter.hasEmptyView());
        assertTrue(texts(search.adapter.getEmptyLayout()).contains("没有数据"));
    }

    @Test
    public void aNewsRowOpensItsArticleWhosePageSharesOnTheUiThread() throws Exception {
        Store.User user = signIn();
        MainActivity main = open();
        StandIn.until("the first page", () -> fragment(main, NewsSubjectFragment.class, 0).newsAdapter.getData().size() == 10);
        NewsSubjectFragment list = fragment(main, NewsSubjectFragment.class, 0);
        // The row click listener is called directly for position 2; the intent it starts is
        // replayed into a NewsDetailActivity.
        list.newsAdapter.getOnItemClickListener().onItemClick(list.newsAdapter, list.recyclerView, 2);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), started.getComponent().getClassName());
        NewsDetailActivity article = Robolectric.buildActivity(NewsDetailActivity.class, started).setup().get();
        WebView page = page(article.webView);
        // The article URL carries the signed-in user's sid as its query parameter.
        assertEquals("https://www.api-server.example/news/view/103.html?sid=" + user.sid, shadowOf(page).getLastLoadedUrl());

        // The page's share call arrives off the main thread; idling the main looper lets the share
        // panel it posts appear.
        callFromPage(shadowOf(page).getJavascriptInterface("JavaScriptInterface"), "share");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sharePanelShown());

        // a row without a viewUrl: the article screen closes instead of failing
        Intent noUrl = new Intent(main, NewsDetailActivity.class).putExtra("title", "无地址");
        // Built with a title but no URL, the article screen must finish during setup.
        assertTrue(Robolectric.buildActivity(NewsDetailActivity.class, noUrl).setup().get().isFinishing());
    }

    @Test
    public void memberEducationShowsTheCertifiedUsersStudiesAndItsEntries() {
        Store.User user = signIn();
        // Setting idCard on the server user before open() makes the account certified, so the
        // study group shows and the not-certified group is gone.
        user.idCard = "440101199001011234";
        MainActivity main = open();
        MemberEduFragment tab = fragment(main, MemberEduFragment.class, 0);
        StandIn.until("the study records", () -> tab.getBinding().studyList.getAdapter() != null);
        assertEquals(View.VISIBLE, tab.getBinding().groupStudy.getVisibility());
        assertEquals(View.GONE, tab.getBinding().groupNotCertified.getVisibility());
        // Row 0 must contain both the record's title and its pass-time line.
        String row = text(tab.getBinding().studyList, 0);
        assertTrue(row, row.contains("2024年度继续教育") && row.contains("通过时间：2024-06-18"));

        // When certified, tvRenzheng opens IdentityActivity; the study image opens
        // AlneTroH5Activity with the user's name in params1 and ID number in params2.
        tab.getBinding().tvRenzheng.performClick();
        assertEquals(IdentityActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tab.getBinding().ivStudy.performClick();
        Intent study = shadowOf(main).getNextStartedActivity();
        assertEquals(AlneTroH5Activity.class.getName(), study.getComponent().getClassName());
        assertEquals("张明", study.getStringExtra("params1"));
        assertEquals(user.idCard, study.getStringExtra("params2"));
    }

    @Test
    public void memberEducationLoggedOutShowsTheHintAndLogsIn() {
        MainActivity main = open();
        MemberEduFragment tab = fragment(main, MemberEduFragment.class, 0);
        // Logged out, the hint asks the user to log in and the same button opens LoginActivity.
        assertEquals("登录后查看会员学习", tab.getBinding().certifyHint.getText().toString());
        tab.getBinding().tvRenzheng.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // logged in (as the login leaves it, telling the tabs) as a user not certified: the hint asks for the identity check
        Screens.signedIn(standIn.server.state(), 10002);
        // Posting the enabled Toggle on the LOGIN_AND_LOGOUT tag is how the tab learns of the
        // login; its button and hint then switch to the texts for a user who is not certified.
        EventBus.getDefault().post(new Toggle().setEnabled(true), "LOGIN_AND_LOGOUT");
        StandIn.until("the user's hint", () -> "完成身份认证".contentEquals(tab.getBinding().tvRenzheng.getText()));
        assertEquals("完成身份认证后查看会员学习", tab.getBinding().certifyHint.getText().toString());

        // certified in the same session: 开始学习 carries the name and ID just verified
        tab.getBinding().tvRenzheng.performClick();
        // Screens.follow opens the activity the click started; submitting a name and ID number
        // there must show the study entry in the same session, and the study intent must carry the
        // new values.
        IdentityActivity identity = Screens.follow(IdentityActivity.class);
        ((EditText) identity.findViewById(R.id.indentity_name_tv)).setText("李华");
        ((EditText) identity.findViewById(R.id.indentity_number_tv)).setText("11010519491231002X");
        identity.findViewById(R.id.title_rigth_tv).performClick();
        StandIn.until("the study entry", () -> tab.getBinding().groupStudy.getVisibility() == View.VISIBLE);
        tab.getBinding().ivStudy.performClick();
        Intent study = Screens.startedIntent(AlneTroH5Activity.class);
        assertEquals("李华", study.getStringExtra("params1"));
        assertEquals("11010519491231002X", study.getStringExtra("params2"));
    }

    @Test
    public void taskCentreAndFindLoadTheirSignedPagesAndTheTaskPageCallsTheApp() throws Exception {
        Store.User user = signIn();
        MainActivity main = open();
        // Tabs 3 and 4 are tapped so their fragments and pages exist; both pages must load URLs
        // signed for the user's sid.
        tapTab(main, 3);
        tapTab(main, 4);
        WebView task = page(fragment(main, TaskCenterFragment.class, 0).getView().findViewById(R.id.webView));
        WebView find = page(fragment(main, FindFragment.class, 0).getView().findViewById(R.id.webView));
        assertSigned("https://www.taskcenter.example/api/taskCenter", shadowOf(task).getLastLoadedUrl(), user.sid);
        assertSigned("http://www.portal.example/api/faxian", shadowOf(find).getLastLoadedUrl(), user.sid);

        // goToExam opens PubH5DetailAcitivty with a fixed title and sharing turned on; share shows
        // the same panel as the article page.
        Object bridge = shadowOf(task).getJavascriptInterface("JavaScriptInterface");
        callFromPage(bridge, "goToExam", "https://www.taskcenter.example/exam/1.html");
        Intent exam = shadowOf(main).getNextStartedActivity();
        assertEquals(PubH5DetailAcitivty.class.getName(), exam.getComponent().getClassName());
        assertEquals("题库", exam.getStringExtra("title"));
        assertTrue(exam.getBooleanExtra("hasShare", false));
        callFromPage(bridge, "share", "https://www.taskcenter.example/share/1.html");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sharePanelShown());

        // The first tap returns to tab 3 from tab 4; only the second, on the already-selected tab,
        // reloads the page, so the count grows by exactly one.
        int reloads = shadowOf(task).getReloadInvocations();
        tapTab(main, 3);
        tapTab(main, 3);
        assertEquals(reloads + 1, shadowOf(task).getReloadInvocations());
        // a file chosen for the task page's input reaches the page
        AtomicReference<Uri[]> chosen = new AtomicReference<>();
        // The chooser callback is fed from the activity's result: an OK result with data delivers
        // a one-element Uri array.
        shadowOf(task).getWebChromeClient().onShowFileChooser(task, chosen::set, WebPagesTest.IMAGE_INPUT);
        Uri photo = Uri.parse("content://media/external/images/media/8");
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo, chosen.get()[0]);
        // a cancelled chooser answers the page with no file
        shadowOf(task).getWebChromeClient().onShowFileChooser(task, chosen::set, WebPagesTest.IMAGE_INPUT);
        chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        // A cancelled chooser hands the callback null, not an empty array.
        assertNull(chosen.get());

        // After a login event both pages reload with only the sid parameter, without t and p.
        EventBus.getDefault().post(new Toggle().setEnabled(true), "LOGIN_AND_LOGOUT");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://www.taskcenter.example/api/taskCenter?sid=" + user.sid, shadowOf(task).getLastLoadedUrl());
        assertEquals("http://www.portal.example/api/faxian?sid=" + user.sid, shadowOf(find).getLastLoadedUrl());
    }

    /**
     * Expects base?sid=<sid>&t=<digits>&p=<hash>, where p equals Hasher.hash of sid, the server's
     * SIGN_SALT and t joined in that order; for sid abc, salt k and t 17 the input is abck17. If
     * the URL has no p part the regex leaves t unmatched and the comparison fails.
     */
    private void assertSigned(String base, String url, String sid) {
        assertTrue(url, url.startsWith(base + "?sid=" + sid + "&t="));
        String t = url.replaceAll(".*&t=(\\d+)&p=.*", "$1");
        assertEquals(Hasher.hash(sid + standIn.server.state().key("SIGN_SALT") + t), url.replaceAll(".*&p=", ""));
    }

}
