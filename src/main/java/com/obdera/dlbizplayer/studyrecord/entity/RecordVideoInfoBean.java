/*
 * Position data for one video of a user on a device. It holds a playback range, the current
 * position and a list of time entries.
 */
package com.obdera.dlbizplayer.studyrecord.entity;

import java.util.List;

/**
 * recordJson的model
 */

public class RecordVideoInfoBean {

    private String uid;
    private String videoID;
    private String cwareID;
    private String deviceID;
    /**
     * Fixed at 0 because there is no setter; only the end of the range can change.
     */
    private int rangeStart = 0;
    /**
     * Comes from the constructor and can be replaced through setRangeEnd.
     */
    private long rangeEnd;
    /**
     * Starts at 0 until setCurrentPosition is called.
     */
    private long currentPosition;
    /**
     * Null until setTimebase is called. The getter returns this same list, so changes made through
     * it alter the bean.
     */
    private List<RecordTimeBean> timebase;

    public RecordVideoInfoBean(String uid, String videoID, String cwareID, String deviceID, long rangeEnd) {
        this.uid = uid;
        this.videoID = videoID;
        this.cwareID = cwareID;
        this.deviceID = deviceID;
        this.rangeEnd = rangeEnd;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public String getCwareID() {
        return cwareID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public long getRangeEnd() {
        return rangeEnd;
    }

    public int getRangeStart() {
        return rangeStart;
    }

    public List<RecordTimeBean> getTimebase() {
        return timebase;
    }

    public String getUid() {
        return uid;
    }

    public String getVideoID() {
        return videoID;
    }

    public void setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setCwareID(String cwareID) {
        this.cwareID = cwareID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setRangeEnd(long rangeEnd) {
        this.rangeEnd = rangeEnd;
    }

    public void setTimebase(List<RecordTimeBean> timebase) {
        this.timebase = timebase;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

}
