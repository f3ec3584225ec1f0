package com.obdera.accmobile.alnetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.obdera.accmobile.app.ui.MainTabsTest;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.personal.bean.UserBean;
import com.obdera.dlbizplayer.video.BizVideoPlayerView;
import com.obdera.gdjianli.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.alnetro.studytime.StudyTimeDao;
import app.alnetro.studytime.UploadStarter;
import app.config.AccountManager;
import app.config.RequiredPermissions;
import app.util2.PrefsHelper;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import standin.PlayerArea;
import standin.PortalArea;
import standin.Store;
import testsupport.PostingTelephonyManager;
import testsupport.StandIn;

/**
 * The study portal: its H5 page and bridge, the course video (study time, photo times, exam points), the in-video exam
 * page and the check-photo screen. Under Robolectric a WebView loads nothing, so the pages' script calls go to the
 * bridge object the code adds to the WebView, as the script would call it.
 */
@RunWith(RobolectricTestRunner.class)
public class PortalPagesTest {

    static final String PHOTO_URL = "http://jxjyflat.example/jxjy_flat/mobileApi/uploadPhoto.do";

    /** A course as the portal page hands it to startVideo: a photo at 5 s and 10 s, an exam point at 8 s. */
    static final String COURSE = "{\"userID\":\"10001\",\"cwID\":\"cw1\",\"studyID\":\"b2024\",\"courseID\":\"c1\","
            + "\"videoID\":\"1\",\"lastStudyTime\":0,\"isNeedPhoto\":1,\"uploadPicPath\":\"" + PHOTO_URL + "?eid=10001\","
            + "\"courseware\":[{\"title\":\"第一讲\",\"videourl\":\"http://jxjyflat.example/video/0001.mp4\",\"NodeID\":\"0001\","
            + "\"length\":600,\"picTime\":\"5,10\",\"coursepoint\":[{\"PointName\":\"随堂测试\",\"VideoID\":\"0001\","
            + "\"PointID\":\"p1\",\"PointTime\":8,\"PointTestURL\":\"http://jxjyflat.example/exam/point.do\"}]}]}";

    static final String EXAM_PHOTO = "{\"uploadPicPathForExam\":\"" + PHOTO_URL + "\",\"userID\":\"10001\","
            + "\"examID\":\"e1\",\"paperViewID\":\"v1\",\"sysCode\":\"s1\"}";

    @Rule
    public StandIn standIn = new StandIn();

    private void signIn() {
        Store.User user = standIn.server.state().user(10001);
        UserBean cached = new UserBean();
        cached.setUserId(user.userId);
        cached.setName(user.name);
        cached.setIdCard("440101199001011234");
        PrefsHelper.getInstance().saveCache(cached);
        PrefsHelper.getInstance().setLoggedIn(true);
        AccountManager.getInstance().setSiteId(user.sid);
    }

    /** The player screen last opened, driven through its lifecycle as the system drives it. */
    private ActivityController<AlneTroPlayerActivity> playerScreen;

