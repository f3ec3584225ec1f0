/*
 * Shows the confirmation screen after a successful payment, opened from
 * PayOrderFailActivity.handlePaySuccess with no extras. Its one action sends the user to
 * ActivityMyBoughtCourse; the view model it declares is not used by its own code.
 */
package com.obdera.accmobile.cytalia.activity

import android.content.Context
import android.content.Intent
import android.view.View
import app.binding.ActivityPayOrderSuccessBinding
import app.common.view.findActivityView
import app.common.view.setOnClick
import app.collect.OrderMsgViewModel
import com.obdera.accmobile.app.mvvm.activities.BaseViewModelActivity
import com.obdera.gdjianli.R

class PayOrderSuccessActivity : BaseViewModelActivity<ActivityPayOrderSuccessBinding, OrderMsgViewModel>() {

    companion object {
        /**
         * Does nothing when context is null.
         */
        fun start(context: Context?) {
            context?.let {
                val intent = Intent(it, PayOrderSuccessActivity::class.java)
                it.startActivity(intent)
            }
        }
    }

    override fun initViews() {
    }

    override fun initData() {
        setTitleRes(R.string.pay_success)
        findActivityView<View>(R.id.tvGoStudy).apply {
            // Opens the bought-courses screen without finishing this one.
            setOnClick {
                ActivityMyBoughtCourse.start(this@PayOrderSuccessActivity)
            }
        }
    }

    override fun onRetry() {
    }

    override fun getViewLayoutId() = R.layout.activity_pay_order_success

    // BR id of the layout's view model variable
    override fun getBindingVariable(): Int = 16

    override fun usesEventBus(): Boolean = false
}
