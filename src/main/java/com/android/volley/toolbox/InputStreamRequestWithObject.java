/*
 * Works like a request that returns the body as an InputStream, but its listener is raw-typed. Any
 * exception while parsing becomes a ParseError response instead of being thrown.
 */
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class InputStreamRequestWithObject extends Request<InputStream> {
	/**
	 * Because the listener is raw-typed, the stream reaches onResponse with no compile-time type
	 * check.
	 */
	public Response.Listener successListener;

	private Map<String, String> mParams = new HashMap<String, String>();

	public InputStreamRequestWithObject(String url,
			Response.Listener listener, Response.ErrorListener errorListener) {
		this(Method.GET, url, listener, errorListener);
	}

	public InputStreamRequestWithObject(int method, String url,
			Response.Listener listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.successListener = listener;
	}

	@Override
	public Map<String, String> getParams() throws AuthFailureError {
		return mParams;
	}

	@Override
	public Response<InputStream> parseNetworkResponse(
			NetworkResponse response) {
		// Failures here, including those from reading cache headers, become a ParseError.
		try {
			InputStream inputStream = response != null ? new ByteArrayInputStream(
					response.data) : null;
			return Response.success(inputStream,
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	public void deliverResponse(InputStream inputStream) {
		if (successListener != null) {
			successListener.onResponse(inputStream);
		}
	}
}
