/*
 * Plain serializable record for one courseware item. It holds string ids and names for the course,
 * class, subject and teacher; counts and dates as strings; a double progress; a checked flag; and
 * several live-course and availability flags. Every field has a getter and setter with no checks,
 * so values, nulls included, are stored as given. boardid, mobileTitle, openTime, homeShowYear,
 * zbFlag, livingFlag, zbCode and highClass start as empty strings and moblieOpen starts as "0", so
 * their getters return those values until a setter replaces them.
 */
package com.obdera.accmobile.app.entity;

import java.io.Serializable;

/**
 * Cware实体对象
 * 
 */
public class Cware implements Serializable {
	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable after compatible
	 * class changes, instead of relying on an id computed from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Accessed through getCwareID and setCwareID. It is a separate field from cwid below, which
	 * uses getCwID and setCwID, so the two ids hold different values unless both setters are given
	 * the same one.
	 */
	private String cwareid;// 课件ID
	private String className;// 课程名
	private String cwareName;// 课件名称
	private String yearName;// 学年名称
	private String eduSubjectName; // 学科名称
	private String cwareClassID;// 班级ID
	private String cwareImg;// cware图片
	private String cwareUrl; // cware地址
	private String teacherName; // 老师名称
	private String eduSubjectID; // 学科ID
	private String cwid; // 课件ID
	private String cwTitle;
	private String queNum;
	private String datNum;
	private String enddate;
	private String boardid = "";
	private String majorId;//专业ID
	private String siteCourseid;
	/**
	 * Defaults to 0.0, and setProgress enforces no range.
	 */
	private double progress;
	private String msg;
	/**
	 * Defaults to 0 until setRownum is called.
	 */
	private int rownum;
	/**
	 * Exposed as isChecked() and setChecked(), and starts as false.
	 */
	private boolean isChecked;
	/**
	 * Read through getMobileOpen and written through setMoblieOpen. It starts as the string "0",
	 * not null.
	 */
	private String moblieOpen = "0";
	private int isMobileClass = 0;//是否是移动课程
	private int classOrder = 0;//课程class排序
	private String mobileTitle = "";//移动课程标题
	private String openTime = "";//课程更新时间
	private String homeShowYear = "";//首页直播显示年
	private String courseOpenState;//课程禁用状态
	private String courseOpenExplain;//课程禁用说明
	private String updateTime;//APP课程列表排序字段
	private String zbFlag = "";//课程是否是直播课程
	private String livingFlag = "";//课程是否是直播课程
	/**
	 * Accessed through getZbStartTime and setZbStartTime. Unlike zbFlag and zbCode, it starts as
	 * null.
	 */
	private String ZbStartTime;//直播开始是时间
	private String zbCode = "";
	private String highClass = "";//是否是高级班
	/**
	 * As an int it cannot be empty: it holds 0 until set, and 11 is the only value the comment
	 * gives a meaning to.
	 */
	private int specialFlag;//专业属性：11代表会计专用课程，空就是普通课程

	/**
	 * Starts at 0, so an item whose value was never set reads as not downloadable under the 1/0
	 * rule.
	 */
	private int downloadOpen;//可否下载 1 可下载 0 不可下载
	
	public int getDownloadOpen() {
		return downloadOpen;
	}

	public void setDownloadOpen(int downloadOpen) {
		this.downloadOpen = downloadOpen;
	}

	public int getSpecialFlag() {
		return specialFlag;
	}

	public void setSpecialFlag(int specialFlag) {
		this.specialFlag = specialFlag;
	}

	public String getHighClass() {
		return highClass;
	}

	public void setHighClass(String highClass) {
		this.highClass = highClass;
	}

	public String getZbCode() {
		return zbCode;
	}

	public void setZbCode(String zbCode) {
		this.zbCode = zbCode;
	}

	/**
	 * The explicit no-argument constructor sets nothing, so every field keeps its declared initial
	 * value.
	 */
	public Cware() {
	}

