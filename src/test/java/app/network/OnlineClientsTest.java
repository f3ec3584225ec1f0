/*
 * Drives app code that goes online (ServiceFactory's shared OkHttp client, ImageUtil, ImageLoader
 * after AppService's set-up, app.image.ImageLoader on its own thread, and DownloadApkService
 * through FileDownloader's service) and then counts the request lines the StandIn rule's server
 * recorded, matched by prefix such as "GET paper.example /img/1.png -> 404".
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.IBinder;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.obdera.accmobile.app.service.AppService;
import com.obdera.accmobile.app.service.DownloadApkService;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.obdera.framework.utils.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.network3.ServiceFactory;
import okhttp3.Request;
import okhttp3.Response;
import testsupport.StandIn;

/** Every way the app goes online reaches the server that app.server.url names, and a failing answer is retried cleanly. */
@RunWith(RobolectricTestRunner.class)
public class OnlineClientsTest {

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Counts recorded request lines that begin with the given text; the list grows over the whole
     * test, so counts are cumulative.
     */
    private long seen(String line) {
        return standIn.server.state().requests().stream().filter(r -> r.startsWith(line)).count();
    }

    @Test
    public void aFailingAnswerIsRetriedOnTheBackupHostForEachCallAlike() throws Exception {
        // The total is checked after each call, 4 after the first and 8 after the second, so a
        // second call through the same client that retried a different number of times would fail.
        for (int call = 1; call <= 2; call++) {
            Request request = new Request.Builder().url("http://www.study-portal.example/api/missing").build();
            // try-with-resources closes the response body so its connection is released before the
            // next call.
            try (Response response = ServiceFactory.HttpClientHolder.getClient().newCall(request).execute()) {
                assertEquals(404, response.code());
            }
            // the first try and three retries, for every call
            assertEquals(4L * call, seen("GET www.study-portal.example /api/missing -> 404"));
        }
    }

    @Test
    public void imagesGoToTheStandIn() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "paper.png");
        // The 404 makes download return false, and exactly one recorded GET shows this path does
        // not retry.
        assertFalse(ImageUtil.download("http://paper.example/img/1.png", target.getPath()));
        assertEquals(1, seen("GET paper.example /img/1.png -> 404"));

        // AppService's initImageLoader runs before ImageLoader.getInstance() is used below.
        Robolectric.setupService(AppService.class).initImageLoader();
        ImageLoader.getInstance().loadImageSync("http://uil.example/img/2.png");
        assertEquals(1, seen("GET uil.example /img/2.png -> 404"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The call runs on a separate thread that the test joins for up to 10 s; the check asks
        // for at least one request, not an exact count.
        Thread glide = new Thread(() -> app.image.ImageLoader.loadBitmap(activity, "http://glide.example/img/3.png"));
        glide.start();
        glide.join(10_000);
        assertTrue(seen("GET glide.example /img/3.png -> 404") >= 1);
    }

    @Test
    public void theUpdateApkDownloadGoesToTheStandIn() {
        // the system binds FileDownloader's download service, as its host would
        Application app = RuntimeEnvironment.getApplication();
        Class<?> downloads = FileDownloadService.SeparateProcessService.class;
        IBinder binder = Robolectric.setupService(FileDownloadService.SeparateProcessService.class).onBind(new Intent());
        // Robolectric does not bind services by itself, so the binder of a SeparateProcessService
        // created here is registered for that service's ComponentName and FileDownloader's bind
        // reaches it in this process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, downloads), binder);

        Intent update = new Intent(app, DownloadApkService.class)
                .putExtra("filePath", "http://www.study-portal.example/download/missing.apk");
        // startCommand passes flags 0 and start id 1 with the Intent whose filePath extra carries
        // the APK address.
        Robolectric.buildService(DownloadApkService.class, update).create().startCommand(0, 1);
        // The download runs asynchronously, so the test polls until a GET for the APK path is
        // recorded; its status is not checked.
        StandIn.until("the update download", () -> seen("GET www.study-portal.example /download/missing.apk") >= 1);
    }
}
