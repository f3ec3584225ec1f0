/*
 * Turns a CourseApiType into a full request URL: buildUrl picks a host and a path from the
 * inherited config properties, buildParams assembles the query fields and an MD5 pkey, and
 * StringUtil.getRequestUrl joins them. buildParams reads the values the caller stored on the enum
 * constant with putParam, so they have to be put before buildUrl is called. Every parameter map
 * carries appFlag. The time is computed once per call, so the signed time matches the one sent. A
 * single shared instance is kept in a public static field.
 */
package app.course.api.url;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.utils.DateUtil;
import com.obdera.framework.utils.PhoneUtil;
import com.obdera.framework.utils.StringUtil;

import app.crypto.Md5Util;
import app.util2.Logger;
import app.core.type.ConfigHolder;
import app.core.type.RequestType;
import app.config2.SiteCodeUtil;
import app.config.AppConfig;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 课程URl处理工厂
 *
 */
public class CourseUrlFactory extends ConfigHolder {

	/**
	 * Set by getInstance and by every constructor call, so the most recently constructed factory
	 * becomes the shared one.
	 */
	public static CourseUrlFactory instance;

	public CourseUrlFactory() {
		super();
		instance = this;
	}

	/**
	 * Synchronized so two threads calling getInstance cannot both create the first instance; later
	 * calls return the stored one.
	 */
	public static synchronized CourseUrlFactory getInstance() {
		if (instance == null) {
			instance = new CourseUrlFactory();
		}
		return instance;
	}

	public String buildUrl(RequestType requestType) {
		// The cast throws ClassCastException for any other RequestType; a null type passes the
		// cast and then throws NullPointerException at the switch.
		CourseApiType type = (CourseApiType) requestType;
		String requestUrl = "";
		String baseUrl = "";
		// Each case joins a host property with a path property. All cases use courseapi except
		// MAJOR_LIST, which uses mobileapi. A constant without a case here would leave baseUrl
		// empty.
		switch (type) {
		case SELECT_VOUCHER_NUM:
			baseUrl = config.getProperty("courseapi")+config.getProperty("SELECT_VOUCHER_NUM");
			break;
		case MAJOR_LIST:
			baseUrl = config.getProperty("mobileapi") + config.getProperty("DAY_TEST_MAJOR_LIST");
			break;
		case SUBJECT_LIST:
			baseUrl = config.getProperty("courseapi") + config.getProperty("COURSE_MYSUBJECT_INTERFACE");
			break;
		// Shares its path property with SUBJECT_LIST, and buildParams gives both the same fields,
		// so their URLs differ only in the per-call time and _t values.
		case SUBJECT_LIST_LOGIN:
			baseUrl = config.getProperty("courseapi") + config.getProperty("COURSE_MYSUBJECT_INTERFACE");
			break;
		case STUDY_TOOLS:
			baseUrl = config.getProperty("courseapi") + config.getProperty("COURSE_STUDY_TOOL");
			break;
		case CWARE:
			baseUrl = config.getProperty("courseapi") + config.getProperty("COURSE_CWARE_INTERFACE");
			break;
		// CWARE_FREE reads the COURSE_SUBJECT_INTERFACE path, not a path named after itself.
		case CWARE_FREE:
			baseUrl = config.getProperty("courseapi") + config.getProperty("COURSE_SUBJECT_INTERFACE");
			break;
		case VIDEO_LIST:
			baseUrl = config.getProperty("courseapi") + config.getProperty("COURSE_MYVIDEO_INTERFACE");
			break;
		case HISTORY_ONLINE:
			baseUrl = config.getProperty("courseapi") + config.getProperty("COURSE_HISTORY_GETNEXTBEGINETIMEBATCH_INTERFACE");
			break;
		case UPLOAD_HISTORY_ONLINE:
			baseUrl = config.getProperty("courseapi") + config.getProperty("COURSE_HISTORY_SAVENEXTBEGINETIME_INTERFACE");
			// Returns the bare base URL without appending buildParams output or logging. The
			// history fields are not part of the returned string, though buildParams still
			// produces them.
			return baseUrl;
		case FREE_VIDEO_LIST:
			baseUrl = config.getProperty("courseapi") + config.getProperty("COURSE_FREE_VIDEO_INTERFACE");
			break;
		case GET_VIDEO_CONDITION:

			baseUrl = config.getProperty("courseapi") + config.getProperty("GET_VIDEO_CONDITION");
			break;
		// H5

		case COURSE_ALL_COURSE:
			baseUrl = config.getProperty("courseapi") + config.getProperty("COURSE_ALL_COURSE");
			break;
		case COURSE_SUBSCRIB_COURSE:
			baseUrl = config.getProperty("courseapi") + config.getProperty("COURSE_SUBSCRIB_COURSE");
			break;
		case Audition_SEARCH:
			baseUrl = config.getProperty("courseapi") + config.getProperty("Audition_SEARCH");
			break;
		case AUDITION_COURSE:
			baseUrl = config.getProperty("courseapi") + config.getProperty("AUDITION_COURSE");
			break;

		case GET_STUDY_TOOLS:
			baseUrl = config.getProperty("courseapi") + config.getProperty("GET_STUDY_TOOLS");
			break;
		case GETZBCODE:
			baseUrl = config.getProperty("courseapi") + config.getProperty("GETZBCODE_BYCOURSEID");
			break;
		case FREE_VIDEO:
			baseUrl = config.getProperty("courseapi") + config.getProperty("FREE_VIDEO_CHAPTER");
			break;
		}
		// getRequestUrl combines baseUrl with the map from buildParams, which also pulls in any
		// values stored on the constant.
		requestUrl = StringUtil.getRequestUrl(baseUrl, buildParams(requestType));
		Logger.logDebugWithTag("CourseUrlFactory", type.name()+" COURSEURL = " + requestUrl);
		Logger.logDebug(">>>>>>>>>>" + type.name() + " COURSEURL = " + requestUrl);
		return requestUrl;
	}

