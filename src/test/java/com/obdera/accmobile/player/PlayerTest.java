package com.obdera.accmobile.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.texts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.source.MediaProbe;
import com.google.android.material.tabs.TabLayout;
import com.obdera.accmobile.alnetro.AlneTroPlayerActivity;
import com.obdera.accmobile.alnetro.PlayControllerActivity;
import com.obdera.accmobile.app.entity.Cware;
import com.obdera.accmobile.app.entity.Video;
import com.obdera.accmobile.course.CoursePlayerActivity;
import com.obdera.accmobile.course.entity.CourseBean;
import com.obdera.accmobile.hlsplayer.view.CourseBizVideoPlayerView;
import com.obdera.accmobile.player.ui.CourseWareActivity;
import com.obdera.accmobile.player.ui.SimpleFreeMP4PlayerActivity;
import com.obdera.dlbizplayer.paper.weight.DLPaperView;
import com.obdera.dlbizplayer.video.BizVideoPlayerManager;
import com.obdera.dlbizplayer.video.BizVideoPlayerView;
import com.obdera.dlplayer.domain.PlayerItem;
import com.obdera.encode.Encode;
import com.obdera.accmobile.personal.bean.UserBean;
import com.obdera.gdjianli.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.config.AccountManager;
import app.config2.AppPreferences;
import app.player.ui.BaseBizPlayerManager;
import app.studyrecord2.RecordDatabaseHelper;
import course.player.chapter.ChapterFragment;
import course.player.chapter.PointFragment;
import i.d.g.play.PlayUrlFactory;
import player.model.PlayerItemFactory;
import player.model2.PlayerDisplayConfig;
import app.util2.PrefsHelper;
import standin.PlayerArea;
import standin.Store;
import testsupport.PostingTelephonyManager;
import testsupport.StandIn;

