package com.obdera.framework;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import app.core3.ActivityManager2;
import app.network.ServerRedirect;

/**
 * Title: 带Volley请求队列的Application基类
 * Description: 保存全局Context，管理Volley请求队列和打开的Activity栈
 */
public abstract class BaseVolleyApplication extends Application {

	/**
	 * 请求默认的tag
	 */
	public static final String TAG = "VolleyPatterns";

	/**
	 * 全局Context，三个名字指向同一个Application对象，在onCreate中赋值
	 */
	public static Context appContext;
	public static Context mContext;
	public static Context context;

	/**
	 * 站点域名后缀，如"@examsite.example"，由子类在初始化时设置
	 */
	public static String domainSuffix = "";

	/**
	 * 应用名称，请求参数appname使用
	 */
	public static String appName = "";

	/**
	 * 平台代码，由子类在初始化时设置
	 */
	public static String platformCode = "";

	/**
	 * 单例
	 */
	public static BaseVolleyApplication mInstance;

	/**
	 * Volley请求队列
	 */
	public RequestQueue mRequestQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before any subclass code runs, so the static contexts and getInstance() are usable
		// from the subclass's own onCreate onwards.
		mInstance = this;
		appContext = this;
		mContext = this;
		context = this;
		// appName keeps a value a subclass set earlier; otherwise it is the package name.
		if (TextUtils.isEmpty(appName)) {
			appName = getPackageName();
		}
	}

	/**
	 * 单一实例
	 */
	public static synchronized BaseVolleyApplication getInstance() {
		// Null until the application's onCreate has run.
		return mInstance;
	}

	/**
	 * 全局Context（Application），onCreate之前为null
	 */
	public static Context getAppContext() {
		return appContext;
	}

	/**
	 * 同getInstance
	 */
	public static BaseVolleyApplication getVolleyApplication() {
		return getInstance();
	}

	/**
	 * 初始化Volley请求队列
	 */
	public void initVolley() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext(), ServerRedirect.newHurlStack());
		}
	}

	/**
	 * 获取请求队列，未初始化时先创建
	 */
	public RequestQueue getRequestQueue() {
		// Created on demand as well, so a request added before initVolley still has a queue.
		initVolley();
		return mRequestQueue;
	}

	/**
	 * 加入请求队列，tag为空时使用默认tag
	 *
	 * @param req 请求
	 * @param tag 用于取消请求的标识
	 */
	public <T> void addToRequestQueue(Request<T> req, String tag) {
		// An empty tag ("" is passed by some callers) falls back to the default TAG.
		req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
		getRequestQueue().add(req);
	}

	/**
	 * 以默认tag加入请求队列
	 *
	 * @param req 请求
	 */
	public <T> void addToRequestQueue(Request<T> req) {
		req.setTag(TAG);
		getRequestQueue().add(req);
	}

	/**
	 * 取消tag对应的所有未完成请求
	 *
	 * @param tag 加入队列时的tag
	 */
	public void cancelPendingRequests(Object tag) {
		// Volley rejects a null tag, so a null tag cancels nothing.
		if (mRequestQueue != null && tag != null) {
			mRequestQueue.cancelAll(tag);
		}
	}

	/**
	 * Activity栈管理。getActivityManager、getAppManager、getActivityStack和activityRegistry
	 * 返回同一个对象
	 */
	public ActivityManager2 getActivityManager() {
		return ActivityManager2.getInstance();
	}

	public ActivityManager2 getAppManager() {
		return getActivityManager();
	}

	public ActivityManager2 getActivityStack() {
		return getActivityManager();
	}

	public ActivityManager2 activityRegistry() {
		return getActivityManager();
	}
}
