/*
 * A chapter of videos that also serves as a SectionGroup of Video for playlist sections.
 * getFirstTitle supplies the part name as the section header, and getItemList supplies videoList
 * as its items. The remaining string fields hold IDs, the length and ordering data, and have plain
 * accessors. An isChecked flag lets callers mark a part.
 */
package com.obdera.accmobile.course.entity;

import com.obdera.accmobile.app.entity.Video;

import app.playlist.section.SectionGroup;

import java.io.Serializable;
import java.util.List;

/**
 * 视频章节对象
 */
public class VideoPart implements Serializable, SectionGroup<Video> {

    /**
     * These four fields start with capitals; their setters assign them without "this." because the
     * parameter names differ in case.
     */
    private String PartID;
    private String PartName;
    private String PartLength;
    private String CwareID;

    private String outchapterID;
    private String freeOrder;
    private String cwID;
    private String order;
    private String demotype;

    /**
     * The same list object is returned by both getVideoList and getItemList, so changes made
     * through either one are seen by the other.
     */
    private List<Video> videoList;

    /**
     * False until setChecked(true) is called.
     */
    private boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getCwID() {
        return cwID;
    }

    public String getCwareID() {
        return CwareID;
    }

    public String getDemotype() {
        return demotype;
    }

    public String getFreeOrder() {
        return freeOrder;
    }

    public String getOrder() {
        return order;
    }

    public String getOutchapterID() {
        return outchapterID;
    }

    public String getPartID() {
        return PartID;
    }

    public String getPartLength() {
        return PartLength;
    }

    public String getPartName() {
        return PartName;
    }

    public List<Video> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<Video> videoList) {
        this.videoList = videoList;
    }

    public void setCwID(String cwID) {
        this.cwID = cwID;
    }

    public void setCwareID(String cwareID) {
        CwareID = cwareID;
    }

    public void setDemotype(String demotype) {
        this.demotype = demotype;
    }

    public void setFreeOrder(String freeOrder) {
        this.freeOrder = freeOrder;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setOutchapterID(String outchapterID) {
        this.outchapterID = outchapterID;
    }

    public void setPartID(String partID) {
        PartID = partID;
    }

    public void setPartLength(String partLength) {
        PartLength = partLength;
    }

    public void setPartName(String partName) {
        PartName = partName;
    }

    /**
     * Section header text; null if PartName was never set.
     */
    @Override
    public String getFirstTitle() {
        return PartName;
    }

    /**
     * Returns the stored list itself, so it is null until setVideoList is called.
     */
    @Override
    public List<Video> getItemList() {
        return videoList;
    }
}
