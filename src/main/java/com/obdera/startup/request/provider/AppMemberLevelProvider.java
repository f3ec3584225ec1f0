/*
 * Sends the device's union ID as a member-level request, and building the provider is enough to
 * start it: the constructor builds the URL and enqueues the request. The success and error
 * handlers only write to the log.
 */
package com.obdera.startup.request.provider;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.framework.utils.PhoneUtil;

import app.util2.Logger;
import app.analysis.AnalysisApi;
import app.analysis.RequestType;
import app.provider.BaseProvider;

/**
 * 提交用户的联盟ID请求
 * 
 */
public class AppMemberLevelProvider extends BaseProvider {

	public Context context = null;
	public static String TAG = AppMemberLevelProvider.class.getSimpleName();

	public AppMemberLevelProvider(Context context) {
		super(0);
		this.context = context;
		// 获取联盟ID
		String _unionID = PhoneUtil.getUnionID(context);
		// An empty ID, or the literal text "null" in any letter case, stops the request with a
		// warning.
		if (TextUtils.isEmpty(_unionID) || "null".equalsIgnoreCase(_unionID)) {
			Logger.warn(TAG, "联盟ID为空！");
		} else {
			app.core.type.RequestType requestType = RequestType.REQUEST_MEMBERLEVEL;
			// The ID is set on the request type before getUrl reads it, so the value is built into
			// the URL.
			requestType.putParam("unionID", _unionID);
			String url = AnalysisApi.getInstance().getUrl(requestType);
			// No body parameters are passed, so the ID travels in the URL only.
			prepareRequest(url, null);
			enqueue();
		}
	}

	@Override
	public void onError(String result) {
		Logger.error(TAG, "提交联盟ID失败");
	}

	@Override
	public void onSuccess(String result) {
		Logger.info(TAG, "提交联盟ID");
	}
}
