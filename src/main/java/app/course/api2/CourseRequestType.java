/*
 * Lists the course request kinds, each with a description and a parameter map that callers fill
 * through putParam before CourseRequestFactory reads it. Each enum constant is a single shared
 * instance, so parameters put on a constant are seen by every later user of it until overwritten.
 */
package app.course.api2;

import app.core.type.RequestType;
import app.course.entity.CourseArg;

import java.util.HashMap;
import java.util.Map;

public enum CourseRequestType implements RequestType{
	GET_NODE("获取笔记"), INSERT_NOTE("提交笔记"), DELETE_NOTE("删除笔记"),GETVIDEOPOINT("知识点章节列表"), SAVEWZW(
			"网中网提交"), ZIYUAN("学习资源"), SHIXUN("实训中心"), SHIXUN_FORVIDEO("视频下实训"),
			ZIYUAN_FORVIDEO("视频下资源"), LONGTIME("系统时间"), EVALUATE_TEACHER("教师评价"), M3U8("M3U8"),
			POINT_TIME_LIST("知识点时间列表"),
			UPLOAD_RECORD("看课流水记录"),

	COURSE_HANDOUT_DOWNLOAD("获取讲义列表"),
	COURSE_GET_HANDOUT_DOWANLOAD_URL("获取讲义下载地址"),

	SERVICE_LIST("播放线路"),

	UPLOAD_RECORD_MORE("多课件看课流水记录")
			,;

	private String desc = "";
	/**
	 * Created on the first putParam call and kept for the life of the constant.
	 */
	private Map<String, String> map;
	private String tempUrl = "";
	public CourseArg arg;

	CourseRequestType(String desc){
		this.desc = desc;
	}

	@Override
	public String getDescription() {
		return desc;
	}

	@Override
	public Map<String, String> getParams() {
		// Before any putParam call, a new empty map is returned each time, and writes to it are
		// not stored on the constant.
		Map<String, String> map = this.map;
		if (map == null) {
			return new HashMap<>();
		}
		return map;
	}

	@Override
	public void putParam(String key, String value) {
		try {
			if (map == null) {
				map = new HashMap<>();
			}
			// Removing before putting gives the same result as a plain put: the latest value for a
			// key wins.
			if (map != null && map.containsKey(key)) {
				map.remove(key);
			}
			map.put(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
