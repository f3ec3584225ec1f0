package com.obdera.accmobile.alnetro.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 集教课程: the course JSON the study page hands to the player (app.startVideo(json)). It names
 * the learner (userID), the courseware (cwID), the study batch (studyID), the course (courseID),
 * the video to start with (videoID) and where it stopped last time (lastStudyTime, in seconds),
 * whether photos are taken during play (isNeedPhoto, 1 = yes) and where they are uploaded
 * (uploadPicPath), and the lessons of the courseware (courseware).
 */
public class AlneTroCourseListBean implements Serializable {

    private String userID;
    private String cwID;
    private String studyID;
    private String courseID;
    private String videoID;
    private int lastStudyTime;
    private int isNeedPhoto;
    private String uploadPicPath;
    @SerializedName("courseware")
    private List<AlneTroCourseBean> courseware;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getCwID() {
        return cwID;
    }

    public void setCwID(String cwID) {
        this.cwID = cwID;
    }

    public String getStudyID() {
        return studyID;
    }

    public void setStudyID(String studyID) {
        this.studyID = studyID;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public int getLastStudyTime() {
        return lastStudyTime;
    }

    public void setLastStudyTime(int lastStudyTime) {
        this.lastStudyTime = lastStudyTime;
    }

    public int getIsNeedPhoto() {
        return isNeedPhoto;
    }

    public void setIsNeedPhoto(int isNeedPhoto) {
        this.isNeedPhoto = isNeedPhoto;
    }

    public String getUploadPicPath() {
        return uploadPicPath;
    }

    public void setUploadPicPath(String uploadPicPath) {
        this.uploadPicPath = uploadPicPath;
    }

    public List<AlneTroCourseBean> getCourseware() {
        return courseware;
    }

    public void setCourseware(List<AlneTroCourseBean> courseware) {
        this.courseware = courseware;
    }

    @Override
    public String toString() {
        return "AlneTroCourseListBean{userID='" + userID + "', cwID='" + cwID + "', studyID='" + studyID
                + "', courseID='" + courseID + "', videoID='" + videoID + "', lastStudyTime=" + lastStudyTime
                + ", isNeedPhoto=" + isNeedPhoto + ", uploadPicPath='" + uploadPicPath + "', courseware=" + courseware + "}";
    }
}
