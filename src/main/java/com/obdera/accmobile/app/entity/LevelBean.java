/*
 * Serializable, cloneable record for one column or level entry in a category tree. It holds ids
 * for itself, its parent, its type and a course-edu id; display fields such as name, image, URL
 * and short title; and integer sort and type-order keys. Equality depends only on levelID and
 * columnName, so two entries with the same pair match even when every other field differs. clone
 * gives a shallow, field-by-field copy.
 */
package com.obdera.accmobile.app.entity;

import java.io.Serializable;

public class LevelBean implements Serializable, Cloneable {
	/** 栏目图片显示地址 */
	private String columnImg;
	/** 栏目名称 */
	private String columnName;
	/** 类型名称 */
	private String typeName;
	/** 类型ID */
	private String typeID;
	/** level的id */
	private String levelID;
	/** 父栏目ID */
	private String parentID;
	/** 栏目链接地址 */
	private String columnUrl;
	/** 栏目标志 */
	private String columnFlag;
	/** level类型 */
	private String levelType;
	/** 是否推荐 */
	private String isRecom;
	/** 短标题 */
	private String shortTitle;
	/** 栏目类型,1级栏目 */
	private String columnType;
	/** 教务类型ID */
	private String courseEduID;
	/**
	 * 排序
	 * */
	private int sort;
	/**
	 * 1会计从业 2 初级会计 3中级会计
	 * */
	private int typeOrder;
	/**
	 * 1面授课程 2在线课程 3在线直播 4视频课 5 课件资料
	 * */
	private int typeInnerOrder;

	/**
	 * super.clone() copies every field. Since each field is a String or an int, reassigning a
	 * field on the copy leaves the original unchanged. Because the class implements Cloneable,
	 * Object.clone does not throw here; the catch would otherwise leave null as the result.
	 */
	@Override
	public Object clone() {
		LevelBean levelBean = null;
		try {
			levelBean = (LevelBean) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return levelBean;
	}

	/**
	 * Compares levelID and columnName, each in a null-safe way. Example: two entries with levelID
	 * "7" and columnName "Intro" are equal even if their sort and typeName differ. An entry with
	 * "7" and a null columnName equals another with "7" and null, but not one with "7" and
	 * "Intro".
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		// instanceof also accepts subclasses, and any argument that is not a LevelBean falls
		// through to false.
		if (obj instanceof LevelBean) {
			LevelBean temp = (LevelBean) obj;
			// Two null columnNames count as matching.
			if ((temp.levelID == null ? this.levelID == null : temp.levelID.equals(this.levelID))
					&& (temp.columnName == null ? this.columnName == null : temp.columnName.equals(this.columnName))) {
				return true;
			}
		}
		return false;
	}

	public String getColumnFlag() {
		return columnFlag;
	}

	public String getColumnImg() {
		return columnImg;
	}

	public String getColumnName() {
		return columnName;
	}

	public String getColumnType() {
		return columnType;
	}

	public String getColumnUrl() {
		return columnUrl;
	}

	public String getCourseEduID() {
		return this.courseEduID;
	}

	/**
	 * 是否推荐
	 */
	public String getIsRecom() {
		return isRecom;
	}

	public String getLevelID() {
		return levelID;
	}

	public String getLevelType() {
		return levelType;
	}

	public String getParentID() {
		return parentID;
	}

	public String getShortTitle() {
		return shortTitle;
	}

	public int getSort() {
		return sort;
	}

	public String getTypeID() {
		return typeID;
	}

	public int getTypeInnerOrder() {
		return typeInnerOrder;
	}

	public String getTypeName() {
		return typeName;
	}

	public int getTypeOrder() {
		return typeOrder;
	}

	public void setColumnFlag(String columnFlag) {
		this.columnFlag = columnFlag;
	}

	public void setColumnImg(String columnImg) {
		this.columnImg = columnImg;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	public void setColumnUrl(String columnUrl) {
		this.columnUrl = columnUrl;
	}

	public void setCourseEduID(String courseEduID) {
		this.courseEduID = courseEduID;
	}

	/**
	 * 是否推荐
	 */
	public void setIsRecom(String isRecom) {
		this.isRecom = isRecom;
	}

	public void setLevelID(String levelID) {
		this.levelID = levelID;
	}

	public void setLevelType(String levelType) {
		this.levelType = levelType;
	}

	public void setParentID(String parentID) {
		this.parentID = parentID;
	}

	public void setShortTitle(String shortTitle) {
		this.shortTitle = shortTitle;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setTypeID(String typeID) {
		this.typeID = typeID;
	}

	public void setTypeInnerOrder(int typeInnerOrder) {
		this.typeInnerOrder = typeInnerOrder;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setTypeOrder(int typeOrder) {
		this.typeOrder = typeOrder;
	}
}
