/*
 * Shows one course order and pays for it through WeChat Pay. initViews reads the order from a
 * Serializable extra and registers a local broadcast receiver for the pay-result action. initData
 * fills the product views and wires the pay button, all inside order?.apply, so nothing is wired
 * if the order is null. Confirming in the dialog submits the order number; on code 1 the reply's
 * result goes to WxPayUtil.pay, and the outcome arrives through PayReceiver. Success opens the
 * success screen, posts COURSE_PAY_SUCCESS and closes; closing the dialog opens the fail screen
 * and closes.
 */
package com.obdera.accmobile.cytalia.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.obdera.accmobile.app.mvvm.activities.BaseViewModelActivity
import com.obdera.accmobile.app.ui.ModelApplication
import com.obdera.accmobile.net.entity.CodeMsgBean
import com.obdera.accmobile.cytalia.model.entity.Order
import com.obdera.framework.utils.MyToast
import com.obdera.gdjianli.R
import app.binding.AbstractProductItemBinding
import app.studyrecord.WxPayUtil
import app.collect.OrderMsgViewModel
import app.image.ImageLoader
import app.common.view.findActivityView
import app.common.view.setOnClick
import app.dialog.PayOrderDialog
import org.simple.eventbus.EventBus

class PayOrderActivity : BaseViewModelActivity<AbstractProductItemBinding, OrderMsgViewModel>() {
    /**
     * Null until initViews reads the extra.
     */
    private var order: Order? = null
    /**
     * A single instance, registered in initViews and unregistered in onDestroy.
     */
    private val payReceiver = PayReceiver()

    override fun getViewLayoutId(): Int {
        return R.layout.activity_pay_order
    }

    override fun getBindingVariable(): Int {
        return 16
    }

    override fun initData() {
        setTitleRes(R.string.pay_order)

        order?.apply {
            binding.tvName.text = courseName
            binding.tvPrice.text = coursePrice
            ImageLoader.loadUrlCenterInside(this@PayOrderActivity, binding.ivPic, coverImg, 0)

            findActivityView<View>(R.id.tvPay).setOnClick {
                PayOrderDialog.newInstance().showWithCallbacks(
                    supportFragmentManager, {
                        // A blank order number only shows a toast, and no request is sent.
                        if (orderNumber.isNullOrBlank())
                            MyToast.show(ModelApplication.getContext(), "订单号为空")
                        else
                            viewModel.submitOrder(orderNumber)
                    }, closeCallback = {
                        // The fail page takes over paying; left open, this page would also answer its result.
                        PayOrderFailActivity.start(this@PayOrderActivity, this@PayOrderActivity.order)
                        finish()
                    })
            }
            // This observer is registered only when the order is not null.
            viewModel.resultMsgs.observe(this@PayOrderActivity, { onOrderCreated(it) })
        }
    }

    override fun initViews() {
        order = intent.getSerializableExtra("order") as Order
        // Only local broadcasts with the action "<packageName>.action.WXPayResult" reach
        // PayReceiver.
        val filter: IntentFilter = IntentFilter(packageName + ".action.WXPayResult")
        LocalBroadcastManager.getInstance(this).registerReceiver(payReceiver, filter)
    }

    override fun onDestroy() {
        // Unregistered before the base teardown, pairing with the registration in initViews.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(payReceiver)
        super.onDestroy()
    }

    override fun onRetry() {}

    override fun usesEventBus(): Boolean {
        return false
    }

    private fun onOrderCreated(bean: CodeMsgBean?) {
        bean?.apply {
            // On code 1, the result string is passed on as the payment sign; any other code shows
            // the server message.
            if (code == 1) {
                launchWxPay(bean.result)
            } else {
                MyToast.show(ModelApplication.getContext(), bean.msg)
            }
        }
    }

    private fun launchWxPay(sign: String?) {
        WxPayUtil.pay(sign)
    }

    private fun onPaySuccess(msg: String?) {
        MyToast.show(ModelApplication.getContext(), msg)
        PayOrderSuccessActivity.start(this)
        // Posts an empty payload under this tag for any subscribers before the page closes.
        EventBus.getDefault().post("", "COURSE_PAY_SUCCESS")
        finish()
    }

    companion object {
        @JvmStatic
        fun start(context: Context?, order: Order) {
            context?.apply {
                val starter: Intent = Intent(this, PayOrderActivity::class.java)
                // Read back as the "order" Serializable extra in initViews.
                starter.putExtra("order", order)
                startActivity(starter)
            }
        }
    }

    inner class PayReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A missing intent or extra counts as failure. Failure only shows the message, and the
            // page stays open so the user can pay again.
            val isSuccess: Boolean = intent?.getBooleanExtra("WXPayResult", false) ?: false
            val msg: String? = intent?.getStringExtra("WXPayResultMsg")
            if (isSuccess) {
                onPaySuccess(msg)
            } else {
                MyToast.show(context, msg)
            }
        }
    }
}
