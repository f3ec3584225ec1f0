/*
 * Checks the per-thread progress store for multi-thread downloads, backed by a Robolectric
 * database. Rows are inserted per download path and thread id, and an update changes one thread's
 * length. A second FileService on the same application reads back what the first one wrote. An
 * update for a path that was never inserted adds nothing, and a delete removes only the named
 * path's rows.
 */
package com.obdera.download.multithread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import download.worker.DownloadDatabaseHelper;

/** The multi-thread download's resume store: what each thread has done survives a new FileService on the same database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileServiceTest {

    /**
     * The helper instance is static, so it outlives a test; nulling it makes the next test's
     * FileService build a new helper for that test's own application.
     */
    @After
    public void forgetHelper() {
        DownloadDatabaseHelper.instance = null;
    }

    @Test
    public void storedThreadLengthsResumeAfterReopen() {
        FileService service = new FileService(RuntimeEnvironment.getApplication());
        Map<Integer, Integer> lengths = new HashMap<>();
        lengths.put(1, 0);
        lengths.put(2, 0);
        // Both threads start at 0 and only thread 2 moves to 4096, so the reopened read must still
        // show 0 for thread 1; that proves the update touches one row.
        service.insertThreadLengths("http://files.example/a.zip", lengths);
        service.updateThreadLength("http://files.example/a.zip", 2, 4096);

        // The read goes through a fresh FileService, so the values must come from the database and
        // not from the first object.
        Map<Integer, Integer> resumed = new FileService(RuntimeEnvironment.getApplication())
                .queryThreadLengths("http://files.example/a.zip");
        assertEquals(Integer.valueOf(0), resumed.get(1));
        assertEquals(Integer.valueOf(4096), resumed.get(2));
    }

    @Test
    public void updateWithoutInsertWritesNothingAndDeleteClearsOnePath() {
        FileService service = new FileService(RuntimeEnvironment.getApplication());
        // Nothing was inserted for this path, so the update has no row to change and the query
        // stays empty.
        service.updateThreadLength("http://files.example/none.zip", 1, 99);
        assertTrue(service.queryThreadLengths("http://files.example/none.zip").isEmpty());

        Map<Integer, Integer> lengths = new HashMap<>();
        lengths.put(1, 10);
        service.insertThreadLengths("http://files.example/keep.zip", lengths);
        // Both paths get the same one-thread map; deleting one path must leave exactly one row for
        // the other.
        service.insertThreadLengths("http://files.example/drop.zip", lengths);
        service.deleteByPath("http://files.example/drop.zip");
        assertTrue(service.queryThreadLengths("http://files.example/drop.zip").isEmpty());
        assertEquals(1, service.queryThreadLengths("http://files.example/keep.zip").size());
    }
}
