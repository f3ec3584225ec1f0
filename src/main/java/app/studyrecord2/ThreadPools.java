/*
 * Sixteen-thread pool shared by study-record requests and the polling loop.
 */
package app.studyrecord2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public interface ThreadPools {
    ExecutorService executor = Executors.newFixedThreadPool(16);
}
