/*
 * Offers a retry screen for an order whose payment failed: the Order arrives as an intent extra,
 * and the pay-again view opens a PayOrderDialog whose callback asks the view model to submit the
 * order number. The view model's result messages either start WeChat Pay with the returned result
 * (code 1) or show the message as a toast. WXPayEntryActivity reports the payment outcome as a
 * local broadcast, which PayReceiver turns into a toast or, on success, the success screen, an
 * EventBus post and finishing this activity. The receiver is registered in initViews and
 * unregistered in onDestroy, and the two must stay paired.
 */
package com.obdera.accmobile.cytalia.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.binding.AbstractPriceBinding
import app.common.view.findActivityView
import app.common.view.setOnClick
import app.dialog.PayOrderDialog
import app.collect.OrderMsgViewModel
import app.studyrecord.WxPayUtil
import com.obdera.accmobile.app.mvvm.activities.BaseViewModelActivity
import com.obdera.accmobile.app.ui.ModelApplication
import com.obdera.accmobile.cytalia.model.entity.Order
import com.obdera.framework.utils.MyToast
import com.obdera.gdjianli.R
import org.simple.eventbus.EventBus

class PayOrderFailActivity : BaseViewModelActivity<AbstractPriceBinding, OrderMsgViewModel>() {

    companion object {

        /**
         * Does nothing when context is null; the order travels as a Serializable extra under the
         * key "order", which initViews reads back.
         */
        fun start(context: Context?, order: Order?) {
            context?.let {
                val intent = Intent(it, PayOrderFailActivity::class.java)
                intent.putExtra("order", order)
                it.startActivity(intent)
            }
        }
    }

    /**
     * Set from the intent in initViews; the pay-again callback reads it, and while it is null that
     * callback does nothing.
     */
    private var order: Order? = null

    /**
     * A single instance is kept so that onDestroy unregisters the same object that initViews
     * registered.
     */
    private val payReceiver = PayReceiver()

    override fun initData() {
        setTitleRes(R.string.pay_fail)
        findActivityView<View>(R.id.tvPayAgain).apply {
            setOnClick {
                // The second argument is the dialog's callback; a null or blank order number shows
                // a toast instead of sending a request.
                PayOrderDialog.newInstance().showWithCallbacks(supportFragmentManager, {
                    order?.let { currentOrder ->
                        if (currentOrder.orderNumber.isNullOrBlank()) {
                            MyToast.show(ModelApplication.appContext, "\u8ba2\u5355\u53f7\u4e3a\u7a7a")
                        } else {
                            viewModel.submitOrder(currentOrder.orderNumber)
                        }
                    }
                })
            }
        }

        viewModel.resultMsgs.apply {
            // Observed with this activity as the lifecycle owner, so results are delivered only
            // while it is alive.
            observe(this@PayOrderFailActivity) {
                it?.let {
                    // Code 1 carries the order's pay sign for WeChat Pay; any other code is shown
                    // to the user.
                    if (it.code == 1) WxPayUtil.pay(it.result)
                    else MyToast.show(ModelApplication.appContext, it.msg)
                }
            }
        }
    }

    override fun initViews() {
        // Reads back the extra written by start under the same "order" key.
        order = intent.getSerializableExtra("order") as Order
        // The action must match, character for character, the one WXPayEntryActivity broadcasts:
        // the package name plus ".action.WXPayResult".
        LocalBroadcastManager.getInstance(this).registerReceiver(
            payReceiver,
            IntentFilter(packageName + ".action.WXPayResult")
        )
    }

    override fun onRetry() {
    }

    override fun onDestroy() {
        // Pairs with the registration in initViews so no pay result is delivered to a destroyed
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(payReceiver)
        super.onDestroy()
    }

    override fun getViewLayoutId() = R.layout.activity_pay_order_fail

    // BR id of the layout's view model variable
    override fun getBindingVariable(): Int = 16

    override fun usesEventBus(): Boolean = false

    /**
     * Declared inner so it can call handlePaySuccess on the enclosing activity.
     */
    inner class PayReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A missing intent or extra counts as failure; the message may be null.
            val wxPayResult = intent?.getBooleanExtra("WXPayResult", false) ?: false
            val wxPayResultMsg = intent?.getStringExtra("WXPayResultMsg")
            if (wxPayResult) handlePaySuccess(wxPayResultMsg) else
                MyToast.show(context, wxPayResultMsg)
        }
    }

    /**
     * Finishing after starting the success screen removes this failure screen from the back stack.
     */
    private fun handlePaySuccess(msg: String?) {
        MyToast.show(ModelApplication.appContext, msg)
        PayOrderSuccessActivity.start(this)
        // Posts under the tag "COURSE_PAY_SUCCESS" for any subscribers of that tag.
        EventBus.getDefault().post("", "COURSE_PAY_SUCCESS");
        finish()
    }
}
