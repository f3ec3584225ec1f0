/*
 * Bottom sheet for choosing a WeChat share target, reporting the choice through one Boolean
 * callback set by showWithCallback. onBindView maps the two share buttons to false and true and
 * lets the cancel button close without calling back. Window styling matches the payment dialog: no
 * title, no outside-touch dismissal, full width at the bottom.
 */
package app.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import app.common.view.findChildView
import app.common.view.setOnClick
import com.obdera.gdjianli.R

class ShareDialog : BaseDialogFragment() {

    companion object {

        fun newInstance(): ShareDialog {
            return ShareDialog()
        }
    }

    /**
     * Receives false for tvWeChat and true for tvWeChatFriendCicle; when null, clicks only
     * dismiss.
     */
    private var shareCallback: ((Boolean) -> Unit)? = null

    fun showWithCallback(manager: FragmentManager, shareCallback: ((Boolean) -> Unit)?) {
        this.shareCallback = shareCallback
        super.show(manager, "TAG_WECHAT_SHARE")
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_wechat_share
    }

    override fun initViews() {
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)

            setCanceledOnTouchOutside(false)
        }
    }

    override fun onBindView(view: View?) {
        view?.run {
            findChildView(R.id.tvWeChat).setOnClick {
                shareCallback?.invoke(false)
                dismiss()
            }

            findChildView(R.id.tvWeChatFriendCicle).setOnClick {
                shareCallback?.invoke(true)
                dismiss()
            }

            // Cancel dismisses without invoking shareCallback, so callers get no result for it.
            findChildView(R.id.tvCancel).setOnClick {
                dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val dialogWindow = dialog?.window
        dialogWindow?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            val lp = attributes
            lp.dimAmount = 0.2f
            lp.gravity = Gravity.BOTTOM
            attributes = lp
        }
    }
}
