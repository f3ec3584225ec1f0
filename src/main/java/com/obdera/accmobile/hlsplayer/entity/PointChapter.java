/*
 * Plain data holder for one chapter of a courseware: its ids, its title, its trial flag and the
 * knowledge points under it, each a PointVideo. Setters store values as given with no checks, and
 * getters return them unchanged.
 */
package com.obdera.accmobile.hlsplayer.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 知识点章节实体类：一个章节和其中的知识点.
 */
public class PointChapter implements Serializable {
    /*课件id*/
    private String cwID;
    /*章节id*/
    private String chapterid;
    /*章节名称*/
    private String chaptertname;
    /*"1"为试听章节；未设置时为null*/
    private String domeType;
    /*章节下的知识点；未设置时为null*/
    private List<PointVideo> pointVideos;

    public void setCwID(String cwID) {
        this.cwID = cwID;
    }

    public String getChapterid() {
        return chapterid;
    }

    public void setChapterid(String chapterid) {
        this.chapterid = chapterid;
    }

    public String getChaptertname() {
        return chaptertname;
    }

    public void setChaptertname(String chaptertname) {
        this.chaptertname = chaptertname;
    }

    public String getDomeType() {
        return domeType;
    }

    public void setDomeType(String domeType) {
        this.domeType = domeType;
    }

    public List<PointVideo> getPointVideos() {
        return pointVideos;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to that list
     * show through getPointVideos.
     */
    public void setPointVideos(List<PointVideo> pointVideos) {
        this.pointVideos = pointVideos;
    }
}
