/*
 * Volley GET request that asks a management service for a server IP for a school. getUrl builds
 * the URL with a time-based MD5 key and client details. parseNetworkResponse turns the JSON reply
 * either into an "ip#msg" string for the listener or into an error.
 */
package net.ip;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.utils.DateUtil;
import com.obdera.framework.utils.PhoneUtil;
import com.obdera.framework.utils.StringUtil;

import app.config2.SiteCodeUtil;
import app.crypto.Md5Util;
import app.util2.Logger;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: GetIpRequest
 * @Description: 获取IP的请求
 */
public class GetIpRequest extends StringRequest {

	public final String tag = "GetIPRequest";
	public String schoolId = "";

	public GetIpRequest(String schoolId, Response.Listener<String> listener,
						Response.ErrorListener errorListener) {
		// The URL passed here is empty because the overridden getUrl builds the real one each time
		// it is called.
		super(Method.GET, "", listener, errorListener);
		this.schoolId = schoolId;
	}

	/**
	 * 获取要请求的URL地址
	 */
	@Override
	public String getUrl() {
		Map<String, String> params = new HashMap<String, String>();
		// Every call takes the current time, so the time parameter and the key derived from it
		// change from call to call.
		Date now = new Date();
		String time = DateUtil.getString(now);
		params.put("time", time);
		params.put("platformSource", "1");
		// The key is the MD5 of "1", then the time string, then a fixed suffix. The "1" has to
		// agree with platformSource, and the time has to equal the "time" parameter sent.
		String key = Md5Util.md5("" + 1 + time + "YOUR_PKEY_SALT");
		params.put("pkey", key);
		params.put("schoolID", schoolId);
		params.put("siteID", SiteCodeUtil.getSiteCode());
		params.put("version", PhoneUtil.getVerName(BaseApplication.appContext));
		params.put("cdn", "1");
		return StringUtil.getRequestUrl("http://manage.mobile.service.example/analysisApi/getServerIP.shtm", params);
	}

	/**
	 * 对网络返回结果的json处理
	 */
	@Override
	public Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// Decodes with the charset named in the headers and falls back to the platform default
			// if that charset is unsupported.
			parsed = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		JSONObject result = null;
		String ip = "";
		String msg = "";
		try {
			Logger.info(tag, parsed);
			result = new JSONObject(parsed);
		} catch (Exception e) {
			e.printStackTrace();
			// A body that is not JSON becomes an error without a message.
			return Response.error(new VolleyError());
		}
		int code = result.optInt("code");
		// Any code other than 1 is an error, including a missing code, because optInt returns 0
		// for it.
		if (code != 1) {
			return Response.error(new VolleyError("获取单个IP失败"));
		}
		ip = result.optString("serverIp");
		String timeParam = result.optString("timeParam");
		try {
			// timeParam is a JSON string nested inside the reply. If it is missing or invalid, msg
			// stays "" and the request still succeeds.
			JSONObject jsonMsg = new JSONObject(timeParam);
			msg = jsonMsg.optString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// For example, serverIp A and msg B give "A#B", so the listener must split on '#'.
		return Response.success(ip + "#" + msg,
				HttpHeaderParser.parseCacheHeaders(response));
	}

}
