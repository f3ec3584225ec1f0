/*
 * Singleton that reports a course's study duration on a background HandlerThread: startTimer
 * records the course and duration and, on first start, creates the thread and a handler that
 * reports immediately and then every two minutes. stopTimer tears down the thread and pending
 * messages so a later startTimer builds a new one.
 */
package app.studyrecord

import android.annotation.SuppressLint
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import api.client.AppApiClient
import api.client.EmptyObserver
import app.util2.Logger

object StudyRecordTimer {

    private var timerThread: HandlerThread? = null

    private var timerHandler: Handler? = null

    private var courseId: String? = null

    private var studyDuration: Long? = null



    @SuppressLint("HandlerLeak")
    @JvmStatic
    fun startTimer(courseId: String, studyDuration: Long) {
        if (studyDuration <= 0) {
            return
        }

        // Updated on every call, even while already running, so the next report sends the latest
        // values.
        StudyRecordTimer.courseId = courseId
        StudyRecordTimer.studyDuration = studyDuration

        if (timerThread == null) {
            timerThread = HandlerThread("StudyRecordTimer")
            timerThread?.start()
            timerHandler = Handler(timerThread!!.looper) { _: Message ->
                reportRecord()
                // Each report schedules the next one 120000 ms later, so reporting repeats until
                // stopTimer removes the pending message.
                timerHandler?.sendEmptyMessageDelayed(0, 2 * 60 * 1000L)
                true
            }

            timerHandler?.sendEmptyMessage(0)
        }
    }

    @JvmStatic
    fun stopTimer() {
        timerThread?.let {
            it.quitSafely()
            timerHandler?.removeCallbacksAndMessages(null)
            // Clearing both references lets the null check in startTimer create a fresh thread
            // next time.
            timerThread = null
            timerHandler = null
        }
    }

    /**
     * 记录学习记录
     */
    private fun reportRecord() {
        // studyDuration is sent as its string form; StudyRecordCallback only logs the result.
        AppApiClient.getInstance()
            .recordStudyTime(courseId, studyDuration.toString())
            .subscribe(StudyRecordCallback())
    }


    private class StudyRecordCallback : EmptyObserver<String>() {
        override fun onSuccess(response: String) {
            Logger.log("StudyRecordTimer", response)
        }

        override fun onError(e: Throwable) {
            Logger.log("StudyRecordTimer", e.message)
        }
    }
}