	public String getBoardid() {
		return boardid;
	}

	public String getClassName() {
		return className;
	}

	public int getClassOrder() {
		return classOrder;
	}

	public String getCourseOpenExplain() {
		return courseOpenExplain;
	}

	public String getCourseOpenState() {
		return courseOpenState;
	}

	public String getCwID() {
		return cwid;
	}

	public String getCwTitle() {
		return cwTitle;
	}

	public String getCwareClassID() {
		return cwareClassID;
	}

	public String getCwareID() {
		return cwareid;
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

	public String getDatNum() {
		return datNum;
	}

	public String getEduSubjectID() {
		return eduSubjectID;
	}

	public String getEduSubjectName() {
		return eduSubjectName;
	}

	public String getEnddate() {
		return enddate;
	}

	public String getHomeShowYear() {
		return homeShowYear;
	}

	public int getIsMobileClass() {
		return isMobileClass;
	}

	public String getLivingFlag() {
		return livingFlag;
	}

	public String getMajorId() {
		return majorId;
	}

	public String getMobileOpen() {
		return moblieOpen;
	}

	public String getMobileTitle() {
		return mobileTitle;
	}

	public String getMsg() {
		return msg;
	}

	public String getOpenTime() {
		return openTime;
	}

	public double getProgress() {
		return progress;
	}

	public String getQueNum() {
		return queNum;
	}

	public int getRownum() {
		return rownum;
	}

	public String getSiteCourseid() {
		return siteCourseid;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	/** 获取学年 */
	public String getYearName() {
		return yearName;
	}

	public String getZbFlag() {
		return zbFlag;
	}

	public String getZbStartTime() {
		return ZbStartTime;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setBoardid(String boardid) {
		this.boardid = boardid;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setClassOrder(int classOrder) {
		this.classOrder = classOrder;
	}

	public void setCourseOpenExplain(String courseOpenExplain) {
		this.courseOpenExplain = courseOpenExplain;
	}

	public void setCourseOpenState(String courseOpenState) {
		this.courseOpenState = courseOpenState;
	}

	public void setCwID(String cwid) {
		this.cwid = cwid;
	}

	public void setCwTitle(String cwTitle) {
		this.cwTitle = cwTitle;
	}

	public void setCwareClassID(String cwareClassID) {
		this.cwareClassID = cwareClassID;
	}

	public void setCwareID(String cwareid) {
		this.cwareid = cwareid;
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

	public void setDatNum(String datNum) {
		this.datNum = datNum;
	}

	public void setEduSubjectID(String eduSubjectID) {
		this.eduSubjectID = eduSubjectID;
	}

	public void setEduSubjectName(String eduSubjectName) {
		this.eduSubjectName = eduSubjectName;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public void setHomeShowYear(String homeShowYear) {
		this.homeShowYear = homeShowYear;
	}

	public void setIsMobileClass(int isMobileClass) {
		this.isMobileClass = isMobileClass;
	}

	public void setLivingFlag(String livingFlag) {
		this.livingFlag = livingFlag;
	}

	public void setMajorId(String majorId) {
		this.majorId = majorId;
	}

	public void setMobileTitle(String mobileTitle) {
		this.mobileTitle = mobileTitle;
	}

	public void setMoblieOpen(String moblieOpen) {
		this.moblieOpen = moblieOpen;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public void setProgress(double progress) {
		this.progress = progress;
	}

	public void setQueNum(String queNum) {
		this.queNum = queNum;
	}

	public void setRownum(int rownum) {
		this.rownum = rownum;
	}

	public void setSiteCourseid(String siteCourseid) {
		this.siteCourseid = siteCourseid;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setYearName(String yearName) {
		this.yearName = yearName;
	}

	public void setZbFlag(String zbFlag) {
		this.zbFlag = zbFlag;
	}

	public void setZbStartTime(String ZbStartTime) {
		this.ZbStartTime = ZbStartTime;
	}

}