    private AlneTroPlayerActivity openPlayer(String course) {
        signIn();
        // the player plays through the app's local proxy
        StandIn.takeProxyTurn();
        Intent intent = new Intent(ModelApplication.getInstance(), AlneTroPlayerActivity.class).putExtra("params1", course);
        // started as the system does, its window focused
        playerScreen = Robolectric.buildActivity(AlneTroPlayerActivity.class, intent).setup().windowFocusChanged(true);
        return playerScreen.get();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A page script's call: app.method(arg) on the bridge object added to the WebView. */
    private static void js(View webView, String method, String arg) throws Exception {
        Object bridge = shadowOf((WebView) webView).getJavascriptInterface("app");
        bridge.getClass().getMethod(method, String.class).invoke(bridge, arg);
        idle(100);
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void thePortalPageOpensForTheUserAndItsScriptStartsTheVideoAndTheExamPhoto() throws Exception {
        signIn();
        // the Intent of the Member education tab's study entry
        Intent intent = new Intent(ModelApplication.getInstance(), AlneTroH5Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString("params1", ModelApplication.getInstance().getUserName());
        bundle.putString("params2", ModelApplication.getInstance().getIdCard());
        intent.putExtras(bundle);
        AlneTroH5Activity portal = Robolectric.buildActivity(AlneTroH5Activity.class, intent).setup().get();
        View web = portal.webView.getView();
        assertTrue(shadowOf((WebView) web).getLastLoadedUrl().endsWith("&userName=张明&idCard=440101199001011234"));
        assertTrue(shadowOf((WebView) web).getLastLoadedUrl().startsWith("https://"));

        // on mobile data the page's video start asks first (the page calls from the WebView's bridge thread)
        Object bridge = shadowOf((WebView) web).getJavascriptInterface("app");
        MainTabsTest.callFromPage(bridge, "startVideo", COURSE);
        idle(100);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续播放").performClick();
        Intent player = shadowOf(portal).getNextStartedActivity();
        assertEquals(AlneTroPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(COURSE, player.getStringExtra("params1"));

        // the page's picture choice: the photo dialog
        MainTabsTest.callFromPage(bridge, "openImg");
        idle(100);
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择"));

        // the page's face login, with the phone's storage mounted: the front camera, its photo going to a file there that the app shares
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainTabsTest.callFromPage(bridge, "faceRecogForLogin", "10001", "张明", "440101199001011234");
        Intent camera = shadowOf(portal).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals(1, camera.getIntExtra("android.intent.extras.CAMERA_FACING", 0));
        assertEquals(FileProvider.getUriForFile(portal, portal.getPackageName() + ".fileprovider", portal.photoFile), camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        js(web, "takePhotoForExam", EXAM_PHOTO);
        Intent photo = shadowOf(portal).getNextStartedActivity();
        assertEquals(PlayCameraActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(PHOTO_URL + "?eid=10001,e1,v1,s1", photo.getStringExtra("uploadPicPath"));
        assertEquals("Exam", photo.getStringExtra("from"));
    }

    /** The app's timers (RxJava's computation scheduler) on the main looper's clock, which the engine stand-ins play by. */
    static Scheduler onTheLooperClock() {
        Scheduler main = AndroidSchedulers.from(Looper.getMainLooper());
        return new Scheduler() {
            @Override
            public Worker createWorker() {
                Worker worker = main.createWorker();
                return new Worker() {
                    @Override
                    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
                        return worker.schedule(run, delay, unit);
                    }

                    @Override
                    public long now(TimeUnit unit) {
                        return unit.convert(SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
                    }

                    @Override
                    public void dispose() {
                        worker.dispose();
                    }

                    @Override
                    public boolean isDisposed() {
                        return worker.isDisposed();
                    }
                };
            }
        };
    }

    @Test
    @Config(shadows = PostingTelephonyManager.class)
    public void theVideoPlaysAsksForThePhotoOpensTheExamAtItsPointUploadsTheStudyTimeAndResumesAfterTheExam() throws Exception {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> onTheLooperClock());
        try {
            // the lecture on the media server whose address the play-address server hands out
            PlayerArea.of(standIn.server).putMedia("media-ip.media-cdn.example/video/0001.mp4", 600);
            // the portal's photo times may begin with a comma
            AlneTroPlayerActivity player = openPlayer(COURSE.replace("\"picTime\":\"5,10\"", "\"picTime\":\",5,10\""));
            BizVideoPlayerView video = player.mVideoPlayerView;
            StandIn.until("playing", () -> video.getPlayStatus() == 2);
            assertEquals("http://media-ip.media-cdn.example/video/0001.mp4", video.getPlayerItem().getPlayUrl());

            // the photo time at 5 s; two seconds later the photo screen
            idle(7100);
            Intent photo = shadowOf(player).getNextStartedActivity();
            assertNotNull("no photo screen at 5 s", photo);
            assertEquals(PlayCameraActivity.class.getName(), photo.getComponent().getClassName());
            assertEquals(PHOTO_URL + "?eid=10001", photo.getStringExtra("uploadPicPath"));

            // the exam point at 8 s; two seconds later the exam page, the video paused and its study time uploaded
            idle(3000);
            View exam = player.findViewById(R.id.examWebRelativeLayout);
            assertEquals(View.VISIBLE, exam.getVisibility());
            assertEquals(3, video.getPlayStatus());
            View web = player.findViewById(R.id.base_web_wenView);
            assertEquals("http://jxjyflat.example/exam/point.do?PointID=p1&cwID=cw1&videoID=0001&userID=10001",
                    shadowOf((WebView) web).getLastLoadedUrl());
            StandIn.until("the study time upload", () -> PortalArea.of(standIn.server).studySeconds("10001", "0001") > 0);
            // one count a second the player's timer saw the position move (the first depends on where in the wait it began)
            int studied = PortalArea.of(standIn.server).studySeconds("10001", "0001");
            assertTrue("studied " + studied, studied == 9 || studied == 10);
            StandIn.until("the uploaded record to be cleared", () -> !StudyTimeDao.hasRecords("10001"));

            js(web, "takePhotoForExam", EXAM_PHOTO);
            photo = shadowOf(player).getNextStartedActivity();
            assertEquals(PHOTO_URL + "?eid=10001,e1,v1,s1", photo.getStringExtra("uploadPicPath"));
            assertEquals("Exam", photo.getStringExtra("from"));

            // the exam started (the page calls from the WebView's bridge thread): its page closes and the video plays on
            MainTabsTest.callFromPage(shadowOf((WebView) web).getJavascriptInterface("app"), "startExam", "1");
            idle(100);
            assertEquals(View.GONE, exam.getVisibility());
            assertEquals(2, video.getPlayStatus());
            int resumed = video.getPosition();
            idle(1000);
            assertEquals(resumed + 1000, video.getPosition());

            // watched on, then the screen paused and stopped (another screen covers it): one POST of the rows, the
            // seconds watched added once
            idle(3000);
            int before = PortalArea.of(standIn.server).studySeconds("10001", "0001");
            int watched = player.studyCount;
            playerScreen.pause().stop();
            StandIn.until("the pause's upload", () -> PortalArea.of(standIn.server).studySeconds("10001", "0001") > before);
            Thread.sleep(500); // a second POST of the same rows, sent with the first, lands meanwhile
            assertEquals(before + watched, PortalArea.of(standIn.server).studySeconds("10001", "0001"));
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void aStudyRecordSavedWhileTheUploadIsUnderWayStaysForTheNextUpload() {
        StudyTimeDao.insertRecord("0002", 5, "10002", "b2024", 5000);
        new UploadStarter(ModelApplication.getInstance(), "10002", "b2024").startUpload();
        StudyTimeDao.insertRecord("0002", 3, "10002", "b2024", 8000);
        StandIn.until("the sent record to be cleared", () -> studyRows() < 2);
        assertEquals(1, studyRows());
    }

    private static int studyRows() {
        try (Cursor rows = StudyTimeDao.queryByUid("10002")) {
            return rows.getCount();
        }
    }

    @Test
    public void aCourseWithoutVideoIdShowsThatItCannotPlay() {
        openPlayer(COURSE.replace("\"videoID\":\"1\"", "\"videoID\":\"\""));
        assertEquals("播放数据错误", ShadowToast.getTextOfLatestToast());
    }

    /** FileProvider keeps the folders of the first test's host in a static cache; each test has its own. */
    static void forgetFileRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Opens the photo screen for the upload address, takes a photo as the camera app would and waits for its preview. */
    private PlayCameraActivity takePhoto(String uploadPath) throws Exception {
        signIn();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // as on a phone, DCIM lies under the storage root (Robolectric puts the public folders elsewhere)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        forgetFileRoots();
        shadowOf(ModelApplication.getInstance()).grantPermissions(RequiredPermissions.permissions);
        Intent intent = new Intent(ModelApplication.getInstance(), PlayCameraActivity.class)
                .putExtra("uploadPicPath", uploadPath).putExtra("from", "");
        PlayCameraActivity camera = Robolectric.buildActivity(PlayCameraActivity.class, intent).setup().get();
        camera.findViewById(R.id.playCameraButton).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the camera app opens the address through the app's provider and writes the file behind it
        try (Cursor opened = camera.getContentResolver().query(output, null, null, null, null)) {
            assertTrue(opened.moveToFirst());
            assertEquals("output_image.jpg", opened.getString(opened.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
        File file = new File(Environment.getExternalStorageDirectory(), output.getPath().replaceFirst("^/external/", ""));
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        StandIn.until("the preview", () -> camera.findViewById(R.id.camera_Relative_result).getVisibility() == View.VISIBLE);
        camera.findViewById(R.id.upPicture).performClick();
        return camera;
    }

    @Test
    public void theCheckPhotoIsTakenCompressedShownAndUploaded() throws Exception {
        PlayCameraActivity camera = takePhoto(PHOTO_URL + "?eid=10001");
        StandIn.until("the upload", () -> camera.findViewById(R.id.camera_continue_sudy).getVisibility() == View.VISIBLE);
        assertEquals("照片上传成功,继续学习吧!", ShadowToast.getTextOfLatestToast());
        PortalArea.Photo photo = PortalArea.of(standIn.server).photos().get(0);
        assertEquals("eid=10001", photo.query);
        assertTrue(photo.size > 0);
    }

    @Test
    public void aFailedPhotoUploadSaysSoAndKeepsThePhotoToTryAgain() throws Exception {
        PlayCameraActivity camera = takePhoto("http://jxjyflat.example/jxjy_flat/mobileApi/noSuchUpload.do");
        StandIn.until("the failure", () -> "照片上传失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, camera.findViewById(R.id.camera_Relative_result).getVisibility());
        assertEquals(View.GONE, camera.findViewById(R.id.camera_continue_sudy).getVisibility());
    }
}