	/**
	 * Builds the query map for one request type. Shared values are read once at the top, so the
	 * digest and the sent fields use the same time and version. Each case then joins a
	 * type-specific sequence of strings, hashes it into pkey and puts the fields. A null joins as
	 * the text null, so a stored value that is missing changes the digest input and is still put
	 * as a null value.
	 */
	public Map<String, String> buildParams(RequestType requestType) {
		CourseApiType type = (CourseApiType) requestType;
		Map<String, String> params = new HashMap<String, String>();
		String uid = AppConfig.getAccountId();
		// Read once and reused for both the time field and every digest input, so the two cannot
		// differ within one map.
		String time = DateUtil.getString(new Date());
		String getAppkey = PhoneUtil.getAppKey(BaseApplication.appContext);
		String version = PhoneUtil.getVerName(BaseApplication.appContext);
		String personalKey = config.getProperty("PERSONAL_KEY3");
		String siteID = AppConfig.getSiteId();
		String cityID = SiteCodeUtil.getSiteCode();
		String platformSource = "1";

		// Put before the switch, so every request type, including one that reaches default,
		// carries appFlag=1.
		params.put("appFlag", "1");
		switch (type) {
		
		case MAJOR_LIST:
			String majorkey = "YOUR_MAJOR_LIST_KEY";
			// The digest input is platformSource, version, time and majorkey in that order; with
			// version 2.0 it begins "12.0" followed by the time text. The siteID field gets
			// SiteCodeUtil's code, not AppConfig's site id.
			String paramsStr = platformSource + version + time + majorkey;
			String pkey = Md5Util.md5(paramsStr);
			params.put("pkey", pkey);
			params.put("platformSource", platformSource);
			params.put("time", time);
			params.put("version", version);
			params.put("siteID", cityID);
			break;
		case SUBJECT_LIST:
			// Example: siteID 5 and version 2.0 give "512.0" + time + personalKey as the MD5
			// input. _t is a fresh random long on each call and may be negative. platformSource is
			// written as the literal "1", which equals the variable.
			String paramsStr2 = siteID + platformSource + version + time + personalKey;
			String pkey2 = Md5Util.md5(paramsStr2);
			String randomNum = String.valueOf(new Random().nextLong());
			params.put("_t", randomNum);
			params.put("appkey", getAppkey);
			params.put("ltime", "");
			params.put("pkey", pkey2);
			params.put("platformSource", "1");
			params.put("time", time);
			params.put("sid", siteID);
			params.put("version", version);
			break;

		case SUBJECT_LIST_LOGIN:

			String paramsStr10 = siteID + platformSource + version + time + personalKey;
			String pkey10 = Md5Util.md5(paramsStr10);
			String randomNum10 = String.valueOf(new Random().nextLong());
			params.put("_t", randomNum10);
			params.put("appkey", getAppkey);
			params.put("ltime", "");
			params.put("pkey", pkey10);
			params.put("platformSource", "1");
			params.put("time", time);
			params.put("sid", siteID);
			params.put("version", version);

			break;
		case STUDY_TOOLS:
			// Read from the stored params under subjectID but sent as edusubjectID; the digest
			// starts with the account id.
			String subjectID = type.getParams().get("subjectID");
			String paramsStr3 = uid + subjectID + platformSource + version + time + personalKey;
			String pkey3 = Md5Util.md5(paramsStr3);
			String randomNum3 = String.valueOf(new Random().nextLong());
			params.put("pkey", pkey3);
			params.put("time", time);
			params.put("ltime", "");
			params.put("edusubjectID", subjectID);
			params.put("userID", uid);
			params.put("version", version);
			params.put("random", randomNum3);
			params.put("platformSource", platformSource);
			break;
		case CWARE:
			String subjectID4 = type.getParams().get("eduSubjectID");
			params.put("eduSubjectID", subjectID4);
			params.put("fordown", "");
			params.put("ltime", "");
			// Here personalKey comes before time in the digest input, unlike the other types;
			// swapping them would change pkey.
			String paramsStr4 = siteID + subjectID4 + platformSource + version + personalKey + time;
			String pkey4 = Md5Util.md5(paramsStr4);
			params.put("pkey", pkey4);
			params.put("platformSource", "1");
			params.put("sid", siteID);
			params.put("time", time);
			params.put("version", version);
			params.put("vflag", "1");
			break;
		case CWARE_FREE:
			// The stored eduSubjectID value is sent under the name courseID and hashed without a
			// site id.
			String cwID1 = type.getParams().get("eduSubjectID");
			String paramsStr5 = cwID1 + platformSource + version + time + personalKey;
			String pkey5 = Md5Util.md5(paramsStr5);
			params.put("pkey", pkey5);
			params.put("time", time);
			params.put("courseID", cwID1);
			params.put("platformSource", platformSource);
			params.put("version", version);
			params.put("ltime", "");
			break;
		case VIDEO_LIST:
			String cwID2 = type.getParams().get("cwID");
			// getType is "2" when AppConfig.isDebug() is true and "1" otherwise, and the same
			// value feeds both the digest and the sent field; the device id is hashed and also
			// sent as username.
			String getType2 = AppConfig.isDebug() ? "2" : "1";
			String paramsStr6 = getType2 + AppConfig.getDeviceId() + cwID2 + platformSource + version + time + personalKey;
			// This type, FREE_VIDEO and SELECT_VOUCHER_NUM hash with md5Hex; the other signed
			// types use md5.
			String pkey6 = Md5Util.md5Hex(paramsStr6);
			params.put("cwID", cwID2);
			params.put("freeOpenVersion", "");
			params.put("getType", getType2);
			params.put("innerCwareID", "");
			params.put("pkey", pkey6);
			params.put("platformSource", platformSource);
			params.put("time", time);
			params.put("username", AppConfig.getDeviceId());
			params.put("version", version);
			params.put("cdn", "1");
			params.put("isNew", "1");
			params.put("random", String.valueOf(new Random().nextLong()));
			params.put("userID", AppConfig.getAccountId());
			params.put("liveDownFlag", "1");
			break;
		case GET_VIDEO_CONDITION:
			// GET_VIDEO_CONDITION and COURSE_ALL_COURSE hash only the shared values and take
			// nothing from the stored params.
			String pkey7 = Md5Util.md5(platformSource + version + time + personalKey);
			params.put("ltime", "");
			params.put("pkey", pkey7);
			params.put("platformSource", platformSource);
			params.put("time", time);
			params.put("version", version);
			break;
		case COURSE_ALL_COURSE:
			String pkey13 = Md5Util.md5(platformSource + version + time + personalKey);
			params.put("ltime", "");
			params.put("pkey", pkey13);
			params.put("time", time);
			params.put("platformSource", platformSource);
			params.put("version", version);
			break;
		case COURSE_SUBSCRIB_COURSE:
			// courseEduID and selectedArea are both read from the constant, but only courseEduID
			// enters the digest.
			String eduCourseID = type.getParams().get(
					"courseEduID");
			String selectedArea = type.getParams().get(
					"selectedArea");
			String pkey14 = Md5Util.md5(eduCourseID + platformSource + version
					+ time + personalKey);
			params.put("courseEduID", eduCourseID);
			params.put("selectedArea", selectedArea);
			params.put("ltime", "");
			params.put("pkey", pkey14);
			params.put("time", time);
			params.put("platformSource", platformSource);
			params.put("version", version);
			params.put("userID", uid);
			break;

		case Audition_SEARCH:
			String deviceID = type.getParams().get("deviceID");
			// The digest leaves out platformSource and version: it is deviceID + time +
			// personalKey, with deviceID taken from the stored params rather than AppConfig.
			String pkey15 = Md5Util.md5(deviceID + time + personalKey);
			params.put("deviceID", deviceID);
			params.put("ltime", "");
			params.put("pkey", pkey15);
			params.put("time", time);
			params.put("platformSource", platformSource);
			params.put("version", version);
			break;

		case AUDITION_COURSE:
			// courseIDs is read, sent and hashed as one string, exactly as stored.
			String courseIDs = type.getParams().get("courseIDs");
			String pkey16 = Md5Util.md5(courseIDs + platformSource + version
					+ time + personalKey);
			params.put("courseIDs", courseIDs);
			params.put("ltime", "");
			params.put("pkey", pkey16);
			params.put("platformSource", platformSource);
			params.put("time", time);
			params.put("version", version);

			break;

		case GET_STUDY_TOOLS:
			String subID = type.getParams().get("edusubjectID");
			// When sync is disabled the account id is replaced by "-1" in both the userID field
			// and the digest; subject 7 with version 2.0 hashes "-1712.0" + time + personalKey.
			String useUid = AppConfig.isSyncEnabled() ? uid : "-1";
			String pkey17 = Md5Util.md5(useUid + subID + platformSource
					+ version + time + personalKey);
			params.put("ltime", "");
			params.put("pkey", pkey17);
			params.put("platformSource", platformSource);
			params.put("time", time);
			params.put("version", version);
			params.put("userID", useUid);
			params.put("edusubjectID", subID);
			break;
		case GETZBCODE:
			// The stored cwID value is sent as cwID and hashed first.
			String courseID = type.getParams().get("cwID");
			String pkey12 = Md5Util.md5(courseID + platformSource + version
					+ time + personalKey);
			params.put("cwID", courseID);
			params.put("ltime", "");
			params.put("pkey", pkey12);
			params.put("platformSource", platformSource);
			params.put("time", time);
			params.put("version", version);
			break;
		case HISTORY_ONLINE:
			// This is the only type with no pkey; a missing eduSubjectID is sent as an empty
			// string rather than null.
			String eduSubjectID = type.getParams().get("eduSubjectID");
			if (eduSubjectID == null)
				eduSubjectID = "";
			params.put("ltime", "");
			params.put("time", time);
			params.put("userID", uid);
			params.put("eduSubjectID", eduSubjectID);
			params.put("platformSource", platformSource);
			params.put("version", version);
			break;

		case UPLOAD_HISTORY_ONLINE:
			// The whole history string is both sent and hashed, so the digest covers the payload;
			// buildUrl does not attach these fields to its URL.
			String strBatch = type.getParams().get("history");
			String pkey11 = Md5Util.md5(strBatch + platformSource + version + time + personalKey);

			params.put("pkey", pkey11);
			params.put("ltime", "");
			params.put("time", time);
			params.put("history", strBatch);
			params.put("platformSource", platformSource);
			params.put("version", version);
			break;
		case FREE_VIDEO:
			// pkey=getType + username + courseID + platformSource + version + time +PERSONAL_KEY3
			String courseId = type.getParams().get("cwID");
			// Uses the same pkey layout and core fields as VIDEO_LIST but leaves out isNew, userID
			// and liveDownFlag.
			params.put("cdn", "1");
			params.put("cwID", courseId);
			params.put("freeOpenVersion", "");
			String getType3 = AppConfig.isDebug() ? "2" : "1";
			params.put("getType", getType3);
			params.put("innerCwareID", "");
			params.put("pkey", Md5Util.md5Hex(getType3 + AppConfig.getDeviceId()
					+ courseId + platformSource + version + time + personalKey));
			params.put("platformSource", platformSource);
			params.put("random", String.valueOf(new Random().nextLong()));
			params.put("time", time);
			params.put("username", AppConfig.getDeviceId());
			params.put("version", version);
			break;
		case FREE_VIDEO_LIST:
			String courseID1 = type.getParams().get("courseID");
			String teacherId = type.getParams().get("teacherID");
			String year = type.getParams().get("year");
			String startIndex = type.getParams().get("startIndex");
			String endIndex = type.getParams().get("endIndex");
			// startIndex and endIndex are sent but left out of the digest, which covers courseID,
			// teacherID and year, so the paging values do not enter pkey.
			String pkey8 = Md5Util.md5(courseID1 + teacherId + year + platformSource + version + time + personalKey);
			params.put("startIndex", startIndex);
			params.put("endIndex", endIndex);
			params.put("courseID", courseID1);
			params.put("teacherID", teacherId);
			params.put("year", year);
			params.put("ltime", "");
			params.put("pkey", pkey8);
			params.put("platformSource", platformSource);
			params.put("time", time);
			params.put("version", version);
			break;
		case SELECT_VOUCHER_NUM:
			String cwID3 = type.getParams().get("cwID");
			String use = type.getParams().get("use");
			params.put("cwID",cwID3);
			params.put("use",use);
			params.put("userID",uid);
			// use is sent unsigned; the digest starts with the account id, then cwID.
			String pkey18 = Md5Util.md5Hex(uid + cwID3 + platformSource + version + time + personalKey);
			params.put("pkey",pkey18);
			params.put("platformSource",platformSource);
			params.put("time",time);
			params.put("version", version);
			break;
		// No current constant reaches this, since each has a case above; a newly added constant
		// would get only appFlag.
		default:
			break;
		}

		return params;
	}

}
