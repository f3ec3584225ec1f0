/*
 * A serializable course record that MyCourseListActivity reads to draw each row and to fill the
 * extras sent to CourseDetailActivity. Its fields have only getters and setters, with no checks or
 * derived values.
 */
package com.obdera.accmobile.course.entity;

import java.io.Serializable;

public class CourseBean implements Serializable {

    /**
     * Sent as the params2 extra when a row is tapped.
     */
    private int courseId;
    private String courseName;
    /**
     * Passed to ImageLoader.loadUrlCenterInside as the row's cover image.
     */
    private String coverImg;
    private String cwId;
    private String cwUrl;
    private String descriptionImg;
    private String introduction;
    /**
     * Stored as a double. The row shows a fixed charge label rather than this value.
     */
    private double price;
    private int status;
    private String videoId;
    /**
     * Sent as the url extra when a row is tapped. videoUrl_k is not read by MyCourseListActivity.
     */
    private String videoUrl;
    private String videoUrl_k;
    /**
     * Sent as the signType extra, and defaults to 0 when unset.
     */
    private int isSign;

    public int getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getCwId() {
        return cwId;
    }

    public String getCwUrl() {
        return cwUrl;
    }

    public String getDescriptionImg() {
        return descriptionImg;
    }

    public String getIntroduction() {
        return introduction;
    }

    public double getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoUrl_k() {
        return videoUrl_k;
    }

    public int getIsSign() {
        return isSign;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setCwId(String cwId) {
        this.cwId = cwId;
    }

    public void setCwUrl(String cwUrl) {
        this.cwUrl = cwUrl;
    }

    public void setDescriptionImg(String descriptionImg) {
        this.descriptionImg = descriptionImg;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoUrl_k(String videoUrl_k) {
        this.videoUrl_k = videoUrl_k;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }
}
