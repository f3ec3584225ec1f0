/*
 * Checks the app's signature with the server as soon as the provider is built, posting the
 * parameters made for the check-sign request. onSuccess reads a JSON reply. A code of "0" means
 * the check failed: it shows a toast, opens the returned download page and closes the app. A code
 * of "1" only logs a pass. Other codes, empty replies and parse errors are ignored or logged, and
 * the app keeps running.
 */
package com.obdera.startup.request.provider;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obdera.framework.utils.AppUtil;
import com.obdera.framework.utils.MyToast;
import com.obdera.framework.utils.StringUtil;

import java.util.Map;

import app.util2.Logger;
import app.analysis.AnalysisApi;
import app.analysis.RequestType;
import app.provider.BaseProvider;

import org.json.JSONObject;

/**
 * 验签请求
 * 
 */
public class SignProvider extends BaseProvider {

	public static String TAG = SignProvider.class.getSimpleName();
	public Context context = null;

	public SignProvider(Context context) {
		super(1);
		this.context = context;
		RequestType requestType = RequestType.REQUEST_CHECKSIGN;
		String url = AnalysisApi.getInstance().getUploadUrl(requestType);
		Map<String, String> params = AnalysisApi.getInstance().buildParams(requestType);
		prepareRequest(url, params);
		enqueue();
	}

	@Override
	public void onError(String result) {
		Logger.error(TAG, result);
	}

	@Override
	public void onSuccess(String result) {
		if (StringUtil.isNotNull(result)) {
			try {
				JSONObject obj = new JSONObject(result);
				// getString throws if the key is missing, and the catch below logs that error.
				String code = obj.getString("code");
				if ("0".equals(code)) {
					String url = obj.getString("downloadpath");
					// The toast asking for the official client is shown even when the download
					// path turns out to be empty.
					MyToast.show(context, "请使用官方客户端！");
					if (StringUtil.isNotNull(url)) {
						// 官方下载页面
						Intent _intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						// Starting an activity from a context that is not an Activity needs the
						// new-task flag.
						_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(_intent);
						// 验签失败,关闭客户端
						AppUtil.closeApp(context);
					} else {
						// If the code is "0" but the path is empty, the app stays open.
						Logger.error(TAG, "apk下载路径错误");
					}
				} else if ("1".equals(code)) {
					Logger.info(TAG, "验签通过");
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(TAG, e.toString());
			}
		}
	}
}
