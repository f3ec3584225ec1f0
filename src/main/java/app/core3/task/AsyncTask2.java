package app.core3.task;

import java.util.concurrent.Executors;

/**
 * 异步任务
 * execute(callback) runs callback.onFinish() on a worker thread and then doWork() on the same
 * thread, so doWork sees what onFinish produced (the providers parse in onFinish and report the
 * parsed result in doWork). The mode picks the thread as RequestBuilder's mode does: 1 one thread
 * that runs these tasks in order, 3 a thread of its own, any other value the cached pool. The
 * ordered thread is not TaskExecutor.getSingle(), whose thread a RequestBuilder in mode 1 keeps
 * busy while it waits for this very task.
 */
public abstract class AsyncTask2 implements Runnable {

    private static TaskExecutor.Executor serial;

    private final int mode;
    private TaskCallback taskCallback;

    public AsyncTask2(int mode) {
        this.mode = mode;
    }

    /**
     * 后台任务完成后执行
     */
    public abstract void doWork();

    public void execute(TaskCallback callback) {
        this.taskCallback = callback;
        switch (mode) {
            case 1:
                getSerial().execute(this);
                break;
            case 3:
                new Thread(this).start();
                break;
            default:
                TaskExecutor.getCached().execute(this);
                break;
        }
    }

    private static synchronized TaskExecutor.Executor getSerial() {
        if (serial == null) {
            serial = new TaskExecutor.Executor(Executors.newSingleThreadExecutor());
        }
        return serial;
    }

    @Override
    public void run() {
        if (taskCallback != null) {
            taskCallback.onFinish();
        }
        doWork();
    }
}
