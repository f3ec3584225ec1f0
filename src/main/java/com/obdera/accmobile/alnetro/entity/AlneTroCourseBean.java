package com.obdera.accmobile.alnetro.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * One lesson of an AlneTroCourseListBean: its title, video and audio URLs, its video id (NodeID),
 * its length in seconds, the play positions at which a photo is taken (picTime, a comma list of
 * seconds; split into picTimeList by the player) and its exam points (coursepoint).
 */
public class AlneTroCourseBean implements Serializable {

    private String title;
    private String videourl;
    @SerializedName("NodeID")
    private String nodeID;
    private int length;
    private String audiourl;
    private String picTime;
    @SerializedName("coursepoint")
    private List<CoursePoint> coursePoints;
    private transient String[] picTimeList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getNodeID() {
        return nodeID;
    }

    public void setNodeID(String nodeID) {
        this.nodeID = nodeID;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getAudiourl() {
        return audiourl;
    }

    public void setAudiourl(String audiourl) {
        this.audiourl = audiourl;
    }

    public String getPicTime() {
        return picTime;
    }

    public void setPicTime(String picTime) {
        this.picTime = picTime;
    }

    public List<CoursePoint> getCoursePoints() {
        return coursePoints;
    }

    public void setCoursePoints(List<CoursePoint> coursePoints) {
        this.coursePoints = coursePoints;
    }

    public String[] getPicTimeList() {
        return picTimeList;
    }

    public void setPicTimeList(String[] picTimeList) {
        this.picTimeList = picTimeList;
    }

    @Override
    public String toString() {
        return "AlneTroCourseBean{title='" + title + "', videourl='" + videourl + "', nodeID='" + nodeID
                + "', length=" + length + ", audiourl='" + audiourl + "', picTime='" + picTime
                + "', coursePoints=" + coursePoints + ", picTimeList=" + Arrays.toString(picTimeList) + "}";
    }
}
