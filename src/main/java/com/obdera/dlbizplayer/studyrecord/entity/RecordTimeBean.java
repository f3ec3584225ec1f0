package com.obdera.dlbizplayer.studyrecord.entity;

/**
 * One watched segment of a video in the study record (RecordVideoInfoBean.timebase, serialised
 * with Gson): from second p1 to second p2 at speed sp, between the wall-clock stamps timeStart and
 * timeEnd.
 */
public class RecordTimeBean {

    private long p1;
    private long p2;
    private float sp;
    private String timeStart;
    private String timeEnd;

    public long getP1() {
        return p1;
    }

    public void setP1(long p1) {
        this.p1 = p1;
    }

    public long getP2() {
        return p2;
    }

    public void setP2(long p2) {
        this.p2 = p2;
    }

    public void setSp(float sp) {
        this.sp = sp;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }
}
