/*
 * Serializable holder for one subject choice: an int id, a name, an image path and a second name,
 * each stored by its setter as given with no checks.
 */
package com.obdera.accmobile.home.bean;

import java.io.Serializable;

/**
 * 课程科目选择 bean
 */
public class SelectCourseSubjectBean implements Serializable {

    private int eduSubjectId;
    private String eduSubjectName;
    private String percentImgPath;
    /**
     * Stored apart from eduSubjectName, and nothing here keeps the two names in step, so each
     * needs its own setter call.
     */
    private String selEduSubjectName;

    public int getEduSubjectId() {
        return eduSubjectId;
    }

    public void setEduSubjectId(int eduSubjectId) {
        this.eduSubjectId = eduSubjectId;
    }

    public String getEduSubjectName() {
        return eduSubjectName;
    }

    public void setEduSubjectName(String eduSubjectName) {
        this.eduSubjectName = eduSubjectName;
    }

    public String getPercentImgPath() {
        return percentImgPath;
    }

    public void setPercentImgPath(String percentImgPath) {
        this.percentImgPath = percentImgPath;
    }

    public String getSelEduSubjectName() {
        return selEduSubjectName;
    }

    public void setSelEduSubjectName(String selEduSubjectName) {
        this.selEduSubjectName = selEduSubjectName;
    }
}