/** The players: their screens started by Intent, the play address resolved against the stand-in, the engines playing. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostingTelephonyManager.class)
public class PlayerTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Before
    public void freshPhone() {
        freshInstall();
    }

    /** The user leaves every screen a test opened, so none of them hears the next test's events. */
    @After
    public void leaveScreens() {
        leaveAll();
    }

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** Starts the screen by its Intent, as the system does, with the window focused. */
    static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup().windowFocusChanged(true);
        OPENED.add(controller);
        return controller;
    }

    static void leaveAll() {
        for (ActivityController<?> controller : OPENED) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        OPENED.clear();
    }

    /**
     * A phone with this app freshly installed: its storage mounted, with room (the players keep handouts, downloads and
     * logs there), and the players' settings in this install's preferences (Robolectric keeps the classes, so the
     * settings singletons would still hold the last test's, and the study-record database helper the last test's rows).
     */
    static void freshInstall() {
        StandIn.takeProxyTurn();
        // the log's device constants are read once a process: here, from the first test's application (a record thread
        // left from a test could otherwise read them first, from an application already gone, and the log server would
        // refuse the empty key)
        assertEquals("gdjianli-app", app.log.DeviceInfo.appKey);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262_144, 131_072, 131_072);
        for (AppPreferences settings : new AppPreferences[] {app.player2.PlayerSettings.getInstance(),
                app.player.ui.PlayerSettings.getInstance()}) {
            settings.prefs = RuntimeEnvironment.getApplication().getSharedPreferences(settings.prefsName, Context.MODE_PRIVATE);
        }
        SQLiteDatabase records = RecordDatabaseHelper.getInstance().getWritableDatabase();
        records.delete(RecordDatabaseHelper.TABLE_STUDYRECORD, null, null);
        records.delete(RecordDatabaseHelper.TABLE_PLAYRECORD, null, null);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static Store.User signIn(StandIn standIn) {
        return standIn.signIn();
    }

    @Test
    public void theFreeMp4PlayerPlaysItsAddressAndTheClockMovesIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleFreeMP4PlayerActivity.class)
                .putExtra("url", "http://freevideo.example/trial/jianli-gailun.mp4").putExtra("title", "监理概论试听");
        SimpleFreeMP4PlayerActivity screen = open(SimpleFreeMP4PlayerActivity.class, intent).get();
        StandIn.until("playing", () -> screen.playerView.isPlaying() && screen.playerView.getDuration() == 300_000);
        int start = screen.playerView.getPosition();
        idle(3000);
        assertEquals(3000, screen.playerView.getPosition() - start, 100);
        assertEquals("05:00", ((TextView) screen.findViewById(R.id.tv_control_time_total)).getText().toString());
    }

    @Test
    public void theCoursePlayerResolvesItsAddressThenPlaysPausesSeeksSpeedsUpAndGoesBack() {
        CourseBean course = new CourseBean();
        course.setCourseId(7);
        course.setCourseName("建设工程监理概论");
        course.setCwId("cw7");
        course.setVideoId("v7");
        course.setVideoUrl("http://v.media-cdn.example/course/7/intro.mp4");
        course.setVideoUrl_k("http://v.media-cdn.example/course/7/intro_k.mp4");
        // the definition the detail page's 高清 leaves; the Intent CourseDetailActivity.startPlayerActivity makes from
        // the course it shows
        i.d.g.play.PlayUrlClient.type = "0";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoursePlayerActivity.class)
                .putExtra("CourseBean", course).putExtra("title", course.getCourseName()).putExtra("url", course.getVideoUrl());
        CoursePlayerActivity screen = open(CoursePlayerActivity.class, intent).get();
        CourseBizVideoPlayerView player = screen.playerView;

        // on mobile data the player asks first; "play once" plays
        StandIn.until("the mobile-data question", () -> player.wifiTipsLayout.getVisibility() == View.VISIBLE);
        player.findViewById(R.id.dlplayer_video_wifi_once).performClick();
        StandIn.until("playing", () -> player.isPlaying() && player.getDuration() == 600_000);
        // the address' host is the server IP the play-address server handed out; the label names the SD it plays
        assertEquals("http://media-ip.media-cdn.example/course/7/intro.mp4", player.getPlayerItem().getPlayUrl());
        assertEquals("标清", player.definitionText.getText().toString());

        player.findViewById(R.id.iv_control_play_or_pause).performClick();
        assertEquals(3, player.getPlayStatus());
        int paused = player.getPosition();
        idle(2000);
        assertEquals(paused, player.getPosition());
        player.findViewById(R.id.iv_control_play_or_pause).performClick();
        assertEquals(2, player.getPlayStatus());

        SeekBar bar = player.findViewById(R.id.seek_control);
        bar.setProgress(500);
        player.onStopTrackingTouch(bar);
        StandIn.until("the seek", () -> player.getPosition() >= 300_000);

        player.setSpeed(1.5f);
        int before = player.getPosition();
        idle(2000);
        assertEquals(3000, player.getPosition() - before, 100);

        // the definitions: 高清 plays the HD address, 标清 the SD one again
        player.definitionText.performClick();
        player.definitionPop.getContentView().findViewById(R.id.dlplayer_definition_clear).performClick();
        StandIn.until("the HD address", () -> player.isPlaying() && player.getDuration() == 720_000);
        assertEquals("http://media-ip.media-cdn.example/course/7/intro_k.mp4", player.getPlayerItem().getPlayUrl());
        assertEquals("高清", player.definitionText.getText().toString());
        player.definitionText.performClick();
        player.definitionPop.getContentView().findViewById(R.id.dlplayer_definition_smooth).performClick();
        StandIn.until("the SD address", () -> player.isPlaying() && player.getDuration() == 600_000);
        assertEquals("http://media-ip.media-cdn.example/course/7/intro.mp4", player.getPlayerItem().getPlayUrl());

        player.findViewById(R.id.dlplayer_video_top_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theLessonPlayerGoesOnToTheNextLesson() throws InterruptedException {
        signIn(standIn);
        // the course list the member portal's page hands to app.startVideo: two lessons, the first to play
        String json = "{\"userID\":\"10001\",\"cwID\":\"cw7\",\"studyID\":\"s7\",\"courseID\":\"7\",\"videoID\":\"1\","
                + "\"courseware\":[{\"title\":\"第1讲 监理概论\",\"videourl\":\"/course/7/lesson1.mp4\",\"NodeID\":\"0001\"},"
                + "{\"title\":\"第2讲 监理规划\",\"videourl\":\"/course/7/lesson2.mp4\",\"NodeID\":\"0002\"}]}";
        AlneTroPlayerActivity screen = open(AlneTroPlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AlneTroPlayerActivity.class).putExtra("params1", json)).get();
        BizVideoPlayerView player = screen.mVideoPlayerView;
        StandIn.until("the first lesson", () -> player.isPlaying() && player.getDuration() == 600_000);

        Thread.sleep(600); // the player's buttons drop taps within half a second of the last
        player.findViewById(R.id.iv_control_lock).performClick();
        StandIn.until("the next lesson", () -> player.isPlaying() && player.getDuration() == 480_000);
        assertEquals("http://media-ip.media-cdn.example/course/7/lesson2.mp4", player.getPlayerItem().getPlayUrl());
    }

    @Test
    public void theCoursewarePlayerGoesFullScreenAndBackReturnsFromIt() {
        signIn(standIn);
        CourseWareActivity screen = openCourseWare().get();
        BizVideoPlayerView player = playFirstLecture(screen);
        View fullScreen = player.findViewById(R.id.iv_control_switch);
        assertEquals(View.VISIBLE, fullScreen.getVisibility());
        fullScreen.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        assertEquals(11, player.statusExtra);
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        assertEquals(10, player.statusExtra);
        assertFalse(screen.isFinishing());
    }

    /** The courseware screen with the courseware the stand-in seeds (js10006711a). */
    static ActivityController<CourseWareActivity> openCourseWare() {
        return openCourseWare("js10006711a", "957745", "500807", "建设工程经济");
    }

    /** The courseware screen, started as its caller would: the courseware and its ids in the Intent. */
    static ActivityController<CourseWareActivity> openCourseWare(String cwId, String cwareId, String subjectId, String name) {
        Cware cware = new Cware();
        cware.setCwID(cwId);
        cware.setCwareID(cwareId);
        cware.setEduSubjectID(subjectId);
        cware.setCwareName(name);
        cware.setCwareUrl("http://courses.example/cware/video/videoList/videoList.shtm?cwareID=" + cwareId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseWareActivity.class)
                .putExtra("cware", cware).putExtra("courseid", cwareId).putExtra("subjectid", subjectId)
                .putExtra("PlayerViewItem", new PlayerDisplayConfig(false, false, false, false, true, false, false));
        return open(CourseWareActivity.class, intent);
    }

    /** The screen starts the courseware's first lecture itself; taps "continue" on the last-record card; waits until it plays. */
    static BizVideoPlayerView playFirstLecture(CourseWareActivity screen) {
        BizVideoPlayerView player = startFirstLecture(screen);
        StandIn.until("playing", player::isPlaying);
        return player;
    }

    static BizVideoPlayerView startFirstLecture(CourseWareActivity screen) {
        BizVideoPlayerView player = screen.playerView;
        StandIn.until("the last-record card", () -> player.lockView.getVisibility() == View.VISIBLE
                && player.getPlayerItem().getPlayUrl().startsWith("http"));
        player.findViewById(R.id.iv_title_close).performClick();
        return player;
    }

    @Test
    public void theCoursewareScreenShowsItsTabsPlaysALectureOverHlsAndItsHandoutFollowsTheVideo() {
        signIn(standIn);
        // a courseware of this test's own on the servers: its chapters, its lecture's HLS address and the lecture
        PlayerArea area = PlayerArea.of(standIn.server);
        area.putCourseware("bars901cw", "{\"chapterlist\":[{\"chapterid\":\"9101\",\"chaptertname\":\"第一章 监理概论\","
                + "\"order\":\"1\",\"videoChapterList\":[{\"NodeID\":\"0101\",\"videoname\":\"第1讲　监理的概念\","
                + "\"length\":\"10:00\",\"videotype\":\"1\",\"demotype\":\"1\",\"videoOrder\":\"1\","
                + "\"videoHDurl\":\"http://hls.media-cdn.example/ssec.bars901cw/0101/index.m3u8\",\"pointlist\":["
                + "{\"pointID\":\"p1\",\"pointName\":\"监理的定义\",\"pointTime\":\"00:00\",\"pointTimeEnd\":\"02:00\"},"
                + "{\"pointID\":\"p2\",\"pointName\":\"监理的性质\",\"pointTime\":\"04:00\",\"pointTimeEnd\":\"06:00\"}]}]},"
                + "{\"chapterid\":\"9102\",\"chaptertname\":\"第二章 监理规划\",\"order\":\"2\",\"videoChapterList\":["
                + "{\"NodeID\":\"0201\",\"videoname\":\"第2讲　监理规划的编制\",\"length\":\"12:00\",\"videotype\":\"1\","
                + "\"demotype\":\"0\",\"videoOrder\":\"2\"}]}]}");
        area.putHlsVideo("bars901cw", "0101", "http://hls-ip.media-cdn.example/ssec.bars901cw/0101/index.m3u8", "hls.media-cdn.example");
        area.putMedia("hls-ip.media-cdn.example/ssec.bars901cw/0101/index.m3u8", 600);
        CourseWareActivity screen = openCourseWare("bars901cw", "bars901", "777001", "监理概论精讲").get();
        StandIn.until("the chapter tab", () -> screen.chapterView != null);
        TabLayout tabs = screen.chapterView.tabLayout;
        assertEquals("讲义", tabs.getTabAt(0).getText().toString());
        assertEquals("知识点", tabs.getTabAt(2).getText().toString());
        for (int tab : new int[] {2, 0, 1}) {
            tabs.getTabAt(tab).select();
            idle(100);
            assertEquals(tab, screen.chapterView.viewPager.getCurrentItem());
        }

        ChapterFragment chapters = (ChapterFragment) screen.chapterView.popupHelper.binding.getItem(1);
        chapters.expandManager.expandGroup(0);
        idle(100);
        assertTrue(texts(chapters.recyclerView), texts(chapters.recyclerView).startsWith("第一章 监理概论\n第1讲　监理的概念"));
        BizVideoPlayerView player = playFirstLecture(screen);
        assertEquals("http://hls-ip.media-cdn.example/ssec.bars901cw/0101/index.m3u8", player.getPlayerItem().getPlayUrl());
        assertEquals("监理概论精讲", player.getPlayerItem().getCwareName());
        assertEquals(600_000, player.getDuration());

        DLPaperView handout = (DLPaperView) BizVideoPlayerManager.obtainInstance().getPaperViews().get(0);
        StandIn.until("the handout", () -> handout.paperContent != null && handout.paperContent.contains("第一节 考试情况"));
        StandIn.until("the handout at the start", () -> "node1".equals(handout.currentDiv));
        player.seekTo(130_000);
        StandIn.until("the handout at 2:10", () -> "node2".equals(handout.currentDiv));

        // 知识点: the trial lecture's points under its chapter; a tap plays the lecture from the point
        PointFragment points = (PointFragment) screen.chapterView.popupHelper.binding.getItem(2);
        StandIn.until("the points", () -> points.pointChapters != null && points.pointAdapter.getChildCount(0) == 2);
        points.expandManager.expandGroup(0);
        idle(100);
        assertEquals("第一章 监理概论\n监理的定义\n00:00/02:00\n监理的性质\n04:00/06:00\n", texts(points.recyclerView));
        points.recyclerView.getChildAt(2).performClick();
        StandIn.until("playing from the point", () -> player.isPlaying() && player.getPosition() >= 240_000);
        assertEquals(240_000, player.getPosition(), 5_000);

        // 全部章节: every chapter the chapter-list answer gives; 试听章节 again: the trial lectures
        View expand = tabs.getTabAt(1).getCustomView().findViewById(R.id.iv_expand);
        expand.performClick();
        screen.chapterView.popupHelper.popWindow.allTextView.performClick();
        StandIn.until("all chapters", () -> texts(chapters.recyclerView).contains("第二章 监理规划"));
        chapters.expandManager.expandGroup(1);
        idle(100);
        assertTrue(texts(chapters.recyclerView), texts(chapters.recyclerView).contains("第二章 监理规划\n第2讲　监理规划的编制"));
        expand.performClick();
        screen.chapterView.popupHelper.popWindow.freeTextView.performClick();
        StandIn.until("the trial chapters", () -> !texts(chapters.recyclerView).contains("第二章"));
    }

    @Test
    public void whenTheHlsIpServerLacksTheLectureThePlayerFallsBackToTheDomainAddress() {
        signIn(standIn);
        PlayerArea.of(standIn.server).putMedia("hls-ip.media-cdn.example/ssec.js10006711a/0101/index.m3u8", -1);
        BizVideoPlayerView player = playFirstLecture(openCourseWare().get());
        assertEquals("http://hls.media-cdn.example/ssec.js10006711a/0101/index.m3u8", player.getPlayerItem().getPlayUrl());
        assertEquals(2, player.getPlayerItem().getCurrentSourceType());
    }

    @Test
    public void whenNoDirectAddressPlaysTheChainGoesOnToTheSecAddressAndThenPlaysThroughTheOnlineProxy() throws InterruptedException {
        signIn(standIn);
        PlayerArea area = PlayerArea.of(standIn.server);
        // the IP server holds the lecture only encoded (ssec and sec), the domain server not at all
        area.putEncodedMedia("hls-ip.media-cdn.example/ssec.js10006711a/0101/index.m3u8", 900);
        area.putEncodedMedia("hls-ip.media-cdn.example/sec.js10006711a/0101/index.m3u8", 900);
        area.putMedia("hls.media-cdn.example/ssec.js10006711a/0101/index.m3u8", -1);
        BizVideoPlayerView player = startFirstLecture(openCourseWare().get());
        // a phone's engine tries an address for seconds before it gives up, and the player drops a failure that comes within
        // half a second of the last; the stand-in engine gives up at once, so the player hears each failure 0.6 s apart
        // (the app's SocketThread.stop interrupts the thread that releases a proxy, here this one: the flag is cleared first)
        long lastFailure = BaseBizPlayerManager.lastErrorTime;
        for (long end = System.currentTimeMillis() + 20_000; !player.isPlaying() && System.currentTimeMillis() < end; ) {
            Thread.interrupted();
            if (BaseBizPlayerManager.lastErrorTime != lastFailure) {
                lastFailure = BaseBizPlayerManager.lastErrorTime;
                Thread.sleep(600);
            }
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        assertEquals(4, player.getPlayerItem().getCurrentSourceType());
        assertEquals("http://127.0.0.1:11213/ssec.js10006711a/0101/index.m3u8", player.getPlayerItem().getPlayUrl());
        assertEquals(900_000, player.getDuration());
        List<String> requests = standIn.server.state().requests();
        assertTrue(requests.toString(), requests.containsAll(List.of(
                "GET hls.media-cdn.example /ssec.js10006711a/0101/index.m3u8 -> 404",
                "GET hls-ip.media-cdn.example /sec.js10006711a/0101/index.m3u8 -> 200",
                "HEAD hls-ip.media-cdn.example /sec.js10006711a/0101/index.m3u8 -> 200")));
    }

    @Test
    public void theLegacyPlayerLooksUpItsServerIpAndPlaysTheProtectedLessonThroughTheLocalProxy() {
        signIn(standIn);
        List<MediaPlayer> engines = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((engine, shadow) -> engines.add(engine));
        // the phone's MediaPlayer reads the lesson's length at the address it is given (trying while the proxy starts)
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String address = ReflectionHelpers.getField(source, "dataSource");
            for (int tries = 0; ; tries++) {
                try {
                    return new ShadowMediaPlayer.MediaInfo((int) MediaProbe.durationMs(address), 0);
                } catch (IOException e) {
                    if (tries == 20) {
                        throw new IllegalStateException(e);
                    }
                    LockSupport.parkNanos(100_000_000);
                }
            }
        });
        // a lesson that asks for photos but gives no photo time
        String json = "{\"userID\":\"10001\",\"cwID\":\"cw7\",\"studyID\":\"s7\",\"courseID\":\"7\",\"videoID\":\"1\","
                + "\"isNeedPhoto\":1,\"courseware\":[{\"title\":\"第3讲 监理合同\",\"videourl\":\"/sec/course/7/lesson3.mp4\",\"NodeID\":\"1\","
                + "\"length\":\"420\",\"audiourl\":\"\",\"picTime\":\"\",\"coursepoint\":[]}]}";
        PlayControllerActivity screen = open(PlayControllerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayControllerActivity.class).putExtra("json", json)).get();
        // the surface is ready: the player loads the lesson
        for (SurfaceHolder.Callback callback : shadowOf(screen.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(screen.surfaceView.getHolder());
        }
        StandIn.until("the lesson's address", () -> !engines.isEmpty() && shadowOf(engines.get(engines.size() - 1)).getDataSource() != null);
        MediaPlayer engine = engines.get(engines.size() - 1);
        String played = ReflectionHelpers.getField(shadowOf(engine).getDataSource(), "dataSource");
        // the protected lesson goes through the local proxy, which fetches it from the looked-up server IP
        assertTrue(played, played.startsWith("http://127.0.0.1:11211/ssec/course/7/lesson3.mp4?"));
        StandIn.until("playing", () -> shadowOf(engine).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(420_000, engine.getDuration());
        // its clock ticks: the position shown with the lesson's length
        StandIn.until("the position shown", () -> screen.currentTimeView.getText().toString().endsWith("/07:00"));

        // with the proxy unchecked in the player's settings, the next screen checks the address for an encoded file and plays it as it is
        ((CheckBox) screen.findViewById(R.id.use_proxy_player)).performClick();
        assertFalse(PrefsHelper.getInstance().isProxyPlay());
        PlayControllerActivity direct = open(PlayControllerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayControllerActivity.class).putExtra("json", json)).get();
        for (SurfaceHolder.Callback callback : shadowOf(direct.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(direct.surfaceView.getHolder());
        }
        StandIn.until("the direct address", () -> engines.get(engines.size() - 1) != engine
                && shadowOf(engines.get(engines.size() - 1)).getDataSource() != null);
        MediaPlayer directEngine = engines.get(engines.size() - 1);
        String address = ReflectionHelpers.getField(shadowOf(directEngine).getDataSource(), "dataSource");
        assertTrue(address, address.startsWith("http://") && !address.contains("127.0.0.1") && address.contains("/course/7/lesson3.mp4"));
        StandIn.until("playing directly", () -> shadowOf(directEngine).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(420_000, directEngine.getDuration());
    }

    @Test
    public void aDownloadedLessonPlaysFromItsFileDecodedByTheProxyLibraryOrWithItsHeadDecryptedFromTheDat() throws Exception {
        String key = "3f2a9c1d5e7b8046"; // the phone's ANDROID_ID: the key its downloads are encoded with
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, key);
        byte[] plain = new byte[4096]; // a video with the zeros of an MP4's boxes in its head
        for (int i = 0; i < plain.length; i++) {
            plain[i] = (byte) (i % 3 == 0 ? 0 : i);
        }
        // a proxy download (type 6): the file encoded with the device key
        File proxied = downloaded(true, plain);
        Encode.Encodefile4self(proxied.getPath(), key);
        assertEquals(proxied.getPath(), playUrl(downloadedItem(true, proxied)));
        assertArrayEquals(plain, Files.readAllBytes(proxied.toPath()));
        PlayUrlFactory.getInstance().releaseCurrent(); // the player lets go: encoded again
        assertEquals(1, Encode.isEncode(proxied.getPath()));

        // a local-encode download (type 7): the head zeroed in videofile.mp4, kept AES-encrypted in videofile.dat
        File encoded = downloaded(false, plain);
        Files.write(encoded.toPath(), new byte[1024], StandardOpenOption.WRITE);
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8")), "AES"));
        Files.write(new File(encoded.getParent(), "videofile.dat").toPath(), aes.doFinal(plain, 0, 1024));
        assertEquals(encoded.getPath(), playUrl(downloadedItem(false, encoded)));
        assertArrayEquals(plain, Files.readAllBytes(encoded.toPath()));
        PlayUrlFactory.getInstance().releaseCurrent(); // the head zeroed again
        assertArrayEquals(new byte[1024], Arrays.copyOf(Files.readAllBytes(encoded.toPath()), 1024));
    }

    private static File downloaded(boolean proxy, byte[] content) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "download/957745/" + (proxy ? "0101" : "0102") + "/videofile.mp4");
        file.getParentFile().mkdirs();
        return Files.write(file.toPath(), content).toFile();
    }

    /** The item PlayerItemFactory makes of a downloaded lesson, resolved as BaseBizPlayerManager.startUrlRequest does. */
    private static PlayerItem downloadedItem(boolean proxy, File file) {
        Video video = new Video();
        video.setVideoID("0101");
        video.setCwareID("957745");
        video.setVideoHDUrl("http://hls.media-cdn.example/ssec.js10006711a/0101/index.m3u8");
        video.setDownloadStatus(1);
        video.setDownloadPath(file.getParent());
        video.setProxy(proxy);
        PlayerItem item = PlayerItemFactory.createPlayerItem(false, "500807", "10001", video, "建设工程经济");
        assertEquals(proxy ? 6 : 7, item.getTargetSourceType());
        return item;
    }

    private static String playUrl(PlayerItem item) {
        List<String> urls = new ArrayList<>();
        PlayUrlFactory.getInstance().getPlayUrl(item).subscribe(urls::add, failure -> urls.add(failure.toString()));
        StandIn.until("the play address", () -> !urls.isEmpty());
        return urls.get(0);
    }
}
