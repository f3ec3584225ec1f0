/*
 * Checks what the players and their services keep and send besides the picture: study records,
 * play positions, study-time reports, player logs, handouts, downloads and the audio service. Each
 * test runs with PostingTelephonyManager as a shadow, starts from PlayerTest.freshInstall and ends
 * with PlayerTest.leaveAll. Services are built with Robolectric and run by hand where the system
 * would run them. StandIn.until waits for what PlayerArea or CourseState on standIn.server have
 * received. The static helpers follow, Downloads, served, audioService, runStartCommand and
 * playAudio step a handout, register a download, build compared bytes and drive DLAudioService.
 */
package com.obdera.accmobile.player;

import android.os.Looper;
import course.player.chapter.ChapterFragment;
import static com.obdera.accmobile.player.PlayerTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.course.CoursePlayerActivity;
import com.obdera.accmobile.course.entity.CourseBean;
import com.obdera.accmobile.player.ui.CourseWareActivity;
import com.obdera.classroom.cdelplayer.paper.BasePaper;
import com.obdera.classroom.cdelplayer.paper.PaperForClass;
import com.obdera.dlbizplayer.audio.DLAudioService;
import com.obdera.dlbizplayer.studyrecord.DLPlayRecordIntentService;
import com.obdera.dlbizplayer.studyrecord.DLStudyRecordIntentService;
import com.obdera.dlplayer.domain.PlayerItem;
import com.obdera.dlbizplayer.video.BizVideoPlayerView;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.download.task.DownloadRegistry;
import app.crypto.Hasher;
import app.player.audio.AudioManager2;
import com.obdera.dlplayer.base.audio.AudioPlayerView;
import app.player.audio.IntentResolver;
import app.player.paper.TimePoint;
import app.player2.IdRes;
import app.studyrecord2.RecordDBManager;
import com.obdera.classroom.cwarepackage.download.AddonDownloadService;
import com.obdera.classroom.cwarepackage.download.DownloadService;
import com.obdera.download.multithread.FileService;
import download.res.NotificationViewIds;
import download.task.DownloadIndex;
import download.task.DownloadListener2;
import download.task.DownloadTaskBase;
import player.log.DLPlayerLog;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import standin.CourseState;
import standin.PlayerArea;
import testsupport.PostingTelephonyManager;
import testsupport.StandIn;

