/*
 * Builds signed GET URLs for course-related requests. buildParams starts from the parameters
 * already put on the request type and adds per-type fields. It then sets "pkey", an MD5 digest of
 * a per-type concatenation of those values plus the version, timestamp and a key read from
 * properties, and appends the common fields. getUrl picks a base plus path for the type, then
 * calls buildParams and joins both through StringUtil.getRequestUrl. Because the digest covers the
 * same time and version strings that are sent, both must come from one buildParams call.
 */
package app.course.api2;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.utils.BaseConfig;
import com.obdera.framework.utils.DateUtil;
import com.obdera.framework.utils.PhoneUtil;
import com.obdera.framework.utils.StringUtil;

import app.core.type.ConfigHolder;
import app.core.type.RequestType;
import app.crypto.Md5Util;
import app.util2.Logger;

import java.util.Date;
import java.util.Map;
import java.util.Random;

/**
 * 课件请求 地址生产器
 */
public class CourseRequestFactory extends ConfigHolder{

	@Override
	public Map<String, String> buildParams(RequestType requestType) {
		// Any RequestType that is not a CourseRequestType fails here with a ClassCastException.
		CourseRequestType type = (CourseRequestType) requestType;
		// Stays empty for types with no case below, such as UPLOAD_RECORD, and is still sent as
		// "pkey".
		String pkey = "";
		// When params were put earlier, this is the map held by the enum constant, so the entries
		// added below stay on it for later calls on the same constant.
		Map<String, String> map = requestType.getParams();
		String userId = app.config.AppConfig.getAccountId();
		// Computed once so that the digest and the "time" field sent at the end carry the
		// identical string.
		String time = DateUtil.getString(new java.util.Date());
		PhoneUtil.getAppKey(BaseApplication.appContext);
		String version = PhoneUtil.getVerName(BaseApplication.appContext);
		app.config.AppConfig.getToken();
		String cwareId = requestType.getParams().get("cwareID");
		map.put("appFlag", "1");
		switch (type) {
		case SAVEWZW:
			String questionId = requestType.getParams().get("questionID");
			// Each case concatenates its parts in its own fixed order, and any change of order or
			// content yields a different digest.
			pkey = Md5Util.md5(userId + questionId + "1" + version + time
					+ properties.getProperty("PERSONAL_KEY3"));
			map.put("userID", userId);
			map.put("questionID", questionId);

			break;
		case GET_NODE:// 获取笔记
			String videoID = requestType.getParams().get("videoID");
			pkey = Md5Util.md5(userId + cwareId + videoID + "1" + time + version
					+ properties.getProperty("PERSONAL_KEY3"));
			map.put("userID", userId);
			// nodeID is sent empty and is not part of this digest.
			map.put("nodeID", "");
			map.put("cwareID", cwareId);
			map.put("videoID", videoID);
			break;
		case INSERT_NOTE:// 提交笔记
			String nodeID = requestType.getParams().get("nodeID");
			String videoID2 = requestType.getParams().get("videoID");
			String nodeContent = requestType.getParams().get("nodeContent");
			// The literal title here must match the "nodeTitle" value put below, since both the
			// digest and the field use it.
			pkey = Md5Util.md5(userId + cwareId + videoID2 + nodeID + "笔记"
					+ nodeContent + "1" + time + version
					+ properties.getProperty("PERSONAL_KEY3"));
			map.put("userID", userId);
			map.put("nodeID", nodeID);
			map.put("cwareID", cwareId);
			// The digest uses the raw videoID, while the sent value is passed through formatVid.
			map.put("videoID",
					com.obdera.framework.utils.StringUtil.formatVid(videoID2));
			map.put("nodeTitle", "笔记");
			map.put("nodeContent", nodeContent);
			break;
		case DELETE_NOTE:// 删除笔记
			String nodeID2 = requestType.getParams().get("nodeID");
			String videoID3 = requestType.getParams().get("videoID");
			pkey = Md5Util.md5(userId + cwareId + videoID3 + nodeID2 + "1" + time + version
					+ properties.getProperty("PERSONAL_KEY3"));
			map.put("userID", userId);
			map.put("nodeID", nodeID2);
			map.put("cwareID", cwareId);
			map.put("videoID", videoID3);
			break;
		case GETVIDEOPOINT:// 知识点章节列表
			String cwID = requestType.getParams().get("cwID");
			String type2;
			// Debug builds use "2" and release builds use "1". The same value feeds both the
			// digest and "getType".
			if (app.config.AppConfig.isDebug()) {
				type2 = "2";
			} else {
				type2 = "1";
			}
			// The device id is hashed and also sent as "username". userId plays no part in this
			// case.
			pkey = Md5Util.md5(type2 + app.config.AppConfig.getDeviceId() + cwID + "1"
					+ version + time
					+ properties.getProperty("PERSONAL_KEY3"));
			map.put("cwID", cwID);
			map.put("freeOpenVersion", "");
			map.put("getType", type2);
			map.put("innerCwareID", "");
			map.put("username", app.config.AppConfig.getDeviceId());
			map.put("cdn", "1");
			map.put("videoType", "0");
			break;
		case SHIXUN_FORVIDEO:// 视频下实训
			String cwID2 = requestType.getParams().get("cwID");
			String videoID5 = requestType.getParams().get("videoID");
			String videoTime = requestType.getParams().get("videoTime");
			pkey = Md5Util.md5(cwID2 + videoID5 + videoTime + "1" + version
					+ time + properties.getProperty("PERSONAL_KEY3"));
			map.put("cwID", cwID2);
			map.put("videoID", videoID5);
			map.put("videoTime", videoTime);
			break;
		case SHIXUN:// 实训中心
			String cwID3 = requestType.getParams().get("cwID");
			pkey = Md5Util.md5(cwID3 + "1" + version + time
					+ properties.getProperty("PERSONAL_KEY3"));
			map.put("cwID", cwID3);
			map.put("flag", "1");
			break;
		case ZIYUAN:// 学习资源
			pkey = Md5Util.md5(cwareId + "1" + version + time
					+ properties.getProperty("PERSONAL_KEY3"));
			map.put("cwareID", cwareId);
			break;
		case ZIYUAN_FORVIDEO:// 视频下资源
			String videoID6 = requestType.getParams().get("videoID");
			String videoTime2 = requestType.getParams().get("videoTime");
			pkey = Md5Util.md5(cwareId + videoID6 + videoTime2 + "1" + version
					+ time + properties.getProperty("PERSONAL_KEY3"));
			map.put("cwareID", cwareId);
			map.put("videoID", videoID6);
			map.put("videoTime", videoTime2);
			break;
		case LONGTIME:
			// This case signs with SSO_PRIVATE_KEY from BaseConfig plus the app key instead of
			// PERSONAL_KEY3, and adds no fields of its own.
			String timerserverKey = PhoneUtil.getAppKey(BaseApplication.appContext);
			pkey = Md5Util.md5("1" + version + time
					+ BaseConfig.getInstance().getConfig().getProperty("SSO_PRIVATE_KEY") + timerserverKey);
			break;
		case EVALUATE_TEACHER:// 教师评价
			String coursewareID = requestType.getParams().get("coursewareID");
			pkey = Md5Util.md5(coursewareID + time
					+ properties.getProperty("PERSONAL_KEY3"));
			// String concatenation turns a missing coursewareID into the text "null", and the
			// digest above does the same.
			map.put("coursewareID", "" + coursewareID);
			break;
		case POINT_TIME_LIST:
			// Reads the caller's own entries, so cwareID and videoID must have been put
			// beforehand; a missing one enters the digest as "null".
			pkey = Md5Util.md5(map.get("cwareID")
					+ map.get("videoID") + "1" + version + time
					+ properties.getProperty("PERSONAL_KEY3"));
			// The random value is not covered by the digest and makes every generated URL differ.
			map.put("random", String.valueOf(new Random().nextLong()));
			break;

		case M3U8:
			String mCwareID = requestType.getParams().get("cwareID");
			String mVideoID = requestType.getParams().get("videoID");
			String userID = app.config.AppConfig.getAccountId();
			String effectType = requestType.getParams().get("effectType");
			// Unlike the other cases, this digest omits time and version, and it includes "1.0",
			// which matches the speedNum field below. Time and version are still appended as
			// fields after the switch.
			pkey = Md5Util.md5(mCwareID + mVideoID + effectType + "1.0" + userID + properties.getProperty("PERSONAL_KEY3"));
			map.put("cwareID", mCwareID);
			map.put("effectType", effectType);
			map.put("speedNum", "1.0");
			map.put("status", "1");
			map.put("type", "1");
			map.put("userID", userID);
			map.put("videoID", mVideoID);
			break;

		case UPLOAD_RECORD_MORE:
			String pid2 = userId;
			// Includes the caller-supplied "type" entry between time and PERSONAL_KEY3.
			pkey = Md5Util.md5(pid2 + "1" + version + time + map.get("type") + properties.getProperty("PERSONAL_KEY3"));
			map.put("uid", pid2);
			map.put("userID", pid2);
			break;

			case COURSE_HANDOUT_DOWNLOAD:
				pkey = Md5Util.md5(map.get("cwareID") + "1" + version + properties.getProperty("PERSONAL_KEY3") + time);
				break;
			case COURSE_GET_HANDOUT_DOWANLOAD_URL:
				pkey = Md5Util.md5(map.get("SmallListID") + "1" + version + properties.getProperty("PERSONAL_KEY3") + time);
				break;

			case SERVICE_LIST:
				// The int 1 is joined to the String version by concatenation, so version "5.2"
				// gives "15.2" followed by time and the key.
				pkey = Md5Util.md5(1 + version + time + properties.getProperty("PERSONAL_KEY3"));
				break;
		default:
			break;
		}

		// These common fields are written last and overwrite any same-named entries the caller
		// put.
		map.put("pkey", pkey);
		map.put("platformSource", "1");
		map.put("version", version);
		map.put("time", time);
		return map;
	}

