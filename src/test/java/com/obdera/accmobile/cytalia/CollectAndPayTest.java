/*
 * Robolectric tests that drive the collection store, the live list, the material centre, the
 * material preview and course purchase, then check both the screens and the server's CourseState.
 * Each test signs in, opens a screen, and polls with StandIn.until, because server answers reach
 * the UI asynchronously. Screens that the code starts are read back one at a time with next(), so
 * the order of the next() calls must follow the order in which screens are launched. The row and
 * icon helpers find list items by their visible text and tell which star drawable an item shows.
 */
package com.obdera.accmobile.cytalia;

import static com.obdera.accmobile.course.StudyCentreTest.find;
import static com.obdera.accmobile.course.StudyCentreTest.next;
import static com.obdera.accmobile.course.StudyCentreTest.open;
import static com.obdera.accmobile.course.StudyCentreTest.signIn;
import static com.obdera.accmobile.course.StudyCentreTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;

import com.obdera.accmobile.course.CourseDetailActivity;
import com.obdera.accmobile.course.StudyCentreTest;
import com.obdera.accmobile.cytalia.activity.ActivityMyBoughtCourse;
import com.obdera.accmobile.cytalia.activity.CollectStoreActivity;
import com.obdera.accmobile.cytalia.activity.LiveCourseActivity;
import com.obdera.accmobile.cytalia.activity.MaterialCenterActivity;
import com.obdera.accmobile.cytalia.activity.MaterialPreviewActivity;
import com.obdera.accmobile.cytalia.activity.PayOrderActivity;
import com.obdera.accmobile.cytalia.activity.PayOrderFailActivity;
import com.obdera.accmobile.cytalia.activity.PayOrderSuccessActivity;
import com.obdera.accmobile.cytalia.model.entity.Order;
import com.obdera.accmobile.cytalia.view.TBSLookUpView;
import com.obdera.accmobile.home.activity.NewsDetailActivity;
import com.obdera.accmobile.wxapi.WXPayEntryActivity;
import com.obdera.gdjianli.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.smtt.sdk.TbsReaderView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.crypto.Hasher;
import standin.CourseState;
import testsupport.Screens;
import testsupport.StandIn;

