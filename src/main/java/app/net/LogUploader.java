/*
 * Uploads a log file from external storage in two steps. uploadPendingLog posts the file as
 * multipart form data on a new thread. If the server answers with code 1 and a result value,
 * uploadLogFile sends that value in a Volley POST signed by buildPostParams. Results reach the
 * caller's Handler as empty messages: 104 when the second request returns code 1, and 105 on the
 * failures that report back.
 */
package app.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obdera.framework.utils.AppUtil;
import com.obdera.framework.utils.BaseConfig;
import com.obdera.framework.utils.DateUtil;
import com.obdera.framework.utils.NetUtil;
import com.obdera.framework.utils.PhoneUtil;
import com.obdera.framework.utils.StringUtil;

import app.crypto.Md5Util;
import app.network.ServerRedirect;
import app.util2.Logger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class LogUploader {
	public File logFile;
	public String deviceId;
	public String appKey;
	public Context context;
	/**
	 * Starts false, so uploadPendingLog does nothing until a caller sets it; being static, it
	 * applies to every instance.
	 */
	public static boolean enabled = false;
	public Handler handler;

	public String versionName;
	/**
	 * Static, so a second multipart upload cannot start from any instance while one is running. It
	 * is set before the worker thread starts and cleared by that thread once it has a result or an
	 * exception.
	 */
	public static boolean uploading;
	private static RequestQueue sRequestQueue;

	public LogUploader(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		this.deviceId = PhoneUtil.getDeviceUniqueID(context);
		this.appKey = PhoneUtil.getAppKey(context);
		this.versionName = PhoneUtil.getVerName(context);
	}

	/**
	 * The same formatted date goes into both pkey and time; pkey is the MD5 of device ID, app key,
	 * that date and a fixed salt. The hh field is 12-hour with no AM/PM marker, so 14:05:09
	 * appears as 02:05:09.
	 */
	public Map<String, String> buildPostParams(String content) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		String date = format.format(new Date());
		Map<String, String> paramValues = new HashMap<String, String>();
		String pkey = deviceId + appKey + date + "PKEY_SALT";
		pkey = Md5Util.md5(pkey);

		paramValues.put("pkey", pkey);
		paramValues.put("deviceid", deviceId);
		paramValues.put("versionname",
				AppUtil.getPackageInfo(context).versionName);
		paramValues.put("appkey", appKey);
		paramValues.put("content", content);
		paramValues.put("time", date);

		return paramValues;
	}

	/**
	 * Returns the "result" string from a JSON body, or an empty string when the body is null or
	 * empty, is not valid JSON, or has no result key.
	 */
	public final String parseResult(String content) {
		String result = "";
		if (!TextUtils.isEmpty(content)) {
			try {
				JSONObject obj = new JSONObject(content);
				if (obj.has("result")) {
					result = obj.getString("result");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public void uploadLogFile(String uristr) {
		// Without a network the method returns without sending any Handler message.
		boolean available = NetUtil.detectAvailable(context);
		if (!available) {
			return;
		}
		String urlUpload = BaseConfig.getInstance().getConfig()
				.getProperty("analysisapi")
				+ BaseConfig.getInstance().getConfig()
				.getProperty("UPLOAD_LOG");

		// The uploaded file's location travels as the content parameter; the map and the base URL
		// go to StringUtil.getRequestUrl to build the request URI.
		Map<String, String> paramValues = buildPostParams(uristr);
		String uri = StringUtil.getRequestUrl(urlUpload, paramValues);

		Logger.info("UploadLog", "上传文件地址的url = " + uri);
		StringRequest request = new StringRequest(Request.Method.POST, uri,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						String code;
						try {
							code = new JSONObject(arg0).getString("code");
							Logger.info("UploadLog", "上传文件地址返回的code = " + code);
							// The code is trimmed before parsing, so " 1 " counts as success. A
							// missing or non-numeric code lands in the catch and reports 105, like
							// any other failure.
							if (Integer.parseInt(code.trim()) != 1) {
								handler.sendEmptyMessage(105);
							} else{
								handler.sendEmptyMessage(104);
							}
						} catch (JSONException | NumberFormatException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(105);
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						handler.sendEmptyMessage(105);
					}
				});

		RequestQueue queue;
		// Locking on the class stops two concurrent callers from each building a queue. The queue
		// is built from the application context rather than the caller's context.
		synchronized (LogUploader.class) {
			if (sRequestQueue == null) {
				sRequestQueue = Volley.newRequestQueue(context.getApplicationContext(), ServerRedirect.newHurlStack());
			}
			queue = sRequestQueue;
		}
		queue.add(request);
	}

	public void uploadPendingLog() {
		// Returns at once when uploading is disabled or another upload is in flight.
		if (uploading || !enabled)
			return;
		String exStr = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		String packageName = "";
		PackageInfo info = AppUtil.getPackageInfo(context);
		if (info != null)
			packageName = info.packageName;
		exStr += File.separator + packageName;
		// The package name is joined to the file name, not used as a folder: the file FileNewLogger
		// writes, e.g. "/storage/emulated/0" and "com.x" give "/storage/emulated/0/com.x.txt".
		logFile = new File(exStr + ".txt");
		// A missing or empty log file means nothing is uploaded and no message is sent.
		if (logFile.exists() && logFile.length() != 0) {
			uploading = true;
			new Thread() {
				@Override
				public void run() {
					String timestamp = DateUtil.getCurrentDate();
					// The space is escaped because the timestamp goes straight into the query
					// string; the unescaped timestamp is what gets hashed into pkey.
					String time = timestamp.replace(" ", "%20");
					String pkey = Md5Util.md5(timestamp + "PKEY_SALT");
					String urlAddress = "https://upload.example/analysisApi/upload/getUploadFile.shtm?pkey="
							+ pkey + "&time=" + time;
					HttpClient httpClient = new DefaultHttpClient();
					httpClient.getConnectionManager().closeIdleConnections(20,
							TimeUnit.SECONDS);
					HttpURLConnection con = null;
					try {
						URL url = new URL(urlAddress);
						con = (HttpURLConnection) ServerRedirect
								.openConnection(url);

						con.setDoInput(true);
						con.setDoOutput(true);
						con.setUseCaches(false);

						con.setConnectTimeout(6000);
						con.setReadTimeout(25000);

						con.setRequestMethod("POST");
						con.setRequestProperty("Connection", "Keep-Alive");
						con.setRequestProperty("Charset", "UTF-8");

						// Each part starts with "--" and this boundary, and the body ends with the
						// boundary followed by "--". The Content-Type header carries the same
						// value without the leading dashes.
						String boundary = "---------------------------239738083042818571953359096";
						String begintBoundary = boundary;
						con.setRequestProperty("Content-Type",
								"multipart/form-data" + "; boundary="
										+ begintBoundary);

						// write form data
						StringBuilder sb = new StringBuilder();
						// Four text fields precede the file: origin, time, a securecode from
						// md5Truncated of a fixed secret plus time with length 16, and a random
						// long. HashMap iteration decides the order of these parts.
						Map<String, String> params = new HashMap<String, String>();
						String sdfStr = DateUtil.getString(new Date());
						params.put("origin", "APP_ORIGIN");
						params.put("time", sdfStr);
						params.put("securecode", Md5Util.md5Truncated("SECURE_CODE_SECRET"
								+ sdfStr, 16));
						params.put("random", String.valueOf(new Random()
								.nextLong()));
						for (Map.Entry<String, String> entry : params.entrySet()) {
							sb.append("--");
							sb.append(begintBoundary);
							sb.append("\r\n");

							sb.append("Content-Disposition: form-data; name=\""
									+ entry.getKey() + "\"" + "\r\n\r\n");
							sb.append(entry.getValue());
							sb.append("\r\n");
						}
						DataOutputStream ds = new DataOutputStream(
								con.getOutputStream());
						ds.write(sb.toString().getBytes());

						// write form file
						String fileName = "a.txt";
						sb = new StringBuilder();
						sb.append("--");
						sb.append(begintBoundary);
						sb.append("\r\n");
						// The file part is always named hello with filename a.txt, whatever the
						// local file is called.
						sb.append("Content-Disposition: form-data; name=\"hello\"; filename=\""
								+ fileName + "\"\r\n");
						sb.append("Content-Type: text/plain" + "\r\n\r\n");
						ds.writeBytes(sb.toString());
						// write file content
						FileInputStream is = new FileInputStream(
								logFile.getAbsolutePath());
						byte[] buffer = new byte[1024];
						int readLength = -1;
						try {
							// The file is streamed in 1 KB chunks, so its whole content is never
							// held in memory at once.
							while ((readLength = is.read(buffer)) != -1) {
								ds.write(buffer, 0, readLength);
							}
						} finally {
							is.close();
						}
						ds.writeBytes("\r\n");

						ds.writeBytes("--" + begintBoundary + "--\r\n");
						ds.flush();
						is.close();

						// read response
						InputStream res = con.getInputStream();
						InputStreamReader isr = new InputStreamReader(res,
								StandardCharsets.UTF_8);
						BufferedReader br = new BufferedReader(isr);
						String temp;
						try {
							// Only the first response line is read, so the JSON must fit on one
							// line. A null or invalid line throws in the JSONObject constructor
							// and goes to the catch below.
							temp = br.readLine();
						} finally {
							br.close();
						}
						JSONObject json = new JSONObject(temp);
						String code = json.optString("code");
						// uploading is cleared as soon as the follow-up request is queued, not
						// when it completes.
						if (code != null && "1".equals(code.trim())) {
							String uristr = parseResult(temp);
							Logger.info("UploadLog", "fileurl = " + uristr);
							if (StringUtil.isNotNull(uristr)) {
								uploadLogFile(uristr);
								uploading = false;
							} else {
								handler.sendEmptyMessage(105);
								uploading = false;
							}
						} else {
							handler.sendEmptyMessage(105);
							uploading = false;
						}

					} catch (Exception e) {
						// An exception while connecting, writing or parsing sends 105 and clears
						// uploading; the finally block disconnects in either case.
						e.printStackTrace();
						handler.sendEmptyMessage(105);
						uploading = false;
					} finally {
						if (con != null) {
							con.disconnect();
						}
					}

				}
			}.start();
		}
	}
}
