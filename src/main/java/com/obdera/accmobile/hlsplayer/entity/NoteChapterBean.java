/*
 * Serializable record of one video under a courseware, with its name, download flag, URL and
 * SmallList ID; HandoutDownloadBean keeps a list of these. It has only accessors.
 */
package com.obdera.accmobile.hlsplayer.entity;

import java.io.Serializable;

/**
 * 笔记章节bean.
 */

public class NoteChapterBean implements Serializable {
    private String cwareID;
    private String videoId;
    private String videoName;
    private String isDownLoad;
    private String cwareUrl;

    private String smallListId;

    public String getCwareID() {
        return cwareID;
    }

    public String getCwareUrl() {
        return cwareUrl;
    }

    public String getSmallListId() {
        return smallListId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    /**
     * The download flag is a String, read through isDownLoad and written through setDownLoad
     * rather than a get/set pair named after the field.
     */
    public String isDownLoad() {
        return isDownLoad;
    }

    public void setCwareID(String cwareID) {
        this.cwareID = cwareID;
    }

    public void setCwareUrl(String cwareUrl) {
        this.cwareUrl = cwareUrl;
    }

    public void setDownLoad(String downLoad) {
        isDownLoad = downLoad;
    }

    public void setSmallListId(String smallListId) {
        this.smallListId = smallListId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }
}
