/*
 * Holds timeout and proxy settings and, on construction, wraps the process-wide default HTTPS
 * hostname verifier.
 */
package com.obdera.pay.alipay;

import android.content.Context;

import java.net.Proxy;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class NetworkManager {
	public Context context;
	public int connectTimeout = 30000;
	public int readTimeout = 30000;

	public Proxy proxy = null;

	public NetworkManager(Context context) {
		this.context = context;
		configureHostnameVerifier();
	}

	/**
	 * Captures the current default before replacing it, so the wrapper passes each check to it.
	 * Each call adds another wrapping layer around the previous verifier.
	 */
	public final void configureHostnameVerifier() {
		// 委托给此前的默认主机名校验器
		final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
		HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
			@Override
			public boolean verify(String hostname, SSLSession session) {
				return defaultVerifier.verify(hostname, session);
			}
		});
	}
}
