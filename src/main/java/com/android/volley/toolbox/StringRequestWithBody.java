/*
 * StringRequest variant that defaults to POST and keeps a parameter map for the body. It skips
 * delivery when no success listener was given.
 */
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class StringRequestWithBody extends StringRequest {
	private static final String TAG = StringRequestWithBody.class
			.getSimpleName();
	private Map<String, String> mParams = new HashMap<String, String>();
	/**
	 * A copy of the listener is kept here so deliverResponse can check it before delegating.
	 */
	private Response.Listener<String> mListener;

	public StringRequestWithBody(String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		this(Method.POST, url, listener, errorListener);
		mParams = new HashMap<String, String>();
	}

	public StringRequestWithBody(int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.mListener = listener;
	}

	@Override
	public Map<String, String> getParams() throws AuthFailureError {
		return mParams;
	}

	@Override
	public void deliverResponse(String response) {
		// With a listener present, StringRequest's own delivery runs as usual.
		if (mListener == null) {
			return;
		}
		super.deliverResponse(response);
	}

}
