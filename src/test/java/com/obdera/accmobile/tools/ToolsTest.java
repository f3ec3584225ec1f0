/*
 * Drives, under Robolectric, app code that is reached only through its own entry points: the
 * encrypted file logger and its upload service, the signature check, study-time task reporting,
 * the HTTP capture screens, the local album and picker, the QR scanner, and a set of small
 * widgets. Each test starts the real code, then polls with StandIn.until until the effect shows up
 * on the rule's server (read through ToolsArea) or in Robolectric's shadows. Static switches that
 * a test turns on, such as LogUploader.enabled and capture, are turned back off in finally blocks
 * so other tests start from the same state.
 */
package com.obdera.accmobile.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.util.Base64;

import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.app.ui.SplashActivity;
import com.obdera.accmobile.personal.bean.UserBean;
import com.obdera.accmobile.httpcapture.activity.HttpCaptureDetailActivity;
import com.obdera.accmobile.httpcapture.activity.HttpCaptureHomeActivity;
import com.obdera.accmobile.httpcapture.activity.HttpCaptureJsonActivity;
import com.obdera.accmobile.httpcapture.activity.HttpCaptureListActivity;
import com.obdera.accmobile.app.ui.widget.CustomShareView;
import com.obdera.accmobile.app.ui.widget.JsShareView;
import com.obdera.accmobile.app.ui.widget.ShareDialog;
import com.obdera.accmobile.app.ui.widget.TitleViewDayTest;
import com.obdera.accmobile.app.ui.widget.TitleViewFirstPage;
import com.obdera.accmobile.app.ui.widget.TitleViewPointTest;
import com.obdera.accmobile.app.ui.widget.TitleViewRightImg;
import com.obdera.accmobile.app.ui.widget.TitleViewRightShop;
import com.obdera.accmobile.app.ui.widget.TitleViewWebTax;
import com.obdera.accmobile.localimage.activities.LocalImageAlbumActivity;
import com.obdera.accmobile.localimage.activities.LocalImagePickerActivity;
import com.obdera.accmobile.localimage.bean.Define;
import com.bumptech.glide.request.target.ViewTarget;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obdera.basemodule.scan.activity.CaptureActivity;
import com.obdera.baseui.activity.views.BaseTitleBar;
import com.obdera.baseui.widget.EListView;
import com.obdera.baseui.widget.ExitDialog;
import com.obdera.baseui.widget.FancyCoverFlow;
import com.obdera.framework.log.FileNewLogger;
import com.obdera.pay.alipay.MobileSecurePayHelper;
import com.obdera.gdjianli.R;
import com.obdera.startup.request.provider.AppMemberLevelProvider;
import com.obdera.startup.request.provider.SignProvider;
import com.obdera.startup.service.UpLoadLogService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import app.config.AccountManager;
import app.core.tools.capture.util.CaptureSwitchStore;
import app.lib.basemodule.scan.camera.CameraManager;
import app.log.trace.TraceLogger;
import app.ui.coverflow.CoverFlowAdapter;
import lib.debug.network.capture.ui.floating.CaptureToggleController;
import app.course.play.PlayTimeTracker;
import app.course.storage.db.StudyTimeDao;
import app.net.LogUploader;
import app.util2.PrefsHelper;
import standin.Store;
import standin.ToolsArea;
import testsupport.StandIn;

