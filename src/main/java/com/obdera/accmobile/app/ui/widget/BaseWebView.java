/*
 * WebView that enables JavaScript and registers a JsBridge under the name JavaScriptInterface in
 * every constructor. Both loadUrl overloads pass the URL through UrlHelper.formatUrl before
 * WebView loads it.
 */
package com.obdera.accmobile.app.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

import app.web.bridge.JsBridge;
import app.util2.UrlHelper;

import java.util.Map;

/**
 * app基础WebView
 */
public class BaseWebView extends WebView {

	public static final String TAG = BaseWebView.class.getSimpleName();

	public BaseWebView(Context context) {
		super(context);
		setJsInterface();
	}

	/**
	 * Java picks this overload for JsBridge arguments, as in setJsInterface, because it is more
	 * specific than the Object overload; both delegate to WebView.
	 */
	public void addJavascriptInterface(JsBridge object, String name) {
		super.addJavascriptInterface(object, name);
	}

	@Override
	public void loadUrl(String url) {
		super.loadUrl(UrlHelper.formatUrl(url));
	}

	public void setJsInterface() {
		getSettings().setJavaScriptEnabled(true);
		// Empty anonymous subclass of JsBridge, constructed with this view.
		JsBridge jsBridge = new JsBridge(this) {
		};
		addJavascriptInterface(jsBridge, "JavaScriptInterface");
	}

    @Override
    public void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setJsInterface();
	}

	@Override
	public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
		// The headers map is passed on unchanged; only the URL is formatted.
		super.loadUrl(UrlHelper.formatUrl(url), additionalHttpHeaders);
	}

	public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setJsInterface();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public BaseWebView(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		setJsInterface();
	}



}
