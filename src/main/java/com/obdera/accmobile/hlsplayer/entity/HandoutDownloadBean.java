/*
 * Extends Aria's DownloadEntity with fields for a handout download: the SmallList ID, name and
 * order, the jiangIi file values, open type, download flag, courseware ID, save name, status and a
 * list of NoteChapterBean entries. Apart from accessor pairs and toString the class has no logic,
 * so its own fields change only through its setters.
 */
package com.obdera.accmobile.hlsplayer.entity;

import com.arialyy.aria.core.download.DownloadEntity;

import java.util.List;

/**
 * 讲议下载bean.
 */
public class HandoutDownloadBean extends DownloadEntity {
    private String SmallListID;
    private String SmallListName;
    private int SmallOrder;
    private String jiangIiFile;
    private long jiangIiFilebyte;
    private String openType;
    /**
     * Kept as a String, not a boolean, so callers compare text values.
     */
    private String isDownload;
    private String cwareID;
    private String saveFileName;
    private String status;
    /**
     * setVideoList stores the given list itself and getVideoList hands back that same object, so
     * changes made through either reference show in this bean.
     */
    private List<NoteChapterBean> videoList;

    public String getCwareID() {
        return cwareID;
    }

    public String getIsDownload() {
        return isDownload;
    }

    public String getJiangIiFile() {
        return jiangIiFile;
    }

    public long getJiangIiFilebyte() {
        return jiangIiFilebyte;
    }

    public String getOpenType() {
        return openType;
    }

    public String getSaveFileName() {
        return saveFileName;
    }

    public String getSmallListID() {
        return SmallListID;
    }

    public String getSmallListName() {
        return SmallListName;
    }

    public int getSmallOrder() {
        return SmallOrder;
    }

    public String getStatus() {
        return status;
    }

    public List<NoteChapterBean> getVideoList() {
        return videoList;
    }

    public void setCwareID(String cwareID) {
        this.cwareID = cwareID;
    }

    public void setIsDownload(String isDownload) {
        this.isDownload = isDownload;
    }

    public void setJiangIiFile(String jiangIiFile) {
        this.jiangIiFile = jiangIiFile;
    }

    public void setJiangIiFilebyte(long jiangIiFilebyte) {
        this.jiangIiFilebyte = jiangIiFilebyte;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public void setSaveFileName(String saveFileName) {
        this.saveFileName = saveFileName;
    }

    /**
     * The capitalised field names are not shadowed by the lowercase parameters, so these setters
     * assign without this.
     */
    public void setSmallListID(String smallListID) {
        SmallListID = smallListID;
    }

    public void setSmallListName(String smallListName) {
        SmallListName = smallListName;
    }

    public void setSmallOrder(int smallOrder) {
        SmallOrder = smallOrder;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVideoList(List<NoteChapterBean> videoList) {
        this.videoList = videoList;
    }

    @Override
    public String toString() {
        // Prints only the fields declared here, not those inherited from DownloadEntity; videoList
        // uses the list's own toString, and since NoteChapterBean has no toString override, each
        // element shows as its class name and hash.
        return "HandoutDownloadBean{" +
                "SmallListID='" + SmallListID + '\'' +
                ", SmallListName='" + SmallListName + '\'' +
                ", SmallOrder=" + SmallOrder +
                ", jiangIiFile='" + jiangIiFile + '\'' +
                ", jiangIiFilebyte=" + jiangIiFilebyte +
                ", openType='" + openType + '\'' +
                ", isDownload='" + isDownload + '\'' +
                ", cwareID='" + cwareID + '\'' +
                ", saveFileName='" + saveFileName + '\'' +
                ", status='" + status + '\'' +
                ", videoList=" + videoList +
                '}';
    }
}
