/*
 * Bottom-anchored payment dialog offering two payment choices and a close button. The caller
 * supplies optional callbacks through showWithCallbacks; onBindView wires each button to run its
 * callback, if any, and then dismiss. onCreateDialog removes the title and blocks dismissal by
 * outside touches, and onStart makes the window transparent, full width and lightly dimmed.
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

class PayOrderDialog : BaseDialogFragment() {

    private var wechatPayCallback: (() -> Unit)? = null

    private var aliPayCallback: (() -> Unit)? = null

    private var closeCallback: (() -> Unit)? = null

    companion object {
        fun newInstance() = PayOrderDialog()
    }

    /**
     * Callbacks are stored after show is called; they are read only when a button is clicked, so
     * clicks after this returns see them.
     */
    fun showWithCallbacks(
        manager: FragmentManager,
        wechatPayCallback: (() -> Unit)? = null,
        aliPayCallback: (() -> Unit)? = null,
        closeCallback: (() -> Unit)? = null
    ) {
        super.show(manager, "PayOrderDialog")
        this.wechatPayCallback = wechatPayCallback
        this.aliPayCallback = aliPayCallback
        this.closeCallback = closeCallback
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_pay_order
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
            findChildView(R.id.ivClose).setOnClick {
                closeCallback?.invoke()
                dismiss()
            }

            findChildView(R.id.tvWechatPay).setOnClick {
                wechatPayCallback?.invoke()
                dismiss()
            }

            findChildView(R.id.tvAliPay).setOnClick {
                aliPayCallback?.invoke()
                dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Window attributes are set in onStart, once the dialog window exists: setLayout spans the
        // screen width and fits content height, gravity pins it to the bottom, and the background
        // dims to 0.2.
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
