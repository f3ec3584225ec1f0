/*
 * Plain data holder for one knowledge point inside a video: its name, its start and end time text,
 * its own id, its video's id and the trial flag. Every field is a String that is stored and read
 * back unchanged, with no parsing or checks.
 */
package com.obdera.accmobile.hlsplayer.entity;

import java.io.Serializable;

/**
 * 知识点实体类：视频中的一个知识点（VIDEO_POINT表的一行）.
 */
public class PointVideo implements Serializable {
    /*知识点名称*/
    private String pointName;
    /*开始时间，如"00:01:30"*/
    private String pointTime;
    /*结束时间*/
    private String pointTimeEnd;
    /*知识点id*/
    private String pointID;
    /*所在视频id*/
    private String videoID;
    /*"1"为可试听，其余不可*/
    private String demoType;

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    /**
     * Returned as stored text; nothing in this class turns it into seconds.
     */
    public String getPointTime() {
        return pointTime;
    }

    public void setPointTime(String pointTime) {
        this.pointTime = pointTime;
    }

    public String getPointTimeEnd() {
        return pointTimeEnd;
    }

    public void setPointTimeEnd(String pointTimeEnd) {
        this.pointTimeEnd = pointTimeEnd;
    }

    public String getPointID() {
        return pointID;
    }

    public void setPointID(String pointID) {
        this.pointID = pointID;
    }

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    /**
     * The flag is a String, so test it as "1".equals(getDemoType()); that form also reads a null
     * flag as not playable.
     */
    public String getDemoType() {
        return demoType;
    }

    public void setDemoType(String demoType) {
        this.demoType = demoType;
    }
}
