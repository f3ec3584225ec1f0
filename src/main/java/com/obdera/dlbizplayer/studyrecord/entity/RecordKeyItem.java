/*
 * A record keyed by guid, user, courseware and video, which carries the raw record JSON and a time
 * string, all as mutable strings.
 */
package com.obdera.dlbizplayer.studyrecord.entity;

public class RecordKeyItem {

    private String guid;
    private String uid;
    private String cwareID;
    private String videoID;
    private String recordJson;
    private String time;

    public String getCwareID() {
        return cwareID;
    }

    public String getGuid() {
        return guid;
    }

    public String getRecordJson() {
        return recordJson;
    }

    public String getTime() {
        return time;
    }

    public String getUid() {
        return uid;
    }

    public String getVideoID() {
        return videoID;
    }

    public void setCwareID(String cwareID) {
        this.cwareID = cwareID;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setRecordJson(String recordJson) {
        this.recordJson = recordJson;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }


    /**
     * Sets everything but time, which stays null until setTime is called.
     */
    public RecordKeyItem(String guid, String uid, String cwareID, String videoID, String recordJson) {
        this.guid = guid;
        this.uid = uid;
        this.cwareID = cwareID;
        this.videoID = videoID;
        this.recordJson = recordJson;
    }

    /**
     * Prints all six fields, including the whole recordJson, so log lines grow with the size of
     * the record.
     */
    @Override
    public String toString() {
        return "RecordKeyItem{" +
                "guid='" + guid + '\'' +
                ", uid='" + uid + '\'' +
                ", cwareID='" + cwareID + '\'' +
                ", videoID='" + videoID + '\'' +
                ", recordJson='" + recordJson + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
