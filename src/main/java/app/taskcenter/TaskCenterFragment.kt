/*
 * Shows a web task-center page inside a fragment and connects it to native screens. loadData
 * registers the JavaScript bridge, loads the page with the site id, a timestamp and a signature,
 * and wires the retry button. initView's client shows the error layout when a load fails.
 * Event-bus subscribers reload the page on login changes and refresh events, and becoming visible
 * asks the page to run getUserIntegral. The bridge opens an exam page or the login screen, and
 * moves share requests onto the UI thread.
 */
package app.taskcenter

import android.view.View
import android.webkit.JavascriptInterface
import android.widget.TextView
import app.binding.AbstractWebViewBinding
import app.config.AppConfig
import app.init.AppViewModel
import i.d.a.k.common.Toggle
import app.login.ui.LoginUtil
import app.taskcenter.event.RefreshTaskCenterEvent
import app.ui.base.BaseMvvmFragment
import app.util2.PrefsHelper
import app.util2.ShareHelper
import app.util2.Signer
import com.obdera.accmobile.app.entity.ShareMessage
import com.obdera.accmobile.home.activity.PubH5DetailAcitivty
import com.obdera.framework.utils.NetUtil
import com.obdera.gdjianli.R
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import org.simple.eventbus.Subscriber

class TaskCenterFragment : BaseMvvmFragment<AbstractWebViewBinding, AppViewModel>() {

    companion object {

        @JvmStatic
        fun newInstance(): TaskCenterFragment {
            return TaskCenterFragment()
        }

        //H5
        var taskCenterUrl = "https://www.taskcenter.example/api/taskCenter"
    }

    override fun getVariableId(): Int {
        return 17
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_task_center
    }

    private var errorView3: View? = null
    private var phoneErrorText: TextView? = null

    @Subscriber(tag = "LOGIN_AND_LOGOUT")
    fun logInAndOut(loginAndLogoutEvent: Toggle) {
        // After a login or logout this loads the URL with only sid, so unlike loadData and the
        // retry button it carries no t or p parameter.
        mBinding.webView.loadUrl("$taskCenterUrl?sid=${AppConfig.getSiteId()}")
    }

    @Subscriber
    fun refreshUrl(refreshTaskCenterEvent: RefreshTaskCenterEvent) {
        if (refreshTaskCenterEvent.needRefresh()) {
            // A null url means nothing has loaded yet, so the refresh event is ignored until a
            // page has been loaded.
            if (mBinding.webView.url != null) {
                mBinding.webView.reload()
            }
        }
    }

    override fun useEventBus(): Boolean {
        return true
    }

    override fun onRetry() {

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The pager can make this page visible before its view exists; the view and the binding
        // are made together (onCreateView, then onViewCreated), so no view means no binding yet.
        if (isVisibleToUser && view != null && mBinding.webView != null) {
            //更新积分
            mBinding.webView.loadUrl("javascript:getUserIntegral()")
        }

    }

    override fun loadData() {
        // The page calls goToExam and share under the name JavaScriptInterface, so renaming it
        // breaks those calls. A page sees only the interfaces added before it is loaded.
        mBinding.webView.addJavascriptInterface(JsInterface(), "JavaScriptInterface")
        mBinding.webView.loadUrl(taskCenterUrl + "?sid=" + AppConfig.getSiteId() + "&t=" + Signer.refreshTimestamp() + "&p=" + Signer.sign(AppConfig.getSiteId()))
        // errorView3 and phoneErrorText stay null until these lines run; onReceivedError uses safe
        // calls, so an error reported before then changes no view.
        errorView3 = findViewById(R.id.app_error_view_layout)
        phoneErrorText = findViewById(R.id.phone_error_textview) as TextView?
        findViewById(R.id.re_btj).setOnClickListener { v ->
            if (NetUtil.detectAvailable(context)) {
                errorView3?.visibility = View.GONE
                mBinding.webView.loadUrl("$taskCenterUrl?sid=${AppConfig.getSiteId()}&t=" + Signer.refreshTimestamp()
                        + "&p=" + Signer.sign(AppConfig.getSiteId()))
            } else {
                showToastRes(R.string.no_net)
            }

        }
    }

    override fun initView() {
        mBinding.webView.setWebViewClient(object : WebViewClient() {
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, e: WebResourceError?) {
                super.onReceivedError(view, request, e)

                // Shows the error layout and the failure's description; when the error is null,
                // the text is set to null.
                errorView3?.visibility = View.VISIBLE
                phoneErrorText?.text = e?.description
                phoneErrorText?.visibility = View.VISIBLE
            }
        })
    }


    override fun initData() {

    }

    inner class JsInterface {
        @JavascriptInterface
        fun goToExam(examUrl: String) {
            // Logged-in users open the exam URL passed by the page in a new screen; other users
            // are sent to the login screen instead.
            if (PrefsHelper.getInstance().isLoggedIn) {
                PubH5DetailAcitivty.start(context, examUrl, "题库", true)
            } else {
                LoginUtil.startLoginActivity(activity, 9)
            }
        }

        @JavascriptInterface
        fun share(msg: String) {
            // The shared message takes its URL from the page's argument, with empty content and a
            // fixed title.
            val msgEntity = ShareMessage()
            msgEntity.content = ""
            msgEntity.title = "答题总结分享页"
            msgEntity.url = msg
            // The page calls on the bridge's thread; the share panel is a window of the UI thread.
            activity?.runOnUiThread { ShareHelper.showShareDialog(activity, msgEntity, "share_web") }
        }
    }
}