/** The collections, lives, materials and paying an order, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CollectAndPayTest {

    /**
     * A fresh rule runs for each test; its server state is read through CourseState.of to check
     * collections, orders and the points records.
     */
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Built on the Robolectric application context, so the Intent can be made before any activity
     * exists.
     */
    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** The row (the list's child) that shows this text. */
    private static View row(View list, String text) {
        // The climb stops at the view whose parent is the RecyclerView, which is the item view
        // itself. The text must sit inside a RecyclerView item, or the climb reaches a parent that
        // is not a View and fails with an exception.
        View view = find(list, text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The resource of the star on the row that shows this text. */
    private static int icon(View list, String text) {
        ImageView star = row(list, text).findViewById(R.id.ivCollect);
        // Robolectric's drawable shadow reports the resource the drawable was loaded from, so the
        // result can be compared with R.drawable.star_select or star_unselect.
        return shadowOf(star.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theCollectionStoreListsCoursesMaterialsAndLivesOpensThemAndCancels() {
        // Collections belong to a user, so the test signs in first; later checks read user 10001's
        // collections through state.mine.
        signIn(standIn);
        CourseState state = CourseState.of(standIn.server.state());
        CollectStoreActivity store = open(CollectStoreActivity.class, intent(CollectStoreActivity.class));
        View root = store.getWindow().getDecorView();
        // The three titles come from three separate lists (courses, materials and lives), each
        // filled by its own request, so the test waits until all three have landed.
        StandIn.until("the three lists", () -> texts(store).contains("施工安全监理要点")
                && texts(store).contains("监理规范条文") && texts(store).contains("旁站监理实务直播"));
        // texts joins the visible text in layout order, so this asserts that the header, the three
        // tab labels and the first course row with its button appear in that sequence.
        assertTrue(texts(store).contains("我的收藏\n\n课程\n资料\n直播\n施工安全监理要点\n开始学习"));

        // The click goes to the row's own "开始学习" button, found only within the course row.
        find(row(root, "施工安全监理要点"), "开始学习").performClick();
        Intent course = next();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        // The extra params2 must carry the course id that the server returns for this collected
        // course.
        assertEquals(303, course.getIntExtra("params2", 0));

        row(root, "监理规范条文").performClick();
        Intent preview = next();
        assertEquals(MaterialPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("https://www.study-portal.example/files/material/2001.pdf", preview.getStringExtra("fileUrl"));
        // Opened from the collection list, the preview must start with its star already marked as
        // collected.
        assertTrue(preview.getBooleanExtra("isCollected", false));

        row(root, "旁站监理实务直播").performClick();
        Intent live = next();
        assertEquals(NewsDetailActivity.class.getName(), live.getComponent().getClassName());
        // A live opens as a web page in NewsDetailActivity, given by its URL.
        assertEquals("https://www.association-portal.example/live/501.html", live.getStringExtra("url"));

        // Each list type uses its own star id (collect_source_star for materials,
        // collect_live_star for lives), so every row is searched with the matching id.
        row(root, "监理规范条文").findViewById(R.id.collect_source_star).performClick();
        // The material list held one entry, so removing it brings up the empty-state text; the
        // next line confirms the removal on the server.
        StandIn.until("the material to go", () -> texts(store).contains("暂无收藏的资料"));
        assertFalse(state.mine(10001).materials.contains("2001"));
        row(root, "旁站监理实务直播").findViewById(R.id.collect_live_star).performClick();
        StandIn.until("the live to go", () -> !state.mine(10001).lives.contains("501"));
        // The toast is checked only after the server has dropped the live, so it belongs to this
        // cancel.
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The star is looked up anew on every call, so each poll inside until reads whatever view
     * holds the row at that moment.
     */
    private static View star(View root) {
        return row(root, "监理规范新变化解读").findViewById(R.id.live_course_star);
    }

    @Test
    public void theLiveListTogglesACollect() {
        signIn(standIn);
        CourseState state = CourseState.of(standIn.server.state());
        LiveCourseActivity lives = open(LiveCourseActivity.class, intent(LiveCourseActivity.class));
        View root = lives.getWindow().getDecorView();
        StandIn.until("the lives", () -> texts(lives).contains("监理规范新变化解读"));
        // isSelected reflects the collected state, and live 502 starts out uncollected.
        assertFalse(star(root).isSelected());
        star(root).performClick();
        // The wait requires both the server and the star to agree, because the star flips only
        // after the round trip.
        StandIn.until("the collect", () -> state.mine(10001).lives.contains("502") && star(root).isSelected());
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        star(root).performClick();
        StandIn.until("the cancel", () -> !state.mine(10001).lives.contains("502") && !star(root).isSelected());
    }

    @Test
    public void theMaterialCentrePagesByTenAndCollectsAndUncollects() {
        signIn(standIn);
        CourseState state = CourseState.of(standIn.server.state());
        MaterialCenterActivity centre = open(MaterialCenterActivity.class, intent(MaterialCenterActivity.class));
        RecyclerView list = centre.findViewById(R.id.rvMaterial);
        // The first request fills exactly ten items. autoLoadMore then asks for the next page, and
        // a total of 12 means the second page brought two items.
        StandIn.until("the first page", () -> list.getAdapter().getItemCount() == 10);
        ((RefreshLayout) centre.findViewById(R.id.refreshLayout)).autoLoadMore();
                StandIn.until("the second page", () -> list.getAdapter().getItemCount() == 12);

        // Material 2001 ("监理规范条文") is already collected, so its item shows the selected star; 2002
        // ("旁站记录表") starts uncollected.
        assertEquals(R.drawable.star_select, icon(list, "监理规范条文"));
        row(list, "旁站记录表").findViewById(R.id.ivCollect).performClick();
        StandIn.until("the collect", () -> state.mine(10001).materials.contains("2002")
                && icon(list, "旁站记录表") == R.drawable.star_select);
        row(list, "监理规范条文").findViewById(R.id.ivCollect).performClick();
        StandIn.until("the uncollect", () -> !state.mine(10001).materials.contains("2001")
                && icon(list, "监理规范条文") == R.drawable.star_unselect);
    }

    @Test
    public void aMaterialPreviewDownloadsAndShowsTheFileCollectsAndUncollectsAndShares() throws Exception {
        signIn(standIn);
        CourseState state = CourseState.of(standIn.server.state());
        // The URL is passed to the screen and is also the key of the cached file's name below.
        String url = "https://www.study-portal.example/files/material/2002.pdf";
        MaterialPreviewActivity preview = open(MaterialPreviewActivity.class, intent(MaterialPreviewActivity.class)
                .putExtra("fileName", "旁站记录表").putExtra("dataId", "2002").putExtra("fileUrl", url)
                .putExtra("isCollected", false));
        View share = preview.findViewById(R.id.ivShare);
        // The share icon shows only once the download has finished, so the test uses it as the
        // signal that the file is ready.
        StandIn.until("the download", share::isShown);
        // The file is stored in the external cache directory under the hash of its URL plus
        // ".pdf", so the same URL always maps to the same file.
        File file = new File(preview.getExternalCacheDir(), Hasher.hash(url) + ".pdf");
        // The check is on content: the file must begin with the PDF header "%PDF-", read as ASCII.
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII).startsWith("%PDF-"));
        TbsReaderView reader = ((TBSLookUpView) preview.findViewById(R.id.tbsLookUpView)).fileView.readerView;
        // A PDFView as the reader's first child shows that the downloaded file was opened in the
        // PDF viewer.
        assertTrue(reader.getChildAt(0) instanceof PDFView);
        // Opening the material also makes the server record a points entry; the expected text
        // follows CourseState's record format.
        assertTrue(state.integrals().contains("2015 2002 sid10001-seed"));

        ImageView star = preview.findViewById(R.id.ivCollect);
        star.performClick();
        StandIn.until("the collect", () -> state.mine(10001).materials.contains("2002")
                && shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.star_select);
        star.performClick();
        StandIn.until("the uncollect", () -> !state.mine(10001).materials.contains("2002")
                && shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.star_unselect);

        share.performClick();
        // The share dialog is added through a fragment transaction, so the main looper must run
        // before the fragment can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) preview.getSupportFragmentManager().findFragmentByTag("TAG_WECHAT_SHARE");
        dialog.getDialog().findViewById(R.id.tvWeChat).performClick();
        // Robolectric has no WeChat installed, so choosing WeChat ends in this toast.
        assertEquals("您尚未安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCollectTheServerRefusesLeavesThePreviewsStarAsItWas() throws Exception {
        signIn(standIn);
        // The server refuses a collect for dataId 2999, while the file URL is still a valid one.
        MaterialPreviewActivity preview = open(MaterialPreviewActivity.class, intent(MaterialPreviewActivity.class)
                .putExtra("fileName", "旁站记录表").putExtra("dataId", "2999")
                .putExtra("fileUrl", "https://www.study-portal.example/files/material/2002.pdf").putExtra("isCollected", false));
        ImageView star = preview.findViewById(R.id.ivCollect);
        star.performClick();
        // The wait only proves that the request reached the server; the refusal has still to come
        // back to the screen.
        StandIn.until("the refused collect", () -> standIn.server.state().requests().stream().anyMatch(r -> r.contains("/api/data/dataCollect")));
        // A refusal changes nothing that could be polled for, so the loop gives the answer about
        // half a second, letting the main looper run after each pause, before the star is checked.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(R.drawable.star_unselect, shadowOf(star.getDrawable()).getCreatedFromResId());
    }

    /** Taps the button of the pay dialog the screen shows. */
    private static void payDialog(FragmentActivity screen, int button) {
        // Running the main looper commits the dialog's fragment transaction, so findFragmentByTag
        // can see the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("PayOrderDialog");
        dialog.getDialog().findViewById(button).performClick();
    }

    private static Intent started(String what) {
        // A one-element array lets the lambda keep the Intent it takes. Each poll consumes one
        // started Intent through next(), and the first non-null one is returned.
        Intent[] started = new Intent[1];
        StandIn.until(what, () -> (started[0] = next()) != null);
        return started[0];
    }

    /** WeChat's answer to the pay request, sent as WeChat sends it (through the SDK's message channel). */
    private static Intent fromWeChat(int errCode) {
        // errCode 0 is the SDK's success code; the test passes other values through as they are.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = args.targetPkgName + ".wxapi.WXPayEntryActivity";
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // The SDK starts the target activity, so the Intent it sends is the next one that next()
        // returns.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        return next();
    }

    @Test
    public void anOrderIsPaidThroughWeChatPayAfterAFailedTryAndTheCourseShowsAsBought() {
        signIn(standIn);
        CourseState state = CourseState.of(standIn.server.state());
        // Course 302 is not yet bought, so the detail screen offers it for sale.
        CourseDetailActivity detail = open(CourseDetailActivity.class, StudyCentreTest.detail(302, 3));
        // The price label appears only after the detail has loaded, and the test waits for it
        // before tapping.
        StandIn.until("the price", () -> "99.0元 立即购买".contentEquals(detail.applyTextView.getText()));
        assertFalse(detail.coverPlayImageView.isShown());
        detail.applyLayout.performClick();
        // Tapping buy creates an order on the server and starts PayOrderActivity, with the Order
        // passed as a serializable extra.
        Intent payIntent = started("the order");
        String orderNumber = ((Order) payIntent.getSerializableExtra("order")).getOrderNumber();
        // The server's order matches the requested course and starts unpaid.
        assertEquals(302, state.order(orderNumber).courseId);
        assertFalse(state.order(orderNumber).paid);

        // The screen is built through an ActivityController, so the test can later pause, stop and
        // destroy it by hand.
        ActivityController<PayOrderActivity> payScreen = Robolectric.buildActivity(PayOrderActivity.class, payIntent).setup();
        PayOrderActivity pay = payScreen.get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // The pay screen shows the course title and the price 99.
        assertTrue(texts(pay).contains("监理规范条文解读\n99\n"));
        pay.findViewById(R.id.tvPay).performClick();
        payDialog(pay, R.id.tvWechatPay);
        // The first try fails because WeChat is not installed.
        StandIn.until("WeChat Pay", () -> "您尚未安装微信".equals(ShadowToast.getTextOfLatestToast()));
        // with WeChat installed, WeChat gets the server's pay sign for the order, which stays unpaid
        pay.findViewById(R.id.tvPay).performClick();
        // Screens.paidWithWeChat runs the dialog tap under its own conditions for this order
        // number.
        Screens.paidWithWeChat(orderNumber, () -> payDialog(pay, R.id.tvWechatPay));
        assertFalse(state.order(orderNumber).paid);
        pay.findViewById(R.id.tvPay).performClick();
        // Closing the pay dialog with its close button leads to the fail page.
        payDialog(pay, R.id.ivClose);
        PayOrderFailActivity fail = open(PayOrderFailActivity.class, started("the fail page"));
        // the fail page takes the pay page's place, and the host ends the pay page
        assertTrue(pay.isFinishing());
        // The controller-built pay screen is taken through the rest of its lifecycle, since
        // nothing else does that for it.
        payScreen.pause().stop().destroy();
        fail.findViewById(R.id.tvPayAgain).performClick();
        // The fail page's "pay again" opens the same pay dialog, and it reaches WeChat in the same
        // way.
        Screens.paidWithWeChat(orderNumber, () -> payDialog(fail, R.id.tvWechatPay));

        // With the order marked paid on the server, the next pay request gets the "订单已支付" answer
        // instead of a pay sign.
        state.markPaid(orderNumber);
        fail.findViewById(R.id.tvPayAgain).performClick();
        payDialog(fail, R.id.tvWechatPay);
        StandIn.until("the paid order's answer", () -> "订单已支付".equals(ShadowToast.getTextOfLatestToast()));
        // This sends WeChat's success answer, routed through the SDK's message channel.
        Intent answer = fromWeChat(0);
        assertEquals(WXPayEntryActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(answer, 0).activityInfo.targetActivity);
        open(WXPayEntryActivity.class, answer);
        Intent success = started("the success page");
        assertEquals(PayOrderSuccessActivity.class.getName(), success.getComponent().getClassName());
        // The entry screen starts the success page and nothing else.
        assertNull(next());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The detail screen is still alive and switches to "已购买" once the payment is known.
        StandIn.until("the course as bought", () -> "已购买".contentEquals(detail.applyTextView.getText()));
        assertTrue(pay.isFinishing());
        open(PayOrderSuccessActivity.class, success).findViewById(R.id.tvGoStudy).performClick();
        // The success page's "go study" button leads to the list of bought courses.
        assertEquals(ActivityMyBoughtCourse.class.getName(), started("the bought courses").getComponent().getClassName());
    }

    @Test
    public void buyingACourseTheServerCountsAsBoughtIsRefusedWithItsMessage() {
        signIn(standIn);
        CourseDetailActivity detail = open(CourseDetailActivity.class, StudyCentreTest.detail(304, 3));
        // The server already counts course 304 as bought, and the detail screen shows that before
        // anything is tapped.
        StandIn.until("the course", () -> "已购买".contentEquals(detail.applyTextView.getText()));
        detail.applyLayout.performClick();
        // Tapping buy anyway sends a request, and the server refuses it with the message shown in
        // the toast.
        StandIn.until("the refusal", () -> "已购买该课程".equals(ShadowToast.getTextOfLatestToast()));
        // No pay screen is started after the refusal.
        assertNull(next());
        // The server ends the test holding exactly one order in total.
        assertEquals(1, CourseState.of(standIn.server.state()).orders().size());
    }
}