/** What the players keep and send besides the picture: study records, play positions, logs, downloads. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostingTelephonyManager.class)
public class PlayerRecordsTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Before
    public void freshPhone() {
        // Every test starts from PlayerTest's fresh-install state.
        PlayerTest.freshInstall();
    }

    @After
    public void leaveScreens() {
        // Closing every screen after each test keeps an open player from carrying over into the
        // next one.
        PlayerTest.leaveAll();
    }

    @Test
    public void playingWritesStudyRecordsThatGoUpWhenThePlayerClosesAndThePositionGoesUpOnPause() {
        signIn(standIn);
        ActivityController<CourseWareActivity> screen = PlayerTest.openCourseWare();
        BizVideoPlayerView player = PlayerTest.playFirstLecture(screen.get());
        // RecordDBManager's query returns null while there are no records, so a non-null result
        // shows that playing wrote one.
        StandIn.until("a study record written while playing",
                () -> RecordDBManager.getInstance().queryAllStudyRecords() != null);

        screen.pause();
        // left is the player's position in whole seconds at the pause. The server's stored value
        // must be within 3 seconds of it.
        int left = player.getPosition() / 1000;
        StandIn.until("the position on the server", () -> PlayerArea.of(standIn.server).position("10001", "957745", "0101") != null);
        assertEquals(left, Integer.parseInt(PlayerArea.of(standIn.server).position("10001", "957745", "0101")), 3);

        screen.stop().destroy();
        // the work the closing player enqueued (JobIntentService), run as the system runs it
        Robolectric.buildService(DLStudyRecordIntentService.class).create().get().onHandleWork(new Intent());
        // After the upload, the local records are gone and the query is null again. Exactly one
        // record, for user 10001 with videoID 0101, must have reached the server.
        StandIn.until("the study records on the server", () -> RecordDBManager.getInstance().queryAllStudyRecords() == null);
        List<PlayerArea.StudyRecord> sent = PlayerArea.of(standIn.server).studyRecords();
        assertEquals(1, sent.size());
        assertEquals("10001", sent.get(0).uid);
        assertTrue(sent.get(0).studyVideoJson, sent.get(0).studyVideoJson.contains("\"videoID\":\"0101\""));
    }

    @Test
    public void theLecturePlaysOnFromThePositionTheServerKeepsForTheAccount() {
        signIn(standIn);
        // another device left the lecture at 3:20
        PlayerArea.of(standIn.server).putPosition("10001", "500807", "957745", "0101", 200);
        ActivityController<CourseWareActivity> screen = PlayerTest.openCourseWare();
        // Opening the screen starts DLPlayRecordIntentService to fetch positions. Robolectric does
        // not run a started service on its own, so the test runs it with that very intent.
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DLPlayRecordIntentService.class.getName(), sync.getComponent().getClassName());
        Robolectric.buildService(DLPlayRecordIntentService.class, sync).create().get().onHandleIntent(sync);
        // the lecture the screen started before the sync came in is picked again from the chapter list
        BizVideoPlayerView player = PlayerTest.playFirstLecture(screen.get());
        // The chapter popup's item 1 is the ChapterFragment. Group 0 is expanded and its child
        // view at index 1 is clicked to pick the lecture again.
        ChapterFragment chapters = (ChapterFragment) screen.get().chapterView.popupHelper.binding.getItem(1);
        chapters.expandManager.expandGroup(0);
        shadowOf(Looper.getMainLooper()).idle();
        chapters.recyclerView.getChildAt(1).performClick();
        // 200 seconds from the server is 200,000 ms. The wait accepts any position past 100,000,
        // and the assert allows 1,000 ms either way.
        StandIn.until("the lecture again", () -> player.isPlaying() && player.getPosition() > 100_000);
        assertEquals(200_000, player.getPosition(), 1000);
    }

    @Test
    public void thePlayerReportsTheStudyTimeAndTheFiveMinutePointAsTheClockPasses() {
        signIn(standIn);
        TestScheduler clock = new TestScheduler();
        // A TestScheduler replaces RxJava's computation scheduler so the test moves the player's
        // clock itself. The finally block resets RxJavaPlugins even if a wait fails.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            CourseBean course = new CourseBean();
            course.setCourseId(7);
            course.setVideoId("v7");
            course.setVideoUrl("http://v.media-cdn.example/course/7/intro.mp4");
            CoursePlayerActivity screen = PlayerTest.open(CoursePlayerActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    CoursePlayerActivity.class).putExtra("CourseBean", course).putExtra("url", course.getVideoUrl())).get();
            StandIn.until("the mobile-data question", () -> screen.playerView.wifiTipsLayout.getVisibility() == View.VISIBLE);
            screen.playerView.findViewById(R.id.dlplayer_video_wifi_once).performClick();
            StandIn.until("playing", screen.playerView::isPlaying);
            // 301 steps of one second, each followed by a second of looper time, carry the clock
            // past the 300-second mark.
            for (int second = 0; second < 301; second++) {
                clock.advanceTimeBy(1, java.util.concurrent.TimeUnit.SECONDS);
                PlayerTest.idle(1000);
            }
        } finally {
            RxJavaPlugins.reset();
        }
        PlayerArea area = PlayerArea.of(standIn.server);
        // The points entry ending in 5 is the five-minute point. The study time must be a report
        // 240 to 249 seconds long, which the regex 24\d matches.
        StandIn.until("the five-minute point", () -> area.studyTimes().contains("points 10001 7 v7 5"));
        StandIn.until("the study time at four minutes", () -> area.studyTimes().stream().anyMatch(s -> s.matches("10001 7 24\\d")));
        // The whole request log is the failure message, so a missing integral record shows what
        // was asked instead.
        assertTrue(standIn.server.state().requests().toString(), CourseState.of(standIn.server.state()).integrals().contains("2014 7 sid10001-seed"));
    }

    @Test
    public void aLectureNoPlayerCanPlayShowsTheErrorAndTheErrorReachesTheLogFileAndTheLogServer() throws Exception {
        // Logging is switched on first so the error reaches both the log file and the log upload.
        DLPlayerLog.setLogOpen(true);
        CourseBean course = new CourseBean();
        course.setCourseId(8);
        course.setCourseName("已下架的课程");
        course.setVideoUrl("http://v.media-cdn.example/course/8/removed.mp4");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoursePlayerActivity.class)
                .putExtra("CourseBean", course).putExtra("url", course.getVideoUrl());
        CoursePlayerActivity screen = PlayerTest.open(CoursePlayerActivity.class, intent).get();
        StandIn.until("the mobile-data question", () -> screen.playerView.wifiTipsLayout.getVisibility() == View.VISIBLE);
        // wifi_once answers the player's mobile-data question, so playback starts and can fail.
        screen.playerView.findViewById(R.id.dlplayer_video_wifi_once).performClick();

        TextView error = screen.playerView.findViewById(R.id.layout_error_tv);
        // the ExoPlayer fails on the 404, then the system player the manager falls back to refuses the address too
        StandIn.until("the error", () -> error.getText().toString().equals("播放失败，错误码(1,10002)"));
        assertEquals(false, screen.playerView.isPlaying());
        // the upload runs on background threads, slow on a loaded machine
        StandIn.until("the log on the server", 30, () -> !PlayerArea.of(standIn.server).logs().isEmpty());
        // The first uploaded entry must be a DL_PLAYER log naming disposeMediaPlayerError.
        PlayerArea.LogEntry log = PlayerArea.of(standIn.server).logs().get(0);
        assertEquals("DL_PLAYER", log.logType);
        assertTrue(log.content, log.content.contains("disposeMediaPlayerError"));
        // files[0] is the file the player log wrote. The same text must be found in it as on the
        // server.
        File[] files = new File(DLPlayerLog.getLogDirectory()).listFiles();
        String written = new String(java.nio.file.Files.readAllBytes(files[0].toPath()), "UTF-8");
        assertTrue(written, written.contains("disposeMediaPlayerError"));
    }

    /** What a video player does with the classroom handout as its clock passes a second: selects the section it is in. */
    static void follow(BasePaper paper, int second) {
        // Keeps the text of the last node that starts at or before the second, so nodes must be in
        // ascending start order. For example, nodes at 0, 120 and 480 give the 120 node at second
        // 150. If no node qualifies, syncPaper receives null.
        String div = null;
        for (TimePoint point : paper.getTimelist().timeNodes) {
            div = point.getStartTime() <= second ? point.getText() : div;
        }
        paper.syncPaper(div);
    }

    @Test
    public void theClassroomHandoutComesFromTheServerFollowsTheVideosTimeAndOpensOfflineFromWhatItKept() {
        Application app = RuntimeEnvironment.getApplication();
        // the phone's Android id: the handout is kept encrypted with it
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        PaperForClass paper = new PaperForClass(app);
        // The arguments are the course, the courseware and lecture 0101. The wait needs both the
        // handout's HTML and its time list.
        paper.init("957745", "js10006711a", "0101", null);
        paper.loadPaper();
        StandIn.until("the handout and its time list", () -> paper.isReady() && paper.hasTimeList());
        assertTrue(paper.getHtml(), paper.getHtml().contains("第二节 学习方法"));
        // At 150 seconds the handout moves to section s2, and at 500 seconds to s3. Each move is
        // seen as the last URL the paper view loaded.
        follow(paper, 150);
        assertEquals("javascript:setDIV('s2')", shadowOf(paper).getLastLoadedUrl());
        follow(paper, 500);
        assertEquals("javascript:setDIV('s3')", shadowOf(paper).getLastLoadedUrl());

        // a lecture only the old API has: its handout, then its time list from that API
        PaperForClass older = new PaperForClass(app);
        older.init("957745", "js10006711a", "0102", null);
        older.loadPaper();
        // The old API's lecture counts as ready only once its time list holds both nodes. At 400
        // seconds, t2 is selected.
        StandIn.until("the old API's handout and times", () -> older.isReady() && older.hasTimeList() && older.getTimelist().timeNodes.size() == 2);
        follow(older, 400);
        assertEquals("javascript:setDIV('t2')", shadowOf(older).getLastLoadedUrl());

        // without a network the same lecture's handout and times are read back from the phone
        shadowOf((android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PaperForClass offline = new PaperForClass(app);
        offline.init("957745", "js10006711a", "0101", null);
        offline.loadPaper();
        assertEquals(paper.getHtml(), offline.getHtml());
        follow(offline, 30);
        assertEquals("javascript:setDIV('s1')", shadowOf(offline).getLastLoadedUrl());
        // kept under another phone id, it no longer opens, and the handout shown before does not stand in for it
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "0123456789abcdef");
        offline.init("957745", "js10006711a", "0101", null);
        offline.loadPaper();
        // Reinitialising the same object under the new id loads nothing, so its HTML is empty
        // rather than the earlier handout.
        assertEquals("", offline.getHtml());
    }

    /** What a download's caller registers: the task, and a listener that hears its end. */
    static final class Downloads implements DownloadListener2 {
        final List<Integer> completed = new java.util.concurrent.CopyOnWriteArrayList<>();

        DownloadIndex register(String dir) {
            DownloadIndex index = new DownloadIndex("957745", "0101", "1");
            DownloadTaskBase task = new DownloadTaskBase();
            task.setDownloadIndex(index);
            task.setDownloadUrl("http://downloads.example/downmf/jianshe/js10006711a/js10006711a0101_v.zip");
            task.setDownloadPath(dir);
            task.setFileName("js10006711a0101_v.zip");
            DownloadRegistry.getTasks().add(task);
            // The callback is a single static field, so the Downloads registered last hears every
            // task.
            DownloadRegistry.callback = this;
            return index;
        }

        /**
         * verifyFile answers false, so no file counts as already verified. isPaused answers false,
         * so the download never pauses.
         */
        @Override public boolean verifyFile(File file, DownloadIndex downloadIndex) { return false; }
        @Override public void onProgress(DownloadIndex downloadIndex, int percent) { }
        @Override public synchronized void onComplete(DownloadIndex downloadIndex, int downloadSize) { completed.add(downloadSize); }
        @Override public void onError(DownloadIndex downloadIndex) { }
        @Override public boolean isPaused() { return false; }
    }

    /**
     * Builds kib × 1024 bytes where byte i is i·31 + 7 cut to 8 bits. For example, byte 1 is 38
     * and byte 9 is 286 − 256 = 30.
     */
    static byte[] served(int kib) {
        byte[] file = new byte[kib * 1024];
        for (int i = 0; i < file.length; i++) {
            file[i] = (byte) (i * 31 + 7);
        }
        return file;
    }

    @Test
    public void aCoursewareDownloadsWithItsNotificationAndResumesWhatTheThreadStoreKept() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "download/957745/0101");
        dir.mkdirs();
        // an earlier run stopped with thread 1 of 4 done: its block is on disk, the thread store keeps its offset
        int block = 640 * 1024 / 4;
        byte[] earlier = new byte[640 * 1024];
        Map<Integer, Integer> offsets = new HashMap<>();
        offsets.put(1, block);
        offsets.put(2, 0);
        offsets.put(3, 0);
        offsets.put(4, 0);
        // The thread store key 957745_0101 is the course and lecture of the DownloadIndex that
        // register builds.
        new FileService(RuntimeEnvironment.getApplication()).insertThreadLengths("957745_0101", offsets);
        // The earlier file is all zeros, so the first block of the result must stay zeros and the
        // rest must be the served bytes.
        java.nio.file.Files.write(new File(dir, "videofile.zip").toPath(), earlier);

        Downloads downloads = new Downloads();
        downloads.register(dir.getPath());
        // Only the service is created here. The finished download is read from the listener's
        // completed sizes.
        Robolectric.buildService(DownloadService.class,
                new Intent(RuntimeEnvironment.getApplication(), DownloadService.class)).create();
        // the listener hears the size every fifth progress message, and once more at the end
        StandIn.until("the download", () -> downloads.completed.contains(640 * 1024));
        byte[] got = java.nio.file.Files.readAllBytes(new File(dir, "videofile.zip").toPath());
        byte[] server = served(640);
        // the block the store marked done is not fetched again; the rest is the server's
        assertTrue(java.util.Arrays.equals(java.util.Arrays.copyOfRange(earlier, 0, block), java.util.Arrays.copyOfRange(got, 0, block)));
        assertTrue(java.util.Arrays.equals(java.util.Arrays.copyOfRange(server, block, server.length), java.util.Arrays.copyOfRange(got, block, got.length)));

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 200 carries the download. Its content view is inflated so the file name it
        // shows can be read.
        Notification shown = shadowOf(notifications).getNotification(200);
        View content = shown.contentView.apply(RuntimeEnvironment.getApplication(), new android.widget.FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("js10006711a0101_v.zip", ((TextView) content.findViewById(NotificationViewIds.messageTextId)).getText().toString());
    }

    @Test
    public void theAddonServiceFetchesItsLibraryIntoTheStorageAndCopiesItWhereTheEngineLoadsIt() {
        List<Integer> commands = new java.util.concurrent.CopyOnWriteArrayList<>();
        // The addon service reports by broadcast with a cmd extra. The wait ends on command 8, and
        // command 11 must have come as well.
        RuntimeEnvironment.getApplication().registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                commands.add(intent.getIntExtra("cmd", 0));
            }
        }, new android.content.IntentFilter("com.obdera.libarm.downlaod"));
        File libs = new File(RuntimeEnvironment.getApplication().getFilesDir(), "libs");
        Robolectric.buildService(AddonDownloadService.class, new Intent(RuntimeEnvironment.getApplication(),
                AddonDownloadService.class).putExtra("vitamioLibARMPath", libs.getPath())).create().startCommand(0, 1);
        StandIn.until("the library", () -> commands.contains(8));
        assertTrue(commands.contains(11));
        // 96 × 1024 = 98,304 bytes must lie in libarm.so inside the libs folder passed as
        // vitamioLibARMPath.
        assertEquals(96 * 1024, new File(libs, "libarm.so").length());
    }

    @Test
    public void aHandoutTheReaderCannotShowIsDownloadedAndHandedToAViewerAppFromWhereItIsStored() throws Exception {
        signIn(standIn);
        Application app = RuntimeEnvironment.getApplication();
        android.content.pm.ResolveInfo viewer = new android.content.pm.ResolveInfo();
        viewer.activityInfo = new android.content.pm.ActivityInfo();
        viewer.activityInfo.packageName = "com.example.office";
        viewer.activityInfo.name = "com.example.office.Viewer";
        // A viewer for ACTION_VIEW and the doc MIME mapping are registered, so the screen finds an
        // app to hand the file to.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW), viewer);
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("doc", "application/msword");
        String url = "http://downloads.example/handout/js10006711a0101.doc";
        PlayerTest.open(com.obdera.accmobile.cytalia.activity.MaterialPreviewActivity.class,
                new Intent(app, com.obdera.accmobile.cytalia.activity.MaterialPreviewActivity.class)
                        .putExtra("fileName", "第01讲讲义").putExtra("dataId", "2002").putExtra("fileUrl", url));
        // A one-element array lets the lambda keep the intent it read. Each poll takes the next
        // started activity, so earlier starts that are not VIEW are passed over.
        Intent[] view = new Intent[1];
        StandIn.until("the viewer", () -> (view[0] = shadowOf(app).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(view[0].getAction()));
        assertEquals("application/msword", view[0].getType());
        // the viewer gets the file the download stored, which holds what the server sent
        File stored = new File(app.getExternalCacheDir(), Hasher.hash(url) + ".doc");
        // The viewer must get the stored file through the app's FileProvider authority. The file's
        // bytes must equal served(12), which is 12 KiB.
        assertEquals(androidx.core.content.FileProvider.getUriForFile(app, "com.obdera.gdjianli.fileprovider", stored), view[0].getData());
        assertTrue(java.util.Arrays.equals(served(12), java.nio.file.Files.readAllBytes(stored.toPath())));
    }

    /** The audio service's start command the last broadcast asked for, run as the system runs it. */
    static void runStartCommand(ServiceController<DLAudioService> service) {
        // Takes started services off the queue until one carries cmd_audio_service, dropping the
        // others. It fails if none does, and otherwise delivers that one with start id 2.
        Intent command;
        do {
            command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (command != null && !command.hasExtra("cmd_audio_service"));
        assertTrue("no command started the audio service", command != null);
        service.withIntent(command).startCommand(0, 2);
    }

    /** The audio service, created; the system hands a client that binds it the service's binder. */
    static ServiceController<DLAudioService> audioService(Application app) {
        // The created service's binder is registered for the explicit form of the
        // cdel.audio_service action. A bindService from AudioManager2 or a view then receives it.
        ServiceController<DLAudioService> service = Robolectric.buildService(DLAudioService.class).create();
        Intent bind = IntentResolver.toExplicitIntent(app, new Intent("cdel.audio_service"));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), service.get().onBind(bind));
        return service;
    }

    static final String AUDIO_TITLE = "第01讲 考试情况及学习方法简介（音频）";

    /** Hands the bound service a lecture's audio, as the course screens do, and waits until it plays. */
    static void playAudio() {
        // Needs the bound service first. The play, original and HLS URLs are all one address, and
        // a RemoteException from setPlaylist becomes an AssertionError.
        StandIn.until("the bound service", () -> AudioManager2.audioService != null);
        PlayerItem lecture = new PlayerItem("http://audio.media-cdn.example/js10006711a/0101.mp3");
        lecture.setOrgPlayUrl(lecture.getPlayUrl());
        lecture.setHlsDomainPlayUrl(lecture.getPlayUrl());
        lecture.setTargetSourceType(2);
        lecture.setVideoId("0101");
        lecture.setCourseId("957745");
        lecture.setCwID("js10006711a");
        lecture.setVideoName("第01讲");
        lecture.setCwareName("建设工程经济");
        lecture.setEduSubjectID("500807");
        lecture.setUid("10001");
        lecture.setPlayTitle(AUDIO_TITLE);
        List<PlayerItem> list = new ArrayList<>();
        list.add(lecture);
        try {
            AudioManager2.audioService.setPlaylist(list, 0);
        } catch (android.os.RemoteException e) {
            throw new AssertionError(e);
        }
        // A play status of 2 is what the wait treats as playing; 3 is the paused status checked
        // after the notification button.
        StandIn.until("playing", () -> AudioManager2.getInstance().getPlayStatus() == 2);
    }

    @Test
    public void theAudioServicePlaysForItsBoundClientWithANotificationWhoseButtonAndTheHeadsetKeyPauseAndResume() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<DLAudioService> service = audioService(app);
        AudioManager2.getInstance().bindService(app);
        playAudio();
        // 900,000 ms is a lecture of 15 minutes.
        assertEquals(900_000, AudioManager2.getInstance().getDuration());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // it runs in the foreground under a notification on a channel that exists, as Android 8.1 and later require
        String channel = shadowOf(service.get()).getLastForegroundNotification().getChannelId();
        // A null channel id gives null here, so the assert fails both when the id is missing and
        // when the channel was never created.
        assertNotNull(channel == null ? null : notifications.getNotificationChannel(channel));
        Notification notification = shadowOf(notifications).getNotification(700480);
        View shown = notification.contentView.apply(app, new android.widget.FrameLayout(app));
        assertEquals(AUDIO_TITLE, ((TextView) shown.findViewById(IdRes.titleView)).getText().toString());
        // a tap on it brings back the courseware screen that plays, not a second one without its courseware
        android.content.pm.ActivityInfo back = app.getPackageManager()
                .resolveActivity(shadowOf(notification.contentIntent).getSavedIntent(), 0).activityInfo;
        assertEquals(CourseWareActivity.class.getName(), back.name);
        assertEquals(android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK, back.launchMode);
        // The notification button's broadcast leads to a start command. runStartCommand has to
        // deliver it before the status turns to 3.
        shown.findViewById(IdRes.playPauseButton).performClick();
        idle();
        runStartCommand(service);
        assertEquals(3, AudioManager2.getInstance().getPlayStatus());

        // A MEDIA_PLAY_PAUSE key-up sent to this package goes the same start-command way back to
        // status 2.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(app.getPackageName())
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)));
        idle();
        runStartCommand(service);
        assertEquals(2, AudioManager2.getInstance().getPlayStatus());

        // the client lets the service go, and the service ends
        app.unbindService(AudioManager2.getInstance().connection);
        service.destroy();
        idle();
        // Unbinding and destroying the service clears the static AudioManager2.audioService.
        assertNull(AudioManager2.audioService);
    }

    @Test
    public void leavingTheAudioScreenWhileItPlaysShowsTheFloatWindowAndComingBackTakesItAway() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<DLAudioService> service = audioService(app);
        ActivityController<androidx.fragment.app.FragmentActivity> screen =
                Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup();
        // the screen's audio player view, which binds the service, set to float and following the screen
        AudioPlayerView view = new AudioPlayerView(screen.get());
        view.setAllowFloatView(true);
        screen.get().getLifecycle().addObserver(view);
        playAudio();

        // The float layout is read from the service's controller. It must be attached to a window
        // after the pause and detached after the resume.
        View floating = service.get().playerViewController.floatView.floatLayout;
        screen.pause();
        idle();
        assertTrue(floating.isAttachedToWindow());
        screen.resume();
        idle();
        assertEquals(false, floating.isAttachedToWindow());

        // The view's connection is unbound and the service destroyed, so neither is left over for
        // the next test.
        screen.get().unbindService(AudioManager2.getInstance().connection);
        service.destroy();
        idle();
    }

    /**
     * Runs the main looper's due tasks where a click or a broadcast posts work before the next
     * check.
     */
    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
