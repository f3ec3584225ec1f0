/*
 * Parses server responses into lists typed by the caller's S, with each item cast unchecked. Each
 * parser catches its own failures, logs them under TAG and returns whatever list it has built,
 * often an empty one. Two parsers also write to stored preferences as a side effect, and
 * parseOfflineTime only does that and always returns an empty list.
 */
package i.d.a.k.api;

import android.content.ContentValues;
import android.os.Build;
import android.util.Xml;

import com.obdera.accmobile.app.base.entity.gsonbean.BaseGsonBean;
import com.obdera.accmobile.app.base.entity.gsonbean.SubmitResponseEntity;
import com.obdera.accmobile.personal.bean.UserBean;

import app.prefs.AppPrefs;
import app.config2.AppPreferences;
import app.util2.Logger;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class ResponseParser<S> {
	public static final String TAG = "c";

	/**
	 * Returns code, msg and bindFlag in that order as strings, each being optString's default when
	 * the key is missing; invalid JSON gives an empty list.
	 */
	public List<S> parseStatus(String response) {
		List<S> results = new ArrayList<>();
		try {
			JSONObject obj = new JSONObject(response);
			String code = obj.optString("code");
			String msg = obj.optString("msg");
			String bindFlag = obj.optString("bindFlag");
			results.add((S) code);
			results.add((S) msg);
			results.add((S) bindFlag);
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.logError(TAG, "解析异常:" + e.toString());
		}
		return results;
	}

	/**
	 * Reads code, msg, count and domainlist tags case-insensitively and builds one
	 * SubmitResponseEntity from code and msg; for example, a body with a code of 1 and a msg of ok
	 * yields a one-item list with code 1 and message ok.
	 */
	public List<S> parseXml(String response) {
		List<S> results = new ArrayList<>();
		try {
			ContentValues values = null;
			InputStream inStream2 = null;
			if (Build.VERSION.SDK_INT >= 19) {
				inStream2 = new ByteArrayInputStream(response.getBytes(StandardCharsets.UTF_8));
			}

			// 获得XmlPullParser对象
			XmlPullParser parser = Xml.newPullParser();

			// 解析数据
			parser.setInput(inStream2, "UTF-8");

			// 触发第一个事件
			int event = parser.getEventType();

			// 每事件步处理
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				// 文档开始事件
				case XmlPullParser.START_DOCUMENT:
					// values is created here because the parser's first event is START_DOCUMENT,
					// so it exists before any tag is read.
					values = new ContentValues();
					break;
				// 元素开始事件
				case XmlPullParser.START_TAG:
					if (parser.getName().equalsIgnoreCase("code")) {
						// nextText consumes the element's text and moves to its END_TAG, so the
						// next() below continues after this element.
						values.put("code", parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("msg")) {
						values.put("msg", parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("count")) {
						values.put("count", parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("domainlist")) {
						values.put("domainlist", parser.nextText());
					}
					break;
				}
				event = parser.next();
			}

			if (values != null) {
				BaseGsonBean baseGsonBean = new SubmitResponseEntity();
				baseGsonBean.setCode(values.getAsInteger("code"));
				baseGsonBean.setMsg(values.getAsString("msg"));
				results.add((S) baseGsonBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.logError(TAG, "解析异常:" + e.toString());
		}
		return results;
	}

	public List<S> parseOfflineTime(String response) {
		List<S> results = new ArrayList<>();

		try {
			JSONObject obj = new JSONObject(response);
			String code = obj.optString("code");
			// Code 1 stores the result field, and optLong gives 0 when that field is absent; any
			// other code stores 480. Invalid JSON stores nothing.
			if ("1".equals(code)) {
				long useTime = obj.optLong("result");
				AppPreferences.getInstance().putLong("offline_use_time", useTime);
			} else {
				AppPreferences.getInstance().putLong("offline_use_time", 480L);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.logError(TAG, "解析异常:" + e.toString());
		}
		return results;
	}

	/**
	 * Builds one UserBean from the response and, as side effects, saves sid to AppPreferences and
	 * ssouid as the uid in AppPrefs, whatever the code is.
	 */
	public List<S> parseUser(String response) {
		List<S> results = new ArrayList<>();
		UserBean menberBean = new UserBean();
		try {
			JSONObject obj = new JSONObject(response);
			String code = obj.optString("code");
			String ssoUid = obj.optString("ssouid");
			String sessionId = obj.optString("sid");
			menberBean.setMsg(obj.optString("msg"));
			menberBean.setCode(code);
			menberBean.setName(obj.optString("username"));
			menberBean.setNikeName(obj.optString("nickName"));
			menberBean.setSex(obj.optString("sex"));
			AppPreferences.getInstance().putString("sid", sessionId);
			AppPrefs.getInstance().setUid(ssoUid);
			results.add((S) menberBean);
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.logError(TAG, "解析异常:" + e.getMessage());
		}

		return results;
	}
}