	@Override
	public String getUrl(RequestType requestType) {
		// Stays empty for types without a case here, such as INSERT_NOTE or POINT_TIME_LIST,
		// leaving getRequestUrl only the path-less parameters.
		String url = "";
		CourseRequestType type = (CourseRequestType) requestType;
		switch (type) {
		case SAVEWZW:
			url = properties.getProperty("courseapi")
					+ properties.getProperty("SAVEQUESTIONANWSER");
			break;
		case GET_NODE:// 获取笔记
			url = properties.getProperty("courseapi")
					+ properties.getProperty("COURSE_NOTE_INTERFACE");
			break;
		case GETVIDEOPOINT:// 知识点章节列表
			url = properties.getProperty("courseapi")
					+ properties.getProperty("GET_VIDEOPOINT_INTERFACE");
			break;
		case SHIXUN_FORVIDEO:// 视频下实训
			url = properties.getProperty("courseapi")
					+ properties.getProperty("GET_VIDEOTRAINQUESTION");
			break;
		case SHIXUN:// 实训中心
			url = properties.getProperty("courseapi")
					+ properties.getProperty("GET_TRAINQUESTION");
			break;
		case ZIYUAN:// 学习资源
			url = properties.getProperty("courseapi")
					+ properties.getProperty("GET_MATERIA_LLIST");
			break;
		case ZIYUAN_FORVIDEO:// 视频下资源
			url = properties.getProperty("courseapi")
					+ properties.getProperty("GET_VIDEOMATERIAL");
			break;
		case LONGTIME:
			url = properties.getProperty("courseapi")
					+ properties.getProperty("GET_TOKEN_API");
			break;
		case EVALUATE_TEACHER:// 教师评价
			url = properties.getProperty("courseapi")
					+ properties.getProperty("EVALUATE_TEACHER");
			break;
		case M3U8:
			url = properties.getProperty("courseapi")
					+ "/mapi/versionm/classroom/course/getVideoPathForHls";
			break;
		case COURSE_HANDOUT_DOWNLOAD:
			url = properties.getProperty("courseapi")
					+ properties.get("COURSE_HANDOUT_DOWNLOAD");
			break;
		case COURSE_GET_HANDOUT_DOWANLOAD_URL:
			url = properties.getProperty("courseapi")
					+ properties.get("COURSE_GET_HANDOUT_DOWANLOAD_URL");
			break;
		case SERVICE_LIST:
			url = properties.getProperty("courseapi")
					+ "/mapi/versionm/classroom/course/getVideoHlsServers";
			break;
		default:
			break;
		}
		// Every call rebuilds the parameters, so each URL gets a fresh time and pkey.
		String courseUrl = (StringUtil.getRequestUrl(url, buildParams(requestType))); // 请求地址
		Logger.debug("PlayerUrlFactory", requestType.name()+" COURSEURL = " + courseUrl);
		return courseUrl;
	}
}
