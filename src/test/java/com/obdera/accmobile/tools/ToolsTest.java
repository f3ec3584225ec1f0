package com.obdera.accmobile.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.util.Base64;

import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.personal.bean.UserBean;
import com.obdera.framework.log.FileNewLogger;
import com.obdera.startup.request.provider.AppMemberLevelProvider;
import com.obdera.startup.request.provider.SignProvider;
import com.obdera.startup.service.UpLoadLogService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import app.config.AccountManager;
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

    @Rule
    public StandIn standIn = new StandIn();

    private ToolsArea tools() {
        return ToolsArea.of(standIn.server);
    }

    private void signIn() {
        Store.User user = standIn.server.state().user(10001);
        UserBean cached = new UserBean();
        cached.setUserId(user.userId);
        PrefsHelper.getInstance().saveCache(cached);
        PrefsHelper.getInstance().setLoggedIn(true);
        // as LoginBaseActivity does
        AccountManager.getInstance().setLoggedIn(true);
        AccountManager.getInstance().setSiteId(user.sid);
    }

    @Test
    public void theFileLogIsWrittenEncryptedAndUploadedOnTheBroadcast() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FileNewLogger log = new FileNewLogger(ModelApplication.getInstance());
        log.openFile();
        for (int i = 0; i < 20; i++) {
            log.e("Course", "播放失败：课程 c1 第" + i + "次");
        }
        LogUploader.enabled = true;
        try {
            Robolectric.buildService(UpLoadLogService.class).create();
            ModelApplication.getInstance().sendBroadcast(new Intent("com.cdeledu.upload_log"));
            StandIn.until("the log upload", () -> !tools().logs().isEmpty());
        } finally {
            LogUploader.enabled = false;
            LogUploader.uploading = false;
        }
        ToolsArea.Log uploaded = tools().logs().get(0);
        Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
        des.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(
                new DESKeySpec(standIn.server.state().key("PERSONAL_KEY3").getBytes(StandardCharsets.UTF_8))));
        String first = uploaded.text.split("\n")[0].replace(".", "+").replace("-", "/").replace("_", "=");
        String line = new String(des.doFinal(Base64.decode(first, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        assertTrue(line, line.endsWith("[E]|Course|com.obdera.gdjianli|播放失败：课程 c1 第0次"));
    }

    @Test
    public void theSignatureCheckRefusesThisClientWhichOpensTheOfficialDownloadAndCloses() {
        new AppMemberLevelProvider(ModelApplication.getInstance());
        StandIn.until("the union ID", () -> tools().unionIds().containsValue("official"));

        new SignProvider(ModelApplication.getInstance());
        StandIn.until("the refusal", () -> "请使用官方客户端！".equals(ShadowToast.getTextOfLatestToast()));
        Intent download = shadowOf(ModelApplication.getInstance()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(standIn.server.state().newestVersion().downloadpath, download.getDataString());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(1, tools().signChecks());
    }

    @Test
    public void theDaysStudyTimeReportsTheHalfHourAndTheHourTasks() {
        signIn();
        StudyTimeDao.saveStudyTime("c1", 1740);
        PlayTimeTracker.getInstance().start(ModelApplication.getInstance(), "c1");
        StandIn.until("the half-hour task", () -> tools().tasks().stream().anyMatch(t -> t.startsWith("10001 kk_1 ")));
        assertEquals(1800, StudyTimeDao.getStudyTime("c1"));
        PlayTimeTracker.getInstance().stop();

        StudyTimeDao.saveStudyTime("c1", 3540);
        PlayTimeTracker.getInstance().start(ModelApplication.getInstance(), "c1");
        StandIn.until("the hour task", () -> tools().tasks().stream().anyMatch(t -> t.startsWith("10001 kk_2 ")));
        StandIn.until("the day's record to be cleared", () -> StudyTimeDao.getStudyTime("c1") == 0);
        PlayTimeTracker.getInstance().stop();
    }
}
