package app.core3.task;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 任务执行器
 * Two shared pools: getSingle() runs tasks one at a time in order, getCached() runs each at once
 * on a reused or new thread. Each remembers its tasks until they end, so a task can be looked up
 * (contains) and cancelled (cancel: dropped if not started, interrupted if running).
 */
public class TaskExecutor {

    private static Executor single;
    private static Executor cached;

    public static synchronized Executor getSingle() {
        if (single == null) {
            single = new Executor(Executors.newSingleThreadExecutor());
        }
        return single;
    }

    public static synchronized Executor getCached() {
        if (cached == null) {
            cached = new Executor(Executors.newCachedThreadPool());
        }
        return cached;
    }

    public static class Executor {

        private final ExecutorService service;
        private final Map<Runnable, Future<?>> tasks = Collections.synchronizedMap(new HashMap<Runnable, Future<?>>());

        public Executor(ExecutorService service) {
            this.service = service;
        }

        public void execute(final Runnable task) {
            // The lock keeps the task's own removal (when it ends at once) after this put.
            synchronized (tasks) {
                tasks.put(task, service.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            task.run();
                        } finally {
                            synchronized (tasks) {
                                tasks.remove(task);
                            }
                        }
                    }
                }));
            }
        }

        /**
         * True while the task is queued or running.
         */
        public boolean contains(Runnable task) {
            return tasks.containsKey(task);
        }

        public void cancel(Runnable task) {
            Future<?> future = tasks.remove(task);
            if (future != null) {
                future.cancel(true);
            }
        }
    }
}