/** The parts the app does not start itself, each through its own start: a constructor, an Intent, a broadcast, a call. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    /**
     * As a JUnit rule it is made anew for each test; its server is what tools() reads and what
     * signIn() signs in to.
     */
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Glide takes the app's tag id only before its first load, once a process; Robolectric makes an Application (which
     * sets it) for every test, so the album rows' loads are forgotten.
     */
    @After
    public void forgetGlideLoads() throws Exception {
        // getDeclaredField throws NoSuchFieldException if ViewTarget has no such field, which
        // would fail the teardown after every test.
        Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
        used.setAccessible(true);
        // The receiver is null because the field is static; setting it to false lets the next
        // test's Application register its tag id again.
        used.set(null, false);
    }

    /**
     * Called again inside every poll rather than held once, so each check reads the server's
     * current logs, union IDs, sign checks and tasks.
     */
    private ToolsArea tools() {
        return ToolsArea.of(standIn.server);
    }

    /**
     * Call this before starting code that reads the account state, since the logged-in flag is set
     * only here and not by the rule's sign-in.
     */
    private void signIn() {
        standIn.signIn();
        // as LoginBaseActivity does
        AccountManager.getInstance().setLoggedIn(true);
    }

    @Test
    public void theFileLogIsWrittenEncryptedAndUploadedOnTheBroadcast() throws Exception {
        // The storage state is set before the logger opens its file, so openFile sees mounted
        // external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FileNewLogger log = new FileNewLogger(ModelApplication.getInstance());
        log.openFile();
        for (int i = 0; i < 20; i++) {
            log.e("Course", "播放失败：课程 c1 第" + i + "次");
        }
        // The flag is on only inside this block; the finally resets it and uploading whatever
        // happens in the wait, so neither static leaks into later tests.
        LogUploader.enabled = true;
        try {
            // The service is created before the broadcast is sent, so it exists to handle the
            // upload action on the next line.
            Robolectric.buildService(UpLoadLogService.class).create();
            ModelApplication.getInstance().sendBroadcast(new Intent("com.cdeledu.upload_log"));
            // Polls until the server holds at least one uploaded log.
            StandIn.until("the log upload", () -> !tools().logs().isEmpty());
        } finally {
            LogUploader.enabled = false;
            LogUploader.uploading = false;
        }
        ToolsArea.Log uploaded = tools().logs().get(0);
        // DES in ECB mode with PKCS5 padding, keyed by the server state's PERSONAL_KEY3 value as
        // UTF-8 bytes; DESKeySpec takes only the first 8 bytes of that key.
        Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
        des.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(
                new DESKeySpec(standIn.server.state().key("PERSONAL_KEY3").getBytes(StandardCharsets.UTF_8))));
        // Only the first uploaded line is decrypted; its Base64 uses '.', '-' and '_' in place of
        // '+', '/' and '=', so they are mapped back first, e.g. "ab.c-d_" becomes "ab+c/d=".
        String first = uploaded.text.split("\n")[0].replace(".", "+").replace("-", "/").replace("_", "=");
        String line = new String(des.doFinal(Base64.decode(first, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        // Only the suffix is fixed: level [E], tag, package name and message, separated by pipes;
        // the message argument prints the whole decrypted line if it fails.
        assertTrue(line, line.endsWith("[E]|Course|com.obdera.gdjianli|播放失败：课程 c1 第0次"));
    }

    @Test
    public void theSignatureCheckRefusesThisClientWhichOpensTheOfficialDownloadAndCloses() {
        // Creating the provider sends its request; the wait ends once the server records a union
        // ID of "official", the same value as the channel checked below.
        new AppMemberLevelProvider(ModelApplication.getInstance());
        StandIn.until("the union ID", () -> tools().unionIds().containsValue("official"));

        // The signature check then refuses: a toast, an ACTION_VIEW of the newest version's
        // downloadpath, a killed process, and exactly one sign check on the server.
        new SignProvider(ModelApplication.getInstance());
        StandIn.until("the refusal", () -> "请使用官方客户端！".equals(ShadowToast.getTextOfLatestToast()));
        // getNextStartedActivity removes the intent from the application's queue, so it can be
        // read only once.
        Intent download = shadowOf(ModelApplication.getInstance()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(standIn.server.state().newestVersion().downloadpath, download.getDataString());
        // ShadowProcess records the kill of this pid instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(1, tools().signChecks());

        // the app's start gave the analytics the key and channel of its manifest; its launcher page reports its showing
        assertEquals("app-umeng-key", UMConfigure.appKey);
        assertEquals("official", UMConfigure.channel);
        Intent launcher = ModelApplication.getInstance().getPackageManager().getLaunchIntentForPackage(ModelApplication.getInstance().getPackageName());
        // setup runs the launcher screen through create, start and resume, and pause adds the
        // second call; only the last two recorded calls are compared, since earlier entries come
        // from other code.
        Robolectric.buildActivity(SplashActivity.class, launcher).setup().pause();
        List<String> calls = MobclickAgent.recorded();
        assertEquals(Arrays.asList("resume " + SplashActivity.class.getName(), "pause " + SplashActivity.class.getName()),
                calls.subList(calls.size() - 2, calls.size()));
    }

    @Test
    public void theDaysStudyTimeReportsTheHalfHourAndTheHourTasks() {
        signIn();
        // 1740 seconds is 60 short of the half-hour mark of 1800; once the tracker has run past it
        // the "10001 kk_1 " task is reported and the stored time reads exactly 1800.
        StudyTimeDao.saveStudyTime("c1", 1740);
        PlayTimeTracker.getInstance().start(ModelApplication.getInstance(), "c1");
        StandIn.until("the half-hour task", () -> tools().tasks().stream().anyMatch(t -> t.startsWith("10001 kk_1 ")));
        assertEquals(1800, StudyTimeDao.getStudyTime("c1"));
        // Stopping before saving a new value lets the second round start from 3540 rather than
        // from time the tracker is still adding.
        PlayTimeTracker.getInstance().stop();

        // 3540 is 60 short of 3600, the hour; after "10001 kk_2 " is reported the day's stored
        // time for c1 is cleared to 0.
        StudyTimeDao.saveStudyTime("c1", 3540);
        PlayTimeTracker.getInstance().start(ModelApplication.getInstance(), "c1");
        StandIn.until("the hour task", () -> tools().tasks().stream().anyMatch(t -> t.startsWith("10001 kk_2 ")));
        StandIn.until("the day's record to be cleared", () -> StudyTimeDao.getStudyTime("c1") == 0);
        PlayTimeTracker.getInstance().stop();
    }

    /**
     * Pops the next intent the application started, checks that it targets the given screen,
     * builds that screen from the same intent so its extras reach it, and runs the main looper for
     * 100 ms so posted work such as list layout is done before the caller asserts. Any other
     * intent queued first fails the class-name check.
     */
    private static <T extends Activity> T next(Class<T> screen) {
        Intent intent = shadowOf(ModelApplication.getInstance()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // idleFor moves the paused main looper's clock forward and runs what falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    @Test
    public void capturedRequestsAreListedSearchedAndShownInDetail() {
        // Overlay drawing is allowed first because the capture switch's floating badge, clicked
        // below, is a window drawn over other apps.
        ShadowSettings.setCanDrawOverlays(true);
        HttpCaptureHomeActivity.launch(ModelApplication.getInstance());
        HttpCaptureHomeActivity home = next(HttpCaptureHomeActivity.class);
        // The click turns capture on; the finally below turns it off through CaptureSwitchStore
        // whether or not the capture arrives.
        home.captureSwitch.performClick();
        try {
            // Both callbacks ignore their input: only the request's capture matters, so an error
            // response still ends the wait once the trace has an entry.
            app.log.LogUploader.getInstance().uploadLog("{\"course\":\"c1\"}", "1").subscribe(a -> { }, e -> { });
            StandIn.until("the capture", () -> !TraceLogger.getInstance().entries.isEmpty());
        } finally {
            CaptureSwitchStore.setEnabled(false);
        }
        // the floating badge opens the list
        ((View) CaptureToggleController.getInstance(home).textView.getParent()).performClick();
        HttpCaptureListActivity list = next(HttpCaptureListActivity.class);
        String url = "https://logs.example/analysisApi/log/insertLog.shtm";
        View row = list.recyclerView.getChildAt(0);
        assertEquals(url, ((TextView) row.findViewById(R.id.capture_title)).getText().toString());
        assertEquals("200", ((TextView) row.findViewById(R.id.capture_author)).getText().toString());
        // A search matching nothing empties the adapter; "POST", the captured request's method,
        // brings back the one row.
        list.searchView.editText.setText("nothing-like-it");
        assertEquals(0, list.adapter.getItemCount());
        list.searchView.editText.setText("POST");
        assertEquals(1, list.adapter.getItemCount());

        list.recyclerView.getChildAt(0).performClick();
        // peek leaves the intent queued, so next() can still pop it and build the detail screen
        // from it.
        Intent detailIntent = shadowOf(ModelApplication.getInstance()).peekNextStartedActivity();
        assertEquals("logs.example", detailIntent.getStringExtra("hostKey"));
        HttpCaptureDetailActivity detail = next(HttpCaptureDetailActivity.class);
        assertEquals(url, detail.urlView.getText().toString());
        // The request body is percent-encoded: %7B is '{', %22 is '"' and %3A is ':'.
        assertTrue(detail.requestView.getText().toString().contains("content=%7B%22course%22%3A%22c1%22%7D"));
        detail.responseView.performClick();
        HttpCaptureJsonActivity json = next(HttpCaptureJsonActivity.class);
        assertTrue(json.jsonViewer.getText().toString().contains("code"));
    }

    /** The device's images as MediaStore lists them: path, album id, album name (newest first). */
    public static class DeviceImages extends ContentProvider {
        /**
         * Three images, newest first; two share album id "cam", so the all-images album counts 3
         * and Camera counts 2.
         */
        static final String[][] IMAGES = {
                {"/sdcard/DCIM/Camera/c3.jpg", "cam", "Camera"},
                {"/sdcard/Pictures/Screenshots/s1.png", "shot", "Screenshots"},
                {"/sdcard/DCIM/Camera/c2.jpg", "cam", "Camera"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow whatever projection the caller asks for.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < IMAGES.length; i++) {
                // With null args every image is returned; otherwise the first arg is taken as an
                // album id, e.g. {"cam"} gives rows 0 and 2.
                if (args == null || args[0].equals(IMAGES[i][1])) {
                    Object[] row = new Object[projection.length];
                    for (int c = 0; c < projection.length; c++) {
                        String column = projection[c];
                        // _ID is the row index as a long; any column other than _ID, DATA and
                        // BUCKET_ID gets the album name, so the display-name column works whatever
                        // it is called.
                        row[c] = column.equals(MediaStore.Images.Media._ID) ? (Object) (long) i
                                : column.equals(MediaStore.Images.Media.DATA) ? IMAGES[i][0]
                                : column.equals(MediaStore.Images.Media.BUCKET_ID) ? IMAGES[i][1] : IMAGES[i][2];
                    }
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true tells the framework the provider loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The row must already be laid out as a child of the list, since getChildAt returns null for
     * rows not yet attached.
     */
    private static String rowText(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void albumsOfTheDeviceArePickedFromAndConfirmed() {
        // Registered under the MediaStore authority, so the album screen's image queries reach
        // DeviceImages.
        Robolectric.setupContentProvider(DeviceImages.class, MediaStore.AUTHORITY);
        // c2.jpg is already selected on entry, which is why the picker's title starts at 1 of 9.
        Intent start = new Intent(ModelApplication.getInstance(), LocalImageAlbumActivity.class)
                .putStringArrayListExtra(Define.INTENT_PATH, new ArrayList<>(List.of("/sdcard/DCIM/Camera/c2.jpg")));
        LocalImageAlbumActivity albums = Robolectric.buildActivity(LocalImageAlbumActivity.class, start).setup().get();
        // the first use asks for storage; the answer loads the albums
        shadowOf(ModelApplication.getInstance()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permissions were granted through the shadow just before, so this direct call stands
        // in for the system's answer to the prompt with empty arrays.
        albums.onRequestPermissionsResult(28, new String[0], new int[0]);
        StandIn.until("the albums", () -> albums.albumList != null && albums.albumList.getChildCount() == 3);
        // Row 0 is the all-images album with all three images; row 1 is Camera with its two.
        assertEquals("全部图片", rowText(albums.albumList, 0, R.id.local_album_name));
        assertEquals("3", rowText(albums.albumList, 0, R.id.local_album_count));
        assertEquals("Camera", rowText(albums.albumList, 1, R.id.local_album_name));
        assertEquals("2", rowText(albums.albumList, 1, R.id.local_album_count));

        // a photo taken in "全部图片" and back: counted once there
        albums.albumList.getChildAt(0).performClick();
        Intent all = shadowOf(albums).getNextStartedActivity();
        // The picking result carries the old selection plus one added path and position 0, so only
        // the all-images counter grows, from 3 to 4.
        shadowOf(albums).receiveResult(all, Define.RESULT_PICKING, new Intent()
                .putStringArrayListExtra(Define.INTENT_PATH, new ArrayList<>(List.of("/sdcard/DCIM/Camera/c2.jpg")))
                .putStringArrayListExtra(Define.INTENT_ADD_PATH, new ArrayList<>(List.of("/sdcard/Pictures/IMG_1.jpg")))
                .putExtra(Define.INTENT_POSITION, 0));
        assertEquals(4, albums.albums.get(0).counter);

        albums.albumList.getChildAt(1).performClick();
        Intent camera = shadowOf(albums).getNextStartedActivity();
        LocalImagePickerActivity picker = Robolectric.buildActivity(LocalImagePickerActivity.class, camera).setup().get();
        // The Camera album holds c3 and c2.
        StandIn.until("the album's images", () -> picker.recyclerView.getChildCount() == 2);
        assertEquals("照片选择(1/9)", picker.titleBar.getTitleView().getText().toString());
        // Row 0 is c3, the newest; selecting it raises the count to 2 of 9, and the result keeps
        // the earlier c2 first, then c3.
        picker.recyclerView.getChildAt(0).performClick();
        assertEquals("照片选择(2/9)", picker.titleBar.getTitleView().getText().toString());
        picker.titleBar.getRightButton().performClick();
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals(List.of("/sdcard/DCIM/Camera/c2.jpg", "/sdcard/DCIM/Camera/c3.jpg"),
                picked.getStringArrayListExtra(Define.INTENT_PATH));

        // Returning the picker's result to the album screen makes it finish with that same code
        // and intent.
        shadowOf(albums).receiveResult(camera, Activity.RESULT_OK, picked);
        assertTrue(albums.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(albums).getResultCode());
        assertEquals(picked, shadowOf(albums).getResultIntent());
    }

    /** The scan module's caller: a screen that takes the decoded code. */
    public static class ScanScreen extends CaptureActivity {
        /**
         * Volatile because the decode may finish off the test thread while StandIn.until polls the
         * field.
         */
        volatile Result decoded;

        @Override
        public void handleDecodeResult(Result rawResult, Bitmap barcode) {
            // Keeps the decoded result instead of running the screen's own handling.
            decoded = rawResult;
        }
    }

    /** The gallery's one picture, at the path its MediaStore row gives. */
    public static class GalleryPicture extends DeviceImages {
        /**
         * Static because Robolectric creates the provider instance itself; it must be set before
         * the provider is registered.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the query's arguments and projection and always returns one row holding the
            // picture's path.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {path});
            return cursor;
        }
    }

    @Test
    public void aQrCodeBeforeTheCameraIsDecodedAndHandedToTheScreen() throws Exception {
        shadowOf(ModelApplication.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        // Camera info for id 0 lets the camera open under Robolectric.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // a phone on vibrate: no beep (Robolectric cannot open the beep's file descriptor on Java 17)
        ((AudioManager) ModelApplication.getInstance().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        ScanScreen scan = Robolectric.buildActivity(ScanScreen.class).setup().get();
        // Calling surfaceCreated directly opens the camera, as the real surface callback would.
        scan.surfaceCreated(scan.surfaceView.getHolder());
        // The opened camera is private in CameraManager; it is read by reflection so its shadow
        // can be fed a preview frame.
        Field opened = CameraManager.class.getDeclaredField("camera");
        opened.setAccessible(true);
        Camera camera = (Camera) opened.get(CameraManager.getInstance());
        Camera.Size size = camera.getParameters().getPreviewSize();
        Rect frame = CameraManager.getInstance().getFramingRectInPreview();
        String text = "https://www.study-portal.example/course/c1";
        // The code is sized to the framing rectangle so it fills the area the decoder reads.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, frame.width(), frame.height());
        // a portrait frame reaches the decoder turned by 90 degrees: draw the code into the camera's landscape frame
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, (byte) 255);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Landscape pixel (x, y) is portrait pixel (height-1-y, x); with height 480,
                // landscape (10, 0) maps to portrait (479, 10).
                int upX = size.height - 1 - y, upY = x;
                if (frame.contains(upX, upY) && qr.get(upX - frame.left, upY - frame.top)) {
                    // Dark modules inside the frame set the luminance byte to 0 on the white
                    // background.
                    nv21[x + y * size.width] = 0;
                }
            }
        }
        // Delivers the one frame to the preview callback the scanner registered.
        shadowOf(camera).invokePreviewCallback(nv21);
        StandIn.until("the decoded code", () -> scan.decoded != null);
        assertEquals(text, scan.decoded.getText());

        // a QR code picked from the gallery: the screen closes and hands its text to its caller
        String picked = "https://www.study-portal.example/course/c2";
        // The gallery code is 200 by 200 and unrotated, saved as a PNG in the cache directory
        // whose path the provider returns.
        BitMatrix pickedQr = new QRCodeWriter().encode(picked, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                image.setRGB(x, y, pickedQr.get(x, y) ? 0 : 0xffffff);
            }
        }
        File file = new File(scan.getCacheDir(), "qr.png");
        ImageIO.write(image, "png", file);
        GalleryPicture.path = file.getPath();
        Robolectric.setupContentProvider(GalleryPicture.class, MediaStore.AUTHORITY);
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The result below is matched to this started intent, so the screen's result handling sees
        // the picked image's URI.
        scan.startActivityForResult(pick, 100);
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // Both conditions are waited for: the screen finishing and its progress dialog closed.
        StandIn.until("the picked code", () -> scan.isFinishing() && !scan.progressDialog.isShowing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals(picked, shadowOf(scan).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void theSmallWidgetsWorkThroughTheirOwnApi() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ExitDialog exit = new ExitDialog(host);
        exit.show();
        // The confirm click must close the dialog.
        exit.layout.confirmView.performClick();
        assertTrue(!exit.isShowing());

        String apk = new java.io.File(host.getCacheDir(), "alipay.apk").getPath();
        // The handler is given message 10002 with the apk path; idling the looper runs it and
        // shows the dialog whose positive button starts the install below.
        new MobileSecurePayHelper(host).handler.obtainMessage(10002, apk).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(host).getNextStartedActivity();
        assertEquals("file://" + apk, install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());

        EListView list = new EListView(host);
        boolean[] loaded = {false};
        list.refreshListener = new EListView.RefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loaded[0] = true;
            }
        };
        // Enabling loading adds one footer with the hint "查看更多"; clicking it calls onLoadMore.
        list.setPullLoadEnable(true);
        assertEquals(1, list.getFooterViewsCount());
        assertEquals("查看更多", list.footerView.hintText.getText().toString());
        list.footerView.performClick();
        assertTrue(loaded[0]);

        FancyCoverFlow flow = new FancyCoverFlow(host);
        flow.setAdapter(new CoverFlowAdapter() {
            @Override
            public View getCoverFlowItem2(int i, View reusedChild, ViewGroup parent) {
                TextView page = new TextView(parent.getContext());
                page.setText("第" + i + "页");
                page.setLayoutParams(new FancyCoverFlow.LayoutParams(100, 100));
                return page;
            }

            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Object getItem(int i) {
                return i;
            }

            @Override
            public long getItemId(int i) {
                return i;
            }
        });
        // The view returned by the adapter wraps the item from getCoverFlowItem2 in a ViewGroup,
        // so child 0 is the page built for position 1.
        ViewGroup wrapped = (ViewGroup) flow.getAdapter().getView(1, null, flow);
        assertEquals("第1页", ((TextView) wrapped.getChildAt(0)).getText().toString());

        // Each title bar is built, its view fetched and its title set; the check is only that none
        // throws.
        for (BaseTitleBar bar : new BaseTitleBar[] {new TitleViewRightShop(host), new TitleViewDayTest(host),
                new TitleViewPointTest(host), new TitleViewRightImg(host), new TitleViewWebTax(host), new TitleViewFirstPage(host)}) {
            bar.getView();
            bar.getTitleView().setText("课程");
        }

        int[] shared = {-1, -1};
        CustomShareView panel = new CustomShareView(host);
        JsShareView jsPanel = new JsShareView(host);
        LinearLayout shown = new LinearLayout(host);
        shown.addView(panel);
        shown.addView(jsPanel);
        // Both panels are attached and laid out before their share rows are read; the listeners
        // are set afterwards.
        host.setContentView(shown);
        shadowOf(Looper.getMainLooper()).idle();
        panel.setItemClick(position -> shared[0] = position);
        jsPanel.setItemClick(position -> shared[1] = position);
        // Each click reports its row's index: row 1 of the first panel gives 1, row 2 of the JS
        // panel gives 2.
        assertEquals("微信朋友圈", ((TextView) panel.shareLayout.getChildAt(1).findViewById(R.id.tv_share_name)).getText().toString());
        panel.shareLayout.getChildAt(1).performClick();
        jsPanel.shareLayout.getChildAt(2).performClick();
        assertEquals(1, shared[0]);
        assertEquals(2, shared[1]);

        ShareDialog exitShare = new ShareDialog(host);
        exitShare.show();
        exitShare.exitView.cancelButton.performClick();
        assertTrue(!exitShare.isShowing());

        // null marks "not called", apart from a false answer.
        Boolean[] circle = {null};
        // The Kotlin callback must return Unit, so the lambda returns Unit.INSTANCE.
        app.dialog.ShareDialog.Companion.newInstance().showWithCallback(host.getSupportFragmentManager(), c -> {
            circle[0] = c;
            return kotlin.Unit.INSTANCE;
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the friends-circle button must report true to the callback.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvWeChatFriendCicle).performClick();
        assertEquals(Boolean.TRUE, circle[0]);
    }
}
