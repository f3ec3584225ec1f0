/*
 * Loads a web page into a WebView from the companion url, the site id, a timestamp and a Signer
 * signature. loadData loads the page and looks up the error layout, its text view and the retry
 * button. initData installs a WebViewClient that reveals that layout with the error description.
 * Retry reloads the page when the network is up and shows a toast when it is not. A
 * LOGIN_AND_LOGOUT event with enabled set reloads the page with only the site id.
 */
package app.find.ui

import android.view.View
import android.widget.TextView
import app.binding.FindBinding
import app.config.AppConfig
import app.find.model.FindViewModel
import app.ui.base.BaseMvvmFragment
import app.util2.Signer
import com.obdera.framework.utils.NetUtil
import com.obdera.gdjianli.R
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import i.d.a.k.common.Toggle
import org.simple.eventbus.Subscriber

/**
 * 发现fragment
 */
class FindFragment : BaseMvvmFragment<FindBinding, FindViewModel>() {
    companion object {

        @JvmField
        var url = "http://www.portal.example/api/faxian"
        @JvmStatic
        fun getInstance(): FindFragment = FindFragment()
    }
    // data binding 变量 id
    override fun getVariableId(): Int = 6
    override fun getLayoutId(): Int = R.layout.fragment_find
    override fun onRetry() {

    }

    override fun initView() {
    }

    /**
     * Both stay null until loadData finds them, so the safe calls in onReceivedError change
     * nothing if an error arrives first.
     */
    private var errorView2: View? = null
    private var errorTextView: TextView? = null
    override fun loadData() {
        val siteId = AppConfig.getSiteId()
        val refreshTimestamp = Signer.refreshTimestamp()
        val sign = Signer.sign(AppConfig.getSiteId())
        binding!!.webView.loadUrl("${url}?sid=${siteId}&t=${refreshTimestamp}&p=$sign")
        errorView2 = findView(R.id.app_error_view_layout)
        errorTextView = findView(R.id.phone_error_textview)
        findView<View>(R.id.re_btj).setOnClickListener {
            if (NetUtil.detectAvailable(context)) {
                errorView2?.visibility = View.GONE
                val siteId = AppConfig.getSiteId()
                // A fresh timestamp and signature are fetched so the retried request does not
                // reuse the first ones.
                val refreshTimestamp = Signer.refreshTimestamp()
                val sign = Signer.sign(AppConfig.getSiteId())
                binding!!.webView.loadUrl("${url}?sid=${siteId}&t=${refreshTimestamp}&p=$sign")
            } else {
                showToastRes(R.string.no_net)
            }
        }
    }

    override fun initData() {
        binding!!.webView.setWebViewClient(object : WebViewClient() {
            // 网页加载出错是触发的方法
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                errorView2?.visibility = View.VISIBLE
                errorTextView?.visibility = View.VISIBLE
                errorTextView?.text = error?.description
            }
        })
    }

    override fun useEventBus(): Boolean = true
    @Subscriber(tag = "LOGIN_AND_LOGOUT")
    fun logInAndOut(loginAndLogoutEvent: Toggle) {

        if(loginAndLogoutEvent.enabled){
            binding!!.webView.loadUrl("${url}?sid=${AppConfig.getSiteId()}")
        }
    }
}
