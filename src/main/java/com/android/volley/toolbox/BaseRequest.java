/*
 * Base for requests that pass a parsed result of type T to an optional success listener. Each
 * request keeps its own parameter map, which getParams returns so POST parameters can be added to
 * it.
 */
package com.android.volley.toolbox;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseRequest<T> extends Request<T> {
	private Response.Listener<T> mListener;
	private Map<String, String> params;

	public BaseRequest(int method, String url, Response.ErrorListener errorListener,
			Response.Listener<T> listener) {
		super(method, url, errorListener);
		this.mListener = listener;
		params = new HashMap<String, String>();
	}

	@Override
	public void deliverResponse(T response) {
		// With a null listener the response is dropped.
		if (mListener != null) {
			mListener.onResponse(response);
		}
	}

	/* 用于POST请求添加请求参数 */
	@Override
	public Map<String, String> getParams() {
		return params;
	}
}
