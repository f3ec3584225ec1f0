/*
 * Serializable holder for a course purchase: two course ids plus the id and name of the tutoring
 * subject, all Strings with plain unchecked getters and setters, and all null until set.
 */
package com.obdera.accmobile.app.entity;

import java.io.Serializable;

/**
 * 购买课程的实体类
 */
public class BuyEntity implements Serializable {

    private String courseID;//别的课程ID
    private String subjectID;//课程ID
    private String eduSubjectName;//辅导名称
    private String eduSubjectID;//辅导ID


    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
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

    public String getSubjectID() {
        return subjectID;
    }

    public void setSubjectID(String subjectID) {
        this.subjectID = subjectID;
    }
}
