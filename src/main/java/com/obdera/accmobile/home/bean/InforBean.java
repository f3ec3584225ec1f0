/*
 * Serializable holder for one information item: sixteen String fields plus a boolean read flag,
 * each reached through a plain getter and setter that stores the value as given. No checks or
 * conversion happen here. Values such as rowNum, displayID and newsUptime stay as text, so any
 * numeric or date handling falls to the caller.
 */
package com.obdera.accmobile.home.bean;

import java.io.Serializable;

/**
 * 信息 bean
 */
public class InforBean implements Serializable {

    private String columnType;
    private String displayID;
    private String flag;
    private String img;
    private String introUrl;
    private String newsClassname;
    private String newsFilepath;
    private String newsID;
    private String newsTitle;
    private String newsUptime;
    private String newsUser;
    /**
     * Kept as a String, and nothing here checks that it is a number, so callers that parse it must
     * handle non-numeric text.
     */
    private String rowNum;
    private String thumbnail;
    private String imgUrl;
    private String picType;
    private String imgType;
    /**
     * The only boolean field and the only one with two accessor pairs: getIsRead and isRead both
     * return it, and setIsRead and setRead both write it, so code or tools that follow either
     * naming see one shared value.
     */
    private boolean isRead;


    public String getColumnType() {
        return columnType;
    }

    public String getDisplayID() {
        return displayID;
    }

    public String getFlag() {
        return flag;
    }

    public String getImg() {
        return img;
    }

    public String getImgType() {
        return imgType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIntroUrl() {
        return introUrl;
    }

    /**
     * Same value as isRead(), so a change made through setRead shows here too.
     */
    public boolean getIsRead() {
        return isRead;
    }

    public String getNewsClassname() {
        return newsClassname;
    }

    public String getNewsFilepath() {
        return newsFilepath;
    }

    public String getNewsID() {
        return newsID;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public String getNewsUptime() {
        return newsUptime;
    }

    public String getNewsUser() {
        return newsUser;
    }

    public String getPicType() {
        return picType;
    }

    public String getRowNum() {
        return rowNum;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    /**
     * Returns the same field as getIsRead().
     */
    public boolean isRead() {
        return isRead;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public void setDisplayID(String displayID) {
        this.displayID = displayID;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImgType(String imgType) {
        this.imgType = imgType;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIntroUrl(String introUrl) {
        this.introUrl = introUrl;
    }

    /**
     * The field is false until one of the two setters runs.
     */
    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public void setNewsClassname(String newsClassname) {
        this.newsClassname = newsClassname;
    }

    public void setNewsFilepath(String newsFilepath) {
        this.newsFilepath = newsFilepath;
    }

    public void setNewsID(String newsID) {
        this.newsID = newsID;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public void setNewsUptime(String newsUptime) {
        this.newsUptime = newsUptime;
    }

    public void setNewsUser(String newsUser) {
        this.newsUser = newsUser;
    }

    public void setPicType(String picType) {
        this.picType = picType;
    }

    /**
     * Writes the same field as setIsRead; for example, setRead(true) makes both getIsRead() and
     * isRead() return true.
     */
    public void setRead(boolean read) {
        isRead = read;
    }

    public void setRowNum(String rowNum) {
        this.rowNum = rowNum;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
