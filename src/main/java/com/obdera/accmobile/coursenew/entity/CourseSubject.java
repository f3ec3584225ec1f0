/*
 * A serializable data holder for one subject of a course. It holds subject and course-education
 * IDs and names, order and display numbers, topic, course and board IDs, a nadouUrl, a questions
 * flag string, an end date, and int fields for download access and expiry. Every member is a plain
 * getter or setter with no checks or conversion, so values, including null, are stored and
 * returned exactly as given.
 */
package com.obdera.accmobile.coursenew.entity;

import java.io.Serializable;

public class CourseSubject implements Serializable {

    /**
     * The order and display numbers are Strings, so comparing them compares text unless a caller
     * parses them: "10" sorts before "9".
     */
    private String orderNo;
    private String eduSubjectID;
    private String eduSubjectName;
    private String dispOrder;
    private String courseEduID;
    private String courseEduName;
    private int downloadOpen; //是否开放下载
    private String topicid;
    private String courseID;
    private String nadouUrl;
    /**
     * Stored as a String, not a boolean, so how its text maps to yes or no is left to the code
     * that reads it.
     */
    private String isQuestions;
    /**
     * End date held as raw text; nothing here parses it or checks its format.
     */
    private String enddate;
    /**
     * A primitive int that defaults to 0 when the source leaves it unset; it is kept apart from
     * enddate, and nothing here links the two.
     */
    private int expire;
    private String boardID;

    public String getCourseEduID() {
        return courseEduID;
    }

    public void setCourseEduID(String courseEduID) {
        this.courseEduID = courseEduID;
    }

    public String getCourseEduName() {
        return courseEduName;
    }

    public void setCourseEduName(String courseEduName) {
        this.courseEduName = courseEduName;
    }

    public String getBoardID() {
        return boardID;
    }

    public void setBoardID(String boardID) {
        this.boardID = boardID;
    }

    public int getExpire() {
        return expire;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getEduSubjectID() {
        return eduSubjectID;
    }

    public void setEduSubjectID(String eduSubjectID) {
        this.eduSubjectID = eduSubjectID;
    }

    public String getEduSubjectName() {
        return eduSubjectName;
    }

    public void setEduSubjectName(String eduSubjectName) {
        this.eduSubjectName = eduSubjectName;
    }

    public String getDispOrder() {
        return dispOrder;
    }

    public void setDispOrder(String dispOrder) {
        this.dispOrder = dispOrder;
    }

    public String getTopicid() {
        return topicid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public int getDownloadOpen() {
        return downloadOpen;
    }

    public void setDownloadOpen(int downloadOpen) {
        this.downloadOpen = downloadOpen;
    }

    public String getNadouUrl() {
        return nadouUrl;
    }

    public void setNadouUrl(String nadouUrl) {
        this.nadouUrl = nadouUrl;
    }

    public String getIsQuestions() {
        return isQuestions;
    }

    public void setIsQuestions(String isQuestions) {
        this.isQuestions = isQuestions;
    }
}
