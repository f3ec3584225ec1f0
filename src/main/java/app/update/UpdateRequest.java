/*
 * Performs the update check as a single GET. request builds a signed query from the app key, uid
 * and version name, queues a Volley StringRequest, and reports through UpdateCallback. A response
 * whose code is "1" is parsed with UpdateParser and passed to onSuccess. Any other code,
 * unparseable JSON or a network error calls onFailure. Each call builds its own listeners around
 * the callback it was given.
 */
package app.update;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.utils.DateUtil;
import com.obdera.framework.utils.PhoneUtil;
import com.obdera.framework.utils.StringUtil;

import app.crypto.Md5Util;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: UpdateRequest
 */

public class UpdateRequest {

	// 生成 pkey 时拼接的密钥
	private static final String KEY = "YOUR_PKEY_SALT";

	public final String url = "https://mobile-api.example/analysisApi/upgrade/constraintUpgradeNew.shtm";

	public void request(String uid, final UpdateCallback callback) {
		Date time = new Date();
		String timeStr = DateUtil.getString(time);
		// This variable holds the version name, which is hashed and sent under versioncode.
		String vercode = PhoneUtil.getVerName(BaseVolleyApplication.appContext);
		// pkey is the MD5 of version name, time and KEY in that order, and the same timeStr is
		// sent as time.
		String pkey = vercode + timeStr + KEY;
		pkey = Md5Util.md5(pkey);
		Map<String, String> map = new HashMap<>();
		map.put("appkey", PhoneUtil.getAppKey(BaseVolleyApplication.appContext));
		map.put("pkey", pkey);
		map.put("time", timeStr);
		map.put("uid", uid);
		map.put("versioncode", vercode);

		String upUrl = StringUtil.getRequestUrl(url, map);

		final Response.Listener<String> listener = new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				try {
					JSONObject jObj=new JSONObject(result);
					String code=jObj.optString("code");
					// optString returns an empty string when code is absent, so equals cannot
					// throw here and a missing code counts as failure.
					if(code.equals("1")){
						UpdateInfo info= UpdateParser.parse(jObj);
						callback.onSuccess(info);
					}else{
						callback.onFailure();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					callback.onFailure();
				}
			}
		};

		final Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				callback.onFailure();
			}
		};
		StringRequest request = new StringRequest(
				Request.Method.GET, upUrl, listener, errorListener);

		BaseVolleyApplication.getInstance().addToRequestQueue(request);
	}
}
