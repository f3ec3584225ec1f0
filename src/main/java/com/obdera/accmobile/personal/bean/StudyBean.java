/*
 * Holds one study record: a name, an int pass flag, and open, pass and close dates kept as plain
 * strings that are never parsed or checked.
 */
package com.obdera.accmobile.personal.bean;

import java.io.Serializable;

public class StudyBean implements Serializable {

    private String studyName;
    /**
     * An int rather than a boolean, with no meaning assigned to its values here; it defaults to 0.
     */
    private int isPass;
    private String openTime;
    private String passDate;
    private String closeDate;

    public String getCloseDate() {
        return closeDate;
    }

    public int getIsPass() {
        return isPass;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getPassDate() {
        return passDate;
    }

    public String getStudyName() {
        return studyName;
    }

    public void setCloseDate(String closeDate) {
        this.closeDate = closeDate;
    }

    public void setIsPass(int isPass) {
        this.isPass = isPass;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public void setPassDate(String passDate) {
        this.passDate = passDate;
    }

    public void setStudyName(String studyName) {
        this.studyName = studyName;
    }

    /**
     * String fields are wrapped in single quotes, so an unset date prints as passDate='null'.
     * UserBean.toString prints its studyData list through this method.
     */
    @Override
    public String toString() {
        return "StudyBean{" +
                "studyName='" + studyName + '\'' +
                ", isPass=" + isPass +
                ", openTime='" + openTime + '\'' +
                ", passDate='" + passDate + '\'' +
                ", closeDate='" + closeDate + '\'' +
                '}';
    }
}
