package app.core3.task;

/**
 * 任务回调: the work an AsyncTask2 runs on its worker thread before doWork.
 */
public interface TaskCallback {

    void onFinish();
}
