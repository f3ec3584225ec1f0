/*
 * Names each course request and holds its description and a parameter map that callers fill with
 * putParam before the URL factory reads it. Because each enum constant is one shared instance,
 * parameters put on a constant stay for every later caller until overwritten.
 */
package app.course.api.url;

import java.util.HashMap;
import java.util.Map;

import app.core.type.RequestType;

public enum CourseApiType implements RequestType {

	MAJOR_LIST("辅导列表"), 
	
	SUBJECT_LIST("购买课程"), 
	
	CWARE("已购课件"), 
	
	VIDEO_LIST("章节列表"), 
	
	HISTORY_ONLINE("获取学习记录"), 
	
	UPLOAD_HISTORY_ONLINE("上传学习记录"), 
	
	FREE_VIDEO_LIST("免费好课列表"), 
	
	GET_VIDEO_CONDITION("获取视频的老师和年份"), 
	
	STUDY_TOOLS("学习工具"),
	
	// H5
	COURSE_ALL_COURSE("H5全部课程"), 

	COURSE_SUBSCRIB_COURSE("H5订阅的辅导的课程"), 

	CWARE_FREE("试听课件"), 
	
	Audition_SEARCH("H5搜索课程"),

	AUDITION_COURSE("首页试听课程"), 

	GETZBCODE("获取直播ID"),
	
	SUBJECT_LIST_LOGIN("购买课程_登录使用"),

	GET_STUDY_TOOLS("获取学习工具"),

	FREE_VIDEO("试听章节"),

	SELECT_VOUCHER_NUM("直播是否弹框以及看课券数量接口");

	/** 接口描述 */
	private String desc = "";
	/** 接口参数列表 */
	private Map<String, String> map;
	/** 临时url */
	private String tempUrl = "";

	private CourseApiType(String desc) {
		this.desc = desc;
	}

	@Override
	public String getDescription() {
		return desc;
	}

	@Override
	public Map<String, String> getParams() {
		// Before any putParam this returns a fresh empty map that is not stored, so puts on it are
		// lost; afterwards it returns the live stored map.
		if (this.map == null) {
			return new HashMap<String, String>();
		} else {
			return this.map;
		}
	}

	@Override
	public void putParam(String key, String value) {
		// Creates the map on first use; an existing key takes the new value, and any exception is
		// printed rather than thrown.
		try {
			if (this.map == null)
				this.map = new HashMap<String, String>();
			if (this.map.containsKey(key))
				this.map.remove(key);
			this.map.put(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
