/*
 * Holds the recording state for one video: identity fields set by RecordManager, a
 * RecordVideoInfoBean, a list of watched segments and a PlayRecordKeyItem for the resume position.
 * initRecordTime and addRecordTime open segments, and updateRecordTime stretches the current one.
 * Opening a new segment widens the previous one by up to 3 seconds on each side. The constructor
 * registers this object as RecordMessageHandler's listener. refresh first saves the play record
 * locally, and to the server when asked, then serializes the video info with all its segments and
 * writes it through RecordDBManager.updateStudyRecord. Most methods are synchronized on the
 * instance.
 */
package app.studyrecord2;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.obdera.dlbizplayer.studyrecord.entity.PlayRecordKeyItem;
import com.obdera.dlbizplayer.studyrecord.entity.RecordTimeBean;
import com.obdera.dlbizplayer.studyrecord.entity.RecordVideoInfoBean;

import com.google.gson.Gson;
import app.util3.StringUtil2;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import player.log.DLPlayerLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class RecordSession implements RecordRefresher {
    /**
     * Starts as a random UUID plus the creation time. Each refresh passes it to updateStudyRecord
     * and replaces it with the result. If that result is ever null, later refreshes skip the
     * database write and only log.
     */
    UpdateToken studyRecordResult = new UpdateToken(UUID.randomUUID().toString(), currentTimeString());

    private PlayRecordKeyItem playRecordKey;

    /**
     * Written under the lock, but read without it in setVideoPosition. volatile makes those writes
     * visible to that method.
     */
    private volatile RecordVideoInfoBean videoInfo;

    String uid;
    String videoId;
    String cwareId;
    String subjectId;
    long rangeEnd;
    String cwareUrl;
    String deviceId;

    List<RecordTimeBean> timeBeans;
    /**
     * Whenever both are set, this is the last element added to timeBeans.
     */
    RecordTimeBean currentTimeBean;

    String videoName; //视频名称
    String cwareName; //课程名称
    String cwId;
    String recordJson;

    RecordSession() {
        videoInfo = null;
        timeBeans = new ArrayList<>();
        recordJson = null;
        RecordMessageHandler.setListener(this);
    }

    /**
     * Widens the current segment first, then opens a new zero-length one. For example, newMilli
     * 42,800 gives a segment with both ends at 42, and its start and end times are both now, in
     * epoch milliseconds.
     */
    synchronized void addRecordTime(long newMilli, float sp) {

        adjustCurrentTimeBean();

        if (timeBeans == null) {
            timeBeans = new ArrayList<>();
        }

        currentTimeBean = new RecordTimeBean();
        currentTimeBean.setP1(toSeconds(newMilli));
        currentTimeBean.setP2(toSeconds(newMilli));
        currentTimeBean.setSp(sp);
        final String s = currentTimeString();
        currentTimeBean.setTimeStart(s);
        currentTimeBean.setTimeEnd(s);
        timeBeans.add(currentTimeBean);
    }

    /**
     * Only a segment that has advanced, with end greater than start, is widened. Its start moves
     * back 3 when it is above 3, and its end moves forward 3 when that stays within rangeEnd. For
     * example, start 10, end 20 and rangeEnd 22 give 7 and 20, because 23 would exceed 22.
     */
    private void adjustCurrentTimeBean() {
        if (currentTimeBean == null || videoInfo == null) {
            DLPlayerLog.warn("DLRecord", "configCurrentRecordTimeBean: mCurrentRecordTimeBean == null || mCurrentVideoInfoBean == null");
        } else {
            long currentP1 = currentTimeBean.getP1();
            long currentP2 = currentTimeBean.getP2();
            DLPlayerLog.warn("DLRecord", "configCurrentRecordTimeBean: currentP1" + currentP1 + " currentP2" + currentP2);

            if (currentP2 > currentP1) {
                //起点回退3秒
                if (currentP1 > 3 * 1) {
                    currentP1 -= 3 * 1;
                }
                currentTimeBean.setP1(currentP1);

                //终点未超出时长范围时后延3秒
                long rangeEnd = videoInfo.getRangeEnd();
                if (currentP2 + 3 * 1 <= rangeEnd) {
                    currentP2 += 3 * 1;
                }
                currentTimeBean.setP2(currentP2);
            }
        }
    }

    /**
     * Builds a new key item from the identity fields, which must already be set. The date argument
     * uses the yyyy-MM-dd HH:mm:ss pattern.
     */
    void buildKeyItem(long startMilli) {
        if (playRecordKey != null) {
            playRecordKey = null;
        }
        playRecordKey = new PlayRecordKeyItem(uid, videoId, cwareId, formatDefault(new Date())
                , String.valueOf(startMilli), cwareUrl, "0"
                , videoName, cwareName, cwId, subjectId);
    }


    /**
     * rangeEnd becomes the widening limit in adjustCurrentTimeBean and a refresh precondition: a
     * value of 0 skips the write.
     */
    synchronized void initVideoInfo() {
        DLPlayerLog.debug("DLRecord", String.format("initRecordInfoBean: uid : %s,videoID : %s, cwareID : %s, deviceID : %s, rangeEnd : %s", uid, videoId, cwareId, deviceId, rangeEnd));
        this.videoInfo = new RecordVideoInfoBean(uid, videoId, cwareId, deviceId, rangeEnd);
    }

    @SuppressLint("DefaultLocale")
    synchronized boolean initRecordTime(long milli, float sp) {
        DLPlayerLog.debug("DLRecord", String.format("initRecordTime: p1-->%d  sp-->%s", milli, sp));

        if (videoInfo == null) {
            DLPlayerLog.warn("DLRecord", "initRecordTime mCurrentVideoInfoBean is null, return !");
            return false;
        }

        currentTimeBean = new RecordTimeBean();
        currentTimeBean.setP1(toSeconds(milli));
        currentTimeBean.setP2(toSeconds(milli));
        final String s = currentTimeString();
        currentTimeBean.setTimeStart(s);
        currentTimeBean.setTimeEnd(s);
        currentTimeBean.setSp(sp);

        if (timeBeans == null) {
            timeBeans = new ArrayList<>();
        }

        timeBeans.add(currentTimeBean);
        return true;
    }

    /**
     * @param online 是否需要上传服务器
     */
    @Override
    public void refresh(boolean online) {
        refreshRecord(online);
    }

    /**
     * The play record is saved before videoInfo is checked, so that save is tried even when the
     * study record cannot be written. The whole segment list is serialized every time, so the
     * stored JSON grows as the session adds segments.
     */
    synchronized void refreshRecord(boolean online) {
        DLPlayerLog.debug("DLRecord", "refreshRecord: start");

        savePlayRecord(online);

        if (videoInfo == null) {
            DLPlayerLog.warn("DLRecord", "refreshRecord: mCurrentVideoInfoBean == null");
            return;
        }

        if (videoInfo.getRangeEnd() == 0 || timeBeans == null || timeBeans.size() == 0) {
            DLPlayerLog.warn("DLRecord", "mCurrentVideoInfoBean.getRangeEnd() == 0 || recordTimeBeans == null || recordTimeBeans.size() == 0");
            return;
        }

        videoInfo.setTimebase(timeBeans);

        try {
            recordJson = new Gson().toJson(videoInfo);
            if (TextUtils.isEmpty(recordJson)) {
                DLPlayerLog.warn("DLRecord", "refreshRecord: TextUtils.isEmpty(recordJson)");
                return;
            }

            if (studyRecordResult != null && videoInfo != null) {
                DLPlayerLog.debug("DLRecord", "refreshRecord: " + studyRecordResult.toString());
                // Sends the previous token and time, and keeps the returned token for the next
                // refresh.
                studyRecordResult = RecordDBManager.getInstance()
                        .updateStudyRecord(videoInfo.getUid(), videoInfo.getCwareID(), videoInfo.getVideoID()
                                , recordJson, studyRecordResult.getToken(), studyRecordResult.getTime());
            } else {
                DLPlayerLog.warn("DLRecord", "refreshRecord: mStudyRecordUpdateResult != null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            DLPlayerLog.error("DLRecord", "refreshRecord: " + e.toString());
        }

        DLPlayerLog.debug("DLRecord", "refreshRecord: end");
    }

    synchronized void reset() {
        videoInfo = null;
        currentTimeBean = null;
        timeBeans = null;
        playRecordKey = null;
    }

    /**
     * A new formatter is built on each call, so no formatter state is shared between threads. Any
     * exception is swallowed and gives an empty string.
     */
    private static String format(Date date, String format) {
        String formatTime = "";
        try {
            formatTime = new SimpleDateFormat(format).format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatTime;
    }

    static String formatDefault(Date date) {
        return format(date, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Nothing is saved without a user id, without video info, at position 0, or with a position
     * past rangeEnd. Only if the local save succeeds and online is true is the item filled by
     * fillPlayRecordJson and sent. A TRUE reply then updates its sync status.
     */
    private synchronized void savePlayRecord(boolean online) {
        try {
            DLPlayerLog.debug("DLRecord", "savePlayRecord: begin");

            if (playRecordKey == null) {
                DLPlayerLog.warn("DLRecord", "savePlayRecord: mCurrentPlayRecordKey is null");
                return;
            }

            if (StringUtil2.isWhitespace(playRecordKey.getUid())) {
                DLPlayerLog.warn("DLRecord", "savePlayRecord: user no login");
                return;
            }

            if (videoInfo == null || videoInfo.getCurrentPosition() == 0
                    || videoInfo.getRangeEnd() < videoInfo.getCurrentPosition()) {
                return;
            }

            boolean result = RecordDBManager.getInstance()
                    .savePlayRecord(playRecordKey);

            if (result && online) {
                playRecordKey = RecordDBManager.getInstance().fillPlayRecordJson(playRecordKey);
                // The reply comes back on the main thread, because RecordClient.savePlayRecord
                // observes there.
                RecordClient.getInstance().savePlayRecord(playRecordKey)
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean data) {
                                boolean flag = data;
                                if (data) {
                                    flag = RecordDBManager.getInstance().updatePlayRecordSynStatus(playRecordKey);
                                }
                                DLPlayerLog.debug("DLRecord", "savePlayRecord: end ,savePlayRecordTmp update is : " + flag);
                            }

                            @Override
                            public void onError(Throwable e) {
                                DLPlayerLog.debug("DLRecord", "savePlayRecord: end ,savePlayRecordTmp update is fail: " + e.toString());
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        } catch (Exception e) {
            DLPlayerLog.error("DLRecord", e.toString());
        }
    }

    void setVideoPosition(long positionSec) {
        if (videoInfo != null) {
            videoInfo.setCurrentPosition(positionSec);
        }
    }

    /**
     * Stores the value as a string. The call does nothing before buildKeyItem or after reset.
     */
    void setNextBeginTime(long position) {
        if (playRecordKey == null) {
            return;
        }
        playRecordKey.setNextBeginTime(String.valueOf(position));
    }

    /**
     * Sets the segment's end time, then moves its end to newMilli in seconds. A position below the
     * segment's start or end instead opens a new segment and returns false. For example, a segment
     * from 30 to 45 with newMilli 40,000 is widened to 27 to 48 if rangeEnd allows, and a new
     * segment starts at 40. addRecordTime can be called here because Java locks are reentrant.
     */
    synchronized boolean updateRecordTime(long newMilli, float rate) {
        StringBuilder buidler = new StringBuilder();
        buidler.append("updateRecordTime: p2-->").append(newMilli);
        DLPlayerLog.debug("DLRecord", buidler.toString());

        if (currentTimeBean == null) {
            DLPlayerLog.debug("DLRecord", "updateRecordTime: mCurrentRecordTimeBean null");
            return false;
        }

        currentTimeBean.setTimeEnd(currentTimeString());

        //若新的p2小于p1或原p2则重新开片段
        if (toSeconds(newMilli) < currentTimeBean.getP1() || toSeconds(newMilli) < currentTimeBean.getP2()) {
            buidler.setLength(0);
            buidler.append("updateRecordTime : p2 error  p1-->").append(currentTimeBean.getP1())
                    .append("   old p2-->").append(currentTimeBean.getP2());
            DLPlayerLog.debug("DLRecord", buidler.toString());
            addRecordTime(newMilli, rate);
            return false;
        }

        currentTimeBean.setP2(toSeconds(newMilli));
        DLPlayerLog.debug("DLRecord", "updateRecordTime: success");
        return true;
    }

    /**
     * Integer division truncates, so 1,999 ms gives 1.
     */
    public static long toSeconds(long millis) {
        return millis / 1000;
    }

    /**
     * Epoch milliseconds as a decimal string, used for segment times and the initial token time.
     */
    private static String currentTimeString() {
        return String.valueOf(System.currentTimeMillis());
    }

}
