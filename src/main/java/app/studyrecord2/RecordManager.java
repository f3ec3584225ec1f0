/*
 * Records a single video's playback for study tracking. initRecord opens a RecordSession for the
 * given video and starts a one-second polling loop. seek calls and the loop both feed positions
 * into that session. Each tick reads the position from the ProgressProvider given to
 * setUpdateListener and skips the tick if the position is unchanged; every few changed ticks it
 * calls RecordMessageHandler.sendFlag(false) and extends the session's current segment. dispose
 * sends the flag as true, and release stops the loop and drops the session. initRecord must run
 * before seek or seekComplete, because those two use the session without a null check.
 */
package app.studyrecord2;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import player.log.DLPlayerLog;

public class RecordManager {

    /**
     * Set in onSubscribe. While it is live, startUpdateRecordInfo returns early, so only one
     * polling loop runs at a time.
     */
    private Disposable updateDisposable;
    private RecordSession session;
    private ProgressProvider updateListener;
    /**
     * Last polled position in milliseconds. Ticks compare against it to skip unchanged positions,
     * and seekComplete uses it to ignore a seek to 0 made while already at 0.
     */
    private long currentPosition;
    /**
     * Counts the changed ticks since the last update. Because it resets to 0 and is then
     * incremented in the same tick, the first update fires on the sixth changed tick and later
     * ones on every fifth.
     */
    private int countTimes;


    //**********************instance***********************//
    private static final class SingletonHolder {
        private static final RecordManager INSTANCE = new RecordManager();

        static RecordManager get() {
            return INSTANCE;
        }
    }

    public static RecordManager getInstance() {
        return SingletonHolder.get();
    }

    private RecordManager() {
    }
    //**********************instance***********************//


    public void dispose() {
        DLPlayerLog.debug("DLRecord", "disposeEnd: ");
        // Passes true, unlike the false sent by the periodic tick.
        RecordMessageHandler.sendFlag(true);
    }

    public void seekComplete(long p1, float sp) {
        // If both the last polled position and the target are 0, no new segment is opened, so
        // seeking to the start before playback moves adds nothing.
        if (currentPosition == p1 && currentPosition == 0) {
            DLPlayerLog.debug("DLRecord", "disposeSeekComplete: mCurrentPosition == p1 && mCurrentPosition == 0" + currentPosition + "..." + p1);
            return;
        }
        DLPlayerLog.debug("DLRecord", "disposeSeekComplete: " + currentPosition + "..." + p1);
        session.addRecordTime(p1, sp);
    }

    /**
     * Unlike seekComplete, this always opens a new segment, even at position 0.
     */
    public void seek(long milli, float sp) {
        session.addRecordTime(milli, sp);
    }

    private void updateRecordInfo(long p2, float sp) {
        session.updateRecordTime(p2, sp);
        // The video position and the next-begin time are both stored in whole seconds. For
        // example, 65,400 ms becomes 65.
        session.setVideoPosition(RecordSession.toSeconds(p2));
        session.setNextBeginTime(toSeconds(p2));
    }

    private int toSeconds(long millis) {
        int seconds = 0;
        try {
            seconds = (int) millis / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return seconds;
    }

    /**
     * If video id, video name and cware id all match the current session, that session is returned
     * unchanged and no new loop is started. Otherwise any old session is reset and replaced.
     * initVideoInfo must run before initRecordTime, which returns false without it. buildKeyItem
     * reads the fields assigned just above.
     */
    public RecordManager initRecord(String strUid, String strVideoID, String strCwareID, String strCwareUrl,
                                    String videoName, String strDeviceID, String nodeName, String cwid, String strSubjectID,
                                    long mRangeEnd, long startMilli, float startSpeed) {

        if (session == null) {
            session = new RecordSession();
        } else if (!session.videoId.equals(strVideoID) || !session.videoName.equals(videoName)
                || !session.cwareId.equals(strCwareID)) {
            session.reset();
            session = new RecordSession();
        } else {
            return this;
        }

        session.uid = strUid;
        session.videoId = strVideoID;
        session.cwareId = strCwareID;
        session.subjectId = strSubjectID;
        session.cwareUrl = strCwareUrl;
        session.deviceId = strDeviceID;
        session.rangeEnd = mRangeEnd;
        session.videoName = videoName;
        session.cwareName = nodeName;
        session.cwId = cwid;

        session.initVideoInfo();
        session.initRecordTime(startMilli, startSpeed);
        session.buildKeyItem(startMilli);

        // If the previous loop is still live this returns early, and the existing loop goes on
        // feeding the new session.
        startUpdateRecordInfo();
        return this;
    }

    public void release() {

        if (updateDisposable != null && !updateDisposable.isDisposed()) {
            updateDisposable.dispose();
        }

        if (session != null) {
            session.reset();
            session = null;
        }
    }

    public RecordManager setUpdateListener(ProgressProvider updateListener) {
        this.updateListener = updateListener;
        return this;
    }

    private void startUpdateRecordInfo() {
        if (updateDisposable != null && !updateDisposable.isDisposed()) {
            DLPlayerLog.warn("DLRecord", "startUpdateRecordInfo: updateRecordInfoDisposable is not disposed yet");
            return;
        }

        Observer<Long> observer = new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                updateDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                if (updateListener == null) {
                    DLPlayerLog.warn("DLRecord", "onNext: updateRecordListener == null");
                    return;
                }
                long positionMilli = updateListener.getTimestamp();

                // When playback is paused the position stays the same, so neither the counter nor
                // the session changes.
                if (currentPosition == positionMilli) {
                    return;
                }

                currentPosition = positionMilli;

                DLPlayerLog.debug("DLRecord", "onNext: currentPosition-->"+currentPosition+"\ncountTimes-->"+countTimes);

                if (session == null) {
                    DLPlayerLog.warn("DLRecord", "startUpdateRecordInfo onNext: mRecordModel == null");
                    return;
                }

                if (countTimes >= 5) {
                    countTimes = 0;
                    RecordMessageHandler.sendFlag(false);
                    updateRecordInfo(currentPosition, updateListener.getRate());
                }
                countTimes++;
            }

            @Override
            public void onError(Throwable e) {
                DLPlayerLog.warn("DLRecord", "onError: " + e.toString());
            }

            @Override
            public void onComplete() {
            }
        };

        // Ticks once per second, and observeOn delivers each tick to onNext on the Android main
        // thread. An error is only logged and ends the loop.
        Observable.interval(1000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(ThreadPools.executor)).subscribe(observer);
    }
}
