/*
 * Holds one playback record for a courseware video: IDs, names, the resume point nextBegineTime,
 * user and subject IDs, sync status and whether it was bought. Its only logic sits behind
 * setRecordDate, which passes the raw timestamp through timeToDay, which in turn uses IsToday, so
 * the stored recordDate is a display label rather than the value given.
 */
package com.obdera.accmobile.hlsplayer.entity;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 上次播放记录.
 */
public class LastPosition implements Serializable {
    private String cwareID;
    private String videoID;
    private String videoName;
    private String cwareName;
    private String cwID;
    /**
     * Holds the label made by timeToDay when set through setRecordDate.
     */
    private String recordDate;
    private String updateTime;
    private int nextBegineTime;
    private String uid;
    private String eduSubjectID;
    private String cwareUrl;
    private String cwareImg;
    private String synstatus;
    private boolean isBuy;

    /**
     * Compares year and day of year of the given date with the current time, using the default
     * time zone; the same day number in another year fails the year check, so a date on the last
     * day of one year compared on the first day of the next returns false.
     */
    public static boolean IsToday(Date day) throws ParseException {

        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate);

        Calendar cal = Calendar.getInstance();
        cal.setTime(day);

        if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
            int diffDay = cal.get(Calendar.DAY_OF_YEAR) - pre.get(Calendar.DAY_OF_YEAR);
            return diffDay == 0;
        }
        return false;
    }

    /**
     * Parses time as yyyy-MM-dd HH:mm:ss; a time on the current day becomes "今天", any other parsed
     * time becomes its yyyy/MM/dd form, and text that fails to parse becomes today's date in
     * yyyy/MM/dd, not "今天".
     */
    private String timeToDay(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd");
        String str;
        try {
            Date date = sdf.parse(time);
            if (IsToday(date)) {
                return "今天";
            }
            str = sdf2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            str = sdf2.format(new Date());
        }
        return str;
    }

    public String getCwID() {
        return cwID;
    }

    public String getCwareID() {
        return cwareID;
    }

    public String getCwareImg() {
        return cwareImg;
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

    public int getNextBegineTime() {
        return nextBegineTime;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public String getSynstatus() {
        return synstatus;
    }

    public String getUid() {
        return uid;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getVideoID() {
        return videoID;
    }

    public String getVideoName() {
        return videoName;
    }

    public boolean isBuy() {
        return isBuy;
    }

    public void setBuy(boolean buy) {
        isBuy = buy;
    }

    public void setCwID(String cwID) {
        this.cwID = cwID;
    }

    public void setCwareID(String cwareID) {
        this.cwareID = cwareID;
    }

    public void setCwareImg(String cwareImg) {
        this.cwareImg = cwareImg;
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

    public void setNextBegineTime(int nextBegineTime) {
        this.nextBegineTime = nextBegineTime;
    }

    public void setRecordDate(String recordDate) {
        // Stores the converted label, so getRecordDate does not return what was passed in.
        this.recordDate = timeToDay(recordDate);
    }

    public void setSynstatus(String synstatus) {
        this.synstatus = synstatus;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }
}
