/*
 * One user's play record for a video inside a courseware, held as plain mutable strings with no
 * parsing or checks. Constructors fill different subsets of the fields, and the setters fill in
 * the rest. The raw record JSON travels beside the key fields, and only the two- and
 * three-argument constructors set it.
 */
package com.obdera.dlbizplayer.studyrecord.entity;

import com.google.gson.annotations.Expose;

/**
 * Every field is a String, including times and the sync status, so callers must convert and
 * compare values themselves.
 */
public class PlayRecordKeyItem {
    private String uid;
    private String videoId;
    private String cwareId;
    private String updateTime;
    private String nextBeginTime;
    private String cwareUrl;
    private String synStatus;
    private String eduSubjectID;
    @Expose(serialize = false,deserialize = false)
    private String playRecordJson;
    private String videoName;
    private String cwareName;
    private String cwId;

    /**
     * A public no-argument constructor lets reflective tools such as Gson create an instance
     * before filling its fields.
     */
    public PlayRecordKeyItem() {
    }

    public String getCwId() {
        return cwId;
    }

    public String getCwareId() {
        return cwareId;
    }

    public String getCwareName() {
        return cwareName;
    }

    public String getCwareUrl() {
        return cwareUrl;
    }

    public String getEduSubjectID() {
        return eduSubjectID;
    }

    public String getNextBeginTime() {
        return nextBeginTime;
    }

    public String getPlayRecordJson() {
        return playRecordJson;
    }

    public String getSynStatus() {
        return synStatus;
    }

    public String getUid() {
        return uid;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setCwId(String cwId) {
        this.cwId = cwId;
    }

    public void setCwareId(String cwareId) {
        this.cwareId = cwareId;
    }

    public void setCwareName(String cwareName) {
        this.cwareName = cwareName;
    }

    public void setCwareUrl(String cwareUrl) {
        this.cwareUrl = cwareUrl;
    }

    public void setEduSubjectID(String eduSubjectID) {
        this.eduSubjectID = eduSubjectID;
    }

    public void setNextBeginTime(String nextBeginTime) {
        this.nextBeginTime = nextBeginTime;
    }

    public void setPlayRecordJson(String playRecordJson) {
        this.playRecordJson = playRecordJson;
    }

    public void setSynStatus(String synStatus) {
        this.synStatus = synStatus;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    /**
     * Sets only uid and the raw JSON, and leaves every key field null.
     */
    public PlayRecordKeyItem(String uid, String playRecordJson) {
        this.uid = uid;
        this.playRecordJson = playRecordJson;
    }

    /**
     * Like the two-argument form, but also records the subject, so a record can be tied to a
     * subject without video details.
     */
    public PlayRecordKeyItem(String uid, String eduSubjectID, String playRecordJson) {
        this.uid = uid;
        this.eduSubjectID = eduSubjectID;
        this.playRecordJson = playRecordJson;
    }

    /**
     * Fills every key field except cwareName and playRecordJson, which both stay null until their
     * setters are called.
     */
    public PlayRecordKeyItem(String uid, String videoId, String cwareId, String updateTime, String nextBeginTime, String cwareUrl, String synStatus, String eduSubjectID, String videoName, String cwId) {
        this.uid = uid;
        this.videoId = videoId;
        this.cwareId = cwareId;
        this.updateTime = updateTime;
        this.nextBeginTime = nextBeginTime;
        this.cwareUrl = cwareUrl;
        this.synStatus = synStatus;
        this.eduSubjectID = eduSubjectID;
        this.videoName = videoName;
        this.cwId = cwId;
    }

    /**
     * Same as the ten-argument form plus cwareName; playRecordJson is still left null here.
     */
    public PlayRecordKeyItem(String uid, String videoId, String cwareId, String updateTime, String nextBeginTime, String cwareUrl, String synStatus, String eduSubjectID, String videoName, String cwareName, String cwId) {
        this.uid = uid;
        this.videoId = videoId;
        this.cwareId = cwareId;
        this.updateTime = updateTime;
        this.nextBeginTime = nextBeginTime;
        this.cwareUrl = cwareUrl;
        this.synStatus = synStatus;
        this.eduSubjectID = eduSubjectID;
        this.videoName = videoName;
        this.cwareName = cwareName;
        this.cwId = cwId;
    }
}
