/*
 * Request that delivers the raw response body as an in-memory InputStream to an optional listener.
 * It sends its own User-Agent header and keeps a parameter map that callers can fill.
 */
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import app.util3.AppInfo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class InputStreamRequest extends Request<InputStream> {
	public Response.Listener<InputStream> successListener;
	private Map<String, String> mParams = new HashMap<String, String>();

	public InputStreamRequest(String url, Response.Listener<InputStream> listener,
			Response.ErrorListener errorListener) {
		// The shorter constructor always uses GET.
		this(Method.GET, url, listener, errorListener);
	}

	public InputStreamRequest(int method, String url,
			Response.Listener<InputStream> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.successListener = listener;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> mHeaders = new HashMap<String, String>();
		// A new map is built on each call, so User-Agent is the only header this request supplies.
		mHeaders.put("User-Agent", AppInfo.getUserAgent());
		return mHeaders;
	}

	@Override
	public Map<String, String> getParams() throws AuthFailureError {
		// The same map object is returned every time, so entries a caller adds stay with the
		// request.
		return mParams;
	}

	@Override
	public Response<InputStream> parseNetworkResponse(NetworkResponse response) {
		// The body bytes are wrapped, so the whole body is already in memory and no connection
		// stays open. A null response gives a null stream.
		InputStream inputStream = response != null ? new ByteArrayInputStream(
				response.data) : null;
		return Response.success(inputStream,
				HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	public void deliverResponse(InputStream inputStream) {
		if (successListener != null) {
			successListener.onResponse(inputStream);
		}
	}
}
