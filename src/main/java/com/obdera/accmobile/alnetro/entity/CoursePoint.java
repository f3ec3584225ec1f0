/*
 * Gson entity for one test point of a lesson video, read from the course JSON as an entry of
 * AlneTroCourseBean's coursePoints; it only holds values, with getters, setters and a toString for
 * logs.
 */
package com.obdera.accmobile.alnetro.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 课程知识点: a point in a lesson video (PointTime, in seconds) where the player opens the point's
 * test page (PointTestURL) for the point PointID of the video VideoID.
 */
public class CoursePoint implements Serializable {

	/**
	 * Gson reads each field from its capitalised key or from the lower-camel alternate, and writes
	 * the capitalised one.
	 */
	@SerializedName(value = "PointName", alternate = {"pointName"})
	private String pointName;
	@SerializedName(value = "VideoID", alternate = {"videoID"})
	private String videoID;
	@SerializedName(value = "PointID", alternate = {"pointID"})
	private String pointID;
	/**
	 * An int, so a point whose key is absent keeps the default 0, the start of the video.
	 */
	@SerializedName(value = "PointTime", alternate = {"pointTime"})
	private int pointTime;
	@SerializedName(value = "PointTestURL", alternate = {"pointTestURL"})
	private String pointTestURL;

	public String getPointName() {
		return pointName;
	}

	public void setPointName(String pointName) {
		this.pointName = pointName;
	}

	public String getVideoID() {
		return videoID;
	}

	public void setVideoID(String videoID) {
		this.videoID = videoID;
	}

	public String getPointID() {
		return pointID;
	}

	public void setPointID(String pointID) {
		this.pointID = pointID;
	}

	public int getPointTime() {
		return pointTime;
	}

	public void setPointTime(int pointTime) {
		this.pointTime = pointTime;
	}

	public String getPointTestURL() {
		return pointTestURL;
	}

	public void setPointTestURL(String pointTestURL) {
		this.pointTestURL = pointTestURL;
	}

	@Override
	public String toString() {
		return "CoursePoint{pointName='" + pointName + "', videoID='" + videoID + "', pointID='" + pointID
				+ "', pointTime=" + pointTime + ", pointTestURL='" + pointTestURL + "'}";
	}
}
