/*
 * Describes a test point in a chapter, with its name, ID, open type, start time and site course
 * ID, and can travel between Android components as a Parcelable. getPointType turns the one-letter
 * open type into a number, while writeToParcel and the Parcel constructor copy the six fields in
 * one fixed order.
 */
package com.obdera.accmobile.hlsplayer.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 测试点实体类.
 */
public class PointTest implements Parcelable {
    /*章节id*/
    private String cwID;
    /*测试点名称*/
    private String pointName;
    /* 测试点id*/
    private String testID;
    /*测试点所在位置*/
    private String pointOpenType; // 测试位置 d知识单元后测，z营养区测试，t练习区测试

    private String siteCourseID;
    private int pointTestStartTime; /*测试点的初始化时间*/

    public PointTest() {
    }

    public String getCwID() {
        return cwID;
    }

    public String getPointName() {
        return pointName;
    }

    public String getPointOpenType() {
        return pointOpenType;
    }

    public int getPointTestStartTime() {
        return pointTestStartTime;
    }

    public int getPointType() {
        // Starts at 1, so "d", null and any unlisted value all give 1; "z" gives 2 and "t" gives
        // 3. Matching is case-sensitive, so "Z" also gives 1.
        int type = 1;
        if ("d".equals(pointOpenType)) {
            type = 1;
        } else if ("z".equals(pointOpenType)) {
            type = 2;
        } else if ("t".equals(pointOpenType)) {
            type = 3;
        }
        return type;
    }

    public String getSiteCourseID() {
        return siteCourseID;
    }

    public String getTestID() {
        return testID;
    }

    public void setCwID(String cwID) {
        this.cwID = cwID;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public void setPointOpenType(String pointOpenType) {
        this.pointOpenType = pointOpenType;
    }

    public void setPointTestStartTime(int pointTestStartTime) {
        this.pointTestStartTime = pointTestStartTime;
    }

    public void setSiteCourseID(String siteCourseID) {
        this.siteCourseID = siteCourseID;
    }

    public void setTestID(String testID) {
        this.testID = testID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (pointName, testID, pointOpenType, pointTestStartTime, siteCourseID,
        // cwID) must match the reads in PointTest(Parcel) exactly; moving a field in one without
        // the other shifts every later value.
        dest.writeString(pointName);
        dest.writeString(testID);
        dest.writeString(pointOpenType);
        dest.writeInt(pointTestStartTime);
        dest.writeString(siteCourseID);
        dest.writeString(cwID);
    }

    public PointTest(Parcel in) {
        pointName = in.readString();
        testID = in.readString();
        pointOpenType = in.readString();
        pointTestStartTime = in.readInt();
        siteCourseID = in.readString();
        cwID = in.readString();
    }

    /**
     * Used by Android to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<PointTest> CREATOR = new Creator<PointTest>() {
        @Override
        public PointTest createFromParcel(Parcel in) {
            return new PointTest(in);
        }

        @Override
        public PointTest[] newArray(int size) {
            return new PointTest[size];
        }
    };

}
