/*
 * Drives the personal-centre screens through Robolectric. Each test starts signed in as user 10001
 * of standIn.server's state and clicks through MainActivity, MineActivity or a screen it opens. It
 * then checks what the views show and what the server's Store.User, PersonalArea rows or request
 * log now hold. Helpers do what a user or the system would: photo writes a JPEG, pullUp and
 * pullDown call the SmartRefreshLayout listeners, publish adds a version and startCheck replays
 * the start-up update check. Between a click and its assertions, the main looper is idled or
 * StandIn.until waits, so posted work has run before anything is read.
 */
package com.obdera.accmobile.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.accmobile.app.service.DownloadApkService;
import com.obdera.accmobile.app.ui.MainActivity;
import com.obdera.accmobile.localimage.activities.LocalImageAlbumActivity;
import com.obdera.accmobile.localimage.bean.Define;
import com.obdera.accmobile.personal.activity.AboutActivity;
import com.obdera.accmobile.personal.activity.CollectActivity;
import com.obdera.accmobile.personal.activity.DirectionActivity;
import com.obdera.accmobile.personal.activity.IdentityActivity;
import com.obdera.accmobile.personal.activity.MineActivity;
import com.obdera.accmobile.personal.activity.MyOrderListActivity;
import com.obdera.accmobile.personal.activity.PersonalActivity;
import com.obdera.accmobile.personal.activity.PersonalEditActivity;
import com.obdera.accmobile.personal.activity.PrivacySettingActivity;
import com.obdera.accmobile.personal.bean.UserBean;
import com.obdera.accmobile.personal.view.AreaPickerDialog;
import com.obdera.accmobile.personal.view.DatePickerDialog;
import com.obdera.accmobile.personal.wheel.AbstractWheelTextAdapter;
import com.obdera.accmobile.personal.wheel.WheelView;
import com.obdera.framework.utils.ButtonUtil;
import com.obdera.startup.update.UpdateDialog;
import com.obdera.gdjianli.R;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.config.RequiredPermissions;

import app.util2.PrefsHelper;
import standin.PersonalArea;
import standin.Store;
import testsupport.Screens;
import testsupport.StandIn;

