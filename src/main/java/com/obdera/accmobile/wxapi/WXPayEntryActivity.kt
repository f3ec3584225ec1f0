/*
 * Receives the WeChat SDK's callback after a payment. Both init and onNewIntent pass the launching
 * intent to WXHelper's API, which calls back onResp. For pay responses the error code becomes a
 * success flag plus a string resource message; the activity then finishes and sends the result as
 * a local broadcast that PayOrderFailActivity's receiver listens for. Requests and other response
 * types are ignored.
 */
package com.obdera.accmobile.wxapi

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.util2.ResourceHelper
import app.wxapi.WXHelper
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity
import com.obdera.gdjianli.R
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WXPayEntryActivity : BaseModelFragmentActivity(), IWXAPIEventHandler {

    override fun findViews() {
    }

    override fun init() {
        WXHelper.getApi().handleIntent(intent, this)

    }

    override fun setListeners() {
    }

    override fun handleMessage() {
    }

    override fun release() {
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls see the new one, then handles it
        // like init does.
        setIntent(intent)
        WXHelper.getApi().handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        if (resp != null) {
            // Only pay responses are handled; any other type sends no broadcast and leaves the
            // activity open.
            if (ConstantsAPI.COMMAND_PAY_BY_WX == resp.type) {
                val errCode = resp.errCode
                var result: Boolean
                val msg: String
                // 0 maps to success, -2 to the cancel message, and any other code to failure; for
                // example -1 gives result false with wxpay_failure.
                when (errCode) {
                    0 -> {
                        result = true
                        msg = ResourceHelper.getString(R.string.wxpay_success)
                    }

                    -2 -> {
                        result = false
                        msg = ResourceHelper.getString(R.string.wxpay_user_cancel)
                    }

                    else -> {
                        result = false
                        msg = ResourceHelper.getString(R.string.wxpay_failure)
                    }
                }
                // finish only schedules closing, so the broadcast below is still sent from this
                // instance.
                finish()
                LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(Intent(packageName + ".action.WXPayResult").apply {
                        putExtra("WXPayResult", result)
                        putExtra("WXPayResultMsg", msg)
                    })
            }
        }
    }
}
