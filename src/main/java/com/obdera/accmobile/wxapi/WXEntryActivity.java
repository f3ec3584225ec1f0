/*
 * Receives callbacks from the WeChat open SDK and turns them into event-bus posts. onCreate and
 * onNewIntent pass the launching intent to the IWXAPI, which calls back onResp. A share response
 * with ERR_OK or ERR_SENT_FAILED posts a ShareEvent under "JS_SHARE". Any other response notifies
 * observers of callbackUri and posts the login code, or an empty string on error, under
 * "wx_login_code". The activity then finishes.
 */
package com.obdera.accmobile.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.obdera.framework.utils.BaseConfig;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util2.Logger;
import app.share.ShareEvent;

import org.simple.eventbus.EventBus;

public class WXEntryActivity extends Activity implements
		IWXAPIEventHandler {

	public static Uri callbackUri = Uri.parse("content://jiansheProvider/observer/wxcallback");

	public IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(api == null) {
			// The API is created and registered once per instance, both times with the "wxappid"
			// property from BaseConfig.
			api = WXAPIFactory.createWXAPI(this, BaseConfig.getInstance().getConfig().getProperty("wxappid"), false);
			api.registerApp(BaseConfig.getInstance().getConfig().getProperty("wxappid"));
		}
		Logger.logDebugWithTag("WXEntryActivity", "handlerResult:" + api.handleIntent(getIntent(), this));
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent returning the newest intent; api is already set here because
		// onCreate runs first.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		req.toString();
		req.getType();

	}

	@Override
	public void onResp(BaseResp resp) {
		Logger.logInfo("WxXcxT WXEntryActivity onResp = "+resp.errCode);
		// The second ShareEvent argument is "1" for ERR_OK and "0" for ERR_SENT_FAILED; other
		// codes, such as a cancel, post nothing but still finish.
		if(resp instanceof SendMessageToWX.Resp){
			switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_SENT_FAILED:
					EventBus.getDefault().post(new ShareEvent("1", "0"), "JS_SHARE");
					break;
				case BaseResp.ErrCode.ERR_OK:
					EventBus.getDefault().post(new ShareEvent("1", "1"), "JS_SHARE");
					break;
			}
			finish();
			return;
		}
		// Observers of callbackUri are notified before the login result is posted.
		getContentResolver().notifyChange(callbackUri, null);
		if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
			// An empty string is the failure value that subscribers of "wx_login_code" receive.
			EventBus.getDefault().post("", "wx_login_code");
		} else {
			try {
				// If the response is not a SendAuth.Resp, the cast throws, the exception is
				// printed and no code is posted.
				SendAuth.Resp restmp = (SendAuth.Resp) resp;
				String code = restmp.code;
				EventBus.getDefault().post(code, "wx_login_code");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Logger.logInfoWithTag("WXEntryActivity--微信回调消息", "code" + resp.errCode + "result0");
		finish();
	}
}