/** Personal centre, from MineActivity against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTest {

    /**
     * The rule supplies standIn.server, whose state each test seeds before clicking and reads
     * afterwards.
     */
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * The signed-in server user. Tests compare its fields with the screens and read them after a
     * save to see what the server stored.
     */
    private Store.User user;

    @Before
    public void signIn() {
        // Screens are reset first, then user 10001 is signed in, so every test starts from the
        // same signed-in state.
        Screens.reset();
        user = standIn.server.state().user(10001);
        Screens.signedIn(standIn.server.state(), user.userId);
    }

    /**
     * Casts the view at the id to TextView. A view of another type throws ClassCastException, and
     * a missing id throws NullPointerException.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Runs the tasks already due on the main looper without moving its clock, unlike the idleFor
     * calls that let time pass.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The News tab's "我的" opens Mine with the server's user. */
    @Test
    public void mineShowsTheServersUser() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.news_login_tv).performClick();
        MineActivity mine = Screens.follow(MineActivity.class);
        // The nickname is waited for, not asserted at once, because it is only filled in some time
        // after the screen opens.
        StandIn.until("the nickname", () -> text(mine, R.id.tvNickName).equals(user.nikeName));
    }

    /** A text field, the sex and the education are saved by the server and shown again. */
    @Test
    public void editProfileSavesEachFieldOnTheServer() {
        MineActivity mine = Screens.open(MineActivity.class, new Intent());
        mine.findViewById(R.id.ivSetting).performClick();
        PersonalActivity personal = Screens.follow(PersonalActivity.class);
        // Waiting on the company name shows the profile has loaded, so the member level can be
        // read from it straight after.
        StandIn.until("the profile", () -> text(personal, R.id.personal_unit_tv).equals(user.companyname));
        assertEquals("普通会员", text(personal, R.id.personal_memberLevel_tv));

        personal.findViewById(R.id.personal_nike_layout).performClick();
        PersonalEditActivity edit = Screens.follow(PersonalEditActivity.class);
        ((EditText) edit.findViewById(R.id.psl_edit_edt)).setText("监理老张");
        // The click on title_rigth_tv submits the edit. The new nickname is then checked in three
        // places: the personal screen, the server user and the UserBean cache in PrefsHelper.
        edit.findViewById(R.id.title_rigth_tv).performClick();
        StandIn.until("the new nickname", () -> text(personal, R.id.personal_nike_tv).equals("监理老张"));
        assertEquals("监理老张", user.nikeName);
        assertEquals("监理老张", PrefsHelper.getInstance().readCache(UserBean.class).getNikeName());

        personal.findViewById(R.id.personal_sex_layout).performClick();
        idle();
        // The sex choice is a dialog whose content view's first child holds the rows. The row at
        // index 1 is expected to give 女.
        ViewGroup rows = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        rows.getChildAt(1).performClick();
        StandIn.until("the new sex", () -> text(personal, R.id.personal_sex_tv).equals("女"));
        assertEquals("女", user.sex);

        personal.findViewById(R.id.personal_edu_layout).performClick();
        idle();
        // The education picker is a PopupWindow. Confirming without turning the wheel takes the
        // entry the wheel starts on, expected here to be 博士研究生.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        picker.getContentView().findViewById(R.id.btn_confirm).performClick();
        StandIn.until("the new education", () -> text(personal, R.id.personal_edu_tv).equals("博士研究生"));
        assertEquals("博士研究生", user.education);
    }

    /** A small JPEG photo in a file of the test's own. */
    private static String photo(File file) throws IOException {
        // A 64×48 bitmap filled blue and compressed as JPEG at quality 90 makes a real JPEG file.
        // Parent folders are created first because the camera path or the cache subfolder may not
        // exist yet.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /** The head image from the camera and from the gallery is compressed, uploaded and becomes the user's picture. */
    @Test
    public void headImageFromCameraAndGalleryIsUploaded() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // as on a device, the public folders (DCIM) lie on the external storage the FileProvider shares
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RequiredPermissions.permissions);
        PersonalActivity personal = Screens.open(PersonalActivity.class, new Intent());
        // One loop runs both sources, camera first and then the album. Each round must cause a new
        // upload, so before holds the picture URL from the previous round.
        for (int pick : new int[] {R.id.btn_camera, R.id.btn_file}) {
            String before = user.picUrl;
            personal.findViewById(R.id.personal_head_layout).performClick();
            idle();
            ShadowDialog.getLatestDialog().findViewById(pick).performClick();
            // The click starts an activity for a result. The test takes that request and answers
            // it itself, as the camera or the album would.
            ShadowActivity.IntentForResult asked = shadowOf(personal).getNextStartedActivityForResult();
            Intent answer = new Intent();
            if (pick == R.id.btn_camera) {
                assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
                // For the camera, the answer intent stays empty. The photo is written to the path
                // photoSelector handed out, as a camera app writes to its output file.
                photo(new File(personal.photoSelector.getImagePath()));
            } else {
                assertEquals(LocalImageAlbumActivity.class.getName(), asked.intent.getComponent().getClassName());
                // For the album, the picked file's path comes back as a one-item string list under
                // Define.INTENT_PATH.
                answer.putStringArrayListExtra(Define.INTENT_PATH, new ArrayList<>(List.of(
                        photo(new File(personal.getCacheDir(), "gallery/picked.jpg")))));
            }
            shadowOf(personal).receiveResult(asked.intent, Activity.RESULT_OK, answer);
            // There are two waits. First the server user's picUrl must change from before, then
            // the cached UserBean must catch up with it.
            StandIn.until("the upload", () -> user.picUrl != null && !user.picUrl.equals(before));
            StandIn.until("the cached picture", () -> user.picUrl.equals(
                    PrefsHelper.getInstance().readCache(UserBean.class).getPicUrl()));
            // The uploaded bytes are looked up by the URL's path. A JPEG file starts with the
            // bytes FF D8, so these checks show the server received a JPEG after compression.
            byte[] uploaded = standIn.server.area(PersonalArea.class).upload(URI.create(user.picUrl).getPath());
            assertEquals((byte) 0xFF, uploaded[0]);
            assertEquals((byte) 0xD8, uploaded[1]);
        }
    }

    /** The member tab's 认证 stores the name and ID number; an empty name is refused with the screen's message. */
    @Test
    public void identityIsStoredAndAnEmptyNameRefused() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tvRenzheng).performClick();
        IdentityActivity identity = Screens.follow(IdentityActivity.class);
        ((EditText) identity.findViewById(R.id.indentity_number_tv)).setText("11010519491231002X");
        // The first save has only the ID number. The 姓名不能为空 toast is checked at once, with no
        // wait.
        identity.findViewById(R.id.title_rigth_tv).performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        idle();

        ((EditText) identity.findViewById(R.id.indentity_name_tv)).setText("张明远");
        // Waits out ButtonUtil.DEFAULT_INTERVAL so the second click on the same button falls after
        // that interval.
        Thread.sleep(ButtonUtil.DEFAULT_INTERVAL);
        identity.findViewById(R.id.title_rigth_tv).performClick();
        // The screen finishing marks the end of the verification. After it, the toast and the
        // server user's name, idCard and a userlean of 1 are checked.
        StandIn.until("the verification", identity::isFinishing);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals("张明远", user.name);
        assertEquals("11010519491231002X", user.idCard);
        assertEquals(1, user.userlean);
    }

    /** The user pulls the list up past its end: the layout's load-more listener runs. */
    private static void pullUp(RefreshLayout layout) throws ReflectiveOperationException {
        // Reads SmartRefreshLayout's private mLoadMoreListener and calls it directly, so no drag
        // gesture is needed. A layout of another class makes get throw IllegalArgumentException,
        // and a layout with no listener set throws NullPointerException.
        Field listener = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
        listener.setAccessible(true);
        ((OnLoadMoreListener) listener.get(layout)).onLoadMore(layout);
    }

    /** The user pulls the list down: the layout's refresh listener runs. */
    private static void pullDown(RefreshLayout layout) throws ReflectiveOperationException {
        // Works the same way as pullUp, but with mRefreshListener.
        Field listener = SmartRefreshLayout.class.getDeclaredField("mRefreshListener");
        listener.setAccessible(true);
        ((OnRefreshListener) listener.get(layout)).onRefresh(layout);
    }

    /** Favourites and browsing history list the server's rows by type, ten a page. */
    @Test
    public void favouritesAndHistoryListTheServersRowsAndPage() throws ReflectiveOperationException {
        PersonalArea area = standIn.server.area(PersonalArea.class);
        // Adds eleven favourites of type 1 for this user, one more than a page, so the list has to
        // page to show them all.
        for (int i = 1; i <= 11; i++) {
            PersonalArea.Collection row = new PersonalArea.Collection();
            row.userId = user.userId;
            row.selectType = "1";
            row.title = "收藏的资讯" + i;
            area.addCollection(row);
        }
        MineActivity mine = Screens.open(MineActivity.class, new Intent());
        mine.findViewById(R.id.tvCollect).performClick();
        CollectActivity favourites = Screens.follow(CollectActivity.class);
        assertEquals("我的收藏", text(favourites, R.id.title_content_tv));
        // The first page holds ten rows, and the favourite added last, number 11, comes first.
        StandIn.until("the first page", () -> favourites.adapter.getData().size() == 10);
        assertEquals("收藏的资讯11", favourites.adapter.getData().get(0).getTitle());
        pullUp(favourites.mRefreshLayout);
        // A total of 13 means the server lists two rows of type 1 of its own besides the eleven
        // added. The second page therefore brings three rows, and the last one sits at index 12.
        StandIn.until("the second page", () -> favourites.adapter.getData().size() == 13);
        assertEquals("2024年监理工程师继续教育安排", favourites.adapter.getData().get(12).getTitle());
        // the favourites removed elsewhere, a pull down shows the empty view instead of the old rows
        area.removeCollections(user.userId, "1");
        // The refresh finds no rows left, so the adapter must end empty and not keep the 13 old
        // rows.
        pullDown(favourites.mRefreshLayout);
        StandIn.until("the empty view", () -> Screens.texts(favourites.mRecyclerView).contains("暂无内容"));
        assertTrue(favourites.adapter.getData().isEmpty());

        mine.findViewById(R.id.tvViewRecord).performClick();
        // The history is the same CollectActivity class, told apart only by its title and its
        // single row.
        CollectActivity history = Screens.follow(CollectActivity.class);
        assertEquals("浏览记录", text(history, R.id.title_content_tv));
        StandIn.until("the history", () -> history.adapter.getData().size() == 1);
        assertEquals("施工安全监理要点", history.adapter.getData().get(0).getTitle());
    }

    /** Error answers carry no result: the profile stays empty and the favourites show the server's message, no crash. */
    @Test
    public void answersWithoutAResultShowTheMessage() {
        // A cached UserBean with user id 99999 makes the screens ask for a user the server answers
        // without a result.
        UserBean unknown = new UserBean();
        unknown.setUserId(99999);
        PrefsHelper.getInstance().saveCache(unknown);
        PersonalActivity personal = Screens.open(PersonalActivity.class, new Intent());
        StandIn.until("the profile's answer", () -> standIn.server.state().requests().stream()
                .anyMatch(r -> r.startsWith("GET www.api-server.example /api/user")));
        // No view change marks the end here. So the test waits for the request, then lets 300 ms
        // of looper time pass before checking the nickname is still empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("", text(personal, R.id.personal_nike_tv));

        // With params1 set to 1, the list's failed answer must surface as the server's message in
        // a toast, without a crash.
        Screens.open(CollectActivity.class, new Intent().putExtra("params1", "1"));
        StandIn.until("the server's message", () -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Reads one view of a laid-out row. A row with no view holder makes
     * findViewHolderForAdapterPosition return null, and this throws NullPointerException.
     */
    private static String rowText(RecyclerView list, int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    /** My orders list and page; pay asks the server for the WeChat Pay request and hands it to WeChat (a test's
     * own, installed), staying unpaid until the server says paid; cancel removes the row with the server's message;
     * an order without isPay is unpaid. */
    @Test
    public void ordersListPagePayAndCancel() throws ReflectiveOperationException {
        PersonalArea area = standIn.server.area(PersonalArea.class);
        // Adds nine orders 6001 to 6009. Order 1 leaves isPay null and the others have 0, so the
        // null case can be seen as unpaid.
        for (int i = 1; i <= 9; i++) {
            PersonalArea.Order order = new PersonalArea.Order();
            order.userId = user.userId;
            order.orderId = "600" + i;
            order.orderNumber = "GD2024060100" + i;
            order.courseName = "监理课程" + i;
            order.total = "50.00";
            order.isPay = i == 1 ? null : 0;
            area.addOrder(order);
        }
        MineActivity mine = Screens.open(MineActivity.class, new Intent());
        mine.findViewById(R.id.tvOrder).performClick();
        MyOrderListActivity orders = Screens.follow(MyOrderListActivity.class);
        RecyclerView list = orders.findViewById(R.id.rvOrderList);
        RefreshLayout layout = (RefreshLayout) list.getParent();
        // Nine added orders plus the server's own fill the first page to ten. After pullUp the
        // count reaches eleven.
        StandIn.until("the first page", () -> list.getAdapter().getItemCount() == 10);
        // Waiting for the holder at position 2 makes sure rows 0 to 2 are laid out before rowText
        // reads them.
        StandIn.until("the rows", () -> list.findViewHolderForAdapterPosition(2) != null);
        // Rows 0 and 1 are orders the server already had, one unpaid and one paid. Row 2 is the
        // first added order, whose null isPay shows as 待支付.
        assertEquals("待支付", rowText(list, 0, R.id.tvOrderStatus));
        assertEquals("已支付", rowText(list, 1, R.id.tvOrderStatus));
        assertEquals("待支付", rowText(list, 2, R.id.tvOrderStatus));
        pullUp(layout);
        StandIn.until("the second page", () -> list.getAdapter().getItemCount() == 11);

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvPayOrder).performClick();
        idle();
        // The tasks posted by the click are idled first, so the fragment transaction has run and
        // the tag lookup finds the pay dialog.
        DialogFragment pay = (DialogFragment) orders.getSupportFragmentManager().findFragmentByTag("PayOrderDialog");
        Screens.paidWithWeChat("GD2024050100001", () -> pay.getDialog().findViewById(R.id.tvWechatPay).performClick());
        // After the WeChat step, the server order still has isPay 0. Only markPaid changes it, and
        // the pull down then has to show row 0 as paid.
        assertEquals(Integer.valueOf(0), area.order("GD2024050100001").isPay);
        area.markPaid("GD2024050100001");
        pullDown(layout);
        StandIn.until("the paid order", () -> list.findViewHolderForAdapterPosition(0) != null
                && rowText(list, 0, R.id.tvOrderStatus).equals("已支付"));

        // The pull down reloaded only the first page, 10 rows. Cancelling row 2, order 6001,
        // leaves 9 rows, shows the server's toast and marks the order cancelled.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tvCancelOrder).performClick();
        StandIn.until("the cancel", () -> list.getAdapter().getItemCount() == 9);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        assertTrue(area.order("GD20240601001").cancelled);
    }

    /** The usage guide is downloaded from the server and shown. */
    @Test
    public void usageGuideDownloadsAndShowsThePdf() {
        MineActivity mine = Screens.open(MineActivity.class, new Intent());
        mine.findViewById(R.id.viewUsage).performClick();
        DirectionActivity guide = Screens.follow(DirectionActivity.class);
        // The guide counts as shown when the PDF view reports two pages. Its file must also stay
        // in the external cache as pdf/direction.
        StandIn.until("the guide", () -> guide.mPdfView.getPageCount() == 2);
        assertTrue(new File(guide.getExternalCacheDir(), "pdf/direction").isFile());
        assertEquals("使用说明", text(guide, R.id.title_content_tv));
    }

    /** About shows the version; sharing the app sends the configured message to WeChat, which answers that it
     * is not installed. */
    @Test
    public void aboutShowsTheVersionAndSharesTheApp() {
        MineActivity mine = Screens.open(MineActivity.class, new Intent());
        mine.findViewById(R.id.rl_about_us).performClick();
        AboutActivity about = Screens.follow(AboutActivity.class);
        assertEquals("版本号：1.0", text(about, R.id.appcode));
        about.findViewById(R.id.share_setting).performClick();
        idle();
        ViewGroup items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rl_share);
        // The first share item, with WeChat not installed, must end in the install prompt toast.
        items.getChildAt(0).performClick();
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());

        about.findViewById(R.id.share_setting).performClick();
        idle();
        // The second opening of the menu is captured through Screens.sharedToWeChat. Its request
        // must go to the timeline scene with the configured title and download page.
        SendMessageToWX.Req req = Screens.sharedToWeChat(1);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("广东监理继续教育", req.message.title);
        assertEquals("https://www.study-portal.example/download/app.html", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }

    /** The update check from Mine says the app is the newest; from About, with a newer version, the dialog. */
    @Test
    public void checkForUpdateFromMineAndAbout() {
        MineActivity mine = Screens.open(MineActivity.class, new Intent());
        mine.findViewById(R.id.rl_check_update).performClick();
        // No version is published yet, so the server's answer makes Mine say the app is the
        // newest.
        StandIn.until("the answer", () -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // Publishing 2.0, which gives vercode 2, makes About's check show a dialog with the
        // version's info text and V2.0.
        Store.Version newer = publish("2.0", false);
        AboutActivity about = Screens.open(AboutActivity.class, new Intent());
        about.findViewById(R.id.update_setting).performClick();
        StandIn.until("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                && Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(newer.info));
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("V2.0"));
    }

    /** The privacy settings list each permission with its state (storage by the storage permission). */
    @Test
    public void privacySettingsShowEachPermissionsState() {
        // Only WRITE_EXTERNAL_STORAGE is granted. So the storage row at index 2 reads 已开通, while
        // the camera row at index 1 reads 去设置.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MineActivity mine = Screens.open(MineActivity.class, new Intent());
        mine.findViewById(R.id.rl_privacy_setting).performClick();
        PrivacySettingActivity privacy = Screens.follow(PrivacySettingActivity.class);
        RecyclerView list = privacy.findViewById(R.id.recycle_view);
        StandIn.until("the rows", () -> list.findViewHolderForAdapterPosition(2) != null);
        assertTrue(rowText(list, 1, R.id.tv_allow_msg).endsWith("访问相机权限"));
        assertEquals("去设置", rowText(list, 1, R.id.tv_state));
        assertTrue(rowText(list, 2, R.id.tv_allow_msg).endsWith("访问文件存储权限"));
        assertEquals("已开通", rowText(list, 2, R.id.tv_state));
    }

    /** Nothing in the app opens the pickers, so they start by their own API (new DatePickerDialog / new
     * AreaPickerDialog, show()); the area picker lists the server's provinces and cities. */
    @Test
    public void dateAndAreaPickersShowTheirLists() {
        MineActivity mine = Screens.open(MineActivity.class, new Intent());
        DatePickerDialog date = new DatePickerDialog(mine);
        date.show();
        WheelView years = date.findViewById(R.id.year);
        AbstractWheelTextAdapter yearList = (AbstractWheelTextAdapter) years.getViewAdapter();
        int now = Calendar.getInstance().get(Calendar.YEAR);
        // With N as the current year, the year wheel's last item is N年 and the wheel starts on (N
        // − 20)年.
        assertEquals(now + "年", String.valueOf(yearList.getItemText(yearList.getItemsCount() - 1)));
        assertEquals((now - 20) + "年", String.valueOf(yearList.getItemText(years.getCurrentItem())));
        AreaPickerDialog area = new AreaPickerDialog(mine);
        area.show();
        // The selection exists only once the server's areas have loaded, so the wait needs a
        // non-empty city before the full name is compared.
        StandIn.until("the areas", () -> area.holder.selection != null && !area.holder.selection.cityName.isEmpty());
        assertEquals("广东省广州市", area.holder.selection.toString());
    }

    /** The main screen's update dialog "立即更新" starts DownloadApkService, which downloads the server's APK and
     * opens the installer. */
    @Test
    public void updateDownloadsTheApkAndOpensTheInstaller() {
        // An optional 2.0 is published before MainActivity opens, so its start-up check offers the
        // update. The storage permissions are granted for the download.
        Store.Version newer = publish("2.0", false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.buildActivity(MainActivity.class).setup();
        StandIn.until("the update dialog", () -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.findViewById(R.id.btn_dialog_submit) != null));
        // The update dialog is picked out of all shown dialogs by its submit button, not taken as
        // the latest dialog.
        ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.btn_dialog_submit) != null).findFirst()
                .get().findViewById(R.id.btn_dialog_submit).performClick();
        // The click only starts DownloadApkService, with the version's downloadpath in the
        // filePath extra. The test then runs the service itself.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(newer.downloadpath, download.getStringExtra("filePath"));

        // the host runs FileDownloader's own download service (another process on a device) and binds it
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class);
        // Registers the binder of a created SeparateProcessService for its component, so a
        // bindService to that component gets it back.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(bind.getComponent(),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get().onBind(bind));
        // Hands the captured intent to the service with start id 1.
        Robolectric.buildService(DownloadApkService.class, download).create().startCommand(0, 1);
        // The installer shows up as a started activity with the APK MIME type. The request log
        // must also show the 2.0 APK answered with 200.
        StandIn.until("the installer", () -> Screens.drain().stream()
                .anyMatch(i -> "application/vnd.android.package-archive".equals(i.getType())));
        assertTrue(standIn.server.state().requests().contains("GET www.study-portal.example /download/gdjianli-2.0.apk -> 200"));
    }

    /**
     * Builds a version from its name: vercode is the first character as a number, so 2.0 gives 2.
     * The info text, download path and an ignoreday of 3 follow from it.
     */
    private Store.Version publish(String name, boolean force) {
        Store.Version version = new Store.Version();
        version.vercode = Integer.parseInt(name.substring(0, 1));
        version.vername = name;
        version.info = "新版本" + name;
        version.downloadpath = "https://www.study-portal.example/download/gdjianli-" + name + ".apk";
        version.ignoreday = 3;
        version.force = force;
        standIn.server.state().addVersion(version);
        return version;
    }

    /** Opens the main screen and waits for its start-up update check (the "SPLASH" one); the update dialog it shows, or null. */
    private UpdateDialog startCheck() {
        // Counts the constraintUpgradeNew requests so far, so the wait below ends only on a
        // request this start made, not on one from earlier in the test.
        int checks = (int) standIn.server.state().requests().stream().filter(r -> r.contains("constraintUpgradeNew")).count();
        // Resetting ShadowDialog forgets earlier dialogs, so the search below only sees a dialog
        // this start showed. If there is none, the method returns null.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        StandIn.until("the update check", () -> standIn.server.state().requests().stream()
                .filter(r -> r.contains("constraintUpgradeNew")).count() > checks);
        // 300 ms of looper time lets the answer show its dialog before the search.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return (UpdateDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof UpdateDialog).findFirst().orElse(null);
    }

    /** The start-up check offers an optional update; ignored, it is not offered again within its ignore days. */
    @Test
    public void startUpdateIgnoredIsNotOfferedAgainWithinItsDays() {
        publish("2.0", false);
        UpdateDialog offer = startCheck();
        // An optional update reads 立即更新. iconImage is the ignore control, and its toast says the
        // update can still be done from settings.
        assertEquals("立即更新", offer.getDialogView().contentText.getText().toString());
        offer.getDialogView().iconImage.performClick();
        assertEquals("忽略后仍可在设置中手动升级", ShadowToast.getTextOfLatestToast());
        // An ignoreday of 3 keeps the ignored version from being offered at the next start, so no
        // UpdateDialog is found.
        assertNull(startCheck());
    }

    /** A forced update at start cannot be skipped or cancelled. */
    @Test
    public void startForcedUpdateCannotBeSkipped() {
        publish("2.0", true);
        UpdateDialog offer = startCheck();
        // A forced version reads 强制更新, hides the ignore icon and cannot be cancelled, so the user
        // has no way past it.
        assertEquals("强制更新", offer.getDialogView().contentText.getText().toString());
        assertEquals(View.GONE, offer.getDialogView().iconImage.getVisibility());
        assertFalse(shadowOf(offer).isCancelable());
    }
}
