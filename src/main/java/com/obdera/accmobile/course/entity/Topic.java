/*
 * A serializable record of a topic. It holds an id, a name and an update time, the select and
 * seqence ints, the owning course, major and board, and a check flag. It has only getters and
 * setters with no validation, so every value is stored as given.
 */
package com.obdera.accmobile.course.entity;

import java.io.Serializable;

public class Topic implements Serializable {
    /**
     * Kept fixed at 1L so that a serialized Topic still reads back after compatible field changes,
     * instead of failing on a UID mismatch.
     */
    private static final long serialVersionUID = 1L;

    private String tid;
    private String tname;
    private String updateTime;
    private int select;
    private int seqence;

    /**
     * Starts true, so a new Topic counts as checked until setCheck(false) is called; this is the
     * only field here with a non-default start value.
     */
    private boolean isCheck = true;

    private String courseName;
    private String courseID; //所属课程ID.
    private int majorID; //课程所属专业ID
    private String majorName; //课程所属专业name
    private String boardID; //所属板块ID

    public String getBoardID() {
        return boardID;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * Static, so the serialization UID can be read without an instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getCourseID() {
        return courseID;
    }

    public int getMajorID() {
        return majorID;
    }

    public String getMajorName() {
        return majorName;
    }

    public void setBoardID(String boardID) {
        this.boardID = boardID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public void setMajorID(int majorID) {
        this.majorID = majorID;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }

    public String getCourseName() {
        return courseName;
    }


    public String getTid() {
        return tid;
    }

    public String getTname() {
        return tname;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getSelect() {
        return select;
    }

    public int getSeqence() {
        return seqence;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public void setSeqence(int seqence) {
        this.seqence = seqence;
    }
}
