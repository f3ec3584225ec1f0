/*
 * Sends a user's stored study records to the server as one XML POST and deletes the sent rows once
 * the reply reports success. All the work starts in the constructor: when there is a network and
 * at least one row, it records the highest row id, reads the rows, builds the XML and queues an
 * XmlPostRequest tagged with tag. The two listeners run when Volley delivers the parsed reply, and
 * they report to callback.
 */
package app.alnetro.studytime;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Xml;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.utils.DateUtil;
import com.obdera.framework.utils.KeyUtil;
import com.obdera.framework.utils.NetUtil;

import app.crypto.Md5Util;
import app.util2.Logger;

import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

/**
 * 同步学习时长
 */
public class StudyTimeUploader {

	public final String tag = "UploadTimePoint"; // 请求标识
	public String uid;
	public String courseId;
	/**
	 * The user's last row id when the rows were read for upload: success clears only the rows sent.
	 */
	public long lastSentId;
	/**
	 * Both listeners check this for null, so it may stay unset.
	 */
	public UploadCallback<Map<String, String>> callback;

	public StudyTimeUploader(Context context, String uid, String courseId) {
		this.uid = uid;
		this.courseId = courseId;

		if (NetUtil.detectAvailable(context)) {
			if (StudyTimeDao.hasRecords(uid)) {
				// The id is read before the rows themselves so that the delete bound in
				// successListener covers what was queried.
				lastSentId = StudyTimeDao.queryLastId(uid);
				Cursor cursor = StudyTimeDao.queryByUid(uid); //取 uid相同的所有数据

				Uri uri = Uri
						.parse("http://jxjyflat.example/jxjy_flat/mobileApi/postStudyTime.do");
				Uri.Builder builder = uri.buildUpon();
				final String url = builder.toString();

				// 提交参数
				Object[] params = new Object[1];

				XmlPostRequest xmlPostRequest = new XmlPostRequest(url, successListener, errorListener);
				String xml = buildUploadXml(cursor, context, uid, courseId, "StudyRecord");
				// XmlPostRequest sends params[0] as the request body, so setParams must run before
				// the request is queued.
				params[0] = xml + "";
				xmlPostRequest.setParams(params);

				BaseVolleyApplication.getVolleyApplication().addToRequestQueue(xmlPostRequest, tag);
			}
		}
	}

	public Response.Listener<Map<String, String>> successListener = new Response.Listener<Map<String, String>>() {

		@Override
		public void onResponse(Map<String, String> maps) {
			// This sees only the map built by XmlPostRequest.parseResponse; a missing code key, as
			// after a parse error, counts as failure.
			if ("1".equals(maps.get("code"))) {
				// 删除数据库对应用户ID数据
				StudyTimeDao.deleteByUid(uid, lastSentId); //同步到服务器后删除本地数据
				if (callback != null) {
					callback.onSuccess(maps);
				}

				Logger.info(tag, "同步学习时长成功");

			} else {
				Logger.error(tag, "同步学习时长失败");

				if (callback != null) {
					callback.onFailure();
				}
			}
		}
	};

	public Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			Logger.error(tag, "同步学习时长失败");
			if (callback != null) {
				callback.onFailure();
			}
		}
	};

	/**
	 * 同步学习时长生成xml
	 */
	public static String buildUploadXml(Cursor cursor, Context context, String uid, String courseId,
			String tag) {
		// 写xml
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			XmlSerializer xmlSerializer = Xml.newSerializer();
			String deviceId = KeyUtil.getKeyDeviceId(context);
			String sendTime = DateUtil.getString(new Date());

			// The key is the MD5 of a fixed prefix followed by courseId, uid, the same sendTime
			// written below, deviceId and the digit 1, so sendTime must be computed once and
			// reused for both.
			String pkey = Md5Util.md5("PKEY_SALT_PLACEHOLDER" + courseId + uid + sendTime + deviceId
					+ 1);

			xmlSerializer.setOutput(baos, "UTF-8");
			xmlSerializer.startDocument(null, Boolean.valueOf(true));

			xmlSerializer.startTag("", "ret");

			xmlSerializer.startTag("", "DeviceID");
			xmlSerializer
					.text(deviceId);
			xmlSerializer.endTag("", "DeviceID");

			xmlSerializer.startTag("", "DeviceType");
			xmlSerializer.text("1");
			xmlSerializer.endTag("", "DeviceType");

			xmlSerializer.startTag("", "UserID");
			xmlSerializer.text(uid);
			xmlSerializer.endTag("", "UserID");

			xmlSerializer.startTag("", "BatchID");
			xmlSerializer.text(courseId);
			xmlSerializer.endTag("", "BatchID");

			xmlSerializer.startTag("", "SendTime");
			xmlSerializer.text(sendTime);
			xmlSerializer.endTag("", "SendTime");

			xmlSerializer.startTag("", "Pkey");
			xmlSerializer.text(pkey);
			xmlSerializer.endTag("", "Pkey");

			xmlSerializer.startTag("", tag);
			String attr = "";
			// Reads the cursor forward from its current position; each row becomes a Course
			// element with one child per column, named after the column alias.
			while (cursor.moveToNext()) {
				xmlSerializer.startTag(attr, "Course");
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					xmlSerializer.startTag(attr, cursor.getColumnName(i));
					if (cursor.getString(i) != null) {
						// VideoTime holds seconds and is rendered by formatDuration, so 65 becomes
						// 00:01:05; CreateTime holds epoch milliseconds and is rendered as a
						// date-time string.
						if (cursor.getColumnName(i).equals("VideoTime")) {
							xmlSerializer
									.text(TimeFormatter
											.formatDuration(Integer.parseInt(cursor
													.getString(i))));
						} else if (cursor.getColumnName(i).equals("CreateTime")) {
							xmlSerializer
									.text(TimeFormatter
											.formatDate(Long.parseLong(cursor
															.getString(i)),
													"yyyy-MM-dd HH:mm:ss"));
						} else {
							xmlSerializer.text(cursor.getString(i));
						}
					} else {
						// A null column value still produces an empty element, so every Course has
						// the same children.
						xmlSerializer.text("");
					}

					xmlSerializer.endTag(attr, cursor.getColumnName(i));
				}
				xmlSerializer.endTag(attr, "Course");
			}

			xmlSerializer.endTag(attr, tag);
			xmlSerializer.endTag("", "ret");

			xmlSerializer.endDocument();

			// The cursor is closed only when serialization completes; after an exception the bytes
			// written so far are returned.
			cursor.close();

			baos.flush();
			baos.close();

		} catch (Exception e) {
			Logger.error("setUploadXml", e.toString());
		}
		return new String(baos.toByteArray());
	}

}
