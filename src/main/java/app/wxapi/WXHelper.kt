/*
 * Wraps the WeChat open SDK for sharing. The object initializer calls init with the application
 * context on first access, and the registered flag makes later init calls do nothing. getApi and
 * isInstalled check registration first. shareFile checks install state, path and name, shows a
 * toast and returns on the first failure, then sends a file message. shareMessage instead hands
 * title, content and url to WeChatShareHelper for a webpage share.
 */
package app.wxapi

import android.app.Activity
import android.content.Context
import com.obdera.accmobile.app.entity.ShareMessage
import com.obdera.accmobile.app.ui.ModelApplication
import com.obdera.framework.utils.MyToast
import com.obdera.gdjianli.R
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXFileObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import app.util2.ResourceHelper
import share.WeChatShareHelper

object WXHelper {
    private var api: IWXAPI? = null
    private var registered: Boolean = false

    init {
        init(ModelApplication.getAppContext())
    }

    @JvmStatic
    fun init(context: Context) {
        // Repeat calls return early, so the API is created and registered at most once per
        // process.
        if (registered) return
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false)
        api?.registerApp("YOUR_WECHAT_APP_ID")
        registered = true
    }

    private fun checkInit() {
        if (!registered) throw InitException("You should call WXHelper.init(context: Context) before usage")
    }

    fun getApi(): IWXAPI {
        checkInit()
        return api!!
    }

    fun isInstalled(): Boolean {
        checkInit()
        return api?.isWXAppInstalled ?: false
    }

    fun shareFile(filePath: String?, fileName: String?, isTimeline: Boolean) {
        if (!isInstalled()) {
            MyToast.show(ModelApplication.getAppContext(), ResourceHelper.getString(R.string.wechat_install_hint))
            return
        }
        // Checks run in order (installed, path, name) and only the first failing one shows its
        // toast.
        if (filePath.isNullOrBlank()) {
            MyToast.show(ModelApplication.getAppContext(), ResourceHelper.getString(R.string.file_path_cannot_empty))
            return
        }
        if (fileName.isNullOrBlank()) {
            MyToast.show(ModelApplication.getAppContext(), ResourceHelper.getString(R.string.file_name_cannot_empty))
            return
        }
        val we = WXFileObject(filePath)
        val msg = WXMediaMessage(we)
        msg.title = fileName
        val req = SendMessageToWX.Req()
        // The current time in milliseconds as a string, e.g. 1234 becomes "1234", tags the
        // request.
        req.transaction = System.currentTimeMillis().toString()
        req.message = msg
        // Timeline2 gives 1 and Session gives 0, the values defined in WXScene.
        req.scene = if (isTimeline) WXScene.Timeline2.getValue() else WXScene.Session.getValue()
        api?.sendReq(req)
    }

    fun shareMessage(activity: Activity, message: ShareMessage, isTimeline: Boolean) {
        // Does not use api, so no install or registration check happens here; 1 means timeline and
        // 0 a chat, the same values as WXScene.
        val helper = WeChatShareHelper(activity, "YOUR_WECHAT_APP_ID")
        helper.shareWebpageWithResource(
            if (isTimeline) 1 else 0,
            message.title, message.content, message.url, "",
            R.mipmap.ic_launcher
        )
    }
}
